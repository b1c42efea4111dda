/*
 * Maps SettingValue objects to and from rows of the SettingValue table for greenDAO's AbstractDao,
 * keyed by the text column RowGuidSettingValue. createTable and dropTable manage the table and its
 * two indexes. bindValues writes an entity's fields into an insert or update statement at
 * positions 1 to 5, and the readKey and readEntity methods read the same columns back from a
 * cursor, starting at a given offset. Two queries are built lazily and shared by this DAO
 * instance; they return the values that belong to one setting or to one cash register.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table "SettingValue".
*/
public class SettingValueDao extends AbstractDao<SettingValue, String> {

    public static final String TABLENAME = "SettingValue";

    /**
     * Properties of entity SettingValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal of each property equals its cursor offset in readEntity and is one less than
         * its bind position in bindValues; the true flag marks the primary key.
         */
        public final static Property RowGuidSettingValue = new Property(0, String.class, "RowGuidSettingValue", true, "RowGuidSettingValue");
        public final static Property RowGuidSetting = new Property(1, String.class, "RowGuidSetting", false, "RowGuidSetting");
        public final static Property RowGuidCashRegister = new Property(2, String.class, "RowGuidCashRegister", false, "RowGuidCashRegister");
        public final static Property SettValue = new Property(3, String.class, "SettValue", false, "SettValue");
        /**
         * Stored in an INTEGER column as epoch milliseconds, taken from Date.getTime() and turned
         * back with new Date(long).
         */
        public final static Property ModificationDate = new Property(4, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };

    /**
     * Each query field starts null, is built on first use under the DAO lock and is then reused
     * for every later call.
     */
    private Query<SettingValue> setting_SettingValueListQuery;
    private Query<SettingValue> cashRegister_SettingValueListQuery;

    public SettingValueDao(DaoConfig config) {
        super(config);
    }
    
    public SettingValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the table and on both indexes, so with ifNotExists a repeated
        // call leaves objects that already exist unchanged.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SettingValue\" (" +
                "\"RowGuidSettingValue\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidSettingValue
                "\"RowGuidSetting\" TEXT NOT NULL ," + // 1: RowGuidSetting
                "\"RowGuidCashRegister\" TEXT," + // 2: RowGuidCashRegister
                "\"SettValue\" TEXT NOT NULL ," + // 3: SettValue
                "\"ModificationDate\" INTEGER NOT NULL );"); // 4: ModificationDate
        // These indexes serve the two relationship queries below, which filter on exactly these
        // columns.
        db.execSQL("CREATE INDEX " + constraint + "IDX_SettingValue_RowGuidSetting ON SettingValue" +
                " (\"RowGuidSetting\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_SettingValue_RowGuidCashRegister ON SettingValue" +
                " (\"RowGuidCashRegister\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SettingValue\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SettingValue entity) {
        // Clearing first is needed because position 3 is bound only when non-null. A reused
        // statement could otherwise keep the previous entity's cash register value, so a null is
        // written as NULL only because of this step.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidSettingValue());
        stmt.bindString(2, entity.getRowGuidSetting());
 
        String RowGuidCashRegister = entity.getRowGuidCashRegister();
        if (RowGuidCashRegister != null) {
            stmt.bindString(3, RowGuidCashRegister);
        }
        stmt.bindString(4, entity.getSettValue());
        // A null ModificationDate throws here, which agrees with the NOT NULL column; for example,
        // Date(1000) is stored as 1000.
        stmt.bindLong(5, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SettingValue readEntity(Cursor cursor, int offset) {
        SettingValue entity = new SettingValue(
            cursor.getString(offset + 0), // RowGuidSettingValue
            cursor.getString(offset + 1), // RowGuidSetting
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RowGuidCashRegister
            cursor.getString(offset + 3), // SettValue
            new java.util.Date(cursor.getLong(offset + 4)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SettingValue entity, int offset) {
        entity.setRowGuidSettingValue(cursor.getString(offset + 0));
        entity.setRowGuidSetting(cursor.getString(offset + 1));
        entity.setRowGuidCashRegister(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSettValue(cursor.getString(offset + 3));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SettingValue entity, long rowId) {
        // The key is the entity's own GUID and not the SQLite rowid, so rowId plays no part in the
        // result.
        return entity.getRowGuidSettingValue();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SettingValue entity) {
        if(entity != null) {
            return entity.getRowGuidSettingValue();
        } else {
            return null;
        }
    }

    /** Internal query to resolve the "SettingValueList" to-many relationship of Setting. */
    public List<SettingValue> _querySetting_SettingValueList(String RowGuidSetting) {
        // The lock ensures only one thread builds the shared query. The eq(null) only creates a
        // parameter slot, and each call fills that slot.
        synchronized (this) {
            if (setting_SettingValueListQuery == null) {
                QueryBuilder<SettingValue> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidSetting.eq(null));
                setting_SettingValueListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setParameter here does not
        // disturb other threads that use the same built query.
        Query<SettingValue> query = setting_SettingValueListQuery.forCurrentThread();
        query.setParameter(0, RowGuidSetting);
        return query.list();
    }

    /** Internal query to resolve the "SettingValueList" to-many relationship of CashRegister. */
    public List<SettingValue> _queryCashRegister_SettingValueList(String RowGuidCashRegister) {
        synchronized (this) {
            if (cashRegister_SettingValueListQuery == null) {
                QueryBuilder<SettingValue> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidCashRegister.eq(null));
                cashRegister_SettingValueListQuery = queryBuilder.build();
            }
        }
        // Same pattern as the setting query, with the cash register GUID filling parameter 0.
        Query<SettingValue> query = cashRegister_SettingValueListQuery.forCurrentThread();
        query.setParameter(0, RowGuidCashRegister);
        return query.list();
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows and refresh entities in place.
        return true;
    }

}
