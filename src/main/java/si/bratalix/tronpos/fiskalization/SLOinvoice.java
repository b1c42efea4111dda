/*
 * Registers one stored document with the fiscalization client in Global.SLOfc on a background
 * thread and returns the outcome as a short list of strings. doInBackground loads the document
 * header, payments and tax lines by UUID into the fields. It then builds either an Invoice, when
 * any sales-book field is missing, or a SalesBookInvoice. It adds at most one reference to a
 * source document, fills per-rate or exempt tax data and wraps the result in an InvoiceRequest.
 * When a session was supplied, it records the fiscal invoice locally before sending. Every failure
 * is folded into the returned list rather than thrown.
 */
package si.bratalix.tronpos.fiskalization;

import android.os.AsyncTask;
import android.util.Log;

import eu.zentadex.code.CodeGenerator;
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
import java.util.List;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.FiskDocument;
import si.bratalix.tronpos.FiskDocumentPayment;
import si.bratalix.tronpos.FiskDocumentTax;
import si.bratalix.tronpos.content.Global;

/**
 * Takes two string parameters: params[0] is the document UUID and params[1] is the
 * subsequent-submission flag. The result is a list whose slot 1 holds "1" on success and "0" on
 * failure.
 */
public class SLOinvoice extends AsyncTask<String, Integer, ArrayList<String>> {

    /**
     * Header, payments and tax lines of the document being sent, reloaded on every doInBackground
     * call from the UUID.
     */
    FiskDocument fd;
    List<FiskDocumentPayment> fdp;
    List<FiskDocumentTax> fdt;
    /**
     * Optional: while it is null, the local CreateFiskInvoice record is skipped and only
     * registration happens.
     */
    DaoSession session = null;

    public void setSession(DaoSession paramSession) {
        session = paramSession;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {

        String sResult = "";
        ArrayList<String> lMessage = new ArrayList<>();

        String uuid = params[0];
        String Subsequent = params[1];

        fd = FiskDocument.getFiskDocument(uuid);
        fdp = FiskDocumentPayment.getFiskDocumentPayment(uuid);
        fdt = FiskDocumentTax.getFiskDocumentTax(uuid);

        // A document counts as a sales-book entry only when all four sales-book fields are set; a
        // single null sends it down the plain invoice path.
        if (fd.getSalesBookInvoiceNumber()==null || fd.getSalesBookIssueDate()==null || fd.getSalesBookSerialNumber()==null || fd.getSalesBookSetNumber()==null) {

            /* ########### Fixed INVOICE DATA  SLO only */
            Invoice in = new Invoice();
            in.setNumberingStructure(NumberingStructure.B);
            // Strips a leading "si" prefix, case-insensitively, so "SI12345678" becomes
            // "12345678"; other values pass through unchanged.
            in.setTaxNumber(Global.currentFirm.getTaxNumber().substring(0,2).toLowerCase().equals("si") ? Global.currentFirm.getTaxNumber().substring(2) : Global.currentFirm.getTaxNumber());

            in.setIssueDateTime(fd.getDocDate());
            in.setInvoiceAmount(fd.getTotalWTax());

            /* ########### NON Fixed INVOICE DATA  SLO only */
            if (fd.getCustomerTaxNumber() != null && !fd.getCustomerTaxNumber().isEmpty()) {
                in.setCustomerVATNumber(fd.getCustomerTaxNumber().substring(0, 2).toLowerCase().equals("si") ? fd.getCustomerTaxNumber().substring(2) : fd.getCustomerTaxNumber());
            }

            if (fd.getUserTaxNumber().isEmpty()) {
                // If empty then operator is from foreign country or official ID not set
                in.setForeignOperator(true);
            } else {
                in.setOperatorTaxNumber(fd.getUserTaxNumber().substring(0, 2).toLowerCase().equals("si") ? fd.getUserTaxNumber().substring(2) : fd.getUserTaxNumber());
            }

            Identifier id = new Identifier(in, fd.getBusUnitID(), fd.getCashRegisterID(), fd.getDocNumber() + "");

            // Only one reference is attached. A full source sales-book reference wins, and the
            // invoice reference is used only when some source sales-book field is null and all
            // four source invoice fields are set.
            if (fd.getSrcSalesBookIssueDate() != null && fd.getSrcSalesBookSetNumber() != null && fd.getSrcSalesBookSerialNumber() != null && fd.getSrcSalesBookInvoiceNumber() != null) {
                ReferenceSalesBook rsb = new ReferenceSalesBook();
                rsb.setReferenceSalesBookIssueDate(fd.getSrcSalesBookIssueDate());
                SalesBookIdentifier sbi2 = new SalesBookIdentifier(null, fd.getSrcSalesBookInvoiceNumber(), fd.getSrcSalesBookSetNumber(), fd.getSrcSalesBookSerialNumber());
                rsb.setReferenceSalesBookIdentifier(sbi2);
                in.getReferenceSalesBooks().add(rsb);
            } else if (fd.getSrcBusUnitID() != null && fd.getSrcCashRegisterID() != null && fd.getSrcDocDate() != null && fd.getSrcDocNumber() != null) {
                ReferenceInvoice ri = new ReferenceInvoice();
                ri.setReferenceInvoiceIssueDateTime(fd.getSrcDocDate());
                Identifier id2 = new Identifier(null, fd.getSrcBusUnitID(), fd.getSrcCashRegisterID(), fd.getSrcDocNumber());
                ri.setReferenceInvoiceIdentifier(id2);
                in.getReferenceInvoices().add(ri);
            }

            for (FiskDocumentPayment paymentAmount : fdp) {
                paymentAmount.getPayAmount();
            }

            // The payment amount is always the document total with tax.
            in.setPaymentAmount(fd.getTotalWTax());

            TaxesPerSeller tope = new TaxesPerSeller(in);

            // Is taxable if provided w/ tax number
            if (fd.getSellerTaxNumber() != null && !fd.getSellerTaxNumber().isEmpty()) {
                tope.setSellerTaxNumber(fd.getSellerTaxNumber());
            }

            if (Subsequent == "0") {
                in.setSubsequentSubmit(false);
            } else {
                in.setSubsequentSubmit(true);
            }

            // 1 = is tax payer
            if (Global.currentFirm.getTaxPayer() == 1) {
                for (FiskDocumentTax iVAT : fdt) {
                    VAT vat = new VAT(tope, iVAT.getRate(), iVAT.getBaseAmount());
                }
            } else {
                // If not a tax payer then the whole total is exempt
                tope.setExemptVATTaxableAmount(fd.getTotalWTax());
            }


            InvoiceRequest ir = new InvoiceRequest(in);

            String code = "";
            InvoiceResponse ret;

            try {
                // The protected ID must be set before the next two lines, which read it. If this
                // call throws, nothing has been added yet, which is why the failure branch may
                // need to fill slot 0.
                ir.setProtectedID(Global.SLOsc.getPrivateKey());

                lMessage.add(0, in.getProtectedID());
                // The code is computed before registration, so it is returned in slot 3 even when
                // the service call fails.
                code = CodeGenerator.data(in.getProtectedID(), in.getTaxNumber(), in.getIssueDateTime());

                if (session != null) {
                    if (Subsequent == "0")
                        FiskalizationFragment.CreateFiskInvoice(uuid, session, in.getProtectedID(), code);
                }

                Log.d("FiskDebug", "registerInvoice2");
                ret = Global.SLOfc.registerInvoice(ir, Global.SLOsc);

            } catch (Throwable e) {
                e.printStackTrace();
                sResult = e.getMessage();
                ret = null;
            }

            // An error object in the service reply overrides the result text as "code : message",
            // for example "S100 : invalid data".
            if (ret != null && ret.getError() != null)
                sResult = ret.getError().getErrorCode() + " : " + ret.getError().getErrorMessage();

            // sResult is still the initial empty literal only when no exception was caught and the
            // reply had no error, so ret is non-null here. Success yields [protectedID, "1",
            // uniqueInvoiceID, code].
            if (sResult == "") {
                lMessage.add(1, "1");
                lMessage.add(2, ret.getUniqueInvoiceID());
                lMessage.add(3, code);
            } else {
                // Keeps the indices aligned: on failure the list is [protectedID or "", "0",
                // errorText, code].
                if (lMessage.size() == 0) {
                    lMessage.add(0, "");
                }
                lMessage.add(1, "0");
                lMessage.add(2, sResult);
                lMessage.add(3, code);
            }
        }
        else {
            // Sales-book path: no protected ID or code is produced, and the result list has three
            // slots instead of four.
            SalesBookInvoice sbi = new SalesBookInvoice();
            SalesBookIdentifier sbi2 = new SalesBookIdentifier(sbi, fd.getSalesBookInvoiceNumber(), fd.getSalesBookSetNumber(), fd.getSalesBookSerialNumber());

            if (fd.getSrcSalesBookIssueDate() != null && fd.getSrcSalesBookSetNumber() != null && fd.getSrcSalesBookSerialNumber() != null && fd.getSrcSalesBookInvoiceNumber() != null) {
                ReferenceSalesBook rsb = new ReferenceSalesBook();
                rsb.setReferenceSalesBookIssueDate(fd.getSrcSalesBookIssueDate());
                SalesBookIdentifier sbi3 = new SalesBookIdentifier(null, fd.getSrcSalesBookInvoiceNumber(), fd.getSrcSalesBookSetNumber(), fd.getSrcSalesBookSerialNumber());
                rsb.setReferenceSalesBookIdentifier(sbi3);
                sbi.getReferenceSalesBooks().add(rsb);
            } else if (fd.getSrcBusUnitID() != null && fd.getSrcCashRegisterID() != null && fd.getSrcDocDate() != null && fd.getSrcDocNumber() != null) {
                ReferenceInvoice ri = new ReferenceInvoice();
                ri.setReferenceInvoiceIssueDateTime(fd.getSrcDocDate());
                Identifier id2 = new Identifier(null, fd.getSrcBusUnitID(), fd.getSrcCashRegisterID(), fd.getSrcDocNumber());
                ri.setReferenceInvoiceIdentifier(id2);
                sbi.getReferenceInvoices().add(ri);
            }

            sbi.setTaxNumber(Global.currentFirm.getTaxNumber().substring(0,2).toLowerCase().equals("si") ? Global.currentFirm.getTaxNumber().substring(2) : Global.currentFirm.getTaxNumber());

            // The issue date comes from the stored sales-book date rather than the document date
            // used on the invoice path.
            sbi.setIssueDate(fd.getSalesBookIssueDate());
            sbi.setInvoiceAmount(fd.getTotalWTax());

            sbi.setBusinessPremiseID(fd.getBusUnitID());

            /* ########### NON Fixed INVOICE DATA   */
            if (fd.getCustomerTaxNumber() != null && !fd.getCustomerTaxNumber().isEmpty()) {
                sbi.setCustomerVATNumber(fd.getCustomerTaxNumber().substring(0,2).toLowerCase().equals("si") ? fd.getCustomerTaxNumber().substring(2) : fd.getCustomerTaxNumber());
            }

            for (FiskDocumentPayment paymentAmount : fdp) {
                paymentAmount.getPayAmount();
            }

            sbi.setPaymentAmount(fd.getTotalWTax());

            TaxesPerSeller tope = new TaxesPerSeller(sbi);

            // Is taxable if provided w/ tax number
            if (fd.getSellerTaxNumber() != null && !fd.getSellerTaxNumber().isEmpty()) {
                tope.setSellerTaxNumber(fd.getSellerTaxNumber());
            }

            // 1 = is tax payer
            if (Global.currentFirm.getTaxPayer() == 1) {
                for (FiskDocumentTax vat : fdt) {
                    VAT vat2 = new VAT(tope, vat.getRate(), vat.getBaseAmount());
                }
            } else {
                double sum = 0;
                for (FiskDocumentTax vat : fdt) {
                    sum += vat.getTaxAmount();
                }
                // If not a tax payer then the whole total is exempt
                tope.setExemptVATTaxableAmount(fd.getTotalWTax());
            }


            InvoiceRequest ir = new InvoiceRequest(sbi);

            InvoiceResponse ret = null;

            try {
                // "false" marks slot 0 where the invoice path puts the protected ID. The local
                // record gets the same "false" marker and a null code.
                lMessage.add(0, "false");

                if (session != null) {
                    if (Subsequent == "0") {
                        FiskalizationFragment.CreateFiskInvoice(uuid, session, "false", null);
                    }
                }


                Log.d("FiskDebug", "registerInvoice3");
                ret = Global.SLOfc.registerInvoice(ir, Global.SLOsc);

            } catch (Throwable e) {
                e.printStackTrace();
                // Guards slot 0 in case the exception came before the placeholder was added.
                if (lMessage.size() == 0) {
                    lMessage.add(0, "false");
                }
                sResult = e.getMessage();
                ret = null;
            }

            if (ret != null && ret.getError() != null)
                sResult = ret.getError().getErrorCode() + " : " + ret.getError().getErrorMessage();

            // Success yields ["false", "1", uniqueInvoiceID]; failure yields ["false", "0",
            // errorText].
            if (sResult == "") {
                lMessage.add(1, "1");
                lMessage.add(2, ret.getUniqueInvoiceID());
            } else {
                lMessage.add(1, "0");
                lMessage.add(2, sResult);
            }

        }

        // Callers tell the two layouts apart by list size: four entries on the invoice path, three
        // on the sales-book path.
        return lMessage;
    }

}
