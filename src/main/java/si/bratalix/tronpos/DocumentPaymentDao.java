/*
 * Maps DocumentPayment objects to the SQLite table "DocumentPayment" through greenDAO's
 * AbstractDao, using the String RowGuidDocPayment as key. createTable and dropTable manage the
 * schema, bindValues writes an entity into a prepared statement, and both readEntity methods
 * rebuild one from a cursor row. All of them rely on the same column order, 0 to 20, as numbered
 * in Properties. Nullable columns become SQL NULL on write and null on read. Two queries, built
 * lazily and cached in fields, list the payments belonging to one document or to one payment type.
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
 * DAO for table "DocumentPayment".
*/
public class DocumentPaymentDao extends AbstractDao<DocumentPayment, String> {

    /**
     * Table name as created by createTable; it must match the quoted name used there and in
     * dropTable.
     */
    public static final String TABLENAME = "DocumentPayment";

    /**
     * Properties of entity DocumentPayment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the column's cursor offset in readEntity, and only this property is
         * flagged as primary key.
         */
        public final static Property RowGuidDocPayment = new Property(0, String.class, "RowGuidDocPayment", true, "RowGuidDocPayment");
        public final static Property RowGuidDoc = new Property(1, String.class, "RowGuidDoc", false, "RowGuidDoc");
        public final static Property RowGuidPaymentType = new Property(2, String.class, "RowGuidPaymentType", false, "RowGuidPaymentType");
        public final static Property RowGuidGiftCard = new Property(3, String.class, "RowGuidGiftCard", false, "RowGuidGiftCard");
        /**
         * double.class marks the primitive amounts, which are never null, unlike the boxed Short
         * properties below.
         */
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
        /**
         * Short.class, not short.class, because the column may be NULL and the entity field is a
         * boxed Short.
         */
        public final static Property CATTermReceiptCopyCount = new Property(15, Short.class, "CATTermReceiptCopyCount", false, "CATTermReceiptCopyCount");
        public final static Property CATTermEPF = new Property(16, String.class, "CATTermEPF", false, "CATTermEPF");
        public final static Property CATTermActID = new Property(17, String.class, "CATTermActID", false, "CATTermActID");
        public final static Property CATTermECRSequenceNum = new Property(18, String.class, "CATTermECRSequenceNum", false, "CATTermECRSequenceNum");
        public final static Property CATTermMerchantCopyCount = new Property(19, Short.class, "CATTermMerchantCopyCount", false, "CATTermMerchantCopyCount");
        public final static Property CATTermStornoRefNum = new Property(20, String.class, "CATTermStornoRefNum", false, "CATTermStornoRefNum");
    };

    /**
     * Built on the first call of the matching _query method and reused afterwards; guarded by
     * synchronizing on this DAO.
     */
    private Query<DocumentPayment> document_DocumentPaymentListQuery;
    private Query<DocumentPayment> paymentType_DocumentPaymentListQuery;

    public DocumentPaymentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the DaoSession to AbstractDao.
     */
    public DocumentPaymentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is applied to both CREATE INDEX statements, so calling with true on an
        // existing schema fails neither on the table nor on its indexes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds, the Short counts as INTEGER and the amounts as
        // REAL; NOT NULL columns here are exactly those that bindValues binds without a null
        // check.
        db.execSQL("CREATE TABLE " + constraint + "\"DocumentPayment\" (" + //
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
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DocumentPayment_RowGuidDoc ON DocumentPayment" +
                " (\"RowGuidDoc\");");
        // Index on the column filtered by _queryPaymentType_DocumentPaymentList, just as the
        // previous index serves _queryDocument_DocumentPaymentList.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DocumentPayment_RowGuidPaymentType ON DocumentPayment" +
                " (\"RowGuidPaymentType\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also drops both indexes created in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DocumentPayment\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DocumentPayment entity) {
        // The statement may be reused for many entities; clearing first makes every nullable field
        // skipped below end up as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // These three are bound without a null check; on Android, bindString throws
        // IllegalArgumentException for null, so a missing key or foreign key fails here.
        stmt.bindString(1, entity.getRowGuidDocPayment());
        stmt.bindString(2, entity.getRowGuidDoc());
        stmt.bindString(3, entity.getRowGuidPaymentType());
 
        String RowGuidGiftCard = entity.getRowGuidGiftCard();
        if (RowGuidGiftCard != null) {
            stmt.bindString(4, RowGuidGiftCard);
        }
        // Bind indexes are 1-based, one more than the ordinal in Properties: PayAmount has ordinal
        // 4 and binds at index 5.
        stmt.bindDouble(5, entity.getPayAmount());
        stmt.bindDouble(6, entity.getRefundAmount());
        // Stored as epoch milliseconds; a null ModificationDate throws NullPointerException here
        // before anything is written.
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
 
        java.util.Date CATTermPayDate = entity.getCATTermPayDate();
        if (CATTermPayDate != null) {
            // Converted to milliseconds like ModificationDate, but only when present.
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
 
        java.lang.Short CATTermReceiptCopyCount = entity.getCATTermReceiptCopyCount();
        if (CATTermReceiptCopyCount != null) {
            // The Short is unboxed and widened to long for bindLong; when it is null the index
            // stays cleared and becomes NULL.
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
 
        java.lang.Short CATTermMerchantCopyCount = entity.getCATTermMerchantCopyCount();
        if (CATTermMerchantCopyCount != null) {
            stmt.bindLong(20, CATTermMerchantCopyCount);
        }
 
        String CATTermStornoRefNum = entity.getCATTermStornoRefNum();
        if (CATTermStornoRefNum != null) {
            stmt.bindString(21, CATTermStornoRefNum);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key lives in the first entity column, so with offset 0 it is column 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocumentPayment readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+20 in constructor order; with offset 3, PayAmount comes
        // from column 7. Columns declared NOT NULL are read without an isNull check. Every other
        // column is checked first and yields null when empty.
        DocumentPayment entity = new DocumentPayment( //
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
    public void readEntity(Cursor cursor, DocumentPayment entity, int offset) {
        // Refreshes an existing instance in place using the same column order as the
        // constructor-based readEntity; every field is overwritten, including the key.
        entity.setRowGuidDocPayment(cursor.getString(offset + 0));
        entity.setRowGuidDoc(cursor.getString(offset + 1));
        entity.setRowGuidPaymentType(cursor.getString(offset + 2));
        entity.setRowGuidGiftCard(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPayAmount(cursor.getDouble(offset + 4));
        entity.setRefundAmount(cursor.getDouble(offset + 5));
        // Creates a new Date rather than changing the old one, so callers holding the previous
        // Date do not see the change.
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setRowGuidDocPos(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCATTermTransNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCATTermAuthorizationNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCATTermPayDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCATCardNumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCATTermTransSeqNumber(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCATTermID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCATTermAID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // The conditional boxes the short into a Short, so a NULL column clears the field instead
        // of setting 0.
        entity.setCATTermReceiptCopyCount(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15));
        entity.setCATTermEPF(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCATTermActID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCATTermECRSequenceNum(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCATTermMerchantCopyCount(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19));
        entity.setCATTermStornoRefNum(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DocumentPayment entity, long rowId) {
        // The key is the caller-supplied text in RowGuidDocPayment, not the SQLite rowid, so rowId
        // is ignored and the entity's own key is returned.
        return entity.getRowGuidDocPayment();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DocumentPayment entity) {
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
        // Returning true tells AbstractDao that entities of this DAO may be written back by its
        // update operations.
        return true;
    }
    
    
    /** Internal query to resolve the "DocumentPaymentList" to-many relationship of Document. */
    public List<DocumentPayment> _queryDocument_DocumentPaymentList(String RowGuidDoc) {
        // The lock keeps two threads from both building the cached query at once; eq(null) only
        // reserves parameter 0, which each call fills below.
        synchronized (this) {
            if (document_DocumentPaymentListQuery == null) {
                QueryBuilder<DocumentPayment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidDoc.eq(null));
                document_DocumentPaymentListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting parameter 0 here
        // cannot change the parameter another thread is using.
        Query<DocumentPayment> query = document_DocumentPaymentListQuery.forCurrentThread();
        query.setParameter(0, RowGuidDoc);
        // Runs the query and loads every matching row; a document with no payments gives an empty
        // list.
        return query.list();
    }

    /** Internal query to resolve the "DocumentPaymentList" to-many relationship of PaymentType. */
    public List<DocumentPayment> _queryPaymentType_DocumentPaymentList(String RowGuidPaymentType) {
        // Same lazy, synchronized build as above, but filtering on RowGuidPaymentType.
        synchronized (this) {
            if (paymentType_DocumentPaymentListQuery == null) {
                QueryBuilder<DocumentPayment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidPaymentType.eq(null));
                paymentType_DocumentPaymentListQuery = queryBuilder.build();
            }
        }
        // A per-thread instance again, so the parameter below stays local to this call's thread.
        Query<DocumentPayment> query = paymentType_DocumentPaymentListQuery.forCurrentThread();
        query.setParameter(0, RowGuidPaymentType);
        // Returns every payment row for the given payment type, or an empty list when there is
        // none.
        return query.list();
    }

}
