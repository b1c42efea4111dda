/*
 * Runs the point-of-sale main screen. onCreate reads settings from the greenDAO session into
 * static Global flags and picks the local or remote-order layout. It then runs cash-register
 * selection and login, which fill Global.CurrentCashRegister and Global.CurrentUser, and starts
 * the sync schedulers, printer links and periodic checks. Printer flags such as comPort1,
 * PosPrinterPaxA920Pro, PosPrinterSunmi and aclasPos decide which output SendBytesToPrinter and
 * SendImageToPrinter use, with USB and then Bluetooth as the fallback. Fragments are swapped in
 * frame_container under fixed tags that the menu, back handling and result routing look up again.
 * onSaveInstanceState sets onScreenChange so that a recreated activity skips the one-time startup
 * work.
 */
package si.bratalix.tronpos;

import aclasdriver.SerialPort;
import aclasdriver.printer;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.MINEVEL.controllers.PrinterController;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import si.bratalix.androidsync.AndroidSyncService;
import si.bratalix.androidsync.AndroidSyncServiceUp;
import si.bratalix.androidsync.RetrieveExternalIP;
import si.bratalix.tronpos.USB.USBService;
import si.bratalix.tronpos.adapters.EventListAdapter;
import si.bratalix.tronpos.adapters.MenuListAdapter;
import si.bratalix.tronpos.bluetooth.BluetoothLostReceiver;
import si.bratalix.tronpos.bluetooth.BluetoothService;
import si.bratalix.tronpos.bluetooth.DeviceListActivity;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.content.Helpers;
import si.bratalix.tronpos.dialog.CustomDialogFragment;
import si.bratalix.tronpos.fiskalization.FiskalizationFragment;
import si.bratalix.tronpos.googleDrive.GoogleDriveBackUpWarningDialog;
import si.bratalix.tronpos.license.AuthenticationHelper;
import si.bratalix.tronpos.license.Verification;
import si.bratalix.tronpos.license.Version;
import si.bratalix.tronpos.license.WebReportUsageM;
import si.bratalix.tronpos.printing.PaxPrinter;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;
import si.bratalix.tronpos.printing.PrintPic;
import si.bratalix.tronpos.printing.SunmiPrinter;
import si.bratalix.tronpos.printing.kingstar.Printer;
import si.bratalix.tronpos.remoteOrder.Dto.OMorder;
import si.bratalix.tronpos.remoteOrder.Dto.OMorderPrint;
import si.bratalix.tronpos.remoteOrder.OMbillFragment;
import si.bratalix.tronpos.remoteOrder.OMdocumentHelper;
import si.bratalix.tronpos.remoteOrder.OMoptionsFragment;
import si.bratalix.tronpos.remoteOrder.OMorderListFragment;
import si.bratalix.tronpos.remoteOrder.OMtableChangeArticlePriceList;
import si.bratalix.tronpos.remoteOrder.OMtableFragment;
import si.bratalix.tronpos.services.DocumentService;
import si.bratalix.tronpos.services.InternetReceiver;
import si.bratalix.tronpos.services.TronSyncDownScheduler;
import si.bratalix.tronpos.services.TronSyncUPScheduler;
import si.bratalix.tronpos.sumUp.SumUpSettingDialog;
import si.bratalix.tronpos.update.GetUpdateInfo;
import si.bratalix.tronpos.update.UpdateFragment;
import si.bratalix.tronpos.update.dto.Update;

public class MainActivity extends AppCompatActivity implements
        CustomDialogFragment.CustomDialogListener {
    /**
     * One Gson instance, used by RemoteCashierChangePaymentWS both to turn the request order into
     * JSON and to parse the server reply into OMorderPrint.
     */
    Gson gson = new Gson();
    /**
     * Opened at the start of onCreate from Global.getDaoMaster. Every DAO query in this activity
     * uses this one session, and it is also passed into the dialogs, printers and helpers created
     * here.
     */
    private DaoSession session;
    private AccountManager mAccountManager;
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private printer mprinter;
    /**
     * Static, so that a recreated activity can still reach and release a lock that an earlier
     * instance acquired. onPause acquires it, while onResume and onCreate release it when it is
     * held.
     */
    private static PowerManager.WakeLock partialWakeLock;
    /**
     * X offset reached by the last pre-Honeycomb drawer slide animation, used as the start point
     * of the next zero-length animation so the frame does not jump back to 0.
     */
    private float lastTranslate = 0.0f;
    private DrawerLayout mDrawerLayout;
    private ListView leftDrawerList;
    private ListView rightDrawerList;
    private FrameLayout frame;
    private View screen;
    private ActionBarDrawerToggle mDrawerToggle;
    private MenuItem sync;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private MenuListAdapter menuAdapter;
    private EventListAdapter eventAdapter;
    private Printer kprinter;
    /**
     * True only when the activity is rebuilt from state saved by onSaveInstanceState, such as
     * after a rotation. onCreate uses it to skip dialogs, the database upgrade, Bluetooth setup,
     * license and update checks, the hourly handler and the certificate warning.
     */
    private boolean onScreenChange = false;
    PrinterController microgram;
    private static String licenseKey;
    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_DEVICE_NAME = 2;
    public static final int MESSAGE_TOAST = 3;
    // Key names received from the BluetoothService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    // Local Bluetooth adapter
    private static BluetoothAdapter mBluetoothAdapter = null;
    // Member object for the services
    public static BluetoothService mBluetoothService = null;
    /**
     * Static and created once per process in onCreate, because the null check there outlives
     * recreated activities. The send methods ask it whether a USB printer can print before they
     * fall back to Bluetooth.
     */
    public static USBService mUSBService = null;
    // Name of the connected device
    private String mConnectedDeviceName = null;
    // Intent request codes
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    private static final int REQUEST_CONNECT_PRINTER = 2;
    private static final int REQUEST_BASIC_DATA = 3;

    //cashregisterdialog
    private CashRegisterSelectDialogFragment cashRegisterSelectDialog = null;
    /**
     * Tag of the fragment most recently placed by displayView, onBackPressed or the Options menu
     * entry. Only the tags written into the transactions matter for later findFragmentByTag
     * lookups.
     */
    private String tag="";

    private RelativeLayout updateNotification;
    /**
     * Created lazily by keepWiFiOn and reference counted, so every acquire needs a matching
     * release before the radio lock is really let go.
     */
    private static WifiManager.WifiLock wifiLock;

    //Bluetooth lost receiver
    private BluetoothLostReceiver bluetoothLostReceiver = null;

    //internet receiver
    private InternetReceiver internetReceiver = null;

    //Sync
    private AndroidSyncService service;
    private AndroidSyncServiceUp syncUpService;

    /**
     * Read from the "firstLaunch" intent extra. Together with onScreenChange being false, it
     * decides whether upgradeDB runs.
     */
    private boolean firstLaunch = false;
    /**
     * Set by checkForUpdates only when the server offers a newer version. It is not saved across
     * recreation, which is why notificationVisible carries the version string instead.
     */
    private Update update = null;
    private TextView textViewNotification;
    private Button hideUpdateNotification;
    /**
     * Version string restored from saved state. The hide dialog falls back to it when update is
     * null after a rotation.
     */
    String notificationVisible;
    FiskalizationFragment fiskalizationFragment=null;
    /**
     * Created at most once per non-recreated onCreate, so the hourly check is not stacked on each
     * rotation.
     */
    Handler hourlyFiskCheck=null;

    private static final int REQUEST_PAY_WISER = 4; // The request code

    /**
     * Filled asynchronously by the bind callback in onCreate. It is null until onConnected runs
     * and again after onDisconnected.
     */
    public SunmiPrinterService sunmiPrinterService;

    //SUMUP
    private static final int SUMUP_REQUEST_CODE_LOGIN = 100;
    /**
     * Request codes for results routed in onActivityResult. LOGIN and PAYMENT go to MainFragment,
     * the settings-related codes to SumUpSettingDialog, and the _RO codes to OMbillFragment.
     */
    private static final int SUMUP_REQUEST_CODE_PAYMENT = 101;
    private static final int SUMUP_REQUEST_CODE_PAYMENT_SETTINGS = 102;
    private static final int SUMUP_REQUEST_CODE_SETTINGS_AFTER_LOGIN = 103;
    private static final int SUMUP_REQUEST_CODE_AFTER_LOGIN = 104;
    private static final int SUMUP_REQUEST_CODE_LOGIN_RO = 105;
    private static final int SUMUP_REQUEST_CODE_PAYMENT_RO = 106;

    /**
     * Right drawer view last passed to onDrawerOpened. loadCalendar(null), called after a calendar
     * permission is granted, reuses it to find the progress bar.
     */
    View lastRDV = null;

    /**
     * Handler passed to every BluetoothService created here. It relays state, device-name and
     * toast messages back to proccessMessage on the main thread.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Runs startup in a fixed order. Settings and layout come first because the chosen layout
     * decides which views exist. Then come the cash-register and login dialogs that fill
     * Global.CurrentCashRegister and Global.CurrentUser, and last the drawers, first fragment,
     * printers and periodic checks. Most one-time steps are guarded by onScreenChange so that a
     * rotation does not repeat them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session has to exist before the setting reads below, since every query in this
        // method goes through it.
        session = Global.getDaoMaster(this).newSession();
        Bundle b = getIntent().getExtras();
        if (b != null) firstLaunch = b.getBoolean("firstLaunch");

        // The stored setting is parsed with Boolean.parseBoolean, so only a case-insensitive
        // "true" turns remote-order mode on. A missing setting defaults to "false". The same rule
        // applies to AndRemoteCashier just below.
        String remoteOrder = DatabaseHelpers.GetSettingValue(session, "AndRemoteOrder", "false");
        if(Boolean.parseBoolean(remoteOrder))
            Global.remoteOrder = true;
        else
            Global.remoteOrder = false;

        String remoteCashier = DatabaseHelpers.GetSettingValue(session, "AndRemoteCashier", "false");
        if(Boolean.parseBoolean(remoteCashier))
            Global.remoteCashier = true;
        else
            Global.remoteCashier = false;

        // Remote-order mode inflates om_activity_main instead of activity_main. Both layouts must
        // contain updateNotification, buttonHideNotification, textViewNotification and
        // layout_used, since those are found and given listeners right after without a null check.
        if(!Global.remoteOrder)
            setContentView(R.layout.activity_main);
        else
            setContentView(R.layout.om_activity_main);

        updateNotification = findViewById(R.id.updateNotification);
        hideUpdateNotification = findViewById(R.id.buttonHideNotification);
        hideUpdateNotification.setOnClickListener(buttonHideNotificationOnClickListener);
        textViewNotification = findViewById(R.id.textViewNotification);
        textViewNotification.setOnClickListener(textViewNotificationOnClickListener);

        //UPDATE NOTIFICATION
        if(savedInstanceState != null) {
            onScreenChange = savedInstanceState.getBoolean("onScreenChange"); //Screen rotation
            notificationVisible = savedInstanceState.getString("notificationVisible");
            if(notificationVisible != null && !notificationVisible.equals("")){
                updateNotification.setVisibility(View.VISIBLE);
                textViewNotification.setText(getString(R.string.newUpdate, notificationVisible));
            }
        }


        // The main database upgrade runs only on a real first launch of this activity, not when it
        // is rebuilt after a rotation.
        if(!onScreenChange && firstLaunch){
            upgradeDB();
        }


        // When a firm is loaded, Crashlytics gets its tax number as a log line and a user id built
        // as tax number, space, last name, plus " BusUnit: " and the bus unit name when one is
        // set.
        if(Global.currentFirm != null){
            FirebaseCrashlytics crash = FirebaseCrashlytics.getInstance();
            crash.log(Global.currentFirm.getTaxNumber());

            String userTag = Global.currentFirm.getTaxNumber() + " " +Global.currentFirm.getLastName();
            if(Global.currentBusUnit != null){
                userTag = userTag + " BusUnit: " + Global.currentBusUnit.getLastName();
            }
            crash.setUserId(userTag);
        }

        screen = findViewById(R.id.layout_used);
        // The layout_used view's tag must be an integer string, because Integer.parseInt throws on
        // anything else. Each layout variant stores its own number, which is recorded in
        // Global.LayoutUsed.
        Global.LayoutUsed = Integer.parseInt(screen.getTag().toString());

        //Bluetooth LOST RECEIVER
        if(bluetoothLostReceiver == null && !Global.PosPrinterEconoV1 && !Global.PosPrinterPaxA920Pro) {
            bluetoothLostReceiver = new BluetoothLostReceiver();
            bluetoothLostReceiver.setMainActivity(this);
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        }

        // Binding to the inner printer service is asynchronous. sunmiPrinterService stays null
        // until onConnected fires and is set back to null on disconnect. A bind failure is only
        // printed.
        if (Global.PosPrinterSunmi){
            try {
                InnerPrinterManager.getInstance().bindService(this.getApplicationContext(),
                        new InnerPrinterCallback() {
                            @Override
                            protected void onConnected(SunmiPrinterService service) {
                                sunmiPrinterService = service;
                            }

                            @Override
                            protected void onDisconnected() {
                                sunmiPrinterService = null;
                            }
                        });
            } catch (InnerPrinterException e) {
                e.printStackTrace();
            }
        }

        // In remote-order mode one count of the Wi-Fi lock is held for the activity's lifetime.
        // onDestroy calls keepWiFiOn(false) to give that count back.
        if (Global.remoteOrder) keepWiFiOn(getApplicationContext(), true);

        //Get cash resister dialog and loged in user
        cashRegisterSelectDialog = new CashRegisterSelectDialogFragment();
        cashRegisterSelectDialog.setParams(session);

        //Login dialog
        final LoginDialogFragment loginDialog = new LoginDialogFragment();
        loginDialog.setLoginDialogFragment(session);
        loginDialog.setCancelable(false);

        // After a successful login the soft keyboard is toggled and Global.loginSuccess is set. In
        // remote-order mode the OMmain table fragment reloads its tables, and then the backup
        // warning may appear.
        loginDialog.myLoginListener = new LoginDialogFragment.LoginListener() {
            @Override
            public void onLoginSucceeded() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                Global.loginSuccess = true;

                if (Global.remoteOrder) {
                    try{
                        OMtableFragment queryFragment = (OMtableFragment) getFragmentManager().findFragmentByTag("OMmain");
                        if(queryFragment != null){
                            queryFragment.loadTables();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                showGoogleDriveBackUpWarning();
            }
        };


        //Za izbor blagajne
        cashRegisterSelectDialog.myCashRegisterSelectedListener = new CashRegisterSelectDialogFragment.CashRegisterSelectedListener() {
            @Override
            public void onCashRegisterSelected(CashRegister cashRegister) {
                // Runs when the user picks a register. It stores the register, loads dependent
                // data through Helpers.loadMiscData, and optionally saves the footer text. It then
                // rebuilds the drawer, whose entries depend on the current user, and either asks
                // for a login or picks a user automatically.
                Global.CurrentCashRegister = cashRegister;
                Helpers.loadMiscData(session, getApplicationContext());

                // A non-empty Global.editTextBusUnitFooterText is written to the bus unit row
                // matching Global.CurrentBusUnit, and that updated row then becomes
                // Global.CurrentBusUnit. If no row matches, nothing changes.
                if(!Global.editTextBusUnitFooterText.isEmpty() && Global.editTextBusUnitFooterText.length() != 0 ) {
                    BusUnitDao busUnitDao = session.getBusUnitDao();
                    BusUnit busUnit = busUnitDao.queryBuilder()
                            .where(BusUnitDao.Properties.RowGuidBusUnit.eq(Global.CurrentBusUnit.getRowGuidBusUnit()))
                            .limit(1).unique();

                    if (busUnit != null) {
                        busUnit.setBusUnitFooterText(Global.editTextBusUnitFooterText);
                        busUnitDao.update(busUnit);
                        Global.CurrentBusUnit = busUnit;
                    }

                }

                LoadDrawerItems();

                // The login dialog is given the selected register's bus unit before loginRequired
                // is asked, so the answer relates to that unit.
                loginDialog.setRowGuidBusUnit(cashRegister.getRowGuidBusUnit());
                if (loginDialog.loginRequired()) {
                    Global.LoginRequired = true;
                    loginDialog.show(getFragmentManager(), "");
                } else {
                    // Without a required login, the first active user assigned to the current bus
                    // unit through BusUnitUser is taken. This uses limit 1 with no ordering. It is
                    // saved as the logged-in user, and the five role flags are reloaded from
                    // DatabaseHelpers.GetUserRole for that user.
                    Global.LoginRequired = false;
                    Global.loginSuccess = true;
                    Global.CurrentUser = session.getUserDao().queryBuilder()
                            .where( new WhereCondition.StringCondition("RowGuidUser IN( SELECT RowGuidUser FROM BusUnitUser WHERE RowGuidBusUnit=?)",Global.CurrentBusUnit.getRowGuidBusUnit()) )
                            .where(UserDao.Properties.Active.eq(1))
                            .limit(1).unique();
                    loginDialog.saveLoggedUser(Global.CurrentUser);
                    Global.showAllGastTableRoll = DatabaseHelpers.GetUserRole(session, "GastroShowAllTables");
                    Global.WorkTimeROUserMustBeLoggedIn =  DatabaseHelpers.GetUserRole(session, "WorkTimeROUserMustBeLoggedIn");
                    Global.gastroShowHiddenTables = DatabaseHelpers.GetUserRole(session, "GastroShowHiddenTables");
                    Global.AllowChangeGastTableArticlePriceList = DatabaseHelpers.GetUserRole(session, "AllowChangeGastTableArticlePriceList");
                    Global.AllowChangeDocumentPayment = DatabaseHelpers.GetUserRole(session, "AllowChangeDocumentPayment");

                    // The table fragment exists only in remote-order mode under the tag OMmain.
                    // Any exception from the reload is swallowed here.
                    try{
                        OMtableFragment queryFragment = (OMtableFragment) getFragmentManager().findFragmentByTag("OMmain");
                        if(queryFragment != null){
                            queryFragment.loadTables();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };

        // Skipped after a rotation and after an earlier login in this process, since
        // Global.loginSuccess is static and outlives the activity.
        if (!onScreenChange && !Global.loginSuccess) {
            //Show dialog logic

            //TODO disable option menu if login is required

            if (cashRegisterSelectDialog.cashRegisterSelectDialogRequired()) {
                //Logic to show cashRegister selection window and login
                cashRegisterSelectDialog.setCancelable(false);
                // First-run path: the register has to be chosen by hand, so the dialog cannot be
                // cancelled. Global.prviZagon marks the run, and the TRONpos folders are created.
                cashRegisterSelectDialog.show(getFragmentManager(), "");
                Global.prviZagon = true; //Marker, da sem šele kreiral db
                createTronPosFolder();
            } else {

                try {

                    // Reads the newest cash-register close time. date starts at 0 and stays 0 when
                    // the cursor has no first row, and the epoch always passes the date check
                    // below.
                    String sql = "select max([CloseDate]) from CashRegisterClose";
                    Cursor cursor = Global.db.rawQuery(sql, null);
                    long date = 0;
                    if (cursor.moveToFirst()) {
                        date = cursor.getLong(0);
                    }
                    cursor.close();

                    Date f = new Date(date);

                    Calendar trenutni = Calendar.getInstance();

                    // pravilenDatum is false only when the current time is earlier than the last
                    // close. For example, a close stored an hour ahead of the device clock makes
                    // the comparison negative, and the dialog below then ends the process.
                    boolean pravilenDatum = trenutni.getTime().compareTo(f) < 0 ? false: true ;

                    if (!pravilenDatum) {
                        // The dialog cannot be cancelled, and its only button calls System.exit.
                        // The app therefore cannot be used until the system clock is at or after
                        // the last close.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Napaka");
                        builder.setMessage("Datum zadnjega zaključka je večji od trenutnega časa. Preverite sistemski čas in ponovno zaženite aplikacijo.");
                        builder.setCancelable(false);

                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                System.exit(0);
                            }
                        });

                        builder.show();
                    } else {

                        // The register is found through the CashRegisterComputer row whose working
                        // machine name equals Build.MODEL. Which register opens on this device
                        // therefore depends on the model string stored in that table. Any
                        // exception in this block is only printed by the outer catch.
                        CashRegister cashRegister = session.getCashRegisterDao().queryBuilder()
                                .where(new WhereCondition.StringCondition("RowGuidCashRegister = (SELECT RowGuidCashRegister FROM CashRegisterComputer WHERE CashRegisterWorkingMachineName=? " +
                                        "LIMIT 1)", Build.MODEL))
                                .unique();

                        Global.CurrentCashRegister = cashRegister;

                        loginDialog.setRowGuidBusUnit(cashRegister.getRowGuidBusUnit());
                        if (loginDialog.loginRequired()) {
                            Global.LoginRequired = true;
                            loginDialog.show(MainActivity.this.getFragmentManager(), "loginDialog");
                        } else {
                            Global.CurrentUser = session.getUserDao().queryBuilder()
                                    .where( new WhereCondition.StringCondition("RowGuidUser IN( SELECT RowGuidUser FROM BusUnitUser WHERE RowGuidBusUnit=?)",cashRegister.getRowGuidBusUnit()))
                                    .where(UserDao.Properties.Active.eq(1)).limit(1).unique();
                            loginDialog.saveLoggedUser(Global.CurrentUser);
                            Global.showAllGastTableRoll = DatabaseHelpers.GetUserRole(session, "GastroShowAllTables");
                            Global.WorkTimeROUserMustBeLoggedIn =  DatabaseHelpers.GetUserRole(session, "WorkTimeROUserMustBeLoggedIn");
                            Global.gastroShowHiddenTables = DatabaseHelpers.GetUserRole(session, "GastroShowHiddenTables");
                            Global.AllowChangeGastTableArticlePriceList = DatabaseHelpers.GetUserRole(session, "AllowChangeGastTableArticlePriceList");
                            Global.AllowChangeDocumentPayment = DatabaseHelpers.GetUserRole(session, "AllowChangeDocumentPayment");
                            Global.LoginRequired = false;
                            Global.loginSuccess = true;

                            showGoogleDriveBackUpWarning();

                            try{
                                OMtableFragment queryFragment = (OMtableFragment) getFragmentManager().findFragmentByTag("OMmain");
                                if(queryFragment != null){
                                    queryFragment.loadTables();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

               } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Poglej če je najprej nastavljena blagajna, če ni je izpiši
        if (Global.CurrentCashRegister == null) {
            // If no register is set but articles or customers exist outside a first run,
            // CountryPicker is scheduled through AlarmManager 100 ms ahead and the process is
            // ended. The app then reopens on that screen.
            long cnt = session.getArticleDao().count();
            long cntCust = session.getCustomerDao().count();
            if ((cnt != 0 || cntCust != 0) && !Global.prviZagon) {
                PendingIntent mPendingIntent = PendingIntent.getActivity(this, 123456, new Intent(this, CountryPicker.class), PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                System.exit(0);
            }

        }

        // No customer rows means basic data has never been entered. BasicDataActivity opens with
        // editMode false, and an OK result refreshes the register list in onActivityResult.
        if (session.getCustomerDao().count() == 0) {
            // glavno podjetje še ni nastavljeno
            Intent intentBasicData = new Intent(getApplicationContext(), BasicDataActivity.class);
            intentBasicData.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //new bundle
             Bundle myBundle = new Bundle();
             myBundle.putBoolean("editMode", false);

            //-- add that bundle to the intent:
            intentBasicData.putExtras(myBundle);
            startActivityForResult(intentBasicData, REQUEST_BASIC_DATA);
        } else {
            // Misc data is loaded only when a register is set and the activity is not recreated.
            // The register dialog's listener does the same load after a manual choice.
            if (Global.CurrentCashRegister != null && !onScreenChange) {
                Helpers.loadMiscData(session, this);
            }

            // The city dialog appears only when Global.BusUnitCityDialog is on, in local mode,
            // with a current bus unit and the key-value openBusCityDialog equal to "1". It also
            // needs fnActiveCashRegisterClose to find no active close for the current register.
            if(Global.BusUnitCityDialog && !Global.remoteOrder) {
                if(Global.CurrentBusUnit != null) {
                    KeyValue openBusCityDialog = DatabaseHelpers.getKeyValue(session, "openBusCityDialog");
                    if (openBusCityDialog != null && openBusCityDialog.getValue().equals("1")) {
                        if(new DocumentService(this).fnActiveCashRegisterClose(Global.CurrentCashRegister.getRowGuidCashRegister())==null) {
                            BusUnitCitySetDialogFragment busUnitCitySetDialogFragment = new BusUnitCitySetDialogFragment();
                            busUnitCitySetDialogFragment.setBusUnitCitySetDialogFragment(session);
                            busUnitCitySetDialogFragment.show(getFragmentManager(), "BusUnitCitySetDialogFragment");
                        }
                    }
                }
            }
            // The open-register dialog is shown at most once per process.
            // Global.IsCashRegisterOpen is set before showing it, so later onCreate calls in the
            // same process skip it.
            if (Global.CashRegisterOpen && !Global.IsCashRegisterOpen && new DocumentService(this).fnActiveCashRegisterClose(Global.CurrentCashRegister.getRowGuidCashRegister()) == null) {
                Global.IsCashRegisterOpen = true;
                CashRegisterOpenDialogFragment cashRegisterOpenDialogFragment = new CashRegisterOpenDialogFragment();
                cashRegisterOpenDialogFragment.setCashRegisterOpenDialogFragment(session, this);
                cashRegisterOpenDialogFragment.show(getFragmentManager(), "CashRegisterOpenDialogFragment");
            }
        }

        //set local jezik
        if (Global.country == 191) {
            //Hrvaška
            setLocal("hr");
        } else if (Global.country == 807) {
            //Makedonija
            setLocal("mk");
        } else if (Global.country == 826) {
            //UK
            setLocal("en");
        } else if (Global.country == 40) {
            //Avstrija
            setLocal("de");
        } else if (Global.country == 688) {
            //Srbija
            setLocal("sr");
        }


        //Internet Receiver
        if(internetReceiver == null  &&  (Global.country == 705 || Global.country == 191) && Global.fiskalization && Global.currentFirm != null && Global.SLOsc != null) {
            // Created only for country 705 or 191 with fiscalization on, a loaded firm and
            // Global.SLOsc set. The receiver is given the shared FiskalizationFragment from
            // getFiskalizationFragment.
            internetReceiver = new InternetReceiver();
            internetReceiver.setFiskalizationFragment(getFiskalizationFragment());
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(internetReceiver, filter);
        }

        //public IP
        getExternalIp();

        // Get Android INFO DATA
        Global.CurrentAndroidInfoData = Global.getAndroidInfoData(this);

        // Both schedulers live in static Global fields, so each is created and started once per
        // process. run() is called directly rather than start(), so the body runs on the calling
        // thread before onCreate continues.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (Global.SyncUPScheduler == null) {
                    Global.SyncUPScheduler = new TronSyncUPScheduler(session, Global.CurrentAndroidInfoData);
                    Global.SyncUPScheduler.scheduledSync();
                }

                if (Global.SyncDownScheduler == null) {
                    Global.SyncDownScheduler = new TronSyncDownScheduler(session, Global.CurrentAndroidInfoData);
                    Global.SyncDownScheduler.scheduledSync();
                }

            }
        }).run();


        // mTitle and mDrawerTitle start equal. setTitle later updates only mTitle, which
        // onDrawerClosed puts back on the action bar.
        mTitle = mDrawerTitle = getTitle();
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setElevation(0);
        // demo ikona, če aplikacija ni avtorizirana
        if (!Global.IsAuthenticated) {
            ab.setIcon(R.drawable.tronpos_icon_demo);
        }

        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // Drawers exist only in local mode. In remote modes mDrawerLayout, leftDrawerList,
        // rightDrawerList and mDrawerToggle stay null, which is why later drawer code checks the
        // same two flags first.
        if (!Global.remoteOrder && !Global.remoteCashier) {

            ab.setDisplayHomeAsUpEnabled(true);

            // enable ActionBar app icon to behave as action to toggle nav drawer
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            leftDrawerList = (ListView) findViewById(R.id.list_slidermenu);
            rightDrawerList = (ListView) findViewById(R.id.right_drawer);

            frame = (FrameLayout) findViewById(R.id.frame_container);

            //Za levi drawer.
            LoadDrawerItems();

            // adapter za desni drawer (koledar)
            eventAdapter = new EventListAdapter(getApplicationContext());
            rightDrawerList.setAdapter(eventAdapter);

            // Only the left drawer swaps the action bar title and rebuilds the options menu.
            // Opening any other drawer, which is the calendar list on the right, starts loading
            // its events.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                    null, R.string.app_name, R.string.app_name) {
                @Override
                public void onDrawerClosed(View view) {
                    if (view == leftDrawerList) {
                        getSupportActionBar().setTitle(mTitle);
                        invalidateOptionsMenu();
                    }
                }

                @Override
                public void onDrawerOpened(View view) {
                    if (view == leftDrawerList) {
                        getSupportActionBar().setTitle(mDrawerTitle);
                        invalidateOptionsMenu();
                    } else {
                        loadCalendar(view);
                    }
                }

                // Moves the content frame along with the left drawer by drawer width times slide
                // fraction. For example, a 300 px drawer at v = 0.5 shifts the frame by 150 px.
                // Below API 11 setTranslationX is missing, so a zero-length TranslateAnimation
                // from lastTranslate with fillAfter holds the frame at the new offset.
                @Override
                public void onDrawerSlide(View view, float v) {
                    if (view == leftDrawerList) {
                        float moveFactor = (leftDrawerList.getWidth() * v);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // Honeycomb (API 11) in višje
                            frame.setTranslationX(moveFactor);
                        } else {
                            TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                            anim.setDuration(0);
                            anim.setFillAfter(true);
                            frame.startAnimation(anim);

                            lastTranslate = moveFactor;
                        }
                    }
                }
            };

            // Set the drawer toggle as the DrawerListener
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // Opens the system calendar editor for a new event through ACTION_EDIT on the Events
            // content URI.
            Button addEvent = (Button) findViewById(R.id.buttonAddEvent);
            addEvent.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(CalendarContract.Events.CONTENT_URI);
                    startActivity(intent);
                }
            });

            // Opens the calendar app at the current moment by appending "time" and the current
            // epoch milliseconds to CalendarContract.CONTENT_URI.
            Button openCalendar = (Button) findViewById(R.id.buttonOpenCalendar);
            openCalendar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Calendar c = new GregorianCalendar();
                    c.setTime(new Date());
                    long startMillis = c.getTime().getTime();
                    Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                    builder.appendPath("time");
                    builder.appendPath(Long.toString(startMillis));
                    Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
                    startActivity(intent);
                }
            });
        }

        // The first fragment is placed only on a fresh start, because after recreation the
        // FragmentManager restores the previous one. Local mode shows the register screen through
        // displayView at position 0. Remote mode puts OMtableFragment under the tag OMmain, which
        // the login listeners and menu look up.
        if (savedInstanceState == null) {
            if(!Global.remoteOrder) {
                // on first time display view for first nav item
                displayView(new NavDrawerItem(navMenuTitles[0], -1, "blagajna"), 0);
            } else {
                OMtableFragment fragment = new OMtableFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment, "OMmain");
                fragmentTransaction.commit();
            }
        }

        // The built-in printer driver is opened only below API 23 in local mode with aclasPos set.
        // A negative Open result turns aclasPos off, so the send methods use the other outputs. An
        // exception leaves the flag as it was.
        if(Integer.valueOf(android.os.Build.VERSION.SDK_INT) < 23 && !Global.remoteOrder && Global.aclasPos) {
            try {
                mprinter = new printer();
                if (mprinter.Open() < 0) {
                    Global.aclasPos = false;
                }
            } catch (Exception e) {
            }
        }

        //Ni ONSCREEN, ni POS PRINTERJA, niso SCALES
        if (!onScreenChange && Global.comPort1.equals("0") && !Global.aclasPos && !Global.microgram && !Global.PosPrinterPaxA920Pro && !Global.PosPrinterSunmi) {
            // Get local Bluetooth adapter

            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // If the adapter is null, then Bluetooth is not supported
            if (mBluetoothAdapter == null) {
                Toast.makeText(this, R.string.no_bluetooth, Toast.LENGTH_LONG).show();
            } else {
                Global.CanPrint = true;
            }

            // Runs only when the activity is not recreated, no serial port is set and none of the
            // built-in printer flags apply. Global.CanPrint is set only when an adapter exists,
            // and bluetoothStart then either asks to enable Bluetooth or creates the service and
            // reconnects.
            this.bluetoothStart();
        }

        //enable/disable events
        if (Global.IsAuthenticated && !Global.funcCalendar && !Global.remoteOrder && !Global.remoteCashier) {
            // The right-hand calendar drawer is hidden for authenticated installs without the
            // calendar feature. Unauthenticated installs keep it.
            LinearLayout rightDrawerLayout = (LinearLayout) findViewById(R.id.rightDrawerLayout);
            rightDrawerLayout.setVisibility(View.GONE);
        }

        // Usage is reported to the license service only for unauthenticated installs, and update
        // checks run only for authenticated ones. Neither runs after a rotation.
        if(!onScreenChange && !Global.IsAuthenticated)
            licenseWebServiceCall();

        //check for Update check
        if(!onScreenChange && Global.IsAuthenticated)
            checkForUpdates();

        // The static lock may still be held from an earlier activity instance, so it is released
        // before the field is replaced. Otherwise the old lock object would remain held with no
        // reference to release it.
        if (partialWakeLock != null && partialWakeLock.isHeld())
            partialWakeLock.release();
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The lock is only created here, not acquired. It is held while the activity is paused and
        // released on resume. ON_AFTER_RELEASE is combined with PARTIAL_WAKE_LOCK as given.
        partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TRONpos - PARTIAL WAKE LOCK");

        // The USB service is created once per process, since mUSBService is static.
        // ListenAndCheckForDevices starts watching for attached printers.
        if(mUSBService ==null) {
            mUSBService = new USBService(this);
            mUSBService.ListenAndCheckForDevices();
        }


        // The first check runs one hour (3,600,000 ms) after creation, and each run posts itself
        // again for the next hour. When FiskDocumentError.isNotFiskAfter40Hours returns true, a
        // non-cancelable warning about unfiscalized documents is shown. Local mode only.
        if(!Global.remoteOrder && !Global.remoteCashier && hourlyFiskCheck == null && !onScreenChange) {
            try {
                hourlyFiskCheck = new Handler();
                hourlyFiskCheck.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            boolean isFisk = FiskDocumentError.isNotFiskAfter40Hours();

                            if (isFisk) {
                                //Warning
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle(getString(R.string.unfiskdocs));
                                //Nastavi sporočilo
                                builder.setMessage(getString(R.string.fiskWarningMessage));
                                builder.setCancelable(false);

                                //Right button
                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                builder.show();

                            }

                            hourlyFiskCheck.postDelayed(this, 3600000);
                        } catch (Exception e) {
                            // An exception in the check is logged to Crashlytics with a marker
                            // line and the recorded exception.
                            FirebaseCrashlytics crash = FirebaseCrashlytics.getInstance();
                            crash.log("hourlyFiskCheck try catch");
                            crash.recordException(e);
                        }
                    }
                }, 3600000);
            } catch (Exception e) {
            }
        }

        // -9999 is treated as "no value" and skips the warning. Otherwise the warning appears at
        // 10 days or fewer. For example, 7 gives the "Čez 7 dni" message, while 0 or a negative
        // value gives the expired message.
        if(!onScreenChange && Global.FursCertValidDays != -9999L && Global.FursCertValidDays < 11L) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("OPOZORILO");
            if(Global.FursCertValidDays > 0){
                builder.setMessage( "Čez " +Global.FursCertValidDays+ " dni vam poteče certifikat za davčno potrjevanje računov. Pridobite nov certifikat.");
            } else {
                builder.setMessage( "Potekel vam je certifitak za davčno potrejevanje računov. Pridobite nov certifikat.");
            }

            builder.setCancelable(false);

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();
        }

        // From API 30 (above Q), when all-files access is missing, the dialog explains why it is
        // needed and its OK button opens the all-files-access settings page for this package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !Environment.isExternalStorageManager()) {
            new android.app.AlertDialog.Builder(this)
                    .setMessage("Aplikacija potrebuje dodatno pravico za shranjevanje datotek, da lahko shrani certifikat za davčno potrevanje in arhiv podatkovne baze. Prosimo, potrdite dovoljenje.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent myIntent = new Intent();
                            myIntent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            Uri uri = Uri.fromParts("package",    getApplicationContext().getPackageName(), null);
                            myIntent.setData(uri);
                            startActivity(myIntent);
                        }
                    })
                    .show();

        }

    }


    /**
     * The backup warning appears only in local mode without Global.sync and with drive saving off.
     * The install must also be unauthenticated, or authenticated with the AndGDriveBackUp feature.
     * The user's "do not show again" choice is read from this activity's private preferences under
     * TRONposSkipGDBackUpWarning.
     */
    private  void showGoogleDriveBackUpWarning(){
        if(!Global.remoteCashier && !Global.remoteOrder && !Global.sync) {
            if (!Global.driveSave) {
                if (!Global.IsAuthenticated
                        || Global.IsAuthenticated && Global.getFeature("AndGDriveBackUp")) {


                    // Skip the warning if the user chose not to see it again
                    SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
                    boolean showWarnGDBackUp = prefs.getBoolean("TRONposSkipGDBackUpWarning", false);

                    if (!showWarnGDBackUp) {
                        new GoogleDriveBackUpWarningDialog(this, session).show();
                    }
                }
            }
        }
    }




    /**
     * Loads calendar events into the right drawer once the calendar permissions are granted.
     * Without them it requests them and returns, and the permission callback resumes through
     * loadCalendar(null).
     */
    private void loadCalendar(View view) {
        // preverimo če smo dobili view, na primer če je prišlo do spremembe orientacije. Sicer normalno pride view.
        if (view != null) {
            lastRDV = view;
        }

        //Za marchmelow 23 in višje preverimo ali imamo pravice za koledar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Each missing permission sends a request with code 3 and returns.
            // onRequestPermissionsResult calls loadCalendar(null) on a grant, which checks the
            // next permission, so read and write are obtained one after another.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 3);
                return;
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 3);
                return;
            }

        }


        // Uses lastRDV, so a drawer view must have been seen once before. The task's constructor
        // reads the progress bar from that view.
        new LoadCalendarEvents(lastRDV).execute();


    }

    /**
     * Rebuilds the left drawer entries, each tagged with a key string that displayView switches
     * on. Icons share indexes with navMenuTitles, and entry 6 of both arrays is not used. A user
     * without back-office rights gets blagajna, dokumenti, moznosti and analize, plus dpr in the
     * two listed countries.
     */
    public void LoadDrawerItems() {
        if(!Global.remoteOrder && !Global.remoteCashier){
            // nav drawer icons from resources
            navMenuIcons = getResources()
                    .obtainTypedArray(R.array.nav_drawer_icons);

            navDrawerItems = new ArrayList<>();

            //Dodaj vsak menu item v navDrawerItems
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), "blagajna"));


            if (Global.CurrentUser != null) { //Backoffice pravica iz uporbanika blagajne
                if (Global.CurrentUser.getUseBackOffice()) {
                    navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), "artikli"));
                }
            }

            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1), "dokumenti"));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1), "moznosti"));

            //check if nastavitve are enabled
            if(!Global.sync) {
                if (Global.CurrentUser != null) { //Backoffice pravica iz uporbanika blagajne
                    if (Global.CurrentUser.getUseBackOffice()) {
                        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1), "nastavitve"));
                    }
                }
            }

            //Dodaj vsak menu item v navDrawerItems
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1), "analize"));

            // The fiscal report entry is added only for country 191 or 705 and uses title and icon
            // index 7.
            if (Global.country == 191 || Global.country == 705)
                navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1), "dpr"));

            //Helps free up memory.
            navMenuIcons.recycle();


            // A new adapter is built on every call. It is attached only when leftDrawerList
            // exists, which is not yet the case when the register dialog's listener runs before
            // onCreate finds the list.
            menuAdapter = new MenuListAdapter(getApplicationContext(), navDrawerItems);

            if (leftDrawerList != null) {
                //nastavi adapter za izpolnitev lista
                leftDrawerList.setAdapter(menuAdapter);

                //nastavi listener za klik na item
                leftDrawerList.setOnItemClickListener(new SlideMenuClickListener());
            }
        }
    }


    /**
     * Lazily creates one FiskalizationFragment per activity instance. The "dpr" drawer entry and
     * the internet receiver share this same object.
     */
    private FiskalizationFragment getFiskalizationFragment(){
        if(fiskalizationFragment == null){
            fiskalizationFragment = new FiskalizationFragment();
        }
        return fiskalizationFragment;
    }


    /**
     * Create TRONpos Folder
     */
    private void createTronPosFolder() {

        // Creates the TRONpos directory both under the platform's external storage root and under
        // DatabaseHelpers.getExternalStorage(). mkdirs also creates missing parents, and an
        // existing folder is left as it is.
        String folderCertZVT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TRONpos/";

        if(folderCertZVT != null && !folderCertZVT.equals("")) {
            File folder = new File(folderCertZVT);

            if(!folder.exists()) {
                folder.mkdirs();
            }
        }

            String folderCertCashRegister = DatabaseHelpers.getExternalStorage() + "/" + "TRONpos" + "/";

            if(folderCertCashRegister != null && !folderCertCashRegister.equals("")) {
                File folder = new File(folderCertCashRegister);

                if(!folder.exists()) {
                    folder.mkdirs();
                }
            }



    }

    /**
     * Marks the saved state as a recreation. It also saves which update version the banner shows:
     * the parsed update's version when known, the restored notificationVisible when update is
     * null, and an empty string when the banner is hidden.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("onScreenChange", true);

        //UPDATE NOTIFICATION SHOW
        if(updateNotification.getVisibility() == View.VISIBLE && update != null){
            savedInstanceState.putString("notificationVisible", update.getProductCurrentVersion());
        } else if(updateNotification.getVisibility() == View.VISIBLE && update == null) {
            savedInstanceState.putString("notificationVisible", notificationVisible);
        } else {
            savedInstanceState.putString("notificationVisible", "");
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // set local language
    private void setLocal(String lang) {

        // Replaces both the JVM default locale and the base context's resource configuration. Only
        // resources looked up after this call use the new language.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(
                config,
                getBaseContext().getResources().getDisplayMetrics()
        );
    }

    /**
     * Nothing happens without an adapter. A disabled adapter triggers the system enable request,
     * whose OK result creates the service in onActivityResult. Otherwise the service is created
     * once (the field is static) and a saved printer address, when not empty, is reconnected.
     */
    private void bluetoothStart() {

        if (mBluetoothAdapter != null) {
            // Ask to enable Bluetooth
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enabler, REQUEST_ENABLE_BLUETOOTH);
            } else if (mBluetoothService == null) {
                // Setup & Login
                mBluetoothService = new BluetoothService(this, mHandler);
                // reconnect
                if (!Global.PosPrinterDeviceName.equals(""))
                    this.connectPrinter(Global.PosPrinterDeviceName);
            }
        }
    }

    /**
     * Pairs with onPause: it restarts an idle Bluetooth service, releases the wake lock and
     * registers the receivers that onPause unregistered.
     */
    @Override
    public synchronized void onResume() {
        super.onResume();

        // STATE_NONE means the service is not listening or connected, so start() brings it back
        // after a pause.
        if (mBluetoothService != null) {
            // start bluetooth service when its state is 0 (none)
            if (mBluetoothService.getState() == BluetoothService.STATE_NONE) {
                mBluetoothService.start();
            }
        }

        if (partialWakeLock != null && partialWakeLock.isHeld())
            partialWakeLock.release();

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // The Bluetooth-lost receiver is registered on every resume, because onPause unregisters
        // and clears it. It is skipped for the EconoV1 and PaxA920Pro printers.
        if (!Global.PosPrinterEconoV1 && !Global.PosPrinterPaxA920Pro) {
            if (bluetoothLostReceiver != null) {
                this.registerReceiver(bluetoothLostReceiver, filter);
            } else {
                bluetoothLostReceiver = new BluetoothLostReceiver();
                bluetoothLostReceiver.setMainActivity(this);
                this.registerReceiver(bluetoothLostReceiver, filter);
            }
        }
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        // The connectivity receiver is re-registered for country 705 or 191 with fiscalization. A
        // new one is created when onPause has cleared it and a firm and Global.SLOsc are known.
        if(internetReceiver != null  && (Global.country == 705 || Global.country == 191) && Global.fiskalization){
            this.registerReceiver(internetReceiver, netFilter);
        }else if (internetReceiver == null && (Global.country == 705 || Global.country == 191) && Global.fiskalization && Global.currentFirm != null && Global.SLOsc != null) {
            internetReceiver = new InternetReceiver();
            internetReceiver.setFiskalizationFragment(getFiskalizationFragment());
            this.registerReceiver(internetReceiver, netFilter);
        }

    }

    /**
     * Acquires the partial wake lock so the CPU keeps running while the activity is in the
     * background. Both receivers are unregistered and set to null, so onResume builds or registers
     * them again. The Bluetooth receiver's unregister is wrapped because unregisterReceiver throws
     * when the receiver is not registered.
     */
    @Override
    public synchronized void onPause() {
        super.onPause();

        // Set the partial wakelock
        if (partialWakeLock != null)
            partialWakeLock.acquire();

        if(internetReceiver != null){
            unregisterReceiver(internetReceiver);
            internetReceiver = null;
        }

        try{
            if(bluetoothLostReceiver != null){
                unregisterReceiver(bluetoothLostReceiver);
                bluetoothLostReceiver = null;
            }
        } catch (Exception e){

        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The Bluetooth service is stopped and the USB receiver unregistered only when the activity is
     * really finishing, not when it is rebuilt for a configuration change. Remote-order mode
     * always gives back its Wi-Fi lock count.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isFinishing()) {
            if (mBluetoothService != null)
                mBluetoothService.stop();
            // zapri USB
            try {
                mUSBService.UnregisterReceiver();
            } catch (Exception e) {
            }
        }


        if (Global.remoteOrder)  keepWiFiOn(getApplicationContext(), false);

    }

    /**
     * Turns BluetoothService messages into feedback. State changes show connected, connecting or
     * not-connected toasts. A device-name message stores the name later used in the connected
     * toast, and a toast message shows its text.
     */
    private void proccessMessage(Message message){

        switch (message.what) {
            case MESSAGE_STATE_CHANGE:
                switch (message.arg1) {
                    case BluetoothService.STATE_CONNECTED: // connected
                        Toast.makeText(getApplicationContext(), getString(R.string.connected_to, mConnectedDeviceName), Toast.LENGTH_SHORT).show();
                        break;
                    case BluetoothService.STATE_CONNECTING: // connecting
                        Toast.makeText(getApplicationContext(), R.string.connecting, Toast.LENGTH_SHORT).show();
                        break;
                    case BluetoothService.STATE_NONE: // not connected
                        Toast.makeText(getApplicationContext(), R.string.not_connected, Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case MESSAGE_DEVICE_NAME:
                // save the connected device's name
                mConnectedDeviceName = message.getData().getString(DEVICE_NAME);
                break;
            case MESSAGE_TOAST:

                Toast.makeText(getApplicationContext(), message.getData().getString(TOAST),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Static handler holding the activity only through a WeakReference, so a pending message does
     * not keep a destroyed activity reachable. Messages that arrive after the activity is
     * collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MainActivity> mActivity;
        public MyHandler(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivity.get();
            if (activity != null) {
                activity.proccessMessage(msg);

            }
        }
    }

    /**
     * Static so that other classes can call it with an application context. true acquires one
     * count of the shared reference-counted lock, and false releases one count only when the lock
     * is held. Each true call therefore needs one false call before Wi-Fi is released.
     */
    public static void keepWiFiOn(Context applicationContext, boolean isPrinting) {

        if (wifiLock == null) {
            WifiManager wm = (WifiManager) applicationContext.getSystemService(WIFI_SERVICE);
            if (wm != null) {
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "ContentValues");
                wifiLock.setReferenceCounted(true);
            }
        }

        if (wifiLock != null) {
            if (isPrinting) {
                wifiLock.acquire();
            } else {
                if (wifiLock.isHeld())
                    wifiLock.release();
            }
        }
    }

    // SLide menu item click listener

    private class SlideMenuClickListener implements ListView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read from the adapter by position, and the position is passed on so
            // displayView can mark the row as checked.
            NavDrawerItem item = (NavDrawerItem) parent.getItemAtPosition(position);

            displayView(item, position);
        }
    }

    /**
     * Both dialog callbacks only dismiss the dialog they receive.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    /**
     * In local mode the drawer toggle gets the first chance to handle the home button. Every other
     * item is matched by id and returns true once handled. Unknown ids fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event

        if(!Global.remoteOrder && !Global.remoteCashier) {
            if (mDrawerToggle.onOptionsItemSelected(item))
                return true;
        }

        int id = item.getItemId();

        // DeviceListActivity returns the chosen device address, and onActivityResult then passes
        // it to connectPrinter(Intent).
        if (id == R.id.connect_printer) {
            Intent intent = new Intent(this, DeviceListActivity.class);
            startActivityForResult(intent, REQUEST_CONNECT_PRINTER);
            return true;
        }
        if (id == R.id.disconnect_printer) {
            if (mBluetoothService != null) {
                // Global.tryBluetoothReconnect is cleared before the service stops, marking this
                // disconnect as chosen by the user.
                Global.tryBluetoothReconnect = false;
                mBluetoothService.stop();
                Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if(id == R.id.logout_user) {
            logoutUser();
            return true;
        }
        if (id == R.id.sync) {

            backgroundSync();

            return true;
        }

        // Open Drawer Komanda, ki odpre povezan predal
        if (id == R.id.open_drawer) {

            openDrawer();

            return true;


        }

        if (id == R.id.setCloseAnalysis) {

            openSetCloseAnalysisDialog();

            return true;
        }

        // Replaces the content with OMoptionsFragment under the tag "Options".
        if(id == R.id.options) {
            OMoptionsFragment fragment = new OMoptionsFragment();
            tag = "Options";
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment, tag);
            fragmentTransaction.commit();
            return true;
        }


        // Natisne ponovno zadnji račun
        if(id == R.id.print_last) {

            // Asks for confirmation, then reprints the last printed document. The generic printer
            // is used when PrintGeneric is set and the PaxA920Pro flag is not, and the graphic
            // printer otherwise. Customers with getCustTaxPayer() equal to 1 get the register's
            // tax-payer print form, and all others the standard POS form. Nothing prints when
            // there is no last document.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getString(R.string.printDuplicateMsg));
                builder.setCancelable(false);

                //Right button
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ViewPrintDocument viewPrintDocument = ViewPrintDocument.getLastPrintDocument();
                        if (viewPrintDocument != null) {
                            if (Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                                PosPrinterGeneric posPrinter = new PosPrinterGeneric(session);
                                if (viewPrintDocument.getCustTaxPayer() == 1)
                                    posPrinter.Print(viewPrintDocument.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), true, null, MainActivity.this, Global.CurrentUser.getRowGuidUser());
                                else
                                    posPrinter.Print(viewPrintDocument.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPos(), true, null, MainActivity.this, Global.CurrentUser.getRowGuidUser());
                            } else {
                                PosPrinterGraphic posPrinter = new PosPrinterGraphic(session);

                                if (viewPrintDocument.getCustTaxPayer() == 1)
                                    posPrinter.Print(viewPrintDocument.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), true, null, MainActivity.this, Global.CurrentUser.getRowGuidUser());
                                else
                                    posPrinter.Print(viewPrintDocument.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPos(), true, null, MainActivity.this, Global.CurrentUser.getRowGuidUser());
                            }
                        }
                    }
                });

                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();
            } catch (Exception ignored) {
            }
            return true;

        }


        if(id == R.id.change_last_payment_type) {

            ChangePaymentOnLastDoc();

            return true;

        }


        // Shows the waiting remote orders, tagged OMorderListFragment.
        if(id == R.id.waitingOrders){
            OMorderListFragment fragment = new OMorderListFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment, "OMorderListFragment");
            fragmentTransaction.commit();
            return true;
        }

        // A table must be selected first. The listener applies the price-list change to the OMmain
        // fragment when it is visible and rescans MainFragment's article table when that one is
        // visible. Exceptions in the listener are swallowed.
        if (id == R.id.changePriceListOnTable) {
            if(Global.OMselectedTable == null) {
                Toast.makeText(getApplicationContext(), "Miza ni izbrana", Toast.LENGTH_LONG).show();
                return true;
            }
            //Change price list fragment for table
            OMtableChangeArticlePriceList changePLDialogFragment = new OMtableChangeArticlePriceList();

            changePLDialogFragment.setMyListener(new OMtableChangeArticlePriceList.priceListChangeDialogListener() {
                @Override
                public void onPriceListChanged(String oldArticlePriceList, String newArticlePriceList) {
                    try {
                        OMtableFragment tableFragment = (OMtableFragment) getFragmentManager().findFragmentByTag("OMmain");
                        if (tableFragment != null && tableFragment.isVisible()) {
                            tableFragment.ChangePriceListOnTable(oldArticlePriceList, newArticlePriceList);
                        }

                        MainFragment mainFragment = (MainFragment) getFragmentManager().findFragmentByTag("MainFragment");
                        if(mainFragment != null && mainFragment.isVisible()) {
                            //Only reload the table
                            mainFragment.articleScan(false, false);

                        }

                    } catch (Exception ignored) {

                    }
                }
            });

            changePLDialogFragment.setSession(session);
            changePLDialogFragment.show(getFragmentManager(), "OMtableChangePLDialogFragment");

            return true;
        }
        // Shows AboutDialog with an empty tag.
        if (id == R.id.about) {

            new AboutDialog().show(getFragmentManager(), "");

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Lets the user switch the payment type of the last printed document. It returns at once when
     * there is no such document.
     */
    public void ChangePaymentOnLastDoc() {

            ViewPrintDocument viewPrintDocument = ViewPrintDocument.getLastPrintDocument();
            if (viewPrintDocument == null)
                return;
            // Only single-payment documents can be switched. For example, a bill paid partly in
            // cash and partly by card has 2 payments and gets the error dialog instead. The extra
            // explanation text is added only in local mode.
            int paymentCount = ViewPrintDocumentPayment.getViewPrintDocumentPayment(viewPrintDocument.getRowGuidDoc()).size();

            if(paymentCount > 1) {
                //Prikaži error dialog
                AlertDialog.Builder builderError = new AlertDialog.Builder(this);
                //Title
                builderError.setTitle(R.string.changePaymentTypeMgs1);
                //Nastavi sporočilo
                builderError.setMessage(getString(R.string.changePaymentTypeMgs2) + " " + (Global.remoteOrder || Global.remoteCashier ? "" : getString(R.string.changePaymentTypeMgs3)));
                //Ok button
                builderError.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });

                builderError.show();
                return;
            }

            // Takes the oldest payment by ModificationDate. With the single-payment rule above,
            // this is that document's only payment.
            DocumentPayment documentPayment = session.getDocumentPaymentDao().queryBuilder()
                    .where(DocumentPaymentDao.Properties.RowGuidDoc.eq(viewPrintDocument.getRowGuidDoc()))
                    .orderAsc(DocumentPaymentDao.Properties.ModificationDate)
                    .limit(1)
                    .unique();

            PaymentType currentPayment = session.getPaymentTypeDao().queryBuilder()
                    .where(PaymentTypeDao.Properties.Active.eq(1),
                            PaymentTypeDao.Properties.RowGuidPaymentType.eq(documentPayment.getRowGuidPaymentType()))
                    .unique();

            // The candidates are active payment types other than the current one, with PayType
            // below 5.
            final List<PaymentType> paymentTypes = session.getPaymentTypeDao().queryBuilder()
                    .where(PaymentTypeDao.Properties.Active.eq(1),
                    PaymentTypeDao.Properties.RowGuidPaymentType.notEq(documentPayment.getRowGuidPaymentType()),
                    PaymentTypeDao.Properties.PayType.lt((short) 5))
                    .list();

            final DocumentPayment orgPayment = documentPayment;
            final PaymentType orgPaymentType = currentPayment;

            // The adapter shows each candidate's name in a simple one-line row and reuses
            // convertView through the ViewHolder tag.
            final ArrayAdapter<PaymentType> adapter = new ArrayAdapter<PaymentType>(getApplicationContext(), android.R.layout.simple_list_item_1, paymentTypes) {

                class ViewHolder {
                    TextView title;
                }

                ViewHolder holder;

                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    LayoutInflater mInflater = (LayoutInflater)
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    if (convertView == null) {
                        convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
                        holder = new ViewHolder();
                        holder.title = convertView.findViewById(android.R.id.text1);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    holder.title.setText(paymentTypes.get(position).getPaymentTypeName());

                    return convertView;
                }

            };

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // The title reads DocTypeID, then BusUnitID-CashRegisterID-DocNumber, then a fixed label
        // and the current payment type's name.
        builder.setTitle(viewPrintDocument.getDocTypeID() + " " + viewPrintDocument.getBusUnitID() + "-" +  viewPrintDocument.getCashRegisterID() + "-" + viewPrintDocument.getDocNumber() + " " + getString(R.string.changePaymentTypeMgs7) + " " + orgPaymentType.getPaymentTypeName());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // A which value of -1 is not a list row, so only a toast is shown and nothing
                    // changes.
                    if(which == -1) {
                        Toast.makeText(MainActivity.this, getString(R.string.changePaymentTypeMgs4), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    PaymentType newPT = paymentTypes.get(which);
                    int code;
                        //Local
                    if (!Global.remoteOrder && !Global.remoteCashier) {
                        DocumentService documentService = new DocumentService(getApplicationContext());
                        code = documentService.ChangeDocumentPaymentType(orgPayment.getRowGuidDoc(), orgPaymentType.getRowGuidPaymentType(), newPT.getRowGuidPaymentType(), Global.CurrentUser.getRowGuidUser(), MainActivity.this);

                        switch (code) {
                            case 0:
                                //All is ok, dismiss dialog
                                dialog.dismiss();
                                break;
                            case 1:
                                Toast.makeText(getApplicationContext(), getString(R.string.changePaymentTypeMgs5), Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                Toast.makeText(getApplicationContext(), getString(R.string.changePaymentTypeMgs6), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    } else {
                        //Remote make ws call
                        new RemoteCashierChangePaymentWS().
                                execute("2", viewPrintDocument.getRowGuidDoc(), orgPayment.getRowGuidPaymentType(), newPT.getRowGuidPaymentType());

                        // In remote modes the dialog closes at once, and the background task
                        // reports the outcome.
                        dialog.dismiss();
                    }
                }
            });

            androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();


    }

    /**
     * Sends a payment-type change for one document to the remote server and, on success, may
     * rebuild and print the document locally. Parameters are tryCount, document guid, old payment
     * type guid and new payment type guid, in that order.
     */
    public class RemoteCashierChangePaymentWS extends AsyncTask<String, Void, String> {


        private String rowGuidDoc;
        private String oldrowGuidPayment;
        private String newrowGuidPayment;
        private int tryCount;
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // All four arguments are required, and the first must be an integer string.
            // ChangePaymentOnLastDoc passes "2".
            tryCount = Integer.parseInt(strings[0]);
            rowGuidDoc = strings[1];
            oldrowGuidPayment = strings[2];
            newrowGuidPayment = strings[3];

            // With tryCount 0 or below no request is made and null is returned, which
            // onPostExecute shows as the failure dialog.
            if(tryCount > 0) {

                Boolean cancellOrder = true;

                //Payment type
                OMorder order = new OMorder();
                // The request reuses the OMorder shape. The old payment type guid goes into
                // RowGuidCustomer, the new one into RowGuidReceiver, and register and bus unit are
                // copied from the local Document row.
                order.setRowGuidDoc(rowGuidDoc);
                order.setRowGuidCustomer(oldrowGuidPayment);
                order.setRowGuidReceiver(newrowGuidPayment);
                order.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                Document document = session.getDocumentDao().queryBuilder()
                        .where(DocumentDao.Properties.RowGuidDoc.eq(rowGuidDoc))
                        .unique();

                order.setRowGuidCashRegister(document.getRowGuidCashRegister());
                order.setRowGuidBusUnit(document.getRowGuidBusUnit());

                String OrderData = null;
                String remoteRes = "";

                try {

                    // The connection manager waits up to 2 s for a connection, then connecting and
                    // reading each allow 4 s.
                    BasicHttpParams httpParams = new BasicHttpParams();
                    int managerTimeout = 2000;
                    ConnManagerParams.setTimeout(httpParams, managerTimeout);
                    int timeoutConnection = 4000;
                    int timeoutSocket = 4000;
                    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                    HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

                    OrderData = gson.toJson(order);
                    // The regex matches a backslash followed by a slash, and the replacement
                    // produces a plain slash, so any "\/" in the JSON is sent as "/".
                    OrderData = OrderData.replaceAll("\\\\/", "\\/");

                    HttpClient client = new DefaultHttpClient(httpParams);
                    HttpPost post = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/ChangePaymentType");

                    StringEntity se = new StringEntity(OrderData, "UTF-8");
                    post.setHeader("content-type", "application/json");
                    // JSON is posted to Global.OMcurrentConnection plus
                    // /RemoteOrder/ChangePaymentType with the header from Global.getB64Auth.
                    post.setHeader("Authorization", Global.getB64Auth());
                    post.setEntity(se);

                    HttpResponse response = client.execute(post);
                    HttpEntity resEntity = response.getEntity();

                    remoteRes = EntityUtils.toString(resEntity, "UTF-8");

                    //Preverimo vrnjen objekt za sporočilo
                    OMorderPrint omOrderPrint = null;
                    // A reply that does not parse leaves omOrderPrint null. The task then returns
                    // "xerror" with error left unset.
                    try {
                        omOrderPrint = gson.fromJson(remoteRes, OMorderPrint.class);
                    } catch (Exception ignored) {
                    }

                    // On success the raw body is returned so onPostExecute can parse it again. Any
                    // other outcome returns "xerror" with error set from the server message or the
                    // exception text.
                    if (omOrderPrint != null && omOrderPrint.isSuccess() == true) {
                        return remoteRes;
                    } else {
                        if (omOrderPrint != null) {
                            error = omOrderPrint.getErrorMsg();
                        }
                        return "xerror";
                    }
                } catch (Exception e) {
                    error = e.toString();
                    return "xerror";
                }
            }

            return null;
        }

        /**
         * null leads to a failure dialog whose OK and retry buttons both just close it. "xerror"
         * or a reply containing "cancel" shows the stored error as a toast. Anything else counts
         * as success.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            if (s == null) {
                //Error dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                //Title
                builder.setTitle(getString(R.string.OMerrorOrderFailed));
                builder.setCancelable(false);

                //Ok button
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                //Retry Button
                builder.setNegativeButton(getString(R.string.OMretryOrder), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();
            } else if(s.toLowerCase().contains("xerror") || s.contains("cancel")) {
                Toast.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();
            } else {
                //Reload doc
                Boolean RemoteOrderDocFinishPrintOnServer = DatabaseHelpers.GetUserRole(session, "RemoteOrderDocFinishPrintOnServer");
                // Unless the user role RemoteOrderDocFinishPrintOnServer is set, the device
                // finishes the order itself. It cancels every local document except those of the
                // inventory type (all documents when that type is unknown), then creates and
                // prints the document from the returned OMorderPrint.
                if(!RemoteOrderDocFinishPrintOnServer ) {
                    OMorderPrint omOrderPrint = gson.fromJson(s, OMorderPrint.class);
                    if (omOrderPrint != null) {
                        //CANCEL ALL OPEN ORDERS THAT ARE NOT INVENTORY
                        List<Document> documents = Global.RowGuidDocumentTypeInventory == null
                                ? session.getDocumentDao().queryBuilder().list()
                                : session.getDocumentDao().queryBuilder()
                                .where(DocumentDao.Properties.RowGuidDocType.notEq(Global.RowGuidDocumentTypeInventory))
                                .list();

                        for (Document document : documents) {
                            DocumentService.CancelFinishedDocument(document.getRowGuidDoc(), session);
                        }

                        //Finish order
                        OMdocumentHelper omHelper = new OMdocumentHelper();
                        omHelper.CreateAndPrintDocument(MainActivity.this, session, omOrderPrint);

                    }
                }
                // The success toast is shown whether or not the document was rebuilt locally.
                Toast.makeText(MainActivity.this, "Način plačila uspešno zamenjan", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Opens the cash drawer by printing the print form linked to the PrintMenu entry
     * AndOpenCashDrawer, without a source document. uniqueOrThrow needs exactly one matching form.
     * The generic branch turns any failure into a toast, while the graphic branch lets the
     * exception reach the caller.
     */
    private void openDrawer() {

        if (Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
            try {
                PosPrinterGeneric posPrinter = new PosPrinterGeneric(session);
                PrintForm pf = session.getPrintFormDao()
                        .queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndOpenCashDrawer'")
                        .uniqueOrThrow();

                posPrinter.PrintNoSource(pf.getRowGuidPrintForm(), this);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.openDrawerError), Toast.LENGTH_LONG).show();
            }
        } else {
            PosPrinterGraphic posPrinter = new PosPrinterGraphic(session);
            PrintForm pf = session.getPrintFormDao()
                    .queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndOpenCashDrawer'")
                    .uniqueOrThrow();
            posPrinter.PrintNoSource(pf.getRowGuidPrintForm(), this);
        }
    }

    /**
     * Opens the close-analysis settings dialog with the shared session.
     */
    private void openSetCloseAnalysisDialog() {

        CashRegisterCloseSetAnalysisDialog dlg = new CashRegisterCloseSetAnalysisDialog();
        dlg.setSession(session);
        dlg.show(getFragmentManager(), "CashRegisterCloseSetAnalysisDialogFragment");
    }

    /**
     * Starts a manual two-step sync, upload then download, when the address, username and password
     * settings are all present and not empty. Otherwise it opens SyncDataDialog so they can be
     * entered.
     */
    private void backgroundSync() {

        try {
            KeyValue syncAddress = DatabaseHelpers.getKeyValue(session, "SyncAddress");
            KeyValue syncUsername = DatabaseHelpers.getKeyValue(session, "SyncUsername");
            KeyValue syncPassword = DatabaseHelpers.getKeyValue(session, "SyncPassword");
            KeyValue syncAddress2 = DatabaseHelpers.getKeyValue(session, "SyncAddress2");

            if (syncAddress != null
                    && syncUsername != null
                    && syncPassword != null) {
                if (syncAddress.getValue() != null && syncAddress.getValue().toString().length() > 0
                        && syncUsername.getValue() != null && syncUsername.getValue().toString().length() > 0
                        && syncPassword.getValue() != null && syncPassword.getValue().toString().length() > 0) {

                    // The sync menu item stays disabled until resultMessageListener sees the
                    // success message. The field is set in onPrepareOptionsMenu, which runs before
                    // the item can be clicked.
                    sync.setEnabled(false);
                    // A new upload starts only when none exists or the last one has finished, so
                    // repeated taps do not run two uploads at once.
                    if (syncUpService == null || syncUpService.getStatus() == AsyncTask.Status.FINISHED) {

                        Toast.makeText(getApplicationContext(), R.string.syncUpStart, Toast.LENGTH_LONG).show();
                        syncUpService = new AndroidSyncServiceUp(Global.db, Global.CurrentAndroidInfoData, 20); // Sync PAGE Logic
                        syncUpService.mySyncUpListener = syncUpListener;// Sync PAGE Logic

                        // The username is passed through Global.encryptRC2 with the two byte
                        // arrays given inline, and the password is sent as Global.hashItMD5 of the
                        // stored value. A missing or empty second address is passed as null. The
                        // numeric 20 is passed to the upload task as given.
                        String username = Global.encryptRC2("KEY_HERE".getBytes(), "KEY_HERE".getBytes(), syncUsername.getValue().toString());

                        syncUpService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                syncAddress.getValue().toString(),
                                syncAddress2 == null || syncAddress2.getValue().toString().length() == 0 ? null : syncAddress2.getValue().toString(),
                                username, Global.hashItMD5(syncPassword.getValue().toString()));
                    }
                } else {
                    // A sensor-driven orientation is locked before the dialog opens, so the screen
                    // does not rotate and rebuild the activity while the dialog is shown.
                    if (Global.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

                    SyncDataDialog dialog = new SyncDataDialog();
                    dialog.setSyncDataDialog(this, session);
                    dialog.show(getFragmentManager(), "");
                }
            } else {
                if (Global.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

                SyncDataDialog dialog = new SyncDataDialog();
                dialog.setSyncDataDialog(this, session);
                dialog.show(getFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Sync PAGE Logic start ***
    private AndroidSyncServiceUp.SyncUpListener syncUpListener = new AndroidSyncServiceUp.SyncUpListener() {
        // Runs when the upload ends. It shows the upload message and starts the download with
        // freshly read sync settings. Any exception, such as a setting deleted in the meantime, is
        // swallowed.
        @Override
        public void onSyncUpCompleted(String msg) {
            try {

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                KeyValue syncAddress = DatabaseHelpers.getKeyValue(session, "SyncAddress");
                KeyValue syncUsername = DatabaseHelpers.getKeyValue(session, "SyncUsername");
                KeyValue syncPassword = DatabaseHelpers.getKeyValue(session, "SyncPassword");
                KeyValue syncAddress2 = DatabaseHelpers.getKeyValue(session, "SyncAddress2");

                // A download starts only when none exists or the last one finished. It gets the
                // same encrypted username, hashed password and optional second address as the
                // upload, plus the final argument "false".
                if (service == null || service.getStatus() == AsyncTask.Status.FINISHED) {

                    Toast.makeText(getApplicationContext(), R.string.syncDownStart, Toast.LENGTH_LONG).show();
                    service = new AndroidSyncService(Global.db, null, Global.CurrentAndroidInfoData, 20, getApplicationContext()); //Sync PAGE Logic
                    service.myResultMessageListener = resultMessageListener; // Sync PAGE Logic
                    service.myUpgradeRequestListener = upgradeRequestListener; // Sync PAGE Logic

                    String username = Global.encryptRC2("KEY_HERE".getBytes(), "KEY_HERE".getBytes(), syncUsername.getValue().toString());

                    if (service.getStatus() != AsyncTask.Status.RUNNING) {
                        service.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, syncAddress.getValue().toString(),
                                syncAddress2 == null || syncAddress2.getValue().toString().length() == 0 ? null : syncAddress2.getValue().toString(),
                                username, Global.hashItMD5(syncPassword.getValue().toString()), "false");
                    }
                }

            } catch (Exception ex) {
            }
        }
    };

    /**
     * Every download message is shown. The menu item is enabled again only for the exact text
     * "Prenos uspešen!", so any other final message leaves it disabled.
     */
    private AndroidSyncService.ResultMessageListner resultMessageListener = new AndroidSyncService.ResultMessageListner() {
        @Override
        public void onPublishResult(String result) {
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();

            if (result.equals("Prenos uspešen!"))
                sync.setEnabled(true);
        }
    };

    /**
     * When the download asks for a newer schema, the main database is upgraded through
     * UpgradeDBHelper. A false result or an exception is reported as a toast.
     */
    private AndroidSyncService.UpgradeRequestListener upgradeRequestListener = new AndroidSyncService.UpgradeRequestListener() {
        @Override
        public void onUpgradeRequest() {
            try {

                UpgradeDBHelper myUpgradeDBHelper = new UpgradeDBHelper(getApplicationContext(), session);
                if (!Boolean.valueOf(myUpgradeDBHelper.upgradeMainDatabase())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.upgDB_Error_Msg), Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
        }
    };
    // Sync PAGE Logic end ***

    public void logoutUser(){

        // Clears the current user and the sysadmin flag, then marks this device's
        // CashRegisterComputer row, matched by Build.MODEL, as logged out with the current time.
        // It shows the login dialog again when a login is required. Exceptions are only printed.
        try {

            Global.CurrentUser = null;
            Global.sysAdminLoggedIn = false;

            //Odjava uporabnika
            CashRegisterComputerDao cashRegisterComputerDao = session.getCashRegisterComputerDao();
            CashRegisterComputer cashRegisterComputer = cashRegisterComputerDao.queryBuilder()
                    .where(CashRegisterComputerDao.Properties.CashRegisterWorkingMachineName.eq(Build.MODEL))
                    .limit(1)
                    .unique();
            if (cashRegisterComputer != null) {
                cashRegisterComputer.setUserLoggedIn(false);
                cashRegisterComputer.setModificationDate(Calendar.getInstance().getTime());
                cashRegisterComputerDao.update(cashRegisterComputer);
            }


            final LoginDialogFragment loginDialog = new LoginDialogFragment();
            loginDialog.setLoginDialogFragment(session);
            loginDialog.setCancelable(false);

            loginDialog.myLoginListener = new LoginDialogFragment.LoginListener() {
                @Override
                public void onLoginSucceeded() {
                    if (Global.remoteOrder) {
                        try{
                            OMtableFragment queryFragment = (OMtableFragment) getFragmentManager().findFragmentByTag("OMmain");
                            if(queryFragment != null){
                                queryFragment.loadTables();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            };

            // The dialog is built with the current session and cannot be cancelled. After a
            // successful login, remote-order mode reloads the OMmain tables.
            if (loginDialog.loginRequired()) {
                loginDialog.setRowGuidBusUnit(Global.CurrentCashRegister.getRowGuidBusUnit());
                loginDialog.show(getFragmentManager(), "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Recomputed each time the menu is shown. Reprint, change payment, connect printer and Options
     * start hidden and are switched on by mode, role and which fragment is visible.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Natisne ponovno zadnji račun
        MenuItem printLast = menu.findItem(R.id.print_last);
        printLast.setVisible(false);

        MenuItem changePaymentLast = menu.findItem(R.id.change_last_payment_type);
        changePaymentLast.setVisible(false);

        MenuItem conprinter = menu.findItem(R.id.connect_printer);
        conprinter.setVisible(false);

        MenuItem disconprinter = menu.findItem(R.id.disconnect_printer);

        MenuItem logoutuser = menu.findItem(R.id.logout_user);

        MenuItem optionsItem = menu.findItem(R.id.options);
        MenuItem opcasdrawer = menu.findItem(R.id.open_drawer);

        MenuItem waitingOrders = menu.findItem(R.id.waitingOrders);
        MenuItem changePriceListOnTable = menu.findItem(R.id.changePriceListOnTable);
        MenuItem setClose = menu.findItem(R.id.setCloseAnalysis);

        optionsItem.setVisible(false);

        // Keeps the sync item in a field so backgroundSync and resultMessageListener can disable
        // and re-enable it.
        sync = menu.findItem(R.id.sync);

        // Fragment visibility is checked by tag: OMmain for remote tables, MainFragment for the
        // remote order screen, and CashRegisterClosePastFragment for past closes.
        OMtableFragment queryTableFragment = (OMtableFragment) getFragmentManager().findFragmentByTag("OMmain");
        Boolean OMmainFragVisible = queryTableFragment != null && queryTableFragment.isVisible() ? true : false;

        MainFragment mainFragment = (MainFragment) getFragmentManager().findFragmentByTag("MainFragment");
        Boolean mainFragLastPrintVisible = mainFragment != null && mainFragment.isVisible() ? true : false;

        CashRegisterClosePastFragment queryFrag = (CashRegisterClosePastFragment) getFragmentManager().findFragmentByTag("CashRegisterClosePastFragment");
        Boolean mainFragCashRegisterCloseVisible = queryFrag != null && queryFrag.isVisible() ? true : false;

        // Sync je skrit samo, če je aplikacija avtorizirana brez funkcije AndSync
        if (Global.IsAuthenticated && !Global.getFeature("AndSync")) {
            sync.setVisible(false);
        } else {
            sync.setVisible(true);
        }


        // When logins are required, the logout item appears, and its title gets the current user's
        // first name added when a user is set.
        if (Global.LoginRequired) {

            if (Global.CurrentUser != null)
                logoutuser.setTitle(getString(R.string.logoutUser) + Global.CurrentUser.getFirstName());

            logoutuser.setVisible(true);
        }

        // Local mode always offers opening the drawer. The close-analysis settings appear only
        // while the past-closes fragment is visible.
        if(!Global.remoteCashier && !Global.remoteOrder) {
            opcasdrawer.setVisible(true); //Odpri blagajno
            if (mainFragCashRegisterCloseVisible)
                setClose.setVisible(true);
        }

        if(Global.remoteOrder && OMmainFragVisible) {
            waitingOrders.setVisible(true);
        } else {
            waitingOrders.setVisible(false);
        }

        // Changing a table's price list needs remote-order mode, the
        // AllowChangeGastTableArticlePriceList role, and either the remote order screen or the
        // table screen visible.
        if(Global.remoteOrder && Global.AllowChangeGastTableArticlePriceList && (mainFragLastPrintVisible || OMmainFragVisible)) {
            changePriceListOnTable.setVisible(true);
        } else {
            changePriceListOnTable.setVisible(false);
        }


        // The adapter field is set only in onCreate's Bluetooth branch. Devices using serial or
        // built-in printers therefore never show connect or disconnect.
        if (mBluetoothAdapter != null) {
            conprinter.setVisible(true); //Poveži s tiskalnikom
            disconprinter.setVisible(true);
        }

        // Remote modes get Options and reprint. Changing the last payment type also needs the
        // AllowChangeDocumentPayment role.
        if(Global.remoteOrder || Global.remoteCashier) {
            optionsItem.setVisible(true);
            printLast.setVisible(true);
            if (Global.AllowChangeDocumentPayment) {
                changePaymentLast.setVisible(true);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inflates main_activity_actions. Which items are visible is decided afterwards in
     * onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

         //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);

        return true;
    }

    /**
     * Returns null when the back stack is empty. Otherwise it treats the top entry's name as a
     * fragment tag, which finds a fragment only if the entry was added under a name equal to that
     * fragment's tag.
     */
    public Fragment getActiveFragment() {

        if (getFragmentManager().getBackStackEntryCount() == 0) {
            return null;
        }
        String tag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
        return getFragmentManager().findFragmentByTag(tag);
    }


    /**
     * Maps a drawer item's key to a fragment and tag and replaces frame_container with it. The
     * analize and nastavitve keys start activities instead, so they leave fragment null and reach
     * the else branch.
     */
    private void displayView(NavDrawerItem item, int position) {

        // update selected item and title, then close the drawer
        Fragment fragment = null;

        // getCount returns the key string given when the item was built, such as "blagajna". The
        // switch depends on those exact strings.
        switch (item.getCount()) {
            case "blagajna":
                // blagajna
                fragment = new MainFragment();
                tag = "main";
                break;
            case "artikli":
                // Artikli
                fragment = new ArticlesFragment();
                tag = "articles";
                break;
            case "dokumenti":
                // Dokumenti
                fragment = new DocumentFragment();
                tag = "document";
                break;
            case "moznosti":
                // možnosti
                fragment = new CashRegisterFragment();
                tag = "cash";
                break;
            case "analize":
                startAnalysis();
                break;
            case "nastavitve":
                Intent intentBasicData = new Intent(getApplicationContext(), BasicDataActivity.class);
                Bundle myBundle = new Bundle();
                myBundle.putBoolean("editMode", true);
                intentBasicData.putExtras(myBundle);
                startActivity(intentBasicData);
                break;
            case "dpr":
                fragment = getFiskalizationFragment();
                tag = "fisk";
                break;
            default:
                break;
        }

        if (fragment != null) {

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.frame_container, fragment, tag);
            fragmentTransaction.commit();


            // Skipped in remote-cashier mode, where no drawer list was found in onCreate.
            if(!Global.remoteCashier) {
                // update selected item and title, then close the drawer
                leftDrawerList.setItemChecked(position, true);
                leftDrawerList.setSelection(position);
            }


        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Starts AnalysisActivity once storage read and write permissions are granted. Below API 23 it
     * starts at once.
     */
    private void startAnalysis() {

        //Za permissions
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // A missing read permission is requested with code 1 and a missing write permission
            // with code 2, one at a time. On a grant, onRequestPermissionsResult calls
            // startAnalysis again, which then checks the next permission.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            }

            if (ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }

        }
        Intent intentAnalyze = new Intent(getApplicationContext(), AnalysisActivity.class);
        startActivity(intentAnalyze);
    }

    /**
     * Codes 1 and 2 resume startAnalysis and code 3 resumes loadCalendar with the saved drawer
     * view. Only the first result is checked, since each request asks for one permission. A denial
     * simply stops the chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
            case 2:
                {

                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startAnalysis();

                    }
                    return;
                }
            case 3:
                {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        loadCalendar(null);
                    }
                }
        }

    }

    /**
     * Local mode first returns to the register screen tagged main. Remote mode asks the order
     * screen to cancel its order when one is shown, and otherwise returns to OMmain. Only when
     * already on the home screen does it ask whether to exit.
     */
    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getFragmentManager();

        FragmentTransaction fragmentTransaction;

        if(!Global.remoteOrder  && fragmentManager.findFragmentByTag("main")==null ) {


            MainFragment fragment = new MainFragment();
            tag = "main";

            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment, tag);
            fragmentTransaction.commit();

        } else if(Global.remoteOrder && fragmentManager.findFragmentByTag("MainFragment")!=null) {

            MainFragment mainFragment = (MainFragment) fragmentManager.findFragmentByTag("MainFragment");
            mainFragment.cancelOrderDialog();

        } else if(Global.remoteOrder && fragmentManager.findFragmentByTag("OMmain") ==null ) {


            OMtableFragment fragment = new OMtableFragment();
            tag = "OMmain";

            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment, tag);
            fragmentTransaction.commit();

        } else {


            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(getString(R.string.exitApplicationMessage));
            builder.setCancelable(false);

            //Right button
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Exiting logs the user out, stops the Bluetooth service, unregisters the USB
                    // receiver and ends the process with System.exit.
                    logoutUser(); //USER LOGOUT
                    if (mBluetoothService != null)
                        mBluetoothService.stop();
                    // zapri USB
                    try {
                        mUSBService.UnregisterReceiver();
                    } catch (Exception e) {
                    }
                    System.exit(0);
                }
            });


            //Wrong button
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();
        }

    }

    /****************************************************************************/
    // Block for Printer logic true print
    /***************************************************************************/

    public void SendImageToPrinter(Bitmap bitmap) {

        // Built-in printer path: each bitmap row is packed into one bit per pixel, most
        // significant bit first, and written row by row with contrast 3 and print mode 1.
        if (Global.aclasPos) {
            mprinter.Open();
            mprinter.SetContrast(3);
            mprinter.SetPrintMode(1);

            int height = bitmap.getHeight();
            int width = bitmap.getWidth();

            // One byte holds 8 dots, rounded up. For example, a 384-pixel-wide bitmap gives 48
            // bytes per row, and a 10-pixel one gives 2. pixels has 8 spare slots so the inner
            // loop can read past the row end. Those spare slots stay 0, which is not Color.BLACK,
            // so padding bits are cleared.
            byte[] data = new byte[(width + 7) / 8];
            int[] pixels = new int[width + 8];
            for (int r = 0; r < height; r++) {
                bitmap.getPixels(pixels, 0, width, 0, r, width, 1);
                for (int col = 0; col < width; col += 8) {

                    /* Set up the print bitmap. data is a single row of bitmap data.
                     * A dot is printed only for fully black pixels.
                     */
                    for (int i = 0; i < 8; i++) {
                        if (pixels[col + i] ==  Color.BLACK) {
                            data[col / 8] |= (1 << (7 - i));
                        } else {
                            data[col / 8] &= ~(1 << (7 - i));
                        }
                    }
                }
                mprinter.Write(data);
            }
        } else {

            // Without the built-in printer the image goes to the first available target: a USB
            // printer, the PaxA920Pro, the Sunmi printer, then a connected Bluetooth printer.
            // Without any of these the image is dropped.
            if (mUSBService.CanPrint()) {

                PrintPic printPic = new PrintPic();
                //To use the initCanvas function to process is irreversible.
                //So if it want to call the initCanvas again, paintData function must return to the mBitmap.
                printPic.initCanvas(bitmap.getWidth(), bitmap.getHeight()); //Make a new bitmap.
                printPic.initPaint();
                printPic.setBitmap(0, 0, bitmap);
                // The bitmap is drawn onto PrintPic's own canvas and sent as the printer command
                // bytes printDraw produces.
                mUSBService.sendCommand(printPic.printDraw());

            } else if ( Global.PosPrinterPaxA920Pro ) {

                PaxPrinter.PrintBitmap(bitmap);

            } else if ( Global.PosPrinterSunmi ) {

                SunmiPrinter sunmiPrinter = SunmiPrinter.getInstance(this);
                sunmiPrinter.printBitmap(bitmap);

            } else {

                // Bluetooth is used only when already connected. After a failed write, the printer
                // is reconnected and the state is polled once a second up to 9 times (about 9 s)
                // on the calling thread, and the image is written once more if the link came back.
                if (mBluetoothService != null && mBluetoothService.getState() == BluetoothService.STATE_CONNECTED) {

                    PrintPic printPic = new PrintPic();
                    //To use the initCanvas function to process is irreversible.
                    //So if it want to call the initCanvas again, paintData function must return to the mBitmap.
                    printPic.initCanvas(bitmap.getWidth(), bitmap.getHeight()); //Make a new bitmap.
                    printPic.initPaint();
                    printPic.setBitmap(0, 0, bitmap);

                    if (!mBluetoothService.write(printPic.printDraw())) { // When unable to write success
                        reConnectPrinter(Global.PosPrinterDeviceName);

                        for (int i = 0; i < 9; i++) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (mBluetoothService.getState() == BluetoothService.STATE_CONNECTED)
                                break;
                        }

                        if (mBluetoothService.getState() == BluetoothService.STATE_CONNECTED)
                            mBluetoothService.write(printPic.printDraw());
                    }
                }
            }
        }
    }

    /**
     * Concatenates the arrays in order. For example, {{1,2},{3}} gives {1,2,3}, and an empty list
     * gives an empty array. Each step copies everything merged so far.
     */
    public byte[] byteMerger(byte[][] byteList){
        int i = 0;
        byte[] merged = {};
        for(i=0; i<byteList.length; i++){
            // append each array to the result
            byte[] previous = merged;
            byte[] next = byteList[i];
            merged = new byte[previous.length + next.length];
            System.arraycopy(previous, 0, merged, 0, previous.length);
            System.arraycopy(next, 0, merged, previous.length, next.length);
        }
        return merged;
    }

    /**
     * Sends text to whichever printer is configured, prefixed by a character-set command and the
     * bus unit logo when one is set. Empty text does nothing.
     */
    public void SendBytesToPrinter(String text) throws UnsupportedEncodingException {

        if(text.length() > 0) {

            byte[] data = null;

            // Encoding is chosen in this order: country 807 uses cp1251, microgram uses plain
            // UTF-8, and otherwise a printer command prefix is added in front of the encoded text.
            if (Global.country == 807) { // Makedonija

                data = text.getBytes(Charset.forName("cp1251"));

            } else if (Global.microgram) {

                data = text.getBytes(Charset.forName("UTF-8"));

            } else {

                // For most printers the ESC t command with parameter 0x12 selects a character code
                // table, and the text is encoded with Global.CharsetTranslate. EconoV1 and Sunmi
                // get a different fixed prefix followed by UTF-8 text.
                if (!Global.PosPrinterEconoV1 && !Global.PosPrinterSunmi) {//EconoV1 ne gre s spremembo Charseta
                    data = byteMerger(new byte[][]{
                            new byte[]{0x1B, 0x74, 0x12},
                            text.getBytes(Charset.forName(Global.CharsetTranslate))
                    });
                } else {
                    data = byteMerger(new byte[][]{
                            new byte[]{0x1C, 0x26, 0x1C, 0x43, (byte)0xFF},
                            text.getBytes(Charset.forName("UTF-8"))
                    });

                }

            }

            // The microgram scale printer gets the data before the logo is added. The data then
            // also goes through the output chain below.
            if (Global.microgram) {
                microgram = PrinterController.getInstance(getApplicationContext());
                microgram.PrinterController_Open();
                microgram.PrinterController_Print(data);
            }

            // Global.busUnitLogo holds ready-made printer bytes that are put in front of the text.
            if (Global.busUnitLogo != null) {
                data = byteMerger(new byte[][]{
                        Global.busUnitLogo,
                        data
                });
            }


            // A serial port other than "0" takes priority over every other output. The port is
            // opened for each call with Global.comPort1Baudrate, written once and closed, and
            // failures are shown as toasts.
            if (!Global.comPort1.equals("0")) {


                SerialPort serial = null;

                //Data poteka na RS 232

                try {
                    serial = new SerialPort(new File(Global.comPort1), Global.comPort1Baudrate, 0);
                } catch (Exception e) {
                    Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                }


                try {
                    OutputStream outputStream = serial.getOutputStream();


                    try {
                        outputStream.write(data);

                    } catch (Exception e) {
                        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                }

                if (serial != null) {
                    serial.close();
                }

            } else if (Global.PosPrinterPaxA920Pro) {

                // The PaxA920Pro path prints the original text, so the character-set prefix and
                // logo built above are not sent there.
                PaxPrinter.PrintText(text);

            } else if(Global.PosPrinterSunmi) {

                SunmiPrinter sunmiPrinter = SunmiPrinter.getInstance(this);
                sunmiPrinter.PrintRaw(data);

            } else if (Global.aclasPos) {

                // The built-in printer is opened for each call, and text uses contrast 5 and print
                // mode 0, unlike the contrast 3 and mode 1 used for images.
                mprinter.Open();
                mprinter.SetContrast(5);
                mprinter.SetPrintMode(0);
                mprinter.Write(data);
            } else {

                // USB comes before Bluetooth. After a failed Bluetooth write the printer is
                // reconnected and polled every 500 ms up to 19 times (about 9.5 s), then the data
                // is written once more if connected.
                if (mUSBService.CanPrint()) {

                    mUSBService.sendCommand(data);

                } else {
                    // BT
                    if (mBluetoothService != null && mBluetoothService.getState() == BluetoothService.STATE_CONNECTED) {

                        if (!mBluetoothService.write(data)) { // When unable to write success

                            reConnectPrinter(Global.PosPrinterDeviceName);

                            for (int i = 0; i < 19; i++) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if (mBluetoothService.getState() == BluetoothService.STATE_CONNECTED)
                                    break;
                            }

                            if (mBluetoothService.getState() == BluetoothService.STATE_CONNECTED) {
                                mBluetoothService.write(data);
                            }
                        }
                    }

                }
            }
        }
    }



    /**
     * Routes activity results. Printer selection connects the chosen device, enabling Bluetooth
     * creates the service, and basic-data OK refreshes the register list. Payment and settings
     * results are forwarded to the fragment or dialog that started them, found by tag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT_PRINTER:// When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    Log.i("ConnectPrinter", "STARTED " + Integer.toString(requestCode) + " " + Integer.toString(resultCode));
                    connectPrinter(data);
                } else {
                    Toast.makeText(this, R.string.bluetooth_printer_not_selected, Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_ENABLE_BLUETOOTH:// When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // The service is only created here. The saved printer is reconnected later,
                    // for example through the menu or the next bluetoothStart.
                    mBluetoothService = new BluetoothService(this, mHandler);// Bluetooth is now enabled, so setup
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Toast.makeText(this, R.string.bluetooth_not_enabled, Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_BASIC_DATA:
                if (resultCode == Activity.RESULT_OK) {
                    cashRegisterSelectDialog.refreshCashRegisters();
                }

                break;
            case REQUEST_PAY_WISER:
                if (resultCode == Activity.RESULT_OK) {
                    // Only an OK payment result is forwarded, and only to the register fragment
                    // tagged main.
                    MainFragment mainFragment = (MainFragment) getFragmentManager().findFragmentByTag("main");
                    if (mainFragment != null) {
                        mainFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;

            /* **************************************************************************************
             * SUMUP
             *****************************************************************************************/
            case SUMUP_REQUEST_CODE_LOGIN:
            case SUMUP_REQUEST_CODE_PAYMENT:
                {
                    // The local register fragment is tried under main first, then the remote order
                    // screen under MainFragment, so both modes receive payment results.
                    MainFragment mainFragment = (MainFragment) getFragmentManager().findFragmentByTag("main");
                    if (mainFragment != null)
                    {
                        mainFragment.onActivityResult(requestCode, resultCode, data);
                    } else {
                        MainFragment mainFragment2 = (MainFragment) getFragmentManager().findFragmentByTag("MainFragment");
                        if (mainFragment2 != null)
                        {
                            mainFragment2.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                    break;
                }

            case SUMUP_REQUEST_CODE_PAYMENT_SETTINGS:
            case SUMUP_REQUEST_CODE_SETTINGS_AFTER_LOGIN:
            case SUMUP_REQUEST_CODE_AFTER_LOGIN:
                // The settings dialog has to be shown under the tag SumUpSettingDialog to receive
                // these results.
                SumUpSettingDialog sumUpSettingDialog = (SumUpSettingDialog) getFragmentManager().findFragmentByTag("SumUpSettingDialog");
                if(sumUpSettingDialog != null){
                    sumUpSettingDialog.onActivityResult(requestCode, resultCode, data);
                }
                break;

            case SUMUP_REQUEST_CODE_LOGIN_RO:
            case SUMUP_REQUEST_CODE_PAYMENT_RO:
                // Remote payment results go to the bill fragment tagged OMBillFragment when it
                // exists.
                OMbillFragment billFrag = (OMbillFragment) getFragmentManager().findFragmentByTag("OMBillFragment");
                if(billFrag != null) {
                    billFrag.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }



    /**
     * Connects to the device chosen in DeviceListActivity and saves its address on the PosPrinter
     * linked to the current register's hardware profile, so bluetoothStart can reconnect on later
     * launches. All exceptions are swallowed. When no printer row matches, get(0) throws after the
     * connect call, so the address is not saved.
     */
    private void connectPrinter(Intent data) {
        // MAC address
        try {
            String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            // Attempt to connect to the device
            if (mBluetoothService == null)
                mBluetoothService = new BluetoothService(this, mHandler);

            mBluetoothService.connect(device);

            PosPrinter posPrinter = session.getPosPrinterDao().
                    queryRaw("WHERE RowGuidPosPrinter=(SELECT RowGuidPosPrinter FROM ProfileHardware WHERE RowGuidProfileHardware = ?)", Global.CurrentCashRegister.getRowGuidProfileHardware()).get(0);

            if (posPrinter != null) {
                posPrinter.setPosPrinterDeviceName(address);
                session.getPosPrinterDao().update(posPrinter);
                Global.PosPrinterDeviceName = address;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static so other classes can reconnect by address. It needs the adapter and service created
     * in onCreate, and any exception, including a missing service, is swallowed.
     */
    public static void connectPrinter(String macAddress) {
        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddress);
            // Attempt to connect to the device
            mBluetoothService.connect(device);
        } catch (Exception e) {
        }
    }

    /**
     * Stops any current connection before connecting again. A device that cannot be resolved, or
     * any exception, leaves the state unchanged.
     */
    public static void reConnectPrinter(String macAddress) {
        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddress);

            if (device == null)
                return;
            mBluetoothService.stop();
            mBluetoothService.connect(device);

        } catch (Exception e) {
        }
    }

    /**
     * The toggle's indicator is synced after the restored state is applied, only where the drawer
     * exists.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.

        if(!Global.remoteOrder && !Global.remoteCashier) {
            mDrawerToggle.syncState();
        }
    }

    /**
     * Passes configuration changes to the drawer toggle, which is used only outside remote-order
     * mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles

        if(!Global.remoteOrder) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }

    }

    /**
     * Stores the title so that closing the left drawer can restore it after the drawer title was
     * shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * Formats an epoch-millisecond time for the event list. Times today give "Danes HH:mm", times
     * tomorrow give "Jutri HH:mm", and anything else gives "dd.MM.yyyy HH:mm", all using
     * Global.locale. Day, month and year are compared separately against today and today plus one
     * day.
     */
    public static String getDate(long milliSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);


        Calendar today =  Calendar.getInstance();

        Calendar tomorrow =  Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);

        if(today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)){

            // create a SimpleDateFormat object with required pattern
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Global.locale);

            return "Danes " + formatter.format(calendar.getTime());

        } else if(tomorrow.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
                tomorrow.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                tomorrow.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)){


            // create a SimpleDateFormat object with required pattern
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Global.locale);

            return "Jutri " + formatter.format(calendar.getTime());

        }else {

            // create a SimpleDateFormat object with required pattern
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm", Global.locale);

            return formatter.format(calendar.getTime());
        }
    }

    /**
     * Returns the same calendar day at 00:00:00.000 in the default time zone.
     */
    private static Date setTimeToMidnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Whole days between the two times, c1 minus c2, with the division cutting off toward zero.
     * For example, 36 hours (129,600,000 ms) gives 1, and minus 36 hours gives -1.
     */
    private static long getDaysDiff(Calendar c1, Calendar c2) {

        long ms1 = c1.getTimeInMillis();
        long ms2 = c2.getTimeInMillis();

        long days = (ms1 - ms2) / (1000 * 60 * 60 * 24);

        return days;
    }

    /**
     * Reads calendar events from the system provider in the background and hands them to
     * eventAdapter on the main thread. The progress bar comes from the drawer view given to the
     * constructor, so that view must not be null.
     */
    private class LoadCalendarEvents extends AsyncTask<Void, Integer, String> {

        private View view;
        private ArrayList<CalendarEvent> events = new ArrayList<>();
        private ProgressBar progressBar;

        public LoadCalendarEvents(View view) {
            this.view = view;
            progressBar =  (ProgressBar) view.findViewById(R.id.loadingEventsProgressBar);
        }


        @Override
        protected String doInBackground(Void... voids) {

            Cursor cursor;

                ContentResolver cr = getContentResolver();
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The window runs from 12 hours before now to 24 hours after now. The selection is
                // built from these two numbers only and sorted by start time.
                start.add(Calendar.HOUR_OF_DAY, -12);
                end.add(Calendar.DATE, 1);
                Uri uri = Uri.parse("content://com.android.calendar/events");
                String selection = "(dtstart>" + start.getTimeInMillis() + " and dtstart<" + end.getTimeInMillis() + ")";
                cursor = cr.query(uri, new String[]{"calendar_id", "title", "description",
                        "dtstart", "dtend", "eventLocation"}, selection, null, "dtstart ASC");

            try {

                // Column indexes follow the projection: 0 calendar id, 1 title, 2 description, 3
                // start, 4 end. Location is fetched but not used. Errors are printed, and the
                // cursor is always closed in finally.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        CalendarEvent calendarEvent = new CalendarEvent();
                        calendarEvent.setCalendarID(cursor.getInt(0));
                        calendarEvent.setTitle(cursor.getString(1));
                        calendarEvent.setDescription(cursor.getString(2));

                        calendarEvent.setEventStart(getDate(Long.parseLong(cursor.getString(3))));
                        String eventEnd = cursor.getString(4);
                        // Events without an end time get an empty string instead of a formatted
                        // date.
                        calendarEvent.setEventEnd(eventEnd == null ? "" : getDate(Long.parseLong(eventEnd)));

                        events.add(calendarEvent);
                    }
                }

            } catch (AssertionError ae) {
                ae.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return null;
        }

        /**
         * Runs on the main thread before the query, so the progress bar shows while events load.
         */
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            eventAdapter.setList(events);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Drawer entry with title, icon resource id and a count string. LoadDrawerItems stores a key
     * such as "blagajna" or "dpr" in count, and displayView switches on it. The default count is
     * "0".
     */
    public class NavDrawerItem {

        private String title;
        private int icon;
        private String count = "0";

        public NavDrawerItem(){}

        public NavDrawerItem(String title, int icon){
            this.title = title;
            this.icon = icon;
        }

        public NavDrawerItem(String title, int icon, String count){
            this.title = title;
            this.icon = icon;
            this.count = count;
        }

        public String getTitle(){
            return this.title;
        }

        public int getIcon(){
            return this.icon;
        }

        public String getCount(){
            return this.count;
        }

        public void setTitle(String title){
            this.title = title;
        }

        public void setIcon(int icon){
            this.icon = icon;
        }

        public void setCount(String count){
            this.count = count;
        }


    }

    /**
     * Plain holder for one listed event. Start and end are stored already formatted by getDate,
     * not as times.
     */
    public class CalendarEvent {
        private String title;
        private String description;
        private String eventStart;
        private String eventEnd;
        private int calendarID;

        public CalendarEvent(){

        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getEventStart() {
            return eventStart;
        }

        public void setEventStart(String eventStart) {
            this.eventStart = eventStart;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCalendarID() {
            return calendarID;
        }

        public void setCalendarID(int calendarID) {
            this.calendarID = calendarID;
        }

        public String getEventEnd() {
            return eventEnd;
        }

        public void setEventEnd(String eventEnd) {
            this.eventEnd = eventEnd;
        }
    }

    /**
     * Upgrades the main database schema through UpgradeDBHelper. A false result or an exception is
     * reported as a toast and startup continues.
     */
    private void upgradeDB() {
        try{
            UpgradeDBHelper myUpgradeDBHelper = new UpgradeDBHelper(getApplicationContext(), session);
            if (!Boolean.valueOf(myUpgradeDBHelper.upgradeMainDatabase())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.upgDB_Error_Msg), Toast.LENGTH_LONG).show();
                return;
            }
        }catch(Exception ex){

            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
    }


    /**
     * Looks up the public IP in the background and stores it in Global.CurrentAndroidInfoData when
     * the result arrives. Code running before that sees the old value.
     */
    private void getExternalIp() {
        RetrieveExternalIP ipTask = new RetrieveExternalIP();
        ipTask.myResultListener = new RetrieveExternalIP.ResultListener() {
            @Override
            public void onResult(String publicIP) {
                Global.CurrentAndroidInfoData.publicIP = publicIP;
            }
        };

        try {
            ipTask.execute(null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Report device usage to the license web service
     */
    private void licenseWebServiceCall() {
        // Reports device usage only when a firm is loaded. The verification is filled by
        // AuthenticationHelper, device identifiers are added, and it is sent by WebReportUsageM on
        // the thread pool. Errors are only printed.
        try {

            Global.loadDataIfNecessary(session, getApplicationContext());

            //Curren firm information
            if (Global.currentFirm != null) {
                Verification verification = new Verification();

                verification = AuthenticationHelper.updateVerification(session, verification, this);

                verification.setDeviceIdentifiers(AuthenticationHelper.getDeviceIdentifier(this));
                // The license key is sent as an empty string.
                verification.setLicKey("");

                WebReportUsageM webServiceUsage = new WebReportUsageM();
                webServiceUsage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Verification[]{verification});

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a short toast from any thread by posting to the UI thread. Null or empty messages are
     * ignored.
     */
    public void showMessage( final String msg){
        if(TextUtils.isEmpty(msg)){
            return;
        }

        runOnUiThread(new Runnable(){
            @Override
            public void run() {

                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The yes button only hides the banner for now. The no button also saves the version, so
     * checkForUpdates will not offer it again.
     */
    View.OnClickListener buttonHideNotificationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder infoBox = new AlertDialog.Builder(MainActivity.this);
            infoBox.setTitle(getString(R.string.updateDelay));
            infoBox.setCancelable(true);
            infoBox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showUpdateNotification(false);
                }
            });
            infoBox.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        showUpdateNotification(false);
                        SharedPreferences sharedPref = getApplication().getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();

                        // Saves the parsed update's version, or the restored notificationVisible
                        // after a rotation, under lastShownVersion in MyPrefsFile.
                        editor.putString("lastShownVersion", update != null ? update.getProductCurrentVersion() : notificationVisible);
                        editor.commit();

                    } catch (Exception e) {
                    }
                }
            });
            infoBox.show();
        }
    };

    /**
     * Hides the banner and opens UpdateFragment. After a rotation update is null, so the fragment
     * gets no Update object.
     */
    View.OnClickListener textViewNotificationOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            showUpdateNotification(false);
            UpdateFragment updateFragment = new UpdateFragment();

            if (update != null)
                updateFragment.setUpdate(update);

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, updateFragment, "UpdateFragment");
            fragmentTransaction.commit();
        }
    };



    /**
     * Show and hide update notification on top of the screen
     */
    public void showUpdateNotification(boolean b){

        // true slides the banner down from one banner height above to its place after making it
        // visible. false slides it up by its height and sets it INVISIBLE when the animation ends.
        // Both take 300 ms with an accelerating curve.
        TranslateAnimation slide = null;

        if (b) {
            updateNotification.setVisibility(View.VISIBLE);
            slide = new TranslateAnimation(0, 0, -updateNotification.getHeight(), 0);
        } else {
            slide = new TranslateAnimation(0, 0, 0, -updateNotification.getHeight());
            slide.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    updateNotification.setVisibility(View.INVISIBLE);
                }


            });
        }
        slide.setDuration(300);
        slide.setInterpolator(new AccelerateInterpolator(0.5f));
        updateNotification.startAnimation(slide);
    }


    /**
     * Asks the update service for the latest release using the current verification. The request
     * is sent only for authenticated installs that have one.
     */
    private void checkForUpdates() {


        GetUpdateInfo getUpdateInfo = new GetUpdateInfo();
        getUpdateInfo.myResultMessageListener = new GetUpdateInfo.ResultMessageListner() {
            @Override
            public void onPublishResult(String result) {

                if(result != null) {
                    String jsonUpdate;
                    // The reply is decrypted by AuthenticationHelper before it is parsed as JSON
                    // into Update.
                    jsonUpdate = AuthenticationHelper.decryptVerification(result);
                    Gson parser = new Gson();
                    if(jsonUpdate != null) {

                        //Check last version shown
                        SharedPreferences sharedPreferences = getApplication().getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                        String lastShownVersion = sharedPreferences.getString("lastShownVersion", "");

                        Update parsedUpdate = parser.fromJson(jsonUpdate, Update.class);
                        // A version the user declined through the hide dialog's no button matches
                        // lastShownVersion and is skipped.
                        if(parsedUpdate != null && !parsedUpdate.getProductCurrentVersion().equals(lastShownVersion)) {
                            Version productVersionObject = new Version(parsedUpdate.getProductCurrentVersion());
                            Version currentVersionObject = new Version(Global.GetVersion());

                            // Compares major, then minor, then micro. For example, with installed
                            // 2.3.4, the server version 3.0.0 passes on major, 2.4.0 on minor and
                            // 2.3.5 on micro, while 2.3.4 and 2.2.9 do not.
                            if(productVersionObject.getMajor() > currentVersionObject.getMajor() ||
                                    productVersionObject.getMajor() >= currentVersionObject.getMajor() && productVersionObject.getMinor() > currentVersionObject.getMinor() ||
                                    productVersionObject.getMajor() >= currentVersionObject.getMajor() && productVersionObject.getMinor() >= currentVersionObject.getMinor() && productVersionObject.getMicro() > currentVersionObject.getMicro()) {

                                update = parsedUpdate;

                                // MinOSVersion is read as an API level, and the update is ignored
                                // on older devices. A value that is not a number becomes 0, which
                                // sets no limit.
                                if (update.getMinOSVersion() != null && !update.getMinOSVersion().isEmpty()) {
                                    int minSdkVersion = 0;
                                    try {
                                        minSdkVersion = Integer.parseInt(update.getMinOSVersion());
                                    } catch (Exception e) {
                                    }

                                    if (minSdkVersion > Build.VERSION.SDK_INT)
                                        return;
                                }
                                // A required update replaces the content with UpdateFragment at
                                // once. Otherwise only the sliding banner with the new version is
                                // shown.
                                if (update.getUpdateRequired()) {

                                    try {
                                        UpdateFragment updateFragment = new UpdateFragment();
                                        updateFragment.setUpdate(update);

                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.frame_container, updateFragment, "UpdateFragment");
                                        fragmentTransaction.commit();
                                    } catch (Exception ignored) {

                                    }

                                } else {
                                    //Samo obvestilo o novi verziji
                                    textViewNotification.setText(getString(R.string.newUpdate, update.getProductCurrentVersion()));
                                    showUpdateNotification(true);
                                }
                            }
                        }
                    }
                }
            }
        };

        Verification currentVerification = AuthenticationHelper.getCurrentVerification(session, MainActivity.this);

        if (Global.IsAuthenticated && currentVerification != null) {
            getUpdateInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Verification[]{currentVerification});
        }
    }

    /**
     * Opens the screen for importing document lines from TRONoffice. It needs the AndTOUser
     * setting and a document type that allows pulling by group or by IDs.
     */
    public void OpenImportDocumentFromTO(){

        if(Global.AndTOUserSetting == null || Global.AndTOUserSetting.isEmpty()) {
            Toast.makeText(getBaseContext(), "Nastavitev AndTOUser ni nastavljena. Pridobivanje podatkov iz TRONoffice ni mogoče.", Toast.LENGTH_LONG).show();
            return;
        }

        DocType docType = null;
        if(Global.CurrentWorkDocument != null ) {
            docType = session.getDocTypeDao().queryBuilder()
                    .where(DocTypeDao.Properties.RowGuidDocType.eq(Global.CurrentWorkDocument.getRowGuidDocType()))
                    .limit(1)
                    .unique();
        }
        // Falls back to the bus unit's default document type when there is no work document or its
        // type is not found.
        if(docType == null)
            docType = session.getDocTypeDao().queryBuilder()
                    .where(DocTypeDao.Properties.RowGuidDocType.eq(Global.CurrentBusUnit.getRowGuidDocTypeDefault()))
                    .limit(1)
                    .unique();

        if(docType == null) {
            Toast.makeText(getBaseContext(), "Nastavitev AndTOUser ni nastavljena. Pridobivanje podatkov iz TRONoffice ni mogoče.", Toast.LENGTH_LONG).show();
            return;
        }

        // A document type with neither pull setting cannot import lines, so only a message is
        // shown.
        if(docType.getUseDocTypeGroupForPull() == null && docType.getUseDocTypeIDsForPull() == null) {
            Toast.makeText(getBaseContext(), "Za trenutni tip dokumenta ni predviden uvoz pozicij.", Toast.LENGTH_LONG).show();
            return;
        }

        ImportDocumentFragment importDoc = new ImportDocumentFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, importDoc, "ImportDocumentFragment");
        // Added to the back stack under MainFragment's class name, so Back returns to the previous
        // screen. commitAllowingStateLoss lets the transaction commit even after state has been
        // saved.
        fragmentTransaction.addToBackStack(MainFragment.class.getName());
        fragmentTransaction.commitAllowingStateLoss();
    }
}
