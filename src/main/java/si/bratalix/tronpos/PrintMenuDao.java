/*
 * Maps PrintMenu objects to and from the "PrintMenu" SQLite table through greenDAO's AbstractDao,
 * keyed by the string column RowGuidPrintMenu. createTable and dropTable manage the schema. On
 * save, bindValues copies an entity into a prepared statement in column order; on load, readEntity
 * and readKey take the values back out of a cursor at the same positions. Four places share one
 * column order: the Properties ordinals, the CREATE TABLE text, the 1-based bind indexes and the
 * cursor offsets, so adding or moving a column means changing all four together.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PrintMenu".
*/
public class PrintMenuDao extends AbstractDao<PrintMenu, String> {

    public static final String TABLENAME = "PrintMenu";

    /**
     * Properties of entity PrintMenu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as the cursor offset in readEntity, and
         * the true flag marks this column as the primary key.
         */
        public final static Property RowGuidPrintMenu = new Property(0, String.class, "RowGuidPrintMenu", true, "RowGuidPrintMenu");
        public final static Property PrintMenuEnum = new Property(1, String.class, "PrintMenuEnum", false, "PrintMenuEnum");
        public final static Property RowGuidPrintForm = new Property(2, String.class, "RowGuidPrintForm", false, "RowGuidPrintForm");
        public final static Property PrintFormParams = new Property(3, String.class, "PrintFormParams", false, "PrintFormParams");
        /**
         * Declared as Date but kept in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property ModificationDate = new Property(4, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public PrintMenuDao(DaoConfig config) {
        super(config);
    }
    
    public PrintMenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "PrintMenu" (...),
        // so running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PrintMenu\" (" +
                "\"RowGuidPrintMenu\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidPrintMenu
                "\"PrintMenuEnum\" TEXT NOT NULL ," + // 1: PrintMenuEnum
                "\"RowGuidPrintForm\" TEXT," + // 2: RowGuidPrintForm
                "\"PrintFormParams\" TEXT," + // 3: PrintFormParams
                "\"ModificationDate\" INTEGER NOT NULL );"); // 4: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PrintMenu\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PrintMenu entity) {
        // The same statement can be bound again for another entity, so clearing first makes a null
        // optional column come out as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Property ordinal. The key and PrintMenuEnum are
        // bound without a null check, so both must be non-null, since Android's bindString rejects
        // null.
        stmt.bindString(1, entity.getRowGuidPrintMenu());
        stmt.bindString(2, entity.getPrintMenuEnum());
 
        String RowGuidPrintForm = entity.getRowGuidPrintForm();
        if (RowGuidPrintForm != null) {
            stmt.bindString(3, RowGuidPrintForm);
        }
 
        String PrintFormParams = entity.getPrintFormParams();
        if (PrintFormParams != null) {
            stmt.bindString(4, PrintFormParams);
        }
        // ModificationDate must be set, or getTime throws NullPointerException; a date 1500 ms
        // after the epoch is stored as 1500.
        stmt.bindLong(5, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key, at ordinal 0,
        // sits at offset itself.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrintMenu readEntity(Cursor cursor, int offset) {
        // The isNull checks turn SQL NULL into Java null for the two optional columns; the
        // required ones are read directly, and ModificationDate is rebuilt as a new Date from the
        // stored milliseconds.
        PrintMenu entity = new PrintMenu( //
            cursor.getString(offset + 0), // RowGuidPrintMenu
            cursor.getString(offset + 1), // PrintMenuEnum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RowGuidPrintForm
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // PrintFormParams
            new java.util.Date(cursor.getLong(offset + 4)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrintMenu entity, int offset) {
        // Overwrites every field of an existing object from the same positions the constructing
        // readEntity uses.
        entity.setRowGuidPrintMenu(cursor.getString(offset + 0));
        entity.setPrintMenuEnum(cursor.getString(offset + 1));
        entity.setRowGuidPrintForm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrintFormParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PrintMenu entity, long rowId) {
        // The key is the entity's own GUID string, not the SQLite rowid, so rowId is ignored and
        // the entity keeps the key it already had.
        return entity.getRowGuidPrintMenu();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PrintMenu entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowGuidPrintMenu();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells AbstractDao that PrintMenu objects may be changed after creation, in line
        // with the setter-based readEntity above.
        return true;
    }

}
