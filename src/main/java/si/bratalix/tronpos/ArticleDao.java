/*
 * Maps Article objects to and from the SQLite table "Article" for greenDAO's AbstractDao, keyed by
 * the string RowGuidArticle. The Properties ordinals, the column order in createTable, the 1-based
 * slots in bindValues and the 0-based cursor offsets in both readEntity overloads all describe the
 * same 21 columns in one order, so adding or moving a column means changing all four together.
 * bindValues writes an entity into a prepared statement, readEntity builds or refills one from a
 * cursor row, and attachEntity hands the DaoSession to entities. The three _query methods return
 * the articles of one tax rate, group or unit, each through a query built once and then reused.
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
 * DAO for table "Article".
*/
public class ArticleDao extends AbstractDao<Article, String> {

    /**
     * The SQL in createTable, dropTable and the index statements spells "Article" out itself, so
     * changing this constant alone does not rename the table they use.
     */
    public static final String TABLENAME = "Article";

    /**
     * Properties of entity Article.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's 0-based ordinal, matching the cursor offsets in
         * readEntity; the true flag marks RowGuidArticle as the primary key, the only property so
         * marked.
         */
        public final static Property RowGuidArticle = new Property(0, String.class, "RowGuidArticle", true, "RowGuidArticle");
        public final static Property ArticleID = new Property(1, String.class, "ArticleID", false, "ArticleID");
        public final static Property ArticleType = new Property(2, short.class, "ArticleType", false, "ArticleType");
        public final static Property ArticleTitle = new Property(3, String.class, "ArticleTitle", false, "ArticleTitle");
        public final static Property RowGuidTaxRate = new Property(4, String.class, "RowGuidTaxRate", false, "RowGuidTaxRate");
        /**
         * Boxed Double, Integer and Boolean types mark nullable columns that read back as null,
         * while primitive short, int and boolean map to NOT NULL columns; String is used for both
         * kinds.
         */
        public final static Property ProvisionUnit = new Property(5, Double.class, "ProvisionUnit", false, "ProvisionUnit");
        public final static Property Active = new Property(6, boolean.class, "Active", false, "Active");
        public final static Property RowGuidArticleGroup = new Property(7, String.class, "RowGuidArticleGroup", false, "RowGuidArticleGroup");
        public final static Property RowGuidArticleUnit = new Property(8, String.class, "RowGuidArticleUnit", false, "RowGuidArticleUnit");
        public final static Property SortID = new Property(9, int.class, "SortID", false, "SortID");
        public final static Property ModifiRowGuidUser = new Property(10, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        /**
         * Dates are stored as INTEGER milliseconds since the epoch, written by bindValues and
         * turned back into a Date by readEntity.
         */
        public final static Property ModificationDate = new Property(11, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property SearchAlias = new Property(12, String.class, "SearchAlias", false, "SearchAlias");
        public final static Property RequestQuantity = new Property(13, Boolean.class, "RequestQuantity", false, "RequestQuantity");
        public final static Property RequestQuantityOrPrice = new Property(14, Integer.class, "RequestQuantityOrPrice", false, "RequestQuantityOrPrice");
        public final static Property CheckOnlineStock = new Property(15, boolean.class, "CheckOnlineStock", false, "CheckOnlineStock");
        public final static Property PackageQuantity = new Property(16, Double.class, "PackageQuantity", false, "PackageQuantity");
        public final static Property NotForSale = new Property(17, Boolean.class, "NotForSale", false, "NotForSale");
        public final static Property RowGuidNote = new Property(18, String.class, "RowGuidNote", false, "RowGuidNote");
        public final static Property RowGuidPaymentType = new Property(19, String.class, "RowGuidPaymentType", false, "RowGuidPaymentType");
        public final static Property PaymentTypeAmount = new Property(20, Double.class, "PaymentTypeAmount", false, "PaymentTypeAmount");
    };

    /**
     * Null until the matching _query method first runs; each is then built once under the DAO's
     * monitor and reused for later lookups.
     */
    private Query<Article> taxRate_ArticleListQuery;
    private Query<Article> articleGroup_ArticleListQuery;
    private Query<Article> articleUnit_ArticleListQuery;
    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity it is given.
     */
    private DaoSession daoSession;

    public ArticleDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix goes on the table and on all three indexes, so a
        // repeat call on an existing schema does nothing; with false, a second call fails because
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ArticleID is UNIQUE besides the key, so inserting a row with a new RowGuidArticle but an
        // existing ArticleID fails with a constraint error. The columns without NOT NULL are
        // exactly the ones bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"Article\" (" +
                "\"RowGuidArticle\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidArticle
                "\"ArticleID\" TEXT NOT NULL UNIQUE ," + // 1: ArticleID
                "\"ArticleType\" INTEGER NOT NULL ," + // 2: ArticleType
                "\"ArticleTitle\" TEXT NOT NULL ," + // 3: ArticleTitle
                "\"RowGuidTaxRate\" TEXT NOT NULL ," + // 4: RowGuidTaxRate
                "\"ProvisionUnit\" REAL," + // 5: ProvisionUnit
                "\"Active\" INTEGER NOT NULL ," + // 6: Active
                "\"RowGuidArticleGroup\" TEXT," + // 7: RowGuidArticleGroup
                "\"RowGuidArticleUnit\" TEXT NOT NULL ," + // 8: RowGuidArticleUnit
                "\"SortID\" INTEGER NOT NULL ," + // 9: SortID
                "\"ModifiRowGuidUser\" TEXT NOT NULL ," + // 10: ModifiRowGuidUser
                "\"ModificationDate\" INTEGER NOT NULL ," + // 11: ModificationDate
                "\"SearchAlias\" TEXT," + // 12: SearchAlias
                "\"RequestQuantity\" INTEGER," + // 13: RequestQuantity
                "\"RequestQuantityOrPrice\" INTEGER," + // 14: RequestQuantityOrPrice
                "\"CheckOnlineStock\" INTEGER NOT NULL ," + // 15: CheckOnlineStock
                "\"PackageQuantity\" REAL," + // 16: PackageQuantity
                "\"NotForSale\" INTEGER," + // 17: NotForSale
                "\"RowGuidNote\" TEXT," + // 18: RowGuidNote
                "\"RowGuidPaymentType\" TEXT," + // 19: RowGuidPaymentType
                "\"PaymentTypeAmount\" REAL);"); // 20: PaymentTypeAmount
        // Indexes the three reference columns that the _query methods filter on, so a lookup by
        // tax rate, group or unit can use an index instead of scanning Article.
        db.execSQL("CREATE INDEX " + constraint + "IDX_Article_RowGuidTaxRate ON Article" +
                " (\"RowGuidTaxRate\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_Article_RowGuidArticleGroup ON Article" +
                " (\"RowGuidArticleGroup\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_Article_RowGuidArticleUnit ON Article" +
                " (\"RowGuidArticleUnit\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named; SQLite removes the table's indexes together with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Article\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Article entity) {
        // The statement is reused between entities, so clearing first makes a nullable field
        // skipped below end up NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        // Bind slots are 1-based, one more than the column ordinal, so column 0 goes to slot 1.
        // These required strings must not be null, since SQLiteStatement.bindString rejects a null
        // value.
        stmt.bindString(1, entity.getRowGuidArticle());
        stmt.bindString(2, entity.getArticleID());
        stmt.bindLong(3, entity.getArticleType());
        stmt.bindString(4, entity.getArticleTitle());
        stmt.bindString(5, entity.getRowGuidTaxRate());
 
        // Each nullable field is bound only when present; an unbound slot is stored as NULL
        // because of clearBindings above.
        Double ProvisionUnit = entity.getProvisionUnit();
        if (ProvisionUnit != null) {
            stmt.bindDouble(6, ProvisionUnit);
        }
        // Booleans are stored as 1 or 0, so an inactive article writes 0 into Active.
        stmt.bindLong(7, entity.getActive() ? 1L: 0L);
 
        String RowGuidArticleGroup = entity.getRowGuidArticleGroup();
        if (RowGuidArticleGroup != null) {
            stmt.bindString(8, RowGuidArticleGroup);
        }
        stmt.bindString(9, entity.getRowGuidArticleUnit());
        stmt.bindLong(10, entity.getSortID());
        stmt.bindString(11, entity.getModifiRowGuidUser());
        // getModificationDate must be non-null here; a Date 1000 ms after the epoch is stored as
        // the integer 1000.
        stmt.bindLong(12, entity.getModificationDate().getTime());
 
        String SearchAlias = entity.getSearchAlias();
        if (SearchAlias != null) {
            stmt.bindString(13, SearchAlias);
        }
 
        Boolean RequestQuantity = entity.getRequestQuantity();
        if (RequestQuantity != null) {
            // A nullable Boolean has three stored states: 1, 0, or NULL when the field is null.
            stmt.bindLong(14, RequestQuantity ? 1L: 0L);
        }
 
        Integer RequestQuantityOrPrice = entity.getRequestQuantityOrPrice();
        if (RequestQuantityOrPrice != null) {
            stmt.bindLong(15, RequestQuantityOrPrice);
        }
        stmt.bindLong(16, entity.getCheckOnlineStock() ? 1L: 0L);
 
        Double PackageQuantity = entity.getPackageQuantity();
        if (PackageQuantity != null) {
            stmt.bindDouble(17, PackageQuantity);
        }
 
        Boolean NotForSale = entity.getNotForSale();
        if (NotForSale != null) {
            stmt.bindLong(18, NotForSale ? 1L: 0L);
        }
 
        String RowGuidNote = entity.getRowGuidNote();
        if (RowGuidNote != null) {
            stmt.bindString(19, RowGuidNote);
        }
 
        String RowGuidPaymentType = entity.getRowGuidPaymentType();
        if (RowGuidPaymentType != null) {
            stmt.bindString(20, RowGuidPaymentType);
        }
 
        Double PaymentTypeAmount = entity.getPaymentTypeAmount();
        if (PaymentTypeAmount != null) {
            stmt.bindDouble(21, PaymentTypeAmount);
        }
    }

    @Override
    protected void attachEntity(Article entity) {
        // Besides the superclass hook, passes this DAO's session to the entity, which is null when
        // the one-argument constructor built the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns; offset tells where those columns start in
        // the row, so a cursor that puts other columns first can still be read.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // Builds a new Article from 21 consecutive columns starting at offset, in Properties
        // order. Nullable columns are checked with isNull first because getDouble and getInt
        // return primitives that cannot express NULL, so a NULL PackageQuantity becomes null
        // rather than a number. Boolean columns count any nonzero value as true, so a stored 2
        // also reads as true.
        Article entity = new Article(
            cursor.getString(offset + 0), // RowGuidArticle
            cursor.getString(offset + 1), // ArticleID
            cursor.getShort(offset + 2), // ArticleType
            cursor.getString(offset + 3), // ArticleTitle
            cursor.getString(offset + 4), // RowGuidTaxRate
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // ProvisionUnit
            cursor.getShort(offset + 6) != 0, // Active
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // RowGuidArticleGroup
            cursor.getString(offset + 8), // RowGuidArticleUnit
            cursor.getInt(offset + 9), // SortID
            cursor.getString(offset + 10), // ModifiRowGuidUser
            new Date(cursor.getLong(offset + 11)), // ModificationDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // SearchAlias
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // RequestQuantity
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // RequestQuantityOrPrice
            cursor.getShort(offset + 15) != 0, // CheckOnlineStock
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // PackageQuantity
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // NotForSale
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // RowGuidNote
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // RowGuidPaymentType
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20) // PaymentTypeAmount
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // Overwrites every field of an existing Article from the row, with the same column order
        // and NULL handling as the constructor form, so in-memory edits to this instance are
        // replaced.
        entity.setRowGuidArticle(cursor.getString(offset + 0));
        entity.setArticleID(cursor.getString(offset + 1));
        entity.setArticleType(cursor.getShort(offset + 2));
        entity.setArticleTitle(cursor.getString(offset + 3));
        entity.setRowGuidTaxRate(cursor.getString(offset + 4));
        entity.setProvisionUnit(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setActive(cursor.getShort(offset + 6) != 0);
        entity.setRowGuidArticleGroup(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRowGuidArticleUnit(cursor.getString(offset + 8));
        entity.setSortID(cursor.getInt(offset + 9));
        entity.setModifiRowGuidUser(cursor.getString(offset + 10));
        entity.setModificationDate(new Date(cursor.getLong(offset + 11)));
        entity.setSearchAlias(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRequestQuantity(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setRequestQuantityOrPrice(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCheckOnlineStock(cursor.getShort(offset + 15) != 0);
        entity.setPackageQuantity(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setNotForSale(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setRowGuidNote(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRowGuidPaymentType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPaymentTypeAmount(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Article entity, long rowId) {
        // The key is the GUID the caller set on the entity, not the SQLite row id, so it comes
        // back unchanged after an insert and has to be present before inserting.
        return entity.getRowGuidArticle();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Article entity) {
        if(entity != null) {
            return entity.getRowGuidArticle();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "articleList" to-many relationship of TaxRate. */
    public List<Article> _queryTaxRate_ArticleList(String RowGuidTaxRate) {
        // Locking on the DAO makes the check-and-build happen once even when several threads
        // arrive together. eq(null) only reserves parameter slot 0; the real value is set on each
        // call below.
        synchronized (this) {
            if (taxRate_ArticleListQuery == null) {
                QueryBuilder<Article> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidTaxRate.eq(null));
                taxRate_ArticleListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting parameter 0
        // here does not disturb a lookup running on another thread. Passing a tax-rate GUID
        // returns the articles whose RowGuidTaxRate equals it.
        Query<Article> query = taxRate_ArticleListQuery.forCurrentThread();
        query.setParameter(0, RowGuidTaxRate);
        return query.list();
    }

    /** Internal query to resolve the "articleList" to-many relationship of ArticleGroup. */
    public List<Article> _queryArticleGroup_ArticleList(String RowGuidArticleGroup) {
        // Same lazy build and per-thread parameter as the tax-rate lookup, filtered on
        // RowGuidArticleGroup; ArticleGroup.getArticleList loads its list through this method.
        synchronized (this) {
            if (articleGroup_ArticleListQuery == null) {
                QueryBuilder<Article> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidArticleGroup.eq(null));
                articleGroup_ArticleListQuery = queryBuilder.build();
            }
        }
        Query<Article> query = articleGroup_ArticleListQuery.forCurrentThread();
        query.setParameter(0, RowGuidArticleGroup);
        return query.list();
    }

    /** Internal query to resolve the "articleList" to-many relationship of ArticleUnit. */
    public List<Article> _queryArticleUnit_ArticleList(String RowGuidArticleUnit) {
        // Same pattern again, filtered on RowGuidArticleUnit.
        synchronized (this) {
            if (articleUnit_ArticleListQuery == null) {
                QueryBuilder<Article> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidArticleUnit.eq(null));
                articleUnit_ArticleListQuery = queryBuilder.build();
            }
        }
        Query<Article> query = articleUnit_ArticleListQuery.forCurrentThread();
        query.setParameter(0, RowGuidArticleUnit);
        return query.list();
    }

}
