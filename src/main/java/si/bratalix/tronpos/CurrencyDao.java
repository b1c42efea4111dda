/*
 * Maps Currency objects to the four-column Currency table for the greenDAO framework. It creates
 * and drops the table, binds an entity into a statement, reads one back from a cursor and reports
 * its key. The key is the text RowGuidCurrency set on the entity, not an SQLite row id.
 * Properties, createTable, bindValues and both readEntity methods all use the same column order
 * (guid, ID, name, modification date), so a change to one must be made in all.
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
 * DAO for table "Currency".
*/
public class CurrencyDao extends AbstractDao<Currency, String> {

    public static final String TABLENAME = "Currency";

    /**
     * Properties of entity Currency.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * The first Property argument is the column ordinal and the boolean marks the primary key,
         * which only RowGuidCurrency sets.
         */
        public final static Property RowGuidCurrency = new Property(0, String.class, "RowGuidCurrency", true, "RowGuidCurrency");
        public final static Property CurrencyID = new Property(1, String.class, "CurrencyID", false, "CurrencyID");
        public final static Property CurrencyName = new Property(2, String.class, "CurrencyName", false, "CurrencyName");
        public final static Property ModificationDate = new Property(3, java.util.Date.class, "ModificationDate", false, "ModificationDate");
    };

    /**
     * Stays null when the DAO is built with the single-argument constructor, and attachEntity then
     * hands null to each entity.
     */
    private DaoSession daoSession;


    public CurrencyDao(DaoConfig config) {
        super(config);
    }
    
    public CurrencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Currency\" (" + //
                "\"RowGuidCurrency\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: RowGuidCurrency
                "\"CurrencyID\" TEXT NOT NULL ," + // 1: CurrencyID
                "\"CurrencyName\" TEXT NOT NULL ," + // 2: CurrencyName
                "\"ModificationDate\" INTEGER NOT NULL );"); // 3: ModificationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Currency\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Currency entity) {
        stmt.clearBindings();
 
        // Statement indexes are 1-based, one above the Property ordinals. Every value must be
        // non-null, since bindString rejects null and a null date would throw on getTime.
        stmt.bindString(1, entity.getRowGuidCurrency());
        stmt.bindString(2, entity.getCurrencyID());
        stmt.bindString(3, entity.getCurrencyName());
        // The date is stored as milliseconds since the epoch in the INTEGER column.
        stmt.bindLong(4, entity.getModificationDate().getTime());
    }

    @Override
    protected void attachEntity(Currency entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Currency readEntity(Cursor cursor, int offset) {
        // Offset is the cursor column where this entity's columns start, so offset 0 reads the
        // guid from column 0 and the date from column 3. The date is rebuilt from its stored
        // milliseconds.
        Currency entity = new Currency( //
            cursor.getString(offset + 0), // RowGuidCurrency
            cursor.getString(offset + 1), // CurrencyID
            cursor.getString(offset + 2), // CurrencyName
            new java.util.Date(cursor.getLong(offset + 3)) // ModificationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Currency entity, int offset) {
        entity.setRowGuidCurrency(cursor.getString(offset + 0));
        entity.setCurrencyID(cursor.getString(offset + 1));
        entity.setCurrencyName(cursor.getString(offset + 2));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Currency entity, long rowId) {
        // The row id is ignored because the key already lives on the entity.
        return entity.getRowGuidCurrency();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Currency entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRowGuidCurrency();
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
