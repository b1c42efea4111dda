/*
 * Collects sales-book data for one work document: issue date, invoice number, set number and
 * serial number. Tapping the date field opens a DatePickerDialog, whose listener writes into the
 * shared calendar and shows the date as yyyy-MM-dd. OK validates all four fields, then inserts or
 * updates the WorkDocumentAdv row for rowGuidDoc. setFiskSalesBookAddFragmentDialog must supply
 * the session and document guid before the dialog is shown.
 */
package si.bratalix.tronpos.fiskalization;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocumentAdv;
import si.bratalix.tronpos.WorkDocumentAdvDao;
import si.bratalix.tronpos.content.Global;

public class FiskSalesBookAddFragmentDialog extends DialogFragment {
    private Context context;
    private DaoSession session;
    private String rowGuidDoc;

    /**
     * Starts at the current moment and holds the picked date. The stored issue date is read from
     * here rather than parsed from the text, so it keeps the time of day from when the dialog was
     * created.
     */
    Calendar calendar=Calendar.getInstance(Global.locale);
    EditText date;
    String myFormat = "yyyy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
    public void setFiskSalesBookAddFragmentDialog(DaoSession sess, String rowGuidDoc){
        this.session = sess;
        this.rowGuidDoc = rowGuidDoc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fisk_sales_book_add_dialog, container);
        context = view.getContext();
        date = (EditText) view.findViewById(R.id.editTextFiskSalesBookDate);
        final EditText invoiceNumber = (EditText) view.findViewById(R.id.editTextSalesBookInvoiceNumber);
        final EditText setNumber = (EditText) view.findViewById(R.id.editTextFiskSalesBookSetNumber);
        final EditText serialNumber = (EditText) view.findViewById(R.id.editTextFiskSalesBookSerialNumber);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the calendar's current date: today, or the last date picked.
                new DatePickerDialog(context, FiskSalesBookAddFragmentDialog.this.calendarListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        getDialog().setTitle(getString(R.string.fiskSalesBookDialog));

        Button okButton = (Button) view.findViewById(R.id.dialogButtonOK);
        Button cancelButton = (Button) view.findViewById(R.id.dialogButtonCancel);
        //do verification and insert
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View parentView) {
                boolean error = false;

                if (date.getText() == null || date.getText().toString().isEmpty()) {
                    date.setError(getString(R.string.fiskSalesBookDateError));
                    error=true;
                }

                // The invoice number must be 1 to 20 characters; 21 fails. Every check runs
                // without stopping early, so all bad fields show their errors at once.
                if(invoiceNumber.getText()==null || invoiceNumber.getText().toString().isEmpty() || invoiceNumber.length()<1 || invoiceNumber.length()>20) {
                    invoiceNumber.setError(getString(R.string.fiskSalesBookInvoiceNumberError));
                    error=true;
                }

                // The set number must be exactly 2 characters, e.g. "01".
                if (setNumber.getText()==null || setNumber.getText().toString().isEmpty() || setNumber.length()!=2) {
                    setNumber.setError(getString(R.string.fiskSalesBookSetError));
                    error=true;
                }

                // The serial number must be exactly 12 characters; 11 or 13 fails.
                if (serialNumber.getText()==null || serialNumber.getText().toString().isEmpty() || serialNumber.length()!=12) {
                    serialNumber.setError(getString(R.string.fiskSalesBookSerialNumberError));
                    error=true;
                }

                if (!error) {
                    // limit(1) with unique() yields at most one row for this document guid.
                    WorkDocumentAdv workDocumentAdv = FiskSalesBookAddFragmentDialog.this.session.getWorkDocumentAdvDao().queryBuilder().where(WorkDocumentAdvDao.Properties.RowGuidDoc.eq(FiskSalesBookAddFragmentDialog.this.rowGuidDoc)).limit(1).unique();
                    // From here on, the flag means the record already exists and is updated
                    if(workDocumentAdv == null) {
                        error = false;
                        workDocumentAdv = new WorkDocumentAdv();
                    }
                    else
                        error = true;

                    workDocumentAdv.setModificationDate(Calendar.getInstance().getTime());
                    workDocumentAdv.setSalesBookInvoiceNumber(invoiceNumber.getText().toString());
                    workDocumentAdv.setSalesBookIssueDate(FiskSalesBookAddFragmentDialog.this.calendar.getTime());
                    workDocumentAdv.setSalesBookSerialNumber(serialNumber.getText().toString());
                    workDocumentAdv.setSalesBookSetNumber(setNumber.getText().toString());

                    // Needs Global.CurrentUser to be set.
                    workDocumentAdv.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());

                    if (error)
                        FiskSalesBookAddFragmentDialog.this.session.getWorkDocumentAdvDao().update(workDocumentAdv);
                    else {
                        // The document guid is set only on a new row, since an existing row was
                        // found by it.
                        workDocumentAdv.setRowGuidDoc(FiskSalesBookAddFragmentDialog.this.rowGuidDoc);
                        FiskSalesBookAddFragmentDialog.this.session.getWorkDocumentAdvDao().insert(workDocumentAdv);
                    }

                    // The dialog closes only after valid input has been written.
                    FiskSalesBookAddFragmentDialog.this.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiskSalesBookAddFragmentDialog.this.dismiss();
            }
        });

        return view;
    }

    DatePickerDialog.OnDateSetListener calendarListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are 0-based like Calendar.MONTH, so the value is passed through
            // unchanged; March arrives as 2.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            date.setText(sdf.format(calendar.getTime()));
        }

    };

    @Override
    public void onDestroyView() {
        // Same retained-instance handling as the dismiss-message clearing in
        // FiskKeyAddFragmentDialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
