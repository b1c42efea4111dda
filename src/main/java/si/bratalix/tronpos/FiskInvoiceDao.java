/*
 * Maps FiskInvoice entities to the SQLite table FiskInvoice for greenDAO's AbstractDao, keyed by
 * the string RowGuidFiskInvoice. createTable and dropTable manage the schema. The base class calls
 * bindValues to write an entity into a prepared statement, and the two readEntity methods plus
 * readKey to turn cursor rows back into objects. Four places must stay in step: the Properties
 * ordinals, the column order in createTable, the bind indices (ordinal plus one) and the cursor
 * offsets (offset plus ordinal). Adding or moving a column therefore means changing all four
 * together.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FiskInvoice".
*/
public class FiskInvoiceDao extends AbstractDao<FiskInvoice, String> {

    public static final String TABLENAME = "FiskInvoice";

    /**
     * Properties of entity FiskInvoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal is the column's position, so InvoiceStatus with ordinal 4 is bound at
         * index 5 and read at cursor offset+4.
         */
        public final static Property RowGuidFiskInvoice = new Property(0, String.class, "RowGuidFiskInvoice", true, "RowGuidFiskInvoice");
        public final static Property RowGuidFiskBusUnit = new Property(1, String.class, "RowGuidFiskBusUnit", false, "RowGuidFiskBusUnit");
        public final static Property InvoiceJIR = new Property(2, String.class, "InvoiceJIR", false, "InvoiceJIR");
        public final static Property InvoiceProtCode = new Property(3, String.class, "InvoiceProtCode", false, "InvoiceProtCode");
        public final static Property InvoiceStatus = new Property(4, int.class, "InvoiceStatus", false, "InvoiceStatus");
        public final static Property ModificationDate = new Property(5, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property FirstTimeSuccess = new Property(6, Boolean.class, "FirstTimeSuccess", false, "FirstTimeSuccess");
        public final static Property QRCode = new Property(7, String.class, "QRCode", false, "QRCode");
        public final static Property Pdf417 = new Property(8, String.class, "Pdf417", false, "Pdf417");
        public final static Property Ean128C2Row = new Property(9, String.class, "Ean128C2Row", false, "Ean128C2Row");
        public final static Property Ean128C3Row = new Property(10, String.class, "Ean128C3Row", false, "Ean128C3Row");
        public final static Property Ean128C4Row = new Property(11, String.class, "Ean128C4Row", false, "Ean128C4Row");
        public final static Property Ean128C5Row = new Property(12, String.class, "Ean128C5Row", false, "Ean128C5Row");
        public final static Property Ean128C6Row = new Property(13, String.class, "Ean128C6Row", false, "Ean128C6Row");
    }


    /**
     * Constructor without a DaoSession; the second form passes the session to AbstractDao as well.
     */
    public FiskInvoiceDao(DaoConfig config) {
        super(config);
    }
    
    public FiskInvoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The six NOT NULL columns are exactly those that bindValues binds without a null check,
        // and the nullable ones are bound only when set. ModificationDate is an INTEGER holding
        // epoch milliseconds, and FirstTimeSuccess is an INTEGER holding 1, 0 or NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FiskInvoice\" (" + //
                "\"RowGuidFiskInvoice\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidFiskInvoice
                "\"RowGuidFiskBusUnit\" TEXT NOT NULL ," + // 1: RowGuidFiskBusUnit
                "\"InvoiceJIR\" TEXT NOT NULL ," + // 2: InvoiceJIR
                "\"InvoiceProtCode\" TEXT NOT NULL ," + // 3: InvoiceProtCode
                "\"InvoiceStatus\" INTEGER NOT NULL ," + // 4: InvoiceStatus
                "\"ModificationDate\" INTEGER NOT NULL ," + // 5: ModificationDate
                "\"FirstTimeSuccess\" INTEGER," + // 6: FirstTimeSuccess
                "\"QRCode\" TEXT," + // 7: QRCode
                "\"Pdf417\" TEXT," + // 8: Pdf417
                "\"Ean128C2Row\" TEXT," + // 9: Ean128C2Row
                "\"Ean128C3Row\" TEXT," + // 10: Ean128C3Row
                "\"Ean128C4Row\" TEXT," + // 11: Ean128C4Row
                "\"Ean128C5Row\" TEXT," + // 12: Ean128C5Row
                "\"Ean128C6Row\" TEXT);"); // 13: Ean128C6Row
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FiskInvoice\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FiskInvoice entity) {
        // The statement is reused, so clearing first matters: any optional parameter skipped below
        // is then left NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        // The first six values are required: a null String here makes bindString throw, and a null
        // ModificationDate throws on getTime, so callers must fill them before insert or update.
        stmt.bindString(1, entity.getRowGuidFiskInvoice());
        stmt.bindString(2, entity.getRowGuidFiskBusUnit());
        stmt.bindString(3, entity.getInvoiceJIR());
        stmt.bindString(4, entity.getInvoiceProtCode());
        stmt.bindLong(5, entity.getInvoiceStatus());
        // Dates are stored as milliseconds since the epoch, the same value readEntity turns back
        // into a Date.
        stmt.bindLong(6, entity.getModificationDate().getTime());
 
        Boolean FirstTimeSuccess = entity.getFirstTimeSuccess();
        if (FirstTimeSuccess != null) {
            // True is stored as 1 and false as 0; a null Boolean stays unbound and therefore NULL,
            // which keeps three states.
            stmt.bindLong(7, FirstTimeSuccess ? 1L: 0L);
        }
 
        // Each remaining optional text column follows the same pattern: it is bound only when
        // non-null, and otherwise stays NULL because of the earlier clearBindings.
        String QRCode = entity.getQRCode();
        if (QRCode != null) {
            stmt.bindString(8, QRCode);
        }
 
        String Pdf417 = entity.getPdf417();
        if (Pdf417 != null) {
            stmt.bindString(9, Pdf417);
        }
 
        String Ean128C2Row = entity.getEan128C2Row();
        if (Ean128C2Row != null) {
            stmt.bindString(10, Ean128C2Row);
        }
 
        String Ean128C3Row = entity.getEan128C3Row();
        if (Ean128C3Row != null) {
            stmt.bindString(11, Ean128C3Row);
        }
 
        String Ean128C4Row = entity.getEan128C4Row();
        if (Ean128C4Row != null) {
            stmt.bindString(12, Ean128C4Row);
        }
 
        String Ean128C5Row = entity.getEan128C5Row();
        if (Ean128C5Row != null) {
            stmt.bindString(13, Ean128C5Row);
        }
 
        String Ean128C6Row = entity.getEan128C6Row();
        if (Ean128C6Row != null) {
            stmt.bindString(14, Ean128C6Row);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor, which is the GUID
        // string.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FiskInvoice readEntity(Cursor cursor, int offset) {
        // Columns are read in the order the constructor expects. Required ones are read directly,
        // while nullable ones check isNull first so that SQL NULL becomes Java null instead of 0
        // or a default.
        FiskInvoice entity = new FiskInvoice( //
            cursor.getString(offset + 0), // RowGuidFiskInvoice
            cursor.getString(offset + 1), // RowGuidFiskBusUnit
            cursor.getString(offset + 2), // InvoiceJIR
            cursor.getString(offset + 3), // InvoiceProtCode
            cursor.getInt(offset + 4), // InvoiceStatus
            new java.util.Date(cursor.getLong(offset + 5)), // ModificationDate
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // FirstTimeSuccess
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // QRCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Pdf417
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Ean128C2Row
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Ean128C3Row
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Ean128C4Row
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Ean128C5Row
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // Ean128C6Row
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FiskInvoice entity, int offset) {
        // Uses the same mapping as the other readEntity but fills an existing instance.
        // FirstTimeSuccess comes back true for any non-zero stored value, so a stored 1 yields
        // true and NULL yields null.
        entity.setRowGuidFiskInvoice(cursor.getString(offset + 0));
        entity.setRowGuidFiskBusUnit(cursor.getString(offset + 1));
        entity.setInvoiceJIR(cursor.getString(offset + 2));
        entity.setInvoiceProtCode(cursor.getString(offset + 3));
        entity.setInvoiceStatus(cursor.getInt(offset + 4));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setFirstTimeSuccess(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setQRCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPdf417(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEan128C2Row(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEan128C3Row(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEan128C4Row(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEan128C5Row(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEan128C6Row(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FiskInvoice entity, long rowId) {
        // The key is the GUID supplied by the caller, not SQLite's rowId, so the rowId from the
        // insert is ignored and the entity's own GUID is returned.
        return entity.getRowGuidFiskInvoice();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FiskInvoice entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getRowGuidFiskInvoice();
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
