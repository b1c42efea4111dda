/*
 * Maps CashRegister entities to and from the SQLite table CashRegister for greenDAO. Four places
 * list the same fourteen columns in the same order: the Properties ordinals, the column order in
 * createTable, the bind slots in bindValues, and the cursor offsets in both readEntity methods.
 * Adding or moving a column therefore means changing all four together. The primary key is a text
 * GUID in column 0, not a SQLite row id, so key handling reads it straight from the entity or the
 * cursor. Entities that pass through attachEntity receive the DaoSession given to the two-argument
 * constructor.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CashRegister".
*/
public class CashRegisterDao extends AbstractDao<CashRegister, String> {

    /**
     * createTable, dropTable and the index statements spell this same name literally, so a rename
     * must change all of them.
     */
    public static final String TABLENAME = "CashRegister";

    /**
     * Properties of entity CashRegister.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name. Only this one is flagged as the key, and its ordinal 0 matches readKey's
         * offset + 0.
         */
        public final static Property RowGuidCashRegister = new Property(0, String.class, "RowGuidCashRegister", true, "RowGuidCashRegister");
        public final static Property CashRegisterID = new Property(1, String.class, "CashRegisterID", false, "CashRegisterID");
        public final static Property CashRegisterName = new Property(2, String.class, "CashRegisterName", false, "CashRegisterName");
        public final static Property RowGuidBusUnit = new Property(3, String.class, "RowGuidBusUnit", false, "RowGuidBusUnit");
        public final static Property RowGuidProfileHardware = new Property(4, String.class, "RowGuidProfileHardware", false, "RowGuidProfileHardware");
        public final static Property RowGuidProfileView = new Property(5, String.class, "RowGuidProfileView", false, "RowGuidProfileView");
        public final static Property RowGuidPrintFormPos = new Property(6, String.class, "RowGuidPrintFormPos", false, "RowGuidPrintFormPos");
        public final static Property RowGuidPrintFormPosTaxPayer = new Property(7, String.class, "RowGuidPrintFormPosTaxPayer", false, "RowGuidPrintFormPosTaxPayer");
        public final static Property RowGuidPrintFormPosClose = new Property(8, String.class, "RowGuidPrintFormPosClose", false, "RowGuidPrintFormPosClose");
        public final static Property RowGuidPrintFormPosInOutCash = new Property(9, String.class, "RowGuidPrintFormPosInOutCash", false, "RowGuidPrintFormPosInOutCash");
        public final static Property RowGuidPosDisplayForm = new Property(10, String.class, "RowGuidPosDisplayForm", false, "RowGuidPosDisplayForm");
        /**
         * Active is a boolean in Java but an INTEGER column holding 1 or 0.
         */
        public final static Property Active = new Property(11, boolean.class, "Active", false, "Active");
        /**
         * ModificationDate is stored as epoch milliseconds in an INTEGER column.
         */
        public final static Property ModificationDate = new Property(12, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        /**
         * The boxed Short lets CashRegisterType be null, matching the only INTEGER column without
         * NOT NULL.
         */
        public final static Property CashRegisterType = new Property(13, Short.class, "CashRegisterType", false, "CashRegisterType");
    };

    /**
     * This field stays null when the one-argument constructor is used, and attachEntity passes it
     * on as is.
     */
    private DaoSession daoSession;


    public CashRegisterDao(DaoConfig config) {
        super(config);
    }
    
    public CashRegisterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for every CREATE INDEX below. With ifNotExists true, a
        // repeated call leaves an existing table and its indexes alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CashRegister\" (" + //
                "\"RowGuidCashRegister\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidCashRegister
                "\"CashRegisterID\" TEXT NOT NULL ," + // 1: CashRegisterID
                "\"CashRegisterName\" TEXT NOT NULL ," + // 2: CashRegisterName
                "\"RowGuidBusUnit\" TEXT NOT NULL ," + // 3: RowGuidBusUnit
                "\"RowGuidProfileHardware\" TEXT NOT NULL ," + // 4: RowGuidProfileHardware
                "\"RowGuidProfileView\" TEXT," + // 5: RowGuidProfileView
                "\"RowGuidPrintFormPos\" TEXT," + // 6: RowGuidPrintFormPos
                "\"RowGuidPrintFormPosTaxPayer\" TEXT," + // 7: RowGuidPrintFormPosTaxPayer
                "\"RowGuidPrintFormPosClose\" TEXT," + // 8: RowGuidPrintFormPosClose
                "\"RowGuidPrintFormPosInOutCash\" TEXT," + // 9: RowGuidPrintFormPosInOutCash
                "\"RowGuidPosDisplayForm\" TEXT," + // 10: RowGuidPosDisplayForm
                "\"Active\" INTEGER NOT NULL ," + // 11: Active
                "\"ModificationDate\" INTEGER NOT NULL ," + // 12: ModificationDate
                "\"CashRegisterType\" INTEGER);"); // 13: CashRegisterType
        // Six indexes follow: on the business unit, the hardware profile and the four print form
        // columns. RowGuidProfileView and RowGuidPosDisplayForm get none.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CashRegister_RowGuidBusUnit ON CashRegister" +
                " (\"RowGuidBusUnit\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CashRegister_RowGuidProfileHardware ON CashRegister" +
                " (\"RowGuidProfileHardware\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CashRegister_RowGuidPrintFormPos ON CashRegister" +
                " (\"RowGuidPrintFormPos\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CashRegister_RowGuidPrintFormPosTaxPayer ON CashRegister" +
                " (\"RowGuidPrintFormPosTaxPayer\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CashRegister_RowGuidPrintFormPosClose ON CashRegister" +
                " (\"RowGuidPrintFormPosClose\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_CashRegister_RowGuidPrintFormPosInOutCash ON CashRegister" +
                " (\"RowGuidPrintFormPosInOutCash\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CashRegister\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CashRegister entity) {
        // Statements are reused, so clearing first makes every nullable column skipped below bind
        // as SQL NULL. Without it, the column would keep the previous entity's value.
        stmt.clearBindings();
 
        // Bind slots are 1-based while Property ordinals and cursor offsets are 0-based, so each
        // slot is the ordinal plus one; for example, RowGuidProfileView, ordinal 5, goes to slot
        // 6. These five NOT NULL text columns are bound without a null check, so the entity must
        // supply them, because Android's bindString rejects null with an IllegalArgumentException.
        stmt.bindString(1, entity.getRowGuidCashRegister());
        stmt.bindString(2, entity.getCashRegisterID());
        stmt.bindString(3, entity.getCashRegisterName());
        stmt.bindString(4, entity.getRowGuidBusUnit());
        stmt.bindString(5, entity.getRowGuidProfileHardware());
 
        // Each nullable column is bound only when set; a null leaves its slot cleared, which
        // writes NULL.
        String RowGuidProfileView = entity.getRowGuidProfileView();
        if (RowGuidProfileView != null) {
            stmt.bindString(6, RowGuidProfileView);
        }
 
        String RowGuidPrintFormPos = entity.getRowGuidPrintFormPos();
        if (RowGuidPrintFormPos != null) {
            stmt.bindString(7, RowGuidPrintFormPos);
        }
 
        String RowGuidPrintFormPosTaxPayer = entity.getRowGuidPrintFormPosTaxPayer();
        if (RowGuidPrintFormPosTaxPayer != null) {
            stmt.bindString(8, RowGuidPrintFormPosTaxPayer);
        }
 
        String RowGuidPrintFormPosClose = entity.getRowGuidPrintFormPosClose();
        if (RowGuidPrintFormPosClose != null) {
            stmt.bindString(9, RowGuidPrintFormPosClose);
        }
 
        String RowGuidPrintFormPosInOutCash = entity.getRowGuidPrintFormPosInOutCash();
        if (RowGuidPrintFormPosInOutCash != null) {
            stmt.bindString(10, RowGuidPrintFormPosInOutCash);
        }
 
        String RowGuidPosDisplayForm = entity.getRowGuidPosDisplayForm();
        if (RowGuidPosDisplayForm != null) {
            stmt.bindString(11, RowGuidPosDisplayForm);
        }
        // Stored as 1 for true and 0 for false.
        stmt.bindLong(12, entity.getActive() ? 1l: 0l);
        // getTime is called directly, so ModificationDate must be non-null; the stored value is
        // milliseconds since the epoch.
        stmt.bindLong(13, entity.getModificationDate().getTime());
 
        Short CashRegisterType = entity.getCashRegisterType();
        if (CashRegisterType != null) {
            // The Short widens to long for bindLong, and readEntity reads it back with getShort.
            stmt.bindLong(14, CashRegisterType);
        }
    }

    @Override
    protected void attachEntity(CashRegister entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, then hands it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key is the first
        // of them.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CashRegister readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first so that a stored NULL becomes a Java null,
        // while NOT NULL columns are read directly. Active becomes true for any non-zero value,
        // and ModificationDate is rebuilt from the stored milliseconds.
        CashRegister entity = new CashRegister( //
            cursor.getString(offset + 0), // RowGuidCashRegister
            cursor.getString(offset + 1), // CashRegisterID
            cursor.getString(offset + 2), // CashRegisterName
            cursor.getString(offset + 3), // RowGuidBusUnit
            cursor.getString(offset + 4), // RowGuidProfileHardware
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // RowGuidProfileView
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // RowGuidPrintFormPos
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // RowGuidPrintFormPosTaxPayer
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // RowGuidPrintFormPosClose
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // RowGuidPrintFormPosInOutCash
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // RowGuidPosDisplayForm
            cursor.getShort(offset + 11) != 0, // Active
            new java.util.Date(cursor.getLong(offset + 12)), // ModificationDate
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) // CashRegisterType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CashRegister entity, int offset) {
        // Uses the same column mapping as the constructing readEntity but fills an existing object
        // in place, so it can be refreshed without creating a new instance.
        entity.setRowGuidCashRegister(cursor.getString(offset + 0));
        entity.setCashRegisterID(cursor.getString(offset + 1));
        entity.setCashRegisterName(cursor.getString(offset + 2));
        entity.setRowGuidBusUnit(cursor.getString(offset + 3));
        entity.setRowGuidProfileHardware(cursor.getString(offset + 4));
        entity.setRowGuidProfileView(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRowGuidPrintFormPos(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRowGuidPrintFormPosTaxPayer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRowGuidPrintFormPosClose(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRowGuidPrintFormPosInOutCash(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRowGuidPosDisplayForm(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setActive(cursor.getShort(offset + 11) != 0);
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 12)));
        entity.setCashRegisterType(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CashRegister entity, long rowId) {
        // The key is the entity's own GUID, so the SQLite row id from the insert is ignored.
        return entity.getRowGuidCashRegister();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CashRegister entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getRowGuidCashRegister();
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
