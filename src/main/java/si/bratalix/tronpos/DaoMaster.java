/*
 * Sets up and opens the app's SQLite schema through the greenDAO library. The same 76 DAO classes
 * appear, in the same order, in the table creation list, the table drop list and the registration
 * list in the constructor. OpenHelper hands SCHEMA_VERSION to Android's SQLiteOpenHelper, which
 * calls onCreate on a database with no stored version and onUpgrade when the stored version is
 * lower. DevOpenHelper answers any upgrade by dropping and recreating everything. Once a database
 * is open, a DaoMaster built on it collects each DAO's configuration, and newSession hands that
 * shared configuration map to every DaoSession it creates.
 */
package si.bratalix.tronpos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper stores this number in the database file. Raising it sends existing installs
     * through onUpgrade, so with DevOpenHelper every table is emptied. A number lower than the
     * stored one makes SQLiteOpenHelper's default onDowngrade throw. The constructor also passes
     * this value to AbstractDaoMaster.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        ArticleUnitDao.createTable(db, ifNotExists);
        TaxRateDao.createTable(db, ifNotExists);
        TaxRateValuesDao.createTable(db, ifNotExists);
        ArticleGroupDao.createTable(db, ifNotExists);
        ArticleDao.createTable(db, ifNotExists);
        ArticlePictureDao.createTable(db, ifNotExists);
        ArticlePriceListDao.createTable(db, ifNotExists);
        ArticlePriceDao.createTable(db, ifNotExists);
        ArticleTypeDao.createTable(db, ifNotExists);
        CurrencyDao.createTable(db, ifNotExists);
        PostalCodeDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        DocTypeDao.createTable(db, ifNotExists);
        BusUnitDao.createTable(db, ifNotExists);
        BusUnitPriceListOrderDao.createTable(db, ifNotExists);
        PosPrinterDao.createTable(db, ifNotExists);
        PosDisplayDao.createTable(db, ifNotExists);
        ProfileHardwareDao.createTable(db, ifNotExists);
        PrintFormDao.createTable(db, ifNotExists);
        PosDisplayFormDao.createTable(db, ifNotExists);
        CashRegisterDao.createTable(db, ifNotExists);
        CashRegisterCloseDao.createTable(db, ifNotExists);
        PaymentTypeDao.createTable(db, ifNotExists);
        DocumentDao.createTable(db, ifNotExists);
        DocumentPaymentDao.createTable(db, ifNotExists);
        CashDao.createTable(db, ifNotExists);
        ReasonDao.createTable(db, ifNotExists);
        DocNumberDao.createTable(db, ifNotExists);
        DocumentPosDao.createTable(db, ifNotExists);
        DocumentTaxDao.createTable(db, ifNotExists);
        DocumentPrintDao.createTable(db, ifNotExists);
        PrintFormDesignDao.createTable(db, ifNotExists);
        SettingDao.createTable(db, ifNotExists);
        SettingValueDao.createTable(db, ifNotExists);
        WorkDocumentDao.createTable(db, ifNotExists);
        WorkDocumentPaymentDao.createTable(db, ifNotExists);
        WorkDocumentPosDao.createTable(db, ifNotExists);
        upgStateDao.createTable(db, ifNotExists);
        upgAndroidDao.createTable(db, ifNotExists);
        LanguageDao.createTable(db, ifNotExists);
        ActivationDao.createTable(db, ifNotExists);
        KeyValueDao.createTable(db, ifNotExists);
        SyncUPDao.createTable(db, ifNotExists);
        BusUnitUserDao.createTable(db, ifNotExists);
        CashRegisterComputerDao.createTable(db, ifNotExists);
        ArticleCodeDao.createTable(db, ifNotExists);
        ArticleCodeTypeDao.createTable(db, ifNotExists);
        BusUnitStoreDao.createTable(db, ifNotExists);
        ArticleStockDao.createTable(db, ifNotExists);
        FiskBusUnitDao.createTable(db, ifNotExists);
        FiskInvoiceDao.createTable(db, ifNotExists);
        FiskLogDao.createTable(db, ifNotExists);
        PrintMenuDao.createTable(db, ifNotExists);
        GastRoomDao.createTable(db, ifNotExists);
        GastTableDao.createTable(db, ifNotExists);
        WorkDocumentPosGastDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        ProfileRightDao.createTable(db, ifNotExists);
        RoleDao.createTable(db, ifNotExists);
        ProfileRightRoleDao.createTable(db, ifNotExists);
        ArticleCrossSaleDao.createTable(db, ifNotExists);
        WorkDocumentPosLogDao.createTable(db, ifNotExists);
        DocumentPosLogDao.createTable(db, ifNotExists);
        WorkDocumentAdvDao.createTable(db, ifNotExists);
        DocumentAdvDao.createTable(db, ifNotExists);
        CATTerminalDao.createTable(db, ifNotExists);
        ProfileHardwareCATTerminalDao.createTable(db, ifNotExists);
        ArticleNoteDao.createTable(db, ifNotExists);
        GridButtonStyleDao.createTable(db, ifNotExists);
        GridDao.createTable(db, ifNotExists);
        GridButtonActionDao.createTable(db, ifNotExists);
        GridButtonArticleDao.createTable(db, ifNotExists);
        GridButtonDao.createTable(db, ifNotExists);
        ProfileViewDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        ArticleUnitDao.dropTable(db, ifExists);
        TaxRateDao.dropTable(db, ifExists);
        TaxRateValuesDao.dropTable(db, ifExists);
        ArticleGroupDao.dropTable(db, ifExists);
        ArticleDao.dropTable(db, ifExists);
        ArticlePictureDao.dropTable(db, ifExists);
        ArticlePriceListDao.dropTable(db, ifExists);
        ArticlePriceDao.dropTable(db, ifExists);
        ArticleTypeDao.dropTable(db, ifExists);
        CurrencyDao.dropTable(db, ifExists);
        PostalCodeDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        CustomerDao.dropTable(db, ifExists);
        DocTypeDao.dropTable(db, ifExists);
        BusUnitDao.dropTable(db, ifExists);
        BusUnitPriceListOrderDao.dropTable(db, ifExists);
        PosPrinterDao.dropTable(db, ifExists);
        PosDisplayDao.dropTable(db, ifExists);
        ProfileHardwareDao.dropTable(db, ifExists);
        PrintFormDao.dropTable(db, ifExists);
        PosDisplayFormDao.dropTable(db, ifExists);
        CashRegisterDao.dropTable(db, ifExists);
        CashRegisterCloseDao.dropTable(db, ifExists);
        PaymentTypeDao.dropTable(db, ifExists);
        DocumentDao.dropTable(db, ifExists);
        DocumentPaymentDao.dropTable(db, ifExists);
        CashDao.dropTable(db, ifExists);
        ReasonDao.dropTable(db, ifExists);
        DocNumberDao.dropTable(db, ifExists);
        DocumentPosDao.dropTable(db, ifExists);
        DocumentTaxDao.dropTable(db, ifExists);
        DocumentPrintDao.dropTable(db, ifExists);
        PrintFormDesignDao.dropTable(db, ifExists);
        SettingDao.dropTable(db, ifExists);
        SettingValueDao.dropTable(db, ifExists);
        WorkDocumentDao.dropTable(db, ifExists);
        WorkDocumentPaymentDao.dropTable(db, ifExists);
        WorkDocumentPosDao.dropTable(db, ifExists);
        upgStateDao.dropTable(db, ifExists);
        upgAndroidDao.dropTable(db, ifExists);
        LanguageDao.dropTable(db, ifExists);
        ActivationDao.dropTable(db, ifExists);
        KeyValueDao.dropTable(db, ifExists);
        SyncUPDao.dropTable(db, ifExists);
        BusUnitUserDao.dropTable(db, ifExists);
        CashRegisterComputerDao.dropTable(db, ifExists);
        ArticleCodeDao.dropTable(db, ifExists);
        ArticleCodeTypeDao.dropTable(db, ifExists);
        BusUnitStoreDao.dropTable(db, ifExists);
        ArticleStockDao.dropTable(db, ifExists);
        FiskBusUnitDao.dropTable(db, ifExists);
        FiskInvoiceDao.dropTable(db, ifExists);
        FiskLogDao.dropTable(db, ifExists);
        PrintMenuDao.dropTable(db, ifExists);
        GastRoomDao.dropTable(db, ifExists);
        GastTableDao.dropTable(db, ifExists);
        WorkDocumentPosGastDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        ProfileRightDao.dropTable(db, ifExists);
        RoleDao.dropTable(db, ifExists);
        ProfileRightRoleDao.dropTable(db, ifExists);
        ArticleCrossSaleDao.dropTable(db, ifExists);
        WorkDocumentPosLogDao.dropTable(db, ifExists);
        DocumentPosLogDao.dropTable(db, ifExists);
        WorkDocumentAdvDao.dropTable(db, ifExists);
        DocumentAdvDao.dropTable(db, ifExists);
        CATTerminalDao.dropTable(db, ifExists);
        ProfileHardwareCATTerminalDao.dropTable(db, ifExists);
        ArticleNoteDao.dropTable(db, ifExists);
        GridButtonStyleDao.dropTable(db, ifExists);
        GridDao.dropTable(db, ifExists);
        GridButtonActionDao.dropTable(db, ifExists);
        GridButtonArticleDao.dropTable(db, ifExists);
        GridButtonDao.dropTable(db, ifExists);
        ProfileViewDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it leaves onUpgrade, which SQLiteOpenHelper requires, to subclasses; it
     * only fixes the version and the first-time table creation.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * name is the database file name for SQLiteOpenHelper. Nothing is opened here: the file is
         * opened on the first getWritableDatabase or getReadableDatabase call, and that is when
         * onCreate or onUpgrade runs.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SQLiteOpenHelper compares this version with the stored one to choose between
            // onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate is only called for a database with no stored
            // version, where none of these tables should exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * oldVersion and newVersion are used only in the log line. For example, a device stored at
         * version 2 that opens with SCHEMA_VERSION 3 runs dropAllTables and then onCreate, and
         * ends with empty tables in the version 3 layout.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true, so that tables absent from the older schema do not stop the drop.
            dropAllTables(db, true);
            // Recreates every table by the same path as a fresh install. It must come after the
            // drop, because onCreate passes false for ifNotExists and the old tables would
            // otherwise still be there.
            onCreate(db);
        }
    }

    /**
     * db must already be open. AbstractDaoMaster keeps it together with SCHEMA_VERSION, and each
     * registerDaoClass call below adds that DAO's configuration to daoConfigMap, which every later
     * session shares.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // DaoSession receives only the configurations registered here, so a DAO class left out of
        // this list gets no configuration.
        registerDaoClass(UserDao.class);
        registerDaoClass(ArticleUnitDao.class);
        registerDaoClass(TaxRateDao.class);
        registerDaoClass(TaxRateValuesDao.class);
        registerDaoClass(ArticleGroupDao.class);
        registerDaoClass(ArticleDao.class);
        registerDaoClass(ArticlePictureDao.class);
        registerDaoClass(ArticlePriceListDao.class);
        registerDaoClass(ArticlePriceDao.class);
        registerDaoClass(ArticleTypeDao.class);
        registerDaoClass(CurrencyDao.class);
        registerDaoClass(PostalCodeDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(DocTypeDao.class);
        registerDaoClass(BusUnitDao.class);
        registerDaoClass(BusUnitPriceListOrderDao.class);
        registerDaoClass(PosPrinterDao.class);
        registerDaoClass(PosDisplayDao.class);
        registerDaoClass(ProfileHardwareDao.class);
        registerDaoClass(PrintFormDao.class);
        registerDaoClass(PosDisplayFormDao.class);
        registerDaoClass(CashRegisterDao.class);
        registerDaoClass(CashRegisterCloseDao.class);
        registerDaoClass(PaymentTypeDao.class);
        registerDaoClass(DocumentDao.class);
        registerDaoClass(DocumentPaymentDao.class);
        registerDaoClass(CashDao.class);
        registerDaoClass(ReasonDao.class);
        registerDaoClass(DocNumberDao.class);
        registerDaoClass(DocumentPosDao.class);
        registerDaoClass(DocumentTaxDao.class);
        registerDaoClass(DocumentPrintDao.class);
        registerDaoClass(PrintFormDesignDao.class);
        registerDaoClass(SettingDao.class);
        registerDaoClass(SettingValueDao.class);
        registerDaoClass(WorkDocumentDao.class);
        registerDaoClass(WorkDocumentPaymentDao.class);
        registerDaoClass(WorkDocumentPosDao.class);
        registerDaoClass(upgStateDao.class);
        registerDaoClass(upgAndroidDao.class);
        registerDaoClass(LanguageDao.class);
        registerDaoClass(ActivationDao.class);
        registerDaoClass(KeyValueDao.class);
        registerDaoClass(SyncUPDao.class);
        registerDaoClass(BusUnitUserDao.class);
        registerDaoClass(CashRegisterComputerDao.class);
        registerDaoClass(ArticleCodeDao.class);
        registerDaoClass(ArticleCodeTypeDao.class);
        registerDaoClass(BusUnitStoreDao.class);
        registerDaoClass(ArticleStockDao.class);
        registerDaoClass(FiskBusUnitDao.class);
        registerDaoClass(FiskInvoiceDao.class);
        registerDaoClass(FiskLogDao.class);
        registerDaoClass(PrintMenuDao.class);
        registerDaoClass(GastRoomDao.class);
        registerDaoClass(GastTableDao.class);
        registerDaoClass(WorkDocumentPosGastDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(ProfileRightDao.class);
        registerDaoClass(RoleDao.class);
        registerDaoClass(ProfileRightRoleDao.class);
        registerDaoClass(ArticleCrossSaleDao.class);
        registerDaoClass(WorkDocumentPosLogDao.class);
        registerDaoClass(DocumentPosLogDao.class);
        registerDaoClass(WorkDocumentAdvDao.class);
        registerDaoClass(DocumentAdvDao.class);
        registerDaoClass(CATTerminalDao.class);
        registerDaoClass(ProfileHardwareCATTerminalDao.class);
        registerDaoClass(ArticleNoteDao.class);
        registerDaoClass(GridButtonStyleDao.class);
        registerDaoClass(GridDao.class);
        registerDaoClass(GridButtonActionDao.class);
        registerDaoClass(GridButtonArticleDao.class);
        registerDaoClass(GridButtonDao.class);
        registerDaoClass(ProfileViewDao.class);
    }
    
    /**
     * Uses IdentityScopeType.Session, so within one returned session an entity loaded twice by the
     * same key comes back as the same object; separate sessions keep separate caches.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Works like newSession() but lets the caller choose the identity scope, for example
     * IdentityScopeType.None to get a fresh object from every query.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
