/*
 * Holds one row of the ProfileHardware table as plain mutable fields that ProfileHardwareDao fills
 * and reads. RowGuidPosPrinter and RowGuidPosDisplay hold the keys of related records, and that
 * DAO indexes and queries them.
 */
package si.bratalix.tronpos;

public class ProfileHardware {

    private String RowGuidProfileHardware;
    private String ProfileName;
    private String ProfileDesc;
    private String RowGuidPosPrinter;
    private String RowGuidPosDisplay;

    /**
     * Leaves every field null.
     */
    public ProfileHardware() {
    }

    /**
     * Sets only the key; ProfileHardwareDao also needs ProfileName to be non-null before the
     * object can be saved.
     */
    public ProfileHardware(String RowGuidProfileHardware) {
        this.RowGuidProfileHardware = RowGuidProfileHardware;
    }

    public ProfileHardware(String RowGuidProfileHardware, String ProfileName, String ProfileDesc, String RowGuidPosPrinter, String RowGuidPosDisplay) {
        this.RowGuidProfileHardware = RowGuidProfileHardware;
        this.ProfileName = ProfileName;
        this.ProfileDesc = ProfileDesc;
        this.RowGuidPosPrinter = RowGuidPosPrinter;
        this.RowGuidPosDisplay = RowGuidPosDisplay;
    }

    public String getRowGuidProfileHardware() {
        return RowGuidProfileHardware;
    }

    public void setRowGuidProfileHardware(String RowGuidProfileHardware) {
        this.RowGuidProfileHardware = RowGuidProfileHardware;
    }

    public String getProfileName() {
        return ProfileName;
    }

    public void setProfileName(String ProfileName) {
        this.ProfileName = ProfileName;
    }

    public String getProfileDesc() {
        return ProfileDesc;
    }

    public void setProfileDesc(String ProfileDesc) {
        this.ProfileDesc = ProfileDesc;
    }

    public String getRowGuidPosPrinter() {
        return RowGuidPosPrinter;
    }

    public void setRowGuidPosPrinter(String RowGuidPosPrinter) {
        this.RowGuidPosPrinter = RowGuidPosPrinter;
    }

    public String getRowGuidPosDisplay() {
        return RowGuidPosDisplay;
    }

    public void setRowGuidPosDisplay(String RowGuidPosDisplay) {
        this.RowGuidPosDisplay = RowGuidPosDisplay;
    }

    @Override
    public String toString() {
        // The string form is the profile name alone, so it is null for an object whose name was
        // never set.
        return this.ProfileName;
    }

}
