/*
 * Maps ArticleUnit entities to and from the SQLite table "ArticleUnit" for greenDAO, keyed by the
 * string RowGuidArticleUnit. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into a prepared statement in column order, and readKey and the two readEntity
 * methods read the same columns back from a cursor starting at a given offset. attachEntity gives
 * each loaded entity the session, so its lazy to-many lists and its delete, update and refresh
 * calls can work.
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
 * DAO for table "ArticleUnit".
*/
public class ArticleUnitDao extends AbstractDao<ArticleUnit, String> {

    public static final String TABLENAME = "ArticleUnit";

    /**
     * Properties of entity ArticleUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable, the bind indexes in
         * bindValues (ordinal plus one) and the cursor offsets in readEntity. The true flag marks
         * the primary key.
         */
        public final static Property RowGuidArticleUnit = new Property(0, String.class, "RowGuidArticleUnit", true, "RowGuidArticleUnit");
        public final static Property UnitID = new Property(1, String.class, "UnitID", false, "UnitID");
        public final static Property UnitName = new Property(2, String.class, "UnitName", false, "UnitName");
        public final static Property ModificationDate = new Property(3, Date.class, "ModificationDate", false, "ModificationDate");
    }

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, and attached entities then get a null session.
     */
    private DaoSession daoSession;


    public ArticleUnitDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL. ModificationDate is stored as INTEGER milliseconds from
        // Date.getTime(), and readEntity rebuilds it with new Date(long).
        db.execSQL("CREATE TABLE " + constraint + "\"ArticleUnit\" (" + //
                "\"RowGuidArticleUnit\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidArticleUnit
                "\"UnitID\" TEXT NOT NULL ," + // 1: UnitID
                "\"UnitName\" TEXT NOT NULL ," + // 2: UnitName
                "\"ModificationDate\" INTEGER NOT NULL );"); // 3: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticleUnit\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ArticleUnit entity) {
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so column ordinal 0 is bound at index 1. All four fields
        // must be non-null, because the columns reject nulls and a null date fails on getTime().
        stmt.bindString(1, entity.getRowGuidArticleUnit());
        stmt.bindString(2, entity.getUnitID());
        stmt.bindString(3, entity.getUnitName());
        stmt.bindLong(4, entity.getModificationDate().getTime());
    }

    @Override
    protected void attachEntity(ArticleUnit entity) {
        super.attachEntity(entity);
        // Handing over the session lets the entity resolve its relation lists lazily on first
        // access.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleUnit readEntity(Cursor cursor, int offset) {
        ArticleUnit entity = new ArticleUnit( //
            cursor.getString(offset + 0), // RowGuidArticleUnit
            cursor.getString(offset + 1), // UnitID
            cursor.getString(offset + 2), // UnitName
            new Date(cursor.getLong(offset + 3)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleUnit entity, int offset) {
        entity.setRowGuidArticleUnit(cursor.getString(offset + 0));
        entity.setUnitID(cursor.getString(offset + 1));
        entity.setUnitName(cursor.getString(offset + 2));
        entity.setModificationDate(new Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ArticleUnit entity, long rowId) {
        // The key is the caller-supplied string GUID, not SQLite's rowId, so insert keeps the
        // entity's own key and ignores rowId.
        return entity.getRowGuidArticleUnit();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ArticleUnit entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidArticleUnit();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
