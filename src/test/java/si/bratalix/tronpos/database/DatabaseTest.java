/*
 * Tests how the app opens its database: a first launch through the country picker, a later launch,
 * a schema upgrade, the upgrade scripts, importing another .db file, and export and archive
 * copies. Before each test, the static database state in Global is cleared, as if in a new
 * process. Every database is opened through Global.getDaoMaster, so each test sees the same paths
 * as the app.
 */
package si.bratalix.tronpos.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import si.bratalix.tronpos.CountryPicker;
import si.bratalix.tronpos.Currency;
import si.bratalix.tronpos.DaoMaster;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocTypeDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.UpgradeDBHelper;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.upgAndroid;

/** Opening the app's database on a fresh install and later, its upgrade scripts and the import of a .db file. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Each view is selected once on a fresh install, which fails if the view is missing or its SQL
     * is invalid.
     */
    static final String[] VIEWS = {"ViewArticleWithPrice", "ViewPrintDocument", "ViewPrintDocumentPos",
            "ViewPrintDocumentPos_GroupByArticle", "ViewPrintDocumentTax", "ViewPrintDocumentTaxSum",
            "ViewPrintDocumentPayment", "ViewPrintCash", "ViewFirmPE", "ViewPrintCashRegisterCloseTaxSum",
            "ViewBusUnitStock", "ViewAnalySaleByTax", "wCashRegisterCloseSumByPayment", "FiskDocument",
            "FiskDocumentTax", "FiskDocumentPayment"};

    /**
     * The Robolectric application, set again before each test.
     */
    Context context;

    /**
     * Runs before each test, so no test sees another test's open database or cash register.
     */
    @Before
    public void freshInstall() throws Exception {
        // Without this, Global would keep handing back the database from the previous test.
        forgetOpenDatabase();
        Global.CurrentCashRegister = null;
        context = RuntimeEnvironment.getApplication();
    }

    /** Global keeps the open database in a static field; a new process starts without it. */
    static void forgetOpenDatabase() throws Exception {
        // Closes the handle before dropping it, so the file is not held open while a later open
        // takes place.
        if (Global.db != null) Global.db.close();
        // daoMaster is a private static field of Global, so it can only be reset by reflection.
        Field f = Global.class.getDeclaredField("daoMaster");
        f.setAccessible(true);
        f.set(null, null);
        Global.db = null;
    }

    /** The country as the first-launch screen sets it: a click on its flag. */
    static DaoSession openForCountry(int flagId) {
        // setup() runs the activity through create, start and resume, as a real launch would.
        CountryPicker picker = Robolectric.buildActivity(CountryPicker.class).setup().get();
        // The click on the flag chooses the country, as on the first-launch screen, and that
        // choice decides which rows the new database gets.
        picker.findViewById(flagId).performClick();
        // Opens the database that the click has just created or chosen.
        return Global.getDaoMaster(picker).newSession();
    }

    /**
     * Reads the first column of the first row as a long. The query must return at least one row,
     * or getLong fails.
     */
    static long count(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void freshInstallCreatesFileTablesViewsAndCountryRows() {
        // The database file must not exist yet, so the later check proves this open created it.
        assertFalse(context.getDatabasePath("tronpos-db").exists());
        DaoSession s = openForCountry(R.id.btn_countryCroatia);
        // Choosing the Croatian flag sets Global.country to 191.
        assertEquals(191, Global.country);
        assertTrue(context.getDatabasePath("tronpos-db").exists());

        SQLiteDatabase db = s.getDatabase();
        for (String view : VIEWS)
            db.rawQuery("SELECT * FROM " + view, null).close();

        // The rows the start and the jobs read, as they read them.
        Global.country = 705;
        // Global.country is changed just before, so reading "191" proves the value comes from the
        // stored setting, not from the global or the "705" default.
        assertEquals("191", DatabaseHelpers.GetSettingValue(s, "AndCountry", "705"));
        // unique() fails on more than one row, so the install must have created exactly one
        // currency.
        Currency currency = s.getCurrencyDao().queryBuilder().unique();
        assertEquals("EUR", currency.getCurrencyName());
        // A document type of group 0 must exist; limit(1) keeps unique() from failing when there
        // are several.
        assertNotNull(s.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.DocTypeGroup.eq(0)).limit(1).unique());
        // The country's tax rates must include exactly one rate of 25.
        assertEquals(1, count(db, "SELECT count(*) FROM TaxRateValues WHERE Rate = 25"));
        // The seeded cash register, article group and reason rows must exist with these exact
        // GUIDs.
        assertEquals(1, count(db, "SELECT count(*) FROM CashRegister WHERE RowGuidBusUnit = 'C75AD71F-3C0F-4A37-972C-BAC63CEBCA4E'"));
        assertEquals(1, count(db, "SELECT count(*) FROM ArticleGroup WHERE RowGuidArticleGroup = '6c69b0be-5520-4a36-80e4-d98ab0014476'"));
        assertEquals(1, count(db, "SELECT count(*) FROM Reason WHERE RowGuidReason = '619E4413-84E4-E011-BECC-005056904834'"));
        assertTrue(count(db, "SELECT count(*) FROM PaymentType") > 0);
        // The cash register must refer to an existing print form through RowGuidPrintFormPos.
        assertEquals(1, count(db, "SELECT count(*) FROM CashRegister c JOIN PrintForm f ON f.RowGuidPrintForm = c.RowGuidPrintFormPos"));
    }

    @Test
    public void secondOpenAndUpgradeKeepData() throws Exception {
        // Serbia creates one currency row, and the insert below adds a second.
        DaoSession s = openForCountry(R.id.btn_countrySerbia);
        s.getCurrencyDao().insert(new Currency("C2", "840", "USD", new Date()));
        // Dropping the static state makes the next open read the existing file, as a restart of
        // the app would.
        forgetOpenDatabase();
        s = Global.getDaoMaster(context).newSession();
        assertEquals("USD", s.getCurrencyDao().load("C2").getCurrencyName());
        // Two rows, the seeded one and the inserted one, show that the second open neither seeded
        // again nor wiped the data.
        assertEquals(2, s.getCurrencyDao().count());

        // An older schema version: the helper upgrades in place.
        s.getDatabase().setVersion(DaoMaster.SCHEMA_VERSION - 1);
        // Dropping a view after lowering the version means the upgrade must recreate the views.
        s.getDatabase().execSQL("DROP VIEW ViewPrintCash");
        forgetOpenDatabase();
        s = Global.getDaoMaster(context).newSession();
        // The upgrade brings the file back to SCHEMA_VERSION without losing the two currencies.
        assertEquals(DaoMaster.SCHEMA_VERSION, s.getDatabase().getVersion());
        assertEquals(2, s.getCurrencyDao().count());
        // Selecting the dropped view proves the upgrade recreated it.
        s.getDatabase().rawQuery("SELECT * FROM ViewPrintCash", null).close();
    }

    @Test
    public void upgradeRunsNewScriptOnceAndReportsFailure() {
        DaoSession s = openForCountry(R.id.btn_countrySlovenia);
        // Runs the upgAndroid scripts stored in the database on the open session.
        UpgradeDBHelper upgrade = new UpgradeDBHelper(context, s);
        // With no scripts stored, the upgrade succeeds and changes nothing.
        assertTrue(upgrade.upgradeMainDatabase());
        // A script with two statements on separate lines: it creates table Extra and inserts one
        // row.
        s.getUpgAndroidDao().insert(new upgAndroid("U1", 1.0, "t", (short) 0,
                "CREATE TABLE Extra (A INTEGER);\nINSERT INTO Extra VALUES (1);", false, true, 1, null, false, true, null));
        // Two more runs: the script must run only on the first one.
        assertTrue(upgrade.upgradeMainDatabase());
        assertTrue(upgrade.upgradeMainDatabase());
        // One row in Extra proves the script did not run a second time.
        assertEquals(1, count(s.getDatabase(), "SELECT count(*) FROM Extra"));
        // One UpgState row records the single script that has been applied.
        assertEquals(1, s.getUpgStateDao().count());

        // The second statement targets a table that does not exist, so this script fails after its
        // first statement.
        s.getUpgAndroidDao().insert(new upgAndroid("U2", 2.0, "t", (short) 0,
                "INSERT INTO Extra VALUES (2);\nINSERT INTO Missing VALUES (1);", false, true, 1, null, false, true, null));
        // The failure is reported as false instead of an exception.
        assertFalse(upgrade.upgradeMainDatabase());
        // Extra still has one row, so the first statement of the failed script was undone.
        assertEquals(1, count(s.getDatabase(), "SELECT count(*) FROM Extra"));
        // No state row is added for a failed script, so it counts as not applied.
        assertEquals(1, s.getUpgStateDao().count());
    }

    @Test
    public void importBringsRowsOfDbFileIn() throws Exception {
        // A separate database file in the cache directory serves as the import source.
        File file = new File(context.getCacheDir(), "other.db");
        SQLiteDatabase other = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The source has the full schema but only one currency and no cash register.
        DaoMaster.createAllTables(other, false);
        DaoSession o = new DaoMaster(other).newSession();
        o.getCurrencyDao().insert(new Currency("C9", "941", "RSD", new Date()));
        // The source file is closed before the import opens it.
        other.close();

        DaoSession s = openForCountry(R.id.btn_countryMacedonia);
        // Before the import, the target holds exactly the one currency seeded for the country.
        assertNotNull(s.getCurrencyDao().queryBuilder().unique());
        assertTrue(new UpgradeDBHelper(context, s).importDataBase(file.getPath()));
        // The only currency left is the imported one, so the import replaced the target's rows
        // instead of adding to them.
        assertEquals("RSD", s.getCurrencyDao().queryBuilder().unique().getCurrencyName());
        // No cash register is left, because the source has none.
        assertNull(s.getCashRegisterDao().queryBuilder().unique());
    }

    @Test
    public void exportAndArchiveCopyTheDatabaseWhenStorageIsWritable() {
        openForCountry(R.id.btn_countryCroatia);
        // Export returns false until external storage is reported as mounted.
        assertFalse(DatabaseHelpers.exportDataBase(context, false, false));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(DatabaseHelpers.exportDataBase(context, false, false));
        // With storage mounted, archiving copies the database for the given date.
        assertTrue(DatabaseHelpers.ArchiveDataBase(Calendar.getInstance()));

        // Both copies go under TRONpos on external storage: the export as a file whose name starts
        // with "baza", the archive inside Arhiv.
        File dir = new File(Environment.getExternalStorageDirectory(), "TRONpos");
        // Takes the first matching file of each; the test expects at least one of each.
        File[] copies = {dir.listFiles((d, n) -> n.startsWith("baza"))[0], new File(dir, "Arhiv").listFiles()[0]};
        for (File copy : copies) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // Each copy must be a readable database with the 4 Country rows, and the file name is
            // shown on failure.
            assertEquals(copy.getName(), 4, count(db, "SELECT count(*) FROM Country"));
            db.close();
        }
    }
}
