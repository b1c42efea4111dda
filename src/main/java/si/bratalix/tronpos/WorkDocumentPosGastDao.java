/*
 * Maps WorkDocumentPosGast entities to and from a SQLite table keyed by the text column
 * RowGuidDocPos, with an index on RowGuidGastTable. createTable and dropTable manage the schema.
 * bindValues writes an entity into a prepared statement by column position, and both readEntity
 * overloads read it back from a cursor at the same positions. The Properties ordinals, the CREATE
 * TABLE column order, the bind indexes (ordinal plus one) and the cursor offsets must therefore
 * stay aligned. Dates are stored as epoch milliseconds in INTEGER columns, and one cached query
 * lists the rows that belong to a given RowGuidGastTable value.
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
 * DAO for table "WorkDocumentPosGast".
*/
public class WorkDocumentPosGastDao extends AbstractDao<WorkDocumentPosGast, String> {

    public static final String TABLENAME = "WorkDocumentPosGast";

    /**
     * Properties of entity WorkDocumentPosGast.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RowGuidDocPos = new Property(0, String.class, "RowGuidDocPos", true, "RowGuidDocPos");
        public final static Property RowGuidGastTable = new Property(1, String.class, "RowGuidGastTable", false, "RowGuidGastTable");
        public final static Property GastRoundID = new Property(2, int.class, "GastRoundID", false, "GastRoundID");
        public final static Property RoundDate = new Property(3, java.util.Date.class, "RoundDate", false, "RoundDate");
        public final static Property RowGuidUserGastRound = new Property(4, String.class, "RowGuidUserGastRound", false, "RowGuidUserGastRound");
        public final static Property GastPosNote = new Property(5, String.class, "GastPosNote", false, "GastPosNote");
        public final static Property GastOrderStatus = new Property(6, Integer.class, "GastOrderStatus", false, "GastOrderStatus");
        public final static Property ModificationDate = new Property(7, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ModifiRowGuidUser = new Property(8, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
    };

    /**
     * Built lazily on the first call to _queryGastTable_WorkDocumentPosGastList and reused after
     * that; its creation is guarded by synchronizing on this DAO instance.
     */
    private Query<WorkDocumentPosGast> gastTable_WorkDocumentPosGastListQuery;

    public WorkDocumentPosGastDao(DaoConfig config) {
        super(config);
    }
    
    public WorkDocumentPosGastDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, both the table statement and the index statement get "IF NOT
        // EXISTS", so running this on an existing schema does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WorkDocumentPosGast\" (" +
                "\"RowGuidDocPos\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidDocPos
                "\"RowGuidGastTable\" TEXT NOT NULL ," + // 1: RowGuidGastTable
                "\"GastRoundID\" INTEGER NOT NULL ," + // 2: GastRoundID
                "\"RoundDate\" INTEGER NOT NULL ," + // 3: RoundDate
                "\"RowGuidUserGastRound\" TEXT NOT NULL ," + // 4: RowGuidUserGastRound
                "\"GastPosNote\" TEXT," + // 5: GastPosNote
                "\"GastOrderStatus\" INTEGER," + // 6: GastOrderStatus
                "\"ModificationDate\" INTEGER," + // 7: ModificationDate
                "\"ModifiRowGuidUser\" TEXT);"); // 8: ModifiRowGuidUser
        // The index serves the lookup by RowGuidGastTable in
        // _queryGastTable_WorkDocumentPosGastList.
        db.execSQL("CREATE INDEX " + constraint + "IDX_WorkDocumentPosGast_RowGuidGastTable ON WorkDocumentPosGast" +
                " (\"RowGuidGastTable\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WorkDocumentPosGast\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WorkDocumentPosGast entity) {
        // The statement is reused across writes, so old bindings are cleared first; any nullable
        // field skipped below is then written as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // The first five columns are NOT NULL and are bound with no checks, so these strings must
        // be non-null and RoundDate must be set, because getTime is called on it.
        stmt.bindString(1, entity.getRowGuidDocPos());
        stmt.bindString(2, entity.getRowGuidGastTable());
        stmt.bindLong(3, entity.getGastRoundID());
        // A Date is stored as its epoch milliseconds; for example, a Date one second after the
        // epoch is bound as 1000.
        stmt.bindLong(4, entity.getRoundDate().getTime());
        stmt.bindString(5, entity.getRowGuidUserGastRound());
 
        // Optional columns 6 to 9 are bound only when a value is present; a null leaves the
        // cleared binding in place, which stores NULL.
        String GastPosNote = entity.getGastPosNote();
        if (GastPosNote != null) {
            stmt.bindString(6, GastPosNote);
        }
 
        Integer GastOrderStatus = entity.getGastOrderStatus();
        if (GastOrderStatus != null) {
            stmt.bindLong(7, GastOrderStatus);
        }
 
        java.util.Date ModificationDate = entity.getModificationDate();
        if (ModificationDate != null) {
            stmt.bindLong(8, ModificationDate.getTime());
        }
 
        String ModifiRowGuidUser = entity.getModifiRowGuidUser();
        if (ModifiRowGuidUser != null) {
            stmt.bindString(9, ModifiRowGuidUser);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset, which is where this entity's columns begin in the
        // cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkDocumentPosGast readEntity(Cursor cursor, int offset) {
        // Builds a new entity from nine consecutive columns starting at offset. Nullable columns
        // are checked with isNull first, because getInt or getLong would give 0 for NULL instead
        // of null.
        WorkDocumentPosGast entity = new WorkDocumentPosGast(
            cursor.getString(offset + 0), // RowGuidDocPos
            cursor.getString(offset + 1), // RowGuidGastTable
            cursor.getInt(offset + 2), // GastRoundID
            new java.util.Date(cursor.getLong(offset + 3)), // RoundDate
            cursor.getString(offset + 4), // RowGuidUserGastRound
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // GastPosNote
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // GastOrderStatus
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // ModificationDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // ModifiRowGuidUser
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkDocumentPosGast entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column positions
        // and null handling as the readEntity overload that builds a new entity.
        entity.setRowGuidDocPos(cursor.getString(offset + 0));
        entity.setRowGuidGastTable(cursor.getString(offset + 1));
        entity.setGastRoundID(cursor.getInt(offset + 2));
        entity.setRoundDate(new java.util.Date(cursor.getLong(offset + 3)));
        entity.setRowGuidUserGastRound(cursor.getString(offset + 4));
        entity.setGastPosNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGastOrderStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setModificationDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setModifiRowGuidUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(WorkDocumentPosGast entity, long rowId) {
        // The key is the entity's own GUID string, so the SQLite rowId from the insert is ignored
        // and the key is returned unchanged.
        return entity.getRowGuidDocPos();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WorkDocumentPosGast entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowGuidDocPos();
        } else {
            return null;
        }
    }
    
    /** Returns the entries whose RowGuidGastTable equals the given value. */
    public List<WorkDocumentPosGast> _queryGastTable_WorkDocumentPosGastList(String RowGuidGastTable) {
        // The lock covers only the building of the shared query, so two threads calling at the
        // same time cannot both build and assign it.
        synchronized (this) {
            if (gastTable_WorkDocumentPosGastListQuery == null) {
                QueryBuilder<WorkDocumentPosGast> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; setParameter below supplies the
                // real value on each call.
                queryBuilder.where(Properties.RowGuidGastTable.eq(null));
                gastTable_WorkDocumentPosGastListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting its
        // parameter does not disturb other threads running it. A value with no matching rows
        // yields an empty list.
        Query<WorkDocumentPosGast> query = gastTable_WorkDocumentPosGastListQuery.forCurrentThread();
        query.setParameter(0, RowGuidGastTable);
        return query.list();
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update rows of this table that already exist.
        return true;
    }
    
}
