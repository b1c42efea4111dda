/*
 * Identifies an invoice by business premise ID, electronic device ID and invoice number. It either
 * parses a single string with PATTERN or takes the three parts separately. When an Invoice is
 * passed, it receives this instance through setInvoiceIdentifier. The number is kept as a
 * BigInteger, and getInvoiceNumber checks that it fits a long before converting.
 */
package com.zenletix.zentadex.si.model;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = { "BusinessPremiseID", "ElectronicDeviceID", "InvoiceNumber" })
@Root
public class Identifier {

	// Two alphanumeric parts of 1 to 20 characters and a number of 1 to 20 digits with no leading
	// zero, each separated by "-" or "/". For example, "P1/K2-15" gives P1, K2 and 15, while
	// "P1-K2-015" fails.
	private static Pattern PATTERN = Pattern.compile( // ${businessPremiseId}-${electronicDeviceId}-${invoiceNumber}
			"([0-9a-zA-Z]{1,20})" + "[-/]" + "([0-9a-zA-Z]{1,20})"
			+ "[-/]" + "([1-9][0-9]{0,19})" // The invoice number string can not start with '0'.
	);

	@Element(name = "BusinessPremiseID", required = true)
	private String businessPremiseID;

	@Element(name = "ElectronicDeviceID", required = true)
	private String electronicDeviceID;

	@Element(name = "InvoiceNumber", required = true)
	private BigInteger invoiceNumber;

	public Identifier() {
		super();
	}
	
	public Identifier(Invoice invoice, String invoiceIdentifierString) throws IllegalArgumentException {
		super();
		if (invoice != null) {
			invoice.setInvoiceIdentifier(this);
		}
		// matches() requires the whole string to fit the pattern. A null string throws
		// NullPointerException.
		Matcher matcher = PATTERN.matcher(invoiceIdentifierString);
		if (matcher.matches()) {
			this.businessPremiseID = matcher.group(1);
			this.electronicDeviceID = matcher.group(2);
			// Up to 20 digits may exceed the long range; the BigInteger keeps the full value.
			this.invoiceNumber = new BigInteger(matcher.group(3));
		} else {
			throw new IllegalArgumentException("Cannot parse string as InvoiceIdentifier: " + invoiceIdentifierString);
		}
	}
	
	public Identifier(Invoice invoice, String businessPremiseID, String electronicDeviceID, long invoiceNumber)
			throws NumberFormatException {
		super();
		if (invoice != null) {
			invoice.setInvoiceIdentifier(this);
		}
		this.businessPremiseID = businessPremiseID;
		this.electronicDeviceID = electronicDeviceID;
		this.invoiceNumber = BigInteger.valueOf(invoiceNumber);
	}
	
	// No pattern check is applied here. The BigInteger constructor accepts signs and leading
	// zeros, so "007" gives 7 and "-3" gives -3. Non-numeric text throws NumberFormatException.
	public Identifier(Invoice invoice, String businessPremiseID, String electronicDeviceID, String invoiceNumber)
			throws NumberFormatException {
		super();
		if (invoice != null) {
			invoice.setInvoiceIdentifier(this);
		}
		this.businessPremiseID = businessPremiseID;
		this.electronicDeviceID = electronicDeviceID;
		this.invoiceNumber = new BigInteger(invoiceNumber);
	}

	public Identifier(Invoice invoice, String businessPremiseID, String electronicDeviceID, BigInteger invoiceNumber) {
		super();
		if (invoice != null) {
			invoice.setInvoiceIdentifier(this);
		}
		this.businessPremiseID = businessPremiseID;
		this.electronicDeviceID = electronicDeviceID;
		this.invoiceNumber = invoiceNumber;
	}

	public Identifier(String invoiceIdentifierString) throws IllegalArgumentException {
		this(null, invoiceIdentifierString);
	}

	public Identifier(String businessPremiseID, String electronicDeviceID, long invoiceNumber) {
		this(null, businessPremiseID, electronicDeviceID, BigInteger.valueOf(invoiceNumber));
	}

	public Identifier(String businessPremiseID, String electronicDeviceID, String invoiceNumber)
			throws NumberFormatException {
		this(null, businessPremiseID, electronicDeviceID, new BigInteger(invoiceNumber));
	}

	public Identifier(String businessPremiseID, String electronicDeviceID, BigInteger invoiceNumber) {
		this(null, businessPremiseID, electronicDeviceID, invoiceNumber);
	}

	public static Identifier valueOf(String invoiceIdentifierString) throws IllegalArgumentException {
		return new Identifier(invoiceIdentifierString);
	}

	public String getBusinessPremiseID() {
		return businessPremiseID;
	}

	public String getElectronicDeviceID() {
		return electronicDeviceID;
	}

	/**
	 * @return the invoice number as a long.
	 * @throws NullPointerException
	 *             if there is no invoice number
	 * @throws IllegalArgumentException
	 *             if the invoice number is too large for a long.
	 */
	public long getInvoiceNumber() throws NullPointerException, IllegalArgumentException {
		// Values above Long.MAX_VALUE are rejected instead of being silently cut by longValue. A
		// null number throws NullPointerException from compareTo.
		if (invoiceNumber.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0) {
			throw new IllegalArgumentException(
					"Invoice number can not be represented as a long: " + invoiceNumber);
		}
		return invoiceNumber.longValue();
	}

	public BigInteger getInvoiceNumberAsBigInteger() {
		return invoiceNumber;
	}
	
	public void setBusinessPremiseID(String businessPremiseID) {
		this.businessPremiseID = businessPremiseID;
	}

	public void setElectronicDeviceID(String electronicDeviceID) {
		this.electronicDeviceID = electronicDeviceID;
	}

	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = BigInteger.valueOf(invoiceNumber);
	}

	public void setInvoiceNumber(String invoiceNumber) throws NumberFormatException {
		this.invoiceNumber = new BigInteger(invoiceNumber);
	}

	public void setInvoiceNumber(BigInteger invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	@Override
	public String toString() {
		// Always joins the parts with hyphens, so a value parsed from "P1/K2/15" prints as
		// "P1-K2-15". A number set from "007" prints as 7.
		return businessPremiseID + "-" + electronicDeviceID + "-" + invoiceNumber;
	}
	
}
