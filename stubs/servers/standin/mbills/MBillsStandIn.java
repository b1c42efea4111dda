// Stand-in for the mBills merchant API that MBillsSettingDialog and MBillsDialog talk to
// (AndmBillsSettings: apiKey;secretKey;baseUrl;prod;publicKey;qrUrl). Every request must carry the
// Basic auth apiKey.nonce.timestamp:sha256(apiKey.nonce.timestamp + secret + url); every reply's
// auth is an RSA-SHA256 signature (hex) over apiKey+nonce+timestamp+id made with the stand-in's own
// key pair (publicKey() goes into the setting). GET API/v1/system/test; POST API/v1/document/upload;
// POST API/v1/transaction/sale (transaction, payment token); GET API/v1/transaction/{id}/status;
// PUT API/v1/transaction/{id}/void; GET qr/{token} (the token's QR picture).
// customerPaid(id) is the customer paying in the mBills app (status 3); valuedate is when the sale was
// made or paid, as yyyy-MM-dd'T'HH:mm:ss.SSS+hhmm.
package standin.mbills;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.ProviderStandIn;

public class MBillsStandIn extends ProviderStandIn {
    private final String apiKey, secret;
    private final KeyPair keys;
    /** Uploaded documents (decoded XML) by id. */
    public final Map<String, String> documents = new LinkedHashMap<>();
    /** Transactions by id: {amount (cents), currency, orderid, status, token, valuedate}. */
    public final Map<String, String[]> transactions = new LinkedHashMap<>();
    private long nonce = 100000;

    public MBillsStandIn(int port, String apiKey, String secret) throws Exception {
        super(port);
        this.apiKey = apiKey;
        this.secret = secret;
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        keys = g.generateKeyPair();
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public synchronized void customerPaid(String id) {
        transactions.get(id)[3] = "3";
        transactions.get(id)[5] = now();
    }

    public synchronized String last() {
        return transactions.keySet().stream().reduce((a, b) -> b).orElse(null);
    }

    @Override
    protected String[] answer(String method, String path, String body, HttpExchange ex) throws IOException {
        if (path.startsWith("/qr/")) {
            ex.getResponseHeaders().add("Content-Type", "image/png");
            // Every qr/ request gets this same embedded picture whatever token the path names,
            // while the real service answers with the picture of that token.
            byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg==");
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            return null;
        }
        if (!authorised(ex.getRequestHeaders().getFirst("Authorization"), url().replaceAll("/$", "") + path))
            return new String[]{"401", "{\"code\":\"A100\",\"message\":\"Unauthorized\"}"};
        String[] parts = path.split("/");
        if (method.equals("GET") && path.equals("/API/v1/system/test")) return new String[]{"200", "{}"};
        if (method.equals("POST") && path.equals("/API/v1/document/upload")) {
            int start = body.indexOf("\r\n\r\n"), end = body.indexOf("\r\n--", start);
            if (start < 0 || end < 0) return new String[]{"400", "{\"code\":\"A400\"}"};
            String id = "D" + (documents.size() + 1);
            documents.put(id, new String(Base64.getMimeDecoder().decode(body.substring(start + 4, end)), StandardCharsets.UTF_8));
            return new String[]{"200", "{\"documentid\":" + quote(id) + ",\"auth\":" + sign(id) + "}"};
        }
        if (method.equals("POST") && path.equals("/API/v1/transaction/sale")) {
            String id = "T" + (transactions.size() + 1), token = String.valueOf(40000000 + transactions.size());
            transactions.put(id, new String[]{json(body, "amount"), json(body, "currency"), json(body, "orderid"), "1", token, now()});
            return new String[]{"200", "{\"transactionid\":" + quote(id) + ",\"paymenttokennumber\":" + token + ",\"auth\":" + sign(id) + "}"};
        }
        String[] t = parts.length == 6 ? transactions.get(parts[4]) : null;
        if (t == null) return new String[]{"404", "{\"code\":\"A404\"}"};
        if (method.equals("PUT") && parts[5].equals("void")) {
            if (t[3].equals("4")) return new String[]{"400", "{\"code\":\"A462\"}"};
            t[3] = Integer.parseInt(t[3]) < 3 ? "-1" : "4";
        }
        return new String[]{"200", "{\"transactionid\":" + quote(parts[4]) + ",\"orderid\":" + quote(t[2]) + ",\"amount\":" + t[0]
                + ",\"currency\":" + quote(t[1]) + ",\"status\":" + t[3] + ",\"valuedate\":" + quote(t[5]) + ",\"auth\":" + sign(parts[4]) + "}"};
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
    }

    private boolean authorised(String header, String url) {
        try {
            String[] s = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":");
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((s[0] + secret + url).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            return s[0].startsWith(apiKey + ".") && hex.toString().equals(s[1]);
        } catch (Exception e) {
            return false;
        }
    }

    private String sign(String id) {
        try {
            String n = String.valueOf(nonce++), ts = String.valueOf(System.currentTimeMillis() / 1000);
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(keys.getPrivate());
            s.update((apiKey + n + ts + id).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : s.sign()) hex.append(String.format("%02x", b));
            return "{\"nonce\":" + quote(n) + ",\"timestamp\":" + quote(ts) + ",\"signature\":" + quote(hex.toString()) + "}";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
