package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "User".
 */
public class User {

    private String RowGuidUser;
    private String UserName;
    private String Password;
    private String FirstName;
    private String LastName;
    private boolean Active;
    private java.util.Date ModificationDate;
    private String UserTaxNumber;
    private String RowGuidProfileRight;
    private boolean UseBackOffice;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    private List<CashRegisterClose> cashRegisterCloseList;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public User() {
    }

    public User(String RowGuidUser) {
        this.RowGuidUser = RowGuidUser;
    }

    public User(String RowGuidUser, String UserName, String Password, String FirstName, String LastName, boolean Active, java.util.Date ModificationDate, String UserTaxNumber, String RowGuidProfileRight, boolean UseBackOffice) {
        this.RowGuidUser = RowGuidUser;
        this.UserName = UserName;
        this.Password = Password;
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.Active = Active;
        this.ModificationDate = ModificationDate;
        this.UserTaxNumber = UserTaxNumber;
        this.RowGuidProfileRight = RowGuidProfileRight;
        this.UseBackOffice = UseBackOffice;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    public String getRowGuidUser() {
        return RowGuidUser;
    }

    public void setRowGuidUser(String RowGuidUser) {
        this.RowGuidUser = RowGuidUser;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public boolean getActive() {
        return Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getUserTaxNumber() {
        return UserTaxNumber;
    }

    public void setUserTaxNumber(String UserTaxNumber) {
        this.UserTaxNumber = UserTaxNumber;
    }

    public String getRowGuidProfileRight() {
        return RowGuidProfileRight;
    }

    public void setRowGuidProfileRight(String RowGuidProfileRight) {
        this.RowGuidProfileRight = RowGuidProfileRight;
    }

    public boolean getUseBackOffice() {
        return UseBackOffice;
    }

    public void setUseBackOffice(boolean UseBackOffice) {
        this.UseBackOffice = UseBackOffice;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CashRegisterClose> getCashRegisterCloseList() {
        if (cashRegisterCloseList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<CashRegisterClose> cashRegisterCloseListNew = daoSession.getCashRegisterCloseDao()._queryUser_CashRegisterCloseList(RowGuidUser);
            synchronized (this) {
                if(cashRegisterCloseList == null) {
                    cashRegisterCloseList = cashRegisterCloseListNew;
                }
            }
        }
        return cashRegisterCloseList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCashRegisterCloseList() {
        cashRegisterCloseList = null;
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
        return FirstName + " " + LastName;
    }

    // KEEP METHODS END

}
