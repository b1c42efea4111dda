/*
 * Maps WorkDocumentAdv entities to and from a SQLite table of the same name through greenDAO's
 * AbstractDao, keyed by the text column RowGuidDoc. createTable and dropTable manage the schema.
 * bindValues writes an entity's fifteen fields into statement slots 1 to 15 for writes, and the
 * two readEntity methods read the same fields back from a cursor, starting at a given offset.
 * Dates are stored as INTEGER millisecond timestamps and rebuilt as java.util.Date on read.
 * Property ordinals, the CREATE column order, bind indexes and cursor offsets all use fixed
 * positions, so they must stay aligned when a column is added or moved.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WorkDocumentAdv".
*/
public class WorkDocumentAdvDao extends AbstractDao<WorkDocumentAdv, String> {

    /**
     * createTable and dropTable spell the table name as literals, so changing this constant alone
     * would not rename the table they touch.
     */
    public static final String TABLENAME = "WorkDocumentAdv";

    /**
     * Properties of entity WorkDocumentAdv.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument true marks ordinal 0 as the primary key. Each ordinal equals the
         * cursor offset used in readEntity and is one less than the bind slot in bindValues. For
         * example, SalesBookIssueDate at ordinal 1 is bound to slot 2 and read from offset + 1.
         */
        public final static Property RowGuidDoc = new Property(0, String.class, "RowGuidDoc", true, "RowGuidDoc");
        public final static Property SalesBookIssueDate = new Property(1, java.util.Date.class, "SalesBookIssueDate", false, "SalesBookIssueDate");
        public final static Property SalesBookInvoiceNumber = new Property(2, String.class, "SalesBookInvoiceNumber", false, "SalesBookInvoiceNumber");
        public final static Property SalesBookSetNumber = new Property(3, String.class, "SalesBookSetNumber", false, "SalesBookSetNumber");
        public final static Property SalesBookSerialNumber = new Property(4, String.class, "SalesBookSerialNumber", false, "SalesBookSerialNumber");
        public final static Property SrcSalesBookIssueDate = new Property(5, java.util.Date.class, "SrcSalesBookIssueDate", false, "SrcSalesBookIssueDate");
        public final static Property SrcSalesBookInvoiceNumber = new Property(6, String.class, "SrcSalesBookInvoiceNumber", false, "SrcSalesBookInvoiceNumber");
        public final static Property SrcSalesBookSetNumber = new Property(7, String.class, "SrcSalesBookSetNumber", false, "SrcSalesBookSetNumber");
        public final static Property SrcSalesBookSerialNumber = new Property(8, String.class, "SrcSalesBookSerialNumber", false, "SrcSalesBookSerialNumber");
        /**
         * ModificationDate and ModifiRowGuidUser, at ordinals 9 and 10, are the only columns other
         * than the key declared NOT NULL. bindValues binds them without null checks, and
         * readEntity reads them without isNull tests.
         */
        public final static Property ModificationDate = new Property(9, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ModifiRowGuidUser = new Property(10, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        public final static Property InitDate = new Property(11, java.util.Date.class, "InitDate", false, "InitDate");
        public final static Property ValidDate = new Property(12, java.util.Date.class, "ValidDate", false, "ValidDate");
        public final static Property DeliveryDate = new Property(13, java.util.Date.class, "DeliveryDate", false, "DeliveryDate");
        public final static Property SellerTaxNumber = new Property(14, String.class, "SellerTaxNumber", false, "SellerTaxNumber");
    }


    public WorkDocumentAdvDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Besides the config, this constructor also hands the DaoSession to AbstractDao.
     */
    public WorkDocumentAdvDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so it
        // can be run on every database open without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each Date property becomes an INTEGER column holding epoch milliseconds, and each string
        // becomes TEXT. Only the key and columns 9 and 10 reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WorkDocumentAdv\" (" +
                "\"RowGuidDoc\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDoc
                "\"SalesBookIssueDate\" INTEGER," + // 1: SalesBookIssueDate
                "\"SalesBookInvoiceNumber\" TEXT," + // 2: SalesBookInvoiceNumber
                "\"SalesBookSetNumber\" TEXT," + // 3: SalesBookSetNumber
                "\"SalesBookSerialNumber\" TEXT," + // 4: SalesBookSerialNumber
                "\"SrcSalesBookIssueDate\" INTEGER," + // 5: SrcSalesBookIssueDate
                "\"SrcSalesBookInvoiceNumber\" TEXT," + // 6: SrcSalesBookInvoiceNumber
                "\"SrcSalesBookSetNumber\" TEXT," + // 7: SrcSalesBookSetNumber
                "\"SrcSalesBookSerialNumber\" TEXT," + // 8: SrcSalesBookSerialNumber
                "\"ModificationDate\" INTEGER NOT NULL ," + // 9: ModificationDate
                "\"ModifiRowGuidUser\" TEXT NOT NULL ," + // 10: ModifiRowGuidUser
                "\"InitDate\" INTEGER," + // 11: InitDate
                "\"ValidDate\" INTEGER," + // 12: ValidDate
                "\"DeliveryDate\" INTEGER," + // 13: DeliveryDate
                "\"SellerTaxNumber\" TEXT);"); // 14: SellerTaxNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WorkDocumentAdv\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkDocumentAdv entity) {
        // The statement may be reused across entities. After clearing, any slot left unbound is
        // NULL, so a null field stores NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // RowGuidDoc must be non-null, because Android's SQLiteStatement.bindString rejects null
        // arguments.
        stmt.bindString(1, entity.getRowGuidDoc());
 
        java.util.Date SalesBookIssueDate = entity.getSalesBookIssueDate();
        if (SalesBookIssueDate != null) {
            // getTime gives milliseconds since the epoch; a date one second after the epoch binds
            // as 1000.
            stmt.bindLong(2, SalesBookIssueDate.getTime());
        }
 
        String SalesBookInvoiceNumber = entity.getSalesBookInvoiceNumber();
        if (SalesBookInvoiceNumber != null) {
            stmt.bindString(3, SalesBookInvoiceNumber);
        }
 
        String SalesBookSetNumber = entity.getSalesBookSetNumber();
        if (SalesBookSetNumber != null) {
            stmt.bindString(4, SalesBookSetNumber);
        }
 
        String SalesBookSerialNumber = entity.getSalesBookSerialNumber();
        if (SalesBookSerialNumber != null) {
            stmt.bindString(5, SalesBookSerialNumber);
        }
 
        java.util.Date SrcSalesBookIssueDate = entity.getSrcSalesBookIssueDate();
        if (SrcSalesBookIssueDate != null) {
            stmt.bindLong(6, SrcSalesBookIssueDate.getTime());
        }
 
        String SrcSalesBookInvoiceNumber = entity.getSrcSalesBookInvoiceNumber();
        if (SrcSalesBookInvoiceNumber != null) {
            stmt.bindString(7, SrcSalesBookInvoiceNumber);
        }
 
        String SrcSalesBookSetNumber = entity.getSrcSalesBookSetNumber();
        if (SrcSalesBookSetNumber != null) {
            stmt.bindString(8, SrcSalesBookSetNumber);
        }
 
        String SrcSalesBookSerialNumber = entity.getSrcSalesBookSerialNumber();
        if (SrcSalesBookSerialNumber != null) {
            stmt.bindString(9, SrcSalesBookSerialNumber);
        }
        // The ModificationDate and ModifiRowGuidUser columns are NOT NULL, so they are bound
        // without checks. A null value here would fail in Java before the database is reached.
        stmt.bindLong(10, entity.getModificationDate().getTime());
        stmt.bindString(11, entity.getModifiRowGuidUser());
 
        java.util.Date InitDate = entity.getInitDate();
        if (InitDate != null) {
            stmt.bindLong(12, InitDate.getTime());
        }
 
        java.util.Date ValidDate = entity.getValidDate();
        if (ValidDate != null) {
            stmt.bindLong(13, ValidDate.getTime());
        }
 
        java.util.Date DeliveryDate = entity.getDeliveryDate();
        if (DeliveryDate != null) {
            stmt.bindLong(14, DeliveryDate.getTime());
        }
 
        String SellerTaxNumber = entity.getSellerTaxNumber();
        if (SellerTaxNumber != null) {
            stmt.bindString(15, SellerTaxNumber);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset + 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkDocumentAdv readEntity(Cursor cursor, int offset) {
        // offset lets an entity be read from a row where its columns do not start at zero. Date
        // columns are tested with isNull because Cursor.getLong returns 0 for NULL, which would
        // produce an epoch date instead of null. ModificationDate at offset + 9 is read directly
        // because the column is NOT NULL.
        WorkDocumentAdv entity = new WorkDocumentAdv(
            cursor.getString(offset + 0), // RowGuidDoc
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // SalesBookIssueDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // SalesBookInvoiceNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // SalesBookSetNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SalesBookSerialNumber
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // SrcSalesBookIssueDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // SrcSalesBookInvoiceNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // SrcSalesBookSetNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // SrcSalesBookSerialNumber
            new java.util.Date(cursor.getLong(offset + 9)), // ModificationDate
            cursor.getString(offset + 10), // ModifiRowGuidUser
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // InitDate
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // ValidDate
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // DeliveryDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // SellerTaxNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkDocumentAdv entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructing readEntity, so changes to one must be mirrored in the other.
        entity.setRowGuidDoc(cursor.getString(offset + 0));
        entity.setSalesBookIssueDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setSalesBookInvoiceNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSalesBookSetNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSalesBookSerialNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSrcSalesBookIssueDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setSrcSalesBookInvoiceNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSrcSalesBookSetNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSrcSalesBookSerialNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 9)));
        entity.setModifiRowGuidUser(cursor.getString(offset + 10));
        entity.setInitDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setValidDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setDeliveryDate(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setSellerTaxNumber(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WorkDocumentAdv entity, long rowId) {
        // The key is the entity's own text GUID, so the SQLite rowId is not used. RowGuidDoc must
        // therefore already be set before insert.
        return entity.getRowGuidDoc();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WorkDocumentAdv entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidDoc();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that loaded entities may be updated in place; the
        // three-argument readEntity above supports this.
        return true;
    }
    
}
