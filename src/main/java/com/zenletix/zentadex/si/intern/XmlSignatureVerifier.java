package com.zenletix.zentadex.si.intern;

import com.zenletix.zentadex.si.client.CertificateValidator;
import com.zenletix.zentadex.si.client.PKIXCertificateValidator;
import com.zenletix.zentadex.si.client.Util;
import com.zenletix.zentadex.si.exceptions.CertificateValidationException;
import com.zenletix.zentadex.si.exceptions.SignatureException;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Various static methods for XML signature verification.
 */
public final class XmlSignatureVerifier {

    private static final Pattern signatureValuePattern = Pattern.compile(
            "<SignatureValue>(.*)</SignatureValue>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    private static final Pattern certificatePattern = Pattern.compile(
            "<X509Certificate>(.*)</X509Certificate>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    private static final Pattern signedInfoPattern = Pattern.compile(
            "(<SignedInfo>.*</SignedInfo>)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    private static final Pattern referenceUriPattern = Pattern.compile(
            "<Reference URI=\"#([^\"]+)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    private static final Pattern digestValuePattern = Pattern.compile(
            "<DigestValue>(.*)</DigestValue>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    private static final Pattern signatureBlockPattern = Pattern.compile(
            "(.*)(<Signature\\s+[^>]*>.*</Signature\\s*>)(.*)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    // Locates the element with the given ID attribute and returns it whole.
    private static String findReferencedContent(String xml, String referenceId) throws SignatureException {
        Pattern pattern = Pattern.compile("<([a-zA-Z0-9:]+)\\s+[^>]*?((?i)id\\s*=\\s*\"" + Pattern.quote(referenceId) + "\".*?)",
                                          Pattern.DOTALL);
        Matcher tagNameMatcher = pattern.matcher(xml);
        if (!tagNameMatcher.find()) {
            throw new SignatureException("Cannot find tag with ID=" + referenceId);
        }

        String tagName = tagNameMatcher.group(1);

        pattern = Pattern.compile("<" + tagName + "\\s+.*?</" + tagName + "\\s*>", Pattern.DOTALL);
        Matcher tagContentMatcher = pattern.matcher(xml);
        if (!tagContentMatcher.find(tagNameMatcher.start())) {
            throw new SignatureException("Cannot find contents of the tag with ID=" + referenceId);
        }

        return tagContentMatcher.group();
    }

    /**
     * <p>Verifies the digital signature of the given XML document.
     *
     * @param xml the XML document with signature (formatted with CRLF line ends)
     * @param validator interface for validating whether the certificate should be trusted or not
     */
    public static void verifySignature(String xml, CertificateValidator validator)
            throws CertificateValidationException, SignatureException {

        try {
            // Split signed XML into signature block and signed content block.
            String[] splitted = splitSignatureBlock(xml);
            String signatureBlock = splitted[0];
            String contentBlock = splitted[1];

            // Parse inclusive namespaces.
            // Note that we need to remember the original namespaces, otherwise our
            // digest check later on won't pass.
            Collection<String> inclusiveNamespaces = XmlUtils.parseInclusiveNamespaces(contentBlock);

            // Add required inclusive namespaces,
            // as they are not included in the signed content...
            Collection<String> namespaces = new TreeSet<String>(inclusiveNamespaces);
            namespaces.add("xmlns=\"http://www.w3.org/2000/09/xmldsig#\"");

            // Scan for SignedInfo node and canonicalize it.
            String signedInfo = findSignedInfo(signatureBlock);
            String canonical = XmlUtils.canonicalize(signedInfo, namespaces);

            // Parse signature certificate as X509Certificate instance.
            X509Certificate certificate = parseCertificate(signatureBlock);

            // Validate signature certificate; without a validator it must chain to the default trust store.
            if (validator != null) {
                validator.validate(certificate);
            } else {
                certificate.checkValidity();
                new PKIXCertificateValidator().validate(certificate);
            }

            // Prepare the public key.
            Signature signatureAlgorithm = Signature.getInstance("SHA256withRSA");
            signatureAlgorithm.initVerify(certificate);
            byte[] encoded = canonical.getBytes("UTF-8");
            signatureAlgorithm.update(encoded);

            // Finally verify the signature.
            byte[] sigBytes = findSignatureValue(signatureBlock);
            if (!signatureAlgorithm.verify(sigBytes)) {
                throw new SignatureException("Invalid signature");
            }

            // Verify digest value...

            // The referenced ID (without leading #).
            String referenceId = findReferenceId(signatureBlock);

            // Locate the referenced block in the signed content.
            Pattern pattern = Pattern.compile("<([a-zA-Z0-9:]+)\\s+[^>]*?((?i)id\\s*=\\s*\"" + Pattern.quote(referenceId) + "\".*?)",
                                              Pattern.DOTALL);
            Matcher tagNameMatcher = pattern.matcher(contentBlock);
            if (!tagNameMatcher.find()) {
                throw new SignatureException("Cannot find tag with ID=" + referenceId);
            }

            String tagName = tagNameMatcher.group(1);

            pattern = Pattern.compile("<" + tagName + "\\s+.*?</" + tagName + "\\s*>",
                                      Pattern.DOTALL);
            Matcher tagContentMatcher = pattern.matcher(contentBlock);
            if (!tagContentMatcher.find(tagNameMatcher.start())) {
                throw new SignatureException("Cannot find contents of the tag with ID=" + referenceId);
            }

            // Canonicalize referenced content.
            String digestContent = tagContentMatcher.group();
            String canonicalDigestContent = XmlUtils.canonicalize(digestContent, inclusiveNamespaces);

            // Verify the reference digest value.
            byte[] ourDigest = Util.sha256Digest(canonicalDigestContent.getBytes("UTF-8"));
            byte[] theirDigest = findDigestValue(signatureBlock);

            if (!Arrays.equals(theirDigest, ourDigest)) {
                throw new SignatureException(MessageFormat.format(
                        "Invalid digest value for reference \"{0}\"", referenceId));
            }
        }
        catch (CertificateException ex) {
            throw new CertificateValidationException(ex);
        }
        catch (CertificateValidationException ex) {
            throw ex;
        }
        catch (SignatureException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new SignatureException(ex.getMessage(), ex);
        }
    }

    /**
     * <p>Strips the Signature block from the given XML document.
     *
     * @param xml the XML document string to process
     * @return same as xml if no signature is present, otherwise xml without signature
     */
    public static String stripSignature(String xml) {
        Matcher matcher = signatureBlockPattern.matcher(xml);
        return matcher.find() ? matcher.group(1) + matcher.group(3) : xml;
    }

    private static String findSignedInfo(String signatureBlock)
            throws SignatureException {

        Matcher matcher = signedInfoPattern.matcher(signatureBlock);
        if (matcher.find()) {
            return matcher.group(1);
        }

        throw new SignatureException("Cannot find SignedInfo node");
    }

    private static String findReferenceId(String signatureBlock)
            throws SignatureException {

        // Get the reference URI. Note that only one reference is assumed.
        Matcher matcher = referenceUriPattern.matcher(signatureBlock);
        if (matcher.find()) {
            return matcher.group(1);
        }

        throw new SignatureException("Cannot find Reference ID");
    }

    private static byte[] findSignatureValue(String signatureBlock)
            throws SignatureException {

        // Get the signature value.
        Matcher matcher = signatureValuePattern.matcher(signatureBlock);
        if (matcher.find()) {
            String value = matcher.group(1);
            return Util.base64decode(value);
        }

        throw new SignatureException("Cannot find SignatureValue node");
    }

    private static byte[] findDigestValue(String signatureBlock)
            throws SignatureException {

        // Get the digest value.
        Matcher matcher = digestValuePattern.matcher(signatureBlock);
        if (matcher.find()) {
            return Util.base64decode(matcher.group(1));
        }

        throw new SignatureException("Cannot find DigestValue node");
    }

    private static String[] splitSignatureBlock(String xml) throws SignatureException {
        Matcher matcher = signatureBlockPattern.matcher(xml);
        if (matcher.find()) {
            String[] result = new String[2];
            result[0] = matcher.group(2);
            result[1] = matcher.group(1) + matcher.group(3);
            return result;
        } else {
            throw new SignatureException(MessageFormat.format("Cannot find Signature block: [{0}]", xml));
        }
    }

    private static boolean hasSignature(String text) {
        return text != stripSignature(text);
    }

    /**
     * Parses the signature certificate from the given XML document.
     *
     * @param xml the XML document with signature block
     * @return the certificate
     */
    public static X509Certificate parseCertificate(String xml) throws IllegalArgumentException,
            CertificateValidationException {

        // Find the certificate base64 string.
        Matcher mat = certificatePattern.matcher(xml);
        if (!mat.find()) {
            throw new CertificateValidationException("Cannot find X509Certificate node");
        }

        try {
            // Create X509Certificate instance from the binary data.
            byte[] certBytes = Util.base64decode(mat.group(1));
            ByteArrayInputStream stream = new ByteArrayInputStream(certBytes);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            return (X509Certificate)factory.generateCertificate(stream);
        }
        catch (Exception ex) {
            throw new CertificateValidationException("Cannot create certificate from given binary data: "
                                                     + ex.getMessage(), ex);
        }
    }
}
