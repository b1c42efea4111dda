/*
 * Maps a BusinessPremiseResponse element: a header, an optional Error element and an Id attribute.
 * The certificate and SOAP string are transient. They are not read from the XML and are filled
 * only through setCerticate and setSoapString. With no constructor declared, the library relies on
 * the implicit no-argument one.
 */
package com.zenletix.zentadex.si.model;

import java.security.cert.X509Certificate;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Root(name = "BusinessPremiseResponse")
@Order(elements = { "Header", "Error" })
public class BusinessPremiseResponse implements SignedResponse {

	@Element(name = "Header", required = true)
	private Header header;

	// Optional, so getError returns null when the element was absent.
	@Element(name = "Error", required = false)
	private Error error;

	@Attribute(name = "Id", required = false)
	private String id;
	
	@Transient
	private X509Certificate certificate;
	
	@Transient
	private String soapString;

	@Override
	public X509Certificate getCertificate() {
		return certificate;
	}

	@Override
	public Error getError() {
		return error;
	}

	@Override
	public Header getHeader() {
		return header;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getSoapString() {
		return soapString;
	}

	@Override
	public void setCerticate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	public void setError(Error error) {
		this.error = error;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setSoapString(String soapString) {
		this.soapString = soapString;
	}

}
