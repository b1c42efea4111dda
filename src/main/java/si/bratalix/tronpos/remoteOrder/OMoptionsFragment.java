/*
 * Builds the options screen: it inflates the layout, wires each button to a listener that opens a
 * dialog, fragment, activity or background job, and manages the remote-order connection. For that
 * connection the user types a server URL or picks a saved one. OMgetInfoWS then posts to that URL
 * on a worker thread, and its reply goes to addConnection (mode "1") or showInfo (mode "2") on the
 * UI thread. Both parse the reply as JSON, look up the bus unit and cash register locally, and
 * save the chosen connection in the key-value store and in Global. onCreateView must run first,
 * because the listeners and helpers rely on the DaoSession, views and adapter it stores in fields.
 */
package si.bratalix.tronpos.remoteOrder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import si.bratalix.tronpos.BusUnit;
import si.bratalix.tronpos.BusUnitDao;
import si.bratalix.tronpos.CashRegister;
import si.bratalix.tronpos.CashRegisterDao;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DeleteDataDialogFragment;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.PrintFormEditDialog;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingsDialogFragment;
import si.bratalix.tronpos.SyncDataDialog;
import si.bratalix.tronpos.UpgradeDBHelper;
import si.bratalix.tronpos.UserFragment;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.dialog.SimpleFileDialog;
import si.bratalix.tronpos.ellyPos.EllyPosSettingDialog;
import si.bratalix.tronpos.license.LicenseActivity;
import si.bratalix.tronpos.remoteOrder.Dto.OMgetInfo;
import si.bratalix.tronpos.sumUp.SumUpSettingDialog;
import si.bratalix.tronpos.update.UpdateFragment;
import si.bratalix.tronpos.valu.ValuSettingDialog;

/**
 * Fragment with no arguments or saved state of its own; each value it shows is read from the
 * database or Global in onCreateView.
 */
public class OMoptionsFragment extends Fragment {
	
	/**
	 * Set in onCreateView from getActivity(), so the host activity must be an AppCompatActivity or
	 * the cast throws.
	 */
	private AppCompatActivity activityContext;
	LinearLayout connectionLayout;
    /**
     * Created by each OMgetInfoWS in onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progress;

	/**
	 * Opened once per view creation; every database read and write on this screen, including those
	 * inside dialogs, goes through this session.
	 */
	private DaoSession session;
	/**
	 * Rebuilt from the semicolon-separated connection list whenever that list is loaded or
	 * changed.
	 */
	ArrayAdapter<String> spinnerAdapter;
	KeyValue electronicDeviceID;
	
	/**
	 * URL typed for a new connection; addConnection also reads it when the user confirms.
	 */
	EditText etURL;
	/**
	 * Lists saved connection URLs; connectListener and showInfo use its selected item.
	 */
	Spinner spURL;

	EditText OMelectronicDeviceID;

	/**
	 * Replaces the content frame without adding to the back stack, so Back does not return here
	 * from the update screen.
	 */
	View.OnClickListener updateListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			UpdateFragment updateFragment = new UpdateFragment();
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.frame_container,updateFragment,"UpdateFragment");
			ft.commit();
		}
	};

	/**
	 * Saves a non-empty device ID under "OMelectronicDeviceID" and copies it into Global, so the
	 * connect listeners' null check passes at once.
	 */
	View.OnClickListener saveEDeviceIDListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			if (OMelectronicDeviceID != null && OMelectronicDeviceID.getText() != null && !OMelectronicDeviceID.getText().toString().isEmpty())
			{
				String eID = OMelectronicDeviceID.getText().toString();
				DatabaseHelpers.setKeyValue(session,"OMelectronicDeviceID",eID);
				Global.OMelectronicDeviceID = eID;
			}
			else {
					// Empty input only marks the field with an error; nothing is stored and Global
					// keeps its previous value.
					OMelectronicDeviceID.setError(getString(R.string.requiredErrorMessage, getString(R.string.OMelectronicDeviceID)));
			}
		}
	};
	 
	View.OnClickListener licenceListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(activityContext,LicenseActivity.class);
			startActivity(intent);
		}
	};
	
	View.OnClickListener settingsListener = new View.OnClickListener() { 
        @Override
        public void onClick(View v)
        {
            SettingsDialogFragment setDialogFragment = new SettingsDialogFragment();
            setDialogFragment.setSettingsDialogFragment(session);
            setDialogFragment.show(getFragmentManager(), "");
        }
    };
    
    View.OnClickListener exportDBButtonListener = new View.OnClickListener() {
        @Override 
        public void onClick(View v) 
        {
			// Both exports run off the UI thread; the result code lets onPostExecute pick the
			// toasts on the UI thread.
			new AsyncTask<Void, Void, Integer>()
			{ 
				@Override
				protected Integer doInBackground(Void... voids) 
				{
					boolean copySdDb;
					boolean copyInternalDb;
					// The first call passes (false, false) and the second (true, false); their two
					// results are combined into one code below.
					copySdDb = DatabaseHelpers.exportDataBase(activityContext,false,false);
					copyInternalDb = DatabaseHelpers.exportDataBase(activityContext, true, false);
					// Codes: 0 both succeeded, 1 only the first, 2 only the second, 3 neither. For
					// example, first true and second false gives 1.
					if(copySdDb && copyInternalDb)
						 return 0;
					else if(copySdDb && !copyInternalDb)
						return 1;
					else if(!copySdDb && copyInternalDb)
						return 2;
					else
						return 3;
				}
				@Override
				protected void onPostExecute(Integer result) 
				{
					// Code 1 shows db_export_fail2, code 2 shows db_export_fail, and code 3 shows
					// both toasts one after the other.
					if (result == 0)
						Toast.makeText(activityContext, getString(R.string.db_export_success), Toast.LENGTH_SHORT).show();
					else if (result == 1)
						Toast.makeText(activityContext, getString(R.string.db_export_fail2), Toast.LENGTH_SHORT).show();
					else if (result == 2)
						Toast.makeText(activityContext, getString(R.string.db_export_fail), Toast.LENGTH_SHORT).show();
					else
					{
						Toast.makeText(activityContext, getString(R.string.db_export_fail), Toast.LENGTH_SHORT).show();
						Toast.makeText(activityContext, getString(R.string.db_export_fail2), Toast.LENGTH_SHORT).show();
					}
				}
			}.execute(); 
		}
    };

	/**
	 * Adds a new connection: needs a non-empty typed URL and a device ID in Global, and mode "1"
	 * routes the reply to addConnection.
	 */
	View.OnClickListener connectAddListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if(etURL.getText()!=null && !etURL.getText().toString().equals("") &&
					Global.OMelectronicDeviceID != null) {
				// Arguments are the base URL and the mode string, which doInBackground reads as
				// params[0] and params[1].
				new OMgetInfoWS().execute(etURL.getText().toString(),"1");
			}
			else
				Toast.makeText(activityContext, getString(R.string.OMmissingEletronicDeviceIDError), Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Reconnects to the URL selected in the spinner, and mode "2" routes the reply to showInfo.
	 */
	View.OnClickListener connectListener = new View.OnClickListener() {
		@Override
		public void onClick(View view)
		{
			// The selected item is null when the spinner has no entries, which also blocks the
			// request.
			if(spURL.getSelectedItem()!=null && Global.OMelectronicDeviceID != null) {
				new OMgetInfoWS().execute(spURL.getSelectedItem().toString(),"2");
			}
			else
				Toast.makeText(activityContext, getString(R.string.OMmissingEletronicDeviceIDError), Toast.LENGTH_LONG).show();
		}
	};
	View.OnClickListener printFormListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	PrintFormEditDialog printFormEditDialogFrag = new PrintFormEditDialog();
        	printFormEditDialogFrag.setPrintFormEditDialog(session);
        	printFormEditDialogFrag.show(getFragmentManager(), "");
        }
    };
	
	/**
	 * Unlike the update screen, this transaction is put on the back stack, so Back returns to
	 * these options.
	 */
	View.OnClickListener usersListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
        	UserFragment fragment = new UserFragment();
				getFragmentManager().beginTransaction()
			      .replace(R.id.frame_container, fragment, fragment.getClass().getName())
			      .addToBackStack(null).commit();
        }
    };
    
	private View.OnClickListener deleteDataListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			DeleteDataDialogFragment deleteDataFrag = new DeleteDataDialogFragment();
			deleteDataFrag.setParams(activityContext,session);
			deleteDataFrag.show(getFragmentManager(), "");
		}

	};
	
	/**
	 * Opens the sync dialog with the view's context and the shared session.
	 */
	private View.OnClickListener synchronizeDataListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Only when Global says the orientation follows the sensor is the screen locked to its
			// current orientation before the dialog opens.
			if (Global.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR)
			{
				activityContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}
			
			SyncDataDialog dialogFrag = new SyncDataDialog();
			dialogFrag.setSyncDataDialog(v.getContext(),session);
			dialogFrag.show(getFragmentManager(), "");
		}
	};
	
	View.OnClickListener buttonSumUpSettingsListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			SumUpSettingDialog dialog = new SumUpSettingDialog();
			dialog.setParams(activityContext,session);
			dialog.show(getFragmentManager(),"SumUpSettingDialog");
		}
	};

	View.OnClickListener buttonEllyposSettingsListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			EllyPosSettingDialog dialog = new EllyPosSettingDialog();
			dialog.setParams(activityContext,session);
			dialog.show(getFragmentManager(),"EllyPosSettingDialog");
		}
	};

	View.OnClickListener buttonValuSettingsListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Unlike the other setting dialogs, this one takes its context and session in the
			// constructor and is shown directly, not through the fragment manager.
			ValuSettingDialog valuSettingDialog = new ValuSettingDialog(activityContext,session);
			valuSettingDialog.show();
		}
	};
	View.OnClickListener importDBButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
			importDb();
        }
    };
    /**
     * Tries a launcher intent for the first package, then the second; if neither is installed, or
     * launching throws, it opens the store page for the second package.
     */
    View.OnClickListener teamviewerListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
			try
			{
				Intent launchIntent;
				launchIntent = activityContext.getPackageManager().getLaunchIntentForPackage("com.sunmi.remotecontrol.pro");
				if (launchIntent == null)
				{
					launchIntent = activityContext.getPackageManager().getLaunchIntentForPackage("com.teamviewer.quicksupport.market");
				}
				if (launchIntent == null)
					downloadApplication("com.teamviewer.quicksupport.market");
				else
				{
					// Adding the launcher category makes the intent start the app the same way the
					// home screen does.
					launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					activityContext.startActivity(launchIntent);
				}
			}
			catch (Exception e)
			{
				downloadApplication("com.teamviewer.quicksupport.market");
			}
        }
    };
	/**
	 * Order matters: activityContext must be set before setupActionBar, and the session must be
	 * opened before the key-value reads below.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.om_options_fragment, container, false);
		
		// Every listener and helper in this class uses this field, so they must not run before
		// onCreateView.
		activityContext = (AppCompatActivity) getActivity();
		
		setupActionBar();
		
		// Opens a new session from the shared DaoMaster each time the view is created.
		session = Global.getDaoMaster(rootView.getContext()).newSession();
		
		Button deleteData = (Button)rootView.findViewById(R.id.buttonDeleteData);
		Button synchronizeData = (Button)rootView.findViewById(R.id.actionButtonSync);
		Button buttonUsers = (Button)rootView.findViewById(R.id.actionButtonUsers);
		Button buttonPrintForm = (Button)rootView.findViewById(R.id.actionButtonPrintForm);
		Button buttonSettings = (Button)rootView.findViewById(R.id.actionButtonSettings);
		Button buttonConnect = (Button)rootView.findViewById(R.id.OMbuttonConnect);
		Button buttonConnectAdd = (Button)rootView.findViewById(R.id.OMbuttonConnectAdd);
		Button buttonExportDB = (Button)rootView.findViewById(R.id.buttonExportDB);
		Button buttonLicence = (Button)rootView.findViewById(R.id.actionButtonLicence);
		Button elecronicButtonSave = (Button)rootView.findViewById(R.id.OMelectronicDeviceIDSave);
		Button buttonUpdate = (Button)rootView.findViewById(R.id.actionButtonUpdate);
		buttonUpdate.setOnClickListener(updateListener);
		Button buttonImportDB = (Button)rootView.findViewById(R.id.buttonImportDB);
		Button buttonSumUpSettings = (Button) rootView.findViewById(R.id.buttonSumUpSettings);
		Button buttonEllyposSettings = (Button) rootView.findViewById(R.id.buttonEllyposSettings);
		Button buttonValuSettings = rootView.findViewById(R.id.buttonValuSettings);
		Button buttonTeamviewer = (Button)rootView.findViewById(R.id.buttonTeamviewer);
		buttonTeamviewer.setOnClickListener(teamviewerListener);
		// The Users button is hidden, although its listener is still attached below.
		buttonUsers.setVisibility(View.GONE);
				
		deleteData.setOnClickListener(deleteDataListener);
		synchronizeData.setOnClickListener(synchronizeDataListener);
		buttonUsers.setOnClickListener(usersListener);
		buttonPrintForm.setOnClickListener(printFormListener);
		buttonSettings.setOnClickListener(settingsListener);
		buttonConnect.setOnClickListener(connectListener);
		buttonConnectAdd.setOnClickListener(connectAddListener);
		buttonExportDB.setOnClickListener(exportDBButtonListener);
		buttonLicence.setOnClickListener(licenceListener);
		elecronicButtonSave.setOnClickListener(saveEDeviceIDListener);
		buttonImportDB.setOnClickListener(importDBButtonListener);
		buttonSumUpSettings.setOnClickListener(buttonSumUpSettingsListener);
		buttonValuSettings.setOnClickListener(buttonValuSettingsListener);
		buttonEllyposSettings.setOnClickListener(buttonEllyposSettingsListener);
		OMelectronicDeviceID = (EditText)rootView.findViewById(R.id.OMelectronicDeviceID);
				
		etURL = (EditText)rootView.findViewById(R.id.OMeditTextURL);
		spURL = (Spinner)rootView.findViewById(R.id.OMspinnerURL);
		
		// "OMconnections" holds saved URLs separated by ';'. A null row means no connection has
		// ever been added.
		KeyValue connV = DatabaseHelpers.getKeyValue(session, "OMconnections");
		electronicDeviceID = DatabaseHelpers.getKeyValue(session, "OMelectronicDeviceID");
				
		connectionLayout = (LinearLayout) rootView.findViewById(R.id.OMconnLayout);
		
		if(connV!=null) {
			// For example, the value "srv1;srv2" gives two spinner entries, "srv1" and "srv2".
			final String[] array = connV.getValue().split(";");
			spinnerAdapter = new ArrayAdapter<>(getActivity(),
					android.R.layout.simple_spinner_dropdown_item, array);
			spURL.setAdapter(spinnerAdapter);
			// Preselects the entry that equals the connection saved as current in Global.
			spURL.setSelection(spinnerAdapter.getPosition(Global.OMcurrentConnection));
		} else {
			// With no saved connections the spinner section stays hidden until addConnection
			// stores the first one.
			connectionLayout.setVisibility(View.GONE);
		}
		
		if(electronicDeviceID != null )
		{
			OMelectronicDeviceID.setText(electronicDeviceID.getValue());
		}
		
		// the device ID cannot be changed once documents exist
		if (session.getDocumentDao().queryBuilder().count() > 0)
		{
			OMelectronicDeviceID.setEnabled(false);
			elecronicButtonSave.setEnabled(false);
		}
		return rootView;
	}

	/**
	 * Sets a custom action bar view showing the app name followed by the version;
	 * getSupportActionBar must not return null here.
	 */
	private void setupActionBar()
	{
        ActionBar actionBar = activityContext.getSupportActionBar();
        LayoutInflater mInflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.empty_action_bar, null);
        TextView mTitleTextView = mCustomView.findViewById(R.id.title);
        mTitleTextView.setText(this.getString(R.string.app_name) + " " + Global.GetVersion());
        actionBar.setCustomView(mCustomView);
	}
	

	/**
	 * Fetches cash-register info from the server in the background. mode is written in
	 * doInBackground and read in onPostExecute, and AsyncTask makes that write visible to the UI
	 * thread.
	 */
	public class OMgetInfoWS extends AsyncTask<String, Void, String>{
		String mode;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = new ProgressDialog(activityContext);
			progress.setMessage(getString(R.string.OMgetCashRegisterInfo));
			// Not cancelable, so the user cannot dismiss it while the request runs; only
			// onPostExecute dismisses it.
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the exact string "1" goes to addConnection; every other mode shows info for the
			// selected connection.
			if(mode.equals("1"))
				addConnection(result);
			else
				showInfo(result);

			progress.dismiss();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			mode = params[1];
			String  res;

			try{
				HttpClient httpClient = new DefaultHttpClient();
				// The endpoint is the base URL with "/RemoteOrder/GetInfo" appended; the body is
				// empty and the only credential is the Authorization header.
				HttpPost httpPost = new HttpPost(url+"/RemoteOrder/GetInfo");

				httpPost.setHeader("content-type", "application/x-www-form-urlencoded");
				String b64Auth = Global.getB64Auth();
				httpPost.setHeader("Authorization", b64Auth);
				StringEntity se = new StringEntity("");
				httpPost.setEntity(se);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				res = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				// A null body or a body equal to "error" in any case becomes "Error: Server
				// error". Exceptions become "Error: " plus the exception, so every failure carries
				// the "Error:" marker the handlers test for.
				if(res==null || res.toLowerCase().equals("error")){
					res = "Error: Server error";
				}
			}catch(Exception e){ 
				res = "Error: " + e.toString(); 
			}
			return res;
		}
	}
	
	/**
	 * Runs on the UI thread with the server reply. An error shows a message dialog; otherwise it
	 * asks the user to confirm adding the typed URL as a connection.
	 */
	private void addConnection(String res){
		try{
			// Any reply containing "Error:" anywhere counts as a failure, even text that came from
			// the server.
			if(res==null || res.contains("Error:")){
				if(res==null) res = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
				builder.setTitle(getString(R.string.OMerrorConection));
				builder.setMessage(res);
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				builder.show();
			}
			else{
				Gson gson = new Gson();
				OMgetInfo omgi = gson.fromJson(res,OMgetInfo.class);
				AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
				BusUnitDao busUnitDao = session.getBusUnitDao();
				// The GUIDs from the reply are upper-cased before matching. If no row matches,
				// unique() returns null and the next line throws, which the catch at the end
				// reports as a toast.
				BusUnit busUnit = busUnitDao.queryBuilder().where(BusUnitDao.Properties.RowGuidBusUnit.eq(omgi.getRowGuidBusUnit().toUpperCase())).unique();
				String BusUnitDescription = busUnit.getBusUnitName();
				CashRegisterDao cashRegisterDao = session.getCashRegisterDao();
				CashRegister register = cashRegisterDao.queryBuilder().where(CashRegisterDao.Properties.RowGuidCashRegister.eq(omgi.getRowGuidCashregister().toUpperCase())).unique();
				String CashRegisterDescription = "CashRegister: " + register.getCashRegisterName() + " " + register.getCashRegisterID();
				// For example, with the bus unit "Main" and the register "Bar" 3, the message
				// reads "BusUnit: Main" and, on a second line, "CashRegister: Bar 3".
				final String message = "BusUnit: " + BusUnitDescription + "\n" + CashRegisterDescription;
				builder.setTitle(getString(R.string.OMaddConectionQuestion));
				builder.setMessage(message);
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						String newVal;
						// Reads the list again at click time instead of reusing the value loaded
						// in onCreateView.
						KeyValue connV = DatabaseHelpers.getKeyValue(session, "OMconnections");
						String value = null;
						if(connV!=null){
							value = connV.getValue();
						}
						// Merging: with no list, the list becomes just the typed URL and the
						// spinner section is shown. With "A;B" and typed "B" the list stays the
						// same; with typed "C" it becomes "A;B;C".
						if(value==null || value.equals(""))
						{
							newVal = etURL.getText().toString();
							connectionLayout.setVisibility(View.VISIBLE);
						}
						else if(Arrays.asList(value.split(";")).contains(etURL.getText().toString()))
						{
							newVal = value;
						}
						else
						{
							newVal = value + ";" + etURL.getText().toString();
						}
						// The typed URL becomes the current connection, and the register GUID is
						// both persisted and mirrored in Global; the numeric register ID is kept
						// only in Global.
						DatabaseHelpers.setKeyValue(session, "OMconnections", newVal);
						Global.OMcurrentConnection = etURL.getText().toString() ;
						DatabaseHelpers.setKeyValue(session,"OMcurrentConnection",Global.OMcurrentConnection);
						DatabaseHelpers.setKeyValue(session,"OMrowGuidCashRegister",omgi.getRowGuidCashregister());
						Global.OMrowGuidCashRegister = omgi.getRowGuidCashregister();
						Global.OMCashRegisterID = register.getCashRegisterID();

						// Rebuilds the spinner from the merged list and selects the URL just
						// added.
						final String[] array = newVal.split(";");
						spinnerAdapter = new ArrayAdapter<>(getActivity(),
								android.R.layout.simple_spinner_dropdown_item, array);
						spURL.setAdapter(spinnerAdapter);
						spURL.setSelection(spinnerAdapter.getPosition(Global.OMcurrentConnection));

							dialog.cancel();
							// The connection is still saved, but a toast warns when no GastRoom
							// rows exist yet.
							if(session.getGastRoomDao().queryBuilder().count()<1)
								Toast.makeText(activityContext, getString(R.string.RCerrorNoGastRoom), Toast.LENGTH_LONG).show();
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				builder.show();
			}
		
		}
		catch(Exception e){
			Toast.makeText(activityContext, "Error: " + e, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Same lookup as addConnection but informational only. The selected spinner URL becomes the
	 * current connection and its register GUID is saved as soon as the dialog is shown, without
	 * waiting for OK; Global.OMCashRegisterID is left as it is.
	 */
	private void showInfo(String res){
		try{
			if(res==null || res.contains("Error:")){
				if(res==null) res = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
				builder.setTitle(getString(R.string.OMerrorConection));
				builder.setMessage(res);
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 dialog.cancel();
					}
				});
				builder.show();
			}
			else{
				Gson gson = new Gson();
				OMgetInfo omgi = gson.fromJson(res,OMgetInfo.class);
				AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
				BusUnitDao busUnitDao = session.getBusUnitDao();
				BusUnit busUnit = busUnitDao.queryBuilder().where(BusUnitDao.Properties.RowGuidBusUnit.eq(omgi.getRowGuidBusUnit().toUpperCase())).unique();
				String BusUnitDescription = busUnit.getBusUnitName();
				CashRegisterDao cashRegisterDao = session.getCashRegisterDao();
				CashRegister register = cashRegisterDao.queryBuilder().where(CashRegisterDao.Properties.RowGuidCashRegister.eq(omgi.getRowGuidCashregister().toUpperCase())).unique();
				String CashRegisterDescription = "CashRegister: " + register.getCashRegisterName() + " " + register.getCashRegisterID();
				String message = "BusUnit: " + BusUnitDescription + "\n" + CashRegisterDescription;
				builder.setTitle(getString(R.string.OMaddConectionQuestion));
				builder.setMessage(message);
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
				{	
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
							dialog.cancel();
					}
				});

				builder.show();
				
				// Any failure in the lookups or the parsing above skips these writes and ends in
				// the catch toast.
				Global.OMcurrentConnection = spURL.getSelectedItem().toString();
				DatabaseHelpers.setKeyValue(session,"OMcurrentConnection",Global.OMcurrentConnection);
				DatabaseHelpers.setKeyValue(session,"OMrowGuidCashRegister",omgi.getRowGuidCashregister());
				Global.OMrowGuidCashRegister = omgi.getRowGuidCashregister();
			}
		}
		catch(Exception e){
			Toast.makeText(activityContext, "Error: " + e, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Tries the market: URI first; if no activity can handle it, opens the same package page in
	 * the web store.
	 */
	private void downloadApplication(String pack)
	{ 
		try 
		{
			startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("market://details?id="+pack)));
		} catch (ActivityNotFoundException anfe) 
		{
			startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://play.google.com/store/apps/" +
							"details?id="+pack)));
		}
	}

	/**
	 * On Android 6 and later, it checks read and then write storage permission; if one is missing
	 * it requests it, with request code 1 or 2, and returns without opening the file dialog.
	 */
	private void importDb() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permission1 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
			if (permission1 != PackageManager.PERMISSION_GRANTED)
			{
				requestPermissions(
						new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
						1);
				return;
			}
			int permission2 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission2 != PackageManager.PERMISSION_GRANTED)
			{
				requestPermissions(
						new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
				return;
			}
		}
		// Opens a file chooser in "FileOpen" mode; the listener gets the chosen path, or an empty
		// string when nothing was chosen.
		SimpleFileDialog FileOpenDialog = new SimpleFileDialog(activityContext, "FileOpen", new SimpleFileDialog.SimpleFileDialogListener()
		{
			@Override
			public void onChosenDir(String chosenDir) {
				// An empty path means no file was selected, and only a toast is shown.
				if(chosenDir.equals("") && chosenDir != null)
				{
					Toast.makeText(activityContext.getApplicationContext(), getString(R.string.db_file_not_selected), Toast.LENGTH_LONG).show();
				}
				else
				{
					// Only files ending in ".db" are imported. An IOException is printed and
					// shown as a failed import.
					if(chosenDir.endsWith(".db"))
					{
						 try {
							// The importer gets the current session and the chosen file path; it
							// reports success or failure as a boolean.
							UpgradeDBHelper upDbH = new UpgradeDBHelper(activityContext, session);
							boolean importOK = upDbH.importDataBase(chosenDir);
							if(importOK)
								Toast.makeText(activityContext, getString(R.string.db_import_success), Toast.LENGTH_LONG).show();
							else
								Toast.makeText(activityContext, getString(R.string.db_import_fail), Toast.LENGTH_LONG).show();
						} catch (IOException e) { 
							e.printStackTrace();
							Toast.makeText(activityContext, getString(R.string.db_import_fail), Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(activityContext.getApplicationContext(), getString(R.string.db_wrong_file_format), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// Starts with no file name filled in before the chooser opens.
		FileOpenDialog.Default_File_Name = "";
		FileOpenDialog.chooseFile_or_Dir();
	}


}
