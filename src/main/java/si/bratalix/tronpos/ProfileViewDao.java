/*
 * Maps ProfileView entities to the ProfileView SQLite table through greenDAO's AbstractDao, using
 * the text RowGuidProfileView as the key. createTable and dropTable manage the schema. bindValues
 * writes an entity into a prepared statement, and readKey and the two readEntity methods rebuild
 * entities from a cursor starting at a column offset. Three columns are required and six are
 * nullable. Nullable strings are bound only when non-null and read back through an isNull check,
 * so a null survives the round trip. The Properties ordinals, table columns, bind positions and
 * cursor offsets all share one order.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class ProfileViewDao extends AbstractDao<ProfileView, String> {

    public static final String TABLENAME = "ProfileView";

    /**
     * Ordinal 0 is the only one flagged as primary key. Ordinals 2 to 7 are the nullable text
     * columns.
     */
    public static class Properties {
        public final static Property RowGuidProfileView = new Property(0, String.class, "RowGuidProfileView", true, "RowGuidProfileView");
        public final static Property ProfileViewName = new Property(1, String.class, "ProfileViewName", false, "ProfileViewName");
        public final static Property ProfileViewDescription = new Property(2, String.class, "ProfileViewDescription", false, "ProfileViewDescription");
        public final static Property RowGuidGridMain = new Property(3, String.class, "RowGuidGridMain", false, "RowGuidGridMain");
        public final static Property RowGuidGridBottom = new Property(4, String.class, "RowGuidGridBottom", false, "RowGuidGridBottom");
        public final static Property RowGuidGridTop = new Property(5, String.class, "RowGuidGridTop", false, "RowGuidGridTop");
        public final static Property RowGuidGridLeft = new Property(6, String.class, "RowGuidGridLeft", false, "RowGuidGridLeft");
        public final static Property RowGuidGridRight = new Property(7, String.class, "RowGuidGridRight", false, "RowGuidGridRight");
        public final static Property ModificationDate = new Property(8, Date.class, "ModificationDate", false, "ModificationDate");
    };


    public ProfileViewDao(DaoConfig config) {
        super(config);
    }
    
    public ProfileViewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when asked, so the call can run on a database that already has the
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key, ProfileViewName and ModificationDate are NOT NULL. The description and the
        // five grid guid columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ProfileView\" (" + //
                "\"RowGuidProfileView\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidProfileView
                "\"ProfileViewName\" TEXT NOT NULL ," + // 1: ProfileViewName
                "\"ProfileViewDescription\" TEXT," + // 2: ProfileViewDescription
                "\"RowGuidGridMain\" TEXT," + // 3: RowGuidGridMain
                "\"RowGuidGridBottom\" TEXT," + // 4: RowGuidGridBottom
                "\"RowGuidGridTop\" TEXT," + // 5: RowGuidGridTop
                "\"RowGuidGridLeft\" TEXT," + // 6: RowGuidGridLeft
                "\"RowGuidGridRight\" TEXT," + // 7: RowGuidGridRight
                "\"ModificationDate\" INTEGER NOT NULL );"); // 8: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ProfileView\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileView entity) {
        // Needed because nullable parameters below are skipped when null. Clearing resets every
        // position to NULL, so a skipped position cannot keep the previous entity's value.
        stmt.clearBindings();
 
        // Positions 1, 2 and 9 are bound without a check, so the key, name and date must be
        // non-null.
        stmt.bindString(1, entity.getRowGuidProfileView());
        stmt.bindString(2, entity.getProfileViewName());
 
        // A null description leaves position 3 unbound, which after clearBindings stores NULL. The
        // same pattern repeats for positions 4 to 8.
        String ProfileViewDescription = entity.getProfileViewDescription();
        if (ProfileViewDescription != null) {
            stmt.bindString(3, ProfileViewDescription);
        }
 
        String RowGuidGridMain = entity.getRowGuidGridMain();
        if (RowGuidGridMain != null) {
            stmt.bindString(4, RowGuidGridMain);
        }
 
        String RowGuidGridBottom = entity.getRowGuidGridBottom();
        if (RowGuidGridBottom != null) {
            stmt.bindString(5, RowGuidGridBottom);
        }
 
        String RowGuidGridTop = entity.getRowGuidGridTop();
        if (RowGuidGridTop != null) {
            stmt.bindString(6, RowGuidGridTop);
        }
 
        String RowGuidGridLeft = entity.getRowGuidGridLeft();
        if (RowGuidGridLeft != null) {
            stmt.bindString(7, RowGuidGridLeft);
        }
 
        String RowGuidGridRight = entity.getRowGuidGridRight();
        if (RowGuidGridRight != null) {
            stmt.bindString(8, RowGuidGridRight);
        }
        // The date is stored as epoch milliseconds. For example, a date 1500 ms after the epoch is
        // written as 1500 and read back by new Date(1500).
        stmt.bindLong(9, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, at offset + 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProfileView readEntity(Cursor cursor, int offset) {
        // The arguments are passed by position and must follow the constructor order. Offsets 2 to
        // 7 go through isNull, so a NULL column gives a null field.
        ProfileView entity = new ProfileView( //
            cursor.getString(offset + 0), // RowGuidProfileView
            cursor.getString(offset + 1), // ProfileViewName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ProfileViewDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RowGuidGridMain
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // RowGuidGridBottom
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // RowGuidGridTop
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // RowGuidGridLeft
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // RowGuidGridRight
            new Date(cursor.getLong(offset + 8)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProfileView entity, int offset) {
        // Refills an existing instance with the same mapping as the constructor path. It
        // overwrites every field, including those read as null.
        entity.setRowGuidProfileView(cursor.getString(offset + 0));
        entity.setProfileViewName(cursor.getString(offset + 1));
        entity.setProfileViewDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRowGuidGridMain(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRowGuidGridBottom(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRowGuidGridTop(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRowGuidGridLeft(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRowGuidGridRight(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModificationDate(new Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProfileView entity, long rowId) {
        // The key is a text guid supplied by the caller, so the SQLite rowId is ignored.
        return entity.getRowGuidProfileView();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProfileView entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getRowGuidProfileView();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity.
        return true;
    }
}
