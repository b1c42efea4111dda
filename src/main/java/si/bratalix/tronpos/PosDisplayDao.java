/*
 * Maps PosDisplay entities to the PosDisplay SQLite table for greenDAO. createTable and dropTable
 * manage the schema, and bindValues writes an entity into an insert or update statement. The two
 * readEntity overloads and readKey turn a cursor row back into an entity or a key, all using the
 * column order declared in Properties. Keys are the text GUID held by the entity, so no key is
 * derived from SQLite row ids. When the DAO is built with a DaoSession, each entity it attaches
 * receives that session, which enables the entity's relation getter and its delete, update and
 * refresh calls.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PosDisplay".
*/
public class PosDisplayDao extends AbstractDao<PosDisplay, String> {

    public static final String TABLENAME = "PosDisplay";

    /**
     * Properties of entity PosDisplay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 are the cursor offsets read below, and each ordinal plus one is the
         * statement index bound in bindValues. Only RowGuidPosDisplay is flagged as the primary
         * key.
         */
        public final static Property RowGuidPosDisplay = new Property(0, String.class, "RowGuidPosDisplay", true, "RowGuidPosDisplay");
        public final static Property PosDisplayName = new Property(1, String.class, "PosDisplayName", false, "PosDisplayName");
        public final static Property PosDisplayDeviceType = new Property(2, short.class, "PosDisplayDeviceType", false, "PosDisplayDeviceType");
        public final static Property PosDisplayDeviceName = new Property(3, String.class, "PosDisplayDeviceName", false, "PosDisplayDeviceName");
        public final static Property CodePageTranslate = new Property(4, Short.class, "CodePageTranslate", false, "CodePageTranslate");
        public final static Property ScrollText = new Property(5, Boolean.class, "ScrollText", false, "ScrollText");
        public final static Property CharacterTranslate = new Property(6, String.class, "CharacterTranslate", false, "CharacterTranslate");
        public final static Property ModificationDate = new Property(7, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property PosDisplayComSetting = new Property(8, String.class, "PosDisplayComSetting", false, "PosDisplayComSetting");
    };

    /**
     * Stays null when the single-argument constructor is used, and attached entities then get a
     * null session.
     */
    private DaoSession daoSession;


    public PosDisplayDao(DaoConfig config) {
        super(config);
    }
    
    public PosDisplayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the call succeeds against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Name, device type, device name and modification date are NOT NULL, so an entity needs
        // them set before it is inserted. ModificationDate is stored as epoch milliseconds in an
        // INTEGER column.
        db.execSQL("CREATE TABLE " + constraint + "\"PosDisplay\" (" + //
                "\"RowGuidPosDisplay\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidPosDisplay
                "\"PosDisplayName\" TEXT NOT NULL ," + // 1: PosDisplayName
                "\"PosDisplayDeviceType\" INTEGER NOT NULL ," + // 2: PosDisplayDeviceType
                "\"PosDisplayDeviceName\" TEXT NOT NULL ," + // 3: PosDisplayDeviceName
                "\"CodePageTranslate\" INTEGER," + // 4: CodePageTranslate
                "\"ScrollText\" INTEGER," + // 5: ScrollText
                "\"CharacterTranslate\" TEXT," + // 6: CharacterTranslate
                "\"ModificationDate\" INTEGER NOT NULL ," + // 7: ModificationDate
                "\"PosDisplayComSetting\" TEXT);"); // 8: PosDisplayComSetting
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PosDisplay\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PosDisplay entity) {
        // Clearing first matters because the statement is reused. A nullable column left unbound
        // then goes in as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidPosDisplay());
        stmt.bindString(2, entity.getPosDisplayName());
        // The short device type is widened to long, because SQLite binds integers as long.
        stmt.bindLong(3, entity.getPosDisplayDeviceType());
        stmt.bindString(4, entity.getPosDisplayDeviceName());
 
        Short CodePageTranslate = entity.getCodePageTranslate();
        if (CodePageTranslate != null) {
            stmt.bindLong(5, CodePageTranslate);
        }
 
        Boolean ScrollText = entity.getScrollText();
        if (ScrollText != null) {
            // Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(6, ScrollText ? 1L: 0L);
        }
 
        String CharacterTranslate = entity.getCharacterTranslate();
        if (CharacterTranslate != null) {
            stmt.bindString(7, CharacterTranslate);
        }
        // ModificationDate must be non-null: its millisecond value is bound without a null check,
        // matching the NOT NULL column.
        stmt.bindLong(8, entity.getModificationDate().getTime());
 
        String PosDisplayComSetting = entity.getPosDisplayComSetting();
        if (PosDisplayComSetting != null) {
            stmt.bindString(9, PosDisplayComSetting);
        }
    }

    @Override
    protected void attachEntity(PosDisplay entity) {
        super.attachEntity(entity);
        // Gives the session to each entity greenDAO attaches, so that entity's relation and active
        // calls work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's columns, which start at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PosDisplay readEntity(Cursor cursor, int offset) {
        // offset lets an entity be read from a cursor whose columns for it start later, for
        // example in a joined query. Nullable columns are checked with isNull, so they come back
        // as null rather than 0 or false.
        PosDisplay entity = new PosDisplay( //
            cursor.getString(offset + 0), // RowGuidPosDisplay
            cursor.getString(offset + 1), // PosDisplayName
            cursor.getShort(offset + 2), // PosDisplayDeviceType
            cursor.getString(offset + 3), // PosDisplayDeviceName
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4), // CodePageTranslate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // ScrollText
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // CharacterTranslate
            new java.util.Date(cursor.getLong(offset + 7)), // ModificationDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // PosDisplayComSetting
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PosDisplay entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor
        // path, overwriting every field.
        entity.setRowGuidPosDisplay(cursor.getString(offset + 0));
        entity.setPosDisplayName(cursor.getString(offset + 1));
        entity.setPosDisplayDeviceType(cursor.getShort(offset + 2));
        entity.setPosDisplayDeviceName(cursor.getString(offset + 3));
        entity.setCodePageTranslate(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4));
        entity.setScrollText(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCharacterTranslate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setPosDisplayComSetting(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PosDisplay entity, long rowId) {
        // The text key is already on the entity, so the SQLite rowId is ignored.
        return entity.getRowGuidPosDisplay();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PosDisplay entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getRowGuidPosDisplay();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update calls for this entity type.
        return true;
    }
    
}
