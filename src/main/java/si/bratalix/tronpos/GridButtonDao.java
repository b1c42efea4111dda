/*
 * Maps GridButton objects to and from the "GridButton" SQLite table through greenDAO's
 * AbstractDao, keyed by the caller-supplied text column RowGuidGridButton. createTable and
 * dropTable manage the schema. Its column order must match four other places: the Properties
 * ordinals, the 1-based bind indexes in bindValues, and the 0-based cursor offsets in both
 * readEntity methods. AbstractDao calls the hooks: bindValues fills a prepared statement for
 * writes, readKey and readEntity turn a cursor row back into a key or an object, and getKey and
 * updateKeyAfterInsert report the entity's own key rather than SQLite's row id.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GridButton".
*/
public class GridButtonDao extends AbstractDao<GridButton, String> {

    /**
     * Matches the quoted table name written literally in createTable and dropTable, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "GridButton";

    /**
     * Properties of entity GridButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each entry holds ordinal, Java type, property name, primary-key flag and column name.
         * Ordinal n is read from cursor offset+n and bound at statement index n+1, so ButtonName
         * (3) is bound at 4. Only RowGuidGridButton has the key flag set.
         */
        public final static Property RowGuidGridButton = new Property(0, String.class, "RowGuidGridButton", true, "RowGuidGridButton");
        public final static Property RowGuidGrid = new Property(1, String.class, "RowGuidGrid", false, "RowGuidGrid");
        public final static Property RowGuidGridButtonParent = new Property(2, String.class, "RowGuidGridButtonParent", false, "RowGuidGridButtonParent");
        public final static Property ButtonName = new Property(3, String.class, "ButtonName", false, "ButtonName");
        public final static Property RowGuidGridButtonStyle = new Property(4, String.class, "RowGuidGridButtonStyle", false, "RowGuidGridButtonStyle");
        public final static Property Active = new Property(5, boolean.class, "Active", false, "Active");
        public final static Property SortID = new Property(6, int.class, "SortID", false, "SortID");
        public final static Property RowGuidGridButtArticle = new Property(7, String.class, "RowGuidGridButtArticle", false, "RowGuidGridButtArticle");
        public final static Property RowGuidGridButtAction = new Property(8, String.class, "RowGuidGridButtAction", false, "RowGuidGridButtAction");
        public final static Property ModificationDate = new Property(9, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ParamType = new Property(10, short.class, "ParamType", false, "ParamType");
        public final static Property Param1 = new Property(11, String.class, "Param1", false, "Param1");
        public final static Property Param2 = new Property(12, String.class, "Param2", false, "Param2");
    };


    public GridButtonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the DaoSession to AbstractDao along with the config; the one-argument form passes only
     * the config.
     */
    public GridButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table succeeds without change; with
        // false, SQLite raises an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes every index used below. The NOT NULL columns are exactly the
        // ones bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"GridButton\" (" +
                "\"RowGuidGridButton\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidGridButton
                "\"RowGuidGrid\" TEXT NOT NULL ," + // 1: RowGuidGrid
                "\"RowGuidGridButtonParent\" TEXT," + // 2: RowGuidGridButtonParent
                "\"ButtonName\" TEXT," + // 3: ButtonName
                "\"RowGuidGridButtonStyle\" TEXT NOT NULL ," + // 4: RowGuidGridButtonStyle
                "\"Active\" INTEGER NOT NULL ," + // 5: Active
                "\"SortID\" INTEGER NOT NULL ," + // 6: SortID
                "\"RowGuidGridButtArticle\" TEXT," + // 7: RowGuidGridButtArticle
                "\"RowGuidGridButtAction\" TEXT," + // 8: RowGuidGridButtAction
                "\"ModificationDate\" INTEGER NOT NULL ," + // 9: ModificationDate
                "\"ParamType\" INTEGER NOT NULL ," + // 10: ParamType
                "\"Param1\" TEXT," + // 11: Param1
                "\"Param2\" TEXT);"); // 12: Param2
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op rather than an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GridButton\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GridButton entity) {
        // Clearing first resets every parameter to NULL. An optional field skipped below is then
        // stored as NULL instead of keeping the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        // Required text columns are bound directly. Android's bindString throws
        // IllegalArgumentException on null, so the key and grid reference must be set before any
        // write.
        stmt.bindString(1, entity.getRowGuidGridButton());
        stmt.bindString(2, entity.getRowGuidGrid());
 
        // Optional text: a null value is simply not bound and stays NULL from clearBindings.
        String RowGuidGridButtonParent = entity.getRowGuidGridButtonParent();
        if (RowGuidGridButtonParent != null) {
            stmt.bindString(3, RowGuidGridButtonParent);
        }
 
        String ButtonName = entity.getButtonName();
        if (ButtonName != null) {
            stmt.bindString(4, ButtonName);
        }
        // Style reference is NOT NULL in the schema, so a null here fails in bindString just like
        // the key.
        stmt.bindString(5, entity.getRowGuidGridButtonStyle());
        // The boolean is stored as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
        stmt.bindLong(7, entity.getSortID());
 
        String RowGuidGridButtArticle = entity.getRowGuidGridButtArticle();
        if (RowGuidGridButtArticle != null) {
            stmt.bindString(8, RowGuidGridButtArticle);
        }
 
        String RowGuidGridButtAction = entity.getRowGuidGridButtAction();
        if (RowGuidGridButtAction != null) {
            stmt.bindString(9, RowGuidGridButtAction);
        }
        // Stored as epoch milliseconds, so a Date of 1000 ms is written as 1000 and read back as
        // new Date(1000). A null ModificationDate throws NullPointerException here.
        stmt.bindLong(10, entity.getModificationDate().getTime());
        // The short ParamType widens to long for binding and is read back with getShort.
        stmt.bindLong(11, entity.getParamType());
 
        String Param1 = entity.getParam1();
        if (Param1 != null) {
            stmt.bindString(12, Param1);
        }
 
        String Param2 = entity.getParam2();
        if (Param2 != null) {
            stmt.bindString(13, Param2);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, hence offset+0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GridButton readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset through offset+12, so with offset 5, ButtonName
        // (ordinal 3) comes from column 8. Nullable columns go through isNull so SQL NULL becomes
        // Java null.
        GridButton entity = new GridButton( //
            cursor.getString(offset + 0), // RowGuidGridButton
            cursor.getString(offset + 1), // RowGuidGrid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RowGuidGridButtonParent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ButtonName
            cursor.getString(offset + 4), // RowGuidGridButtonStyle
            cursor.getShort(offset + 5) != 0, // Active
            cursor.getInt(offset + 6), // SortID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // RowGuidGridButtArticle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // RowGuidGridButtAction
            new java.util.Date(cursor.getLong(offset + 9)), // ModificationDate
            cursor.getShort(offset + 10), // ParamType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Param1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // Param2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GridButton entity, int offset) {
        // Same column mapping as the constructor form above, but it writes through setters into an
        // instance the caller already holds.
        entity.setRowGuidGridButton(cursor.getString(offset + 0));
        entity.setRowGuidGrid(cursor.getString(offset + 1));
        entity.setRowGuidGridButtonParent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setButtonName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRowGuidGridButtonStyle(cursor.getString(offset + 4));
        // Any nonzero stored value reads as true, for example 2 becomes true and 0 becomes false.
        entity.setActive(cursor.getShort(offset + 5) != 0);
        entity.setSortID(cursor.getInt(offset + 6));
        entity.setRowGuidGridButtArticle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRowGuidGridButtAction(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 9)));
        entity.setParamType(cursor.getShort(offset + 10));
        entity.setParam1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setParam2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GridButton entity, long rowId) {
        // The key is caller-supplied text, so SQLite's rowId is ignored and the entity's own key
        // is returned unchanged.
        return entity.getRowGuidGridButton();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GridButton entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowGuidGridButton();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True marks the entity as writable in place, which the setter-based readEntity depends
        // on.
        return true;
    }
    
}
