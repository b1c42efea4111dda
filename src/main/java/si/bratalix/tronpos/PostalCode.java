package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table "PostalCode".
 */
public class PostalCode {

    /**
     * Primary key GUID. When the entity is created in PostalCodeAddDialog, it comes from
     * Global.generateGuid.
     */
    private String RowGuidPostalCode;
    /**
     * The postal code value itself, kept apart from the row GUID that serves as the key.
     */
    private String PostalCodeID;
    private String PostalCodeName;
    private Date ModificationDate;
    private String ISOCountryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PostalCodeDao myDao;

    /**
     * Customers referring to this postal code, loaded lazily; null means not yet loaded.
     */
    private List<Customer> customerList;

    public PostalCode() {
    }

    /**
     * Only the key is set; the other fields must be filled before insert.
     */
    public PostalCode(String RowGuidPostalCode) {
        this.RowGuidPostalCode = RowGuidPostalCode;
    }

    public PostalCode(String RowGuidPostalCode, String PostalCodeID, String PostalCodeName, Date ModificationDate, String ISOCountryID) {
        this.RowGuidPostalCode = RowGuidPostalCode;
        this.PostalCodeID = PostalCodeID;
        this.PostalCodeName = PostalCodeName;
        this.ModificationDate = ModificationDate;
        this.ISOCountryID = ISOCountryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active operations below then throw.
        myDao = daoSession != null ? daoSession.getPostalCodeDao() : null;
    }

    public String getRowGuidPostalCode() {
        return RowGuidPostalCode;
    }

    public void setRowGuidPostalCode(String RowGuidPostalCode) {
        this.RowGuidPostalCode = RowGuidPostalCode;
    }

    public String getPostalCodeID() {
        return PostalCodeID;
    }

    public void setPostalCodeID(String PostalCodeID) {
        this.PostalCodeID = PostalCodeID;
    }

    public String getPostalCodeName() {
        return PostalCodeName;
    }

    public void setPostalCodeName(String PostalCodeName) {
        this.PostalCodeName = PostalCodeName;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getISOCountryID() {
        return ISOCountryID;
    }

    public void setISOCountryID(String ISOCountryID) {
        this.ISOCountryID = ISOCountryID;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Customer> getCustomerList() {
        if (customerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Customers are looked up by RowGuidPostalCode, not by PostalCodeID. The query runs
            // outside the lock.
            List<Customer> customerListNew = daoSession.getCustomerDao()._queryPostalCode_CustomerList(RowGuidPostalCode);
            synchronized (this) {
                if(customerList == null) {
                    // If two threads race, the first finished query wins, so all callers share one
                    // list.
                    customerList = customerListNew;
                }
            }
        }
        return customerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCustomerList() {
        // Synchronized to match the locked assignment in getCustomerList.
        customerList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an entity that was loaded or inserted through a DAO session.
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

}
