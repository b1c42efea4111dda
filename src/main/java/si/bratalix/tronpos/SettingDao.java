/*
 * Persists Setting objects in the SQLite table "Setting" through greenDAO and ties each loaded
 * Setting to a session. Column ordinals in Properties, the columns in createTable, bind index
 * ordinal+1 in bindValues and cursor position offset+ordinal in readEntity all follow one order.
 * When the DAO attaches an entity, attachEntity passes it the DAO's session. The Setting then uses
 * that session for its own delete, update and refresh and to load its SettingValue list. Rows are
 * keyed by the string RowGuidSetting, and ModificationDate is kept as epoch milliseconds.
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
 * DAO for table "Setting".
*/
public class SettingDao extends AbstractDao<Setting, String> {

    /**
     * Must stay equal to the quoted "Setting" in createTable and dropTable.
     */
    public static final String TABLENAME = "Setting";

    /**
     * Properties of entity Setting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Any change in order has to be mirrored in createTable,
         * bindValues and both readEntity methods.
         */
        public final static Property RowGuidSetting = new Property(0, String.class, "RowGuidSetting", true, "RowGuidSetting");
        public final static Property SettingID = new Property(1, String.class, "SettingID", false, "SettingID");
        public final static Property SettingName = new Property(2, String.class, "SettingName", false, "SettingName");
        public final static Property SettingDescription = new Property(3, String.class, "SettingDescription", false, "SettingDescription");
        /**
         * SettingDataType, SettingGroupID and SettingType are Java shorts, widened by bindLong on
         * write and read back with getShort.
         */
        public final static Property SettingDataType = new Property(4, short.class, "SettingDataType", false, "SettingDataType");
        public final static Property SettingGroupID = new Property(5, short.class, "SettingGroupID", false, "SettingGroupID");
        public final static Property ModificationDate = new Property(6, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property SettingType = new Property(7, short.class, "SettingType", false, "SettingType");
    };

    /**
     * Handed to each attached Setting. It is null unless the two-argument constructor was used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null. Settings attached through this DAO then have no session, and their
     * delete, update, refresh and getSettingValueList throw DaoException.
     */
    public SettingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own copy of the session so attachEntity can pass it to each Setting.
     */
    public SettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so a call on an existing table does nothing rather than
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Setting\" (" +
                "\"RowGuidSetting\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidSetting
                "\"SettingID\" TEXT NOT NULL ," + // 1: SettingID
                "\"SettingName\" TEXT NOT NULL ," + // 2: SettingName
                "\"SettingDescription\" TEXT," + // 3: SettingDescription
                "\"SettingDataType\" INTEGER NOT NULL ," + // 4: SettingDataType
                "\"SettingGroupID\" INTEGER NOT NULL ," + // 5: SettingGroupID
                "\"ModificationDate\" INTEGER NOT NULL ," + // 6: ModificationDate
                "\"SettingType\" INTEGER NOT NULL );"); // 7: SettingType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Setting\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Setting entity) {
        // The statement is reused, so a skipped index would otherwise keep the previous row's
        // value. Clearing first makes index 4 NULL when SettingDescription is null.
        stmt.clearBindings();
 
        // Android's bindString throws IllegalArgumentException on null, so RowGuidSetting,
        // SettingID and SettingName must be set before saving.
        stmt.bindString(1, entity.getRowGuidSetting());
        stmt.bindString(2, entity.getSettingID());
        stmt.bindString(3, entity.getSettingName());
 
        String SettingDescription = entity.getSettingDescription();
        if (SettingDescription != null) {
            stmt.bindString(4, SettingDescription);
        }
        stmt.bindLong(5, entity.getSettingDataType());
        stmt.bindLong(6, entity.getSettingGroupID());
        // Epoch milliseconds. A null ModificationDate throws NullPointerException here.
        stmt.bindLong(7, entity.getModificationDate().getTime());
        // SettingType is ordinal 7 and so goes to index 8, the last column.
        stmt.bindLong(8, entity.getSettingType());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Setting entity) {
        // The superclass attaches the entity first; then the Setting gets the session and, through
        // __setDaoSession, its own SettingDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks the start of this entity's columns in the row, so the key is at offset+0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Setting readEntity(Cursor cursor, int offset) {
        // Argument order matches Setting's eight-argument constructor. Only column 3 can be NULL,
        // so only it is checked with isNull.
        Setting entity = new Setting( //
            cursor.getString(offset + 0), // RowGuidSetting
            cursor.getString(offset + 1), // SettingID
            cursor.getString(offset + 2), // SettingName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // SettingDescription
            cursor.getShort(offset + 4), // SettingDataType
            cursor.getShort(offset + 5), // SettingGroupID
            new Date(cursor.getLong(offset + 6)), // ModificationDate
            cursor.getShort(offset + 7) // SettingType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Setting entity, int offset) {
        // Overwrites the fields of an existing Setting in place. Its cached settingValueList is
        // not reset here.
        entity.setRowGuidSetting(cursor.getString(offset + 0));
        entity.setSettingID(cursor.getString(offset + 1));
        entity.setSettingName(cursor.getString(offset + 2));
        entity.setSettingDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSettingDataType(cursor.getShort(offset + 4));
        entity.setSettingGroupID(cursor.getShort(offset + 5));
        entity.setModificationDate(new Date(cursor.getLong(offset + 6)));
        entity.setSettingType(cursor.getShort(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Setting entity, long rowId) {
        // The key is the caller's GUID string, so the SQLite rowId is ignored and the existing key
        // is returned.
        return entity.getRowGuidSetting();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Setting entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidSetting();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; Setting has setters for all eight columns, which the in-place readEntity
        // uses.
        return true;
    }

}
