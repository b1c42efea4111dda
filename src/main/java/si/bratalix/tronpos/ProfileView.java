/*
 * Holds one row of the ProfileView table. It has a text guid key, a required name and modification
 * date, an optional description, and five optional text guids, RowGuidGridMain through
 * RowGuidGridRight. ProfileViewDao fills it through the full constructor or the setters, and reads
 * it back through the getters when binding a statement.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class ProfileView {
    /**
     * Primary key. ProfileViewDao binds it without a null check, so it must be set before saving.
     */
    private String RowGuidProfileView;
    private String ProfileViewName;
    private String ProfileViewDescription;
    /**
     * This guid and the next four may be null. ProfileViewDao stores null as SQL NULL and reads
     * NULL back as null.
     */
    private String RowGuidGridMain;
    private String RowGuidGridBottom;
    private String RowGuidGridTop;
    private String RowGuidGridLeft;
    private String RowGuidGridRight;
    /**
     * Required: ProfileViewDao calls getTime on it when binding, so a null date fails on save.
     */
    private Date ModificationDate;

    public ProfileView() {
    }

    /**
     * Sets only the key. Every other field stays null until it is set, so the name and date must
     * be filled in before saving.
     */
    public ProfileView(String rowGuidProfileView) {
        this.RowGuidProfileView = rowGuidProfileView;
    }

    /**
     * The arguments follow the table's column order. ProfileViewDao.readEntity relies on this
     * order when it passes cursor values by position.
     */
    public ProfileView(String rowGuidProfileView, String profileViewName, String profileViewDescription, String rowGuidGridMain, String rowGuidGridBottom, String rowGuidGridTop, String rowGuidGridLeft, String rowGuidGridRight, Date modificationDate) {
        this.RowGuidProfileView = rowGuidProfileView;
        this.ProfileViewName = profileViewName;
        this.ProfileViewDescription = profileViewDescription;
        this.RowGuidGridMain = rowGuidGridMain;
        this.RowGuidGridBottom = rowGuidGridBottom;
        this.RowGuidGridTop = rowGuidGridTop;
        this.RowGuidGridLeft = rowGuidGridLeft;
        this.RowGuidGridRight = rowGuidGridRight;
        this.ModificationDate = modificationDate;
    }

    /** Not-null value. */
    public String getRowGuidProfileView() {
        return RowGuidProfileView;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRowGuidProfileView(String RowGuidProfileView) {
        this.RowGuidProfileView = RowGuidProfileView;
    }

    /** Not-null value. */
    public String getProfileViewName() {
        return ProfileViewName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setProfileViewName(String ProfileViewName) {
        this.ProfileViewName = ProfileViewName;
    }

    public String getProfileViewDescription() {
        return ProfileViewDescription;
    }

    public void setProfileViewDescription(String ProfileViewDescription) {
        this.ProfileViewDescription = ProfileViewDescription;
    }

    public String getRowGuidGridMain() {
        return RowGuidGridMain;
    }

    public void setRowGuidGridMain(String RowGuidGridMain) {
        this.RowGuidGridMain = RowGuidGridMain;
    }

    public String getRowGuidGridBottom() {
        return RowGuidGridBottom;
    }

    public void setRowGuidGridBottom(String RowGuidGridBottom) {
        this.RowGuidGridBottom = RowGuidGridBottom;
    }

    public String getRowGuidGridTop() {
        return RowGuidGridTop;
    }

    public void setRowGuidGridTop(String RowGuidGridTop) {
        this.RowGuidGridTop = RowGuidGridTop;
    }

    public String getRowGuidGridLeft() {
        return RowGuidGridLeft;
    }

    public void setRowGuidGridLeft(String RowGuidGridLeft) {
        this.RowGuidGridLeft = RowGuidGridLeft;
    }

    public String getRowGuidGridRight() {
        return RowGuidGridRight;
    }

    public void setRowGuidGridRight(String RowGuidGridRight) {
        this.RowGuidGridRight = RowGuidGridRight;
    }

    /** Not-null value. */
    public Date getModificationDate() {
        return ModificationDate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
