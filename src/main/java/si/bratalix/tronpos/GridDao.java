/*
 * Maps Grid objects to the "Grid" SQLite table through greenDAO's AbstractDao, keyed by the
 * caller-supplied text RowGuidGrid. The twelve columns keep one order across createTable, the
 * Properties ordinals, the 1-based indexes in bindValues and the 0-based cursor offsets in both
 * readEntity methods. A column change must therefore be made in all of them together.
 * GridDescription, MobileRows and MobileColumns are the only nullable columns. The two mobile
 * counts are boxed Integer so NULL survives the round trip, while Rows and Columns are plain int.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Grid".
*/
public class GridDao extends AbstractDao<Grid, String> {

    public static final String TABLENAME = "Grid";

    /**
     * Properties of entity Grid.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n maps to cursor offset+n and bind index n+1. MobileRows and MobileColumns use
         * Integer.class because their columns allow NULL.
         */
        public final static Property RowGuidGrid = new Property(0, String.class, "RowGuidGrid", true, "RowGuidGrid");
        public final static Property GridName = new Property(1, String.class, "GridName", false, "GridName");
        public final static Property GridDescription = new Property(2, String.class, "GridDescription", false, "GridDescription");
        public final static Property Rows = new Property(3, int.class, "Rows", false, "Rows");
        public final static Property Columns = new Property(4, int.class, "Columns", false, "Columns");
        public final static Property SystemGrid = new Property(5, boolean.class, "SystemGrid", false, "SystemGrid");
        public final static Property RowGuidGridNavLeftStyle = new Property(6, String.class, "RowGuidGridNavLeftStyle", false, "RowGuidGridNavLeftStyle");
        public final static Property RowGuidGridNavRightStyle = new Property(7, String.class, "RowGuidGridNavRightStyle", false, "RowGuidGridNavRightStyle");
        public final static Property RowGuidGridNavLevelStyle = new Property(8, String.class, "RowGuidGridNavLevelStyle", false, "RowGuidGridNavLevelStyle");
        public final static Property ModificationDate = new Property(9, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property MobileRows = new Property(10, Integer.class, "MobileRows", false, "MobileRows");
        public final static Property MobileColumns = new Property(11, Integer.class, "MobileColumns", false, "MobileColumns");
    };


    public GridDao(DaoConfig config) {
        super(config);
    }
    
    public GridDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise an existing table makes
        // SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three nav style references are NOT NULL text, which is why bindValues binds them
        // without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"Grid\" (" +
                "\"RowGuidGrid\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidGrid
                "\"GridName\" TEXT NOT NULL ," + // 1: GridName
                "\"GridDescription\" TEXT," + // 2: GridDescription
                "\"Rows\" INTEGER NOT NULL ," + // 3: Rows
                "\"Columns\" INTEGER NOT NULL ," + // 4: Columns
                "\"SystemGrid\" INTEGER NOT NULL ," + // 5: SystemGrid
                "\"RowGuidGridNavLeftStyle\" TEXT NOT NULL ," + // 6: RowGuidGridNavLeftStyle
                "\"RowGuidGridNavRightStyle\" TEXT NOT NULL ," + // 7: RowGuidGridNavRightStyle
                "\"RowGuidGridNavLevelStyle\" TEXT NOT NULL ," + // 8: RowGuidGridNavLevelStyle
                "\"ModificationDate\" INTEGER NOT NULL ," + // 9: ModificationDate
                "\"MobileRows\" INTEGER," + // 10: MobileRows
                "\"MobileColumns\" INTEGER);"); // 11: MobileColumns
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, an absent table causes no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Grid\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Grid entity) {
        // Clearing resets every slot to NULL, so the optional columns skipped below end up NULL
        // rather than carrying a prior row's values.
        stmt.clearBindings();
 
        // Required text; Android's bindString throws IllegalArgumentException on null.
        stmt.bindString(1, entity.getRowGuidGrid());
        stmt.bindString(2, entity.getGridName());
 
        // Optional description: left unbound when null, so it is stored as NULL.
        String GridDescription = entity.getGridDescription();
        if (GridDescription != null) {
            stmt.bindString(3, GridDescription);
        }
        // The int counts widen to long for binding and are read back with getInt.
        stmt.bindLong(4, entity.getRows());
        stmt.bindLong(5, entity.getColumns());
        // Stored as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(6, entity.getSystemGrid() ? 1L: 0L);
        // The three nav style references must be non-null, or bindString throws.
        stmt.bindString(7, entity.getRowGuidGridNavLeftStyle());
        stmt.bindString(8, entity.getRowGuidGridNavRightStyle());
        stmt.bindString(9, entity.getRowGuidGridNavLevelStyle());
        // Stored as epoch milliseconds; a null ModificationDate throws NullPointerException here.
        stmt.bindLong(10, entity.getModificationDate().getTime());
 
        // A null Integer is left unbound and stored as NULL; a value such as 4 is unboxed and
        // bound as 4L.
        Integer MobileRows = entity.getMobileRows();
        if (MobileRows != null) {
            stmt.bindLong(11, MobileRows);
        }
 
        Integer MobileColumns = entity.getMobileColumns();
        if (MobileColumns != null) {
            stmt.bindLong(12, MobileColumns);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, hence offset+0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Grid readEntity(Cursor cursor, int offset) {
        // With offset 0, MobileRows comes from column 10. The isNull checks turn NULL into a null
        // Integer, while Rows and Columns skip the check because their columns are NOT NULL.
        Grid entity = new Grid( //
            cursor.getString(offset + 0), // RowGuidGrid
            cursor.getString(offset + 1), // GridName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // GridDescription
            cursor.getInt(offset + 3), // Rows
            cursor.getInt(offset + 4), // Columns
            cursor.getShort(offset + 5) != 0, // SystemGrid
            cursor.getString(offset + 6), // RowGuidGridNavLeftStyle
            cursor.getString(offset + 7), // RowGuidGridNavRightStyle
            cursor.getString(offset + 8), // RowGuidGridNavLevelStyle
            new java.util.Date(cursor.getLong(offset + 9)), // ModificationDate
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // MobileRows
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // MobileColumns
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Grid entity, int offset) {
        // Same mapping as the constructor form, written through setters into an instance the
        // caller already holds.
        entity.setRowGuidGrid(cursor.getString(offset + 0));
        entity.setGridName(cursor.getString(offset + 1));
        entity.setGridDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRows(cursor.getInt(offset + 3));
        entity.setColumns(cursor.getInt(offset + 4));
        // A stored 1 reads as true and 0 as false; any other nonzero value also reads as true.
        entity.setSystemGrid(cursor.getShort(offset + 5) != 0);
        entity.setRowGuidGridNavLeftStyle(cursor.getString(offset + 6));
        entity.setRowGuidGridNavRightStyle(cursor.getString(offset + 7));
        entity.setRowGuidGridNavLevelStyle(cursor.getString(offset + 8));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 9)));
        // The conditional yields an Integer, so a NULL column stays null instead of being unboxed
        // to an int.
        entity.setMobileRows(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMobileColumns(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Grid entity, long rowId) {
        // The key is caller-supplied text, so SQLite's rowId is ignored and the entity's own key
        // is returned.
        return entity.getRowGuidGrid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Grid entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidGrid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao treat the entity as writable in place, matching the setter-based
        // readEntity.
        return true;
    }
    
}
