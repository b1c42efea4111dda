// Stand-in for the noprintZ e-receipt issuer service that NoPrintzDialog and NoPrintzSettingDialog
// talk to (AndNoprintZ setting: baseUrl;username;password[;debug]). POST issuerservice/v1/login
// gives a bearer token for the known user (with the premise and device it names);
// PUT issuerservice/v1/accounts/activate activates the account; POST issuerservice/v1/invoices
// keeps the invoice sent for a customer's noprintZ code and answers its id.
package standin.noprintz;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.ProviderStandIn;

public class NoPrintzStandIn extends ProviderStandIn {
    private final String user, password;
    private final String token = UUID.randomUUID().toString();
    private boolean activated;
    /** Invoices received (JSON), in order. */
    public final List<String> invoices = new ArrayList<>();

    public NoPrintzStandIn(int port, String user, String password) throws IOException {
        super(port);
        this.user = user;
        this.password = password;
    }

    @Override
    protected String[] answer(String method, String path, String body, HttpExchange ex) {
        if (path.equals("/issuerservice/v1/login")) {
            if (!user.equals(json(body, "username")) || !password.equals(json(body, "password")))
                return error(401, 31, "Invalid username");
            return new String[]{"200", "{\"accessToken\":" + quote(token) + ",\"accountActivated\":" + activated
                    + ",\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}"};
        }
        if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) return error(401, 401, "Unauthorized");
        if (method.equals("PUT") && path.equals("/issuerservice/v1/accounts/activate")) {
            activated = true;
            return new String[]{"200", "{}"};
        }
        if (method.equals("POST") && path.equals("/issuerservice/v1/invoices")) {
            if (json(body, "origId") == null) return error(400, 400, "Invoice id missing");
            invoices.add(body);
            return new String[]{"200", "{\"invoiceId\":" + invoices.size() + ",\"ts\":" + System.currentTimeMillis() + ",\"version\":1}"};
        }
        return error(404, 404, "Not found");
    }

    private static String[] error(int status, int code, String message) {
        return new String[]{"" + status, "{\"code\":" + code + ",\"message\":" + quote(message) + ",\"detailedMessage\":\"\",\"status\":" + status + "}"};
    }
}
