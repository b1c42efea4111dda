/*
 * Maps PaymentType entities to the PaymentType SQLite table for greenDAO, keyed by the text column
 * RowGuidPaymentType. The Properties ordinals, the column order in createTable, the bind indexes
 * in bindValues and the cursor offsets in both readEntity methods all follow the same 0 to 13
 * sequence, so adding or moving a column means changing all four together. Booleans are stored as
 * 1 or 0 and ModificationDate as epoch milliseconds. The optional DaoSession is handed to each
 * attached entity, and a lazily built, reused query lists payment types by currency guid, backed
 * by the index on RowGuidCurrency.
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
 * DAO for table "PaymentType".
*/
public class PaymentTypeDao extends AbstractDao<PaymentType, String> {

    /**
     * Table name for greenDAO; the SQL below spells it out literally, so both must change
     * together.
     */
    public static final String TABLENAME = "PaymentType";

    /**
     * Properties of entity PaymentType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true. Each ordinal is the column position
         * used by the bindings and cursor reads below.
         */
        public static final Property RowGuidPaymentType = new Property(0, String.class, "RowGuidPaymentType", true, "RowGuidPaymentType");
        public static final Property PaymentTypeID = new Property(1, String.class, "PaymentTypeID", false, "PaymentTypeID");
        public static final Property PaymentTypeName = new Property(2, String.class, "PaymentTypeName", false, "PaymentTypeName");
        public static final Property PayType = new Property(3, short.class, "PayType", false, "PayType");
        public static final Property Refund = new Property(4, boolean.class, "Refund", false, "Refund");
        public static final Property SortOrder = new Property(5, short.class, "SortOrder", false, "SortOrder");
        public static final Property DefaultPayment = new Property(6, boolean.class, "DefaultPayment", false, "DefaultPayment");
        public static final Property RowGuidCurrency = new Property(7, String.class, "RowGuidCurrency", false, "RowGuidCurrency");
        public static final Property Active = new Property(8, boolean.class, "Active", false, "Active");
        public static final Property ModificationDate = new Property(9, Date.class, "ModificationDate", false, "ModificationDate");
        public static final Property ConvertTo = new Property(10, String.class, "ConvertTo", false, "ConvertTo");
        public static final Property CATTermCardTypeName = new Property(11, String.class, "CATTermCardTypeName", false, "CATTermCardTypeName");
        public static final Property RowGuidCATTerm = new Property(12, String.class, "RowGuidCATTerm", false, "RowGuidCATTerm");
        public static final Property RequiredCustomer = new Property(13, boolean.class, "RequiredCustomer", false, "RequiredCustomer");
    };

    /**
     * Null when the DAO is built with the one-argument constructor, in which case attachEntity
     * gives entities a null session.
     */
    private DaoSession daoSession;


    public PaymentTypeDao(DaoConfig config) {
        super(config);
    }
    
    public PaymentTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the table and its index are each created only when missing, so
        // the call can be repeated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PaymentType\" (" + //
                "\"RowGuidPaymentType\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: rowGuidPaymentType
                "\"PaymentTypeID\" TEXT NOT NULL ," + // 1: paymentTypeID
                "\"PaymentTypeName\" TEXT NOT NULL ," + // 2: paymentTypeName
                "\"PayType\" INTEGER NOT NULL ," + // 3: payType
                "\"Refund\" INTEGER NOT NULL ," + // 4: refund
                "\"SortOrder\" INTEGER NOT NULL ," + // 5: sortOrder
                "\"DefaultPayment\" INTEGER NOT NULL ," + // 6: defaultPayment
                "\"RowGuidCurrency\" TEXT," + // 7: rowGuidCurrency
                "\"Active\" INTEGER NOT NULL ," + // 8: active
                "\"ModificationDate\" INTEGER NOT NULL ," + // 9: modificationDate
                "\"ConvertTo\" TEXT," + // 10: convertTo
                "\"CATTermCardTypeName\" TEXT," + // 11: CATTermCardTypeName
                "\"RowGuidCATTerm\" TEXT," + // 12: rowGuidCATTerm
                "\"RequiredCustomer\" INTEGER NOT NULL );"); // 13: requiredCustomer
        // Index on the currency guid, the column that _queryCurrency_PaymentTypeList filters on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_PaymentType_RowGuidCurrency ON PaymentType" +
                " (\"RowGuidCurrency\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PaymentType\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PaymentType entity) {
        // Clearing first matters because nullable columns are bound only when they are non-null.
        // An unbound slot is NULL, so values from the previous entity cannot leak into this row.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so each index is the property ordinal plus one. The NOT
        // NULL text columns are bound without checks, and bindString rejects null, so their
        // getters must return non-null.
        stmt.bindString(1, entity.getRowGuidPaymentType());
        stmt.bindString(2, entity.getPaymentTypeID());
        stmt.bindString(3, entity.getPaymentTypeName());
        stmt.bindLong(4, entity.getPayType());
        // Booleans are written as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getRefund() ? 1L: 0L);
        stmt.bindLong(6, entity.getSortOrder());
        stmt.bindLong(7, entity.getDefaultPayment() ? 1L: 0L);
 
        String rowGuidCurrency = entity.getRowGuidCurrency();
        if (rowGuidCurrency != null) {
            stmt.bindString(8, rowGuidCurrency);
        }
        stmt.bindLong(9, entity.getActive() ? 1L: 0L);
        // Stored as milliseconds since the epoch. A null ModificationDate makes this line throw,
        // so callers must set it, as the add/edit dialog does.
        stmt.bindLong(10, entity.getModificationDate().getTime());
 
        String convertTo = entity.getConvertTo();
        if (convertTo != null) {
            stmt.bindString(11, convertTo);
        }
 
        String CATTermCardTypeName = entity.getCATTermCardTypeName();
        if (CATTermCardTypeName != null) {
            stmt.bindString(12, CATTermCardTypeName);
        }
 
        String rowGuidCATTerm = entity.getRowGuidCATTerm();
        if (rowGuidCATTerm != null) {
            stmt.bindString(13, rowGuidCATTerm);
        }
        stmt.bindLong(14, entity.getRequiredCustomer() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(PaymentType entity) {
        // The base class does its own attach work first, then the entity keeps this DAO's session
        // for resolving its relations.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the row's first column, read as text at the given offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PaymentType readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor in column order. Nullable text columns are
        // checked with isNull first, so an SQL NULL arrives as a Java null.
        PaymentType entity = new PaymentType( //
            cursor.getString(offset + 0), // rowGuidPaymentType
            cursor.getString(offset + 1), // paymentTypeID
            cursor.getString(offset + 2), // paymentTypeName
            cursor.getShort(offset + 3), // payType
            cursor.getShort(offset + 4) != 0, // refund
            cursor.getShort(offset + 5), // sortOrder
            cursor.getShort(offset + 6) != 0, // defaultPayment
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rowGuidCurrency
            cursor.getShort(offset + 8) != 0, // active
            new java.util.Date(cursor.getLong(offset + 9)), // modificationDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // convertTo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // CATTermCardTypeName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // rowGuidCATTerm
            cursor.getShort(offset + 13) != 0 // requiredCustomer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PaymentType entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same order as the
        // constructor variant above.
        entity.setRowGuidPaymentType(cursor.getString(offset + 0));
        entity.setPaymentTypeID(cursor.getString(offset + 1));
        entity.setPaymentTypeName(cursor.getString(offset + 2));
        entity.setPayType(cursor.getShort(offset + 3));
        entity.setRefund(cursor.getShort(offset + 4) != 0);
        entity.setSortOrder(cursor.getShort(offset + 5));
        entity.setDefaultPayment(cursor.getShort(offset + 6) != 0);
        entity.setRowGuidCurrency(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActive(cursor.getShort(offset + 8) != 0);
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 9)));
        entity.setConvertTo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCATTermCardTypeName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRowGuidCATTerm(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRequiredCustomer(cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PaymentType entity, long rowId) {
        // The key is the guid the entity already carries, not the SQLite row id, so rowId is
        // ignored.
        return entity.getRowGuidPaymentType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PaymentType entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidPaymentType();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of Currency. */
    public List<PaymentType> _queryCurrency_PaymentTypeList(String rowGuidCurrency) {
        // The query is built once under this DAO's lock with a placeholder value and then reused.
        // forCurrentThread gives each thread its own copy, so setting parameter 0 to the requested
        // guid does not affect other callers.
        synchronized (this) {
            if (currency_PaymentTypeListQuery == null) {
                QueryBuilder<PaymentType> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidCurrency.eq(null));
                currency_PaymentTypeListQuery = queryBuilder.build();
            }
        }
        Query<PaymentType> query = currency_PaymentTypeListQuery.forCurrentThread();
        query.setParameter(0, rowGuidCurrency);
        return query.list();
    }

    /**
     * Created lazily by the method above and shared by every call to it.
     */
    private Query<PaymentType> currency_PaymentTypeListQuery;

}
