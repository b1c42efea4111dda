package com.zenletix.zentadex.si.model;

import com.zenletix.zentadex.si.client.Util;
import com.zenletix.zentadex.si.model.converter.AmountConverter;
import com.zenletix.zentadex.si.model.converter.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * Representation of a SalesBookInvoice document.
 */
@Root(name = "SalesBookInvoice")
@Order(elements = {"TaxNumber", "IssueDate", "SalesBookIdentifier", "BusinessPremiseID", "CustomerVATNumber",
  "InvoiceAmount", "ReturnsAmount", "PaymentAmount", "TaxesPerSeller", "ReferenceSalesBook", "ReferenceInvoice",
  "SpecialNotes"})
public class SalesBookInvoice implements InvoiceInterface {

  // Written in the @Order sequence above. BusinessPremiseID, TaxNumber, IssueDate, InvoiceAmount,
  // PaymentAmount and TaxesPerSeller are required.
  @Element(name = "BusinessPremiseID", required = true)
  private String businessPremiseID;
  @Element(name = "CustomerVATNumber", required = false)
  private String customerVATNumber;
  @Element(name = "InvoiceAmount", required = true)
  @Convert(AmountConverter.class)
  private Double invoiceAmount;
  // Date only, via DateConverter. Unlike Invoice's issueDateTime, it has no default and stays null
  // until set.
  @Element(name = "IssueDate", required = true)
  @Convert(DateConverter.class)
  private Date issueDate;
  // Required here, while optional in Invoice. Its setter stores the value without rounding.
  @Element(name = "PaymentAmount", required = true)
  @Convert(AmountConverter.class)
  private Double paymentAmount;
  // Stays null until getReferenceInvoices() is called, so no elements are written for an untouched
  // list.
  @ElementList(inline = true, name = "ReferenceInvoice", required = false)
  private List<ReferenceInvoice> referenceInvoices;
  @ElementList(inline = true, name = "ReferenceSalesBook", required = false)
  private List<ReferenceSalesBook> referenceSalesBooks;
  @Element(name = "ReturnsAmount", required = false)
  @Convert(AmountConverter.class)
  private Double returnsAmount;
  // Optional here. SalesBookIdentifier constructors that receive this invoice set it themselves.
  @Element(name = "SalesBookIdentifier", required = false)
  private SalesBookIdentifier salesBookIdentifier;
  @Element(name = "SpecialNotes", required = false)
  private String specialNotes;
  @Element(name = "TaxNumber", required = true)
  private String taxNumber;
  // Starts empty and has no setter; entries are added through getTaxesPerSeller(), which returns
  // this live list.
  @ElementList(inline = true, name = "TaxesPerSeller", required = true)
  private List<TaxesPerSeller> taxesPerSeller = new ArrayList<>();

  // No-argument constructor for the XML deserializer.
  public SalesBookInvoice() {
  }

  /**
   * Constructor which sets this SalesBookInvoice as the invoice of the given InvoiceRequest.
   */
  public SalesBookInvoice(InvoiceRequest ir) {
    // ir must not be null. Any Invoice or SalesBookInvoice ir held before is replaced.
    ir.setSalesBookInvoice(this);
  }

  /**
   * @return the businessPremiseID
   */
  public String getBusinessPremiseID() {
    return businessPremiseID;
  }

  /**
   * @return the customerVATNumber
   */
  public String getCustomerVATNumber() {
    return customerVATNumber;
  }

  /**
   * @return the invoiceAmount
   */
  public Double getInvoiceAmount() {
    return invoiceAmount;
  }

  /**
   * @return the issueDate
   */
  public Date getIssueDate() {
    return issueDate;
  }

  /**
   * @return the paymentAmount
   */
  public Double getPaymentAmount() {
    return paymentAmount;
  }

  @Override
  public List<ReferenceInvoice> getReferenceInvoices() {
    // Created lazily so callers can append without a null check. Never null after the first call.
    if (referenceInvoices == null) {
      referenceInvoices = new ArrayList<>();
    }
    return referenceInvoices;
  }

  @Override
  public List<ReferenceSalesBook> getReferenceSalesBooks() {
    if (referenceSalesBooks == null) {
      referenceSalesBooks = new ArrayList<>();
    }
    return referenceSalesBooks;
  }

  /**
   * @return the returnsAmount
   */
  public Double getReturnsAmount() {
    return returnsAmount;
  }

  public SalesBookIdentifier getSalesBookIdentifier() {
    return salesBookIdentifier;
  }

  /**
   * @return the specialNotes
   */
  public String getSpecialNotes() {
    return specialNotes;
  }

  /**
   * @return the taxNumber
   */
  public String getTaxNumber() {
    return taxNumber;
  }

  @Override
  public List<TaxesPerSeller> getTaxesPerSeller() {
    return taxesPerSeller;
  }

  /**
   * @param businessPremiseID the businessPremiseID to set
   */
  public void setBusinessPremiseID(String businessPremiseID) {
    this.businessPremiseID = businessPremiseID;
  }

  /**
   * @param customerVATNumber the customerVATNumber to set
   */
  public void setCustomerVATNumber(String customerVATNumber) {
    this.customerVATNumber = customerVATNumber;
  }

  /**
   * @param amount the amount to set, which will be rounded before setting.
   */
  public void setInvoiceAmount(Double amount) {
    // Only the invoice amount is rounded. Payment and returns amounts are stored as given.
    this.invoiceAmount = Util.roundAmount(amount);
  }

  /**
   * @param issueDate the issueDate to set
   */
  public void setIssueDate(String issueDate) {
    // Uses Util.parseDate, the date-only parser, to match the IssueDate element.
    this.issueDate = Util.parseDate(issueDate);
  }

  /**
   * @param issueDate the issueDate to set
   */
  public void setIssueDate(Date issueDate) {
    this.issueDate = issueDate;
  }

  /**
   * @param paymentAmount the paymentAmount to set
   */
  public void setPaymentAmount(Double paymentAmount) {
    this.paymentAmount = paymentAmount;
  }

  /**
   * @param returnsAmount the returnsAmount to set
   */
  public void setReturnsAmount(Double returnsAmount) {
    this.returnsAmount = returnsAmount;
  }

  public void setSalesBookIdentifier(SalesBookIdentifier salesBookIdentifier) {
    this.salesBookIdentifier = salesBookIdentifier;
  }

  /**
   * @param specialNotes the specialNotes to set
   */
  public void setSpecialNotes(String specialNotes) {
    this.specialNotes = specialNotes;
  }

  /**
   * @param taxNumber the taxNumber to set
   */
  public void setTaxNumber(String taxNumber) {
    this.taxNumber = taxNumber;
  }
}
