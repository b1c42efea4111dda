package com.zenletix.zentadex.si.client;

import com.zenletix.zentadex.si.exceptions.CredentialsException;
import com.zenletix.zentadex.si.intern.HttpTransport;
import com.zenletix.zentadex.si.model.Identifier;
import com.zenletix.zentadex.si.model.InvoiceRequest;

import java.security.PrivateKey;
import java.util.Date;

/**
 * This class represents default invoice PID generator.
 *
 */
public class PIDGenerator {

  /**
   * This method calculates and returns protected id (PID) for the given invoice.
   *
   * @param invoice for which the PID must be calculated
   * @param privateKey used for the calculation
   * @return protected id
   * @throws com.zenletix.zentadex.si.exceptions.CredentialsException if the private key cannot be used
   */
  public static String calculate(InvoiceRequest invoice, PrivateKey privateKey) throws CredentialsException {
    // Requires invoice.getInvoice() and its amount to be non-null; the amount is passed on as a
    // double, e.g. 120.00.
    return calculate(privateKey, invoice.getInvoice().getTaxNumber(), invoice.getInvoice().getIssueDateTime(),
            invoice.getInvoice().getInvoiceIdentifier(), invoice.getInvoice().getInvoiceAmount().doubleValue());
  }

  /**
   * This method calculates and returns Protected id (PID) for the given invoice specific details.
   *
   * @param privateKey used for the calculation
   * @param businessPremiseID tax number of the taxpayer, e.g. "12345678"
   * @param IssuedDateTime the date and time when the invoice was issued
   * @param InvoiceID invoice identifier assigned by the taxpayer
   * @param totalAmount total invoice amount, e.g. 120.00
   * @return protected id
   * @throws com.zenletix.zentadex.si.exceptions.CredentialsException if the private key cannot be used
   */
  public static String calculate(PrivateKey privateKey, String businessPremiseID, Date IssuedDateTime,
                                 Identifier InvoiceID, double totalAmount) throws CredentialsException {
    // The first overload passes the invoice's tax number as businessPremiseID.
    return HttpTransport.calculateProtectedId(privateKey, businessPremiseID, IssuedDateTime,
            InvoiceID, totalAmount);
  }
}
