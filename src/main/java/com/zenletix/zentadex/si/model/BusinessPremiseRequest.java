/*
 * Builds the root BusinessPremiseRequest element: a header, one business premise, and namespace
 * and Id attributes, in the order the Order annotation sets. As a SignedRequest it exposes a fixed
 * action path, an Id and a SOAP string slot. That slot is filled through setSoapString and is
 * never mapped to XML.
 */
package com.zenletix.zentadex.si.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Root(name = "BusinessPremiseRequest")
@Order(attributes = { "xmlns", "xmlns:soapenv", "Id" }, elements = { "Header", "BusinessPremise" })
public class BusinessPremiseRequest implements SignedRequest {

	@Attribute(name = "xmlns", required = false)
	private static final String NAMESPACE = "http://www.fu.gov.si/";

	@Attribute(name = "xmlns:soapenv", required = false)
	private static final String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

	@Attribute(name = "Id", required = false)
	private String id;

	@Element(name = "Header", required = true)
	private Header header;

	@Element(name = "BusinessPremise", required = true)
	private BusinessPremise businessPremise;

	// Transient keeps this string out of the XML mapping; it holds only what setSoapString stores.
	@Transient
	private String soapString;
	
	// Creates a fresh Header (a random message ID and the current time) and leaves the premise
	// null until it is set, for example by BusinessPremise's constructor.
	public BusinessPremiseRequest() {
		this(new Header(), null);
	}

	public BusinessPremiseRequest(BusinessPremise businessPremise) {
		this(new Header(), businessPremise);
	}

	public BusinessPremiseRequest(Header header, BusinessPremise businessPremise) {
		super();
		// Every constructor path sets the Id to "data".
		this.id = "data";
		this.header = header;
		this.businessPremise = businessPremise;
	}

	@Override
	public String getAction() {
		// Returns the same action path for every instance, whatever the premise holds.
		return "/invoices/register";
	}

	public BusinessPremise getBusinessPremise() {
		return businessPremise;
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

	public void setBusinessPremise(BusinessPremise businessPremise) {
		this.businessPremise = businessPremise;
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
