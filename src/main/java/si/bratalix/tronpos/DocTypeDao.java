/*
 * Maps DocType entities to and from the 29-column DocType SQLite table through greenDAO's
 * AbstractDao, keyed by the string RowGuidDocType. createTable and dropTable manage the schema.
 * bindValues writes an entity into a prepared statement, and the two readEntity methods read a
 * cursor row back; all three rely on the column order given by the ordinals in Properties.
 * Booleans are stored as the integers 1 and 0, dates as epoch milliseconds, and null wrapper
 * fields become SQL NULL. Entities attached by a session-aware instance receive its DaoSession in
 * attachEntity.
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
 * DAO for table "DocType".
*/
public class DocTypeDao extends AbstractDao<DocType, String> {

    /**
     * Same name as the quoted table name that createTable and dropTable use in their SQL.
     */
    public static final String TABLENAME = "DocType";

    /**
     * Properties of entity DocType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. bindValues binds that column at
         * ordinal + 1, and readEntity reads it at offset + ordinal, so reordering or inserting a
         * property means changing createTable, bindValues and both readEntity methods together.
         * The true argument marks RowGuidDocType as the primary key.
         */
        public final static Property RowGuidDocType = new Property(0, String.class, "RowGuidDocType", true, "RowGuidDocType");
        public final static Property DocTypeID = new Property(1, String.class, "DocTypeID", false, "DocTypeID");
        public final static Property DocTypeName = new Property(2, String.class, "DocTypeName", false, "DocTypeName");
        /**
         * Primitive Java types here (int, boolean, short) belong to NOT NULL columns, while the
         * wrapper types (Short, Boolean, Integer) belong to nullable ones.
         */
        public final static Property DocTypeGroup = new Property(3, int.class, "DocTypeGroup", false, "DocTypeGroup");
        public final static Property Active = new Property(4, boolean.class, "Active", false, "Active");
        public final static Property CalcMethod = new Property(5, Short.class, "CalcMethod", false, "CalcMethod");
        public final static Property ModificationDate = new Property(6, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ExDoc = new Property(7, Boolean.class, "ExDoc", false, "ExDoc");
        public final static Property CanSuspend = new Property(8, Boolean.class, "CanSuspend", false, "CanSuspend");
        public final static Property TrainingDoc = new Property(9, Boolean.class, "TrainingDoc", false, "TrainingDoc");
        public final static Property DocCredit = new Property(10, Boolean.class, "DocCredit", false, "DocCredit");
        public final static Property CopyToPull = new Property(11, Boolean.class, "CopyToPull", false, "CopyToPull");
        public final static Property UseDocTypeGroupForPull = new Property(12, Integer.class, "UseDocTypeGroupForPull", false, "UseDocTypeGroupForPull");
        public final static Property PrintMenuEnum = new Property(13, String.class, "PrintMenuEnum", false, "PrintMenuEnum");
        public final static Property PositionEditType = new Property(14, Integer.class, "PositionEditType", false, "PositionEditType");
        /**
         * For this field, the next three and ExOrderTypeID, the property name starts with Ex but
         * the column name keeps the lowercase ex; the column name is the one that appears in SQL.
         */
        public final static Property ExDocTypeReversal = new Property(15, String.class, "exDocTypeReversal", false, "exDocTypeReversal");
        public final static Property ExDocTypeTaxPayer = new Property(16, String.class, "exDocTypeTaxPayer", false, "exDocTypeTaxPayer");
        public final static Property ExDocTypeTaxPayerReversal = new Property(17, String.class, "exDocTypeTaxPayerReversal", false, "exDocTypeTaxPayerReversal");
        public final static Property ExDocType = new Property(18, String.class, "exDocType", false, "exDocType");
        public final static Property DontUseDiscount = new Property(19, Boolean.class, "DontUseDiscount", false, "DontUseDiscount");
        public final static Property UseType = new Property(20, Integer.class, "UseType", false, "UseType");
        public final static Property UseTerm = new Property(21, Integer.class, "UseTerm", false, "UseTerm");
        public final static Property ExOrderTypeID = new Property(22, Integer.class, "exOrderTypeID", false, "exOrderTypeID");
        public final static Property OnlineFinishOrder = new Property(23, Integer.class, "OnlineFinishOrder", false, "OnlineFinishOrder");
        public final static Property RoundNumTotalOffset = new Property(24, Integer.class, "RoundNumTotalOffset", false, "RoundNumTotalOffset");
        public final static Property DocSerialNumbers = new Property(25, Integer.class, "DocSerialNumbers", false, "DocSerialNumbers");
        public final static Property RemoteActive = new Property(26, Short.class, "RemoteActive", false, "RemoteActive");
        public final static Property PrintDocument = new Property(27, short.class, "PrintDocument", false, "PrintDocument");
        public final static Property UseDocTypeIDsForPull = new Property(28, String.class, "UseDocTypeIDsForPull", false, "UseDocTypeIDsForPull");
    };

    /**
     * Set only by the two-argument constructor. When the DAO is built from the config alone it
     * stays null, and attachEntity passes that null on to each entity.
     */
    private DaoSession daoSession;


    public DocTypeDao(DaoConfig config) {
        super(config);
    }
    
    public DocTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the order bindValues and readEntity depend on. The NOT NULL
        // columns are the ones whose fields bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"DocType\" (" + //
                "\"RowGuidDocType\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDocType
                "\"DocTypeID\" TEXT NOT NULL ," + // 1: DocTypeID
                "\"DocTypeName\" TEXT NOT NULL ," + // 2: DocTypeName
                "\"DocTypeGroup\" INTEGER NOT NULL ," + // 3: DocTypeGroup
                "\"Active\" INTEGER NOT NULL ," + // 4: Active
                "\"CalcMethod\" INTEGER," + // 5: CalcMethod
                "\"ModificationDate\" INTEGER NOT NULL ," + // 6: ModificationDate
                "\"ExDoc\" INTEGER," + // 7: ExDoc
                "\"CanSuspend\" INTEGER," + // 8: CanSuspend
                "\"TrainingDoc\" INTEGER," + // 9: TrainingDoc
                "\"DocCredit\" INTEGER," + // 10: DocCredit
                "\"CopyToPull\" INTEGER," + // 11: CopyToPull
                "\"UseDocTypeGroupForPull\" INTEGER," + // 12: UseDocTypeGroupForPull
                "\"PrintMenuEnum\" TEXT," + // 13: PrintMenuEnum
                "\"PositionEditType\" INTEGER," + // 14: PositionEditType
                "\"exDocTypeReversal\" TEXT," + // 15: exDocTypeReversal
                "\"exDocTypeTaxPayer\" TEXT," + // 16: exDocTypeTaxPayer
                "\"exDocTypeTaxPayerReversal\" TEXT," + // 17: exDocTypeTaxPayerReversal
                "\"exDocType\" TEXT," + // 18: exDocType
                "\"DontUseDiscount\" INTEGER," + // 19: DontUseDiscount
                "\"UseType\" INTEGER," + // 20: UseType
                "\"UseTerm\" INTEGER," + // 21: UseTerm
                "\"exOrderTypeID\" INTEGER," + // 22: exOrderTypeID
                "\"OnlineFinishOrder\" INTEGER," + // 23: OnlineFinishOrder
                "\"RoundNumTotalOffset\" INTEGER," + // 24: RoundNumTotalOffset
                "\"DocSerialNumbers\" INTEGER," + // 25: DocSerialNumbers
                "\"RemoteActive\" INTEGER," + // 26: RemoteActive
                "\"PrintDocument\" INTEGER NOT NULL ," + // 27: PrintDocument
                "\"UseDocTypeIDsForPull\" TEXT);"); // 28: UseDocTypeIDsForPull
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DocType\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DocType entity) {
        // The statement is reused across entities. Clearing it first makes each skipped nullable
        // field end up NULL, instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        // Statement indices are 1-based, so each field binds at its Property ordinal plus one.
        // Fields of NOT NULL columns are bound unconditionally; Android's bindString rejects a
        // null value, so the three strings must be set before an insert or update.
        stmt.bindString(1, entity.getRowGuidDocType());
        stmt.bindString(2, entity.getDocTypeID());
        stmt.bindString(3, entity.getDocTypeName());
        stmt.bindLong(4, entity.getDocTypeGroup());
        // A primitive boolean is stored as 1 for true and 0 for false.
        stmt.bindLong(5, entity.getActive() ? 1L: 0L);
 
        // Nullable fields are bound only when present; otherwise their index stays NULL after
        // clearBindings. A Short unboxes and widens to long for bindLong.
        Short CalcMethod = entity.getCalcMethod();
        if (CalcMethod != null) {
            stmt.bindLong(6, CalcMethod);
        }
        // Stored as milliseconds since the epoch, so a Date one second after the epoch binds 1000.
        // A null date throws NullPointerException here.
        stmt.bindLong(7, entity.getModificationDate().getTime());
 
        Boolean ExDoc = entity.getExDoc();
        if (ExDoc != null) {
            // Three-valued: null stays NULL, true binds 1 and false binds 0. The other Boolean
            // fields below follow the same pattern.
            stmt.bindLong(8, ExDoc ? 1L: 0L);
        }
 
        Boolean CanSuspend = entity.getCanSuspend();
        if (CanSuspend != null) {
            stmt.bindLong(9, CanSuspend ? 1L: 0L);
        }
 
        Boolean TrainingDoc = entity.getTrainingDoc();
        if (TrainingDoc != null) {
            stmt.bindLong(10, TrainingDoc ? 1L: 0L);
        }
 
        Boolean DocCredit = entity.getDocCredit();
        if (DocCredit != null) {
            stmt.bindLong(11, DocCredit ? 1L: 0L);
        }
 
        Boolean CopyToPull = entity.getCopyToPull();
        if (CopyToPull != null) {
            stmt.bindLong(12, CopyToPull ? 1L: 0L);
        }
 
        Integer UseDocTypeGroupForPull = entity.getUseDocTypeGroupForPull();
        if (UseDocTypeGroupForPull != null) {
            // Integer columns are bound as long, so any int value fits without loss.
            stmt.bindLong(13, UseDocTypeGroupForPull);
        }
 
        String PrintMenuEnum = entity.getPrintMenuEnum();
        if (PrintMenuEnum != null) {
            stmt.bindString(14, PrintMenuEnum);
        }
 
        Integer PositionEditType = entity.getPositionEditType();
        if (PositionEditType != null) {
            stmt.bindLong(15, PositionEditType);
        }
 
        String exDocTypeReversal = entity.getExDocTypeReversal();
        if (exDocTypeReversal != null) {
            stmt.bindString(16, exDocTypeReversal);
        }
 
        String exDocTypeTaxPayer = entity.getExDocTypeTaxPayer();
        if (exDocTypeTaxPayer != null) {
            stmt.bindString(17, exDocTypeTaxPayer);
        }
 
        String exDocTypeTaxPayerReversal = entity.getExDocTypeTaxPayerReversal();
        if (exDocTypeTaxPayerReversal != null) {
            stmt.bindString(18, exDocTypeTaxPayerReversal);
        }
 
        String exDocType = entity.getExDocType();
        if (exDocType != null) {
            stmt.bindString(19, exDocType);
        }
 
        Boolean DontUseDiscount = entity.getDontUseDiscount();
        if (DontUseDiscount != null) {
            stmt.bindLong(20, DontUseDiscount ? 1L: 0L);
        }
 
        Integer UseType = entity.getUseType();
        if (UseType != null) {
            stmt.bindLong(21, UseType);
        }
 
        Integer UseTerm = entity.getUseTerm();
        if (UseTerm != null) {
            stmt.bindLong(22, UseTerm);
        }
 
        Integer exOrderTypeID = entity.getExOrderTypeID();
        if (exOrderTypeID != null) {
            stmt.bindLong(23, exOrderTypeID);
        }
 
        Integer OnlineFinishOrder = entity.getOnlineFinishOrder();
        if (OnlineFinishOrder != null) {
            stmt.bindLong(24, OnlineFinishOrder);
        }
 
        Integer RoundNumTotalOffset = entity.getRoundNumTotalOffset();
        if (RoundNumTotalOffset != null) {
            stmt.bindLong(25, RoundNumTotalOffset);
        }
 
        Integer DocSerialNumbers = entity.getDocSerialNumbers();
        if (DocSerialNumbers != null) {
            stmt.bindLong(26, DocSerialNumbers);
        }
 
        Short RemoteActive = entity.getRemoteActive();
        if (RemoteActive != null) {
            // RemoteActive keeps NULL distinct from any stored number. The dialog's query treats
            // NULL the same as 1.
            stmt.bindLong(27, RemoteActive);
        }
        // PrintDocument is a primitive short in a NOT NULL column, so it is bound every time, at
        // index 28 for ordinal 27.
        stmt.bindLong(28, entity.getPrintDocument());
 
        String UseDocTypeIDsForPull = entity.getUseDocTypeIDsForPull();
        if (UseDocTypeIDsForPull != null) {
            // Index 29 is the last column, ordinal 28, which completes all 29 columns.
            stmt.bindString(29, UseDocTypeIDsForPull);
        }
    }

    @Override
    protected void attachEntity(DocType entity) {
        // The base hook runs first, then the entity is given this DAO's session, which is null if
        // the DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first column of the entity's block, which starts at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocType readEntity(Cursor cursor, int offset) {
        // Builds a new entity from cursor columns offset through offset + 28, so the row's block
        // can start anywhere in the cursor. Nullable columns are checked with isNull first, so SQL
        // NULL becomes Java null instead of 0 or false. Any nonzero integer in a flag column reads
        // as true; a stored 2 in Active, for example, gives true. The order of the constructor
        // arguments must match the Property ordinals.
        DocType entity = new DocType( //
            cursor.getString(offset + 0), // RowGuidDocType
            cursor.getString(offset + 1), // DocTypeID
            cursor.getString(offset + 2), // DocTypeName
            cursor.getInt(offset + 3), // DocTypeGroup
            cursor.getShort(offset + 4) != 0, // Active
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5), // CalcMethod
            new java.util.Date(cursor.getLong(offset + 6)), // ModificationDate
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // ExDoc
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // CanSuspend
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // TrainingDoc
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // DocCredit
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // CopyToPull
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // UseDocTypeGroupForPull
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // PrintMenuEnum
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // PositionEditType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // exDocTypeReversal
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // exDocTypeTaxPayer
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // exDocTypeTaxPayerReversal
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // exDocType
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // DontUseDiscount
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // UseType
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // UseTerm
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // exOrderTypeID
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // OnlineFinishOrder
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // RoundNumTotalOffset
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // DocSerialNumbers
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26), // RemoteActive
            cursor.getShort(offset + 27), // PrintDocument
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // UseDocTypeIDsForPull
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocType entity, int offset) {
        // Refills an existing entity in place, key included, with the same conversions as the
        // constructor-based readEntity. The two methods must be changed together.
        entity.setRowGuidDocType(cursor.getString(offset + 0));
        entity.setDocTypeID(cursor.getString(offset + 1));
        entity.setDocTypeName(cursor.getString(offset + 2));
        entity.setDocTypeGroup(cursor.getInt(offset + 3));
        entity.setActive(cursor.getShort(offset + 4) != 0);
        entity.setCalcMethod(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5));
        // Rebuilds the date from its stored milliseconds, the reverse of getTime in bindValues.
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setExDoc(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCanSuspend(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setTrainingDoc(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setDocCredit(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setCopyToPull(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setUseDocTypeGroupForPull(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPrintMenuEnum(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPositionEditType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setExDocTypeReversal(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExDocTypeTaxPayer(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExDocTypeTaxPayerReversal(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExDocType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDontUseDiscount(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setUseType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setUseTerm(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setExOrderTypeID(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setOnlineFinishOrder(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setRoundNumTotalOffset(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setDocSerialNumbers(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setRemoteActive(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26));
        // Read without an isNull check because the column is NOT NULL.
        entity.setPrintDocument(cursor.getShort(offset + 27));
        entity.setUseDocTypeIDsForPull(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DocType entity, long rowId) {
        // The table's key is the entity's own GUID string, not SQLite's rowId, so rowId is ignored
        // and the existing key is returned unchanged.
        return entity.getRowGuidDocType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DocType entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidDocType();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates against this table.
        return true;
    }
    
}
