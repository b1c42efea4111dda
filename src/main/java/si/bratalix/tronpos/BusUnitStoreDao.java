/*
 * Maps BusUnitStore objects to and from the "BusUnitStore" SQLite table through greenDAO's
 * AbstractDao, using the RowGuidBUStore string as the key. createTable and dropTable manage the
 * schema. bindValues writes an entity into a prepared statement at indexes 1 to 12, and the two
 * readEntity overloads read it back from a cursor at offset+0 to offset+11. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets must therefore
 * stay aligned. Booleans are stored as 0/1 integers and dates as epoch milliseconds.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BusUnitStore".
*/
public class BusUnitStoreDao extends AbstractDao<BusUnitStore, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BusUnitStore";

    /**
     * Properties of entity BusUnitStore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key. Each ordinal equals the column's position in
         * createTable and the cursor offset used in readEntity.
         */
        public final static Property RowGuidBUStore = new Property(0, String.class, "RowGuidBUStore", true, "RowGuidBUStore");
        public final static Property RowGuidBusUnit = new Property(1, String.class, "RowGuidBusUnit", false, "RowGuidBusUnit");
        public final static Property StoreID = new Property(2, String.class, "StoreID", false, "StoreID");
        public final static Property StoreName = new Property(3, String.class, "StoreName", false, "StoreName");
        /**
         * Primitive types map to NOT NULL columns, while the boxed Short properties UseRetailOrder
         * and UseSaleOrder map to nullable INTEGER columns.
         */
        public final static Property StoreType = new Property(4, short.class, "StoreType", false, "StoreType");
        public final static Property StoreDesc = new Property(5, String.class, "StoreDesc", false, "StoreDesc");
        public final static Property StoreConsignationIn = new Property(6, boolean.class, "StoreConsignationIn", false, "StoreConsignationIn");
        public final static Property StoreConsignationOut = new Property(7, boolean.class, "StoreConsignationOut", false, "StoreConsignationOut");
        public final static Property ModificationDate = new Property(8, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property UseRetailOrder = new Property(9, Short.class, "UseRetailOrder", false, "UseRetailOrder");
        public final static Property UseSaleOrder = new Property(10, Short.class, "UseSaleOrder", false, "UseSaleOrder");
        public final static Property StoreOnWay = new Property(11, boolean.class, "StoreOnWay", false, "StoreOnWay");
    };


    public BusUnitStoreDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also receives the owning DaoSession and passes it on to AbstractDao.
     */
    public BusUnitStoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this again on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column marked NOT NULL here is bound unconditionally in bindValues; the three
        // nullable ones are bound only when non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"BusUnitStore\" (" + //
                "\"RowGuidBUStore\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidBUStore
                "\"RowGuidBusUnit\" TEXT NOT NULL ," + // 1: RowGuidBusUnit
                "\"StoreID\" TEXT NOT NULL ," + // 2: StoreID
                "\"StoreName\" TEXT NOT NULL ," + // 3: StoreName
                "\"StoreType\" INTEGER NOT NULL ," + // 4: StoreType
                "\"StoreDesc\" TEXT," + // 5: StoreDesc
                "\"StoreConsignationIn\" INTEGER NOT NULL ," + // 6: StoreConsignationIn
                "\"StoreConsignationOut\" INTEGER NOT NULL ," + // 7: StoreConsignationOut
                "\"ModificationDate\" INTEGER NOT NULL ," + // 8: ModificationDate
                "\"UseRetailOrder\" INTEGER," + // 9: UseRetailOrder
                "\"UseSaleOrder\" INTEGER," + // 10: UseSaleOrder
                "\"StoreOnWay\" INTEGER NOT NULL );"); // 11: StoreOnWay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BusUnitStore\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BusUnitStore entity) {
        // The statement is reused, so clearing is what leaves a skipped nullable column as NULL
        // instead of a value from the previous entity.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so the property with ordinal n binds at n+1. These getters
        // must return non-null, since Android's bindString rejects null.
        stmt.bindString(1, entity.getRowGuidBUStore());
        stmt.bindString(2, entity.getRowGuidBusUnit());
        stmt.bindString(3, entity.getStoreID());
        stmt.bindString(4, entity.getStoreName());
        stmt.bindLong(5, entity.getStoreType());
 
        // A null description is simply not bound, so the column stays NULL after clearBindings.
        String StoreDesc = entity.getStoreDesc();
        if (StoreDesc != null) {
            stmt.bindString(6, StoreDesc);
        }
        // True is stored as 1 and false as 0; readEntity treats any non-zero value as true.
        stmt.bindLong(7, entity.getStoreConsignationIn() ? 1L: 0L);
        stmt.bindLong(8, entity.getStoreConsignationOut() ? 1L: 0L);
        // Stored as epoch milliseconds; a null ModificationDate throws here.
        stmt.bindLong(9, entity.getModificationDate().getTime());
 
        Short UseRetailOrder = entity.getUseRetailOrder();
        if (UseRetailOrder != null) {
            // The Short is unboxed and widened to long for binding.
            stmt.bindLong(10, UseRetailOrder);
        }
 
        Short UseSaleOrder = entity.getUseSaleOrder();
        if (UseSaleOrder != null) {
            stmt.bindLong(11, UseSaleOrder);
        }
        stmt.bindLong(12, entity.getStoreOnWay() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, wherever offset puts it in the cursor
        // row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public BusUnitStore readEntity(Cursor cursor, int offset) {
        // The offset lets this read an entity whose columns start later in a wider row. Example:
        // with offset 3, RowGuidBUStore comes from column 3 and StoreOnWay from column 14.
        BusUnitStore entity = new BusUnitStore( //
            cursor.getString(offset + 0), // RowGuidBUStore
            cursor.getString(offset + 1), // RowGuidBusUnit
            cursor.getString(offset + 2), // StoreID
            cursor.getString(offset + 3), // StoreName
            cursor.getShort(offset + 4), // StoreType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // StoreDesc
            cursor.getShort(offset + 6) != 0, // StoreConsignationIn
            cursor.getShort(offset + 7) != 0, // StoreConsignationOut
            new java.util.Date(cursor.getLong(offset + 8)), // ModificationDate
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9), // UseRetailOrder
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10), // UseSaleOrder
            cursor.getShort(offset + 11) != 0 // StoreOnWay
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BusUnitStore entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the
        // constructor-based overload.
        entity.setRowGuidBUStore(cursor.getString(offset + 0));
        entity.setRowGuidBusUnit(cursor.getString(offset + 1));
        entity.setStoreID(cursor.getString(offset + 2));
        entity.setStoreName(cursor.getString(offset + 3));
        entity.setStoreType(cursor.getShort(offset + 4));
        entity.setStoreDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStoreConsignationIn(cursor.getShort(offset + 6) != 0);
        entity.setStoreConsignationOut(cursor.getShort(offset + 7) != 0);
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 8)));
        // isNull is checked first because getShort on a NULL column would yield 0 rather than
        // null.
        entity.setUseRetailOrder(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9));
        entity.setUseSaleOrder(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10));
        entity.setStoreOnWay(cursor.getShort(offset + 11) != 0);
     }
    
    @Override
    protected String updateKeyAfterInsert(BusUnitStore entity, long rowId) {
        // The SQLite rowId is ignored; the key is always the GUID the entity already carries.
        return entity.getRowGuidBUStore();
    }
    
    @Override
    public String getKey(BusUnitStore entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidBUStore();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that instances may be overwritten in place, as the second readEntity
        // overload does.
        return true;
    }
    
}
