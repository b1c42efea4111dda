// Common part of the payment-provider stand-ins (GoCrypto, EllyPos, mBills) and the SOAP look-up
// stand-ins: an HTTP server on 127.0.0.1 (port 0 takes a free port) that hands each request to
// answer(); small helpers read form fields and flat JSON values and write the reply.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
    private final HttpServer server;

    protected ProviderStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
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
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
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
