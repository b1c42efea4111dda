/*
 * Lets the user pick a cut-off day, then archives and prunes older data from the app database. The
 * date field starts three months back, and the picker's maximum is always the day currently
 * chosen. OK closes this dialog and asks for confirmation; only that confirmation starts an
 * AsyncTask, which runs optimize off the UI thread behind a non-cancelable progress dialog.
 * optimize archives first and deletes nothing if that fails, then deletes child rows before their
 * parents in one transaction and compacts the file. The outcome is shown as a toast.
 */
package si.bratalix.tronpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class OptimizeDataBaseDialogFragment extends DialogFragment {

	private Context context;
	private DaoSession session;
	private ProgressDialog progress;
	/**
	 * Chosen cut-off day, shared by the label, the picker and optimize. Only the copy made in
	 * optimize has its time of day cleared.
	 */
	private Calendar myCalendar;
	EditText dfDateTo;
	DatePickerDialog.OnDateSetListener date;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Retaining the instance keeps myCalendar, session and progress across rotation, while
		// onAttach swaps in the new activity as context.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(R.layout.optimize_database_dialog, container);
		// context is the hosting activity, set again on every attach so it stays current after
		// rotation.
		this.getDialog().setTitle(context.getString(R.string.optimizeDataBaseTitle2));
		// Non-cancelable, so the back key cannot close it while the task runs.
		progress = new ProgressDialog(context);
		progress.setCancelable(false);
		progress.setMessage(getString(R.string.optimizeDataBaseMsg5));

		Button dialogButtonOK = (Button) view .findViewById(R.id.dialogButtonOK);
		Button dialogButtonCancel = (Button) view.findViewById(R.id.dialogButtonCancel);  

		dfDateTo = (EditText) view.findViewById(R.id.dfDateTo);
		myCalendar = Calendar.getInstance();
		// Default cut-off is three months before the current moment.
		myCalendar.add(Calendar.MONTH,-3);
		updateLabel();
		date = new DatePickerDialog.OnDateSetListener() {

		    @Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		        myCalendar.set(Calendar.YEAR, year);
		        myCalendar.set(Calendar.MONTH, monthOfYear);
		        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		        updateLabel();
		    }

		};

		dfDateTo.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	DatePickerDialog dpg = new DatePickerDialog(context, date, myCalendar
		                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
		                myCalendar.get(Calendar.DAY_OF_MONTH));
		    	// The maximum is the current choice, so each pick can only move the cut-off
		    	// earlier, never later than the three-months-back default.
		    	dpg.getDatePicker().setMaxDate(myCalendar.getTimeInMillis());
		        dpg.show();
		    }
		});
		
		dialogButtonOK.setOnClickListener(new View.OnClickListener() {  
			@SuppressWarnings("static-access")
			@Override  
			public void onClick(View v) {  
				// This dialog closes before the confirmation appears, so cancelling the
				// confirmation ends the whole flow.
				OptimizeDataBaseDialogFragment.this.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.optimizeDialogTitle));
				builder.setMessage(context.getString(R.string.optimizeDataBaseMsg2));
				builder.setCancelable(false);

				builder.setPositiveButton(context.getString(R.string.ok), 
						new DialogInterface.OnClickListener() { 

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Shown before the task starts and dismissed in onPostExecute, which runs
						// on the UI thread.
						progress.show();
						new AsyncTask<Void, Void, Boolean>() {
							protected Boolean doInBackground(Void... params) {
								return optimize();
							}

							protected void onPostExecute(Boolean done) {
								try {
									progress.dismiss();
								} catch (IllegalArgumentException e) {
									// the activity that showed it was destroyed, for example by a rotation
								}
								// done is false when archiving fails or any delete throws.
								Toast.makeText(context, context.getString(done ? R.string.optimizeDataBaseDone : R.string.optimizeDataBaseFailed), Toast.LENGTH_LONG).show();
							}
						}.execute();
					}

				});

				builder.setNegativeButton(context.getString(R.string.cancel), 
						new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int id) { 

						dialog.cancel(); 
					} 
				}); 
				builder.show();

			}  
		});  

		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {  
				OptimizeDataBaseDialogFragment.this.dismiss();  
			}  
		}); 

		return view;
	}
	
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	/**
	 * Supplies the context and session. onAttach later overwrites context with the hosting
	 * activity.
	 */
	public void setParams(Context context, DaoSession session) {

		this.context = context;
		this.session = session;

	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message keeps a retained DialogFragment's dialog from being
		// dismissed when its view is torn down during rotation.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
	
	/**
	 * Copies the whole database into the archive, then removes the traffic dated before the
	 * cut-off day: documents (except those still waiting for fiscal confirmation) with their
	 * positions, payments, taxes, prints and fiscal rows, and the closed cash register closings
	 * with their cash entries. Compacts the file at the end. Nothing is removed when the archive
	 * copy fails.
	 */
	private boolean optimize() {
		// Cloned so that clearing the time fields leaves the displayed date untouched. Rows dated
		// before midnight at the start of the chosen day are removed, so the chosen day itself is
		// kept.
		Calendar cutOff = (Calendar) myCalendar.clone();
		cutOff.set(Calendar.HOUR_OF_DAY, 0);
		cutOff.set(Calendar.MINUTE, 0);
		cutOff.set(Calendar.SECOND, 0);
		cutOff.set(Calendar.MILLISECOND, 0);
		if (!DatabaseHelpers.ArchiveDataBase(cutOff))
			return false;
		// Each statement below holds exactly one ? placeholder, inside its single subquery, so
		// this one-element array fits all of them.
		Object[] args = new Object[] {cutOff.getTimeInMillis()};
		// Selects documents before the cut-off, skipping any whose guid appears in FiskInvoice
		// with an InvoiceStatus other than 2; skipped documents keep all their rows.
		String docs = "SELECT RowGuidDoc FROM Document WHERE DocDate < ? AND RowGuidDoc NOT IN (SELECT RowGuidFiskInvoice FROM FiskInvoice WHERE InvoiceStatus <> 2)";
		String closings = "SELECT RowGuidCashRegisterClose FROM CashRegisterClose WHERE Closed = 1 AND CloseDate < ?";
		Global.db.beginTransaction();
		try {
			// Child tables are cleared first because each delete finds its rows through the docs
			// subquery, which reads Document. Deleting Document first would leave these rows
			// unmatched.
			for (String table : new String[] {"DocumentPos", "DocumentPayment", "DocumentTax", "DocumentPrint", "DocumentAdv", "DocumentPosLog"})
				Global.db.execSQL("DELETE FROM " + table + " WHERE RowGuidDoc IN (" + docs + ")", args);
			// FiskLog and FiskInvoice rows are matched by RowGuidFiskInvoice against the selected
			// document guids. The log goes before the invoice, as with the other child rows.
			Global.db.execSQL("DELETE FROM FiskLog WHERE RowGuidFiskInvoice IN (" + docs + ")", args);
			Global.db.execSQL("DELETE FROM FiskInvoice WHERE RowGuidFiskInvoice IN (" + docs + ")", args);
			Global.db.execSQL("DELETE FROM Document WHERE RowGuidDoc IN (" + docs + ")", args);
			// Cash goes before its closings for the same reason, since the closings subquery reads
			// CashRegisterClose.
			Global.db.execSQL("DELETE FROM Cash WHERE RowGuidCashRegisterClose IN (" + closings + ")", args);
			Global.db.execSQL("DELETE FROM CashRegisterClose WHERE RowGuidCashRegisterClose IN (" + closings + ")", args);
			// Reached only when every delete succeeded. Otherwise endTransaction rolls all of them
			// back.
			Global.db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still ends the transaction, which rolls back because it was never
			// marked successful.
			return false;
		} finally {
			Global.db.endTransaction();
		}
		// SQLite does not allow VACUUM inside a transaction, so it runs after endTransaction. It
		// rebuilds the file to give back the space freed by the deletes.
		Global.db.execSQL("VACUUM");
		return true;
	}

	private void updateLabel() {

	    String myFormat = "dd.MM.yyyy";
	    // Uses a fixed day.month.year pattern with a fixed locale, so the label does not depend on
	    // the device's locale.
	    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.GERMAN);

	    dfDateTo.setText(sdf.format(myCalendar.getTime()));
	}
}
