package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table "PaymentType".
 */
public class PaymentType {

    private String RowGuidPaymentType;
    private String PaymentTypeID;
    private String PaymentTypeName;
    private short PayType;
    private boolean Refund;
    private short SortOrder;
    private boolean DefaultPayment;
    private String RowGuidCurrency;
    private boolean Active;
    private java.util.Date ModificationDate;
    private String ConvertTo;
    private String CATTermCardTypeName;
    private String RowGuidCATTerm;
    private boolean RequiredCustomer;

    /** Used for active entity operations. */
    private transient PaymentTypeDao myDao;

    private List<DocumentPayment> documentPaymentList;
    private List<Cash> cashList;
    private List<WorkDocumentPayment> workDocumentPaymentList;
    private transient DaoSession daoSession;

    /**
     * Creates an empty entity; all fields keep Java defaults until they are set or read by the
     * DAO.
     */
    public PaymentType() {
    }

    /**
     * Sets only the primary key; the other fields keep Java defaults.
     */
    public PaymentType(String RowGuidPaymentType) {
        this.RowGuidPaymentType = RowGuidPaymentType;
    }

    public PaymentType(String RowGuidPaymentType, String PaymentTypeID, String PaymentTypeName, short PayType, boolean Refund, short SortOrder, boolean DefaultPayment, String RowGuidCurrency, boolean Active, java.util.Date ModificationDate, String ConvertTo, String CATTermCardTypeName, String RowGuidCATTerm, boolean RequiredCustomer) {
        this.RowGuidPaymentType = RowGuidPaymentType;
        this.PaymentTypeID = PaymentTypeID;
        this.PaymentTypeName = PaymentTypeName;
        this.PayType = PayType;
        this.Refund = Refund;
        this.SortOrder = SortOrder;
        this.DefaultPayment = DefaultPayment;
        this.RowGuidCurrency = RowGuidCurrency;
        this.Active = Active;
        this.ModificationDate = ModificationDate;
        this.ConvertTo = ConvertTo;
        this.CATTermCardTypeName = CATTermCardTypeName;
        this.RowGuidCATTerm = RowGuidCATTerm;
        this.RequiredCustomer = RequiredCustomer;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao is cleared as well, so delete, update, refresh
        // and the lazy lists then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPaymentTypeDao() : null;
    }

    public String getRowGuidPaymentType() {
        return RowGuidPaymentType;
    }

    public void setRowGuidPaymentType(String RowGuidPaymentType) {
        this.RowGuidPaymentType = RowGuidPaymentType;
    }

    public String getPaymentTypeID() {
        return PaymentTypeID;
    }

    public void setPaymentTypeID(String PaymentTypeID) {
        this.PaymentTypeID = PaymentTypeID;
    }

    public String getPaymentTypeName() {
        return PaymentTypeName;
    }

    public void setPaymentTypeName(String PaymentTypeName) {
        this.PaymentTypeName = PaymentTypeName;
    }

    public short getPayType() {
        return PayType;
    }

    public void setPayType(short PayType) {
        this.PayType = PayType;
    }

    public boolean getRefund() {
        return Refund;
    }

    public void setRefund(boolean Refund) {
        this.Refund = Refund;
    }

    public short getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(short SortOrder) {
        this.SortOrder = SortOrder;
    }

    public boolean getDefaultPayment() {
        return DefaultPayment;
    }

    public void setDefaultPayment(boolean DefaultPayment) {
        this.DefaultPayment = DefaultPayment;
    }

    public String getRowGuidCurrency() {
        return RowGuidCurrency;
    }

    public void setRowGuidCurrency(String RowGuidCurrency) {
        this.RowGuidCurrency = RowGuidCurrency;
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

    public String getConvertTo() {
        return ConvertTo;
    }

    public void setConvertTo(String ConvertTo) {
        this.ConvertTo = ConvertTo;
    }

    public String getCATTermCardTypeName() {
        return CATTermCardTypeName;
    }

    public void setCATTermCardTypeName(String CATTermCardTypeName) {
        this.CATTermCardTypeName = CATTermCardTypeName;
    }

    public String getRowGuidCATTerm() {
        return RowGuidCATTerm;
    }

    public void setRowGuidCATTerm(String RowGuidCATTerm) {
        this.RowGuidCATTerm = RowGuidCATTerm;
    }

    public boolean getRequiredCustomer() {
        return RequiredCustomer;
    }

    public void setRequiredCustomer(boolean RequiredCustomer) {
        this.RequiredCustomer = RequiredCustomer;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DocumentPayment> getDocumentPaymentList() {
        // Lazy load: the first call queries by this row's GUID and caches the result until
        // resetDocumentPaymentList.
        if (documentPaymentList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DocumentPaymentDao targetDao = daoSession.getDocumentPaymentDao();
            // The query runs outside the lock; if two threads race, the first result stored wins
            // and the other is discarded.
            List<DocumentPayment> documentPaymentListNew = targetDao._queryPaymentType_DocumentPaymentList(RowGuidPaymentType);
            synchronized (this) {
                // Checked again under the lock so that a list stored by another thread is not
                // replaced.
                if(documentPaymentList == null) {
                    documentPaymentList = documentPaymentListNew;
                }
            }
        }
        return documentPaymentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocumentPaymentList() {
        // Synchronized on the same monitor as the assignment in the getter, so a reset cannot
        // interleave with storing a result.
        documentPaymentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Cash> getCashList() {
        // Same lazy, cached load as the document payments, keyed by RowGuidPaymentType.
        if (cashList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CashDao targetDao = daoSession.getCashDao();
            List<Cash> cashListNew = targetDao._queryPaymentType_CashList(RowGuidPaymentType);
            synchronized (this) {
                if(cashList == null) {
                    cashList = cashListNew;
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
    public List<WorkDocumentPayment> getWorkDocumentPaymentList() {
        // Same lazy, cached load, keyed by RowGuidPaymentType; a detached entity throws
        // DaoException.
        if (workDocumentPaymentList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkDocumentPaymentDao targetDao = daoSession.getWorkDocumentPaymentDao();
            List<WorkDocumentPayment> workDocumentPaymentListNew = targetDao._queryPaymentType_WorkDocumentPaymentList(RowGuidPaymentType);
            synchronized (this) {
                if(workDocumentPaymentList == null) {
                    workDocumentPaymentList = workDocumentPaymentListNew;
                }
            }
        }
        return workDocumentPaymentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkDocumentPaymentList() {
        workDocumentPaymentList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs a session from __setDaoSession; entities built with a constructor are detached
        // until the DAO attaches them.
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
    public String toString() {
    	// The name is used as display text, so list widgets that call toString show it; it is null
    	// if the name is unset.
    	return PaymentTypeName;
    }

}
