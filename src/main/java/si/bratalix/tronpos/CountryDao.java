/*
 * Maps Country entities to the Country SQLite table through greenDAO's AbstractDao, keyed by the
 * text column RowGuidCountry. The column order is shared by createTable, the Properties ordinals,
 * bindValues (1-based) and both readEntity methods (0-based from offset), so a column change must
 * be made in all of them. Entities loaded or inserted are attached to the DAO session, which
 * enables their relation and active-entity methods.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Country".
*/
public class CountryDao extends AbstractDao<Country, String> {

    public static final String TABLENAME = "Country";

    /**
     * Properties of entity Country.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * RowGuidCountry is the key.
         */
        public final static Property RowGuidCountry = new Property(0, String.class, "RowGuidCountry", true, "RowGuidCountry");
        public final static Property CountryID = new Property(1, String.class, "CountryID", false, "CountryID");
        public final static Property CountryName = new Property(2, String.class, "CountryName", false, "CountryName");
        public final static Property EuropeanUnion = new Property(3, boolean.class, "EuropeanUnion", false, "EuropeanUnion");
        public final static Property ModificationDate = new Property(4, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ISOCode = new Property(5, String.class, "ISOCode", false, "ISOCode");
    };

    private DaoSession daoSession;


    /**
     * Built this way, daoSession stays null and attached entities get a null session, so their
     * relation and delete, update and refresh calls throw DaoException.
     */
    public CountryDao(DaoConfig config) {
        super(config);
    }
    
    public CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS "Country" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL; the boolean and the date are stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"Country\" (" + //
                "\"RowGuidCountry\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidCountry
                "\"CountryID\" TEXT NOT NULL ," + // 1: CountryID
                "\"CountryName\" TEXT NOT NULL ," + // 2: CountryName
                "\"EuropeanUnion\" INTEGER NOT NULL ," + // 3: EuropeanUnion
                "\"ModificationDate\" INTEGER NOT NULL ," + // 4: ModificationDate
                "\"ISOCode\" TEXT NOT NULL );"); // 5: ISOCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Country\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Country entity) {
        stmt.clearBindings();
 
        // Statement indexes are the property ordinal plus one; bindString and getTime need
        // non-null values, so every field must be set before insert or update.
        stmt.bindString(1, entity.getRowGuidCountry());
        stmt.bindString(2, entity.getCountryID());
        stmt.bindString(3, entity.getCountryName());
        // The EU flag is stored as 1 or 0.
        stmt.bindLong(4, entity.getEuropeanUnion() ? 1L: 0L);
        // Stored as milliseconds since the epoch.
        stmt.bindLong(5, entity.getModificationDate().getTime());
        stmt.bindString(6, entity.getISOCode());
    }

    @Override
    protected void attachEntity(Country entity) {
        super.attachEntity(entity);
        // Gives the entity the session so getCustomerList and its active methods work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Country readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of RowGuidCountry; any non-zero EuropeanUnion reads as true,
        // and the stored milliseconds are turned back into a Date.
        Country entity = new Country( //
            cursor.getString(offset + 0), // RowGuidCountry
            cursor.getString(offset + 1), // CountryID
            cursor.getString(offset + 2), // CountryName
            cursor.getShort(offset + 3) != 0, // EuropeanUnion
            new java.util.Date(cursor.getLong(offset + 4)), // ModificationDate
            cursor.getString(offset + 5) // ISOCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        // Same column mapping as the constructor form above, written into an existing instance.
        entity.setRowGuidCountry(cursor.getString(offset + 0));
        entity.setCountryID(cursor.getString(offset + 1));
        entity.setCountryName(cursor.getString(offset + 2));
        entity.setEuropeanUnion(cursor.getShort(offset + 3) != 0);
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setISOCode(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Country entity, long rowId) {
        // The key is the GUID, not the SQLite rowId, so the rowId from the insert is ignored.
        return entity.getRowGuidCountry();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Country entity) {
        // A null entity has a null key.
        if(entity != null) {
            return entity.getRowGuidCountry();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update calls on this table.
        return true;
    }
    
}
