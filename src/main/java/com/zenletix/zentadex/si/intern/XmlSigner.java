package com.zenletix.zentadex.si.intern;

import com.zenletix.zentadex.si.client.SignatureCredentials;
import com.zenletix.zentadex.si.client.Util;
import com.zenletix.zentadex.si.exceptions.CredentialsException;
import com.zenletix.zentadex.si.exceptions.ObjectConversionException;

import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XmlSigner {

    private static final Collection<String> namespaceAttributes = new TreeSet<String>();

    static {
        namespaceAttributes.add("xmlns=\"http://www.w3.org/2000/09/xmldsig#\"");
        namespaceAttributes.add("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"");
    }

    private int signatureOffset;

    private String xmlDocument;
    private String elementId;

    private XmlSigner(String xmlDocument, String elementId) {
        this.xmlDocument = xmlDocument;
        this.elementId = elementId;
    }

    private String locateElement() throws ObjectConversionException {
        Pattern pattern = Pattern.compile("<\\s*([a-zA-Z0-9:]+)\\s+[^>]*?((?i)id\\s*=\\s*\"" + elementId + "\".*?)",
                                          Pattern.DOTALL);
        Matcher tagNameMatcher = pattern.matcher(xmlDocument);

        if (!tagNameMatcher.find()) {
            throw new ObjectConversionException("Cannot find tag with ID=" + elementId);
        }

        // Tag name with namespace, for example soapenv:Header or Body.
        String tagName = tagNameMatcher.group(1);

        pattern = Pattern.compile("<" + tagName + "\\s+.*?(</" + tagName + "\\s*>)",
                                  Pattern.DOTALL);
        Matcher tagContentMatcher = pattern.matcher(xmlDocument);

        if (!tagContentMatcher.find(tagNameMatcher.start())) {
            throw new ObjectConversionException("Cannot find contents of the tag with ID=" + elementId);
        }

        // Remember where to place the signature.
        signatureOffset = tagContentMatcher.start(1);

        // Return the located element.
        return tagContentMatcher.group();
    }

    private String buildSignature(SignatureCredentials credentials) throws ObjectConversionException, CredentialsException {
        try {
            PrivateKey privateKey = credentials.getPrivateKey();

            Pattern pattern = Pattern.compile("<\\s*([a-zA-Z0-9:]+)\\s+[^>]*?((?i)id\\s*=\\s*\"" + elementId + "\".*?)",
                                              Pattern.DOTALL);
            Matcher tagNameMatcher = pattern.matcher(xmlDocument);

            if (!tagNameMatcher.find()) {
                throw new ObjectConversionException("Cannot find tag with ID=" + elementId);
            }

            // Tag name with namespace, for example soapenv:Header or Body.
            String tagName = tagNameMatcher.group(1);

            pattern = Pattern.compile("<" + tagName + "\\s+.*?(</" + tagName + "\\s*>)",
                                      Pattern.DOTALL);
            Matcher tagContentMatcher = pattern.matcher(xmlDocument);

            if (!tagContentMatcher.find(tagNameMatcher.start())) {
                throw new ObjectConversionException("Cannot find contents of the tag with ID=" + elementId);
            }

            // Remember where to place the signature.
            signatureOffset = tagContentMatcher.start(1);

            // Get body content of the provided xml document.
            String body = tagContentMatcher.group();

            // Canonicalize the body content by replacing the line-end character and unescaping xml entities.
            String bodyContent = XmlUtils.unescapeEntities(XmlUtils.normalizeLineEnds(body));

            // Convert the canonicalized body content into binary data.
            byte[] dataBytes = bodyContent.getBytes("UTF-8");

            // Calculate the SHA-256 digest value of the body content.
            byte[] digestBytes = Util.sha256Digest(dataBytes);
            String digestValue = Util.base64encode(digestBytes, false);

            // Build the signed info.
            String SIGNED_INFO_TEMPLATE = "<SignedInfo>" +
                "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"/>" +
                "<SignatureMethod Algorithm=\"http://www.w3.org/2001/04/xmldsig-more#rsa-sha256\"/>" +
                "<Reference URI=\"#" + elementId + "\">" +
                "<Transforms>" +
                "<Transform Algorithm=\"http://www.w3.org/2000/09/xmldsig#enveloped-signature\"/>" +
                "</Transforms>" +
                "<DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\"/>" +
                "<DigestValue>" + digestValue + "</DigestValue>" +
                "</Reference>" +
                "</SignedInfo>";

            // Canonicalize the signed info.
            String signedInfo = XmlUtils.canonicalize(SIGNED_INFO_TEMPLATE, namespaceAttributes);

            // Convert the canonicalized signed info into binary data.
            byte[] signedData = signedInfo.getBytes("UTF-8");

            // Prepare the SHA256withRSA signature.
            Signature signatureAlgorithm = Signature.getInstance("SHA256withRSA");
            signatureAlgorithm.initSign(privateKey);
            signatureAlgorithm.update(signedData);

            // Calculate the signature value for the canonicalized signed information.
            byte[] signatureBytes = signatureAlgorithm.sign();

            String signatureValue = Util.base64encode(signatureBytes, true);

            X509Certificate certificate = credentials.getCertificate();

            String x500SubjectName = XmlUtils.escapeText(certificate.getSubjectX500Principal().getName());
            String x500IssuerName = XmlUtils.escapeText(certificate.getIssuerX500Principal().getName());

            // Build the certificate issuer and subject info XML.
            String KEY_INFO_TEMPLATE = "<X509Data>" +
                "<X509SubjectName>" + x500SubjectName + "</X509SubjectName>" +
                "<X509IssuerSerial>" +
                "<X509IssuerName>" + x500IssuerName + "</X509IssuerName>" +
                "<X509SerialNumber>" + certificate.getSerialNumber() + "</X509SerialNumber>" +
                "</X509IssuerSerial>" +
                "</X509Data>";

            // Build the final signature XML.
            return "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\">" +
                    SIGNED_INFO_TEMPLATE +
                    "<SignatureValue>" + signatureValue + "</SignatureValue>" +
                    "<KeyInfo>" + KEY_INFO_TEMPLATE + "</KeyInfo>" +
                    "</Signature>";

        } catch (ObjectConversionException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new CredentialsException(ex);
        }
    }

    /**
     * <p>Attaches a digital signature to the given XML element.
     *
     * @param xmlDocument the XML document as a string
     * @param elementId the ID attribute of the element to sign
     * @param credentials the signature credentials
     * @return the same XML string but <code>&lt;Signature&gt;</code> element is added as the last child node
     */
    public static String sign(String xmlDocument, String elementId, SignatureCredentials credentials)
            throws CredentialsException, ObjectConversionException {
        XmlSigner signer = new XmlSigner(xmlDocument, elementId);
        String signature = signer.buildSignature(credentials);
        return signer.xmlDocument.substring(0, signer.signatureOffset) + signature + signer.xmlDocument.substring(signer.signatureOffset);
    }

    private String signDocument(SignatureCredentials credentials) throws ObjectConversionException, CredentialsException {
        String signature = buildSignature(credentials);
        return xmlDocument.substring(0, signatureOffset) + signature + xmlDocument.substring(signatureOffset);
    }
}
