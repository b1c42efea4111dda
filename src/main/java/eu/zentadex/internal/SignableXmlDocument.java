/*
 * Lets internal code parse an XML string once and then either sign it with credentials or check
 * its XML signature. Both operations are passed through to an XmlDocument built in the
 * constructor.
 */
package eu.zentadex.internal;

import eu.zentadex.exceptions.CertificateValidationException;
import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.ObjectConversionException;
import eu.zentadex.exceptions.SignatureException;
import eu.zentadex.soap.xml.XmlDocument;
import eu.zentadex.utils.CertificateValidator;
import eu.zentadex.utils.SignatureCredentials;

/**
 * 
 * WARNING:
 * 
 * This class is for internal use only.
 * It exposes only digital signing and verifying by XML signature.
 */
public class SignableXmlDocument {
	
	/**
	 * Package-visible; holds the parsed document that sign and validate both act on.
	 */
	XmlDocument delegate;
	
	/**
	 * Parsing happens here, so malformed XML fails at construction with ObjectConversionException.
	 */
	public SignableXmlDocument(String xmlString) throws ObjectConversionException {
		delegate = new XmlDocument(xmlString);
	}
	
	public String sign(SignatureCredentials credentials) throws SignatureException, CredentialsException {
		return delegate.sign(credentials);
	}
	
	public void validate(CertificateValidator validator) throws SignatureException, CertificateValidationException {
		delegate.validate(validator);
	}

}
