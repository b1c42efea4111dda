/*
 * Loads one row of the ViewPrintCash database view, chosen by cash GUID, into a read-only object
 * through Global.db. getViewPrintCash runs a parameterised SELECT, copies the 30 columns by
 * position into the private fields and closes the cursor; the getters just return those fields.
 * When no row matches, the object is still returned, with every reference field null and the
 * primitives CashType and CashID at 0.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class ViewPrintCash {
    private String RowGuidCash;
    private String RowGuidCashRegister;
    private String RowGuidCashRegisterClose;
    private String RowGuidDoc;
    private String RowGuidPaymentType;
    private short CashType;
    /**
     * The amount fields are boxed Double and are only set when a row was found, so on an empty
     * result they stay null and unboxing them throws NullPointerException.
     */
    private Double CashAmountIn;
    private Double CashAmountOut;
    private Double CashSaldo;
    private String RowGuidUser;
    /**
     * Filled from an INTEGER column holding epoch milliseconds, like CurrentDate.
     */
    private java.util.Date ModificationDate;
    private String RowGuidReason;
    private String CashDescription;
    private String RowGuidCustomer;
    private Double ControlSaldo;
    private String PayCallUpNumber;
    /**
     * A primitive long, so this field alone cannot tell an empty result from a row whose CashID is
     * 0.
     */
    private long CashID;
    private String RowGuidTaxFreeType;
    private String CashRegisterID;
    private String CashRegisterName;
    private Double CashAmount;
    private String LastName;
    private String FirstName;
    private String ReasonName;
    private String ReasonDescription;
    private String CashYear;
    private java.util.Date CurrentDate;
    private String PaymentTypeName;
    /**
     * Raw bytes from the BLOB column; getBusUnitLogo returns this same array rather than a copy.
     */
    private byte[] BusUnitLogo;
    private String RowGuidBusUnit;

    public String getRowGuidCash() {
        return RowGuidCash;
    }
    public String getRowGuidCashRegister() {
        return RowGuidCashRegister;
    }
    public String getRowGuidCashRegisterClose() {
        return RowGuidCashRegisterClose;
    }
    public String getRowGuidDoc() {
        return RowGuidDoc;
    }
    public String getRowGuidPaymentType() {
        return RowGuidPaymentType;
    }
    public short getCashType() {
        return CashType;
    }
    public Double getCashAmountIn() {
        return CashAmountIn;
    }
    public Double getCashAmountOut() {
        return CashAmountOut;
    }
    public Double getCashSaldo() {
        return CashSaldo;
    }
    public String getRowGuidUser() {
        return RowGuidUser;
    }
    public java.util.Date getModificationDate() {
        return ModificationDate;
    }
    public String getRowGuidReason() {
        return RowGuidReason;
    }
    public String getCashDescription() {
        return CashDescription;
    }
    public String getRowGuidCustomer() {
        return RowGuidCustomer;
    }
    public Double getControlSaldo() {
        return ControlSaldo;
    }
    public String getPayCallUpNumber() {
        return PayCallUpNumber;
    }
    public long getCashID() {
        return CashID;
    }
    public String getRowGuidTaxFreeType() {
        return RowGuidTaxFreeType;
    }
    public String getCashRegisterID() {
        return CashRegisterID;
    }
    public String getCashRegisterName() {
        return CashRegisterName;
    }
    public Double getCashAmount() {
        return CashAmount;
    }
    public String getLastName() {
        return LastName;
    }
    public String getFirstName() {
        return FirstName;
    }
    public String getReasonName() {
        return ReasonName;
    }
    public String getReasonDescription() {
        return ReasonDescription;
    }
    public String getCashYear() {
        return CashYear;
    }
    public java.util.Date getCurrentDate() {
        return CurrentDate;
    }
    public String getPaymentTypeName() {
        return PaymentTypeName;
    }
    public byte[] getBusUnitLogo() {
        return BusUnitLogo;
    }
    public String getRowGuidBusUnit() {
        return RowGuidBusUnit;
    }

    public static ViewPrintCash getViewPrintCash(String CashRowGuid){

        // The column order here fixes the indexes 0 to 29 read below; adding or moving a column
        // means renumbering every read after it.
        String sql = "SELECT RowGuidCash, RowGuidCashRegister, RowGuidCashRegisterClose, RowGuidDoc, RowGuidPaymentType, CashType, CashAmountIn, CashAmountOut, CashSaldo, RowGuidUser, ModificationDate, RowGuidReason, CashDescription, RowGuidCustomer, ControlSaldo, PayCallUpNumber, CashID, RowGuidTaxFreeType, CashRegisterID, CashRegisterName, CashAmount, LastName, FirstName, ReasonName, ReasonDescription, CashYear, CurrentDate, PaymentTypeName, BusUnitLogo, RowGuidBusUnit FROM ViewPrintCash WHERE RowGuidCash = ?";
        // String.valueOf turns a null GUID into the text "null", which is then bound and matched
        // as an ordinary value.
        Cursor c = Global.db.rawQuery(sql, new String[] { String.valueOf(CashRowGuid) });
        ViewPrintCash _vpc = new ViewPrintCash();
        // Only the first matching row is read; any further rows are ignored.
        if (c.moveToFirst()) {
            _vpc.RowGuidCash = c.getString(0);
            _vpc.RowGuidCashRegister = c.getString(1);
            _vpc.RowGuidCashRegisterClose = c.getString(2);
            _vpc.RowGuidDoc = c.getString(3);
            _vpc.RowGuidPaymentType = c.getString(4);
            _vpc.CashType = c.getShort(5);
            // getDouble returns a primitive that is autoboxed into the Double field.
            _vpc.CashAmountIn = c.getDouble(6);
            _vpc.CashAmountOut = c.getDouble(7);
            _vpc.CashSaldo = c.getDouble(8);
            _vpc.RowGuidUser = c.getString(9);
            // Epoch milliseconds, so a stored 1500 becomes 1.5 seconds after the epoch.
            _vpc.ModificationDate = new Date(c.getLong(10));
            _vpc.RowGuidReason = c.getString(11);
            _vpc.CashDescription = c.getString(12);
            _vpc.RowGuidCustomer = c.getString(13);
            _vpc.ControlSaldo = c.getDouble(14);
            _vpc.PayCallUpNumber = c.getString(15);
            _vpc.CashID = c.getLong(16);
            _vpc.RowGuidTaxFreeType = c.getString(17);
            _vpc.CashRegisterID = c.getString(18);
            _vpc.CashRegisterName = c.getString(19);
            _vpc.CashAmount = c.getDouble(20);
            _vpc.LastName = c.getString(21);
            _vpc.FirstName = c.getString(22);
            _vpc.ReasonName = c.getString(23);
            _vpc.ReasonDescription = c.getString(24);
            _vpc.CashYear = c.getString(25);
            _vpc.CurrentDate = new Date(c.getLong(26));
            _vpc.PaymentTypeName = c.getString(27);
            _vpc.BusUnitLogo = c.getBlob(28);
            _vpc.RowGuidBusUnit = c.getString(29);


        }
        // The cursor is closed before returning, so the object keeps no link to it.
        c.close();
        // Never null; a null getRowGuidCash() means no row matched, because WHERE RowGuidCash = ?
        // cannot match a NULL column.
        return _vpc;
    }
}
