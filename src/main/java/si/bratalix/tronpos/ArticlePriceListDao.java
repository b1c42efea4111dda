/*
 * Maps ArticlePriceList entities to and from the ArticlePriceList SQLite table through greenDAO's
 * AbstractDao, keyed by the text column RowGuidArticlePriceList. The Properties ordinals, the
 * createTable column order, the 1-based indexes in bindValues and the cursor offsets in both
 * readEntity methods all describe the same sixteen columns in the same order. A column added or
 * moved must therefore change every one of them together. Dates are stored as epoch milliseconds
 * and booleans as 0 or 1, while the nullable validity fields are left unbound on write and come
 * back as null on read. Entities this DAO attaches receive the DaoSession it was built with.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ArticlePriceList".
*/
public class ArticlePriceListDao extends AbstractDao<ArticlePriceList, String> {

    /**
     * Table name exposed to callers; createTable and dropTable spell the same name literally, so a
     * rename must touch all three.
     */
    public static final String TABLENAME = "ArticlePriceList";

    /**
     * Properties of entity ArticlePriceList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal (equal to the column's cursor offset), Java type,
         * property name, primary-key flag and column name; only this one is the primary key,
         * matching readKey reading offset + 0.
         */
        public final static Property RowGuidArticlePriceList = new Property(0, String.class, "RowGuidArticlePriceList", true, "RowGuidArticlePriceList");
        public final static Property ArticlePriceListID = new Property(1, String.class, "ArticlePriceListID", false, "ArticlePriceListID");
        public final static Property ArticlePriceListName = new Property(2, String.class, "ArticlePriceListName", false, "ArticlePriceListName");
        /**
         * Date properties are stored as INTEGER epoch milliseconds, not as text.
         */
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        /**
         * A primitive boolean, so this column is NOT NULL and always bound; ValidMonday onward use
         * Boolean and may be null.
         */
        public final static Property DontUseDiscount = new Property(4, boolean.class, "DontUseDiscount", false, "DontUseDiscount");
        public final static Property ValidFrom = new Property(5, java.util.Date.class, "ValidFrom", false, "ValidFrom");
        public final static Property ValidTo = new Property(6, java.util.Date.class, "ValidTo", false, "ValidTo");
        public final static Property ValidTimeFrom = new Property(7, java.util.Date.class, "ValidTimeFrom", false, "ValidTimeFrom");
        public final static Property ValidTimeTo = new Property(8, java.util.Date.class, "ValidTimeTo", false, "ValidTimeTo");
        public final static Property ValidMonday = new Property(9, Boolean.class, "ValidMonday", false, "ValidMonday");
        public final static Property ValidTuesday = new Property(10, Boolean.class, "ValidTuesday", false, "ValidTuesday");
        public final static Property ValidWednesday = new Property(11, Boolean.class, "ValidWednesday", false, "ValidWednesday");
        public final static Property ValidThursday = new Property(12, Boolean.class, "ValidThursday", false, "ValidThursday");
        public final static Property ValidFriday = new Property(13, Boolean.class, "ValidFriday", false, "ValidFriday");
        public final static Property ValidSaturday = new Property(14, Boolean.class, "ValidSaturday", false, "ValidSaturday");
        public final static Property ValidSunday = new Property(15, Boolean.class, "ValidSunday", false, "ValidSunday");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;


    public ArticlePriceListDao(DaoConfig config) {
        super(config);
    }
    
    public ArticlePriceListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns 0 to 4 are NOT NULL and the validity columns 5 to 15 allow NULL, which matches
        // the getters that bindValues dereferences without a check.
        db.execSQL("CREATE TABLE " + constraint + "\"ArticlePriceList\" (" + //
                "\"RowGuidArticlePriceList\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidArticlePriceList
                "\"ArticlePriceListID\" TEXT NOT NULL ," + // 1: ArticlePriceListID
                "\"ArticlePriceListName\" TEXT NOT NULL ," + // 2: ArticlePriceListName
                "\"ModificationDate\" INTEGER NOT NULL ," + // 3: ModificationDate
                "\"DontUseDiscount\" INTEGER NOT NULL ," + // 4: DontUseDiscount
                "\"ValidFrom\" INTEGER," + // 5: ValidFrom
                "\"ValidTo\" INTEGER," + // 6: ValidTo
                "\"ValidTimeFrom\" INTEGER," + // 7: ValidTimeFrom
                "\"ValidTimeTo\" INTEGER," + // 8: ValidTimeTo
                "\"ValidMonday\" INTEGER," + // 9: ValidMonday
                "\"ValidTuesday\" INTEGER," + // 10: ValidTuesday
                "\"ValidWednesday\" INTEGER," + // 11: ValidWednesday
                "\"ValidThursday\" INTEGER," + // 12: ValidThursday
                "\"ValidFriday\" INTEGER," + // 13: ValidFriday
                "\"ValidSaturday\" INTEGER," + // 14: ValidSaturday
                "\"ValidSunday\" INTEGER);"); // 15: ValidSunday
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table is an error; with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ArticlePriceList\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ArticlePriceList entity) {
        // Clearing first is what writes NULL for each nullable field skipped below; without it a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so ordinal n binds at n + 1, up to ValidSunday (ordinal
        // 15) at 16. These first four fields must be non-null, because bindString rejects null and
        // getTime() is called on the date directly.
        stmt.bindString(1, entity.getRowGuidArticlePriceList());
        stmt.bindString(2, entity.getArticlePriceListID());
        stmt.bindString(3, entity.getArticlePriceListName());
        stmt.bindLong(4, entity.getModificationDate().getTime());
        // True binds 1 and false binds 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.getDontUseDiscount() ? 1l: 0l);
 
        // A null date leaves index 6 unbound, so the insert writes SQL NULL; a date one second
        // after the epoch binds 1000.
        java.util.Date ValidFrom = entity.getValidFrom();
        if (ValidFrom != null) {
            stmt.bindLong(6, ValidFrom.getTime());
        }
 
        java.util.Date ValidTo = entity.getValidTo();
        if (ValidTo != null) {
            stmt.bindLong(7, ValidTo.getTime());
        }
 
        java.util.Date ValidTimeFrom = entity.getValidTimeFrom();
        if (ValidTimeFrom != null) {
            stmt.bindLong(8, ValidTimeFrom.getTime());
        }
 
        java.util.Date ValidTimeTo = entity.getValidTimeTo();
        if (ValidTimeTo != null) {
            stmt.bindLong(9, ValidTimeTo.getTime());
        }
 
        // The day flags follow the same null rule: null stays NULL in the table, while TRUE and
        // FALSE bind 1 and 0, so all three states survive the round trip.
        Boolean ValidMonday = entity.getValidMonday();
        if (ValidMonday != null) {
            stmt.bindLong(10, ValidMonday ? 1l: 0l);
        }
 
        Boolean ValidTuesday = entity.getValidTuesday();
        if (ValidTuesday != null) {
            stmt.bindLong(11, ValidTuesday ? 1l: 0l);
        }
 
        Boolean ValidWednesday = entity.getValidWednesday();
        if (ValidWednesday != null) {
            stmt.bindLong(12, ValidWednesday ? 1l: 0l);
        }
 
        Boolean ValidThursday = entity.getValidThursday();
        if (ValidThursday != null) {
            stmt.bindLong(13, ValidThursday ? 1l: 0l);
        }
 
        Boolean ValidFriday = entity.getValidFriday();
        if (ValidFriday != null) {
            stmt.bindLong(14, ValidFriday ? 1l: 0l);
        }
 
        Boolean ValidSaturday = entity.getValidSaturday();
        if (ValidSaturday != null) {
            stmt.bindLong(15, ValidSaturday ? 1l: 0l);
        }
 
        Boolean ValidSunday = entity.getValidSunday();
        if (ValidSunday != null) {
            stmt.bindLong(16, ValidSunday ? 1l: 0l);
        }
    }

    /**
     * Besides the base class bookkeeping, this gives the attached entity the session stored in
     * this DAO.
     */
    @Override
    protected void attachEntity(ArticlePriceList entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column of the row block starting at offset, read as text.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from sixteen consecutive columns starting at offset, so the same mapping
     * works when these columns follow others in a wider row; with offset 10, ValidFrom is read
     * from column 15. Nullable columns are tested with isNull first, since getLong and getShort
     * cannot express NULL.
     */
    @Override
    public ArticlePriceList readEntity(Cursor cursor, int offset) {
        ArticlePriceList entity = new ArticlePriceList( //
            cursor.getString(offset + 0), // RowGuidArticlePriceList
            cursor.getString(offset + 1), // ArticlePriceListID
            cursor.getString(offset + 2), // ArticlePriceListName
            new java.util.Date(cursor.getLong(offset + 3)), // ModificationDate
            cursor.getShort(offset + 4) != 0, // DontUseDiscount
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // ValidFrom
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // ValidTo
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // ValidTimeFrom
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // ValidTimeTo
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // ValidMonday
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // ValidTuesday
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // ValidWednesday
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // ValidThursday
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // ValidFriday
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // ValidSaturday
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // ValidSunday
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, with the same column layout and null handling as
     * the constructing overload; the key is overwritten too.
     */
    @Override
    public void readEntity(Cursor cursor, ArticlePriceList entity, int offset) {
        entity.setRowGuidArticlePriceList(cursor.getString(offset + 0));
        entity.setArticlePriceListID(cursor.getString(offset + 1));
        entity.setArticlePriceListName(cursor.getString(offset + 2));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setDontUseDiscount(cursor.getShort(offset + 4) != 0);
        entity.setValidFrom(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setValidTo(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setValidTimeFrom(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setValidTimeTo(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setValidMonday(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setValidTuesday(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setValidWednesday(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setValidThursday(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setValidFriday(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setValidSaturday(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setValidSunday(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    /**
     * The key is the text GUID that the entity already holds, so the SQLite rowId from the insert
     * is ignored.
     */
    @Override
    protected String updateKeyAfterInsert(ArticlePriceList entity, long rowId) {
        return entity.getRowGuidArticlePriceList();
    }
    
    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public String getKey(ArticlePriceList entity) {
        if(entity != null) {
            return entity.getRowGuidArticlePriceList();
        } else {
            return null;
        }
    }

    /**
     * Returns true, marking these entities as updatable for AbstractDao.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
