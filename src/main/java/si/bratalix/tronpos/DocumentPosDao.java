/*
 * Maps DocumentPos entities to and from the SQLite table DocumentPos through the greenDAO
 * AbstractDao base class, which calls the methods here. Four things describe the same 34 columns:
 * the Properties ordinals, the column order in createTable, the 1-based bind indexes in bindValues
 * and the cursor offsets in both readEntity methods. Adding or moving a column therefore means
 * changing all four in step. The string column RowGuidDocPos is the primary key, so keys come from
 * the entity and not from SQLite row ids. Four lazily built, cached queries list every position
 * that references a given document, article, article unit or tax rate.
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
 * DAO for table DocumentPos.
*/
public class DocumentPosDao extends AbstractDao<DocumentPos, String> {

    /**
     * The SQL below uses this table name, and it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "DocumentPos";

    /**
     * Properties of entity DocumentPos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal equals the cursor offset used in readEntity and is one less than the
         * bind index in bindValues. Only this first property is flagged as the key.
         */
        public final static Property RowGuidDocPos = new Property(0, String.class, "RowGuidDocPos", true, "RowGuidDocPos");
        /**
         * The four indexed columns (RowGuidDoc, RowGuidArticle, RowGuidArticleUnitDoc,
         * RowGuidTaxRate) are the ones the four relationship queries at the end of the class
         * filter on.
         */
        public final static Property RowGuidDoc = new Property(1, String.class, "RowGuidDoc", false, "RowGuidDoc");
        public final static Property RowGuidArticle = new Property(2, String.class, "RowGuidArticle", false, "RowGuidArticle");
        /**
         * Primitive int and double properties map NOT NULL columns, so a stored row always
         * supplies a number for them.
         */
        public final static Property PostionID = new Property(3, int.class, "PostionID", false, "PostionID");
        public final static Property BarCode = new Property(4, String.class, "BarCode", false, "BarCode");
        public final static Property Quantity = new Property(5, double.class, "Quantity", false, "Quantity");
        public final static Property RowGuidArticleUnitDoc = new Property(6, String.class, "RowGuidArticleUnitDoc", false, "RowGuidArticleUnitDoc");
        public final static Property PriceUnitWOTax = new Property(7, double.class, "PriceUnitWOTax", false, "PriceUnitWOTax");
        public final static Property PriceUnitWTax = new Property(8, double.class, "PriceUnitWTax", false, "PriceUnitWTax");
        public final static Property DiscountPercent1 = new Property(9, double.class, "DiscountPercent1", false, "DiscountPercent1");
        public final static Property DiscountPercent2 = new Property(10, double.class, "DiscountPercent2", false, "DiscountPercent2");
        public final static Property DiscountAmount1 = new Property(11, double.class, "DiscountAmount1", false, "DiscountAmount1");
        public final static Property DiscountAmount2 = new Property(12, double.class, "DiscountAmount2", false, "DiscountAmount2");
        public final static Property RowGuidTaxRate = new Property(13, String.class, "RowGuidTaxRate", false, "RowGuidTaxRate");
        public final static Property Rate = new Property(14, double.class, "Rate", false, "Rate");
        public final static Property TaxAmount = new Property(15, double.class, "TaxAmount", false, "TaxAmount");
        public final static Property TotalWOTax = new Property(16, double.class, "TotalWOTax", false, "TotalWOTax");
        public final static Property TotalWTax = new Property(17, double.class, "TotalWTax", false, "TotalWTax");
        public final static Property SourceRowGuidDocPos = new Property(18, String.class, "SourceRowGuidDocPos", false, "SourceRowGuidDocPos");
        public final static Property SourceRowGuidDocPosID = new Property(19, String.class, "SourceRowGuidDocPosID", false, "SourceRowGuidDocPosID");
        public final static Property MediatorRowGuidUser = new Property(20, String.class, "MediatorRowGuidUser", false, "MediatorRowGuidUser");
        public final static Property ModifiRowGuidUser = new Property(21, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        /**
         * Stored as an INTEGER holding milliseconds since the epoch, converted with Date.getTime
         * on write and new Date(long) on read.
         */
        public final static Property ModificationDate = new Property(22, Date.class, "ModificationDate", false, "ModificationDate");
        /**
         * Stored as INTEGER 1 for true and 0 for false.
         */
        public final static Property DontUseDiscount = new Property(23, boolean.class, "DontUseDiscount", false, "DontUseDiscount");
        /**
         * From here on the boxed Double types mark nullable REAL columns, so null in the entity
         * becomes SQL NULL and comes back as null.
         */
        public final static Property DiscountPercentHead = new Property(24, Double.class, "DiscountPercentHead", false, "DiscountPercentHead");
        public final static Property DiscountAmountHead = new Property(25, Double.class, "DiscountAmountHead", false, "DiscountAmountHead");
        public final static Property RegularPriceUnitWTax = new Property(26, Double.class, "RegularPriceUnitWTax", false, "RegularPriceUnitWTax");
        public final static Property OrgPriceUnitWTax = new Property(27, Double.class, "OrgPriceUnitWTax", false, "OrgPriceUnitWTax");
        public final static Property OrgDiscountPercent1 = new Property(28, Double.class, "OrgDiscountPercent1", false, "OrgDiscountPercent1");
        public final static Property OrgDiscountPercent2 = new Property(29, Double.class, "OrgDiscountPercent2", false, "OrgDiscountPercent2");
        public final static Property OrgDiscountPercentHead = new Property(30, Double.class, "OrgDiscountPercentHead", false, "OrgDiscountPercentHead");
        public final static Property RowGuidBusUnitOrder = new Property(31, String.class, "RowGuidBusUnitOrder", false, "RowGuidBusUnitOrder");
        public final static Property RowGuidPosRef = new Property(32, String.class, "RowGuidPosRef", false, "RowGuidPosRef");
        /**
         * PosTitle has ordinal 33, the last of the 34 columns; a new column would take ordinal 34
         * and bind index 35.
         */
        public final static Property PosTitle = new Property(33, String.class, "PosTitle", false, "PosTitle");
    }

    /**
     * Cached relationship query, built on first use by _queryDocument_DocumentPosList and reused
     * afterwards. The three fields below work the same way for their own column. All four are only
     * read and assigned inside synchronized(this).
     */
    private Query<DocumentPos> document_DocumentPosListQuery;
    private Query<DocumentPos> article_DocumentPosListQuery;
    private Query<DocumentPos> articleUnit_DocumentPosListQuery;
    private Query<DocumentPos> taxRate_DocumentPosListQuery;

    /**
     * Creates the DAO without a session.
     */
    public DocumentPosDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates the DAO bound to a DaoSession, which is handed to the base class.
     */
    public DocumentPosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and on all four indexes. With ifNotExists true, the
        // whole method can therefore run against a database that already has them without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Property ordinal order. Key and required fields get NOT NULL, while
        // the optional strings and the boxed Double fields may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DocumentPos\" (" + //
                "\"RowGuidDocPos\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDocPos
                "\"RowGuidDoc\" TEXT NOT NULL ," + // 1: RowGuidDoc
                "\"RowGuidArticle\" TEXT NOT NULL ," + // 2: RowGuidArticle
                "\"PostionID\" INTEGER NOT NULL ," + // 3: PostionID
                "\"BarCode\" TEXT," + // 4: BarCode
                "\"Quantity\" REAL NOT NULL ," + // 5: Quantity
                "\"RowGuidArticleUnitDoc\" TEXT NOT NULL ," + // 6: RowGuidArticleUnitDoc
                "\"PriceUnitWOTax\" REAL NOT NULL ," + // 7: PriceUnitWOTax
                "\"PriceUnitWTax\" REAL NOT NULL ," + // 8: PriceUnitWTax
                "\"DiscountPercent1\" REAL NOT NULL ," + // 9: DiscountPercent1
                "\"DiscountPercent2\" REAL NOT NULL ," + // 10: DiscountPercent2
                "\"DiscountAmount1\" REAL NOT NULL ," + // 11: DiscountAmount1
                "\"DiscountAmount2\" REAL NOT NULL ," + // 12: DiscountAmount2
                "\"RowGuidTaxRate\" TEXT NOT NULL ," + // 13: RowGuidTaxRate
                "\"Rate\" REAL NOT NULL ," + // 14: Rate
                "\"TaxAmount\" REAL NOT NULL ," + // 15: TaxAmount
                "\"TotalWOTax\" REAL NOT NULL ," + // 16: TotalWOTax
                "\"TotalWTax\" REAL NOT NULL ," + // 17: TotalWTax
                "\"SourceRowGuidDocPos\" TEXT," + // 18: SourceRowGuidDocPos
                "\"SourceRowGuidDocPosID\" TEXT," + // 19: SourceRowGuidDocPosID
                "\"MediatorRowGuidUser\" TEXT," + // 20: MediatorRowGuidUser
                "\"ModifiRowGuidUser\" TEXT," + // 21: ModifiRowGuidUser
                "\"ModificationDate\" INTEGER NOT NULL ," + // 22: ModificationDate
                "\"DontUseDiscount\" INTEGER NOT NULL ," + // 23: DontUseDiscount
                "\"DiscountPercentHead\" REAL," + // 24: DiscountPercentHead
                "\"DiscountAmountHead\" REAL," + // 25: DiscountAmountHead
                "\"RegularPriceUnitWTax\" REAL," + // 26: RegularPriceUnitWTax
                "\"OrgPriceUnitWTax\" REAL," + // 27: OrgPriceUnitWTax
                "\"OrgDiscountPercent1\" REAL," + // 28: OrgDiscountPercent1
                "\"OrgDiscountPercent2\" REAL," + // 29: OrgDiscountPercent2
                "\"OrgDiscountPercentHead\" REAL," + // 30: OrgDiscountPercentHead
                "\"RowGuidBusUnitOrder\" TEXT," + // 31: RowGuidBusUnitOrder
                "\"RowGuidPosRef\" TEXT," + // 32: RowGuidPosRef
                "\"PosTitle\" TEXT);"); // 33: PosTitle
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DocumentPos_RowGuidDoc ON DocumentPos" +
                " (\"RowGuidDoc\");");
        // Together with the RowGuidDoc index above, these indexes cover exactly the columns the
        // relationship queries filter on, so each lookup can use an index instead of scanning the
        // table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DocumentPos_RowGuidArticle ON DocumentPos" +
                " (\"RowGuidArticle\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DocumentPos_RowGuidArticleUnitDoc ON DocumentPos" +
                " (\"RowGuidArticleUnitDoc\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DocumentPos_RowGuidTaxRate ON DocumentPos" +
                " (\"RowGuidTaxRate\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DocumentPos\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DocumentPos entity) {
        // The statement is reused for many entities. Clearing first makes every nullable column
        // skipped below bind as NULL, instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above the Property ordinal: the key with ordinal 0 binds
        // at 1, BarCode with ordinal 4 at 5. SQLiteStatement.bindString rejects null, so every NOT
        // NULL string field must be set before an insert or update.
        stmt.bindString(1, entity.getRowGuidDocPos());
        stmt.bindString(2, entity.getRowGuidDoc());
        stmt.bindString(3, entity.getRowGuidArticle());
        stmt.bindLong(4, entity.getPostionID());
 
        String BarCode = entity.getBarCode();
        // Nullable column: on null the bind is skipped, which leaves the parameter NULL after
        // clearBindings.
        if (BarCode != null) {
            stmt.bindString(5, BarCode);
        }
        // Quantity has ordinal 5 and binds at 6, the same one-apart rule as every other column.
        stmt.bindDouble(6, entity.getQuantity());
        stmt.bindString(7, entity.getRowGuidArticleUnitDoc());
        stmt.bindDouble(8, entity.getPriceUnitWOTax());
        stmt.bindDouble(9, entity.getPriceUnitWTax());
        stmt.bindDouble(10, entity.getDiscountPercent1());
        stmt.bindDouble(11, entity.getDiscountPercent2());
        stmt.bindDouble(12, entity.getDiscountAmount1());
        stmt.bindDouble(13, entity.getDiscountAmount2());
        stmt.bindString(14, entity.getRowGuidTaxRate());
        stmt.bindDouble(15, entity.getRate());
        stmt.bindDouble(16, entity.getTaxAmount());
        stmt.bindDouble(17, entity.getTotalWOTax());
        stmt.bindDouble(18, entity.getTotalWTax());
 
        // Each optional string below follows the same pattern: bind only when non-null, otherwise
        // the column stays NULL.
        String SourceRowGuidDocPos = entity.getSourceRowGuidDocPos();
        if (SourceRowGuidDocPos != null) {
            stmt.bindString(19, SourceRowGuidDocPos);
        }
 
        String SourceRowGuidDocPosID = entity.getSourceRowGuidDocPosID();
        if (SourceRowGuidDocPosID != null) {
            stmt.bindString(20, SourceRowGuidDocPosID);
        }
 
        String MediatorRowGuidUser = entity.getMediatorRowGuidUser();
        if (MediatorRowGuidUser != null) {
            stmt.bindString(21, MediatorRowGuidUser);
        }
 
        String ModifiRowGuidUser = entity.getModifiRowGuidUser();
        if (ModifiRowGuidUser != null) {
            stmt.bindString(22, ModifiRowGuidUser);
        }
        // Stored as epoch milliseconds. ModificationDate must not be null, or getTime throws a
        // NullPointerException.
        stmt.bindLong(23, entity.getModificationDate().getTime());
        // The boolean is written as 1 or 0, matching the != 0 test when reading.
        stmt.bindLong(24, entity.getDontUseDiscount() ? 1L: 0L);
 
        // The Double is auto-unboxed only after the null check, because unboxing a null Double
        // would throw a NullPointerException.
        Double DiscountPercentHead = entity.getDiscountPercentHead();
        if (DiscountPercentHead != null) {
            stmt.bindDouble(25, DiscountPercentHead);
        }
 
        Double DiscountAmountHead = entity.getDiscountAmountHead();
        if (DiscountAmountHead != null) {
            stmt.bindDouble(26, DiscountAmountHead);
        }
 
        Double RegularPriceUnitWTax = entity.getRegularPriceUnitWTax();
        if (RegularPriceUnitWTax != null) {
            stmt.bindDouble(27, RegularPriceUnitWTax);
        }
 
        // The Org fields are nullable like the Head fields, so a missing value is stored as NULL
        // and not as 0.
        Double OrgPriceUnitWTax = entity.getOrgPriceUnitWTax();
        if (OrgPriceUnitWTax != null) {
            stmt.bindDouble(28, OrgPriceUnitWTax);
        }
 
        Double OrgDiscountPercent1 = entity.getOrgDiscountPercent1();
        if (OrgDiscountPercent1 != null) {
            stmt.bindDouble(29, OrgDiscountPercent1);
        }
 
        Double OrgDiscountPercent2 = entity.getOrgDiscountPercent2();
        if (OrgDiscountPercent2 != null) {
            stmt.bindDouble(30, OrgDiscountPercent2);
        }
 
        Double OrgDiscountPercentHead = entity.getOrgDiscountPercentHead();
        if (OrgDiscountPercentHead != null) {
            stmt.bindDouble(31, OrgDiscountPercentHead);
        }
 
        // The last three optional string columns bind at 32 to 34.
        String RowGuidBusUnitOrder = entity.getRowGuidBusUnitOrder();
        if (RowGuidBusUnitOrder != null) {
            stmt.bindString(32, RowGuidBusUnitOrder);
        }
 
        String RowGuidPosRef = entity.getRowGuidPosRef();
        if (RowGuidPosRef != null) {
            stmt.bindString(33, RowGuidPosRef);
        }
 
        String PosTitle = entity.getPosTitle();
        if (PosTitle != null) {
            // PosTitle binds at 34, the last of the 34 parameters.
            stmt.bindString(34, PosTitle);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read as text at the given offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocumentPos readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so each field is read at
        // offset plus its Property ordinal. With offset 0, Quantity comes from column 5 and
        // PosTitle from column 33. Nullable columns are tested with isNull first, so a NULL
        // becomes null rather than whatever getString or getDouble would return for it. Zero and
        // null are thus kept apart in the boxed fields.
        DocumentPos entity = new DocumentPos( //
            cursor.getString(offset + 0), // RowGuidDocPos
            cursor.getString(offset + 1), // RowGuidDoc
            cursor.getString(offset + 2), // RowGuidArticle
            cursor.getInt(offset + 3), // PostionID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // BarCode
            cursor.getDouble(offset + 5), // Quantity
            cursor.getString(offset + 6), // RowGuidArticleUnitDoc
            cursor.getDouble(offset + 7), // PriceUnitWOTax
            cursor.getDouble(offset + 8), // PriceUnitWTax
            cursor.getDouble(offset + 9), // DiscountPercent1
            cursor.getDouble(offset + 10), // DiscountPercent2
            cursor.getDouble(offset + 11), // DiscountAmount1
            cursor.getDouble(offset + 12), // DiscountAmount2
            cursor.getString(offset + 13), // RowGuidTaxRate
            cursor.getDouble(offset + 14), // Rate
            cursor.getDouble(offset + 15), // TaxAmount
            cursor.getDouble(offset + 16), // TotalWOTax
            cursor.getDouble(offset + 17), // TotalWTax
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // SourceRowGuidDocPos
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // SourceRowGuidDocPosID
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // MediatorRowGuidUser
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // ModifiRowGuidUser
            new java.util.Date(cursor.getLong(offset + 22)), // ModificationDate
            cursor.getShort(offset + 23) != 0, // DontUseDiscount
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // DiscountPercentHead
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // DiscountAmountHead
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // RegularPriceUnitWTax
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // OrgPriceUnitWTax
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // OrgDiscountPercent1
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // OrgDiscountPercent2
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // OrgDiscountPercentHead
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // RowGuidBusUnitOrder
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // RowGuidPosRef
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // PosTitle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocumentPos entity, int offset) {
        // Refills an existing entity in place. It reads the same offsets as the constructor call
        // above, so the two readEntity methods must stay in step.
        entity.setRowGuidDocPos(cursor.getString(offset + 0));
        entity.setRowGuidDoc(cursor.getString(offset + 1));
        entity.setRowGuidArticle(cursor.getString(offset + 2));
        entity.setPostionID(cursor.getInt(offset + 3));
        // Same isNull guard as in the constructor path, so a stored NULL clears the field to null.
        entity.setBarCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.getDouble(offset + 5));
        entity.setRowGuidArticleUnitDoc(cursor.getString(offset + 6));
        entity.setPriceUnitWOTax(cursor.getDouble(offset + 7));
        entity.setPriceUnitWTax(cursor.getDouble(offset + 8));
        entity.setDiscountPercent1(cursor.getDouble(offset + 9));
        entity.setDiscountPercent2(cursor.getDouble(offset + 10));
        entity.setDiscountAmount1(cursor.getDouble(offset + 11));
        entity.setDiscountAmount2(cursor.getDouble(offset + 12));
        entity.setRowGuidTaxRate(cursor.getString(offset + 13));
        entity.setRate(cursor.getDouble(offset + 14));
        entity.setTaxAmount(cursor.getDouble(offset + 15));
        entity.setTotalWOTax(cursor.getDouble(offset + 16));
        entity.setTotalWTax(cursor.getDouble(offset + 17));
        entity.setSourceRowGuidDocPos(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSourceRowGuidDocPosID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMediatorRowGuidUser(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setModifiRowGuidUser(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Rebuilds the Date from the stored epoch milliseconds.
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 22)));
        // Any non-zero stored value reads as true.
        entity.setDontUseDiscount(cursor.getShort(offset + 23) != 0);
        entity.setDiscountPercentHead(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setDiscountAmountHead(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setRegularPriceUnitWTax(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setOrgPriceUnitWTax(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setOrgDiscountPercent1(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setOrgDiscountPercent2(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setOrgDiscountPercentHead(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setRowGuidBusUnitOrder(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setRowGuidPosRef(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // The final column, at offset + 33.
        entity.setPosTitle(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DocumentPos entity, long rowId) {
        // The key is the entity's own RowGuidDocPos string, so the SQLite rowId from the insert is
        // not used.
        return entity.getRowGuidDocPos();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DocumentPos entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getRowGuidDocPos();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the one-to-many relationship. */
    public List<DocumentPos> _queryDocument_DocumentPosList(String RowGuidDoc) {
        // Locking only around the lazy build stops two threads from both building and overwriting
        // the cached query. The per-thread copy taken below needs no lock.
        synchronized (this) {
            if (document_DocumentPosListQuery == null) {
                QueryBuilder<DocumentPos> queryBuilder = queryBuilder();
                // eq(null) leaves parameter 0 as a placeholder, which setParameter fills with the
                // real value on each call.
                queryBuilder.where(Properties.RowGuidDoc.eq(null));
                document_DocumentPosListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance of the cached query. Setting
        // the parameter here therefore does not disturb a call running on another thread.
        Query<DocumentPos> query = document_DocumentPosListQuery.forCurrentThread();
        query.setParameter(0, RowGuidDoc);
        // Returns every position whose RowGuidDoc equals the argument, or an empty list when none
        // match. For example, a document with three positions gives a list of three.
        return query.list();
    }

    /** Internal query to resolve the one-to-many relationship. */
    public List<DocumentPos> _queryArticle_DocumentPosList(String RowGuidArticle) {
        // Same lazy build and lock as the document query, but filtering on RowGuidArticle.
        synchronized (this) {
            if (article_DocumentPosListQuery == null) {
                QueryBuilder<DocumentPos> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidArticle.eq(null));
                article_DocumentPosListQuery = queryBuilder.build();
            }
        }
        Query<DocumentPos> query = article_DocumentPosListQuery.forCurrentThread();
        // Passing an article's id lists all positions of that article across all documents, since
        // no other filter is applied.
        query.setParameter(0, RowGuidArticle);
        return query.list();
    }

    /** Internal query to resolve the one-to-many relationship. */
    public List<DocumentPos> _queryArticleUnit_DocumentPosList(String RowGuidArticleUnitDoc) {
        // Same lazy build and lock, filtering on RowGuidArticleUnitDoc.
        synchronized (this) {
            if (articleUnit_DocumentPosListQuery == null) {
                QueryBuilder<DocumentPos> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidArticleUnitDoc.eq(null));
                articleUnit_DocumentPosListQuery = queryBuilder.build();
            }
        }
        Query<DocumentPos> query = articleUnit_DocumentPosListQuery.forCurrentThread();
        // Parameter 0 is the placeholder set by eq(null) when the query was built.
        query.setParameter(0, RowGuidArticleUnitDoc);
        return query.list();
    }

    /** Internal query to resolve the one-to-many relationship. */
    public List<DocumentPos> _queryTaxRate_DocumentPosList(String RowGuidTaxRate) {
        // Same lazy build and lock, filtering on RowGuidTaxRate.
        synchronized (this) {
            if (taxRate_DocumentPosListQuery == null) {
                QueryBuilder<DocumentPos> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidTaxRate.eq(null));
                taxRate_DocumentPosListQuery = queryBuilder.build();
            }
        }
        Query<DocumentPos> query = taxRate_DocumentPosListQuery.forCurrentThread();
        // Example: a tax rate referenced by five positions yields a list of five; an unreferenced
        // one yields an empty list.
        query.setParameter(0, RowGuidTaxRate);
        return query.list();
    }

}
