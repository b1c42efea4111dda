/*
 * Holds one row of the ProfileRight table as mutable fields that ProfileRightDao reads and writes.
 * That DAO requires the name and ModificationDate when saving, while the description may be null.
 */
package si.bratalix.tronpos;

public class ProfileRight {

    private String RowGuidProfileRight;
    private String ProfileRightName;
    private String ProfileRightDescription;
    /**
     * The DAO stores this as epoch milliseconds and, when loading, rebuilds it as a new Date
     * object.
     */
    private java.util.Date ModificationDate;

    public ProfileRight() {
    }

    /**
     * Sets only the key; the name and ModificationDate stay null until set.
     */
    public ProfileRight(String RowGuidProfileRight) {
        this.RowGuidProfileRight = RowGuidProfileRight;
    }

    public ProfileRight(String RowGuidProfileRight, String ProfileRightName, String ProfileRightDescription, java.util.Date ModificationDate) {
        this.RowGuidProfileRight = RowGuidProfileRight;
        this.ProfileRightName = ProfileRightName;
        this.ProfileRightDescription = ProfileRightDescription;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidProfileRight() {
        return RowGuidProfileRight;
    }

    public void setRowGuidProfileRight(String RowGuidProfileRight) {
        this.RowGuidProfileRight = RowGuidProfileRight;
    }

    public String getProfileRightName() {
        return ProfileRightName;
    }

    public void setProfileRightName(String ProfileRightName) {
        this.ProfileRightName = ProfileRightName;
    }

    public String getProfileRightDescription() {
        return ProfileRightDescription;
    }

    public void setProfileRightDescription(String ProfileRightDescription) {
        this.ProfileRightDescription = ProfileRightDescription;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
