/*
 * Shows a dialog that lists the active payment types and lets the cashier split a work document's
 * bill across them. setParams must run before the view is created, because onCreateView queries
 * the payment types through the session and hands the document's payment list to the adapter.
 * Tapping a row opens a second dialog prefilled with the outstanding balance, and confirming it
 * reports the amount to myListener. Removing a row through the adapter changes the document here
 * before the host is told. After either change refreshLabels recomputes total, paid and balance
 * from the document, and after a confirmed amount the fragment closes itself if the balance is
 * zero or below.
 */
package si.bratalix.tronpos;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.adapters.PaymentTypesListViewAdapter;
import si.bratalix.tronpos.content.Global;

public class PaymentTypesDialogFragment extends DialogFragment {
    /**
     * Callbacks to the host. onAddPaymentType receives the chosen type's row GUID and the entered
     * amount, and this fragment does not add that payment to the work document itself. A removal,
     * by contrast, is applied to the document here before onRemovePaymentType is called.
     */
    public interface DialogListener {
        void onAddPaymentType(String rowGuidPaymentType,BigDecimal payAmount);
        void onRemovePaymentType(String rowGuidPaymentType);
    }

    /**
     * Must be assigned before the user confirms an amount or removes a row, since both paths call
     * it without a null check.
     */
    public DialogListener myListener;

    private DaoSession session;
    private Context context;

    private WorkDocument workDocument;

    private ArrayList<PaymentType> paymentTypes;
    private PaymentTypesListViewAdapter adapter;

    /**
     * Outstanding amount: the rounded document total minus the net paid, set by refreshLabels. It
     * prefills the amount dialog and caps payments with types that are not refund types.
     */
    private BigDecimal saldo;

    //elementi
    private TextView totalLabel, payedLabel, saldoLabel;

    /**
     * Stores what onCreateView needs, so call it before the fragment is shown. The context given
     * here is replaced by the inflated view's context in onCreateView.
     */
    public void setParams(DaoSession session, Context context, WorkDocument workDocument) {
        this.session = session;
        this.context = context;
        this.workDocument = workDocument;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, which is why onDestroyView
        // clears the dismiss message.
        setRetainInstance(true);

        View view = inflater.inflate(R.layout.payment_types_dialog, container);
        context = view.getContext();
        getDialog().setTitle(context.getResources().getString(R.string.selectPaymentType));

        //Poiščemo ListView in nastavimo listenerja

        paymentTypes = (ArrayList) session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.Active.eq(1)).list();

        ListView paymentList = (ListView) view.findViewById(R.id.paymentTypeListView);

        // The adapter receives both the active types and the document's payment list. The same
        // list is handed to it again after every removal.
        adapter = new PaymentTypesListViewAdapter(context, R.layout.payment_type_listview_row, paymentTypes);
        adapter.setWorkDocumentPaymentList(workDocument.getWorkDocumentPaymentList());


        totalLabel = (TextView) view.findViewById(R.id.totalLabel);
        payedLabel = (TextView) view.findViewById(R.id.payedLabel);
        saldoLabel = (TextView) view.findViewById(R.id.saldoLabel);

        // Must run before any row can be clicked, because the click handler reads saldo to prefill
        // the amount field.
        refreshLabels();

        // Order matters: the document drops the payment first, the adapter is re-pointed at the
        // updated list, the host is told, and only then are the totals recomputed from the
        // document.
        adapter.myRemovePaymentTypeListener = new PaymentTypesListViewAdapter.RemovePaymentTypeListener() {
            @Override
            public void onRemovePaymentType(String rowGuidPaymentType) {
                workDocument.removeWorkDocumentPaymentType(rowGuidPaymentType);
                adapter.setWorkDocumentPaymentList(workDocument.getWorkDocumentPaymentList());
                myListener.onRemovePaymentType(rowGuidPaymentType);

                refreshPayments();
                refreshLabels();
            }
        };

        paymentList.setAdapter(adapter);

        paymentList.setOnItemClickListener(onPaymentTypeClickListener);

        Button dialogButtonOK = (Button) view.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clears the dialog's dismiss message before the view is torn
        // down, so that teardown does not deliver that message.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * position indexes straight into paymentTypes, so that list must stay in the same order as the
     * data the adapter shows.
     */
    private AdapterView.OnItemClickListener onPaymentTypeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick (AdapterView<?>parent, final View view,final int position, long id){
            final View dialogPayCash = LayoutInflater.from(context).inflate(R.layout.pay_cash_dialog, null);

            PaymentType paymentType = paymentTypes.get(position);

            // Pay types 8 and 4 are turned away with a warning pointing to a dedicated button, and
            // no amount dialog opens for them.
            if(paymentType.getPayType()==8)   //GOCRYPTO
            {
                new AlertDialog.Builder(context)
                        .setTitle("Opozorilo")
                        .setMessage("Za plačilo z GoCrypto izberite temu namenjen gumb.")
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
                return;
            }

            if(paymentType.getPayType()==4)   //Valú
            {
                new AlertDialog.Builder(context)
                        .setTitle("Opozorilo")
                        .setMessage("Za plačilo s Valú izberite temu namenjen gumb.")
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(paymentTypes.get(position).getPaymentTypeName());
            builder.setView(dialogPayCash);
            final EditText editText = (EditText) dialogPayCash.findViewById(R.id.cashAmount);
            // Prefills the field with the outstanding balance. For example, a 25.00 total with
            // 10.00 paid shows 15.00.
            editText.setText(saldo.toString());

            final AlertDialog alert = builder.create();
            // This OK button belongs to the custom pay_cash_dialog layout, not to the AlertDialog,
            // so its handler has to dismiss the alert itself.
            Button dialogButtonOK = (Button) dialogPayCash.findViewById(R.id.dialogButtonOK);
            dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      boolean result = true;
                                                      String paymentTypeGuid = paymentTypes.get(position).getRowGuidPaymentType();

                                                      Editable payT = editText.getText();
                                                      // An empty field or a lone "." records no payment,
                                                      // but the code still closes the amount dialog and
                                                      // refreshes the labels.
                                                      if(payT!= null && !payT.toString().isEmpty() && !payT.toString().equals(".")) {
                                                          editText.getText().toString();
                                                          BigDecimal amount = new BigDecimal(editText.getText().toString());

                                                          // compareTo returning anything but 1 means the
                                                          // amount is at most saldo, while refund types may
                                                          // exceed it. With saldo 15.00, an entry of 20.00 is
                                                          // rejected for an ordinary type but passed on for a
                                                          // refund type.
                                                          if(paymentTypes.get(position).getRefund() || amount.compareTo(saldo)!=1)
                                                          {
                                                              myListener.onAddPaymentType(paymentTypeGuid, amount);

                                                          }
                                                          else
                                                          {
                                                              Toast.makeText(context,getString(R.string.errorPaymentTypeNotRefoundable),Toast.LENGTH_LONG).show();
                                                              result = false;
                                                          }

                                                      }

                                                      // The amount dialog closes whether the amount was
                                                      // accepted, rejected or skipped.
                                                      alert.dismiss();
                                                      refreshPayments();
                                                      refreshLabels();
                                                      // The whole fragment closes only when the recomputed
                                                      // balance is zero or negative and the entry was not
                                                      // rejected. An empty entry leaves result true, so
                                                      // the fragment also closes if the balance was
                                                      // already settled.
                                                      if((saldo.compareTo(BigDecimal.ZERO)==-1 || saldo.compareTo(BigDecimal.ZERO)==0) && result )
                                                          dismiss();
                                                  }
                                              }
            );
            alert.show();
        }
    };

    /**
     * Reloads the active payment types into paymentTypes and tells the adapter that its data
     * changed.
     */
    private  void refreshPayments()
    {
        paymentTypes = (ArrayList) session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.Active.eq(1)).list();
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds up each payment's pay amount minus its refund amount, with both rounded by
     * Global.myRound to the document's round number. saldo is then the rounded total minus that
     * sum. For example, a 30.00 total with payments of 20.00 and 15.00, the second with a 5.00
     * refund, gives 30.00 paid and a saldo of 0.00.
     */
    private void refreshLabels() {
        BigDecimal payed = BigDecimal.ZERO;

        for (WorkDocumentPayment wdp : workDocument.getWorkDocumentPaymentList()) {
            payed = payed.add(Global.myRound(wdp.getPayAmount(), workDocument.getRoundNum()).subtract(Global.myRound(wdp.getRefundAmount(), workDocument.getRoundNum())));
        }
        // The total label shows getTotalWTax unrounded while saldo uses the rounded total, so the
        // two labels can differ by the rounding step.
        totalLabel.setText(NumberFormat.getCurrencyInstance(Global.locale).format(workDocument.getTotalWTax()));
        payedLabel.setText(NumberFormat.getCurrencyInstance(Global.locale).format(payed));
        saldo = Global.myRound(workDocument.getTotalWTax(), workDocument.getRoundNum()).subtract(payed);
        saldoLabel.setText(NumberFormat.getCurrencyInstance(Global.locale).format(saldo));
    }
}
