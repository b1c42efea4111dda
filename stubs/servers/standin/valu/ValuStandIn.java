// Stand-in for the Valu payment server that ValuPaymentDialog talks to (AndValu setting:
// baseUrl;terminalID;certName;certPassword;debug;serverCert;hostName). HTTPS only, with the terminal's
// client certificate (mutual TLS) and the X-Terminal-ID header. POST payments/payment opens a payment
// and gives its token (shown as the QR "VA"+token+"LU"); GET payments/payment/{reference} answers its
// status (0 waiting, 1 paid); DELETE payments/refund/{reference} refunds a paid one. customerPaid(token)
// marks a payment paid, as the customer's wallet would after scanning the QR.
package standin.valu;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.time.Instant;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.ProviderStandIn;

public class ValuStandIn extends ProviderStandIn {
    private final String terminal;
    /** Transactions by reference: {id, status, amount, token, completeTime, reference of its refund}. */
    public final Map<String, String[]> transactions = new LinkedHashMap<>();

    public ValuStandIn(String terminal) throws IOException {
        super(0, true, true);
        this.terminal = terminal;
    }

    /** The server certificate (base64 DER) that the app pins. */
    public String certificate() throws CertificateEncodingException {
        return Base64.getEncoder().encodeToString(chain[0].getEncoded());
    }

    public synchronized void customerPaid(String token) {
        for (String[] t : transactions.values())
            if (t[3].equals(token) && t[1].equals("0")) {
                t[1] = "1";
                t[4] = Instant.now().toString();
            }
    }

    @Override
    protected String[] answer(String method, String path, String body, HttpExchange ex) {
        if (!terminal.equals(ex.getRequestHeaders().getFirst("X-Terminal-ID")) || ex.getRequestHeaders().getFirst("X-Request-ID") == null)
            return new String[]{"403", "{\"message\":\"Unknown terminal\"}"};
        if (method.equals("POST") && path.equals("/payments/payment")) {
            String ref = "VR" + (transactions.size() + 7001);
            String token = String.valueOf(100000 + (ref.hashCode() & 0x7ffff));
            transactions.put(ref, new String[]{String.valueOf(transactions.size() + 501), "0", json(body, "value"), token, null, null});
            return new String[]{"200", "{\"transaction\":" + transaction(ref) + ",\"token\":" + token
                    + ",\"tokenValidity\":\"" + Instant.now().plusSeconds(300) + "\"}"};
        }
        String ref = path.substring(path.lastIndexOf('/') + 1);
        String[] t = transactions.get(ref);
        if (t == null) return new String[]{"404", "{\"message\":\"Transaction not found\"}"};
        if (method.equals("GET") && path.startsWith("/payments/payment/")) return new String[]{"200", transaction(ref)};
        if (method.equals("DELETE") && path.startsWith("/payments/refund/")) {
            if (t[5] != null) return new String[]{"200", transaction(t[5])}; // a repeated request gets the same refund
            if (!t[1].equals("1")) return new String[]{"400", "{\"message\":\"Transaction cannot be refunded\"}"};
            t[1] = "101";
            t[5] = "VR" + (transactions.size() + 7001);
            transactions.put(t[5], new String[]{String.valueOf(transactions.size() + 501), "1", t[2], "0", Instant.now().toString(), null});
            return new String[]{"200", transaction(t[5])};
        }
        return new String[]{"404", "{\"message\":\"Not found\"}"};
    }

    private String transaction(String ref) {
        String[] t = transactions.get(ref);
        return "{\"id\":" + t[0] + ",\"status\":" + t[1] + ",\"reference\":" + quote(ref) + ",\"isAutoCapture\":true,\"segments\":[{\"amount\":{\"value\":"
                + t[2] + ",\"currency\":978},\"type\":1}]" + (t[4] == null ? "" : ",\"completeTime\":" + quote(t[4])) + "}";
    }
}
