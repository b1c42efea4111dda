/*
 * Maps ArticleStock entities to the ArticleStock SQLite table through greenDAO's AbstractDao,
 * keyed by the text GUID in RowGuidStock. The Properties ordinals, the createTable column order,
 * the bind indexes (ordinal + 1) and the cursor offsets all follow the same five-column order, so
 * they must change together. Every column is NOT NULL and every field is bound without a null
 * check.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ArticleStock".
*/
public class ArticleStockDao extends AbstractDao<ArticleStock, String> {

    public static final String TABLENAME = "ArticleStock";

    /**
     * Properties of entity ArticleStock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal equals cursor offset; RowGuidStock is the only primary-key property.
         */
        public final static Property RowGuidStock = new Property(0, String.class, "RowGuidStock", true, "RowGuidStock");
        public final static Property RowGuidBUStore = new Property(1, String.class, "RowGuidBUStore", false, "RowGuidBUStore");
        public final static Property RowGuidArticle = new Property(2, String.class, "RowGuidArticle", false, "RowGuidArticle");
        public final static Property Stock = new Property(3, float.class, "Stock", false, "Stock");
        public final static Property ModificationDate = new Property(4, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public ArticleStockDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; unlike ArticlePriceListDao, this DAO stores no
     * session for its entities.
     */
    public ArticleStockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ArticleStock\" (" + //
                "\"RowGuidStock\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidStock
                "\"RowGuidBUStore\" TEXT NOT NULL ," + // 1: RowGuidBUStore
                "\"RowGuidArticle\" TEXT NOT NULL ," + // 2: RowGuidArticle
                "\"Stock\" REAL NOT NULL ," + // 3: Stock
                "\"ModificationDate\" INTEGER NOT NULL );"); // 4: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticleStock\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ArticleStock entity) {
        // Clearing keeps earlier values out of a reused statement. Every field is bound
        // unconditionally, so the three strings and the date must be non-null: bindString rejects
        // null, and getTime() is called on the date.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidStock());
        stmt.bindString(2, entity.getRowGuidBUStore());
        stmt.bindString(3, entity.getRowGuidArticle());
        // The float is widened to double for the REAL column and narrowed again by getFloat on
        // read, so a stored 2.5f comes back as exactly 2.5f.
        stmt.bindDouble(4, entity.getStock());
        stmt.bindLong(5, entity.getModificationDate().getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /**
     * Reads five columns from offset upward; with offset 2, Stock would come from column 5.
     */
    @Override
    public ArticleStock readEntity(Cursor cursor, int offset) {
        ArticleStock entity = new ArticleStock( //
            cursor.getString(offset + 0), // RowGuidStock
            cursor.getString(offset + 1), // RowGuidBUStore
            cursor.getString(offset + 2), // RowGuidArticle
            cursor.getFloat(offset + 3), // Stock
            new java.util.Date(cursor.getLong(offset + 4)) // ModificationDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ArticleStock entity, int offset) {
        entity.setRowGuidStock(cursor.getString(offset + 0));
        entity.setRowGuidBUStore(cursor.getString(offset + 1));
        entity.setRowGuidArticle(cursor.getString(offset + 2));
        entity.setStock(cursor.getFloat(offset + 3));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /**
     * Keeps the entity's own GUID as the key and ignores the SQLite rowId.
     */
    @Override
    protected String updateKeyAfterInsert(ArticleStock entity, long rowId) {
        return entity.getRowGuidStock();
    }
    
    @Override
    public String getKey(ArticleStock entity) {
        if(entity != null) {
            return entity.getRowGuidStock();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
