package com.zenletix.zentadex.si.model;

import com.zenletix.zentadex.si.model.converter.DateConverter;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * Reference on the issued invoice from the sales book.
 */
@Root(name = "ReferenceSalesBook")
@Order(elements = {"ReferenceSalesBookIdentifier", "ReferenceSalesBookIssueDate"})
public class ReferenceSalesBook {

  @Element(name = "ReferenceSalesBookIdentifier", required = true)
  private SalesBookIdentifier referenceSalesBookIdentifier;
  // DateConverter writes a date without time, unlike ReferenceInvoice's DateTimeConverter field.
  @Element(name = "ReferenceSalesBookIssueDate", required = true)
  @Convert(DateConverter.class)
  private Date referenceSalesBookIssueDate;

  // No-argument constructor for the XML deserializer.
  public ReferenceSalesBook() {
  }

  /**
   * Constructor with no InvoiceInterface, therefore not associated with an invoice.
   * @param referenceSalesBookIdentifier the identifier of the referenced sales book invoice
   * @param referenceSalesBookIssueDate the issue date of the referenced sales book invoice
   */
  public ReferenceSalesBook(SalesBookIdentifier referenceSalesBookIdentifier, Date referenceSalesBookIssueDate) {
    this.referenceSalesBookIdentifier = referenceSalesBookIdentifier;
    this.referenceSalesBookIssueDate = referenceSalesBookIssueDate;
  }

  /**
   * @param invoice the InvoiceInterface (either kind), to which to add this referenceSalesBook (not null!)
   * @param referenceSalesBookIdentifier the identifier of the referenced sales book invoice
   * @param referenceSalesBookIssueDate the issue date of the referenced sales book invoice
   */
  public ReferenceSalesBook(InvoiceInterface invoice, SalesBookIdentifier referenceSalesBookIdentifier, Date referenceSalesBookIssueDate) {
    // Fields are filled before this object is appended to the invoice.
    this(referenceSalesBookIdentifier, referenceSalesBookIssueDate);
    // invoice must not be null and may be either kind. The getter creates the list if needed, and
    // duplicates are not checked.
    invoice.getReferenceSalesBooks().add(this);
  }

  /**
   * @return the referenceSalesBookIdentifier
   */
  public SalesBookIdentifier getReferenceSalesBookIdentifier() {
    return referenceSalesBookIdentifier;
  }

  /**
   * @return the referenceSalesBookIssueDate
   */
  public Date getReferenceSalesBookIssueDate() {
    return referenceSalesBookIssueDate;
  }

  /**
   * @param referenceSalesBookIdentifier the referenceSalesBookIdentifier to set
   */
  public void setReferenceSalesBookIdentifier(SalesBookIdentifier referenceSalesBookIdentifier) {
    this.referenceSalesBookIdentifier = referenceSalesBookIdentifier;
  }

  /**
   * @param referenceSalesBookIssueDate the referenceSalesBookIssueDate to set
   */
  public void setReferenceSalesBookIssueDate(Date referenceSalesBookIssueDate) {
    this.referenceSalesBookIssueDate = referenceSalesBookIssueDate;
  }

  @Override
  public String toString() {
    return "ReferenceInvoice [referenceInvoiceIdentifier=" + referenceSalesBookIdentifier + ", referenceInvoiceIssueDateTime=" + referenceSalesBookIssueDate + "]";
  }
  
}
