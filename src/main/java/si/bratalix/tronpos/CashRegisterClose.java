package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "CashRegisterClose".
 */
public class CashRegisterClose {

    /**
     * One closing of a cash register. RowGuidCashRegister links it to its register and
     * RowGuidUserClose to the closing user. Its own GUID keys the document and cash lists below.
     */
    private String RowGuidCashRegisterClose;
    private String RowGuidCashRegister;
    private String RowGuidUserClose;
    /**
     * CloseYear is a short, so it holds -32768 to 32767. Primitive fields here map to NOT NULL
     * columns, and the wrapper types (Double, Integer) are the columns that may be null.
     */
    private short CloseYear;
    private int CashRegisterCloseID;
    /**
     * CloseDate and ModificationDate must be set before insert or update, because the DAO calls
     * getTime() on both.
     */
    private java.util.Date CloseDate;
    private boolean Closed;
    private Double CashCloseSaldo;
    private java.util.Date ModificationDate;
    private Integer CloseDocCount;
    private String CashBagNumber;
    private Double CashSafeSaldo;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CashRegisterCloseDao myDao;

    private List<Document> documentList;
    private List<Cash> cashList;

    public CashRegisterClose() {
    }

    public CashRegisterClose(String RowGuidCashRegisterClose) {
        this.RowGuidCashRegisterClose = RowGuidCashRegisterClose;
    }

    /**
     * Argument order matches columns 0 to 11 as read by CashRegisterCloseDao.readEntity.
     */
    public CashRegisterClose(String RowGuidCashRegisterClose, String RowGuidCashRegister, String RowGuidUserClose, short CloseYear, int CashRegisterCloseID, java.util.Date CloseDate, boolean Closed, Double CashCloseSaldo, java.util.Date ModificationDate, Integer CloseDocCount, String CashBagNumber, Double CashSafeSaldo) {
        this.RowGuidCashRegisterClose = RowGuidCashRegisterClose;
        this.RowGuidCashRegister = RowGuidCashRegister;
        this.RowGuidUserClose = RowGuidUserClose;
        this.CloseYear = CloseYear;
        this.CashRegisterCloseID = CashRegisterCloseID;
        this.CloseDate = CloseDate;
        this.Closed = Closed;
        this.CashCloseSaldo = CashCloseSaldo;
        this.ModificationDate = ModificationDate;
        this.CloseDocCount = CloseDocCount;
        this.CashBagNumber = CashBagNumber;
        this.CashSafeSaldo = CashSafeSaldo;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete, update and refresh below throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getCashRegisterCloseDao() : null;
    }

    public String getRowGuidCashRegisterClose() {
        return RowGuidCashRegisterClose;
    }

    public void setRowGuidCashRegisterClose(String RowGuidCashRegisterClose) {
        this.RowGuidCashRegisterClose = RowGuidCashRegisterClose;
    }

    public String getRowGuidCashRegister() {
        return RowGuidCashRegister;
    }

    public void setRowGuidCashRegister(String RowGuidCashRegister) {
        this.RowGuidCashRegister = RowGuidCashRegister;
    }

    public String getRowGuidUserClose() {
        return RowGuidUserClose;
    }

    public void setRowGuidUserClose(String RowGuidUserClose) {
        this.RowGuidUserClose = RowGuidUserClose;
    }

    public short getCloseYear() {
        return CloseYear;
    }

    public void setCloseYear(short CloseYear) {
        this.CloseYear = CloseYear;
    }

    public int getCashRegisterCloseID() {
        return CashRegisterCloseID;
    }

    public void setCashRegisterCloseID(int CashRegisterCloseID) {
        this.CashRegisterCloseID = CashRegisterCloseID;
    }

    public java.util.Date getCloseDate() {
        return CloseDate;
    }

    public void setCloseDate(java.util.Date CloseDate) {
        this.CloseDate = CloseDate;
    }

    public boolean getClosed() {
        return Closed;
    }

    public void setClosed(boolean Closed) {
        this.Closed = Closed;
    }

    public Double getCashCloseSaldo() {
        return CashCloseSaldo;
    }

    public void setCashCloseSaldo(Double CashCloseSaldo) {
        this.CashCloseSaldo = CashCloseSaldo;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public Integer getCloseDocCount() {
        return CloseDocCount;
    }

    public void setCloseDocCount(Integer CloseDocCount) {
        this.CloseDocCount = CloseDocCount;
    }

    public String getCashBagNumber() {
        return CashBagNumber;
    }

    public void setCashBagNumber(String CashBagNumber) {
        this.CashBagNumber = CashBagNumber;
    }

    public Double getCashSafeSaldo() {
        return CashSafeSaldo;
    }

    public void setCashSafeSaldo(Double CashSafeSaldo) {
        this.CashSafeSaldo = CashSafeSaldo;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Document> getDocumentList() {
        if (documentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DocumentDao targetDao = daoSession.getDocumentDao();
            // Matched on RowGuidCashRegisterClose, not on the register GUID, so this list holds
            // only documents tied to this close.
            List<Document> documentList_New = targetDao._queryCashRegisterClose_DocumentList(RowGuidCashRegisterClose);
            synchronized (this) {
                if (documentList == null) {
                    documentList = documentList_New;
                }
            }
        }
        return documentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocumentList() {
        documentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Cash> getCashList() {
        if (cashList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CashDao targetDao = daoSession.getCashDao();
            // Same rule as the document list: only cash rows carrying this close's GUID.
            List<Cash> cashList_New = targetDao._queryCashRegisterClose_CashList(RowGuidCashRegisterClose);
            synchronized (this) {
                if (cashList == null) {
                    cashList = cashList_New;
                }
            }
        }
        return cashList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCashList() {
        cashList = null;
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

}
