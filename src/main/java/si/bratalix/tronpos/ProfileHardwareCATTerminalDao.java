/*
 * Maps ProfileHardwareCATTerminal objects to and from the "ProfileHardwareCATTerminal" SQLite
 * table through greenDAO's AbstractDao, keyed by the string column RowGuidProfHardCATT. bindValues
 * writes an entity into a prepared statement in column order, and readEntity and readKey read a
 * cursor row back at the same positions. ModificationDate is stored as epoch milliseconds and
 * PrintOnReceipt as an integer 1 or 0. The Properties ordinals, the CREATE TABLE column list, the
 * bind indexes and the cursor offsets must stay in step.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ProfileHardwareCATTerminal".
*/
public class ProfileHardwareCATTerminalDao extends AbstractDao<ProfileHardwareCATTerminal, String> {

    public static final String TABLENAME = "ProfileHardwareCATTerminal";

    /**
     * Properties of entity ProfileHardwareCATTerminal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag is the primary key; each ordinal is also that column's
         * cursor offset.
         */
        public final static Property RowGuidProfHardCATT = new Property(0, String.class, "RowGuidProfHardCATT", true, "RowGuidProfHardCATT");
        public final static Property RowGuidProfileHardware = new Property(1, String.class, "RowGuidProfileHardware", false, "RowGuidProfileHardware");
        public final static Property RowGuidCATTerm = new Property(2, String.class, "RowGuidCATTerm", false, "RowGuidCATTerm");
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        /**
         * A boolean property stored in an INTEGER column, written as 1 or 0.
         */
        public final static Property PrintOnReceipt = new Property(4, boolean.class, "PrintOnReceipt", false, "PrintOnReceipt");
        public final static Property NetworkSettings = new Property(5, String.class, "NetworkSettings", false, "NetworkSettings");
    };


    public ProfileHardwareCATTerminalDao(DaoConfig config) {
        super(config);
    }
    
    public ProfileHardwareCATTerminalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS goes in front of the table name. Every column
        // except NetworkSettings is declared NOT NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ProfileHardwareCATTerminal\" (" +
                "\"RowGuidProfHardCATT\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidProfHardCATT
                "\"RowGuidProfileHardware\" TEXT NOT NULL ," + // 1: RowGuidProfileHardware
                "\"RowGuidCATTerm\" TEXT NOT NULL ," + // 2: RowGuidCATTerm
                "\"ModificationDate\" INTEGER NOT NULL ," + // 3: ModificationDate
                "\"PrintOnReceipt\" INTEGER NOT NULL ," + // 4: PrintOnReceipt
                "\"NetworkSettings\" TEXT);"); // 5: NetworkSettings
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ProfileHardwareCATTerminal\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileHardwareCATTerminal entity) {
        // The statement can be bound again for another entity, so clearing first leaves
        // NetworkSettings as SQL NULL when it is null, rather than a value left over from the
        // previous entity.
        stmt.clearBindings();
 
        // Bind indexes are the Property ordinal plus one. The three string columns are bound
        // without a null check, so all must be non-null, because Android's bindString rejects
        // null.
        stmt.bindString(1, entity.getRowGuidProfHardCATT());
        stmt.bindString(2, entity.getRowGuidProfileHardware());
        stmt.bindString(3, entity.getRowGuidCATTerm());
        // A null ModificationDate throws NullPointerException here; otherwise its millisecond
        // value is stored.
        stmt.bindLong(4, entity.getModificationDate().getTime());
        // true is stored as 1 and false as 0.
        stmt.bindLong(5, entity.getPrintOnReceipt() ? 1l: 0l);
 
        String NetworkSettings = entity.getNetworkSettings();
        if (NetworkSettings != null) {
            stmt.bindString(6, NetworkSettings);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read at offset itself, because offset marks where this entity's columns start
        // in the row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProfileHardwareCATTerminal readEntity(Cursor cursor, int offset) {
        // PrintOnReceipt is rebuilt with getShort(...) != 0, so 1 reads as true, 0 as false, and
        // any other nonzero value also as true; only NetworkSettings needs an isNull check, and
        // the date is rebuilt from its stored milliseconds.
        ProfileHardwareCATTerminal entity = new ProfileHardwareCATTerminal( //
            cursor.getString(offset + 0), // RowGuidProfHardCATT
            cursor.getString(offset + 1), // RowGuidProfileHardware
            cursor.getString(offset + 2), // RowGuidCATTerm
            new java.util.Date(cursor.getLong(offset + 3)), // ModificationDate
            cursor.getShort(offset + 4) != 0, // PrintOnReceipt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // NetworkSettings
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProfileHardwareCATTerminal entity, int offset) {
        // Refills an existing object field by field from the same column positions as the
        // constructing readEntity.
        entity.setRowGuidProfHardCATT(cursor.getString(offset + 0));
        entity.setRowGuidProfileHardware(cursor.getString(offset + 1));
        entity.setRowGuidCATTerm(cursor.getString(offset + 2));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setPrintOnReceipt(cursor.getShort(offset + 4) != 0);
        entity.setNetworkSettings(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ProfileHardwareCATTerminal entity, long rowId) {
        // The key is the entity's own GUID string, so the SQLite rowid from the insert is ignored.
        return entity.getRowGuidProfHardCATT();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProfileHardwareCATTerminal entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidProfHardCATT();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells AbstractDao that these entities may be changed after creation, matching the
        // setter-based readEntity.
        return true;
    }

}
