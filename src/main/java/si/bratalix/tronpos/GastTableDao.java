/*
 * Maps GastTable entities to and from the SQLite table GastTable through greenDAO's AbstractDao,
 * keyed by the string RowGuidGastTable. Properties, createTable, bindValues and both readEntity
 * methods share one fourteen-column order, so ordinal n is bind index n+1 and cursor offset n.
 * Adding a column means changing all of them together. attachEntity gives managed entities the
 * session they need for delete, update, refresh and their WorkDocumentPosGast list.
 * _queryGastRoom_GastTableList returns a room's tables through a cached, per-thread query.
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
 * DAO for table "GastTable".
*/
public class GastTableDao extends AbstractDao<GastTable, String> {

    public static final String TABLENAME = "GastTable";

    /**
     * Properties of entity GastTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run 0 to 13 and must match createTable's column order and readEntity's offsets;
         * only RowGuidGastTable is flagged as the primary key.
         */
        public final static Property RowGuidGastTable = new Property(0, String.class, "RowGuidGastTable", true, "RowGuidGastTable");
        public final static Property RowGuidGastRoom = new Property(1, String.class, "RowGuidGastRoom", false, "RowGuidGastRoom");
        public final static Property GastTableID = new Property(2, String.class, "GastTableID", false, "GastTableID");
        public final static Property GastTableName = new Property(3, String.class, "GastTableName", false, "GastTableName");
        public final static Property GastTableDesc = new Property(4, String.class, "GastTableDesc", false, "GastTableDesc");
        public final static Property Active = new Property(5, boolean.class, "Active", false, "Active");
        public final static Property ModificationDate = new Property(6, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ModifiRowGuidUser = new Property(7, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        public final static Property GastTableNote = new Property(8, String.class, "GastTableNote", false, "GastTableNote");
        public final static Property GastUserTable = new Property(9, boolean.class, "GastUserTable", false, "GastUserTable");
        public final static Property ShankomatTableID = new Property(10, String.class, "ShankomatTableID", false, "ShankomatTableID");
        public final static Property GastTableType = new Property(11, int.class, "GastTableType", false, "GastTableType");
        public final static Property RowGuidArticlePriceList = new Property(12, String.class, "RowGuidArticlePriceList", false, "RowGuidArticlePriceList");
        public final static Property SortID = new Property(13, Integer.class, "SortID", false, "SortID");
    };

    /**
     * Set only by the two-argument constructor. Otherwise it stays null, and
     * GastTable.__setDaoSession then leaves attached entities with a null myDao.
     */
    private DaoSession daoSession;

    /**
     * Built on the first _queryGastRoom_GastTableList call and reused afterwards.
     */
    private Query<GastTable> gastRoom_GastTableListQuery;

    public GastTableDao(DaoConfig config) {
        super(config);
    }
    
    public GastTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and the index statement, so with ifNotExists true
        // createTable can rerun against an existing schema without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RowGuidGastRoom is nullable here, so a row may carry no room GUID. ModificationDate is
        // NOT NULL and is bound and read without a null check. The index on RowGuidGastRoom backs
        // _queryGastRoom_GastTableList.
        db.execSQL("CREATE TABLE " + constraint + "\"GastTable\" (" + //
                "\"RowGuidGastTable\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidGastTable
                "\"RowGuidGastRoom\" TEXT," + // 1: RowGuidGastRoom
                "\"GastTableID\" TEXT NOT NULL ," + // 2: GastTableID
                "\"GastTableName\" TEXT NOT NULL ," + // 3: GastTableName
                "\"GastTableDesc\" TEXT," + // 4: GastTableDesc
                "\"Active\" INTEGER NOT NULL ," + // 5: Active
                "\"ModificationDate\" INTEGER NOT NULL ," + // 6: ModificationDate
                "\"ModifiRowGuidUser\" TEXT NOT NULL ," + // 7: ModifiRowGuidUser
                "\"GastTableNote\" TEXT," + // 8: GastTableNote
                "\"GastUserTable\" INTEGER NOT NULL ," + // 9: GastUserTable
                "\"ShankomatTableID\" TEXT," + // 10: ShankomatTableID
                "\"GastTableType\" INTEGER NOT NULL ," + // 11: GastTableType
                "\"RowGuidArticlePriceList\" TEXT," + // 12: RowGuidArticlePriceList
                "\"SortID\" INTEGER);"); // 13: SortID
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GastTable_RowGuidGastRoom ON GastTable" +
                " (\"RowGuidGastRoom\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GastTable\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GastTable entity) {
        // The statement is reused across entities and nullable fields are skipped when null, so
        // clearing first keeps a previous entity's value out of any skipped parameter.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Property ordinal: the key, ordinal 0, goes to
        // index 1.
        stmt.bindString(1, entity.getRowGuidGastTable());
 
        String RowGuidGastRoom = entity.getRowGuidGastRoom();
        if (RowGuidGastRoom != null) {
            // Skipping the bind leaves parameter 2 NULL after clearBindings, which the nullable
            // RowGuidGastRoom column accepts.
            stmt.bindString(2, RowGuidGastRoom);
        }
        stmt.bindString(3, entity.getGastTableID());
        stmt.bindString(4, entity.getGastTableName());
 
        String GastTableDesc = entity.getGastTableDesc();
        if (GastTableDesc != null) {
            stmt.bindString(5, GastTableDesc);
        }
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
        // getModificationDate() must be non-null here. A date at 1500 ms since the epoch binds as
        // 1500 and reads back as new Date(1500).
        stmt.bindLong(7, entity.getModificationDate().getTime());
        stmt.bindString(8, entity.getModifiRowGuidUser());
 
        String GastTableNote = entity.getGastTableNote();
        if (GastTableNote != null) {
            stmt.bindString(9, GastTableNote);
        }
        // GastUserTable, like Active, stores true as 1 and false as 0.
        stmt.bindLong(10, entity.getGastUserTable() ? 1L: 0L);
 
        String ShankomatTableID = entity.getShankomatTableID();
        if (ShankomatTableID != null) {
            stmt.bindString(11, ShankomatTableID);
        }
        // The int type code is widened to long for binding and read back with getInt.
        stmt.bindLong(12, entity.getGastTableType());
 
        String RowGuidArticlePriceList = entity.getRowGuidArticlePriceList();
        if (RowGuidArticlePriceList != null) {
            stmt.bindString(13, RowGuidArticlePriceList);
        }
 
        Integer SortID = entity.getSortID();
        if (SortID != null) {
            // A non-null SortID is unboxed and bound at index 14; null leaves the parameter NULL.
            stmt.bindLong(14, SortID);
        }
    }

    @Override
    protected void attachEntity(GastTable entity) {
        super.attachEntity(entity);
        // After the base class attaches it, GastTable.__setDaoSession stores the session and looks
        // up this DAO through it, which is what lets the entity's own delete, update and refresh
        // work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row block starting at offset, matching ordinal 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GastTable readEntity(Cursor cursor, int offset) {
        // Feeds the fourteen-argument GastTable constructor in ordinal order. Nullable columns
        // become null through isNull, and SortID is read with getInt and autoboxed.
        GastTable entity = new GastTable( //
            cursor.getString(offset + 0), // RowGuidGastTable
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // RowGuidGastRoom
            cursor.getString(offset + 2), // GastTableID
            cursor.getString(offset + 3), // GastTableName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // GastTableDesc
            cursor.getShort(offset + 5) != 0, // Active
            new java.util.Date(cursor.getLong(offset + 6)), // ModificationDate
            cursor.getString(offset + 7), // ModifiRowGuidUser
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // GastTableNote
            cursor.getShort(offset + 9) != 0, // GastUserTable
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ShankomatTableID
            cursor.getInt(offset + 11), // GastTableType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // RowGuidArticlePriceList
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // SortID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GastTable entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same offsets as the
        // constructor-based readEntity.
        entity.setRowGuidGastTable(cursor.getString(offset + 0));
        entity.setRowGuidGastRoom(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGastTableID(cursor.getString(offset + 2));
        entity.setGastTableName(cursor.getString(offset + 3));
        entity.setGastTableDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActive(cursor.getShort(offset + 5) != 0);
        // Read without an isNull check because the column is NOT NULL.
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setModifiRowGuidUser(cursor.getString(offset + 7));
        entity.setGastTableNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setGastUserTable(cursor.getShort(offset + 9) != 0);
        entity.setShankomatTableID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGastTableType(cursor.getInt(offset + 11));
        entity.setRowGuidArticlePriceList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSortID(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GastTable entity, long rowId) {
        // The key is the GUID string the entity already holds, so the SQLite rowId from the insert
        // is not used.
        return entity.getRowGuidGastTable();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GastTable entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidGastTable();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "gastTableList" to-many relationship of GastRoom. */
    public List<GastTable> _queryGastRoom_GastTableList(String RowGuidGastRoom) {
        // Only the lazy build is locked, so concurrent first calls cannot build two queries.
        synchronized (this) {
            if (gastRoom_GastTableListQuery == null) {
                QueryBuilder<GastTable> queryBuilder = queryBuilder();
                // eq(null) creates the single placeholder parameter, index 0, which setParameter
                // fills with the room GUID on each call.
                queryBuilder.where(Properties.RowGuidGastRoom.eq(null));
                gastRoom_GastTableListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own Query instance, so setting the parameter here
        // does not disturb another thread running the same query.
        Query<GastTable> query = gastRoom_GastTableListQuery.forCurrentThread();
        query.setParameter(0, RowGuidGastRoom);
        // Returns every table whose RowGuidGastRoom equals the argument, or an empty list when
        // none match.
        return query.list();
    }

}
