/*
 * Maps Document entities to and from rows of the SQLite "Document" table, using 36 columns with a
 * text primary key. Properties gives each column an ordinal, and that ordinal must match three
 * places: the column order in createTable, the bind index minus one in bindValues, and the cursor
 * offset in both readEntity methods. Writes go through bindValues, which fills a reused
 * SQLiteStatement; reads go through readEntity, which rebuilds or refreshes an entity from one
 * cursor row. The four _query methods each build a filter query once, cache it in a field under
 * the DAO's lock, and then run a per-thread copy with the caller's key.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "Document".
*/
public class DocumentDao extends AbstractDao<Document, String> {

    /**
     * Names the table for the base class. createTable and dropTable spell out the quoted name
     * themselves, so changing this constant alone does not rename the table they create or drop.
     */
    public static final String TABLENAME = "Document";

    /**
     * Properties of entity Document.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, property name, primary-key flag and
         * column name. RowGuidDoc is the only property whose key flag is true, which matches the
         * String key type of this DAO.
         */
        public final static Property RowGuidDoc = new Property(0, String.class, "RowGuidDoc", true, "RowGuidDoc");
        public final static Property RowGuidDocType = new Property(1, String.class, "RowGuidDocType", false, "RowGuidDocType");
        public final static Property RowGuidBusUnit = new Property(2, String.class, "RowGuidBusUnit", false, "RowGuidBusUnit");
        public final static Property RowGuidCashRegister = new Property(3, String.class, "RowGuidCashRegister", false, "RowGuidCashRegister");
        /**
         * Primitive types such as int, long, double, short and boolean match columns declared NOT
         * NULL in createTable, so these fields are always written and read back without a null
         * check.
         */
        public final static Property DocYear = new Property(4, int.class, "DocYear", false, "DocYear");
        public final static Property DocNumber = new Property(5, long.class, "DocNumber", false, "DocNumber");
        /**
         * Date properties are stored as INTEGER epoch milliseconds through Date.getTime(). For
         * example, a Date 1500 ms after the epoch is stored as 1500 and read back as new
         * Date(1500).
         */
        public final static Property DocDate = new Property(6, java.util.Date.class, "DocDate", false, "DocDate");
        public final static Property DiscountAmount = new Property(7, double.class, "DiscountAmount", false, "DiscountAmount");
        public final static Property TotalWOTax = new Property(8, double.class, "TotalWOTax", false, "TotalWOTax");
        public final static Property TotalWTax = new Property(9, double.class, "TotalWTax", false, "TotalWTax");
        public final static Property CalcMethod = new Property(10, short.class, "CalcMethod", false, "CalcMethod");
        public final static Property RoundNum = new Property(11, short.class, "RoundNum", false, "RoundNum");
        public final static Property RowGuidCustomer = new Property(12, String.class, "RowGuidCustomer", false, "RowGuidCustomer");
        public final static Property RowGuidReceiver = new Property(13, String.class, "RowGuidReceiver", false, "RowGuidReceiver");
        public final static Property CustTaxNumber = new Property(14, String.class, "CustTaxNumber", false, "CustTaxNumber");
        /**
         * The boolean is stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property CustTaxPayer = new Property(15, boolean.class, "CustTaxPayer", false, "CustTaxPayer");
        public final static Property ConfidentialCard = new Property(16, String.class, "ConfidentialCard", false, "ConfidentialCard");
        public final static Property DocNote = new Property(17, String.class, "DocNote", false, "DocNote");
        public final static Property SrcRowGuidDoc = new Property(18, String.class, "SrcRowGuidDoc", false, "SrcRowGuidDoc");
        public final static Property DstRowGuidDoc = new Property(19, String.class, "DstRowGuidDoc", false, "DstRowGuidDoc");
        public final static Property RowGuidReasonRefund = new Property(20, String.class, "RowGuidReasonRefund", false, "RowGuidReasonRefund");
        public final static Property RowGuidCashRegisterClose = new Property(21, String.class, "RowGuidCashRegisterClose", false, "RowGuidCashRegisterClose");
        public final static Property ModifiRowGuidUser = new Property(22, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        public final static Property ModificationDate = new Property(23, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property AmountWoTax = new Property(24, double.class, "AmountWoTax", false, "AmountWoTax");
        /**
         * The boxed Double, unlike the primitive doubles above, lets a SQL NULL come back as null
         * instead of 0.0; the column is nullable to match.
         */
        public final static Property BonusAmountState = new Property(25, Double.class, "BonusAmountState", false, "BonusAmountState");
        public final static Property TotalOffsetAmount = new Property(26, Double.class, "TotalOffsetAmount", false, "TotalOffsetAmount");
        public final static Property RowGuidCustomerTaxGroup = new Property(27, String.class, "RowGuidCustomerTaxGroup", false, "RowGuidCustomerTaxGroup");
        public final static Property SrcDocInfo = new Property(28, String.class, "SrcDocInfo", false, "SrcDocInfo");
        public final static Property BusUnitCity = new Property(29, String.class, "BusUnitCity", false, "BusUnitCity");
        public final static Property SrcBusUnitID = new Property(30, String.class, "SrcBusUnitID", false, "SrcBusUnitID");
        public final static Property SrcCashRegisterID = new Property(31, String.class, "SrcCashRegisterID", false, "SrcCashRegisterID");
        public final static Property SrcDocNumber = new Property(32, String.class, "SrcDocNumber", false, "SrcDocNumber");
        public final static Property SrcDocDate = new Property(33, java.util.Date.class, "SrcDocDate", false, "SrcDocDate");
        public final static Property ElectronicDeviceID = new Property(34, String.class, "ElectronicDeviceID", false, "ElectronicDeviceID");
        public final static Property GastTableName = new Property(35, String.class, "GastTableName", false, "GastTableName");
    };

    /**
     * This field stays null when the one-argument constructor is used, and attachEntity then
     * passes that null on to each entity.
     */
    private DaoSession daoSession;

    /**
     * These four queries are built lazily on first use and then reused; each filters on one
     * foreign-key column with a single parameter.
     */
    private Query<Document> docType_DocumentListQuery;
    private Query<Document> busUnit_DocumentListQuery;
    private Query<Document> cashRegister_DocumentListQuery;
    private Query<Document> cashRegisterClose_DocumentListQuery;

    /**
     * Leaves daoSession null, so entities attached through this DAO get no session.
     */
    public DocumentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can hand it to each entity the base class attaches.
     */
    public DocumentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }
/**
 * Creates the underlying database table.
 */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the same prefix goes into the table and index statements, so
        // repeating the call on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL marks the columns that bindValues binds without a null check; if a column's
        // nullability changes, the bind and read code for that ordinal must change with it.
        db.execSQL("CREATE TABLE " + constraint + "\"Document\" (" + //
                "\"RowGuidDoc\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDoc
                "\"RowGuidDocType\" TEXT NOT NULL ," + // 1: RowGuidDocType
                "\"RowGuidBusUnit\" TEXT NOT NULL ," + // 2: RowGuidBusUnit
                "\"RowGuidCashRegister\" TEXT NOT NULL ," + // 3: RowGuidCashRegister
                "\"DocYear\" INTEGER NOT NULL ," + // 4: DocYear
                "\"DocNumber\" INTEGER NOT NULL ," + // 5: DocNumber
                "\"DocDate\" INTEGER NOT NULL ," + // 6: DocDate
                "\"DiscountAmount\" REAL NOT NULL ," + // 7: DiscountAmount
                "\"TotalWOTax\" REAL NOT NULL ," + // 8: TotalWOTax
                "\"TotalWTax\" REAL NOT NULL ," + // 9: TotalWTax
                "\"CalcMethod\" INTEGER NOT NULL ," + // 10: CalcMethod
                "\"RoundNum\" INTEGER NOT NULL ," + // 11: RoundNum
                "\"RowGuidCustomer\" TEXT," + // 12: RowGuidCustomer
                "\"RowGuidReceiver\" TEXT," + // 13: RowGuidReceiver
                "\"CustTaxNumber\" TEXT," + // 14: CustTaxNumber
                "\"CustTaxPayer\" INTEGER NOT NULL ," + // 15: CustTaxPayer
                "\"ConfidentialCard\" TEXT," + // 16: ConfidentialCard
                "\"DocNote\" TEXT," + // 17: DocNote
                "\"SrcRowGuidDoc\" TEXT," + // 18: SrcRowGuidDoc
                "\"DstRowGuidDoc\" TEXT," + // 19: DstRowGuidDoc
                "\"RowGuidReasonRefund\" TEXT," + // 20: RowGuidReasonRefund
                "\"RowGuidCashRegisterClose\" TEXT NOT NULL ," + // 21: RowGuidCashRegisterClose
                "\"ModifiRowGuidUser\" TEXT NOT NULL ," + // 22: ModifiRowGuidUser
                "\"ModificationDate\" INTEGER NOT NULL ," + // 23: ModificationDate
                "\"AmountWoTax\" REAL NOT NULL ," + // 24: AmountWoTax
                "\"BonusAmountState\" REAL," + // 25: BonusAmountState
                "\"TotalOffsetAmount\" REAL," + // 26: TotalOffsetAmount
                "\"RowGuidCustomerTaxGroup\" TEXT," + // 27: RowGuidCustomerTaxGroup
                "\"SrcDocInfo\" TEXT," + // 28: SrcDocInfo
                "\"BusUnitCity\" TEXT," + // 29: BusUnitCity
                "\"SrcBusUnitID\" TEXT," + // 30: SrcBusUnitID
                "\"SrcCashRegisterID\" TEXT," + // 31: SrcCashRegisterID
                "\"SrcDocNumber\" TEXT," + // 32: SrcDocNumber
                "\"SrcDocDate\" INTEGER," + // 33: SrcDocDate
                "\"ElectronicDeviceID\" TEXT," + // 34: ElectronicDeviceID
                "\"GastTableName\" TEXT);"); // 35: GastTableName
        // Indexes RowGuidDocType, RowGuidBusUnit and RowGuidCashRegister, three of the four
        // columns that the _query methods filter on; RowGuidCashRegisterClose gets no index here.
        db.execSQL("CREATE INDEX " + constraint + "IDX_Document_RowGuidDocType ON Document" +
                " (\"RowGuidDocType\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_Document_RowGuidBusUnit ON Document" +
                " (\"RowGuidBusUnit\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_Document_RowGuidCashRegister ON Document" +
                " (\"RowGuidCashRegister\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Document\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Document entity) {
        // The statement is reused across entities, and nullable fields below are skipped when
        // null, which leaves them unbound and so written as NULL. Clearing first stops a value
        // bound for the previous entity from staying in a slot that this entity leaves empty.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so each index is the property ordinal plus one; for
        // example, DocNote has ordinal 17 and binds at index 18.
        stmt.bindString(1, entity.getRowGuidDoc());
        stmt.bindString(2, entity.getRowGuidDocType());
        stmt.bindString(3, entity.getRowGuidBusUnit());
        stmt.bindString(4, entity.getRowGuidCashRegister());
        stmt.bindLong(5, entity.getDocYear());
        stmt.bindLong(6, entity.getDocNumber());
        // DocDate must be non-null here, since getTime() is called on it directly; the same holds
        // for ModificationDate below.
        stmt.bindLong(7, entity.getDocDate().getTime());
        stmt.bindDouble(8, entity.getDiscountAmount());
        stmt.bindDouble(9, entity.getTotalWOTax());
        stmt.bindDouble(10, entity.getTotalWTax());
        stmt.bindLong(11, entity.getCalcMethod());
        stmt.bindLong(12, entity.getRoundNum());
 
        // Each nullable field follows this pattern: read it once and bind it only if non-null, so
        // an absent value stays NULL after clearBindings.
        String RowGuidCustomer = entity.getRowGuidCustomer();
        if (RowGuidCustomer != null) {
            stmt.bindString(13, RowGuidCustomer);
        }
 
        String RowGuidReceiver = entity.getRowGuidReceiver();
        if (RowGuidReceiver != null) {
            stmt.bindString(14, RowGuidReceiver);
        }
 
        String CustTaxNumber = entity.getCustTaxNumber();
        if (CustTaxNumber != null) {
            stmt.bindString(15, CustTaxNumber);
        }
        // Booleans become 1L or 0L because SQLite has no boolean type; readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(16, entity.getCustTaxPayer() ? 1L: 0L);
 
        String ConfidentialCard = entity.getConfidentialCard();
        if (ConfidentialCard != null) {
            stmt.bindString(17, ConfidentialCard);
        }
 
        String DocNote = entity.getDocNote();
        if (DocNote != null) {
            stmt.bindString(18, DocNote);
        }
 
        String SrcRowGuidDoc = entity.getSrcRowGuidDoc();
        if (SrcRowGuidDoc != null) {
            stmt.bindString(19, SrcRowGuidDoc);
        }
 
        String DstRowGuidDoc = entity.getDstRowGuidDoc();
        if (DstRowGuidDoc != null) {
            stmt.bindString(20, DstRowGuidDoc);
        }
 
        String RowGuidReasonRefund = entity.getRowGuidReasonRefund();
        if (RowGuidReasonRefund != null) {
            stmt.bindString(21, RowGuidReasonRefund);
        }
        // The two string columns bound here are NOT NULL and are bound without a check; Android's
        // bindString rejects a null argument, so these fields must be set before insert or update.
        stmt.bindString(22, entity.getRowGuidCashRegisterClose());
        stmt.bindString(23, entity.getModifiRowGuidUser());
        // ModificationDate is written as epoch milliseconds in the same way as DocDate.
        stmt.bindLong(24, entity.getModificationDate().getTime());
        stmt.bindDouble(25, entity.getAmountWoTax());
 
        // Auto-unboxing happens only after the null check, so a null Double is left unbound rather
        // than failing.
        Double BonusAmountState = entity.getBonusAmountState();
        if (BonusAmountState != null) {
            stmt.bindDouble(26, BonusAmountState);
        }
 
        Double TotalOffsetAmount = entity.getTotalOffsetAmount();
        if (TotalOffsetAmount != null) {
            stmt.bindDouble(27, TotalOffsetAmount);
        }
 
        String RowGuidCustomerTaxGroup = entity.getRowGuidCustomerTaxGroup();
        if (RowGuidCustomerTaxGroup != null) {
            stmt.bindString(28, RowGuidCustomerTaxGroup);
        }
 
        String SrcDocInfo = entity.getSrcDocInfo();
        if (SrcDocInfo != null) {
            stmt.bindString(29, SrcDocInfo);
        }
 
        String BusUnitCity = entity.getBusUnitCity();
        if (BusUnitCity != null) {
            stmt.bindString(30, BusUnitCity);
        }
 
        String SrcBusUnitID = entity.getSrcBusUnitID();
        if (SrcBusUnitID != null) {
            stmt.bindString(31, SrcBusUnitID);
        }
 
        String SrcCashRegisterID = entity.getSrcCashRegisterID();
        if (SrcCashRegisterID != null) {
            stmt.bindString(32, SrcCashRegisterID);
        }
 
        String SrcDocNumber = entity.getSrcDocNumber();
        if (SrcDocNumber != null) {
            stmt.bindString(33, SrcDocNumber);
        }
 
        // SrcDocDate is the only nullable date column, so its getTime() call sits behind the null
        // check.
        java.util.Date SrcDocDate = entity.getSrcDocDate();
        if (SrcDocDate != null) {
            stmt.bindLong(34, SrcDocDate.getTime());
        }
 
        String ElectronicDeviceID = entity.getElectronicDeviceID();
        if (ElectronicDeviceID != null) {
            stmt.bindString(35, ElectronicDeviceID);
        }
 
        String GastTableName = entity.getGastTableName();
        if (GastTableName != null) {
            stmt.bindString(36, GastTableName);
        }
    }

    @Override
    protected void attachEntity(Document entity) {
        // The base class handles its identity-scope bookkeeping first, and only then does the
        // entity receive this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text of the first entity column; with an offset of 0 that is cursor
        // column 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Document readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal, so the entity's columns can start
        // anywhere in a wider cursor; with offset 10, DocNote at ordinal 17 is read from column
        // 27. Nullable columns are tested with isNull before reading, and the NOT NULL columns are
        // read directly.
        Document entity = new Document( //
            cursor.getString(offset + 0), // RowGuidDoc
            cursor.getString(offset + 1), // RowGuidDocType
            cursor.getString(offset + 2), // RowGuidBusUnit
            cursor.getString(offset + 3), // RowGuidCashRegister
            cursor.getInt(offset + 4), // DocYear
            cursor.getLong(offset + 5), // DocNumber
            new java.util.Date(cursor.getLong(offset + 6)), // DocDate
            cursor.getDouble(offset + 7), // DiscountAmount
            cursor.getDouble(offset + 8), // TotalWOTax
            cursor.getDouble(offset + 9), // TotalWTax
            cursor.getShort(offset + 10), // CalcMethod
            cursor.getShort(offset + 11), // RoundNum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // RowGuidCustomer
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // RowGuidReceiver
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // CustTaxNumber
            cursor.getShort(offset + 15) != 0, // CustTaxPayer
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ConfidentialCard
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // DocNote
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // SrcRowGuidDoc
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // DstRowGuidDoc
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // RowGuidReasonRefund
            cursor.getString(offset + 21), // RowGuidCashRegisterClose
            cursor.getString(offset + 22), // ModifiRowGuidUser
            new java.util.Date(cursor.getLong(offset + 23)), // ModificationDate
            cursor.getDouble(offset + 24), // AmountWoTax
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // BonusAmountState
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // TotalOffsetAmount
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // RowGuidCustomerTaxGroup
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // SrcDocInfo
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // BusUnitCity
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // SrcBusUnitID
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // SrcCashRegisterID
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // SrcDocNumber
            cursor.isNull(offset + 33) ? null : new java.util.Date(cursor.getLong(offset + 33)), // SrcDocDate
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // ElectronicDeviceID
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // GastTableName
        );
        // The new entity is handed back as built; attaching it to the session is left to the
        // caller in the base class.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Document entity, int offset) {
        // Overwrites every field of an existing instance in the same ordinal order as the
        // constructor form. This refreshes an entity in place, so any field added to the schema
        // has to be set in both readEntity methods.
        entity.setRowGuidDoc(cursor.getString(offset + 0));
        entity.setRowGuidDocType(cursor.getString(offset + 1));
        entity.setRowGuidBusUnit(cursor.getString(offset + 2));
        entity.setRowGuidCashRegister(cursor.getString(offset + 3));
        entity.setDocYear(cursor.getInt(offset + 4));
        entity.setDocNumber(cursor.getLong(offset + 5));
        entity.setDocDate(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setDiscountAmount(cursor.getDouble(offset + 7));
        entity.setTotalWOTax(cursor.getDouble(offset + 8));
        entity.setTotalWTax(cursor.getDouble(offset + 9));
        entity.setCalcMethod(cursor.getShort(offset + 10));
        entity.setRoundNum(cursor.getShort(offset + 11));
        entity.setRowGuidCustomer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRowGuidReceiver(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCustTaxNumber(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Reading the 0/1 column as a short and comparing with zero gives back the boolean that
        // bindValues stored.
        entity.setCustTaxPayer(cursor.getShort(offset + 15) != 0);
        entity.setConfidentialCard(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDocNote(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSrcRowGuidDoc(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDstRowGuidDoc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRowGuidReasonRefund(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRowGuidCashRegisterClose(cursor.getString(offset + 21));
        entity.setModifiRowGuidUser(cursor.getString(offset + 22));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 23)));
        entity.setAmountWoTax(cursor.getDouble(offset + 24));
        // The isNull test is what keeps a stored NULL as null, because getDouble alone cannot tell
        // NULL apart from 0.0.
        entity.setBonusAmountState(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setTotalOffsetAmount(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setRowGuidCustomerTaxGroup(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSrcDocInfo(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setBusUnitCity(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSrcBusUnitID(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSrcCashRegisterID(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSrcDocNumber(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // A non-null value is rebuilt from its stored milliseconds, mirroring the bind at index
        // 34.
        entity.setSrcDocDate(cursor.isNull(offset + 33) ? null : new java.util.Date(cursor.getLong(offset + 33)));
        entity.setElectronicDeviceID(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setGastTableName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Document entity, long rowId) {
        // The key comes from the entity rather than from rowId, because the primary key is the
        // text RowGuidDoc and not SQLite's integer rowid; rowId is ignored here.
        return entity.getRowGuidDoc();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Document entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidDoc();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true means the base class will run update statements through bindValues for
        // Document.
        return true;
    }
    
    /** Internal query to resolve the "DocumentList" to-many relationship of DocType. */
    public List<Document> _queryDocType_DocumentList(String RowGuidDocType) {
        // Locking on the DAO ensures that two threads calling at the same time build the cached
        // query only once.
        synchronized (this) {
            if (docType_DocumentListQuery == null) {
                QueryBuilder<Document> queryBuilder = queryBuilder();
                // eq(null) only sets up a placeholder at parameter 0; the real value is supplied
                // on each call through setParameter.
                queryBuilder.where(Properties.RowGuidDocType.eq(null));
                docType_DocumentListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setting a
        // parameter on one thread does not change the value another thread is using.
        Query<Document> query = docType_DocumentListQuery.forCurrentThread();
        // The parameter has to be set on every call, because the cached query still holds the
        // value from the previous call.
        query.setParameter(0, RowGuidDocType);
        // Returns the documents whose RowGuidDocType equals the argument, or an empty list if none
        // match.
        return query.list();
    }

    /** Internal query to resolve the "DocumentList" to-many relationship of BusUnit. */
    public List<Document> _queryBusUnit_DocumentList(String RowGuidBusUnit) {
        // Follows the same build-once, per-thread-copy pattern as the DocType query, keyed on
        // RowGuidBusUnit.
        synchronized (this) {
            if (busUnit_DocumentListQuery == null) {
                QueryBuilder<Document> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidBusUnit.eq(null));
                busUnit_DocumentListQuery = queryBuilder.build();
            }
        }
        Query<Document> query = busUnit_DocumentListQuery.forCurrentThread();
        query.setParameter(0, RowGuidBusUnit);
        return query.list();
    }

    /** Internal query to resolve the "DocumentList" to-many relationship of CashRegister. */
    public List<Document> _queryCashRegister_DocumentList(String RowGuidCashRegister) {
        // Builds, caches and runs the RowGuidCashRegister filter in the same way.
        synchronized (this) {
            if (cashRegister_DocumentListQuery == null) {
                QueryBuilder<Document> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidCashRegister.eq(null));
                cashRegister_DocumentListQuery = queryBuilder.build();
            }
        }
        Query<Document> query = cashRegister_DocumentListQuery.forCurrentThread();
        query.setParameter(0, RowGuidCashRegister);
        return query.list();
    }

    /** Internal query to resolve the "DocumentList" to-many relationship of CashRegisterClose. */
    public List<Document> _queryCashRegisterClose_DocumentList(String RowGuidCashRegisterClose) {
        // Same pattern keyed on RowGuidCashRegisterClose, which is a NOT NULL column, so every
        // stored document has a value to match.
        synchronized (this) {
            if (cashRegisterClose_DocumentListQuery == null) {
                QueryBuilder<Document> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidCashRegisterClose.eq(null));
                cashRegisterClose_DocumentListQuery = queryBuilder.build();
            }
        }
        Query<Document> query = cashRegisterClose_DocumentListQuery.forCurrentThread();
        query.setParameter(0, RowGuidCashRegisterClose);
        return query.list();
    }

}
