/*
 * Maps GastRoom entities to and from the SQLite table GastRoom through greenDAO's AbstractDao,
 * keyed by the string RowGuidGastRoom. Properties, createTable, bindValues and both readEntity
 * methods share one column order, so ordinal n is bind index n+1 and cursor offset n. Writes go
 * through bindValues and loads go through readEntity. attachEntity hands each managed entity the
 * session it needs for its own lookups. _queryBusUnit_GastRoomList serves a bus unit's room list
 * by caching one parameterised query and running a per-thread copy of it on each call.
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
 * DAO for table "GastRoom".
*/
public class GastRoomDao extends AbstractDao<GastRoom, String> {

    public static final String TABLENAME = "GastRoom";

    /**
     * Properties of entity GastRoom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal must match the column's position in createTable and the offset read in
         * readEntity, and only RowGuidGastRoom is flagged as the key.
         */
        public final static Property RowGuidGastRoom = new Property(0, String.class, "RowGuidGastRoom", true, "RowGuidGastRoom");
        public final static Property RowGuidBusUnit = new Property(1, String.class, "RowGuidBusUnit", false, "RowGuidBusUnit");
        public final static Property GastRoomID = new Property(2, String.class, "GastRoomID", false, "GastRoomID");
        public final static Property GastRoomName = new Property(3, String.class, "GastRoomName", false, "GastRoomName");
        public final static Property GastRoomDesc = new Property(4, String.class, "GastRoomDesc", false, "GastRoomDesc");
        public final static Property Active = new Property(5, boolean.class, "Active", false, "Active");
        public final static Property GastRoomPicture = new Property(6, String.class, "GastRoomPicture", false, "GastRoomPicture");
        public final static Property ModificationDate = new Property(7, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ModifiRowGuidUser = new Property(8, String.class, "ModifiRowGuidUser", false, "ModifiRowGuidUser");
        public final static Property GastRoomNote = new Property(9, String.class, "GastRoomNote", false, "GastRoomNote");
        public final static Property RowGuidArticlePriceList = new Property(10, String.class, "RowGuidArticlePriceList", false, "RowGuidArticlePriceList");
    };

    /**
     * Set only by the two-argument constructor; with the config-only constructor it stays null,
     * and attachEntity passes that null on to entities.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first _queryBusUnit_GastRoomList call and reused for every later call.
     */
    private Query<GastRoom> busUnit_GastRoomListQuery;

    public GastRoomDao(DaoConfig config) {
        super(config);
    }
    
    public GastRoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and the index statement, so with ifNotExists true
        // createTable can run against an existing schema without failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns marked NOT NULL here are bound unconditionally in bindValues, while the others
        // are bound only when the entity value is non-null. The index on RowGuidBusUnit backs the
        // lookup in _queryBusUnit_GastRoomList.
        db.execSQL("CREATE TABLE " + constraint + "\"GastRoom\" (" + //
                "\"RowGuidGastRoom\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidGastRoom
                "\"RowGuidBusUnit\" TEXT NOT NULL ," + // 1: RowGuidBusUnit
                "\"GastRoomID\" TEXT NOT NULL ," + // 2: GastRoomID
                "\"GastRoomName\" TEXT NOT NULL ," + // 3: GastRoomName
                "\"GastRoomDesc\" TEXT," + // 4: GastRoomDesc
                "\"Active\" INTEGER NOT NULL ," + // 5: Active
                "\"GastRoomPicture\" TEXT," + // 6: GastRoomPicture
                "\"ModificationDate\" INTEGER," + // 7: ModificationDate
                "\"ModifiRowGuidUser\" TEXT NOT NULL ," + // 8: ModifiRowGuidUser
                "\"GastRoomNote\" TEXT," + // 9: GastRoomNote
                "\"RowGuidArticlePriceList\" TEXT);"); // 10: RowGuidArticlePriceList
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GastRoom_RowGuidBusUnit ON GastRoom" +
                " (\"RowGuidBusUnit\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GastRoom\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GastRoom entity) {
        // The statement is reused across entities, and nullable fields below are skipped when
        // null. Clearing first leaves each skipped parameter NULL instead of carrying over the
        // previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Property ordinal: RowGuidGastRoom, ordinal 0,
        // goes to index 1.
        stmt.bindString(1, entity.getRowGuidGastRoom());
        stmt.bindString(2, entity.getRowGuidBusUnit());
        stmt.bindString(3, entity.getGastRoomID());
        stmt.bindString(4, entity.getGastRoomName());
 
        String GastRoomDesc = entity.getGastRoomDesc();
        if (GastRoomDesc != null) {
            stmt.bindString(5, GastRoomDesc);
        }
        // Booleans are stored as integers: true binds 1 and false binds 0.
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
 
        String GastRoomPicture = entity.getGastRoomPicture();
        if (GastRoomPicture != null) {
            stmt.bindString(7, GastRoomPicture);
        }
 
        java.util.Date ModificationDate = entity.getModificationDate();
        if (ModificationDate != null) {
            // Dates are stored as epoch milliseconds from getTime(), and readEntity rebuilds them
            // with new Date(long), so a date at 1500 ms round-trips as 1500.
            stmt.bindLong(8, ModificationDate.getTime());
        }
        stmt.bindString(9, entity.getModifiRowGuidUser());
 
        String GastRoomNote = entity.getGastRoomNote();
        if (GastRoomNote != null) {
            stmt.bindString(10, GastRoomNote);
        }
 
        String RowGuidArticlePriceList = entity.getRowGuidArticlePriceList();
        if (RowGuidArticlePriceList != null) {
            stmt.bindString(11, RowGuidArticlePriceList);
        }
    }

    /**
     * Lets the base class attach the entity first, then gives it this DAO's session so the entity
     * can reach other DAOs.
     */
    @Override
    protected void attachEntity(GastRoom entity) {
        super.attachEntity(entity);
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
    public GastRoom readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull so that a NULL becomes a Java null; NOT NULL
        // columns are read directly.
        GastRoom entity = new GastRoom( //
            cursor.getString(offset + 0), // RowGuidGastRoom
            cursor.getString(offset + 1), // RowGuidBusUnit
            cursor.getString(offset + 2), // GastRoomID
            cursor.getString(offset + 3), // GastRoomName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // GastRoomDesc
            cursor.getShort(offset + 5) != 0, // Active
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // GastRoomPicture
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // ModificationDate
            cursor.getString(offset + 8), // ModifiRowGuidUser
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // GastRoomNote
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // RowGuidArticlePriceList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GastRoom entity, int offset) {
        // Overwrites every field of an existing instance from the cursor instead of creating a new
        // one, using the same offsets as the constructor-based readEntity.
        entity.setRowGuidGastRoom(cursor.getString(offset + 0));
        entity.setRowGuidBusUnit(cursor.getString(offset + 1));
        entity.setGastRoomID(cursor.getString(offset + 2));
        entity.setGastRoomName(cursor.getString(offset + 3));
        entity.setGastRoomDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setActive(cursor.getShort(offset + 5) != 0);
        entity.setGastRoomPicture(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModificationDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setModifiRowGuidUser(cursor.getString(offset + 8));
        entity.setGastRoomNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRowGuidArticlePriceList(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GastRoom entity, long rowId) {
        // The key is the GUID string the entity already holds, so the SQLite rowId from the insert
        // is not used.
        return entity.getRowGuidGastRoom();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GastRoom entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getRowGuidGastRoom();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "gastRoomList" to-many relationship of BusUnit. */
    public List<GastRoom> _queryBusUnit_GastRoomList(String RowGuidBusUnit) {
        // Only the lazy build is locked, so concurrent first calls cannot build two queries.
        synchronized (this) {
            if (busUnit_GastRoomListQuery == null) {
                QueryBuilder<GastRoom> queryBuilder = queryBuilder();
                // eq(null) creates the single placeholder parameter, index 0, which setParameter
                // fills with the bus unit GUID on each call.
                queryBuilder.where(Properties.RowGuidBusUnit.eq(null));
                busUnit_GastRoomListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own Query instance, so setting the parameter here
        // does not disturb another thread running the same query.
        Query<GastRoom> query = busUnit_GastRoomListQuery.forCurrentThread();
        query.setParameter(0, RowGuidBusUnit);
        // Returns every room whose RowGuidBusUnit equals the argument, or an empty list when none
        // match.
        return query.list();
    }

}
