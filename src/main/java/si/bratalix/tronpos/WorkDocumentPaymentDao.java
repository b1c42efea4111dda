/*
 * Maps WorkDocumentPayment objects to rows of the SQLite table WorkDocumentPayment, keyed by the
 * text column RowGuidDocPayment. createTable and dropTable manage the schema and its two indexes.
 * bindValues writes the 21 fields into a statement by 1-based position, and both readEntity
 * methods read them back from cursor offset + 0 to 20 in the order fixed by Properties.
 * attachEntity hands the session to each entity so its active methods and lazy list work. Two
 * queries, each built once and cached, select rows by RowGuidDoc or by RowGuidPaymentType, and the
 * first of them backs the entity's to-many list.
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
 * DAO for table "WorkDocumentPayment".
*/
public class WorkDocumentPaymentDao extends AbstractDao<WorkDocumentPayment, String> {

    public static final String TABLENAME = "WorkDocumentPayment";

    /**
     * Properties of entity WorkDocumentPayment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: it equals the readEntity offset and
         * is one less than the bindValues position. The true flag marks the primary key.
         */
        public final static Property RowGuidDocPayment = new Property(0, String.class, "RowGuidDocPayment", true, "RowGuidDocPayment");
        public final static Property RowGuidDoc = new Property(1, String.class, "RowGuidDoc", false, "RowGuidDoc");
        public final static Property RowGuidPaymentType = new Property(2, String.class, "RowGuidPaymentType", false, "RowGuidPaymentType");
        public final static Property RowGuidGiftCard = new Property(3, String.class, "RowGuidGiftCard", false, "RowGuidGiftCard");
        public final static Property PayAmount = new Property(4, double.class, "PayAmount", false, "PayAmount");
        public final static Property RefundAmount = new Property(5, double.class, "RefundAmount", false, "RefundAmount");
        public final static Property ModificationDate = new Property(6, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property RowGuidDocPos = new Property(7, String.class, "RowGuidDocPos", false, "RowGuidDocPos");
        public final static Property CATTermTransNumber = new Property(8, String.class, "CATTermTransNumber", false, "CATTermTransNumber");
        public final static Property CATTermAuthorizationNumber = new Property(9, String.class, "CATTermAuthorizationNumber", false, "CATTermAuthorizationNumber");
        public final static Property CATTermPayDate = new Property(10, java.util.Date.class, "CATTermPayDate", false, "CATTermPayDate");
        public final static Property CATCardNumber = new Property(11, String.class, "CATCardNumber", false, "CATCardNumber");
        public final static Property CATTermTransSeqNumber = new Property(12, String.class, "CATTermTransSeqNumber", false, "CATTermTransSeqNumber");
        public final static Property CATTermID = new Property(13, String.class, "CATTermID", false, "CATTermID");
        public final static Property CATTermAID = new Property(14, String.class, "CATTermAID", false, "CATTermAID");
        public final static Property CATTermReceiptCopyCount = new Property(15, Short.class, "CATTermReceiptCopyCount", false, "CATTermReceiptCopyCount");
        public final static Property CATTermEPF = new Property(16, String.class, "CATTermEPF", false, "CATTermEPF");
        public final static Property CATTermActID = new Property(17, String.class, "CATTermActID", false, "CATTermActID");
        public final static Property CATTermECRSequenceNum = new Property(18, String.class, "CATTermECRSequenceNum", false, "CATTermECRSequenceNum");
        public final static Property CATTermMerchantCopyCount = new Property(19, Short.class, "CATTermMerchantCopyCount", false, "CATTermMerchantCopyCount");
        public final static Property CATTermStornoRefNum = new Property(20, String.class, "CATTermStornoRefNum", false, "CATTermStornoRefNum");
    }

    /**
     * Stays null when the single-argument constructor is used. attachEntity then passes null to
     * each entity, which leaves it detached.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use inside a synchronized block and reused on every later call
     * of its _query method.
     */
    private Query<WorkDocumentPayment> workDocumentPayment_WorkDocumentPaymentListQuery;
    private Query<WorkDocumentPayment> paymentType_WorkDocumentPaymentListQuery;

    public WorkDocumentPaymentDao(DaoConfig config) {
        super(config);
    }
    
    public WorkDocumentPaymentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix feeds the table and both index statements, so passing true lets
        // createTable run again on an existing schema without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Six columns are NOT NULL: the key, RowGuidDoc, RowGuidPaymentType, PayAmount,
        // RefundAmount and ModificationDate. Dates are stored as INTEGER milliseconds and the
        // Short counts as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"WorkDocumentPayment\" (" +
                "\"RowGuidDocPayment\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDocPayment
                "\"RowGuidDoc\" TEXT NOT NULL ," + // 1: RowGuidDoc
                "\"RowGuidPaymentType\" TEXT NOT NULL ," + // 2: RowGuidPaymentType
                "\"RowGuidGiftCard\" TEXT," + // 3: RowGuidGiftCard
                "\"PayAmount\" REAL NOT NULL ," + // 4: PayAmount
                "\"RefundAmount\" REAL NOT NULL ," + // 5: RefundAmount
                "\"ModificationDate\" INTEGER NOT NULL ," + // 6: ModificationDate
                "\"RowGuidDocPos\" TEXT," + // 7: RowGuidDocPos
                "\"CATTermTransNumber\" TEXT," + // 8: CATTermTransNumber
                "\"CATTermAuthorizationNumber\" TEXT," + // 9: CATTermAuthorizationNumber
                "\"CATTermPayDate\" INTEGER," + // 10: CATTermPayDate
                "\"CATCardNumber\" TEXT," + // 11: CATCardNumber
                "\"CATTermTransSeqNumber\" TEXT," + // 12: CATTermTransSeqNumber
                "\"CATTermID\" TEXT," + // 13: CATTermID
                "\"CATTermAID\" TEXT," + // 14: CATTermAID
                "\"CATTermReceiptCopyCount\" INTEGER," + // 15: CATTermReceiptCopyCount
                "\"CATTermEPF\" TEXT," + // 16: CATTermEPF
                "\"CATTermActID\" TEXT," + // 17: CATTermActID
                "\"CATTermECRSequenceNum\" TEXT," + // 18: CATTermECRSequenceNum
                "\"CATTermMerchantCopyCount\" INTEGER," + // 19: CATTermMerchantCopyCount
                "\"CATTermStornoRefNum\" TEXT);"); // 20: CATTermStornoRefNum
        // These indexes cover RowGuidDoc and RowGuidPaymentType, the two columns that the _query
        // methods filter on.
        db.execSQL("CREATE INDEX " + constraint + "IDX_WorkDocumentPayment_RowGuidDoc ON WorkDocumentPayment" +
                " (\"RowGuidDoc\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_WorkDocumentPayment_RowGuidPaymentType ON WorkDocumentPayment" +
                " (\"RowGuidPaymentType\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops only the table. In SQLite the indexes on it go with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WorkDocumentPayment\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkDocumentPayment entity) {
        // Nullable fields that are null are skipped, not bound. Clearing first resets every
        // parameter to NULL, so a reused statement cannot keep a value from the previous entity.
        stmt.clearBindings();
 
        // The first three parameters are bound with no null check, and Android's bindString
        // rejects null. These fields must be set, which matches the NOT NULL columns.
        stmt.bindString(1, entity.getRowGuidDocPayment());
        stmt.bindString(2, entity.getRowGuidDoc());
        stmt.bindString(3, entity.getRowGuidPaymentType());
 
        String RowGuidGiftCard = entity.getRowGuidGiftCard();
        if (RowGuidGiftCard != null) {
            stmt.bindString(4, RowGuidGiftCard);
        }
        stmt.bindDouble(5, entity.getPayAmount());
        stmt.bindDouble(6, entity.getRefundAmount());
        // The date becomes epoch milliseconds: new Date(86400000) binds 86400000. A null
        // ModificationDate throws NullPointerException here.
        stmt.bindLong(7, entity.getModificationDate().getTime());
 
        String RowGuidDocPos = entity.getRowGuidDocPos();
        if (RowGuidDocPos != null) {
            stmt.bindString(8, RowGuidDocPos);
        }
 
        String CATTermTransNumber = entity.getCATTermTransNumber();
        if (CATTermTransNumber != null) {
            stmt.bindString(9, CATTermTransNumber);
        }
 
        String CATTermAuthorizationNumber = entity.getCATTermAuthorizationNumber();
        if (CATTermAuthorizationNumber != null) {
            stmt.bindString(10, CATTermAuthorizationNumber);
        }
 
        // The optional pay date uses the same millisecond form, and a null date leaves the
        // parameter NULL.
        java.util.Date CATTermPayDate = entity.getCATTermPayDate();
        if (CATTermPayDate != null) {
            stmt.bindLong(11, CATTermPayDate.getTime());
        }
 
        String CATCardNumber = entity.getCATCardNumber();
        if (CATCardNumber != null) {
            stmt.bindString(12, CATCardNumber);
        }
 
        String CATTermTransSeqNumber = entity.getCATTermTransSeqNumber();
        if (CATTermTransSeqNumber != null) {
            stmt.bindString(13, CATTermTransSeqNumber);
        }
 
        String CATTermID = entity.getCATTermID();
        if (CATTermID != null) {
            stmt.bindString(14, CATTermID);
        }
 
        String CATTermAID = entity.getCATTermAID();
        if (CATTermAID != null) {
            stmt.bindString(15, CATTermAID);
        }
 
        Short CATTermReceiptCopyCount = entity.getCATTermReceiptCopyCount();
        if (CATTermReceiptCopyCount != null) {
            // The Short is widened to long, so a count of 2 binds as 2L. Reading it back uses
            // getShort.
            stmt.bindLong(16, CATTermReceiptCopyCount);
        }
 
        String CATTermEPF = entity.getCATTermEPF();
        if (CATTermEPF != null) {
            stmt.bindString(17, CATTermEPF);
        }
 
        String CATTermActID = entity.getCATTermActID();
        if (CATTermActID != null) {
            stmt.bindString(18, CATTermActID);
        }
 
        String CATTermECRSequenceNum = entity.getCATTermECRSequenceNum();
        if (CATTermECRSequenceNum != null) {
            stmt.bindString(19, CATTermECRSequenceNum);
        }
 
        Short CATTermMerchantCopyCount = entity.getCATTermMerchantCopyCount();
        if (CATTermMerchantCopyCount != null) {
            stmt.bindLong(20, CATTermMerchantCopyCount);
        }
 
        String CATTermStornoRefNum = entity.getCATTermStornoRefNum();
        if (CATTermStornoRefNum != null) {
            stmt.bindString(21, CATTermStornoRefNum);
        }
    }

    @Override
    protected void attachEntity(WorkDocumentPayment entity) {
        // The base class runs first, then the session is set so the entity can use its active
        // methods. This covers every entity the DAO attaches.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first entity column, counted from offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkDocumentPayment readEntity(Cursor cursor, int offset) {
        // The offset lets entity columns start anywhere in a wider cursor: with offset 3 the key
        // is read from column 3 and CATTermStornoRefNum from column 23. The NOT NULL columns are
        // read directly, and every nullable column is checked with isNull so that SQL NULL becomes
        // Java null.
        WorkDocumentPayment entity = new WorkDocumentPayment(
            cursor.getString(offset + 0), // RowGuidDocPayment
            cursor.getString(offset + 1), // RowGuidDoc
            cursor.getString(offset + 2), // RowGuidPaymentType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RowGuidGiftCard
            cursor.getDouble(offset + 4), // PayAmount
            cursor.getDouble(offset + 5), // RefundAmount
            new java.util.Date(cursor.getLong(offset + 6)), // ModificationDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // RowGuidDocPos
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // CATTermTransNumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // CATTermAuthorizationNumber
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // CATTermPayDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // CATCardNumber
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // CATTermTransSeqNumber
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // CATTermID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // CATTermAID
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15), // CATTermReceiptCopyCount
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // CATTermEPF
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // CATTermActID
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // CATTermECRSequenceNum
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19), // CATTermMerchantCopyCount
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // CATTermStornoRefNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkDocumentPayment entity, int offset) {
        // Fills an existing instance in place instead of creating one, using the same offsets and
        // null handling as the constructor form above.
        entity.setRowGuidDocPayment(cursor.getString(offset + 0));
        entity.setRowGuidDoc(cursor.getString(offset + 1));
        entity.setRowGuidPaymentType(cursor.getString(offset + 2));
        entity.setRowGuidGiftCard(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPayAmount(cursor.getDouble(offset + 4));
        entity.setRefundAmount(cursor.getDouble(offset + 5));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setRowGuidDocPos(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCATTermTransNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCATTermAuthorizationNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCATTermPayDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCATCardNumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCATTermTransSeqNumber(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCATTermID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCATTermAID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCATTermReceiptCopyCount(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15));
        entity.setCATTermEPF(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCATTermActID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCATTermECRSequenceNum(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCATTermMerchantCopyCount(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19));
        entity.setCATTermStornoRefNum(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WorkDocumentPayment entity, long rowId) {
        // The key is the text the application assigned, so the SQLite rowId is ignored and the
        // entity's own key is returned unchanged.
        return entity.getRowGuidDocPayment();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WorkDocumentPayment entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidDocPayment();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits update and refresh through AbstractDao for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "workDocumentPaymentList" to-many relationship of WorkDocumentPayment. */
    public List<WorkDocumentPayment> _queryWorkDocumentPayment_WorkDocumentPaymentList(String RowGuidDocPayment) {
        // The lock only guards building the shared query. forCurrentThread gives each thread its
        // own copy, so setParameter below does not change the query another thread is running.
        synchronized (this) {
            if (workDocumentPayment_WorkDocumentPaymentListQuery == null) {
                QueryBuilder<WorkDocumentPayment> queryBuilder = queryBuilder();
                // Built once with one parameter at index 0. Each call sets that parameter to its
                // argument, so a call with "A" lists the rows whose RowGuidDoc equals "A".
                queryBuilder.where(Properties.RowGuidDoc.eq(null));
                workDocumentPayment_WorkDocumentPaymentListQuery = queryBuilder.build();
            }
        }
        Query<WorkDocumentPayment> query = workDocumentPayment_WorkDocumentPaymentListQuery.forCurrentThread();
        query.setParameter(0, RowGuidDocPayment);
        // Returns every matching row, or an empty list when none match.
        return query.list();
    }

    /** Internal query for the payments of a given payment type. */
    public List<WorkDocumentPayment> _queryPaymentType_WorkDocumentPaymentList(String RowGuidPaymentType) {
        // Same pattern as the query above, with its own cached query field so that the two filters
        // never share parameters.
        synchronized (this) {
            if (paymentType_WorkDocumentPaymentListQuery == null) {
                QueryBuilder<WorkDocumentPayment> queryBuilder = queryBuilder();
                // Filters on RowGuidPaymentType, the column with its own index. A call with "P"
                // lists the payments of that payment type.
                queryBuilder.where(Properties.RowGuidPaymentType.eq(null));
                paymentType_WorkDocumentPaymentListQuery = queryBuilder.build();
            }
        }
        Query<WorkDocumentPayment> query = paymentType_WorkDocumentPaymentListQuery.forCurrentThread();
        query.setParameter(0, RowGuidPaymentType);
        // Like the list above, the result is not cached by this DAO, so every call runs the query
        // again.
        return query.list();
    }

}
