/*
 * Holds one button record as a plain mutable bean: its own identifier string, the identifier of a
 * grid, a parent-button reference, a name, a style reference, an active flag, a sort position, two
 * reference strings named after the GridButtonArticle and GridButtonAction keys, a modification
 * time, a short parameter type and two parameter strings. No method validates or transforms
 * anything. Getters return exactly what the constructors or setters stored, and the links to other
 * records are plain strings that this class never resolves or checks.
 */
package si.bratalix.tronpos;

public class GridButton {

    private String RowGuidGridButton;
    /**
     * Same name as Grid's identifier field, so it can carry a Grid identifier; this class does not
     * check that such a grid exists.
     */
    private String RowGuidGrid;
    /**
     * Same String type as RowGuidGridButton, so a button can refer to another button's identifier;
     * null is accepted since nothing checks it.
     */
    private String RowGuidGridButtonParent;
    private String ButtonName;
    private String RowGuidGridButtonStyle;
    /**
     * Primitive, so it is false when the no-argument or key-only constructor is used.
     */
    private boolean Active;
    /**
     * Primitive int, 0 until set; nothing here keeps values unique or ordered among buttons.
     */
    private int SortID;
    /**
     * Shares its name with the primary-key column of GridButtonArticleDao, so it can hold a
     * GridButtonArticle key; the link is not enforced here.
     */
    private String RowGuidGridButtArticle;
    /**
     * Shares its name with the primary-key column of GridButtonActionDao, so it can hold a
     * GridButtonAction key; the link is not enforced here.
     */
    private String RowGuidGridButtAction;
    /**
     * Held by reference, so changes to the caller's Date object show through this bean.
     */
    private java.util.Date ModificationDate;
    /**
     * A primitive short, so any value from -32768 to 32767 is accepted and an unset value reads as
     * 0; how Param1 and Param2 are read is not decided by this class.
     */
    private short ParamType;
    private String Param1;
    private String Param2;

    public GridButton() {
    }

    public GridButton(String RowGuidGridButton) {
        this.RowGuidGridButton = RowGuidGridButton;
    }

    /**
     * Assigns each of the thirteen arguments to the field of the same name; many neighbouring
     * parameters are Strings, so an argument order mistake compiles silently.
     */
    public GridButton(String RowGuidGridButton, String RowGuidGrid, String RowGuidGridButtonParent, String ButtonName, String RowGuidGridButtonStyle, boolean Active, int SortID, String RowGuidGridButtArticle, String RowGuidGridButtAction, java.util.Date ModificationDate, short ParamType, String Param1, String Param2) {
        this.RowGuidGridButton = RowGuidGridButton;
        this.RowGuidGrid = RowGuidGrid;
        this.RowGuidGridButtonParent = RowGuidGridButtonParent;
        this.ButtonName = ButtonName;
        this.RowGuidGridButtonStyle = RowGuidGridButtonStyle;
        this.Active = Active;
        this.SortID = SortID;
        this.RowGuidGridButtArticle = RowGuidGridButtArticle;
        this.RowGuidGridButtAction = RowGuidGridButtAction;
        this.ModificationDate = ModificationDate;
        this.ParamType = ParamType;
        this.Param1 = Param1;
        this.Param2 = Param2;
    }

    public String getRowGuidGridButton() {
        return RowGuidGridButton;
    }

    public void setRowGuidGridButton(String RowGuidGridButton) {
        this.RowGuidGridButton = RowGuidGridButton;
    }

    public String getRowGuidGrid() {
        return RowGuidGrid;
    }

    public void setRowGuidGrid(String RowGuidGrid) {
        this.RowGuidGrid = RowGuidGrid;
    }

    public String getRowGuidGridButtonParent() {
        return RowGuidGridButtonParent;
    }

    public void setRowGuidGridButtonParent(String RowGuidGridButtonParent) {
        this.RowGuidGridButtonParent = RowGuidGridButtonParent;
    }

    public String getButtonName() {
        return ButtonName;
    }

    public void setButtonName(String ButtonName) {
        this.ButtonName = ButtonName;
    }

    public String getRowGuidGridButtonStyle() {
        return RowGuidGridButtonStyle;
    }

    public void setRowGuidGridButtonStyle(String RowGuidGridButtonStyle) {
        this.RowGuidGridButtonStyle = RowGuidGridButtonStyle;
    }

    public boolean getActive() {
        return Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    public int getSortID() {
        return SortID;
    }

    public void setSortID(int SortID) {
        this.SortID = SortID;
    }

    public String getRowGuidGridButtArticle() {
        return RowGuidGridButtArticle;
    }

    public void setRowGuidGridButtArticle(String RowGuidGridButtArticle) {
        this.RowGuidGridButtArticle = RowGuidGridButtArticle;
    }

    public String getRowGuidGridButtAction() {
        return RowGuidGridButtAction;
    }

    public void setRowGuidGridButtAction(String RowGuidGridButtAction) {
        this.RowGuidGridButtAction = RowGuidGridButtAction;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public short getParamType() {
        return ParamType;
    }

    public void setParamType(short ParamType) {
        this.ParamType = ParamType;
    }

    public String getParam1() {
        return Param1;
    }

    public void setParam1(String Param1) {
        this.Param1 = Param1;
    }

    public String getParam2() {
        return Param2;
    }

    public void setParam2(String Param2) {
        this.Param2 = Param2;
    }

}
