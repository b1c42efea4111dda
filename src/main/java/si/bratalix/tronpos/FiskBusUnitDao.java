/*
 * Maps FiskBusUnit objects to a 19-column SQLite table for greenDAO, keyed by the text column
 * RowGuidFiskBusUnit. createTable and dropTable manage the schema. The AbstractDao base calls
 * bindValues to write a row, and readEntity or readKey to rebuild one from a cursor. Nine columns
 * are NOT NULL and always bound; the other ten are bound only when non-null and read back with an
 * isNull test. The Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes
 * and the cursor offsets must all stay aligned. A column moved in only one of them shifts every
 * later field.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FiskBusUnit".
*/
public class FiskBusUnitDao extends AbstractDao<FiskBusUnit, String> {

    public static final String TABLENAME = "FiskBusUnit";

    /**
     * Properties of entity FiskBusUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal equals the cursor offset used in readEntity, and one less than the bind index
         * used in bindValues.
         */
        public final static Property RowGuidFiskBusUnit = new Property(0, String.class, "RowGuidFiskBusUnit", true, "RowGuidFiskBusUnit");
        public final static Property BusUnitID = new Property(1, String.class, "BusUnitID", false, "BusUnitID");
        public final static Property TaxNumber = new Property(2, String.class, "TaxNumber", false, "TaxNumber");
        /**
         * Declared with boolean.class, but the table column is INTEGER. The conversion to and from
         * 1 and 0 happens in bindValues and readEntity.
         */
        public final static Property TaxPayer = new Property(3, boolean.class, "TaxPayer", false, "TaxPayer");
        public final static Property TrackingLevel = new Property(4, int.class, "TrackingLevel", false, "TrackingLevel");
        public final static Property Street = new Property(5, String.class, "Street", false, "Street");
        public final static Property StreetNumber = new Property(6, String.class, "StreetNumber", false, "StreetNumber");
        public final static Property StreetNumberEx = new Property(7, String.class, "StreetNumberEx", false, "StreetNumberEx");
        public final static Property PostalCode = new Property(8, String.class, "PostalCode", false, "PostalCode");
        public final static Property City = new Property(9, String.class, "City", false, "City");
        public final static Property Community = new Property(10, String.class, "Community", false, "Community");
        public final static Property OtherTypes = new Property(11, String.class, "OtherTypes", false, "OtherTypes");
        public final static Property WorkHours = new Property(12, String.class, "WorkHours", false, "WorkHours");
        public final static Property ChangeFrom = new Property(13, java.util.Date.class, "ChangeFrom", false, "ChangeFrom");
        public final static Property FiskalizatorTaxNumber = new Property(14, String.class, "FiskalizatorTaxNumber", false, "FiskalizatorTaxNumber");
        public final static Property ModificationDate = new Property(15, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property CadastralNumber = new Property(16, String.class, "CadastralNumber", false, "CadastralNumber");
        public final static Property BuildingNumber = new Property(17, String.class, "BuildingNumber", false, "BuildingNumber");
        public final static Property BuildingSectionNumber = new Property(18, String.class, "BuildingSectionNumber", false, "BuildingSectionNumber");
    };


    public FiskBusUnitDao(DaoConfig config) {
        super(config);
    }

    public FiskBusUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returning true tells the base class that entities have setters and may be changed in place,
     * for example by the in-place readEntity during a refresh.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty prefix makes CREATE TABLE fail when the table already exists; the IF NOT EXISTS
        // prefix turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL markers here decide which getters bindValues may bind without a check.
        // Making a column nullable means adding the isNull and null-check handling in both
        // readEntity methods and in bindValues. Both dates are INTEGER epoch milliseconds, and
        // TaxPayer is INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"FiskBusUnit\" (" +
                "\"RowGuidFiskBusUnit\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidFiskBusUnit
                "\"BusUnitID\" TEXT NOT NULL ," + // 1: BusUnitID
                "\"TaxNumber\" TEXT NOT NULL ," + // 2: TaxNumber
                "\"TaxPayer\" INTEGER NOT NULL ," + // 3: TaxPayer
                "\"TrackingLevel\" INTEGER NOT NULL ," + // 4: TrackingLevel
                "\"Street\" TEXT," + // 5: Street
                "\"StreetNumber\" TEXT," + // 6: StreetNumber
                "\"StreetNumberEx\" TEXT," + // 7: StreetNumberEx
                "\"PostalCode\" TEXT," + // 8: PostalCode
                "\"City\" TEXT," + // 9: City
                "\"Community\" TEXT," + // 10: Community
                "\"OtherTypes\" TEXT," + // 11: OtherTypes
                "\"WorkHours\" TEXT NOT NULL ," + // 12: WorkHours
                "\"ChangeFrom\" INTEGER NOT NULL ," + // 13: ChangeFrom
                "\"FiskalizatorTaxNumber\" TEXT NOT NULL ," + // 14: FiskalizatorTaxNumber
                "\"ModificationDate\" INTEGER NOT NULL ," + // 15: ModificationDate
                "\"CadastralNumber\" TEXT," + // 16: CadastralNumber
                "\"BuildingNumber\" TEXT," + // 17: BuildingNumber
                "\"BuildingSectionNumber\" TEXT);"); // 18: BuildingSectionNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises a SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FiskBusUnit\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FiskBusUnit entity) {
        // Needed for correctness, not only tidiness: the ten optional columns are skipped when
        // null. Without this reset, a reused statement would keep the previous row's value in
        // those slots instead of NULL.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidFiskBusUnit());
        stmt.bindString(2, entity.getBusUnitID());
        stmt.bindString(3, entity.getTaxNumber());
        // true is stored as 1 and false as 0.
        stmt.bindLong(4, entity.getTaxPayer() ? 1L: 0L);
        // The int is widened to long for binding, so every int value is stored exactly.
        stmt.bindLong(5, entity.getTrackingLevel());
    
        // A null optional value is simply not bound. After clearBindings that leaves parameter 6
        // as NULL; the same pattern repeats for each nullable column.
        String Street = entity.getStreet();
        if (Street != null) {
            stmt.bindString(6, Street);
        }
    
        String StreetNumber = entity.getStreetNumber();
        if (StreetNumber != null) {
            stmt.bindString(7, StreetNumber);
        }
    
        String StreetNumberEx = entity.getStreetNumberEx();
        if (StreetNumberEx != null) {
            stmt.bindString(8, StreetNumberEx);
        }
    
        String PostalCode = entity.getPostalCode();
        if (PostalCode != null) {
            stmt.bindString(9, PostalCode);
        }
    
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(10, City);
        }
    
        String Community = entity.getCommunity();
        if (Community != null) {
            stmt.bindString(11, Community);
        }
    
        String OtherTypes = entity.getOtherTypes();
        if (OtherTypes != null) {
            stmt.bindString(12, OtherTypes);
        }
        // Required strings are bound directly. Android's bindString throws
        // IllegalArgumentException for a null value, so a missing WorkHours or
        // FiskalizatorTaxNumber fails the whole write.
        stmt.bindString(13, entity.getWorkHours());
        // Stores the date as milliseconds since the epoch; new Date(60000) becomes 60000. A null
        // date throws NullPointerException.
        stmt.bindLong(14, entity.getChangeFrom().getTime());
        stmt.bindString(15, entity.getFiskalizatorTaxNumber());
        stmt.bindLong(16, entity.getModificationDate().getTime());
    
        // The bind index 17 is ordinal 16 plus one, matching the CadastralNumber property.
        String CadastralNumber = entity.getCadastralNumber();
        if (CadastralNumber != null) {
            stmt.bindString(17, CadastralNumber);
        }
    
        String BuildingNumber = entity.getBuildingNumber();
        if (BuildingNumber != null) {
            stmt.bindString(18, BuildingNumber);
        }
    
        String BuildingSectionNumber = entity.getBuildingSectionNumber();
        if (BuildingSectionNumber != null) {
            stmt.bindString(19, BuildingSectionNumber);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, wherever offset places them in
        // the cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FiskBusUnit readEntity(Cursor cursor, int offset) {
        // All reads are relative to offset. With offset 5, Street comes from cursor column 10 and
        // BuildingSectionNumber from column 23. Nullable columns are tested with isNull first, so
        // SQL NULL becomes Java null explicitly.
        FiskBusUnit entity = new FiskBusUnit(
            cursor.getString(offset + 0), // RowGuidFiskBusUnit
            cursor.getString(offset + 1), // BusUnitID
            cursor.getString(offset + 2), // TaxNumber
            cursor.getShort(offset + 3) != 0, // TaxPayer
            cursor.getInt(offset + 4), // TrackingLevel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Street
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // StreetNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // StreetNumberEx
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // PostalCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // City
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Community
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // OtherTypes
            cursor.getString(offset + 12), // WorkHours
            new java.util.Date(cursor.getLong(offset + 13)), // ChangeFrom
            cursor.getString(offset + 14), // FiskalizatorTaxNumber
            new java.util.Date(cursor.getLong(offset + 15)), // ModificationDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // CadastralNumber
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // BuildingNumber
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // BuildingSectionNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FiskBusUnit entity, int offset) {
        // Fills an existing instance with the same conversions as the constructor-based read, so a
        // refreshed object matches a freshly read one field for field.
        entity.setRowGuidFiskBusUnit(cursor.getString(offset + 0));
        entity.setBusUnitID(cursor.getString(offset + 1));
        entity.setTaxNumber(cursor.getString(offset + 2));
        // Any nonzero stored value reads as true, so 1, 2 or -1 all give true and only 0 gives
        // false.
        entity.setTaxPayer(cursor.getShort(offset + 3) != 0);
        entity.setTrackingLevel(cursor.getInt(offset + 4));
        // The isNull test maps SQL NULL to null directly instead of depending on what getString
        // returns for a NULL column.
        entity.setStreet(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStreetNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStreetNumberEx(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPostalCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCommunity(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOtherTypes(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWorkHours(cursor.getString(offset + 12));
        // Both dates are rebuilt from stored milliseconds, giving a new Date object on each read.
        entity.setChangeFrom(new java.util.Date(cursor.getLong(offset + 13)));
        entity.setFiskalizatorTaxNumber(cursor.getString(offset + 14));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 15)));
        entity.setCadastralNumber(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBuildingNumber(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBuildingSectionNumber(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FiskBusUnit entity, long rowId) {
        // The key is the caller-supplied text primary key, so the SQLite rowId passed in is not
        // used.
        return entity.getRowGuidFiskBusUnit();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FiskBusUnit entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidFiskBusUnit();
        } else {
            return null;
        }
    }
}
