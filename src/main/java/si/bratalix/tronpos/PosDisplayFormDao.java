/*
 * Maps PosDisplayForm entities to and from a SQLite table of the same name for greenDAO, keyed by
 * a text GUID rather than a row id. createTable and dropTable manage the schema. bindValues writes
 * an entity into a prepared statement, and the two readEntity methods rebuild one from a cursor
 * row. The Properties list, the CREATE TABLE statement, the bind indexes and the cursor offsets
 * all share one column order, so all four must change together.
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
 * DAO for table "PosDisplayForm".
*/
public class PosDisplayFormDao extends AbstractDao<PosDisplayForm, String> {

    /**
     * Table name, also quoted literally in the create and drop SQL below.
     */
    public static final String TABLENAME = "PosDisplayForm";

    /**
     * Properties of entity PosDisplayForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property with ordinal n is read from cursor column offset+n and bound at statement
         * parameter n+1. For example, TextAtLine1 has ordinal 6, is read at offset+6 and is bound
         * at index 7. Only the GUID is flagged as primary key.
         */
        public final static Property RowGuidPosDisplayForm = new Property(0, String.class, "RowGuidPosDisplayForm", true, "RowGuidPosDisplayForm");
        public final static Property PosDisplayFormName = new Property(1, String.class, "PosDisplayFormName", false, "PosDisplayFormName");
        public final static Property TotalText = new Property(2, String.class, "TotalText", false, "TotalText");
        public final static Property RefundText = new Property(3, String.class, "RefundText", false, "RefundText");
        public final static Property TextAtLine1AndPause = new Property(4, String.class, "TextAtLine1AndPause", false, "TextAtLine1AndPause");
        public final static Property TextAtLine2AndPause = new Property(5, String.class, "TextAtLine2AndPause", false, "TextAtLine2AndPause");
        public final static Property TextAtLine1 = new Property(6, String.class, "TextAtLine1", false, "TextAtLine1");
        public final static Property TextAtLine2 = new Property(7, String.class, "TextAtLine2", false, "TextAtLine2");
        public final static Property ModificationDate = new Property(8, Date.class, "ModificationDate", false, "ModificationDate");
    }


    /**
     * Builds the DAO without a session; the second constructor passes the session to the base
     * class, and this DAO keeps no reference of its own.
     */
    public PosDisplayFormDao(DaoConfig config) {
        super(config);
    }
    
    public PosDisplayFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key and name are NOT NULL, the five text columns are nullable, and ModificationDate
        // is an INTEGER column that must hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"PosDisplayForm\" (" + //
                "\"RowGuidPosDisplayForm\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidPosDisplayForm
                "\"PosDisplayFormName\" TEXT NOT NULL ," + // 1: PosDisplayFormName
                "\"TotalText\" TEXT," + // 2: TotalText
                "\"RefundText\" TEXT," + // 3: RefundText
                "\"TextAtLine1AndPause\" TEXT," + // 4: TextAtLine1AndPause
                "\"TextAtLine2AndPause\" TEXT," + // 5: TextAtLine2AndPause
                "\"TextAtLine1\" TEXT," + // 6: TextAtLine1
                "\"TextAtLine2\" TEXT," + // 7: TextAtLine2
                "\"ModificationDate\" INTEGER NOT NULL );"); // 8: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PosDisplayForm\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PosDisplayForm entity) {
        // Clearing first leaves every parameter that is skipped below as NULL, so a reused
        // statement never carries a value from the previous entity.
        stmt.clearBindings();
 
        // Key and name are bound unconditionally and must be non-null to match their NOT NULL
        // columns.
        stmt.bindString(1, entity.getRowGuidPosDisplayForm());
        stmt.bindString(2, entity.getPosDisplayFormName());
 
        // Each nullable text is bound only when present; a null value leaves its parameter
        // unbound, so it is stored as NULL.
        String TotalText = entity.getTotalText();
        if (TotalText != null) {
            stmt.bindString(3, TotalText);
        }
 
        String RefundText = entity.getRefundText();
        if (RefundText != null) {
            stmt.bindString(4, RefundText);
        }
 
        String TextAtLine1AndPause = entity.getTextAtLine1AndPause();
        if (TextAtLine1AndPause != null) {
            stmt.bindString(5, TextAtLine1AndPause);
        }
 
        String TextAtLine2AndPause = entity.getTextAtLine2AndPause();
        if (TextAtLine2AndPause != null) {
            stmt.bindString(6, TextAtLine2AndPause);
        }
 
        String TextAtLine1 = entity.getTextAtLine1();
        if (TextAtLine1 != null) {
            stmt.bindString(7, TextAtLine1);
        }
 
        String TextAtLine2 = entity.getTextAtLine2();
        if (TextAtLine2 != null) {
            stmt.bindString(8, TextAtLine2);
        }
        // Stores the date as epoch milliseconds, so a date 1500 ms after the epoch is stored as
        // 1500; a null ModificationDate throws NullPointerException here.
        stmt.bindLong(9, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The GUID key is the first column of the row at the given offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PosDisplayForm readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so a NULL column becomes a null field. The key,
        // name and date are read without checks because the schema forbids NULL there. The stored
        // milliseconds become a Date again, so 1500 yields new Date(1500).
        PosDisplayForm entity = new PosDisplayForm( //
            cursor.getString(offset + 0), // RowGuidPosDisplayForm
            cursor.getString(offset + 1), // PosDisplayFormName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TotalText
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // RefundText
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // TextAtLine1AndPause
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // TextAtLine2AndPause
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // TextAtLine1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // TextAtLine2
            new Date(cursor.getLong(offset + 8)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PosDisplayForm entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructor path, so the object itself is kept.
        entity.setRowGuidPosDisplayForm(cursor.getString(offset + 0));
        entity.setPosDisplayFormName(cursor.getString(offset + 1));
        entity.setTotalText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRefundText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTextAtLine1AndPause(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTextAtLine2AndPause(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTextAtLine1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTextAtLine2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModificationDate(new Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PosDisplayForm entity, long rowId) {
        // The key is the caller-supplied GUID, so the SQLite rowId is ignored and the entity's key
        // is returned unchanged.
        return entity.getRowGuidPosDisplayForm();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PosDisplayForm entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getRowGuidPosDisplayForm();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update and refresh on this entity type.
        return true;
    }
    
}
