/*
 * Maps Reason objects to the SQLite table "Reason" for the greenDAO library. Each column has one
 * index: Properties gives it an ordinal, createTable lists the columns in that order, bindValues
 * writes ordinal n to statement index n+1, and both readEntity methods read it from cursor
 * offset+n. The key is the caller-supplied string RowGuidReason rather than SQLite's rowid.
 * ModificationDate is stored as epoch milliseconds. ReasonDescription is the only column that may
 * hold NULL.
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
 * DAO for table "Reason".
*/
public class ReasonDao extends AbstractDao<Reason, String> {

    /**
     * This name matches the quoted table name written out in createTable and dropTable, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "Reason";

    /**
     * Properties of entity Reason.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument true marks ordinal 0 as the primary key. Ordinals 0 to 6 must stay
         * in the same order as the columns in createTable, the bind indexes in bindValues and the
         * cursor offsets in both readEntity methods.
         */
        public final static Property RowGuidReason = new Property(0, String.class, "RowGuidReason", true, "RowGuidReason");
        public final static Property ReasonName = new Property(1, String.class, "ReasonName", false, "ReasonName");
        /**
         * Held as a Java short: bindLong widens it on write and getShort reads it back.
         */
        public final static Property ReasonType = new Property(2, short.class, "ReasonType", false, "ReasonType");
        public final static Property ReasonDescription = new Property(3, String.class, "ReasonDescription", false, "ReasonDescription");
        /**
         * Stored as an INTEGER of epoch milliseconds. A Date 1500 ms after the epoch is bound as
         * 1500 and read back as new Date(1500).
         */
        public final static Property ModificationDate = new Property(4, Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property ExDCTypeID = new Property(5, int.class, "exDCTypeID", false, "exDCTypeID");
        public final static Property ReasonMode = new Property(6, short.class, "ReasonMode", false, "ReasonMode");
    };


    /**
     * Builds the DAO without a session; this class keeps no session of its own either way.
     */
    public ReasonDao(DaoConfig config) {
        super(config);
    }
    
    public ReasonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "Reason" (...). A
        // second call on an existing table then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Reason\" (" +
                "\"RowGuidReason\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidReason
                "\"ReasonName\" TEXT NOT NULL ," + // 1: ReasonName
                "\"ReasonType\" INTEGER NOT NULL ," + // 2: ReasonType
                "\"ReasonDescription\" TEXT," + // 3: ReasonDescription
                "\"ModificationDate\" INTEGER NOT NULL ," + // 4: ModificationDate
                "\"exDCTypeID\" INTEGER NOT NULL ," + // 5: ExDCTypeID
                "\"ReasonMode\" INTEGER NOT NULL );"); // 6: ReasonMode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Reason\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Reason entity) {
        // The statement is reused from row to row, so clearing matters. When ReasonDescription is
        // null, index 4 is skipped and must be NULL, not the previous row's value.
        stmt.clearBindings();
 
        // Android's bindString throws IllegalArgumentException for null, so RowGuidReason and
        // ReasonName must be set before an insert or update.
        stmt.bindString(1, entity.getRowGuidReason());
        stmt.bindString(2, entity.getReasonName());
        stmt.bindLong(3, entity.getReasonType());
 
        String ReasonDescription = entity.getReasonDescription();
        if (ReasonDescription != null) {
            stmt.bindString(4, ReasonDescription);
        }
        // A null ModificationDate throws NullPointerException here, because getTime is called on
        // it.
        stmt.bindLong(5, entity.getModificationDate().getTime());
        stmt.bindLong(6, entity.getExDCTypeID());
        stmt.bindLong(7, entity.getReasonMode());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is the first
        // of them.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Reason readEntity(Cursor cursor, int offset) {
        // Argument order must match Reason's all-fields constructor. Only column 3 is checked with
        // isNull, since it is the only nullable column.
        Reason entity = new Reason( //
            cursor.getString(offset + 0), // RowGuidReason
            cursor.getString(offset + 1), // ReasonName
            cursor.getShort(offset + 2), // ReasonType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ReasonDescription
            new Date(cursor.getLong(offset + 4)), // ModificationDate
            cursor.getInt(offset + 5), // ExDCTypeID
            cursor.getShort(offset + 6) // ReasonMode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Reason entity, int offset) {
        // Overwrites each field of an existing instance in place from the same column positions
        // the other readEntity uses.
        entity.setRowGuidReason(cursor.getString(offset + 0));
        entity.setReasonName(cursor.getString(offset + 1));
        entity.setReasonType(cursor.getShort(offset + 2));
        entity.setReasonDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModificationDate(new Date(cursor.getLong(offset + 4)));
        entity.setExDCTypeID(cursor.getInt(offset + 5));
        entity.setReasonMode(cursor.getShort(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Reason entity, long rowId) {
        // The key is the entity's own GUID string, not the SQLite rowid, so rowId is ignored.
        return entity.getRowGuidReason();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Reason entity) {
        if(entity != null) {
            return entity.getRowGuidReason();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; the in-place readEntity overload needs a setter on Reason for each column,
        // and it has one.
        return true;
    }
    
}
