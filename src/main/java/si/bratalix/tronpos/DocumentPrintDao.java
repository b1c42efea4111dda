/*
 * Maps DocumentPrint entities to the DocumentPrint table for greenDAO, keyed by the text GUID
 * RowGuidDocPrint. createTable also builds an index on RowGuidDoc. That index serves
 * _queryDocument_DocumentPrintList, which finds every print row of one document. bindValues and
 * both readEntity methods share one column order: Properties ordinal n is bind slot n + 1 and
 * cursor column offset + n. The only mutable state is a cached query, built on first use and
 * shared across threads.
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
 * DAO for table "DocumentPrint".
*/
public class DocumentPrintDao extends AbstractDao<DocumentPrint, String> {

    public static final String TABLENAME = "DocumentPrint";

    /**
     * Properties of entity DocumentPrint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RowGuidDocPrint = new Property(0, String.class, "RowGuidDocPrint", true, "RowGuidDocPrint");
        public final static Property RowGuidDoc = new Property(1, String.class, "RowGuidDoc", false, "RowGuidDoc");
        public final static Property RowGuidUser = new Property(2, String.class, "RowGuidUser", false, "RowGuidUser");
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        /**
         * PrintType is a short in Java and an INTEGER column; bindLong widens it and getShort
         * narrows it back.
         */
        public final static Property PrintType = new Property(4, short.class, "PrintType", false, "PrintType");
    }

    /**
     * Built lazily by _queryDocument_DocumentPrintList, then reused for every later call on this
     * DAO.
     */
    private Query<DocumentPrint> document_DocumentPrintListQuery;

    public DocumentPrintDao(DaoConfig config) {
        super(config);
    }
    
    public DocumentPrintDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The same constraint prefix goes to the index statement below. With ifNotExists true,
        // both the table and IDX_DocumentPrint_RowGuidDoc are skipped if they already exist.
        db.execSQL("CREATE TABLE " + constraint + "\"DocumentPrint\" (" + //
                "\"RowGuidDocPrint\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDocPrint
                "\"RowGuidDoc\" TEXT NOT NULL ," + // 1: RowGuidDoc
                "\"RowGuidUser\" TEXT NOT NULL ," + // 2: RowGuidUser
                "\"ModificationDate\" INTEGER NOT NULL ," + // 3: ModificationDate
                "\"PrintType\" INTEGER NOT NULL );"); // 4: PrintType
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DocumentPrint_RowGuidDoc ON DocumentPrint" + " (\"RowGuidDoc\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DocumentPrint\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DocumentPrint entity) {
        // The compiled statement is reused, so bindings left from the previously bound entity are
        // cleared first.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidDocPrint());
        stmt.bindString(2, entity.getRowGuidDoc());
        stmt.bindString(3, entity.getRowGuidUser());
        // Writes the date as epoch milliseconds, and readEntity rebuilds it with new Date(long).
        // For example, 86400000 round-trips to one day after the epoch.
        stmt.bindLong(4, entity.getModificationDate().getTime());
        stmt.bindLong(5, entity.getPrintType());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0, read relative to offset so the row can sit inside a wider joined
        // cursor.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocumentPrint readEntity(Cursor cursor, int offset) {
        DocumentPrint entity = new DocumentPrint( //
            cursor.getString(offset + 0), // RowGuidDocPrint
            cursor.getString(offset + 1), // RowGuidDoc
            cursor.getString(offset + 2), // RowGuidUser
            new java.util.Date(cursor.getLong(offset + 3)), // ModificationDate
            cursor.getShort(offset + 4) // PrintType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocumentPrint entity, int offset) {
        entity.setRowGuidDocPrint(cursor.getString(offset + 0));
        entity.setRowGuidDoc(cursor.getString(offset + 1));
        entity.setRowGuidUser(cursor.getString(offset + 2));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setPrintType(cursor.getShort(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DocumentPrint entity, long rowId) {
        // The caller assigns the GUID key, so the SQLite rowId returned by the insert is not used.
        return entity.getRowGuidDocPrint();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DocumentPrint entity) {
        if(entity != null) {
            return entity.getRowGuidDocPrint();
        } else {
            return null;
        }
    }

    /** Internal query to resolve the "DocumentPrintList" to-many relationship of Document. */
    public List<DocumentPrint> _queryDocument_DocumentPrintList(String RowGuidDoc) {
        // Synchronizing on the DAO means only one thread builds and publishes the cached query.
        synchronized (this) {
            if (document_DocumentPrintListQuery == null) {
                QueryBuilder<DocumentPrint> queryBuilder = queryBuilder();
                // The condition is built with one parameter at index 0, and setParameter below
                // fills it on each call.
                queryBuilder.where(Properties.RowGuidDoc.eq(null));
                document_DocumentPrintListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance bound to the calling thread. Setting its
        // parameter therefore does not disturb another thread running the same query.
        Query<DocumentPrint> query = document_DocumentPrintListQuery.forCurrentThread();
        query.setParameter(0, RowGuidDoc);
        // Returns an empty list when the document has no print rows.
        return query.list();
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows updating and refreshing these entities.
        return true;
    }
    
}
