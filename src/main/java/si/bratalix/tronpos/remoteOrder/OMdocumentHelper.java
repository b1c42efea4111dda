/*
 * Turns an order received as an OMorderPrint into local database rows and, depending on settings,
 * prints it. CreateAndPrintDocument first decides whether to print now, ask the user, or skip
 * printing. It decides from the customer tax number and the document type's print setting. It then
 * inserts the header, an optional fiscal record, the positions, the payments and the tax recap in
 * one transaction, unless a document with that GUID already exists. GUIDs are upper-cased before
 * they are stored or compared. When printing is due it runs on a separate thread, and the method
 * returns the sum of the order's payment amounts without waiting for it.
 */
package si.bratalix.tronpos.remoteOrder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.Calendar;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocType;
import si.bratalix.tronpos.DocTypeDao;
import si.bratalix.tronpos.Document;
import si.bratalix.tronpos.DocumentDao;
import si.bratalix.tronpos.DocumentPayment;
import si.bratalix.tronpos.DocumentPos;
import si.bratalix.tronpos.DocumentTax;
import si.bratalix.tronpos.FiskInvoice;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.bluetooth.BluetoothService;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;
import si.bratalix.tronpos.remoteOrder.Dto.OMorderPos;
import si.bratalix.tronpos.remoteOrder.Dto.OMorderPrint;
import si.bratalix.tronpos.remoteOrder.Dto.OMpayment;
import si.bratalix.tronpos.remoteOrder.Dto.OMtax;

/**
 * Has no fields; each call works only on its arguments, the DAO session, the shared Global
 * settings and MainActivity's static printer services.
 */
public class OMdocumentHelper {

    /**
     * Entry point for a fresh order: passes printDialogShown false, so the document type's print
     * setting can be checked before printing.
     */
    public BigDecimal CreateAndPrintDocument(final Context activityContext, final DaoSession session, OMorderPrint orderDocument) {
        return CreateAndPrintDocument(activityContext, session, orderDocument, false);
    }
    /**
     * printDialogShown true means the user already answered yes in the print dialog, so the print
     * decision is skipped and the document goes straight to printing. Returns the sum of PayAmount
     * over all payments, whether the document is inserted now or already existed.
     */
    public BigDecimal CreateAndPrintDocument(final Context activityContext, final DaoSession session, final OMorderPrint orderDocument, boolean printDialogShown) {
        // The cast throws ClassCastException for any other Context; a null context stays null,
        // which is why the dialog and toast branches test activity for null.
        final MainActivity activity = (MainActivity) activityContext;
        // Stays false unless the print decision below settles printing here, either by skipping it
        // or by handing it to the dialog; false means the print thread is started further down.
        boolean printProcessed = false;

        // The key is normalised once and reused for the existence check and as the foreign key of
        // every child row; a null GUID here throws before anything is written.
        String RowGuidDoc = orderDocument.getRowGuidDoc().toUpperCase();

        // The print setting is only checked on a first call for an order without a customer tax
        // number; an order with a tax number, or a re-entry from the dialog, always reaches the
        // print thread.
        if (!printDialogShown && (orderDocument.getTaxNumber() == null || orderDocument.getTaxNumber().isEmpty())) {
            DocTypeDao daoDocType = session.getDocTypeDao();
            // Looks up the order's document type by its upper-cased GUID; unique() expects at most
            // one match.
            DocType docType = daoDocType.queryBuilder().where(DocTypeDao.Properties.RowGuidDocType.eq(orderDocument.getRowGuidDocType().toUpperCase())).unique();
            // PrintDocument 0 means no print and 2 means ask first when an activity is available.
            // Any other value, or 2 without an activity, leaves printProcessed false, so the
            // receipt prints without asking.
            if (docType.getPrintDocument() != 0) {
                if (docType.getPrintDocument() == 2 && activity != null) {//vprašaj in pot izpis, če ga želi
                    // The dialog is built on the UI thread because this method may run on a
                    // background thread; posting it lets this call carry on and store the document
                    // without waiting for the answer.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(activity)
                                    .setTitle("Tiskanje računa")
                                    .setMessage("Ali želite natisniti račun?")
                                    .setNegativeButton("Ne", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setPositiveButton("Da", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Re-enters with printDialogShown true, which skips
                                            // the print decision. If the document is already
                                            // stored by then, the insert is skipped and only the
                                            // print thread runs. The returned total is discarded
                                            // here.
                                            CreateAndPrintDocument(activityContext, session, orderDocument, true);
                                        }
                                    })
                                    .create().show();
                        }
                    });
                    // Keeps the outer call from printing too; only the dialog's yes answer prints
                    // this document.
                    printProcessed = true;
                }
            } else {
                // PrintDocument 0: the document is stored but never printed.
                printProcessed = true;
            }

        }

        // docTotalAmount is filled while payments are inserted, or copied from paymentsTotal when
        // the document already exists, so both paths return the same sum.
        double docTotalAmount = 0D;
        double paymentsTotal = 0D;
        for (OMpayment payment : orderDocument.getPayments()) {//izračun celotnega zneska
            // Example: payments of 10.50 and 4.50 give 15.0; an order with no payments gives 0.
            paymentsTotal += payment.getPayAmount();
        }

        // Duplicate guard: a second delivery of the same order GUID inserts nothing and goes
        // straight to printing with this order's payment sum.
        if (session.getDocumentDao().queryBuilder().where(DocumentDao.Properties.RowGuidDoc.eq(RowGuidDoc)).count() == 0) {
            Document newDocument = new Document();
            newDocument.setRowGuidDoc(RowGuidDoc);

            // The document type, cash register and business unit GUIDs are required. They are
            // upper-cased without a null check, so a null throws before the transaction starts and
            // nothing is stored.
            String rowGuidDocType = orderDocument.getRowGuidDocType().toUpperCase();
            newDocument.setRowGuidDocType(rowGuidDocType);

            String rowGuidCashRegister = orderDocument.getRowGuidCashRegister().toUpperCase();
            newDocument.setRowGuidCashRegister(rowGuidCashRegister);

            String rowGuidBusUnit = orderDocument.getRowGuidBusUnit().toUpperCase();
            newDocument.setRowGuidBusUnit(rowGuidBusUnit);

            newDocument.setDocYear(orderDocument.getDocYear());
            newDocument.setDocNumber(orderDocument.getDocNumber());
            // Dates arrive in the web format and are converted by Global.dateFromWeb; the header's
            // modification date and the payment dates are converted the same way.
            newDocument.setDocDate(Global.dateFromWeb(orderDocument.getDocDate()));
            newDocument.setDiscountAmount(orderDocument.getDiscountAmount());
            newDocument.setTotalWOTax(orderDocument.getTotalWOTax());
            newDocument.setTotalWTax(orderDocument.getTotalWTax());
            newDocument.setCalcMethod(orderDocument.getCalcMethod());
            newDocument.setRoundNum(orderDocument.getRoundNum());

            // Optional GUIDs such as the customer stay null when absent and are otherwise
            // upper-cased like the required ones.
            String customer = null;
            if (orderDocument.getRowGuidCustomer() != null) {
                customer = orderDocument.getRowGuidCustomer().toUpperCase();
            }
            newDocument.setRowGuidCustomer(customer);

            String receiver = null;
            if (orderDocument.getRowGuidReceiver() != null) {
                receiver = orderDocument.getRowGuidReceiver().toUpperCase();
            }
            newDocument.setRowGuidReceiver(receiver);
            newDocument.setCustTaxNumber(orderDocument.getTaxNumber());
            newDocument.setCustTaxPayer(orderDocument.isCustTaxPayer());
            newDocument.setConfidentialCard(orderDocument.getConfidentialCard());
            newDocument.setDocNote(orderDocument.getDocNote());

            String srcRowGuidDoc = null;
            if (orderDocument.getSrcRowGuidDoc() != null) {
                srcRowGuidDoc = orderDocument.getSrcRowGuidDoc().toUpperCase();
            }
            newDocument.setSrcRowGuidDoc(srcRowGuidDoc);

            String dstRowGuidDoc = null;
            if (orderDocument.getDstRowGuidDoc() != null) {
                dstRowGuidDoc = orderDocument.getDstRowGuidDoc().toUpperCase();
            }
            newDocument.setDstRowGuidDoc(dstRowGuidDoc);

            String rowGuidReasonRefund = null;
            if (orderDocument.getRowGuidReasonRefund() != null) {
                rowGuidReasonRefund = orderDocument.getRowGuidReasonRefund().toUpperCase();
            }
            newDocument.setRowGuidReasonRefund(rowGuidReasonRefund);

            String rowGuidCashRegisterClose = "00000000-0000-0000-0000-000000000000";
            newDocument.setRowGuidCashRegisterClose(rowGuidCashRegisterClose);
            String modifiRowGuidUser = null;
            if (orderDocument.getModifiRowGuidUser() != null) {
                modifiRowGuidUser = orderDocument.getModifiRowGuidUser().toUpperCase();
            }
            newDocument.setModifiRowGuidUser(modifiRowGuidUser);
            // AmountWoTax adds the document discount back to the net total; for example,
            // TotalWOTax 90 and DiscountAmount 10 give 100.
            newDocument.setAmountWoTax(orderDocument.getTotalWOTax() + orderDocument.getDiscountAmount());
            newDocument.setBonusAmountState(0D);
            newDocument.setModificationDate(Global.dateFromWeb(orderDocument.getModificationDate()));
            // Tags the document with the device ID held in Global.OMelectronicDeviceID.
            newDocument.setElectronicDeviceID(Global.OMelectronicDeviceID);
            newDocument.setGastTableName(orderDocument.getGastTableName());

            // All inserts for this document share one transaction. setTransactionSuccessful is
            // reached only if every insert and GUID conversion succeeds, and endTransaction in
            // finally then commits. Any exception skips it, so endTransaction rolls back the
            // header and all child rows, and the exception reaches the caller before any printing
            // starts.
            session.getDatabase().beginTransaction();
            try {
            session.getDocumentDao().insert(newDocument);

            // vstavi še fisk dokument
            if (orderDocument.getFiskInvoiceProtCode() != null && !orderDocument.getFiskInvoiceProtCode().isEmpty()) {
                // The fiscal record reuses the document GUID as its own key, tying it one-to-one
                // to the document.
                FiskInvoice fiskInvoice = new FiskInvoice();
                fiskInvoice.setRowGuidFiskInvoice(RowGuidDoc);
                fiskInvoice.setQRCode(orderDocument.getFiskQRData());
                fiskInvoice.setRowGuidFiskBusUnit(orderDocument.getFiskBusUnitID());
                fiskInvoice.setInvoiceJIR(orderDocument.getFiskInvoiceJIR());
                fiskInvoice.setInvoiceProtCode(orderDocument.getFiskInvoiceProtCode());
                // FirstTimeSuccess is true only when a JIR came with the order; a null or empty
                // JIR stores false.
                if (orderDocument.getFiskInvoiceJIR() != null && !orderDocument.getFiskInvoiceJIR().isEmpty())
                    fiskInvoice.setFirstTimeSuccess(true);
                else
                    fiskInvoice.setFirstTimeSuccess(false);
                fiskInvoice.setInvoiceStatus(orderDocument.getFiskStatus());
                fiskInvoice.setModificationDate(Global.dateFromWeb(orderDocument.getModificationDate()));

                session.getFiskInvoiceDao().insert(fiskInvoice);

            }


            // Each incoming position becomes one DocumentPos keyed to RowGuidDoc; an empty
            // position list stores a header without positions.
            for (OMorderPos orderPos : orderDocument.getOrderPositions()) {
                DocumentPos newDocumentPos = new DocumentPos();
                // RowGuidDocPos and RowGuidArticle are required for every position. A null throws
                // midway and rolls back the header and earlier positions already inserted.
                newDocumentPos.setRowGuidDocPos(orderPos.getRowGuidDocPos().toUpperCase());
                newDocumentPos.setRowGuidDoc(RowGuidDoc);
                newDocumentPos.setRowGuidArticle(orderPos.getRowGuidArticle().toUpperCase());
                newDocumentPos.setPostionID(orderPos.getPostionID());
                newDocumentPos.setBarCode(orderPos.getBarCode());
                String rowGuidArticleUnitDoc = null;
                if (orderPos.getRowGuidArticleUnitDoc() != null) {
                    rowGuidArticleUnitDoc = orderPos.getRowGuidArticleUnitDoc().toUpperCase();
                }
                newDocumentPos.setRowGuidArticleUnitDoc(rowGuidArticleUnitDoc);
                newDocumentPos.setQuantity(orderPos.getQuantity());
                newDocumentPos.setPriceUnitWOTax(orderPos.getPriceUnitWOTax());
                newDocumentPos.setPriceUnitWTax(orderPos.getPriceUnitWTax());
                newDocumentPos.setDiscountPercent1(orderPos.getDiscountPercent1());
                newDocumentPos.setDiscountPercent2(orderPos.getDiscountPercent2());
                newDocumentPos.setDiscountAmount1(orderPos.getDiscountAmount1());
                newDocumentPos.setDiscountAmount2(orderPos.getDiscountAmount2());

                String RowGuidTaxRate = null;
                if (orderPos.getRowGuidTaxRate() != null) {
                    RowGuidTaxRate = orderPos.getRowGuidTaxRate().toUpperCase();
                }
                newDocumentPos.setRowGuidTaxRate(RowGuidTaxRate);

                newDocumentPos.setRate(orderPos.getRate());
                newDocumentPos.setTaxAmount(orderPos.getTaxAmount());
                newDocumentPos.setTotalWOTax(orderPos.getTotalWOTax());
                newDocumentPos.setTotalWTax(orderPos.getTotalWTax());
                String sourceRowGuidDocPos = null;
                if (orderPos.getSourceRowGuidDocPos() != null) {
                    sourceRowGuidDocPos = orderPos.getSourceRowGuidDocPos().toUpperCase();
                }
                newDocumentPos.setSourceRowGuidDocPos(sourceRowGuidDocPos);
                String sourceRowGuidDocPosID = null;
                if (orderPos.getSourceRowGuidDocPosID() != null) {
                    sourceRowGuidDocPosID = orderPos.getSourceRowGuidDocPosID().toUpperCase();
                }
                newDocumentPos.setSourceRowGuidDocPosID(sourceRowGuidDocPosID);
                // The mediator user is never taken from the order; it is always stored as null.
                newDocumentPos.setMediatorRowGuidUser(null);
                String modifiRowGuidUser_DETAIL = null;
                if (orderPos.getModifiRowGuidUser() != null) {
                    modifiRowGuidUser_DETAIL = orderPos.getModifiRowGuidUser().toUpperCase();
                }
                newDocumentPos.setModifiRowGuidUser(modifiRowGuidUser_DETAIL);
                newDocumentPos.setDontUseDiscount(orderPos.isDontUseDiscount());
                newDocumentPos.setDiscountPercentHead(orderPos.getDiscountPercentHead());
                newDocumentPos.setDiscountAmountHead(orderPos.getDiscountAmountHead());
                newDocumentPos.setRegularPriceUnitWTax(orderPos.getRegularPriceUnitWTax());
                newDocumentPos.setOrgPriceUnitWTax(orderPos.getOrgPriceUnitWTax());
                newDocumentPos.setOrgDiscountPercent1(orderPos.getOrgDiscountPercent1());
                newDocumentPos.setOrgDiscountPercent2(orderPos.getOrgDiscountPercent2());
                newDocumentPos.setOrgDiscountPercentHead(orderPos.getOrgDiscountPercentHead());

                String rowGuidPosRef = null;
                if (orderPos.getRowGuidPosRef() != null) {
                    rowGuidPosRef = orderPos.getRowGuidPosRef().toUpperCase();
                }
                newDocumentPos.setRowGuidPosRef(rowGuidPosRef);

                newDocumentPos.setPosTitle(orderPos.getPosTitle());
                // Positions and tax rows get the local current time as their modification date,
                // while the header and payments keep the order's own dates.
                newDocumentPos.setModificationDate(Calendar.getInstance().getTime());

                session.getDocumentPosDao().insert(newDocumentPos);
            }

            for (OMpayment payment : orderDocument.getPayments()) {//insert DocumentPayment
                // Adds the same amounts as paymentsTotal, so for a new document the two totals
                // match.
                docTotalAmount += payment.getPayAmount();
                DocumentPayment newDocPayment = new DocumentPayment();
                newDocPayment.setModificationDate(Global.dateFromWeb(payment.getModificationDate()));
                newDocPayment.setPayAmount(payment.getPayAmount());
                newDocPayment.setRefundAmount(payment.getRefundAmount());
                newDocPayment.setRowGuidDoc(RowGuidDoc);
                // The payment GUID and the payment type GUID are required; only the gift card GUID
                // may be null.
                newDocPayment.setRowGuidDocPayment(payment.getRowGuidDocPayment().toUpperCase());
                String rowGuidGiftCard = null;
                if (payment.getRowGuidGiftCard() != null) {
                    rowGuidGiftCard = payment.getRowGuidGiftCard().toUpperCase();
                }
                newDocPayment.setRowGuidGiftCard(rowGuidGiftCard);
                newDocPayment.setRowGuidPaymentType(payment.getRowGuidPaymentType().toUpperCase());
                newDocPayment.setCATTermEPF(payment.getCATTermEPF());
                session.getDocumentPaymentDao().insert(newDocPayment);
            }

            // Tax recap rows are copied as given: base, rate and tax amount are not recomputed
            // from the positions, and both the tax row GUID and the tax rate GUID are required.
            for (OMtax taxRecap : orderDocument.getTaxRecap()) {
                DocumentTax newDocumentTax = new DocumentTax();
                newDocumentTax.setRowGuidDoc(RowGuidDoc);
                newDocumentTax.setRowGuidDocTax(taxRecap.getRowGuidDocTax().toUpperCase());
                newDocumentTax.setBaseAmount(taxRecap.getBaseAmount());
                newDocumentTax.setRate(taxRecap.getRate());
                newDocumentTax.setTaxAmount(taxRecap.getTaxAmount());
                newDocumentTax.setRowGuidTaxRate(taxRecap.getRowGuidTaxRate().toUpperCase());
                newDocumentTax.setModificationDate(Calendar.getInstance().getTime());

                session.getDocumentTaxDao().insert(newDocumentTax);
            }
            // Marks the transaction for commit; it must stay the last step in the try block so
            // that a failure in any loop still rolls everything back.
            session.getDatabase().setTransactionSuccessful();
            } finally {
                session.getDatabase().endTransaction();
            }

        } else {
            docTotalAmount = paymentsTotal;
        }
        // Printing runs on its own thread, so waiting for a printer connection and the print job
        // never blocks the caller; the method returns the total at once.
        if (!printProcessed) {
            final String RowGUidDocument = RowGuidDoc;
            new Thread(new Runnable() {
                public void run() {
                    boolean doPrint = false;
                    // Any ready output counts: a USB printer that can print, a connected Bluetooth
                    // printer, one of the printer options set in Global, or a serial port other
                    // than "0".
                    if (MainActivity.mUSBService.CanPrint() || (MainActivity.mBluetoothService != null && MainActivity.mBluetoothService.getState() == BluetoothService.STATE_CONNECTED) || Global.aclasPos || Global.PosPrinterPaxA920Pro || Global.PosPrinterSunmi || !Global.comPort1.equals("0") || Global.microgram)
                        doPrint = true;

                    // Try to connect
                    if (!doPrint && MainActivity.mBluetoothService != null) {
                        MainActivity.connectPrinter(Global.PosPrinterDeviceName);
                        // Polls once a second up to 9 times, so about 9 seconds at most are spent
                        // waiting; the loop stops as soon as the state reads connected.
                        for (int i = 0; i < 9; i++) {
                            try {
                                Thread.sleep(1000);
                            } catch (final InterruptedException e) {
                                // An interrupt is only logged; polling carries on.
                                e.printStackTrace();
                            }
                            if (MainActivity.mBluetoothService.getState() == BluetoothService.STATE_CONNECTED) {
                                break;
                            }
                        }

                        // Checks again after the wait, so a connection that came up on the last
                        // poll is still used.
                        if (MainActivity.mBluetoothService.getState() == BluetoothService.STATE_CONNECTED) {
                            doPrint = true;
                        }
                    }

                    //print
                    if (doPrint) {
                        // The generic printer is used only when PrintGeneric is set and the
                        // PosPrinterPaxA920Pro flag is off; otherwise the graphic printer renders
                        // the receipt.
                        if (Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                            PosPrinterGeneric posPrinter = new PosPrinterGeneric(session);
                            // Tax-payer customers get the cash register's tax-payer print form and
                            // others its regular POS form; both printer classes get the same
                            // arguments.
                            if (orderDocument.CustTaxPayer) {
                                posPrinter.Print(RowGUidDocument, Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), null, null, activity, Global.CurrentUser.getRowGuidUser());
                            } else {
                                posPrinter.Print(RowGUidDocument, Global.CurrentCashRegister.getRowGuidPrintFormPos(), null, null, activity, Global.CurrentUser.getRowGuidUser());
                            }
                        } else {
                            PosPrinterGraphic posPrinter = new PosPrinterGraphic(session);
                            if (orderDocument.CustTaxPayer) {
                                posPrinter.Print(RowGUidDocument, Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), null, null, activity, Global.CurrentUser.getRowGuidUser());
                            } else {
                                posPrinter.Print(RowGUidDocument, Global.CurrentCashRegister.getRowGuidPrintFormPos(), null, null, activity, Global.CurrentUser.getRowGuidUser());
                            }
                        }
                    } else if (activity != null) {
                        // A toast must be shown on the UI thread, so the no-printer message is
                        // posted there; without an activity nothing is reported.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activityContext, activityContext.getResources().getString(R.string.not_connected_printing), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }

        // BigDecimal.valueOf uses the double's shortest decimal form. For example, a total of 0.1
        // stays 0.1.
        return BigDecimal.valueOf(docTotalAmount);
    }
}
