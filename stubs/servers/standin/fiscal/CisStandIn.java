// Stand-in for the Croatian tax authority's CIS fiscalization service (FiskalizacijaService): SOAP over
// HTTPS, RacunZahtjev (invoice) and EchoRequest. It checks each invoice's signature, the OIBs (ISO 7064
// MOD 11,10 check digit; the issuer's OIB must be the signing certificate's), the protection code (ZKI)
// format and the tax sums, keeps the fiscalized invoices and answers a signed RacunOdgovor with a new
// JIR, or HTTP 500 with Greske (s001 message, s004 signature, s005 OIB, s006 system error while
// setDown(true)). Point the app's KeyValue AndFiskUrlHR at url().
package standin.fiscal;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CisStandIn extends SoapStandIn {
    private static final String NS = "http://www.apis-it.hr/fin/2012/types/f73";
    /** JIR, ZKI and invoice number of each fiscalized invoice. */
    private final List<String[]> invoices = new ArrayList<>();

    public CisStandIn() throws Exception {
        super("/FiskalizacijaService");
    }

    public synchronized List<String[]> invoices() {
        return new ArrayList<>(invoices);
    }

    /** OIB: 11 digits, the last an ISO 7064 MOD 11,10 check digit. */
    static boolean validOib(String oib) {
        if (oib == null || !oib.matches("\\d{11}")) return false;
        int a = 10;
        for (int i = 0; i < 10; i++) {
            a = (a + oib.charAt(i) - '0') % 10;
            a = (a == 0 ? 10 : a) * 2 % 11;
        }
        return (11 - a) % 10 == oib.charAt(10) - '0';
    }

    @Override
    synchronized Answer answer(String action, String xml, Element root, X509Certificate client) throws Exception {
        if ("EchoRequest".equals(root.getTagName())) {
            return new Answer(200, envelope("<EchoResponse xmlns=\"" + NS + "\">" + esc(root.getTextContent()) + "</EchoResponse>"));
        }
        String id = text(root, "IdPoruke");
        if (down) return error(id, "s006", "Sistemska pogreska");
        String sigError = signatureError(xml, client);
        if (sigError != null) return error(id, "s004", sigError);
        String oib = text(root, "Oib");
        if (!validOib(oib) || !oib.equals(certTaxNumber(client))) return error(id, "s005", "OIB " + oib + " ne odgovara certifikatu");
        if (!validOib(text(root, "OibOper"))) return error(id, "s005", "OIB operatera nije ispravan");
        String zki = text(root, "ZastKod");
        if (zki == null || !zki.matches("[0-9a-f]{32}")) return error(id, "s001", "Zastitni kod nije ispravan");
        double sum = 0;
        NodeList taxes = root.getElementsByTagName("Porez");
        for (int i = 0; i < taxes.getLength(); i++) {
            Element p = (Element) taxes.item(i);
            double base = amount(p, "Osnovica"), tax = amount(p, "Iznos");
            if (Math.abs(base * amount(p, "Stopa") / 100 - tax) > 0.011) return error(id, "s001", "Iznos poreza ne odgovara stopi");
            sum += base + tax;
        }
        if (taxes.getLength() > 0 && Math.abs(sum - amount(root, "IznosUkupno")) > 0.011 * taxes.getLength()) {
            return error(id, "s001", "Porezi ne daju ukupni iznos");
        }
        String jir = UUID.randomUUID().toString();
        invoices.add(new String[]{jir, zki, text(root, "BrOznRac")});
        return new Answer(200, sign(response(id, "<Jir>" + jir + "</Jir>")));
    }

    private static String response(String id, String inner) {
        return envelope("<RacunOdgovor xmlns=\"" + NS + "\" xmlns:soapenv=\"" + SOAPENV + "\" Id=\"data\"><Zaglavlje><IdPoruke>" + id
                + "</IdPoruke><DatumVrijeme>" + new SimpleDateFormat("dd.MM.yyyy'T'HH:mm:ss").format(new Date())
                + "</DatumVrijeme></Zaglavlje>" + inner + "</RacunOdgovor>");
    }

    private Answer error(String id, String code, String message) throws Exception {
        return new Answer(500, sign(response(id, "<Greske><Greska><SifraGreske>" + code + "</SifraGreske><PorukaGreske>"
                + esc(message) + "</PorukaGreske></Greska></Greske>")));
    }

    /** Runs the stand-in alone. */
    public static void main(String[] args) throws Exception {
        System.out.println("CIS stand-in at " + new CisStandIn().url());
    }
}
