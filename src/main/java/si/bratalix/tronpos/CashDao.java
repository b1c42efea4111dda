/*
 * Maps Cash entities to rows of a SQLite table through the greenDAO AbstractDao base class, keyed
 * by the entity's RowGuidCash text. createTable and dropTable manage the table and its two
 * indexes. bindValues writes up to 18 values of an entity into a prepared statement, and readKey
 * and the two readEntity methods read them back from a cursor. Column ordinals in Properties, the
 * column order in CREATE TABLE, the bind indexes (ordinal plus one) and the cursor offsets must
 * stay in step. Three lazily built, cached queries list Cash rows by register, register close or
 * payment type.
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
 * DAO for table "Cash".
 */
public class CashDao extends AbstractDao<Cash, String> {

    /**
     * Used by createTable and dropTable, but the CREATE INDEX statements spell the table name as
     * Cash directly, so a rename must change both places.
     */
    public static final String TABLENAME = "Cash";

    /**
     * Properties of entity Cash.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, Java type, property name, primary-key flag and
         * column name; only RowGuidCash has the key flag set. The ordinal equals the cursor offset
         * in readEntity and is one less than the bind index in bindValues. For example, CashSaldo
         * is ordinal 8, cursor offset 8 and bind index 9.
         */
        public final static Property RowGuidCash = new Property(0, String.class, "RowGuidCash", true, "RowGuidCash");
        public final static Property RowGuidCashRegister = new Property(1, String.class, "RowGuidCashRegister", false, "RowGuidCashRegister");
        public final static Property RowGuidCashRegisterClose = new Property(2, String.class, "RowGuidCashRegisterClose", false, "RowGuidCashRegisterClose");
        public final static Property RowGuidDoc = new Property(3, String.class, "RowGuidDoc", false, "RowGuidDoc");
        public final static Property RowGuidPaymentType = new Property(4, String.class, "RowGuidPaymentType", false, "RowGuidPaymentType");
        /**
         * The primitive types (short, double) belong to NOT NULL columns, while the boxed Double
         * and Long mark the nullable ControlSaldo and CashID.
         */
        public final static Property CashType = new Property(5, short.class, "CashType", false, "CashType");
        public final static Property CashAmountIn = new Property(6, double.class, "CashAmountIn", false, "CashAmountIn");
        public final static Property CashAmountOut = new Property(7, double.class, "CashAmountOut", false, "CashAmountOut");
        public final static Property CashSaldo = new Property(8, double.class, "CashSaldo", false, "CashSaldo");
        public final static Property RowGuidUser = new Property(9, String.class, "RowGuidUser", false, "RowGuidUser");
        /**
         * The date is stored as epoch milliseconds in an INTEGER column, so SQL that formats it
         * must first divide by 1000, as CashInOut does.
         */
        public final static Property ModificationDate = new Property(10, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property RowGuidReason = new Property(11, String.class, "RowGuidReason", false, "RowGuidReason");
        public final static Property CashDescription = new Property(12, String.class, "CashDescription", false, "CashDescription");
        public final static Property RowGuidCustomer = new Property(13, String.class, "RowGuidCustomer", false, "RowGuidCustomer");
        public final static Property ControlSaldo = new Property(14, Double.class, "ControlSaldo", false, "ControlSaldo");
        public final static Property PayCallUpNumber = new Property(15, String.class, "PayCallUpNumber", false, "PayCallUpNumber");
        public final static Property CashID = new Property(16, Long.class, "CashID", false, "CashID");
        public final static Property RowGuidTaxFreeType = new Property(17, String.class, "RowGuidTaxFreeType", false, "RowGuidTaxFreeType");
    };

    /**
     * Each of these is built on first use by the matching _query method and then reused. Each
     * holds one where-condition on its column, and the parameter is set on every call.
     */
    private Query<Cash> cashRegister_CashListQuery;
    private Query<Cash> cashRegisterClose_CashListQuery;
    private Query<Cash> paymentType_CashListQuery;

    public CashDao(DaoConfig config) {
        super(config);
    }
    
    public CashDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is used for the table and for both CREATE INDEX statements. With
        // ifNotExists true, a repeated call leaves existing objects in place; with false, it
        // throws if any of them already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are created in Properties ordinal order, which bindValues and readEntity rely
        // on. The NOT NULL columns are exactly those that bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"RowGuidCash\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidCash
                "\"RowGuidCashRegister\" TEXT NOT NULL ," + // 1: RowGuidCashRegister
                "\"RowGuidCashRegisterClose\" TEXT NOT NULL ," + // 2: RowGuidCashRegisterClose
                "\"RowGuidDoc\" TEXT," + // 3: RowGuidDoc
                "\"RowGuidPaymentType\" TEXT," + // 4: RowGuidPaymentType
                "\"CashType\" INTEGER NOT NULL ," + // 5: CashType
                "\"CashAmountIn\" REAL NOT NULL ," + // 6: CashAmountIn
                "\"CashAmountOut\" REAL NOT NULL ," + // 7: CashAmountOut
                "\"CashSaldo\" REAL NOT NULL ," + // 8: CashSaldo
                "\"RowGuidUser\" TEXT NOT NULL ," + // 9: RowGuidUser
                "\"ModificationDate\" INTEGER NOT NULL ," + // 10: ModificationDate
                "\"RowGuidReason\" TEXT," + // 11: RowGuidReason
                "\"CashDescription\" TEXT," + // 12: CashDescription
                "\"RowGuidCustomer\" TEXT," + // 13: RowGuidCustomer
                "\"ControlSaldo\" REAL," + // 14: ControlSaldo
                "\"PayCallUpNumber\" TEXT," + // 15: PayCallUpNumber
                "\"CashID\" INTEGER," + // 16: CashID
                "\"RowGuidTaxFreeType\" TEXT);"); // 17: RowGuidTaxFreeType
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_Cash_RowGuidCashRegisterClose ON Cash" +
                " (\"RowGuidCashRegisterClose\");");
        // The two indexes cover RowGuidCashRegisterClose and RowGuidPaymentType, the columns that
        // _queryCashRegisterClose_CashList and _queryPaymentType_CashList filter on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_Cash_RowGuidPaymentType ON Cash" +
                " (\"RowGuidPaymentType\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists the statement throws when the table is absent; SQLite drops the table's
        // indexes together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Cash entity) {
        // A statement can be reused for several entities, and the nullable columns below are bound
        // only when non-null. Clearing first resets every parameter to NULL, so a skipped column
        // gets NULL instead of the value bound for the previous entity.
        stmt.clearBindings();
 
        // These required values are bound without a null check. Android's bindString throws
        // IllegalArgumentException on null, so an entity with a null RowGuidCash,
        // RowGuidCashRegister, RowGuidCashRegisterClose or RowGuidUser cannot be written.
        stmt.bindString(1, entity.getRowGuidCash());
        stmt.bindString(2, entity.getRowGuidCashRegister());
        stmt.bindString(3, entity.getRowGuidCashRegisterClose());
 
        // For a nullable column the parameter is left unbound when the value is null, so it stays
        // NULL after clearBindings.
        String RowGuidDoc = entity.getRowGuidDoc();
        if (RowGuidDoc != null) {
            stmt.bindString(4, RowGuidDoc);
        }
 
        String RowGuidPaymentType = entity.getRowGuidPaymentType();
        if (RowGuidPaymentType != null) {
            stmt.bindString(5, RowGuidPaymentType);
        }
        // The short CashType is widened to long for bindLong and is read back with getShort in
        // readEntity.
        stmt.bindLong(6, entity.getCashType());
        stmt.bindDouble(7, entity.getCashAmountIn());
        stmt.bindDouble(8, entity.getCashAmountOut());
        stmt.bindDouble(9, entity.getCashSaldo());
        stmt.bindString(10, entity.getRowGuidUser());
        // Stores the date as epoch milliseconds: a Date 1.5 seconds after the epoch is written as
        // 1500. A null ModificationDate throws NullPointerException here.
        stmt.bindLong(11, entity.getModificationDate().getTime());
 
        String RowGuidReason = entity.getRowGuidReason();
        if (RowGuidReason != null) {
            stmt.bindString(12, RowGuidReason);
        }
 
        String CashDescription = entity.getCashDescription();
        if (CashDescription != null) {
            stmt.bindString(13, CashDescription);
        }
 
        String RowGuidCustomer = entity.getRowGuidCustomer();
        if (RowGuidCustomer != null) {
            stmt.bindString(14, RowGuidCustomer);
        }
 
        // ControlSaldo is a boxed Double and is unboxed for bindDouble only after the null check.
        Double ControlSaldo = entity.getControlSaldo();
        if (ControlSaldo != null) {
            stmt.bindDouble(15, ControlSaldo);
        }
 
        String PayCallUpNumber = entity.getPayCallUpNumber();
        if (PayCallUpNumber != null) {
            stmt.bindString(16, PayCallUpNumber);
        }
 
        // CashID likewise reaches bindLong as an unboxed value only when it is present.
        Long CashID = entity.getCashID();
        if (CashID != null) {
            stmt.bindLong(17, CashID);
        }
 
        String RowGuidTaxFreeType = entity.getRowGuidTaxFreeType();
        if (RowGuidTaxFreeType != null) {
            stmt.bindString(18, RowGuidTaxFreeType);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the key is the
        // RowGuidCash text at offset plus 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cash readEntity(Cursor cursor, int offset) {
        // Builds a new Cash from one cursor row by passing the columns to the constructor in
        // ordinal order. Required columns are read directly, and each nullable column is checked
        // with isNull first so that SQL NULL becomes Java null. ModificationDate is rebuilt from
        // its stored milliseconds.
        Cash entity = new Cash( //
            cursor.getString(offset + 0), // RowGuidCash
            cursor.getString(offset + 1), // RowGuidCashRegister
            cursor.getString(offset + 2), // RowGuidCashRegisterClose
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RowGuidDoc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // RowGuidPaymentType
            cursor.getShort(offset + 5), // CashType
            cursor.getDouble(offset + 6), // CashAmountIn
            cursor.getDouble(offset + 7), // CashAmountOut
            cursor.getDouble(offset + 8), // CashSaldo
            cursor.getString(offset + 9), // RowGuidUser
            new java.util.Date(cursor.getLong(offset + 10)), // ModificationDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // RowGuidReason
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // CashDescription
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // RowGuidCustomer
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // ControlSaldo
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // PayCallUpNumber
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // CashID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // RowGuidTaxFreeType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cash entity, int offset) {
        // Refills an existing Cash with the same column mapping as the readEntity above, so a
        // change to one must also be made to the other.
        entity.setRowGuidCash(cursor.getString(offset + 0));
        entity.setRowGuidCashRegister(cursor.getString(offset + 1));
        entity.setRowGuidCashRegisterClose(cursor.getString(offset + 2));
        entity.setRowGuidDoc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRowGuidPaymentType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCashType(cursor.getShort(offset + 5));
        entity.setCashAmountIn(cursor.getDouble(offset + 6));
        entity.setCashAmountOut(cursor.getDouble(offset + 7));
        entity.setCashSaldo(cursor.getDouble(offset + 8));
        entity.setRowGuidUser(cursor.getString(offset + 9));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 10)));
        entity.setRowGuidReason(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCashDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRowGuidCustomer(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setControlSaldo(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setPayCallUpNumber(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCashID(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setRowGuidTaxFreeType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Cash entity, long rowId) {
        // The key is the entity's own RowGuidCash text, not an autoincrement id, so the SQLite
        // rowId is ignored and the key is returned unchanged.
        return entity.getRowGuidCash();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Cash entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getRowGuidCash();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "CashList" to-many relationship of CashRegister. */
    public List<Cash> _queryCashRegister_CashList(String RowGuidCashRegister) {
        // Builds the query only once. synchronized(this) keeps two threads from building it at the
        // same time, and eq(null) only reserves the parameter slot that setParameter fills below.
        synchronized (this) {
            if (cashRegister_CashListQuery == null) {
                QueryBuilder<Cash> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidCashRegister.eq(null));
                cashRegister_CashListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance for the calling thread, so setting its
        // parameter does not change a query that another thread is using.
        Query<Cash> query = cashRegister_CashListQuery.forCurrentThread();
        // Parameter 0 is the single where-condition. Passing a register's GUID returns every Cash
        // row whose RowGuidCashRegister equals it, or an empty list if none do.
        query.setParameter(0, RowGuidCashRegister);
        return query.list();
    }

    /** Internal query to resolve the "CashList" to-many relationship of CashRegisterClose. */
    public List<Cash> _queryCashRegisterClose_CashList(String RowGuidCashRegisterClose) {
        // Uses the same lazy, synchronized build and per-thread query as
        // _queryCashRegister_CashList, filtering here on the indexed RowGuidCashRegisterClose
        // column.
        synchronized (this) {
            if (cashRegisterClose_CashListQuery == null) {
                QueryBuilder<Cash> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidCashRegisterClose.eq(null));
                cashRegisterClose_CashListQuery = queryBuilder.build();
            }
        }
        Query<Cash> query = cashRegisterClose_CashListQuery.forCurrentThread();
        query.setParameter(0, RowGuidCashRegisterClose);
        return query.list();
    }

    /** Internal query to resolve the "CashList" to-many relationship of PaymentType. */
    public List<Cash> _queryPaymentType_CashList(String RowGuidPaymentType) {
        // Uses the same pattern again on the indexed RowGuidPaymentType column. Rows whose
        // RowGuidPaymentType is NULL are never returned, because an SQL equality test never
        // matches NULL.
        synchronized (this) {
            if (paymentType_CashListQuery == null) {
                QueryBuilder<Cash> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidPaymentType.eq(null));
                paymentType_CashListQuery = queryBuilder.build();
            }
        }
        Query<Cash> query = paymentType_CashListQuery.forCurrentThread();
        query.setParameter(0, RowGuidPaymentType);
        return query.list();
    }

}
