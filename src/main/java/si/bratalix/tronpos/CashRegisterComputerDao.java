/*
 * Maps CashRegisterComputer objects to the SQLite table of the same name through greenDAO's
 * AbstractDao, keyed by the string RowGuidCRComputer. The Properties ordinals, the column order in
 * createTable, the bind positions in bindValues and the cursor offsets in both readEntity methods
 * describe the same six columns in the same order, so a column added or moved must be changed in
 * all of them together. Booleans are stored as 0 or 1 and dates as millisecond counts.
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
 * DAO for table CashRegisterComputer.
*/
public class CashRegisterComputerDao extends AbstractDao<CashRegisterComputer, String> {

    public static final String TABLENAME = "CashRegisterComputer";

    /**
     * Properties of entity CashRegisterComputer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument true marks the primary key; ordinals 0 to 5 must match the table's
         * column order.
         */
        public final static Property RowGuidCRComputer = new Property(0, String.class, "RowGuidCRComputer", true, "RowGuidCRComputer");
        public final static Property RowGuidCashRegister = new Property(1, String.class, "RowGuidCashRegister", false, "RowGuidCashRegister");
        public final static Property CashRegisterWorkingMachineName = new Property(2, String.class, "CashRegisterWorkingMachineName", false, "CashRegisterWorkingMachineName");
        public final static Property RowGuidLastUser = new Property(3, String.class, "RowGuidLastUser", false, "RowGuidLastUser");
        public final static Property UserLoggedIn = new Property(4, boolean.class, "UserLoggedIn", false, "UserLoggedIn");
        public final static Property ModificationDate = new Property(5, Date.class, "ModificationDate", false, "ModificationDate");
    };


    public CashRegisterComputerDao(DaoConfig config) {
        super(config);
    }
    
    public CashRegisterComputerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CashRegisterComputer\" (" + //
                "\"RowGuidCRComputer\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidCRComputer
                "\"RowGuidCashRegister\" TEXT NOT NULL ," + // 1: RowGuidCashRegister
                "\"CashRegisterWorkingMachineName\" TEXT NOT NULL ," + // 2: CashRegisterWorkingMachineName
                "\"RowGuidLastUser\" TEXT," + // 3: RowGuidLastUser
                "\"UserLoggedIn\" INTEGER NOT NULL ," + // 4: UserLoggedIn
                "\"ModificationDate\" INTEGER NOT NULL );"); // 5: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CashRegisterComputer\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CashRegisterComputer entity) {
        // Bind positions start at 1, so table column n binds at n+1. Clearing first matters
        // because the nullable RowGuidLastUser is skipped when null and would otherwise keep a
        // value bound for an earlier entity instead of being written as NULL.
        stmt.clearBindings();
 
        // The three NOT NULL text columns and ModificationDate must be non-null here, since
        // bindString and getTime are called on them without checks.
        stmt.bindString(1, entity.getRowGuidCRComputer());
        stmt.bindString(2, entity.getRowGuidCashRegister());
        stmt.bindString(3, entity.getCashRegisterWorkingMachineName());
 
        String RowGuidLastUser = entity.getRowGuidLastUser();
        if (RowGuidLastUser != null) {
            stmt.bindString(4, RowGuidLastUser);
        }
        // True is written as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getUserLoggedIn() ? 1l: 0l);
        stmt.bindLong(6, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's six columns begin in the cursor row; the key is the first
        // of them.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CashRegisterComputer readEntity(Cursor cursor, int offset) {
        CashRegisterComputer entity = new CashRegisterComputer( //
            cursor.getString(offset + 0), // RowGuidCRComputer
            cursor.getString(offset + 1), // RowGuidCashRegister
            cursor.getString(offset + 2), // CashRegisterWorkingMachineName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RowGuidLastUser
            cursor.getShort(offset + 4) != 0, // UserLoggedIn
            new Date(cursor.getLong(offset + 5)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CashRegisterComputer entity, int offset) {
        entity.setRowGuidCRComputer(cursor.getString(offset + 0));
        entity.setRowGuidCashRegister(cursor.getString(offset + 1));
        entity.setCashRegisterWorkingMachineName(cursor.getString(offset + 2));
        entity.setRowGuidLastUser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserLoggedIn(cursor.getShort(offset + 4) != 0);
        entity.setModificationDate(new Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CashRegisterComputer entity, long rowId) {
        // The key is the string guid rather than SQLite's rowId, so the entity's own key is
        // returned unchanged after an insert.
        return entity.getRowGuidCRComputer();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CashRegisterComputer entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getRowGuidCRComputer();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
