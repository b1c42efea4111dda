/*
 * Maps CATTerminal objects to and from the "CATTerminal" SQLite table through greenDAO's
 * AbstractDao, using the RowGuidCATTerm string as the key. bindValues writes four values at
 * statement indexes 1 to 4, and the readEntity overloads read them at offset+0 to offset+3. Every
 * column is NOT NULL, so every field is bound unconditionally. The Properties ordinals,
 * createTable's column order and these indexes must stay aligned.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CATTerminal".
*/
public class CATTerminalDao extends AbstractDao<CATTerminal, String> {

    public static final String TABLENAME = "CATTerminal";

    /**
     * Properties of entity CATTerminal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the key; each ordinal matches the column position used in bindValues
         * (ordinal+1) and readEntity (offset+ordinal).
         */
        public final static Property RowGuidCATTerm = new Property(0, String.class, "RowGuidCATTerm", true, "RowGuidCATTerm");
        public final static Property CATTerminalName = new Property(1, String.class, "CATTerminalName", false, "CATTerminalName");
        public final static Property CATPortName = new Property(2, String.class, "CATPortName", false, "CATPortName");
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public CATTerminalDao(DaoConfig config) {
        super(config);
    }
    
    public CATTerminalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The schema has no nullable column, which is why bindValues has no null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"CATTerminal\" (" + //
                "\"RowGuidCATTerm\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidCATTerm
                "\"CATTerminalName\" TEXT NOT NULL ," + // 1: CATTerminalName
                "\"CATPortName\" TEXT NOT NULL ," + // 2: CATPortName
                "\"ModificationDate\" INTEGER NOT NULL );"); // 3: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATTerminal\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CATTerminal entity) {
        // Clears the values left on the reused statement before the new ones are bound.
        stmt.clearBindings();
 
        // All three strings must be non-null, since Android's bindString rejects null.
        stmt.bindString(1, entity.getRowGuidCATTerm());
        stmt.bindString(2, entity.getCATTerminalName());
        stmt.bindString(3, entity.getCATPortName());
        // The date is stored as epoch milliseconds; a null date throws here.
        stmt.bindLong(4, entity.getModificationDate().getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    @Override
    public CATTerminal readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, the name comes from column 3 and the date from column 5.
        CATTerminal entity = new CATTerminal( //
            cursor.getString(offset + 0), // RowGuidCATTerm
            cursor.getString(offset + 1), // CATTerminalName
            cursor.getString(offset + 2), // CATPortName
            new java.util.Date(cursor.getLong(offset + 3)) // ModificationDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CATTerminal entity, int offset) {
        // Overwrites the given instance in place using the same mapping as the overload above.
        entity.setRowGuidCATTerm(cursor.getString(offset + 0));
        entity.setCATTerminalName(cursor.getString(offset + 1));
        entity.setCATPortName(cursor.getString(offset + 2));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    @Override
    protected String updateKeyAfterInsert(CATTerminal entity, long rowId) {
        // The rowId is not used; the entity keeps its own GUID key.
        return entity.getRowGuidCATTerm();
    }
    
    @Override
    public String getKey(CATTerminal entity) {
        if(entity != null) {
            return entity.getRowGuidCATTerm();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
