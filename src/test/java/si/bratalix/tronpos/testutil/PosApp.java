package si.bratalix.tronpos.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import si.bratalix.tronpos.BusUnit;
import si.bratalix.tronpos.BusUnitUser;
import si.bratalix.tronpos.CashRegister;
import si.bratalix.tronpos.CashRegisterComputer;
import si.bratalix.tronpos.Country;
import si.bratalix.tronpos.Currency;
import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocType;
import si.bratalix.tronpos.DocTypeDao;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.User;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.content.Helpers;

/**
 * Shared test fixture: a fresh install of one country, the rows that the first-run screens write
 * (user, firm, bus unit and its user link; see BasicData2Fragment and
 * BasicDataActivity.OnBasicDataUserInputEnded), the register this device picked (as
 * CashRegisterSelectDialogFragment saves it), and MainActivity started on that data.
 */
public final class PosApp {
    public static final String BUS_UNIT = "C75AD71F-3C0F-4A37-972C-BAC63CEBCA4E";

    private PosApp() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh install after CountryPicker: Global.country set, the database opened as the app opens it. */
    public static DaoSession install(int country) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.BLUETOOTH_CONNECT);
        // external storage as a device has it (MainActivity asks Environment.isExternalStorageManager)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        Global.country = country;
        try {
            // each test is a fresh install: forget the database that an earlier test of the class opened
            java.lang.reflect.Field master = Global.class.getDeclaredField("daoMaster");
            master.setAccessible(true);
            master.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        DaoSession s = Global.getDaoMaster(app()).newSession();
        pointServersAt(s, "http://127.0.0.1:9/");
        return s;
    }

    /**
     * Points the server-address settings (licence, update, VIES, external IP; content/Global
     * loadServerAddresses) at this machine; port 9 on loopback refuses at once.
     */
    public static void pointServersAt(DaoSession s, String base) {
        for (String key : new String[]{"LicenseUrl", "LicenseUrlOld", "ViesUrl", "ExternalIpUrl"}) {
            DatabaseHelpers.setKeyValue(s, key, base);
        }
        DatabaseHelpers.setKeyValue(s, "InternetCheckHost", "localhost");
        Global.loadServerAddresses(s);
    }

    /** The first run's rows with one active user of the given password; the user is returned. */
    public static User firstRun(DaoSession s, String password) {
        Date now = Calendar.getInstance().getTime();
        User user = new User(Global.generateGuid(), "ana", password, "Ana", "Novak", true, now,
                "12345678", null, true);
        s.getUserDao().insert(user);

        Currency currency = s.getCurrencyDao().queryBuilder().unique();
        Country country = s.getCountryDao().queryBuilder().limit(1).unique();
        Customer firm = new Customer();
        firm.setRowGuidCustomer(Global.generateGuid());
        firm.setCustomerID("1");
        firm.setLastName("Trgovina d.o.o.");
        firm.setFirstName("");
        firm.setAddress("Glavna 1");
        firm.setTaxNumber(Global.country == 191 ? "HR12345678903" : "SI12345678");
        firm.setTaxPayer((short) 1);
        firm.setRowGuidCurrency(currency.getRowGuidCurrency());
        firm.setRowGuidCountry(country.getRowGuidCountry());
        firm.setActive(true);
        firm.setRowGuidModifyUser(user.getRowGuidUser());
        firm.setModificationDate(now);
        firm.setSearchAlias(firm.getLastName() + "  " + firm.getAddress() + " " + firm.getTaxNumber() + " id1");
        s.getCustomerDao().insert(firm);

        DocType docType = s.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.DocTypeGroup.eq(0)).limit(1).unique();
        BusUnit busUnit = new BusUnit();
        busUnit.setRowGuidBusUnit(BUS_UNIT);
        busUnit.setBusUnitID("01");
        busUnit.setBusUnitName(firm.getLastName());
        busUnit.setRowGuidBusUnitCustomer(firm.getRowGuidCustomer());
        busUnit.setRowGuidFirmCustomer(firm.getRowGuidCustomer());
        busUnit.setRowGuidCurrency(currency.getRowGuidCurrency());
        busUnit.setRowGuidDocTypeDefault(docType.getRowGuidDocType());
        busUnit.setRoundNumValue((short) 2);
        busUnit.setRoundNumQuantity((short) 2);
        busUnit.setRoundNumPrice((short) 2);
        busUnit.setCalcMethod((short) 0);
        busUnit.setBusUnitCity("Ljubljana");
        busUnit.setModificationDate(now);
        s.getBusUnitDao().insert(busUnit);

        BusUnitUser link = new BusUnitUser();
        link.setRowGuidBusUnitUser("21d4b19a-f211-4cfe-82f5-93d7f085b280");
        link.setRowGuidBusUnit(BUS_UNIT);
        link.setRowGuidUser(user.getRowGuidUser());
        link.setModificationDate(now);
        s.getBusUnitUserDao().insert(link);

        CashRegister register = s.getCashRegisterDao().queryBuilder().limit(1).unique();
        CashRegisterComputer computer = new CashRegisterComputer();
        computer.setRowGuidCRComputer(Global.generateGuid());
        computer.setRowGuidCashRegister(register.getRowGuidCashRegister());
        computer.setCashRegisterWorkingMachineName(android.os.Build.MODEL);
        computer.setUserLoggedIn(false);
        computer.setRowGuidLastUser(user.getRowGuidUser());
        computer.setModificationDate(now);
        s.getCashRegisterComputerDao().insert(computer);

        Global.CurrentCashRegister = register;
        Global.CurrentBusUnit = busUnit;
        Global.CurrentUser = user;
        Helpers.loadMiscData(s, app());
        return user;
    }

    /** MainActivity as the launcher starts it on an installed database, after its posted work has run. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app's background tasks of this test have run out: the next test's tasks share
     * AsyncTask's executors (the retry of a waiting order queues on the serial one).
     */
    public static void awaitTasks() throws InterruptedException {
        CountDownLatch serial = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(serial::countDown);
        assertTrue("a task still holds AsyncTask's serial executor", serial.await(60, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 60000;
        while (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
            assertTrue("AsyncTask's pool still runs a task", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
