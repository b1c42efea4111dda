package com.zenletix.zentadex.si.model;

import com.zenletix.zentadex.si.model.converter.DateTimeConverter;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * Reference on the issued invoice.
 */
@Root(name = "ReferenceInvoice")
@Order(elements = { "ReferenceInvoiceIdentifier", "ReferenceInvoiceIssueDateTime" })
public class ReferenceInvoice {

  @Element(name = "ReferenceInvoiceIdentifier", required = true)
  private Identifier referenceInvoiceIdentifier;
  // DateTimeConverter keeps date and time. ReferenceSalesBook uses DateConverter for its date-only
  // field.
  @Element(name = "ReferenceInvoiceIssueDateTime", required = true)
  @Convert(DateTimeConverter.class)
  private Date referenceInvoiceIssueDateTime;

  // No-argument constructor for the XML deserializer.
  public ReferenceInvoice() {
  }

  /**
   * @param referenceInvoiceIdentifier the referenceInvoiceIdentifier to reference
   * @param referenceInvoiceIssueDateTime the referenceInvoiceIssueDateTime of the referenced invoice
   */
  public ReferenceInvoice(Identifier referenceInvoiceIdentifier, Date referenceInvoiceIssueDateTime) {
    this.referenceInvoiceIdentifier = referenceInvoiceIdentifier;
    this.referenceInvoiceIssueDateTime = referenceInvoiceIssueDateTime;
  }

  /**
   * Constructor which makes this referenceInvoice part of an Invoice ReferenceInvoices list.
   * @param invoice the Invoice to add this referenceInvoice to (not null!)
   * @param referenceInvoiceIdentifier the referenceInvoiceIdentifier to reference
   * @param referenceInvoiceIssueDateTime the referenceInvoiceIssueDateTime of the referenced invoice
   */
  public ReferenceInvoice(InvoiceInterface invoice, Identifier referenceInvoiceIdentifier, Date referenceInvoiceIssueDateTime) {
    // The fields are set before this object is added, so the list never sees an empty entry.
    this(referenceInvoiceIdentifier, referenceInvoiceIssueDateTime);
    // invoice must not be null. The getter creates the list if needed. There is no duplicate
    // check, so equal references can be added twice.
    invoice.getReferenceInvoices().add(this);
  }

  /**
   * @return the referenceInvoiceIdentifier
   */
  public Identifier getReferenceInvoiceIdentifier() {
    return referenceInvoiceIdentifier;
  }

  /**
   * @return the referenceInvoiceIssueDateTime
   */
  public Date getReferenceInvoiceIssueDateTime() {
    return referenceInvoiceIssueDateTime;
  }

  /**
   * @param referenceInvoiceIdentifier the referenceInvoiceIdentifier to set
   */
  public void setReferenceInvoiceIdentifier(Identifier referenceInvoiceIdentifier) {
    this.referenceInvoiceIdentifier = referenceInvoiceIdentifier;
  }

  /**
   * @param referenceInvoiceIssueDateTime the referenceInvoiceIssueDateTime to set
   */
  public void setReferenceInvoiceIssueDateTime(Date referenceInvoiceIssueDateTime) {
    this.referenceInvoiceIssueDateTime = referenceInvoiceIssueDateTime;
  }

  @Override
  public String toString() {
    return "ReferenceInvoice [referenceInvoiceIdentifier=" + referenceInvoiceIdentifier + ", referenceInvoiceIssueDateTime=" + referenceInvoiceIssueDateTime + "]";
  }
  
}
