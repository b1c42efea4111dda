/*
 * Describes a business premise as an XML element with tax number, premise ID, identifier, validity
 * date, an optional closing tag and notes, and a list of software suppliers. The Order annotation,
 * not the field order, decides the output order, so SoftwareSupplier elements come before
 * SpecialNotes. A premise can attach itself to a request through its constructor. Its validity
 * date can be set either as a Date or as text parsed by Util.parseDate.
 */
package com.zenletix.zentadex.si.model;

import com.zenletix.zentadex.si.client.Util;
import com.zenletix.zentadex.si.model.converter.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Order(elements = { "TaxNumber", "BusinessPremiseID", "BPIdentifier", "ValidityDate", "ClosingTag",
		"SoftwareSupplier", "SpecialNotes" })
@Root
public class BusinessPremise {

	@Element(name = "TaxNumber", required = true)
	private String taxNumber;
	
	@Element(name = "BusinessPremiseID", required = true)
	private String businessPremiseID;
	
	@Element(name = "BPIdentifier", required = true)
	private BPIdentifier bpIdentifier;

	// ValidityDate is written and read through DateConverter instead of the library's default date
	// handling.
	@Element(name = "ValidityDate", required = true)
	@Convert(DateConverter.class)
	private Date validityDate;
	
	@Element(name = "ClosingTag", required = false)
	private ClosingTag closingTag;
	
	@Element(name = "SpecialNotes", required = false)
	private String specialNotes;
	
	// Inline means each supplier becomes its own SoftwareSupplier element directly under the
	// premise, with no wrapping list element. The list starts empty, and the getter returns this
	// same list, so callers add suppliers to it directly.
	@ElementList(name = "SoftwareSupplier", inline = true, required = true)
	private List<SoftwareSupplier> softwareSuppliers = new ArrayList<SoftwareSupplier>();

	public BusinessPremise() {
		super();
	}
	
	// Registers this empty premise with the request through setBusinessPremise. A null request
	// throws NullPointerException.
	public BusinessPremise(BusinessPremiseRequest r) {
		super();
		r.setBusinessPremise(this);
	}

	public BPIdentifier getBPIdentifier() {
		return bpIdentifier;
	}

	public String getBusinessPremiseID() {
		return businessPremiseID;
	}

	public ClosingTag getClosingTag() {
		return closingTag;
	}

	public List<SoftwareSupplier> getSoftwareSuppliers() {
		return softwareSuppliers;
	}

	public String getSpecialNotes() {
		return specialNotes;
	}

	public String getTaxNumber() {
		return taxNumber;
	}

	public Date getValidityDate() {
		return validityDate;
	}

	public void setBPIdentifier(BPIdentifier bpIdentifier) {
		this.bpIdentifier = bpIdentifier;
	}

	public void setBusinessPremiseID(String businessPremiseID) {
		this.businessPremiseID = businessPremiseID;
	}

	public void setClosingTag(ClosingTag closingTag) {
		this.closingTag = closingTag;
	}

	public void setSpecialNotes(String specialNotes) {
		this.specialNotes = specialNotes;
	}

	public void setTaxNumber(String taxNumber) {
		this.taxNumber = taxNumber;
	}

	// The text is converted by Util.parseDate; the Date overload below stores its argument as
	// given.
	public void setValidityDate(String validityDate) throws IllegalArgumentException {
		this.validityDate = Util.parseDate(validityDate);
	}

	public void setValidityDate(Date validityDate) {
		this.validityDate = validityDate;
	}

	@Override
	public String toString() {
		return "BusinessPremiseType [taxNumber=" + taxNumber + ", businessPremiseID=" + businessPremiseID
				+ ", bpIdentifier=" + bpIdentifier + ", validityDate=" + validityDate + ", closingTag=" + closingTag
				+ ", softwareSuppliers=" + softwareSuppliers + ", specialNotes=" + specialNotes + "]";
	}

}
