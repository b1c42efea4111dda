/*
 * Holds one payment row of a work document as plain fields, which WorkDocumentPaymentDao copies to
 * and from the database. When the DAO attaches the entity it passes a DaoSession through
 * __setDaoSession. After that, delete, update and refresh forward to that DAO, and
 * getWorkDocumentPaymentList loads the payments whose RowGuidDoc equals this row's
 * RowGuidDocPayment and caches them until reset. Equality and hashing rest on RowGuidDocPayment
 * alone.
 */
package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "WorkDocumentPayment".
 */
public class WorkDocumentPayment {

    /**
     * Primary key: the DAO binds it as parameter 1, returns it as the row key, and uses it as the
     * query value for the to-many list. equals and hashCode compare nothing else.
     */
    private String RowGuidDocPayment;
    /**
     * Must be non-null before the DAO writes the row, because the column is NOT NULL and
     * bindValues binds it with no null check. The same rule holds for RowGuidPaymentType.
     */
    private String RowGuidDoc;
    private String RowGuidPaymentType;
    private String RowGuidGiftCard;
    /**
     * PayAmount and RefundAmount are primitive doubles, so they are never null and stay 0.0 when
     * built with the no-argument constructor.
     */
    private double PayAmount;
    private double RefundAmount;
    /**
     * Must be set before insert or update, because bindValues calls getTime() on it with no null
     * check. It is stored as epoch milliseconds, so new Date(1500) round-trips as 1500.
     */
    private java.util.Date ModificationDate;
    private String RowGuidDocPos;
    private String CATTermTransNumber;
    private String CATTermAuthorizationNumber;
    private java.util.Date CATTermPayDate;
    private String CATCardNumber;
    private String CATTermTransSeqNumber;
    private String CATTermID;
    private String CATTermAID;
    /**
     * Boxed Short so that an unset count survives a round trip as SQL NULL instead of turning into
     * 0. CATTermMerchantCopyCount works the same way.
     */
    private Short CATTermReceiptCopyCount;
    private String CATTermEPF;
    private String CATTermActID;
    private String CATTermECRSequenceNum;
    private Short CATTermMerchantCopyCount;
    private String CATTermStornoRefNum;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WorkDocumentPaymentDao myDao;

    /**
     * Cache for the to-many relation, where null means not loaded yet. Only
     * getWorkDocumentPaymentList fills it and only resetWorkDocumentPaymentList clears it.
     */
    private List<WorkDocumentPayment> workDocumentPaymentList;


    /**
     * Leaves every reference field null, so the key, RowGuidDoc, RowGuidPaymentType and
     * ModificationDate must be set before the DAO writes this entity.
     */
    public WorkDocumentPayment() {
    }

    public WorkDocumentPayment(String RowGuidDocPayment) {
        this.RowGuidDocPayment = RowGuidDocPayment;
    }

    /**
     * Parameters follow column order 0 to 20, the same order in which readEntity reads cursor
     * columns to call this constructor.
     */
    public WorkDocumentPayment(String RowGuidDocPayment, String RowGuidDoc, String RowGuidPaymentType, String RowGuidGiftCard, double PayAmount, double RefundAmount, java.util.Date ModificationDate, String RowGuidDocPos, String CATTermTransNumber, String CATTermAuthorizationNumber, java.util.Date CATTermPayDate, String CATCardNumber, String CATTermTransSeqNumber, String CATTermID, String CATTermAID, Short CATTermReceiptCopyCount, String CATTermEPF, String CATTermActID, String CATTermECRSequenceNum, Short CATTermMerchantCopyCount, String CATTermStornoRefNum) {
        this.RowGuidDocPayment = RowGuidDocPayment;
        this.RowGuidDoc = RowGuidDoc;
        this.RowGuidPaymentType = RowGuidPaymentType;
        this.RowGuidGiftCard = RowGuidGiftCard;
        this.PayAmount = PayAmount;
        this.RefundAmount = RefundAmount;
        this.ModificationDate = ModificationDate;
        this.RowGuidDocPos = RowGuidDocPos;
        this.CATTermTransNumber = CATTermTransNumber;
        this.CATTermAuthorizationNumber = CATTermAuthorizationNumber;
        this.CATTermPayDate = CATTermPayDate;
        this.CATCardNumber = CATCardNumber;
        this.CATTermTransSeqNumber = CATTermTransSeqNumber;
        this.CATTermID = CATTermID;
        this.CATTermAID = CATTermAID;
        this.CATTermReceiptCopyCount = CATTermReceiptCopyCount;
        this.CATTermEPF = CATTermEPF;
        this.CATTermActID = CATTermActID;
        this.CATTermECRSequenceNum = CATTermECRSequenceNum;
        this.CATTermMerchantCopyCount = CATTermMerchantCopyCount;
        this.CATTermStornoRefNum = CATTermStornoRefNum;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw DaoException,
        // and the lazy list cannot load.
        myDao = daoSession != null ? daoSession.getWorkDocumentPaymentDao() : null;
    }

    public String getRowGuidDocPayment() {
        return RowGuidDocPayment;
    }

    public void setRowGuidDocPayment(String RowGuidDocPayment) {
        this.RowGuidDocPayment = RowGuidDocPayment;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String RowGuidDoc) {
        this.RowGuidDoc = RowGuidDoc;
    }

    public String getRowGuidPaymentType() {
        return RowGuidPaymentType;
    }

    public void setRowGuidPaymentType(String RowGuidPaymentType) {
        this.RowGuidPaymentType = RowGuidPaymentType;
    }

    public String getRowGuidGiftCard() {
        return RowGuidGiftCard;
    }

    public void setRowGuidGiftCard(String RowGuidGiftCard) {
        this.RowGuidGiftCard = RowGuidGiftCard;
    }

    public double getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(double PayAmount) {
        this.PayAmount = PayAmount;
    }

    public double getRefundAmount() {
        return RefundAmount;
    }

    public void setRefundAmount(double RefundAmount) {
        this.RefundAmount = RefundAmount;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidDocPos() {
        return RowGuidDocPos;
    }

    public void setRowGuidDocPos(String RowGuidDocPos) {
        this.RowGuidDocPos = RowGuidDocPos;
    }

    public String getCATTermTransNumber() {
        return CATTermTransNumber;
    }

    public void setCATTermTransNumber(String CATTermTransNumber) {
        this.CATTermTransNumber = CATTermTransNumber;
    }

    public String getCATTermAuthorizationNumber() {
        return CATTermAuthorizationNumber;
    }

    public void setCATTermAuthorizationNumber(String CATTermAuthorizationNumber) {
        this.CATTermAuthorizationNumber = CATTermAuthorizationNumber;
    }

    public java.util.Date getCATTermPayDate() {
        return CATTermPayDate;
    }

    public void setCATTermPayDate(java.util.Date CATTermPayDate) {
        this.CATTermPayDate = CATTermPayDate;
    }

    public String getCATCardNumber() {
        return CATCardNumber;
    }

    public void setCATCardNumber(String CATCardNumber) {
        this.CATCardNumber = CATCardNumber;
    }

    public String getCATTermTransSeqNumber() {
        return CATTermTransSeqNumber;
    }

    public void setCATTermTransSeqNumber(String CATTermTransSeqNumber) {
        this.CATTermTransSeqNumber = CATTermTransSeqNumber;
    }

    public String getCATTermID() {
        return CATTermID;
    }

    public void setCATTermID(String CATTermID) {
        this.CATTermID = CATTermID;
    }

    public String getCATTermAID() {
        return CATTermAID;
    }

    public void setCATTermAID(String CATTermAID) {
        this.CATTermAID = CATTermAID;
    }

    public Short getCATTermReceiptCopyCount() {
        return CATTermReceiptCopyCount;
    }

    public void setCATTermReceiptCopyCount(Short CATTermReceiptCopyCount) {
        this.CATTermReceiptCopyCount = CATTermReceiptCopyCount;
    }

    public String getCATTermEPF() {
        return CATTermEPF;
    }

    public void setCATTermEPF(String CATTermEPF) {
        this.CATTermEPF = CATTermEPF;
    }

    public String getCATTermActID() {
        return CATTermActID;
    }

    public void setCATTermActID(String CATTermActID) {
        this.CATTermActID = CATTermActID;
    }

    public String getCATTermECRSequenceNum() {
        return CATTermECRSequenceNum;
    }

    public void setCATTermECRSequenceNum(String CATTermECRSequenceNum) {
        this.CATTermECRSequenceNum = CATTermECRSequenceNum;
    }

    public Short getCATTermMerchantCopyCount() {
        return CATTermMerchantCopyCount;
    }

    public void setCATTermMerchantCopyCount(Short CATTermMerchantCopyCount) {
        this.CATTermMerchantCopyCount = CATTermMerchantCopyCount;
    }

    public String getCATTermStornoRefNum() {
        return CATTermStornoRefNum;
    }

    public void setCATTermStornoRefNum(String CATTermStornoRefNum) {
        this.CATTermStornoRefNum = CATTermStornoRefNum;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WorkDocumentPayment> getWorkDocumentPaymentList() {
        // The query runs outside the lock, and the lock only decides whose result is kept. If two
        // threads load at once, the first one to enter the block stores its list and the other
        // thread's list is dropped.
        if (workDocumentPaymentList == null) {
            final DaoSession daoSession = this.daoSession;
            // The session is needed to reach the DAO that runs the query, so an entity that was
            // never attached fails here instead of returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkDocumentPaymentDao targetDao = daoSession.getWorkDocumentPaymentDao();
            // Selects rows whose RowGuidDoc equals this entity's RowGuidDocPayment. An empty
            // result is cached as well, so the query is not run again until reset.
            List<WorkDocumentPayment> workDocumentPaymentListNew = targetDao._queryWorkDocumentPayment_WorkDocumentPaymentList(RowGuidDocPayment);
            synchronized (this) {
                if(workDocumentPaymentList == null) {
                    workDocumentPaymentList = workDocumentPaymentListNew;
                }
            }
        }
        // Returns the cached list itself, so changes made to it stay in memory only, as the method
        // comment says.
        return workDocumentPaymentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkDocumentPaymentList() {
        // Only clears the cache; the next get call queries again with the key as it is at that
        // time.
        workDocumentPaymentList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null when the entity was never attached or was attached with a null session, so
        // each of the three active methods throws instead of acting.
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

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            // Requires the exact same runtime class, so an instance of a subclass is never equal
            // to a plain WorkDocumentPayment.
            return false;
        }
        final WorkDocumentPayment slike_neslike = (WorkDocumentPayment) obj;
        // Two entities with the same RowGuidDocPayment are equal even when every other field
        // differs.
        return this.getRowGuidDocPayment().equals(slike_neslike.getRowGuidDocPayment());
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0. Equal non-null keys give equal hashes, which matches equals.
        return RowGuidDocPayment != null ? RowGuidDocPayment.hashCode() : 0;
    }

}
