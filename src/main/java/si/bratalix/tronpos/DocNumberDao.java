/*
 * Maps DocNumber entities to the DocNumber SQLite table through greenDAO's AbstractDao, keyed by
 * the string column RowGuidDocNumber. The static createTable and dropTable methods manage the
 * schema. bindValues writes an entity into a statement in column order, and both readEntity
 * variants read it back from a cursor at a given offset. The Properties ordinals, the CREATE TABLE
 * column order, the bind indexes and the cursor offsets must therefore stay aligned. Two lazily
 * built, cached queries list the rows that belong to one cash register or one document type, for
 * those entities' to-many lists.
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
 * DAO for table "DocNumber".
*/
public class DocNumberDao extends AbstractDao<DocNumber, String> {

    public static final String TABLENAME = "DocNumber";

    /**
     * Properties of entity DocNumber.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the fourth argument is true). Each ordinal equals the
         * cursor offset used in readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property RowGuidDocNumber = new Property(0, String.class, "RowGuidDocNumber", true, "RowGuidDocNumber");
        public final static Property RowGuidCashRegister = new Property(1, String.class, "RowGuidCashRegister", false, "RowGuidCashRegister");
        public final static Property RowGuidDocType = new Property(2, String.class, "RowGuidDocType", false, "RowGuidDocType");
        public final static Property DocYear = new Property(3, short.class, "DocYear", false, "DocYear");
        public final static Property DocNumberID = new Property(4, long.class, "DocNumberID", false, "DocNumberID");
        /**
         * Persisted as epoch milliseconds in an INTEGER column; see bindValues and readEntity.
         */
        public final static Property ModificationDate = new Property(5, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };

    /**
     * Built on first use by _queryCashRegister_DocNumberList and reused afterwards; its creation
     * is guarded by this DAO's monitor.
     */
    private Query<DocNumber> cashRegister_DocNumberListQuery;
    /**
     * Built on first use by _queryDocType_DocNumberList, under the same monitor.
     */
    private Query<DocNumber> docType_DocNumberListQuery;

    public DocNumberDao(DaoConfig config) {
        super(config);
    }
    
    public DocNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is applied to the index statements, so a repeated call with ifNotExists
        // true does not fail on indexes that already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DocNumber\" (" + //
                "\"RowGuidDocNumber\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDocNumber
                "\"RowGuidCashRegister\" TEXT NOT NULL ," + // 1: RowGuidCashRegister
                "\"RowGuidDocType\" TEXT NOT NULL ," + // 2: RowGuidDocType
                "\"DocYear\" INTEGER NOT NULL ," + // 3: DocYear
                "\"DocNumberID\" INTEGER NOT NULL ," + // 4: DocNumberID
                "\"ModificationDate\" INTEGER NOT NULL );"); // 5: ModificationDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DocNumber_RowGuidCashRegister ON DocNumber" +
                " (\"RowGuidCashRegister\");");
        // These two indexes serve the equality lookups in the two relationship queries below.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DocNumber_RowGuidDocType ON DocNumber" +
                " (\"RowGuidDocType\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes a table's indexes together with the table, so they need no separate
        // statement here.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DocNumber\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DocNumber entity) {
        // Clearing first ensures that no value from an earlier use of the reused statement is
        // carried over.
        stmt.clearBindings();
 
        // Android's bindString rejects null, so the three GUID columns must be set before insert
        // or update, matching their NOT NULL declarations.
        stmt.bindString(1, entity.getRowGuidDocNumber());
        stmt.bindString(2, entity.getRowGuidCashRegister());
        stmt.bindString(3, entity.getRowGuidDocType());
        stmt.bindLong(4, entity.getDocYear());
        stmt.bindLong(5, entity.getDocNumberID());
        // The date is stored as epoch milliseconds, and a null ModificationDate throws
        // NullPointerException here.
        stmt.bindLong(6, entity.getModificationDate().getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a row; for example, in a join
        // where these columns begin at index 6, the key is read from column 6.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocNumber readEntity(Cursor cursor, int offset) {
        // Column order must match createTable: with offset 0, the GUIDs come from columns 0 to 2,
        // DocYear from 3, DocNumberID from 4 and the date from 5.
        DocNumber entity = new DocNumber( //
            cursor.getString(offset + 0), // RowGuidDocNumber
            cursor.getString(offset + 1), // RowGuidCashRegister
            cursor.getString(offset + 2), // RowGuidDocType
            cursor.getShort(offset + 3), // DocYear
            cursor.getLong(offset + 4), // DocNumberID
            new java.util.Date(cursor.getLong(offset + 5)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocNumber entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column layout as
        // the constructing readEntity.
        entity.setRowGuidDocNumber(cursor.getString(offset + 0));
        entity.setRowGuidCashRegister(cursor.getString(offset + 1));
        entity.setRowGuidDocType(cursor.getString(offset + 2));
        entity.setDocYear(cursor.getShort(offset + 3));
        entity.setDocNumberID(cursor.getLong(offset + 4));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DocNumber entity, long rowId) {
        // The key is the caller-supplied GUID, not SQLite's rowid, so rowId is ignored and the
        // entity's own key is returned.
        return entity.getRowGuidDocNumber();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DocNumber entity) {
        if(entity != null) {
            return entity.getRowGuidDocNumber();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows stored rows to be updated by primary key.
        return true;
    }
    
    /** Internal query to resolve the "DocNumberList" to-many relationship of CashRegister. */
    public List<DocNumber> _queryCashRegister_DocNumberList(String RowGuidCashRegister) {
        // The lock protects only the one-time build. The built query is a template whose parameter
        // 0 starts as null.
        synchronized (this) {
            if (cashRegister_DocNumberListQuery == null) {
                QueryBuilder<DocNumber> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidCashRegister.eq(null));
                cashRegister_DocNumberListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting the parameter here does
        // not race with other threads using the shared template.
        Query<DocNumber> query = cashRegister_DocNumberListQuery.forCurrentThread();
        query.setParameter(0, RowGuidCashRegister);
        // Each call runs the query again; caching the result is left to the caller, such as a
        // to-many list getter.
        return query.list();
    }

    /** Internal query to resolve the "docNumberList" to-many relationship of DocType. */
    public List<DocNumber> _queryDocType_DocNumberList(String RowGuidDocType) {
        // Same pattern as the cash register query, filtered on RowGuidDocType instead.
        synchronized (this) {
            if (docType_DocNumberListQuery == null) {
                QueryBuilder<DocNumber> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidDocType.eq(null));
                docType_DocNumberListQuery = queryBuilder.build();
            }
        }
        Query<DocNumber> query = docType_DocNumberListQuery.forCurrentThread();
        query.setParameter(0, RowGuidDocType);
        return query.list();
    }

}
