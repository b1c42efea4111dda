/*
 * Maps GridButtonStyle objects to the "GridButtonStyle" SQLite table through greenDAO's
 * AbstractDao, keyed by the caller-supplied text RowGuidGridButtonStyle. The five columns keep the
 * order fixed by createTable and the Properties ordinals. bindValues writes them at statement
 * indexes 1 to 5, and both readEntity methods read them at cursor offsets offset+0 to offset+4.
 * Only ButtonStyleSimple may be NULL; the other four must be set before a write.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GridButtonStyle".
*/
public class GridButtonStyleDao extends AbstractDao<GridButtonStyle, String> {

    public static final String TABLENAME = "GridButtonStyle";

    /**
     * Properties of entity GridButtonStyle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n maps to cursor offset+n and bind index n+1; the true flag marks the key
         * column.
         */
        public final static Property RowGuidGridButtonStyle = new Property(0, String.class, "RowGuidGridButtonStyle", true, "RowGuidGridButtonStyle");
        public final static Property ButtonStyleName = new Property(1, String.class, "ButtonStyleName", false, "ButtonStyleName");
        public final static Property ButtonStyle = new Property(2, String.class, "ButtonStyle", false, "ButtonStyle");
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ButtonStyleSimple = new Property(4, String.class, "ButtonStyleSimple", false, "ButtonStyleSimple");
    };


    public GridButtonStyleDao(DaoConfig config) {
        super(config);
    }
    
    public GridButtonStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is harmless; with false, SQLite raises
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GridButtonStyle\" (" +
                "\"RowGuidGridButtonStyle\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidGridButtonStyle
                "\"ButtonStyleName\" TEXT NOT NULL ," + // 1: ButtonStyleName
                "\"ButtonStyle\" TEXT NOT NULL ," + // 2: ButtonStyle
                "\"ModificationDate\" INTEGER NOT NULL ," + // 3: ModificationDate
                "\"ButtonStyleSimple\" TEXT);"); // 4: ButtonStyleSimple
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GridButtonStyle\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GridButtonStyle entity) {
        // Resets every parameter to NULL, so an unbound ButtonStyleSimple is written as NULL
        // instead of a value left over from the previous bind.
        stmt.clearBindings();
 
        // These three text columns are NOT NULL; Android's bindString throws
        // IllegalArgumentException on null.
        stmt.bindString(1, entity.getRowGuidGridButtonStyle());
        stmt.bindString(2, entity.getButtonStyleName());
        stmt.bindString(3, entity.getButtonStyle());
        // Stored as epoch milliseconds, so Date(86400000) becomes 86400000. A null date throws
        // NullPointerException.
        stmt.bindLong(4, entity.getModificationDate().getTime());
 
        String ButtonStyleSimple = entity.getButtonStyleSimple();
        if (ButtonStyleSimple != null) {
            stmt.bindString(5, ButtonStyleSimple);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GridButtonStyle readEntity(Cursor cursor, int offset) {
        // With offset 2, the columns are read from 2 to 6; only ButtonStyleSimple is checked for
        // NULL.
        GridButtonStyle entity = new GridButtonStyle( //
            cursor.getString(offset + 0), // RowGuidGridButtonStyle
            cursor.getString(offset + 1), // ButtonStyleName
            cursor.getString(offset + 2), // ButtonStyle
            new java.util.Date(cursor.getLong(offset + 3)), // ModificationDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // ButtonStyleSimple
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GridButtonStyle entity, int offset) {
        // Same mapping as the constructor form, written through setters into an existing instance.
        entity.setRowGuidGridButtonStyle(cursor.getString(offset + 0));
        entity.setButtonStyleName(cursor.getString(offset + 1));
        entity.setButtonStyle(cursor.getString(offset + 2));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setButtonStyleSimple(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GridButtonStyle entity, long rowId) {
        // The key is text set by the caller, so the SQLite rowId passed in is not used.
        return entity.getRowGuidGridButtonStyle();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GridButtonStyle entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getRowGuidGridButtonStyle();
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
