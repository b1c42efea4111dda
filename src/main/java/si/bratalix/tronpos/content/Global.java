/*
 * Holds the app's shared state as public static fields: the open database, the logged-in user, the
 * cash register, cached catalog lists and tax maps, feature flags, settings strings and remote
 * service addresses. It also holds the helper methods that read and change that state.
 * getDaoMaster opens the database once and at once overlays the service addresses with KeyValue
 * rows; loadDataIfNecessary then uses that database to restore the cash register and last user
 * bound to this device model. Feature checks need generateFeatures to run before loadFeatures and
 * getFeature, and generatePosNote reads db and replaces notesArray. The other methods are
 * standalone helpers for rounding, parsing, hashing, RC2 encryption, Basic auth headers, JSON
 * dates and a blocking internet check.
 */
package si.bratalix.tronpos.content;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.widget.Adapter;

import com.google.common.hash.Hashing;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pax.dal.IDAL;

import de.greenrobot.dao.query.WhereCondition;

import com.zenletix.zentadex.si.client.ZentadexClient;
import com.zenletix.zentadex.si.client.SecurityParameters;
import com.zenletix.zentadex.si.client.SignatureCredentials;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

import si.bratalix.androidsync.AndroidInfoData;
import si.bratalix.tronpos.Article;
import si.bratalix.tronpos.ArticleGroup;
import si.bratalix.tronpos.ArticlePriceList;
import si.bratalix.tronpos.ArticleType;
import si.bratalix.tronpos.ArticleUnit;
import si.bratalix.tronpos.BusUnit;
import si.bratalix.tronpos.CATTerminal;
import si.bratalix.tronpos.CashRegister;
import si.bratalix.tronpos.CashRegisterComputer;
import si.bratalix.tronpos.CashRegisterComputerDao;
import si.bratalix.tronpos.Country;
import si.bratalix.tronpos.Currency;
import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.DaoMaster;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocType;
import si.bratalix.tronpos.FiskBusUnit;
import si.bratalix.tronpos.GastRoom;
import si.bratalix.tronpos.GastTable;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.Note;
import si.bratalix.tronpos.PosDisplayForm;
import si.bratalix.tronpos.ProfileView;
import si.bratalix.tronpos.TaxRate;
import si.bratalix.tronpos.TaxRateValues;
import si.bratalix.tronpos.User;
import si.bratalix.tronpos.UserDao;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.license.Feature;
import si.bratalix.tronpos.license.Productdentifier;
import si.bratalix.tronpos.remoteOrder.Dto.OMgastRoom;
import si.bratalix.tronpos.remoteOrder.OMplaceOrderWS;
import si.bratalix.tronpos.services.TronSyncDownScheduler;
import si.bratalix.tronpos.services.TronSyncUPScheduler;

public class Global {

    public static final String PREFS_NAME="PrefsFile";
    /**
     * Created on the first getDaoMaster call and reused afterwards; nothing in this class resets
     * it to null.
     */
    private static DaoMaster daoMaster;
    /**
     * Decimal places used by fromWTaxToWOTax and fromWOTaxToWTax when they round their results.
     */
    public static final int RoundNumValue = 2;

    /**
     * Set by the first getDaoMaster call and null until then; generatePosNote runs raw SQL on it
     * directly.
     */
    public static SQLiteDatabase db;
    /**
     * Restored by loadDataIfNecessary from the last user stored for this device; the no-argument
     * getB64Auth reads it without a null check.
     */
    public static User CurrentUser;

    public static boolean IsCashRegisterOpen;

    public static BusUnit CurrentBusUnit;

    public static DocType DefaultDocType;

    public static ArticlePriceList DefaultPriceList;

    /**
     * Looked up by loadDataIfNecessary through the CashRegisterComputer row whose machine name
     * equals Build.MODEL.
     */
    public static CashRegister CurrentCashRegister;

    public static boolean dontCombinePositions;
    public static boolean ellyPosTerminal;
    public static String ellyPosSettings = "";
    public static boolean sumupTerminal;
    public static String sumupTerminalSettings = "";
    public static boolean AndDontChangeSellConditions = true;

    public static boolean AllowChangeDocumentPayment;
    public static boolean showArticleID;
    public static boolean showAllGastTableRoll;
    public static boolean AllowChangeGastTableArticlePriceList;
    public static boolean WorkTimeROUserMustBeLoggedIn;
    public static boolean PosPrinterSunmi;
    public static boolean PosPrinterPaxA920Pro;
    public static boolean PosPrinterEconoV1;
    public static boolean gastroShowHiddenTables;

    public static boolean dontShowAddedArticle;

    public static boolean barcodeScanFieldVisible;

    public static boolean showTutorial = true;

    public static boolean sysAdminLoggedIn;

    public static PosDisplayForm ProfilePosDisplayForm;

    public static String OMcurrentConnection;

    public static String OMrowGuidCashRegister;
    public static String OMCashRegisterID = "";
    public static int OMautocompleteLimit = 15;
    public static ArrayList<GastTable> OMcacheTableList;
    public static String guidTerminal = "";

    public static FiskBusUnit fiskBusUnit;

    // List of articles with groups and other details
    public static ArrayList<Article> Articles;
    public static ArrayList<ArticleGroup> Groups = new ArrayList<ArticleGroup>();
    public static ArrayList<ArticleUnit> ArticleUnits = new ArrayList<ArticleUnit>();
    public static ArrayList<ArticleType> ArticleTypes = new ArrayList<ArticleType>();
    public static ArrayList<TaxRate> TaxRates =  new ArrayList<TaxRate>();
    public static ArrayList<TaxRateValues> TaxRateValues = new ArrayList<TaxRateValues>();

    public static String PosPrinterCharacterTranslate = "";
    public static String PosDisplayCharacterTranslate = "";

    // Device name of printer
    public static String PosPrinterDeviceName = "";

    // List of currencies
    public static ArrayList<Currency> Currencies = new ArrayList<Currency>();
    public static ArrayList<Country> Countries = new ArrayList<Country>();

    /**
     * Keyed by tax rate row guid. The factor f is the share of tax inside a gross price: gross
     * becomes net as price - f*price, and net becomes gross as price / (1 - f).
     */
    public static HashMap<String, Double> RateRevFactorsHM = new HashMap<String, Double>();
    public static HashMap<String, Double> RatesHM = new HashMap<String, Double>();
    public static HashMap<String, String> ArticleUnitsHM = new HashMap<String, String>();
    public static HashMap<String, String> TaxRatesHM = new HashMap<String, String>();
    public static HashMap<String, String> TaxRatesIdToGuid = new HashMap<String, String>();

    /**
     * generatePosNote replaces this list on every call, so indexes into it are only valid for the
     * article of the most recent call.
     */
    public static LinkedList<Note> notesArray = new LinkedList<Note>();
    public static ArrayList<Note> articlePreNotes;

    public static String editTextBusUnitFooterText = "";
    public static String CharsetTranslate = "ISO-8859-1";

    public static String BusUnitCity = "";
    public static Customer currentBusUnit;
    public static Customer currentFirm;
    public static ProfileView CurrentProfileView; // profile view that is set right now

    public static String currentF4gid;

    // current working document
    public static WorkDocument CurrentWorkDocument;

    public static Locale locale = Locale.GERMANY;

    public static boolean CanPrint = false;

    public static String defaulPrinterMACAddress = null;

    public static AndroidInfoData CurrentAndroidInfoData;

    public static boolean IsAuthenticated = false;


    public static boolean syncUpAfterDocumentFinish = false;

    public static boolean LoginRequired = false;

    public static boolean loginSuccess = false;

    // whether sync is in progress
    public static boolean sync = false;

    public static int LayoutUsed = 1;
    public static int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

    public static boolean aclasPos = false;
    public static boolean microgram = false;
    public static boolean driveSave = false;
    public static boolean prviZagon = false;

    public static boolean exportBillPdf = false;

    public static int dismissDialogDelay = 60000;

    public static IDAL PaxDal;

    public static boolean payWiser = true;
    public static String payWiserUserName = "";
    public static String payWiserPassword= "";
    public static String payWiserAPIkey = "";

    public static boolean funcCalendar = true;

    public static String comPort1 = "0";
    public static int comPort1Baudrate = 0;
    public static String comPort2 = "0";
    public static int comPort2Baudrate = 0;


    public static boolean logoutAfterDocumentFinish = false;
    public static boolean ChangeCashRegister = false;

    public static final String AppVersionString = "01";


    // for fiscalization
    public static String HRurl = "https://cis.porezna-uprava.hr:8449/FiskalizacijaService";
    public static SecurityParameters HRsp = null;
    public static SignatureCredentials HRsc = null;
    public static SignatureCredentials SLOsc = null;
    public static ZentadexClient SLOfc = null;
    public static char[] SLObksPassword = "password".toCharArray();
    public static char[] HRbksPassword = "password".toCharArray();


    public static int fiskTimeout = 6000;  // for slo
    public static boolean fiskForeignSeller = false;
    public static String fiskSellerTaxNumber = "";


    public static boolean CashRegisterOpen = false;

    public static boolean BusUnitCityDialog = false;

    public static int country = 705;


    public static boolean remoteOrder = false;

    // ordering memory
    public static ArrayList<GastRoom> OMgastRooms = new ArrayList<>();
    public static ArrayList<OMgastRoom> OMselectedRooms = new ArrayList<>();
    public static GastTable OMselectedTable = null;
    public static boolean OMplaceOrderLoop = false;
    public static OMplaceOrderWS OMplaceOrderWS;

    public static int OMmainFragmentStatus = 0;
    public static String OMelectronicDeviceID = null;

    public static boolean OMtablesCustomKeyboard = false;
    public static boolean OMcashExact = true;

    public static boolean addingNewTable = false;

    public static String RowGuidDocumentTypeInventory = null;

    public static boolean OMredirectPay = false;

    public static boolean remoteCashier = false;


    public static boolean tryBluetoothReconnect = true;

    public static int articlePreNotesOrderCount = 0;
    public static boolean AddNoteWithArticle = false;
    public static boolean ArticleNoteFixedPrefix = false;

    public static boolean NoteKeyboardNumeric = false;
    public static boolean AutoOpenKeyboardRemote = false;

    public static boolean PlaceOrderWithKeyboard = false;
    public static boolean RequestNetoPriceDialog = false;


    public static int CrossSaleNote = 0;
    public static boolean CrossSaleAuto = false;
    public static boolean fiskalization = true;

    public static boolean SortArticleBySortID = false;

    public static int AndSortArticleMode = 0;

    public static int ScanEnterButton = 223;

    public static int CheckCashRegisterClose = 0;

    public static boolean IsHardwareKeyboard = false;

    public static TronSyncDownScheduler SyncDownScheduler;
    public static TronSyncUPScheduler SyncUPScheduler;

    public static boolean PrintGeneric = true;

    public static boolean AndClosingDepositSafe = false;


    public static boolean OMSearchByText = true;

    public static boolean AutoCompleteClose = true;

    public static int DeletePastDocuments = 0;

    public static double PricePackageQuantity = 0.0;


    public static int gridViewMode;

    public static int OMautoRefresh = 0;
    public static int OMmainViewMode = 0;

    public static String licenseUrlOld = "http://licence.pos-vendor.example:8733/Tron.LicenseManager.Services.TronLicenseManagerService.svc/json/";
    public static String licenseUrl = "https://licence.pos-vendor.example/Tron.LicenseManager.Services.TronLicenseManagerService.svc/json/";
    public static String viesUrl = "https://ec.europa.eu/taxation_customs/vies/services/checkVatService";
    public static String inetisHost = "ddv.inetis.com";
    public static int inetisPort = 443;
    public static String inetisPath = "Iskalnik.asmx?wsdl";
    public static String internetCheckHost = "google.com";
    public static String externalIpUrl = "http://ip2country.sourceforge.net/ip2c.php?format=JSON";
    public static String notificationUrl = "https://notifications.example/api/publicNotifications/clientNotification";


    public static Integer CrossSale = 0;

    public static byte[] busUnitLogo = null;

    // MBills settings
    public static String mBillsSettings = "";

    // GoCrypto settings
    public static String GoCryptoSetting = "";

    // Don't print Z report settings
    public static String NoprintZSetting = "";

    // Valu settings
    public static String ValuSettings = "";

    public static boolean AndDisablePlacesAPI = false;

    public static boolean AndConvertEmptyLastname = false;

    public static long FursCertValidDays = -9999;
    public static Date FursCertValidDate = null;

    public static String AndTOUserSetting = "";

    static {
        // Runs once when the class loads, before any method here. Position 1 puts this provider
        // first in the JCA lookup order, so Cipher.getInstance in encryptRC2 and decryptRC2 asks
        // it first for RC2.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Lazily opens the "tronpos-db" database. There is no locking, so two threads making the first
     * call at once could each open a helper. After the first call the context argument is ignored
     * and the same DaoMaster comes back.
     */
    public static DaoMaster getDaoMaster(Context aplicationContext) {
        if (daoMaster == null) {
            DatabaseOpenHelper openHelper =
                    new DatabaseOpenHelper(aplicationContext, "tronpos-db", null);
            db = openHelper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            // Runs right after the database opens, so any stored KeyValue overrides replace the
            // built-in service addresses before callers read them.
            loadServerAddresses(daoMaster.newSession());
        }
        return daoMaster;
    }

    /**
     * The server addresses above are KeyValue settings like SyncAddress (LicenseUrl, LicenseUrlOld,
     * ViesUrl, InetisHost, InetisPort, InetisPath, InternetCheckHost, ExternalIpUrl, NotificationUrl); without a row the
     * given address stays.
     */
    public static void loadServerAddresses(DaoSession s) {
        licenseUrl = keyValueOr(s, "LicenseUrl", licenseUrl);
        licenseUrlOld = keyValueOr(s, "LicenseUrlOld", licenseUrlOld);
        viesUrl = keyValueOr(s, "ViesUrl", viesUrl);
        inetisHost = keyValueOr(s, "InetisHost", inetisHost);
        inetisPath = keyValueOr(s, "InetisPath", inetisPath);
        internetCheckHost = keyValueOr(s, "InternetCheckHost", internetCheckHost);
        externalIpUrl = keyValueOr(s, "ExternalIpUrl", externalIpUrl);
        notificationUrl = keyValueOr(s, "NotificationUrl", notificationUrl);
        // A stored port that is not an integer makes parseInt throw; the exception is ignored, and
        // inetisPort keeps the value it had.
        try {
            inetisPort = Integer.parseInt(keyValueOr(s, "InetisPort", String.valueOf(inetisPort)));
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Falls back to defaultValue in three cases: there is no row, the row's value is null, or the
     * value is empty. So a row holding "" cannot clear an address.
     */
    private static String keyValueOr(DaoSession s, String key, String defaultValue) {
        KeyValue kv = DatabaseHelpers.getKeyValue(s, key);
        return kv == null || kv.getValue() == null || kv.getValue().isEmpty() ? defaultValue : kv.getValue();
    }


    /**
     * Meant to be called repeatedly: each part only does work while its field is still null. The
     * two try blocks are separate, so when the cash register lookup fails it is logged and the
     * user restore still runs.
     */
    public static void loadDataIfNecessary(DaoSession s, Context context) {
        try {
            // With no session given, one is taken from getDaoMaster, which may open the database
            // on this first use.
            if (s == null)
                s = getDaoMaster(context).newSession();

            if (CurrentCashRegister == null) {
                // The subquery maps this device's Build.MODEL to a register guid through
                // CashRegisterComputer, taking the first match. unique() yields null when nothing
                // matches, and then CurrentCashRegister stays null and the next call tries again.
                CurrentCashRegister = s.getCashRegisterDao().
                        queryBuilder().where(new WhereCondition.StringCondition("RowGuidCashRegister = (SELECT RowGuidCashRegister FROM " +
                                "CashRegisterComputer WHERE CashRegisterWorkingMachineName=? LIMIT 1)", android.os.Build.MODEL)).unique();

                // Helpers.loadMiscData runs only once a register has been found, and it runs in
                // the same pass that set it.
                if (CurrentCashRegister != null)
                    Helpers.loadMiscData(s, context);
            }

        } catch (Exception ex) {
            // The exception is recorded rather than rethrown, so startup continues with whatever
            // fields were set before the failure.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        try {
            // The CashRegisterComputer row for this device model stores the guid of the last user.
            // If that guid is null or empty, or no User matches it, CurrentUser stays null.
            if (CurrentUser == null) {
                CashRegisterComputer computer = s.getCashRegisterComputerDao().
                        queryBuilder().where(CashRegisterComputerDao.Properties.CashRegisterWorkingMachineName.eq(android.os.Build.MODEL)).limit(1).unique();

                if (computer != null && computer.getRowGuidLastUser() != null && !computer.getRowGuidLastUser().isEmpty()) {
                    User user = s.getUserDao().queryBuilder().where(UserDao.Properties.RowGuidUser.eq(computer.getRowGuidLastUser())).
                            limit(1).unique();
                    if (user != null)
                        CurrentUser = user;
                }

            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }


    /* Returns information on the current android version and hardware */
    public static AndroidInfoData getAndroidInfoData(Context applicationContext) {
        // Only the IP, Android version and device name fields are filled here.
        AndroidInfoData data = new AndroidInfoData();

        WifiManager wm = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();
        data.clientIP = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));

        data.androidVersion = "Android";
        // If building the detailed string throws, the plain "Android" set just before is kept.
        try {
            data.androidVersion = "Android " + " CODENAME: " + Build.VERSION.CODENAME + " RELEASE: " + Build.VERSION.RELEASE + " SDK: " + Build.VERSION.SDK;
        } catch (Exception ex) {
        }

        data.deviceName = "";
        // An exception here leaves deviceName as the empty string.
        try {
            data.deviceName = "MODEL: " + Build.MODEL + " BRAND: " + Build.BRAND + " MANUFACTURER: " + Build.MANUFACTURER + " ";
        } catch (Exception ex) {
        }
        return data;
    }


    /**
     * Finds the position of an adapter item by key. Type chooses the class each item is cast to
     * and the key it is compared with: 0 article unit guid, 1 article type short, 2 tax rate guid,
     * 3 article group guid, 4 currency guid, 5 country guid, 6 CAT terminal guid, 7 note guid. The
     * result is the first matching index, or -1 when nothing matches or Type is outside 0–7. An
     * item of another class throws ClassCastException, and a null key getter throws
     * NullPointerException.
     */
    public static int indexOf(Adapter adapter, Object rowGuid, Integer Type) {
        int pos = -1;
        for (int i = 0, count = adapter.getCount(); i < count; ++i) {
            if (Type == 0) {
                if (((ArticleUnit) adapter.getItem(i)).getRowGuidArticleUnit().equals((String) rowGuid)) {
                    pos = i;
                    break;
                }
            } else if (Type == 1) {
                if (((ArticleType) adapter.getItem(i)).getArticleType() == (Short) rowGuid) {
                    pos = i;
                    break;
                }
            } else if (Type == 2) {
                if (((TaxRate) adapter.getItem(i)).getRowGuidTaxRate().equals((String) rowGuid)) {
                    pos = i;
                    break;
                }
            } else if (Type == 3) {
                if (((ArticleGroup) adapter.getItem(i)).getRowGuidArticleGroup().equals((String) rowGuid)) {
                    pos = i;
                    break;
                }
            } else if (Type == 4) {
                if (((Currency) adapter.getItem(i)).getRowGuidCurrency().equals((String) rowGuid)) {
                    pos = i;
                    break;
                }
            } else if (Type == 5) {
                if (((Country) adapter.getItem(i)).getRowGuidCountry().equals((String) rowGuid)) {
                    pos = i;
                    break;
                }
            } else if (Type == 6) {
                if (((CATTerminal) adapter.getItem(i)).getRowGuidCATTerm().equals((String) rowGuid)) {
                    pos = i;
                    break;
                }
            } else if (Type == 7) {
                if (((Note) adapter.getItem(i)).getRowGuidNote().equals((String) rowGuid)) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    // Conversion between prices with and without tax
    public static double fromWTaxToWOTax(double price, String RowGuidTaxRate) {
        double answ = 0.0;
        if (TaxRateValues.size() > 0)
            answ = myRoundF(price - RateRevFactorsHM.get(RowGuidTaxRate) * price, RoundNumValue);
        return answ;
    }

    /**
     * The inverse of fromWTaxToWOTax under the same empty-list guard. Example: f = 0.2 and price
     * 80.0 give 80 / 0.8 = 100.0. Both directions round separately, so a round trip can differ
     * from the start value by a cent.
     */
    public static double fromWOTaxToWTax(double price, String RowGuidTaxRate) {
        double answ = 0.0;
        if (TaxRateValues.size() > 0)
            answ = myRoundF(price / (1 - RateRevFactorsHM.get(RowGuidTaxRate)), RoundNumValue);
        return answ;
    }

    /**
     * A random version 4 UUID in upper case with hyphens, 36 characters long, in the same form as
     * the row guids compared elsewhere.
     */
    public static String generateGuid() {

        return UUID.randomUUID().toString().toUpperCase();

    }

    /**
     * Resolves internetCheckHost off the main thread. The result is true whenever getByName
     * returns without throwing, and false when resolution throws.
     */
    public static class checkInternetConnection extends android.os.AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                if (InetAddress.getByName(internetCheckHost).equals("")) {
                    return false;
                }
                return true;
            }
            catch (Exception e) {
            }
            return false;
        }
    }

    // Round number function
    public static double myRoundF(double x, int scale) {
        // BigDecimal.valueOf goes through the shortest decimal string of the double, so 2.675
        // rounds HALF_UP to 2.68. Building the BigDecimal from the raw binary value would give
        // 2.67.
        BigDecimal bd = BigDecimal.valueOf(x).setScale(scale, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    // Round number function
    public static double myRoundF(BigDecimal bd, int scale) {
        // setScale returns a new BigDecimal; the caller's value is unchanged because BigDecimal is
        // immutable.
        bd = bd.setScale(scale, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    // Round number function
    public static BigDecimal myRound(double x, int scale) {
        // Same rounding as myRoundF(double, int), but it keeps the BigDecimal, so trailing zeros
        // stay: 1.5 at scale 2 becomes 1.50.
        BigDecimal bd = BigDecimal.valueOf(x).setScale(scale, RoundingMode.HALF_UP);

        return bd;
    }

    // Round number function
    public static BigDecimal myRound(BigDecimal x, int scale) {
        // Returns a new instance rounded HALF_UP, e.g. 2.345 at scale 2 becomes 2.35; x itself is
        // unchanged.
        BigDecimal bd = x.setScale(scale, RoundingMode.HALF_UP);
        return bd;
    }

    // Method for checking if string is double
    public static boolean DoubleTryParse(String str) {
        boolean result;
        try {
            double d = Double.parseDouble(str);
            result = true;
        } catch (Exception ex) {
            result = false;
        }

        return result;
    }

    public static String hashItSha1(String password, boolean shorten) {
        // Guava's SHA-1 gives 40 hex digits, upper-cased here.
        String hash = Hashing.sha1().hashString(password, Charset.forName("US-ASCII")).toString().toUpperCase();
        String shortenedHash = "";

        if (shorten) {
            // keep only the characters at even positions
            try {
                // The bound is length - 1, so i runs from 0 to 38. The 20 even positions are kept:
                // for example, "A1B2C3…" starts "ABC…". The result is 20 characters long.
                for (int i = 0; i < hash.length() - 1; i++) {
                    if (i % 2 == 0)
                        shortenedHash = shortenedHash + (hash.substring(i, i + 1));
                }
                hash = shortenedHash;

            } catch (Exception ex) {
            }
        }

        return hash;

    }

    /**
     * Returns the 32-character lowercase hex MD5 of the password, encoded with the platform
     * default charset. Returns null if the MD5 algorithm is unavailable.
     */
    public static String hashItMD5(String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(password.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the last
                // two, so every byte has a leading zero where needed: 0x0A becomes "10a", then
                // "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * The effective key size is the full key length in bits; a 16-byte key gives 128. RC2 in CBC
     * mode needs an 8-byte iv. Any exception, including a wrong iv size, is swallowed and null is
     * returned. The message is encoded with the platform default charset.
     */
    public static String encryptRC2(byte[] key, byte[] iv, String message) {
        String text = null;

        try {
            final RC2ParameterSpec param = new RC2ParameterSpec(key.length * 8, iv);

            Cipher cipher = Cipher.getInstance("RC2/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "RC2"), param);

            byte[] ciphertext = cipher.doFinal(message.getBytes());

            // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so the text
            // may contain line breaks; decryptRC2 decodes that format.
            text = Base64.encodeToString(ciphertext, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Reverses encryptRC2 with the same key and iv. A wrong key, wrong iv or damaged input usually
     * fails the padding check in doFinal, and the method then returns null rather than throwing.
     */
    public static String decryptRC2(byte[] key, byte[] iv, String textToDecrypt) {

        String text = null;
        try {
            final RC2ParameterSpec param = new RC2ParameterSpec(key.length * 8, iv);

            Cipher cipher = Cipher.getInstance("RC2/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "RC2"), param);

            byte[] cipherText = Base64.decode(textToDecrypt, Base64.DEFAULT);

            byte[] decryptedText = cipher.doFinal(cipherText);
            // Decoded with the platform default charset, matching the getBytes call in encryptRC2.
            String decyphered = new String(decryptedText);

            text = decyphered;
        } catch (Exception e) {
        }

        return text;
    }


    public static String getB64Auth() {
        // Builds an HTTP Basic Authorization value from the current user, e.g. "user:pass" becomes
        // "Basic dXNlcjpwYXNz". NO_WRAP keeps the header on one line. CurrentUser must not be
        // null.
        String b64 = "Basic " + Base64.encodeToString((CurrentUser.getUserName() + ":" + CurrentUser.getPassword()).getBytes(), Base64.NO_WRAP);
        return b64;
    }


    public static String getB64Auth(User u) {
        // Same header as the no-argument overload, but for a given user instead of CurrentUser.
        String b64 = "Basic " + Base64.encodeToString((u.getUserName() + ":" + u.getPassword()).getBytes(), Base64.NO_WRAP);
        return b64;
    }

    public static String dateToJson(Date date) {
        // The Java literal "\\/" is a backslash followed by a slash, so epoch 0 becomes
        // \/Date(0+0000)\/. The number is milliseconds since the epoch, and the offset is always
        // +0000.
        String jsonTicks = "\\/Date(" + date.getTime() + "+0000)\\/";
        return jsonTicks;
    }

    /**
     * Appends four inactive features. A second call adds duplicates, and getFeature then reads
     * only the first entry for each ID. This must run before loadFeatures, which only changes
     * entries already in the list.
     */
    public static void generateFeatures() {
        ArrayList<String> featureIDList = new ArrayList<>();
        featureIDList.add("AndSync");
        featureIDList.add("AndGDriveBackUp");
        featureIDList.add("AndRemoteOrder");
        featureIDList.add("AndRemoteCashier");

        for (String featureID : featureIDList) {
            Feature f = new Feature(featureID, false);
            Global.featureList.add(f);
        }
    }

    /**
     * Marks a feature active when any product's FeatureID equals its ID. Features are only
     * switched on here, never off, and product IDs with no matching feature are ignored.
     */
    public static void loadFeatures(List<Productdentifier> productList) {
        for (int i = 0; i < featureList.size(); i++) {
            for (Productdentifier prodID : productList) {
                if (featureList.get(i).getID().equals(prodID.getFeatureID())) {
                    featureList.get(i).setActive(true);
                    break;
                }
            }
        }
    }

    /**
     * Returns the active flag of the first feature with this ID, or false when no such feature is
     * in the list.
     */
    public static Boolean getFeature(String featureID) {
        Boolean activeFeature = false;
        for (int i = 0; i < featureList.size(); i++) {
            if (featureList.get(i).getID().equals(featureID)) {
                activeFeature = featureList.get(i).getActive();
                break;
            }
        }
        return activeFeature;
    }


    /**
     * Starts empty; generateFeatures fills it, and loadFeatures and getFeature read it.
     */
    public static ArrayList<Feature> featureList = new ArrayList<Feature>();

    /**
     * Starts the lookup task and then blocks the calling thread on get() until it finishes. Any
     * interruption or execution exception gives false.
     */
    public static boolean IsInternetAvailable(){
        boolean result = false;

        checkInternetConnection cic = new checkInternetConnection();
        cic.execute();

        try{
            result = cic.get();
        }
        catch (Exception ex)
        {
        }

        return result;
    }

    /**
     * Expects text such as "/Date(1000+0200)/": the prefix is removed, then a "+digits)/" suffix,
     * and the 1000 ms left over becomes the Date. Only a "+" offset is stripped, so a "-" offset
     * or a leading backslash leaves text that parseLong rejects with NumberFormatException, which
     * is passed to the caller.
     */
    public static Date dateFromWeb(String webDate){
        webDate = webDate.replace("/Date(", "");
        webDate = webDate.replaceAll("\\+[0-9]+\\)\\/", "");

        Long longD = Long.parseLong(webDate);
        return new Date(longD);
    }

    public static String generatePosNote(String noteNumber, String rowGuidDocPos)
    {
        String retVal = "";

        try
        {

            String rowGuidArticle = "";

            // Finds the article of the document position; when there is no row, rowGuidArticle
            // stays "" and no notes match below.
            Cursor cArt = Global.db.rawQuery("SELECT RowGuidArticle FROM WorkDocumentPos WHERE RowGuidDocPos = ? ", new String[]{rowGuidDocPos});
            while (cArt.moveToNext())
            {
                rowGuidArticle = cArt.getString(0);
            }
            cArt.close();

            // Collects notes linked to the article itself plus notes linked to its article group,
            // ordered numerically by sort ID. DISTINCT drops a note only when all six columns
            // match, so one note linked both ways with different sort IDs appears twice.
            Cursor c = Global.db.rawQuery("SELECT DISTINCT RowGuidNote, NoteType, NoteID,NoteName, NoteContents, ArticleNoteSortID FROM (SELECT Note.RowGuidNote, NoteType, NoteID,NoteName,Note.NoteContents, ArticleNote.ArticleNoteSortID FROM Note INNER JOIN ArticleNote ON ArticleNote.RowGuidNote = Note.RowGuidNote WHERE ArticleNote.ArticleNoteActive = 1 AND ArticleNote.RowGuidArticle = ? UNION ALL SELECT  Note.RowGuidNote, NoteType, NoteID,NoteName, Note.NoteContents, ArticleNote.ArticleNoteSortID FROM Note INNER JOIN ArticleNote ON ArticleNote.RowGuidNote = Note.RowGuidNote INNER JOIN Article ON Article.RowGuidArticleGroup = ArticleNote.RowGuidArticleGroup WHERE ArticleNote.ArticleNoteActive = 1 AND Article.RowGuidArticle = ? ) T ORDER BY cast(ArticleNoteSortID as REAL) ASC", new String[]{rowGuidArticle, rowGuidArticle});
            // Replaces the shared list, so positions in noteNumber refer to this query's order.
            notesArray = new LinkedList<Note>();
            notesArray.clear();

            while (c.moveToNext())
            {
                Note n = new Note();
                n.setRowGuidNote(c.getString(0));
                n.setNoteType(c.getInt(1));
                n.setNoteID(c.getString(2));
                n.setNoteName(c.getString(3));
                n.setNoteContents(c.getString(4));

                notesArray.add(n);
            }
            c.close();

            // A leading ";" means a list of positions in notesArray, with an optional free-text
            // suffix after ">". Example: ";0;2>extra" splits into "", "0" and "2>extra". The last
            // part splits into "2" and "extra", and the result is note 0, a newline, note 2, a
            // newline and "extra".
            if(noteNumber.startsWith(";"))
            {
                String sNumbers[] = noteNumber.split(";");
                String noteSuffix = "";
                String lastPart[] = sNumbers[sNumbers.length-1].split(">");
                // Only a single ">" is split off. With two or more, the part stays whole, parseInt
                // fails, and the method returns "".
                if(lastPart.length==2)
                {
                    sNumbers[sNumbers.length-1] = lastPart[0];
                    noteSuffix = lastPart[1];
                }
                String sNoteStr = "";
                // The loop starts at 1 to skip the empty element before the leading ";". An index
                // outside notesArray throws and ends in the catch, which returns "".
                for(int i=1;i<sNumbers.length; i++)
                {
                    sNoteStr += notesArray.get(Integer.parseInt(sNumbers[i])).getNoteContents();
                    if(i+1 < sNumbers.length)
                    {
                        sNoteStr += "\n";
                    }
                }
                if(!noteSuffix.equals(""))
                {
                    sNoteStr += "\n" + noteSuffix;
                }
                retVal = sNoteStr;
            }
            else
            {
                // Anything without the leading ";" is returned minus its first character. An empty
                // noteNumber throws StringIndexOutOfBoundsException here and gives "".
                retVal = noteNumber.substring(1);
            }

        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().recordException(ex);
            retVal = "";
        }

        return retVal;
    }


    /**
     * Case-insensitive: "Yes", "TRUE", "on" and "1" give true. Every other value gives false,
     * including null, since equalsIgnoreCase(null) is false.
     */
    public static boolean ConvertToBoolean(String s)
    {
        return "1".equalsIgnoreCase(s)
                || "yes".equalsIgnoreCase(s)
                || "true".equalsIgnoreCase(s)
                || "on".equalsIgnoreCase(s);
    }


    /**
     * Returns a fixed string, separate from AppVersionString and not read from the installed
     * package.
     */
    public static String GetVersion() {
        return "4.5.6";
    }

}
