/*
 * Lets Invoice and SalesBookInvoice be handled alike through their reference and tax lists.
 */
package com.zenletix.zentadex.si.model;

import java.util.List;

public interface InvoiceInterface {

  List<ReferenceInvoice> getReferenceInvoices();

  List<ReferenceSalesBook> getReferenceSalesBooks();

  List<TaxesPerSeller> getTaxesPerSeller();
}
