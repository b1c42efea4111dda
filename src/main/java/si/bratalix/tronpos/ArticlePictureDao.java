/*
 * Stores ArticlePicture objects in the SQLite table ArticlePicture through greenDAO's AbstractDao,
 * keyed by RowGuidArticlePicture. RowGuidArticle and ArticlePicture are NOT NULL as well, while
 * ModificationDate may be null. _queryArticle_ArticlePictureList lists the pictures whose
 * RowGuidArticle equals a given key, reusing a query that is built once and served by the index
 * createTable puts on that column. Column order, Property ordinals, bind indexes and cursor
 * offsets must stay aligned.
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

import java.util.List;

public class ArticlePictureDao extends AbstractDao<ArticlePicture, String> {

    public static final String TABLENAME = "ArticlePicture";

    /**
     * Properties of entity ArticlePicture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RowGuidArticlePicture = new Property(0, String.class, "RowGuidArticlePicture", true, "RowGuidArticlePicture");
        public final static Property RowGuidArticle = new Property(1, String.class, "RowGuidArticle", false, "RowGuidArticle");
        public final static Property ArticlePicture = new Property(2, String.class, "ArticlePicture", false, "ArticlePicture");
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    }

    /**
     * Built lazily on the first call to _queryArticle_ArticlePictureList and reused afterwards; it
     * is created while holding this DAO's monitor.
     */
    private Query<ArticlePicture> article_ArticlePictureListQuery;

    public ArticlePictureDao(DaoConfig config) {
        super(config);
    }
    
    public ArticlePictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The IF NOT EXISTS prefix applies to the index statement too, so repeated calls leave
        // both the table and the index on RowGuidArticle in place.
        db.execSQL("CREATE TABLE " + constraint + "\"ArticlePicture\" (" + //
                "\"RowGuidArticlePicture\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidArticlePicture
                "\"RowGuidArticle\" TEXT NOT NULL ," + // 1: RowGuidArticle
                "\"ArticlePicture\" TEXT NOT NULL ," + // 2: ArticlePicture
                "\"ModificationDate\" INTEGER);"); // 3: ModificationDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ArticlePicture_RowGuidArticle ON ArticlePicture"
                + " (\"RowGuidArticle\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticlePicture\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ArticlePicture entity) {
        stmt.clearBindings();
        // The key, article key and picture are bound without null checks to match their NOT NULL
        // columns; Android's bindString rejects null, so all three must be set before insert or
        // update.
        stmt.bindString(1, entity.getRowGuidArticlePicture());
        stmt.bindString(2, entity.getRowGuidArticle());
        stmt.bindString(3, entity.getArticlePicture());
 
        // Only ModificationDate may be null; when it is, its slot keeps the NULL left by
        // clearBindings. A Date of 5000 ms is stored as 5000.
        java.util.Date ModificationDate = entity.getModificationDate();
        if (ModificationDate != null) {
            stmt.bindLong(4, ModificationDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticlePicture readEntity(Cursor cursor, int offset) {
        // Only the date column is checked with isNull; the other three are read directly because
        // the schema forbids NULL in them.
        ArticlePicture entity = new ArticlePicture( //
            cursor.getString(offset + 0), // RowGuidArticlePicture
            cursor.getString(offset + 1), // RowGuidArticle
            cursor.getString(offset + 2), // ArticlePicture
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticlePicture entity, int offset) {
        entity.setRowGuidArticlePicture(cursor.getString(offset + 0));
        entity.setRowGuidArticle(cursor.getString(offset + 1));
        entity.setArticlePicture(cursor.getString(offset + 2));
        entity.setModificationDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ArticlePicture entity, long rowId) {
        // Returns the entity's own string key; the SQLite rowId plays no part in identifying the
        // row.
        return entity.getRowGuidArticlePicture();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ArticlePicture entity) {
        if(entity != null) {
            return entity.getRowGuidArticlePicture();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the 1-to-many relationship between Article and ArticlePicture. */
    public List<ArticlePicture> _queryArticle_ArticlePictureList(String RowGuidArticle) {
        // Synchronizing on the DAO makes concurrent first callers build the shared query only
        // once.
        synchronized (this) {
            if (article_ArticlePictureListQuery == null) {
                QueryBuilder<ArticlePicture> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the WHERE clause; the real article
                // key is supplied on each call through setParameter.
                queryBuilder.where(Properties.RowGuidArticle.eq(null));
                article_ArticlePictureListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting parameter 0
        // here does not disturb other threads running the same query.
        Query<ArticlePicture> query = article_ArticlePictureListQuery.forCurrentThread();
        // Passing null returns no rows, since the RowGuidArticle column is NOT NULL.
        query.setParameter(0, RowGuidArticle);
        // Runs the query at once and returns a loaded list, which is empty when the article has no
        // pictures.
        return query.list();
    }

}
