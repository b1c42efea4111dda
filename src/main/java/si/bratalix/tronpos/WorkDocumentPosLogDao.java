/*
 * Maps WorkDocumentPosLog entities to and from a SQLite table keyed by the text column
 * RowGuidDocPosLog. createTable and dropTable manage the schema. bindValues writes an entity into
 * a prepared statement by column position, and the two readEntity overloads read it back from a
 * cursor at the same positions. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes (ordinal plus one) and the cursor offsets must therefore stay aligned. Every column
 * except OrginalValue is NOT NULL, and ModificationDate is stored as epoch milliseconds.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WorkDocumentPosLog".
*/
public class WorkDocumentPosLogDao extends AbstractDao<WorkDocumentPosLog, String> {

    public static final String TABLENAME = "WorkDocumentPosLog";

    /**
     * Properties of entity WorkDocumentPosLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is ordinal 0 with the primary-key flag set to true, and it is the only key
         * property.
         */
        public final static Property RowGuidDocPosLog = new Property(0, String.class, "RowGuidDocPosLog", true, "RowGuidDocPosLog");
        public final static Property RowGuidDocPos = new Property(1, String.class, "RowGuidDocPos", false, "RowGuidDocPos");
        public final static Property RowGuidDoc = new Property(2, String.class, "RowGuidDoc", false, "RowGuidDoc");
        public final static Property ChangeType = new Property(3, short.class, "ChangeType", false, "ChangeType");
        public final static Property ChangeText = new Property(4, String.class, "ChangeText", false, "ChangeText");
        public final static Property OrginalValue = new Property(5, Double.class, "OrginalValue", false, "OrginalValue");
        public final static Property RowGuidUser = new Property(6, String.class, "RowGuidUser", false, "RowGuidUser");
        public final static Property ModificationDate = new Property(7, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public WorkDocumentPosLogDao(DaoConfig config) {
        super(config);
    }
    
    public WorkDocumentPosLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS" lets this run against a database that already has the table without
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WorkDocumentPosLog\" (" +
                "\"RowGuidDocPosLog\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDocPosLog
                "\"RowGuidDocPos\" TEXT NOT NULL ," + // 1: RowGuidDocPos
                "\"RowGuidDoc\" TEXT NOT NULL ," + // 2: RowGuidDoc
                "\"ChangeType\" INTEGER NOT NULL ," + // 3: ChangeType
                "\"ChangeText\" TEXT NOT NULL ," + // 4: ChangeText
                "\"OrginalValue\" REAL," + // 5: OrginalValue
                "\"RowGuidUser\" TEXT NOT NULL ," + // 6: RowGuidUser
                "\"ModificationDate\" INTEGER NOT NULL );"); // 7: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WorkDocumentPosLog\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkDocumentPosLog entity) {
        // Clearing first stops a reused statement from carrying the previous entity's values; a
        // null OrginalValue is left unbound and so is written as NULL.
        stmt.clearBindings();
 
        // The required columns are bound with no checks, so the string fields must be non-null and
        // ModificationDate must be set before an insert or update.
        stmt.bindString(1, entity.getRowGuidDocPosLog());
        stmt.bindString(2, entity.getRowGuidDocPos());
        stmt.bindString(3, entity.getRowGuidDoc());
        // The short ChangeType is widened to long for the INTEGER column and is read back with
        // getShort.
        stmt.bindLong(4, entity.getChangeType());
        stmt.bindString(5, entity.getChangeText());
 
        Double OrginalValue = entity.getOrginalValue();
        if (OrginalValue != null) {
            stmt.bindDouble(6, OrginalValue);
        }
        stmt.bindString(7, entity.getRowGuidUser());
        // Stored as milliseconds since the epoch; for example, a Date 2500 ms after the epoch is
        // stored as 2500 and rebuilt with new Date(2500).
        stmt.bindLong(8, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset, which is where this entity's columns begin in the
        // cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkDocumentPosLog readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eight consecutive columns starting at offset. Only OrginalValue
        // is checked with isNull, because getDouble would give 0.0 for NULL and hide the
        // difference between no value and zero.
        WorkDocumentPosLog entity = new WorkDocumentPosLog(
            cursor.getString(offset + 0), // RowGuidDocPosLog
            cursor.getString(offset + 1), // RowGuidDocPos
            cursor.getString(offset + 2), // RowGuidDoc
            cursor.getShort(offset + 3), // ChangeType
            cursor.getString(offset + 4), // ChangeText
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // OrginalValue
            cursor.getString(offset + 6), // RowGuidUser
            new java.util.Date(cursor.getLong(offset + 7)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkDocumentPosLog entity, int offset) {
        // Refills an existing entity in place, using the same positions and null handling as the
        // readEntity overload that builds a new entity.
        entity.setRowGuidDocPosLog(cursor.getString(offset + 0));
        entity.setRowGuidDocPos(cursor.getString(offset + 1));
        entity.setRowGuidDoc(cursor.getString(offset + 2));
        entity.setChangeType(cursor.getShort(offset + 3));
        entity.setChangeText(cursor.getString(offset + 4));
        entity.setOrginalValue(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setRowGuidUser(cursor.getString(offset + 6));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WorkDocumentPosLog entity, long rowId) {
        // The key is the GUID already set on the entity, so the SQLite rowId is ignored.
        return entity.getRowGuidDocPosLog();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WorkDocumentPosLog entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowGuidDocPosLog();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class update rows that already exist, not only insert them.
        return true;
    }
    
}
