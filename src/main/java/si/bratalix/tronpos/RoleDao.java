/*
 * Stores and loads Role objects in the SQLite table "Role" through greenDAO. Properties assigns
 * each column an ordinal. createTable declares the columns in that order, bindValues fills
 * statement index ordinal+1, and readEntity reads cursor position offset+ordinal. Rows are keyed
 * by the string RowGuidRole supplied on the entity. RoleDescription is the single nullable column.
 * ModificationDate is held as epoch milliseconds.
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
 * DAO for table "Role".
*/
public class RoleDao extends AbstractDao<Role, String> {

    /**
     * Must match the quoted "Role" used in createTable and dropTable.
     */
    public static final String TABLENAME = "Role";

    /**
     * Properties of entity Role.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true). Reordering any ordinal here means
         * changing createTable, bindValues and both readEntity methods to match.
         */
        public final static Property RowGuidRole = new Property(0, String.class, "RowGuidRole", true, "RowGuidRole");
        public final static Property RoleID = new Property(1, String.class, "RoleID", false, "RoleID");
        public final static Property RoleName = new Property(2, String.class, "RoleName", false, "RoleName");
        public final static Property RoleDescription = new Property(3, String.class, "RoleDescription", false, "RoleDescription");
        /**
         * RoleGroupID and RoleType are Java ints, written with bindLong and read with getInt.
         */
        public final static Property RoleGroupID = new Property(4, int.class, "RoleGroupID", false, "RoleGroupID");
        public final static Property RoleType = new Property(5, int.class, "RoleType", false, "RoleType");
        /**
         * The last column, bound at index 7 and read at offset+6, as milliseconds since the epoch.
         */
        public final static Property ModificationDate = new Property(6, Date.class, "ModificationDate", false, "ModificationDate");
    };


    /**
     * Creates the DAO without a session. The session is only passed on to the superclass by the
     * other constructor.
     */
    public RoleDao(DaoConfig config) {
        super(config);
    }
    
    public RoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the plain CREATE TABLE fails if "Role" already exists; with true
        // it is skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Role\" (" +
                "\"RowGuidRole\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidRole
                "\"RoleID\" TEXT NOT NULL ," + // 1: RoleID
                "\"RoleName\" TEXT NOT NULL ," + // 2: RoleName
                "\"RoleDescription\" TEXT," + // 3: RoleDescription
                "\"RoleGroupID\" INTEGER NOT NULL ," + // 4: RoleGroupID
                "\"RoleType\" INTEGER NOT NULL ," + // 5: RoleType
                "\"ModificationDate\" INTEGER NOT NULL );"); // 6: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Role\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Role entity) {
        // Clearing resets every index to NULL, which is what leaves index 4 NULL when
        // RoleDescription is null and not bound below.
        stmt.clearBindings();
 
        // Android's bindString rejects null with IllegalArgumentException, so RowGuidRole, RoleID
        // and RoleName must be set before saving.
        stmt.bindString(1, entity.getRowGuidRole());
        stmt.bindString(2, entity.getRoleID());
        stmt.bindString(3, entity.getRoleName());
 
        String RoleDescription = entity.getRoleDescription();
        if (RoleDescription != null) {
            stmt.bindString(4, RoleDescription);
        }
        stmt.bindLong(5, entity.getRoleGroupID());
        stmt.bindLong(6, entity.getRoleType());
        // getTime on a null ModificationDate throws NullPointerException, matching the NOT NULL
        // column.
        stmt.bindLong(7, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset in the cursor
        // row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Role readEntity(Cursor cursor, int offset) {
        // Argument order follows Role's seven-argument constructor. A NULL RoleDescription is
        // turned into null instead of being read as a string.
        Role entity = new Role( //
            cursor.getString(offset + 0), // RowGuidRole
            cursor.getString(offset + 1), // RoleID
            cursor.getString(offset + 2), // RoleName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RoleDescription
            cursor.getInt(offset + 4), // RoleGroupID
            cursor.getInt(offset + 5), // RoleType
            new Date(cursor.getLong(offset + 6)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Role entity, int offset) {
        // Refills an existing Role in place, reading the same offsets as the constructor-based
        // readEntity.
        entity.setRowGuidRole(cursor.getString(offset + 0));
        entity.setRoleID(cursor.getString(offset + 1));
        entity.setRoleName(cursor.getString(offset + 2));
        entity.setRoleDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoleGroupID(cursor.getInt(offset + 4));
        entity.setRoleType(cursor.getInt(offset + 5));
        entity.setModificationDate(new Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Role entity, long rowId) {
        // The primary key is the text GUID the caller already set, so the SQLite rowId passed in
        // is not used.
        return entity.getRowGuidRole();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Role entity) {
        if(entity != null) {
            return entity.getRowGuidRole();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; Role has a setter for every column, which the in-place readEntity uses.
        return true;
    }
    
}
