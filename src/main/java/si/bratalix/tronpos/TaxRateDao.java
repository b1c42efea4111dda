/*
 * Maps TaxRate entities to the TaxRate table for greenDAO, keyed by the text RowGuidTaxRate rather
 * than a generated rowid. Besides the usual schema, bind and read methods, it hands its DaoSession
 * to each entity it attaches. That session is what lets a TaxRate lazily load its related lists
 * and call delete, update and refresh on itself.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TaxRate".
 */
public class TaxRateDao extends AbstractDao<TaxRate, String> {

    public static final String TABLENAME = "TaxRate";

    /**
     * Properties of entity TaxRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RowGuidTaxRate = new Property(0, String.class, "RowGuidTaxRate", true, "RowGuidTaxRate");
        public final static Property TaxRateID = new Property(1, String.class, "TaxRateID", false, "TaxRateID");
        public final static Property TaxRateName = new Property(2, String.class, "TaxRateName", false, "TaxRateName");
        public final static Property TaxType = new Property(3, short.class, "TaxType", false, "TaxType");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * so attached TaxRate entities get a null session and their relation getters and active
     * operations throw DaoException.
     */
    private DaoSession daoSession;

    public TaxRateDao(DaoConfig config) {
        super(config);
    }
    
    public TaxRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TaxRate\" (" + //
                "\"RowGuidTaxRate\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidTaxRate
                "\"TaxRateID\" TEXT NOT NULL ," + // 1: TaxRateID
                "\"TaxRateName\" TEXT NOT NULL ," + // 2: TaxRateName
                "\"TaxType\" INTEGER NOT NULL );"); // 3: TaxType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TaxRate\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaxRate entity) {
        // All four columns are NOT NULL and are bound unconditionally, so the key, ID and name
        // must all be set before an insert or update. TaxType, a short, is widened to long for
        // binding.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidTaxRate());
        stmt.bindString(2, entity.getTaxRateID());
        stmt.bindString(3, entity.getTaxRateName());
        stmt.bindLong(4, entity.getTaxType());
    }

    @Override
    protected void attachEntity(TaxRate entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and passes the session in, so
        // TaxRate.__setDaoSession can also look up its TaxRateDao from it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaxRate readEntity(Cursor cursor, int offset) {
        // Reads the four columns starting at offset, in Properties order. No column is checked
        // with isNull because the schema forbids NULL in each of them.
        TaxRate entity = new TaxRate( //
            cursor.getString(offset + 0), // RowGuidTaxRate
            cursor.getString(offset + 1), // TaxRateID
            cursor.getString(offset + 2), // TaxRateName
            cursor.getShort(offset + 3) // TaxType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaxRate entity, int offset) {
        entity.setRowGuidTaxRate(cursor.getString(offset + 0));
        entity.setTaxRateID(cursor.getString(offset + 1));
        entity.setTaxRateName(cursor.getString(offset + 2));
        entity.setTaxType(cursor.getShort(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TaxRate entity, long rowId) {
        // The key is the RowGuidTaxRate text supplied by the caller, so the SQLite rowId is
        // ignored and the entity is left unchanged.
        return entity.getRowGuidTaxRate();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TaxRate entity) {
        if(entity != null) {
            return entity.getRowGuidTaxRate();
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
