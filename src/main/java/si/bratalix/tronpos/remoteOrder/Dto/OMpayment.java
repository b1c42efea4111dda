/*
 * Builds one payment record from a WorkDocumentPayment, copying amounts, row identifiers and the
 * CAT-prefixed values into private fields reachable through getters and setters. The constructor
 * also normalises some inputs: an empty gift card id becomes null, missing copy counts become 1,
 * and dates are turned into Strings through Global.dateToJson. RowGuidCATTerm is always null after
 * construction, and PaymentTypeValue is never filled there, so both depend on later setter calls.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

import si.bratalix.tronpos.WorkDocumentPayment;
import si.bratalix.tronpos.content.Global;

/**
 * Only the one-argument constructor is declared, so Java supplies no no-argument constructor for
 * this class.
 */
public class OMpayment {

    /**
     * Reads from the source payment without a null check, so a null argument throws
     * NullPointerException at the first getter call. PayAmount and RefundAmount are copied as they
     * are, neither compared with each other nor rounded.
     */
    public OMpayment(WorkDocumentPayment payment) {

        RowGuidDocPayment  =payment.getRowGuidDocPayment();
        RowGuidDoc =payment.getRowGuidDoc();
        RowGuidPaymentType = payment.getRowGuidPaymentType();
        // An empty string and null both mean no gift card, and both are stored as null, so later
        // code needs only a null test. Example: "" gives null, null gives null, and any other
        // value such as "g1" is kept. The getter is called up to three times, so the source must
        // return the same value on each call.
        RowGuidGiftCard= (payment.getRowGuidGiftCard() == null || payment.getRowGuidGiftCard().equals("")) ? null : payment.getRowGuidGiftCard();
        PayAmount = payment.getPayAmount();
        RefundAmount = payment.getRefundAmount();
        // Unlike CATTermPayDate, the modification date goes to Global.dateToJson with no null
        // check, so what a null date yields depends on that method.
        ModificationDate  = Global.dateToJson(payment.getModificationDate());
        // Always null here whatever the source holds; only setRowGuidCATTerm can give it a value.
        RowGuidCATTerm = null;
        RowGuidDocPos = payment.getRowGuidDocPos();
        CATCardNumber=payment.getCATCardNumber();
        CATTermActID = payment.getCATTermActID();
        CATTermAID = payment.getCATTermAID();
        CATTermAuthorizationNumber = payment.getCATTermAuthorizationNumber();
        CATTermECRSequenceNum = payment.getCATTermECRSequenceNum();
        CATTermEPF = payment.getCATTermEPF();
        CATTermID = payment.getCATTermID();

        // The source getter can return null, and that is tested before unboxing: a null count
        // becomes 1, and any other value is unboxed into the int field. Without the test, unboxing
        // a null would throw NullPointerException. Example: null gives 1, 2 gives 2.
        CATTermMerchantCopyCount = payment.getCATTermMerchantCopyCount() == null  ? 1 : payment.getCATTermMerchantCopyCount();
        // A null pay date stays null instead of being converted, so the field keeps "no date"
        // apart from a converted date.
        CATTermPayDate = payment.getCATTermPayDate()  == null ? null : Global.dateToJson(payment.getCATTermPayDate());
        // Same defaulting as the merchant copy count: a null from the source becomes 1.
        CATTermReceiptCopyCount  = payment.getCATTermReceiptCopyCount() == null ? 1 : payment.getCATTermReceiptCopyCount();
        CATTermStornoRefNum = payment.getCATTermStornoRefNum();
        CATTermTransNumber =  payment.getCATTermTransNumber();
        CATTermTransSeqNumber = payment.getCATTermTransSeqNumber();
    }

    private String CATCardNumber;
    private String CATTermActID;
    private String CATTermAID;
    private String CATTermAuthorizationNumber;
    private String CATTermECRSequenceNum;
    private String CATTermEPF;
    private String CATTermID;
    private String 	CATTermStornoRefNum;
    private String CATTermTransNumber;
    private String CATTermTransSeqNumber;
    private String  ModificationDate;
    private double PayAmount;
    /**
     * Not assigned by the constructor, so it is null until setPaymentTypeValue is called.
     */
    private String PaymentTypeValue;
    private double RefundAmount;
    private String RowGuidCATTerm;
    private String RowGuidDoc;
    private String RowGuidDocPayment;
    private String RowGuidDocPos;
    private String RowGuidGiftCard;
    private String RowGuidPaymentType;
    /**
     * Primitive ints cannot hold the null counts the source may return, which is why the
     * constructor replaces those with 1.
     */
    private int CATTermReceiptCopyCount;
    private int CATTermMerchantCopyCount;
    private String CATTermPayDate;

    public String getRowGuidDocPos() {
        return RowGuidDocPos;
    }

    public void setRowGuidDocPos(String rowGuidDocPos) {
        RowGuidDocPos = rowGuidDocPos;
    }

    public int getCATTermMerchantCopyCount() {
        return CATTermMerchantCopyCount;
    }

    public void setCATTermMerchantCopyCount(int CATTermMerchantCopyCount) {
        this.CATTermMerchantCopyCount = CATTermMerchantCopyCount;
    }


    public String getCATCardNumber() {
        return CATCardNumber;
    }

    public void setCATCardNumber(String CATCardNumber) {
        this.CATCardNumber = CATCardNumber;
    }

    public String getCATTermActID() {
        return CATTermActID;
    }

    public void setCATTermActID(String CATTermActID) {
        this.CATTermActID = CATTermActID;
    }

    public String getCATTermAID() {
        return CATTermAID;
    }

    public void setCATTermAID(String CATTermAID) {
        this.CATTermAID = CATTermAID;
    }

    public String getCATTermAuthorizationNumber() {
        return CATTermAuthorizationNumber;
    }

    public void setCATTermAuthorizationNumber(String CATTermAuthorizationNumber) {
        this.CATTermAuthorizationNumber = CATTermAuthorizationNumber;
    }

    public String getCATTermECRSequenceNum() {
        return CATTermECRSequenceNum;
    }

    public void setCATTermECRSequenceNum(String CATTermECRSequenceNum) {
        this.CATTermECRSequenceNum = CATTermECRSequenceNum;
    }

    public String getCATTermEPF() {
        return CATTermEPF;
    }

    public void setCATTermEPF(String CATTermEPF) {
        this.CATTermEPF = CATTermEPF;
    }

    public String getCATTermID() {
        return CATTermID;
    }

    public void setCATTermID(String CATTermID) {
        this.CATTermID = CATTermID;
    }

    public String getCATTermPayDate() {
        return CATTermPayDate;
    }

    public void setCATTermPayDate(String CATTermPayDate) {
        this.CATTermPayDate = CATTermPayDate;
    }

    public int getCATTermReceiptCopyCount() {
        return CATTermReceiptCopyCount;
    }

    public void setCATTermReceiptCopyCount(int CATTermReceiptCopyCount) {
        this.CATTermReceiptCopyCount = CATTermReceiptCopyCount;
    }

    public String getCATTermStornoRefNum() {
        return CATTermStornoRefNum;
    }

    public void setCATTermStornoRefNum(String CATTermStornoRefNum) {
        this.CATTermStornoRefNum = CATTermStornoRefNum;
    }

    public String getCATTermTransNumber() {
        return CATTermTransNumber;
    }

    public void setCATTermTransNumber(String CATTermTransNumber) {
        this.CATTermTransNumber = CATTermTransNumber;
    }

    public String getCATTermTransSeqNumber() {
        return CATTermTransSeqNumber;
    }

    public void setCATTermTransSeqNumber(String CATTermTransSeqNumber) {
        this.CATTermTransSeqNumber = CATTermTransSeqNumber;
    }

    public String getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(String modificationDate) {
        ModificationDate = modificationDate;
    }

    public double getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(double payAmount) {
        PayAmount = payAmount;
    }

    public String getPaymentTypeValue() {
        return PaymentTypeValue;
    }

    public void setPaymentTypeValue(String paymentTypeValue) {
        PaymentTypeValue = paymentTypeValue;
    }

    public double getRefundAmount() {
        return RefundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        RefundAmount = refundAmount;
    }

    public String getRowGuidCATTerm() {
        return RowGuidCATTerm;
    }

    public void setRowGuidCATTerm(String rowGuidCATTerm) {
        RowGuidCATTerm = rowGuidCATTerm;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String rowGuidDoc) {
        RowGuidDoc = rowGuidDoc;
    }

    public String getRowGuidDocPayment() {
        return RowGuidDocPayment;
    }

    public void setRowGuidDocPayment(String rowGuidDocPayment) {
        RowGuidDocPayment = rowGuidDocPayment;
    }

    public String getRowGuidGiftCard() {
        return RowGuidGiftCard;
    }

    public void setRowGuidGiftCard(String rowGuidGiftCard) {
        RowGuidGiftCard = rowGuidGiftCard;
    }

    public String getRowGuidPaymentType() {
        return RowGuidPaymentType;
    }

    public void setRowGuidPaymentType(String rowGuidPaymentType) {
        RowGuidPaymentType = rowGuidPaymentType;
    }

}
