/*
 * Maps ProfileRight objects to and from the "ProfileRight" SQLite table through greenDAO's
 * AbstractDao, keyed by the string column RowGuidProfileRight. bindValues writes an entity into a
 * prepared statement, and readEntity and readKey read it back from a cursor. The Properties
 * ordinals, the CREATE TABLE columns, the bind indexes and the cursor offsets all follow one
 * order. ModificationDate is kept as milliseconds since the epoch.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ProfileRight".
*/
public class ProfileRightDao extends AbstractDao<ProfileRight, String> {

    public static final String TABLENAME = "ProfileRight";

    /**
     * Properties of entity ProfileRight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag is the primary key; each ordinal is also the column's
         * cursor offset.
         */
        public final static Property RowGuidProfileRight = new Property(0, String.class, "RowGuidProfileRight", true, "RowGuidProfileRight");
        public final static Property ProfileRightName = new Property(1, String.class, "ProfileRightName", false, "ProfileRightName");
        public final static Property ProfileRightDescription = new Property(2, String.class, "ProfileRightDescription", false, "ProfileRightDescription");
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public ProfileRightDao(DaoConfig config) {
        super(config);
    }
    
    public ProfileRightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS goes in front of the table name. Only
        // ProfileRightDescription may hold NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ProfileRight\" (" +
                "\"RowGuidProfileRight\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidProfileRight
                "\"ProfileRightName\" TEXT NOT NULL ," + // 1: ProfileRightName
                "\"ProfileRightDescription\" TEXT," + // 2: ProfileRightDescription
                "\"ModificationDate\" INTEGER NOT NULL );"); // 3: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ProfileRight\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileRight entity) {
        // The statement can be bound again for another entity, so clearing first makes a null
        // description SQL NULL instead of a value left from the previous bind.
        stmt.clearBindings();
 
        // Indexes are the ordinal plus one. The key and name are bound without a null check, so
        // both must be non-null, since Android's bindString rejects null.
        stmt.bindString(1, entity.getRowGuidProfileRight());
        stmt.bindString(2, entity.getProfileRightName());
 
        String ProfileRightDescription = entity.getProfileRightDescription();
        if (ProfileRightDescription != null) {
            stmt.bindString(3, ProfileRightDescription);
        }
        // A null ModificationDate throws NullPointerException; a date 2000 ms after the epoch is
        // stored as 2000.
        stmt.bindLong(4, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the row, so the key is read at offset
        // itself.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProfileRight readEntity(Cursor cursor, int offset) {
        // Only the description goes through isNull; the date is rebuilt as a new Date from the
        // stored milliseconds.
        ProfileRight entity = new ProfileRight( //
            cursor.getString(offset + 0), // RowGuidProfileRight
            cursor.getString(offset + 1), // ProfileRightName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ProfileRightDescription
            new java.util.Date(cursor.getLong(offset + 3)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProfileRight entity, int offset) {
        // Refills an existing object from the same positions as the constructing readEntity.
        entity.setRowGuidProfileRight(cursor.getString(offset + 0));
        entity.setProfileRightName(cursor.getString(offset + 1));
        entity.setProfileRightDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProfileRight entity, long rowId) {
        // The key is the entity's own GUID string, so the SQLite rowid from the insert is ignored.
        return entity.getRowGuidProfileRight();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProfileRight entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidProfileRight();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells AbstractDao that ProfileRight objects may be changed after creation, matching
        // the setter-based readEntity.
        return true;
    }

}
