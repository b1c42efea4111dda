/*
 * Maps SyncUP entities to and from the SyncUP SQLite table for the greenDAO framework. createTable
 * and dropTable manage the schema, bindValues writes an entity's fields into a reused insert or
 * update statement, and the two readEntity methods rebuild or refill an entity from a cursor row.
 * Column positions are shared by the Properties ordinals, the CREATE TABLE column order, the
 * 1-based bind indices (ordinal plus one) and the cursor reads (offset plus ordinal), so all four
 * must change together. The key is QueueID, which is filled in from the SQLite rowId after an
 * insert.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "SyncUP".
 */
public class SyncUPDao extends AbstractDao<SyncUP, Long> {

    public static final String TABLENAME = "SyncUP";

    /**
     * Properties of entity SyncUP.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property; its ordinal is the column readKey and both
         * readEntity methods read the key from.
         */
        public final static Property QueueID = new Property(0, long.class, "QueueID", true, "QueueID");
        public final static Property ContextName = new Property(1, String.class, "ContextName", false, "ContextName");
        public final static Property RecordKey = new Property(2, String.class, "RecordKey", false, "RecordKey");
        /**
         * Dates are mapped to INTEGER milliseconds since the epoch, through Date.getTime on write
         * and new Date(long) on read.
         */
        public final static Property RecDate = new Property(3, java.util.Date.class, "RecDate", false, "RecDate");
        public final static Property Status = new Property(4, short.class, "Status", false, "Status");
        public final static Property StatusMessage = new Property(5, String.class, "StatusMessage", false, "StatusMessage");
        public final static Property StatusDate = new Property(6, java.util.Date.class, "StatusDate", false, "StatusDate");
        public final static Property TryCount = new Property(7, short.class, "TryCount", false, "TryCount");
        public final static Property ExKey = new Property(8, String.class, "ExKey", false, "ExKey");
    }

    public SyncUPDao(DaoConfig config) {
        super(config);
    }
    
    public SyncUPDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SyncUP\" (" + //
                "\"QueueID\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE ," + // 0: QueueID
                "\"ContextName\" TEXT NOT NULL ," + // 1: ContextName
                "\"RecordKey\" TEXT NOT NULL ," + // 2: RecordKey
                "\"RecDate\" INTEGER NOT NULL ," + // 3: RecDate
                "\"Status\" INTEGER NOT NULL ," + // 4: Status
                "\"StatusMessage\" TEXT," + // 5: StatusMessage
                "\"StatusDate\" INTEGER," + // 6: StatusDate
                "\"TryCount\" INTEGER NOT NULL ," + // 7: TryCount
                "\"ExKey\" TEXT);"); // 8: ExKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SyncUP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SyncUP entity) {
        // The statement is reused between entities and SQLite keeps bindings until they are
        // cleared, so without this a null optional field would take the previous entity's value
        // instead of being stored as NULL.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getQueueID());
        stmt.bindString(2, entity.getContextName());
        stmt.bindString(3, entity.getRecordKey());
        // RecDate, like the other unconditional binds, must be non-null to match its NOT NULL
        // column; a RecDate of new Date(1500) is stored as 1500.
        stmt.bindLong(4, entity.getRecDate().getTime());
        stmt.bindLong(5, entity.getStatus());
 
        // Optional columns are bound only when set, and a skipped bind leaves the cleared slot as
        // NULL. The bind index is the ordinal plus one, so StatusMessage (ordinal 5) goes to index
        // 6.
        String StatusMessage = entity.getStatusMessage();
        if (StatusMessage != null) {
            stmt.bindString(6, StatusMessage);
        }
 
        java.util.Date StatusDate = entity.getStatusDate();
        if (StatusDate != null) {
            stmt.bindLong(7, StatusDate.getTime());
        }
        stmt.bindLong(8, entity.getTryCount());
 
        String ExKey = entity.getExKey();
        if (ExKey != null) {
            stmt.bindString(9, ExKey);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // This entity's columns start at offset in the cursor row, and the key is the first of
        // them.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SyncUP readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset+0 through offset+8. The nullable columns are
        // checked with isNull first, so a stored NULL comes back as null rather than as a Date or
        // string built from the column.
        SyncUP entity = new SyncUP( //
            cursor.getLong(offset + 0), // QueueID
            cursor.getString(offset + 1), // ContextName
            cursor.getString(offset + 2), // RecordKey
            new java.util.Date(cursor.getLong(offset + 3)), // RecDate
            cursor.getShort(offset + 4), // Status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // StatusMessage
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // StatusDate
            cursor.getShort(offset + 7), // TryCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // ExKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SyncUP entity, int offset) {
        // Refills an existing instance in place, column for column like the constructor path
        // above, so both methods must stay in step when a column is added.
        entity.setQueueID(cursor.getLong(offset + 0));
        entity.setContextName(cursor.getString(offset + 1));
        entity.setRecordKey(cursor.getString(offset + 2));
        entity.setRecDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStatus(cursor.getShort(offset + 4));
        entity.setStatusMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatusDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setTryCount(cursor.getShort(offset + 7));
        entity.setExKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SyncUP entity, long rowId) {
        // QueueID is an AUTOINCREMENT INTEGER PRIMARY KEY and is therefore the SQLite rowid. The
        // rowId returned by the insert is written into the entity and also returned as its key.
        entity.setQueueID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SyncUP entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getQueueID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
