/*
 * Runs the app's start flow as new processes would, activity by activity through Robolectric. The
 * flow goes from CountryPicker to MainActivity, then BasicDataActivity and its three tabs, then
 * AuthenticationActivity, then MainActivity with its register selection and login dialogs. setUp
 * prepares external storage, an ANDROID_ID and the storage and calendar permissions. It also
 * creates a LicenceStandIn whose url replaces both license URLs, and replaces the external-IP and
 * internet-check targets. restart resets the Global statics between simulated processes, leaving
 * the database on disk. The tests cover a first run with a wrong and then a right password, a
 * second start that keeps the register and user, and the checks on tab one.
 */
package si.bratalix.tronpos.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import si.bratalix.tronpos.*;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.license.AuthenticationActivity;
import standin.licence.LicenceStandIn;

/** The start: first run as a new user, second start, and the rules on the way. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    LicenceStandIn licence;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Adds an external storage directory, so code that writes under external storage finds
        // one.
        ShadowEnvironment.addExternalDir("sdcard");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c0ffee");
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        licence = new LicenceStandIn(0);
        Global.licenseUrl = Global.licenseUrlOld = licence.url();
        // Both network targets are replaced before any activity starts, so start-up checks use
        // these values and not the built-in ones.
        Global.externalIpUrl = "http://127.0.0.1:1/";
        Global.internetCheckHost = "127.0.0.1";
        restart();
    }

    @After
    public void tearDown() {
        licence.stop();
    }

    /** What a new process starts with. */
    static void restart() throws Exception {
        // Nulling daoMaster makes the next getDaoMaster open the database again; the database file
        // itself stays, which the second-start test depends on.
        Field f = Global.class.getDeclaredField("daoMaster");
        f.setAccessible(true);
        f.set(null, null);
        // Resets the login and first-run flags and the current user, register and business unit,
        // the Global state a new process would not have.
        Global.loginSuccess = Global.prviZagon = Global.IsAuthenticated = false;
        Global.CurrentUser = null;
        Global.CurrentCashRegister = null;
        Global.CurrentBusUnit = null;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume, so its views and the
        // dialogs it shows exist on return.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The intent the activity started for the given screen (others, such as Bluetooth's, are passed over). */
    static Intent started(Activity a, Class<?> c) {
        // Drains started intents in order and skips those with no component or another class;
        // drained intents are consumed, so a second call for the same activity fails.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        }
        throw new AssertionError("not started: " + c);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void skipDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Presses the negative button of the latest alert only if it is still showing, and does
        // nothing when no alert is up.
        if (d != null && d.isShowing()) d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** CountryPicker: Slovenia, Next; MainActivity; BasicDataActivity with its tab 1 filled. */
    BasicDataActivity toBasicData(String password, String confirm, String taxNumber) {
        CountryPicker picker = start(CountryPicker.class, null);
        click(picker, R.id.btn_countrySlovenia);
        click(picker, R.id.buttonNext);
        // Takes the very next intent and not started(), so MainActivity must be the first activity
        // CountryPicker starts.
        Intent toMain = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, toMain);
        // On a first run MainActivity is expected to start BasicDataActivity; any other intent
        // before it, such as a Bluetooth one, is skipped.
        Intent toBasic = started(main, BasicDataActivity.class);
        BasicDataActivity basic = start(BasicDataActivity.class, toBasic);
        skipDialog();
        View tab1 = tab(basic, 0);
        type(tab1, R.id.editTextFirstName, "Ana");
        type(tab1, R.id.editTextLastName, "Novak");
        type(tab1, R.id.editTextUserName, "ana");
        type(tab1, R.id.editTextPassword, password);
        type(tab1, R.id.editTextPasswordConfirm, confirm);
        type(tab1, R.id.editTextUserTaxNumber, taxNumber);
        // Next on tab one runs its checks; a tax number or password that is refused keeps the
        // pager on tab 0, as the last test asserts.
        tab1.findViewById(R.id.buttonNext).performClick();
        ShadowLooper.idleMainLooper();
        return basic;
    }

    static View tab(BasicDataActivity basic, int index) {
        // Index 0, 1 and 2 map to BasicData1Fragment, BasicData2Fragment and BasicData3Fragment; a
        // larger index throws ArrayIndexOutOfBoundsException.
        for (Fragment f : basic.getSupportFragmentManager().getFragments())
            if (f.getClass() == new Class[]{BasicData1Fragment.class, BasicData2Fragment.class, BasicData3Fragment.class}[index])
                return f.getView();
        throw new AssertionError("tab " + index);
    }

    /** Tab 2 filled and saved. */
    static void saveFirm(BasicDataActivity basic) {
        skipDialog();
        View tab2 = tab(basic, 1);
        type(tab2, R.id.editTextFirmTitle, "Trgovina Ana");
        type(tab2, R.id.editTextAddress, "Glavna 1");
        // Moves focus onto the postal code and tax number fields before typing into them, as a
        // user tapping each field would.
        tab2.findViewById(R.id.editTextPostalCode).requestFocus();
        type(tab2, R.id.editTextPostalCode, "1000");
        tab2.findViewById(R.id.editTextTaxNumber).requestFocus();
        type(tab2, R.id.editTextTaxNumber, "12345678");
        type(tab2, R.id.editTextBaseNumber, "1234567");
        tab2.findViewById(R.id.buttonSave).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first run from CountryPicker to the chosen register, ending where the login dialog shows (with a password). */
    MainActivity firstRun(String password) {
        BasicDataActivity basic = toBasicData(password, password, "12345678");
        saveFirm(basic);
        skipDialog();
        // Cancelling tab three ends the basic-data step; the line below expects it to have started
        // AuthenticationActivity.
        tab(basic, 2).findViewById(R.id.buttonCancel).performClick();
        ShadowLooper.idleMainLooper();
        AuthenticationActivity auth = start(AuthenticationActivity.class, started(basic, AuthenticationActivity.class));
        click(auth, R.id.authenticationContinue);
        MainActivity main = start(MainActivity.class, started(auth, MainActivity.class));
        // Finds the register-selection dialog in the framework fragment manager, not the support
        // one used by BasicDataActivity's tabs.
        View select = dialog(main, CashRegisterSelectDialogFragment.class);
        ((ListView) select.findViewById(R.id.cashRegistersListView)).performItemClick(null, 0, 0);
        // Picks row 0, the only register a first run is expected to create, whose name the test
        // later checks as "POS 1".
        select.findViewById(R.id.dialogButtonSelect).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    static View dialog(Activity a, Class<? extends DialogFragment> c) {
        // Returns the view of the first matching fragment; unlike Ui.dialog it neither runs the
        // looper nor searches child fragment managers, so callers run the looper first.
        for (android.app.Fragment f : a.getFragmentManager().getFragments())
            if (c.isInstance(f)) return f.getView();
        throw new AssertionError("no " + c.getSimpleName());
    }

    static void login(MainActivity main, String password) {
        // Always logs in as row 0 of the user list, the only user a first run creates.
        View login = dialog(main, LoginDialogFragment.class);
        ((ListView) login.findViewById(R.id.loginUsersListView)).performItemClick(null, 0, 0);
        type(login, R.id.loginPasswordEditText, password);
        login.findViewById(R.id.dialogButtonLogin).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunAsNewUser() {
        MainActivity main = firstRun("geslo");
        // A wrong password must leave loginSuccess false and show the passwordIncorect toast.
        login(main, "napacno");
        assertFalse(Global.loginSuccess);
        assertEquals(main.getString(R.string.passwordIncorect), ShadowToast.getTextOfLatestToast());
        login(main, "geslo");
        assertTrue(Global.loginSuccess);
        assertEquals("ana", Global.CurrentUser.getUserName());
        assertEquals("POS 1", Global.CurrentCashRegister.getCashRegisterName());
        DaoSession db = Global.getDaoMaster(main).newSession();
        // The firm from tab two is stored as the first customer, with its title in LastName.
        assertEquals("Trgovina Ana", db.getCustomerDao().loadAll().get(0).getLastName());
        assertEquals(1, db.getBusUnitDao().count());
        assertEquals(Global.CurrentUser.getRowGuidUser(), db.getBusUnitUserDao().loadAll().get(0).getRowGuidUser());
        assertEquals(Build.MODEL, db.getCashRegisterComputerDao().loadAll().get(0).getCashRegisterWorkingMachineName());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof MainFragment);
        // The logged-in drawer is expected to list exactly seven items.
        assertEquals(7, ((ListView) main.findViewById(R.id.list_slidermenu)).getAdapter().getCount());
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.logout_user).isVisible());
    }

    @Test
    public void secondStartKeepsRegisterAndUser() throws Exception {
        // With an empty password, login succeeds without the login dialog, as the next assertion
        // shows.
        firstRun("");
        assertTrue(Global.loginSuccess);
        restart();
        // After restart, CountryPicker is expected to go straight to AuthenticationActivity,
        // skipping country choice and basic data.
        CountryPicker picker = start(CountryPicker.class, null);
        AuthenticationActivity auth = start(AuthenticationActivity.class, started(picker, AuthenticationActivity.class));
        click(auth, R.id.authenticationContinue);
        MainActivity main = start(MainActivity.class, started(auth, MainActivity.class));
        // Login is kept from the stored data even though IsAuthenticated stays false after this
        // start.
        assertFalse(Global.IsAuthenticated);
        assertTrue(Global.loginSuccess);
        assertEquals("ana", Global.CurrentUser.getUserName());
        assertEquals("POS 1", Global.CurrentCashRegister.getCashRegisterName());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof MainFragment);
        // a user without password cannot log out (nobody could log in again)
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.logout_user).isVisible());
    }

    @Test
    public void tabOneRefusesShortTaxNumberAndMismatchedPassword() {
        // A seven-digit tax number is refused, so saving the firm leaves the pager on tab 0.
        BasicDataActivity basic = toBasicData("geslo", "geslo", "1234567");
        saveFirm(basic);
        ViewPager pager = basic.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // Fixes the tax number but breaks the password confirmation, so the second save is refused
        // on the password check alone.
        type(tab(basic, 0), R.id.editTextUserTaxNumber, "12345678");
        type(tab(basic, 0), R.id.editTextPasswordConfirm, "gesla");
        pager.setCurrentItem(1);
        saveFirm(basic);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(((EditText) tab(basic, 0).findViewById(R.id.editTextPasswordConfirm)).getError());
        // Neither save may store the firm: the customer table stays empty.
        assertEquals(0, Global.getDaoMaster(basic).newSession().getCustomerDao().count());
    }
}
