/*
 * Holds one record's scalar columns in memory, plus three child lists that are loaded lazily
 * through a DAO session. __setDaoSession attaches the entity by storing the session and deriving
 * myDao from it. Until it has run, or after it is called with null, the list getters and delete,
 * update and refresh throw DaoException. Each list getter queries its child DAO by RowGuidDoc on
 * the first call, caches the result, and keeps returning that cache until the matching reset
 * method clears it. The setters change fields in memory only; nothing is written until update runs
 * on an attached instance.
 */
package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.util.List;


/**
 * The instance is mutable and has no general locking. Only the lazy list assignments and the reset
 * methods use the instance lock; the scalar fields are read and written without it.
 */
public class Document {

    /**
     * Marked transient, so it is not serialized. A deserialized copy starts detached, and its list
     * getters throw until the session is set again.
     */
    private transient DaoSession daoSession;
    /**
     * Key passed to all three child queries. Changing it does not clear lists already cached, so
     * call the reset methods afterwards if the new key's children are wanted.
     */
    private String RowGuidDoc;
    private String RowGuidDocType;
    private String RowGuidBusUnit;
    private String RowGuidCashRegister;
    /**
     * Primitive columns such as this one default to 0, or false for CustTaxPayer, when either
     * shorter constructor is used. An unset value therefore cannot be told apart from a stored
     * zero.
     */
    private int DocYear;
    private long DocNumber;
    private java.util.Date DocDate;
    private double DiscountAmount;
    private double TotalWOTax;
    private double TotalWTax;
    private short CalcMethod;
    private short RoundNum;
    private String RowGuidCustomer;
    private String RowGuidReceiver;
    private String CustTaxNumber;
    private boolean CustTaxPayer;
    private String ConfidentialCard;
    private String DocNote;
    private String SrcRowGuidDoc;
    private String DstRowGuidDoc;
    private String RowGuidReasonRefund;
    private String RowGuidCashRegisterClose;
    private String ModifiRowGuidUser;
    private java.util.Date ModificationDate;
    private double AmountWoTax;
    /**
     * Boxed, unlike the other amounts, so it can hold null. Assigning the getter's result to a
     * primitive double unboxes it and throws NullPointerException when it is null.
     */
    private Double BonusAmountState;
    private Double TotalOffsetAmount;
    private String RowGuidCustomerTaxGroup;
    private String SrcDocInfo;
    private String BusUnitCity;
    private String SrcBusUnitID;
    private String SrcCashRegisterID;
    private String SrcDocNumber;
    private java.util.Date SrcDocDate;
    private String ElectronicDeviceID;
    private String GastTableName;
    /**
     * Set only in __setDaoSession, from the same call that sets daoSession. delete, update and
     * refresh test this field, while the list getters test daoSession.
     */
    private transient DocumentDao myDao;

    /**
     * Null means not loaded yet or reset. A query that returns an empty list gives a non-null
     * value, so it stays cached like any other result.
     */
    private List<DocumentPayment> documentPaymentList;
    private List<DocumentPos> documentPosList;
    private List<DocumentPrint> documentPrintList;

    public Document() {
    }

    /**
     * Only the key is set and every other field keeps its default. This suits an instance filled
     * later by setters, or by refresh once attached.
     */
    public Document(String RowGuidDoc) {
        this.RowGuidDoc = RowGuidDoc;
    }

    /**
     * Arguments map one-to-one to fields in declaration order, and many neighbours share a type,
     * so swapped arguments still compile. This constructor does not attach a session, so the lazy
     * getters throw until __setDaoSession is called.
     */
    public Document(String RowGuidDoc, String RowGuidDocType, String RowGuidBusUnit, String RowGuidCashRegister, int DocYear, long DocNumber, java.util.Date DocDate, double DiscountAmount, double TotalWOTax, double TotalWTax, short CalcMethod, short RoundNum, String RowGuidCustomer, String RowGuidReceiver, String CustTaxNumber, boolean CustTaxPayer, String ConfidentialCard, String DocNote, String SrcRowGuidDoc, String DstRowGuidDoc, String RowGuidReasonRefund, String RowGuidCashRegisterClose, String ModifiRowGuidUser, java.util.Date ModificationDate, double AmountWoTax, Double BonusAmountState, Double TotalOffsetAmount, String RowGuidCustomerTaxGroup, String SrcDocInfo, String BusUnitCity, String SrcBusUnitID, String SrcCashRegisterID, String SrcDocNumber, java.util.Date SrcDocDate, String ElectronicDeviceID, String GastTableName) {
        this.RowGuidDoc = RowGuidDoc;
        this.RowGuidDocType = RowGuidDocType;
        this.RowGuidBusUnit = RowGuidBusUnit;
        this.RowGuidCashRegister = RowGuidCashRegister;
        this.DocYear = DocYear;
        this.DocNumber = DocNumber;
        this.DocDate = DocDate;
        this.DiscountAmount = DiscountAmount;
        this.TotalWOTax = TotalWOTax;
        this.TotalWTax = TotalWTax;
        this.CalcMethod = CalcMethod;
        this.RoundNum = RoundNum;
        this.RowGuidCustomer = RowGuidCustomer;
        this.RowGuidReceiver = RowGuidReceiver;
        this.CustTaxNumber = CustTaxNumber;
        this.CustTaxPayer = CustTaxPayer;
        this.ConfidentialCard = ConfidentialCard;
        this.DocNote = DocNote;
        this.SrcRowGuidDoc = SrcRowGuidDoc;
        this.DstRowGuidDoc = DstRowGuidDoc;
        this.RowGuidReasonRefund = RowGuidReasonRefund;
        this.RowGuidCashRegisterClose = RowGuidCashRegisterClose;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.ModificationDate = ModificationDate;
        this.AmountWoTax = AmountWoTax;
        this.BonusAmountState = BonusAmountState;
        this.TotalOffsetAmount = TotalOffsetAmount;
        this.RowGuidCustomerTaxGroup = RowGuidCustomerTaxGroup;
        this.SrcDocInfo = SrcDocInfo;
        this.BusUnitCity = BusUnitCity;
        this.SrcBusUnitID = SrcBusUnitID;
        this.SrcCashRegisterID = SrcCashRegisterID;
        this.SrcDocNumber = SrcDocNumber;
        this.SrcDocDate = SrcDocDate;
        this.ElectronicDeviceID = ElectronicDeviceID;
        this.GastTableName = GastTableName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and later DAO calls throw DaoException. Cached lists
        // are not cleared, so lists already loaded are still returned by their getters after
        // detaching.
        myDao = daoSession != null ? daoSession.getDocumentDao() : null;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String RowGuidDoc) {
        this.RowGuidDoc = RowGuidDoc;
    }

    public String getRowGuidDocType() {
        return RowGuidDocType;
    }

    public void setRowGuidDocType(String RowGuidDocType) {
        this.RowGuidDocType = RowGuidDocType;
    }

    public String getRowGuidBusUnit() {
        return RowGuidBusUnit;
    }

    public void setRowGuidBusUnit(String RowGuidBusUnit) {
        this.RowGuidBusUnit = RowGuidBusUnit;
    }

    public String getRowGuidCashRegister() {
        return RowGuidCashRegister;
    }

    public void setRowGuidCashRegister(String RowGuidCashRegister) {
        this.RowGuidCashRegister = RowGuidCashRegister;
    }

    public int getDocYear() {
        return DocYear;
    }

    public void setDocYear(int DocYear) {
        this.DocYear = DocYear;
    }

    public long getDocNumber() {
        return DocNumber;
    }

    public void setDocNumber(long DocNumber) {
        this.DocNumber = DocNumber;
    }

    public java.util.Date getDocDate() {
        return DocDate;
    }

    public void setDocDate(java.util.Date DocDate) {
        this.DocDate = DocDate;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(double DiscountAmount) {
        this.DiscountAmount = DiscountAmount;
    }

    public double getTotalWOTax() {
        return TotalWOTax;
    }

    public void setTotalWOTax(double TotalWOTax) {
        this.TotalWOTax = TotalWOTax;
    }

    public double getTotalWTax() {
        return TotalWTax;
    }

    public void setTotalWTax(double TotalWTax) {
        this.TotalWTax = TotalWTax;
    }

    public short getCalcMethod() {
        return CalcMethod;
    }

    public void setCalcMethod(short CalcMethod) {
        this.CalcMethod = CalcMethod;
    }

    public short getRoundNum() {
        return RoundNum;
    }

    public void setRoundNum(short RoundNum) {
        this.RoundNum = RoundNum;
    }

    public String getRowGuidCustomer() {
        return RowGuidCustomer;
    }

    public void setRowGuidCustomer(String RowGuidCustomer) {
        this.RowGuidCustomer = RowGuidCustomer;
    }

    public String getRowGuidReceiver() {
        return RowGuidReceiver;
    }

    public void setRowGuidReceiver(String RowGuidReceiver) {
        this.RowGuidReceiver = RowGuidReceiver;
    }

    public String getCustTaxNumber() {
        return CustTaxNumber;
    }

    public void setCustTaxNumber(String CustTaxNumber) {
        this.CustTaxNumber = CustTaxNumber;
    }

    /**
     * Uses the get prefix rather than is for this boolean.
     */
    public boolean getCustTaxPayer() {
        return CustTaxPayer;
    }

    public void setCustTaxPayer(boolean CustTaxPayer) {
        this.CustTaxPayer = CustTaxPayer;
    }

    public String getConfidentialCard() {
        return ConfidentialCard;
    }

    public void setConfidentialCard(String ConfidentialCard) {
        this.ConfidentialCard = ConfidentialCard;
    }

    public String getDocNote() {
        return DocNote;
    }

    public void setDocNote(String DocNote) {
        this.DocNote = DocNote;
    }

    public String getSrcRowGuidDoc() {
        return SrcRowGuidDoc;
    }

    public void setSrcRowGuidDoc(String SrcRowGuidDoc) {
        this.SrcRowGuidDoc = SrcRowGuidDoc;
    }

    public String getDstRowGuidDoc() {
        return DstRowGuidDoc;
    }

    public void setDstRowGuidDoc(String DstRowGuidDoc) {
        this.DstRowGuidDoc = DstRowGuidDoc;
    }

    public String getRowGuidReasonRefund() {
        return RowGuidReasonRefund;
    }

    public void setRowGuidReasonRefund(String RowGuidReasonRefund) {
        this.RowGuidReasonRefund = RowGuidReasonRefund;
    }

    public String getRowGuidCashRegisterClose() {
        return RowGuidCashRegisterClose;
    }

    public void setRowGuidCashRegisterClose(String RowGuidCashRegisterClose) {
        this.RowGuidCashRegisterClose = RowGuidCashRegisterClose;
    }

    public String getModifiRowGuidUser() {
        return ModifiRowGuidUser;
    }

    public void setModifiRowGuidUser(String ModifiRowGuidUser) {
        this.ModifiRowGuidUser = ModifiRowGuidUser;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public double getAmountWoTax() {
        return AmountWoTax;
    }

    public void setAmountWoTax(double AmountWoTax) {
        this.AmountWoTax = AmountWoTax;
    }

    public Double getBonusAmountState() {
        return BonusAmountState;
    }

    public void setBonusAmountState(Double BonusAmountState) {
        this.BonusAmountState = BonusAmountState;
    }

    public Double getTotalOffsetAmount() {
        return TotalOffsetAmount;
    }

    public void setTotalOffsetAmount(Double TotalOffsetAmount) {
        this.TotalOffsetAmount = TotalOffsetAmount;
    }

    public String getRowGuidCustomerTaxGroup() {
        return RowGuidCustomerTaxGroup;
    }

    public void setRowGuidCustomerTaxGroup(String RowGuidCustomerTaxGroup) {
        this.RowGuidCustomerTaxGroup = RowGuidCustomerTaxGroup;
    }

    public String getSrcDocInfo() {
        return SrcDocInfo;
    }

    public void setSrcDocInfo(String SrcDocInfo) {
        this.SrcDocInfo = SrcDocInfo;
    }

    public String getBusUnitCity() {
        return BusUnitCity;
    }

    public void setBusUnitCity(String BusUnitCity) {
        this.BusUnitCity = BusUnitCity;
    }

    public String getSrcBusUnitID() {
        return SrcBusUnitID;
    }

    public void setSrcBusUnitID(String SrcBusUnitID) {
        this.SrcBusUnitID = SrcBusUnitID;
    }

    public String getSrcCashRegisterID() {
        return SrcCashRegisterID;
    }

    public void setSrcCashRegisterID(String SrcCashRegisterID) {
        this.SrcCashRegisterID = SrcCashRegisterID;
    }

    public String getSrcDocNumber() {
        return SrcDocNumber;
    }

    public void setSrcDocNumber(String SrcDocNumber) {
        this.SrcDocNumber = SrcDocNumber;
    }

    public java.util.Date getSrcDocDate() {
        return SrcDocDate;
    }

    public void setSrcDocDate(java.util.Date SrcDocDate) {
        this.SrcDocDate = SrcDocDate;
    }

    public String getElectronicDeviceID() {
        return ElectronicDeviceID;
    }

    public void setElectronicDeviceID(String ElectronicDeviceID) {
        this.ElectronicDeviceID = ElectronicDeviceID;
    }

    public String getGastTableName() {
        return GastTableName;
    }

    public void setGastTableName(String GastTableName) {
        this.GastTableName = GastTableName;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DocumentPayment> getDocumentPaymentList() {
        // The fast path reads the field without the lock. Once the field is set, the cached list
        // comes back without any query and without checking the session.
        if (documentPaymentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads making the first call together may
            // each query. The inner null check keeps only the first result, and both threads then
            // return that stored list.
            List<DocumentPayment> documentPaymentListNew = daoSession.getDocumentPaymentDao()._queryDocument_DocumentPaymentList(RowGuidDoc);
            synchronized (this) {
                if(documentPaymentList == null) {
                    documentPaymentList = documentPaymentListNew;
                }
            }
        }
        return documentPaymentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocumentPaymentList() {
        // Synchronized on the same instance lock as the getter's check-and-assign block, so a
        // reset and a first load cannot interleave inside that block.
        documentPaymentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DocumentPos> getDocumentPosList() {
        // Same lazy pattern as getDocumentPaymentList, keyed on RowGuidDoc through DocumentPosDao,
        // with its own cache field and reset.
        if (documentPosList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<DocumentPos> documentPosListNew = daoSession.getDocumentPosDao()._queryDocument_DocumentPosList(RowGuidDoc);
            synchronized (this) {
                if(documentPosList == null) {
                    documentPosList = documentPosListNew;
                }
            }
        }
        return documentPosList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocumentPosList() {
        documentPosList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DocumentPrint> getDocumentPrintList() {
        // Same lazy pattern again, through DocumentPrintDao. Each of the three lists is cached and
        // reset independently of the other two.
        if (documentPrintList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<DocumentPrint> documentPrintListNew = daoSession.getDocumentPrintDao()._queryDocument_DocumentPrintList(RowGuidDoc);
            synchronized (this) {
                if(documentPrintList == null) {
                    documentPrintList = documentPrintListNew;
                }
            }
        }
        return documentPrintList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocumentPrintList() {
        documentPrintList = null;
    }

    /** Convenient call for {@link DocumentDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Tests myDao rather than daoSession; both are assigned by __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cached child lists are left as they were after the delete. Call the reset methods if
        // they must be reloaded.
        myDao.delete(this);
    }

    /** Convenient call for {@link DocumentDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes this instance's current field values through the DAO, so a key changed with
        // setRowGuidDoc beforehand changes which stored row is addressed.
        myDao.update(this);
    }

    /** Convenient call for {@link DocumentDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // This method itself does not clear the three cached lists, so loaded children stay as
        // they were until reset.
        myDao.refresh(this);
    }

}
