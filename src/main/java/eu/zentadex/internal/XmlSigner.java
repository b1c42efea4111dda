/*
 * Static entry point that signs a SOAP request string through ElementSigner, passing the request
 * id along with the signature credentials.
 */
package eu.zentadex.internal;

import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.ObjectConversionException;
import eu.zentadex.soap.ElementSigner;
import com.zenletix.zentadex.si.client.SignatureCredentials;

/**
 * 
 * WARNING:
 * 
 * This class is for internal use only.
 *
 */
public class XmlSigner {

    /**
     * Returns the signed XML text; failures surface as CredentialsException or
     * ObjectConversionException.
     */
    public static String sign(final String requestXml, final String requestId,
            final SignatureCredentials signatureCredentials) throws CredentialsException,
            ObjectConversionException {
        return ElementSigner.sign(requestXml, requestId, signatureCredentials);
    }
}
