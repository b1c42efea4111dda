package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.Date;

import si.bratalix.tronpos.content.Global;

/**
 * Read-only row of the ViewFirmPE database view for one business unit. Its fields are filled only
 * by getViewFirmPE.
 */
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
    private short FirmTaxPayer;
    private String FirmWWWAddress;
    private String FirmBicCode;
    private String FirmPostalCodeID;
    private String FirmPostalCodeName;
    private java.util.Date CurrentDate;
    /**
     * Holds the raw logo bytes as stored, and getBusUnitLogo returns this same array.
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

    /**
     * Never returns null. With no matching row, the object has null references, zero FirmTaxPayer
     * and a null CurrentDate. If several rows match, only the first is read.
     */
    public static ViewFirmPE getViewFirmPE(String BusUnitRowGuid){

        // This column order fixes the cursor indexes 0 to 27 used below. Adding or moving a column
        // means renumbering every read after it.
        String sql = "SELECT RowGuidBusUnit, PERowGuidCustomer, RowGuidCustomer, BusUnitName, PELastName, PEFirstName, PEAddress, PEPhone, PEEMail, PETaxNumber, PEPostalCodeID, PEPostalCodeName, FirmLastName, FirmFirstName, FirmAddress, " +
                "FirmPhone, FirmEMail, FirmTaxNumber, FirmTransAccount, FirmTaxPayer, FirmWWWAddress, FirmBicCode, FirmPostalCodeID, FirmPostalCodeName, CurrentDate, BusUnitLogo, BusUnitFooterText, BusUnitCity FROM ViewFirmPE WHERE RowGuidBusUnit = ?";
        // String.valueOf turns a null guid into the text "null", which is bound as a string rather
        // than SQL NULL.
        Cursor c = Global.db.rawQuery(sql, new String[] { String.valueOf(BusUnitRowGuid) });
        ViewFirmPE _vpc = new ViewFirmPE();
        if (c.moveToFirst()) {
            _vpc.RowGuidBusUnit = c.getString(0);
            _vpc.PERowGuidCustomer = c.getString(1);
            _vpc.RowGuidCustomer = c.getString(2);
            _vpc.BusUnitName = c.getString(3);
            _vpc.PELastName = c.getString(4);
            _vpc.PEFirstName = c.getString(5);
            _vpc.PEAddress = c.getString(6);
            _vpc.PEPhone = c.getString(7);
            _vpc.PEEMail = c.getString(8);
            _vpc.PETaxNumber = c.getString(9);
            _vpc.PEPostalCodeID = c.getString(10);
            _vpc.PEPostalCodeName = c.getString(11);
            _vpc.FirmLastName = c.getString(12);
            _vpc.FirmFirstName = c.getString(13);
            _vpc.FirmAddress = c.getString(14);
            _vpc.FirmPhone = c.getString(15);
            _vpc.FirmEMail = c.getString(16);
            _vpc.FirmTaxNumber = c.getString(17);
            _vpc.FirmTransAccount = c.getString(18);
            // An SQL NULL reads back as 0 here.
            _vpc.FirmTaxPayer = c.getShort(19);
            _vpc.FirmWWWAddress = c.getString(20);
            _vpc.FirmBicCode = c.getString(21);
            _vpc.FirmPostalCodeID = c.getString(22);
            _vpc.FirmPostalCodeName = c.getString(23);
            // Stored as epoch milliseconds; an SQL NULL reads as 0, which is the epoch itself.
            _vpc.CurrentDate = new Date(c.getLong(24));
            _vpc.BusUnitLogo = c.getBlob(25);
            _vpc.BusUnitFooterText = c.getString(26);
            _vpc.BusUnitCity = c.getString(27);


        }
        c.close();
        return _vpc;
    }
}
