/*
 * Keeps one shared mBills client built from a semicolon-separated connection string that supplies
 * the API key, secret, base URL, production flag and an optional public key and QR URL.
 * GetAuthHeaderContent signs outgoing requests with a SHA-256 hash of key, nonce, timestamp,
 * secret and URL. CheckSign verifies response bodies against the RSA key parsed in setConn. The
 * class also formats slip texts for payments and refunds and maps error and status codes to
 * messages. AddRequestToQueue needs an instance to exist first, since the constructor creates the
 * static queue.
 */
package si.bratalix.tronpos.mBills;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.mBills.Dto.Auth;
import si.bratalix.tronpos.mBills.Dto.RefundStatus;
import si.bratalix.tronpos.mBills.Dto.StatusResponse;

public class MBillsUtil {

    private static MBillsUtil mBillsUtil;
    private static RequestQueue requestQueue;

    private PublicKey key;

    public String baseUrl;
    public String apiKey;
    public String secretKey;
    public Boolean production;
    public String qrUrl;

    /**
     * Creates the single instance on the first call. Later calls only re-parse conn, so a context
     * passed after the first call is ignored and the queue is not recreated.
     */
    public static MBillsUtil getInstance(String conn, Context context) {
        if (mBillsUtil == null) {
            mBillsUtil = new MBillsUtil(conn, context);
        } else {
            mBillsUtil.setConn(conn);
        }

        return mBillsUtil;
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first, so "0aff" gives {0x0A,
     * (byte)0xFF}. The length must be even, since an odd length makes charAt(i+1) throw on the
     * last pair.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    public MBillsUtil(String conn, Context context) {
        requestQueue = Volley.newRequestQueue(context);

        setConn(conn);
    }

    private void setConn(String conn) {
        // Parts must come in order: API key, secret, base URL, production flag, optional public
        // key, optional QR URL. Fewer than four parts make the indexing throw. split drops
        // trailing empty parts, so "k;s;u;1;" has length four and falls back to the built-in key.
        String [] arr = conn.split(";");
        apiKey = arr[0];
        secretKey = arr[1];
        baseUrl = arr[2];
        // Only a flag of exactly "1" after trimming selects production. Any other value means test
        // mode and also picks the test default key below.
        production = arr[3].trim().equals("1");

        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        qrUrl = arr.length > 5 ? arr[5] : "https://qr.mbills.si/qr/png/type1/";
        // A non-empty fifth part overrides the built-in keys; otherwise the production flag
        // chooses between the two Base64 keys.
        String pubKey = arr.length > 4 && !arr[4].isEmpty() ? arr[4] : production ? "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQ" +
                "EAoow+2vA8/noioWuLTauh+2Y7eB//rl0UDuaESGgVTAXjW2q6x0amJ8ArVWHjo/KC" +
                "BaHOSVzgnDgeHdgqCCgXjjkSyRxpAOYbKSklkpwmjVOSUcv9f9Cv4GKSM4jT4udZUe" +
                "0e6EMhh9AJjg/4GuKIV7UNbWgYb02qPcbGIuVyo/22NMbH1+DcMez3aBkyxIzinI0W" +
                "ZuvMNm8GN9BrTpH0IKQsKxxRkjGt5MRrb3rq4DzEUQJoGG2qXoD28FWUenjjTy86+R" +
                "5diklxrOtQKFeMijjwMrYt8ML0KaHVJwpsSfpERGGmQbSKrWajrD25Y8tN/lR4+Sv1" +
                "dO9OFnQ8GFsT1wIDAQAB" : "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQ" +
                "EA94CbbAspiut6qnC1iLzSJY4kmEgW/euPenOvMCB0EbbjSBVncx1Vi6UvbY86bu/3ZM" +
                "gDBdhcq9fvqrdL2WLvacPWnHgIGCRV/8tlGs7oAcKei9V6OcyRjh0jD4TwBGqDUbQE" +
                "fBXkLL1kJB8nPsLcUVrhmwGKM3qKTchSutpnDipRRSufswM2b8ScGLMX8O5J/54o85" +
                "UiSP/ZZYcx4UDEpolN0k31Xa3fDw3tYn9KlIahALzgOqksF9jbv7jKS/DzpJAmQptu" +
                "oL3t/0kj9J3tujh1NBpMoac7cCBiVCc+LVHga1Okn0R/1RotceYbkl6TaLW4O56XF5" +
                "QorlHlkBWY5wIDAQAB";
        // Parses the Base64 text as an X.509 RSA public key. On a parse failure the error is only
        // printed and key keeps its previous value, which on the first call is null and makes
        // CheckSign return false.
        try {
            X509EncodedKeySpec keySpecX509 = new X509EncodedKeySpec(android.util.Base64.decode(pubKey, 0));
            KeyFactory kf = KeyFactory.getInstance("RSA");
            key = kf.generatePublic(keySpecX509);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds twelve random decimal digits with leading zeros kept, such as "004731902285".
     */
    private String generateNonce() {
        Random random = new Random();
        String str = "";
        for (int i = 0; i < 12; i++) {
            str += random.nextInt(10);
        }
        return str;
    }

    /**
     * Returns 64 lowercase hex characters. A byte 0x0a gives "a" from toHexString and is padded to
     * "0a", so every byte takes two characters.
     */
    private static String sha256(String base) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(base.getBytes("UTF-8"));
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (Exception ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * The username part is apiKey.nonce.timestamp in Unix seconds, and the password part is the
     * hex SHA-256 of that text followed by the secret and the url. For apiKey "k", nonce
     * "000000000042" and timestamp 1000, the hashed text is "k.000000000042.1000" + secret + url.
     * The url must therefore be exactly the one the request is sent to.
     */
    public String GetAuthHeaderContent(String url) {
        final Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long timestamp = now.getTimeInMillis() / 1000;
        String nonce = generateNonce();

        String content = apiKey + "." + nonce + "." + timestamp;
        String signature = sha256(
                content + secretKey + url
        );

        content += ":" + signature;

        return "Basic " + android.util.Base64.encodeToString(content.getBytes(), android.util.Base64.NO_WRAP);
    }

    public  String GetBaseUrl() {
        return baseUrl;
    }

    public Boolean CheckSign(Auth auth, String body) {
        if (auth == null || body == null || body.isEmpty() || key == null) {
            // Brez podatkov o podpisu odgovora ni mogoče preveriti
            return false;
        }

        Boolean verified = false;
        try {
            // The signed text joins API key, nonce, timestamp and body with no separators, unlike
            // the dotted header form. body must be the exact raw text received.
            String data = apiKey + auth.getNonce() + auth.getTimestamp() + body;
            byte[] dataBytes = data.getBytes("UTF-8");

            String signatureHex = auth.getSignature();
            // The signature arrives as hex and is checked as SHA256withRSA. Any exception,
            // including a malformed signature, leaves verified false.
            byte[] signatureBytes = hexStringToByteArray(signatureHex);

            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(dataBytes);

            verified = signature.verify(signatureBytes);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verified;
    }

    public String GenerateMBillsPrintText(StatusResponse status) {
        String ret = "";

        // The amount is in cents, so 1250 becomes 12.50 before it is passed to Global.myRound with
        // the business unit's price rounding setting.
        BigDecimal amount = BigDecimal.valueOf(status.getAmount().longValue()).divide(new BigDecimal(100));
        amount = Global.myRound(amount, Global.CurrentBusUnit.getRoundNumPrice());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        String amountStr = decimalFormat.format(amount) + " " + status.getCurrency();

        ret += "*****  mBills TRANSAKCIJA  *****";

        ret += "\nDatum: " + status.getValuedate();
        ret += "\n--------------------------------";
        ret += "\nOrderID:   " + status.getOrderid();
        ret += "\nTrans. ID:   " + status.getTransactionid();
        ret += "\n--------------------------------";
        // Right-aligns the amount by dropping one padding space per character of amountStr, so
        // "12.50 EUR" removes nine spaces. A text longer than spaces makes substring throw.
        String spaces = "                 ";
        ret += "\nZNESEK :       " + spaces.substring(amountStr.length()) + amountStr;
        ret += "\n**" + GetStatusMsg(status.getStatus().shortValue()) + "**\n";


        return ret;
    }

    public String GenerateMBillsRefundPrintText(RefundStatus refund) {
        String ret = "";

        // The refund total is also in cents and is negated, so 1250 prints as -12.50.
        BigDecimal amount = BigDecimal.valueOf(refund.getTotalamount()).divide(new BigDecimal(100));
        amount = amount.multiply(new BigDecimal(-1));
        amount = Global.myRound(amount, Global.CurrentBusUnit.getRoundNumPrice());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String amountStr = decimalFormat.format(amount) + " " + refund.getCurrency();

        ret += "*****    mBills  STORNO    *****";

        // The date is the device's local time when the text is built, not a time taken from the
        // refund data.
        Calendar c = Calendar.getInstance();
        ret += "\nDatum: " + sdf.format(c.getTime());
        ret += "\n--------------------------------";
        ret += "\nTrans. ID:   " + refund.getTransactionid();
        ret += "\n--------------------------------";
        String spaces = "                 ";
        ret += "\nZNESEK :       " + spaces.substring(amountStr.length()) + amountStr;
        // This line is added without looking at any status field of the refund.
        ret += "\n** Plačilo je bilo stornirano **\n";


        return ret;
    }

    public void AddRequestToQueue(Request jsonObjectRequest) {
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Known codes map to fixed messages. Any other code falls through to originalMsg, prefixed
     * with a generic notice in production and returned as is in test mode. A null code makes the
     * String switch throw NullPointerException.
     */
    public String GetErrorMsgFromCode(String code, String originalMsg) {
        switch (code) {
            case "A404":
                return "Žeton ne obstaja ali je potekel";
            case "A201":
                return "Uporabnik nima dovolj sredstev v denarnici.";
            case "A007":
                return "Transakcija prekinjena.";
            case "A461":
                return "Znesek računa je premajhen.";
            case "A462":
                return "To plačilo je že bilo stornirano.";
        }

        if (production) {
            return "Prišlo je do napake. " + originalMsg;
        } else {
            return originalMsg;
        }
    }

    /**
     * Codes -5 to 4 have messages, and for -5 to -3 a tab separates a title from its description.
     * Any other value gives the unknown-status text.
     */
    public String GetStatusMsg(short status) {
        switch (status) {
            case -5:
                return "Transaction failed\tA system error has occured and the payment failed.";
            case -4:
                return "Recurring cancelled\tPayment has been rejected and the recurring authorization has been cancelled as well. You will no longer be able to make recurring payments with this transctionid.";
            case -3:
                return "Insufficient funds\tPayment has been rejected due to insufficient funds in the user wallet.";
            case -2:
                return "Časovna omejitev plačila je potekla.";
            case -1:
                return "Plačilo je bilo zavrnjeno.";
            case 0:
                return "Transakcija sprejeta. Čakam na plačilo.";
            case 1:
                return "Čakam na plačilo.";
            case 2:
                return "Plačilo je potrjeno. Za sprejem denarja morate zajeti sredstva ali stornirati plačilo.";
            case 3:
                return "Plačilo sprejeto";
            case 4:
                return "Plačilo je bilo stornirano";
            default:
                return "Neznan status";
        }
    }
}
