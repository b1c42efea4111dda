package eu.zentadex.soap;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.ObjectConversionException;
import com.zenletix.zentadex.si.client.SignatureCredentials;
import com.zenletix.zentadex.si.client.Util;

import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides functionality for signature of an XML node in an existing document.
 */
public final class ElementSigner {

    /**
     * Minimal set of namespaces to be included in the digital signature.
     */
    private static final Collection<String> namespaces = new TreeSet<String>();

    static {
        namespaces.add("xmlns=\"http://www.w3.org/2000/09/xmldsig#\"");
        namespaces.add("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"");
    }

    /**
     * Document to be signed.
     */
    private String xml;

    /**
     * Value of the <code>ID</code> attribute of the element to be signed.
     */
    private String elementId;

    /**
     * Offset of the closing tag of the element that is being signed.
     */
    private int contentStart;

    /**
     * Creates an instance of element signer that is able to perform signature operation.
     *
     * @param xml document to be signed (for embedded signature).
     * @param elementId value of the <code>ID</code> attribute of the element to be signed.
     */
    private ElementSigner(String xml, String elementId) {
        this.xml = xml;
        this.elementId = elementId;
    }

    /**
     * Finds the contents of the element to be signed. The resulting string includes the opening and the closing
     * tags.
     *
     * @return the document node.
     * @throws ObjectConversionException if the element with the given ID cannot be found.
     */
    private String findElementContents() throws ObjectConversionException {
        String expr = "<\\s*([a-zA-Z0-9:]+)\\s+[^>]*?((?i)id\\s*=\\s*\"" + Pattern.quote(String.valueOf(elementId)) + "\".*?)";
        Matcher m = Pattern.compile(expr, Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            throw new ObjectConversionException("Cannot find tag with ID=" + elementId);
        }
        String tag = m.group(1);
        int start = m.start();
        Matcher t = Pattern.compile("<(/?)" + Pattern.quote(tag) + "(\\s[^>]*?)?(/?)>", Pattern.DOTALL).matcher(xml);
        t.region(start, xml.length());
        int depth = 0;
        int end = -1;
        while (t.find()) {
            if (t.group(1).length() > 0) {
                if (--depth == 0) {
                    contentStart = t.start();
                    end = t.end();
                    break;
                }
            } else if (t.group(3).length() == 0) {
                depth++;
            }
        }
        if (end < 0) {
            throw new ObjectConversionException("Cannot find contents of the tag with ID=" + elementId);
        }
        return xml.substring(start, end);
    }

    /**
     * Builds a signature record.
     *
     * @param credentials signature credentials to be used for generation of the signature.
     * @return the signature record, as a string.
     * @throws ObjectConversionException if conversion of the contents to XML form failed.
     * @throws CredentialsException if certificate information cannot be accessed.
     */
    private String buildSignature(SignatureCredentials credentials) throws ObjectConversionException, CredentialsException {
        try {
            PrivateKey key = credentials.getPrivateKey();

            String contents = findElementContents();

            String normContents = XmlUtil.normalizeNewlines(contents);
            String c14normContents = normContents;
            String unescapedContents = XmlUtil.unescape(c14normContents);

            byte[] digest = Util.sha256Digest(unescapedContents.getBytes("UTF-8"));
            String digestValue = Util.base64encode(digest, false);

            String signedInfo =
                    "<SignedInfo>" +
                    "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"/>" +
                    "<SignatureMethod Algorithm=\"http://www.w3.org/2001/04/xmldsig-more#rsa-sha256\"/>" +
                    "<Reference URI=\"#" + elementId + "\">" +
                        "<Transforms><Transform Algorithm=\"http://www.w3.org/2000/09/xmldsig#enveloped-signature\"/></Transforms>" +
                        "<DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\"/>" +
                        "<DigestValue>" + digestValue + "</DigestValue>" +
                    "</Reference>" +
                    "</SignedInfo>";

            String toSign = XmlUtil.canonicalize(signedInfo, namespaces);
            byte[] b = toSign.getBytes("UTF-8");

            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(key);
            s.update(b);
            byte[] sv = s.sign();

            String signatureValue = Util.base64encode(sv, true);

            // build KeyInfo
            X509Certificate cert = credentials.getCertificate();

            String keyIssuer = "<X509Data>" +
                    "<X509SubjectName>" + XmlUtil.escape(cert.getSubjectX500Principal().getName()) + "</X509SubjectName>" +
                    "<X509IssuerSerial>" +
                    "<X509IssuerName>" + XmlUtil.escape(cert.getIssuerX500Principal().getName()) + "</X509IssuerName>" +
                    "<X509SerialNumber>" + cert.getSerialNumber() + "</X509SerialNumber>" +
                    "</X509IssuerSerial>" +
                    "</X509Data>";

            return "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\">" +
                    signedInfo +
                    "<SignatureValue>" + signatureValue + "</SignatureValue>" +
                    "<KeyInfo>" + keyIssuer + "</KeyInfo>" +
                    "</Signature>";

        } catch (ObjectConversionException e) {
            throw e;
        } catch (Exception e) {
            throw new CredentialsException(e);
        }
    }

    /**
     * Performs embedded signature of the given element located within the given XML document.
     * The means that the element will be signed first and the signature moved to the element contents afterwards.
     *
     * @param xml the document to be signed.
     * @param id value of the <code>ID</code> attribute of the XML node to be signed.
     * @param credentials credentials required to perform signature.
     * @return the document with the target element signed.
     * @throws CredentialsException if signature cannot be performed.
     * @throws ObjectConversionException if the target element cannot be located or extracted.
     */
    public static String sign(String xml, String id, SignatureCredentials credentials) throws CredentialsException, ObjectConversionException {
        ElementSigner signer = new ElementSigner(xml, id);
        return signer.signDocument(credentials);
    }

    /**
     * Signs the document with respect to the element ID specified for this instance.
     *
     * @param credentials credentials required to perform signature.
     * @return the document with the target element signed.
     * @throws CredentialsException if signature cannot be performed.
     * @throws ObjectConversionException if the target element cannot be located or extracted.
     */
    private String signDocument(SignatureCredentials credentials) throws ObjectConversionException, CredentialsException {
        String signature = buildSignature(credentials);
        return xml.substring(0, contentStart) + signature + xml.substring(contentStart);
    }
}
