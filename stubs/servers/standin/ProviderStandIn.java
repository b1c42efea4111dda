// Common part of the payment-provider stand-ins (GoCrypto, EllyPos, mBills, Valu) and the SOAP look-up
// stand-ins: an HTTP or HTTPS server on 127.0.0.1 (port 0 takes a free port) that hands each request to
// answer(); small helpers read form fields and flat JSON values and write the reply. HTTPS uses the key
// and certificate of the fiscal stand-ins (fiscal/standin.p12, for 127.0.0.1, issued by their test CA).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

public abstract class ProviderStandIn {
    static {
        // As in fiscal/SoapStandIn: the app puts SpongyCastle first among the providers, whose RSA-PSS
        // signer fails in the JDK's TLS server, so HTTPS keeps to TLS 1.2 with PKCS#1 signatures.
        // Read once per JVM: start a stand-in before the first TLS connection.
        System.setProperty("jdk.tls.server.SignatureSchemes", "rsa_pkcs1_sha256,rsa_pkcs1_sha384,rsa_pkcs1_sha512");
    }

    private static final char[] PASS = "password".toCharArray();
    private final HttpServer server;
    /** The HTTPS server's certificate chain (leaf first), or null for HTTP. */
    protected Certificate[] chain;
    /** Trusts the test CA, as a device with it installed does (HTTPS only). */
    public SSLContext caTrust;

    protected ProviderStandIn(int port) throws IOException {
        this(port, false, false);
    }

    /** tls: HTTPS; clientAuth: the client must show a certificate of the test CA. */
    protected ProviderStandIn(int port, boolean tls, boolean clientAuth) throws IOException {
        InetSocketAddress at = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        server = tls ? HttpsServer.create(at, 0) : HttpServer.create(at, 0);
        if (tls) try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("fiscal.standin.p12", "stubs/servers/standin/fiscal/standin.p12"))) {
                ks.load(in, PASS);
            }
            chain = ks.getCertificateChain("standin");
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("ca", chain[chain.length - 1]);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            caTrust = SSLContext.getInstance("TLS");
            caTrust.init(null, tmf.getTrustManagers(), null);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(ctx) {
                @Override
                public void configure(HttpsParameters params) {
                    SSLParameters p = ctx.getDefaultSSLParameters();
                    p.setNeedClientAuth(clientAuth);
                    p.setProtocols(new String[]{"TLSv1.2"});
                    params.setSSLParameters(p);
                }
            });
        } catch (Exception e) {
            throw new IOException(e);
        }
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] reply;
            synchronized (this) {
                reply = answer(ex.getRequestMethod(), ex.getRequestURI().getPath(), body, ex);
            }
            if (reply == null) {
                ex.close();
                return;
            }
            byte[] out = reply[1].getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", reply.length > 2 ? reply[2] : "application/json; charset=utf-8");
            ex.sendResponseHeaders(Integer.parseInt(reply[0]), out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    /** Returns {status code, body[, content type]}, or null when it has answered itself. */
    protected abstract String[] answer(String method, String path, String body, HttpExchange ex) throws IOException;

    /** Base URL of the stand-in, ending in "/". */
    public String url() {
        return (chain != null ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    protected static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The string or number value of the first "key" in a JSON text, or null. */
    protected static String json(String body, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.]+|true|false)").matcher(body);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    protected static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
