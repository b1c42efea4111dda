/*
 * Records a cash-in or cash-out movement on the current cash register through a dialog. The
 * constructor loads the reasons of type 0, onCreate fills a spinner with them and wires the
 * buttons, and the spinner listener keeps selectedReason and the description field in step with
 * the chosen reason. Committing checks the input, looks up the active default payment type and
 * passes everything to DocumentService. The dialog closes only when that call reports success.
 */
package si.bratalix.tronpos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.List;

import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.services.DocumentService;

public class CashInOutDialog extends Dialog {
    Context context;
    DaoSession session;
    DocumentService docService;
    MainActivity activity;
    EditText cio_description;
    NumberFormat defaultFormat = NumberFormat.getCurrencyInstance();
    List<Reason> reasons;
    /**
     * True for cash in. The commit maps it to document type 3, and false maps to 4.
     */
    boolean cashIn;
    /**
     * Guid of the reason picked in the spinner. It stays null until onItemSelected runs, and
     * onNothingSelected clears it again, which blocks committing.
     */
    String selectedReason;

    public CashInOutDialog(Context context,DaoSession session,DocumentService docService, MainActivity activity,boolean CashIn)
    {
        super(context);
        this.context=context;
        this.session=session;
        this.docService=docService;
        this.activity=activity;
        this.cashIn=CashIn;
        // Only reasons with ReasonType 0 are offered. The list is fixed for the life of this
        // dialog instance, and onCreate reads it.
        reasons=session.getReasonDao().queryBuilder().where(ReasonDao.Properties.ReasonType.eq(0)).list();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashinout_dialog);
        final EditText cio_amount=findViewById(R.id.cio_amount);
        cio_description=findViewById(R.id.cio_description);
        final Spinner cio_reason=findViewById(R.id.cio_reason);

        // Reset so a reason from an earlier showing cannot be committed before the spinner reports
        // a selection.
        selectedReason=null;
        if (cashIn) this.setTitle(context.getResources().getString(R.string.cio_title1));
        else this.setTitle(context.getResources().getString(R.string.cio_title2));
        // With no reasons there is nothing to select, so the dialog closes before any button is
        // wired.
        if (reasons==null || reasons.size()==0)
        {
            Toast.makeText(activity,activity.getResources().getString(R.string.cio_error4),Toast.LENGTH_LONG).show();
            this.dismiss();
            return;
        }
        final ArrayAdapter aa = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_dropdown_item, reasons);

        cio_reason.setAdapter(aa);

        cio_reason.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // On selecting a spinner item
                selectedReason = reasons.get(pos).getRowGuidReason();
                // Picking a reason overwrites any description the user typed with the reason's
                // name. The user can still edit it afterwards.
                cio_description.setText(reasons.get(pos).getReasonName());

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                selectedReason=null;
            }
        });


        Button okButton=findViewById(R.id.cio_BCommit);
        Button cancelButton=findViewById(R.id.cio_BCancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Runs before the input checks. It picks one payment type with PayType 0 that
                    // is both active and the default. If no row matches, the commit call below
                    // fails and ends in the generic error toast.
                    PaymentType paymentType=session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(0)).where(PaymentTypeDao.Properties.Active.eq(1),
                            PaymentTypeDao.Properties.DefaultPayment.eq(1)).limit(1).unique();
                    // Empty or non-numeric text makes parseDouble throw, and the catch turns that
                    // into the generic Error toast. Negative values are not rejected here.
                    Double Amount=Double.parseDouble(cio_amount.getText().toString());
                    if (selectedReason==null) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.cio_error3), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Compares the unboxed numbers, so 0, 0.0 and -0.0 are all refused.
                    if (Amount==0)
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.cio_error1), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (cio_description.getText().toString().isEmpty()) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.cio_error2), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The type is 3 for cash in and 4 for cash out. If the service returns false
                    // the dialog stays open, so the user can retry.
                    if (docService.CashRegisterCloseAddInOut(Global.CurrentCashRegister.getRowGuidCashRegister(),(short) (cashIn ? 3:4),Amount,selectedReason,cio_description.getText().toString(),Global.CurrentUser.getRowGuidUser(),paymentType.getRowGuidPaymentType(),activity))
                        dismiss();
                }
                catch (Exception ex)
                {
                    Toast.makeText(activity,"Error",Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
