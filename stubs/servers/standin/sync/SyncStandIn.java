// Stand-in for the back-office sync server (WCF BasicHttpBinding_ISyncService, SOAP 1.1 at
// <SyncAddress>/syncservice.svc) that AndroidSyncService and AndroidSyncServiceUp talk to. It listens
// on 127.0.0.1 and keeps its own tables: every row added, changed or deleted gets the next change id;
// WhatIsToSync/GetData serve the changes since the client's change id as <package> XML pages, SendData
// stores the rows the client sends up (by their first column, the key) and answers Status 1.
// Point the SyncAddress setting at url().
package standin.sync;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SyncStandIn {
    private static final String NS = "http://tronintercenter.com/";

    /** One row; values by column, the first column is the key. Deleted rows keep only their key. */
    private static class Row {
        Map<String, Object> values;
        long chId;
        boolean deleted;
    }

    private static class Table {
        double groupOrderId;
        boolean syncAllDelete;
        final Map<String, Row> rows = new LinkedHashMap<>();
    }

    private final HttpServer server;
    private final String userName, passwordMd5, userKey;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final List<String[]> contextTables = new ArrayList<>();
    private final List<String[]> received = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private long rowChId;
    private int recId;
    /** How long a login token stays valid (ms); later calls with it get the fault "Invalid token.". */
    public long tokenLifetimeMs = Long.MAX_VALUE;
    /** Rows per GetData page. */
    public int maxPackageRecords = 100;

    /**
     * Starts on 127.0.0.1 (port 0 takes a free port). The client sends the user name RC2/Base64
     * encrypted with userKey (key and IV) and the password as MD5 hex.
     */
    public SyncStandIn(int port, String userName, String password, String userKey) throws Exception {
        this.userName = userName;
        this.passwordMd5 = md5(password);
        this.userKey = userKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/syncservice.svc", this::handle);
        server.start();
    }

    /** The SyncAddress setting (the client appends /syncservice.svc). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addTable(String name, double groupOrderId, boolean syncAllDelete) {
        Table t = tables.computeIfAbsent(name, n -> new Table());
        t.groupOrderId = groupOrderId;
        t.syncAllDelete = syncAllDelete;
    }

    /** Adds or changes a row; its first entry is the key column. */
    public synchronized void putRow(String table, Map<String, Object> values) {
        Row r = new Row();
        r.values = new LinkedHashMap<>(values);
        r.chId = ++rowChId;
        tables.computeIfAbsent(table, n -> new Table()).rows.put(key(values), r);
    }

    public synchronized void deleteRow(String table, String keyColumn, String key) {
        Row r = new Row();
        r.values = new LinkedHashMap<>();
        r.values.put(keyColumn, key);
        r.chId = ++rowChId;
        r.deleted = true;
        tables.computeIfAbsent(table, n -> new Table()).rows.put(key.toUpperCase(Locale.ROOT), r);
    }

    /** The live rows of a table (values as stored). */
    public synchronized List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (tables.containsKey(table))
            for (Row r : tables.get(table).rows.values())
                if (!r.deleted)
                    list.add(r.values);
        return list;
    }

    /** One table of a sync-up context; keySubQuery (SQLite, #Key#) or null for "key column = record key". */
    public synchronized void addContextTable(String contextName, String tableName, double orderId, String keySubQuery) {
        contextTables.add(new String[]{contextName, tableName, String.valueOf(orderId), keySubQuery});
    }

    /** SendData calls so far: {contextName, recordKey, xmlData}. */
    public synchronized List<String[]> received() {
        return new ArrayList<>(received);
    }

    /** AddLog descriptions so far. */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    public synchronized long rowChId() {
        return rowChId;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String response;
        int status = 200;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element envelope = f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes())).getDocumentElement();
            Element body = child(envelope, "Body");
            Element op = firstElement(body);
            response = "<" + op.getLocalName() + "Response xmlns=\"" + NS + "\">" + call(op) + "</" + op.getLocalName() + "Response>";
        } catch (Exception e) {
            status = 500;
            response = "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + esc(String.valueOf(e.getMessage())) + "</faultstring></s:Fault>";
        }
        byte[] bytes = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + response
                + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The content of <Op>Response for one request element. */
    private String call(Element op) throws Exception {
        String name = op.getLocalName();
        if (name.equals("GetDummy"))
            return result(name, "true");
        if (name.equals("LoginClient")) {
            boolean ok = userName.equals(decryptUser(text(op, "Username"))) && passwordMd5.equalsIgnoreCase(String.valueOf(text(op, "Password")));
            String token = ok ? UUID.randomUUID().toString() : null;
            if (ok)
                tokens.put(token, System.currentTimeMillis());
            return result(name, field("LoginMessage", ok ? null : "Wrong user name or password.") + field("LoginSuccess", ok)
                    + field("TokenId", token));
        }
        Long issued = tokens.get(text(op, name.equals("GetSyncUpContexTable") ? "guidClientSync" : "tokenId"));
        if (issued == null || System.currentTimeMillis() - issued >= tokenLifetimeMs)
            throw new Exception("Invalid token.");
        switch (name) {
            case "LogoutClient":
                tokens.remove(text(op, "tokenId"));
                return result(name, "true");
            case "GetRecID":
                return result(name, String.valueOf(++recId));
            case "AddLog":
                logs.add(text(op, "logDescription"));
                return "";
            case "WhatIsToSync":
                return whatIsToSync(Long.parseLong(text(op, "RowChId")), Boolean.parseBoolean(text(op, "allData")));
            case "GetData":
                return getData(text(op, "tableName"), Integer.parseInt(text(op, "packageType")), Boolean.parseBoolean(text(op, "allData")),
                        Long.parseLong(text(op, "rowChId")), Integer.parseInt(text(op, "packageOrderId")));
            case "GetSyncUpContexTable": {
                List<String> names = Arrays.asList(String.valueOf(text(op, "contextNames")).split(","));
                StringBuilder sb = new StringBuilder();
                for (String[] c : contextTables)
                    if (names.contains(c[0]))
                        sb.append("<a:SyncUpContextTable>").append(field("ContextTableOrderID", c[2])).append(field("KeySubQuery", c[3]))
                                .append(field("TableName", c[1])).append(field("UPContextName", c[0])).append("</a:SyncUpContextTable>");
                return result(name, sb.toString());
            }
            case "SendData":
                return sendData(text(op, "xmlData"), text(op, "contextName"), text(op, "recordKey"));
            default:
                throw new Exception("Unknown operation " + name + ".");
        }
    }

    private String whatIsToSync(long since, boolean allData) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Table> t : tables.entrySet()) {
            long count = 0;
            for (Row r : t.getValue().rows.values())
                if (allData ? !r.deleted : r.chId > since)
                    count++;
            if (count > 0 || allData)
                sb.append("<a:SyncTable>").append(field("ChCount", count)).append(field("GroupOrderID", t.getValue().groupOrderId))
                        .append(field("TableName", t.getKey())).append(field("TableSyncAllDelete", t.getValue().syncAllDelete ? 1.0 : 0.0))
                        .append("</a:SyncTable>");
        }
        return result("WhatIsToSync", field("NewRowChID", rowChId) + "<a:tableList>" + sb + "</a:tableList>");
    }

    /** packageType 0: rows deleted since the change id, 1: rows changed since (all live rows with allData). */
    private String getData(String table, int packageType, boolean allData, long since, int offset) {
        List<Row> list = new ArrayList<>();
        if (tables.containsKey(table))
            for (Row r : tables.get(table).rows.values())
                if (r.deleted == (packageType == 0) && (allData && packageType == 1 || r.chId > since))
                    list.add(r);
        list.sort((a, b) -> Long.compare(a.chId, b.chId));
        StringBuilder xml = new StringBuilder("<package><metadata></metadata><data>");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        for (Row r : list.subList(Math.min(offset, list.size()), Math.min(offset + maxPackageRecords, list.size()))) {
            xml.append('<').append(table).append('>');
            for (Map.Entry<String, Object> v : r.values.entrySet()) {
                Object value = v.getValue();
                if (value == null)
                    continue;
                String s = value instanceof Date ? format.format((Date) value) : value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString();
                xml.append('<').append(v.getKey()).append("><![CDATA[").append(s).append("]]></").append(v.getKey()).append('>');
            }
            xml.append("</").append(table).append('>');
        }
        xml.append("</data></package>");
        return result("GetData", field("MaxPackageRecords", maxPackageRecords) + field("XmlData", xml.toString()));
    }

    /** Stores each <item> of <package><Table><item><Col>v</Col>…</item></Table>…</package>. */
    private String sendData(String xmlData, String contextName, String recordKey) {
        received.add(new String[]{contextName, recordKey, xmlData});
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(null);
            Element pkg = builder.parse(new ByteArrayInputStream(xmlData.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            for (Node t = pkg.getFirstChild(); t != null; t = t.getNextSibling())
                for (Node item = t.getFirstChild(); item != null; item = item.getNextSibling()) {
                    Map<String, Object> values = new LinkedHashMap<>();
                    for (Node c = item.getFirstChild(); c != null; c = c.getNextSibling())
                        if (c instanceof Element)
                            values.put(c.getNodeName(), c.getTextContent());
                    if (!values.isEmpty())
                        putRow(t.getNodeName(), values);
                }
            return result("SendData", field("Status", 1) + field("StatusMessage", null));
        } catch (Exception e) {
            return result("SendData", field("Status", 0) + field("StatusMessage", "Package not read: " + e.getMessage()));
        }
    }

    private static String result(String op, String content) {
        return "<" + op + "Result xmlns:a=\"http://schemas.datacontract.org/2004/07/SyncDataLayer\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + content + "</" + op + "Result>";
    }

    private static String field(String name, Object value) {
        return value == null ? "<a:" + name + " i:nil=\"true\"/>" : "<a:" + name + ">" + esc(value.toString()) + "</a:" + name + ">";
    }

    private static String key(Map<String, Object> values) {
        return String.valueOf(values.values().iterator().next()).toUpperCase(Locale.ROOT);
    }

    private String decryptUser(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RC2/CBC/PKCS5Padding");
            byte[] key = userKey.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "RC2"), new RC2ParameterSpec(key.length * 8, key));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Text of the first element of that local name below e (nil or missing: null). */
    private static String text(Element e, String localName) {
        org.w3c.dom.NodeList list = e.getElementsByTagNameNS("*", localName);
        if (list.getLength() == 0)
            return null;
        Element found = (Element) list.item(0);
        return "true".equals(found.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")) ? null : found.getTextContent();
    }

    private static Element child(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && localName.equals(n.getLocalName()))
                return (Element) n;
        throw new IllegalArgumentException("No " + localName + " element.");
    }

    private static Element firstElement(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        throw new IllegalArgumentException("Empty body.");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Runs the stand-in alone: port user password userKey (defaults 8080 admin admin KEY_HERE), with no tables. */
    public static void main(String[] args) throws Exception {
        SyncStandIn s = new SyncStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "admin",
                args.length > 2 ? args[2] : "admin", args.length > 3 ? args[3] : "KEY_HERE");
        System.out.println("Sync stand-in at " + s.url());
    }
}
