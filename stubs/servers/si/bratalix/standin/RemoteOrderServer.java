/*
 * Stand-in for the remote-order server: the back-office HTTP service that waiter handhelds reach at
 * the KeyValue OMcurrentConnection ("http://host:port") under /RemoteOrder/*. It cannot be had here.
 * This one listens on 127.0.0.1 with a free port and keeps its own rooms, tables, table orders,
 * finished documents and customers in memory. Every call needs the Basic auth of a user given with
 * addUser. Bodies are the app's JSON DTOs (OMorder, OMtable, ...) with .NET dates "\/Date(ms+0000)\/".
 * A failure is the body "error" or, where an order comes back (also to an unknown user), Success=false
 * with ErrorMsg "Error: ...". Positions are placed with their unit (RowGuidArticleUnitDoc), as the
 * documents that FinishOrder makes of them need it.
 */
package si.bratalix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RemoteOrderServer {

    private static class TableOrder {
        String rowGuidDoc = guid(), docType, customer;
        int round;
        long created = System.currentTimeMillis();
        final List<JsonObject> positions = new ArrayList<>();
        final List<JsonObject> payments = new ArrayList<>();
        final Set<String> roundUsers = new LinkedHashSet<>();
    }

    private static final List<String> ORDER_CALLS = Arrays.asList("GetOrder", "PlaceOrder", "ChangeTable",
            "ChangeDocTypeOnTable", "ChangeCustomerOnTable", "SplitQuantity", "CancelOrder", "FinishOrder");
    private final String rowGuidBusUnit, rowGuidCashRegister;
    private final Map<String, String[]> users = new HashMap<>();        // name -> password, rowGuidUser, work time status
    private final Map<String, String> rooms = new LinkedHashMap<>();    // guid -> name
    private final Map<String, JsonObject> tables = new LinkedHashMap<>(); // guid -> OMtable fields
    private final Map<String, TableOrder> orders = new HashMap<>();     // table guid -> open order
    private final Map<String, JsonObject> customers = new HashMap<>();
    private final List<JsonObject> documents = new ArrayList<>();
    private int lastDocNumber;
    private HttpServer server;

    public RemoteOrderServer(String rowGuidBusUnit, String rowGuidCashRegister) {
        this.rowGuidBusUnit = rowGuidBusUnit;
        this.rowGuidCashRegister = rowGuidCashRegister;
    }

    public synchronized void addUser(String userName, String password, String rowGuidUser) {
        users.put(userName, new String[]{password, key(rowGuidUser), "-1"});
    }

    /** Work time status GetUserWorkTimeStatus answers for the user ("-1" = at work). */
    public synchronized void setWorkTimeStatus(String userName, String status) {
        users.get(userName)[2] = status;
    }

    public synchronized void addRoom(String rowGuidGastRoom, String name) {
        rooms.put(key(rowGuidGastRoom), name);
    }

    public synchronized void addTable(String rowGuidGastTable, String rowGuidGastRoom, String gastTableID, String name) {
        if (!rooms.containsKey(key(rowGuidGastRoom))) throw new IllegalArgumentException("unknown room " + rowGuidGastRoom);
        JsonObject t = new JsonObject();
        t.addProperty("RowGuidGastTable", key(rowGuidGastTable));
        t.addProperty("RowGuidGastRoom", key(rowGuidGastRoom));
        t.addProperty("GastTableID", gastTableID);
        t.addProperty("TableName", name);
        t.addProperty("GastUserTable", false);
        tables.put(key(rowGuidGastTable), t);
    }

    /** Base URL for OMcurrentConnection. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/RemoteOrder/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Positions of the table's open order (copies). */
    public synchronized List<JsonObject> positions(String rowGuidGastTable) {
        TableOrder o = orders.get(key(rowGuidGastTable));
        List<JsonObject> l = new ArrayList<>();
        if (o != null) for (JsonObject p : o.positions) l.add(p.deepCopy());
        return l;
    }

    public synchronized double tableAmount(String rowGuidGastTable) {
        TableOrder o = orders.get(key(rowGuidGastTable));
        return o == null ? 0 : sum(o.positions, "TotalWTax");
    }

    /** Finished documents (OMorderPrint fields), oldest first. */
    public synchronized List<JsonObject> documents() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : documents) l.add(d.deepCopy());
        return l;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String call = ex.getRequestURI().getPath().substring("/RemoteOrder/".length());
            synchronized (this) {
                String user = authUser(ex.getRequestHeaders().getFirst("Authorization"));
                if (user == null) {
                    code = 401;
                    reply = ORDER_CALLS.contains(call) ? failed("Error: Unauthorized").toString() : "error";
                } else {
                    reply = dispatch(call, user, body, ex.getRequestURI().getQuery());
                }
            }
        } catch (Exception e) {
            code = 500;
            reply = "error";
        }
        // .NET writes dates as "\/Date(ms+0000)\/"
        reply = reply.replaceAll("/Date\\((-?\\d+[+-]\\d{4})\\)/", "\\\\/Date($1)\\\\/");
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (reply.startsWith("{") || reply.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private String authUser(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String s = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int i = s.indexOf(':');
        if (i < 0) return null;
        String[] u = users.get(s.substring(0, i));
        return u != null && u[0].equals(s.substring(i + 1)) ? s.substring(0, i) : null;
    }

    private String dispatch(String call, String user, String body, String query) {
        JsonElement in = body.trim().isEmpty() ? null : JsonParser.parseString(body);
        switch (call) {
            case "GetInfo": {
                JsonObject o = new JsonObject();
                o.addProperty("RowGuidBusUnit", rowGuidBusUnit);
                o.addProperty("RowGuidCashregister", rowGuidCashRegister);
                return o.toString();
            }
            case "GetTables": return getTables(in.getAsJsonArray());
            case "GetUserWorkTimeStatus": {
                String guid = query == null ? "" : key(query.replaceFirst("^rowGuidUser=", ""));
                for (String[] u : users.values()) if (u[1].equals(guid)) return u[2];
                return "error";
            }
            case "SaveCustomer": {
                JsonObject c = in.getAsJsonObject();
                customers.put(key(str(c, "RowGuidCustomer")), c);
                return c.toString();
            }
            case "ChangeTableAll": {
                JsonObject c = in.getAsJsonObject();
                String target = tableFor(c.getAsJsonObject("ToTable"));
                TableOrder src = orders.get(key(str(c, "RowGuidGastTable")));
                if (target == null || src == null) return "error";
                TableOrder dst = order(target);
                dst.positions.addAll(src.positions);
                dst.payments.addAll(src.payments);
                dst.roundUsers.addAll(src.roundUsers);
                dst.round = Math.max(dst.round, src.round);
                if (dst.customer == null) dst.customer = src.customer;
                src.positions.clear();
                dropIfEmpty(key(str(c, "RowGuidGastTable")));
                return orderJson(target, dst).toString();
            }
            case "ChangePaymentType": return changePaymentType(in.getAsJsonObject());
        }
        if (!ORDER_CALLS.contains(call)) return "error";
        // the remaining calls carry an OMorder (GetOrder an OMtable)
        JsonObject req = in.getAsJsonObject();
        String table = tableFor(call.equals("GetOrder") ? req : req.getAsJsonObject("Table"));
        if (table == null) return failed("Error: unknown table").toString();
        TableOrder o = order(table);
        switch (call) {
            case "GetOrder": return orderJson(table, o).toString();
            case "PlaceOrder": {
                for (JsonObject p : list(req, "OrderPositions"))
                    if (str(p, "RowGuidArticleUnitDoc") == null) return failed("Error: position without unit").toString();
                o.round++;
                o.roundUsers.add(user);
                for (JsonObject p : list(req, "OrderPositions")) {
                    if (find(o.positions, str(p, "RowGuidDocPos")) != null) continue; // resent after a lost reply
                    p.addProperty("GastRoundID", o.round);
                    o.positions.add(p);
                }
                for (JsonObject p : list(req, "Payments")) {
                    p.addProperty("RowGuidDoc", o.rowGuidDoc);
                    o.payments.add(p);
                }
                if (o.customer == null) o.customer = str(req, "RowGuidCustomer");
                if (o.docType == null) o.docType = str(req, "RowGuidDocType");
                return orderJson(table, o).toString();
            }
            case "ChangeTable": {
                for (JsonObject p : list(req, "OrderPositions")) {
                    String pos = str(p, "RowGuidDocPos");
                    for (Map.Entry<String, TableOrder> e : new ArrayList<>(orders.entrySet())) {
                        JsonObject found = find(e.getValue().positions, pos);
                        if (found == null || e.getValue() == o) continue;
                        e.getValue().positions.remove(found);
                        o.positions.add(found);
                        for (JsonObject pay : new ArrayList<>(e.getValue().payments))
                            if (pos.equalsIgnoreCase(str(pay, "RowGuidDocPos"))) {
                                e.getValue().payments.remove(pay);
                                o.payments.add(pay);
                            }
                        o.roundUsers.addAll(e.getValue().roundUsers);
                        o.round = Math.max(o.round, e.getValue().round);
                        dropIfEmpty(e.getKey());
                    }
                }
                return orderJson(table, o).toString();
            }
            case "ChangeDocTypeOnTable":
                o.docType = str(req, "RowGuidDocType");
                return orderJson(table, o).toString();
            case "ChangeCustomerOnTable":
                o.customer = str(req, "RowGuidCustomer");
                tables.get(table).add("RowGuidArticlePriceList", req.getAsJsonObject("Table").get("RowGuidArticlePriceList"));
                return orderJson(table, o).toString();
            case "SplitQuantity":
                for (JsonObject p : list(req, "OrderPositions")) {
                    JsonObject found = find(o.positions, str(p, "RowGuidDocPos"));
                    if (found == null) return failed("Error: position is not on the table").toString();
                    split(o.positions, found);
                }
                return orderJson(table, o).toString();
            case "CancelOrder":
                for (JsonObject p : list(req, "OrderPositions")) {
                    JsonObject found = find(o.positions, str(p, "RowGuidDocPos"));
                    if (found == null) return failed("Error: position is not on the table").toString();
                    o.positions.remove(found);
                    o.payments.removeIf(pay -> str(found, "RowGuidDocPos").equalsIgnoreCase(str(pay, "RowGuidDocPos")));
                }
                JsonObject left = orderJson(table, o);
                dropIfEmpty(table);
                return left.toString();
            case "FinishOrder": return finishOrder(table, o, req);
        }
        return "error";
    }

    private String getTables(JsonArray requestedRooms) {
        Set<String> wanted = new LinkedHashSet<>();
        for (JsonElement r : requestedRooms) wanted.add(key(str(r.getAsJsonObject(), "RowGuidGastRoom")));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonObject> t : tables.entrySet()) {
            if (!wanted.contains(str(t.getValue(), "RowGuidGastRoom"))) continue;
            TableOrder o = orders.get(t.getKey());
            out.add(tableJson(t.getKey(), o));
        }
        return out.toString();
    }

    private JsonObject tableJson(String table, TableOrder o) {
        JsonObject t = tables.get(table).deepCopy();
        boolean open = o != null && !o.positions.isEmpty();
        t.addProperty("TableState", open ? 1 : 0);
        if (open) t.addProperty("TableAmount", sum(o.positions, "TotalWTax")); // none: a free table
        t.addProperty("LastTableRoundID", o == null ? 0 : o.round);
        if (o != null) {
            t.addProperty("RoundUsers", String.join(", ", o.roundUsers));
            t.addProperty("LastRowGuidCustomer", o.customer);
            JsonObject c = o.customer == null ? null : customers.get(key(o.customer));
            if (c != null) t.addProperty("CustomerTitle", (str(c, "LastName") + " " + (str(c, "FirstName") == null ? "" : str(c, "FirstName"))).trim());
        }
        return t;
    }

    private JsonObject orderJson(String table, TableOrder o) {
        JsonObject r = new JsonObject();
        r.addProperty("RowGuidDoc", o.rowGuidDoc);
        r.addProperty("RowGuidBusUnit", rowGuidBusUnit);
        r.addProperty("RowGuidCashRegister", rowGuidCashRegister);
        r.addProperty("RowGuidDocType", o.docType);
        r.addProperty("RowGuidCustomer", o.customer);
        r.addProperty("DocDate", date(o.created));
        r.addProperty("ModificationDate", date(System.currentTimeMillis()));
        r.addProperty("TotalWTax", sum(o.positions, "TotalWTax"));
        r.addProperty("TotalWOTax", sum(o.positions, "TotalWOTax"));
        r.addProperty("AmountWoTax", sum(o.positions, "TotalWOTax"));
        JsonArray pos = new JsonArray();
        for (JsonObject p : o.positions) pos.add(p);
        r.add("OrderPositions", pos);
        JsonArray pay = new JsonArray();
        for (JsonObject p : o.payments) pay.add(p);
        r.add("Payments", pay);
        r.add("Table", tableJson(table, o));
        r.addProperty("Success", true);
        r.addProperty("ErrorMsg", "");
        return r;
    }

    /** Moves the sent positions (the checked ones of the bill) into a new numbered document. */
    private String finishOrder(String table, TableOrder o, JsonObject req) {
        List<JsonObject> docPos = new ArrayList<>();
        for (JsonObject p : list(req, "OrderPositions")) {
            JsonObject found = find(o.positions, str(p, "RowGuidDocPos"));
            if (found == null) return failed("Error: position is not on the table").toString();
            docPos.add(found);
        }
        if (docPos.isEmpty()) return failed("Error: no positions").toString();
        JsonObject d = new JsonObject();
        String rowGuidDoc = guid();
        for (String f : new String[]{"RowGuidDocType", "RowGuidCustomer", "CustTaxNumber", "CalcMethod", "CustTaxPayer",
                "DiscountAmount", "DocNote", "ConfidentialCard", "RoundNum", "ModifiRowGuidUser", "ElectronicDeviceID"})
            if (req.has(f)) d.add(f, req.get(f));
        d.addProperty("RowGuidDoc", rowGuidDoc);
        d.addProperty("RowGuidBusUnit", rowGuidBusUnit);
        d.addProperty("RowGuidCashRegister", rowGuidCashRegister);
        d.addProperty("DocYear", Calendar.getInstance().get(Calendar.YEAR));
        d.addProperty("DocNumber", ++lastDocNumber);
        d.addProperty("DocDate", date(System.currentTimeMillis()));
        d.addProperty("ModificationDate", date(System.currentTimeMillis()));
        d.addProperty("GastTableName", str(tables.get(table), "TableName"));
        d.addProperty("FiskStatus", 0);
        JsonObject c = o.customer == null ? null : customers.get(key(o.customer));
        d.addProperty("TaxNumber", c != null ? str(c, "TaxNumber") : str(req, "CustTaxNumber"));
        d.addProperty("TotalWTax", sum(docPos, "TotalWTax"));
        d.addProperty("TotalWOTax", sum(docPos, "TotalWOTax"));
        JsonArray pos = new JsonArray();
        Map<String, JsonObject> recap = new LinkedHashMap<>();
        for (JsonObject p : docPos) {
            o.positions.remove(p);
            o.payments.removeIf(pay -> str(p, "RowGuidDocPos").equalsIgnoreCase(str(pay, "RowGuidDocPos")));
            p.addProperty("RowGuidDoc", rowGuidDoc);
            pos.add(p);
            String rate = str(p, "RowGuidTaxRate");
            if (rate == null) continue;
            JsonObject t = recap.computeIfAbsent(rate, k -> {
                JsonObject n = new JsonObject();
                n.addProperty("RowGuidDocTax", guid());
                n.addProperty("RowGuidDoc", rowGuidDoc);
                n.addProperty("RowGuidTaxRate", k);
                n.add("Rate", p.get("Rate"));
                return n;
            });
            // the tax rows as the app keeps them in DocumentTax: the tax in BaseAmount, the net in TaxAmount
            add(t, "Bruto", p, "TotalWTax");
            add(t, "BaseAmount", p, "TaxAmount");
            add(t, "TaxAmount", p, "TotalWOTax");
        }
        d.add("OrderPositions", pos);
        JsonArray pay = new JsonArray();
        for (JsonObject p : list(req, "Payments")) {
            p.addProperty("RowGuidDoc", rowGuidDoc);
            pay.add(p);
        }
        d.add("Payments", pay);
        JsonArray taxes = new JsonArray();
        for (JsonObject t : recap.values()) taxes.add(t);
        d.add("TaxRecap", taxes);
        d.addProperty("Success", true);
        d.addProperty("ErrorMsg", "");
        documents.add(d);
        dropIfEmpty(table);
        return d.toString();
    }

    /** ChangePaymentType: RowGuidCustomer carries the old payment type, RowGuidReceiver the new one. */
    private String changePaymentType(JsonObject req) {
        for (JsonObject d : documents) {
            if (!str(d, "RowGuidDoc").equalsIgnoreCase(str(req, "RowGuidDoc"))) continue;
            for (JsonElement p : d.getAsJsonArray("Payments"))
                if (str(req, "RowGuidCustomer").equalsIgnoreCase(str(p.getAsJsonObject(), "RowGuidPaymentType")))
                    p.getAsJsonObject().addProperty("RowGuidPaymentType", str(req, "RowGuidReceiver"));
            return d.toString();
        }
        return failed("Error: document not found").toString();
    }

    /** Splits a position into quantities of 1 (and a rest), sharing its amounts out. */
    private static void split(List<JsonObject> positions, JsonObject p) {
        JsonObject org = p.deepCopy();
        BigDecimal q = num(org, "Quantity"), rest = q;
        if (q.compareTo(BigDecimal.ONE) <= 0) return;
        String[] amounts = {"TotalWTax", "TotalWOTax", "TaxAmount", "DiscountAmount1", "DiscountAmount2", "DiscountAmountHead"};
        BigDecimal[] left = new BigDecimal[amounts.length];
        for (int i = 0; i < amounts.length; i++) left[i] = num(org, amounts[i]);
        int at = positions.indexOf(p);
        for (JsonObject n = p; rest.signum() > 0; n = org.deepCopy()) {
            BigDecimal part = rest.min(BigDecimal.ONE);
            rest = rest.subtract(part);
            if (n != p) {
                n.addProperty("RowGuidDocPos", guid());
                positions.add(++at, n);
            }
            n.addProperty("Quantity", part);
            for (int i = 0; i < amounts.length; i++) {
                BigDecimal a = rest.signum() == 0 ? left[i] : num(org, amounts[i]).multiply(part).divide(q, 2, RoundingMode.HALF_UP);
                left[i] = left[i].subtract(a);
                n.addProperty(amounts[i], a);
            }
        }
    }

    private TableOrder order(String table) {
        return orders.computeIfAbsent(table, k -> new TableOrder());
    }

    /** An emptied table's order is closed; a table made on a handheld goes with it. */
    private void dropIfEmpty(String table) {
        TableOrder o = orders.get(table);
        if (o == null || !o.positions.isEmpty()) return;
        orders.remove(table);
        if (tables.get(table).get("GastUserTable").getAsBoolean()) tables.remove(table);
    }

    /** Known table of an OMtable; a handheld's own table (GastUserTable) is taken on. */
    private String tableFor(JsonObject t) {
        if (t == null || str(t, "RowGuidGastTable") == null) return null;
        String k = key(str(t, "RowGuidGastTable"));
        if (tables.containsKey(k)) return k;
        if (!t.has("GastUserTable") || !t.get("GastUserTable").getAsBoolean() || !rooms.containsKey(key(str(t, "RowGuidGastRoom")))) return null;
        JsonObject n = new JsonObject();
        n.addProperty("RowGuidGastTable", k);
        n.addProperty("RowGuidGastRoom", key(str(t, "RowGuidGastRoom")));
        n.add("GastTableID", t.get("GastTableID"));
        n.add("TableName", t.get("TableName"));
        n.addProperty("GastUserTable", true);
        tables.put(k, n);
        return k;
    }

    private static JsonObject failed(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("Success", false);
        r.addProperty("ErrorMsg", msg);
        return r;
    }

    private static JsonObject find(List<JsonObject> l, String rowGuidDocPos) {
        for (JsonObject p : l) if (rowGuidDocPos != null && rowGuidDocPos.equalsIgnoreCase(str(p, "RowGuidDocPos"))) return p;
        return null;
    }

    private static List<JsonObject> list(JsonObject o, String field) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(field) && o.get(field).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(field)) l.add(e.getAsJsonObject());
        return l;
    }

    private static double sum(List<JsonObject> l, String field) {
        BigDecimal s = BigDecimal.ZERO;
        for (JsonObject p : l) s = s.add(num(p, field));
        return s.doubleValue();
    }

    private static void add(JsonObject to, String f, JsonObject from, String g) {
        to.addProperty(f, num(to, f).add(num(from, g)).doubleValue());
    }

    private static BigDecimal num(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? BigDecimal.valueOf(o.get(f).getAsDouble()) : BigDecimal.ZERO;
    }

    private static String str(JsonObject o, String f) {
        return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : null;
    }

    private static String key(String guid) {
        return guid == null ? null : guid.toUpperCase();
    }

    private static String guid() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    private static String date(long ms) {
        return "/Date(" + ms + "+0000)/";
    }
}
