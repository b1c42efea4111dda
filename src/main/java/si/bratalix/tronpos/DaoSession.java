/*
 * Holds one data-access object per persisted entity type and connects them all to one SQLite
 * database for the life of a single session. The constructor runs three phases in a fixed order.
 * First it copies each DAO's configuration from the caller's map and gives the copy an identity
 * scope of the requested kind. Then it builds each DAO from its copy and this session, and finally
 * it registers each DAO under its entity class with the greenDAO base session. After construction
 * the DAOs are only read through getters, and clear() empties every per-entity identity cache
 * through the config fields without touching the database.
 */
package si.bratalix.tronpos;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configurations, one per entity type. Each copy owns that
     * entity's identity scope, which the matching DAO below is built from. Keeping the config as a
     * field is what lets clear() reach every scope directly, without asking each DAO for it.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig articleUnitDaoConfig;
    private final DaoConfig taxRateDaoConfig;
    private final DaoConfig taxRateValuesDaoConfig;
    private final DaoConfig articleGroupDaoConfig;
    private final DaoConfig articleDaoConfig;
    private final DaoConfig articlePictureDaoConfig;
    private final DaoConfig articlePriceListDaoConfig;
    private final DaoConfig articlePriceDaoConfig;
    private final DaoConfig articleTypeDaoConfig;
    private final DaoConfig currencyDaoConfig;
    private final DaoConfig postalCodeDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig docTypeDaoConfig;
    private final DaoConfig busUnitDaoConfig;
    private final DaoConfig busUnitPriceListOrderDaoConfig;
    private final DaoConfig posPrinterDaoConfig;
    private final DaoConfig posDisplayDaoConfig;
    private final DaoConfig profileHardwareDaoConfig;
    private final DaoConfig printFormDaoConfig;
    private final DaoConfig posDisplayFormDaoConfig;
    private final DaoConfig cashRegisterDaoConfig;
    private final DaoConfig cashRegisterCloseDaoConfig;
    private final DaoConfig paymentTypeDaoConfig;
    private final DaoConfig documentDaoConfig;
    private final DaoConfig documentPaymentDaoConfig;
    private final DaoConfig cashDaoConfig;
    private final DaoConfig reasonDaoConfig;
    private final DaoConfig docNumberDaoConfig;
    private final DaoConfig documentPosDaoConfig;
    private final DaoConfig documentTaxDaoConfig;
    private final DaoConfig documentPrintDaoConfig;
    private final DaoConfig printFormDesignDaoConfig;
    private final DaoConfig settingDaoConfig;
    private final DaoConfig settingValueDaoConfig;
    private final DaoConfig workDocumentDaoConfig;
    private final DaoConfig workDocumentPaymentDaoConfig;
    private final DaoConfig workDocumentPosDaoConfig;
    private final DaoConfig upgStateDaoConfig;
    private final DaoConfig upgAndroidDaoConfig;
    private final DaoConfig languageDaoConfig;
    private final DaoConfig activationDaoConfig;
    private final DaoConfig keyValueDaoConfig;
    private final DaoConfig syncUPDaoConfig;
    private final DaoConfig busUnitUserDaoConfig;
    private final DaoConfig cashRegisterComputerDaoConfig;
    private final DaoConfig articleCodeDaoConfig;
    private final DaoConfig articleCodeTypeDaoConfig;
    private final DaoConfig busUnitStoreDaoConfig;
    private final DaoConfig articleStockDaoConfig;
    private final DaoConfig fiskBusUnitDaoConfig;
    private final DaoConfig fiskInvoiceDaoConfig;
    private final DaoConfig fiskLogDaoConfig;
    private final DaoConfig printMenuDaoConfig;
    private final DaoConfig gastRoomDaoConfig;
    private final DaoConfig gastTableDaoConfig;
    private final DaoConfig workDocumentPosGastDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig profileRightDaoConfig;
    private final DaoConfig roleDaoConfig;
    private final DaoConfig profileRightRoleDaoConfig;
    private final DaoConfig articleCrossSaleDaoConfig;
    private final DaoConfig workDocumentPosLogDaoConfig;
    private final DaoConfig documentPosLogDaoConfig;
    private final DaoConfig workDocumentAdvDaoConfig;
    private final DaoConfig documentAdvDaoConfig;
    private final DaoConfig cATTerminalDaoConfig;
    private final DaoConfig profileHardwareCATTerminalDaoConfig;
    private final DaoConfig articleNoteDaoConfig;
    private final DaoConfig gridButtonStyleDaoConfig;
    private final DaoConfig gridDaoConfig;
    private final DaoConfig gridButtonActionDaoConfig;
    private final DaoConfig gridButtonArticleDaoConfig;
    private final DaoConfig gridButtonDaoConfig;
    private final DaoConfig profileViewDaoConfig;

    /**
     * One DAO per config above, each final and assigned exactly once in the constructor from its
     * same-named config. The getters at the bottom return these exact instances, so every caller
     * of this session shares one DAO, and so one identity cache, per entity type.
     */
    private final UserDao userDao;
    private final ArticleUnitDao articleUnitDao;
    private final TaxRateDao taxRateDao;
    private final TaxRateValuesDao taxRateValuesDao;
    private final ArticleGroupDao articleGroupDao;
    private final ArticleDao articleDao;
    private final ArticlePictureDao articlePictureDao;
    private final ArticlePriceListDao articlePriceListDao;
    private final ArticlePriceDao articlePriceDao;
    private final ArticleTypeDao articleTypeDao;
    private final CurrencyDao currencyDao;
    private final PostalCodeDao postalCodeDao;
    private final CountryDao countryDao;
    private final CustomerDao customerDao;
    private final DocTypeDao docTypeDao;
    private final BusUnitDao busUnitDao;
    private final BusUnitPriceListOrderDao busUnitPriceListOrderDao;
    private final PosPrinterDao posPrinterDao;
    private final PosDisplayDao posDisplayDao;
    private final ProfileHardwareDao profileHardwareDao;
    private final PrintFormDao printFormDao;
    private final PosDisplayFormDao posDisplayFormDao;
    private final CashRegisterDao cashRegisterDao;
    private final CashRegisterCloseDao cashRegisterCloseDao;
    private final PaymentTypeDao paymentTypeDao;
    private final DocumentDao documentDao;
    private final DocumentPaymentDao documentPaymentDao;
    private final CashDao cashDao;
    private final ReasonDao reasonDao;
    private final DocNumberDao docNumberDao;
    private final DocumentPosDao documentPosDao;
    private final DocumentTaxDao documentTaxDao;
    private final DocumentPrintDao documentPrintDao;
    private final PrintFormDesignDao printFormDesignDao;
    private final SettingDao settingDao;
    private final SettingValueDao settingValueDao;
    private final WorkDocumentDao workDocumentDao;
    private final WorkDocumentPaymentDao workDocumentPaymentDao;
    private final WorkDocumentPosDao workDocumentPosDao;
    /**
     * The field and its type are both named upgStateDao. Java reads the name as the type in a
     * class literal, a new expression or a declaration, and as this field inside an ordinary
     * expression, so the constructor and getter below compile as written. The next field,
     * upgAndroidDao, follows the same pattern.
     */
    private final upgStateDao upgStateDao;
    private final upgAndroidDao upgAndroidDao;
    private final LanguageDao languageDao;
    private final ActivationDao activationDao;
    private final KeyValueDao keyValueDao;
    private final SyncUPDao syncUPDao;
    private final BusUnitUserDao busUnitUserDao;
    private final CashRegisterComputerDao cashRegisterComputerDao;
    private final ArticleCodeDao articleCodeDao;
    private final ArticleCodeTypeDao articleCodeTypeDao;
    private final BusUnitStoreDao busUnitStoreDao;
    private final ArticleStockDao articleStockDao;
    private final FiskBusUnitDao fiskBusUnitDao;
    private final FiskInvoiceDao fiskInvoiceDao;
    private final FiskLogDao fiskLogDao;
    private final PrintMenuDao printMenuDao;
    private final GastRoomDao gastRoomDao;
    private final GastTableDao gastTableDao;
    private final WorkDocumentPosGastDao workDocumentPosGastDao;
    private final NoteDao noteDao;
    private final ProfileRightDao profileRightDao;
    private final RoleDao roleDao;
    private final ProfileRightRoleDao profileRightRoleDao;
    private final ArticleCrossSaleDao articleCrossSaleDao;
    private final WorkDocumentPosLogDao workDocumentPosLogDao;
    private final DocumentPosLogDao documentPosLogDao;
    private final WorkDocumentAdvDao workDocumentAdvDao;
    private final DocumentAdvDao documentAdvDao;
    private final CATTerminalDao cATTerminalDao;
    private final ProfileHardwareCATTerminalDao profileHardwareCATTerminalDao;
    private final ArticleNoteDao articleNoteDao;
    private final GridButtonStyleDao gridButtonStyleDao;
    private final GridDao gridDao;
    private final GridButtonActionDao gridButtonActionDao;
    private final GridButtonArticleDao gridButtonArticleDao;
    private final GridButtonDao gridButtonDao;
    private final ProfileViewDao profileViewDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every DAO class looked up below. Map.get
     * returns null for a missing key, and the clone() that follows then throws
     * NullPointerException before the session is built. The same type is applied to every config,
     * so all DAOs in one session share one kind of identity scope. The phases must stay in order,
     * configs before DAOs before registration, because each phase uses what the one before it
     * produced.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires this call to come before anything else. It hands db to the greenDAO base
        // session, which keeps it for session-level work such as running a block inside one
        // transaction. The DAOs built below take their database from their configs instead.
        super(db);

        // The map entry is cloned rather than used directly, so that initIdentityScope on the next
        // line acts on this session's own copy. Without the clone, every session built from the
        // same map would reconfigure one shared config object. The map itself is keyed by DAO
        // class, not entity class.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // Creates the identity scope that the User DAO will consult when loading rows. This must
        // happen before the DAO-building phase, because each DAO reads its scope from the config
        // it is given at construction. Each following pair repeats this clone-then-init step for
        // another entity type.
        userDaoConfig.initIdentityScope(type);

        articleUnitDaoConfig = daoConfigMap.get(ArticleUnitDao.class).clone();
        articleUnitDaoConfig.initIdentityScope(type);

        taxRateDaoConfig = daoConfigMap.get(TaxRateDao.class).clone();
        taxRateDaoConfig.initIdentityScope(type);

        taxRateValuesDaoConfig = daoConfigMap.get(TaxRateValuesDao.class).clone();
        taxRateValuesDaoConfig.initIdentityScope(type);

        articleGroupDaoConfig = daoConfigMap.get(ArticleGroupDao.class).clone();
        articleGroupDaoConfig.initIdentityScope(type);

        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        // Worked example of what this scope gives: with IdentityScopeType.Session, loading the
        // Article with key 5 twice through articleDao returns the same Java object both times. The
        // second load finds key 5 in this config's scope instead of building a new object from the
        // row.
        articleDaoConfig.initIdentityScope(type);

        articlePictureDaoConfig = daoConfigMap.get(ArticlePictureDao.class).clone();
        articlePictureDaoConfig.initIdentityScope(type);

        articlePriceListDaoConfig = daoConfigMap.get(ArticlePriceListDao.class).clone();
        articlePriceListDaoConfig.initIdentityScope(type);

        articlePriceDaoConfig = daoConfigMap.get(ArticlePriceDao.class).clone();
        articlePriceDaoConfig.initIdentityScope(type);

        articleTypeDaoConfig = daoConfigMap.get(ArticleTypeDao.class).clone();
        articleTypeDaoConfig.initIdentityScope(type);

        currencyDaoConfig = daoConfigMap.get(CurrencyDao.class).clone();
        currencyDaoConfig.initIdentityScope(type);

        postalCodeDaoConfig = daoConfigMap.get(PostalCodeDao.class).clone();
        postalCodeDaoConfig.initIdentityScope(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        docTypeDaoConfig = daoConfigMap.get(DocTypeDao.class).clone();
        docTypeDaoConfig.initIdentityScope(type);

        busUnitDaoConfig = daoConfigMap.get(BusUnitDao.class).clone();
        busUnitDaoConfig.initIdentityScope(type);

        busUnitPriceListOrderDaoConfig = daoConfigMap.get(BusUnitPriceListOrderDao.class).clone();
        busUnitPriceListOrderDaoConfig.initIdentityScope(type);

        posPrinterDaoConfig = daoConfigMap.get(PosPrinterDao.class).clone();
        posPrinterDaoConfig.initIdentityScope(type);

        posDisplayDaoConfig = daoConfigMap.get(PosDisplayDao.class).clone();
        posDisplayDaoConfig.initIdentityScope(type);

        profileHardwareDaoConfig = daoConfigMap.get(ProfileHardwareDao.class).clone();
        profileHardwareDaoConfig.initIdentityScope(type);

        printFormDaoConfig = daoConfigMap.get(PrintFormDao.class).clone();
        printFormDaoConfig.initIdentityScope(type);

        posDisplayFormDaoConfig = daoConfigMap.get(PosDisplayFormDao.class).clone();
        posDisplayFormDaoConfig.initIdentityScope(type);

        cashRegisterDaoConfig = daoConfigMap.get(CashRegisterDao.class).clone();
        cashRegisterDaoConfig.initIdentityScope(type);

        cashRegisterCloseDaoConfig = daoConfigMap.get(CashRegisterCloseDao.class).clone();
        cashRegisterCloseDaoConfig.initIdentityScope(type);

        paymentTypeDaoConfig = daoConfigMap.get(PaymentTypeDao.class).clone();
        paymentTypeDaoConfig.initIdentityScope(type);

        documentDaoConfig = daoConfigMap.get(DocumentDao.class).clone();
        documentDaoConfig.initIdentityScope(type);

        documentPaymentDaoConfig = daoConfigMap.get(DocumentPaymentDao.class).clone();
        documentPaymentDaoConfig.initIdentityScope(type);

        cashDaoConfig = daoConfigMap.get(CashDao.class).clone();
        cashDaoConfig.initIdentityScope(type);

        reasonDaoConfig = daoConfigMap.get(ReasonDao.class).clone();
        reasonDaoConfig.initIdentityScope(type);

        docNumberDaoConfig = daoConfigMap.get(DocNumberDao.class).clone();
        docNumberDaoConfig.initIdentityScope(type);

        documentPosDaoConfig = daoConfigMap.get(DocumentPosDao.class).clone();
        documentPosDaoConfig.initIdentityScope(type);

        documentTaxDaoConfig = daoConfigMap.get(DocumentTaxDao.class).clone();
        documentTaxDaoConfig.initIdentityScope(type);

        documentPrintDaoConfig = daoConfigMap.get(DocumentPrintDao.class).clone();
        documentPrintDaoConfig.initIdentityScope(type);

        printFormDesignDaoConfig = daoConfigMap.get(PrintFormDesignDao.class).clone();
        printFormDesignDaoConfig.initIdentityScope(type);

        settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        settingValueDaoConfig = daoConfigMap.get(SettingValueDao.class).clone();
        settingValueDaoConfig.initIdentityScope(type);

        workDocumentDaoConfig = daoConfigMap.get(WorkDocumentDao.class).clone();
        workDocumentDaoConfig.initIdentityScope(type);

        workDocumentPaymentDaoConfig = daoConfigMap.get(WorkDocumentPaymentDao.class).clone();
        workDocumentPaymentDaoConfig.initIdentityScope(type);

        workDocumentPosDaoConfig = daoConfigMap.get(WorkDocumentPosDao.class).clone();
        workDocumentPosDaoConfig.initIdentityScope(type);

        // In this line upgStateDao.class names the type, not the field of the same name, so the
        // lookup key is the DAO class itself, exactly as for the other entries. The pair after it
        // treats upgAndroidDao the same way.
        upgStateDaoConfig = daoConfigMap.get(upgStateDao.class).clone();
        upgStateDaoConfig.initIdentityScope(type);

        upgAndroidDaoConfig = daoConfigMap.get(upgAndroidDao.class).clone();
        upgAndroidDaoConfig.initIdentityScope(type);

        languageDaoConfig = daoConfigMap.get(LanguageDao.class).clone();
        languageDaoConfig.initIdentityScope(type);

        activationDaoConfig = daoConfigMap.get(ActivationDao.class).clone();
        activationDaoConfig.initIdentityScope(type);

        keyValueDaoConfig = daoConfigMap.get(KeyValueDao.class).clone();
        keyValueDaoConfig.initIdentityScope(type);

        syncUPDaoConfig = daoConfigMap.get(SyncUPDao.class).clone();
        syncUPDaoConfig.initIdentityScope(type);

        busUnitUserDaoConfig = daoConfigMap.get(BusUnitUserDao.class).clone();
        busUnitUserDaoConfig.initIdentityScope(type);

        cashRegisterComputerDaoConfig = daoConfigMap.get(CashRegisterComputerDao.class).clone();
        cashRegisterComputerDaoConfig.initIdentityScope(type);

        articleCodeDaoConfig = daoConfigMap.get(ArticleCodeDao.class).clone();
        articleCodeDaoConfig.initIdentityScope(type);

        articleCodeTypeDaoConfig = daoConfigMap.get(ArticleCodeTypeDao.class).clone();
        articleCodeTypeDaoConfig.initIdentityScope(type);

        busUnitStoreDaoConfig = daoConfigMap.get(BusUnitStoreDao.class).clone();
        busUnitStoreDaoConfig.initIdentityScope(type);

        articleStockDaoConfig = daoConfigMap.get(ArticleStockDao.class).clone();
        articleStockDaoConfig.initIdentityScope(type);

        fiskBusUnitDaoConfig = daoConfigMap.get(FiskBusUnitDao.class).clone();
        fiskBusUnitDaoConfig.initIdentityScope(type);

        fiskInvoiceDaoConfig = daoConfigMap.get(FiskInvoiceDao.class).clone();
        fiskInvoiceDaoConfig.initIdentityScope(type);

        fiskLogDaoConfig = daoConfigMap.get(FiskLogDao.class).clone();
        fiskLogDaoConfig.initIdentityScope(type);

        printMenuDaoConfig = daoConfigMap.get(PrintMenuDao.class).clone();
        printMenuDaoConfig.initIdentityScope(type);

        gastRoomDaoConfig = daoConfigMap.get(GastRoomDao.class).clone();
        gastRoomDaoConfig.initIdentityScope(type);

        gastTableDaoConfig = daoConfigMap.get(GastTableDao.class).clone();
        gastTableDaoConfig.initIdentityScope(type);

        workDocumentPosGastDaoConfig = daoConfigMap.get(WorkDocumentPosGastDao.class).clone();
        workDocumentPosGastDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        profileRightDaoConfig = daoConfigMap.get(ProfileRightDao.class).clone();
        profileRightDaoConfig.initIdentityScope(type);

        roleDaoConfig = daoConfigMap.get(RoleDao.class).clone();
        roleDaoConfig.initIdentityScope(type);

        profileRightRoleDaoConfig = daoConfigMap.get(ProfileRightRoleDao.class).clone();
        profileRightRoleDaoConfig.initIdentityScope(type);

        articleCrossSaleDaoConfig = daoConfigMap.get(ArticleCrossSaleDao.class).clone();
        articleCrossSaleDaoConfig.initIdentityScope(type);

        workDocumentPosLogDaoConfig = daoConfigMap.get(WorkDocumentPosLogDao.class).clone();
        workDocumentPosLogDaoConfig.initIdentityScope(type);

        documentPosLogDaoConfig = daoConfigMap.get(DocumentPosLogDao.class).clone();
        documentPosLogDaoConfig.initIdentityScope(type);

        workDocumentAdvDaoConfig = daoConfigMap.get(WorkDocumentAdvDao.class).clone();
        workDocumentAdvDaoConfig.initIdentityScope(type);

        documentAdvDaoConfig = daoConfigMap.get(DocumentAdvDao.class).clone();
        documentAdvDaoConfig.initIdentityScope(type);

        cATTerminalDaoConfig = daoConfigMap.get(CATTerminalDao.class).clone();
        cATTerminalDaoConfig.initIdentityScope(type);

        profileHardwareCATTerminalDaoConfig = daoConfigMap.get(ProfileHardwareCATTerminalDao.class).clone();
        profileHardwareCATTerminalDaoConfig.initIdentityScope(type);

        articleNoteDaoConfig = daoConfigMap.get(ArticleNoteDao.class).clone();
        articleNoteDaoConfig.initIdentityScope(type);

        gridButtonStyleDaoConfig = daoConfigMap.get(GridButtonStyleDao.class).clone();
        gridButtonStyleDaoConfig.initIdentityScope(type);

        gridDaoConfig = daoConfigMap.get(GridDao.class).clone();
        gridDaoConfig.initIdentityScope(type);

        gridButtonActionDaoConfig = daoConfigMap.get(GridButtonActionDao.class).clone();
        gridButtonActionDaoConfig.initIdentityScope(type);

        gridButtonArticleDaoConfig = daoConfigMap.get(GridButtonArticleDao.class).clone();
        gridButtonArticleDaoConfig.initIdentityScope(type);

        gridButtonDaoConfig = daoConfigMap.get(GridButtonDao.class).clone();
        gridButtonDaoConfig.initIdentityScope(type);

        // Last config pair. Adding an entity type means extending every parallel list in step: a
        // config field, a DAO field, a clone-and-init pair here, a construction line, a
        // registerDao line, a clear() line and a getter. Leaving out only the clear() line raises
        // no error anywhere; that entity's cached objects simply survive clear().
        profileViewDaoConfig = daoConfigMap.get(ProfileViewDao.class).clone();
        profileViewDaoConfig.initIdentityScope(type);

        // DAO construction phase: each DAO is built from the config prepared above and from this
        // session. Because this is passed while the constructor is still running, any getter
        // called on it during this phase returns null for DAOs assigned further down the list,
        // since those final fields are not yet set.
        userDao = new UserDao(userDaoConfig, this);
        articleUnitDao = new ArticleUnitDao(articleUnitDaoConfig, this);
        taxRateDao = new TaxRateDao(taxRateDaoConfig, this);
        taxRateValuesDao = new TaxRateValuesDao(taxRateValuesDaoConfig, this);
        articleGroupDao = new ArticleGroupDao(articleGroupDaoConfig, this);
        articleDao = new ArticleDao(articleDaoConfig, this);
        articlePictureDao = new ArticlePictureDao(articlePictureDaoConfig, this);
        articlePriceListDao = new ArticlePriceListDao(articlePriceListDaoConfig, this);
        articlePriceDao = new ArticlePriceDao(articlePriceDaoConfig, this);
        articleTypeDao = new ArticleTypeDao(articleTypeDaoConfig, this);
        currencyDao = new CurrencyDao(currencyDaoConfig, this);
        postalCodeDao = new PostalCodeDao(postalCodeDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        docTypeDao = new DocTypeDao(docTypeDaoConfig, this);
        busUnitDao = new BusUnitDao(busUnitDaoConfig, this);
        busUnitPriceListOrderDao = new BusUnitPriceListOrderDao(busUnitPriceListOrderDaoConfig, this);
        posPrinterDao = new PosPrinterDao(posPrinterDaoConfig, this);
        posDisplayDao = new PosDisplayDao(posDisplayDaoConfig, this);
        profileHardwareDao = new ProfileHardwareDao(profileHardwareDaoConfig, this);
        printFormDao = new PrintFormDao(printFormDaoConfig, this);
        posDisplayFormDao = new PosDisplayFormDao(posDisplayFormDaoConfig, this);
        cashRegisterDao = new CashRegisterDao(cashRegisterDaoConfig, this);
        cashRegisterCloseDao = new CashRegisterCloseDao(cashRegisterCloseDaoConfig, this);
        paymentTypeDao = new PaymentTypeDao(paymentTypeDaoConfig, this);
        // The DAO takes its identity scope from documentDaoConfig at this moment. Calling
        // initIdentityScope on that config again later would give the config a new scope, but this
        // DAO would keep the one it read here.
        documentDao = new DocumentDao(documentDaoConfig, this);
        documentPaymentDao = new DocumentPaymentDao(documentPaymentDaoConfig, this);
        cashDao = new CashDao(cashDaoConfig, this);
        reasonDao = new ReasonDao(reasonDaoConfig, this);
        docNumberDao = new DocNumberDao(docNumberDaoConfig, this);
        documentPosDao = new DocumentPosDao(documentPosDaoConfig, this);
        documentTaxDao = new DocumentTaxDao(documentTaxDaoConfig, this);
        documentPrintDao = new DocumentPrintDao(documentPrintDaoConfig, this);
        printFormDesignDao = new PrintFormDesignDao(printFormDesignDaoConfig, this);
        settingDao = new SettingDao(settingDaoConfig, this);
        settingValueDao = new SettingValueDao(settingValueDaoConfig, this);
        workDocumentDao = new WorkDocumentDao(workDocumentDaoConfig, this);
        workDocumentPaymentDao = new WorkDocumentPaymentDao(workDocumentPaymentDaoConfig, this);
        workDocumentPosDao = new WorkDocumentPosDao(workDocumentPosDaoConfig, this);
        // After new, upgStateDao names the type. The assignment target on the left is the field of
        // the same name.
        upgStateDao = new upgStateDao(upgStateDaoConfig, this);
        upgAndroidDao = new upgAndroidDao(upgAndroidDaoConfig, this);
        languageDao = new LanguageDao(languageDaoConfig, this);
        activationDao = new ActivationDao(activationDaoConfig, this);
        keyValueDao = new KeyValueDao(keyValueDaoConfig, this);
        syncUPDao = new SyncUPDao(syncUPDaoConfig, this);
        busUnitUserDao = new BusUnitUserDao(busUnitUserDaoConfig, this);
        cashRegisterComputerDao = new CashRegisterComputerDao(cashRegisterComputerDaoConfig, this);
        articleCodeDao = new ArticleCodeDao(articleCodeDaoConfig, this);
        articleCodeTypeDao = new ArticleCodeTypeDao(articleCodeTypeDaoConfig, this);
        busUnitStoreDao = new BusUnitStoreDao(busUnitStoreDaoConfig, this);
        articleStockDao = new ArticleStockDao(articleStockDaoConfig, this);
        fiskBusUnitDao = new FiskBusUnitDao(fiskBusUnitDaoConfig, this);
        fiskInvoiceDao = new FiskInvoiceDao(fiskInvoiceDaoConfig, this);
        fiskLogDao = new FiskLogDao(fiskLogDaoConfig, this);
        printMenuDao = new PrintMenuDao(printMenuDaoConfig, this);
        gastRoomDao = new GastRoomDao(gastRoomDaoConfig, this);
        gastTableDao = new GastTableDao(gastTableDaoConfig, this);
        workDocumentPosGastDao = new WorkDocumentPosGastDao(workDocumentPosGastDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        profileRightDao = new ProfileRightDao(profileRightDaoConfig, this);
        roleDao = new RoleDao(roleDaoConfig, this);
        profileRightRoleDao = new ProfileRightRoleDao(profileRightRoleDaoConfig, this);
        articleCrossSaleDao = new ArticleCrossSaleDao(articleCrossSaleDaoConfig, this);
        workDocumentPosLogDao = new WorkDocumentPosLogDao(workDocumentPosLogDaoConfig, this);
        documentPosLogDao = new DocumentPosLogDao(documentPosLogDaoConfig, this);
        workDocumentAdvDao = new WorkDocumentAdvDao(workDocumentAdvDaoConfig, this);
        documentAdvDao = new DocumentAdvDao(documentAdvDaoConfig, this);
        cATTerminalDao = new CATTerminalDao(cATTerminalDaoConfig, this);
        profileHardwareCATTerminalDao = new ProfileHardwareCATTerminalDao(profileHardwareCATTerminalDaoConfig, this);
        articleNoteDao = new ArticleNoteDao(articleNoteDaoConfig, this);
        gridButtonStyleDao = new GridButtonStyleDao(gridButtonStyleDaoConfig, this);
        gridDao = new GridDao(gridDaoConfig, this);
        gridButtonActionDao = new GridButtonActionDao(gridButtonActionDaoConfig, this);
        gridButtonArticleDao = new GridButtonArticleDao(gridButtonArticleDaoConfig, this);
        gridButtonDao = new GridButtonDao(gridButtonDaoConfig, this);
        // By this line every DAO field is set, so the registration phase that follows never passes
        // a null DAO to registerDao.
        profileViewDao = new ProfileViewDao(profileViewDaoConfig, this);

        // Registration records in the greenDAO base session which DAO serves which entity class.
        // The session's generic methods, such as insert(entity), load(Class, key) or
        // queryBuilder(Class), find the DAO from the entity's class. An entity class left out of
        // this list could be reached only through its own getter, not through those generic
        // methods.
        registerDao(User.class, userDao);
        registerDao(ArticleUnit.class, articleUnitDao);
        registerDao(TaxRate.class, taxRateDao);
        registerDao(TaxRateValues.class, taxRateValuesDao);
        registerDao(ArticleGroup.class, articleGroupDao);
        registerDao(Article.class, articleDao);
        registerDao(ArticlePicture.class, articlePictureDao);
        registerDao(ArticlePriceList.class, articlePriceListDao);
        registerDao(ArticlePrice.class, articlePriceDao);
        registerDao(ArticleType.class, articleTypeDao);
        registerDao(Currency.class, currencyDao);
        registerDao(PostalCode.class, postalCodeDao);
        registerDao(Country.class, countryDao);
        registerDao(Customer.class, customerDao);
        registerDao(DocType.class, docTypeDao);
        registerDao(BusUnit.class, busUnitDao);
        registerDao(BusUnitPriceListOrder.class, busUnitPriceListOrderDao);
        registerDao(PosPrinter.class, posPrinterDao);
        registerDao(PosDisplay.class, posDisplayDao);
        registerDao(ProfileHardware.class, profileHardwareDao);
        registerDao(PrintForm.class, printFormDao);
        registerDao(PosDisplayForm.class, posDisplayFormDao);
        registerDao(CashRegister.class, cashRegisterDao);
        registerDao(CashRegisterClose.class, cashRegisterCloseDao);
        registerDao(PaymentType.class, paymentTypeDao);
        // Registration is keyed by the entity class, while the config map above is keyed by the
        // DAO class. For example, a Document passed to the session's generic insert or update is
        // routed to documentDao by this entry.
        registerDao(Document.class, documentDao);
        registerDao(DocumentPayment.class, documentPaymentDao);
        registerDao(Cash.class, cashDao);
        registerDao(Reason.class, reasonDao);
        registerDao(DocNumber.class, docNumberDao);
        registerDao(DocumentPos.class, documentPosDao);
        registerDao(DocumentTax.class, documentTaxDao);
        registerDao(DocumentPrint.class, documentPrintDao);
        registerDao(PrintFormDesign.class, printFormDesignDao);
        registerDao(Setting.class, settingDao);
        registerDao(SettingValue.class, settingValueDao);
        registerDao(WorkDocument.class, workDocumentDao);
        registerDao(WorkDocumentPayment.class, workDocumentPaymentDao);
        registerDao(WorkDocumentPos.class, workDocumentPosDao);
        registerDao(upgState.class, upgStateDao);
        registerDao(upgAndroid.class, upgAndroidDao);
        registerDao(Language.class, languageDao);
        registerDao(Activation.class, activationDao);
        registerDao(KeyValue.class, keyValueDao);
        registerDao(SyncUP.class, syncUPDao);
        registerDao(BusUnitUser.class, busUnitUserDao);
        registerDao(CashRegisterComputer.class, cashRegisterComputerDao);
        registerDao(ArticleCode.class, articleCodeDao);
        registerDao(ArticleCodeType.class, articleCodeTypeDao);
        registerDao(BusUnitStore.class, busUnitStoreDao);
        registerDao(ArticleStock.class, articleStockDao);
        registerDao(FiskBusUnit.class, fiskBusUnitDao);
        registerDao(FiskInvoice.class, fiskInvoiceDao);
        registerDao(FiskLog.class, fiskLogDao);
        registerDao(PrintMenu.class, printMenuDao);
        registerDao(GastRoom.class, gastRoomDao);
        registerDao(GastTable.class, gastTableDao);
        registerDao(WorkDocumentPosGast.class, workDocumentPosGastDao);
        registerDao(Note.class, noteDao);
        registerDao(ProfileRight.class, profileRightDao);
        registerDao(Role.class, roleDao);
        registerDao(ProfileRightRole.class, profileRightRoleDao);
        registerDao(ArticleCrossSale.class, articleCrossSaleDao);
        registerDao(WorkDocumentPosLog.class, workDocumentPosLogDao);
        registerDao(DocumentPosLog.class, documentPosLogDao);
        registerDao(WorkDocumentAdv.class, workDocumentAdvDao);
        registerDao(DocumentAdv.class, documentAdvDao);
        registerDao(CATTerminal.class, cATTerminalDao);
        registerDao(ProfileHardwareCATTerminal.class, profileHardwareCATTerminalDao);
        registerDao(ArticleNote.class, articleNoteDao);
        registerDao(GridButtonStyle.class, gridButtonStyleDao);
        registerDao(Grid.class, gridDao);
        registerDao(GridButtonAction.class, gridButtonActionDao);
        registerDao(GridButtonArticle.class, gridButtonArticleDao);
        registerDao(GridButton.class, gridButtonDao);
        // Last registration; the constructor ends with each listed entity class mapped to exactly
        // one DAO of this session.
        registerDao(ProfileView.class, profileViewDao);
    }
    
    /**
     * Empties the identity cache of every entity type in this session. It does not touch the
     * database, close anything or drop the DAOs, which stay usable afterwards. Worked example: a =
     * load Article 5, then clear(), then b = load Article 5 gives a != b, because the second load
     * no longer finds key 5 in the cache and builds a new object from the row. Object a keeps any
     * in-memory changes it had, but it is no longer the cached copy that later loads return.
     */
    public void clear() {
        // Each scope is independent, so the order of these calls does not matter. There is one
        // line per config field, matching the constructor's list.
        userDaoConfig.getIdentityScope().clear();
        articleUnitDaoConfig.getIdentityScope().clear();
        taxRateDaoConfig.getIdentityScope().clear();
        taxRateValuesDaoConfig.getIdentityScope().clear();
        articleGroupDaoConfig.getIdentityScope().clear();
        articleDaoConfig.getIdentityScope().clear();
        articlePictureDaoConfig.getIdentityScope().clear();
        articlePriceListDaoConfig.getIdentityScope().clear();
        articlePriceDaoConfig.getIdentityScope().clear();
        articleTypeDaoConfig.getIdentityScope().clear();
        currencyDaoConfig.getIdentityScope().clear();
        postalCodeDaoConfig.getIdentityScope().clear();
        countryDaoConfig.getIdentityScope().clear();
        customerDaoConfig.getIdentityScope().clear();
        docTypeDaoConfig.getIdentityScope().clear();
        busUnitDaoConfig.getIdentityScope().clear();
        busUnitPriceListOrderDaoConfig.getIdentityScope().clear();
        posPrinterDaoConfig.getIdentityScope().clear();
        posDisplayDaoConfig.getIdentityScope().clear();
        profileHardwareDaoConfig.getIdentityScope().clear();
        printFormDaoConfig.getIdentityScope().clear();
        posDisplayFormDaoConfig.getIdentityScope().clear();
        cashRegisterDaoConfig.getIdentityScope().clear();
        cashRegisterCloseDaoConfig.getIdentityScope().clear();
        paymentTypeDaoConfig.getIdentityScope().clear();
        documentDaoConfig.getIdentityScope().clear();
        documentPaymentDaoConfig.getIdentityScope().clear();
        cashDaoConfig.getIdentityScope().clear();
        reasonDaoConfig.getIdentityScope().clear();
        docNumberDaoConfig.getIdentityScope().clear();
        documentPosDaoConfig.getIdentityScope().clear();
        documentTaxDaoConfig.getIdentityScope().clear();
        documentPrintDaoConfig.getIdentityScope().clear();
        printFormDesignDaoConfig.getIdentityScope().clear();
        settingDaoConfig.getIdentityScope().clear();
        settingValueDaoConfig.getIdentityScope().clear();
        workDocumentDaoConfig.getIdentityScope().clear();
        workDocumentPaymentDaoConfig.getIdentityScope().clear();
        workDocumentPosDaoConfig.getIdentityScope().clear();
        upgStateDaoConfig.getIdentityScope().clear();
        upgAndroidDaoConfig.getIdentityScope().clear();
        languageDaoConfig.getIdentityScope().clear();
        activationDaoConfig.getIdentityScope().clear();
        keyValueDaoConfig.getIdentityScope().clear();
        syncUPDaoConfig.getIdentityScope().clear();
        busUnitUserDaoConfig.getIdentityScope().clear();
        cashRegisterComputerDaoConfig.getIdentityScope().clear();
        articleCodeDaoConfig.getIdentityScope().clear();
        articleCodeTypeDaoConfig.getIdentityScope().clear();
        busUnitStoreDaoConfig.getIdentityScope().clear();
        articleStockDaoConfig.getIdentityScope().clear();
        fiskBusUnitDaoConfig.getIdentityScope().clear();
        fiskInvoiceDaoConfig.getIdentityScope().clear();
        fiskLogDaoConfig.getIdentityScope().clear();
        printMenuDaoConfig.getIdentityScope().clear();
        gastRoomDaoConfig.getIdentityScope().clear();
        gastTableDaoConfig.getIdentityScope().clear();
        workDocumentPosGastDaoConfig.getIdentityScope().clear();
        noteDaoConfig.getIdentityScope().clear();
        profileRightDaoConfig.getIdentityScope().clear();
        roleDaoConfig.getIdentityScope().clear();
        profileRightRoleDaoConfig.getIdentityScope().clear();
        articleCrossSaleDaoConfig.getIdentityScope().clear();
        workDocumentPosLogDaoConfig.getIdentityScope().clear();
        documentPosLogDaoConfig.getIdentityScope().clear();
        workDocumentAdvDaoConfig.getIdentityScope().clear();
        documentAdvDaoConfig.getIdentityScope().clear();
        cATTerminalDaoConfig.getIdentityScope().clear();
        profileHardwareCATTerminalDaoConfig.getIdentityScope().clear();
        articleNoteDaoConfig.getIdentityScope().clear();
        gridButtonStyleDaoConfig.getIdentityScope().clear();
        gridDaoConfig.getIdentityScope().clear();
        gridButtonActionDaoConfig.getIdentityScope().clear();
        gridButtonArticleDaoConfig.getIdentityScope().clear();
        gridButtonDaoConfig.getIdentityScope().clear();
        profileViewDaoConfig.getIdentityScope().clear();
    }

    /**
     * Every getter returns the final field set in the constructor, so repeated calls return the
     * same DAO instance, and references obtained before clear() remain valid after it.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public ArticleUnitDao getArticleUnitDao() {
        return articleUnitDao;
    }

    public TaxRateDao getTaxRateDao() {
        return taxRateDao;
    }

    public TaxRateValuesDao getTaxRateValuesDao() {
        return taxRateValuesDao;
    }

    public ArticleGroupDao getArticleGroupDao() {
        return articleGroupDao;
    }

    /**
     * Loads through this DAO consult articleDaoConfig's scope, so the constructor's key-5 example
     * applies to Article objects obtained here until clear() is called.
     */
    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public ArticlePictureDao getArticlePictureDao() {
        return articlePictureDao;
    }

    public ArticlePriceListDao getArticlePriceListDao() {
        return articlePriceListDao;
    }

    public ArticlePriceDao getArticlePriceDao() {
        return articlePriceDao;
    }

    public ArticleTypeDao getArticleTypeDao() {
        return articleTypeDao;
    }

    public CurrencyDao getCurrencyDao() {
        return currencyDao;
    }

    public PostalCodeDao getPostalCodeDao() {
        return postalCodeDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public DocTypeDao getDocTypeDao() {
        return docTypeDao;
    }

    public BusUnitDao getBusUnitDao() {
        return busUnitDao;
    }

    public BusUnitPriceListOrderDao getBusUnitPriceListOrderDao() {
        return busUnitPriceListOrderDao;
    }

    public PosPrinterDao getPosPrinterDao() {
        return posPrinterDao;
    }

    public PosDisplayDao getPosDisplayDao() {
        return posDisplayDao;
    }

    public ProfileHardwareDao getProfileHardwareDao() {
        return profileHardwareDao;
    }

    public PrintFormDao getPrintFormDao() {
        return printFormDao;
    }

    public PosDisplayFormDao getPosDisplayFormDao() {
        return posDisplayFormDao;
    }

    public CashRegisterDao getCashRegisterDao() {
        return cashRegisterDao;
    }

    public CashRegisterCloseDao getCashRegisterCloseDao() {
        return cashRegisterCloseDao;
    }

    public PaymentTypeDao getPaymentTypeDao() {
        return paymentTypeDao;
    }

    public DocumentDao getDocumentDao() {
        return documentDao;
    }

    public DocumentPaymentDao getDocumentPaymentDao() {
        return documentPaymentDao;
    }

    public CashDao getCashDao() {
        return cashDao;
    }

    public ReasonDao getReasonDao() {
        return reasonDao;
    }

    public DocNumberDao getDocNumberDao() {
        return docNumberDao;
    }

    public DocumentPosDao getDocumentPosDao() {
        return documentPosDao;
    }

    public DocumentTaxDao getDocumentTaxDao() {
        return documentTaxDao;
    }

    public DocumentPrintDao getDocumentPrintDao() {
        return documentPrintDao;
    }

    public PrintFormDesignDao getPrintFormDesignDao() {
        return printFormDesignDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

    public SettingValueDao getSettingValueDao() {
        return settingValueDao;
    }

    public WorkDocumentDao getWorkDocumentDao() {
        return workDocumentDao;
    }

    public WorkDocumentPaymentDao getWorkDocumentPaymentDao() {
        return workDocumentPaymentDao;
    }

    public WorkDocumentPosDao getWorkDocumentPosDao() {
        return workDocumentPosDao;
    }

    /**
     * The getter capitalizes the first letter, while both the returned type and the field keep the
     * lowercase name upgStateDao.
     */
    public upgStateDao getUpgStateDao() {
        return upgStateDao;
    }

    public upgAndroidDao getUpgAndroidDao() {
        return upgAndroidDao;
    }

    public LanguageDao getLanguageDao() {
        return languageDao;
    }

    public ActivationDao getActivationDao() {
        return activationDao;
    }

    public KeyValueDao getKeyValueDao() {
        return keyValueDao;
    }

    public SyncUPDao getSyncUPDao() {
        return syncUPDao;
    }

    public BusUnitUserDao getBusUnitUserDao() {
        return busUnitUserDao;
    }

    public CashRegisterComputerDao getCashRegisterComputerDao() {
        return cashRegisterComputerDao;
    }

    public ArticleCodeDao getArticleCodeDao() {
        return articleCodeDao;
    }

    public ArticleCodeTypeDao getArticleCodeTypeDao() {
        return articleCodeTypeDao;
    }

    public BusUnitStoreDao getBusUnitStoreDao() {
        return busUnitStoreDao;
    }

    public ArticleStockDao getArticleStockDao() {
        return articleStockDao;
    }

    public FiskBusUnitDao getFiskBusUnitDao() {
        return fiskBusUnitDao;
    }

    public FiskInvoiceDao getFiskInvoiceDao() {
        return fiskInvoiceDao;
    }

    public FiskLogDao getFiskLogDao() {
        return fiskLogDao;
    }

    public PrintMenuDao getPrintMenuDao() {
        return printMenuDao;
    }

    public GastRoomDao getGastRoomDao() {
        return gastRoomDao;
    }

    public GastTableDao getGastTableDao() {
        return gastTableDao;
    }

    public WorkDocumentPosGastDao getWorkDocumentPosGastDao() {
        return workDocumentPosGastDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public ProfileRightDao getProfileRightDao() {
        return profileRightDao;
    }

    public RoleDao getRoleDao() {
        return roleDao;
    }

    public ProfileRightRoleDao getProfileRightRoleDao() {
        return profileRightRoleDao;
    }

    public ArticleCrossSaleDao getArticleCrossSaleDao() {
        return articleCrossSaleDao;
    }

    public WorkDocumentPosLogDao getWorkDocumentPosLogDao() {
        return workDocumentPosLogDao;
    }

    public DocumentPosLogDao getDocumentPosLogDao() {
        return documentPosLogDao;
    }

    public WorkDocumentAdvDao getWorkDocumentAdvDao() {
        return workDocumentAdvDao;
    }

    public DocumentAdvDao getDocumentAdvDao() {
        return documentAdvDao;
    }

    /**
     * The field cATTerminalDao lowercases only the first letter of its type CATTerminalDao, while
     * the getter keeps the type's capitals.
     */
    public CATTerminalDao getCATTerminalDao() {
        return cATTerminalDao;
    }

    public ProfileHardwareCATTerminalDao getProfileHardwareCATTerminalDao() {
        return profileHardwareCATTerminalDao;
    }

    public ArticleNoteDao getArticleNoteDao() {
        return articleNoteDao;
    }

    public GridButtonStyleDao getGridButtonStyleDao() {
        return gridButtonStyleDao;
    }

    public GridDao getGridDao() {
        return gridDao;
    }

    public GridButtonActionDao getGridButtonActionDao() {
        return gridButtonActionDao;
    }

    public GridButtonArticleDao getGridButtonArticleDao() {
        return gridButtonArticleDao;
    }

    public GridButtonDao getGridButtonDao() {
        return gridButtonDao;
    }

    /**
     * Last getter. No DAO here is created lazily: each one is built and registered in the
     * constructor, so the full setup cost is paid once per session, and no getter can return null
     * once construction has finished.
     */
    public ProfileViewDao getProfileViewDao() {
        return profileViewDao;
    }

}
