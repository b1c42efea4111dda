/*
 * Holds the settings of one grid as a plain mutable bean: an identifier string, a name and
 * description, row and column counts, a system flag, three style reference strings, a modification
 * time and a pair of mobile row and column counts. It has no logic of its own. Each setter stores
 * its argument unchanged and each getter returns the stored value, so no range, null or
 * consistency check is applied anywhere.
 */
package si.bratalix.tronpos;

public class Grid {

    private String RowGuidGrid;
    private String GridName;
    private String GridDescription;
    /**
     * Primitive, so it reads 0 until set, and nothing here rejects zero or negative counts; the
     * same holds for Columns.
     */
    private int Rows;
    private int Columns;
    /**
     * Primitive boolean, so it is false unless the full constructor or the setter supplies true.
     */
    private boolean SystemGrid;
    private String RowGuidGridNavLeftStyle;
    private String RowGuidGridNavRightStyle;
    private String RowGuidGridNavLevelStyle;
    /**
     * The Date is held by reference: the constructor and setter store the caller's instance, so
     * changing that object later also changes the value seen through this bean.
     */
    private java.util.Date ModificationDate;
    /**
     * Boxed, unlike Rows and Columns, so null is a possible value; unboxing an unset MobileRows or
     * MobileColumns into an int throws NullPointerException.
     */
    private Integer MobileRows;
    private Integer MobileColumns;

    public Grid() {
    }

    /**
     * Sets only the identifier; the other object fields stay null, Rows and Columns stay 0 and
     * SystemGrid stays false.
     */
    public Grid(String RowGuidGrid) {
        this.RowGuidGrid = RowGuidGrid;
    }

    /**
     * Assigns each argument to the field of the same name in the listed order; several adjacent
     * parameters are Strings, so swapped arguments compile without error and go unnoticed.
     */
    public Grid(String RowGuidGrid, String GridName, String GridDescription, int Rows, int Columns, boolean SystemGrid, String RowGuidGridNavLeftStyle, String RowGuidGridNavRightStyle, String RowGuidGridNavLevelStyle, java.util.Date ModificationDate, Integer MobileRows, Integer MobileColumns) {
        this.RowGuidGrid = RowGuidGrid;
        this.GridName = GridName;
        this.GridDescription = GridDescription;
        this.Rows = Rows;
        this.Columns = Columns;
        this.SystemGrid = SystemGrid;
        this.RowGuidGridNavLeftStyle = RowGuidGridNavLeftStyle;
        this.RowGuidGridNavRightStyle = RowGuidGridNavRightStyle;
        this.RowGuidGridNavLevelStyle = RowGuidGridNavLevelStyle;
        this.ModificationDate = ModificationDate;
        this.MobileRows = MobileRows;
        this.MobileColumns = MobileColumns;
    }

    public String getRowGuidGrid() {
        return RowGuidGrid;
    }

    public void setRowGuidGrid(String RowGuidGrid) {
        this.RowGuidGrid = RowGuidGrid;
    }

    public String getGridName() {
        return GridName;
    }

    public void setGridName(String GridName) {
        this.GridName = GridName;
    }

    public String getGridDescription() {
        return GridDescription;
    }

    public void setGridDescription(String GridDescription) {
        this.GridDescription = GridDescription;
    }

    public int getRows() {
        return Rows;
    }

    public void setRows(int Rows) {
        this.Rows = Rows;
    }

    public int getColumns() {
        return Columns;
    }

    public void setColumns(int Columns) {
        this.Columns = Columns;
    }

    /**
     * Boolean getter that uses the get prefix rather than is, and returns the primitive field
     * directly.
     */
    public boolean getSystemGrid() {
        return SystemGrid;
    }

    public void setSystemGrid(boolean SystemGrid) {
        this.SystemGrid = SystemGrid;
    }

    public String getRowGuidGridNavLeftStyle() {
        return RowGuidGridNavLeftStyle;
    }

    public void setRowGuidGridNavLeftStyle(String RowGuidGridNavLeftStyle) {
        this.RowGuidGridNavLeftStyle = RowGuidGridNavLeftStyle;
    }

    public String getRowGuidGridNavRightStyle() {
        return RowGuidGridNavRightStyle;
    }

    public void setRowGuidGridNavRightStyle(String RowGuidGridNavRightStyle) {
        this.RowGuidGridNavRightStyle = RowGuidGridNavRightStyle;
    }

    public String getRowGuidGridNavLevelStyle() {
        return RowGuidGridNavLevelStyle;
    }

    public void setRowGuidGridNavLevelStyle(String RowGuidGridNavLevelStyle) {
        this.RowGuidGridNavLevelStyle = RowGuidGridNavLevelStyle;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public Integer getMobileRows() {
        return MobileRows;
    }

    public void setMobileRows(Integer MobileRows) {
        this.MobileRows = MobileRows;
    }

    public Integer getMobileColumns() {
        return MobileColumns;
    }

    public void setMobileColumns(Integer MobileColumns) {
        this.MobileColumns = MobileColumns;
    }

}
