/*
 * Adds an error, a header and a settable X509 certificate to identifier and SOAP-string access.
 */
package com.zenletix.zentadex.si.model;

import java.security.cert.X509Certificate;

/**
 * Signed response.
 */
public interface SignedResponse extends Signable, XmlSerializable
{
	X509Certificate getCertificate();
	Error getError();
	Header getHeader();
	void setCerticate(X509Certificate certificate);
}
