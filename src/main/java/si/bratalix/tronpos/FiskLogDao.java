/*
 * Maps FiskLog entities to the FiskLog table through greenDAO's AbstractDao, keyed by the string
 * RowGuidFiskInvoiceLog. The base class calls bindValues on insert and update, and readEntity or
 * readKey when loading rows; createTable and dropTable manage the schema. The column order in
 * createTable, the Properties ordinals, the bind indices (ordinal plus one) and the cursor offsets
 * (offset plus ordinal) must stay aligned.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FiskLog".
*/
public class FiskLogDao extends AbstractDao<FiskLog, String> {

    public static final String TABLENAME = "FiskLog";

    /**
     * Properties of entity FiskLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ErrorList has ordinal 3, so it is bound at index 4 and read at offset+3; the same rule
         * holds for every property here.
         */
        public final static Property RowGuidFiskInvoiceLog = new Property(0, String.class, "RowGuidFiskInvoiceLog", true, "RowGuidFiskInvoiceLog");
        public final static Property RowGuidFiskBusUnit = new Property(1, String.class, "RowGuidFiskBusUnit", false, "RowGuidFiskBusUnit");
        public final static Property RowGuidFiskInvoice = new Property(2, String.class, "RowGuidFiskInvoice", false, "RowGuidFiskInvoice");
        public final static Property ErrorList = new Property(3, String.class, "ErrorList", false, "ErrorList");
        public final static Property ModificationDate = new Property(4, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    }


    public FiskLogDao(DaoConfig config) {
        super(config);
    }
    
    public FiskLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is inserted only when ifNotExists is true, which makes a repeat call
        // harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RowGuidFiskInvoice and ErrorList are the only nullable columns; ModificationDate is an
        // INTEGER holding epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"FiskLog\" (" + //
                "\"RowGuidFiskInvoiceLog\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidFiskInvoiceLog
                "\"RowGuidFiskBusUnit\" TEXT NOT NULL ," + // 1: RowGuidFiskBusUnit
                "\"RowGuidFiskInvoice\" TEXT," + // 2: RowGuidFiskInvoice
                "\"ErrorList\" TEXT," + // 3: ErrorList
                "\"ModificationDate\" INTEGER NOT NULL );"); // 4: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FiskLog\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FiskLog entity) {
        // Clearing resets the reused statement, so a null RowGuidFiskInvoice or ErrorList is
        // written as NULL rather than as the last entity's value.
        stmt.clearBindings();
 
        // Both required GUIDs go straight to bindString, which throws on null, so they must be set
        // before saving.
        stmt.bindString(1, entity.getRowGuidFiskInvoiceLog());
        stmt.bindString(2, entity.getRowGuidFiskBusUnit());
 
        String RowGuidFiskInvoice = entity.getRowGuidFiskInvoice();
        if (RowGuidFiskInvoice != null) {
            stmt.bindString(3, RowGuidFiskInvoice);
        }
 
        String ErrorList = entity.getErrorList();
        if (ErrorList != null) {
            stmt.bindString(4, ErrorList);
        }
        // Bound last, at index 5, because it follows the optional columns; a null date throws on
        // getTime.
        stmt.bindLong(5, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FiskLog readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so they map to null, and the date is rebuilt
        // from its millisecond value; for example, a stored 0 becomes the start of the epoch.
        FiskLog entity = new FiskLog( //
            cursor.getString(offset + 0), // RowGuidFiskInvoiceLog
            cursor.getString(offset + 1), // RowGuidFiskBusUnit
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RowGuidFiskInvoice
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ErrorList
            new java.util.Date(cursor.getLong(offset + 4)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FiskLog entity, int offset) {
        // Refills an existing entity using the same column mapping as the constructor-based
        // readEntity.
        entity.setRowGuidFiskInvoiceLog(cursor.getString(offset + 0));
        entity.setRowGuidFiskBusUnit(cursor.getString(offset + 1));
        entity.setRowGuidFiskInvoice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setErrorList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FiskLog entity, long rowId) {
        // The GUID key is chosen by the caller, so the SQLite rowId is ignored.
        return entity.getRowGuidFiskInvoiceLog();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FiskLog entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getRowGuidFiskInvoiceLog();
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
