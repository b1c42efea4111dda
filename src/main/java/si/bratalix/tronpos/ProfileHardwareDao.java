/*
 * Maps ProfileHardware objects to and from the "ProfileHardware" SQLite table through greenDAO's
 * AbstractDao, keyed by the string column RowGuidProfileHardware. Besides the table, createTable
 * builds one index on each of RowGuidPosPrinter and RowGuidPosDisplay. The two _query methods use
 * those columns to list the profiles that point at a given printer or display key. Each method
 * builds its query once under a lock, caches it in a field, and runs a per-thread copy with the
 * key filled in. bindValues, readEntity and readKey share a column order with the Properties
 * ordinals and the CREATE TABLE text.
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
 * DAO for table "ProfileHardware".
*/
public class ProfileHardwareDao extends AbstractDao<ProfileHardware, String> {

    public static final String TABLENAME = "ProfileHardware";

    /**
     * Properties of entity ProfileHardware.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag is the primary key; ordinals double as cursor offsets.
         */
        public final static Property RowGuidProfileHardware = new Property(0, String.class, "RowGuidProfileHardware", true, "RowGuidProfileHardware");
        public final static Property ProfileName = new Property(1, String.class, "ProfileName", false, "ProfileName");
        public final static Property ProfileDesc = new Property(2, String.class, "ProfileDesc", false, "ProfileDesc");
        /**
         * Nullable key of a related record. It is indexed and matched by
         * _queryPosPrinter_ProfileHardwareList, as RowGuidPosDisplay is by
         * _queryPosDisplay_ProfileHardwareList.
         */
        public final static Property RowGuidPosPrinter = new Property(3, String.class, "RowGuidPosPrinter", false, "RowGuidPosPrinter");
        public final static Property RowGuidPosDisplay = new Property(4, String.class, "RowGuidPosDisplay", false, "RowGuidPosDisplay");
    };


    public ProfileHardwareDao(DaoConfig config) {
        super(config);
    }
    
    public ProfileHardwareDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes into the table statement and both index statements, so a repeat
        // call with ifNotExists true skips whichever of them already exist. Only the key and
        // ProfileName are NOT NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ProfileHardware\" (" +
                "\"RowGuidProfileHardware\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidProfileHardware
                "\"ProfileName\" TEXT NOT NULL ," + // 1: ProfileName
                "\"ProfileDesc\" TEXT," + // 2: ProfileDesc
                "\"RowGuidPosPrinter\" TEXT," + // 3: RowGuidPosPrinter
                "\"RowGuidPosDisplay\" TEXT);"); // 4: RowGuidPosDisplay
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ProfileHardware_RowGuidPosPrinter" +
                " ON ProfileHardware" +
                " (\"RowGuidPosPrinter\");");
        // Like the printer index before it, this index supports the equality lookup in
        // _queryPosDisplay_ProfileHardwareList.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ProfileHardware_RowGuidPosDisplay" +
                " ON ProfileHardware" +
                " (\"RowGuidPosDisplay\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named; SQLite removes the table's indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ProfileHardware\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileHardware entity) {
        // The statement can be bound again for another entity, so clearing first makes each null
        // optional column SQL NULL instead of a value carried over from an earlier bind.
        stmt.clearBindings();
 
        // Indexes are the ordinal plus one. The key and ProfileName are bound without a null
        // check, so both must be non-null, as Android's bindString rejects null.
        stmt.bindString(1, entity.getRowGuidProfileHardware());
        stmt.bindString(2, entity.getProfileName());
 
        String ProfileDesc = entity.getProfileDesc();
        if (ProfileDesc != null) {
            stmt.bindString(3, ProfileDesc);
        }
 
        String RowGuidPosPrinter = entity.getRowGuidPosPrinter();
        if (RowGuidPosPrinter != null) {
            stmt.bindString(4, RowGuidPosPrinter);
        }
 
        String RowGuidPosDisplay = entity.getRowGuidPosDisplay();
        if (RowGuidPosDisplay != null) {
            stmt.bindString(5, RowGuidPosDisplay);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin, so the key is read at offset itself.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProfileHardware readEntity(Cursor cursor, int offset) {
        // The three optional columns go through isNull so SQL NULL becomes Java null; the key and
        // name are read directly.
        ProfileHardware entity = new ProfileHardware( //
            cursor.getString(offset + 0), // RowGuidProfileHardware
            cursor.getString(offset + 1), // ProfileName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ProfileDesc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RowGuidPosPrinter
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // RowGuidPosDisplay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProfileHardware entity, int offset) {
        // Refills an existing object from the same column positions as the constructing
        // readEntity.
        entity.setRowGuidProfileHardware(cursor.getString(offset + 0));
        entity.setProfileName(cursor.getString(offset + 1));
        entity.setProfileDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRowGuidPosPrinter(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRowGuidPosDisplay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProfileHardware entity, long rowId) {
        // The key is the entity's own GUID string, so the SQLite rowid from the insert is ignored.
        return entity.getRowGuidProfileHardware();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProfileHardware entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidProfileHardware();
        } else {
            return null;
        }
    }

    /** Internal query to resolve the "posPrinter_ProfileHardwareList" to-many relationship of PosPrinter. */
    public List<ProfileHardware> _queryPosPrinter_ProfileHardwareList(String RowGuidPosPrinter) {
        // The lock makes sure the shared query is built only once, even when two threads make
        // their first call together. The eq(null) condition is only a placeholder that each call
        // fills in.
        synchronized (this) {
            if (posPrinter_ProfileHardwareListQuery == null) {
                QueryBuilder<ProfileHardware> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidPosPrinter.eq(null));
                posPrinter_ProfileHardwareListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a copy owned by the calling thread, so setting parameter 0,
        // the single RowGuidPosPrinter condition, cannot disturb a value another thread has set.
        Query<ProfileHardware> query = posPrinter_ProfileHardwareListQuery.forCurrentThread();
        query.setParameter(0, RowGuidPosPrinter);
        // Returns every profile whose RowGuidPosPrinter equals the argument, or an empty list if
        // there are none; a null argument matches no row, because SQL equality with NULL is never
        // true.
        return query.list();
    }
    
    /**
     * Built on the first call and reused afterwards; it is assigned only inside the synchronized
     * block above.
     */
    private Query<ProfileHardware> posPrinter_ProfileHardwareListQuery;

    /** Internal query to resolve the "posDisplay_ProfileHardwareList" to-many relationship of PosDisplay. */
    public List<ProfileHardware> _queryPosDisplay_ProfileHardwareList(String RowGuidPosDisplay) {
        // Same lazy, locked build as the printer lookup, here filtering on RowGuidPosDisplay.
        synchronized (this) {
            if (posDisplay_ProfileHardwareListQuery == null) {
                QueryBuilder<ProfileHardware> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidPosDisplay.eq(null));
                posDisplay_ProfileHardwareListQuery = queryBuilder.build();
            }
        }
        // The thread's own copy takes the key as parameter 0, so calls running at the same time on
        // different threads do not share parameter values.
        Query<ProfileHardware> query = posDisplay_ProfileHardwareListQuery.forCurrentThread();
        query.setParameter(0, RowGuidPosDisplay);
        return query.list();
    }
    
    /**
     * Null until the first display lookup, then reused by every later one.
     */
    private Query<ProfileHardware> posDisplay_ProfileHardwareListQuery;
    
    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells AbstractDao that these entities may be changed after creation, matching the
        // setter-based readEntity.
        return true;
    }

}
