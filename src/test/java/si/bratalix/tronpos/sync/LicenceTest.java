/*
 * Drives the app's licence paths against a local licence server that each test starts and stops.
 * Each test checks both what the app shows and which operations the server recorded. setUp clears
 * Global.IsAuthenticated, gives the device an ANDROID_ID, installs the database and points every
 * server-address setting at this server, so each test starts unlicensed and the app talks only to
 * it. The tests follow start-up validation from CountryPicker through AuthenticationActivity to
 * MainActivity, the usage report and update button on MainActivity, a direct GetUpdateInfo run,
 * and how Version compares major numbers.
 */
package si.bratalix.tronpos.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import si.bratalix.tronpos.CountryPicker;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.license.AuthenticationActivity;
import si.bratalix.tronpos.license.AuthenticationHelper;
import si.bratalix.tronpos.license.DeviceIdentifier;
import si.bratalix.tronpos.license.Verification;
import si.bratalix.tronpos.license.Version;
import si.bratalix.tronpos.testutil.PosApp;
import si.bratalix.tronpos.update.GetUpdateInfo;
import standin.licence.LicenceStandIn;

/** The licence check at start, the usage report and the update check against the always refusing licence stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    /**
     * Recreated in setUp and stopped in tearDown; its operations() list is how the tests see which
     * licence calls the app made.
     */
    private LicenceStandIn server;
    private DaoSession s;

    @Before
    public void setUp() throws Exception {
        // Global is static and outlives a test, so a true value left by an earlier test would make
        // the app start as licensed.
        Global.IsAuthenticated = false;
        server = new LicenceStandIn(0);
        // a device has an ANDROID_ID (Robolectric's has none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Opens a fresh database for country 705; pointServersAt then replaces the loopback
        // address that install wrote with this test's server.
        s = PosApp.install(705);
        PosApp.pointServersAt(s, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A licence stored earlier, for another device: the server is asked again and refuses. */
    private Verification storedLicence() {
        Verification v = new Verification();
        v.setLicKey("STORED-EARLIER");
        v.setLicStatus(1);
        // The stored identifier differs from the ANDROID_ID written in setUp.
        v.setDeviceIdentifiers(Collections.singletonList(new DeviceIdentifier("ANDROID_ID", "another device")));
        // Stored in the encrypted form AuthenticationHelper writes, so the start-up check finds a
        // saved licence and sends it to the server to validate.
        AuthenticationHelper.setCurrentVerification(s, AuthenticationHelper.enycrptVerification(new Gson().toJson(v)));
        return v;
    }

    @Test
    public void refusedValidationLeavesTheAppUnlicensedAndAuthenticationShowsWhy() {
        storedLicence();
        // setup() runs CountryPicker through its lifecycle, which starts the check in the
        // background; the wait keeps the main looper running until the next activity has been
        // started.
        CountryPicker picker = Robolectric.buildActivity(CountryPicker.class).setup().get();
        Await.until(() -> shadowOf(picker).peekNextStartedActivity() != null);

        // Exactly one recorded operation shows the stored licence was validated and nothing else
        // was asked before moving on.
        assertEquals(List.of("ValidateLicenseM"), server.operations());
        assertFalse(Global.IsAuthenticated);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());

        // The error extra must reach the screen unchanged, and its fixed opening is the text a
        // refused validation produces.
        Activity auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        assertEquals(next.getStringExtra("error"), ((TextView) auth.findViewById(R.id.authenticationError)).getText().toString());
        assertTrue(next.getStringExtra("error").startsWith("Napaka pri ujemanju"));
        // Continuing without a licence still leads to MainActivity, and the flag stays false.
        auth.findViewById(R.id.authenticationContinue).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Global.IsAuthenticated);
    }

    @Test
    public void unlicensedMainActivityShowsTheDemoIconAndReportsUsageToTheLicenceServer() {
        // Writes the user, firm, bus unit and register rows MainActivity needs to start.
        PosApp.firstRun(s, "");
        MainActivity main = PosApp.startMain();
        // The usage report runs in the background, so the test waits until the server has recorded
        // it.
        Await.until(() -> server.operations().contains("ReportUsageM"));
        assertFalse(Global.IsAuthenticated);
        // the icon the action bar was given (WindowDecorActionBar -> ToolbarWidgetWrapper)
        Object bar = ReflectionHelpers.getField(main.getSupportActionBar(), "mDecorToolbar");
        // These private field names come from the support library's toolbar wrapper; if a library
        // update renames them, this lookup fails while the app itself still works.
        Drawable icon = ReflectionHelpers.getField(bar, "mIcon");
        // getCreatedFromResId names the resource the drawable was built from, which proves the
        // demo icon was set.
        assertEquals(R.drawable.tronpos_icon_demo, shadowOf(icon).getCreatedFromResId());

        // the options screen's update check asks nothing for an unlicensed app and shows no update
        Await.openOptions(main).findViewById(R.id.actionButtonUpdate).performClick();
        // Runs the main-looper work the click posted, including the fragment transaction that
        // shows UpdateFragment.
        PosApp.idle();
        View update = main.getFragmentManager().findFragmentByTag("UpdateFragment").getView();
        assertEquals(main.getString(R.string.updateNone), ((TextView) update.findViewById(R.id.updateInfo)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.updateDownload).getVisibility());
        // No GetUpdateInfoM call means the unlicensed app showed no update without asking the
        // server.
        assertFalse(server.operations().contains("GetUpdateInfoM"));
    }

    @Test
    public void updateCheckAgainstTheRefusingServerFindsNoUpdate() {
        // A one-element array lets the lambda store the result, and the sentinel keeps "not called
        // yet" apart from a null result.
        String[] result = {"not called"};
        GetUpdateInfo info = new GetUpdateInfo();
        info.myResultMessageListener = r -> result[0] = r;
        // execute runs the task in the background; Await.until keeps idling the main looper so the
        // result callback can be delivered.
        info.execute(storedLicence());
        Await.until(() -> !"not called".equals(result[0]));
        // The server's refusal reaches the listener as null.
        assertNull(result[0]);
        assertEquals(List.of("GetUpdateInfoM"), server.operations());
    }

    @Test
    public void versionComparesMajorNumbersAsTheLicenceCheckNeeds() {
        // The installed app's own major version must be 4 for the comparisons below to test
        // anything.
        int local = new Version(Global.GetVersion()).getMajor();
        assertEquals(4, local);
        // An equal major passes >=. A major of 10 beats 4 because the numbers are compared, not
        // the text, where "10" sorts before "4". A major of 3 fails even with large minor and
        // micro parts.
        assertTrue(new Version("4.0").getMajor() >= local);
        assertTrue(new Version("10.1.2").getMajor() > local);
        assertFalse(new Version("3.99.99").getMajor() >= local);
        // A null version string gives major 0 instead of throwing.
        assertEquals(0, new Version(null).getMajor());
        // A string with only a major part leaves minor and micro at 0.
        Version partial = new Version("5");
        assertEquals(0, partial.getMinor() + partial.getMicro());
    }
}
