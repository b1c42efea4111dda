// Stand-in for the TRONoffice back-office REST server (login/dologin, invoice/getCollInvoices,
// invoice/getCollInvoicesPositions) that ImportDocumentFragment pulls documents from. It listens on
// 127.0.0.1 and serves the documents added to it; point the AndTOUser setting at url() + ";user;pass".
// It also takes the mails of the notification service (api/publicNotifications/clientNotification,
// KeyValue NotificationUrl) that the register close sends, and keeps them (mails()).
package standin.tronoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class TRONofficeStandIn {

    /** One document that can be pulled. */
    public static class Doc {
        public String rowGuidDoc = UUID.randomUUID().toString();
        public String rowGuidDocType = UUID.randomUUID().toString();
        public String docTypeID = "RAC";
        public String docTypeName = "Račun";
        public int docTypeGroup = 1;
        public String rowGuidBusUnit = UUID.randomUUID().toString();
        public String busUnit = "Poslovalnica";
        public String documentInfo;
        public Date docDate;
        public String rowGuidCustomer = "";
        public String customer = "";
        public String receiver = "";
        public final List<Pos> positions = new ArrayList<>();

        /** Adds a position; its totals follow from quantity, price with tax and tax rate. */
        public Pos addPosition(String rowGuidArticle, String articleID, String articleTitle, double quantity,
                               double priceUnitWTax, String rowGuidTaxRate, double rate) {
            Pos p = new Pos();
            p.rowGuidArticle = rowGuidArticle;
            p.articleID = articleID;
            p.articleTitle = articleTitle;
            p.quantity = quantity;
            p.openQuantity = quantity;
            p.priceUnitWTax = priceUnitWTax;
            p.priceUnitWOTax = priceUnitWTax / (1 + rate / 100);
            p.rowGuidTaxRate = rowGuidTaxRate;
            positions.add(p);
            return p;
        }

        double total(boolean withTax) {
            double sum = 0;
            for (Pos p : positions)
                sum += p.quantity * (withTax ? p.priceUnitWTax : p.priceUnitWOTax);
            return sum;
        }
    }

    /** One position of a document. */
    public static class Pos {
        public String rowGuidDocPos = UUID.randomUUID().toString();
        public String rowGuidArticle;
        public String rowGuidArticleUnitDoc = "";
        public String articleID;
        public String articleTitle;
        public String unitID = "kos";
        public double quantity;
        public double openQuantity;
        public double priceUnitWOTax;
        public double priceUnitWTax;
        public String rowGuidTaxRate;
    }

    private final HttpServer server;
    private final String userName;
    private final String password;
    private final Set<String> tokens = new HashSet<>();
    private final List<Doc> docs = new ArrayList<>();
    private final List<JsonObject> mails = new ArrayList<>();
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMAN);

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public TRONofficeStandIn(int port, String userName, String password) throws IOException {
        this.userName = userName;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized Doc addDocument(String documentInfo, Date docDate) {
        Doc d = new Doc();
        d.documentInfo = documentInfo;
        d.docDate = docDate;
        docs.add(d);
        return d;
    }

    /** The mails taken so far (their JSON as sent). */
    public synchronized List<JsonObject> mails() {
        return new ArrayList<>(mails);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JsonObject body;
            try (InputStream in = ex.getRequestBody()) {
                body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (path.equals("/login/dologin")) {
                if (!userName.equals(str(body, "UserName")) || !password.equals(str(body, "Password"))) {
                    send(ex, 401, "Napačno uporabniško ime ali geslo");
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                JsonObject o = new JsonObject();
                o.addProperty("Token", token);
                send(ex, 200, o.toString());
            } else if (path.equals("/api/publicNotifications/clientNotification")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                JsonObject o = new JsonObject();
                o.addProperty("Success", auth != null && auth.startsWith("Basic ") && str(body, "recievers") != null);
                o.addProperty("ErrorMessage", o.get("Success").getAsBoolean() ? null : "Ni prejemnikov ali prijave");
                if (o.get("Success").getAsBoolean())
                    mails.add(body);
                send(ex, 200, o.toString());
            } else if (!tokens.contains(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, "Unauthorized");
            } else if (path.equals("/invoice/getCollInvoices")) {
                send(ex, 200, documents(body).toString());
            } else if (path.equals("/invoice/getCollInvoicesPositions")) {
                send(ex, 200, positions(str(body, "rowGuidDoc")).toString());
            } else {
                send(ex, 404, "Not found");
            }
        } catch (RuntimeException | ParseException e) {
            send(ex, 400, e.toString());
        }
    }

    private JsonArray documents(JsonObject body) throws ParseException {
        Date from = sdf.parse(str(body, "dateFrom"));
        Date to = sdf.parse(str(body, "dateTo"));
        String customer = str(body, "rowGuidCustomer");
        String group = str(body, "docTypeGroup");
        String ids = str(body, "docTypeIDs");
        JsonArray arr = new JsonArray();
        for (Doc d : docs) {
            if (d.docDate.before(from) || d.docDate.after(to)
                    || (customer != null && !customer.equals(d.rowGuidCustomer))
                    || (group != null && !group.equals(String.valueOf(d.docTypeGroup)))
                    || (ids != null && !Arrays.asList(ids.split("[,;]")).contains(d.docTypeID)))
                continue;
            JsonObject o = new JsonObject();
            o.addProperty("isSelected", false);
            o.addProperty("BusUnit", d.busUnit);
            o.addProperty("DocumentInfo", d.documentInfo);
            o.addProperty("Customer", d.customer);
            o.addProperty("Receiver", d.receiver);
            o.addProperty("DocDate", sdf.format(d.docDate));
            o.addProperty("DocTypeName", d.docTypeName);
            o.addProperty("RowGuidDoc", d.rowGuidDoc);
            o.addProperty("RowGuidCustomer", d.rowGuidCustomer);
            o.addProperty("RowGuidDocPos", "");
            o.addProperty("TotalWOTax", d.total(false));
            o.addProperty("TotalWTax", d.total(true));
            o.addProperty("TotalDiscount", 0.0);
            arr.add(o);
        }
        return arr;
    }

    private JsonArray positions(String rowGuidDoc) {
        JsonArray arr = new JsonArray();
        for (Doc d : docs) {
            if (!d.rowGuidDoc.equals(rowGuidDoc))
                continue;
            for (Pos p : d.positions) {
                JsonObject o = new JsonObject();
                o.addProperty("Checked", false);
                o.addProperty("RowGuidDocPos", p.rowGuidDocPos);
                o.addProperty("RowGuidDocType", d.rowGuidDocType);
                o.addProperty("RowGuidBusUnit", d.rowGuidBusUnit);
                o.addProperty("RowGuidDoc", d.rowGuidDoc);
                o.addProperty("DocumentInfo", d.documentInfo);
                o.addProperty("DocDate", sdf.format(d.docDate));
                o.addProperty("RowGuidCustomer", d.rowGuidCustomer);
                o.addProperty("RowGuidReceiver", "");
                o.addProperty("DocTypeName", d.docTypeName);
                o.addProperty("BusUnit", d.busUnit);
                o.addProperty("RowGuidArticle", p.rowGuidArticle);
                o.addProperty("RowGuidArticleUnitDoc", p.rowGuidArticleUnitDoc);
                o.addProperty("ArticleID", p.articleID);
                o.addProperty("ArticleTitle", p.articleTitle);
                o.addProperty("TitleDescription", "");
                o.addProperty("UnitID", p.unitID);
                o.addProperty("ArticleInfoCode", "");
                o.addProperty("ArticleInfoCode2", "");
                o.addProperty("Quantity", p.quantity);
                o.addProperty("OpenQuantity", p.openQuantity);
                o.addProperty("PriceUnitWOTax", p.priceUnitWOTax);
                o.addProperty("PriceUnitWTax", p.priceUnitWTax);
                o.addProperty("DiscountPercent1", 0.0);
                o.addProperty("DiscountPercent2", 0.0);
                o.addProperty("RowGuidTaxRate", p.rowGuidTaxRate);
                o.addProperty("TotalWOTax", p.quantity * p.priceUnitWOTax);
                o.addProperty("TotalWTax", p.quantity * p.priceUnitWTax);
                o.addProperty("PullNote", "");
                o.addProperty("ModifiRowGuidUser", "");
                o.addProperty("ModificationDate", sdf.format(d.docDate));
                o.addProperty("ModifiUser", "");
                o.addProperty("Customer", d.customer);
                o.addProperty("Receiver", d.receiver);
                o.addProperty("TotalDiscount", 0.0);
                o.addProperty("DocTypeGroup", d.docTypeGroup);
                o.addProperty("RowGuidArticleVariant", "");
                o.addProperty("ArticleVariantID", "");
                o.addProperty("ArticleVariantTitle", "");
                arr.add(o);
            }
        }
        return arr;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: port user password (defaults 8089 admin admin), with no documents. */
    public static void main(String[] args) throws IOException {
        TRONofficeStandIn s = new TRONofficeStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "admin");
        System.out.println("TRONoffice stand-in at " + s.url());
    }
}
