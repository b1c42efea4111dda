// Stand-in for the EllyPos ECR cloud that EllyPosDialog talks to (the EllyPos terminal's
// NetworkSettings: baseUrl;ecrId;ecrSecret;terminalId). POST auth/rest/ecr/{ecrId}/authenticate
// gives a JWT for the right secret; POST ecr/rest/payment sends a sale to the terminal; GET
// ecr/rest/payment/{id} answers its status, with the slip once it is final; POST .../{id}/cancel
// and .../{id}/void cancel it or void a finished one (a new transaction). cardPresented(id, ok) is
// the customer at the terminal.
package standin.ellypos;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import standin.ProviderStandIn;

public class EllyPosStandIn extends ProviderStandIn {
    private final String ecrId, secret, terminalId;
    private final String jwt = UUID.randomUUID().toString();
    /** Transactions by ecrTransactionId: {amount, status ("pending", "success", "declined", "cancelled")}. */
    public final Map<String, String[]> transactions = new LinkedHashMap<>();

    public EllyPosStandIn(int port, String ecrId, String secret, String terminalId) throws IOException {
        super(port);
        this.ecrId = ecrId;
        this.secret = secret;
        this.terminalId = terminalId;
    }

    public synchronized void cardPresented(String id, boolean approved) {
        transactions.get(id)[1] = approved ? "success" : "declined";
    }

    public synchronized String last() {
        return transactions.keySet().stream().reduce((a, b) -> b).orElse(null);
    }

    @Override
    protected String[] answer(String method, String path, String body, HttpExchange ex) {
        if (path.equals("/auth/rest/ecr/" + ecrId + "/authenticate")) {
            if (!secret.equals(json(body, "secret"))) return error(401, "Invalid secret");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new String[]{"200", "{\"jwt\":" + quote(jwt) + ",\"expiresOn\":" + quote(f.format(new Date(System.currentTimeMillis() + 3600000))) + "}"};
        }
        if (!("Bearer " + jwt).equals(ex.getRequestHeaders().getFirst("Authorization"))) return error(401, "Unauthorized");
        String[] parts = path.split("/");
        if (method.equals("POST") && path.equals("/ecr/rest/payment")) {
            if (!terminalId.equals(json(body, "terminalId"))) return error(400, "Unknown terminal");
            String id = json(body, "ecrTransactionId");
            transactions.put(id, new String[]{json(body, "amount"), "pending"});
            return new String[]{"200", "{\"status\":\"RECEIVED\",\"ecrTransactionId\":" + quote(id) + ",\"amount\":" + json(body, "amount") + ",\"failureReason\":\"\"}"};
        }
        String[] t = parts.length > 4 ? transactions.get(parts[4]) : null;
        if (t == null) return error(404, "Unknown transaction");
        if (method.equals("GET") && parts.length == 5) {
            String slip = t[1].equals("pending") ? "{}" : "{\"original\":{\"textDataNarrow\":"
                    + quote("EllyPos " + terminalId + "\n" + parts[4] + "\nZNESEK " + t[0] + " EUR\n" + t[1].toUpperCase()) + "}}";
            return new String[]{"200", "{\"status\":" + quote(t[1]) + ",\"amount\":" + t[0] + ",\"ecrTransactionId\":" + quote(parts[4])
                    + ",\"cardBrand\":\"VISA\",\"slip\":" + slip + "}"};
        }
        if (method.equals("POST") && parts.length == 6 && parts[5].equals("cancel")) {
            if (t[1].equals("pending")) t[1] = "cancelled";
            return new String[]{"200", ""};
        }
        if (method.equals("POST") && parts.length == 6 && parts[5].equals("void")) {
            if (!t[1].equals("success")) return error(400, "Transaction cannot be voided");
            String id = json(body, "ecrTransactionId");
            transactions.put(id, new String[]{"-" + t[0], "success"});
            t[1] = "voided";
            return new String[]{"200", "{\"status\":\"RECEIVED\",\"ecrTransactionId\":" + quote(id) + ",\"amount\":-" + t[0] + ",\"failureReason\":\"\"}"};
        }
        return error(404, "Not found");
    }

    private static String[] error(int code, String text) {
        return new String[]{"" + code, "{\"items\":[{\"description\":" + quote(text) + "}]}"};
    }
}
