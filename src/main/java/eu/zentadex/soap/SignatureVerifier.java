package eu.zentadex.soap;

import eu.zentadex.exceptions.CertificateValidationException;
import eu.zentadex.exceptions.SignatureException;
import com.zenletix.zentadex.si.client.CertificateValidator;
import com.zenletix.zentadex.si.client.PKIXCertificateValidator;
import com.zenletix.zentadex.si.client.Util;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides functionality for signature verification.
 */
public class SignatureVerifier {

    /**
     * Parser for X509 certificate nodes within the XML content.
     */
    private static final Pattern certificatePattern = Pattern.compile("<X509Certificate>(.*)</X509Certificate>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * Parser for digest value nodes within the XML content.
     */
    private static final Pattern digestValuePattern = Pattern.compile("<DigestValue>(.*)</DigestValue>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * Parser for signature nodes within the XML content.
     */
    private static final Pattern signaturePattern = Pattern.compile("(.*)(<Signature\\s+[^>]*>.*</Signature\\s*>)(.*)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * Extracts a certificate from the given XML content and builds a corresponding object.
     *
     * @param content the XML content.
     * @return the certificate.
     * @throws CertificateValidationException if there is no certificate or it is otherwise broken.
     */
    public static X509Certificate parseCertificate(String content) throws IllegalArgumentException, CertificateValidationException {
        Matcher matcher = certificatePattern.matcher(content);
        if (!matcher.find()) {
            throw new CertificateValidationException("Cannot find X509Certificate node");
        }
        try {
            byte[] encoded = Util.base64decode(matcher.group(1));
            ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            return (X509Certificate) factory.generateCertificate(bin);
        } catch (Exception e) {
            throw new CertificateValidationException("Cannot create certificate from given binary data: " + e.getMessage(), e);
        }
    }

    public static void verify(String content, CertificateValidator validator) throws CertificateValidationException, eu.zentadex.exceptions.SignatureException {
        try {
            String[] s = splitSignedInfo(content);

            String signatureBlock = s[0]; // signature block
            String data = s[1];           // data to be signed

            X509Certificate certificate = parseCertificate(signatureBlock);

            if (validator != null) {
                validator.validate(certificate);
            } else {
                new PKIXCertificateValidator().validate(certificate);
            }

            // The signature covers the canonical SignedInfo, as in XmlSignatureVerifier.verify.
            Collection<String> namespaces = new TreeSet<String>(XmlUtil.getAttributes(data));
            namespaces.add("xmlns=\"http://www.w3.org/2000/09/xmldsig#\"");
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(certificate);
            signature.update(XmlUtil.canonicalize(XmlSignatureVerifier.extractSignedInfo(signatureBlock), namespaces).getBytes("UTF-8"));
            if (!signature.verify(XmlSignatureVerifier.extractSignatureValue(signatureBlock))) {
                throw new eu.zentadex.exceptions.SignatureException("Invalid signature");
            }

            byte[] digest = Util.sha256Digest(data.getBytes("UTF-8"));

            byte[] digestValue = extractDigestValue(signatureBlock);
            if (!Arrays.equals(digest, digestValue)) {
                throw new eu.zentadex.exceptions.SignatureException("Invalid digest value");
            }
        } catch (CertificateValidationException e) {
            throw e;
        } catch (eu.zentadex.exceptions.SignatureException e) {
            throw e;
        } catch (Exception e) {
            throw new eu.zentadex.exceptions.SignatureException(e.getMessage(), e);
        }
    }

    /**
     * Extracts the digest value record from the given XML and deserializes it.
     *
     * @param content the XML that containts the digest value.
     * @return the digest value extracted.
     * @throws SignatureException if there is no digest value or it cannot be deserialized in a BASE64 form.
     */
    public static byte[] extractDigestValue(String content) throws SignatureException {
        Matcher matcher = digestValuePattern.matcher(content);
        if (!matcher.find()) {
            throw new SignatureException("Cannot find DigestValue node");
        }
        return Util.base64decode(matcher.group(1));
    }

    /**
     * Splits the given XML document into the <code>Signature</code> block and the remaining content.
     *
     * @param content the document.
     * @return the Signature block and the content surrounding it.
     * @throws SignatureException if the node extraction failed.
     */
    public static String[] splitSignedInfo(String content) throws SignatureException {
        Matcher matcher = signaturePattern.matcher(content);
        if (!matcher.find()) {
            throw new SignatureException(MessageFormat.format("Cannot find Signature block: [{0}]", content));
        }
        return new String[] {matcher.group(2), matcher.group(1) + matcher.group(3)};
    }
}
