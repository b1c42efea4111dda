/*
 * Maps Customer objects to and from a SQLite table through greenDAO's AbstractDao, keyed by a
 * string row GUID rather than a SQLite row id. The Properties ordinals, the column order in
 * createTable, the 1-based parameter indexes in bindValues and the 0-based cursor offsets in both
 * readEntity methods all describe the same column order, so adding or moving a column means
 * changing all four together. Three lazily built queries load customers by postal code, currency
 * or country GUID. Each cached query is built once under the DAO's lock, then copied per thread
 * before its parameter is set.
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

import java.util.Date;
import java.util.List;

/** 
 * DAO for table "Customer".
*/
public class CustomerDao extends AbstractDao<Customer, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable, which repeat it as a
     * literal.
     */
    public static final String TABLENAME = "Customer";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset read by readKey and the only property flagged as
         * primary key (the fourth argument is true).
         */
        public final static Property RowGuidCustomer = new Property(0, String.class, "RowGuidCustomer", true, "RowGuidCustomer");
        public final static Property CustomerID = new Property(1, String.class, "CustomerID", false, "CustomerID");
        public final static Property LastName = new Property(2, String.class, "LastName", false, "LastName");
        public final static Property FirstName = new Property(3, String.class, "FirstName", false, "FirstName");
        public final static Property SearchAlias = new Property(4, String.class, "SearchAlias", false, "SearchAlias");
        public final static Property Address = new Property(5, String.class, "Address", false, "Address");
        public final static Property RowGuidPostalCode = new Property(6, String.class, "RowGuidPostalCode", false, "RowGuidPostalCode");
        public final static Property RowGuidCurrency = new Property(7, String.class, "RowGuidCurrency", false, "RowGuidCurrency");
        public final static Property RowGuidCountry = new Property(8, String.class, "RowGuidCountry", false, "RowGuidCountry");
        public final static Property Phone1 = new Property(9, String.class, "Phone1", false, "Phone1");
        public final static Property Email = new Property(10, String.class, "Email", false, "Email");
        public final static Property TaxNumber = new Property(11, String.class, "TaxNumber", false, "TaxNumber");
        /**
         * Held as a short but stored in an INTEGER NOT NULL column; bindValues widens it to long
         * and readEntity narrows it back with getShort.
         */
        public final static Property TaxPayer = new Property(12, short.class, "TaxPayer", false, "TaxPayer");
        /**
         * Primitive boolean stored as 0 or 1, so it can never be absent.
         */
        public final static Property Active = new Property(13, boolean.class, "Active", false, "Active");
        public final static Property RowGuidModifyUser = new Property(14, String.class, "RowGuidModifyUser", false, "RowGuidModifyUser");
        /**
         * Stored as epoch milliseconds in an INTEGER column and rebuilt with new Date(long) when
         * read.
         */
        public final static Property ModificationDate = new Property(15, java.util.Date.class, "ModificationDate", false, "ModificationDate");
        public final static Property PrimaryTransAccount = new Property(16, String.class, "PrimaryTransAccount", false, "PrimaryTransAccount");
        public final static Property BicCode = new Property(17, String.class, "BicCode", false, "BicCode");
        public final static Property CustomerWWWAddress = new Property(18, String.class, "CustomerWWWAddress", false, "CustomerWWWAddress");
        public final static Property RowGuidArticlePriceList = new Property(19, String.class, "RowGuidArticlePriceList", false, "RowGuidArticlePriceList");
        public final static Property BaseNumber = new Property(20, String.class, "BaseNumber", false, "BaseNumber");
        /**
         * Boxed Boolean, unlike Active, so the column can hold NULL as a third state alongside 0
         * and 1.
         */
        public final static Property InsertOnCashDesk = new Property(21, Boolean.class, "InsertOnCashDesk", false, "InsertOnCashDesk");
    };

    /**
     * Each cached query stays null until the matching _query method first runs; creation is
     * guarded by synchronized(this) in those methods.
     */
    private Query<Customer> postalCode_CustomerListQuery;
    private Query<Customer> currency_CustomerListQuery;
    private Query<Customer> country_CustomerListQuery;

    public CustomerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a session, so the base class can reach the session that created
     * it.
     */
    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the three index statements, so with ifNotExists true, for
        // example "CREATE TABLE IF NOT EXISTS \"Customer\"", running this again on an existing
        // database does not fail on the table or on any index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL columns (RowGuidCustomer, CustomerID, LastName, FirstName, Address, TaxPayer,
        // Active, ModificationDate) are exactly the ones bindValues binds without a null check;
        // CustomerID is also UNIQUE, so inserting a second customer with the same CustomerID fails
        // the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"Customer\" (" + //
                "\"RowGuidCustomer\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: rowGuidCustomer
                "\"CustomerID\" TEXT NOT NULL UNIQUE ," + // 1: customerID
                "\"LastName\" TEXT NOT NULL ," + // 2: lastName
                "\"FirstName\" TEXT NOT NULL ," + // 3: firstName
                "\"SearchAlias\" TEXT," + // 4: searchAlias
                "\"Address\" TEXT NOT NULL ," + // 5: address
                "\"RowGuidPostalCode\" TEXT," + // 6: rowGuidPostalCode
                "\"RowGuidCurrency\" TEXT," + // 7: rowGuidCurrency
                "\"RowGuidCountry\" TEXT," + // 8: rowGuidCountry
                "\"Phone1\" TEXT," + // 9: phone1
                "\"Email\" TEXT," + // 10: email
                "\"TaxNumber\" TEXT," + // 11: taxNumber
                "\"TaxPayer\" INTEGER NOT NULL ," + // 12: taxPayer
                "\"Active\" INTEGER NOT NULL ," + // 13: active
                "\"RowGuidModifyUser\" TEXT," + // 14: rowGuidModifyUser
                "\"ModificationDate\" INTEGER NOT NULL ," + // 15: modificationDate
                "\"PrimaryTransAccount\" TEXT," + // 16: primaryTransAccount
                "\"BicCode\" TEXT," + // 17: bicCode
                "\"CustomerWWWAddress\" TEXT," + // 18: customerWWWAddress
                "\"RowGuidArticlePriceList\" TEXT," + // 19: rowGuidArticlePriceList
                "\"BaseNumber\" TEXT," + // 20: baseNumber
                "\"InsertOnCashDesk\" INTEGER);"); // 21: insertOnCashDesk
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_Customer_RowGuidPostalCode ON Customer" +
                " (\"RowGuidPostalCode\");");
        // These indexes cover the three columns filtered by the _query methods below.
        db.execSQL("CREATE INDEX " + constraint + "IDX_Customer_RowGuidCurrency ON Customer" +
                " (\"RowGuidCurrency\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_Customer_RowGuidCountry ON Customer" +
                " (\"RowGuidCountry\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Customer\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Customer entity) {
        // The statement is reused across entities, and null optional fields are skipped rather
        // than bound; clearing first makes each skipped parameter NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // Parameter index is the property ordinal plus one. Android's bindString rejects null, so
        // every required string must be set before insert or update.
        stmt.bindString(1, entity.getRowGuidCustomer());
        stmt.bindString(2, entity.getCustomerID());
        stmt.bindString(3, entity.getLastName());
        stmt.bindString(4, entity.getFirstName());
 
        // Optional fields follow this pattern: bind only when non-null and otherwise leave the
        // cleared parameter as NULL.
        String searchAlias = entity.getSearchAlias();
        if (searchAlias != null) {
            stmt.bindString(5, searchAlias);
        }
        stmt.bindString(6, entity.getAddress());
 
        String rowGuidPostalCode = entity.getRowGuidPostalCode();
        if (rowGuidPostalCode != null) {
            stmt.bindString(7, rowGuidPostalCode);
        }
 
        String rowGuidCurrency = entity.getRowGuidCurrency();
        if (rowGuidCurrency != null) {
            stmt.bindString(8, rowGuidCurrency);
        }
 
        String rowGuidCountry = entity.getRowGuidCountry();
        if (rowGuidCountry != null) {
            stmt.bindString(9, rowGuidCountry);
        }
 
        String phone1 = entity.getPhone1();
        if (phone1 != null) {
            stmt.bindString(10, phone1);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(11, email);
        }
 
        String taxNumber = entity.getTaxNumber();
        if (taxNumber != null) {
            stmt.bindString(12, taxNumber);
        }
        // The short value is widened to long for binding, so 1 is stored as integer 1.
        stmt.bindLong(13, entity.getTaxPayer());
        // Stores true as 1 and false as 0, matching the != 0 test used in readEntity.
        stmt.bindLong(14, entity.getActive() ? 1L: 0L);
 
        String rowGuidModifyUser = entity.getRowGuidModifyUser();
        if (rowGuidModifyUser != null) {
            stmt.bindString(15, rowGuidModifyUser);
        }
        // A null modification date throws a NullPointerException here, because the column is NOT
        // NULL and is bound without a check.
        stmt.bindLong(16, entity.getModificationDate().getTime());
 
        String primaryTransAccount = entity.getPrimaryTransAccount();
        if (primaryTransAccount != null) {
            stmt.bindString(17, primaryTransAccount);
        }
 
        String bicCode = entity.getBicCode();
        if (bicCode != null) {
            stmt.bindString(18, bicCode);
        }
 
        String customerWWWAddress = entity.getCustomerWWWAddress();
        if (customerWWWAddress != null) {
            stmt.bindString(19, customerWWWAddress);
        }
 
        String rowGuidArticlePriceList = entity.getRowGuidArticlePriceList();
        if (rowGuidArticlePriceList != null) {
            stmt.bindString(20, rowGuidArticlePriceList);
        }
 
        String baseNumber = entity.getBaseNumber();
        if (baseNumber != null) {
            stmt.bindString(21, baseNumber);
        }
 
        // Tri-state mapping: null leaves NULL, true binds 1 and false binds 0.
        Boolean insertOnCashDesk = entity.getInsertOnCashDesk();
        if (insertOnCashDesk != null) {
            stmt.bindLong(22, insertOnCashDesk ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the cursor, for example after
        // another table's columns in a joined query.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // Arguments follow the Customer constructor's order, which here equals column order;
        // required columns are read without isNull checks, while optional ones turn NULL into
        // null.
        Customer entity = new Customer( //
            cursor.getString(offset + 0), // rowGuidCustomer
            cursor.getString(offset + 1), // customerID
            cursor.getString(offset + 2), // lastName
            cursor.getString(offset + 3), // firstName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // searchAlias
            cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rowGuidPostalCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rowGuidCurrency
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rowGuidCountry
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phone1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // email
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // taxNumber
            cursor.getShort(offset + 12), // taxPayer
            cursor.getShort(offset + 13) != 0, // active
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rowGuidModifyUser
            new java.util.Date(cursor.getLong(offset + 15)), // modificationDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // primaryTransAccount
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bicCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // customerWWWAddress
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // rowGuidArticlePriceList
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // baseNumber
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0 // insertOnCashDesk
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // as the constructing overload, so an already-referenced object can be reloaded from a
        // cursor.
        entity.setRowGuidCustomer(cursor.getString(offset + 0));
        entity.setCustomerID(cursor.getString(offset + 1));
        entity.setLastName(cursor.getString(offset + 2));
        entity.setFirstName(cursor.getString(offset + 3));
        entity.setSearchAlias(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.getString(offset + 5));
        entity.setRowGuidPostalCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRowGuidCurrency(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRowGuidCountry(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTaxNumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTaxPayer(cursor.getShort(offset + 12));
        entity.setActive(cursor.getShort(offset + 13) != 0);
        entity.setRowGuidModifyUser(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setModificationDate(new java.util.Date(cursor.getLong(offset + 15)));
        entity.setPrimaryTransAccount(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBicCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCustomerWWWAddress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRowGuidArticlePriceList(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBaseNumber(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // NULL gives null; any non-zero value gives true, so a stored 2 reads as true and 0 reads
        // as false.
        entity.setInsertOnCashDesk(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Customer entity, long rowId) {
        // The key is the entity's own GUID, so the SQLite row id from the insert is ignored and
        // the entity is returned unchanged.
        return entity.getRowGuidCustomer();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Customer entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getRowGuidCustomer();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update and refresh Customer rows.
        return true;
    }
    
    /** Internal query to resolve the "customerList" to-many relationship of PostalCode. */
    public List<Customer> _queryPostalCode_CustomerList(String rowGuidPostalCode) {
        // The lock makes sure only one thread builds and stores the shared query, even when
        // several threads make their first call at the same time.
        synchronized (this) {
            if (postalCode_CustomerListQuery == null) {
                QueryBuilder<Customer> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder for parameter slot 0; the real value is
                // supplied later through setParameter.
                queryBuilder.where(Properties.RowGuidPostalCode.eq(null));
                postalCode_CustomerListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting the parameter here
        // cannot change a query running on another thread.
        Query<Customer> query = postalCode_CustomerListQuery.forCurrentThread();
        // A null argument is compared with SQL "=", which is never true against NULL, so it
        // returns no customers rather than those without a postal code.
        query.setParameter(0, rowGuidPostalCode);
        // Runs the query and loads every matching customer into a list.
        return query.list();
    }

    /** Internal query to resolve the "customerList" to-many relationship of Currency. */
    public List<Customer> _queryCurrency_CustomerList(String rowGuidCurrency) {
        // Same lazy, locked build as the postal-code query, cached in its own field.
        synchronized (this) {
            if (currency_CustomerListQuery == null) {
                QueryBuilder<Customer> queryBuilder = queryBuilder();
                // Slot 0 is filled with rowGuidCurrency for each call.
                queryBuilder.where(Properties.RowGuidCurrency.eq(null));
                currency_CustomerListQuery = queryBuilder.build();
            }
        }
        // A per-thread copy keeps concurrent callers' parameters apart.
        Query<Customer> query = currency_CustomerListQuery.forCurrentThread();
        query.setParameter(0, rowGuidCurrency);
        return query.list();
    }

    /** Internal query to resolve the "customerList" to-many relationship of Country. */
    public List<Customer> _queryCountry_CustomerList(String rowGuidCountry) {
        // Same pattern again for country, with its own cached query.
        synchronized (this) {
            if (country_CustomerListQuery == null) {
                QueryBuilder<Customer> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RowGuidCountry.eq(null));
                country_CustomerListQuery = queryBuilder.build();
            }
        }
        // The per-thread copy is taken after the lock is released, so running the query itself is
        // not serialised.
        Query<Customer> query = country_CustomerListQuery.forCurrentThread();
        query.setParameter(0, rowGuidCountry);
        // Each call runs the query again, so the list reflects the table at the moment of the
        // call.
        return query.list();
    }
    
}
