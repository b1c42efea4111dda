/*
 * Holds one GridButtonStyle row in memory as five plain fields, with getters and setters and no
 * logic of its own. GridButtonStyleDao creates instances with the full constructor when it reads
 * rows, and it refills existing ones through the setters.
 */
package si.bratalix.tronpos;

/** 
 * Entity mapped to table "GridButtonStyle".
 */
public class GridButtonStyle {

    private String RowGuidGridButtonStyle;
    private String ButtonStyleName;
    private String ButtonStyle;
    private java.util.Date ModificationDate;
    private String ButtonStyleSimple;

    public GridButtonStyle() {
    }

    /**
     * Only the key is set. ButtonStyleName, ButtonStyle and ModificationDate stay null, and
     * GridButtonStyleDao.bindValues throws on them until they are given values.
     */
    public GridButtonStyle(String RowGuidGridButtonStyle) {
        this.RowGuidGridButtonStyle = RowGuidGridButtonStyle;
    }

    /**
     * Argument order matches the column order in which GridButtonStyleDao reads the row.
     */
    public GridButtonStyle(String RowGuidGridButtonStyle, String ButtonStyleName, String ButtonStyle, java.util.Date ModificationDate, String ButtonStyleSimple) {
        this.RowGuidGridButtonStyle = RowGuidGridButtonStyle;
        this.ButtonStyleName = ButtonStyleName;
        this.ButtonStyle = ButtonStyle;
        this.ModificationDate = ModificationDate;
        this.ButtonStyleSimple = ButtonStyleSimple;
    }

    public String getRowGuidGridButtonStyle() {
        return RowGuidGridButtonStyle;
    }

    public void setRowGuidGridButtonStyle(String RowGuidGridButtonStyle) {
        this.RowGuidGridButtonStyle = RowGuidGridButtonStyle;
    }

    public String getButtonStyleName() {
        return ButtonStyleName;
    }

    public void setButtonStyleName(String ButtonStyleName) {
        this.ButtonStyleName = ButtonStyleName;
    }

    public String getButtonStyle() {
        return ButtonStyle;
    }

    public void setButtonStyle(String ButtonStyle) {
        this.ButtonStyle = ButtonStyle;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getButtonStyleSimple() {
        return ButtonStyleSimple;
    }

    public void setButtonStyleSimple(String ButtonStyleSimple) {
        this.ButtonStyleSimple = ButtonStyleSimple;
    }

}
