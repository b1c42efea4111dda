/*
 * Maps ArticlePrice entities to and from the SQLite table "ArticlePrice" for greenDAO. createTable
 * and dropTable manage the schema. bindValues writes an entity's fields into a prepared statement,
 * and the two readEntity methods read them back from a cursor, so the CREATE TABLE column order,
 * the Properties ordinals, the bind indices and the cursor offsets must all stay aligned. The
 * primary key is the string RowGuidArticlePrice, which the entity supplies itself. Three lazily
 * built, cached queries return every price row for one price list, article or article unit;
 * ArticlePriceList.getArticlePriceList uses the first of them.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table "ArticlePrice".
*/
public class ArticlePriceDao extends AbstractDao<ArticlePrice, String> {

    public static final String TABLENAME = "ArticlePrice";

    /**
     * Properties of entity ArticlePrice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column's position: cursor offset ordinal and bind
         * index ordinal + 1. The true flag marks the primary key. Inserting or reordering a
         * property means renumbering the ones after it and changing createTable, bindValues and
         * both readEntity methods to match.
         */
        public final static Property RowGuidArticlePrice = new Property(0, String.class, "RowGuidArticlePrice", true, "RowGuidArticlePrice");
        public final static Property RowGuidArticlePriceList = new Property(1, String.class, "RowGuidArticlePriceList", false, "RowGuidArticlePriceList");
        public final static Property RowGuidArticle = new Property(2, String.class, "RowGuidArticle", false, "RowGuidArticle");
        public final static Property RowGuidArticleUnit = new Property(3, String.class, "RowGuidArticleUnit", false, "RowGuidArticleUnit");
        public final static Property ValidFrom = new Property(4, java.util.Date.class, "ValidFrom", false, "ValidFrom");
        public final static Property ValidTo = new Property(5, java.util.Date.class, "ValidTo", false, "ValidTo");
        public final static Property Quantity = new Property(6, double.class, "Quantity", false, "Quantity");
        public final static Property PriceWoTax = new Property(7, double.class, "PriceWoTax", false, "PriceWoTax");
        public final static Property PriceWTax = new Property(8, double.class, "PriceWTax", false, "PriceWTax");
        public final static Property ValidTimeFrom = new Property(9, java.util.Date.class, "ValidTimeFrom", false, "ValidTimeFrom");
        public final static Property ValidTimeTo = new Property(10, java.util.Date.class, "ValidTimeTo", false, "ValidTimeTo");
        public final static Property ModificationDate = new Property(11, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ModifiRowGuidUser = new Property(12, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        /**
         * Boxed Double, unlike Quantity and the two prices, so that a NULL column can come back as
         * null rather than 0.
         */
        public final static Property PricePackageQuantity = new Property(13, Double.class, "PricePackageQuantity", false, "PricePackageQuantity");
    };

    /**
     * Compiled once on first use and then reused, one per relation. Lazy creation is guarded by
     * synchronized (this) in the matching _query method.
     */
    private Query<ArticlePrice> articlePriceList_ArticlePriceListQuery;
    private Query<ArticlePrice> article_ArticlePriceListQuery;
    private Query<ArticlePrice> articleUnit_ArticlePriceListQuery;

    /**
     * Session-less form: entities read through this DAO get no DaoSession to resolve relations
     * with.
     */
    public ArticlePriceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class so it can attach loaded entities to their relations.
     */
    public ArticlePriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the table and all three indexes are created only when absent, so
        // the call can safely run against an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds since the epoch. Of the two keys, only
        // RowGuidArticleUnit may be NULL, and the NOT NULL columns match the values that
        // bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"ArticlePrice\" (" + //
                "\"RowGuidArticlePrice\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidArticlePrice
                "\"RowGuidArticlePriceList\" TEXT NOT NULL ," + // 1: RowGuidArticlePriceList
                "\"RowGuidArticle\" TEXT NOT NULL ," + // 2: RowGuidArticle
                "\"RowGuidArticleUnit\" TEXT," + // 3: RowGuidArticleUnit
                "\"ValidFrom\" INTEGER," + // 4: ValidFrom
                "\"ValidTo\" INTEGER," + // 5: ValidTo
                "\"Quantity\" REAL NOT NULL ," + // 6: Quantity
                "\"PriceWoTax\" REAL NOT NULL ," + // 7: PriceWoTax
                "\"PriceWTax\" REAL NOT NULL ," + // 8: PriceWTax
                "\"ValidTimeFrom\" INTEGER," + // 9: ValidTimeFrom
                "\"ValidTimeTo\" INTEGER," + // 10: ValidTimeTo
                "\"ModificationDate\" INTEGER NOT NULL ," + // 11: ModificationDate
                "\"ModifiRowGuidUser\" TEXT," + // 12: ModifiRowGuidUser
                "\"PricePackageQuantity\" REAL);"); // 13: PricePackageQuantity
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ArticlePrice_RowGuidArticlePriceList ON ArticlePrice" +
                " (\"RowGuidArticlePriceList\");");
        // Indexes the three foreign-key columns that the three relation queries filter on, so each
        // lookup avoids a full table scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ArticlePrice_RowGuidArticle ON ArticlePrice" +
                " (\"RowGuidArticle\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ArticlePrice_RowGuidArticleUnit ON ArticlePrice" +
                " (\"RowGuidArticleUnit\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table, and SQLite drops its indexes with it. ifExists suppresses the error
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticlePrice\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ArticlePrice entity) {
        // Statements are compiled once and reused, so old values must be cleared. Any nullable
        // field skipped below is then sent as NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
        // Bind indices are 1-based, one above the Property ordinal. The key and the two required
        // foreign keys are bound without a null check, so they must be set before insert or
        // update.
        stmt.bindString(1, entity.getRowGuidArticlePrice());
        stmt.bindString(2, entity.getRowGuidArticlePriceList());
        stmt.bindString(3, entity.getRowGuidArticle());
 
        // Each optional column is bound only when non-null; leaving it unbound after clearBindings
        // stores NULL.
        String RowGuidArticleUnit = entity.getRowGuidArticleUnit();
        if (RowGuidArticleUnit != null) {
            stmt.bindString(4, RowGuidArticleUnit);
        }
 
        // A Date is stored as getTime(), e.g. new Date(1000) is written as 1000.
        java.util.Date ValidFrom = entity.getValidFrom();
        if (ValidFrom != null) {
            stmt.bindLong(5, ValidFrom.getTime());
        }
 
        java.util.Date ValidTo = entity.getValidTo();
        if (ValidTo != null) {
            stmt.bindLong(6, ValidTo.getTime());
        }
        // Primitive doubles, always bound; an unset value is stored as 0.0.
        stmt.bindDouble(7, entity.getQuantity());
        stmt.bindDouble(8, entity.getPriceWoTax());
        stmt.bindDouble(9, entity.getPriceWTax());
 
        java.util.Date ValidTimeFrom = entity.getValidTimeFrom();
        if (ValidTimeFrom != null) {
            stmt.bindLong(10, ValidTimeFrom.getTime());
        }
 
        java.util.Date ValidTimeTo = entity.getValidTimeTo();
        if (ValidTimeTo != null) {
            stmt.bindLong(11, ValidTimeTo.getTime());
        }
        // Bound without a null check because the column is NOT NULL, so every entity needs a
        // modification date before it is saved.
        stmt.bindLong(12, entity.getModificationDate().getTime());
 
        String ModifiRowGuidUser = entity.getModifiRowGuidUser();
        if (ModifiRowGuidUser != null) {
            stmt.bindString(13, ModifiRowGuidUser);
        }
 
        // Auto-unboxed into bindDouble only after the null check.
        Double PricePackageQuantity = entity.getPricePackageQuantity();
        if (PricePackageQuantity != null) {
            stmt.bindDouble(14, PricePackageQuantity);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's column block; offset is where that block
        // starts in the cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticlePrice readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns starting at offset. Arguments follow the
        // constructor's parameter order, which matches the column order. Nullable columns are
        // checked with isNull first, so they return null instead of a default such as 0 or the
        // 1970 epoch date.
        ArticlePrice entity = new ArticlePrice( //
            cursor.getString(offset + 0), // RowGuidArticlePrice
            cursor.getString(offset + 1), // RowGuidArticlePriceList
            cursor.getString(offset + 2), // RowGuidArticle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RowGuidArticleUnit
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // ValidFrom
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // ValidTo
            cursor.getDouble(offset + 6), // Quantity
            cursor.getDouble(offset + 7), // PriceWoTax
            cursor.getDouble(offset + 8), // PriceWTax
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // ValidTimeFrom
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // ValidTimeTo
            new java.util.Date(cursor.getLong(offset + 11)), // ModificationDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ModifiRowGuidUser
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13) // PricePackageQuantity
        );
        // No session is attached here; AbstractDao attaches it after loading when it has one.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticlePrice entity, int offset) {
        // Overwrites every field of an existing instance in place, e.g. on refresh, using the same
        // offsets and null handling as the constructing version above.
        entity.setRowGuidArticlePrice(cursor.getString(offset + 0));
        entity.setRowGuidArticlePriceList(cursor.getString(offset + 1));
        entity.setRowGuidArticle(cursor.getString(offset + 2));
        entity.setRowGuidArticleUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValidFrom(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setValidTo(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setQuantity(cursor.getDouble(offset + 6));
        entity.setPriceWoTax(cursor.getDouble(offset + 7));
        entity.setPriceWTax(cursor.getDouble(offset + 8));
        entity.setValidTimeFrom(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setValidTimeTo(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        // Read without an isNull check, since the schema forbids NULL in this column.
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 11)));
        entity.setModifiRowGuidUser(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPricePackageQuantity(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ArticlePrice entity, long rowId) {
        // The key is a GUID set on the entity before insert, not the SQLite rowid, so rowId is
        // ignored and the entity's own key is returned.
        return entity.getRowGuidArticlePrice();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ArticlePrice entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowGuidArticlePrice();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class update and refresh existing rows of this table.
        return true;
    }
    
    /** Internal query to resolve the "articlePriceList" to-many relationship of ArticlePriceList. */
    public List<ArticlePrice> _queryArticlePriceList_ArticlePriceList(String RowGuidArticlePriceList) {
        // Locks the DAO only while the shared query is lazily created, so two threads arriving
        // first at once build it only once.
        synchronized (this) {
            if (articlePriceList_ArticlePriceListQuery == null) {
                QueryBuilder<ArticlePrice> queryBuilder = queryBuilder();
                // The eq(null) value is a placeholder parameter, replaced per call by
                // setParameter(0, ...) below.
                queryBuilder.where(Properties.RowGuidArticlePriceList.eq(null));
                articlePriceList_ArticlePriceListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the query, so setting its parameter
        // cannot clash with another thread using the same cached query.
        Query<ArticlePrice> query = articlePriceList_ArticlePriceListQuery.forCurrentThread();
        query.setParameter(0, RowGuidArticlePriceList);
        // Runs a fresh query on every call and returns every matching row; an id with no prices
        // gives an empty list.
        return query.list();
    }

    /** Internal query to resolve the "articlePriceList" to-many relationship of Article. */
    public List<ArticlePrice> _queryArticle_ArticlePriceList(String RowGuidArticle) {
        // Same lazy, per-thread scheme as above, filtered on RowGuidArticle.
        synchronized (this) {
            if (article_ArticlePriceListQuery == null) {
                QueryBuilder<ArticlePrice> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidArticle.eq(null));
                article_ArticlePriceListQuery = queryBuilder.build();
            }
        }
        Query<ArticlePrice> query = article_ArticlePriceListQuery.forCurrentThread();
        query.setParameter(0, RowGuidArticle);
        return query.list();
    }

    /** Internal query to resolve the "articlePriceList" to-many relationship of ArticleUnit. */
    public List<ArticlePrice> _queryArticleUnit_ArticlePriceList(String RowGuidArticleUnit) {
        // Same lazy, per-thread scheme, filtered on RowGuidArticleUnit, the one nullable key; the
        // cached query always compares with =.
        synchronized (this) {
            if (articleUnit_ArticlePriceListQuery == null) {
                QueryBuilder<ArticlePrice> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidArticleUnit.eq(null));
                articleUnit_ArticlePriceListQuery = queryBuilder.build();
            }
        }
        Query<ArticlePrice> query = articleUnit_ArticlePriceListQuery.forCurrentThread();
        query.setParameter(0, RowGuidArticleUnit);
        return query.list();
    }

}
