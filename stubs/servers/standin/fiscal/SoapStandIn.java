// Shared part of the two tax-authority stand-ins (FursStandIn: Slovenian FURS cash-register service,
// CisStandIn: Croatian CIS fiscalization service). An HTTPS server on 127.0.0.1 that, like the real
// services, asks for the client's certificate (mutual TLS), checks the XML signature of each request
// against that certificate, and signs its answers with its own key. Its key and certificate lie beside
// this file in standin.p12 (password "password"), issued by the test CA that the app's trust stores
// src/main/assets/mycaTest2020.bks and HRprod-ca2018.bks hold; the CA's own key was thrown away.
package standin.fiscal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;
import com.zenletix.zentadex.si.client.SignatureCredentials;
import com.zenletix.zentadex.si.intern.XmlSigner;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

abstract class SoapStandIn {
    static final String SOAPENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";
    private static final char[] PASS = "password".toCharArray();

    static {
        // The app puts SpongyCastle first among the providers; its RSA-PSS signer needs a SecureRandom
        // that the JDK's TLS does not pass, so the handshake keeps to TLS 1.2 with PKCS#1 signatures.
        // Read once per JVM: start a stand-in before the first TLS connection.
        System.setProperty("jdk.tls.server.SignatureSchemes", "rsa_pkcs1_sha256,rsa_pkcs1_sha384,rsa_pkcs1_sha512");
    }

    private final HttpsServer server;
    private final String path;
    private final KeyStore.PrivateKeyEntry key;
    /** While true, the service answers every request with its system-error reply. */
    volatile boolean down;

    /** An answer: HTTP status and SOAP envelope. */
    static final class Answer {
        final int status;
        final String xml;

        Answer(int status, String xml) {
            this.status = status;
            this.xml = xml;
        }
    }

    SoapStandIn(String path) throws Exception {
        this.path = path;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("fiscal.standin.p12", "stubs/servers/standin/fiscal/standin.p12"))) {
            ks.load(in, PASS);
        }
        key = (KeyStore.PrivateKeyEntry) ks.getEntry("standin", new KeyStore.PasswordProtection(PASS));
        Certificate[] chain = key.getCertificateChain();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("ca", chain[chain.length - 1]);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        final SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = ctx.getDefaultSSLParameters();
                p.setNeedClientAuth(true);
                p.setProtocols(new String[]{"TLSv1.2"});
                params.setSSLParameters(p);
            }
        });
        server.createContext(path, this::handle);
        server.start();
    }

    /** The service address for the app's setting. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Simulates an outage (true) or ends it (false). */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers one request; root is the first element of the SOAP body. */
    abstract Answer answer(String action, String xml, Element root, X509Certificate client) throws Exception;

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            String xml = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            X509Certificate client = (X509Certificate) ((HttpsExchange) ex).getSSLSession().getPeerCertificates()[0];
            Element body = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement().getElementsByTagName("soapenv:Body").item(0);
            Element root = null;
            for (int i = 0; root == null && i < body.getChildNodes().getLength(); i++) {
                if (body.getChildNodes().item(i) instanceof Element) root = (Element) body.getChildNodes().item(i);
            }
            a = answer(ex.getRequestHeaders().getFirst("SOAPAction"), xml, root, client);
        } catch (Exception e) {
            a = new Answer(500, envelope("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + esc(String.valueOf(e)) + "</faultstring></soapenv:Fault>"));
        }
        byte[] out = a.xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(a.status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAPENV + "\"><soapenv:Body>"
                + body + "</soapenv:Body></soapenv:Envelope>";
    }

    /** Signs the element with Id="data" and adds the certificate to the signature, as the services do. */
    String sign(String envelope) throws Exception {
        String signed = XmlSigner.sign(envelope, "data", new SignatureCredentials(key));
        String cert = Base64.getEncoder().encodeToString(key.getCertificate().getEncoded());
        return signed.replace("</X509Data>", "<X509Certificate>" + cert + "</X509Certificate></X509Data>");
    }

    /**
     * Checks the enveloped signature of the request: the key named in it is the TLS client
     * certificate, the digest matches the referenced element, the value verifies. Null when valid.
     */
    static String signatureError(String xml, X509Certificate cert) throws Exception {
        Matcher s = Pattern.compile("<Signature\\s[^>]*>.*</Signature>", Pattern.DOTALL).matcher(xml);
        if (!s.find()) return "Request is not signed";
        String sig = s.group();
        String unsigned = xml.substring(0, s.start()) + xml.substring(s.end());
        if (!cert.getSerialNumber().toString().equals(group(sig, "<X509SerialNumber>(\\d+)</X509SerialNumber>"))) {
            return "Signing certificate is not the connection's certificate";
        }
        Matcher e = Pattern.compile("<([\\w:]+)\\s[^>]*\\bId=\"" + Pattern.quote(group(sig, "<Reference URI=\"#([^\"]+)\"")) + "\"").matcher(unsigned);
        if (!e.find()) return "Signed element not found";
        String close = "</" + e.group(1) + ">";
        String element = unsigned.substring(e.start(), unsigned.lastIndexOf(close) + close.length()).replace("\r\n", "\n")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&#37;", "%");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(element.getBytes(StandardCharsets.UTF_8));
        if (!MessageDigest.isEqual(digest, Base64.getDecoder().decode(group(sig, "<DigestValue>([^<]*)</DigestValue>")))) {
            return "Digest does not match the signed element";
        }
        String signedInfo = group(sig, "(<SignedInfo>.*</SignedInfo>)")
                .replace("<SignedInfo>", "<SignedInfo xmlns=\"" + DSIG + "\" xmlns:soapenv=\"" + SOAPENV + "\">")
                .replaceAll("<(\\w+)([^<>]*?)/>", "<$1$2></$1>");
        Signature v = Signature.getInstance("SHA256withRSA");
        v.initVerify(cert.getPublicKey());
        v.update(signedInfo.getBytes(StandardCharsets.UTF_8));
        byte[] value = Base64.getMimeDecoder().decode(group(sig, "<SignatureValue>([^<]*)</SignatureValue>"));
        return v.verify(value) ? null : "Signature does not verify";
    }

    /** The tax number the certificate was issued to (its OU). */
    static String certTaxNumber(X509Certificate cert) {
        return group(cert.getSubjectX500Principal().getName(), "OU=([^,]+)");
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(s);
        return m.find() ? m.group(1) : "";
    }

    /** Text of the first descendant with this tag, or null. */
    static String text(Element e, String tag) {
        NodeList l = e.getElementsByTagName(tag);
        return l.getLength() == 0 ? null : l.item(0).getTextContent();
    }

    static double amount(Element e, String tag) {
        String t = text(e, tag);
        return t == null ? 0 : Double.parseDouble(t);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
