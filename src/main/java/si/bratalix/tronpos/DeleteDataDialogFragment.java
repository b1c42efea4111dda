/*
 * Shows a dialog for wiping stored data. The OK button deletes only the chosen groups (traffic,
 * customers, articles) after a confirmation, while a long press on Cancel deletes everything
 * through the DAO session after its own confirmation. Callers create the fragment, call setParams
 * with a context and session, then show it. Both delete paths are static DatabaseHelpers calls,
 * and each confirmation button closes the confirmation and this fragment together.
 */
package si.bratalix.tronpos;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import si.bratalix.tronpos.content.DatabaseHelpers;

public class DeleteDataDialogFragment extends DialogFragment {
	
	private Context context;
	private DaoSession session;
	
	/**
	 * Empty constructor for the framework, which rebuilds fragments through it. Values from
	 * setParams are not kept in the arguments, so after such a rebuild session is null and
	 * context is taken from the activity.
	 */
	public DeleteDataDialogFragment() {
		
	}
	
	/**
	 * Must be called before the fragment is shown; session is read only by the long-press full
	 * delete.
	 */
	public void setParams(Context context, DaoSession session) {
		this.context = context;
		this.session = session;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Falls back to the hosting activity so that the confirmation builders and toasts still
		// have a context.
		if(context == null) {
			context = getActivity();
		}
		final View rootView = inflater.inflate(R.layout.deletedata_dialog, container);
		// getDialog() is non-null only when the fragment is shown as a dialog, so it must be
		// opened with show() rather than added into a layout.
		getDialog().setTitle(getString(R.string.deleteDataTitle));
		final Button okButton = (Button) rootView.findViewById(R.id.dialogButtonOK);
		Button cancelButton = (Button) rootView.findViewById(R.id.dialogButtonCancel);
		final CheckBox deleteTrafficCheckBox = (CheckBox) rootView.findViewById(R.id.deleteTrafficCheckBox);
		final CheckBox deleteCustomersCheckBox = (CheckBox) rootView.findViewById(R.id.deleteCustomersCheckBox);
		final CheckBox deleteArticlesCheckBox = (CheckBox) rootView.findViewById(R.id.deleteArticlesCheckBox);
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read once when OK is pressed; these final copies are what the confirmation's OK
				// handler later passes on.
				final boolean traffic = deleteTrafficCheckBox.isChecked();
				final boolean customers = deleteCustomersCheckBox.isChecked();
				final boolean articles = deleteArticlesCheckBox.isChecked();
				
				// With no box checked, OK does nothing and the dialog stays open.
				if(traffic || customers || articles) {
					// ask for confirm
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(getString(R.string.deleteDataTitle));
					builder.setMessage(getString(R.string.deleteDataQuestion));
					// Back presses and outside taps cannot close the confirmation, so one of its
					// two buttons always runs, and both of them dismiss this fragment as well.
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// delete data
							try {
								// Any exception becomes an error toast; both dialogs close either
								// way.
								DatabaseHelpers.deleteData(traffic, customers, articles);
								Toast.makeText(context, getString(R.string.deleteDataSuccess), Toast.LENGTH_SHORT).show();
							} catch(Exception e) {
								Toast.makeText(context, getString(R.string.errorDeletingData), Toast.LENGTH_SHORT).show();
							}
							dialog.cancel();
							dismiss();
						}
					});
					builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							dismiss();
						}
					});
					builder.show();
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		cancelButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// ask for confirm
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.deleteDataTitle));
				builder.setMessage("Ali ste prepričani, da želite pobrisati vse podatke iz baze? Povrnitev podatkov ne bo mogoča!");
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							int deleteResult = DatabaseHelpers.deletaAllData(session);
							// A return of 0 counts as success; any other value shows the
							// errorDeletingDataSyncUP message instead.
							if(deleteResult == 0) {
								Toast.makeText(context, getString(R.string.deleteDataSuccess), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, getString(R.string.errorDeletingDataSyncUP), Toast.LENGTH_SHORT).show();
							}
						} catch(Exception e) {
							Toast.makeText(context, getString(R.string.errorDeletingData), Toast.LENGTH_SHORT).show();
						}
						dialog.cancel();
						dismiss();
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						dismiss();
					}
				});
				builder.show();
				// true consumes the long press, so releasing the button does not also fire the
				// Cancel click that would dismiss the fragment.
				return true;
			}
		});
		
		return rootView;
	}
}
