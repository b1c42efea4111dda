/*
 * Opens SyncDataDialog the way a fresh install does, through CountryPicker's sync button. It fills
 * in the server address and credentials and presses commit to pull tables from a local sync
 * server. Each test reads the message of the alert shown afterwards and the database the commit
 * wrote. The tests check that rows are stored page by page, that later changes and deletes are
 * applied from the saved SyncRowChID, that text is stored unchanged, and that a server fault
 * becomes the shown error with nothing stored. The dialog field is set once in setUp and reused by
 * commit(), so one dialog can be committed twice.
 */
package si.bratalix.tronpos.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import si.bratalix.tronpos.CountryPicker;
import si.bratalix.tronpos.Currency;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import standin.sync.SyncStandIn;

/** Sync down through SyncDataDialog as the first-run screen (CountryPicker, dialogButtonSync) opens it. */
@RunWith(RobolectricTestRunner.class)
public class SyncDownTest {
    /**
     * Fixed GUIDs let the tests load, update and delete the same currencies by key.
     */
    private static final String EUR = "5B0C7D2E-1111-4C1A-9E0B-0000000000E1", USD = "5B0C7D2E-1111-4C1A-9E0B-0000000000D1";
    private SyncStandIn server;
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        // a fresh install: CountryPicker finds no database
        ReflectionHelpers.setStaticField(Global.class, "daoMaster", null);
        server = new SyncStandIn(0, "ana", "geslo", "KEY_HERE");
        server.addTable("Currency", 1, false);
        CountryPicker picker = Robolectric.buildActivity(CountryPicker.class).setup().get();
        picker.findViewById(R.id.dialogButtonSync).performClick();
        // The dialog opens through the main looper, so the test waits for it before filling in its
        // fields.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.syncAddressEditText)).setText(server.url());
        ((EditText) dialog.findViewById(R.id.syncUsername)).setText("ana");
        ((EditText) dialog.findViewById(R.id.syncPassword)).setText("geslo");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String commit() {
        // The alert already on screen is remembered so alertAfter waits for a newer one; on the
        // second commit, the first commit's alert would otherwise be read as the result.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.syncCommit).performClick();
        return Await.alertAfter(before);
    }

    private static Map<String, Object> currency(String guid, String id, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("RowGuidCurrency", guid);
        row.put("CurrencyID", id);
        row.put("CurrencyName", name);
        // A fixed date, so the stored ModificationDate can be compared exactly.
        row.put("ModificationDate", new Date(1700000000000L));
        return row;
    }

    private String rowChId(DaoSession s) {
        KeyValue kv = DatabaseHelpers.getKeyValue(s, "SyncRowChID");
        // Null when the key was never written, as after a failed sync.
        return kv == null ? null : kv.getValue();
    }

    @Test
    public void syncCommitFillsTablesPageByPageThenAppliesChangesAndDeletesSinceRowChId() {
        // One record per package splits the two currencies over two pages, so the download must
        // keep asking until the table is complete.
        server.maxPackageRecords = 1;
        server.putRow("Currency", currency(EUR, "EUR", "Euro"));
        server.putRow("Currency", currency(USD, "USD", "Dolar"));

        // commit returns the message of the alert the commit produced.
        assertEquals("Prenos uspešen!", commit());
        DaoSession s = Global.getDaoMaster(null).newSession();
        assertEquals("SyncAddress saved", server.url(), DatabaseHelpers.getKeyValue(s, "SyncAddress").getValue());
        assertEquals(2, s.getCurrencyDao().count());
        Currency eur = s.getCurrencyDao().load(EUR);
        assertEquals("Euro", eur.getCurrencyName());
        assertEquals(new Date(1700000000000L), eur.getModificationDate());
        // After two inserts the saved change number is 2; after one update and one delete below it
        // reaches 4.
        assertEquals("2", rowChId(s));

        // The second commit must fetch only what changed after SyncRowChID 2: the EUR rename and
        // the USD delete.
        server.putRow("Currency", currency(EUR, "EUR", "Evro"));
        server.deleteRow("Currency", "RowGuidCurrency", USD);
        assertEquals("Prenos uspešen!", commit());
        // clear() drops cached entities, so the count and name come from what the second commit
        // wrote.
        s.clear();
        assertEquals(1, s.getCurrencyDao().count());
        assertEquals("Evro", s.getCurrencyDao().load(EUR).getCurrencyName());
        assertEquals("4", rowChId(s));
    }

    @Test
    public void doubleQuoteInTextIsStoredAsSent() {
        // The double quotes inside the value must survive transfer and storage unchanged.
        server.putRow("Currency", currency(USD, "USD", "Dolar \"US\""));

        assertEquals("Prenos uspešen!", commit());
        DaoSession s = Global.getDaoMaster(null).newSession();
        assertEquals("Dolar \"US\"", s.getCurrencyDao().load(USD).getCurrencyName());
    }

    @Test
    public void soapFaultIsTheErrorTheDialogShowsAndNothingIsStored() {
        server.putRow("Currency", currency(EUR, "EUR", "Euro"));
        // A token lifetime of 0 makes every token expire at once, so the server answers with a
        // fault.
        server.tokenLifetimeMs = 0;

        // The fault's text is the message the alert shows.
        assertEquals("Invalid token.", commit());
        DaoSession s = Global.getDaoMaster(null).newSession();
        assertEquals(0, s.getCurrencyDao().count());
        // No currency rows and no SyncRowChID: the failed sync leaves nothing partly stored.
        assertNull(rowChId(s));
    }
}
