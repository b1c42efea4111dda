/*
 * Tests the two data-maintenance actions of the options screen, deleting data and optimizing the
 * database, on a freshly installed register. The document helper writes Document rows straight
 * into Global.db with SQL, taking the business unit's default doc type, the cash register and the
 * user from Global, so it needs firstRun and startMain to have run. One test deletes traffic and
 * checks that documents go while the customer count stays. The other dates one document a year
 * back, optimizes, and checks that only the current document remains while one archive file under
 * external storage holds both.
 */
package si.bratalix.tronpos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DeleteDataDialogFragment;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.OptimizeDataBaseDialogFragment;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;

/** Delete data and optimize database from the options screen. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private DaoSession session;
    private MainActivity main;

    @Before
    public void setUp() {
        Ui.fresh();
        session = PosApp.install(705);
        PosApp.firstRun(session, "1");
        main = PosApp.startMain();
    }

    /** A saved document of the given date. */
    private void document(String guid, long date) {
        // Goes through Global.db and not the DAO session, so no cached entity exists for the row.
        // The year, number and totals are fixed literals, and the given date fills both DocDate
        // and ModificationDate.
        Global.db.execSQL("INSERT INTO Document (RowGuidDoc, RowGuidDocType, RowGuidBusUnit, RowGuidCashRegister, DocYear,"
                        + " DocNumber, DocDate, DiscountAmount, TotalWOTax, TotalWTax, CalcMethod, RoundNum, CustTaxPayer,"
                        + " RowGuidCashRegisterClose, ModifiRowGuidUser, ModificationDate, AmountWoTax)"
                        + " VALUES (?, ?, ?, ?, 2026, 1, ?, 0, 1, 1.22, 0, 2, 0, '', ?, ?, 1)",
                new Object[]{guid, Global.CurrentBusUnit.getRowGuidDocTypeDefault(), PosApp.BUS_UNIT,
                        Global.CurrentCashRegister.getRowGuidCashRegister(), date, Global.CurrentUser.getRowGuidUser(), date});
    }

    private static long count(SQLiteDatabase db, String table) {
        // Counts rows with DatabaseUtils.queryNumEntries, so the same helper works on the live
        // database and on an archive file opened separately.
        return android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void deleteTrafficKeepsCustomers() {
        document("D1", System.currentTimeMillis());
        // Taken before the deletion, so the assertion compares with whatever the install created
        // and not with a fixed number.
        long customers = session.getCustomerDao().count();
        Ui.options(main, R.id.buttonDeleteData);
        View v = Ui.root(Ui.dialog(main, DeleteDataDialogFragment.class));
        Ui.click(v, R.id.deleteTrafficCheckBox);
        Ui.click(v, R.id.dialogButtonOK);
        // The dialog's OK only opens a confirmation AlertDialog; the data is deleted once its
        // positive button is pressed.
        Ui.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PosApp.idle();
        assertEquals(0, count(Global.db, "Document"));
        assertEquals(customers, session.getCustomerDao().count());
    }

    @Test
    public void optimizeArchivesAndKeepsWhatFollowsTheCutOff() throws Exception {
        Calendar old = Calendar.getInstance();
        // Dates the document one year before now, so it falls before the optimization cut-off
        // while the NEW document, dated now, stays after it.
        old.add(Calendar.YEAR, -1);
        document("OLD", old.getTimeInMillis());
        document("NEW", System.currentTimeMillis());
        Ui.options(main, R.id.buttonOptimizeDataBase);
        View v = Ui.root(Ui.dialog(main, OptimizeDataBaseDialogFragment.class));
        Ui.click(v, R.id.dialogButtonOK);
        Ui.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = main.getString(R.string.optimizeDataBaseDone);
        // Polls at most 250 times, 20 ms apart (about 5 seconds), running the main looper each
        // time until the done toast shows; the toast is the only sign the test has that optimizing
        // has finished.
        for (int i = 0; i < 250 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            PosApp.idle();
        }
        // If the loop ran out, this fails and shows the last toast text instead of the expected
        // one.
        assertEquals(done, ShadowToast.getTextOfLatestToast());

        android.database.Cursor c = Global.db.rawQuery("SELECT RowGuidDoc FROM Document", null);
        // moveToFirst returns false on an empty table, so this fails at once if both documents
        // were removed.
        assertTrue(c.moveToFirst());
        assertEquals("NEW", c.getString(0));
        assertEquals(1, c.getCount());
        c.close();

        File[] archives = new File(Environment.getExternalStorageDirectory(), "TRONpos/Arhiv").listFiles();
        // Expects exactly one archive file, so any archive left in that folder by an earlier run
        // would fail this check.
        assertEquals(1, archives.length);
        SQLiteDatabase archive = SQLiteDatabase.openDatabase(archives[0].getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The archive holds both rows, the OLD one included, so it was written before old
        // documents were removed from the live database.
        assertEquals(2, count(archive, "Document"));
        archive.close();
    }
}
