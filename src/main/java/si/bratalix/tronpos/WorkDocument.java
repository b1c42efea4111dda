/*
 * Holds one sales document header in memory and computes its totals from the document's line
 * items. The scalar fields are filled through the constructors or setters. A DAO session, once
 * attached with __setDaoSession, lets the line list load lazily and lets the entity delete, update
 * or refresh itself. The payment list is separate: it is set and edited only in memory. headCalc
 * reads the line list, stamps the modifying user and time, and writes the discount and total
 * fields back. With CalcMethod 1 it picks each line's tax rate from the shared
 * Global.TaxRateValues through getValidTaxRateValue.
 */
package si.bratalix.tronpos;

import de.greenrobot.dao.DaoException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import si.bratalix.tronpos.content.Global;

public class WorkDocument {

    /**
     * Primary key of the document; getWorkDocumentPosList uses it to query the document's lines.
     */
    private String RowGuidDoc;
    private String RowGuidDocType;
    private String RowGuidBusUnit;
    private String RowGuidCashRegister;
    private boolean DocReadOnly;
    private java.util.Date DocDate;
    private double DiscountAmount;
    private double TotalWOTax;
    private double TotalWTax;
    /**
     * Selects the branch in headCalc: 0 sums the stored line totals, 1 recomputes tax from rates,
     * and any other value leaves all four totals at zero.
     */
    private short CalcMethod;
    /**
     * Passed as the precision argument to Global.myRound inside headCalc.
     */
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
    private boolean Suspended;
    private String ModifiRowGuidUser;
    private java.util.Date ModificationDate;
    private double AmountWoTax;
    private String DocOrderNumberID;
    /**
     * Boxed, unlike the other amounts, so it may hold null; headCalc never writes it.
     */
    private Double TotalOffsetAmount;
    private String RowGuidCustomerTaxGroup;
    private String SrcDocInfo;
    private String BusUnitCity;
    private String SrcBusUnitID;
    private String SrcCashRegisterID;
    private String SrcDocNumber;
    private java.util.Date SrcDocDate;
    private String ElectronicDeviceID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WorkDocumentDao myDao;

    /**
     * Never loaded from the DAO in this class, so setWorkDocumentPaymentList must run before any
     * add or remove call, or those calls hit a null list.
     */
    private List<WorkDocumentPayment> workDocumentPaymentList;

    /**
     * Cached line items; null means not loaded yet, and resetWorkDocumentPosList sets it back to
     * null to force a new query.
     */
    private List<WorkDocumentPos> workDocumentPosList;

    public WorkDocument() {
    }


    public WorkDocument(String RowGuidDoc) {
        this.RowGuidDoc = RowGuidDoc;
    }

    /**
     * Assigns every column in declaration order; the Date arguments are stored as the same
     * references, so later changes to those Date objects show through this entity.
     */
    public WorkDocument(String RowGuidDoc, String RowGuidDocType, String RowGuidBusUnit, String RowGuidCashRegister, boolean DocReadOnly, java.util.Date DocDate, double DiscountAmount, double TotalWOTax, double TotalWTax, short CalcMethod, short RoundNum, String RowGuidCustomer, String RowGuidReceiver, String CustTaxNumber, boolean CustTaxPayer, String ConfidentialCard, String DocNote, String SrcRowGuidDoc, String DstRowGuidDoc, String RowGuidReasonRefund, boolean Suspended, String ModifiRowGuidUser, java.util.Date ModificationDate, double AmountWoTax, String DocOrderNumberID, Double TotalOffsetAmount, String RowGuidCustomerTaxGroup, String SrcDocInfo, String BusUnitCity, String SrcBusUnitID, String SrcCashRegisterID, String SrcDocNumber, java.util.Date SrcDocDate, String ElectronicDeviceID) {
        this.RowGuidDoc = RowGuidDoc;
        this.RowGuidDocType = RowGuidDocType;
        this.RowGuidBusUnit = RowGuidBusUnit;
        this.RowGuidCashRegister = RowGuidCashRegister;
        this.DocReadOnly = DocReadOnly;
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
        this.Suspended = Suspended;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.ModificationDate = ModificationDate;
        this.AmountWoTax = AmountWoTax;
        this.DocOrderNumberID = DocOrderNumberID;
        this.TotalOffsetAmount = TotalOffsetAmount;
        this.RowGuidCustomerTaxGroup = RowGuidCustomerTaxGroup;
        this.SrcDocInfo = SrcDocInfo;
        this.BusUnitCity = BusUnitCity;
        this.SrcBusUnitID = SrcBusUnitID;
        this.SrcCashRegisterID = SrcCashRegisterID;
        this.SrcDocNumber = SrcDocNumber;
        this.SrcDocDate = SrcDocDate;
        this.ElectronicDeviceID = ElectronicDeviceID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both the session and the DAO.
        myDao = daoSession != null ? daoSession.getWorkDocumentDao() : null;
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

    public boolean getDocReadOnly() {
        return DocReadOnly;
    }

    public void setDocReadOnly(boolean DocReadOnly) {
        this.DocReadOnly = DocReadOnly;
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

    public boolean getSuspended() {
        return Suspended;
    }

    public void setSuspended(boolean Suspended) {
        this.Suspended = Suspended;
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

    public String getDocOrderNumberID() {
        return DocOrderNumberID;
    }

    public void setDocOrderNumberID(String DocOrderNumberID) {
        this.DocOrderNumberID = DocOrderNumberID;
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

    /** To-many relationship, resolved on first access (and after reset). */
    public List<WorkDocumentPos> getWorkDocumentPosList() {
        if (workDocumentPosList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkDocumentPosDao targetDao = daoSession.getWorkDocumentPosDao();
            // The query runs outside the lock, so two threads may both query, but the synchronized
            // check below keeps whichever list was stored first.
            List<WorkDocumentPos> workDocumentPosListNew = targetDao._queryWorkDocument_WorkDocumentPosList(RowGuidDoc);
            synchronized (this) {
                if(workDocumentPosList == null) {
                    workDocumentPosList = workDocumentPosListNew;
                }
            }
        }
        return workDocumentPosList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkDocumentPosList() {
        workDocumentPosList = null;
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

    /**
     * Replaces the whole list reference; later add and remove calls change the list object the
     * caller passed in.
     */
    public void setWorkDocumentPaymentList(ArrayList<WorkDocumentPayment> workDocumentPaymentList) {
        this.workDocumentPaymentList = workDocumentPaymentList;
    }

    public ArrayList<WorkDocumentPayment> getWorkDocumentPaymentList() {
        // The unchecked cast throws ClassCastException if the stored list is not an ArrayList.
        return (ArrayList<WorkDocumentPayment>)workDocumentPaymentList;
    }

    /**
     * Removes every payment whose type equals the argument, comparing with
     * getRowGuidPaymentType().equals, so a payment with a null type throws. Example with types [A,
     * B, A] and argument A: i=0 removes A, giving [B, A]; the next check of index 0 finds B; i=1
     * removes A, giving [B]; the bound sz-izbrisao drops to 1 and the loop ends.
     */
    public void removeWorkDocumentPaymentType(String rowGuidPaymentType){
        int sz = workDocumentPaymentList.size();
        int izbrisao=0;
        // The upper bound shrinks by one for each removal, so it keeps matching the current list
        // size.
        for (int i=0;i<sz-izbrisao;i++){
            if (workDocumentPaymentList.get(i).getRowGuidPaymentType().equals(rowGuidPaymentType)){
                workDocumentPaymentList.remove(i);
                // the next element moved into index i, check it again
                i--;
                izbrisao++;
            }
        }
    }

    public void removeWorkDocumentPayment(WorkDocumentPayment wp){
        // Removes only the first element equal to wp by equals, and does nothing if none matches.
        workDocumentPaymentList.remove(wp);
    }

    public void addWorkDocumentPayment(WorkDocumentPayment wp){
        workDocumentPaymentList.add(wp);
    }

    public void setWorkDocumentPosList(ArrayList<WorkDocumentPos> workDocumentPosList) {
        // Setting the line list directly bypasses the lazy query in getWorkDocumentPosList, which
        // then returns this list as is.
        this.workDocumentPosList = workDocumentPosList;
    }

    public ArrayList<WorkDocumentPos> getWorkDocumentPosList2() {
        // Unlike getWorkDocumentPosList, this never queries, so it returns null when no list has
        // been loaded or set.
        return (ArrayList<WorkDocumentPos>)workDocumentPosList;
    }

    public void addWorkDocumentPos(WorkDocumentPos wp){
        workDocumentPosList.add(wp);
    }

    /**
     * Recomputes DiscountAmount, TotalWOTax, TotalWTax and AmountWoTax from workDocumentPosList,
     * so that list must be loaded or set first. Each line's doubles are wrapped in BigDecimal
     * before summing, and the results are converted back to double at the end.
     */
    public void headCalc(){
        BigDecimal tTax = BigDecimal.ZERO;
        BigDecimal discountAmount;
        TaxRateValues rv;
        BigDecimal iTt= BigDecimal.ZERO;
        BigDecimal iTtW= BigDecimal.ZERO;
        BigDecimal iAwoTax= BigDecimal.ZERO;

        // An empty modifying user is replaced with the current global user, but a non-empty one is
        // kept; the modification time is refreshed on every call.
        if (this.getModifiRowGuidUser().equals("")) {
            this.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
        }
        this.setModificationDate(Calendar.getInstance().getTime());

        if (CalcMethod == 0){
            for (int i=0;i<workDocumentPosList.size();i++){
                WorkDocumentPos wp = workDocumentPosList.get(i);
                // A line's discount is the sum of its two line discounts plus its share of the
                // header discount.
                discountAmount = new BigDecimal(wp.getDiscountAmount1()).add(new BigDecimal(wp.getDiscountAmount2())).add(new BigDecimal(wp.getDiscountAmountHead()));
                iTt = iTt.add(discountAmount);
                iTtW=iTtW.add(new BigDecimal(wp.getTotalWOTax()));
                tTax=tTax.add(new BigDecimal(wp.getTotalWTax()));
                iAwoTax = iAwoTax.add(new BigDecimal(wp.getQuantity()).multiply(new BigDecimal(wp.getPriceUnitWOTax())));
                // The running amount is rounded after each addition, not only once at the end.
                iAwoTax = Global.myRound(iAwoTax,this.RoundNum);
            }

        }

        if (CalcMethod == 1){
            // tax is computed from the totals without tax and the currently valid tax rate
            BigDecimal itt = BigDecimal.ZERO;
            for (int i=0;i<workDocumentPosList.size();i++){
                WorkDocumentPos wp = workDocumentPosList.get(i);
                // The rate is looked up for the current time, not for DocDate.
                rv = getValidTaxRateValue(Calendar.getInstance().getTime(), wp.getRowGuidTaxRate());
                // Example: a line with TotalWOTax 10.00 and a rate factor of 0.22 adds 2.20,
                // rounded to RoundNum, to itt; with that single line, tTax becomes 10.00 + 2.20 =
                // 12.20.
                itt = itt.add( Global.myRound((new BigDecimal(wp.getTotalWOTax()).multiply(new BigDecimal(rv.getRateFactor()))),this.RoundNum));
                iTtW=iTtW.add(new BigDecimal(wp.getTotalWOTax()));
                iAwoTax = iAwoTax.add(new BigDecimal(wp.getQuantity()).multiply(new BigDecimal(wp.getPriceUnitWOTax())));
                discountAmount = new BigDecimal(wp.getDiscountAmount1()).add(new BigDecimal(wp.getDiscountAmount2())).add(new BigDecimal(wp.getDiscountAmountHead()));
                iTt = iTt.add(discountAmount);
            }
            // Here the total with tax is the net sum plus the recomputed tax, and each line's
            // stored TotalWTax is ignored.
            tTax = iTtW.add(itt);
        }

        this.setDiscountAmount(iTt.doubleValue());
        this.setTotalWOTax(iTtW.doubleValue());
        this.setTotalWTax(tTax.doubleValue());
        this.setAmountWoTax(iAwoTax.doubleValue());
    }

    //get validTaxRateValue for single tax rate; falls back to a value without validity dates
    public TaxRateValues getValidTaxRateValue(Date date, String rowGuidTaxRate) {
        // Index of the last matching entry that lacks a from or to date; it is used only when no
        // dated entry covers the date.
        int najdenIndex=-1;
        for (int i=0;i<Global.TaxRateValues.size();i++){
            if (Global.TaxRateValues.get(i).getRowGuidTaxRate().equals(rowGuidTaxRate)){
                if ((Global.TaxRateValues.get(i).getValidFromDate() == null) || (Global.TaxRateValues.get(i).getValidToDate() == null)) najdenIndex=i;
                else if  ((Global.TaxRateValues.get(i).getValidFromDate().before(date)) && (Global.TaxRateValues.get(i).getValidToDate().after(date))) return Global.TaxRateValues.get(i);
            }
        }
        // Returns null when the tax rate has no entries at all, or when it has only dated entries
        // that do not cover the date.
        return najdenIndex < 0 ? null : Global.TaxRateValues.get(najdenIndex);
    }

    @Override
    public String toString() {
        // Gives the DocDate with the pattern dd.MM.yyyy hh:mm:ss, then five spaces, then
        // TotalWTax; DocDate must be non-null.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy hh:mm:ss", Locale.GERMAN);

        return sdf.format(DocDate.getTime())+"     "+TotalWTax;
    }

}
