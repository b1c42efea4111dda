/*
 * Maps DocumentTax objects to a SQLite table of seven NOT NULL columns for greenDAO, keyed by the
 * string RowGuidDocTax. createTable and dropTable manage the schema. The greenDAO AbstractDao base
 * calls bindValues to write a row and readEntity or readKey to rebuild one. Column positions must
 * agree in four places: the Properties ordinals, the CREATE TABLE column order, the 1-based bind
 * indexes (ordinal plus one) and the cursor offsets (offset plus ordinal). Reordering a column in
 * only one of these would silently read or write the wrong field.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DocumentTax".
*/
public class DocumentTaxDao extends AbstractDao<DocumentTax, String> {

    public static final String TABLENAME = "DocumentTax";

    /**
     * Properties of entity DocumentTax.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Only
         * this property passes true, which makes RowGuidDocTax the key type used by the DAO.
         */
        public final static Property RowGuidDocTax = new Property(0, String.class, "RowGuidDocTax", true, "RowGuidDocTax");
        public final static Property RowGuidDoc = new Property(1, String.class, "RowGuidDoc", false, "RowGuidDoc");
        public final static Property RowGuidTaxRate = new Property(2, String.class, "RowGuidTaxRate", false, "RowGuidTaxRate");
        public final static Property Rate = new Property(3, double.class, "Rate", false, "Rate");
        public final static Property BaseAmount = new Property(4, double.class, "BaseAmount", false, "BaseAmount");
        public final static Property TaxAmount = new Property(5, double.class, "TaxAmount", false, "TaxAmount");
        public final static Property ModificationDate = new Property(6, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public DocumentTaxDao(DaoConfig config) {
        super(config);
    }

    public DocumentTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returning true tells the base class that entities have setters and may be changed in place,
     * for example when it refreshes one through the in-place readEntity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, and the date is stored as an INTEGER holding epoch
        // milliseconds from Date.getTime().
        db.execSQL("CREATE TABLE " + constraint + "\"DocumentTax\" (" +
                "\"RowGuidDocTax\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDocTax
                "\"RowGuidDoc\" TEXT NOT NULL ," + // 1: RowGuidDoc
                "\"RowGuidTaxRate\" TEXT NOT NULL ," + // 2: RowGuidTaxRate
                "\"Rate\" REAL NOT NULL ," + // 3: Rate
                "\"BaseAmount\" REAL NOT NULL ," + // 4: BaseAmount
                "\"TaxAmount\" REAL NOT NULL ," + // 5: TaxAmount
                "\"ModificationDate\" INTEGER NOT NULL );"); // 6: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DocumentTax\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DocumentTax entity) {
        // The base class reuses the prepared statement across rows, so values left from the
        // previous entity are cleared before the seven new ones are bound.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidDocTax());
        stmt.bindString(2, entity.getRowGuidDoc());
        stmt.bindString(3, entity.getRowGuidTaxRate());
        stmt.bindDouble(4, entity.getRate());
        stmt.bindDouble(5, entity.getBaseAmount());
        stmt.bindDouble(6, entity.getTaxAmount());
        // A null modification date throws NullPointerException here; new Date(1500) is stored as
        // 1500.
        stmt.bindLong(7, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is where those columns start in a
        // possibly wider cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocumentTax readEntity(Cursor cursor, int offset) {
        // Reads the columns relative to offset. With offset 4, Rate is read from cursor column 7
        // and the date from column 10.
        DocumentTax entity = new DocumentTax(
            cursor.getString(offset + 0), // RowGuidDocTax
            cursor.getString(offset + 1), // RowGuidDoc
            cursor.getString(offset + 2), // RowGuidTaxRate
            cursor.getDouble(offset + 3), // Rate
            cursor.getDouble(offset + 4), // BaseAmount
            cursor.getDouble(offset + 5), // TaxAmount
            new java.util.Date(cursor.getLong(offset + 6)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocumentTax entity, int offset) {
        // Overwrites all seven fields of an existing instance, the counterpart of the
        // constructor-based read, for use when an object is refreshed rather than created.
        entity.setRowGuidDocTax(cursor.getString(offset + 0));
        entity.setRowGuidDoc(cursor.getString(offset + 1));
        entity.setRowGuidTaxRate(cursor.getString(offset + 2));
        entity.setRate(cursor.getDouble(offset + 3));
        entity.setBaseAmount(cursor.getDouble(offset + 4));
        entity.setTaxAmount(cursor.getDouble(offset + 5));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DocumentTax entity, long rowId) {
        // The key is the caller-supplied text primary key, so the SQLite rowId is ignored and the
        // entity's own value is returned.
        return entity.getRowGuidDocTax();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DocumentTax entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowGuidDocTax();
        } else {
            return null;
        }
    }
}
