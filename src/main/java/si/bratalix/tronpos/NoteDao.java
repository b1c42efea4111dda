/*
 * Maps Note entities to the SQLite table "Note" for greenDAO, whose AbstractDao base class drives
 * inserts, loads and updates through the hooks defined here. Properties fixes each column's
 * position from 0 to 5. Both readEntity variants read the cursor at offset plus that position,
 * while bindValues binds the same columns at position plus one because statement parameters count
 * from 1. The primary key is the text column RowGuidNote, not the SQLite row id, so every key
 * method returns that string. createTable and dropTable are static and need only a database
 * handle.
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
 * DAO for table "Note".
*/
public class NoteDao extends AbstractDao<Note, String> {

    public static final String TABLENAME = "Note";

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks RowGuidNote as the primary key. Every ordinal must
         * match the cursor offsets in readEntity and the column order in createTable.
         */
        public final static Property RowGuidNote = new Property(0, String.class, "RowGuidNote", true, "RowGuidNote");
        public final static Property NoteType = new Property(1, int.class, "NoteType", false, "NoteType");
        public final static Property NoteID = new Property(2, String.class, "NoteID", false, "NoteID");
        public final static Property NoteName = new Property(3, String.class, "NoteName", false, "NoteName");
        public final static Property NoteContents = new Property(4, String.class, "NoteContents", false, "NoteContents");
        /**
         * Date property stored as an INTEGER of epoch milliseconds; see bindValues and readEntity.
         */
        public final static Property ModificationDate = new Property(5, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public NoteDao(DaoConfig config) {
        super(config);
    }
    
    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "Note" (...), so
        // running it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Note\" (" + //
                "\"RowGuidNote\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidNote
                "\"NoteType\" INTEGER NOT NULL ," + // 1: NoteType
                "\"NoteID\" TEXT NOT NULL ," + // 2: NoteID
                "\"NoteName\" TEXT NOT NULL ," + // 3: NoteName
                "\"NoteContents\" TEXT," + // 4: NoteContents
                "\"ModificationDate\" INTEGER NOT NULL );"); // 5: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Note\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Note entity) {
        // Statements are reused across rows, so old bindings are cleared first. Otherwise a null
        // NoteContents would keep the previous row's text instead of becoming NULL.
        stmt.clearBindings();
 
        // These columns are NOT NULL and are bound without checks; bindString rejects null, so the
        // entity must carry non-null strings here.
        stmt.bindString(1, entity.getRowGuidNote());
        stmt.bindLong(2, entity.getNoteType());
        stmt.bindString(3, entity.getNoteID());
        stmt.bindString(4, entity.getNoteName());
 
        String NoteContents = entity.getNoteContents();
        // NoteContents is the only nullable column; leaving parameter 5 unbound writes NULL.
        if (NoteContents != null) {
            stmt.bindString(5, NoteContents);
        }
        // ModificationDate must be set, since getTime is called on it without a null check.
        stmt.bindLong(6, entity.getModificationDate().getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // The offset lets a Note be read from the middle of a wider cursor row. The isNull check
        // at offset+4 maps SQL NULL back to null, and the date is rebuilt from its stored
        // milliseconds.
        Note entity = new Note( //
            cursor.getString(offset + 0), // RowGuidNote
            cursor.getInt(offset + 1), // NoteType
            cursor.getString(offset + 2), // NoteID
            cursor.getString(offset + 3), // NoteName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // NoteContents
            new java.util.Date(cursor.getLong(offset + 5)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setRowGuidNote(cursor.getString(offset + 0));
        entity.setNoteType(cursor.getInt(offset + 1));
        entity.setNoteID(cursor.getString(offset + 2));
        entity.setNoteName(cursor.getString(offset + 3));
        entity.setNoteContents(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Note entity, long rowId) {
        // rowId is ignored because the key is RowGuidNote rather than the SQLite row id, so the
        // entity's own key is returned unchanged.
        return entity.getRowGuidNote();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Note entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowGuidNote();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class issue UPDATE statements for Note rows.
        return true;
    }
    
}
