/*
 * Loads one row of the ViewFirmPE database view, chosen by business unit GUID, into a read-only
 * object through the shared Global.db. getViewFirmPE is the only code that fills it: it runs a
 * parameterised SELECT, copies the columns by position into the private fields and closes the
 * cursor. The getters only return those fields, so when no row matches, every String, the Date and
 * the logo are null and FirmTaxPayer is 0.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class ViewFirmPE {
    private String RowGuidBusUnit;
    private String PERowGuidCustomer;
    private String RowGuidCustomer;
    private String BusUnitName;
    private String PELastName;
    private String PEFirstName;
    private String PEAddress;
    private String PEPhone;
    private String PEEMail;
    private String PETaxNumber;
    private String PEPostalCodeID;
    private String PEPostalCodeName;
    private String FirmLastName;
    private String FirmFirstName;
    private String FirmAddress;
    private String FirmPhone;
    private String FirmEMail;
    private String FirmTaxNumber;
    private String FirmTransAccount;
    /**
     * Read with getShort, so the view column is expected to hold an integer.
     */
    private short FirmTaxPayer;
    private String FirmWWWAddress;
    private String FirmBicCode;
    private String FirmPostalCodeID;
    private String FirmPostalCodeName;
    /**
     * Built from an INTEGER epoch-millisecond column of the view, not from the device clock at
     * load time.
     */
    private java.util.Date CurrentDate;
    /**
     * Raw bytes of the BLOB column; the getter hands out this same array, so changes made by a
     * caller show up in the object.
     */
    private byte[] BusUnitLogo;
    private String BusUnitFooterText;
    private String BusUnitCity;

    public String getRowGuidBusUnit() { return RowGuidBusUnit; }
    public String getPERowGuidCustomer() { return PERowGuidCustomer; }
    public String getRowGuidCustomer() { return RowGuidCustomer; }
    public String getBusUnitName() { return BusUnitName; }
    public String getPELastName() { return PELastName; }
    public String getPEFirstName() { return PEFirstName; }
    public String getPEAddress() { return PEAddress; }
    public String getPEPhone() { return PEPhone; }
    public String getPEEMail() { return PEEMail; }
    public String getPETaxNumber() { return PETaxNumber; }
    public String getPEPostalCodeID() { return PEPostalCodeID; }
    public String getPEPostalCodeName() { return PEPostalCodeName; }
    public String getFirmLastName() { return FirmLastName; }
    public String getFirmFirstName() { return FirmFirstName; }
    public String getFirmAddress() { return FirmAddress; }
    public String getFirmPhone() { return FirmPhone; }
    public String getFirmEMail() { return FirmEMail; }
    public String getFirmTaxNumber() { return FirmTaxNumber; }
    public String getFirmTransAccount() { return FirmTransAccount; }
    public short getFirmTaxPayer() { return FirmTaxPayer; }
    public String getFirmWWWAddress() { return FirmWWWAddress; }
    public String getFirmBicCode() { return FirmBicCode; }
    public String getFirmPostalCodeID() { return FirmPostalCodeID; }
    public String getFirmPostalCodeName() { return FirmPostalCodeName; }
    public java.util.Date getCurrentDate() { return CurrentDate; }
    public byte[] getBusUnitLogo() { return BusUnitLogo; }
    public String getBusUnitFooterText() { return BusUnitFooterText; }
    public String getBusUnitCity() { return BusUnitCity; }

    public static ViewFirmPE getViewFirmPE(String BusUnitRowGuid){

        // The column order in this SELECT fixes the indexes 0 to 27 used below; adding or moving a
        // column means renumbering every read after it.
        String sql = "SELECT RowGuidBusUnit, PERowGuidCustomer, RowGuidCustomer, BusUnitName, PELastName, PEFirstName, PEAddress, PEPhone, PEEMail, PETaxNumber, PEPostalCodeID, PEPostalCodeName, FirmLastName, FirmFirstName, FirmAddress, " +
                "FirmPhone, FirmEMail, FirmTaxNumber, FirmTransAccount, FirmTaxPayer, FirmWWWAddress, FirmBicCode, FirmPostalCodeID, FirmPostalCodeName, CurrentDate, BusUnitLogo, BusUnitFooterText, BusUnitCity FROM ViewFirmPE WHERE RowGuidBusUnit = ?";
        // The GUID is bound as a parameter; String.valueOf turns a null argument into the text
        // "null", which is then matched as an ordinary value.
        Cursor c = Global.db.rawQuery(sql, new String[] { String.valueOf(BusUnitRowGuid) });
        ViewFirmPE viewFirmPE = new ViewFirmPE();
        // Only the first matching row is read; any further rows are ignored.
        if (c.moveToFirst()) {
            viewFirmPE.RowGuidBusUnit = c.getString(0);
            viewFirmPE.PERowGuidCustomer = c.getString(1);
            viewFirmPE.RowGuidCustomer = c.getString(2);
            viewFirmPE.BusUnitName = c.getString(3);
            viewFirmPE.PELastName = c.getString(4);
            viewFirmPE.PEFirstName = c.getString(5);
            viewFirmPE.PEAddress = c.getString(6);
            viewFirmPE.PEPhone = c.getString(7);
            viewFirmPE.PEEMail = c.getString(8);
            viewFirmPE.PETaxNumber = c.getString(9);
            viewFirmPE.PEPostalCodeID = c.getString(10);
            viewFirmPE.PEPostalCodeName = c.getString(11);
            viewFirmPE.FirmLastName = c.getString(12);
            viewFirmPE.FirmFirstName = c.getString(13);
            viewFirmPE.FirmAddress = c.getString(14);
            viewFirmPE.FirmPhone = c.getString(15);
            viewFirmPE.FirmEMail = c.getString(16);
            viewFirmPE.FirmTaxNumber = c.getString(17);
            viewFirmPE.FirmTransAccount = c.getString(18);
            viewFirmPE.FirmTaxPayer = c.getShort(19);
            viewFirmPE.FirmWWWAddress = c.getString(20);
            viewFirmPE.FirmBicCode = c.getString(21);
            viewFirmPE.FirmPostalCodeID = c.getString(22);
            viewFirmPE.FirmPostalCodeName = c.getString(23);
            // Column 24 holds milliseconds since the epoch, so 86400000 becomes one day after the
            // epoch.
            viewFirmPE.CurrentDate = new Date(c.getLong(24));
            viewFirmPE.BusUnitLogo = c.getBlob(25);
            viewFirmPE.BusUnitFooterText = c.getString(26);
            viewFirmPE.BusUnitCity = c.getString(27);


        }
        // The cursor is closed before returning, so the object keeps no link to it.
        c.close();
        // Never returns null; a null getRowGuidBusUnit() on the result means no row matched,
        // because WHERE RowGuidBusUnit = ? cannot match a NULL column.
        return viewFirmPE;
    }
}
