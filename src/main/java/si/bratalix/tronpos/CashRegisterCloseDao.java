/*
 * Maps CashRegisterClose rows to and from the SQLite table of the same name for greenDAO's
 * AbstractDao, keyed by the string row guid. createTable and dropTable manage the schema.
 * bindValues writes an entity into a prepared statement in column order, and the two readEntity
 * methods read a cursor row back using the same positions listed in Properties. attachEntity hands
 * the DaoSession to each loaded entity so its lazy relation getters and delete, update and refresh
 * work. The two _query methods each build one cached parameterized query, used to list the closes
 * of one register guid or of one closing user guid.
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
 * DAO for table "CashRegisterClose".
*/
public class CashRegisterCloseDao extends AbstractDao<CashRegisterClose, String> {

    public static final String TABLENAME = "CashRegisterClose";

    /**
     * Properties of entity CashRegisterClose.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 must match the column order in createTable, the bind index minus one in
         * bindValues, and the cursor offsets in readEntity; only ordinal 0 is marked as the
         * primary key.
         */
        public final static Property RowGuidCashRegisterClose = new Property(0, String.class, "RowGuidCashRegisterClose", true, "RowGuidCashRegisterClose");
        public final static Property RowGuidCashRegister = new Property(1, String.class, "RowGuidCashRegister", false, "RowGuidCashRegister");
        public final static Property RowGuidUserClose = new Property(2, String.class, "RowGuidUserClose", false, "RowGuidUserClose");
        public final static Property CloseYear = new Property(3, short.class, "CloseYear", false, "CloseYear");
        public final static Property CashRegisterCloseID = new Property(4, int.class, "CashRegisterCloseID", false, "CashRegisterCloseID");
        public final static Property CloseDate = new Property(5, java.util.Date.class, "CloseDate", false, "CloseDate");
        public final static Property Closed = new Property(6, boolean.class, "Closed", false, "Closed");
        public final static Property CashCloseSaldo = new Property(7, Double.class, "CashCloseSaldo", false, "CashCloseSaldo");
        public final static Property ModificationDate = new Property(8, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property CloseDocCount = new Property(9, Integer.class, "CloseDocCount", false, "CloseDocCount");
        public final static Property CashBagNumber = new Property(10, String.class, "CashBagNumber", false, "CashBagNumber");
        public final static Property CashSafeSaldo = new Property(11, Double.class, "CashSafeSaldo", false, "CashSafeSaldo");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then detaches entities
     * and their relation getters throw DaoException.
     */
    private DaoSession daoSession;

    /**
     * Each query is built lazily inside a synchronized block and then reused for all later calls.
     */
    private Query<CashRegisterClose> cashRegister_CashRegisterCloseListQuery;
    private Query<CashRegisterClose> user_CashRegisterCloseListQuery;

    public CashRegisterCloseDao(DaoConfig config) {
        super(config);
    }
    
    public CashRegisterCloseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes into the table and both index statements, so with ifNotExists true
        // createTable can run against an existing schema without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CashRegisterClose\" (" + //
                "\"RowGuidCashRegisterClose\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidCashRegisterClose
                "\"RowGuidCashRegister\" TEXT NOT NULL ," + // 1: RowGuidCashRegister
                "\"RowGuidUserClose\" TEXT NOT NULL ," + // 2: RowGuidUserClose
                "\"CloseYear\" INTEGER NOT NULL ," + // 3: CloseYear
                "\"CashRegisterCloseID\" INTEGER NOT NULL ," + // 4: CashRegisterCloseID
                "\"CloseDate\" INTEGER NOT NULL ," + // 5: CloseDate
                "\"Closed\" INTEGER NOT NULL ," + // 6: Closed
                "\"CashCloseSaldo\" REAL," + // 7: CashCloseSaldo
                "\"ModificationDate\" INTEGER NOT NULL ," + // 8: ModificationDate
                "\"CloseDocCount\" INTEGER," + // 9: CloseDocCount
                "\"CashBagNumber\" TEXT," + // 10: CashBagNumber
                "\"CashSafeSaldo\" REAL);"); // 11: CashSafeSaldo
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CashRegisterClose_RowGuidCashRegister" +
                " ON \"CashRegisterClose\" (\"RowGuidCashRegister\");");
        // The indexes on the two foreign guid columns serve the two relation queries at the end of
        // this class.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CashRegisterClose_RowGuidUserClose" +
                " ON \"CashRegisterClose\" (\"RowGuidUserClose\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CashRegisterClose\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CashRegisterClose entity) {
        // Nullable columns below are skipped when null, and an unbound parameter is NULL, so
        // clearing first keeps a reused statement from carrying over the previous entity's value
        // at that index.
        stmt.clearBindings();
 
        // Statement indexes are 1-based, one above the Property ordinal; the NOT NULL columns are
        // bound without a null check.
        stmt.bindString(1, entity.getRowGuidCashRegisterClose());
        stmt.bindString(2, entity.getRowGuidCashRegister());
        stmt.bindString(3, entity.getRowGuidUserClose());
        stmt.bindLong(4, entity.getCloseYear());
        stmt.bindLong(5, entity.getCashRegisterCloseID());
        // Dates are stored as epoch milliseconds from getTime and rebuilt with new Date(long) in
        // readEntity; a null CloseDate throws NullPointerException here.
        stmt.bindLong(6, entity.getCloseDate().getTime());
        // Stored as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(7, entity.getClosed() ? 1L: 0L);
 
        // Bound only when present, leaving the cleared parameter as NULL, which the REAL column
        // allows.
        Double CashCloseSaldo = entity.getCashCloseSaldo();
        if (CashCloseSaldo != null) {
            stmt.bindDouble(8, CashCloseSaldo);
        }
        stmt.bindLong(9, entity.getModificationDate().getTime());
 
        Integer CloseDocCount = entity.getCloseDocCount();
        if (CloseDocCount != null) {
            stmt.bindLong(10, CloseDocCount);
        }
 
        String CashBagNumber = entity.getCashBagNumber();
        if (CashBagNumber != null) {
            stmt.bindString(11, CashBagNumber);
        }
 
        Double CashSafeSaldo = entity.getCashSafeSaldo();
        if (CashSafeSaldo != null) {
            stmt.bindDouble(12, CashSafeSaldo);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(CashRegisterClose entity) {
        super.attachEntity(entity);
        // Gives the entity both the session for relations and, through it, this DAO for its own
        // delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets the key be read when this entity's columns do not start at cursor position
        // 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CashRegisterClose readEntity(Cursor cursor, int offset) {
        // The isNull checks matter because getDouble and getInt return 0 for a SQL NULL, which
        // would turn a missing saldo or count into 0 instead of null.
        CashRegisterClose entity = new CashRegisterClose( //
            cursor.getString(offset + 0), // RowGuidCashRegisterClose
            cursor.getString(offset + 1), // RowGuidCashRegister
            cursor.getString(offset + 2), // RowGuidUserClose
            cursor.getShort(offset + 3), // CloseYear
            cursor.getInt(offset + 4), // CashRegisterCloseID
            new java.util.Date(cursor.getLong(offset + 5)), // CloseDate
            cursor.getShort(offset + 6) != 0, // Closed
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // CashCloseSaldo
            new java.util.Date(cursor.getLong(offset + 8)), // ModificationDate
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // CloseDocCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // CashBagNumber
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11) // CashSafeSaldo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CashRegisterClose entity, int offset) {
        // Fills an existing instance in place rather than creating one, using the same offsets and
        // null handling as the constructor form above.
        entity.setRowGuidCashRegisterClose(cursor.getString(offset + 0));
        entity.setRowGuidCashRegister(cursor.getString(offset + 1));
        entity.setRowGuidUserClose(cursor.getString(offset + 2));
        entity.setCloseYear(cursor.getShort(offset + 3));
        entity.setCashRegisterCloseID(cursor.getInt(offset + 4));
        entity.setCloseDate(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setClosed(cursor.getShort(offset + 6) != 0);
        entity.setCashCloseSaldo(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setCloseDocCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCashBagNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCashSafeSaldo(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CashRegisterClose entity, long rowId) {
        // The key is the guid the caller set before insert, so the SQLite rowId is ignored and the
        // key is returned unchanged.
        return entity.getRowGuidCashRegisterClose();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CashRegisterClose entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getRowGuidCashRegisterClose();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "CashRegisterCloseList" to-many relationship of CashRegister. */
    public List<CashRegisterClose> _queryCashRegister_CashRegisterCloseList(String RowGuidCashRegister) {
        synchronized (this) {
            if (cashRegister_CashRegisterCloseListQuery == null) {
                QueryBuilder<CashRegisterClose> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real guid is set on each call below.
                queryBuilder.where(Properties.RowGuidCashRegister.eq(null));
                cashRegister_CashRegisterCloseListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setParameter on one thread
        // does not change the value another thread is running with.
        Query<CashRegisterClose> query = cashRegister_CashRegisterCloseListQuery.forCurrentThread();
        query.setParameter(0, RowGuidCashRegister);
        // Runs the query on every call; CashRegister keeps the returned list until its reset
        // method is called.
        return query.list();
    }

    /** Internal query to resolve the "CashRegisterCloseList" to-many relationship of User. */
    public List<CashRegisterClose> _queryUser_CashRegisterCloseList(String RowGuidUserClose) {
        synchronized (this) {
            if (user_CashRegisterCloseListQuery == null) {
                QueryBuilder<CashRegisterClose> queryBuilder = queryBuilder();
                // Same pattern as the register query, filtering on the closing user's guid
                // instead.
                queryBuilder.where(Properties.RowGuidUserClose.eq(null));
                user_CashRegisterCloseListQuery = queryBuilder.build();
            }
        }
        // Again a per-thread instance so concurrent callers with different user guids do not
        // overwrite each other's parameter.
        Query<CashRegisterClose> query = user_CashRegisterCloseListQuery.forCurrentThread();
        query.setParameter(0, RowGuidUserClose);
        return query.list();
    }

}
