/*
 * Maps ArticleNote objects to and from rows of the SQLite table ArticleNote through greenDAO's
 * AbstractDao, keyed by the string column RowGuidArticleNote. createTable and dropTable manage the
 * schema, bindValues writes one entity into a prepared statement, and the two readEntity methods
 * read one back from a cursor. The column order in createTable, the ordinals in Properties, the
 * bind indexes (ordinal plus one, because SQLite binds from 1) and the cursor offsets must all
 * stay aligned, so adding or reordering a column means editing all four together. Dates are stored
 * as epoch milliseconds and the active flag as 0 or 1.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class ArticleNoteDao extends AbstractDao<ArticleNote, String> {

    public static final String TABLENAME = "ArticleNote";

    /**
     * Properties of entity ArticleNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name; the ordinal is the column's position in every cursor read and one less than
         * its bind index.
         */
        public final static Property RowGuidArticleNote = new Property(0, String.class, "RowGuidArticleNote", true, "RowGuidArticleNote");
        public final static Property RowGuidNote = new Property(1, String.class, "RowGuidNote", false, "RowGuidNote");
        public final static Property RowGuidArticle = new Property(2, String.class, "RowGuidArticle", false, "RowGuidArticle");
        public final static Property RowGuidArticleClassification = new Property(3, String.class, "RowGuidArticleClassification", false, "RowGuidArticleClassification");
        public final static Property RowGuidArticleGroup = new Property(4, String.class, "RowGuidArticleGroup", false, "RowGuidArticleGroup");
        /**
         * ArticleNoteSortID is a boxed Integer so a NULL column can come back as null, whereas
         * ArticleNoteActive at ordinal 8 is a primitive boolean and is never null.
         */
        public final static Property ArticleNoteSortID = new Property(5, Integer.class, "ArticleNoteSortID", false, "ArticleNoteSortID");
        public final static Property ModificationDate = new Property(6, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ModifiRowGuidUser = new Property(7, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        public final static Property ArticleNoteActive = new Property(8, boolean.class, "ArticleNoteActive", false, "ArticleNoteActive");
    }


    public ArticleNoteDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor but also hands the owning DaoSession to AbstractDao.
     */
    public ArticleNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ArticleNote"
        // ..., so calling it when the table already exists does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ArticleNote\" (" + //
                "\"RowGuidArticleNote\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidArticleNote
                "\"RowGuidNote\" TEXT," + // 1: RowGuidNote
                "\"RowGuidArticle\" TEXT," + // 2: RowGuidArticle
                "\"RowGuidArticleClassification\" TEXT," + // 3: RowGuidArticleClassification
                "\"RowGuidArticleGroup\" TEXT," + // 4: RowGuidArticleGroup
                "\"ArticleNoteSortID\" INTEGER," + // 5: ArticleNoteSortID
                "\"ModificationDate\" INTEGER NOT NULL ," + // 6: ModificationDate
                "\"ModifiRowGuidUser\" TEXT," + // 7: ModifiRowGuidUser
                "\"ArticleNoteActive\" INTEGER NOT NULL );"); // 8: ArticleNoteActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticleNote\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ArticleNote entity) {
        // Bindings are cleared first because the statement is reused: each nullable column skipped
        // below must end up NULL, not the value left over from the previous entity.
        stmt.clearBindings();
        // The key is bound with no null check; Android's bindString rejects null, so
        // RowGuidArticleNote must be set before the entity is written.
        stmt.bindString(1, entity.getRowGuidArticleNote());
 
        String RowGuidNote = entity.getRowGuidNote();
        if (RowGuidNote != null) {
            stmt.bindString(2, RowGuidNote);
        }
 
        String RowGuidArticle = entity.getRowGuidArticle();
        if (RowGuidArticle != null) {
            stmt.bindString(3, RowGuidArticle);
        }
 
        String RowGuidArticleClassification = entity.getRowGuidArticleClassification();
        if (RowGuidArticleClassification != null) {
            stmt.bindString(4, RowGuidArticleClassification);
        }
 
        String RowGuidArticleGroup = entity.getRowGuidArticleGroup();
        if (RowGuidArticleGroup != null) {
            stmt.bindString(5, RowGuidArticleGroup);
        }
 
        Integer ArticleNoteSortID = entity.getArticleNoteSortID();
        if (ArticleNoteSortID != null) {
            stmt.bindLong(6, ArticleNoteSortID);
        }
        // ModificationDate is bound without a null check to match its NOT NULL column, so a null
        // date throws NullPointerException here; a Date of 1000 ms is stored as 1000.
        stmt.bindLong(7, entity.getModificationDate().getTime());
 
        String ModifiRowGuidUser = entity.getModifiRowGuidUser();
        if (ModifiRowGuidUser != null) {
            stmt.bindString(8, ModifiRowGuidUser);
        }
        // true is stored as 1 and false as 0 in the INTEGER column.
        stmt.bindLong(9, entity.getArticleNoteActive() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column within the cursor, so the key is
        // always the first of its nine columns.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleNote readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which is the column order; each
        // nullable column is checked with isNull first so that a NULL stays null instead of being
        // read as a string or number.
        ArticleNote entity = new ArticleNote( //
            cursor.getString(offset + 0), // RowGuidArticleNote
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // RowGuidNote
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RowGuidArticle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RowGuidArticleClassification
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // RowGuidArticleGroup
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // ArticleNoteSortID
            new java.util.Date(cursor.getLong(offset + 6)), // ModificationDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ModifiRowGuidUser
            cursor.getShort(offset + 8) != 0 // ArticleNoteActive
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleNote entity, int offset) {
        // Uses the same column mapping as the constructor-based readEntity, but overwrites the
        // fields of an existing instance instead of creating a new one.
        entity.setRowGuidArticleNote(cursor.getString(offset + 0));
        entity.setRowGuidNote(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRowGuidArticle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRowGuidArticleClassification(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRowGuidArticleGroup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArticleNoteSortID(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setModifiRowGuidUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setArticleNoteActive(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ArticleNote entity, long rowId) {
        // The primary key is a caller-supplied string rather than the SQLite rowId, so rowId is
        // ignored and the entity's own key is returned unchanged.
        return entity.getRowGuidArticleNote();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ArticleNote entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowGuidArticleNote();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returns true because the entity has setters, which the three-argument readEntity uses to
        // update an instance in place.
        return true;
    }
    
}
