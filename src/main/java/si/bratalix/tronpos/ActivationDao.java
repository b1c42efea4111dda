/*
 * Maps Activation objects to the SQLite table Activation through greenDAO's AbstractDao, which
 * calls the overrides here to bind values on write and to read rows back. All five columns are
 * TEXT and NOT NULL, and the user name is both the primary key and the entity key, so no row id is
 * kept. Column positions are shared by the Properties ordinals, the createTable order, the 1-based
 * bind indexes and the 0-based cursor offsets, so changing one means changing all.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Activation".
 */
public class ActivationDao extends AbstractDao<Activation, String> {

    public static final String TABLENAME = "Activation";

    /**
     * Properties of entity Activation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true makes UserName the key column; the other
         * four pass false.
         */
        public final static Property UserName = new Property(0, String.class, "UserName", true, "UserName");
        public final static Property Password = new Property(1, String.class, "Password", false, "Password");
        public final static Property ApplicationKey = new Property(2, String.class, "ApplicationKey", false, "ApplicationKey");
        public final static Property ProductKey = new Property(3, String.class, "ProductKey", false, "ProductKey");
        public final static Property DeviceKey = new Property(4, String.class, "DeviceKey", false, "DeviceKey");
    }


    public ActivationDao(DaoConfig config) {
        super(config);
    }
    
    public ActivationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Activation\" (" + //
                "\"UserName\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: UserName
                "\"Password\" TEXT NOT NULL ," + // 1: Password
                "\"ApplicationKey\" TEXT NOT NULL ," + // 2: ApplicationKey
                "\"ProductKey\" TEXT NOT NULL ," + // 3: ProductKey
                "\"DeviceKey\" TEXT NOT NULL );"); // 4: DeviceKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Activation\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Activation entity) {
        // Clearing first stops a reused statement from carrying a value left over from the
        // previous entity.
        stmt.clearBindings();
 
        // Bind indexes start at 1, so property 0 goes to slot 1 and property 4 to slot 5;
        // bindString rejects a null value with an IllegalArgumentException, so every field must be
        // set before saving.
        stmt.bindString(1, entity.getUserName());
        stmt.bindString(2, entity.getPassword());
        stmt.bindString(3, entity.getApplicationKey());
        stmt.bindString(4, entity.getProductKey());
        stmt.bindString(5, entity.getDeviceKey());
    }

    @Override
    protected String updateKeyAfterInsert(Activation entity, long rowId) {
        // The row id SQLite assigns is ignored because the key is the user name already held in
        // the entity.
        return entity.getUserName();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the row; with offset 0 the key is
        // column 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Activation readEntity(Cursor cursor, int offset) {
        Activation entity = new Activation( //
            cursor.getString(offset + 0), // UserName
            cursor.getString(offset + 1), // Password
            cursor.getString(offset + 2), // ApplicationKey
            cursor.getString(offset + 3), // ProductKey
            cursor.getString(offset + 4) // DeviceKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Activation entity, int offset) {
        // Overwrites every field of the given entity in place instead of creating a new one,
        // reading the same five columns as the method above.
        entity.setUserName(cursor.getString(offset + 0));
        entity.setPassword(cursor.getString(offset + 1));
        entity.setApplicationKey(cursor.getString(offset + 2));
        entity.setProductKey(cursor.getString(offset + 3));
        entity.setDeviceKey(cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public String getKey(Activation entity) {
        if(entity != null) {
            return entity.getUserName();
        } else {
            // A null entity has no key, so null is returned instead of throwing.
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
