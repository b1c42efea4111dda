/*
 * Builds a fiscal invoice from a stored document, its payments and its tax lines, and registers it
 * with the fiscal service through Global.SLOfc using the credentials in Global.SLOsc.
 * createInvoice takes one of two paths. When the document carries all four sales-book fields, it
 * sends a sales-book invoice synchronously. Otherwise it builds an electronic invoice, signs it
 * for a protected ID and QR code, and runs the registration on an AsyncTask while the calling
 * thread sleeps up to Global.fiskTimeout. The task and the caller share invoiceResponse,
 * errorDetail and threadID under the instance lock, and whichever side finishes first decides
 * whether the caller reports the result or onPostExecute writes it into the stored FiskInvoice
 * record.
 */
package si.bratalix.tronpos.fiskalization;

import android.os.AsyncTask;
import android.util.Log;

import eu.zentadex.code.CodeGenerator;
import com.zenletix.zentadex.si.exceptions.CredentialsException;
import com.zenletix.zentadex.si.model.Identifier;
import com.zenletix.zentadex.si.model.Invoice;
import com.zenletix.zentadex.si.model.InvoiceRequest;
import com.zenletix.zentadex.si.model.InvoiceResponse;
import com.zenletix.zentadex.si.model.NumberingStructure;
import com.zenletix.zentadex.si.model.ReferenceInvoice;
import com.zenletix.zentadex.si.model.ReferenceSalesBook;
import com.zenletix.zentadex.si.model.SalesBookIdentifier;
import com.zenletix.zentadex.si.model.SalesBookInvoice;
import com.zenletix.zentadex.si.model.TaxesPerSeller;
import com.zenletix.zentadex.si.model.VAT;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.FiskDocument;
import si.bratalix.tronpos.FiskDocumentPayment;
import si.bratalix.tronpos.FiskDocumentTax;
import si.bratalix.tronpos.FiskInvoice;
import si.bratalix.tronpos.FiskInvoiceDao;
import si.bratalix.tronpos.FiskLog;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class SLOinvoiceV2 {

    /**
     * Key of the document being fiscalized; set by createInvoice and read later by onPostExecute
     * to find the matching FiskInvoice record.
     */
    String RowGuidDoc;
    /**
     * Without setSession, no local FiskInvoice record is created, and the background write in
     * onPostExecute fails inside its catch.
     */
    DaoSession session = null;
    /**
     * Built in the electronic-invoice path before the background task starts; doInBackground sends
     * exactly this request.
     */
    InvoiceRequest invoiceRequest;
    /**
     * Empty text means no error recorded; any non-empty value makes createInvoice report failure
     * with that text.
     */
    String errorDetail = "";
    /**
     * Written by doInBackground under the instance lock and read by both the waiting caller and
     * onPostExecute.
     */
    InvoiceResponse invoiceResponse = null;

    FiskDocument fiskDocument;
    List<FiskDocumentPayment> fiskDocumentPayments;
    List<FiskDocumentTax> fiskDocumentTaxes;

    public void setSession(DaoSession session) {
        this.session = session;
    }

    /**
     * Returns a list in which index 0 is "false" on the sales-book path, the protected ID on the
     * electronic path, or "" when signing fails. Index 1 is "1" for success or "0" for failure.
     * Index 2 holds the service's unique invoice ID or the error text. Index 3, on the electronic
     * path only, holds the QR data, or null when signing failed. CreateOrCorrect 0 marks a first
     * submission and creates the local record; any other value marks a resubmission.
     */
    public ArrayList<String> createInvoice(String RowGuidDoc, int CreateOrCorrect) {

        Log.d("FiskDebug", "createInvoice");
        this.RowGuidDoc = RowGuidDoc;
        ArrayList<String> resultsList = new ArrayList<>();

        fiskDocument = FiskDocument.getFiskDocument(RowGuidDoc);
        fiskDocumentPayments = FiskDocumentPayment.getFiskDocumentPayment(RowGuidDoc);
        fiskDocumentTaxes = FiskDocumentTax.getFiskDocumentTax(RowGuidDoc);

        // All four sales-book fields non-null select the sales-book path; if any one is null, the
        // document goes out as an electronic invoice instead.
        if (fiskDocument.getSalesBookInvoiceNumber() != null &&
                fiskDocument.getSalesBookIssueDate() != null &&
                fiskDocument.getSalesBookSerialNumber() != null &&
                fiskDocument.getSalesBookSetNumber() != null) {

            SalesBookInvoice salesBookInvoice = new SalesBookInvoice();
            SalesBookIdentifier salesBookIdentifier = new SalesBookIdentifier(salesBookInvoice,
                    fiskDocument.getSalesBookInvoiceNumber(),
                    fiskDocument.getSalesBookSetNumber(),
                    fiskDocument.getSalesBookSerialNumber());

            // A reference to an earlier sales-book invoice wins; an earlier electronic invoice is
            // referenced only when a sales-book field is null and all four of its own fields are
            // set, and with neither complete no reference is added.
            if (fiskDocument.getSrcSalesBookIssueDate() != null &&
                    fiskDocument.getSrcSalesBookSetNumber() != null &&
                    fiskDocument.getSrcSalesBookSerialNumber() != null &&
                    fiskDocument.getSrcSalesBookInvoiceNumber() != null) {
                ReferenceSalesBook referenceSalesBook = new ReferenceSalesBook();
                referenceSalesBook.setReferenceSalesBookIssueDate(fiskDocument.getSrcSalesBookIssueDate());

                // Built with a null owner, so it reaches the request only through the reference it
                // is set on.
                SalesBookIdentifier salesBookIdentifierSRC = new SalesBookIdentifier(null,
                        fiskDocument.getSrcSalesBookInvoiceNumber(),
                        fiskDocument.getSrcSalesBookSetNumber(),
                        fiskDocument.getSrcSalesBookSerialNumber());

                referenceSalesBook.setReferenceSalesBookIdentifier(salesBookIdentifierSRC);
                salesBookInvoice.getReferenceSalesBooks().add(referenceSalesBook);
            } else if (fiskDocument.getSrcBusUnitID() != null &&
                    fiskDocument.getSrcCashRegisterID() != null &&
                    fiskDocument.getSrcDocDate() != null &&
                    fiskDocument.getSrcDocNumber() != null) {
                ReferenceInvoice referenceInvoice = new ReferenceInvoice();

                referenceInvoice.setReferenceInvoiceIssueDateTime(fiskDocument.getSrcDocDate());

                Identifier identifier = new Identifier(null,
                        fiskDocument.getSrcBusUnitID(),
                        fiskDocument.getSrcCashRegisterID(),
                        fiskDocument.getSrcDocNumber()
                );

                referenceInvoice.setReferenceInvoiceIdentifier(identifier);

                salesBookInvoice.getReferenceInvoices().add(referenceInvoice);
            }


            // Drops a leading "si" in any case: "SI12345678" becomes "12345678", and "12345678"
            // stays as is; a value shorter than two characters makes substring throw
            // StringIndexOutOfBoundsException.
            String cleanTaxNumber = Global.currentFirm.getTaxNumber();
            cleanTaxNumber = cleanTaxNumber.substring(0, 2).toLowerCase().equals("si") ?
                    cleanTaxNumber.substring(2) : cleanTaxNumber;
            salesBookInvoice.setTaxNumber(cleanTaxNumber);
            salesBookInvoice.setIssueDate(fiskDocument.getSalesBookIssueDate());
            salesBookInvoice.setInvoiceAmount(fiskDocument.getTotalWTax());
            salesBookInvoice.setBusinessPremiseID(fiskDocument.getBusUnitID());


            if (fiskDocument.getCustomerTaxNumber() != null && !fiskDocument.getCustomerTaxNumber().isEmpty()) {
                cleanTaxNumber = fiskDocument.getCustomerTaxNumber();
                cleanTaxNumber = cleanTaxNumber.substring(0, 2).toLowerCase().equals("si") ?
                        cleanTaxNumber.substring(2) : cleanTaxNumber;
                salesBookInvoice.setCustomerVATNumber(cleanTaxNumber);
            }

            for (FiskDocumentPayment rs : fiskDocumentPayments) {
                rs.getPayAmount();
            }
            // The reported payment amount is the document total with tax, not a sum of the payment
            // rows.
            salesBookInvoice.setPaymentAmount(fiskDocument.getTotalWTax());

            TaxesPerSeller taxesPerSeller = new TaxesPerSeller(salesBookInvoice);

            if (fiskDocument.getSellerTaxNumber() != null && !fiskDocument.getSellerTaxNumber().isEmpty()) {
                taxesPerSeller.setSellerTaxNumber(fiskDocument.getSellerTaxNumber());
            }

            // For a tax payer (flag 1), each tax line is routed by type. Types 0 and 1 both build
            // a VAT entry from rate and base, type 3 sets the exempt amount, 4 the nontaxable
            // amount and 5 other taxes, and other types are ignored. A second line of type 3, 4 or
            // 5 replaces the earlier amount rather than adding to it.
            if (Global.currentFirm.getTaxPayer() == 1) {
                for (FiskDocumentTax rs : fiskDocumentTaxes) {
                    if (rs.getTaxType() == 0) {
                        VAT vatOther = new VAT(taxesPerSeller, rs.getRate(), rs.getBaseAmount());
                    }
                    if (rs.getTaxType() == 1) {
                        VAT vat = new VAT(taxesPerSeller, rs.getRate(), rs.getBaseAmount());
                    }
                    if (rs.getTaxType() == 4) {
                        taxesPerSeller.setNontaxableAmount(rs.getBaseAmount());
                    }
                    if (rs.getTaxType() == 3) {
                        taxesPerSeller.setExemptVATTaxableAmount(rs.getBaseAmount());
                    }
                    if (rs.getTaxType() == 5) {
                        taxesPerSeller.setOtherTaxesAmount(rs.getBaseAmount());
                    }
                }
            } else {
                // A firm that is not a tax payer reports the whole total with tax as the exempt
                // amount.
                taxesPerSeller.setExemptVATTaxableAmount(fiskDocument.getTotalWTax());
            }

            InvoiceResponse invoiceResp = null;
            InvoiceRequest invoice = new InvoiceRequest(salesBookInvoice);
            try {
                // This path has no protected ID, so index 0 holds the text "false".
                resultsList.add(0, "false");

                if (CreateOrCorrect == 0 && session != null) {
                    // The local record is created before sending, with "false" in place of a
                    // protected ID and no QR code, so it exists even when the call fails.
                    FiskalizationFragment.CreateFiskInvoice(RowGuidDoc, session, "false", null);
                }

                Log.d("FiskDebug", "registerInvoice4");
                // Blocks the calling thread until the service answers; any Throwable is caught and
                // its message, which may be null, becomes errorDetail.
                invoiceResp = Global.SLOfc.registerInvoice(invoice, Global.SLOsc);
            } catch (Throwable e) {
                e.printStackTrace();
                this.errorDetail = e.getMessage();
            }
            if (invoiceResp != null && invoiceResp.getError() != null) {
                // A service-side error overrides with "code : message", for example "S001 : text".
                errorDetail = invoiceResp.getError().getErrorCode() + " : " + invoiceResp.getError().getErrorMessage();
            }

            if (errorDetail == "") {
                resultsList.add(1, "1");
                // On success, index 2 carries the unique invoice ID from the service's response.
                resultsList.add(2, invoiceResp.getUniqueInvoiceID());
            } else {
                resultsList.add(1, "0");
                resultsList.add(2, errorDetail);
            }
            return resultsList;

        } else {
            Invoice invoice = new Invoice();
            // Electronic invoices here always use numbering structure B.
            invoice.setNumberingStructure(NumberingStructure.B);
            String cleanTaxNumber = Global.currentFirm.getTaxNumber();
            cleanTaxNumber = cleanTaxNumber.substring(0, 2).toLowerCase().equals("si") ?
                    cleanTaxNumber.substring(2) : cleanTaxNumber;
            invoice.setTaxNumber(cleanTaxNumber);
            invoice.setIssueDateTime(fiskDocument.getDocDate());
            invoice.setInvoiceAmount(fiskDocument.getTotalWTax());

            if (fiskDocument.getCustomerTaxNumber() != null && !fiskDocument.getCustomerTaxNumber().isEmpty()) {
                cleanTaxNumber = fiskDocument.getCustomerTaxNumber();
                cleanTaxNumber = cleanTaxNumber.substring(0, 2).toLowerCase().equals("si") ?
                        cleanTaxNumber.substring(2) : cleanTaxNumber;
                invoice.setCustomerVATNumber(cleanTaxNumber);
            }

            if (fiskDocument.getUserTaxNumber().isEmpty()) {
                // An empty operator tax number marks the operator as foreign instead of sending a
                // number.
                invoice.setForeignOperator(true);
            } else {
                cleanTaxNumber = fiskDocument.getUserTaxNumber();
                cleanTaxNumber = cleanTaxNumber.substring(0, 2).toLowerCase().equals("si") ?
                        cleanTaxNumber.substring(2) : cleanTaxNumber;
                invoice.setOperatorTaxNumber(cleanTaxNumber);
            }

            // The document number is turned into text by concatenation, so 42 becomes "42".
            Identifier identifier = new Identifier(invoice,
                    fiskDocument.getBusUnitID(),
                    fiskDocument.getCashRegisterID(),
                    fiskDocument.getDocNumber() + "");

            if (fiskDocument.getSrcSalesBookIssueDate() != null &&
                    fiskDocument.getSrcSalesBookSetNumber() != null &&
                    fiskDocument.getSrcSalesBookSerialNumber() != null &&
                    fiskDocument.getSrcSalesBookInvoiceNumber() != null) {
                ReferenceSalesBook referenceSalesBook = new ReferenceSalesBook();
                referenceSalesBook.setReferenceSalesBookIssueDate(fiskDocument.getSrcSalesBookIssueDate());

                SalesBookIdentifier salesBookIdentifier = new SalesBookIdentifier(null,
                        fiskDocument.getSrcSalesBookInvoiceNumber(),
                        fiskDocument.getSrcSalesBookSetNumber(),
                        fiskDocument.getSrcSalesBookSerialNumber());

                referenceSalesBook.setReferenceSalesBookIdentifier(salesBookIdentifier);
                invoice.getReferenceSalesBooks().add(referenceSalesBook);
            } else if (fiskDocument.getSrcBusUnitID() != null &&
                    fiskDocument.getSrcCashRegisterID() != null &&
                    fiskDocument.getSrcDocDate() != null &&
                    fiskDocument.getSrcDocNumber() != null) {
                ReferenceInvoice referenceInvoice = new ReferenceInvoice();

                referenceInvoice.setReferenceInvoiceIssueDateTime(fiskDocument.getSrcDocDate());

                Identifier identifierSRC = new Identifier(null,
                        fiskDocument.getSrcBusUnitID(),
                        fiskDocument.getSrcCashRegisterID(),
                        fiskDocument.getSrcDocNumber()
                );

                referenceInvoice.setReferenceInvoiceIdentifier(identifierSRC);

                invoice.getReferenceInvoices().add(referenceInvoice);
            }


            for (FiskDocumentPayment rs : fiskDocumentPayments) {
                rs.getPayAmount();
            }
            invoice.setPaymentAmount(fiskDocument.getTotalWTax());

            TaxesPerSeller taxesPerSeller = new TaxesPerSeller(invoice);

            if (fiskDocument.getSellerTaxNumber() != null && !fiskDocument.getSellerTaxNumber().isEmpty()) {
                taxesPerSeller.setSellerTaxNumber(fiskDocument.getSellerTaxNumber());
            }

            if (CreateOrCorrect == 0) {
                // CreateOrCorrect 0 is a first submission; any other value flags the invoice as
                // submitted later.
                invoice.setSubsequentSubmit(false);
            } else {
                invoice.setSubsequentSubmit(true);
            }

            if (Global.currentFirm.getTaxPayer() == 1) {
                for (FiskDocumentTax rs : fiskDocumentTaxes) {
                    if (rs.getTaxType() == 0) {
                        VAT vatOther = new VAT(taxesPerSeller, rs.getRate(), rs.getBaseAmount());
                    }
                    if (rs.getTaxType() == 1) {
                        VAT vat = new VAT(taxesPerSeller, rs.getRate(), rs.getBaseAmount());
                    }
                    if (rs.getTaxType() == 4) {
                        taxesPerSeller.setNontaxableAmount(rs.getBaseAmount());
                    }
                    if (rs.getTaxType() == 3) {
                        taxesPerSeller.setExemptVATTaxableAmount(rs.getBaseAmount());
                    }
                    if (rs.getTaxType() == 5) {
                        taxesPerSeller.setOtherTaxesAmount(rs.getBaseAmount());
                    }
                }

            } else {
                taxesPerSeller.setExemptVATTaxableAmount(fiskDocument.getTotalWTax());
            }


            invoiceRequest = new InvoiceRequest(invoice);
            try {
                // The protected ID is derived from the private key; on CredentialsException the
                // method returns at once with four entries, before any local record is created or
                // anything is sent.
                invoiceRequest.setProtectedID(Global.SLOsc.getPrivateKey());
            } catch (CredentialsException e) {
                e.printStackTrace();
                this.errorDetail = e.getMessage();
                resultsList.add(0, "");
                resultsList.add(1, "0");
                resultsList.add(2, String.valueOf(errorDetail));
                resultsList.add(3, null);
                return resultsList;
            }

            // The protected ID is read back from the invoice after signing and becomes index 0 of
            // the result.
            resultsList.add(0, invoice.getProtectedID());

            // QR data is built from the protected ID, the seller tax number and the issue time, so
            // it exists whether or not registration later succeeds.
            String qrCode = CodeGenerator.data(invoice.getProtectedID(), invoice.getTaxNumber(), invoice.getIssueDateTime());
            if (session != null && CreateOrCorrect == 0) {
                // The record must exist before the task starts, so that a late onPostExecute can
                // find it by RowGuidDoc and update it.
                FiskalizationFragment.CreateFiskInvoice(RowGuidDoc, session, invoice.getProtectedID(), qrCode);
            }

            // Registration runs on the thread pool and stores its outcome in invoiceResponse and
            // errorDetail, which are read after the wait.
            // While threadID is non-zero, onPostExecute finds this thread by its ID and
            // interrupts the sleep instead of writing to the database.
            threadID = Thread.currentThread().getId();
            // The thread-pool executor lets this task run alongside, rather than queue behind,
            // other AsyncTasks on the default serial executor.
            new fiskInvoice().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Wait for the background registration; onPostExecute interrupts this sleep when it finishes
            try {
                // Global.fiskTimeout is in milliseconds; if it elapses with no response and no
                // error, the result below reports "method time out".
                Thread.sleep(Global.fiskTimeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("FiskDebug", "Fisk sleep konec");
            }
            synchronized (this) {
                // Clearing threadID under the lock hands over ownership: any onPostExecute that
                // runs after this writes the outcome to the database itself.
                threadID = 0;
                // Clears an interrupt that arrived after the sleep ended, so it cannot break a
                // later blocking call on this thread.
                Thread.interrupted();

                if (invoiceResponse != null && invoiceResponse.getError() != null) {
                    errorDetail = invoiceResponse.getError().getErrorCode() + " : " + invoiceResponse.getError().getErrorMessage();
                }

                // Success needs both an empty errorDetail and a response; with neither, the wait
                // ran out and the error becomes "method time out".
                if (errorDetail.equals("") && invoiceResponse != null) {
                    resultsList.add(1, "1");
                    resultsList.add(2, invoiceResponse.getUniqueInvoiceID());
                    resultsList.add(3, qrCode);
                } else {
                    if (errorDetail.equals("")) {
                        errorDetail = "method time out";
                    }
                    resultsList.add(1, "0");
                    resultsList.add(2, errorDetail);
                    // The QR data is returned on failure too, since it was built before
                    // registration.
                    resultsList.add(3, qrCode);
                }
            }

            Log.d("FiskDebug", "Fisk response nafilan");
            return resultsList;
        }
    }

    /**
     * Non-zero holds the ID of the thread waiting in createInvoice; 0 means no caller is waiting.
     */
    long threadID = 0;

    /**
     * doInBackground performs the registration on a pool thread; onPostExecute then runs on the
     * main thread and either wakes the waiting caller or stores the outcome itself.
     */
    private class fiskInvoice extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Log.d("FiskDebug", "Fisk onPostExecute");
                synchronized (SLOinvoiceV2.this) {
                    if (threadID != 0) {
                        // Only the thread ID is stored, so the live threads are searched for it;
                        // the return that follows leaves reporting to the caller and skips the
                        // database write.
                        for (Thread t : Thread.getAllStackTraces().keySet()) {
                            if (t.getId() == threadID) {
                                Log.d("FiskDebug", "Fisk sleep interrupt");
                                t.interrupt();
                                break;
                            }
                        }
                        return;
                    }
                }

                Log.d("FiskDebug", "Fisk zacetek zapisa FiskInvoice");
                // Recomputed here because the caller may have given up before the response
                // arrived.
                if (invoiceResponse != null && invoiceResponse.getError() != null) {
                    errorDetail = invoiceResponse.getError().getErrorCode() + " : " + invoiceResponse.getError().getErrorMessage();
                } else {
                    errorDetail = "";
                }
                FiskInvoice storedInvoice = session.getFiskInvoiceDao().queryBuilder()
                        .where(FiskInvoiceDao.Properties.RowGuidFiskInvoice.eq(RowGuidDoc))
                        .limit(1)
                        .unique();
                // Only a record that exists and has no JIR yet (null or empty) is updated, so an
                // already confirmed invoice keeps its ID.
                if (storedInvoice != null && (storedInvoice.getInvoiceJIR() == null ||
                        (storedInvoice.getInvoiceJIR() != null && storedInvoice.getInvoiceJIR().isEmpty()))) {
                    storedInvoice.setModificationDate(Calendar.getInstance().getTime());
                    if (errorDetail.equals("") && invoiceResponse != null) {
                        storedInvoice.setInvoiceJIR(invoiceResponse.getUniqueInvoiceID());
                        // Status 2 is stored with the JIR on success; any error or missing
                        // response stores status 3.
                        storedInvoice.setInvoiceStatus(2);
                    } else {
                        storedInvoice.setInvoiceStatus(3);
                    }
                    session.getFiskInvoiceDao().update(storedInvoice);

                    // Queues the updated record for upload sync.
                    DatabaseHelpers.syncUPInsertRecord("FiskInvoice", storedInvoice.getRowGuidFiskInvoice(), 0, "");
                    // A log entry is added only for a non-success status, with the error text when
                    // there is one.
                    if (storedInvoice.getInvoiceStatus() != 2) {
                        FiskLog fiskLog = new FiskLog();
                        fiskLog.setRowGuidFiskInvoiceLog(Global.generateGuid());
                        fiskLog.setModificationDate(Calendar.getInstance().getTime());
                        fiskLog.setRowGuidFiskBusUnit(Global.CurrentBusUnit.getRowGuidBusUnit());

                        fiskLog.setRowGuidFiskInvoice(RowGuidDoc);
                        if (!errorDetail.equals("")) {
                            fiskLog.setErrorList(errorDetail);
                        }
                        session.getFiskLogDao().insert(fiskLog);
                    }
                }
                Log.d("FiskDebug", "Fisk konec zapisa FiskInvoice");
            } catch (Exception e) {
                // Any failure in the write is only logged; the record keeps its earlier state.
                Log.d("FiskDebug", e.getLocalizedMessage());
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                Log.d("FiskDebug", "registerInvoice");
                // Runs on a pool thread; the response is stored under the instance lock so that
                // the caller's synchronized read sees it.
                InvoiceResponse response = Global.SLOfc.registerInvoice(invoiceRequest, Global.SLOsc);
                synchronized (SLOinvoiceV2.this) {
                    invoiceResponse = response;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                synchronized (SLOinvoiceV2.this) {
                    // Falls back to toString when the message is null, so errorDetail is never
                    // left empty after a failure.
                    errorDetail = e.getMessage() != null ? e.getMessage() : e.toString();
                }
            }
            return null;
        }
    }
}
