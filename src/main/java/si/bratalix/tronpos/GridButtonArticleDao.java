/*
 * Maps GridButtonArticle objects to rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by the String held in RowGuidGridButtArticle. The static createTable and dropTable manage the
 * schema. AbstractDao calls bindValues when writing and readKey and readEntity when reading, and
 * all of them depend on the column positions declared in Properties. Four columns may be NULL and
 * are bound or read only when a value is present. The boolean is stored as an integer 0 or 1, and
 * the date as epoch milliseconds.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GridButtonArticle".
 */
public class GridButtonArticleDao extends AbstractDao<GridButtonArticle, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "GridButtonArticle";

    /**
     * Properties of entity GridButtonArticle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, 0 to 7, which bindValues uses as
         * position plus one for its bind index and readEntity uses as offset plus position; only
         * this one is flagged as the primary key.
         */
        public final static Property RowGuidGridButtArticle = new Property(0, String.class, "RowGuidGridButtArticle", true, "RowGuidGridButtArticle");
        public final static Property RowGuidArticle = new Property(1, String.class, "RowGuidArticle", false, "RowGuidArticle");
        public final static Property RowGuidArticleUnit = new Property(2, String.class, "RowGuidArticleUnit", false, "RowGuidArticleUnit");
        /**
         * Declared as Float, but the column is REAL, so values are widened to double on write and
         * narrowed back to float on read.
         */
        public final static Property Quantity = new Property(3, Float.class, "Quantity", false, "Quantity");
        public final static Property PriceWTax = new Property(4, Double.class, "PriceWTax", false, "PriceWTax");
        public final static Property DiscountPercent = new Property(5, Double.class, "DiscountPercent", false, "DiscountPercent");
        /**
         * A primitive boolean property stored in an INTEGER column, written by bindValues as 1 or
         * 0.
         */
        public final static Property UseArticleTitleAsName = new Property(6, boolean.class, "UseArticleTitleAsName", false, "UseArticleTitleAsName");
        public final static Property ModificationDate = new Property(7, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public GridButtonArticleDao(DaoConfig config) {
        super(config);
    }
    
    public GridButtonArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the prefix becomes "IF NOT EXISTS ", so creating over an existing
        // table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only RowGuidArticleUnit, Quantity, PriceWTax and DiscountPercent lack NOT NULL, which is
        // why bindValues and readEntity treat exactly these four as optional.
        db.execSQL("CREATE TABLE " + constraint + "\"GridButtonArticle\" (" + //
                "\"RowGuidGridButtArticle\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidGridButtArticle
                "\"RowGuidArticle\" TEXT NOT NULL ," + // 1: RowGuidArticle
                "\"RowGuidArticleUnit\" TEXT," + // 2: RowGuidArticleUnit
                "\"Quantity\" REAL," + // 3: Quantity
                "\"PriceWTax\" REAL," + // 4: PriceWTax
                "\"DiscountPercent\" REAL," + // 5: DiscountPercent
                "\"UseArticleTitleAsName\" INTEGER NOT NULL ," + // 6: UseArticleTitleAsName
                "\"ModificationDate\" INTEGER NOT NULL );"); // 7: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GridButtonArticle\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GridButtonArticle entity) {
        // The statement is reused, so clearing first makes each optional parameter skipped below
        // end up NULL rather than holding the previous row's value.
        stmt.clearBindings();
 
        // Android's bindString throws IllegalArgumentException on null, so both NOT NULL text
        // fields must be set before saving.
        stmt.bindString(1, entity.getRowGuidGridButtArticle());
        stmt.bindString(2, entity.getRowGuidArticle());
 
        // A null reference is left unbound, so the column is stored as NULL after clearBindings.
        String RowGuidArticleUnit = entity.getRowGuidArticleUnit();
        if (RowGuidArticleUnit != null) {
            stmt.bindString(3, RowGuidArticleUnit);
        }
 
        Float Quantity = entity.getQuantity();
        if (Quantity != null) {
            // The Float is widened to double; 0.1f is written as 0.10000000149011612 and reads
            // back as 0.1f through getFloat.
            stmt.bindDouble(4, Quantity);
        }
 
        Double PriceWTax = entity.getPriceWTax();
        if (PriceWTax != null) {
            stmt.bindDouble(5, PriceWTax);
        }
 
        Double DiscountPercent = entity.getDiscountPercent();
        if (DiscountPercent != null) {
            stmt.bindDouble(6, DiscountPercent);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(7, entity.getUseArticleTitleAsName() ? 1L: 0L);
        // A null ModificationDate throws NullPointerException here; otherwise its epoch
        // milliseconds are stored.
        stmt.bindLong(8, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is the first.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GridButtonArticle readEntity(Cursor cursor, int offset) {
        // getFloat and getDouble return primitives, so the isNull checks are what keep a NULL
        // column as null instead of a number; any nonzero stored integer in column 6 reads as
        // true.
        GridButtonArticle entity = new GridButtonArticle( //
            cursor.getString(offset + 0), // RowGuidGridButtArticle
            cursor.getString(offset + 1), // RowGuidArticle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RowGuidArticleUnit
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // Quantity
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // PriceWTax
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // DiscountPercent
            cursor.getShort(offset + 6) != 0, // UseArticleTitleAsName
            new java.util.Date(cursor.getLong(offset + 7)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GridButtonArticle entity, int offset) {
        // Overwrites every field of an existing object in place, using the same column order and
        // null handling as the constructing overload.
        entity.setRowGuidGridButtArticle(cursor.getString(offset + 0));
        entity.setRowGuidArticle(cursor.getString(offset + 1));
        entity.setRowGuidArticleUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setPriceWTax(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setDiscountPercent(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        // Compares with zero rather than one, so a stored value of 2 also reads as true.
        entity.setUseArticleTitleAsName(cursor.getShort(offset + 6) != 0);
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GridButtonArticle entity, long rowId) {
        // The SQLite rowId is ignored because the key is the entity's own string.
        return entity.getRowGuidGridButtArticle();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GridButtonArticle entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidGridButtArticle();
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
