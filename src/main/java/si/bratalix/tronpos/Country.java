package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "Country".
 */
public class Country {

    /**
     * Primary key and entity identity. getKey, updateKeyAfterInsert and the customer query all use
     * this GUID.
     */
    private String RowGuidCountry;
    private String CountryID;
    private String CountryName;
    private boolean EuropeanUnion;
    private java.util.Date ModificationDate;
    private String ISOCode;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CountryDao myDao;

    /**
     * Lazily loaded customers of this country. Null means not yet loaded, or reset.
     */
    private List<Customer> customerList;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public Country() {
    }

    public Country(String RowGuidCountry) {
        this.RowGuidCountry = RowGuidCountry;
    }

    public Country(String RowGuidCountry, String CountryID, String CountryName, boolean EuropeanUnion, java.util.Date ModificationDate, String ISOCode) {
        this.RowGuidCountry = RowGuidCountry;
        this.CountryID = CountryID;
        this.CountryName = CountryName;
        this.EuropeanUnion = EuropeanUnion;
        this.ModificationDate = ModificationDate;
        this.ISOCode = ISOCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session clears myDao as well, so delete, update and refresh then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getCountryDao() : null;
    }

    public String getRowGuidCountry() {
        return RowGuidCountry;
    }

    public void setRowGuidCountry(String RowGuidCountry) {
        this.RowGuidCountry = RowGuidCountry;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    public boolean getEuropeanUnion() {
        return EuropeanUnion;
    }

    public void setEuropeanUnion(boolean EuropeanUnion) {
        this.EuropeanUnion = EuropeanUnion;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getISOCode() {
        return ISOCode;
    }

    public void setISOCode(String ISOCode) {
        this.ISOCode = ISOCode;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Customer> getCustomerList() {
        if (customerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If another thread stores its list first, this
            // result is discarded, so every caller sees the same list instance.
            List<Customer> customerListNew = daoSession.getCustomerDao()._queryCountry_CustomerList(RowGuidCountry);
            synchronized (this) {
                if(customerList == null) {
                    customerList = customerListNew;
                }
            }
        }
        return customerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCustomerList() {
        // Synchronized on the same monitor as the assignment in getCustomerList, so a reset cannot
        // interleave with it.
        customerList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here

    //Used in comboboxes and listboxes
    public String toString(){
        // List and spinner rows show the name. For an entity created with only a GUID, this
        // returns null.
        return CountryName;
    }

    // KEEP METHODS END

}
