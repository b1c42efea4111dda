/*
 * Settings and control dialog for synchronizing with a remote service: it loads the stored
 * connection settings into its fields, saves them back as key/value rows, and starts one of three
 * transfers. A normal sync and a long-press "transfer all" both run the shared AndroidSyncService
 * task, which reports back through three listener fields for the result text, a successful
 * connection and a database upgrade request. An upload-only transfer runs a separate
 * AndroidSyncServiceUp task with its own progress dialog. setSyncDataDialog should be called
 * before the dialog is shown; otherwise the context and session are filled in while the view is
 * created.
 */
package si.bratalix.tronpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import si.bratalix.androidsync.AndroidSyncService;
import si.bratalix.androidsync.AndroidSyncServiceUp;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class SyncDataDialog extends DialogFragment {

	/**
	 * Set by setSyncDataDialog or, if still null when the view is built, taken from the hosting
	 * activity.
	 */
	private Context context;
	/**
	 * Session used to read and write the settings rows; a new one is opened in onCreateView if
	 * none was supplied.
	 */
	private DaoSession session;

	private EditText serviceAddress, password, username, syncDelayDownEditText, syncDelayUpEditText, serviceAddress2, syncDownAllTypeEditText;
	private CheckBox autoSyncCheckBox, autoSyncUPCheckBox, cbAdvance;
	private Button commitButton, transferAllButton;
	private ProgressDialog progressDialog;
	/**
	 * True only while the last sync was started from the long-press "transfer all" path, which
	 * makes the result message add the reboot notice.
	 */
	private boolean transferAll;
	private ScrollView mainScrollView;

	/**
	 * Shared sync task, replaced by a fresh instance once it has finished, because an AsyncTask
	 * can run only once.
	 */
	private AndroidSyncService service;

	// shows the result of the synchronization
	private AndroidSyncService.ResultMessageListner resultMessageListener = new AndroidSyncService.ResultMessageListner() {
		public void onPublishResult(final String result) {
            // The progress dialog may already be gone, for example after a cancel, so any failure
            // while dismissing it is ignored.
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
            String dispMessage = result;
            // The reboot notice is added only for a "transfer all" whose result exactly matches
            // the literal compared here; any other text is shown unchanged.
            if (SyncDataDialog.this.transferAll) {
                if (result.equals("Prenos uspešen!")) {
                    dispMessage = result +
                            "\n" +
                            SyncDataDialog.this.context.getString(R.string.applicationRebootRequired);
                }
             }
			AlertDialog.Builder alert = new AlertDialog.Builder(SyncDataDialog.this.context);
			alert.setTitle(SyncDataDialog.this.context.getString(R.string.synchronization));
			alert.setMessage(dispMessage);
			alert.setCancelable(false);
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.show();
		}
	};

	private AndroidSyncService.WebServiceConnectSuccessListener webServiceConnectSuccessListener = new AndroidSyncService.WebServiceConnectSuccessListener() {
		@Override
		public void onWebServiceConnectSuccess(final boolean result) {
			// Shuts down and restarts both the download and upload schedulers, so they pick up the
			// settings used for this connection; any failure is swallowed.
			try {
				Global.SyncDownScheduler.shutdown();
				Global.SyncDownScheduler.scheduledSync();

				Global.SyncUPScheduler.shutdown();
				Global.SyncUPScheduler.scheduledSync();
			} catch (Exception exception) {
			}
		}
	};

	private AndroidSyncService.UpgradeRequestListener upgradeRequestListener = new AndroidSyncService.UpgradeRequestListener() {
		@Override
		public void onUpgradeRequest() {
			try {
				// Runs on the service's upgrade request; false from upgradeMainDatabase shows the
				// error resource, and an exception shows its own message.
				UpgradeDBHelper upgradeDB = new UpgradeDBHelper(SyncDataDialog.this.context, SyncDataDialog.this.session);
                Boolean b = upgradeDB.upgradeMainDatabase();
                if (b == false){
                    Toast.makeText(SyncDataDialog.this.context, SyncDataDialog.this.context.getResources().getString(R.string.upgDB_Error_Msg), Toast.LENGTH_LONG).show();
                }

			} catch (Exception ex) {
				Toast.makeText(SyncDataDialog.this.context, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Supplies the context and session before the view is created; either may be left null to use
	 * the fallbacks in onCreateView.
	 */
	public void setSyncDataDialog(Context context, DaoSession session) {
		this.context = context;
		this.session = session;
	}

	/** The system calls this to get the DialogFragment's layout, regardless
         of whether it's being displayed as a dialog or an embedded fragment. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate the layout to use as dialog or embedded fragment
		View view = inflater.inflate(R.layout.syncdata_dialog, container);
		// Falls back to the host activity when setSyncDataDialog was not called or was given a
		// null context.
		if (this.context == null) {
			this.context = getActivity();
		}

		// Open a new session when none was set
		if (this.session == null) {
			this.session = Global.getDaoMaster(this.context).newSession();
		}

		getDialog().setTitle(context.getResources().getString(R.string.synchronizationData));

		progressDialog = new ProgressDialog(context);

		commitButton = (Button) view.findViewById(R.id.syncCommit);
		Button cancelButton = (Button) view.findViewById(R.id.syncCancel);
		transferAllButton = (Button) view.findViewById(R.id.syncTransferAll);
		Button btnTransferUP = (Button) view.findViewById(R.id.syncTransferUP);
		serviceAddress = (EditText) view.findViewById(R.id.syncAddressEditText);
		serviceAddress2 = (EditText) view.findViewById(R.id.syncAddress2EditText);
		username = (EditText) view.findViewById(R.id.syncUsername);
		password = (EditText) view.findViewById(R.id.syncPassword);
		syncDelayDownEditText = (EditText) view.findViewById(R.id.syncDelayDown);
		syncDelayUpEditText = (EditText) view.findViewById(R.id.syncDelayUp);
		autoSyncCheckBox = (CheckBox) view.findViewById(R.id.checkboxEnableAutoSync);
		autoSyncUPCheckBox = (CheckBox) view.findViewById(R.id.checkboxAutoSyncAfterChange);
        syncDownAllTypeEditText = (EditText) view.findViewById(R.id.syncDownAllType);

		cbAdvance = (CheckBox) view.findViewById(R.id.cbAdvance);
		mainScrollView = (ScrollView) view.findViewById(R.id.mainScrollView);

		cbAdvance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				enableAdvanceOptions(isChecked);
			}
		});
		// Starts with the scroll view and the "transfer all" button hidden until the advanced
		// checkbox is ticked.
		enableAdvanceOptions(false);

		serviceAddress.requestFocus();

		transferAll = false;

		// Runs after all fields are bound, because loading writes straight into them.
		loadSyncDataFromDatabase();

		autoSyncUPCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Export database.
				DatabaseHelpers.exportDataBase(SyncDataDialog.this.context, true, false);
				Toast.makeText(SyncDataDialog.this.context, SyncDataDialog.this.context.getString(R.string.applicationRebootRequired), Toast.LENGTH_SHORT).show();
			}
		});

		//--- Synchronization service
		service = new AndroidSyncService(Global.db, progressDialog, Global.CurrentAndroidInfoData, 20, null);
		service.myResultMessageListener = resultMessageListener;
		service.myWebServiceConnectSuccessListener = this.webServiceConnectSuccessListener;
		service.myUpgradeRequestListener = this.upgradeRequestListener;

		//--- Set up the progress dialog
		progressDialog.setMessage(context.getResources().getString(R.string.synchronization) + "...");
		progressDialog.setCancelable(false);
		// Both the Cancel button and a cancel of the dialog stop the running task with
		// interruption.
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (service != null) {
							service.cancel(true);
						}
						dialog.dismiss();
					}
				});
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (service != null) {
					service.cancel(true);
				}
			}
		});

		//---commit button listener
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Clears the flag so a result from this normal sync never gets the reboot notice.
                transferAll = false;
				if (inputDataAvailable()) {
					// Settings are saved before the sync starts, so the stored values match what
					// is sent.
					saveSyncDataToDatabase();

					//---if the service is finished then create new task for synchronization
					if (service != null) {
						// A finished task cannot be executed again, so a new one is built and the
						// three listeners are attached again.
						if (service.getStatus() == AsyncTask.Status.FINISHED) {
							service = new AndroidSyncService(Global.db, progressDialog, Global.CurrentAndroidInfoData, 20, null);
							service.myResultMessageListener = resultMessageListener;
							service.myWebServiceConnectSuccessListener = webServiceConnectSuccessListener;
							service.myUpgradeRequestListener = upgradeRequestListener;
						}
						// A task that is still RUNNING is left alone and the click does nothing;
						// only a PENDING task is started.
						if (service.getStatus() != AsyncTask.Status.RUNNING) {

							progressDialog.show();

							byte[] keyBuffer = "KEY_HERE".getBytes();
							byte[] inpBuffer = "KEY_HERE".getBytes();
							String txt = username.getText().toString();
							txt = Global.encryptRC2(keyBuffer, inpBuffer, txt);

							// Parameter order is address, second address (null when its field is
							// empty), encrypted username, MD5 hash of the password, and "false"
							// for a normal sync.
							service.execute(new String[]{serviceAddress.getText().toString(),
									(serviceAddress2.getText().toString().length() == 0 ? null : serviceAddress2.getText().toString()),
									txt,
									Global.hashItMD5(password.getText().toString()),
									"false"});
						}
					}
				} else {
					Toast.makeText(SyncDataDialog.this.context, SyncDataDialog.this.context.getResources().getString(R.string.syncDataInputError), Toast.LENGTH_SHORT).show();
				}

			}
		});

		//---long tap on the transfer all button
		transferAllButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SyncDataDialog.this.context);
				builder.setTitle(SyncDataDialog.this.getString(R.string.syncAllQuestion));
				builder.setCancelable(false);
				builder.setPositiveButton(SyncDataDialog.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Set before validating, so the flag stays true even when validation fails
						// and nothing starts.
						SyncDataDialog.this.transferAll = true;
						if (inputDataAvailable()) {
							saveSyncDataToDatabase();
							//---if the service is finished then create new task for synchronization
							if (service != null) {
                                // Refresh android data
                                Global.CurrentAndroidInfoData = Global.getAndroidInfoData(SyncDataDialog.this.context);
								// Device info is refreshed first, so a newly created task gets
								// current data.
								if (service.getStatus() == AsyncTask.Status.FINISHED) {
									service = new AndroidSyncService(Global.db, progressDialog, Global.CurrentAndroidInfoData, 20, null);
									service.myResultMessageListener = SyncDataDialog.this.resultMessageListener;
									service.myWebServiceConnectSuccessListener = SyncDataDialog.this.webServiceConnectSuccessListener;
									service.myUpgradeRequestListener = SyncDataDialog.this.upgradeRequestListener;
								}
								if (service.getStatus() != AsyncTask.Status.RUNNING) {

									progressDialog.show();

									byte[] keyBuffer = "KEY_HERE".getBytes();
									byte[] inpBuffer = "KEY_HERE".getBytes();
									String txt = username.getText().toString();
									txt = Global.encryptRC2(keyBuffer, inpBuffer, txt);
                                    // Runs on the thread-pool executor, so it can run alongside
                                    // other AsyncTasks instead of waiting in the default serial
                                    // queue; the fifth parameter "true" and the sixth, the
                                    // all-type text, select the full transfer.
                                    service.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{serviceAddress.getText().toString(),
                                            (serviceAddress2.getText().toString().length() == 0 ? null : serviceAddress2.getText().toString()),
                                            txt,
                                            Global.hashItMD5(password.getText().toString()),
                                            "true",
                                            syncDownAllTypeEditText.getText().toString()});

								}
							}
						} else {
							Toast.makeText(SyncDataDialog.this.context, SyncDataDialog.this.context.getResources().getString(R.string.syncDataInputError), Toast.LENGTH_SHORT).show();
						}

					}
				});
				builder.setNegativeButton(SyncDataDialog.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		btnTransferUP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other paths, this one does not check the required fields; saving
				// still happens only when they are filled in.
				saveSyncDataToDatabase();
				final AndroidSyncServiceUp syncUpService = new AndroidSyncServiceUp(Global.db, Global.CurrentAndroidInfoData, 20);
				// A local progress dialog, separate from the shared one, that is dismissed when
				// the upload listener reports back.
				final ProgressDialog progressDialog = new ProgressDialog(SyncDataDialog.this.context);
				progressDialog.setMessage(SyncDataDialog.this.getString(R.string.syncUP));
				progressDialog.setCancelable(false);
				progressDialog.show();
				syncUpService.mySyncUpListener = new AndroidSyncServiceUp.SyncUpListener() {
					@Override
					public void onSyncUpCompleted(String message) {
						progressDialog.dismiss();

						AlertDialog.Builder alert = new AlertDialog.Builder(SyncDataDialog.this.context);
						alert.setTitle(SyncDataDialog.this.context.getString(R.string.synchronization));
						alert.setMessage(message);
						alert.setCancelable(false);
						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alert.show();
					}
				};
				byte[] keyBuffer = "KEY_HERE".getBytes();
				byte[] inpBuffer = "KEY_HERE".getBytes();
				String txt = username.getText().toString();
				txt = Global.encryptRC2(keyBuffer, inpBuffer, txt);
				// Same first four parameters as the normal sync, with no mode flag.
				syncUpService.execute(new String[]{serviceAddress.getText().toString(),
						(serviceAddress2.getText().toString().length() == 0 ? null : serviceAddress2.getText().toString()),
						txt,
						Global.hashItMD5(password.getText().toString())});
			}
		});

		//---cancel button clicked event
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the dialog saves the settings first, so edits are kept even when no sync
				// was run.
				saveSyncDataToDatabase();
				dismiss();
			}
		});

		return view;
	}

	/**
	 * Shows or hides the advanced area and the "transfer all" button together, so the full
	 * transfer can only be reached with advanced options on.
	 */
	private void enableAdvanceOptions(boolean isChecked) {
		if (isChecked) {
			mainScrollView.setVisibility(View.VISIBLE);
			transferAllButton.setVisibility(View.VISIBLE);
		} else {
			mainScrollView.setVisibility(View.GONE);
			transferAllButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Triggers the normal sync from code; it works only after onCreateView has bound commitButton.
	 */
	public void buttonSimulate() {
		commitButton.performClick();
	}

	@Override
	public void onDestroyView() {		
		// When the global setting is sensor orientation, the activity's orientation is set back to
		// sensor as the dialog's view is torn down.
		if (Global.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
			Activity activity = getActivity();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		super.onDestroyView();
	}

	/**
	 * Requires only the address, username and password to be non-empty; the second address, the
	 * delays and the all-type field are not checked. For example, an address "a", username "u" and
	 * an empty password give false.
	 */
	private boolean inputDataAvailable() {
		return (!(serviceAddress.getText() == null || serviceAddress.getText().toString().length() <= 0) && !(username.getText() == null || username.getText().toString().length() <= 0) && !(password.getText() == null || password.getText().toString().length() <= 0));
	}

	/**
	 * Each of the nine keys sets its field only if a row exists; parseBoolean turns any stored
	 * text other than "true" (in any case) into an unchecked box. An exception stops loading, so
	 * later fields keep their layout defaults.
	 */
	private void loadSyncDataFromDatabase() {
		try {
			KeyValue serviceAddressKV = DatabaseHelpers.getKeyValue(session, "SyncAddress");
			KeyValue usernameKV = DatabaseHelpers.getKeyValue(session, "SyncUsername");
			KeyValue passwordKV = DatabaseHelpers.getKeyValue(session, "SyncPassword");
			KeyValue autoSyncKV = DatabaseHelpers.getKeyValue(session, "SyncAutoSync");
			KeyValue syncDelayDownKV = DatabaseHelpers.getKeyValue(session, "SyncDelayDown");
			KeyValue syncDelayUpKV = DatabaseHelpers.getKeyValue(session, "SyncDelayUp");
			KeyValue serviceAddressKV2 = DatabaseHelpers.getKeyValue(session, "SyncAddress2");
			KeyValue autoSyncUPKV = DatabaseHelpers.getKeyValue(session, "SyncUpAfterDocumentFinish");
            KeyValue syncDownAllTypeKV = DatabaseHelpers.getKeyValue(session, "SyncDownAllType");

			if (serviceAddressKV != null) {
				serviceAddress.setText(serviceAddressKV.getValue());
			}
			if (usernameKV != null) {
				username.setText(usernameKV.getValue());
			}
			if (passwordKV != null) {
				password.setText(passwordKV.getValue());
			}
			if (autoSyncKV != null) {
				autoSyncCheckBox.setChecked(Boolean.parseBoolean(autoSyncKV.getValue()));
			}
			if (syncDelayDownKV != null) {
				syncDelayDownEditText.setText(syncDelayDownKV.getValue());
			}
			if (serviceAddressKV2 != null) {
				serviceAddress2.setText(serviceAddressKV2.getValue());
			}
			if (syncDelayUpKV != null) {
				syncDelayUpEditText.setText(syncDelayUpKV.getValue());
			}
			if (autoSyncUPKV != null) {
				autoSyncUPCheckBox.setChecked(Boolean.parseBoolean(autoSyncUPKV.getValue()));
			}
            if (syncDownAllTypeKV != null) {
                syncDownAllTypeEditText.setText(syncDownAllTypeKV.getValue());
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void saveSyncDataToDatabase() {
		try {
			// Nothing is written unless the three required fields are filled in; an empty second
			// address is stored as an empty string, while a sync sends null for it.
			if (inputDataAvailable()) {
				DatabaseHelpers.setKeyValue(session, "SyncAddress", serviceAddress.getText().toString());
				DatabaseHelpers.setKeyValue(session, "SyncUsername", username.getText().toString());
				DatabaseHelpers.setKeyValue(session, "SyncPassword", password.getText().toString());
				DatabaseHelpers.setKeyValue(session, "SyncAutoSync", Boolean.toString(autoSyncCheckBox.isChecked()));
				DatabaseHelpers.setKeyValue(session, "SyncDelayDown", syncDelayDownEditText.getText().toString());
				DatabaseHelpers.setKeyValue(session, "SyncDelayUp", syncDelayUpEditText.getText().toString());
				DatabaseHelpers.setKeyValue(session, "SyncAddress2", serviceAddress2.getText().toString());
				DatabaseHelpers.setKeyValue(session, "SyncUpAfterDocumentFinish", Boolean.toString(autoSyncUPCheckBox.isChecked()));
                DatabaseHelpers.setKeyValue(session, "SyncDownAllType", syncDownAllTypeEditText.getText().toString());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
