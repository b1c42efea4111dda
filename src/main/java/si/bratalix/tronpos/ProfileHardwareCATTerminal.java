/*
 * Holds one row of the ProfileHardwareCATTerminal table, which links the record named by
 * RowGuidProfileHardware to the one named by RowGuidCATTerm and adds a PrintOnReceipt flag and
 * optional NetworkSettings text. ProfileHardwareCATTerminalDao reads and writes these fields.
 */
package si.bratalix.tronpos;

public class ProfileHardwareCATTerminal {

    private String RowGuidProfHardCATT;
    private String RowGuidProfileHardware;
    private String RowGuidCATTerm;
    private java.util.Date ModificationDate;
    /**
     * A primitive, so it is false until set and can never be null, unlike the other fields.
     */
    private boolean PrintOnReceipt;
    /**
     * The only column the table lets be NULL.
     */
    private String NetworkSettings;

    public ProfileHardwareCATTerminal() {
    }

    /**
     * Sets only the key; saving also needs RowGuidProfileHardware, RowGuidCATTerm and
     * ModificationDate, which the DAO binds without null checks.
     */
    public ProfileHardwareCATTerminal(String RowGuidProfHardCATT) {
        this.RowGuidProfHardCATT = RowGuidProfHardCATT;
    }

    public ProfileHardwareCATTerminal(String RowGuidProfHardCATT, String RowGuidProfileHardware, String RowGuidCATTerm, java.util.Date ModificationDate, boolean PrintOnReceipt, String NetworkSettings) {
        this.RowGuidProfHardCATT = RowGuidProfHardCATT;
        this.RowGuidProfileHardware = RowGuidProfileHardware;
        this.RowGuidCATTerm = RowGuidCATTerm;
        this.ModificationDate = ModificationDate;
        this.PrintOnReceipt = PrintOnReceipt;
        this.NetworkSettings = NetworkSettings;
    }

    public String getRowGuidProfHardCATT() {
        return RowGuidProfHardCATT;
    }

    public void setRowGuidProfHardCATT(String RowGuidProfHardCATT) {
        this.RowGuidProfHardCATT = RowGuidProfHardCATT;
    }

    public String getRowGuidProfileHardware() {
        return RowGuidProfileHardware;
    }

    public void setRowGuidProfileHardware(String RowGuidProfileHardware) {
        this.RowGuidProfileHardware = RowGuidProfileHardware;
    }

    public String getRowGuidCATTerm() {
        return RowGuidCATTerm;
    }

    public void setRowGuidCATTerm(String RowGuidCATTerm) {
        this.RowGuidCATTerm = RowGuidCATTerm;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public boolean getPrintOnReceipt() {
        return PrintOnReceipt;
    }

    public void setPrintOnReceipt(boolean PrintOnReceipt) {
        this.PrintOnReceipt = PrintOnReceipt;
    }

    public String getNetworkSettings() {
        return NetworkSettings;
    }

    public void setNetworkSettings(String NetworkSettings) {
        this.NetworkSettings = NetworkSettings;
    }

}
