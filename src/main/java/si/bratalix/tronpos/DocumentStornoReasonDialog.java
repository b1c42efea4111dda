/*
 * Reverses a stored document after the user picks a reason. The constructor loads the reasons of
 * ReasonType 1, and onCreate fills a spinner with them, keeping the chosen reason's GUID in
 * selectedReason. The OK button passes that GUID with rowGuidStornoDoc to stornoDocument. Inside
 * one transaction on Global.db, stornoDocument cancels any open work document, then writes a new
 * WorkDocument and one WorkDocumentPos per source position, with amounts negated and links back to
 * the source. On success it commits and swaps in a new MainFragment; on error it shows a toast and
 * rolls back.
 */
package si.bratalix.tronpos;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.services.DocumentService;

public class DocumentStornoReasonDialog extends Dialog {

    /**
     * Used for toasts, for resource strings and for the fragment manager that swaps in
     * MainFragment after a reversal.
     */
    MainActivity activity;
    String selectedReason;
    List<Reason> reasons;
    Context context;

    DocumentService docService;
    String rowGuidStornoDoc;
    DaoSession session;
    NumberFormat defaultFormat = NumberFormat.getCurrencyInstance();

    public DocumentStornoReasonDialog(final Context context, DaoSession session, DocumentService documentService, MainActivity activity, String rowGuidStornoDoc) {
        super(context);
        this.context = context;
        this.session = session;
        this.docService = documentService;
        this.activity = activity;
        this.rowGuidStornoDoc = rowGuidStornoDoc;

        // Loaded once at construction, so reasons added later appear only in a newly created
        // dialog.
        this.reasons = this.session.getReasonDao().queryBuilder()
                .where(ReasonDao.Properties.ReasonType.eq(1))
                .list();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documentstornoreason_dialog);

        Spinner reasonSpinner = (Spinner) findViewById(R.id.cio_reason);

        // Reset so an earlier selection cannot carry over; OK refuses to proceed until the spinner
        // reports a selection.
        selectedReason = null;

        setTitle(context.getResources().getString(R.string.dfReasonSelect));

        // With no reasons there is nothing to pick, so the dialog closes at once and returns
        // before the buttons are wired.
        if (reasons == null || reasons.size() == 0) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.cio_error4),
                    Toast.LENGTH_LONG).show();
            dismiss();
            return;
        } else {
            //fill spinner source with data
            ArrayAdapter<Reason> reasonsDataAdapter = new ArrayAdapter<Reason>(this.activity, android.R.layout.simple_spinner_dropdown_item, reasons);
            reasonSpinner.setAdapter(reasonsDataAdapter);

            reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    // The position indexes the same list the adapter shows, so
                    // reasons.get(position) is the displayed item.
                    selectedReason = reasons.get(position).getRowGuidReason();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    selectedReason = null;
                }
            });
        }

        Button dialogButtonOK = (Button) findViewById(R.id.cio_BCommit);
        Button dialogButtonCancel = (Button) findViewById(R.id.cio_BCancel);

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (selectedReason == null) {
                        Toast.makeText(DocumentStornoReasonDialog.this.activity, activity.getResources().getString(R.string.cio_error3),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // stornoDocument catches its own exceptions and reports them with a toast, so
                    // the dialog is dismissed after a failed reversal as well.
                    stornoDocument(rowGuidStornoDoc, selectedReason);
                    dismiss();
                } catch (Exception ex) {
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void stornoDocument(final String rowGuidDoc, final String rowGuidReason) {
        try {
            // Everything written below commits together only if setTransactionSuccessful is
            // reached. Otherwise endTransaction in the finally block rolls it back, including when
            // an exception is thrown or the source document is not found.
            Global.db.beginTransaction();

            if (Global.CurrentWorkDocument != null) {
                // Any open work document is cancelled and cleared from Global before the reversal
                // document is created.
                docService.CancelDocument(Global.CurrentWorkDocument.getRowGuidDoc());
                Global.CurrentWorkDocument = null;
            }

            // unique returns null when no document has this GUID. In that case nothing is
            // inserted, and the transaction ends without being marked successful.
            Document doc = session.getDocumentDao().queryBuilder().where(DocumentDao.Properties.RowGuidDoc.eq(rowGuidDoc)).unique();

            if (doc != null) {
                // This one new GUID ties together the work document, its optional advanced record
                // and every copied position.
                String newRowGuidDoc = Global.generateGuid();

                WorkDocument workDoc = new WorkDocument();

                // Only for this country code does the code copy the source's reference data: its
                // advanced record, number, date, cash register ID and business unit ID.
                if (Global.country == 705) {
                    DocumentAdv srcDocAdv = session.getDocumentAdvDao().queryBuilder()
                            .where(DocumentAdvDao.Properties.RowGuidDoc.eq(rowGuidDoc))
                            .limit(1)
                            .unique();

                    if (srcDocAdv != null) {
                        WorkDocumentAdv workDocAdv = new WorkDocumentAdv();
                        workDocAdv.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                        workDocAdv.setModificationDate(Calendar.getInstance().getTime());
                        workDocAdv.setRowGuidDoc(newRowGuidDoc);

                        // The four sales-book fields are copied as a group only when all of them
                        // are present; if any one is null, none are copied.
                        if (srcDocAdv.getSalesBookInvoiceNumber() != null && srcDocAdv.getSalesBookSetNumber() != null && srcDocAdv.getSalesBookIssueDate() != null && srcDocAdv.getSalesBookSerialNumber() != null) {
                            workDocAdv.setSrcSalesBookInvoiceNumber(srcDocAdv.getSalesBookInvoiceNumber());
                            workDocAdv.setSrcSalesBookIssueDate(srcDocAdv.getSalesBookIssueDate());
                            workDocAdv.setSrcSalesBookSerialNumber(srcDocAdv.getSalesBookSerialNumber());
                            workDocAdv.setSrcSalesBookSetNumber(srcDocAdv.getSalesBookSetNumber());
                        }

                        // An empty seller tax number is treated like a missing one and left unset.
                        if (srcDocAdv.getSellerTaxNumber() != null && !srcDocAdv.getSellerTaxNumber().isEmpty()) {
                            workDocAdv.setSellerTaxNumber(srcDocAdv.getSellerTaxNumber());
                        }

                        session.getWorkDocumentAdvDao().insert(workDocAdv);
                    }

                    workDoc.setSrcDocNumber(doc.getDocNumber() + "");
                    workDoc.setSrcDocDate(doc.getDocDate());

                    CashRegister cr = session.getCashRegisterDao().queryBuilder()
                            .where(CashRegisterDao.Properties.RowGuidCashRegister.eq(doc.getRowGuidCashRegister()))
                            .limit(1).unique();
                    // Stores the register's numeric ID rather than its GUID, looked up from the
                    // source document's cash register.
                    workDoc.setSrcCashRegisterID(cr.getCashRegisterID());

                    BusUnit bu = session.getBusUnitDao().queryBuilder()
                            .where(BusUnitDao.Properties.RowGuidBusUnit.eq(doc.getRowGuidBusUnit()))
                            .limit(1).unique();
                    workDoc.setSrcBusUnitID(bu.getBusUnitID());
                }
                workDoc.setRowGuidDoc(newRowGuidDoc);
                workDoc.setRowGuidDocType(doc.getRowGuidDocType());
                workDoc.setRowGuidBusUnit(doc.getRowGuidBusUnit());
                workDoc.setRowGuidCashRegister(doc.getRowGuidCashRegister());
                workDoc.setDocReadOnly(false);
                workDoc.setDocDate(Calendar.getInstance().getTime());
                // Header amounts are negated so the new document offsets the source; for example,
                // a TotalWTax of 25.40 becomes -25.40.
                workDoc.setDiscountAmount(doc.getDiscountAmount() * (-1));
                workDoc.setTotalWOTax(doc.getTotalWOTax() * (-1));
                workDoc.setTotalWTax(doc.getTotalWTax() * (-1));
                workDoc.setCalcMethod(doc.getCalcMethod());
                workDoc.setRoundNum(doc.getRoundNum());
                workDoc.setRowGuidCustomer(doc.getRowGuidCustomer());
                workDoc.setRowGuidReceiver(doc.getRowGuidReceiver());
                workDoc.setCustTaxNumber(doc.getCustTaxNumber());
                workDoc.setCustTaxPayer(doc.getCustTaxPayer());
                workDoc.setConfidentialCard(doc.getConfidentialCard());
                workDoc.setDocNote(doc.getDocNote());
                // SrcRowGuidDoc links the reversal to its source document, and the refund reason
                // is the GUID picked in the spinner.
                workDoc.setSrcRowGuidDoc(doc.getRowGuidDoc());
                workDoc.setDstRowGuidDoc("");
                workDoc.setRowGuidReasonRefund(rowGuidReason);
                workDoc.setSuspended(false);
                workDoc.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                workDoc.setModificationDate(Calendar.getInstance().getTime());
                workDoc.setAmountWoTax(doc.getAmountWoTax() * (-1));
                workDoc.setDocOrderNumberID("");
                // BusUnitCity comes from the current business unit in Global, not from the source
                // document.
                workDoc.setBusUnitCity(Global.CurrentBusUnit.getBusUnitCity());

                session.getWorkDocumentDao().insert(workDoc);

                // The list is empty if the source document has no positions, but the header above
                // is still inserted.
                List<DocumentPos> docPositions = session.getDocumentPosDao().queryBuilder().where(DocumentPosDao.Properties.RowGuidDoc.eq(rowGuidDoc)).list();

                for (DocumentPos dp : docPositions) {

                    WorkDocumentPos wdp = new WorkDocumentPos();
                    wdp.setRowGuidDocPos(Global.generateGuid());
                    wdp.setRowGuidDoc(newRowGuidDoc);
                    wdp.setRowGuidArticle(dp.getRowGuidArticle());
                    wdp.setPostionID(dp.getPostionID());
                    wdp.setBarCode(dp.getBarCode());
                    // Quantity and the amount fields below are negated, while unit prices,
                    // percentages and the tax rate are kept. For example, 2 units at 5.00 with
                    // TotalWTax 10.00 become -2 units at 5.00 with TotalWTax -10.00.
                    wdp.setQuantity(dp.getQuantity() * (-1));
                    wdp.setRowGuidArticleUnitDoc(dp.getRowGuidArticleUnitDoc());
                    wdp.setPriceUnitWOTax(dp.getPriceUnitWOTax());
                    wdp.setPriceUnitWTax(dp.getPriceUnitWTax());
                    wdp.setDiscountPercent1(dp.getDiscountPercent1());
                    wdp.setDiscountPercent2(dp.getDiscountPercent2());
                    wdp.setDiscountAmount1(dp.getDiscountAmount1() * (-1));
                    wdp.setDiscountAmount2(dp.getDiscountAmount2() * (-1));
                    wdp.setRowGuidTaxRate(dp.getRowGuidTaxRate());
                    wdp.setRate(dp.getRate());
                    wdp.setTaxAmount(dp.getTaxAmount() * (-1));
                    wdp.setTotalWOTax(dp.getTotalWOTax() * (-1));
                    wdp.setTotalWTax(dp.getTotalWTax() * (-1));
                    // Each copied position records the source position it reverses, while getting
                    // its own new GUID above.
                    wdp.setSourceRowGuidDocPos(dp.getRowGuidDocPos());
                    wdp.setSourceRowGuidDocPosID("");
                    wdp.setMediatorRowGuidUser(dp.getMediatorRowGuidUser());
                    wdp.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                    wdp.setModificationDate(Calendar.getInstance().getTime());
                    wdp.setDontUseDiscount(dp.getDontUseDiscount());
                    wdp.setDiscountPercentHead(dp.getDiscountPercentHead());
                    wdp.setDiscountAmountHead(dp.getDiscountAmountHead() * (-1));
                    wdp.setRegularPriceUnitWTax(dp.getRegularPriceUnitWTax());
                    wdp.setOrgPriceUnitWTax(dp.getOrgPriceUnitWTax());
                    wdp.setOrgDiscountPercent1(dp.getOrgDiscountPercent1());
                    wdp.setOrgDiscountPercent2(dp.getOrgDiscountPercent2());
                    wdp.setOrgDiscountPercentHead(dp.getOrgDiscountPercentHead());
                    wdp.setRowGuidBusUnitOrder(dp.getRowGuidBusUnitOrder());
                    wdp.setRowGuidPosRef("");
                    wdp.setPosTitle(dp.getPosTitle());

                    session.getWorkDocumentPosDao().insert(wdp);
                }
                // Marks the transaction for commit; the commit itself happens in endTransaction in
                // the finally block.
                Global.db.setTransactionSuccessful();
                MainFragment frag = new MainFragment();

                //Now open the main fragment
                FragmentManager fm = activity.getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();

                // commit only schedules the replacement on the main thread. MainFragment is
                // therefore attached after this method and its endTransaction have finished.
                fragmentTransaction.replace(R.id.frame_container, frag, "main").commit();

            }
        } catch (Exception ex) {
            // Any exception thrown in the block, from a query or an insert, ends up here with a
            // toast. If it came before setTransactionSuccessful, the finally block rolls back
            // every write.
            Toast.makeText(activity, activity.getResources().getString(R.string.df_errorStorno),
                    Toast.LENGTH_SHORT).show();

        } finally {
            Global.db.endTransaction();
        }
    }
}
