// Stand-in for the Slovenian tax authority's (FURS) cash-register service: SOAP over HTTPS with
// SOAPAction /echo, /invoices/register (business premise) and /invoices (invoice, sales-book invoice).
// It checks each request's signature, tax numbers (check digit, and the same number as the signing
// certificate), the premise's state and the invoice sums; it keeps the registered premises and
// invoices and answers signed replies with a new EOR, or the service's error codes (S001 message,
// S003 signature, S005 tax number, S006 premise, S100 system error while setDown(true)).
// Point the app's KeyValue AndFiskUrlTest (AndFiskTest=1) or AndFiskUrl at url().
package standin.fiscal;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FursStandIn extends SoapStandIn {

    /** A registered invoice. */
    public static final class Registered {
        public final String eor, zoi;
        public final boolean subsequent, salesBook;
        /** A sales-book invoice's "IssueDate InvoiceNumber SetNumber SerialNumber", as sent. */
        public String book;
        /** The SellerTaxNumber of an invoice sold for another seller, as sent. */
        public String seller;

        Registered(String eor, String zoi, boolean subsequent, boolean salesBook) {
            this.eor = eor;
            this.zoi = zoi;
            this.subsequent = subsequent;
            this.salesBook = salesBook;
        }
    }

    /** "taxNumber/premiseID" -> open. */
    private final Map<String, Boolean> premises = new HashMap<>();
    private final List<Registered> invoices = new ArrayList<>();

    public FursStandIn() throws Exception {
        super("/v1/cash_registers");
    }

    /** True while the premise is registered and not closed. */
    public synchronized boolean isOpen(String taxNumber, String premiseID) {
        return Boolean.TRUE.equals(premises.get(taxNumber + "/" + premiseID));
    }

    public synchronized List<Registered> invoices() {
        return new ArrayList<>(invoices);
    }

    /** Slovenian tax number: 8 digits, the last a mod-11 check digit. */
    static boolean validTaxNumber(String n) {
        if (n == null || !n.matches("[1-9]\\d{7}")) return false;
        int sum = 0;
        for (int i = 0; i < 7; i++) sum += (n.charAt(i) - '0') * (8 - i);
        int check = 11 - sum % 11;
        return check != 11 && (check == 10 ? 0 : check) == n.charAt(7) - '0';
    }

    @Override
    synchronized Answer answer(String action, String xml, Element root, X509Certificate client) throws Exception {
        if ("/echo".equals(action)) {
            return new Answer(200, envelope("<fu:EchoResponse xmlns:fu=\"http://www.fu.gov.si/\">" + esc(root.getTextContent()) + "</fu:EchoResponse>"));
        }
        String reply = "/invoices/register".equals(action) ? "BusinessPremiseResponse" : "InvoiceResponse";
        if (down) return error(500, reply, "S100", "Internal service error");
        String sigError = signatureError(xml, client);
        if (sigError != null) return error(200, reply, "S003", sigError);
        String taxNumber = text(root, "TaxNumber");
        if (!validTaxNumber(taxNumber) || !taxNumber.equals(certTaxNumber(client))) {
            return error(200, reply, "S005", "Tax number " + taxNumber + " is not valid for this certificate");
        }
        if ("/invoices/register".equals(action)) {
            Element bp = (Element) root.getElementsByTagName("BusinessPremise").item(0);
            String id = text(bp, "BusinessPremiseID");
            Element supplier = (Element) bp.getElementsByTagName("SoftwareSupplier").item(0);
            if (id == null || !id.matches("[0-9a-zA-Z]{1,20}") || text(bp, "ValidityDate") == null) {
                return error(200, reply, "S001", "Business premise ID or validity date missing or wrong");
            }
            if (text(bp, "PremiseType") == null && (text(bp, "CadastralNumber") == null || text(bp, "Street") == null)) {
                return error(200, reply, "S001", "Premise needs a premise type or real-estate data");
            }
            if (supplier == null || !validTaxNumber(text(supplier, "TaxNumber"))) {
                return error(200, reply, "S005", "Software supplier tax number is not valid");
            }
            premises.put(taxNumber + "/" + id, !"Z".equals(text(bp, "ClosingTag")));
            return new Answer(200, sign(response(reply, "")));
        }
        boolean salesBook = root.getElementsByTagName("SalesBookInvoice").getLength() > 0;
        String premise = text(root, "BusinessPremiseID");
        if (!isOpen(taxNumber, premise)) {
            return error(200, reply, "S006", "Business premise " + premise + " is not registered or is closed");
        }
        String zoi = text(root, "ProtectedID");
        if (!salesBook && (zoi == null || !zoi.matches("[0-9a-f]{32}"))) {
            return error(200, reply, "S001", "Protected ID (ZOI) must be 32 hexadecimal digits");
        }
        double sum = 0;
        NodeList vats = root.getElementsByTagName("VAT");
        for (int i = 0; i < vats.getLength(); i++) {
            Element vat = (Element) vats.item(i);
            double base = amount(vat, "TaxableAmount"), tax = amount(vat, "TaxAmount");
            if (Math.abs(base * amount(vat, "TaxRate") / 100 - tax) > 0.011) {
                return error(200, reply, "S001", "VAT amount does not match rate and base");
            }
            sum += base + tax;
        }
        for (String t : new String[]{"FlatRateCompensation", "OtherTaxesAmount", "ExemptVATTaxableAmount",
                "ReverseVATTaxableAmount", "NontaxableAmount", "SpecialTaxRulesAmount"}) {
            NodeList l = root.getElementsByTagName(t);
            for (int i = 0; i < l.getLength(); i++) sum += Double.parseDouble(l.item(i).getTextContent());
        }
        if (Math.abs(sum - amount(root, "InvoiceAmount")) > 0.011 * (vats.getLength() + 1)) {
            return error(200, reply, "S001", "Taxes add up to " + sum + ", not to the invoice amount");
        }
        String eor = UUID.randomUUID().toString();
        invoices.add(new Registered(eor, zoi, String.valueOf(text(root, "SubsequentSubmit")).matches("1|true"), salesBook));
        invoices.get(invoices.size() - 1).seller = text(root, "SellerTaxNumber");
        if (salesBook) invoices.get(invoices.size() - 1).book = String.join(" ", text(root, "IssueDate"),
                text(root, "InvoiceNumber"), text(root, "SetNumber"), text(root, "SerialNumber"));
        return new Answer(200, sign(response(reply, "<fu:UniqueInvoiceID>" + eor + "</fu:UniqueInvoiceID>")));
    }

    private static String response(String name, String inner) {
        return envelope("<fu:" + name + " xmlns:fu=\"http://www.fu.gov.si/\" xmlns:soapenv=\"" + SOAPENV + "\" Id=\"data\"><fu:Header><fu:MessageID>"
                + UUID.randomUUID() + "</fu:MessageID><fu:DateTime>" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())
                + "</fu:DateTime></fu:Header>" + inner + "</fu:" + name + ">");
    }

    private Answer error(int status, String name, String code, String message) throws Exception {
        return new Answer(status, sign(response(name, "<fu:Error><fu:ErrorCode>" + code + "</fu:ErrorCode><fu:ErrorMessage>"
                + esc(message) + "</fu:ErrorMessage></fu:Error>")));
    }

    /** Runs the stand-in alone. */
    public static void main(String[] args) throws Exception {
        System.out.println("FURS stand-in at " + new FursStandIn().url());
    }
}
