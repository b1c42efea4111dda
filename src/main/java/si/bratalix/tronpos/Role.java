package si.bratalix.tronpos;

import java.util.Date;

/**
 * Plain row of table "Role". It has no DAO session, so unlike Setting it offers no delete, update
 * or refresh of its own.
 */
public class Role {

    /** Not-null value. */
    private String RowGuidRole;
    /** Not-null value. */
    private String RoleID;
    /** Not-null value. */
    private String RoleName;
    /**
     * This is the only field that may stay null. It is written as SQL NULL.
     */
    private String RoleDescription;
    /**
     * Int fields default to 0 when an object is built by the shorter constructors. That 0 is
     * stored, because the columns are NOT NULL.
     */
    private int RoleGroupID;
    private int RoleType;
    /** Not-null value. */
    private Date ModificationDate;

    /**
     * This leaves every not-null field null. They must all be set before the object is saved, or
     * binding fails.
     */
    public Role() {
    }

    public Role(String RowGuidRole) {
        this.RowGuidRole = RowGuidRole;
    }

    /**
     * The parameter order matches the column order RoleDao.readEntity reads, offsets 0 to 6.
     */
    public Role(String RowGuidRole, String RoleID, String RoleName, String RoleDescription, int RoleGroupID, int RoleType, Date ModificationDate) {
        this.RowGuidRole = RowGuidRole;
        this.RoleID = RoleID;
        this.RoleName = RoleName;
        this.RoleDescription = RoleDescription;
        this.RoleGroupID = RoleGroupID;
        this.RoleType = RoleType;
        this.ModificationDate = ModificationDate;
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
    public String getRoleID() {
        return RoleID;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRoleID(String RoleID) {
        this.RoleID = RoleID;
    }

    /** Not-null value. */
    public String getRoleName() {
        return RoleName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getRoleDescription() {
        return RoleDescription;
    }

    public void setRoleDescription(String RoleDescription) {
        this.RoleDescription = RoleDescription;
    }

    public int getRoleGroupID() {
        return RoleGroupID;
    }

    public void setRoleGroupID(int RoleGroupID) {
        this.RoleGroupID = RoleGroupID;
    }

    public int getRoleType() {
        return RoleType;
    }

    public void setRoleType(int RoleType) {
        this.RoleType = RoleType;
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
