/*
 * Reads and writes BusUnit entities against the SQLite table "BusUnit" through the greenDAO
 * AbstractDao base class. Each Properties entry holds an ordinal, and that ordinal sets the column
 * order in two places. In createTable the ordinal is the column's position. In bindValues the
 * statement parameter is ordinal + 1, and in readEntity the cursor column is offset + ordinal.
 * Changing one column means changing all three places together. The key is the text column
 * RowGuidBusUnit, which the entity supplies. When the two-argument constructor is used, its
 * session is handed to each entity as it is attached.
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
 * DAO for table "BusUnit".
*/
public class BusUnitDao extends AbstractDao<BusUnit, String> {

    /**
     * Table name that createTable, dropTable and the index statements use.
     */
    public static final String TABLENAME = "BusUnit";

    /**
     * Properties of entity BusUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. This is the only entry flagged as primary key. The ordinal must match the column's
         * position in createTable.
         */
        public final static Property RowGuidBusUnit = new Property(0, String.class, "RowGuidBusUnit", true, "RowGuidBusUnit");
        public final static Property BusUnitID = new Property(1, String.class, "BusUnitID", false, "BusUnitID");
        public final static Property BusUnitName = new Property(2, String.class, "BusUnitName", false, "BusUnitName");
        public final static Property RowGuidCurrency = new Property(3, String.class, "RowGuidCurrency", false, "RowGuidCurrency");
        public final static Property RowGuidFirmCustomer = new Property(4, String.class, "RowGuidFirmCustomer", false, "RowGuidFirmCustomer");
        public final static Property RowGuidBusUnitCustomer = new Property(5, String.class, "RowGuidBusUnitCustomer", false, "RowGuidBusUnitCustomer");
        public final static Property RowGuidDocTypeDefault = new Property(6, String.class, "RowGuidDocTypeDefault", false, "RowGuidDocTypeDefault");
        /**
         * Short values are stored in INTEGER columns and read back with getShort.
         */
        public final static Property CalcMethod = new Property(7, short.class, "CalcMethod", false, "CalcMethod");
        public final static Property RoundNumValue = new Property(8, short.class, "RoundNumValue", false, "RoundNumValue");
        public final static Property RoundNumQuantity = new Property(9, short.class, "RoundNumQuantity", false, "RoundNumQuantity");
        public final static Property RoundNumPrice = new Property(10, short.class, "RoundNumPrice", false, "RoundNumPrice");
        /**
         * Dates are stored as a millisecond count in an INTEGER column. For example, new
         * Date(1000) is stored as 1000 and rebuilt as new Date(1000).
         */
        public final static Property ModificationDate = new Property(11, Date.class, "ModificationDate", false, "ModificationDate");
        /**
         * The logo is the only BLOB column and may be NULL.
         */
        public final static Property BusUnitLogo = new Property(12, byte[].class, "BusUnitLogo", false, "BusUnitLogo");
        public final static Property BusUnitFooterText = new Property(13, String.class, "BusUnitFooterText", false, "BusUnitFooterText");
        public final static Property BusUnitCity = new Property(14, String.class, "BusUnitCity", false, "BusUnitCity");
        public final static Property BusUnitFooterTextTaxPayer = new Property(15, String.class, "BusUnitFooterTextTaxPayer", false, "BusUnitFooterTextTaxPayer");
        public final static Property BusUnitFooterMobile = new Property(16, String.class, "BusUnitFooterMobile", false, "BusUnitFooterMobile");
    };

    /**
     * Set only by the two-argument constructor. If the one-argument constructor is used, it stays
     * null and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;


    public BusUnitDao(DaoConfig config) {
        super(config);
    }
    
    public BusUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for both index statements. With ifNotExists true, the whole
        // method can run again on an existing schema without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The first twelve columns are NOT NULL and the last five may be NULL. This matches
        // bindValues, which checks only those five for null.
        db.execSQL("CREATE TABLE " + constraint + "\"BusUnit\" (" + //
                "\"RowGuidBusUnit\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidBusUnit
                "\"BusUnitID\" TEXT NOT NULL ," + // 1: BusUnitID
                "\"BusUnitName\" TEXT NOT NULL ," + // 2: BusUnitName
                "\"RowGuidCurrency\" TEXT NOT NULL ," + // 3: RowGuidCurrency
                "\"RowGuidFirmCustomer\" TEXT NOT NULL ," + // 4: RowGuidFirmCustomer
                "\"RowGuidBusUnitCustomer\" TEXT NOT NULL ," + // 5: RowGuidBusUnitCustomer
                "\"RowGuidDocTypeDefault\" TEXT NOT NULL ," + // 6: RowGuidDocTypeDefault
                "\"CalcMethod\" INTEGER NOT NULL ," + // 7: CalcMethod
                "\"RoundNumValue\" INTEGER NOT NULL ," + // 8: RoundNumValue
                "\"RoundNumQuantity\" INTEGER NOT NULL ," + // 9: RoundNumQuantity
                "\"RoundNumPrice\" INTEGER NOT NULL ," + // 10: RoundNumPrice
                "\"ModificationDate\" INTEGER NOT NULL ," + // 11: ModificationDate
                "\"BusUnitLogo\" BLOB," + // 12: BusUnitLogo
                "\"BusUnitFooterText\" TEXT," + // 13: BusUnitFooterText
                "\"BusUnitCity\" TEXT," + // 14: BusUnitCity
                "\"BusUnitFooterTextTaxPayer\" TEXT," + // 15: BusUnitFooterTextTaxPayer
                "\"BusUnitFooterMobile\" TEXT);"); // 16: BusUnitFooterMobile
        // These indexes speed up lookups on the currency and default document-type columns. They
        // are created after the table because they refer to it.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BusUnit_RowGuidCurrency ON BusUnit" +
                " (\"RowGuidCurrency\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_BusUnit_RowGuidDocTypeDefault ON BusUnit" +
                " (\"RowGuidDocTypeDefault\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping a table also drops its indexes, so the two indexes need no separate
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BusUnit\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BusUnit entity) {
        // Fields that are null are skipped below rather than bound. Clearing first makes them NULL
        // instead of keeping a value left over from the previously bound entity.
        stmt.clearBindings();
 
        // Parameters start at 1, so each index is the column ordinal plus one. Android's
        // bindString rejects null, so all seven text fields bound here must be non-null.
        stmt.bindString(1, entity.getRowGuidBusUnit());
        stmt.bindString(2, entity.getBusUnitID());
        stmt.bindString(3, entity.getBusUnitName());
        stmt.bindString(4, entity.getRowGuidCurrency());
        stmt.bindString(5, entity.getRowGuidFirmCustomer());
        stmt.bindString(6, entity.getRowGuidBusUnitCustomer());
        stmt.bindString(7, entity.getRowGuidDocTypeDefault());
        stmt.bindLong(8, entity.getCalcMethod());
        stmt.bindLong(9, entity.getRoundNumValue());
        stmt.bindLong(10, entity.getRoundNumQuantity());
        stmt.bindLong(11, entity.getRoundNumPrice());
        // ModificationDate must be non-null, or getTime throws a NullPointerException.
        stmt.bindLong(12, entity.getModificationDate().getTime());
 
        // Each of the five optional fields is bound only when non-null. Otherwise it stays NULL
        // from clearBindings.
        byte[] BusUnitLogo = entity.getBusUnitLogo();
        if (BusUnitLogo != null) {
            stmt.bindBlob(13, BusUnitLogo);
        }
 
        String BusUnitFooterText = entity.getBusUnitFooterText();
        if (BusUnitFooterText != null) {
            stmt.bindString(14, BusUnitFooterText);
        }
 
        String BusUnitCity = entity.getBusUnitCity();
        if (BusUnitCity != null) {
            stmt.bindString(15, BusUnitCity);
        }
 
        String BusUnitFooterTextTaxPayer = entity.getBusUnitFooterTextTaxPayer();
        if (BusUnitFooterTextTaxPayer != null) {
            stmt.bindString(16, BusUnitFooterTextTaxPayer);
        }
 
        String BusUnitFooterMobile = entity.getBusUnitFooterMobile();
        if (BusUnitFooterMobile != null) {
            stmt.bindString(17, BusUnitFooterMobile);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(BusUnit entity) {
        // The base class attaches the entity first, then the entity receives this DAO's session,
        // which may be null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at the caller's offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BusUnit readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns sit inside a wider row, for example in a join:
        // column i is read at offset + i. The nullable columns are checked with isNull so that SQL
        // NULL becomes a Java null.
        BusUnit entity = new BusUnit( //
            cursor.getString(offset + 0), // RowGuidBusUnit
            cursor.getString(offset + 1), // BusUnitID
            cursor.getString(offset + 2), // BusUnitName
            cursor.getString(offset + 3), // RowGuidCurrency
            cursor.getString(offset + 4), // RowGuidFirmCustomer
            cursor.getString(offset + 5), // RowGuidBusUnitCustomer
            cursor.getString(offset + 6), // RowGuidDocTypeDefault
            cursor.getShort(offset + 7), // CalcMethod
            cursor.getShort(offset + 8), // RoundNumValue
            cursor.getShort(offset + 9), // RoundNumQuantity
            cursor.getShort(offset + 10), // RoundNumPrice
            new java.util.Date(cursor.getLong(offset + 11)), // ModificationDate
            cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12), // BusUnitLogo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // BusUnitFooterText
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // BusUnitCity
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // BusUnitFooterTextTaxPayer
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // BusUnitFooterMobile
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BusUnit entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column mapping as
        // the constructor-based readEntity above.
        entity.setRowGuidBusUnit(cursor.getString(offset + 0));
        entity.setBusUnitID(cursor.getString(offset + 1));
        entity.setBusUnitName(cursor.getString(offset + 2));
        entity.setRowGuidCurrency(cursor.getString(offset + 3));
        entity.setRowGuidFirmCustomer(cursor.getString(offset + 4));
        entity.setRowGuidBusUnitCustomer(cursor.getString(offset + 5));
        entity.setRowGuidDocTypeDefault(cursor.getString(offset + 6));
        entity.setCalcMethod(cursor.getShort(offset + 7));
        entity.setRoundNumValue(cursor.getShort(offset + 8));
        entity.setRoundNumQuantity(cursor.getShort(offset + 9));
        entity.setRoundNumPrice(cursor.getShort(offset + 10));
        // Rebuilds the date from its stored millisecond count.
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 11)));
        entity.setBusUnitLogo(cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12));
        entity.setBusUnitFooterText(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBusUnitCity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBusUnitFooterTextTaxPayer(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBusUnitFooterMobile(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BusUnit entity, long rowId) {
        // The key is the entity's own text guid. The SQLite rowId is ignored because the primary
        // key is a TEXT column, not a rowid alias.
        return entity.getRowGuidBusUnit();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BusUnit entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidBusUnit();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports that entities of this type can be refreshed in place, using the three-argument
        // readEntity.
        return true;
    }
    
}
