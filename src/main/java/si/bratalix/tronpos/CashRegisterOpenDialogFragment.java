/*
 * Collects a cash amount and a description and submits them through
 * DocumentService.CashRegisterCloseAddInOut for the current register, using type code 3 and a
 * fixed reason GUID. The description is prefilled from the Reason row with that same GUID.
 * setCashRegisterOpenDialogFragment must be called before showing, because the session is queried
 * while the view is built. Global.CurrentCashRegister and Global.CurrentUser must already be set
 * when Commit is pressed.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.services.DocumentService;

public class CashRegisterOpenDialogFragment extends DialogFragment {
    private Context context;
    private DaoSession session;
    private MainActivity mainActivity;

    public void setCashRegisterOpenDialogFragment(DaoSession _session, MainActivity _mainActivity) {
        session = _session;
        mainActivity = _mainActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        // Inflate and set the layout for the dialog
        View view   = inflater.inflate(R.layout.cash_register_open_dialog_fragment, container);
        context     = view.getContext();
        getDialog().setTitle(context.getResources().getString(R.string.cashregisterOpen));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final EditText cio_amount = (EditText) view.findViewById(R.id.cio_amount);
        final EditText cio_description = (EditText) view.findViewById(R.id.cio_description);

        try {
            // If no Reason matches or the query fails, the exception is ignored and the
            // description stays empty, so the user must type one before Commit is accepted.
            Reason reason = session.getReasonDao().queryBuilder().where(ReasonDao.Properties.RowGuidReason.eq("619E4413-84E4-E011-BECC-005056904834")).unique();
            cio_description.setText(reason.getReasonName());
        } catch (Exception ex) { }

        Button cio_BCommit    = (Button) view.findViewById(R.id.cio_BCommit);

        cio_BCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty field leaves the amount at 0.0, which the next check rejects. Text
                    // that does not parse throws and ends in the catch-all toast.
                    Double amount = 0.0;
                    if (!cio_amount.getText().toString().isEmpty())
                        amount = Double.parseDouble(cio_amount.getText().toString());

                    if (amount == 0.0) {
                        Toast.makeText(context, context.getResources().getString(R.string.cio_error1), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (cio_description.getText().toString().isEmpty()) {
                        Toast.makeText(context, context.getResources().getString(R.string.cio_error2), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    DocumentService dService = new DocumentService(context);
                    // Picks one active default payment type with PayType 0. If none exists,
                    // paymentType is null and the call below throws into the error toast.
                    PaymentType paymentType = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(0))
                            .where(PaymentTypeDao.Properties.Active.eq(1), PaymentTypeDao.Properties.DefaultPayment.eq(1))
                            .limit(1).unique();
                    // The service's boolean result decides whether the dialog closes; on false it
                    // stays open with the entered values.
                    Boolean ok = dService.CashRegisterCloseAddInOut(Global.CurrentCashRegister.getRowGuidCashRegister(), (short) 3,
                            amount, "619E4413-84E4-E011-BECC-005056904834",
                            cio_description.getText().toString(),
                            Global.CurrentUser.getRowGuidUser(), paymentType.getRowGuidPaymentType(), mainActivity);

                    if (ok) {
                        dismiss();
                        Global.IsCashRegisterOpen = false;
                    }
                } catch (Exception ex) {
                    // Any failure in parsing, lookup or submission is shown as a short toast, and
                    // the dialog stays open.
                    Toast.makeText(context, "Error: " + ex.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }); // ADD CLICK LISTENER

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message on a retained dialog means that tearing down the old dialog
        // on a configuration change does not also dismiss the retained fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
