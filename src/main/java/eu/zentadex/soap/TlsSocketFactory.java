/*
 * Wraps another SSLSocketFactory and passes every socket creation call to it, limiting each
 * returned SSLSocket to TLSv1.1 and TLSv1.2. Cipher-suite queries pass through unchanged. The
 * no-argument constructor builds its own default TLS context as the delegate, and the other
 * constructor uses the factory it is given.
 */
package eu.zentadex.soap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

	private SSLSocketFactory delegate;


	public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext cx;
		cx = SSLContext.getInstance("TLS");
		// Null key managers, trust managers and random source make the context use the JSSE
		// defaults.
		cx.init(null, null, null);
		delegate = cx.getSocketFactory();
	}


	public TlsSocketFactory(SSLSocketFactory sslSocketFactory) throws KeyManagementException, NoSuchAlgorithmException {
		delegate = sslSocketFactory;
	}


	/**
	 * Replaces the socket's whole enabled-protocol list rather than adding to it, and returns null
	 * or non-SSL sockets unchanged. setEnabledProtocols throws IllegalArgumentException if the
	 * provider does not support one of these names.
	 */
	private Socket enableTls(Socket socket) {
		if ((socket != null) && (socket instanceof SSLSocket)) {
			((SSLSocket)socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
		}
		return socket;
	}


	@Override 
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException { 
		return enableTls(delegate.createSocket(host, port)); 
	}


	@Override 
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException { 
		return enableTls(delegate.createSocket(host, port, localHost, localPort));
	}


	@Override public Socket createSocket(InetAddress address, int port) throws IOException { 
		return enableTls(delegate.createSocket(address, port));
	}


	@Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException { 
		return enableTls(delegate.createSocket(address, port, localAddress, localPort)); 
	}


	@Override public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException { 
		return enableTls(delegate.createSocket(socket, host, port, autoClose)); 
	}


	@Override public String[] getDefaultCipherSuites() { 
		return delegate.getDefaultCipherSuites(); 
	}


	@Override public String[] getSupportedCipherSuites() { 
		return delegate.getSupportedCipherSuites(); 
	}
}
