/*
 * Maps User objects to rows of the SQLite table "User" for greenDAO, which calls these hooks when
 * it inserts, loads and updates entities. bindValues writes an entity into a prepared statement,
 * and readKey and the two readEntity methods rebuild the key or the entity from a cursor. Both
 * directions, the Properties list and the CREATE statement share one column order, 0 to 9, so a
 * column change has to be made in all of them. The primary key is the GUID text supplied with the
 * entity, not produced by the insert.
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
 * DAO for table "User".
*/
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "User";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset readEntity uses for that column; bind indexes in
         * bindValues are one higher because SQLite bindings start at 1.
         */
        public final static Property RowGuidUser = new Property(0, String.class, "RowGuidUser", true, "RowGuidUser");
        public final static Property UserName = new Property(1, String.class, "UserName", false, "UserName");
        public final static Property Password = new Property(2, String.class, "Password", false, "Password");
        public final static Property FirstName = new Property(3, String.class, "FirstName", false, "FirstName");
        public final static Property LastName = new Property(4, String.class, "LastName", false, "LastName");
        public final static Property Active = new Property(5, boolean.class, "Active", false, "Active");
        public final static Property ModificationDate = new Property(6, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property UserTaxNumber = new Property(7, String.class, "UserTaxNumber", false, "UserTaxNumber");
        public final static Property RowGuidProfileRight = new Property(8, String.class, "RowGuidProfileRight", false, "RowGuidProfileRight");
        public final static Property UseBackOffice = new Property(9, boolean.class, "UseBackOffice", false, "UseBackOffice");
    };

    /**
     * Passed to each attached entity; stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it against an
        // existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Active and UseBackOffice are stored as INTEGER 0 or 1 and ModificationDate as INTEGER
        // epoch milliseconds; only UserTaxNumber and RowGuidProfileRight allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"User\" (" + //
                "\"RowGuidUser\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidUser
                "\"UserName\" TEXT NOT NULL ," + // 1: UserName
                "\"Password\" TEXT NOT NULL ," + // 2: Password
                "\"FirstName\" TEXT NOT NULL ," + // 3: FirstName
                "\"LastName\" TEXT NOT NULL ," + // 4: LastName
                "\"Active\" INTEGER NOT NULL ," + // 5: Active
                "\"ModificationDate\" INTEGER NOT NULL ," + // 6: ModificationDate
                "\"UserTaxNumber\" TEXT," + // 7: UserTaxNumber
                "\"RowGuidProfileRight\" TEXT," + // 8: RowGuidProfileRight
                "\"UseBackOffice\" INTEGER NOT NULL );"); // 9: UseBackOffice
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"User\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first resets every parameter to NULL, so when the two optional columns are
        // skipped below they are written as NULL instead of keeping a value bound for an earlier
        // entity.
        stmt.clearBindings();
 
        // Indexes 1 to 7 are bound unconditionally, so these values must be present; a null
        // ModificationDate throws NullPointerException at getTime().
        stmt.bindString(1, entity.getRowGuidUser());
        stmt.bindString(2, entity.getUserName());
        stmt.bindString(3, entity.getPassword());
        stmt.bindString(4, entity.getFirstName());
        stmt.bindString(5, entity.getLastName());
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
        // Stored as milliseconds since the epoch: a Date 1000 ms after the epoch is written as
        // 1000 and read back by readEntity as new Date(1000).
        stmt.bindLong(7, entity.getModificationDate().getTime());
 
        String UserTaxNumber = entity.getUserTaxNumber();
        if (UserTaxNumber != null) {
            stmt.bindString(8, UserTaxNumber);
        }
 
        String RowGuidProfileRight = entity.getRowGuidProfileRight();
        if (RowGuidProfileRight != null) {
            stmt.bindString(9, RowGuidProfileRight);
        }
        stmt.bindLong(10, entity.getUseBackOffice() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(User entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and gives it the session this DAO was
        // built with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads ten consecutive columns starting at offset, so with offset 3 the GUID comes from
        // column 3 and UseBackOffice from column 12; isNull keeps the two optional columns null,
        // and any non-zero integer reads as true.
        User entity = new User( //
            cursor.getString(offset + 0), // RowGuidUser
            cursor.getString(offset + 1), // UserName
            cursor.getString(offset + 2), // Password
            cursor.getString(offset + 3), // FirstName
            cursor.getString(offset + 4), // LastName
            cursor.getShort(offset + 5) != 0, // Active
            new java.util.Date(cursor.getLong(offset + 6)), // ModificationDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // UserTaxNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // RowGuidProfileRight
            cursor.getShort(offset + 9) != 0 // UseBackOffice
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setRowGuidUser(cursor.getString(offset + 0));
        entity.setUserName(cursor.getString(offset + 1));
        entity.setPassword(cursor.getString(offset + 2));
        entity.setFirstName(cursor.getString(offset + 3));
        entity.setLastName(cursor.getString(offset + 4));
        entity.setActive(cursor.getShort(offset + 5) != 0);
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUserTaxNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRowGuidProfileRight(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUseBackOffice(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the GUID already held by the entity, so the SQLite rowId of the insert is
        // ignored.
        return entity.getRowGuidUser();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        if(entity != null) {
            return entity.getRowGuidUser();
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
