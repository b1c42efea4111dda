package com.zenletix.zentadex.si.model;

import com.zenletix.zentadex.si.client.Util;
import com.zenletix.zentadex.si.model.converter.AmountConverter;
import com.zenletix.zentadex.si.model.converter.BooleanConverter;
import com.zenletix.zentadex.si.model.converter.DateTimeConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 *
 * Representation of a Invoice document.
 */
@Root(name = "Invoice")
@Order(elements = {"TaxNumber", "IssueDateTime", "NumberingStructure", "InvoiceIdentifier", "CustomerVATNumber",
    "InvoiceAmount", "ReturnsAmount", "PaymentAmount", "TaxesPerSeller", "OperatorTaxNumber", "ForeignOperator",
    "ProtectedID", "SubsequentSubmit", "ReferenceInvoice", "ReferenceSalesBook", "SpecialNotes"})
public class Invoice implements InvoiceInterface {

  // Simple XML writes the elements in the @Order list above, not in field order. The required
  // flags here are what it checks when reading and writing.
  @Element(name = "CustomerVATNumber", required = false)
  private String customerVATNumber;
  @Element(name = "ForeignOperator", required = false)
  @Convert(BooleanConverter.class)
  private Boolean foreignOperator;
  @Element(name = "InvoiceAmount", required = true)
  @Convert(AmountConverter.class)
  private Double invoiceAmount;
  @Element(name = "InvoiceIdentifier", required = true)
  private Identifier invoiceIdentifier;
  // Defaults to the moment the object is built, so an Invoice never given an issue time still
  // carries one.
  @Element(name = "IssueDateTime", required = true)
  @Convert(DateTimeConverter.class)
  private Date issueDateTime = new Date();
  @Element(name = "NumberingStructure", required = true)
  private NumberingStructure numberingStructure;
  @Element(name = "OperatorTaxNumber", required = false)
  private String operatorTaxNumber;
  @Element(name = "PaymentAmount", required = false)
  @Convert(AmountConverter.class)
  private Double paymentAmount;
  @Element(name = "ProtectedID", required = true)
  private String protectedID;
  // Stays null until getReferenceInvoices() is called. A null list writes no ReferenceInvoice
  // elements, which required=false allows.
  @ElementList(inline = true, name = "ReferenceInvoice", required = false)
  private List<ReferenceInvoice> referenceInvoices;
  @ElementList(inline = true, name = "ReferenceSalesBook", required = false)
  private List<ReferenceSalesBook> referenceSalesBooks;
  @Element(name = "ReturnsAmount", required = false)
  @Convert(AmountConverter.class)
  private Double returnsAmount;
  @Element(name = "SpecialNotes", required = false)
  private String specialNotes;
  @Element(name = "SubsequentSubmit", required = false)
  @Convert(BooleanConverter.class)
  private Boolean subsequentSubmit;
  @Element(name = "TaxNumber", required = true)
  private String taxNumber;
  // Starts empty and has no setter, so entries are added through getTaxesPerSeller(). That getter
  // returns this live list, not a copy.
  @ElementList(inline = true, name = "TaxesPerSeller", required = true)
  private List<TaxesPerSeller> taxesPerSeller = new ArrayList<>();

  // No-argument constructor for the XML deserializer, which creates the object before filling its
  // fields.
  public Invoice() {
  }

  /**
   * Constructor which sets this Invoice as the invoice of the given InvoiceRequest.
   */
  public Invoice(InvoiceRequest ir) {
    // ir must not be null. Whatever invoice ir held before, Invoice or SalesBookInvoice, is
    // replaced by this one.
    ir.setInvoice(this);
  }

  /**
   * @return the customerVATNumber
   */
  public String getCustomerVATNumber() {
    return customerVATNumber;
  }

  /**
   * @return the foreignOperator
   */
  public Boolean getForeignOperator() {
    return foreignOperator;
  }

  /**
   * @return the invoiceAmount
   */
  public Double getInvoiceAmount() {
    return invoiceAmount;
  }

  /**
   * @return the invoiceIdentifier
   */
  public Identifier getInvoiceIdentifier() {
    return invoiceIdentifier;
  }

  /**
   * @return the issueDateTime
   */
  public Date getIssueDateTime() {
    return issueDateTime;
  }

  /**
   * @return the numberingStructure
   */
  public NumberingStructure getNumberingStructure() {
    return numberingStructure;
  }

  /**
   * @return the operatorTaxNumber
   */
  public String getOperatorTaxNumber() {
    return operatorTaxNumber;
  }

  /**
   * @return the paymentAmount
   */
  public Double getPaymentAmount() {
    return paymentAmount;
  }

  /**
   * @return the protectedID
   */
  public String getProtectedID() {
    return protectedID;
  }

  @Override
  public List<ReferenceInvoice> getReferenceInvoices() {
    // Created lazily, so callers and the ReferenceInvoice constructor can append without a null
    // check. After the first call the field is never null.
    if (referenceInvoices == null) {
      referenceInvoices = new ArrayList<>();
    }
    return referenceInvoices;
  }

  @Override
  public List<ReferenceSalesBook> getReferenceSalesBooks() {
    // Same lazy creation as getReferenceInvoices().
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

  /**
   * @return the specialNotes
   */
  public String getSpecialNotes() {
    return specialNotes;
  }

  /**
   * @return the subsequentSubmit
   */
  public Boolean getSubsequentSubmit() {
    return subsequentSubmit;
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

  public boolean isForeignOperator() {
    // An absent value (null) counts as false.
    return foreignOperator != null && foreignOperator;
  }

  public boolean isSubsequentSubmit() {
    return subsequentSubmit != null && subsequentSubmit;
  }

  /**
   * @param customerVATNumber the customerVATNumber to set
   */
  public void setCustomerVATNumber(String customerVATNumber) {
    this.customerVATNumber = customerVATNumber;
  }

  /**
   * @param foreignOperator the foreignOperator to set
   */
  public void setForeignOperator(Boolean foreignOperator) {
    this.foreignOperator = foreignOperator;
  }

  // A primitive false is stored as null, so the optional ForeignOperator element is left out
  // rather than written as false. A Boolean.FALSE argument goes to the other overload and is kept
  // as FALSE.
  public void setForeignOperator(boolean foreignOperator) {
    this.foreignOperator = foreignOperator ? foreignOperator : null;
  }

  /**
   * @param amount the amount to set, which will be rounded before setting.
   */
  public void setInvoiceAmount(Double amount) {
    // Only the invoice amount is rounded here. setPaymentAmount and setReturnsAmount store their
    // values as given.
    this.invoiceAmount = Util.roundAmount(amount);
  }

  /**
   * @param invoiceIdentifier the invoiceIdentifier to set
   */
  public void setInvoiceIdentifier(Identifier invoiceIdentifier) {
    this.invoiceIdentifier = invoiceIdentifier;
  }

  /**
   * @param issueDateTime the issueDateTime to set
   */
  public void setIssueDateTime(String issueDateTime) {
    // Parsed with Util.parseDateTime. Because of the two overloads, a bare null argument does not
    // compile; it must be cast to String or Date.
    this.issueDateTime = Util.parseDateTime(issueDateTime);
  }

  /**
   * @param issueDateTime the issueDateTime to set
   */
  public void setIssueDateTime(Date issueDateTime) {
    this.issueDateTime = issueDateTime;
  }

  /**
   * @param numberingStructure the numberingStructure to set
   */
  public void setNumberingStructure(NumberingStructure numberingStructure) {
    this.numberingStructure = numberingStructure;
  }

  /**
   * @param operatorTaxNumber the operatorTaxNumber to set
   */
  public void setOperatorTaxNumber(String operatorTaxNumber) {
    this.operatorTaxNumber = operatorTaxNumber;
  }

  /**
   * @param paymentAmount the paymentAmount to set
   */
  public void setPaymentAmount(Double paymentAmount) {
    this.paymentAmount = paymentAmount;
  }

  /**
   * @param protectedID the protectedID to set
   */
  public void setProtectedID(String protectedID) {
    this.protectedID = protectedID;
  }

  /**
   * @param returnsAmount the returnsAmount to set
   */
  public void setReturnsAmount(Double returnsAmount) {
    this.returnsAmount = returnsAmount;
  }

  /**
   * @param specialNotes the specialNotes to set
   */
  public void setSpecialNotes(String specialNotes) {
    this.specialNotes = specialNotes;
  }

  /**
   * @param subsequentSubmit the subsequentSubmit to set
   */
  public void setSubsequentSubmit(Boolean subsequentSubmit) {
    this.subsequentSubmit = subsequentSubmit;
  }

  // As with setForeignOperator(boolean): false becomes null so the optional SubsequentSubmit
  // element is omitted.
  public void setSubsequentSubmit(boolean subsequentSubmit) {
    this.subsequentSubmit = subsequentSubmit ? subsequentSubmit : null;
  }

  /**
   * @param taxNumber the taxNumber to set
   */
  public void setTaxNumber(String taxNumber) {
    this.taxNumber = taxNumber;
  }
}
