/*
 * Maps upgAndroid entities to and from the "upgAndroid" SQLite table through greenDAO's
 * AbstractDao base class, keyed by the text column RowGuidUpg. createTable and dropTable manage
 * the schema, bindValues writes an entity's fields into a prepared statement, and readKey and the
 * two readEntity methods rebuild keys and entities from a cursor row. Column order is shared by
 * the Properties ordinals, the CREATE column list, the bind indexes (ordinal plus one) and the
 * cursor offsets, so a column change has to be made in all four places. Booleans are stored as 0
 * or 1 and dates as epoch milliseconds.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class upgAndroidDao extends AbstractDao<upgAndroid, String> {

    /**
     * The SQL in createTable and dropTable writes the table name literally rather than reading
     * this constant, so a rename must change both.
     */
    public static final String TABLENAME = "upgAndroid";

    /**
     * Properties of entity upgAndroid.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key (the true argument), matching the
         * key column in createTable.
         */
        public final static Property RowGuidUpg = new Property(0, String.class, "RowGuidUpg", true, "RowGuidUpg");
        public final static Property RecID = new Property(1, Double.class, "RecID", false, "RecID");
        /**
         * The last argument is the column name, which starts lowercase ("upgName") even though the
         * Java constant is capitalised.
         */
        public final static Property UpgName = new Property(2, String.class, "upgName", false, "upgName");
        public final static Property UpgType = new Property(3, Short.class, "upgType", false, "upgType");
        public final static Property UpgScript = new Property(4, String.class, "upgScript", false, "upgScript");
        /**
         * Boolean properties are held in INTEGER columns as 1 or 0; see bindValues and readEntity
         * for the conversion.
         */
        public final static Property Cryp = new Property(5, Boolean.class, "Cryp", false, "Cryp");
        public final static Property Active = new Property(6, Boolean.class, "Active", false, "Active");
        public final static Property ProgramVersion = new Property(7, Integer.class, "ProgramVersion", false, "ProgramVersion");
        public final static Property ScrDescription = new Property(8, String.class, "ScrDescription", false, "ScrDescription");
        public final static Property ServerScr = new Property(9, Boolean.class, "ServerScr", false, "ServerScr");
        public final static Property ClientScr = new Property(10, Boolean.class, "ClientScr", false, "ClientScr");
        /**
         * The date column holds milliseconds since the epoch as INTEGER, taken from Date.getTime.
         */
        public final static Property SystemDate = new Property(11, Date.class, "SystemDate", false, "SystemDate");
    };


    public upgAndroidDao(DaoConfig config) {
        super(config);
    }
    
    public upgAndroidDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Properties ordinal order; RowGuidUpg is a TEXT primary key, so keys
        // are strings supplied by the application, not SQLite row ids.
        db.execSQL("CREATE TABLE " + constraint + "\"upgAndroid\" (" + //
                "\"RowGuidUpg\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidUpg
                "\"RecID\" REAL," + // 1: RecID
                "\"upgName\" TEXT," + // 2: upgName
                "\"upgType\" INTEGER," + // 3: upgType
                "\"upgScript\" TEXT," + // 4: upgScript
                "\"Cryp\" INTEGER," + // 5: Cryp
                "\"Active\" INTEGER," + // 6: Active
                "\"ProgramVersion\" INTEGER," + // 7: ProgramVersion
                "\"ScrDescription\" TEXT," + // 8: ScrDescription
                "\"ServerScr\" INTEGER," + // 9: ServerScr
                "\"ClientScr\" INTEGER," + // 10: ClientScr
                "\"SystemDate\" INTEGER);"); // 11: SystemDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"upgAndroid\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, upgAndroid entity) {
        // Clearing first resets every parameter to NULL, so a null field that is skipped below
        // writes NULL instead of a value left from the previous entity bound to the same reused
        // statement.
        stmt.clearBindings();
 
        // Bound without a null check, and SQLiteStatement.bindString rejects null, so the entity
        // must have its GUID set before it is inserted or updated.
        stmt.bindString(1, entity.getRowGuidUpg());
 
        Double RecID = entity.getRecID();
        if (RecID != null) {
            // Statement indexes are 1-based, one above the Properties ordinal: RecID has ordinal 1
            // and binds at index 2.
            stmt.bindDouble(2, RecID);
        }
 
        String upgName = entity.getUpgName();
        if (upgName != null) {
            stmt.bindString(3, upgName);
        }
 
        Short upgType = entity.getUpgType();
        if (upgType != null) {
            // The Short is widened to long and stored as INTEGER; readEntity narrows it back with
            // getShort.
            stmt.bindLong(4, upgType);
        }
 
        String upgScript = entity.getUpgScript();
        if (upgScript != null) {
            stmt.bindString(5, upgScript);
        }
 
        Boolean Cryp = entity.getCryp();
        if (Cryp != null) {
            // true binds 1 and false binds 0, while null leaves the parameter NULL, so the column
            // keeps three states.
            stmt.bindLong(6, Cryp ? 1l: 0l);
        }
 
        Boolean Active = entity.getActive();
        if (Active != null) {
            stmt.bindLong(7, Active ? 1l: 0l);
        }
 
        Integer ProgramVersion = entity.getProgramVersion();
        if (ProgramVersion != null) {
            stmt.bindLong(8, ProgramVersion);
        }
 
        String ScrDescription = entity.getScrDescription();
        if (ScrDescription != null) {
            stmt.bindString(9, ScrDescription);
        }
 
        Boolean ServerScr = entity.getServerScr();
        if (ServerScr != null) {
            stmt.bindLong(10, ServerScr ? 1l: 0l);
        }
 
        Boolean ClientScr = entity.getClientScr();
        if (ClientScr != null) {
            stmt.bindLong(11, ClientScr ? 1l: 0l);
        }
 
        Date SystemDate = entity.getSystemDate();
        if (SystemDate != null) {
            // Stored as epoch milliseconds: a Date 1000 ms after the epoch is written as 1000 and
            // read back as new Date(1000).
            stmt.bindLong(12, SystemDate.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; offset lets callers read entities
        // whose columns start part-way through a wider cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public upgAndroid readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's field order, and each nullable column is checked with
        // isNull first so that SQL NULL becomes a Java null; with offset 3, RowGuidUpg comes from
        // column 3 and SystemDate from column 14.
        upgAndroid entity = new upgAndroid( //
            cursor.getString(offset + 0), // RowGuidUpg
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // RecID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // upgName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3), // upgType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // upgScript
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // Cryp
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // Active
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // ProgramVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ScrDescription
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // ServerScr
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // ClientScr
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // SystemDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, upgAndroid entity, int offset) {
        // Uses the same column mapping as the constructor form but fills an existing instance,
        // overwriting every field, including those whose column is NULL.
        entity.setRowGuidUpg(cursor.getString(offset + 0));
        entity.setRecID(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setUpgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpgType(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3));
        entity.setUpgScript(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCryp(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setActive(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setProgramVersion(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setScrDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setServerScr(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setClientScr(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setSystemDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(upgAndroid entity, long rowId) {
        // The primary key is the entity's own text GUID, so the SQLite rowId produced by the
        // insert is ignored.
        return entity.getRowGuidUpg();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(upgAndroid entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidUpg();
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
