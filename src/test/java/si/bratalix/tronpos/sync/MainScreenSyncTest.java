/*
 * Starts MainActivity against a local sync server and checks two things the user reaches from it.
 * The menu's sync item sends queued SyncUP rows up and then pulls tables down. The options
 * screen's settings dialog has a button that clears the try count of rows not yet sent. setUp
 * clears the static schedulers, saves the sync address and credentials as KeyValue rows and writes
 * the first-run rows, so each test begins with sync configured but idle.
 */
package si.bratalix.tronpos.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Map;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SyncUP;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;
import standin.sync.SyncStandIn;

/** Sync from MainActivity: its menu item, and the options screen's settings for stuck sync-up rows. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSyncTest {
    private SyncStandIn server;
    private DaoSession s;

    @Before
    public void setUp() throws Exception {
        // The schedulers sit in static Global fields; clearing them keeps schedulers from an
        // earlier test out of this one.
        Global.SyncUPScheduler = null;
        Global.SyncDownScheduler = null;
        // The same user name and password are saved below as the app's sync credentials, so the
        // app's login matches what the server expects.
        server = new SyncStandIn(0, "ana", "geslo", "KEY_HERE");
        s = PosApp.install(705);
        // as SyncDataDialog saves them
        DatabaseHelpers.setKeyValue(s, "SyncAddress", server.url());
        DatabaseHelpers.setKeyValue(s, "SyncAddress2", "");
        DatabaseHelpers.setKeyValue(s, "SyncUsername", "ana");
        DatabaseHelpers.setKeyValue(s, "SyncPassword", "geslo");
        PosApp.firstRun(s, "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SyncUP row(long id) {
        // clear() empties the session's identity cache, so load returns the row as the sync code
        // last wrote it, not a cached object.
        s.clear();
        return s.getSyncUPDao().load(id);
    }

    @Test
    public void menuSyncSendsQueuedRecordsUpThenSyncsDown() {
        // The server accepts Customer rows sent up and serves one Currency row down; the customer
        // queued below becomes SyncUP row 1, the row checked after the sync.
        server.addContextTable("Customer", "Customer", 1, null);
        server.addTable("Currency", 1, false);
        server.putRow("Currency", Map.of("RowGuidCurrency", "C9", "CurrencyID", "USD", "CurrencyName", "Dolar", "ModificationDate", new Date()));
        // as CustomerAddEditDialogFragment queues a saved customer
        DatabaseHelpers.syncUPInsertRecord("Customer", Global.currentFirm.getRowGuidCustomer(), 0, "");
        MainActivity main = PosApp.startMain();

        // The whole sync runs in the background, so the test waits for the success toast before
        // reading any rows.
        shadowOf(main).clickMenuItem(R.id.sync);
        Await.until(() -> ShadowToast.showedToast("Prenos uspešen!"));
        // Status 1 marks the queued row as sent. The firm's LastName on the server shows its data
        // went up, and the local C9 currency shows the download ran.
        assertEquals(1, row(1).getStatus());
        assertEquals("Trgovina d.o.o.", server.rows("Customer").get(0).get("LastName"));
        assertEquals("Dolar", s.getCurrencyDao().load("C9").getCurrencyName());
    }

    @Test
    public void optionsSettingsResetStuckSyncUpRows() {
        // Row 1 is unsent (status 0) with 25 tries, and row 2 is sent (status 1) with 30 tries.
        // The reset must change only row 1.
        s.getSyncUPDao().insert(new SyncUP(1, "Document", "D1", new Date(), (short) 0, "", new Date(), (short) 25, null));
        s.getSyncUPDao().insert(new SyncUP(2, "Document", "D2", new Date(), (short) 1, null, new Date(), (short) 30, null));
        MainActivity main = PosApp.startMain();
        Await.openOptions(main).findViewById(R.id.actionButtonSettings).performClick();
        PosApp.idle();

        Dialog settings = ShadowDialog.getLatestDialog();
        View reset = settings.findViewById(R.id.buttonResetSyncTryCount);
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        assertEquals(0, row(1).getTryCount());
        assertEquals("a sent row keeps its count", 30, row(2).getTryCount());
        // The reset also sets Global.sync to true.
        assertTrue(Global.sync);
    }
}
