/*
 * greenDAO data access object that maps Language to a SQLite table keyed by the entity's own GUID
 * string. Unlike KeyValueDao, all four columns are NOT NULL, so none of them has a null branch
 * when binding or reading. The Date field is converted to epoch milliseconds when bound and
 * rebuilt from the stored long when read.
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
 * DAO for table "Language".
*/
public class LanguageDao extends AbstractDao<Language, String> {

    public static final String TABLENAME = "Language";

    /**
     * Properties of entity Language.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table, and true marks the primary key.
         */
        public final static Property RowGuidLanguage = new Property(0, String.class, "RowGuidLanguage", true, "RowGuidLanguage");
        public final static Property LanguageID = new Property(1, String.class, "LanguageID", false, "LanguageID");
        public final static Property LanguageName = new Property(2, String.class, "LanguageName", false, "LanguageName");
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };


    public LanguageDao(DaoConfig config) {
        super(config);
    }
    
    public LanguageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, a repeated call leaves an existing table untouched instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Language\" (" + //
                "\"RowGuidLanguage\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidLanguage
                "\"LanguageID\" TEXT NOT NULL ," + // 1: LanguageID
                "\"LanguageName\" TEXT NOT NULL ," + // 2: LanguageName
                "\"ModificationDate\" INTEGER NOT NULL );"); // 3: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Language\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Language entity) {
        // Clears values left from the statement's last use; every index is then rebound, so no
        // earlier row's data remains.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRowGuidLanguage());
        stmt.bindString(2, entity.getLanguageID());
        stmt.bindString(3, entity.getLanguageName());
        // getTime turns the date into milliseconds since the epoch, for example 1000 for one
        // second after it; a null date throws here.
        stmt.bindLong(4, entity.getModificationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Language readEntity(Cursor cursor, int offset) {
        // The stored long goes straight into new Date, so the same millisecond value written by
        // bindValues comes back.
        Language entity = new Language( //
            cursor.getString(offset + 0), // RowGuidLanguage
            cursor.getString(offset + 1), // LanguageID
            cursor.getString(offset + 2), // LanguageName
            new java.util.Date(cursor.getLong(offset + 3)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Language entity, int offset) {
        // Refills an existing instance instead of allocating a new one.
        entity.setRowGuidLanguage(cursor.getString(offset + 0));
        entity.setLanguageID(cursor.getString(offset + 1));
        entity.setLanguageName(cursor.getString(offset + 2));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Language entity, long rowId) {
        // The key is the GUID the entity already holds, so SQLite's rowId is not used.
        return entity.getRowGuidLanguage();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Language entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidLanguage();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows existing rows to be updated in place, matched by the GUID key.
        return true;
    }
    
}
