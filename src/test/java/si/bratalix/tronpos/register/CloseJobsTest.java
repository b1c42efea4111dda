package si.bratalix.tronpos.register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;
import standin.sync.SyncStandIn;
import standin.tronoffice.TRONofficeStandIn;

/** What runs after the register is closed through CashRegisterCloseDialog: the sync up and the mail of the report. */
@RunWith(RobolectricTestRunner.class)
public class CloseJobsTest {
    /**
     * The activity is set only in closeAfterSale, because it must start after each test has saved
     * its settings.
     */
    DaoSession s;
    MainActivity a;

    @Before
    public void setUp() throws Exception {
        // The analysis key is saved right after install; with it saved, the close goes straight to
        // the confirm dialog that closeAfterSale answers.
        s = Till.install();
        // the analyses of the close as CashRegisterCloseSetAnalysisDialogFragment saves them: none
        DatabaseHelpers.setKeyValue(s, "CashRegisterCloseAnalysis", "0,0,0,0,");
    }

    /** A cash sale of 10, then the close from the options screen; the sale's document id is returned. */
    private String closeAfterSale() {
        // The activity starts here rather than in setUp, so each test can store its sync, mail or
        // notification settings first.
        a = Till.start(s);
        String doc = Till.sell(s, a, 10, "G");
        Till.click(Till.drawer(a, "moznosti").getView(), R.id.actionButtonCloseCashRegister);
        // The close dialog's own views are reached through its window's decor view.
        Till.click(Till.lastDialog().getWindow().getDecorView(), R.id.crcd_BCloseCashRegister);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PosApp.idle();
        return doc;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 60 s and idles the main looper each round so callbacks
        // posted by background work run; a late result fails the test.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            PosApp.idle();
        }
    }

    private void mailSetting(String value) {
        // Fetches the setting's row, with an empty default, and saves the given value into it.
        SettingValue v = DatabaseHelpers.GetSettingValueObject(s, "AndOnCRCloseSendMail", "", PosApp.app());
        v.setSettValue(value);
        DatabaseHelpers.SetSettingValue(s, v);
    }

    @Test
    public void closeIsSyncedUpWithItsDocument() throws Exception {
        SyncStandIn server = new SyncStandIn(0, "ana", "geslo", "KEY_HERE");
        server.addContextTable("CashRegisterClose", "CashRegisterClose", 1, null);
        server.addContextTable("Document", "Document", 1, null);
        // as SyncDataDialog saves them
        DatabaseHelpers.setKeyValue(s, "SyncAddress", server.url());
        DatabaseHelpers.setKeyValue(s, "SyncAddress2", "");
        DatabaseHelpers.setKeyValue(s, "SyncUsername", "ana");
        DatabaseHelpers.setKeyValue(s, "SyncPassword", "geslo");
        try {
            String doc = closeAfterSale();
            // Waits until exactly one close row and one document row have arrived.
            until(() -> server.rows("CashRegisterClose").size() == 1 && server.rows("Document").size() == 1);
            // Ids are compared without regard to case.
            assertTrue(doc.equalsIgnoreCase((String) server.rows("Document").get(0).get("RowGuidDoc")));
            // Cached entities are dropped so the close row is read from the database.
            s.clear();
            assertTrue(s.getCashRegisterCloseDao().loadAll().get(0).getRowGuidCashRegisterClose()
                    .equalsIgnoreCase((String) server.rows("CashRegisterClose").get(0).get("RowGuidCashRegisterClose")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void closeReportIsMailedThroughAMailApp() {
        // as SettingsDialogFragment saves it: API 1 (mail app), receivers joined with ';'
        mailSetting("1,ana@mail.test;bor@mail.test");
        closeAfterSale();
        // The started activity is a chooser, and the send intent it wraps is stored under
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"ana@mail.test", "bor@mail.test"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Poročilo zaključka blagajne", send.getStringExtra(Intent.EXTRA_SUBJECT));
        File[] pdfs = new File(android.os.Environment.getExternalStorageDirectory(), "TRONpos").listFiles((d, n) -> n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        // The streamed attachment's last path segment must be the name of the single PDF written.
        Uri pdf = send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals(pdfs[0].getName(), pdf.getLastPathSegment());
    }

    @Test
    public void closeReportIsMailedThroughTheNotificationService() throws Exception {
        TRONofficeStandIn office = new TRONofficeStandIn(0, "pos", "geslo");
        // The notification URL is saved as a key, and loadServerAddresses must run after it so
        // Global holds the URL before the close.
        DatabaseHelpers.setKeyValue(s, "NotificationUrl", office.url() + "api/publicNotifications/clientNotification");
        Global.loadServerAddresses(s);
        mailSetting("0,ana@mail.test;bor@mail.test");
        try {
            closeAfterSale();
            until(() -> office.mails().size() == 1);
            JsonObject mail = office.mails().get(0);
            assertEquals("ana@mail.test;bor@mail.test", mail.get("recievers").getAsString());
            assertEquals("Poročilo zaključka blagajne", mail.get("subjectText").getAsString());
            // The attachment content is Base64; decoding it as ISO-8859-1 maps each byte to one
            // char, so the PDF's leading signature can be checked.
            String pdf = new String(java.util.Base64.getDecoder().decode(mail.getAsJsonArray("attachments").get(0)
                    .getAsJsonObject().get("content").getAsString()), "ISO-8859-1");
            assertTrue(pdf.startsWith("%PDF"));
        } finally {
            office.stop();
        }
    }
}
