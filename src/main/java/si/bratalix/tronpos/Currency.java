package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "Currency".
 */
public class Currency {

    private String RowGuidCurrency;
    private String CurrencyID;
    private String CurrencyName;
    private java.util.Date ModificationDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CurrencyDao myDao;

    private List<Customer> customerList;
    private List<PaymentType> paymentTypeList;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public Currency() {
    }

    public Currency(String RowGuidCurrency) {
        this.RowGuidCurrency = RowGuidCurrency;
    }

    public Currency(String RowGuidCurrency, String CurrencyID, String CurrencyName, java.util.Date ModificationDate) {
        this.RowGuidCurrency = RowGuidCurrency;
        this.CurrencyID = CurrencyID;
        this.CurrencyName = CurrencyName;
        this.ModificationDate = ModificationDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCurrencyDao() : null;
    }

    public String getRowGuidCurrency() {
        return RowGuidCurrency;
    }

    public void setRowGuidCurrency(String RowGuidCurrency) {
        this.RowGuidCurrency = RowGuidCurrency;
    }

    public String getCurrencyID() {
        return CurrencyID;
    }

    public void setCurrencyID(String CurrencyID) {
        this.CurrencyID = CurrencyID;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public void setCurrencyName(String CurrencyName) {
        this.CurrencyName = CurrencyName;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Customer> getCustomerList() {
        if (customerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Customer> customerListNew = daoSession.getCustomerDao()._queryCurrency_CustomerList(RowGuidCurrency);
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
        customerList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PaymentType> getPaymentTypeList() {
        if (paymentTypeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<PaymentType> paymentTypeListNew = daoSession.getPaymentTypeDao()._queryCurrency_PaymentTypeList(RowGuidCurrency);
            synchronized (this) {
                if(paymentTypeList == null) {
                    paymentTypeList = paymentTypeListNew;
                }
            }
        }
        return paymentTypeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPaymentTypeList() {
        paymentTypeList = null;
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
        return CurrencyName;
    }

    // KEEP METHODS END

}
