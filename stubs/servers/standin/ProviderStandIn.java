// Common part of the payment-provider stand-ins (GoCrypto, EllyPos, mBills) and the SOAP look-up
// stand-ins: an HTTP (or HTTPS) server on 127.0.0.1 (port 0 takes a free port) that hands each request to
// answer(); small helpers read form fields and flat JSON values and write the reply.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ProviderStandIn {
    public static final char[] PASS = "standin".toCharArray();
    private final HttpServer server;

    protected ProviderStandIn(int port) throws IOException {
        this(port, null);
    }

    /** With a key store (see selfSigned) it answers HTTPS with that store's key and certificate. */
    protected ProviderStandIn(int port, KeyStore tls) throws IOException {
        InetSocketAddress at = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (tls == null) {
            server = HttpServer.create(at, 0);
        } else {
            HttpsServer https = HttpsServer.create(at, 0);
            try {
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(tls, PASS);
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            } catch (Exception e) {
                throw new IOException(e);
            }
            server = https;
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

    /**
     * A new key pair with a self-signed certificate for 127.0.0.1 (alias "s", password PASS), made
     * with the JDK's keytool.
     */
    public static KeyStore selfSigned() throws Exception {
        File f = File.createTempFile("standin", ".p12");
        f.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", f.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (FileInputStream in = new FileInputStream(f)) {
            ks.load(in, PASS);
        }
        f.delete();
        return ks;
    }

    /** Base URL of the stand-in, ending in "/". */
    public String url() {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort() + "/";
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
