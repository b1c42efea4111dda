/*
 * Holds one Cash record as 18 fields, each with a getter and setter that only read or write it.
 * The primitive fields (CashType and the three double amounts) default to 0 and can never be null,
 * while the boxed ControlSaldo and CashID can. The full constructor takes the fields in
 * declaration order.
 */
package si.bratalix.tronpos;

public class Cash {

    private String RowGuidCash;
    private String RowGuidCashRegister;
    private String RowGuidCashRegisterClose;
    private String RowGuidDoc;
    private String RowGuidPaymentType;
    /**
     * A primitive short, so an unset value reads as 0, not null.
     */
    private short CashType;
    /**
     * The amount fields are primitive doubles, so an unset amount reads as 0.0.
     */
    private double CashAmountIn;
    private double CashAmountOut;
    private double CashSaldo;
    private String RowGuidUser;
    private java.util.Date ModificationDate;
    private String RowGuidReason;
    private String CashDescription;
    private String RowGuidCustomer;
    /**
     * Boxed Double, so it can hold null, unlike the primitive amounts above.
     */
    private Double ControlSaldo;
    private String PayCallUpNumber;
    /**
     * Boxed Long, so it may be null.
     */
    private Long CashID;
    private String RowGuidTaxFreeType;

    /**
     * Leaves references null and numeric primitives at zero.
     */
    public Cash(){
    }

    /**
     * Sets only the key; every other field keeps its default.
     */
    public Cash(String RowGuidCash)
    {
        this.RowGuidCash = RowGuidCash;
    }

    /**
     * The parameters follow the field declaration order. The three adjacent doubles and the many
     * String parameters would compile just as well if swapped, so callers must keep the order
     * exactly.
     */
    public Cash(String RowGuidCash, String RowGuidCashRegister, String RowGuidCashRegisterClose, String RowGuidDoc, String RowGuidPaymentType, short CashType, double CashAmountIn, double CashAmountOut, double CashSaldo, String RowGuidUser, java.util.Date ModificationDate, String RowGuidReason, String CashDescription, String RowGuidCustomer, Double ControlSaldo, String PayCallUpNumber, Long CashID, String RowGuidTaxFreeType)
    {
        this.RowGuidCash = RowGuidCash;
        this.RowGuidCashRegister = RowGuidCashRegister;
        this.RowGuidCashRegisterClose = RowGuidCashRegisterClose;
        this.RowGuidDoc = RowGuidDoc;
        this.RowGuidPaymentType = RowGuidPaymentType;
        this.CashType = CashType;
        this.CashAmountIn = CashAmountIn;
        this.CashAmountOut = CashAmountOut;
        this.CashSaldo = CashSaldo;
        this.RowGuidUser = RowGuidUser;
        this.ModificationDate = ModificationDate;
        this.RowGuidReason = RowGuidReason;
        this.CashDescription = CashDescription;
        this.RowGuidCustomer = RowGuidCustomer;
        this.ControlSaldo = ControlSaldo;
        this.PayCallUpNumber = PayCallUpNumber;
        this.CashID = CashID;
        this.RowGuidTaxFreeType = RowGuidTaxFreeType;
    } 

    public String getRowGuidCash() {
        return RowGuidCash;
    }

    public void setRowGuidCash(String RowGuidCash) {
        this.RowGuidCash = RowGuidCash;
    }

    public String getRowGuidCashRegister() {
        return RowGuidCashRegister;
    }

    public void setRowGuidCashRegister(String RowGuidCashRegister) {
        this.RowGuidCashRegister = RowGuidCashRegister;
    }

    public String getRowGuidCashRegisterClose() {
        return RowGuidCashRegisterClose;
    }

    public void setRowGuidCashRegisterClose(String RowGuidCashRegisterClose) {
        this.RowGuidCashRegisterClose = RowGuidCashRegisterClose;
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

    public short getCashType() {
        return CashType;
    }

    public void setCashType(short CashType) {
        this.CashType = CashType;
    }

    public double getCashAmountIn() {
        return CashAmountIn;
    }

    public void setCashAmountIn(double CashAmountIn) {
        this.CashAmountIn = CashAmountIn;
    }

    public double getCashAmountOut() {
        return CashAmountOut;
    }

    public void setCashAmountOut(double CashAmountOut) {
        this.CashAmountOut = CashAmountOut;
    }

    public double getCashSaldo() {
        return CashSaldo;
    }

    public void setCashSaldo(double CashSaldo) {
        this.CashSaldo = CashSaldo;
    }

    public String getRowGuidUser() {
        return RowGuidUser;
    }

    public void setRowGuidUser(String RowGuidUser) {
        this.RowGuidUser = RowGuidUser;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidReason() {
        return RowGuidReason;
    }

    public void setRowGuidReason(String RowGuidReason) {
        this.RowGuidReason = RowGuidReason;
    }

    public String getCashDescription() {
        return CashDescription;
    }

    public void setCashDescription(String CashDescription) {
        this.CashDescription = CashDescription;
    }

    public String getRowGuidCustomer() {
        return RowGuidCustomer;
    }

    public void setRowGuidCustomer(String RowGuidCustomer) {
        this.RowGuidCustomer = RowGuidCustomer;
    }

    /**
     * May return null; unboxing the result into a double throws in that case.
     */
    public Double getControlSaldo() {
        return ControlSaldo;
    }

    public void setControlSaldo(Double ControlSaldo) {
        this.ControlSaldo = ControlSaldo;
    }

    public String getPayCallUpNumber() {
        return PayCallUpNumber;
    }

    public void setPayCallUpNumber(String PayCallUpNumber) {
        this.PayCallUpNumber = PayCallUpNumber;
    }

    /**
     * May return null; unboxing the result into a long throws in that case.
     */
    public Long getCashID() {
        return CashID;
    }

    public void setCashID(Long CashID) {
        this.CashID = CashID;
    }

    public String getRowGuidTaxFreeType() {
        return RowGuidTaxFreeType;
    }

    public void setRowGuidTaxFreeType(String RowGuidTaxFreeType) {
        this.RowGuidTaxFreeType = RowGuidTaxFreeType;
    }

}
