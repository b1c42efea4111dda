/*
 * Drives MainActivity under Robolectric through remote ordering, against a local RemoteOrderServer
 * that setUp fills with one user, two rooms and three tables, while seed() writes matching rows to
 * the local database. setUp clears the static state in Global and the cached provider utilities so
 * no test sees another's leftovers. tearDown finishes the activity and waits on PosApp.awaitTasks
 * before it stops the servers. A test binds the device with bind() or through the Options screen,
 * calls start(), then clicks views found by fragment tag and polls with waitUntil, which advances
 * the main looper while worker threads talk to the servers. Payment tests reach the bill through
 * bill() and check in paid() that the server's document payments equal the local DocumentPayment
 * rows.
 */
package si.bratalix.tronpos.remoteorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import si.bratalix.standin.RemoteOrderServer;
import si.bratalix.tronpos.testutil.PosApp;
import standin.ProviderStandIn;
import standin.ellypos.EllyPosStandIn;
import standin.gocrypto.GoCryptoStandIn;
import standin.licence.LicenceStandIn;
import standin.mbills.MBillsStandIn;
import standin.valu.ValuStandIn;
import si.bratalix.tronpos.Article;
import si.bratalix.tronpos.ArticlePrice;
import si.bratalix.tronpos.ArticlePriceList;
import si.bratalix.tronpos.BusUnit;
import si.bratalix.tronpos.BusUnitPriceListOrder;
import si.bratalix.tronpos.BusUnitUser;
import si.bratalix.tronpos.CATTerminal;
import si.bratalix.tronpos.CashRegister;
import si.bratalix.tronpos.CashRegisterComputer;
import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocumentPayment;
import si.bratalix.tronpos.GastRoom;
import si.bratalix.tronpos.GastTable;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.MainFragment;
import si.bratalix.tronpos.PaymentType;
import si.bratalix.tronpos.ProfileHardwareCATTerminal;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.Setting;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.User;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.ellyPos.EllyPosUtil;
import si.bratalix.tronpos.goCrypto.GoCryptoUtil;
import si.bratalix.tronpos.payments.ProvidersTest;
import si.bratalix.tronpos.remoteOrder.OMbillFragment;
import si.bratalix.tronpos.remoteOrder.Dto.OMgastTableExtended;

/**
 * Remote ordering through MainActivity in remote-order mode against the stand-in server. The
 * licence stays refused: Bill and Order on a listed table show its message, and their screens are
 * opened as those handlers open them once licensed.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteOrderTest {
    // rows of the first-run seed (assets/db/seed-705.sql): invoice, cash, 22 % tax, basic price list, piece
    static final String DT = "C9CD6B07-7C28-5D33-B1D6-3D8368571D25", CASH = "CD20563F-FEEE-596B-8567-D510C6655550",
            TAX = "CF1FF2E8-C987-5DCD-BBCB-377BA365DDB1", PL = "66CB62F8-62E2-5F2B-908F-44BD884E9950",
            EUR = "5AF647A9-5A0C-5E1E-8C0A-925D7BE63240", PIECE = "6AE7EDA0-0898-5EF2-A71B-2835AE170E88";
    /**
     * Fixed identifiers that both the server and seed() use, so the server's rooms, tables, user
     * and articles match local rows by guid; MBILLS, VALU and GOCRYPTO become payment types
     * through paymentType(), and CARD is only compared in billPaidWithEllyPos.
     */
    static final String BU = "B0000000-0000-0000-0000-000000000001", CR = "C0000000-0000-0000-0000-000000000001",
            USER = "A0000000-0000-0000-0000-000000000001", R1 = "10000000-0000-0000-0000-000000000001",
            R2 = "10000000-0000-0000-0000-000000000002", T1 = "20000000-0000-0000-0000-000000000001",
            T2 = "20000000-0000-0000-0000-000000000002", T3 = "20000000-0000-0000-0000-000000000003",
            A1 = "30000000-0000-0000-0000-000000000001", A2 = "30000000-0000-0000-0000-000000000002",
            MBILLS = "60000000-0000-0000-0000-000000000005", VALU = "60000000-0000-0000-0000-000000000004",
            GOCRYPTO = "60000000-0000-0000-0000-000000000008", CARD = "02EB8F18-7DC7-576A-99A9-DE3CAA366CE0";

    /**
     * Built anew in each setUp; assertions read its positions, table amounts and documents.
     */
    RemoteOrderServer server;
    /**
     * Its url() is stored as LicenseUrl and LicenseUrlOld in seed(), which is how the gated
     * buttons reach the refusal.
     */
    LicenceStandIn licence;
    /**
     * Set only by the payment tests, so tearDown stops it only when one ran.
     */
    ProviderStandIn provider;
    /**
     * Base address returned by server.start(); bind() saves it as the connection and seed() builds
     * ExternalIpUrl from it.
     */
    String url;
    /**
     * Opened on the database built after the reset in setUp; paid() clears its identity cache
     * before reading what the app wrote.
     */
    DaoSession session;
    /**
     * Null until start(); tearDown finishes it only when a test started it.
     */
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard"); // MainActivity asks isExternalStorageManager()
        // the database, and the providers' clients that keep their first settings
        for (Field f : new Field[]{Global.class.getDeclaredField("daoMaster"), GoCryptoUtil.class.getDeclaredField("goCryptoUtil"),
                EllyPosUtil.class.getDeclaredField("ellyPosUtil")}) {
            // The fields are private, hence setAccessible, and static, hence the null target.
            f.setAccessible(true);
            f.set(null, null);
        }
        // Login, selection and connection state lives in static fields of Global, and the tests
        // share one JVM, so each test clears it before the activity reads it.
        Global.CurrentCashRegister = null;
        Global.CurrentUser = null;
        Global.CurrentBusUnit = null;
        Global.loginSuccess = false;
        Global.OMgastRooms = new ArrayList<>();
        Global.OMselectedRooms = new ArrayList<>();
        Global.OMselectedTable = null;
        Global.OMcacheTableList = null;
        Global.OMcurrentConnection = null;
        Global.OMrowGuidCashRegister = null;
        Global.OMelectronicDeviceID = null;
        // Cleared in place rather than replaced, unlike the lists above.
        Global.RatesHM.clear();
        Global.CurrentWorkDocument = null;
        Global.IsAuthenticated = false;
        Global.OMplaceOrderWS = null; // an earlier test's sender may still run: the sale screen would only flag it
        Global.OMplaceOrderLoop = false;

        // The server answers binding with this bus unit and cash register; getInfoBindsTheDevice
        // checks both, the bus unit through its name in the question dialog.
        server = new RemoteOrderServer(BU, CR);
        // Empty password, as the seeded local user and the Basic header in orderOnServer use;
        // tests that call addUser again with a password make the server refuse this user.
        server.addUser("ana", "", USER);
        server.addRoom(R1, "Terrace");
        server.addRoom(R2, "Hall");
        // Same tables as the local ones from seed(): T1 and T2 in R1, T3 in R2, so choosing R1
        // lists two rows.
        server.addTable(T1, R1, "1", "Table 1");
        server.addTable(T2, R1, "2", "Table 2");
        server.addTable(T3, R2, "3", "Table 3");
        url = server.start();
        licence = new LicenceStandIn(0);

        // Called after daoMaster was nulled, so this session and the activity work on the database
        // seed() fills now.
        session = Global.getDaoMaster(RuntimeEnvironment.getApplication()).newSession();
        seed();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The servers are stopped only after PosApp.awaitTasks returns.
        if (activity != null) activity.finish();
        PosApp.awaitTasks();
        server.stop();
        licence.stop();
        if (provider != null) provider.stop();
        // Static flag that setUp does not clear, so it is reset here.
        Global.ellyPosTerminal = false;
    }

    /**
     * Writes the local rows the app reads at start-up; insertOrReplace keeps a repeat of a guid
     * from failing on its key.
     */
    void seed() {
        Date now = new Date();
        BusUnit bu = new BusUnit();
        bu.setRowGuidBusUnit(BU);
        bu.setBusUnitID("1");
        bu.setBusUnitName("Bistro");
        bu.setRowGuidDocTypeDefault(DT);
        bu.setRowGuidCurrency(EUR);
        bu.setRowGuidFirmCustomer("C2000000-0000-0000-0000-000000000001");
        bu.setRowGuidBusUnitCustomer("C2000000-0000-0000-0000-000000000001");
        // Two decimals for values, prices and quantities; the sums asserted below, such as 5.40
        // and 3.90, rely on it.
        bu.setRoundNumValue((short) 2);
        bu.setRoundNumPrice((short) 2);
        bu.setRoundNumQuantity((short) 2);
        bu.setModificationDate(now);
        session.getBusUnitDao().insertOrReplace(bu);
        CashRegister cr = new CashRegister();
        cr.setRowGuidCashRegister(CR);
        cr.setCashRegisterID("7");
        cr.setCashRegisterName("Bar");
        cr.setRowGuidBusUnit(BU);
        // Empty hardware profile guid; billPaidWithEllyPos links its terminal through a
        // ProfileHardwareCATTerminal row with the same empty guid.
        cr.setRowGuidProfileHardware("");
        cr.setActive(true);
        cr.setModificationDate(now);
        session.getCashRegisterDao().insertOrReplace(cr);
        CashRegisterComputer crc = new CashRegisterComputer();
        crc.setRowGuidCRComputer("C1000000-0000-0000-0000-000000000001");
        crc.setRowGuidCashRegister(CR);
        // Build.MODEL is the model Robolectric reports for this run, so the computer row names the
        // machine the test runs on.
        crc.setCashRegisterWorkingMachineName(Build.MODEL);
        crc.setModificationDate(now);
        session.getCashRegisterComputerDao().insertOrReplace(crc);
        User u = new User();
        u.setRowGuidUser(USER);
        u.setUserName("ana");
        u.setPassword("");
        u.setFirstName("Ana");
        u.setLastName("Novak");
        u.setActive(true);
        u.setModificationDate(now);
        session.getUserDao().insertOrReplace(u);
        BusUnitUser buu = new BusUnitUser();
        buu.setRowGuidBusUnitUser("A1000000-0000-0000-0000-000000000001");
        buu.setRowGuidBusUnit(BU);
        buu.setRowGuidUser(USER);
        buu.setModificationDate(now);
        session.getBusUnitUserDao().insertOrReplace(buu);
        Customer firm = new Customer();
        firm.setRowGuidCustomer("C2000000-0000-0000-0000-000000000001");
        firm.setCustomerID("1");
        firm.setLastName("Bistro d.o.o.");
        firm.setFirstName("");
        firm.setAddress("Trg 1");
        firm.setTaxNumber("12345678");
        firm.setActive(true);
        firm.setModificationDate(now);
        session.getCustomerDao().insertOrReplace(firm);
        BusUnitPriceListOrder bpl = new BusUnitPriceListOrder();
        bpl.setRowGuidBusUnitPriceListOrder("E1000000-0000-0000-0000-000000000001");
        bpl.setRowGuidBusUnit(BU);
        bpl.setRowGuidArticlePriceList(PL);
        bpl.setActive(true);
        bpl.setModificationDate(now);
        session.getBusUnitPriceListOrderDao().insertOrReplace(bpl);
        // The price list comes from the database's own seed, not from this method; load returns
        // null if that row is absent and the next line then throws.
        ArticlePriceList pl = session.getArticlePriceListDao().load(PL);
        // Valid on every weekday, so the articles have a price whatever day the test runs.
        pl.setValidMonday(true);
        pl.setValidTuesday(true);
        pl.setValidWednesday(true);
        pl.setValidThursday(true);
        pl.setValidFriday(true);
        pl.setValidSaturday(true);
        pl.setValidSunday(true);
        session.getArticlePriceListDao().update(pl);
        // Prices 1.50 and 2.40: coffee twice and one juice make the 5.40 of orderOnServer, and one
        // of each on a new table makes 3.90.
        article(A1, "1", "Coffee", 1.50);
        article(A2, "2", "Juice", 2.40);
        room(R1, "1", "Terrace");
        room(R2, "2", "Hall");
        table(T1, R1, "1", "Table 1");
        table(T2, R1, "2", "Table 2");
        table(T3, R2, "3", "Table 3");
        // The AndRemoteOrder setting with value true is what puts MainActivity in remote-order
        // mode for every test here.
        Setting s = new Setting();
        s.setRowGuidSetting("99000000-0000-0000-0000-000000000001");
        s.setSettingID("AndRemoteOrder");
        s.setSettingName("AndRemoteOrder");
        s.setSettingGroupID((short) 150);
        s.setModificationDate(now);
        session.getSettingDao().insertOrReplace(s);
        SettingValue sv = new SettingValue();
        sv.setRowGuidSettingValue("99100000-0000-0000-0000-000000000001");
        sv.setRowGuidSetting(s.getRowGuidSetting());
        sv.setSettValue("true");
        sv.setModificationDate(now);
        session.getSettingValueDao().insertOrReplace(sv);
        DatabaseHelpers.setKeyValue(session, "OMelectronicDeviceID", "ED1");
        // no outside host: licence at its stand-in (refuses), internet check and public IP on this machine
        DatabaseHelpers.setKeyValue(session, "LicenseUrl", licence.url());
        DatabaseHelpers.setKeyValue(session, "LicenseUrlOld", licence.url());
        DatabaseHelpers.setKeyValue(session, "InternetCheckHost", "127.0.0.1");
        DatabaseHelpers.setKeyValue(session, "ExternalIpUrl", url + "/ip");
        // Reads the KeyValues written just above, so it must come after them.
        Global.loadServerAddresses(session);
    }

    /**
     * Inserts an article and its price per piece in the price list PL; the price without tax
     * divides by 1.22 for the 22 % rate, e.g. 1.50 / 1.22 ≈ 1.2295.
     */
    void article(String guid, String id, String title, double price) {
        Article a = new Article();
        a.setRowGuidArticle(guid);
        a.setArticleID(id);
        a.setArticleTitle(title);
        a.setRowGuidTaxRate(TAX);
        a.setRowGuidArticleUnit(PIECE);
        a.setModifiRowGuidUser(USER);
        a.setActive(true);
        a.setPriceWTax(price);
        a.setModificationDate(new Date());
        session.getArticleDao().insertOrReplace(a);
        ArticlePrice p = new ArticlePrice();
        // A fresh guid on each call, so each call adds a new price row.
        p.setRowGuidArticlePrice(Global.generateGuid());
        p.setRowGuidArticlePriceList(PL);
        p.setRowGuidArticle(guid);
        p.setRowGuidArticleUnit(PIECE);
        p.setQuantity(1);
        p.setPriceWTax(price);
        p.setPriceWoTax(price / 1.22);
        p.setModificationDate(new Date());
        session.getArticlePriceDao().insertOrReplace(p);
    }

    /**
     * Active room of bus unit BU, so it belongs to the unit the app works in.
     */
    void room(String guid, String id, String name) {
        GastRoom r = new GastRoom();
        r.setRowGuidGastRoom(guid);
        r.setRowGuidBusUnit(BU);
        r.setGastRoomID(id);
        r.setGastRoomName(name);
        r.setActive(true);
        r.setModifiRowGuidUser(USER);
        r.setModificationDate(new Date());
        session.getGastRoomDao().insertOrReplace(r);
    }

    /**
     * Active table in the given room; the same guid and room as the server's table keep local and
     * remote rows aligned.
     */
    void table(String guid, String room, String id, String name) {
        GastTable t = new GastTable();
        t.setRowGuidGastTable(guid);
        t.setRowGuidGastRoom(room);
        t.setGastTableID(id);
        t.setGastTableName(name);
        t.setActive(true);
        t.setModifiRowGuidUser(USER);
        t.setModificationDate(new Date());
        session.getGastTableDao().insertOrReplace(t);
    }

    /** Server bound as a finished GetInfo leaves it: address and cash register as KeyValues. */
    void bind() {
        // The saved connection list holds only this address, which the Options spinner then
        // offers.
        DatabaseHelpers.setKeyValue(session, "OMconnections", url);
        DatabaseHelpers.setKeyValue(session, "OMcurrentConnection", url);
        DatabaseHelpers.setKeyValue(session, "OMrowGuidCashRegister", CR);
    }

    /** An order another handheld placed on a table: coffee x2 and a juice (5.40 in all). */
    void orderOnServer(String table) throws Exception {
        // Fixed document guid with no payments and two positions: coffee quantity 2 for 3.00 and
        // juice quantity 1 for 2.40, 5.40 in total.
        String body = "{\"RowGuidDoc\":\"40000000-0000-0000-0000-000000000001\",\"RowGuidDocType\":\"" + DT + "\","
                + "\"Table\":{\"RowGuidGastTable\":\"" + table + "\"},\"Payments\":[],\"OrderPositions\":["
                + pos("50000000-0000-0000-0000-000000000001", A1, "Coffee", 2, 3.00) + ","
                + pos("50000000-0000-0000-0000-000000000002", A2, "Juice", 1, 2.40) + "]}";
        // Posts straight to the server as another handheld would, with Basic auth of the user name
        // and an empty password.
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/RemoteOrder/PlaceOrder").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("ana:".getBytes(StandardCharsets.UTF_8)));
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Anything but 200 fails the test; closing the input stream finishes the exchange before
        // the activity starts.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /**
     * Locale.ROOT keeps a dot as decimal separator, which JSON needs. For q 2 and total 3.00 it
     * yields Quantity 2.0, PriceUnitWTax 1.5, TotalWTax 3.0, TotalWOTax 2.46 (3 / 1.22 ≈ 2.459)
     * and TaxAmount 0.54; the date uses the escaped /Date(ms+offset)/ form.
     */
    static String pos(String guid, String article, String title, double q, double total) {
        return String.format(java.util.Locale.ROOT, "{\"RowGuidDocPos\":\"%s\",\"RowGuidArticle\":\"%s\",\"ArticleTitle\":\"%s\","
                + "\"Quantity\":%s,\"PriceUnitWTax\":%s,\"TotalWTax\":%s,\"TotalWOTax\":%.2f,\"TaxAmount\":%.2f,\"Rate\":22,"
                + "\"RowGuidTaxRate\":\"%s\",\"RowGuidArticleUnitDoc\":\"%s\",\"ModificationDate\":\"\\/Date(1700000000000+0000)\\/\"}",
                guid, article, title, q, total / q, total, total / 1.22, total - total / 1.22, TAX, PIECE);
    }

    /**
     * setup() takes the activity through create, start and resume; idle() then runs the work those
     * steps posted.
     */
    void start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        activity = c.get();
        idle();
    }

    /**
     * Runs queued main-looper work, then commits pending fragment transactions so a fragment just
     * added has its views before findViewById.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
    }

    /** What AsyncTask's threads are running, by the app's frame nearest the top. */
    static List<String> tasks() {
        List<String> running = new ArrayList<>();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
            if (t.getKey().getName().startsWith("AsyncTask"))
                running.add(t.getKey().getName() + " " + Arrays.stream(t.getValue()).filter(f -> f.getClassName().startsWith("si.bratalix"))
                        .findFirst().map(String::valueOf).orElse(t.getKey().getState().name()));
        return running;
    }

    /**
     * Polls every 20 ms for up to 60 s. Each round sleeps in real time so worker threads progress,
     * then moves the main looper's clock 20 ms so delayed posts run, and commits fragment
     * transactions; on timeout it fails with the login, server, user, fragment and task state.
     */
    void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what + " (login " + Global.loginSuccess + ", server " + Global.OMcurrentConnection
                        + ", user " + Global.CurrentUser + ", fragments " + activity.getFragmentManager().getFragments() + ", tasks " + tasks() + ")");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the payment dialogs poll with delayed posts
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Null when no fragment with that tag is added.
     */
    Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    <T extends View> T view(String tag, int id) {
        return fragment(tag).getView().findViewById(id);
    }

    /**
     * Returns the first shown AlertDialog that is still showing and has this title, or null;
     * waitUntil conditions rely on that null.
     */
    AlertDialog dialogTitled(int title) {
        String t = activity.getString(title);
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && t.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                return (AlertDialog) d;
        return null;
    }

    /** Tables screen after the tables of the server came in (rows with sums). */
    ListView tablesLoaded() {
        // The list needs both the cached table list and at least one row before a test reads it.
        ListView list = view("OMmain", R.id.OMlistViewTables);
        waitUntil("tables", () -> Global.OMcacheTableList != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void getInfoBindsTheDevice() {
        start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.options));
        idle();
        ((EditText) view("Options", R.id.OMeditTextURL)).setText(url);
        view("Options", R.id.OMbuttonConnectAdd).performClick();
        waitUntil("question", () -> dialogTitled(R.string.OMaddConectionQuestion) != null);
        AlertDialog d = dialogTitled(R.string.OMaddConectionQuestion);
        assertTrue(String.valueOf(shadowOf(d).getMessage()).contains("Bistro"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(url, DatabaseHelpers.getKeyValue(session, "OMcurrentConnection").getValue());
        assertEquals(CR, DatabaseHelpers.getKeyValue(session, "OMrowGuidCashRegister").getValue());
        assertEquals(url, ((Spinner) view("Options", R.id.OMspinnerURL)).getSelectedItem());
    }

    @Test
    public void wrongPasswordIsRefused() {
        // The server now wants a password the seeded user lacks, so adding the connection ends in
        // the error dialog and no connection is saved.
        server.addUser("ana", "secret", USER);
        start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.options));
        idle();
        ((EditText) view("Options", R.id.OMeditTextURL)).setText(url);
        view("Options", R.id.OMbuttonConnectAdd).performClick();
        waitUntil("error", () -> dialogTitled(R.string.OMerrorConection) != null);
        assertEquals("Error: Server error", String.valueOf(shadowOf(dialogTitled(R.string.OMerrorConection)).getMessage()));
        assertNull(DatabaseHelpers.getKeyValue(session, "OMcurrentConnection"));
    }

    @Test
    public void tablesOfARoomLoadWithTheirSums() throws Exception {
        bind();
        orderOnServer(T1);
        start();
        ListView list = tablesLoaded();
        // Before a room is chosen the first row already carries a sum.
        assertTrue(list.getAdapter().getItem(0) instanceof OMgastTableExtended);
        // Room buttons carry the room guid as their tag.
        activity.findViewById(R.id.roomsLayout).findViewWithTag(R1).performClick();
        // Waits until only R1's two tables are listed, the first with its order.
        waitUntil("room", () -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(0) instanceof OMgastTableExtended
                && ((GastTable) list.getAdapter().getItem(0)).getRowGuidGastRoom().equals(R1));
        OMgastTableExtended t1 = (OMgastTableExtended) list.getAdapter().getItem(0);
        assertEquals(T1, t1.getRowGuidGastTable());
        assertEquals(5.40, t1.getSum(), 0.001);
        assertEquals("ana", t1.getRoundUsers());
        // T2 has no order, so its row stays a plain GastTable without sum.
        assertFalse(list.getAdapter().getItem(1) instanceof OMgastTableExtended); // free table
        TextView sum = list.getAdapter().getView(0, null, list).findViewById(R.id.om_row_sum);
        // The row text is expected to show the sum with a decimal comma.
        assertTrue(sum.getText().toString(), sum.getText().toString().contains("5,40"));
    }

    /** Row of the table on the tables screen (null: not shown). */
    GastTable row(String table) {
        ListView list = view("OMmain", R.id.OMlistViewTables);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((GastTable) list.getAdapter().getItem(i)).getRowGuidGastTable().equalsIgnoreCase(table))
                return (GastTable) list.getAdapter().getItem(i);
        return null;
    }

    /** New table "9" from the tables screen, its sale screen with the articles scanned; the table's guid. */
    String newTableWith(String... articleIDs) {
        // Adds table "9" through the new-table dialog, then scans each article ID into the barcode
        // field and sends the editor action, one position per ID, in that order.
        tablesLoaded();
        view("OMmain", R.id.OMbuttonNewTable).performClick();
        idle();
        Fragment dialog = fragment("OMtableAddDialogFragment");
        ((EditText) dialog.getView().findViewById(R.id.OMtableName)).setText("9");
        dialog.getView().findViewById(R.id.dialogButtonOK).performClick();
        idle();
        for (String articleID : articleIDs) {
            EditText scan = view("MainFragment", R.id.barCode);
            scan.setText(articleID);
            scan.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idle();
        }
        // The table the dialog created and selected.
        return Global.OMselectedTable.getRowGuidGastTable();
    }

    // ordering on a listed table is licence-gated (OMtableFragment.order()); a new table opens the sale screen without it
    @Test
    public void twoArticlesOrderedOnANewTableAreSentAndItsSumFollows() {
        bind();
        start();
        String table = newTableWith("1", "2");
        view("MainFragment", R.id.OMbuttonOrder).performClick();
        // Positions arrive in scan order, so coffee comes first.
        waitUntil("order", () -> server.positions(table).size() == 2);
        assertEquals(A1, server.positions(table).get(0).get("RowGuidArticle").getAsString());
        // After the order the app goes back to the tables screen, where the new table gets its sum
        // of 1.50 + 2.40 = 3.90.
        waitUntil("sum on the tables screen", () -> fragment("OMmain") != null && row(table) instanceof OMgastTableExtended);
        assertEquals(3.90, ((OMgastTableExtended) row(table)).getSum(), 0.001);
    }

    @Test
    public void changingATableMovesItsOrder() throws Exception { // long press on a table with an order, as on the tables screen
        bind();
        orderOnServer(T1);
        start();
        ListView list = tablesLoaded();
        waitUntil("order on table 1", () -> row(T1) instanceof OMgastTableExtended);
        int at = 0;
        while (list.getAdapter().getItem(at) != row(T1)) at++;
        // The listener is called directly with no view, position and id both the row index.
        list.getOnItemLongClickListener().onItemLongClick(list, null, at, at);
        idle();
        Fragment dialog = fragment("OMtableAddDialogFragment");
        Spinner tables = dialog.getView().findViewById(R.id.OMspinnerTable);
        // Selects T2 as the target table in the move dialog.
        for (int i = 0; i < tables.getAdapter().getCount(); i++)
            if (((GastTable) tables.getAdapter().getItem(i)).getRowGuidGastTable().equals(T2)) tables.setSelection(i);
        dialog.getView().findViewById(R.id.dialogButtonOK).performClick();
        waitUntil("move", () -> server.positions(T2).size() == 2);
        // The whole order moved: two positions on T2 and none left on T1.
        assertTrue(server.positions(T1).isEmpty());
        waitUntil("sum on the tables screen", () -> row(T2) instanceof OMgastTableExtended);
        assertEquals(5.40, ((OMgastTableExtended) row(T2)).getSum(), 0.001);
    }

    /** The table tapped in the list of the tables screen, as Bill and Order read it (Global.OMselectedTable). */
    void pickTable(String table) {
        // Clicking the row is what sets the selected table that Bill and Order read.
        ListView list = tablesLoaded();
        waitUntil("table " + table, () -> row(table) != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == row(table)) list.performItemClick(null, i, i);
        idle();
    }

    @Test
    public void billAndOrderOnAListedTableNeedALicence() {
        bind();
        start();
        pickTable(T1);
        for (int button : new int[]{R.id.OMbuttonBill, R.id.OMbuttonOrder}) {
            // Reset before each button so the second check cannot see the first button's toast.
            ShadowToast.reset();
            view("OMmain", button).performClick();
            idle();
            assertEquals(activity.getString(R.string.trialMessageRemoteOrder), ShadowToast.getTextOfLatestToast());
            // Refused, the app stays on the tables screen.
            assertTrue(fragment("OMmain").isVisible());
        }
    }

    /** Behind the licence gate: the screen that Bill or order() opens on the picked table once isAllowed(). */
    void openAsTheGateDoes(Fragment screen, String tag) {
        // Replaces the content frame under the given tag, skipping the licence check.
        activity.getFragmentManager().beginTransaction().replace(R.id.frame_container, screen, tag).commit();
        idle();
    }

    @Test
    public void anArticleOrderedOnAListedTableJoinsItsOrder() throws Exception {
        bind();
        orderOnServer(T1);
        start();
        pickTable(T1);
        Global.OMmainFragmentStatus = 0;
        openAsTheGateDoes(new MainFragment(), "MainFragment");
        EditText scan = view("MainFragment", R.id.barCode);
        scan.setText("1");
        scan.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        view("MainFragment", R.id.OMbuttonOrder).performClick();
        // Two positions from the server plus the new coffee: 5.40 + 1.50 = 6.90, with the new one
        // third.
        waitUntil("order", () -> server.positions(T1).size() == 3);
        assertEquals(6.90, server.tableAmount(T1), 0.001);
        assertEquals(A1, server.positions(T1).get(2).get("RowGuidArticle").getAsString());
    }

    /** The bill of table 1 (coffee x2 and a juice, 5.40) behind the gate, after its order came in. */
    void bill() throws Exception {
        // The profile right guid "P" appears nowhere else in this file.
        User waiter = session.getUserDao().load(USER); // a profile without RemoteOrderDocFinishPrintOnServer: the bill makes the local document
        waiter.setRowGuidProfileRight("P");
        session.getUserDao().update(waiter);
        bind();
        orderOnServer(T1);
        start();
        pickTable(T1);
        openAsTheGateDoes(new OMbillFragment(), "OMBillFragment");
        // The bill screen creates the work document; paying before it exists would fail.
        waitUntil("bill", () -> Global.CurrentWorkDocument != null);
    }

    /** A provider's payment type, as the back office sends it. */
    void paymentType(String guid, int payType) {
        // Inserted with insert, so a second call with the same guid fails on the key.
        session.getPaymentTypeDao().insert(new PaymentType(guid, "P" + payType, "Provider " + payType, (short) payType, false, (short) 9,
                false, EUR, true, new Date(), null, null, null, false));
    }

    void setting(String name, String value) {
        // Loads the named setting's value with default "", replaces it and saves, so the provider
        // reads these settings when the bill opens.
        SettingValue v = DatabaseHelpers.GetSettingValueObject(session, name, "", RuntimeEnvironment.getApplication());
        v.setSettValue(value);
        DatabaseHelpers.SetSettingValue(session, v);
    }

    /**
     * After the bill was paid: the payments (type, amount, refund) of the server's document, which the
     * local document booked too; the table's order is closed and the tables screen back.
     */
    List<String> paid() {
        // Done once the server holds one document and the tables screen is back.
        waitUntil("tables after the bill", () -> server.documents().size() == 1 && fragment("OMmain") != null);
        // The table's order closed with the bill.
        assertTrue(server.positions(T1).isEmpty());
        List<String> remote = new ArrayList<>(), local = new ArrayList<>();
        for (JsonElement p : server.documents().get(0).getAsJsonArray("Payments"))
            remote.add(p.getAsJsonObject().get("RowGuidPaymentType").getAsString().toUpperCase() + " "
                    + p.getAsJsonObject().get("PayAmount").getAsDouble() + " " + p.getAsJsonObject().get("RefundAmount").getAsDouble());
        // Drops cached entities so loadAll reads the rows the app wrote on its own threads.
        session.clear();
        for (DocumentPayment p : session.getDocumentPaymentDao().loadAll())
            local.add(p.getRowGuidPaymentType() + " " + p.getPayAmount() + " " + p.getRefundAmount());
        assertEquals(remote, local);
        return remote;
    }

    void payCash(String amount) {
        // Opens the cash dialog, types the amount and confirms; each call books one cash payment.
        view("OMBillFragment", R.id.OMbuttonCash).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.cashAmount)).setText(amount);
        d.findViewById(R.id.dialogButtonOK).performClick();
        idle();
    }

    @Test
    public void billPaidInCashInTwoPartsGivesChange() throws Exception {
        bill();
        payCash("2");
        payCash("5");
        // 2 of 5.40 leaves 3.40; 5 covers it with 5 − 3.40 = 1.60 change, booked as the refund of
        // the second payment.
        assertEquals(Arrays.asList(CASH + " 2.0 0.0", CASH + " 5.0 1.6"), paid());
    }

    @Test
    @Config(shadows = ProvidersTest.DeviceSleep.class) // MBillsDialog polls with SystemClock.sleep
    public void billPaidWithMBills() throws Exception {
        MBillsStandIn mBills = new MBillsStandIn(0, "api1", "sec1");
        provider = mBills;
        setting("AndmBillsSettings", "api1;sec1;" + mBills.url() + ";0;" + mBills.publicKey() + ";" + mBills.url() + "qr/");
        paymentType(MBILLS, 5);
        bill();
        view("OMBillFragment", R.id.buttonMBills).performClick();
        // Waits for the sale the bill screen created, then marks it paid by the customer; one
        // payment of the full 5.40 follows.
        waitUntil("sale", () -> mBills.last() != null);
        mBills.customerPaid(mBills.last());
        assertEquals(Arrays.asList(MBILLS + " 5.4 0.0"), paid());
    }

    @Test
    public void billPaidWithValu() throws Exception {
        // Mounted storage lets the certificate be copied into the TRONpos folder under the file
        // name the setting names.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "TRONpos"); // the terminal's client certificate
        dir.mkdirs();
        Files.copy(Paths.get("stubs/servers/standin/fiscal/standin.p12"), dir.toPath().resolve("valu.p12"));
        ValuStandIn valu = new ValuStandIn("T7");
        provider = valu;
        setting("AndValu", valu.url() + ";T7;valu.p12;password;false;" + valu.certificate() + ";127.0.0.1");
        paymentType(VALU, 4);
        bill();
        view("OMBillFragment", R.id.buttonValu).performClick();
        // Waits until the provider has a transaction, then marks the first recorded one paid.
        waitUntil("payment", () -> !valu.transactions.isEmpty());
        valu.customerPaid(valu.transactions.values().iterator().next()[3]);
        assertEquals(Arrays.asList(VALU + " 5.4 0.0"), paid());
    }

    @Test
    public void billPaidWithGoCrypto() throws Exception {
        GoCryptoStandIn goCrypto = new GoCryptoStandIn(0, "shop", "pw");
        provider = goCrypto;
        setting("AndGoCrypto", goCrypto.url() + ";shop;pw;1;false");
        paymentType(GOCRYPTO, 8);
        bill();
        view("OMBillFragment", R.id.buttonGoCrypto).performClick();
        // A payment id of 0 means none was created yet.
        waitUntil("payment", () -> goCrypto.lastPayment() != 0);
        goCrypto.customerPaid(goCrypto.lastPayment());
        assertEquals(Arrays.asList(GOCRYPTO + " 5.4 0.0"), paid());
    }

    @Test
    public void billPaidWithEllyPos() throws Exception {
        EllyPosStandIn ellyPos = new EllyPosStandIn(0, "ecr1", "s3cret", "T100");
        provider = ellyPos;
        CATTerminal terminal = new CATTerminal(); // the register's EllyPos terminal, as EllyPosSettingDialog links it
        terminal.setRowGuidCATTerm("7E000000-0000-0000-0000-000000000001");
        terminal.setCATTerminalName("ELLYPOS");
        terminal.setCATPortName("ELLYPOS");
        terminal.setModificationDate(new Date());
        session.getCATTerminalDao().insert(terminal);
        // The empty profile guid matches the cash register's empty hardware profile, so the bill
        // screen finds this terminal for the register.
        session.getProfileHardwareCATTerminalDao().insert(new ProfileHardwareCATTerminal(Global.generateGuid(), "", terminal.getRowGuidCATTerm(),
                new Date(), true, ellyPos.url() + ";ecr1;s3cret;T100"));
        bill();
        view("OMBillFragment", R.id.buttonPayWiser).performClick();
        waitUntil("sale at the terminal", () -> ellyPos.last() != null);
        // The card is presented at the terminal's last sale and accepted; the payment is then
        // expected under the CARD payment type.
        ellyPos.cardPresented(ellyPos.last(), true);
        assertEquals(Arrays.asList(CARD + " 5.4 0.0"), paid());
    }

    @Test
    public void aRefusedOrderWaitsInTheListAndRetrySendsIt() {
        bind();
        start();
        String table = newTableWith("1");
        // From here the server refuses the user, so the next order fails with Unauthorized.
        server.addUser("ana", "secret", USER); // the server refuses the handheld's user
        view("MainFragment", R.id.OMbuttonOrder).performClick();
        waitUntil("failure", () -> dialogTitled(R.string.OMerrorOrderFailed) != null);
        assertEquals("Error: Unauthorized", String.valueOf(shadowOf(dialogTitled(R.string.OMerrorOrderFailed)).getMessage()));
        // meanwhile an article keyed in on another table is deleted again and the order dropped
        newTableWith("2");
        // Tapping the first position opens its edit dialog, which holds the delete button.
        shadowOf((ListView) view("MainFragment", R.id.listViewDocPositions)).performItemClick(0);
        idle();
        ((DialogFragment) fragment("DocumentPosEditDialogFragment")).getDialog().findViewById(R.id.buttonDeletePos).performClick();
        idle();
        view("MainFragment", R.id.OMbuttonCancel).performClick();
        idle();
        // The waiting orders list must hold just the refused order.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.waitingOrders));
        idle();
        assertEquals(1, ((ListView) view("OMorderListFragment", R.id.listViewWorkDocument)).getAdapter().getCount());
        // With the password empty again, Retry sends the order and the local work document is
        // removed.
        server.addUser("ana", "", USER);
        view("OMorderListFragment", R.id.OMbuttonRetry).performClick();
        waitUntil("sent", () -> server.positions(table).size() == 1 && session.getWorkDocumentDao().count() == 0);
        assertEquals(A1, server.positions(table).get(0).get("RowGuidArticle").getAsString());
    }

    /** Taps the entry of the file dialog's list. */
    void pick(String name) {
        // Clicks every entry of the latest dialog's list whose text equals the name.
        ListView l = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < l.getCount(); i++)
            if (name.equals(l.getItemAtPosition(i))) shadowOf(l).performItemClick(i);
        idle();
    }

    @Test
    public void dataIsExportedDeletedAndImportedAgain() {
        // Mounted storage and granted permissions let export and import reach the TRONpos folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long articles = session.getArticleDao().count();
        start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.options));
        idle();
        ShadowToast.reset();
        view("Options", R.id.buttonExportDB).performClick();
        // Export is taken as finished once any toast appears; the files it wrote are listed then.
        waitUntil("export", () -> ShadowToast.getLatestToast() != null);
        File[] exported = new File(Environment.getExternalStorageDirectory(), "TRONpos").listFiles();
        view("Options", R.id.buttonDeleteData).performClick();
        idle();
        // The delete dialog fragment is found by the empty tag.
        View d = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("")).getView();
        // Only articles are ticked for deletion, then the confirm dialog is accepted.
        d.findViewById(R.id.deleteArticlesCheckBox).performClick();
        d.findViewById(R.id.dialogButtonOK).performClick();
        dialogTitled(R.string.deleteDataTitle).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, session.getArticleDao().count());
        view("Options", R.id.buttonImportDB).performClick();
        idle();
        // Opens the folder, then the exported file; the article count must be back to what it was
        // before the delete.
        pick("TRONpos/");
        pick(exported[0].getName());
        assertEquals(articles, session.getArticleDao().count());
    }
}
