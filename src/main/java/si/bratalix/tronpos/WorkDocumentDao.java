/*
 * Maps WorkDocument objects to and from rows of the "WorkDocument" SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity into an
 * insert or update statement using 1-based parameter indexes, and both readEntity methods read a
 * row back using 0-based cursor columns shifted by an offset. The column order in CREATE TABLE,
 * the Properties ordinals, the bind indexes (ordinal + 1) and the cursor offsets all have to stay
 * in step. The three _query methods each build one filter query on first use, cache it, and reuse
 * it for lookups by document type, business unit or cash register.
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

import java.util.Date;
import java.util.List;

/** 
 * DAO for table "WorkDocument".
*/
public class WorkDocumentDao extends AbstractDao<WorkDocument, String> {

    /**
     * The table name is also written out literally in createTable, dropTable and the index
     * statements, so renaming the table means changing those strings too.
     */
    public static final String TABLENAME = "WorkDocument";

    /**
     * Properties of entity WorkDocument.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal. That ordinal is the cursor column
         * readEntity reads (offset + ordinal) and is one less than the parameter index bindValues
         * uses. The fourth argument is true only here, which makes RowGuidDoc the key column.
         */
        public final static Property RowGuidDoc = new Property(0, String.class, "RowGuidDoc", true, "RowGuidDoc");
        public final static Property RowGuidDocType = new Property(1, String.class, "RowGuidDocType", false, "RowGuidDocType");
        public final static Property RowGuidBusUnit = new Property(2, String.class, "RowGuidBusUnit", false, "RowGuidBusUnit");
        public final static Property RowGuidCashRegister = new Property(3, String.class, "RowGuidCashRegister", false, "RowGuidCashRegister");
        /**
         * Boolean properties are stored as INTEGER 0 or 1 and read back as true for any nonzero
         * value.
         */
        public final static Property DocReadOnly = new Property(4, boolean.class, "DocReadOnly", false, "DocReadOnly");
        /**
         * Date properties are stored as INTEGER milliseconds from Date.getTime and rebuilt with
         * new Date(long).
         */
        public final static Property DocDate = new Property(5, java.util.Date.class, "DocDate", false, "DocDate");
        public final static Property DiscountAmount = new Property(6, double.class, "DiscountAmount", false, "DiscountAmount");
        public final static Property TotalWOTax = new Property(7, double.class, "TotalWOTax", false, "TotalWOTax");
        public final static Property TotalWTax = new Property(8, double.class, "TotalWTax", false, "TotalWTax");
        public final static Property CalcMethod = new Property(9, short.class, "CalcMethod", false, "CalcMethod");
        public final static Property RoundNum = new Property(10, short.class, "RoundNum", false, "RoundNum");
        public final static Property RowGuidCustomer = new Property(11, String.class, "RowGuidCustomer", false, "RowGuidCustomer");
        public final static Property RowGuidReceiver = new Property(12, String.class, "RowGuidReceiver", false, "RowGuidReceiver");
        public final static Property CustTaxNumber = new Property(13, String.class, "CustTaxNumber", false, "CustTaxNumber");
        public final static Property CustTaxPayer = new Property(14, boolean.class, "CustTaxPayer", false, "CustTaxPayer");
        public final static Property ConfidentialCard = new Property(15, String.class, "ConfidentialCard", false, "ConfidentialCard");
        public final static Property DocNote = new Property(16, String.class, "DocNote", false, "DocNote");
        public final static Property SrcRowGuidDoc = new Property(17, String.class, "SrcRowGuidDoc", false, "SrcRowGuidDoc");
        public final static Property DstRowGuidDoc = new Property(18, String.class, "DstRowGuidDoc", false, "DstRowGuidDoc");
        public final static Property RowGuidReasonRefund = new Property(19, String.class, "RowGuidReasonRefund", false, "RowGuidReasonRefund");
        public final static Property Suspended = new Property(20, boolean.class, "Suspended", false, "Suspended");
        public final static Property ModifiRowGuidUser = new Property(21, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        public final static Property ModificationDate = new Property(22, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property AmountWoTax = new Property(23, double.class, "AmountWoTax", false, "AmountWoTax");
        public final static Property DocOrderNumberID = new Property(24, String.class, "DocOrderNumberID", false, "DocOrderNumberID");
        /**
         * TotalOffsetAmount is the only boxed numeric type, so it is the only number that can be
         * NULL. The other doubles and shorts are primitives in NOT NULL columns.
         */
        public final static Property TotalOffsetAmount = new Property(25, Double.class, "TotalOffsetAmount", false, "TotalOffsetAmount");
        public final static Property RowGuidCustomerTaxGroup = new Property(26, String.class, "RowGuidCustomerTaxGroup", false, "RowGuidCustomerTaxGroup");
        public final static Property SrcDocInfo = new Property(27, String.class, "SrcDocInfo", false, "SrcDocInfo");
        public final static Property BusUnitCity = new Property(28, String.class, "BusUnitCity", false, "BusUnitCity");
        public final static Property SrcBusUnitID = new Property(29, String.class, "SrcBusUnitID", false, "SrcBusUnitID");
        public final static Property SrcCashRegisterID = new Property(30, String.class, "SrcCashRegisterID", false, "SrcCashRegisterID");
        public final static Property SrcDocNumber = new Property(31, String.class, "SrcDocNumber", false, "SrcDocNumber");
        public final static Property SrcDocDate = new Property(32, java.util.Date.class, "SrcDocDate", false, "SrcDocDate");
        /**
         * The last ordinal is 33, which gives 34 columns. A new column would take ordinal 34, bind
         * index 35 and cursor offset + 34.
         */
        public final static Property ElectronicDeviceID = new Property(33, String.class, "ElectronicDeviceID", false, "ElectronicDeviceID");
    }

    /**
     * Each of these three queries is built on the first call to its _query method and then reused.
     * Creation is guarded by synchronized(this).
     */
    private Query<WorkDocument> docType_WorkDocumentListQuery;
    private Query<WorkDocument> busUnit_WorkDocumentListQuery;
    private Query<WorkDocument> cashRegister_WorkDocumentListQuery;
    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes that
     * null to every entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * Creates the DAO without a session, so entities attached through it get a null session.
     */
    public WorkDocumentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can hand it to each entity this DAO attaches.
     */
    public WorkDocumentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is used for the table and its three indexes. With ifNotExists true, each
        // CREATE statement is skipped when its object already exists, so the whole call can run
        // again without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every NOT NULL column here is bound without a null check in bindValues and read without
        // isNull in readEntity. Every nullable column gets both checks. Changing a column's
        // nullability means changing all three places.
        db.execSQL("CREATE TABLE " + constraint + "\"WorkDocument\" (" + //
                "\"RowGuidDoc\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDoc
                "\"RowGuidDocType\" TEXT NOT NULL ," + // 1: RowGuidDocType
                "\"RowGuidBusUnit\" TEXT NOT NULL ," + // 2: RowGuidBusUnit
                "\"RowGuidCashRegister\" TEXT NOT NULL ," + // 3: RowGuidCashRegister
                "\"DocReadOnly\" INTEGER NOT NULL ," + // 4: DocReadOnly
                "\"DocDate\" INTEGER NOT NULL ," + // 5: DocDate
                "\"DiscountAmount\" REAL NOT NULL ," + // 6: DiscountAmount
                "\"TotalWOTax\" REAL NOT NULL ," + // 7: TotalWOTax
                "\"TotalWTax\" REAL NOT NULL ," + // 8: TotalWTax
                "\"CalcMethod\" INTEGER NOT NULL ," + // 9: CalcMethod
                "\"RoundNum\" INTEGER NOT NULL ," + // 10: RoundNum
                "\"RowGuidCustomer\" TEXT," + // 11: RowGuidCustomer
                "\"RowGuidReceiver\" TEXT," + // 12: RowGuidReceiver
                "\"CustTaxNumber\" TEXT," + // 13: CustTaxNumber
                "\"CustTaxPayer\" INTEGER NOT NULL ," + // 14: CustTaxPayer
                "\"ConfidentialCard\" TEXT," + // 15: ConfidentialCard
                "\"DocNote\" TEXT," + // 16: DocNote
                "\"SrcRowGuidDoc\" TEXT," + // 17: SrcRowGuidDoc
                "\"DstRowGuidDoc\" TEXT," + // 18: DstRowGuidDoc
                "\"RowGuidReasonRefund\" TEXT," + // 19: RowGuidReasonRefund
                "\"Suspended\" INTEGER NOT NULL ," + // 20: Suspended
                "\"ModifiRowGuidUser\" TEXT NOT NULL ," + // 21: ModifiRowGuidUser
                "\"ModificationDate\" INTEGER NOT NULL ," + // 22: ModificationDate
                "\"AmountWoTax\" REAL NOT NULL ," + // 23: AmountWoTax
                "\"DocOrderNumberID\" TEXT," + // 24: DocOrderNumberID
                "\"TotalOffsetAmount\" REAL," + // 25: TotalOffsetAmount
                "\"RowGuidCustomerTaxGroup\" TEXT," + // 26: RowGuidCustomerTaxGroup
                "\"SrcDocInfo\" TEXT," + // 27: SrcDocInfo
                "\"BusUnitCity\" TEXT," + // 28: BusUnitCity
                "\"SrcBusUnitID\" TEXT," + // 29: SrcBusUnitID
                "\"SrcCashRegisterID\" TEXT," + // 30: SrcCashRegisterID
                "\"SrcDocNumber\" TEXT," + // 31: SrcDocNumber
                "\"SrcDocDate\" INTEGER," + // 32: SrcDocDate
                "\"ElectronicDeviceID\" TEXT);"); // 33: ElectronicDeviceID
        // These indexes cover the three columns that the _query methods filter on, so those
        // lookups do not scan the whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_WorkDocument_RowGuidDocType ON WorkDocument" +
                " (\"RowGuidDocType\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_WorkDocument_RowGuidBusUnit ON WorkDocument" +
                " (\"RowGuidBusUnit\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_WorkDocument_RowGuidCashRegister ON WorkDocument" +
                " (\"RowGuidCashRegister\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WorkDocument\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkDocument entity) {
        // The statement object is reused between entities, and a null optional field skips its
        // bind. Without clearing, such a slot would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // Required strings are bound with no null check, and Android's bindString rejects null
        // with IllegalArgumentException. These fields must therefore be set before insert or
        // update.
        stmt.bindString(1, entity.getRowGuidDoc());
        stmt.bindString(2, entity.getRowGuidDocType());
        stmt.bindString(3, entity.getRowGuidBusUnit());
        stmt.bindString(4, entity.getRowGuidCashRegister());
        // true becomes 1 and false becomes 0, which matches the != 0 test used when reading.
        stmt.bindLong(5, entity.getDocReadOnly() ? 1L: 0L);
        // Stored as epoch milliseconds. A null DocDate fails here with NullPointerException,
        // because the column is NOT NULL and there is no check.
        stmt.bindLong(6, entity.getDocDate().getTime());
        stmt.bindDouble(7, entity.getDiscountAmount());
        stmt.bindDouble(8, entity.getTotalWOTax());
        stmt.bindDouble(9, entity.getTotalWTax());
        // The short is widened to long for bindLong. For example, a CalcMethod of 2 is stored as
        // INTEGER 2 and read back with getShort.
        stmt.bindLong(10, entity.getCalcMethod());
        stmt.bindLong(11, entity.getRoundNum());
 
        // Nullable fields follow this pattern. They are bound only when non-null; otherwise the
        // slot stays NULL because of clearBindings above.
        String RowGuidCustomer = entity.getRowGuidCustomer();
        if (RowGuidCustomer != null) {
            stmt.bindString(12, RowGuidCustomer);
        }
 
        String RowGuidReceiver = entity.getRowGuidReceiver();
        if (RowGuidReceiver != null) {
            stmt.bindString(13, RowGuidReceiver);
        }
 
        String CustTaxNumber = entity.getCustTaxNumber();
        if (CustTaxNumber != null) {
            stmt.bindString(14, CustTaxNumber);
        }
        // CustTaxPayer is required but sits between nullable strings. Its index, 15, is ordinal 14
        // plus one, like every other bind here.
        stmt.bindLong(15, entity.getCustTaxPayer() ? 1L: 0L);
 
        String ConfidentialCard = entity.getConfidentialCard();
        if (ConfidentialCard != null) {
            stmt.bindString(16, ConfidentialCard);
        }
 
        String DocNote = entity.getDocNote();
        if (DocNote != null) {
            stmt.bindString(17, DocNote);
        }
 
        String SrcRowGuidDoc = entity.getSrcRowGuidDoc();
        if (SrcRowGuidDoc != null) {
            stmt.bindString(18, SrcRowGuidDoc);
        }
 
        String DstRowGuidDoc = entity.getDstRowGuidDoc();
        if (DstRowGuidDoc != null) {
            stmt.bindString(19, DstRowGuidDoc);
        }
 
        String RowGuidReasonRefund = entity.getRowGuidReasonRefund();
        if (RowGuidReasonRefund != null) {
            stmt.bindString(20, RowGuidReasonRefund);
        }
        // From here through index 24 the fields are required again: Suspended, ModifiRowGuidUser,
        // ModificationDate and AmountWoTax.
        stmt.bindLong(21, entity.getSuspended() ? 1L: 0L);
        stmt.bindString(22, entity.getModifiRowGuidUser());
        stmt.bindLong(23, entity.getModificationDate().getTime());
        stmt.bindDouble(24, entity.getAmountWoTax());
 
        String DocOrderNumberID = entity.getDocOrderNumberID();
        if (DocOrderNumberID != null) {
            stmt.bindString(25, DocOrderNumberID);
        }
 
        // The boxed Double is unboxed into bindDouble only when present, so a missing offset
        // amount is stored as NULL rather than 0.0.
        Double TotalOffsetAmount = entity.getTotalOffsetAmount();
        if (TotalOffsetAmount != null) {
            stmt.bindDouble(26, TotalOffsetAmount);
        }
 
        String RowGuidCustomerTaxGroup = entity.getRowGuidCustomerTaxGroup();
        if (RowGuidCustomerTaxGroup != null) {
            stmt.bindString(27, RowGuidCustomerTaxGroup);
        }
 
        String SrcDocInfo = entity.getSrcDocInfo();
        if (SrcDocInfo != null) {
            stmt.bindString(28, SrcDocInfo);
        }
 
        String BusUnitCity = entity.getBusUnitCity();
        if (BusUnitCity != null) {
            stmt.bindString(29, BusUnitCity);
        }
 
        String SrcBusUnitID = entity.getSrcBusUnitID();
        if (SrcBusUnitID != null) {
            stmt.bindString(30, SrcBusUnitID);
        }
 
        String SrcCashRegisterID = entity.getSrcCashRegisterID();
        if (SrcCashRegisterID != null) {
            stmt.bindString(31, SrcCashRegisterID);
        }
 
        String SrcDocNumber = entity.getSrcDocNumber();
        if (SrcDocNumber != null) {
            stmt.bindString(32, SrcDocNumber);
        }
 
        // A set SrcDocDate is stored as milliseconds and a null one as NULL. readEntity maps NULL
        // back to null, not to a Date at epoch 0.
        java.util.Date SrcDocDate = entity.getSrcDocDate();
        if (SrcDocDate != null) {
            stmt.bindLong(33, SrcDocDate.getTime());
        }
 
        // Index 34 is the last parameter and lines up with ordinal 33 and column
        // ElectronicDeviceID.
        String ElectronicDeviceID = entity.getElectronicDeviceID();
        if (ElectronicDeviceID != null) {
            stmt.bindString(34, ElectronicDeviceID);
        }
    }

    @Override
    protected void attachEntity(WorkDocument entity) {
        // Every entity this DAO attaches receives the session passed to the constructor, or null
        // when there was none.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the row's first column. offset lets the caller read an entity whose columns
        // start later in a wider result row; with offset 5, for example, the key is read from
        // column 5.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkDocument readEntity(Cursor cursor, int offset) {
        // Arguments must follow WorkDocument's constructor order, which here equals the column
        // order. Nullable columns are checked with isNull first, because getDouble or getLong on
        // NULL would give 0 instead of null. A NULL TotalOffsetAmount therefore becomes null, not
        // 0.0.
        WorkDocument entity = new WorkDocument( //
            cursor.getString(offset + 0), // RowGuidDoc
            cursor.getString(offset + 1), // RowGuidDocType
            cursor.getString(offset + 2), // RowGuidBusUnit
            cursor.getString(offset + 3), // RowGuidCashRegister
            cursor.getShort(offset + 4) != 0, // DocReadOnly
            new java.util.Date(cursor.getLong(offset + 5)), // DocDate
            cursor.getDouble(offset + 6), // DiscountAmount
            cursor.getDouble(offset + 7), // TotalWOTax
            cursor.getDouble(offset + 8), // TotalWTax
            cursor.getShort(offset + 9), // CalcMethod
            cursor.getShort(offset + 10), // RoundNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // RowGuidCustomer
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // RowGuidReceiver
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // CustTaxNumber
            cursor.getShort(offset + 14) != 0, // CustTaxPayer
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ConfidentialCard
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // DocNote
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // SrcRowGuidDoc
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // DstRowGuidDoc
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // RowGuidReasonRefund
            cursor.getShort(offset + 20) != 0, // Suspended
            cursor.getString(offset + 21), // ModifiRowGuidUser
            new java.util.Date(cursor.getLong(offset + 22)), // ModificationDate
            cursor.getDouble(offset + 23), // AmountWoTax
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // DocOrderNumberID
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // TotalOffsetAmount
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // RowGuidCustomerTaxGroup
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // SrcDocInfo
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // BusUnitCity
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // SrcBusUnitID
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // SrcCashRegisterID
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // SrcDocNumber
            cursor.isNull(offset + 32) ? null : new java.util.Date(cursor.getLong(offset + 32)), // SrcDocDate
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // ElectronicDeviceID
        );
        // The new instance is returned without being attached; the caller decides about session
        // and caching.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkDocument entity, int offset) {
        // Refreshes an existing instance in place, field by field, in the same column order as the
        // constructor form above. Both methods must be changed together when a column is added.
        entity.setRowGuidDoc(cursor.getString(offset + 0));
        entity.setRowGuidDocType(cursor.getString(offset + 1));
        entity.setRowGuidBusUnit(cursor.getString(offset + 2));
        entity.setRowGuidCashRegister(cursor.getString(offset + 3));
        // Any nonzero stored value counts as true. For example, 1 becomes true and 0 becomes
        // false.
        entity.setDocReadOnly(cursor.getShort(offset + 4) != 0);
        entity.setDocDate(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setDiscountAmount(cursor.getDouble(offset + 6));
        entity.setTotalWOTax(cursor.getDouble(offset + 7));
        entity.setTotalWTax(cursor.getDouble(offset + 8));
        entity.setCalcMethod(cursor.getShort(offset + 9));
        entity.setRoundNum(cursor.getShort(offset + 10));
        entity.setRowGuidCustomer(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRowGuidReceiver(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCustTaxNumber(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCustTaxPayer(cursor.getShort(offset + 14) != 0);
        entity.setConfidentialCard(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDocNote(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSrcRowGuidDoc(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDstRowGuidDoc(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRowGuidReasonRefund(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSuspended(cursor.getShort(offset + 20) != 0);
        // ModifiRowGuidUser is read without an isNull check because its column is NOT NULL.
        entity.setModifiRowGuidUser(cursor.getString(offset + 21));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 22)));
        entity.setAmountWoTax(cursor.getDouble(offset + 23));
        entity.setDocOrderNumberID(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // The ternary yields a boxed Double, so a NULL column sets null instead of 0.0.
        entity.setTotalOffsetAmount(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setRowGuidCustomerTaxGroup(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSrcDocInfo(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setBusUnitCity(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSrcBusUnitID(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSrcCashRegisterID(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSrcDocNumber(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // A NULL SrcDocDate clears the field to null instead of setting a Date at epoch 0.
        entity.setSrcDocDate(cursor.isNull(offset + 32) ? null : new java.util.Date(cursor.getLong(offset + 32)));
        entity.setElectronicDeviceID(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WorkDocument entity, long rowId) {
        // The SQLite rowId is ignored and the entity keeps its own RowGuidDoc as key. That key
        // must therefore be set before insert, since its column is NOT NULL and a null would also
        // fail in bindValues.
        return entity.getRowGuidDoc();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WorkDocument entity) {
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
        // Returning true lets the base class run update and refresh on entities of this type.
        return true;
    }
    
    /** Internal query for the work documents of the given document type. */
    public List<WorkDocument> _queryDocType_WorkDocumentList(String RowGuidDocType) {
        // Locking on the DAO stops two threads from building the shared query at the same time.
        // Only creation is locked; running the query is not.
        synchronized (this) {
            if (docType_WorkDocumentListQuery == null) {
                QueryBuilder<WorkDocument> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder at parameter 0, which each call fills with the
                // requested id.
                queryBuilder.where(Properties.RowGuidDocType.eq(null));
                docType_WorkDocumentListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setParameter on one
        // thread does not change the value another thread is using.
        Query<WorkDocument> query = docType_WorkDocumentListQuery.forCurrentThread();
        query.setParameter(0, RowGuidDocType);
        // Loads every matching row into a list at once. If no document has that type, the list is
        // empty.
        return query.list();
    }

    /** Internal query for the work documents of the given business unit. */
    public List<WorkDocument> _queryBusUnit_WorkDocumentList(String RowGuidBusUnit) {
        // Same lazy build, per-thread copy and parameter 0 pattern as the document-type query,
        // filtered on RowGuidBusUnit.
        synchronized (this) {
            if (busUnit_WorkDocumentListQuery == null) {
                QueryBuilder<WorkDocument> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidBusUnit.eq(null));
                busUnit_WorkDocumentListQuery = queryBuilder.build();
            }
        }
        Query<WorkDocument> query = busUnit_WorkDocumentListQuery.forCurrentThread();
        query.setParameter(0, RowGuidBusUnit);
        return query.list();
    }

    /** Internal query for the work documents of the given cash register. */
    public List<WorkDocument> _queryCashRegister_WorkDocumentList(String RowGuidCashRegister) {
        // Same pattern again, filtered on RowGuidCashRegister, with its own cached query field.
        synchronized (this) {
            if (cashRegister_WorkDocumentListQuery == null) {
                QueryBuilder<WorkDocument> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidCashRegister.eq(null));
                cashRegister_WorkDocumentListQuery = queryBuilder.build();
            }
        }
        Query<WorkDocument> query = cashRegister_WorkDocumentListQuery.forCurrentThread();
        // The cash register id fills the single placeholder created by eq(null) when the query was
        // built.
        query.setParameter(0, RowGuidCashRegister);
        return query.list();
    }

}
