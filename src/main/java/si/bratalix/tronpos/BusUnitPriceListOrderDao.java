/*
 * Reads and writes BusUnitPriceListOrder entities against the SQLite table "BusUnitPriceListOrder"
 * through the greenDAO AbstractDao base class. Each Properties ordinal must match three things
 * together: the column order in createTable, the 1-based parameter index in bindValues, and the
 * cursor offset in readEntity. All nine columns are NOT NULL, so unlike BusUnitDao this class has
 * no null-checked binding. The three boolean fields are stored as INTEGER 1 or 0. This class keeps
 * no session of its own and does not override attachEntity.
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
 * DAO for table "BusUnitPriceListOrder".
*/
public class BusUnitPriceListOrderDao extends AbstractDao<BusUnitPriceListOrder, String> {

    /**
     * Table name that createTable, dropTable and the index statements use.
     */
    public static final String TABLENAME = "BusUnitPriceListOrder";

    /**
     * Properties of entity BusUnitPriceListOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. This
         * is the only entry marked as the key.
         */
        public final static Property RowGuidBusUnitPriceListOrder = new Property(0, String.class, "RowGuidBusUnitPriceListOrder", true, "RowGuidBusUnitPriceListOrder");
        public final static Property RowGuidBusUnit = new Property(1, String.class, "RowGuidBusUnit", false, "RowGuidBusUnit");
        public final static Property RowGuidArticlePriceList = new Property(2, String.class, "RowGuidArticlePriceList", false, "RowGuidArticlePriceList");
        public final static Property ArticlePriceListType = new Property(3, short.class, "ArticlePriceListType", false, "ArticlePriceListType");
        public final static Property SortOrder = new Property(4, short.class, "SortOrder", false, "SortOrder");
        /**
         * Boolean properties map to INTEGER columns that hold 1 or 0.
         */
        public final static Property DontUseDiscount = new Property(5, boolean.class, "DontUseDiscount", false, "DontUseDiscount");
        public final static Property Active = new Property(6, boolean.class, "Active", false, "Active");
        public final static Property ModificationDate = new Property(7, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ActiveDealer = new Property(8, boolean.class, "ActiveDealer", false, "ActiveDealer");
    };


    public BusUnitPriceListOrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class, because no field here stores it.
     */
    public BusUnitPriceListOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is also applied to both CREATE INDEX statements, so with ifNotExists true the
        // method can run repeatedly.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, so each getter bound in bindValues must return a non-null
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"BusUnitPriceListOrder\" (" + //
                "\"RowGuidBusUnitPriceListOrder\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidBusUnitPriceListOrder
                "\"RowGuidBusUnit\" TEXT NOT NULL ," + // 1: RowGuidBusUnit
                "\"RowGuidArticlePriceList\" TEXT NOT NULL ," + // 2: RowGuidArticlePriceList
                "\"ArticlePriceListType\" INTEGER NOT NULL ," + // 3: ArticlePriceListType
                "\"SortOrder\" INTEGER NOT NULL ," + // 4: SortOrder
                "\"DontUseDiscount\" INTEGER NOT NULL ," + // 5: DontUseDiscount
                "\"Active\" INTEGER NOT NULL ," + // 6: Active
                "\"ModificationDate\" INTEGER NOT NULL ," + // 7: ModificationDate
                "\"ActiveDealer\" INTEGER NOT NULL );"); // 8: ActiveDealer
        // These indexes cover lookups by business unit and by price list. They must come after the
        // table is created.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BusUnitPriceListOrder_RowGuidBusUnit ON BusUnitPriceListOrder" +
                " (\"RowGuidBusUnit\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_BusUnitPriceListOrder_RowGuidArticlePriceList ON BusUnitPriceListOrder" +
                " (\"RowGuidArticlePriceList\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also removes its two indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BusUnitPriceListOrder\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BusUnitPriceListOrder entity) {
        // Resets all parameters before binding. Here every one of the nine is then bound again.
        stmt.clearBindings();
 
        // Parameter index is the ordinal plus one. Android's bindString throws on null, so the
        // three guid strings must be set.
        stmt.bindString(1, entity.getRowGuidBusUnitPriceListOrder());
        stmt.bindString(2, entity.getRowGuidBusUnit());
        stmt.bindString(3, entity.getRowGuidArticlePriceList());
        stmt.bindLong(4, entity.getArticlePriceListType());
        stmt.bindLong(5, entity.getSortOrder());
        // Encodes the boolean as 1 or 0, for example true becomes 1.
        stmt.bindLong(6, entity.getDontUseDiscount() ? 1l: 0l);
        stmt.bindLong(7, entity.getActive() ? 1l: 0l);
        // Throws a NullPointerException if ModificationDate was never set. Otherwise it stores
        // milliseconds since the epoch.
        stmt.bindLong(8, entity.getModificationDate().getTime());
        stmt.bindLong(9, entity.getActiveDealer() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's group, found at the caller's offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BusUnitPriceListOrder readEntity(Cursor cursor, int offset) {
        // Column i is read at offset + i. Booleans are decoded as non-zero, so a stored 1, or even
        // a 2, gives true and 0 gives false.
        BusUnitPriceListOrder entity = new BusUnitPriceListOrder( //
            cursor.getString(offset + 0), // RowGuidBusUnitPriceListOrder
            cursor.getString(offset + 1), // RowGuidBusUnit
            cursor.getString(offset + 2), // RowGuidArticlePriceList
            cursor.getShort(offset + 3), // ArticlePriceListType
            cursor.getShort(offset + 4), // SortOrder
            cursor.getShort(offset + 5) != 0, // DontUseDiscount
            cursor.getShort(offset + 6) != 0, // Active
            new java.util.Date(cursor.getLong(offset + 7)), // ModificationDate
            cursor.getShort(offset + 8) != 0 // ActiveDealer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BusUnitPriceListOrder entity, int offset) {
        // Refreshes an existing entity in place, using the same mapping and decoding as the
        // constructor-based readEntity.
        entity.setRowGuidBusUnitPriceListOrder(cursor.getString(offset + 0));
        entity.setRowGuidBusUnit(cursor.getString(offset + 1));
        entity.setRowGuidArticlePriceList(cursor.getString(offset + 2));
        entity.setArticlePriceListType(cursor.getShort(offset + 3));
        entity.setSortOrder(cursor.getShort(offset + 4));
        entity.setDontUseDiscount(cursor.getShort(offset + 5) != 0);
        entity.setActive(cursor.getShort(offset + 6) != 0);
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setActiveDealer(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BusUnitPriceListOrder entity, long rowId) {
        // Returns the entity's own text guid as the key. The rowId is not used because the key is
        // not a rowid alias.
        return entity.getRowGuidBusUnitPriceListOrder();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BusUnitPriceListOrder entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getRowGuidBusUnitPriceListOrder();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows in-place refresh through the three-argument readEntity.
        return true;
    }
    
}
