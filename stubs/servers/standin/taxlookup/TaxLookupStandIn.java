// Stand-in for the two tax-number look-ups of the customer form (SOAP 1.1): the EU VIES
// checkVatService (checkVat: countryCode, vatNumber -> valid, name, address; ViesUrl setting) and
// the Inetis tax-subject search (Isci: iskalni_niz -> xmlNaziv, xmlNaslov, xmlZavezanecZaDDV,
// xmlDavcnaStevilka, xmlMaticnaStevilka; InetisHost/InetisPort/InetisPath settings). HTTPS, as both
// services are. It answers from its own register of firms (addFirm) on 127.0.0.1.
package standin.taxlookup;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ProviderStandIn;

public class TaxLookupStandIn extends ProviderStandIn {
    /** Firms by tax number with country prefix ("SI12345678"): {name, address "street, post town", registration no., VAT payer}. */
    private final Map<String, String[]> firms = new LinkedHashMap<>();

    public TaxLookupStandIn(int port) throws IOException {
        super(port, true, false);
    }

    public synchronized void addFirm(String taxNumber, String name, String address, String registration, boolean vatPayer) {
        firms.put(taxNumber.toUpperCase(), new String[]{name, address, registration, String.valueOf(vatPayer)});
    }

    @Override
    protected String[] answer(String method, String path, String body, HttpExchange ex) {
        String reply;
        if (body.contains("checkVat")) {
            String cc = element(body, "countryCode"), no = element(body, "vatNumber");
            String[] f = firms.get(cc + no);
            boolean valid = f != null && f[3].equals("true");
            reply = "<checkVatResponse xmlns=\"urn:ec.europa.eu:taxud:vies:services:checkVat:types\"><countryCode>" + cc
                    + "</countryCode><vatNumber>" + no + "</vatNumber><requestDate>2026-01-01+01:00</requestDate><valid>" + valid
                    + "</valid><name>" + (valid ? esc(f[0]) : "---") + "</name><address>" + (valid ? esc(f[1]) : "---") + "</address></checkVatResponse>";
        } else if (body.contains("Isci")) {
            String q = element(body, "iskalni_niz").toUpperCase();
            String[] f = firms.get(q.matches("\\d+") ? "SI" + q : q);
            reply = "<IsciResponse xmlns=\"http://ddv.inetis.com/\"><IsciResult>" + (f == null ? "" : "<Zavezanec><xmlNaziv>" + esc(f[0])
                    + "</xmlNaziv><xmlNaslov>" + esc(f[1]) + "</xmlNaslov><xmlZavezanecZaDDV>" + f[3] + "</xmlZavezanecZaDDV><xmlDavcnaStevilka>"
                    + q.replaceAll("^[A-Z]{2}", "") + "</xmlDavcnaStevilka><xmlMaticnaStevilka>" + f[2] + "</xmlMaticnaStevilka></Zavezanec>")
                    + "</IsciResult></IsciResponse>";
        } else {
            return new String[]{"500", "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                    + "<faultcode>soap:Client</faultcode><faultstring>Unknown operation</faultstring></soap:Fault></soap:Body></soap:Envelope>", "text/xml; charset=utf-8"};
        }
        return new String[]{"200", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + reply + "</soap:Body></soap:Envelope>", "text/xml; charset=utf-8"};
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)<").matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }
}
