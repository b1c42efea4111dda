/*
 * Static pass-throughs to XmlSignatureVerifier for three steps on signed XML: reading the embedded
 * certificate, stripping the signature, and verifying the signature against a certificate
 * validator.
 */
package eu.zentadex.internal;

import eu.zentadex.exceptions.CertificateValidationException;
import eu.zentadex.exceptions.SignatureException;
import eu.zentadex.soap.XmlSignatureVerifier;
import com.zenletix.zentadex.si.client.CertificateValidator;

import java.security.cert.X509Certificate;

/**
 * 
 * WARNING:
 * 
 * This class is for internal use only.
 *
 */
public class XmlSignatureValidator {

    /**
     * Returns the X509 certificate carried inside the signed XML text.
     */
    public static X509Certificate findCertificate(String responseXml)
            throws IllegalArgumentException, CertificateValidationException {
        return XmlSignatureVerifier.parseCertificate(responseXml);
    }

    public static String removeSignature(String signedXml) {
        return XmlSignatureVerifier.removeSignature(signedXml);
    }

    /**
     * Returns normally only when verification succeeds; otherwise it throws a certificate or
     * signature exception.
     */
    public static void validate(String requestXml, CertificateValidator certificateValidator)
            throws CertificateValidationException, SignatureException {
        XmlSignatureVerifier.verify(requestXml, certificateValidator);
    }

}
