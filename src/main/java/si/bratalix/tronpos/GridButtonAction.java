package si.bratalix.tronpos;

/**
 * Entity mapped to table "GridButtonAction".
 */
public class GridButtonAction {

    /**
     * Primary key. The table declares it NOT NULL, and the DAO binds it with bindString, so it
     * must be set before insert.
     */
    private String RowGuidGridButtAction;
    /** Not-null value. */
    private String ActionName;
    /** Not-null value. */
    private String ActionCommand;
    /** Not-null value. */
    private String RowGuidRole;
    /** Not-null value. */
    private java.util.Date ModificationDate;
    /**
     * The only optional column: a null value is written as SQL NULL and read back as null.
     */
    private String ActionDescription;

    /**
     * Leaves the four not-null fields null; they must be set before saving, or binding fails.
     */
    public GridButtonAction() {
    }

    /**
     * Sets only the key; ActionName, ActionCommand, RowGuidRole and ModificationDate still need
     * setting before a save.
     */
    public GridButtonAction(String RowGuidGridButtAction) {
        this.RowGuidGridButtAction = RowGuidGridButtAction;
    }

    /**
     * Performs no null checks, even on the fields the table requires.
     */
    public GridButtonAction(String RowGuidGridButtAction, String ActionName, String ActionCommand, String RowGuidRole, java.util.Date ModificationDate, String ActionDescription) {
        this.RowGuidGridButtAction = RowGuidGridButtAction;
        this.ActionName = ActionName;
        this.ActionCommand = ActionCommand;
        this.RowGuidRole = RowGuidRole;
        this.ModificationDate = ModificationDate;
        this.ActionDescription = ActionDescription;
    }

    public String getRowGuidGridButtAction() {
        return RowGuidGridButtAction;
    }

    public void setRowGuidGridButtAction(String RowGuidGridButtAction) {
        this.RowGuidGridButtAction = RowGuidGridButtAction;
    }

    /** Not-null value. */
    public String getActionName() {
        return ActionName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setActionName(String ActionName) {
        this.ActionName = ActionName;
    }

    /** Not-null value. */
    public String getActionCommand() {
        return ActionCommand;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setActionCommand(String ActionCommand) {
        this.ActionCommand = ActionCommand;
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
    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getActionDescription() {
        return ActionDescription;
    }

    public void setActionDescription(String ActionDescription) {
        this.ActionDescription = ActionDescription;
    }

}
