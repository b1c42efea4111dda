/*
 * Maps ArticleCrossSale objects to and from rows of a SQLite table through greenDAO's AbstractDao,
 * using the string RowGuidCrossSale as primary key. createTable and dropTable manage the schema,
 * bindValues writes one entity into a prepared statement, and readKey and both readEntity methods
 * turn cursor columns back into objects. All of these share one column order: Property ordinal i,
 * schema column i, cursor position offset + i and bind index i + 1 must stay in step.
 * Wrapper-typed fields map to nullable columns. Primitive booleans and the short map to INTEGER
 * NOT NULL, booleans as 1 or 0, and Dates are stored as epoch milliseconds in INTEGER columns.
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
 * DAO for table "ArticleCrossSale".
*/
public class ArticleCrossSaleDao extends AbstractDao<ArticleCrossSale, String> {

    /**
     * The same table name is also written literally inside the SQL strings of createTable and
     * dropTable, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "ArticleCrossSale";

    /**
     * Properties of entity ArticleCrossSale.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * greenDAO's Property arguments are ordinal, Java type, property name, primary-key flag
         * and column name; this is the only property with the primary-key flag set, and every
         * ordinal must equal the column's position in createTable and its cursor offset in
         * readEntity.
         */
        public final static Property RowGuidCrossSale = new Property(0, String.class, "RowGuidCrossSale", true, "RowGuidCrossSale");
        public final static Property CrossArticleName = new Property(1, String.class, "CrossArticleName", false, "CrossArticleName");
        /**
         * Short.TYPE is the primitive short, so this value can never be null, which matches the
         * INTEGER NOT NULL column it is written to.
         */
        public final static Property CrossSaleType = new Property(2, Short.TYPE, "CrossSaleType", false, "CrossSaleType");
        public final static Property RowGuidCrossArticle = new Property(3, String.class, "RowGuidCrossArticle", false, "RowGuidCrossArticle");
        public final static Property RowGuidCrossArticleClassification = new Property(4, String.class, "RowGuidCrossArticleClassification", false, "RowGuidCrossArticleClassification");
        public final static Property RowGuidArticle = new Property(5, String.class, "RowGuidArticle", false, "RowGuidArticle");
        public final static Property RowGuidArticleClassification = new Property(6, String.class, "RowGuidArticleClassification", false, "RowGuidArticleClassification");
        /**
         * A Float wrapper allows null and maps to a nullable REAL column; it is widened to double
         * when bound and narrowed back with getFloat when read.
         */
        public final static Property MinArticleQuantity = new Property(7, Float.class, "MinArticleQuantity", false, "MinArticleQuantity");
        public final static Property DocAmountLimit = new Property(8, Double.class, "DocAmountLimit", false, "DocAmountLimit");
        public final static Property DiffWarningAmount = new Property(9, Double.class, "DiffWarningAmount", false, "DiffWarningAmount");
        /**
         * Boolean.TYPE is the primitive boolean, stored as 1 or 0 in an INTEGER NOT NULL column.
         */
        public final static Property CrossActive = new Property(10, Boolean.TYPE, "CrossActive", false, "CrossActive");
        /**
         * Date values are stored as their getTime() milliseconds in an INTEGER column and rebuilt
         * with new Date(long) on read.
         */
        public final static Property CrossValidFrom = new Property(11, Date.class, "CrossValidFrom", false, "CrossValidFrom");
        public final static Property CrossValidTo = new Property(12, Date.class, "CrossValidTo", false, "CrossValidTo");
        public final static Property CrossDiscount1 = new Property(13, Double.class, "CrossDiscount1", false, "CrossDiscount1");
        public final static Property CrossDiscount2 = new Property(14, Double.class, "CrossDiscount2", false, "CrossDiscount2");
        public final static Property CrossPriceWTax = new Property(15, Double.class, "CrossPriceWTax", false, "CrossPriceWTax");
        public final static Property CrossQuantity = new Property(16, Float.class, "CrossQuantity", false, "CrossQuantity");
        public final static Property SortOrderID = new Property(17, Integer.class, "SortOrderID", false, "SortOrderID");
        /**
         * Unlike the two validity dates, this Date maps to a NOT NULL column and is both written
         * and read without any null check.
         */
        public final static Property ModificationDate = new Property(18, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ModifiRowGuidUser = new Property(19, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        public final static Property CrossWebActive = new Property(20, Boolean.TYPE, "CrossWebActive", false, "CrossWebActive");
        public final static Property CrossGroupName = new Property(21, String.class, "CrossGroupName", false, "CrossGroupName");
        /**
         * Both time-of-day bounds are kept as plain TEXT; nothing in this class parses or checks
         * their format.
         */
        public final static Property ValidTimeFrom = new Property(22, String.class, "ValidTimeFrom", false, "ValidTimeFrom");
        public final static Property ValidTimeTo = new Property(23, String.class, "ValidTimeTo", false, "ValidTimeTo");
        public final static Property CrossAutoAdd = new Property(24, Boolean.TYPE, "CrossAutoAdd", false, "CrossAutoAdd");
        public final static Property ValidSunday = new Property(25, Boolean.TYPE, "ValidSunday", false, "ValidSunday");
        public final static Property ValidMonday = new Property(26, Boolean.TYPE, "ValidMonday", false, "ValidMonday");
        public final static Property ValidTuesday = new Property(27, Boolean.TYPE, "ValidTuesday", false, "ValidTuesday");
        public final static Property ValidWednesday = new Property(28, Boolean.TYPE, "ValidWednesday", false, "ValidWednesday");
        public final static Property ValidThursday = new Property(29, Boolean.TYPE, "ValidThursday", false, "ValidThursday");
        public final static Property ValidFriday = new Property(30, Boolean.TYPE, "ValidFriday", false, "ValidFriday");
        public final static Property ValidSaturday = new Property(31, Boolean.TYPE, "ValidSaturday", false, "ValidSaturday");
    };


    /**
     * Builds the DAO from its configuration alone, with no session passed on.
     */
    public ArticleCrossSaleDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao along with the configuration.
     */
    public ArticleCrossSaleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running creation again against an existing table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order in this statement fixes the positions that bindValues and readEntity
        // use; adding or reordering a column means shifting every index in those methods and in
        // Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"ArticleCrossSale\" (" + //
                "\"RowGuidCrossSale\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidCrossSale
                "\"CrossArticleName\" TEXT," + // 1: CrossArticleName
                "\"CrossSaleType\" INTEGER NOT NULL ," + // 2: CrossSaleType
                "\"RowGuidCrossArticle\" TEXT," + // 3: RowGuidCrossArticle
                "\"RowGuidCrossArticleClassification\" TEXT," + // 4: RowGuidCrossArticleClassification
                "\"RowGuidArticle\" TEXT," + // 5: RowGuidArticle
                "\"RowGuidArticleClassification\" TEXT," + // 6: RowGuidArticleClassification
                "\"MinArticleQuantity\" REAL," + // 7: MinArticleQuantity
                "\"DocAmountLimit\" REAL," + // 8: DocAmountLimit
                "\"DiffWarningAmount\" REAL," + // 9: DiffWarningAmount
                "\"CrossActive\" INTEGER NOT NULL ," + // 10: CrossActive
                "\"CrossValidFrom\" INTEGER," + // 11: CrossValidFrom
                "\"CrossValidTo\" INTEGER," + // 12: CrossValidTo
                "\"CrossDiscount1\" REAL," + // 13: CrossDiscount1
                "\"CrossDiscount2\" REAL," + // 14: CrossDiscount2
                "\"CrossPriceWTax\" REAL," + // 15: CrossPriceWTax
                "\"CrossQuantity\" REAL," + // 16: CrossQuantity
                "\"SortOrderID\" INTEGER," + // 17: SortOrderID
                "\"ModificationDate\" INTEGER NOT NULL ," + // 18: ModificationDate
                "\"ModifiRowGuidUser\" TEXT NOT NULL ," + // 19: ModifiRowGuidUser
                "\"CrossWebActive\" INTEGER NOT NULL ," + // 20: CrossWebActive
                "\"CrossGroupName\" TEXT," + // 21: CrossGroupName
                "\"ValidTimeFrom\" TEXT," + // 22: ValidTimeFrom
                "\"ValidTimeTo\" TEXT," + // 23: ValidTimeTo
                "\"CrossAutoAdd\" INTEGER NOT NULL ," + // 24: CrossAutoAdd
                "\"ValidSunday\" INTEGER NOT NULL ," + // 25: ValidSunday
                "\"ValidMonday\" INTEGER NOT NULL ," + // 26: ValidMonday
                "\"ValidTuesday\" INTEGER NOT NULL ," + // 27: ValidTuesday
                "\"ValidWednesday\" INTEGER NOT NULL ," + // 28: ValidWednesday
                "\"ValidThursday\" INTEGER NOT NULL ," + // 29: ValidThursday
                "\"ValidFriday\" INTEGER NOT NULL ," + // 30: ValidFriday
                "\"ValidSaturday\" INTEGER NOT NULL );"); // 31: ValidSaturday
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is absent does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticleCrossSale\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ArticleCrossSale entity) {
        // The statement is reused from one entity to the next, and null fields below skip binding,
        // so clearing first makes any skipped parameter NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // The key is bound with no null check, so every entity must carry a RowGuidCrossSale
        // before insert, as the NOT NULL primary key column requires.
        String RowGuidCrossSale = entity.getRowGuidCrossSale();
        stmt.bindString(1, RowGuidCrossSale);
 
        String CrossArticleName = entity.getCrossArticleName();
        if (CrossArticleName != null) {
            stmt.bindString(2, CrossArticleName);
        }
        // The short is widened to long because SQLite integers are bound as 64-bit values.
        stmt.bindLong(3, (long) entity.getCrossSaleType());
 
        String RowGuidCrossArticle = entity.getRowGuidCrossArticle();
        if (RowGuidCrossArticle != null) {
            stmt.bindString(4, RowGuidCrossArticle);
        }
 
        String RowGuidCrossArticleClassification = entity.getRowGuidCrossArticleClassification();
        if (RowGuidCrossArticleClassification != null) {
            stmt.bindString(5, RowGuidCrossArticleClassification);
        }
 
        String RowGuidArticle = entity.getRowGuidArticle();
        if (RowGuidArticle != null) {
            stmt.bindString(6, RowGuidArticle);
        }
 
        String RowGuidArticleClassification = entity.getRowGuidArticleClassification();
        if (RowGuidArticleClassification != null) {
            stmt.bindString(7, RowGuidArticleClassification);
        }
 
        // Binding a float as double can expose binary rounding, e.g. 0.1f is written as
        // 0.10000000149011612.
        Float MinArticleQuantity = entity.getMinArticleQuantity();
        if (MinArticleQuantity != null) {
            stmt.bindDouble(8, MinArticleQuantity);
        }
 
        Double DocAmountLimit = entity.getDocAmountLimit();
        if (DocAmountLimit != null) {
            stmt.bindDouble(9, DocAmountLimit);
        }
 
        Double DiffWarningAmount = entity.getDiffWarningAmount();
        if (DiffWarningAmount != null) {
            stmt.bindDouble(10, DiffWarningAmount);
        }
        // Booleans become 1L or 0L, and readEntity treats any nonzero stored value as true.
        stmt.bindLong(11, entity.getCrossActive() ? 1L: 0L);
 
        Date CrossValidFrom = entity.getCrossValidFrom();
        if (CrossValidFrom != null) {
            // Only non-null dates are bound, as milliseconds since the epoch; a null date leaves
            // the parameter cleared, so the column stores NULL.
            stmt.bindLong(12, CrossValidFrom.getTime());
        }
 
        Date CrossValidTo = entity.getCrossValidTo();
        if (CrossValidTo != null) {
            stmt.bindLong(13, CrossValidTo.getTime());
        }
 
        Double CrossDiscount1 = entity.getCrossDiscount1();
        if (CrossDiscount1 != null) {
            stmt.bindDouble(14, CrossDiscount1);
        }
 
        Double CrossDiscount2 = entity.getCrossDiscount2();
        if (CrossDiscount2 != null) {
            stmt.bindDouble(15, CrossDiscount2);
        }
 
        Double CrossPriceWTax = entity.getCrossPriceWTax();
        if (CrossPriceWTax != null) {
            stmt.bindDouble(16, CrossPriceWTax);
        }
 
        Float CrossQuantity = entity.getCrossQuantity();
        if (CrossQuantity != null) {
            stmt.bindDouble(17, CrossQuantity);
        }
 
        // SortOrderID is an Integer wrapper, so null stays NULL in the column rather than becoming
        // 0.
        Integer SortOrderID = entity.getSortOrderID();
        if (SortOrderID != null) {
            stmt.bindLong(18, SortOrderID);
        }
        // getTime() is called with no null check, so an entity whose ModificationDate is null
        // throws a NullPointerException here instead of being written.
        stmt.bindLong(19, entity.getModificationDate().getTime());
        // ModifiRowGuidUser is bound with no null check, so it must be set before insert, matching
        // its NOT NULL column.
        stmt.bindString(20, entity.getModifiRowGuidUser());
        stmt.bindLong(21, entity.getCrossWebActive() ? 1L: 0L);
 
        String CrossGroupName = entity.getCrossGroupName();
        if (CrossGroupName != null) {
            stmt.bindString(22, CrossGroupName);
        }
 
        String ValidTimeFrom = entity.getValidTimeFrom();
        if (ValidTimeFrom != null) {
            stmt.bindString(23, ValidTimeFrom);
        }
 
        String ValidTimeTo = entity.getValidTimeTo();
        if (ValidTimeTo != null) {
            stmt.bindString(24, ValidTimeTo);
        }
        // Bind indices are one-based, each equal to the property ordinal plus one, e.g.
        // CrossAutoAdd has ordinal 24 and binds at 25, and ValidSaturday has ordinal 31 and binds
        // at 32.
        stmt.bindLong(25, entity.getCrossAutoAdd() ? 1L: 0L);
        stmt.bindLong(26, entity.getValidSunday() ? 1L: 0L);
        stmt.bindLong(27, entity.getValidMonday() ? 1L: 0L);
        stmt.bindLong(28, entity.getValidTuesday() ? 1L: 0L);
        stmt.bindLong(29, entity.getValidWednesday() ? 1L: 0L);
        stmt.bindLong(30, entity.getValidThursday() ? 1L: 0L);
        stmt.bindLong(31, entity.getValidFriday() ? 1L: 0L);
        stmt.bindLong(32, entity.getValidSaturday() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is always the first entity column; offset lets the entity's columns begin
        // partway through a wider cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ArticleCrossSale readEntity(Cursor cursor, int offset) {
        // Arguments are read in ordinal order and passed positionally, so their order must match
        // the entity constructor's parameter order exactly.
        ArticleCrossSale entity = new ArticleCrossSale( //
            cursor.getString(offset + 0), // RowGuidCrossSale
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CrossArticleName
            cursor.getShort(offset + 2), // CrossSaleType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RowGuidCrossArticle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // RowGuidCrossArticleClassification
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // RowGuidArticle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // RowGuidArticleClassification
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // MinArticleQuantity
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // DocAmountLimit
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // DiffWarningAmount
            cursor.getShort(offset + 10) != 0, // CrossActive
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // CrossValidFrom
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // CrossValidTo
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // CrossDiscount1
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // CrossDiscount2
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // CrossPriceWTax
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // CrossQuantity
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // SortOrderID
            new Date(cursor.getLong(offset + 18)), // ModificationDate
            cursor.getString(offset + 19), // ModifiRowGuidUser
            cursor.getShort(offset + 20) != 0, // CrossWebActive
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // CrossGroupName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // ValidTimeFrom
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ValidTimeTo
            cursor.getShort(offset + 24) != 0, // CrossAutoAdd
            cursor.getShort(offset + 25) != 0, // ValidSunday
            cursor.getShort(offset + 26) != 0, // ValidMonday
            cursor.getShort(offset + 27) != 0, // ValidTuesday
            cursor.getShort(offset + 28) != 0, // ValidWednesday
            cursor.getShort(offset + 29) != 0, // ValidThursday
            cursor.getShort(offset + 30) != 0, // ValidFriday
            cursor.getShort(offset + 31) != 0 // ValidSaturday
        );
        // The new object is returned as is; caching or attaching it is left to AbstractDao.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleCrossSale entity, int offset) {
        // This overload refills an existing object in place with the same column mapping as the
        // constructor path, so any change to one readEntity must be mirrored in the other.
        entity.setRowGuidCrossSale(cursor.getString(offset + 0));
        entity.setCrossArticleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCrossSaleType(cursor.getShort(offset + 2));
        entity.setRowGuidCrossArticle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRowGuidCrossArticleClassification(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRowGuidArticle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRowGuidArticleClassification(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMinArticleQuantity(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setDocAmountLimit(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setDiffWarningAmount(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setCrossActive(cursor.getShort(offset + 10) != 0);
        // The validity dates keep their nulls here too, so an absent bound stays null on the
        // refreshed object.
        entity.setCrossValidFrom(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setCrossValidTo(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setCrossDiscount1(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setCrossDiscount2(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setCrossPriceWTax(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setCrossQuantity(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setSortOrderID(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        // As in the constructor path, this column is read without a null check.
        entity.setModificationDate(new Date(cursor.getLong(offset + 18)));
        entity.setModifiRowGuidUser(cursor.getString(offset + 19));
        entity.setCrossWebActive(cursor.getShort(offset + 20) != 0);
        entity.setCrossGroupName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setValidTimeFrom(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setValidTimeTo(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Each weekday flag keeps its own column, from Sunday at offset 25 to Saturday at offset
        // 31.
        entity.setCrossAutoAdd(cursor.getShort(offset + 24) != 0);
        entity.setValidSunday(cursor.getShort(offset + 25) != 0);
        entity.setValidMonday(cursor.getShort(offset + 26) != 0);
        entity.setValidTuesday(cursor.getShort(offset + 27) != 0);
        entity.setValidWednesday(cursor.getShort(offset + 28) != 0);
        entity.setValidThursday(cursor.getShort(offset + 29) != 0);
        entity.setValidFriday(cursor.getShort(offset + 30) != 0);
        entity.setValidSaturday(cursor.getShort(offset + 31) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ArticleCrossSale entity, long rowId) {
        // The SQLite rowId is ignored because the key is the string already stored on the entity,
        // which insert leaves unchanged.
        return entity.getRowGuidCrossSale();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ArticleCrossSale entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getRowGuidCrossSale();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on this table, not only inserts
        // and deletes.
        return true;
    }
    
}
