/*
 * Maps ProfileRightRole entities to the ProfileRightRole SQLite table through greenDAO's
 * AbstractDao, using the text RowGuidPRRole as the key. The static createTable and dropTable
 * manage the schema. The overridden hooks convert between entity and row: bindValues writes the
 * four columns into a prepared statement, and readKey and both readEntity methods read them back
 * from a cursor at a given column offset. The Properties ordinals, the CREATE TABLE column order,
 * the bind positions and the cursor offsets all follow one order, so a new column must go at the
 * same position in each.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class ProfileRightRoleDao extends AbstractDao<ProfileRightRole, String> {

    public static final String TABLENAME = "ProfileRightRole";

    /**
     * Ordinal 0 is the one flagged as primary key. Ordinals 0 to 3 give each column's position in
     * the table and in the cursor.
     */
    public static class Properties {
        public final static Property RowGuidPRRole = new Property(0, String.class, "RowGuidPRRole", true, "RowGuidPRRole");
        public final static Property RowGuidProfileRight = new Property(1, String.class, "RowGuidProfileRight", false, "RowGuidProfileRight");
        public final static Property RowGuidRole = new Property(2, String.class, "RowGuidRole", false, "RowGuidRole");
        public final static Property ModificationDate = new Property(3, Date.class, "ModificationDate", false, "ModificationDate");
    };


    public ProfileRightRoleDao(DaoConfig config) {
        super(config);
    }
    
    public ProfileRightRoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ProfileRightRole\" (" + //
                "\"RowGuidPRRole\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidPRRole
                "\"RowGuidProfileRight\" TEXT NOT NULL ," + // 1: RowGuidProfileRight
                "\"RowGuidRole\" TEXT NOT NULL ," + // 2: RowGuidRole
                "\"ModificationDate\" INTEGER NOT NULL );"); // 3: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ProfileRightRole\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileRightRole entity) {
        // Removes values left from the previous entity, because the same statement can be bound
        // again and again.
        stmt.clearBindings();
 
        // Bind positions start at 1 while cursor offsets start at 0, so position 1 here matches
        // offset + 0 in readEntity. Every value is bound without a null check, so all four getters
        // must return non-null. A null ModificationDate throws NullPointerException at getTime.
        stmt.bindString(1, entity.getRowGuidPRRole());
        stmt.bindString(2, entity.getRowGuidProfileRight());
        stmt.bindString(3, entity.getRowGuidRole());
        // Stored as epoch milliseconds in the INTEGER column and rebuilt with new Date(long) on
        // read. For example, 1000 is read back as one second past the epoch.
        stmt.bindLong(4, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProfileRightRole readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, so the entity can be
        // read from a wider joined row.
        ProfileRightRole entity = new ProfileRightRole( //
            cursor.getString(offset + 0), // RowGuidPRRole
            cursor.getString(offset + 1), // RowGuidProfileRight
            cursor.getString(offset + 2), // RowGuidRole
            new Date(cursor.getLong(offset + 3)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProfileRightRole entity, int offset) {
        entity.setRowGuidPRRole(cursor.getString(offset + 0));
        entity.setRowGuidProfileRight(cursor.getString(offset + 1));
        entity.setRowGuidRole(cursor.getString(offset + 2));
        entity.setModificationDate(new Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProfileRightRole entity, long rowId) {
        // The key is a text guid supplied by the caller, so the SQLite rowId is ignored and the
        // entity's own key is returned unchanged.
        return entity.getRowGuidPRRole();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProfileRightRole entity) {
        if(entity != null) {
            return entity.getRowGuidPRRole();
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
