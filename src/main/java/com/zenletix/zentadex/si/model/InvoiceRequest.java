package com.zenletix.zentadex.si.model;

import com.zenletix.zentadex.si.client.PIDGenerator;
import com.zenletix.zentadex.si.exceptions.CredentialsException;

import java.security.PrivateKey;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Root(name = "InvoiceRequest")
@Order(attributes = {"xmlns", "xmlns:soapenv", "Id"}, elements = {"Header", "Invoice", "SalesBookInvoice"})
public class InvoiceRequest implements SignedRequest {

	// Starts as "data" and is written as the root Id attribute unless setId changes it.
	@Attribute(name = "Id", required = false)
	private String id = "data";
	@Element(name = "Header", required = true)
	private Header header;
	// The element name written, Invoice or SalesBookInvoice, follows the runtime class of the
	// field. On reading, whichever element is present decides the class. Only one is held at a
	// time.
	@ElementUnion({
			@Element(name = "Invoice", required = true, type = Invoice.class),
			@Element(name = "SalesBookInvoice", required = true, type = SalesBookInvoice.class)
	})
	private InvoiceInterface invoiceInterface;
	/* Namespace attributes of the SOAP request */

	@Attribute(name = "xmlns", required = false)
	private static final String namespace = "http://www.fu.gov.si/";

	@Attribute(name = "xmlns:soapenv", required = false)
	private static final String soapEnvelopeNamespace = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Holds the SOAP string of this request; not serialized.
	 */
	@Transient
	private String soapString;

	public InvoiceRequest() {
		// Starts with a new Header and no invoice, so isInvoice() and isSalesBookInvoice() both
		// return false until one is set.
		this(new Header(), null);
	}

	public InvoiceRequest(Header header, InvoiceInterface invoiceInterface) {
		this.header = header;
		this.invoiceInterface = invoiceInterface;
	}

	public InvoiceRequest(InvoiceInterface invoiceInterface) {
		this(new Header(), invoiceInterface);
	}

	@Override
	public String getAction() {
		return "/invoices";
	}

	/**
	 * @return the header
	 */
	@Override
	public Header getHeader() {
		return header;
	}

	/**
	 * @return the id
	 */
	@Override
	public String getId() {
		return id;
	}

	public Invoice getInvoice() {
		// Returns null when the request holds a SalesBookInvoice or nothing.
		return invoiceInterface != null && invoiceInterface instanceof Invoice ?
				(Invoice) invoiceInterface :
				null;
	}

	public InvoiceInterface getInvoiceInterface() {
		return invoiceInterface;
	}

	public SalesBookInvoice getSalesBookInvoice() {
		return invoiceInterface != null && invoiceInterface instanceof SalesBookInvoice ?
				(SalesBookInvoice) invoiceInterface :
				null;
	}

	@Override
	public String getSoapString() {
		return soapString;
	}

	public boolean isInvoice() {
		return invoiceInterface != null && invoiceInterface instanceof Invoice;
	}

	public boolean isProtectedIDMissing() {
		// Always false for a SalesBookInvoice or an empty request. True only when an Invoice is
		// held whose ProtectedID is still null.
		return isInvoice() && getInvoice().getProtectedID() == null;
	}

	public boolean isSalesBookInvoice() {
		return invoiceInterface != null && invoiceInterface instanceof SalesBookInvoice;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(Header header) {
		this.header = header;
	}

	/**
	 * @param id the id to set
	 */
	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Puts this Invoice in the containing Invoice field.
	 * <p>
	 * If the SalesBookInvoice is set, it will be replaced.
	 * <p>
	 * Following this method, calls to getInvoice will not be null.
	 *
	 * @param invoice the Invoice to contain (not null!)
	 */
	public void setInvoice(Invoice invoice) {
		this.invoiceInterface = invoice;
	}

	public void setInvoiceInterface(InvoiceInterface invoiceInterface) {
		this.invoiceInterface = invoiceInterface;
	}

	/**
	 * Only an Invoice can have a ProtectedID;
	 * <p>
	 * If the contained InvoiceInterface is a SalesBookInvoice, an exception will be thrown.
	 *
	 * @param key private key used to calculate the ProtectedID
	 * @return the calculated ProtectedID
	 * @throws com.zenletix.zentadex.si.exceptions.CredentialsException  on certificate issues
	 * @throws IllegalArgumentException if the contained invoice is a SalesBookInvoice
	 */
	public String setProtectedID(PrivateKey key) throws CredentialsException, IllegalArgumentException {
		// The check must come before getInvoice(), which returns null for a sales book invoice. An
		// Invoice must already be set; with none, the next line dereferences null.
		if (isSalesBookInvoice()) {
			throw new IllegalArgumentException("SalesBookInvoice can not have a ProtectedID");
		}
		// The whole request is handed to PIDGenerator.calculate. The result is stored on the
		// contained Invoice and also returned.
		this.getInvoice().setProtectedID(PIDGenerator.calculate(this, key));
		return this.getInvoice().getProtectedID();
	}

	/**
	 * Puts this SalesBookInvoice in the containing Invoice field.
	 * <p>
	 * If the Invoice is set, it will be replaced.
	 * <p>
	 * Following this method, calls to getSalesBookInvoice will not be null.
	 *
	 * @param salesBookInvoice the SalesBookInvoice to contain (not null!)
	 */
	public void setSalesBookInvoice(SalesBookInvoice salesBookInvoice) {
		this.invoiceInterface = salesBookInvoice;
	}

	/**
	 * @param soapString the soapString to set
	 */
	@Override
	public void setSoapString(String soapString) {
		this.soapString = soapString;
	}
}
