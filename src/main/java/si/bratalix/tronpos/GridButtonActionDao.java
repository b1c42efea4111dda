/*
 * Maps GridButtonAction objects to rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by the String held in RowGuidGridButtAction. The static createTable and dropTable manage the
 * schema. AbstractDao calls bindValues to fill insert and update statements, and readKey and
 * readEntity to turn cursor rows back into objects, all relying on the column order declared in
 * Properties. Because the key is supplied by the entity rather than generated by SQLite,
 * updateKeyAfterInsert simply returns the existing key.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GridButtonAction".
 */
public class GridButtonActionDao extends AbstractDao<GridButtonAction, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable; changing one without the
     * others breaks the mapping.
     */
    public static final String TABLENAME = "GridButtonAction";

    /**
     * Properties of entity GridButtonAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, 0 to 5, which bindValues
         * uses as position plus one for its 1-based bind index and readEntity uses as offset plus
         * position; only this Property is flagged as the primary key.
         */
        public final static Property RowGuidGridButtAction = new Property(0, String.class, "RowGuidGridButtAction", true, "RowGuidGridButtAction");
        public final static Property ActionName = new Property(1, String.class, "ActionName", false, "ActionName");
        public final static Property ActionCommand = new Property(2, String.class, "ActionCommand", false, "ActionCommand");
        public final static Property RowGuidRole = new Property(3, String.class, "RowGuidRole", false, "RowGuidRole");
        public final static Property ModificationDate = new Property(4, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ActionDescription = new Property(5, String.class, "ActionDescription", false, "ActionDescription");
    };


    public GridButtonActionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes the DaoSession to AbstractDao.
     */
    public GridButtonActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "GridButtonAction" (...), so running it on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ModificationDate is stored as INTEGER holding Date.getTime() milliseconds;
        // ActionDescription is the only column allowed to be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GridButtonAction\" (" + //
                "\"RowGuidGridButtAction\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidGridButtAction
                "\"ActionName\" TEXT NOT NULL ," + // 1: ActionName
                "\"ActionCommand\" TEXT NOT NULL ," + // 2: ActionCommand
                "\"RowGuidRole\" TEXT NOT NULL ," + // 3: RowGuidRole
                "\"ModificationDate\" INTEGER NOT NULL ," + // 4: ModificationDate
                "\"ActionDescription\" TEXT);"); // 5: ActionDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "GridButtonAction", so a
        // missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GridButtonAction\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GridButtonAction entity) {
        // The statement is reused across rows, so clearing first turns any parameter not bound
        // below into NULL instead of the previous row's value.
        stmt.clearBindings();
 
        // Android's bindString throws IllegalArgumentException on null, so the key and the three
        // NOT NULL text fields must be set before saving.
        stmt.bindString(1, entity.getRowGuidGridButtAction());
        stmt.bindString(2, entity.getActionName());
        stmt.bindString(3, entity.getActionCommand());
        stmt.bindString(4, entity.getRowGuidRole());
        // A null ModificationDate throws NullPointerException here; a Date of 1000 ms after the
        // epoch is stored as the integer 1000.
        stmt.bindLong(5, entity.getModificationDate().getTime());
 
        String ActionDescription = entity.getActionDescription();
        // Skipping the bind leaves parameter 6 NULL after clearBindings, matching the nullable
        // column.
        if (ActionDescription != null) {
            stmt.bindString(6, ActionDescription);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first of
        // them.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GridButtonAction readEntity(Cursor cursor, int offset) {
        // Rebuilds the Date from the stored milliseconds, and checks isNull only for the one
        // nullable column.
        GridButtonAction entity = new GridButtonAction( //
            cursor.getString(offset + 0), // RowGuidGridButtAction
            cursor.getString(offset + 1), // ActionName
            cursor.getString(offset + 2), // ActionCommand
            cursor.getString(offset + 3), // RowGuidRole
            new java.util.Date(cursor.getLong(offset + 4)), // ModificationDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // ActionDescription
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GridButtonAction entity, int offset) {
        // Overwrites every field of an existing object in place, reading the same columns in the
        // same order as the constructing overload.
        entity.setRowGuidGridButtAction(cursor.getString(offset + 0));
        entity.setActionName(cursor.getString(offset + 1));
        entity.setActionCommand(cursor.getString(offset + 2));
        entity.setRowGuidRole(cursor.getString(offset + 3));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setActionDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GridButtonAction entity, long rowId) {
        // The SQLite rowId is ignored because the key is the entity's own string, not an
        // autoincrement number.
        return entity.getRowGuidGridButtAction();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GridButtonAction entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidGridButtAction();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to use the in-place readEntity overload on objects it
        // already holds.
        return true;
    }
    
}
