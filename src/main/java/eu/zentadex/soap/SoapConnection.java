package eu.zentadex.soap;

import eu.zentadex.exceptions.HttpException;
import com.zenletix.zentadex.si.intern.TimingLogger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Class for simplifying connection to zentadex soap interface with raw HTTPS.
 * Requests and responses can be dumped by setting the system property <tt>eu.zentadex.dumpDir</tt>
 * to a directory or to <tt>stdout</tt>.
 */
public class SoapConnection {

	private File dumpDir;
	private Long lastTimestamp;
	private Integer connectTimeout;
	private Integer readTimeout;
	private SSLContext sslContext;
	private SSLSocketFactory sslSocketFactory; // cache
	private URL endpoint;


	public SoapConnection(URL endpoint, SSLContext sslContext) {
		this.endpoint = endpoint;
		setSslContext(sslContext);
		initDumpDir();
	}


	private static void closeQuietly(Closeable closable) {
		if (closable == null) return;
		try {
			closable.close();
		} catch (Exception ex) {
		}
	}


	private void dumpData(byte[] data, File file) {
		try {
			if (dumpDir != null) {
				FileUtils.writeBytes(data, file);
			} else {
				FileUtils.writeToStdout(data, file);
			}
		} catch (Exception ex) {
			System.err.println("Cannot write to " + file + ": " + ex);
		}
	}


	private void initDumpDir() {
		String dumpDirName = null;
		try {
			dumpDirName = System.getProperty("eu.zentadex.dumpDir");
		} catch (Exception ex) {
		}

		if (dumpDirName == null) {
			return;
		} else if (!dumpDirName.equalsIgnoreCase("stdout")) {
			dumpDir = new File(dumpDirName).getAbsoluteFile();
			if (!dumpDir.exists()) {
				if (!dumpDir.mkdirs()) {
					System.err.println("Zentadex-Core: Cannot create directory " + dumpDir);
					return;
				}
			}
			if (!dumpDir.isDirectory()) {
				System.err.println("Zentadex-Core: Specified dump directory is not a directory: " + dumpDir);
				return;
			}
			System.err.println("Zentadex-Core: Using dump directory " + dumpDir);
		} else {
			System.err.println("Zentadex-Core: Using STDOUT for dump directory");
		}

		lastTimestamp = 0L;
	}


	private synchronized Long nextTimestamp() {
		if (lastTimestamp == null) return null;
		long ts = System.currentTimeMillis();
		if (ts <= lastTimestamp) ts = lastTimestamp + 1;
		lastTimestamp = ts;
		return ts;
	}


	/**
	 * Connect to zentadex endpoint via HTTPS and POST given document.
	 * @param data Document to POST to zentadex
	 * @param soapAction SOAP action zentadex operation performs, or <tt>null</tt> to send no SOAPAction header
	 * @return Response as received from server
	 * @throws eu.zentadex.exceptions.HttpException If the server answers with an error. Getters of this exception can be used
	 * to investigate what went wrong
	 * @throws java.io.IOException If something goes wrong while sending or reading data
	 */
	public String post(String data, String soapAction) throws HttpException, IOException {
		data = SoapSerializer.ensureXmlDeclaration(data);

		// Step tracing, enabled only when dumping
		TimingLogger esp = new TimingLogger(lastTimestamp != null);

		boolean ok = false;
		HttpsURLConnection con = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			byte[] bytes = data.getBytes("UTF-8");

			Long ts = nextTimestamp();
			if (ts != null) {
				dumpData(bytes, new File(dumpDir, ts + "-req.xml"));
			}

			con = (HttpsURLConnection)endpoint.openConnection();

			if (sslSocketFactory == null) {
				try {
					// Restrict TLS contexts to TLSv1.1/TLSv1.2; SSL contexts are used as they are
					sslSocketFactory = sslContext.getProtocol().startsWith("SSL") ? sslContext.getSocketFactory() : new TlsSocketFactory(sslContext.getSocketFactory());
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}

			con.setSSLSocketFactory(sslSocketFactory);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setInstanceFollowRedirects(true);
			con.setRequestProperty("Accept", "text/xml, text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("Content-Length", String.valueOf(bytes.length));
			if (soapAction != null) {
				con.setRequestProperty("SOAPAction", soapAction);
			}
			if (connectTimeout != null) {
				con.setConnectTimeout(connectTimeout);
			}
			if (readTimeout != null) {
				con.setReadTimeout(readTimeout);
			}

			esp.log("Connection init");

			out = con.getOutputStream();
			out.write(bytes);
			out.flush();
			out.close();
			out = null;

			con.connect();
			esp.log("Writing data");

			// On an error status getInputStream throws IOException; the body is then read from the error stream
			byte[] rval;
			int rcode = con.getResponseCode();
			String rmessage = con.getResponseMessage();
			IOException rex = null;

			try {
				in = con.getInputStream();
			} catch (IOException ex) {
				rex = ex;
				in = con.getErrorStream();
			}

			rval = in != null ? FileUtils.readAllBytes(in) : new byte[0];
			esp.log("Reading response");

			if (ts != null) {
				dumpData(rval, new File(dumpDir, ts + "-res.xml"));
			}

			if (in != null) in.close();
			in = null;
			con.disconnect();
			ok = true;

			if (rex != null) {
				throw new HttpException(rcode, rmessage, rval, rex);
			}

			return new String(rval, "UTF-8");
		} finally {
			if (!ok) {
				closeQuietly(out);
				closeQuietly(in);
				try {
					con.disconnect();
				} catch (Exception ex) {
				}
			}
			esp.log("Conn closed");
		}
	}


	/**
	 * Get currently configured endpoint
	 * @return currently configured endpoint
	 */
	public URL getEndpoint() {
		return endpoint;
	}


	/**
	 * Set connect timeout to HTTP connection to be used with current Zentadex endpoint. <tt>null</tt> keeps the
	 * connection's default.
	 * @param timeout timeout in milliseconds before throwing an error
	 */
	public void setConnectTimeout(Integer timeout) {
		this.connectTimeout = timeout;
	}


	/**
	 * Set the endpoint to which HTTP calls are sent
	 * @param endpoint Url where HTTP call should be sent
	 */
	public void setEndpoint(URL endpoint) {
		this.endpoint = endpoint;
	}


	/**
	 * Set SSL context for connections. The cached socket factory is reset and created again from this context
	 * on the next call.
	 * @param sslCtx SSL context to be used with connections. Condition: Must not be <tt>null</tt>.
	 */
	public void setSslContext(SSLContext sslCtx) {
		sslContext = sslCtx;
		sslSocketFactory = null;
	}


	/**
	 * Get SSL context used for getting SSL sockets during connecting to the server.
	 * @see #setSslContext
	 * @return SSL context used for connections
	 */
	public SSLContext getSslContext() {
		return sslContext;
	}


	/**
	 * Set read timeout to HTTP connection to be used with current Zentadex endpoint. <tt>null</tt> keeps the
	 * connection's default.
	 * @param timeout timeout in milliseconds before throwing an error
	 */
	public void setReadTimeout(Integer timeout) {
		this.readTimeout = timeout;
	}


	/**
	 * Get the current connect timeout value (in ms). <tt>null</tt> means not set.
	 * @return connect timeout in milliseconds
	 */
	public Integer getConnectTimeout() {
		return this.connectTimeout;
	}


	/**
	 * Get the current read timeout value (in ms). <tt>null</tt> means not set.
	 * @return read timeout in milliseconds
	 */
	public Integer getReadTimeout() {
		return this.readTimeout;
	}
}
