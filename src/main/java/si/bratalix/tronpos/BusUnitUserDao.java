/*
 * Maps BusUnitUser objects to and from the "BusUnitUser" SQLite table through greenDAO's
 * AbstractDao, using the RowGuidBusUnitUser string as the key. bindValues writes the five fields
 * at statement indexes 1 to 5, and the readEntity overloads read them back at offset+0 to
 * offset+4. The Properties ordinals, the column order in createTable and these indexes must match.
 * RowGuidProfileRight is the only nullable column, and ModificationDate is stored as epoch
 * milliseconds.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BusUnitUser".
*/
public class BusUnitUserDao extends AbstractDao<BusUnitUser, String> {

    public static final String TABLENAME = "BusUnitUser";

    /**
     * Properties of entity BusUnitUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key; the ordinal is also the cursor offset used by
         * readEntity.
         */
        public final static Property RowGuidBusUnitUser = new Property(0, String.class, "RowGuidBusUnitUser", true, "RowGuidBusUnitUser");
        public final static Property RowGuidBusUnit = new Property(1, String.class, "RowGuidBusUnit", false, "RowGuidBusUnit");
        public final static Property RowGuidUser = new Property(2, String.class, "RowGuidUser", false, "RowGuidUser");
        public final static Property RowGuidProfileRight = new Property(3, String.class, "RowGuidProfileRight", false, "RowGuidProfileRight");
        public final static Property ModificationDate = new Property(4, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public BusUnitUserDao(DaoConfig config) {
        super(config);
    }
    
    public BusUnitUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " is added only when asked, so a repeated call on an existing table does
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Of these columns, only RowGuidProfileRight allows NULL; the others are bound
        // unconditionally in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"BusUnitUser\" (" + //
                "\"RowGuidBusUnitUser\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidBusUnitUser
                "\"RowGuidBusUnit\" TEXT NOT NULL ," + // 1: RowGuidBusUnit
                "\"RowGuidUser\" TEXT NOT NULL ," + // 2: RowGuidUser
                "\"RowGuidProfileRight\" TEXT," + // 3: RowGuidProfileRight
                "\"ModificationDate\" INTEGER NOT NULL );"); // 4: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BusUnitUser\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BusUnitUser entity) {
        // Clearing first keeps a NULL profile right from inheriting the previous entity's value on
        // a reused statement.
        stmt.clearBindings();
 
        // Index is ordinal plus one; these three values must be non-null, since Android's
        // bindString rejects null.
        stmt.bindString(1, entity.getRowGuidBusUnitUser());
        stmt.bindString(2, entity.getRowGuidBusUnit());
        stmt.bindString(3, entity.getRowGuidUser());
 
        // When null, index 4 is left unbound and the column stores NULL.
        String RowGuidProfileRight = entity.getRowGuidProfileRight();
        if (RowGuidProfileRight != null) {
            stmt.bindString(4, RowGuidProfileRight);
        }
        // A null ModificationDate throws here.
        stmt.bindLong(5, entity.getModificationDate().getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the key column at the given offset without building an entity.
        return cursor.getString(offset + 0);
    }    

    @Override
    public BusUnitUser readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, RowGuidProfileRight is read from column 3 and is null when that
        // cell is NULL.
        BusUnitUser entity = new BusUnitUser( //
            cursor.getString(offset + 0), // RowGuidBusUnitUser
            cursor.getString(offset + 1), // RowGuidBusUnit
            cursor.getString(offset + 2), // RowGuidUser
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RowGuidProfileRight
            new java.util.Date(cursor.getLong(offset + 4)) // ModificationDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BusUnitUser entity, int offset) {
        // Overwrites every field of the given instance using the same mapping as the overload
        // above.
        entity.setRowGuidBusUnitUser(cursor.getString(offset + 0));
        entity.setRowGuidBusUnit(cursor.getString(offset + 1));
        entity.setRowGuidUser(cursor.getString(offset + 2));
        entity.setRowGuidProfileRight(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    @Override
    protected String updateKeyAfterInsert(BusUnitUser entity, long rowId) {
        // The rowId is ignored because the key is the GUID held by the entity.
        return entity.getRowGuidBusUnitUser();
    }
    
    @Override
    public String getKey(BusUnitUser entity) {
        if(entity != null) {
            // A null entity yields a null key.
            return entity.getRowGuidBusUnitUser();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
