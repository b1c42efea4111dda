// Stand-in for the GoCrypto POS payment server that GoCryptoDialog talks to (AndGoCrypto setting:
// baseUrl;username;password;currency;sendItems). POST auth/ gives a token for the known user;
// POST payment/crypto/pos opens a payment (QR image, payment_id, amount); POST payment/ answers its
// status; PUT payment/cancel cancels it. customerPaid(id) marks a payment paid, as the wallet would.
package standin.gocrypto;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import standin.ProviderStandIn;

public class GoCryptoStandIn extends ProviderStandIn {
    private final String user, password;
    private final String token = UUID.randomUUID().toString();
    /** Payments by id: {amount, status, reference}. */
    public final Map<Long, String[]> payments = new LinkedHashMap<>();

    public GoCryptoStandIn(int port, String user, String password) throws IOException {
        super(port);
        this.user = user;
        this.password = password;
    }

    public synchronized void customerPaid(long id) {
        payments.get(id)[1] = "Paid";
    }

    public synchronized long lastPayment() {
        return payments.keySet().stream().reduce((a, b) -> b).orElse(0L);
    }

    @Override
    protected String[] answer(String method, String path, String body, HttpExchange ex) throws IOException {
        if (path.equals("/auth/")) {
            if (!user.equals(json(body, "username")) || !password.equals(json(body, "password")))
                return new String[]{"401", "{\"detail\":\"Invalid credentials\"}"};
            return new String[]{"200", "{\"token\":" + quote(token) + ",\"expiration_period\":3600}"};
        }
        if (!("Token " + token).equals(ex.getRequestHeaders().getFirst("Authorization")))
            return new String[]{"401", "{\"detail\":\"Invalid token\"}"};
        Map<String, String> f = form(body);
        if (method.equals("POST") && path.equals("/payment/crypto/pos")) {
            long id = payments.size() + 1001;
            payments.put(id, new String[]{f.get("amount"), "Opened", f.get("reference_number")});
            BufferedImage qr = new BufferedImage(21, 21, BufferedImage.TYPE_BYTE_BINARY);
            // The picture is a 21 by 21 black-and-white pattern worked from the payment id, not an
            // encoded QR code, so scanning it leads to no payment, unlike the QR image the real
            // payment service returns.
            for (int i = 0; i < 441; i++) if (((id * 31 + i) * 7919 & 4) != 0) qr.setRGB(i % 21, i / 21, 0xffffff);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(qr, "png", png);
            return new String[]{"200", "{\"image\":" + quote(Base64.getEncoder().encodeToString(png.toByteArray()))
                    + ",\"payment_id\":" + id + ",\"amount\":" + f.get("amount") + "}"};
        }
        String[] p = payments.get(Long.parseLong(f.getOrDefault(path.equals("/payment/") ? "payment_id" : "id", "0")));
        if (p == null) return new String[]{"404", "{\"detail\":\"Not found\"}"};
        if (method.equals("PUT") && path.equals("/payment/cancel")) {
            if (p[1].equals("Opened")) p[1] = "Cancelled";
            return new String[]{"200", "{\"status\":" + quote(p[1]) + "}"};
        }
        if (method.equals("POST") && path.equals("/payment/")) {
            long id = Long.parseLong(f.get("payment_id"));
            return new String[]{"200", "{\"id\":" + id + ",\"status\":" + quote(p[1]) + ",\"amount\":" + p[0]
                    + ",\"crypto_amount\":" + (Double.parseDouble(p[0]) / 40000) + ",\"crypto_currency\":1,"
                    + "\"payment_options\":[{\"currency\":1,\"currency_name\":\"BTC\"}]}"};
        }
        return new String[]{"404", "{\"detail\":\"Not found\"}"};
    }
}
