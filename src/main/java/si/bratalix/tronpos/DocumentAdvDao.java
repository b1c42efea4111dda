/*
 * Maps DocumentAdv entities to rows of a SQLite table for greenDAO's AbstractDao, which calls
 * these overrides to save, load and identify entities. One column order, 0 to 14, is shared by the
 * Properties ordinals, the CREATE TABLE statement, the 1-based statement parameters in bindValues
 * (ordinal + 1) and the cursor offsets in both readEntity methods, so adding or moving a column
 * means changing all of them together. Dates are stored as INTEGER millisecond counts from
 * Date.getTime and rebuilt with new Date(long). The row is identified by the RowGuidDoc text, not
 * the SQLite row id.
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
 * DAO for table "DocumentAdv".
*/
public class DocumentAdvDao extends AbstractDao<DocumentAdv, String> {

    /**
     * Same name as the quoted table used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "DocumentAdv";

    /**
     * Properties of entity DocumentAdv.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag true mark RowGuidDoc as the key column, which readKey
         * and getKey both return.
         */
        public final static Property RowGuidDoc = new Property(0, String.class, "RowGuidDoc", true, "RowGuidDoc");
        /**
         * Date-typed properties map to INTEGER columns holding milliseconds since the epoch.
         */
        public final static Property SalesBookIssueDate = new Property(1, Date.class, "SalesBookIssueDate", false, "SalesBookIssueDate");
        public final static Property SalesBookInvoiceNumber = new Property(2, String.class, "SalesBookInvoiceNumber", false, "SalesBookInvoiceNumber");
        public final static Property SalesBookSetNumber = new Property(3, String.class, "SalesBookSetNumber", false, "SalesBookSetNumber");
        public final static Property SalesBookSerialNumber = new Property(4, String.class, "SalesBookSerialNumber", false, "SalesBookSerialNumber");
        public final static Property SrcSalesBookIssueDate = new Property(5, Date.class, "SrcSalesBookIssueDate", false, "SrcSalesBookIssueDate");
        public final static Property SrcSalesBookInvoiceNumber = new Property(6, String.class, "SrcSalesBookInvoiceNumber", false, "SrcSalesBookInvoiceNumber");
        public final static Property SrcSalesBookSetNumber = new Property(7, String.class, "SrcSalesBookSetNumber", false, "SrcSalesBookSetNumber");
        public final static Property SrcSalesBookSerialNumber = new Property(8, String.class, "SrcSalesBookSerialNumber", false, "SrcSalesBookSerialNumber");
        /**
         * ModificationDate and ModifiRowGuidUser are the only non-key columns declared NOT NULL,
         * and the bind and read code below handles them without null checks.
         */
        public final static Property ModificationDate = new Property(9, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ModifiRowGuidUser = new Property(10, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        public final static Property InitDate = new Property(11, Date.class, "InitDate", false, "InitDate");
        public final static Property ValidDate = new Property(12, Date.class, "ValidDate", false, "ValidDate");
        public final static Property DeliveryDate = new Property(13, Date.class, "DeliveryDate", false, "DeliveryDate");
        public final static Property SellerTaxNumber = new Property(14, String.class, "SellerTaxNumber", false, "SellerTaxNumber");
    };


    public DocumentAdvDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor passes the DaoSession on to the base class.
     */
    public DocumentAdvDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on a database that already has the table,
        // leaving it unchanged.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because the read methods fetch
        // values by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"DocumentAdv\" (" + //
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
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DocumentAdv\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DocumentAdv entity) {
        // Clearing first resets every parameter to NULL, so any nullable field skipped below is
        // written as NULL and not as a value left from an earlier use of the statement.
        stmt.clearBindings();
 
        // The key is bound with no null check; Android's bindString rejects a null value with an
        // IllegalArgumentException.
        stmt.bindString(1, entity.getRowGuidDoc());
 
        // A non-null date is written as its millisecond value, for example a Date one second after
        // the epoch is stored as 1000; a null date leaves parameter 2 as NULL.
        Date SalesBookIssueDate = entity.getSalesBookIssueDate();
        if (SalesBookIssueDate != null) {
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
 
        Date SrcSalesBookIssueDate = entity.getSrcSalesBookIssueDate();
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
        // ModificationDate is dereferenced directly, so an entity with a null ModificationDate
        // fails here with a NullPointerException before the NOT NULL column is reached.
        stmt.bindLong(10, entity.getModificationDate().getTime());
        // ModifiRowGuidUser is likewise bound unconditionally to match its NOT NULL column.
        stmt.bindString(11, entity.getModifiRowGuidUser());
 
        Date InitDate = entity.getInitDate();
        if (InitDate != null) {
            stmt.bindLong(12, InitDate.getTime());
        }
 
        Date ValidDate = entity.getValidDate();
        if (ValidDate != null) {
            stmt.bindLong(13, ValidDate.getTime());
        }
 
        Date DeliveryDate = entity.getDeliveryDate();
        if (DeliveryDate != null) {
            stmt.bindLong(14, DeliveryDate.getTime());
        }
 
        // Index 15 is the last parameter, ordinal 14 plus one.
        String SellerTaxNumber = entity.getSellerTaxNumber();
        if (SellerTaxNumber != null) {
            stmt.bindString(15, SellerTaxNumber);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a wider cursor row; the key
        // is always the first of them.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DocumentAdv readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a NULL stays null in the entity
        // instead of becoming a Date or string built from what getLong or getString return for
        // NULL.
        DocumentAdv entity = new DocumentAdv( //
            cursor.getString(offset + 0), // RowGuidDoc
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // SalesBookIssueDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // SalesBookInvoiceNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // SalesBookSetNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SalesBookSerialNumber
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // SrcSalesBookIssueDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // SrcSalesBookInvoiceNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // SrcSalesBookSetNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // SrcSalesBookSerialNumber
            new Date(cursor.getLong(offset + 9)), // ModificationDate
            cursor.getString(offset + 10), // ModifiRowGuidUser
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // InitDate
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // ValidDate
            cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)), // DeliveryDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // SellerTaxNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DocumentAdv entity, int offset) {
        // Refills an existing entity in place using the same offsets as the constructor path;
        // every field is overwritten, so a NULL column clears any value the entity held.
        entity.setRowGuidDoc(cursor.getString(offset + 0));
        entity.setSalesBookIssueDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setSalesBookInvoiceNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSalesBookSetNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSalesBookSerialNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSrcSalesBookIssueDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setSrcSalesBookInvoiceNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSrcSalesBookSetNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSrcSalesBookSerialNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // ModificationDate and ModifiRowGuidUser are read without isNull checks, relying on their
        // NOT NULL columns.
        entity.setModificationDate(new Date(cursor.getLong(offset + 9)));
        entity.setModifiRowGuidUser(cursor.getString(offset + 10));
        entity.setInitDate(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setValidDate(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setDeliveryDate(cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)));
        entity.setSellerTaxNumber(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DocumentAdv entity, long rowId) {
        // The key comes from the entity itself, so the SQLite rowId produced by the insert is
        // ignored and the entity's key stays as it was.
        return entity.getRowGuidDoc();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DocumentAdv entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidDoc();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO update entities of this type.
        return true;
    }
    
}
