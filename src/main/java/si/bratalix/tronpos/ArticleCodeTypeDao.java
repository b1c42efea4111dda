/*
 * Maps ArticleCodeType entities to and from the SQLite table "ArticleCodeType" for greenDAO's
 * AbstractDao, keyed by the text GUID RowGuidArticleCodeType. bindValues writes nine fields into a
 * reused statement, and the readEntity pair turns a cursor row into a new or an existing entity.
 * Properties, createTable, bind indexes and cursor offsets all share one column sequence. The five
 * nullable columns store a null field as SQL NULL and read it back as null. ModificationDate is
 * stored as epoch milliseconds.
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
 * DAO for table ArticleCodeType.
*/
public class ArticleCodeTypeDao extends AbstractDao<ArticleCodeType, String> {

    public static final String TABLENAME = "ArticleCodeType";

    /**
     * Properties of entity ArticleCodeType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property RowGuidArticleCodeType = new Property(0, String.class, "RowGuidArticleCodeType", true, "RowGuidArticleCodeType");
        public final static Property ArticleCodeTypeName = new Property(1, String.class, "ArticleCodeTypeName", false, "ArticleCodeTypeName");
        /**
         * Primitive short in an INTEGER column, so it always holds a value, 0 when unset.
         */
        public final static Property BarCodeType = new Property(2, short.class, "BarCodeType", false, "BarCodeType");
        public final static Property RowGuidACMask = new Property(3, String.class, "RowGuidACMask", false, "RowGuidACMask");
        public final static Property FontName = new Property(4, String.class, "FontName", false, "FontName");
        /**
         * Boxed Short for ordinals 5 to 7, matching the nullable INTEGER columns.
         */
        public final static Property FontSize = new Property(5, Short.class, "FontSize", false, "FontSize");
        public final static Property MaxLenght = new Property(6, Short.class, "MaxLenght", false, "MaxLenght");
        public final static Property MinLenght = new Property(7, Short.class, "MinLenght", false, "MinLenght");
        public final static Property ModificationDate = new Property(8, Date.class, "ModificationDate", false, "ModificationDate");
    }


    public ArticleCodeTypeDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleCodeTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is left untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key, ArticleCodeTypeName, BarCodeType and ModificationDate are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ArticleCodeType\" (" + //
                "\"RowGuidArticleCodeType\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidArticleCodeType
                "\"ArticleCodeTypeName\" TEXT NOT NULL ," + // 1: ArticleCodeTypeName
                "\"BarCodeType\" INTEGER NOT NULL ," + // 2: BarCodeType
                "\"RowGuidACMask\" TEXT," + // 3: RowGuidACMask
                "\"FontName\" TEXT," + // 4: FontName
                "\"FontSize\" INTEGER," + // 5: FontSize
                "\"MaxLenght\" INTEGER," + // 6: MaxLenght
                "\"MinLenght\" INTEGER," + // 7: MinLenght
                "\"ModificationDate\" INTEGER NOT NULL );"); // 8: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticleCodeType\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ArticleCodeType entity) {
        // Clearing first makes every parameter skipped by a null check below bind as SQL NULL
        // rather than the value left from the previous entity.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidArticleCodeType());
        stmt.bindString(2, entity.getArticleCodeTypeName());
        // The short is widened to long; every short value fits without loss.
        stmt.bindLong(3, entity.getBarCodeType());
 
        String RowGuidACMask = entity.getRowGuidACMask();
        if (RowGuidACMask != null) {
            stmt.bindString(4, RowGuidACMask);
        }
 
        String FontName = entity.getFontName();
        if (FontName != null) {
            stmt.bindString(5, FontName);
        }
 
        // Example: a null FontSize skips index 6, the column is stored as NULL, and readEntity
        // later returns null for it rather than 0.
        Short FontSize = entity.getFontSize();
        if (FontSize != null) {
            stmt.bindLong(6, FontSize);
        }
 
        Short MaxLenght = entity.getMaxLenght();
        if (MaxLenght != null) {
            stmt.bindLong(7, MaxLenght);
        }
 
        Short MinLenght = entity.getMinLenght();
        if (MinLenght != null) {
            stmt.bindLong(8, MinLenght);
        }
        // ModificationDate is required, because getTime is called on it and the column is NOT
        // NULL.
        stmt.bindLong(9, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset + 0 holds the key, matching Properties ordinal 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleCodeType readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because getShort or getString alone
        // cannot report a NULL. That check keeps an absent value distinct from zero.
        ArticleCodeType entity = new ArticleCodeType( //
            cursor.getString(offset + 0), // RowGuidArticleCodeType
            cursor.getString(offset + 1), // ArticleCodeTypeName
            cursor.getShort(offset + 2), // BarCodeType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RowGuidACMask
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FontName
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5), // FontSize
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6), // MaxLenght
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7), // MinLenght
            new java.util.Date(cursor.getLong(offset + 8)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleCodeType entity, int offset) {
        // Applies the same mapping as the constructor path through setters, so any change to one
        // method has to be mirrored in the other.
        entity.setRowGuidArticleCodeType(cursor.getString(offset + 0));
        entity.setArticleCodeTypeName(cursor.getString(offset + 1));
        entity.setBarCodeType(cursor.getShort(offset + 2));
        entity.setRowGuidACMask(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFontName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFontSize(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5));
        entity.setMaxLenght(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6));
        entity.setMinLenght(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ArticleCodeType entity, long rowId) {
        // The key is the entity's own text GUID, so the SQLite rowId passed in is not used.
        return entity.getRowGuidArticleCodeType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ArticleCodeType entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getRowGuidArticleCodeType();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that fields of this entity may change after loading,
        // which the setters and the in-place readEntity rely on.
        return true;
    }
    

}
