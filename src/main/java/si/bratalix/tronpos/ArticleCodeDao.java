/*
 * Maps ArticleCode entities to and from the SQLite table "ArticleCode" for greenDAO's AbstractDao,
 * keyed by the text column RowGuidArticleCode. createTable and dropTable manage the schema.
 * bindValues writes an entity's eleven fields into a prepared statement, and the two readEntity
 * methods rebuild or refresh an entity from a cursor row. Property ordinals, CREATE TABLE column
 * order, bind indexes and cursor offsets all follow one sequence, so adding or moving a column
 * means changing all four together. Booleans are stored as 1/0 integers and ModificationDate as
 * epoch milliseconds.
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
 * DAO for table ArticleCode.
*/
public class ArticleCodeDao extends AbstractDao<ArticleCode, String> {

    /**
     * Table name as used in SQL; createTable and dropTable hard-code the same name in quotes, so a
     * rename has to touch all three.
     */
    public static final String TABLENAME = "ArticleCode";

    /**
     * Properties of entity ArticleCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, property name, primary-key flag and column name.
         * Ordinal n is read at cursor offset + n and bound at index n + 1, so ordinal 0 here is
         * the key that readKey reads.
         */
        public final static Property RowGuidArticleCode = new Property(0, String.class, "RowGuidArticleCode", true, "RowGuidArticleCode");
        public final static Property RowGuidArticle = new Property(1, String.class, "RowGuidArticle", false, "RowGuidArticle");
        public final static Property RowGuidArticleCodeType = new Property(2, String.class, "RowGuidArticleCodeType", false, "RowGuidArticleCodeType");
        public final static Property ArticleCode = new Property(3, String.class, "ArticleCode", false, "ArticleCode");
        public final static Property RowGuidArticleUnit = new Property(4, String.class, "RowGuidArticleUnit", false, "RowGuidArticleUnit");
        public final static Property Quantity = new Property(5, float.class, "Quantity", false, "Quantity");
        public final static Property Active = new Property(6, boolean.class, "Active", false, "Active");
        public final static Property PrimaryBarCode = new Property(7, boolean.class, "PrimaryBarCode", false, "PrimaryBarCode");
        public final static Property ToBePrinted = new Property(8, boolean.class, "ToBePrinted", false, "ToBePrinted");
        public final static Property ModificationDate = new Property(9, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ModifiRowGuidUser = new Property(10, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
    }


    /**
     * Used without a session; the second constructor also passes the DaoSession this DAO belongs
     * to.
     */
    public ArticleCodeDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema changes nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only RowGuidArticleUnit and ModifiRowGuidUser accept NULL. The UNIQUE on ArticleCode
        // makes inserting a second row with the same code fail.
        db.execSQL("CREATE TABLE " + constraint + "\"ArticleCode\" (" + //
                "\"RowGuidArticleCode\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidArticleCode
                "\"RowGuidArticle\" TEXT NOT NULL ," + // 1: RowGuidArticle
                "\"RowGuidArticleCodeType\" TEXT NOT NULL ," + // 2: RowGuidArticleCodeType
                "\"ArticleCode\" TEXT NOT NULL UNIQUE ," + // 3: ArticleCode
                "\"RowGuidArticleUnit\" TEXT," + // 4: RowGuidArticleUnit
                "\"Quantity\" REAL NOT NULL ," + // 5: Quantity
                "\"Active\" INTEGER NOT NULL ," + // 6: Active
                "\"PrimaryBarCode\" INTEGER NOT NULL ," + // 7: PrimaryBarCode
                "\"ToBePrinted\" INTEGER NOT NULL ," + // 8: ToBePrinted
                "\"ModificationDate\" INTEGER NOT NULL ," + // 9: ModificationDate
                "\"ModifiRowGuidUser\" TEXT);"); // 10: ModifiRowGuidUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticleCode\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ArticleCode entity) {
        // The statement is reused across entities. Clearing it first makes any parameter skipped
        // below, such as a null RowGuidArticleUnit, bind as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes start at 1, one above the property ordinal. These four strings feed NOT
        // NULL columns and must be present.
        stmt.bindString(1, entity.getRowGuidArticleCode());
        stmt.bindString(2, entity.getRowGuidArticle());
        stmt.bindString(3, entity.getRowGuidArticleCodeType());
        stmt.bindString(4, entity.getArticleCode());
 
        // Example: a null RowGuidArticleUnit skips index 5, the column is stored as NULL, and
        // readEntity turns that NULL back into null.
        String RowGuidArticleUnit = entity.getRowGuidArticleUnit();
        if (RowGuidArticleUnit != null) {
            stmt.bindString(5, RowGuidArticleUnit);
        }
        // The float Quantity is widened to double for the REAL column and narrowed back by
        // getFloat on read.
        stmt.bindDouble(6, entity.getQuantity());
        // true is stored as 1 and false as 0; reading treats any nonzero value as true.
        stmt.bindLong(7, entity.getActive() ? 1L: 0L);
        stmt.bindLong(8, entity.getPrimaryBarCode() ? 1L: 0L);
        stmt.bindLong(9, entity.getToBePrinted() ? 1L: 0L);
        // Stored as milliseconds since the epoch. ModificationDate must be set, because getTime is
        // called on it and the column is NOT NULL.
        stmt.bindLong(10, entity.getModificationDate().getTime());
 
        String ModifiRowGuidUser = entity.getModifiRowGuidUser();
        if (ModifiRowGuidUser != null) {
            stmt.bindString(11, ModifiRowGuidUser);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; offset shifts it when the entity's
        // columns start later in a wider row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleCode readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor in ordinal order. Only offsets 4
        // and 10 are checked for NULL; the rest rely on their NOT NULL columns.
        ArticleCode entity = new ArticleCode( //
            cursor.getString(offset + 0), // RowGuidArticleCode
            cursor.getString(offset + 1), // RowGuidArticle
            cursor.getString(offset + 2), // RowGuidArticleCodeType
            cursor.getString(offset + 3), // ArticleCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // RowGuidArticleUnit
            cursor.getFloat(offset + 5), // Quantity
            cursor.getShort(offset + 6) != 0, // Active
            cursor.getShort(offset + 7) != 0, // PrimaryBarCode
            cursor.getShort(offset + 8) != 0, // ToBePrinted
            new java.util.Date(cursor.getLong(offset + 9)), // ModificationDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // ModifiRowGuidUser
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleCode entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor path, so the two methods must change together.
        entity.setRowGuidArticleCode(cursor.getString(offset + 0));
        entity.setRowGuidArticle(cursor.getString(offset + 1));
        entity.setRowGuidArticleCodeType(cursor.getString(offset + 2));
        entity.setArticleCode(cursor.getString(offset + 3));
        entity.setRowGuidArticleUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.getFloat(offset + 5));
        entity.setActive(cursor.getShort(offset + 6) != 0);
        entity.setPrimaryBarCode(cursor.getShort(offset + 7) != 0);
        entity.setToBePrinted(cursor.getShort(offset + 8) != 0);
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 9)));
        entity.setModifiRowGuidUser(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ArticleCode entity, long rowId) {
        // The primary key is the text GUID the entity already holds, so the SQLite rowId is
        // ignored and that GUID is returned as is.
        return entity.getRowGuidArticleCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ArticleCode entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidArticleCode();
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
