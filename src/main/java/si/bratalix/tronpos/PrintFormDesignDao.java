/*
 * Maps PrintFormDesign entities to the SQLite table "PrintFormDesign" for greenDAO's AbstractDao
 * and adds a lookup of all design rows whose RowGuidPrintForm equals a given PrintForm key. The
 * base class calls bindValues for writes and readEntity, readKey and getKey for reads; each bind
 * index is one above its property ordinal, and each cursor offset equals it. createTable also
 * builds an index on RowGuidPrintForm, the column the lookup filters on. The lookup query is built
 * once, then reused by all threads through per-thread copies.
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

import java.util.List;

/** 
 * DAO for table "PrintFormDesign".
*/
public class PrintFormDesignDao extends AbstractDao<PrintFormDesign, String> {

    public static final String TABLENAME = "PrintFormDesign";
    /**
     * Properties of entity PrintFormDesign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property RowGuidPrintFormDesign = new Property(0, String.class, "RowGuidPrintFormDesign", true, "RowGuidPrintFormDesign");
        public final static Property RowGuidPrintForm = new Property(1, String.class, "RowGuidPrintForm", false, "RowGuidPrintForm");
        /**
         * SortOrder and DataSourceTypeID use Short.TYPE, so they are primitive shorts in NOT NULL
         * INTEGER columns.
         */
        public final static Property SortOrder = new Property(2, Short.TYPE, "SortOrder", false, "SortOrder");
        public final static Property DataSourceTypeID = new Property(3, Short.TYPE, "DataSourceTypeID", false, "DataSourceTypeID");
        public final static Property PrintText = new Property(4, String.class, "PrintText", false, "PrintText");
        public final static Property ModificationDate = new Property(5, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };

    /**
     * Template for _queryPrintForm_PrintFormDesignList; it stays null until the first call and is
     * created under synchronized(this).
     */
    private Query<PrintFormDesign> printForm_PrintFormDesignListQuery;

    public PrintFormDesignDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * No session field is kept and attachEntity is not overridden, so entities loaded here get no
     * session.
     */
    public PrintFormDesignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PrintFormDesign\" (" + //
                "\"RowGuidPrintFormDesign\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidPrintFormDesign
                "\"RowGuidPrintForm\" TEXT NOT NULL ," + // 1: RowGuidPrintForm
                "\"SortOrder\" INTEGER NOT NULL ," + // 2: SortOrder
                "\"DataSourceTypeID\" INTEGER NOT NULL ," + // 3: DataSourceTypeID
                "\"PrintText\" TEXT," + // 4: PrintText
                "\"ModificationDate\" INTEGER NOT NULL );"); // 5: ModificationDate
        // The same constraint string is reused, so with ifNotExists the index is created only when
        // missing as well.
        db.execSQL("CREATE INDEX " + constraint + "IDX_PrintFormDesign_RowGuidPrintForm ON PrintFormDesign (\"RowGuidPrintForm\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PrintFormDesign\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PrintFormDesign entity) {
        // Clearing first makes a null PrintText bind as NULL rather than a value left over from
        // the statement's previous use.
        stmt.clearBindings();
 
        // Both GUIDs are bound unchecked, so they must be non-null before insert or update.
        stmt.bindString(1, entity.getRowGuidPrintFormDesign());
        stmt.bindString(2, entity.getRowGuidPrintForm());
        stmt.bindLong(3, entity.getSortOrder());
        stmt.bindLong(4, entity.getDataSourceTypeID());
 
        String PrintText = entity.getPrintText();
        if (PrintText != null) {
            stmt.bindString(5, PrintText);
        }
        // ModificationDate must be non-null or getTime throws NullPointerException.
        stmt.bindLong(6, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrintFormDesign readEntity(Cursor cursor, int offset) {
        // Only PrintText can be null; the two shorts come from getShort and the date is rebuilt
        // from its stored milliseconds.
        PrintFormDesign entity = new PrintFormDesign( //
            cursor.getString(offset + 0), // RowGuidPrintFormDesign
            cursor.getString(offset + 1), // RowGuidPrintForm
            cursor.getShort(offset + 2), // SortOrder
            cursor.getShort(offset + 3), // DataSourceTypeID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PrintText
            new java.util.Date(cursor.getLong(offset + 5)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrintFormDesign entity, int offset) {
        entity.setRowGuidPrintFormDesign(cursor.getString(offset + 0));
        entity.setRowGuidPrintForm(cursor.getString(offset + 1));
        entity.setSortOrder(cursor.getShort(offset + 2));
        entity.setDataSourceTypeID(cursor.getShort(offset + 3));
        entity.setPrintText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PrintFormDesign entity, long rowId) {
        // The SQLite rowid is ignored because the key is the text GUID already on the entity.
        return entity.getRowGuidPrintFormDesign();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PrintFormDesign entity) {
        if(entity != null) {
            return entity.getRowGuidPrintFormDesign();
        } else {
            return null;
        }
    }

    /** Internal query to resolve the "PrintFormDesignList" to-many relationship of PrintForm. */
    public List<PrintFormDesign> _queryPrintForm_PrintFormDesignList(String RowGuidPrintForm) {
        // Only creation of the shared template is locked, so two threads arriving together still
        // build it once.
        synchronized (this) {
            if (printForm_PrintFormDesignListQuery == null) {
                QueryBuilder<PrintFormDesign> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set on every call
                // below.
                queryBuilder.where(Properties.RowGuidPrintForm.eq(null));
                printForm_PrintFormDesignListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by the calling thread, so setting the parameter does
        // not race with other threads using the template.
        Query<PrintFormDesign> query = printForm_PrintFormDesignListQuery.forCurrentThread();
        // E.g. a PrintForm GUID lists every design row carrying that RowGuidPrintForm; a GUID with
        // no rows gives an empty list, and rows are not sorted by SortOrder because the query has
        // no ORDER BY.
        query.setParameter(0, RowGuidPrintForm);
        return query.list();
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
