package si.bratalix.tronpos;

import java.util.Date;

/**
 * Entity for one row of the ProfileRightRole table, linking a profile right to a role.
 * ProfileRightRoleDao maps it field by field in column order.
 */
public class ProfileRightRole {
    private String RowGuidPRRole;
    private String RowGuidProfileRight;
    private String RowGuidRole;
    private Date ModificationDate;

    /**
     * Leaves every field null. All four must be set before saving, because every column is NOT
     * NULL and bindValues calls getTime on the date.
     */
    public ProfileRightRole() {
    }

    public ProfileRightRole(String rowGuidPRRole) {
        this.RowGuidPRRole = rowGuidPRRole;
    }

    /**
     * Argument order matches table columns 0 to 3, which ProfileRightRoleDao.readEntity relies on
     * when building entities from a cursor.
     */
    public ProfileRightRole(String rowGuidPRRole, String rowGuidProfileRight, String rowGuidRole, Date modificationDate) {
        this.RowGuidPRRole = rowGuidPRRole;
        this.RowGuidProfileRight = rowGuidProfileRight;
        this.RowGuidRole = rowGuidRole;
        this.ModificationDate = modificationDate;
    }

    /** Not-null value. */
    public String getRowGuidPRRole() {
        return RowGuidPRRole;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRowGuidPRRole(String RowGuidPRRole) {
        this.RowGuidPRRole = RowGuidPRRole;
    }

    /** Not-null value. */
    public String getRowGuidProfileRight() {
        return RowGuidProfileRight;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRowGuidProfileRight(String RowGuidProfileRight) {
        this.RowGuidProfileRight = RowGuidProfileRight;
    }

    /** Not-null value. */
    public String getRowGuidRole() {
        return RowGuidRole;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRowGuidRole(String RowGuidRole) {
        this.RowGuidRole = RowGuidRole;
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
