/*
 * Maps upgState objects to and from the "upgState" SQLite table through greenDAO's AbstractDao,
 * keyed by the text column RowGuidUpgState. createTable and dropTable manage the schema,
 * bindValues writes an object's four fields into a prepared statement, and readKey and the
 * readEntity pair read them back from a cursor. Property ordinals, the CREATE column list, bind
 * indexes (ordinal plus one) and cursor offsets all follow the same order, and the timestamp is
 * stored as epoch milliseconds.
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
 * DAO for table "upgState".
*/
public class upgStateDao extends AbstractDao<upgState, String> {

    public static final String TABLENAME = "upgState";

    /**
     * Properties of entity upgState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only property marked as the primary key.
         */
        public final static Property RowGuidUpgState = new Property(0, String.class, "RowGuidUpgState", true, "RowGuidUpgState");
        public final static Property UpgRecID = new Property(1, Double.class, "upgRecID", false, "upgRecID");
        public final static Property SystemDate = new Property(2, Date.class, "SystemDate", false, "SystemDate");
        public final static Property ComputerName = new Property(3, String.class, "ComputerName", false, "ComputerName");
    };


    public upgStateDao(DaoConfig config) {
        super(config);
    }
    
    public upgStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is an application-supplied TEXT value, not an SQLite row id; with ifNotExists
        // true an existing table is left untouched.
        db.execSQL("CREATE TABLE " + constraint + "\"upgState\" (" + //
                "\"RowGuidUpgState\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidUpgState
                "\"upgRecID\" REAL," + // 1: upgRecID
                "\"SystemDate\" INTEGER," + // 2: SystemDate
                "\"ComputerName\" TEXT);"); // 3: ComputerName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"upgState\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, upgState entity) {
        // Resets all four parameters to NULL, so nullable fields skipped below are written as NULL
        // rather than keeping values from the last bind.
        stmt.clearBindings();
 
        // Bound without a null check, and bindString rejects null, so a key must be set before
        // insert.
        stmt.bindString(1, entity.getRowGuidUpgState());
 
        Double upgRecID = entity.getUpgRecID();
        if (upgRecID != null) {
            stmt.bindDouble(2, upgRecID);
        }
 
        Date SystemDate = entity.getSystemDate();
        if (SystemDate != null) {
            // Epoch milliseconds from getTime; readEntity rebuilds the Date with new Date(long).
            stmt.bindLong(3, SystemDate.getTime());
        }
 
        String ComputerName = entity.getComputerName();
        if (ComputerName != null) {
            stmt.bindString(4, ComputerName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of the key column within the cursor: with offset 0 the key is column
        // 0 and ComputerName is column 3.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public upgState readEntity(Cursor cursor, int offset) {
        // The isNull checks turn NULL columns into Java nulls for the three nullable fields, while
        // the key column is read unchecked.
        upgState entity = new upgState( //
            cursor.getString(offset + 0), // RowGuidUpgState
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // upgRecID
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // SystemDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // ComputerName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, upgState entity, int offset) {
        // Overwrites every field of the given instance, setting null for any NULL column.
        entity.setRowGuidUpgState(cursor.getString(offset + 0));
        entity.setUpgRecID(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setSystemDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setComputerName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(upgState entity, long rowId) {
        // The key comes from the object itself, so the inserted rowId is not used.
        return entity.getRowGuidUpgState();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(upgState entity) {
        if(entity != null) {
            return entity.getRowGuidUpgState();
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
