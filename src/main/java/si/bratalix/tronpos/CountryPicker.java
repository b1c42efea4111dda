/*
 * Runs at app start and routes the user either to first-time setup or to license validation. When
 * the local database file cannot be found, it shows a country picker whose heading cycles through
 * four languages; from there the user can also import a database file or start a data sync. When
 * the database exists, it reads the stored license Verification and validates it, over the network
 * through the WebValidateLicenseM task when the internet is reachable, or locally through
 * OfflineValidate otherwise. Both paths call loadData first and then open MainActivity or
 * AuthenticationActivity. Each route first asks for storage permissions, and
 * onRequestPermissionsResult resumes the interrupted step by its request code.
 */
package si.bratalix.tronpos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;

import de.greenrobot.dao.query.WhereCondition;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.content.Helpers;
import si.bratalix.tronpos.dialog.SimpleFileDialog;
import si.bratalix.tronpos.license.AuthenticationActivity;
import si.bratalix.tronpos.license.AuthenticationHelper;
import si.bratalix.tronpos.license.Verification;
import si.bratalix.tronpos.license.Version;

/**
 * Activity state is shared across the async license task and the permission callbacks. The session
 * must be open before upgradeDB or loadData runs, and OnlineCheck and error are written during
 * validation and read later when navigating.
 */
public class CountryPicker extends AppCompatActivity {

    /**
     * Holds this activity so anonymous listeners and the dialog callback can reach it; assigned at
     * the start of onCreate.
     */
    Context context;
    /**
     * DAO session used by upgradeDB, loadData, OfflineValidate and the import and sync handlers;
     * each entry path opens a new one before those run.
     */
    DaoSession session;
    /**
     * Remembers the flag passed to goToMainActivity so that permission results 3 and 4 can retry
     * the same navigation after the user answers.
     */
    boolean lastFirstLaunch;

    TextView tvAboveCountryText;

    /**
     * Message from the last OfflineValidate run. An empty string means no failure was recorded,
     * and goToAuthenticationActivity forwards it as the "error" extra.
     */
    String error;

    /**
     * Parses the license expiry date, which has no fractional seconds or zone, e.g.
     * "2030-01-31T23:59:59" in the form yyyy-MM-ddTHH:mm:ss.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Set to true by WebValidateLicenseM once the server returns a usable response. While it stays
     * true, OfflineValidate skips the "online check due soon" warning.
     */
    Boolean OnlineCheck = false;

    LinearLayout llSlovenia = null;
    LinearLayout llCroatia = null;
    LinearLayout llMacedonia = null;
    LinearLayout llSerbia = null;

    Button buttonNext = null;

    /**
     * One heading string per language in the order sl, hr, sr, mk; the runnable indexes it 0 to 3,
     * so it must hold at least four entries before cycling starts.
     */
    ArrayList<String> titles = new ArrayList<>();

    private Handler handler = new Handler();

    /**
     * Starts at -1 so the first run increments it to 0 and shows the first title immediately.
     */
    int currentTitleIndex = -1;

    // Cycles the heading text through the four languages every 2 seconds.
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Wraps after index 3, giving the sequence 0, 1, 2, 3, 0, and so on; this matches the
            // four titles added in onCreate.
            currentTitleIndex = currentTitleIndex + 1;
            if (currentTitleIndex > 3)
                currentTitleIndex = 0;
            tvAboveCountryText.setText(titles.get(currentTitleIndex));
            // Reschedules itself on the same handler, so the loop runs until removeCallbacks is
            // called from the Next button or onDestroy.
            handler.postDelayed(this, 2000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_picker);

        context = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            try
            {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // Checks the file path first and falls back to opening the database read-only; only a
        // missing or unopenable database leads to the first-launch screen.
        Boolean dbexist = doesDatabaseExist(this, "tronpos-db");

        if(!dbexist) {
            SharedPreferences prefs = getPreferences(MODE_PRIVATE);

            // This flag is written once the database has been seen. If it is true but the database
            // is now missing, the database was lost after earlier use, so an error toast is shown
            // and a crash backup is attempted.
            Boolean dbexist_prefs = prefs.getBoolean("TRONposDatabaseExists", false);

            if(dbexist_prefs)
            {
                // The stored value is the Date.toString() from the first detection, or empty if it
                // was never written.
                String dateOfDBexist = prefs.getString("TRONposDatabaseExistsDateFrom", "");

                Toast.makeText(this, "Prišlo je napake pri nalaganju podatkovne zbirke [" + dateOfDBexist + "].  " +
                        "Ponovno zaženite aplikacijo oziroma napravo. " +
                        "Če se aplikacije ne zažene, obvestite o tem TRONpos podporo.", Toast.LENGTH_LONG).show();

                try {
                    // Copies whatever database file remains to external storage. Exceptions are
                    // swallowed so that finish() is still reached.
                    boolean result = TryBackUpDBFile();

                    if(result)
                    {
                        Toast.makeText(this, "V mapo TRONpos/CrashBackUp/ je bil ustvarjen prisilen backup.", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(this, "Prisilni backup ni bilo mogoče izvesti.", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception ex)
                {

                }

                finish();
            }

            ImageButton btnSl = (ImageButton)findViewById(R.id.btn_countrySlovenia);
            ImageButton btnHr = (ImageButton)findViewById(R.id.btn_countryCroatia);
            ImageButton btnMk = (ImageButton)findViewById(R.id.btn_countryMacedonia);
            ImageButton btnSrb = (ImageButton)findViewById(R.id.btn_countrySerbia);
            ImageButton btnImport = (ImageButton)findViewById(R.id.buttonImport);
            ImageButton btnSync = (ImageButton)findViewById(R.id.dialogButtonSync);

            RelativeLayout rlFirstLaunch = (RelativeLayout) findViewById(R.id.firstLaunch);
            rlFirstLaunch.setVisibility(View.VISIBLE);

            RelativeLayout rlNormalLaunch = (RelativeLayout) findViewById(R.id.normalLaunch);
            rlNormalLaunch.setVisibility(View.GONE);

            llSlovenia = (LinearLayout) findViewById(R.id.llSlovenia);
            llCroatia = (LinearLayout) findViewById(R.id.llCroatia);
            llMacedonia = (LinearLayout) findViewById(R.id.llMacedonia);
            llSerbia = (LinearLayout) findViewById(R.id.llSerbia);

            buttonNext = (Button) findViewById(R.id.buttonNext);
            buttonNext.setVisibility(View.VISIBLE);

            tvAboveCountryText = (TextView) findViewById(R.id.tvAboveCountryText);
            // Each title is read through a Resources object for a forced locale, so all four
            // translations of aboveCountryText are available whatever the device language is.
            titles =  new ArrayList<>();
            titles.add(getLocalizedResources(context, new Locale("sl")).getString(R.string.aboveCountryText));
            titles.add(getLocalizedResources(context, new Locale("hr")).getString(R.string.aboveCountryText));
            titles.add(getLocalizedResources(context, new Locale("sr")).getString(R.string.aboveCountryText));
            titles.add(getLocalizedResources(context, new Locale("mk")).getString(R.string.aboveCountryText));

            // Posts the runnable right away; the heading changes every 2 seconds from then on.
            startScroling();

            //Add selection for default country
            Locale currentlocal = Locale.getDefault();
            // Preselects a country from the device locale. The values are ISO 3166 numeric codes:
            // 705 Slovenia, 191 Croatia, 807 Macedonia, 688 Serbia. If none matches, nothing is
            // highlighted and Global.country keeps its previous value.
            if(currentlocal.getDisplayLanguage().startsWith("sl"))
            {
                setSelectedCountry(705);

            }
            else if(currentlocal.getDisplayLanguage().startsWith("hr"))
            {
                setSelectedCountry(191);
            }
            else if(currentlocal.getLanguage().startsWith("mk"))
            {
                setSelectedCountry(807);
            }
            else if(currentlocal.getLanguage().startsWith("sr"))
            {
                setSelectedCountry(688);
            }


            // Stops the title loop before leaving, then continues as a first launch so
            // MainActivity receives the firstLaunch extra.
            buttonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.removeCallbacks(run);
                    }
                    goToMainActivity(true);
                }
            });

            // Opens a session and upgrades the schema before deleting data, so the delete and the
            // sync dialog work against the current tables.
            btnSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Initiate session.
                    session = Global.getDaoMaster(context).newSession();
                    upgradeDB();

                    //Delete data
                    int result = DatabaseHelpers.deletaAllData(Global.getDaoMaster(context).newSession());

                    if (result == 0) {
                        Toast.makeText(context, getString(R.string.deleteDataSuccess), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, getString(R.string.errorDeletingDataSyncUP), Toast.LENGTH_SHORT).show();
                    }

                    // Device info is refreshed into Global before the dialog is created, so the
                    // sync uses current values.
                    SyncDataDialog syncDataDialog = new SyncDataDialog();
                    Global.CurrentAndroidInfoData = Global.getAndroidInfoData(context);
                    syncDataDialog.setSyncDataDialog(context, session);
                    syncDataDialog.show(getFragmentManager(), "");
                }
            });

            btnImport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importDb();
                }
            });

            btnSl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedCountry(705);
                }
            });

            btnHr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedCountry(191);
                }
            });

            btnMk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedCountry(807);
                }
            });

            btnSrb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedCountry(688);
                }
            });

            return;
        }

        // Records only the first time the database is found, so the stored date marks when it
        // first existed and is not overwritten on later launches.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        if (!prefs.getBoolean("TRONposDatabaseExists", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("TRONposDatabaseExists", true);
            editor.putString("TRONposDatabaseExistsDateFrom", Calendar.getInstance().getTime().toString());
            editor.commit();
        }

        // If the DAO cannot be opened, the activity shows the message and closes, because nothing
        // after this point can run without a session.
        try
        {
            session = Global.getDaoMaster(this).newSession();
        }
        catch(Exception e)
        {
            Toast.makeText(this, "Napaka pri ustvaranju povezave na bazo. " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The stored verification decides the branch: a non-empty license key goes to validation,
        // and anything else relies on Global.IsAuthenticated as it already stands.
        Verification currentVerification = AuthenticationHelper.getCurrentVerification(session, context);

        if(currentVerification != null && !currentVerification.getLicKey().equals(""))
        {

            // Try to generate Features
            Global.generateFeatures();

            // Online, the async task posts the license and finishes navigation in onPostExecute.
            // Offline, the same loadData, OfflineValidate and navigate sequence runs inline
            // without a server refresh.
            if (Global.IsInternetAvailable())
                new WebValidateLicenseM().execute(currentVerification);
            else
            {
                // loadData runs before OfflineValidate on both paths, so the cash register and
                // related data are loaded before the tax number comparison.
                loadData();
                Global.IsAuthenticated = OfflineValidate(currentVerification);
                if (Global.IsAuthenticated) {

                    Global.loadFeatures(currentVerification.getProductdentifiers());
                    goToMainActivity(false);
                } else
                    goToAuthenticationActivity();
            }
        }
        else
        {
            // The license-key branch was skipped here, so the result depends on
            // Global.IsAuthenticated as previously set.
            loadData();

            if (Global.IsAuthenticated) {

                Global.loadFeatures(currentVerification.getProductdentifiers());
                goToMainActivity(false);
            }else
                goToAuthenticationActivity();
        }
    }

    /**
     * Stores the code in Global.country, clears all four row highlights, then borders the chosen
     * row and relabels Next in that country's language. A code outside the four cases leaves every
     * row unhighlighted and the button text unchanged.
     */
    private void setSelectedCountry(int country)
    {
        Global.country = country;

        // Highlights are cleared first so that only one row carries the border after a change of
        // selection.
        llSlovenia.setBackground(null);
        llCroatia.setBackground(null);
        llMacedonia.setBackground(null);
        llSerbia.setBackground(null);

        switch(Global.country)
        {
            case 705: {

                buttonNext.setText(getLocalizedResources(context, new Locale("sl")).getString(R.string.next));
                llSlovenia.setBackground(getDrawable(R.drawable.border));
                break;
            }
            case 191:
            {
                buttonNext.setText(getLocalizedResources(context, new Locale("hr")).getString(R.string.next));
                llCroatia.setBackground(getDrawable(R.drawable.border));
                break;
            }
            case 807:
            {

                buttonNext.setText(getLocalizedResources(context, new Locale("mk")).getString(R.string.next));
                llMacedonia.setBackground(getDrawable(R.drawable.border));
                break;
            }
            case 688:
            {

                buttonNext.setText(getLocalizedResources(context, new Locale("sr")).getString(R.string.next));
                llSerbia.setBackground(getDrawable(R.drawable.border));
                break;
            }
        }
    }

    /**
     * Returns resources resolved for desiredLocale without changing the app's active language.
     */
    Resources getLocalizedResources(Context context, Locale desiredLocale) {
        Configuration conf = context.getResources().getConfiguration();
        // The configuration is copied before setLocale, because modifying the instance returned by
        // getConfiguration would change the activity's own configuration.
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    /**
     * Starts the title cycle by posting the runnable once; each later step is scheduled by the
     * runnable itself.
     */
    private void startScroling()
    {
        handler.post(run);
    }

    /**
     * Request codes pair a permission with the step to resume: 1 and 2 continue the import, 3 and
     * 4 continue to MainActivity with lastFirstLaunch, and 5 and 6 continue to authentication. A
     * denial of 3 to 6 closes the activity, while a denial of 1 or 2 only drops the import.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, which happens when the request was interrupted, counts as a
        // denial.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    importDb();
                }
                return;
            }
            case 2:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    importDb();
                }
                return;
            }
            case 3:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToMainActivity(lastFirstLaunch);
                }
                else {
                    finish();
                }
                return;
            }
            case 4:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToMainActivity(lastFirstLaunch);
                }
                else {
                    finish();
                }
                return;
            }
            case 5:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToAuthenticationActivity();
                }
                else {
                    finish();
                }
                return;
            }
            case 6:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToAuthenticationActivity();
                }
                else {
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Each missing permission triggers one request and returns; the grant callback calls importDb
     * again, so the read permission, then the write permission, then all-files access are obtained
     * in turn before the chooser opens.
     */
    private void importDb()
    {
        // Runtime permission requests exist only from Android M; on older versions the two storage
        // checks are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ActivityCompat.checkSelfPermission(context,perm) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            }

            perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ActivityCompat.checkSelfPermission(context,perm) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        }

        // Above Android Q, broad file access needs the all-files setting. This opens the system
        // settings page for the app and returns, so this call does not show the chooser.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!Environment.isExternalStorageManager()) {
                Intent getpermission = new Intent();
                getpermission.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                getpermission.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(getpermission, 2);
                return;
            }
        }

        // The chooser returns the chosen path as a string. Only names ending in ".db" are passed
        // to the import; any other name only produces a toast.
        SimpleFileDialog FolderChooseDialog = new SimpleFileDialog(context, "FileOpen",
                new SimpleFileDialog.SimpleFileDialogListener() {

                    @Override
                    public void onChosenDir(String chosenDir) {

                        if (chosenDir.equals("") && (chosenDir != null)) {
                            Toast.makeText(context.getApplicationContext(), getString(R.string.db_file_not_selected), Toast.LENGTH_LONG).show();

                        } else {
                            // Provjera za file
                            if (chosenDir.endsWith(".db")) {
                                // A fresh session is opened before the import so the helper works
                                // on the current DAO master.
                                try {
                                    //Initiate session.
                                    session = Global.getDaoMaster(context).newSession();

                                    UpgradeDBHelper upgradeDBHelper = new UpgradeDBHelper(context, session);


                                    // importDataBase reports success as a boolean and is shown as
                                    // a toast. An IOException from it is only printed, so the user
                                    // sees no message in that case.
                                    if (upgradeDBHelper.importDataBase(chosenDir))
                                        Toast.makeText(context, getString(R.string.db_import_success), Toast.LENGTH_LONG).show();
                                    else
                                        Toast.makeText(context, getString(R.string.db_import_fail), Toast.LENGTH_LONG).show();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else
                                Toast.makeText(context.getApplicationContext(), getString(R.string.db_wrong_file_format), Toast.LENGTH_LONG).show();
                        }
                    }

                });
        // The default file name is cleared before opening the chooser.
        FolderChooseDialog.Default_File_Name = "";
        FolderChooseDialog.chooseFile_or_Dir();
    }

    /**
     * Copies the app's database file into a CrashBackUp folder on external storage. It returns
     * true only when the copy completes, and false when storage is not writable or any step
     * throws.
     */
    public static boolean TryBackUpDBFile() {

        boolean result = false;

        try {

            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            // If external storage is not writable, nothing is attempted and result stays false.
            if (sd.canWrite()) {

                String currentDBPath = "//data//si.bratalix.tronpos//databases//tronpos-db";
                String path = sd.getAbsolutePath() + "/TRONpos/CrashBackUp/";

                if (path == null) {
                    return false;
                }

                File destDir = new File(path);

                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                // The name is "Crash-" followed by day-month-year and hour-minute-second, with no
                // separator between the year and the hour, and ".db" appended after this line.
                String backupDBPath = "Crash-" + new SimpleDateFormat("dd-MM-yyyy" + "HH-mm-ss").format(Calendar.getInstance().getTime());

                backupDBPath += ".db";

                // The double slashes in the relative path are joined under the data directory, and
                // Java's File collapses them into single separators.
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(destDir, backupDBPath);

                // Nested try/finally blocks close the destination and then the source even if
                // transferFrom throws. The exception still reaches the outer catch, which returns
                // false.
                FileChannel src = new FileInputStream(currentDB).getChannel();
                try {
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    try {
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        dst.close();
                    }
                } finally {
                    src.close();
                }

                // Reached only after the whole file size has been transferred without an
                // exception.
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }



    /**
     * Upgrades the schema and then finds this device's cash register. Shared data is loaded only
     * when a register is linked to this device.
     */
    private void loadData()
    {
        upgradeDB();

        // The subquery maps the device model (Build.MODEL) to a cash register GUID through
        // CashRegisterComputer, with LIMIT 1 so that at most one GUID is compared. unique() yields
        // null when no row matches.
        Global.CurrentCashRegister = session.getCashRegisterDao().queryBuilder().
                where(new WhereCondition.StringCondition(
                        "RowGuidCashRegister" +
                                " = (SELECT " + "RowGuidCashRegister" +
                                " FROM " + "CashRegisterComputer" +
                                " WHERE " + "CashRegisterWorkingMachineName" + "=? " +
                                "LIMIT 1)", Build.MODEL)).unique();

        // With no register for this model, CurrentCashRegister stays null and the other data is
        // not loaded.
        if(Global.CurrentCashRegister != null) {
            Helpers.loadMiscData(session, this);
        }
    }

    /**
     * Uses the session field, so callers must have opened it first. Failures are reported only as
     * toasts and never stop the caller.
     */
    private void upgradeDB() {

        try {
            UpgradeDBHelper upgradeDBHelper = new UpgradeDBHelper(this.getApplicationContext(), session);
            
            // A false return means the upgrade did not succeed and shows a generic message, while
            // an exception shows its own message instead.
            Boolean dbUpgradeSuccess = upgradeDBHelper.upgradeMainDatabase();
            
            if (!dbUpgradeSuccess) {
                Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.upgDB_Error_Msg), Toast.LENGTH_LONG).show();
            }
            
        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Posts the stored Verification to the license server off the UI thread. onPostExecute then
     * runs the same local validation as the offline path, on the server's copy when one could be
     * decoded.
     */
    public class WebValidateLicenseM extends AsyncTask<Verification, Void, String> {

        /**
         * Starts as the stored verification and is replaced by the server's decoded copy when that
         * parses, so OfflineValidate sees the newest data available.
         */
        private Verification v;

        @Override
        protected String doInBackground(Verification... params) {
            InputStream dataInputStream;

            // Only the first argument is used; the task is started with exactly one verification.
            v = params[0];

            Gson gson = new Gson();

            try
            {
                // Connection and read timeouts are both 5000 ms, so an unreachable server fails
                // within a few seconds and the task returns null.
                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 5000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 5000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);

                // The body is the verification as JSON, encrypted with the helper's key and vector
                // through Global.encryptRC2 and sent as the raw POST entity.
                HttpPost post = new HttpPost(Global.licenseUrl + "ValidateLicenseM");

                String decryptedString = AuthenticationHelper.encriptionKey;
                String decryptedString1 = AuthenticationHelper.vectorKey;
                String postValue = gson.toJson(v);

                String encryptedObjectStr = Global.encryptRC2(decryptedString.getBytes(), decryptedString1.getBytes(), postValue);
                StringEntity input = new StringEntity(encryptedObjectStr);

                post.addHeader("content-type", "application/x-www-form-urlencoded");
                post.setEntity(input);

                org.apache.http.HttpResponse response = httpclient.execute(post);
                HttpEntity entity = response.getEntity();

                dataInputStream = entity.getContent();
            }
            catch (Exception e)
            {
                // Retry against the old license URL only on SSL peer verification failure.
                if(e.getClass() == SSLPeerUnverifiedException.class)
                {
                    // Only an SSLPeerUnverifiedException leads to a second attempt, made against
                    // licenseUrlOld with the same body. Any other failure, or a failure of this
                    // retry, returns null.
                    try
                    {
                        HttpParams httpParameters = new BasicHttpParams();
                        int timeoutConnection = 5000;
                        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                        int timeoutSocket = 5000;
                        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                        HttpClient httpclient = new DefaultHttpClient(httpParameters);

                        HttpPost post = new HttpPost(Global.licenseUrlOld + "ValidateLicenseM");

                        String decryptedString = AuthenticationHelper.encriptionKey;
                        String decryptedString1 = AuthenticationHelper.vectorKey;
                        String postValue = gson.toJson(v);

                        String encryptedObjectStr = Global.encryptRC2(decryptedString.getBytes(), decryptedString1.getBytes(), postValue);
                        StringEntity input = new StringEntity(encryptedObjectStr);

                        post.addHeader("content-type", "application/x-www-form-urlencoded");
                        post.setEntity(input);

                        org.apache.http.HttpResponse response = httpclient.execute(post);
                        HttpEntity entity = response.getEntity();

                        dataInputStream = entity.getContent();
                    }
                    catch (Exception ex)
                    {
                        return null;
                    }
                }
                else
                {
                    return null;
                }
            }

            // The response is read as ISO-8859-1 lines. Exactly one line is accepted as the reply;
            // zero lines or several lines return null, and so does any read error.
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataInputStream, "iso-8859-1"), 8);
                ArrayList<String> val = new ArrayList<String>();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    val.add(line);
                }

                dataInputStream.close();

                if (val.size() == 1) {
                    return val.get(0);
                } else {
                    return null;
                }

            } catch (Exception e) {
                return null;
            }
        }


        /**
         * A null reply means offline handling: v remains the stored verification and OnlineCheck
         * stays false. Either way, loadData and OfflineValidate decide the next activity.
         */
        @Override
        protected void onPostExecute(String verifyFromServer) {

            super.onPostExecute(verifyFromServer);

            // The raw encrypted reply is stored only if it decrypts and parses into a
            // Verification; otherwise the stored record is left unchanged.
            if (verifyFromServer != null) {
                String vereficationStr = AuthenticationHelper.decryptVerification(verifyFromServer);

                Gson gson = new Gson();

                if (vereficationStr != null) {
                    v = gson.fromJson(vereficationStr, Verification.class);

                    if (v != null) {
                        AuthenticationHelper.setCurrentVerification(session, verifyFromServer);
                    }
                }
                // Set for any non-null reply, even one that failed to decrypt, which suppresses
                // the expiry warning in OfflineValidate.
                OnlineCheck = true;
            }

            // loadData runs before OfflineValidate so the company data used for the tax number
            // comparison is available here as well.
            loadData();
            Global.IsAuthenticated = OfflineValidate(v);

            if (Global.IsAuthenticated)
            {
                Global.loadFeatures(v.getProductdentifiers());
                goToMainActivity(false);
            }else
            {
                goToAuthenticationActivity();
            }
        }
    }

    //Verify licence
    private boolean OfflineValidate(Verification verification) {

        // Checks run in a fixed order: status 0, device identifier match, status 1, expiry date,
        // periodic check window, major version, and tax number. The first failure sets error,
        // marks the verification with local status 2, and stores it encrypted; status 0 instead
        // clears the stored verification without setting error. Any exception is recorded in the
        // same way with ex.toString().
        error = "";
        boolean vaildStatus = false;
        Gson gson = new Gson();

        try {
            // Status 0 clears the stored verification, so the next start takes the no-license
            // branch; error stays empty in this case.
            if (verification.getLicStatus() == 0) {

                AuthenticationHelper.setCurrentVerification(session, "");
                return vaildStatus;
            }

            // MatchAtLeast compares the license's device identifiers with this device's, using a
            // threshold of 50.
            if (AuthenticationHelper.MatchAtLeast(verification.getDeviceIdentifiers(), AuthenticationHelper.getDeviceIdentifier(this), 50)) {

                if (verification.getLicStatus() == 1) {

                    // A missing expiry date leaves verifyDate true, so the license does not expire
                    // by date.
                    boolean verifyDate = true;
                    if (verification.getLicValidDate() != null) {
                        Date licDate = new Date();
                        Date nowDate = new Date();

                        // If parsing fails, licDate keeps the instant created just before nowDate,
                        // so nowDate is not before it and the license counts as expired.
                        try {
                            licDate = sdf.parse(verification.getLicValidDate().toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (nowDate.before(licDate))
                            verifyDate = true;
                        else
                            verifyDate = false;
                    }

                    if (verifyDate) {

                        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ");

                        Date stampDate = new Date();
                        try {
                            stampDate = sdf.parse(verification.getTimeStamp());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        boolean licStatsCheck = false;
                        long tpc = 0;

                        // PeriodCheck is a number of days converted to milliseconds. For example,
                        // 30 days gives 86,400,000 × 30 = 2,592,000,000 ms added to the server
                        // timestamp.
                        if (verification.getPeriodCheck() != null) {
                            tpc = 86400000L * (new Double(verification.getPeriodCheck())).longValue();      // periodCheck ms

                            licStatsCheck = true;
                        }

                        // Without a period, this check passes. With one, the license is valid only
                        // while TimeStamp + period is still in the future; with a 30-day period,
                        // it fails 30 days after the last server stamp.
                        if (!licStatsCheck || (licStatsCheck && new Date(stampDate.getTime() + tpc).after(new Date()))) {

                            // The warning appears only when no server reply arrived this run.
                            // 432,000,000 ms is 5 days, so with a 30-day period the toast starts
                            // on day 25 after the stamp.
                            if (licStatsCheck && !OnlineCheck) {
                                Date date = new Date(stampDate.getTime() + tpc - 432000000L); // 5 days before periodCheck expires

                                if (date.before(new Date())) {
                                    Toast.makeText(this, getString(R.string.licOnlineCheckWarning), Toast.LENGTH_LONG).show();
                                }
                            }

                            // Only major versions are compared. A license for major 3 accepts app
                            // major 2 or 3, but a license for major 1 is rejected for app major 2.
                            Version versionServe = new Version(verification.getLicVersion());
                            Version versionLocal = new Version(Global.GetVersion());

                            // The tax number comparison reads Global.currentFirm, so it relies on
                            // data loaded before this method is called.
                            if (versionServe.getMajor() >= versionLocal.getMajor()) {
                                if (verification.getTaxNumber().equals(Global.currentFirm.getTaxNumber())) {
                                    vaildStatus = true;
                                } else {
                                    error = "Davčna številka na licenci se ne ujema z davčno številko podjetja!";
                                }
                            } else {
                                error = "Licenca je za staro verzijo programa.";
                            }
                        } else {
                            error = "PeriodCheck error.";
                        }
                    } else {
                        error = "Veljavnost licence je potekla.";
                    }
                } else {
                    error = "Licenca je blokirana ali onemogočena.";
                }
            } else {
                error = "Napaka pri ujemanju identifikatorja naprave.";
            }

            // Any recorded failure is written back into the stored verification with local status
            // 2 and its description, so AuthenticationActivity and later starts can see why
            // validation failed.
            if (!error.equals("")) {
                verification.setLocalValidationDescription(error);
                verification.setLocalValidationStatus(2);
                String vereficationStr = gson.toJson(verification);
                vereficationStr = AuthenticationHelper.enycrptVerification(vereficationStr);
                AuthenticationHelper.setCurrentVerification(session, vereficationStr);

                vaildStatus = false;
            }

            return vaildStatus;

        } catch (Exception ex) {
            // This also catches failures such as a null verification field or a null currentFirm.
            // Whatever went wrong is recorded as status 2 with the exception text.
            verification.setLocalValidationDescription(ex.toString());
            verification.setLocalValidationStatus(2);

            String vereficationStr = gson.toJson(verification);
            vereficationStr = AuthenticationHelper.enycrptVerification(vereficationStr);
            AuthenticationHelper.setCurrentVerification(session, vereficationStr);
            return false;
        }
    }

    /**
     * Returns true when the database file exists at its standard path, and otherwise tries to open
     * that path as a database.
     */
    private static boolean doesDatabaseExist(ContextWrapper context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);

        if(dbFile.exists()) {
            return true;

        }
        else {
            // Only reached when the file is absent; the read-only open below then usually fails
            // and returns false.
            return databaseExists(dbFile.getPath());
        }
    }

    /**
     * Opens the database read-only purely as a test and closes it at once. An SQLiteException is
     * printed and turns into a false result.
     */
    private static boolean databaseExists(String dbPath)
    {
        SQLiteDatabase db = null;

        try {
            String databasePath = dbPath;
            db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        }
        catch(SQLiteException ex)
        {
            ex.printStackTrace();
        }

        if (db != null) {
            db.close();
        }

        // True only if openDatabase returned a handle, which has already been closed above.
        return db != null ? true : false;
    }

    /**
     * Makes sure both storage permissions are granted before starting MainActivity. A missing
     * permission starts a request with code 3 or 4, and onRequestPermissionsResult calls this
     * method again with the saved flag.
     */
    private void goToMainActivity(boolean isFirstLaunch) {

        // Saved before any permission request so the callback can resume with the same
        // first-launch value.
        lastFirstLaunch = isFirstLaunch;

        // When the system suggests a rationale, an explanation dialog is shown and the request is
        // made only after the user taps OK; otherwise the request is made directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ActivityCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
            {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    new AlertDialog.Builder(this)
                            .setMessage("Aplikacija potrebuje dostop do datotek, da lahko uporabi certifikat za davčno potrevanje. Prosimo, potrdite dovoljenje.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},3);
                                }
                            })
                            .show();
                }
                else
                {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }
                return;
            }

            // The write permission is checked only after the read permission is granted, so the
            // two prompts appear one at a time.
            perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ActivityCompat.checkSelfPermission(context,perm) != PackageManager.PERMISSION_GRANTED)
            {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    new AlertDialog.Builder(this)
                            .setMessage("Aplikacija potrebuje tudi pravico za shranjevanje datotek, da lahko shrani certifikat za davčno potrevanje. Prosimo, potrdite dovoljenje.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},4);
                                }
                            })
                            .show();
                }
                else
                {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                }
                return;
            }
        }

        // No activity flags are set and this activity is not finished, so it stays on the back
        // stack under MainActivity.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        // The firstLaunch extra is added only for the picker route. Normal starts send no extras,
        // so MainActivity has to treat a missing extra as false.
        if(isFirstLaunch)
        {
            Bundle extras = new Bundle();
            extras.putBoolean("firstLaunch", true);
            intent.putExtras(extras);
        }

        startActivity(intent);
    }

    /**
     * Works like goToMainActivity but uses request codes 5 and 6, then opens
     * AuthenticationActivity with the current error message.
     */
    private void goToAuthenticationActivity()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ActivityCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    new AlertDialog.Builder(this)
                            .setMessage("Aplikacija potrebuje dostop do datotek, da lahko uporabi certifikat za davčno potrevanje. Prosimo, potrdite dovoljenje.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                                }
                            })
                            .show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                }
                return;
            }

            perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ActivityCompat.checkSelfPermission(context,perm) != PackageManager.PERMISSION_GRANTED)
            {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    new AlertDialog.Builder(this)
                            .setMessage("Aplikacija potrebuje tudi pravico za shranjevanje datotek, da lahko shrani certifikat za davčno potrevanje. Prosimo, potrdite dovoljenje.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},6);
                                }
                            })
                            .show();
                }
                else
                {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                }

                return;
            }
        }

        // error may still be empty here, for example after a status 0 license or when the no-key
        // branch ran without any validation.
        Intent intent = new Intent(getApplicationContext(), AuthenticationActivity.class);

        Bundle extras = new Bundle();
        extras.putString("error", error);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops the title loop, so it no longer updates a destroyed
        // view or keeps the activity referenced through the handler.
        handler.removeCallbacks(run);
        super.onDestroy();
    }

    /**
     * Inflates the picker's menu; returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_country_picker, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
