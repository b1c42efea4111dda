/*
 * Holds one FiskLog row in memory: a log GUID as key, the business unit, an optional related
 * invoice GUID, an error list text and a modification date. FiskLogDao copies these fields to and
 * from the FiskLog table.
 */
package si.bratalix.tronpos;

public class FiskLog {

    /**
     * Primary key used by FiskLogDao; it must be set before saving, because the DAO binds it
     * without a null check.
     */
    private String RowGuidFiskInvoiceLog;
    private String RowGuidFiskBusUnit;
    /**
     * May stay null; the DAO then stores it as NULL.
     */
    private String RowGuidFiskInvoice;
    private String ErrorList;
    private java.util.Date ModificationDate;

    public FiskLog() {
    }

    /**
     * Sets only the key; the other fields stay null, and RowGuidFiskBusUnit and ModificationDate
     * need values before FiskLogDao can save the row.
     */
    public FiskLog(String RowGuidFiskInvoiceLog) {
        this.RowGuidFiskInvoiceLog = RowGuidFiskInvoiceLog;
    }

    public FiskLog(String RowGuidFiskInvoiceLog, String RowGuidFiskBusUnit, String RowGuidFiskInvoice, String ErrorList, java.util.Date ModificationDate) {
        this.RowGuidFiskInvoiceLog = RowGuidFiskInvoiceLog;
        this.RowGuidFiskBusUnit = RowGuidFiskBusUnit;
        this.RowGuidFiskInvoice = RowGuidFiskInvoice;
        this.ErrorList = ErrorList;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidFiskInvoiceLog() {
        return RowGuidFiskInvoiceLog;
    }

    public void setRowGuidFiskInvoiceLog(String RowGuidFiskInvoiceLog) {
        this.RowGuidFiskInvoiceLog = RowGuidFiskInvoiceLog;
    }

    public String getRowGuidFiskBusUnit() {
        return RowGuidFiskBusUnit;
    }

    public void setRowGuidFiskBusUnit(String RowGuidFiskBusUnit) {
        this.RowGuidFiskBusUnit = RowGuidFiskBusUnit;
    }

    public String getRowGuidFiskInvoice() {
        return RowGuidFiskInvoice;
    }

    public void setRowGuidFiskInvoice(String RowGuidFiskInvoice) {
        this.RowGuidFiskInvoice = RowGuidFiskInvoice;
    }

    public String getErrorList() {
        return ErrorList;
    }

    public void setErrorList(String ErrorList) {
        this.ErrorList = ErrorList;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
