/*
 * Maps PrintForm entities to and from the SQLite table "PrintForm" for greenDAO's AbstractDao,
 * which calls the overridden hooks: bindValues fills insert and update statements, readEntity and
 * readKey build entities from cursor rows, and getKey and updateKeyAfterInsert supply the text
 * GUID key. Property ordinals, CREATE TABLE column order, bind indexes and cursor offsets all
 * follow one sequence, so adding or moving a column means changing all four together. createTable
 * and dropTable are static and run on a raw database, without a DAO instance. When the DAO is
 * built with a DaoSession, that session is passed to each entity as it is attached.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PrintForm".
*/
public class PrintFormDao extends AbstractDao<PrintForm, String> {

    public static final String TABLENAME = "PrintForm";
    /**
     * Properties of entity PrintForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key; each ordinal equals the cursor
         * offset used in readEntity and is one below the bind index in bindValues, e.g.
         * DuplicateText is ordinal 3, bound at index 4 and read at offset + 3.
         */
        public final static Property RowGuidPrintForm = new Property(0, String.class, "RowGuidPrintForm", true, "RowGuidPrintForm");
        public final static Property PrintFormName = new Property(1, String.class, "PrintFormName", false, "PrintFormName");
        public final static Property PrintFormDesc = new Property(2, String.class, "PrintFormDesc", false, "PrintFormDesc");
        public final static Property DuplicateText = new Property(3, String.class, "DuplicateText", false, "DuplicateText");
        /**
         * Short.TYPE maps to a primitive short, which is why the column is NOT NULL and is read
         * with getShort.
         */
        public final static Property PrintFormType = new Property(4, Short.TYPE, "PrintFormType", false, "PrintFormType");
        /**
         * Dates are stored as INTEGER milliseconds taken from Date.getTime().
         */
        public final static Property ModificationDate = new Property(5, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property NumOfCopies = new Property(6, Integer.class, "NumOfCopies", false, "NumOfCopies");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;


    public PrintFormDao(DaoConfig config) {
        super(config);
    }
    
    public PrintFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is a text GUID rather than an integer rowid alias; the NOT NULL columns are the
        // ones bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"PrintForm\" (" + //
                "\"RowGuidPrintForm\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidPrintForm
                "\"PrintFormName\" TEXT NOT NULL ," + // 1: PrintFormName
                "\"PrintFormDesc\" TEXT," + // 2: PrintFormDesc
                "\"DuplicateText\" TEXT," + // 3: DuplicateText
                "\"PrintFormType\" INTEGER NOT NULL ," + // 4: PrintFormType
                "\"ModificationDate\" INTEGER NOT NULL ," + // 5: ModificationDate
                "\"NumOfCopies\" INTEGER);"); // 6: NumOfCopies
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PrintForm\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PrintForm entity) {
        // Clearing first makes each optional column skipped below bind as NULL instead of keeping
        // a value from an earlier use of the same statement.
        stmt.clearBindings();
 
        // Key and name are bound unchecked, so both must be set before insert or update.
        stmt.bindString(1, entity.getRowGuidPrintForm());
        stmt.bindString(2, entity.getPrintFormName());
 
        String PrintFormDesc = entity.getPrintFormDesc();
        if (PrintFormDesc != null) {
            stmt.bindString(3, PrintFormDesc);
        }
 
        String DuplicateText = entity.getDuplicateText();
        if (DuplicateText != null) {
            stmt.bindString(4, DuplicateText);
        }
        stmt.bindLong(5, entity.getPrintFormType());
        // ModificationDate must be non-null; a null date throws NullPointerException here, in line
        // with the NOT NULL column.
        stmt.bindLong(6, entity.getModificationDate().getTime());
 
        Integer NumOfCopies = entity.getNumOfCopies();
        if (NumOfCopies != null) {
            stmt.bindLong(7, NumOfCopies);
        }
    }

    @Override
    protected void attachEntity(PrintForm entity) {
        super.attachEntity(entity);
        // Runs after the base class bookkeeping and hands this DAO's session to the entity.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrintForm readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that SQL NULL becomes Java null.
        PrintForm entity = new PrintForm( //
            cursor.getString(offset + 0), // RowGuidPrintForm
            cursor.getString(offset + 1), // PrintFormName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PrintFormDesc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DuplicateText
            cursor.getShort(offset + 4), // PrintFormType
            new java.util.Date(cursor.getLong(offset + 5)), // ModificationDate
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // NumOfCopies
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrintForm entity, int offset) {
        // Refills an existing entity in place, with the same column order and NULL handling as the
        // constructor path above.
        entity.setRowGuidPrintForm(cursor.getString(offset + 0));
        entity.setPrintFormName(cursor.getString(offset + 1));
        entity.setPrintFormDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuplicateText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrintFormType(cursor.getShort(offset + 4));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 5)));
        entity.setNumOfCopies(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PrintForm entity, long rowId) {
        // The SQLite rowid is ignored because the key is the text GUID already held by the entity.
        return entity.getRowGuidPrintForm();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PrintForm entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidPrintForm();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }
    
}
