/*
 * Builds an invoice's Protected ID by concatenating the issuer tax number, date-time, invoice
 * number, premise ID, device ID and formatted total with no separators. It then signs that UTF-8
 * text with SHA256withRSA, passes the signature through Util.md5Digest, and returns the result as
 * hex.
 */
package eu.zentadex.si.client;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.si.model.Identifier;
import eu.zentadex.si.utils.DateUtil;
import eu.zentadex.utils.Util;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.Date;

public class ProtectedIdCalculator {
    /**
     * Returns the first 128 characters of a constant string literal.
     */
    public static String getFixedValue() {
        return "r5HgQkhI4rdW7C1MU9dpidDbq3wy3XRYIRd92KDUR4RfvSgMRkmLihy5jYnvseHYJ2ElwZe8arkcibQG7FHgKbHGmJ7KigV/SDwO2aIyNKCgQEKzMuZGpDjKtfjKaow8".substring(
                0,
                128);
    }

    public static String calculateProtectedId(PrivateKey privateKey, String issuerTaxNumber,
                                                     Date dateTime, Identifier identifier,
                                                     double totalSum)
            throws CredentialsException {
        StringBuilder sb = new StringBuilder();
        // Every 'T' in the formatted date-time is replaced by a space before the value is
        // appended.
        String dt = DateUtil.formatDateTime(dateTime).replace('T', ' ');
        sb.append(issuerTaxNumber);
        sb.append(dt);
        sb.append(identifier.getInvoiceNumber());
        sb.append(identifier.getBusinessPremiseID());
        sb.append(identifier.getElectronicDeviceID());
        sb.append(Util.formatAmount(Double.valueOf(totalSum)));
        // Only the signing and digest steps are inside this try, so failures while building the
        // text, such as a null identifier, escape without being wrapped.
        try {
            Signature sha256RSA = Signature.getInstance("SHA256withRSA");
            sha256RSA.initSign(privateKey);
            sha256RSA.update(sb.toString().getBytes("UTF-8"));
            byte[] protectedId = Util.md5Digest(sha256RSA.sign());
            return Util.asHex(protectedId, false);
        } catch (Exception ex) {
            throw new CredentialsException("Cannot calculate PID: " + ex.getMessage(), ex);
        }
    }
}
