/*
 * greenDAO data access object that maps KeyValue to a SQLite table keyed by the entity's own GUID
 * string rather than by the rowid. The Properties ordinals match the column order in createTable,
 * the 1-based bind indexes in bindValues and the cursor offsets used by the read methods. Only
 * Value may be null, and it is the only column both methods check for null.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KeyValue".
*/
public class KeyValueDao extends AbstractDao<KeyValue, String> {

    public static final String TABLENAME = "KeyValue";

    /**
     * Properties of entity KeyValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table, and true marks the primary key.
         */
        public final static Property RowGuidValue = new Property(0, String.class, "RowGuidValue", true, "RowGuidValue");
        public final static Property KeyName = new Property(1, String.class, "KeyName", false, "KeyName");
        public final static Property Value = new Property(2, String.class, "Value", false, "Value");
    };


    public KeyValueDao(DaoConfig config) {
        super(config);
    }
    
    public KeyValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, a repeated call leaves an existing table untouched instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"KeyValue\" (" + //
                "\"RowGuidValue\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidValue
                "\"KeyName\" TEXT NOT NULL UNIQUE ," + // 1: KeyName
                "\"Value\" TEXT);"); // 2: Value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KeyValue\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KeyValue entity) {
        // Clearing matters because the statement is reused; a null Value then leaves index 3
        // unbound, which stores NULL rather than the previous row's value.
        stmt.clearBindings();
 
        // Bind indexes are the Property ordinal plus one. The first two fields are bound without a
        // null check, and SQLiteStatement.bindString rejects null.
        stmt.bindString(1, entity.getRowGuidValue());
        stmt.bindString(2, entity.getKeyName());
 
        String Value = entity.getValue();
        if (Value != null) {
            stmt.bindString(3, Value);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so rows can be read from
        // cursors that carry other columns first.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KeyValue readEntity(Cursor cursor, int offset) {
        KeyValue entity = new KeyValue( //
            cursor.getString(offset + 0), // RowGuidValue
            cursor.getString(offset + 1), // KeyName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KeyValue entity, int offset) {
        entity.setRowGuidValue(cursor.getString(offset + 0));
        entity.setKeyName(cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KeyValue entity, long rowId) {
        // The key is the GUID the entity already holds, so SQLite's rowId is not used.
        return entity.getRowGuidValue();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KeyValue entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidValue();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows existing rows to be updated in place, matched by the GUID key.
        return true;
    }
    
}
