/*
 * Maps ArticleType entities to the ArticleType SQLite table through greenDAO's AbstractDao, keyed
 * by the text GUID in RowGuidArticleType. The Properties ordinals, the createTable column order,
 * the bind indexes (ordinal + 1) and the cursor offsets all use the same four-column order and
 * must change together. All four columns are NOT NULL and bound without null checks, and the
 * modification date is stored as epoch milliseconds.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ArticleType".
*/
public class ArticleTypeDao extends AbstractDao<ArticleType, String> {

    public static final String TABLENAME = "ArticleType";

    /**
     * Properties of entity ArticleType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal equals cursor offset; only RowGuidArticleType is the primary key.
         */
        public final static Property RowGuidArticleType = new Property(0, String.class, "RowGuidArticleType", true, "RowGuidArticleType");
        public final static Property ArticleType = new Property(1, short.class, "ArticleType", false, "ArticleType");
        public final static Property ArticleTypeName = new Property(2, String.class, "ArticleTypeName", false, "ArticleTypeName");
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public ArticleTypeDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the create is a no-op if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ArticleType\" (" + //
                "\"RowGuidArticleType\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidArticleType
                "\"ArticleType\" INTEGER NOT NULL ," + // 1: ArticleType
                "\"ArticleTypeName\" TEXT NOT NULL ," + // 2: ArticleTypeName
                "\"ModificationDate\" INTEGER NOT NULL );"); // 3: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticleType\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ArticleType entity) {
        // Bind index is ordinal + 1. The key and the name must be non-null for bindString, and
        // getTime() is called on the date directly.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidArticleType());
        // The short code widens to long; code 3 binds 3, and getShort reads 3 back.
        stmt.bindLong(2, entity.getArticleType());
        stmt.bindString(3, entity.getArticleTypeName());
        stmt.bindLong(4, entity.getModificationDate().getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /**
     * Reads four columns starting at offset; with offset 4 the name comes from column 6.
     */
    @Override
    public ArticleType readEntity(Cursor cursor, int offset) {
        ArticleType entity = new ArticleType( //
            cursor.getString(offset + 0), // RowGuidArticleType
            cursor.getShort(offset + 1), // ArticleType
            cursor.getString(offset + 2), // ArticleTypeName
            new java.util.Date(cursor.getLong(offset + 3)) // ModificationDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ArticleType entity, int offset) {
        entity.setRowGuidArticleType(cursor.getString(offset + 0));
        entity.setArticleType(cursor.getShort(offset + 1));
        entity.setArticleTypeName(cursor.getString(offset + 2));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /**
     * Returns the entity's own GUID; the SQLite rowId is not used as the key.
     */
    @Override
    protected String updateKeyAfterInsert(ArticleType entity, long rowId) {
        return entity.getRowGuidArticleType();
    }
    
    /**
     * A null entity gives a null key rather than an exception.
     */
    @Override
    public String getKey(ArticleType entity) {
        if(entity != null) {
            return entity.getRowGuidArticleType();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
