/*
 * Maps DocumentPosLog entities to the SQLite table of the same name for greenDAO, keyed by the
 * text column RowGuidDocPosLog. The static createTable and dropTable manage the schema. The
 * library calls bindValues on insert or update, and readEntity or readKey when it loads rows. All
 * of them share one column order: a Properties ordinal n is bind slot n + 1 and cursor column
 * offset + n. Adding or moving a column therefore means changing the schema, both readers and
 * bindValues together.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DocumentPosLog".
*/
public class DocumentPosLogDao extends AbstractDao<DocumentPosLog, String> {

    public static final String TABLENAME = "DocumentPosLog";

    /**
     * Properties of entity DocumentPosLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable. The true flag marks the primary
         * key, which greenDAO uses to load, update and delete by key.
         */
        public final static Property RowGuidDocPosLog = new Property(0, String.class, "RowGuidDocPosLog", true, "RowGuidDocPosLog");
        public final static Property RowGuidDocPos = new Property(1, String.class, "RowGuidDocPos", false, "RowGuidDocPos");
        public final static Property RowGuidDoc = new Property(2, String.class, "RowGuidDoc", false, "RowGuidDoc");
        public final static Property ChangeType = new Property(3, short.class, "ChangeType", false, "ChangeType");
        public final static Property ChangeText = new Property(4, String.class, "ChangeText", false, "ChangeText");
        public final static Property OrginalValue = new Property(5, Double.class, "OrginalValue", false, "OrginalValue");
        public final static Property RowGuidUser = new Property(6, String.class, "RowGuidUser", false, "RowGuidUser");
        /**
         * ModificationDate is a Date in Java but an INTEGER column holding epoch milliseconds.
         */
        public final static Property ModificationDate = new Property(7, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    }


    public DocumentPosLogDao(DaoConfig config) {
        super(config);
    }
    
    public DocumentPosLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DocumentPosLog\" (" + //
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DocumentPosLog\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DocumentPosLog entity) {
        // The compiled statement is reused between entities. Clearing first makes slot 6 hold NULL
        // when OrginalValue is null, rather than the previous entity's value.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidDocPosLog());
        stmt.bindString(2, entity.getRowGuidDocPos());
        stmt.bindString(3, entity.getRowGuidDoc());
        // ChangeType is a short that widens to long for binding; readEntity narrows it back with
        // getShort.
        stmt.bindLong(4, entity.getChangeType());
        stmt.bindString(5, entity.getChangeText());
 
        Double OrginalValue = entity.getOrginalValue();
        if (OrginalValue != null) {
            stmt.bindDouble(6, OrginalValue);
        }
        stmt.bindString(7, entity.getRowGuidUser());
        // Stores the date as milliseconds since the epoch, so a Date 1500 ms after the epoch is
        // written as 1500.
        stmt.bindLong(8, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column. Reading offset + 0 finds it even when the row sits inside a
        // wider joined cursor that starts at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocumentPosLog readEntity(Cursor cursor, int offset) {
        DocumentPosLog entity = new DocumentPosLog( //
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
    public void readEntity(Cursor cursor, DocumentPosLog entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor path
        // above.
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
    protected String updateKeyAfterInsert(DocumentPosLog entity, long rowId) {
        // The key is the GUID the caller supplied, so the SQLite rowId from the insert is ignored.
        return entity.getRowGuidDocPosLog();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DocumentPosLog entity) {
        if(entity != null) {
            return entity.getRowGuidDocPosLog();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh these entities.
        return true;
    }
    
}
