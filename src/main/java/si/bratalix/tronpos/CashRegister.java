package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "CashRegister".
 */
public class CashRegister {

    /**
     * Row of the CashRegister table, keyed by RowGuidCashRegister. Each of the six lists below is
     * loaded by matching that GUID in the related table.
     */
    private String RowGuidCashRegister;
    private String CashRegisterID;
    private String CashRegisterName;
    private String RowGuidBusUnit;
    private String RowGuidProfileHardware;
    private String RowGuidProfileView;
    private String RowGuidPrintFormPos;
    private String RowGuidPrintFormPosTaxPayer;
    private String RowGuidPrintFormPosClose;
    private String RowGuidPrintFormPosInOutCash;
    private String RowGuidPosDisplayForm;
    /**
     * Active is a primitive, so the no-arg constructor leaves it false. CashRegisterType is a
     * Short and may stay null.
     */
    private boolean Active;
    private java.util.Date ModificationDate;
    private Short CashRegisterType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CashRegisterDao myDao;

    /**
     * A null list means "not loaded yet", not "no rows". Once a getter has run, an empty result is
     * cached and the query is not repeated until the matching reset.
     */
    private List<CashRegisterClose> CashRegisterCloseList;
    private List<Document> documentList;
    private List<Cash> cashList;
    private List<DocNumber> docNumberList;
    private List<SettingValue> settingValueList;
    private List<WorkDocument> workDocumentList;

    public CashRegister() {
    }

    /**
     * Sets only the key. Every other field keeps its Java default until it is set or refreshed.
     */
    public CashRegister(String RowGuidCashRegister) {
        this.RowGuidCashRegister = RowGuidCashRegister;
    }

    public CashRegister(String RowGuidCashRegister, String CashRegisterID, String CashRegisterName, String RowGuidBusUnit, String RowGuidProfileHardware, String RowGuidProfileView, String RowGuidPrintFormPos, String RowGuidPrintFormPosTaxPayer, String RowGuidPrintFormPosClose, String RowGuidPrintFormPosInOutCash, String RowGuidPosDisplayForm, boolean Active, java.util.Date ModificationDate, Short CashRegisterType) {
        this.RowGuidCashRegister = RowGuidCashRegister;
        this.CashRegisterID = CashRegisterID;
        this.CashRegisterName = CashRegisterName;
        this.RowGuidBusUnit = RowGuidBusUnit;
        this.RowGuidProfileHardware = RowGuidProfileHardware;
        this.RowGuidProfileView = RowGuidProfileView;
        this.RowGuidPrintFormPos = RowGuidPrintFormPos;
        this.RowGuidPrintFormPosTaxPayer = RowGuidPrintFormPosTaxPayer;
        this.RowGuidPrintFormPosClose = RowGuidPrintFormPosClose;
        this.RowGuidPrintFormPosInOutCash = RowGuidPrintFormPosInOutCash;
        this.RowGuidPosDisplayForm = RowGuidPosDisplayForm;
        this.Active = Active;
        this.ModificationDate = ModificationDate;
        this.CashRegisterType = CashRegisterType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao becomes null, so delete, update and refresh
        // throw DaoException, and relations that are not yet loaded can no longer be resolved.
        myDao = daoSession != null ? daoSession.getCashRegisterDao() : null;
    }

    public String getRowGuidCashRegister() {
        return RowGuidCashRegister;
    }

    public void setRowGuidCashRegister(String RowGuidCashRegister) {
        this.RowGuidCashRegister = RowGuidCashRegister;
    }

    public String getCashRegisterID() {
        return CashRegisterID;
    }

    public void setCashRegisterID(String CashRegisterID) {
        this.CashRegisterID = CashRegisterID;
    }

    public String getCashRegisterName() {
        return CashRegisterName;
    }

    public void setCashRegisterName(String CashRegisterName) {
        this.CashRegisterName = CashRegisterName;
    }

    public String getRowGuidBusUnit() {
        return RowGuidBusUnit;
    }

    public void setRowGuidBusUnit(String RowGuidBusUnit) {
        this.RowGuidBusUnit = RowGuidBusUnit;
    }

    public String getRowGuidProfileHardware() {
        return RowGuidProfileHardware;
    }

    public void setRowGuidProfileHardware(String RowGuidProfileHardware) {
        this.RowGuidProfileHardware = RowGuidProfileHardware;
    }

    public String getRowGuidProfileView() {
        return RowGuidProfileView;
    }

    public void setRowGuidProfileView(String RowGuidProfileView) {
        this.RowGuidProfileView = RowGuidProfileView;
    }

    public String getRowGuidPrintFormPos() {
        return RowGuidPrintFormPos;
    }

    public void setRowGuidPrintFormPos(String RowGuidPrintFormPos) {
        this.RowGuidPrintFormPos = RowGuidPrintFormPos;
    }

    public String getRowGuidPrintFormPosTaxPayer() {
        return RowGuidPrintFormPosTaxPayer;
    }

    public void setRowGuidPrintFormPosTaxPayer(String RowGuidPrintFormPosTaxPayer) {
        this.RowGuidPrintFormPosTaxPayer = RowGuidPrintFormPosTaxPayer;
    }

    public String getRowGuidPrintFormPosClose() {
        return RowGuidPrintFormPosClose;
    }

    public void setRowGuidPrintFormPosClose(String RowGuidPrintFormPosClose) {
        this.RowGuidPrintFormPosClose = RowGuidPrintFormPosClose;
    }

    public String getRowGuidPrintFormPosInOutCash() {
        return RowGuidPrintFormPosInOutCash;
    }

    public void setRowGuidPrintFormPosInOutCash(String RowGuidPrintFormPosInOutCash) {
        this.RowGuidPrintFormPosInOutCash = RowGuidPrintFormPosInOutCash;
    }

    public String getRowGuidPosDisplayForm() {
        return RowGuidPosDisplayForm;
    }

    public void setRowGuidPosDisplayForm(String RowGuidPosDisplayForm) {
        this.RowGuidPosDisplayForm = RowGuidPosDisplayForm;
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

    public Short getCashRegisterType() {
        return CashRegisterType;
    }

    public void setCashRegisterType(Short CashRegisterType) {
        this.CashRegisterType = CashRegisterType;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CashRegisterClose> getCashRegisterCloseList() {
        // The query runs outside the lock, so two threads reaching an unloaded list may both
        // query. The second null check under the lock keeps whichever list was stored first, and
        // later calls return that same list.
        if (CashRegisterCloseList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CashRegisterCloseDao targetDao = daoSession.getCashRegisterCloseDao();
            // Uses the key as it is now. Changing RowGuidCashRegister after loading does not
            // reload this list until resetCashRegisterCloseList is called.
            List<CashRegisterClose> CashRegisterCloseList_New = targetDao._queryCashRegister_CashRegisterCloseList(RowGuidCashRegister);
            synchronized (this) {
                if (CashRegisterCloseList == null) {
                    CashRegisterCloseList = CashRegisterCloseList_New;
                }
            }
        }
        return CashRegisterCloseList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCashRegisterCloseList() {
        // Only drops the cached list; no rows are changed. The next getter call queries again with
        // the current key.
        CashRegisterCloseList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Document> getDocumentList() {
        if (documentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DocumentDao targetDao = daoSession.getDocumentDao();
            // Documents are matched here by the register GUID. CashRegisterClose keeps its own
            // document list, matched by the close GUID instead.
            List<Document> documentList_New = targetDao._queryCashRegister_DocumentList(RowGuidCashRegister);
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
            List<Cash> cashList_New = targetDao._queryCashRegister_CashList(RowGuidCashRegister);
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DocNumber> getDocNumberList() {
        if (docNumberList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DocNumberDao targetDao = daoSession.getDocNumberDao();
            List<DocNumber> docNumberList_New = targetDao._queryCashRegister_DocNumberList(RowGuidCashRegister);
            synchronized (this) {
                if (docNumberList == null) {
                    docNumberList = docNumberList_New;
                }
            }
        }
        return docNumberList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocNumberList() {
        docNumberList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SettingValue> getSettingValueList() {
        if (settingValueList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SettingValueDao targetDao = daoSession.getSettingValueDao();
            List<SettingValue> settingValueList_New = targetDao._queryCashRegister_SettingValueList(RowGuidCashRegister);
            synchronized (this) {
                if (settingValueList == null) {
                    settingValueList = settingValueList_New;
                }
            }
        }
        return settingValueList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSettingValueList() {
        settingValueList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WorkDocument> getWorkDocumentList() {
        if (workDocumentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkDocumentDao targetDao = daoSession.getWorkDocumentDao();
            List<WorkDocument> workDocumentList_New = targetDao._queryCashRegister_WorkDocumentList(RowGuidCashRegister);
            synchronized (this) {
                if (workDocumentList == null) {
                    workDocumentList = workDocumentList_New;
                }
            }
        }
        return workDocumentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkDocumentList() {
        workDocumentList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checks myDao rather than daoSession. __setDaoSession always sets or clears both
        // together.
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
    @Override
    public String toString() {
        // Looks up the business unit on every call while attached. limit(1) makes unique() return
        // at most one row, or null when no unit has this RowGuidBusUnit.
        BusUnit busUnit=daoSession==null?null:daoSession.getBusUnitDao().queryBuilder()
                .where(BusUnitDao.Properties.RowGuidBusUnit.eq(RowGuidBusUnit)).limit(1).unique();
        String busUnitID=null;
        if (busUnit != null)
            busUnitID=busUnit.getBusUnitID();

        // For example, BusUnitID "01" and name "Main" give "01 : Main". Without a matching unit or
        // ID only the name is shown, and a null name appears as "null".
        return (busUnitID!=null?busUnitID+" : ":"")+CashRegisterName;
    }
    // KEEP METHODS END
}
