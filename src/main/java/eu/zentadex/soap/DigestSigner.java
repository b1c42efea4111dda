package eu.zentadex.soap;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.ObjectConversionException;
import com.zenletix.zentadex.si.client.SignatureCredentials;
import com.zenletix.zentadex.si.client.Util;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Computes a signature value over the given content.
 */
public final class DigestSigner {

    /**
     * Document to be signed.
     */
    private String content;

    /**
     * Creates an instance of the signer that is able to perform signature operation.
     *
     * @param content content to be signed.
     * @param elementId value of the <code>ID</code> attribute of the element to be signed (not used).
     */
    private DigestSigner(String content, String elementId) {
        this.content = content;
    }

    /**
     * Returns the content to be signed for this instance.
     *
     * @return the content.
     */
    private String getContent() throws ObjectConversionException {
        return content;
    }

    /**
     * Computes the signature (<code>SignatureValue</code> field) of the content.
     *
     * @param credentials credentials required to perform signature.
     * @return the signature value.
     * @throws CredentialsException if signature cannot be performed.
     * @throws ObjectConversionException if the content cannot be obtained.
     */
    private String computeSignatureValue(SignatureCredentials credentials) throws ObjectConversionException, CredentialsException {
        try {
            PrivateKey key = credentials.getPrivateKey();
            byte[] signedInfo = ("<SignedInfo>" + Util.base64encode(Util.sha256Digest(getContent().getBytes(StandardCharsets.UTF_8)), false) + "</SignedInfo>").getBytes(StandardCharsets.UTF_8);

            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(key);
            s.update(signedInfo);
            byte[] sv = s.sign();

            String signatureValue = Util.base64encode(sv, true);

            return signatureValue;
        } catch (ObjectConversionException e) {
            throw e;
        } catch (Exception e) {
            throw new CredentialsException(e);
        }
    }

    /**
     * Computes the signature value of the given content.
     *
     * @param content the content to be signed.
     * @param id value of the <code>ID</code> attribute of the XML node to be signed (not used).
     * @param credentials credentials required to perform signature.
     * @return the signature value, BASE64-encoded.
     * @throws CredentialsException if signature cannot be performed.
     * @throws ObjectConversionException if the content cannot be obtained.
     */
    public static String sign(String content, String id, SignatureCredentials credentials) throws CredentialsException, ObjectConversionException {
        DigestSigner signer = new DigestSigner(content, id);
        return signer.signContent(credentials);
    }

    /**
     * Signs the content of this instance.
     *
     * @param credentials credentials required to perform signature.
     * @return the signature value, BASE64-encoded.
     * @throws CredentialsException if signature cannot be performed.
     * @throws ObjectConversionException if the content cannot be obtained.
     */
    private String signContent(SignatureCredentials credentials) throws ObjectConversionException, CredentialsException {
        return computeSignatureValue(credentials);
    }
}
