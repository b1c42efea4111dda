/*
 * Maps TaxRateValues entities to the TaxRateValues table for greenDAO and serves the to-many
 * relation from TaxRate. createTable also builds an index on RowGuidTaxRate, the column that
 * relation filters on. TaxRate.getTaxRateValuesList calls _queryTaxRate_TaxRateValuesList with the
 * parent's key. That method builds one parameterized query lazily, shares it across callers, and
 * gives each thread its own copy to bind and run. The primary key is the RowGuidTaxRateValues text
 * supplied by the caller, so an insert never changes the entity's key.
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
 * DAO for table "TaxRateValues".
 */
public class TaxRateValuesDao extends AbstractDao<TaxRateValues, String> {

    public static final String TABLENAME = "TaxRateValues";

    /**
     * Properties of entity TaxRateValues.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RowGuidTaxRateValues = new Property(0, String.class, "RowGuidTaxRateValues", true, "RowGuidTaxRateValues");
        public final static Property RowGuidTaxRate = new Property(1, String.class, "RowGuidTaxRate", false, "RowGuidTaxRate");
        public final static Property ValidFromDate = new Property(2, java.util.Date.class, "ValidFromDate", false, "ValidFromDate");
        public final static Property ValidToDate = new Property(3, java.util.Date.class, "ValidToDate", false, "ValidToDate");
        /**
         * Rate and the two factors are stored as REAL and read back with getDouble, with no
         * conversion or rounding here.
         */
        public final static Property Rate = new Property(4, double.class, "Rate", false, "Rate");
        public final static Property RateFactor = new Property(5, double.class, "RateFactor", false, "RateFactor");
        public final static Property RateRevFactor = new Property(6, double.class, "RateRevFactor", false, "RateRevFactor");
        public final static Property ModificationDate = new Property(7, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    }

    /**
     * Built on the first use of the relation query and reused after that; access to it is guarded
     * by synchronizing on this DAO.
     */
    private Query<TaxRateValues> taxRate_TaxRateValuesListQuery;

    public TaxRateValuesDao(DaoConfig config) {
        super(config);
    }
    
    public TaxRateValuesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same constraint string is reused for the CREATE INDEX that follows, so IF NOT EXISTS
        // covers both statements and a second call on an existing schema succeeds.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals. Only ValidFromDate and ValidToDate may
        // be NULL. The index on RowGuidTaxRate created next lets relation lookups by parent key
        // avoid scanning the whole table.
        db.execSQL("CREATE TABLE " + constraint + "\"TaxRateValues\" (" + //
                "\"RowGuidTaxRateValues\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidTaxRateValues
                "\"RowGuidTaxRate\" TEXT NOT NULL ," + // 1: RowGuidTaxRate
                "\"ValidFromDate\" INTEGER," + // 2: ValidFromDate
                "\"ValidToDate\" INTEGER," + // 3: ValidToDate
                "\"Rate\" REAL NOT NULL ," + // 4: Rate
                "\"RateFactor\" REAL NOT NULL ," + // 5: RateFactor
                "\"RateRevFactor\" REAL NOT NULL ," + // 6: RateRevFactor
                "\"ModificationDate\" INTEGER NOT NULL );"); // 7: ModificationDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_TaxRateValues_RowGuidTaxRate ON TaxRateValues" +
                " (\"RowGuidTaxRate\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TaxRateValues\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaxRateValues entity) {
        // Clearing first matters because the statement is reused. The two optional date slots stay
        // unbound when their values are null and must read as NULL, not as the previous entity's
        // dates.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidTaxRateValues());
        stmt.bindString(2, entity.getRowGuidTaxRate());
 
        // The bind index is the ordinal plus one, so ValidFromDate (ordinal 2) binds to index 3,
        // stored as its milliseconds since the epoch.
        java.util.Date ValidFromDate = entity.getValidFromDate();
        if (ValidFromDate != null) {
            stmt.bindLong(3, ValidFromDate.getTime());
        }
 
        java.util.Date ValidToDate = entity.getValidToDate();
        if (ValidToDate != null) {
            stmt.bindLong(4, ValidToDate.getTime());
        }
        stmt.bindDouble(5, entity.getRate());
        stmt.bindDouble(6, entity.getRateFactor());
        stmt.bindDouble(7, entity.getRateRevFactor());
        // ModificationDate is bound without a null check, so it must be set before saving,
        // matching its NOT NULL column.
        stmt.bindLong(8, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaxRateValues readEntity(Cursor cursor, int offset) {
        // Only the two validity dates are guarded by isNull, matching the two nullable columns;
        // the other columns are read directly.
        TaxRateValues entity = new TaxRateValues( //
            cursor.getString(offset + 0), // RowGuidTaxRateValues
            cursor.getString(offset + 1), // RowGuidTaxRate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // ValidFromDate
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // ValidToDate
            cursor.getDouble(offset + 4), // Rate
            cursor.getDouble(offset + 5), // RateFactor
            cursor.getDouble(offset + 6), // RateRevFactor
            new java.util.Date(cursor.getLong(offset + 7)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaxRateValues entity, int offset) {
        entity.setRowGuidTaxRateValues(cursor.getString(offset + 0));
        entity.setRowGuidTaxRate(cursor.getString(offset + 1));
        entity.setValidFromDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setValidToDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setRate(cursor.getDouble(offset + 4));
        entity.setRateFactor(cursor.getDouble(offset + 5));
        entity.setRateRevFactor(cursor.getDouble(offset + 6));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaxRateValues entity, long rowId) {
        // The text key is already on the entity, so the rowId from the insert is not used.
        return entity.getRowGuidTaxRateValues();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TaxRateValues entity) {
        if(entity != null) {
            return entity.getRowGuidTaxRateValues();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "TaxRateValuesList" to-many relationship of TaxRate. */
    public List<TaxRateValues> _queryTaxRate_TaxRateValuesList(String RowGuidTaxRate) {
        // Lazy creation is synchronized so that two threads resolving the relation at the same
        // time build and publish a single Query.
        synchronized (this) {
            if (taxRate_TaxRateValuesListQuery == null) {
                QueryBuilder<TaxRateValues> queryBuilder = queryBuilder();
                // eq(null) reserves the where value as query parameter 0; setParameter below
                // supplies the real parent key on each call.
                queryBuilder.where(Properties.RowGuidTaxRate.eq(null));
                taxRate_TaxRateValuesListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance owned by the calling thread, so setting the
        // parameter here does not disturb a query another thread is running.
        Query<TaxRateValues> query = taxRate_TaxRateValuesListQuery.forCurrentThread();
        query.setParameter(0, RowGuidTaxRate);
        // Runs the query and returns a new list of matching rows on each call; a key with no rows
        // gives an empty list.
        return query.list();
    }

}
