/*
 * Maps PostalCode entities to the PostalCode SQLite table for greenDAO: it creates and drops the
 * table, binds an entity's fields to insert and update statements, and rebuilds entities from
 * cursor rows. The primary key is the text GUID in RowGuidPostalCode, not the SQLite row id, so
 * getKey and updateKeyAfterInsert both return that GUID. Column positions are shared by
 * Properties, createTable, bindValues and both readEntity methods, so they must change together.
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
 * DAO for table "PostalCode".
*/
public class PostalCodeDao extends AbstractDao<PostalCode, String> {

    public static final String TABLENAME = "PostalCode";

    /**
     * Properties of entity PostalCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the 0-based column ordinal, Java type, property name, primary-key
         * flag and column name; the dialog's GUID lookup builds its query on this one.
         */
        public final static Property RowGuidPostalCode = new Property(0, String.class, "RowGuidPostalCode", true, "RowGuidPostalCode");
        public final static Property PostalCodeID = new Property(1, String.class, "PostalCodeID", false, "PostalCodeID");
        public final static Property PostalCodeName = new Property(2, String.class, "PostalCodeName", false, "PostalCodeName");
        /**
         * Dates are kept as INTEGER milliseconds since the epoch, converted in bindValues and
         * readEntity.
         */
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ISOCountryID = new Property(4, String.class, "ISOCountryID", false, "ISOCountryID");
    }

    /**
     * Kept so attachEntity can hand it to each entity; it is null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    public PostalCodeDao(DaoConfig config) {
        super(config);
    }
    
    public PostalCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement is harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PostalCode\" (" + //
                "\"RowGuidPostalCode\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidPostalCode
                "\"PostalCodeID\" TEXT NOT NULL ," + // 1: PostalCodeID
                "\"PostalCodeName\" TEXT NOT NULL ," + // 2: PostalCodeName
                "\"ModificationDate\" INTEGER NOT NULL ," + // 3: ModificationDate
                "\"ISOCountryID\" TEXT);"); // 4: ISOCountryID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PostalCode\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PostalCode entity) {
        // Statement parameters are 1-based, one above the Property ordinals. Clearing first
        // matters because ISOCountryID is bound only when non-null, so its unbound slot is NULL
        // rather than a value left from a previous entity.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidPostalCode());
        stmt.bindString(2, entity.getPostalCodeID());
        stmt.bindString(3, entity.getPostalCodeName());
        stmt.bindLong(4, entity.getModificationDate().getTime());
 
        String ISOCountryID = entity.getISOCountryID();
        if (ISOCountryID != null) {
            stmt.bindString(5, ISOCountryID);
        }
    }

    @Override
    protected void attachEntity(PostalCode entity) {
        super.attachEntity(entity);
        // Gives the entity the session so its own relation and active-entity methods can reach the
        // DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and column 0 is the GUID
        // key.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PostalCode readEntity(Cursor cursor, int offset) {
        // ISOCountryID, the only nullable column, is checked with isNull and becomes null.
        PostalCode entity = new PostalCode( //
            cursor.getString(offset + 0), // RowGuidPostalCode
            cursor.getString(offset + 1), // PostalCodeID
            cursor.getString(offset + 2), // PostalCodeName
            new java.util.Date(cursor.getLong(offset + 3)), // ModificationDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // ISOCountryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PostalCode entity, int offset) {
        entity.setRowGuidPostalCode(cursor.getString(offset + 0));
        entity.setPostalCodeID(cursor.getString(offset + 1));
        entity.setPostalCodeName(cursor.getString(offset + 2));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setISOCountryID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PostalCode entity, long rowId) {
        // The SQLite row id is ignored because the key is the GUID set before insert.
        return entity.getRowGuidPostalCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PostalCode entity) {
        if(entity != null) {
            return entity.getRowGuidPostalCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update() on this entity type, which the dialog's edit path relies on.
        return true;
    }
    
}
