/*
 * Maps ArticleGroup objects to and from the SQLite table "ArticleGroup" for AbstractDao, keyed by
 * the string RowGuidArticleGroup. The Properties ordinals, createTable's column order, the 1-based
 * bind slots and the 0-based cursor offsets describe the same six columns in one order, so they
 * must change together. Every column is NOT NULL, so unlike ArticleDao no field is bound
 * conditionally or read with an isNull check. attachEntity passes the session to each group it is
 * given, which lets the group load its articles and forward delete, update and refresh to this
 * DAO.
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
 * DAO for table "ArticleGroup".
*/
public class ArticleGroupDao extends AbstractDao<ArticleGroup, String> {

    public static final String TABLENAME = "ArticleGroup";

    /**
     * Properties of entity ArticleGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property RowGuidArticleGroup = new Property(0, String.class, "RowGuidArticleGroup", true, "RowGuidArticleGroup");
        public final static Property ArticleGroupName = new Property(1, String.class, "ArticleGroupName", false, "ArticleGroupName");
        public final static Property SortID = new Property(2, int.class, "SortID", false, "SortID");
        public final static Property ModificationDate = new Property(3, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ModifiRowGuidUser = new Property(4, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        public final static Property Active = new Property(5, boolean.class, "Active", false, "Active");
    };

    /**
     * Null when the one-argument constructor is used; groups then receive a null session and stay
     * detached.
     */
    private DaoSession daoSession;


    public ArticleGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No extra index is created here; a group's articles are found through the index
        // ArticleDao creates on Article.RowGuidArticleGroup.
        db.execSQL("CREATE TABLE " + constraint + "\"ArticleGroup\" (" +
                "\"RowGuidArticleGroup\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidArticleGroup
                "\"ArticleGroupName\" TEXT NOT NULL ," + // 1: ArticleGroupName
                "\"SortID\" INTEGER NOT NULL ," + // 2: SortID
                "\"ModificationDate\" INTEGER NOT NULL ," + // 3: ModificationDate
                "\"ModifiRowGuidUser\" TEXT NOT NULL ," + // 4: ModifiRowGuidUser
                "\"Active\" INTEGER NOT NULL );"); // 5: Active
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticleGroup\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ArticleGroup entity) {
        // All six slots are bound on every call, so none depends on clearBindings to store NULL;
        // the name, GUID and date getters must return non-null values, since bindString rejects
        // null and getTime cannot be called on null.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidArticleGroup());
        stmt.bindString(2, entity.getArticleGroupName());
        stmt.bindLong(3, entity.getSortID());
        // Stored as epoch milliseconds, so a Date 5000 ms after the epoch is written as 5000.
        stmt.bindLong(4, entity.getModificationDate().getTime());
        stmt.bindString(5, entity.getModifiRowGuidUser());
        // Writes 1 for true and 0 for false; readEntity treats any nonzero value as true.
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(ArticleGroup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the group's columns, counted from offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleGroup readEntity(Cursor cursor, int offset) {
        // Rebuilds a group from six consecutive columns starting at offset, in the same order the
        // Properties ordinals give.
        ArticleGroup entity = new ArticleGroup(
            cursor.getString(offset + 0), // RowGuidArticleGroup
            cursor.getString(offset + 1), // ArticleGroupName
            cursor.getInt(offset + 2), // SortID
            new Date(cursor.getLong(offset + 3)), // ModificationDate
            cursor.getString(offset + 4), // ModifiRowGuidUser
            cursor.getShort(offset + 5) != 0 // Active
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleGroup entity, int offset) {
        entity.setRowGuidArticleGroup(cursor.getString(offset + 0));
        entity.setArticleGroupName(cursor.getString(offset + 1));
        entity.setSortID(cursor.getInt(offset + 2));
        entity.setModificationDate(new Date(cursor.getLong(offset + 3)));
        entity.setModifiRowGuidUser(cursor.getString(offset + 4));
        entity.setActive(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ArticleGroup entity, long rowId) {
        // The key is the GUID already on the entity, not the SQLite row id, so it is returned as
        // is and must be set before inserting.
        return entity.getRowGuidArticleGroup();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ArticleGroup entity) {
        if(entity != null) {
            return entity.getRowGuidArticleGroup();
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
