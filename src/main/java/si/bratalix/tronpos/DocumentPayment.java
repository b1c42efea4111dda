/*
 * Holds one payment row as a plain mutable object. The row carries its own key, and string keys
 * linking it to a document and a payment type, plus optional links to a gift card and a document
 * position. It also holds the paid and refunded amounts, a modification timestamp, and a group of
 * CAT-prefixed fields. Objects start empty, with only the key, or with all 21 values, and are then
 * read and changed through getters and setters that do no validation. DocumentPaymentDao fills
 * these objects from cursor rows and binds them back into SQL statements.
 */
package si.bratalix.tronpos;

public class DocumentPayment {

    /**
     * Primary key of the row: DocumentPaymentDao returns it from getKey and binds it with no null
     * check into a NOT NULL column, so it must be set before the object is saved.
     */
    private String RowGuidDocPayment;
    /**
     * Must be non-null when saved: bindValues binds it unconditionally, and the DAO's per-document
     * query matches on this value.
     */
    private String RowGuidDoc;
    /**
     * Must be non-null when saved; the DAO's per-payment-type query matches on this value.
     */
    private String RowGuidPaymentType;
    /**
     * Optional: a null here is left unbound by the DAO and stored as SQL NULL.
     */
    private String RowGuidGiftCard;
    /**
     * Primitive doubles start at 0.0 and can never be null, which matches the NOT NULL REAL
     * columns the DAO writes them to.
     */
    private double PayAmount;
    private double RefundAmount;

    /**
     * Required by the DAO, which calls getTime() on it without a null check, so a null here makes
     * bindValues throw NullPointerException; it is stored as epoch milliseconds.
     */
    private java.util.Date ModificationDate;
    /**
     * This and every field below it are optional; a null value becomes SQL NULL when saved.
     */
    private String RowGuidDocPos;
    private String CATTermTransNumber;
    private String CATTermAuthorizationNumber;
    private java.util.Date CATTermPayDate;
    private String CATCardNumber;
    private String CATTermTransSeqNumber;
    private String CATTermID;
    private String CATTermAID;
    /**
     * Boxed Short rather than short, so that null can stand for a missing value; the DAO stores it
     * as INTEGER and reads it back with getShort.
     */
    private java.lang.Short CATTermReceiptCopyCount;
    private String CATTermEPF;
    private String CATTermActID;
    private String CATTermECRSequenceNum;
    private java.lang.Short CATTermMerchantCopyCount;
    private String CATTermStornoRefNum;

    /**
     * Leaves every reference null and both amounts at 0.0, so the key, RowGuidDoc,
     * RowGuidPaymentType and ModificationDate must be set before the DAO can write the object.
     */
    public DocumentPayment() {
    }

    /**
     * Sets only the key; every other field keeps its default, as in the no-argument constructor.
     */
    public DocumentPayment(String RowGuidDocPayment) {
        this.RowGuidDocPayment = RowGuidDocPayment;
    }

    /**
     * The arguments follow the column order 0 to 20 of DocumentPaymentDao.Properties, and
     * readEntity passes cursor columns in exactly this order, so reordering parameters silently
     * swaps values.
     */
    public DocumentPayment(String RowGuidDocPayment, String RowGuidDoc, String RowGuidPaymentType, String RowGuidGiftCard, double PayAmount, double RefundAmount, java.util.Date ModificationDate, String RowGuidDocPos, String CATTermTransNumber, String CATTermAuthorizationNumber, java.util.Date CATTermPayDate, String CATCardNumber, String CATTermTransSeqNumber, String CATTermID, String CATTermAID, java.lang.Short CATTermReceiptCopyCount, String CATTermEPF, String CATTermActID, String CATTermECRSequenceNum, java.lang.Short CATTermMerchantCopyCount, String CATTermStornoRefNum) {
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

    /**
     * Returns the stored Date reference itself, so changing the returned object changes this
     * entity's timestamp too.
     */
    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    /**
     * Stores the given reference as is; a later change to the caller's Date changes this field.
     */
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

    public java.lang.Short getCATTermReceiptCopyCount() {
        return CATTermReceiptCopyCount;
    }

    public void setCATTermReceiptCopyCount(java.lang.Short CATTermReceiptCopyCount) {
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

    public java.lang.Short getCATTermMerchantCopyCount() {
        return CATTermMerchantCopyCount;
    }

    public void setCATTermMerchantCopyCount(java.lang.Short CATTermMerchantCopyCount) {
        this.CATTermMerchantCopyCount = CATTermMerchantCopyCount;
    }

    public String getCATTermStornoRefNum() {
        return CATTermStornoRefNum;
    }

    public void setCATTermStornoRefNum(String CATTermStornoRefNum) {
        this.CATTermStornoRefNum = CATTermStornoRefNum;
    }

}
