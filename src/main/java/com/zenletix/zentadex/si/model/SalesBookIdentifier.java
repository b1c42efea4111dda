package com.zenletix.zentadex.si.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * 
 * Invoice identifier is three string concatenation of the invoice number, the
 * set number, and the serial number.
 */
@Root
@Order(elements = { "InvoiceNumber", "SetNumber", "SerialNumber" })
public class SalesBookIdentifier {

  // Matches the whole string in three dash-separated groups. The first is 1–20 alphanumerics, the
  // second exactly 2, and the third is 4 alphanumerics, a dash and 7 digits. The first group
  // cannot contain a dash, so the split is unambiguous. Example: "123-AB-CD12-0000001" gives
  // invoiceNumber "123", setNumber "AB", serialNumber "CD12-0000001".
  private static Pattern pattern = Pattern
      .compile("([0-9a-zA-Z]{1,20})-([0-9a-zA-Z]{2})-([0-9a-zA-Z]{4}\\-[0-9]{7})");

  @Element(name = "InvoiceNumber", required = true)
  private String invoiceNumber;
  @Element(name = "SetNumber", required = true)
  private String setNumber;
  @Element(name = "SerialNumber", required = true)
  private String serialNumber;

  // No-argument constructor for the XML deserializer.
  public SalesBookIdentifier() {
  }

  /**
   * Constructor sets this object to be included in the given sales book invoice.
   * @param salesBookInvoice the Sales Book Invoice to contain
   * @param idStr the String from which to generate the identifier
   */
  public SalesBookIdentifier(SalesBookInvoice salesBookInvoice, String idStr) throws IllegalArgumentException {
    // Linking happens before parsing. If parsing throws, salesBookInvoice already holds this
    // object with null fields.
    if (salesBookInvoice != null) {
      salesBookInvoice.setSalesBookIdentifier(this);
    }
    // A null idStr fails inside Pattern.matcher with NullPointerException rather than
    // IllegalArgumentException.
    Matcher minion = pattern.matcher(idStr);
    if (minion.matches()) {
      this.invoiceNumber = minion.group(1);
      this.setNumber = minion.group(2);
      this.serialNumber = minion.group(3);
    } else {
      throw new IllegalArgumentException("Cannot parse string as SalesBookIdentifier: "+idStr);
    }

  }

  /**
   * Constructor.
   * 
   * @param salesBookInvoice the salesBookInvoice with which to associate this Identifier
   * @param invoiceNumber the invoice number
   * @param setNumber the set number
   * @param serialNumber the serial number
   */
  public SalesBookIdentifier(SalesBookInvoice salesBookInvoice, String invoiceNumber, String setNumber, String serialNumber) {
    // The parts are stored without checking them against the pattern.
    if (salesBookInvoice != null) {
      salesBookInvoice.setSalesBookIdentifier(this);
    }
    this.invoiceNumber = invoiceNumber;
    this.setNumber = setNumber;
    this.serialNumber = serialNumber;
  }

  public SalesBookIdentifier(String invoiceString) throws IllegalArgumentException {
    this(null, invoiceString);
  }
  /**
   * Constructor.
   * 
   * @param invoiceNumber the invoice number
   * @param setNumber the set number
   * @param serialNumber the serial number
   */
  public SalesBookIdentifier(String invoiceNumber, String setNumber, String serialNumber) {
    this(null, invoiceNumber, setNumber, serialNumber);
  }

  // Same parsing and exceptions as the String constructor. The result is not linked to any
  // invoice.
  public static SalesBookIdentifier valueOf(String idStr) throws IllegalArgumentException {
    return new SalesBookIdentifier(idStr);
  }
  /**
   * @return the invoiceNumber
   */
  public String getInvoiceNumber() {
    return invoiceNumber;
  }

  /**
   * @return the serialNumber
   */
  public String getSerialNumber() {
    return serialNumber;
  }

  /**
   * @return the setNumber
   */
  public String getSetNumber() {
    return setNumber;
  }

  /**
   * @param invoiceNumber the invoiceNumber to set
   */
  public void setInvoiceNumber(String invoiceNumber) {
    this.invoiceNumber = invoiceNumber;
  }

  /**
   * @param serialNumber the serialNumber to set
   */
  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  /**
   * @param setNumber the setNumber to set
   */
  public void setSetNumber(String setNumber) {
    this.setNumber = setNumber;
  }

  @Override
  public String toString() {
    // Rebuilds the dash-joined form the parsing constructor accepts, so valueOf(x.toString())
    // gives equal parts whenever they fit the pattern.
    return this.invoiceNumber+"-"+this.setNumber + "-" + this.serialNumber;
  }
}
