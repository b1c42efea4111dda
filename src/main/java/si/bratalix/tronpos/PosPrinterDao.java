/*
 * Maps PosPrinter entities to and from the PosPrinter SQLite table for greenDAO, keyed by a text
 * GUID. bindValues writes an entity's fields into a prepared statement by position, and the
 * readEntity methods rebuild them from a cursor, using one shared column order. The DAO also keeps
 * the DaoSession and hands it to each entity through attachEntity. That is what lets a loaded
 * PosPrinter resolve its ProfileHardware list and run delete, update and refresh on itself.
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
 * DAO for table "PosPrinter".
*/
public class PosPrinterDao extends AbstractDao<PosPrinter, String> {

    public static final String TABLENAME = "PosPrinter";

    /**
     * Properties of entity PosPrinter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property with ordinal n is read from cursor column offset+n and bound at index n+1.
         * For example, PosPrinterLeftMargin has ordinal 7, is read at offset+7 and is bound at 8,
         * after ModificationDate.
         */
        public final static Property RowGuidPosPrinter = new Property(0, String.class, "RowGuidPosPrinter", true, "RowGuidPosPrinter");
        public final static Property PosPrinterName = new Property(1, String.class, "PosPrinterName", false, "PosPrinterName");
        /**
         * Declared as primitive short to match the non-null INTEGER column; the code page below is
         * a boxed Short because its column allows NULL.
         */
        public final static Property PosPrinterDeviceType = new Property(2, short.class, "PosPrinterDeviceType", false, "PosPrinterDeviceType");
        public final static Property PosPrinterDeviceName = new Property(3, String.class, "PosPrinterDeviceName", false, "PosPrinterDeviceName");
        public final static Property PosPrinterCodePageTranslate = new Property(4, Short.class, "PosPrinterCodePageTranslate", false, "PosPrinterCodePageTranslate");
        public final static Property PosPrinterCharacterTranslate = new Property(5, String.class, "PosPrinterCharacterTranslate", false, "PosPrinterCharacterTranslate");
        public final static Property ModificationDate = new Property(6, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property PosPrinterLeftMargin = new Property(7, String.class, "PosPrinterLeftMargin", false, "PosPrinterLeftMargin");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument one it stays null and
     * attached entities get a null session.
     */
    private DaoSession daoSession;


    public PosPrinterDao(DaoConfig config) {
        super(config);
    }
    
    public PosPrinterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Stored so attachEntity can pass it on to entities.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is instead of making the statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Name, device type, device name and modification date are NOT NULL; code page, character
        // translate and left margin may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PosPrinter\" (" + //
                "\"RowGuidPosPrinter\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidPosPrinter
                "\"PosPrinterName\" TEXT NOT NULL ," + // 1: PosPrinterName
                "\"PosPrinterDeviceType\" INTEGER NOT NULL ," + // 2: PosPrinterDeviceType
                "\"PosPrinterDeviceName\" TEXT NOT NULL ," + // 3: PosPrinterDeviceName
                "\"PosPrinterCodePageTranslate\" INTEGER," + // 4: PosPrinterCodePageTranslate
                "\"PosPrinterCharacterTranslate\" TEXT," + // 5: PosPrinterCharacterTranslate
                "\"ModificationDate\" INTEGER NOT NULL ," + // 6: ModificationDate
                "\"PosPrinterLeftMargin\" TEXT);"); // 7: PosPrinterLeftMargin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PosPrinter\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PosPrinter entity) {
        // Clearing resets every parameter to NULL, so nullable fields skipped below are written as
        // NULL rather than a previous entity's values.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidPosPrinter());
        stmt.bindString(2, entity.getPosPrinterName());
        // The short device type is widened to long, so a value of 3 binds as 3L.
        stmt.bindLong(3, entity.getPosPrinterDeviceType());
        stmt.bindString(4, entity.getPosPrinterDeviceName());
 
        // Checked for null before unboxing, because passing a null Short to bindLong would throw
        // NullPointerException.
        Short PosPrinterCodePageTranslate = entity.getPosPrinterCodePageTranslate();
        if (PosPrinterCodePageTranslate != null) {
            stmt.bindLong(5, PosPrinterCodePageTranslate);
        }
 
        String PosPrinterCharacterTranslate = entity.getPosPrinterCharacterTranslate();
        if (PosPrinterCharacterTranslate != null) {
            stmt.bindString(6, PosPrinterCharacterTranslate);
        }
        // Stored as epoch milliseconds, and a null date throws here. It is bound before the left
        // margin, but the index, not the call order, decides the column.
        stmt.bindLong(7, entity.getModificationDate().getTime());
 
        String PosPrinterLeftMargin = entity.getPosPrinterLeftMargin();
        if (PosPrinterLeftMargin != null) {
            stmt.bindString(8, PosPrinterLeftMargin);
        }
    }

    @Override
    protected void attachEntity(PosPrinter entity) {
        // Calls the base class first, then gives the entity the session, which also sets the
        // entity's own DAO reference.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at the offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PosPrinter readEntity(Cursor cursor, int offset) {
        // Non-null columns are read directly; nullable ones go through isNull, so a NULL code page
        // becomes null instead of a number. The date column's milliseconds are wrapped in a new
        // Date.
        PosPrinter entity = new PosPrinter( //
            cursor.getString(offset + 0), // RowGuidPosPrinter
            cursor.getString(offset + 1), // PosPrinterName
            cursor.getShort(offset + 2), // PosPrinterDeviceType
            cursor.getString(offset + 3), // PosPrinterDeviceName
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4), // PosPrinterCodePageTranslate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PosPrinterCharacterTranslate
            new Date(cursor.getLong(offset + 6)), // ModificationDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // PosPrinterLeftMargin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PosPrinter entity, int offset) {
        // Fills an existing instance in place, using the same offsets as the constructor path.
        entity.setRowGuidPosPrinter(cursor.getString(offset + 0));
        entity.setPosPrinterName(cursor.getString(offset + 1));
        entity.setPosPrinterDeviceType(cursor.getShort(offset + 2));
        entity.setPosPrinterDeviceName(cursor.getString(offset + 3));
        entity.setPosPrinterCodePageTranslate(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4));
        entity.setPosPrinterCharacterTranslate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModificationDate(new Date(cursor.getLong(offset + 6)));
        entity.setPosPrinterLeftMargin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PosPrinter entity, long rowId) {
        // The caller-supplied GUID is the key, so the SQLite rowId is not used.
        return entity.getRowGuidPosPrinter();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PosPrinter entity) {
        // A null entity has no key and yields null.
        if(entity != null) {
            return entity.getRowGuidPosPrinter();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets update and refresh run for this entity.
        return true;
    }
    
}
