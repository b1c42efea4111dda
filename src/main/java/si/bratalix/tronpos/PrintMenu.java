/*
 * Plain data holder for a PrintMenu record keyed by a text GUID, with getters and setters that
 * store values exactly as given and do no checks.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class PrintMenu {
    private String RowGuidPrintMenu;
    private String PrintMenuEnum;
    /**
     * Kept as a plain string; nothing in this class loads or checks the PrintForm it names.
     */
    private String RowGuidPrintForm;
    private String PrintFormParams;
    private Date ModificationDate;

    public PrintMenu() {
    }

    /**
     * Sets only the key; the other four fields stay null.
     */
    public PrintMenu(String RowGuidPrintMenu) {
        this.RowGuidPrintMenu = RowGuidPrintMenu;
    }

    /**
     * Arguments are stored in the order given with no null checks, so any field may be left null.
     */
    public PrintMenu(String RowGuidPrintMenu, String PrintMenuEnum, String RowGuidPrintForm, String PrintFormParams, Date ModificationDate) {
        this.RowGuidPrintMenu = RowGuidPrintMenu;
        this.PrintMenuEnum = PrintMenuEnum;
        this.RowGuidPrintForm = RowGuidPrintForm;
        this.PrintFormParams = PrintFormParams;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidPrintMenu() {
        return RowGuidPrintMenu;
    }

    public void setRowGuidPrintMenu(String RowGuidPrintMenu) {
        this.RowGuidPrintMenu = RowGuidPrintMenu;
    }

    public String getPrintMenuEnum() {
        return PrintMenuEnum;
    }

    public void setPrintMenuEnum(String PrintMenuEnum) {
        this.PrintMenuEnum = PrintMenuEnum;
    }

    public String getRowGuidPrintForm() {
        return RowGuidPrintForm;
    }

    public void setRowGuidPrintForm(String RowGuidPrintForm) {
        this.RowGuidPrintForm = RowGuidPrintForm;
    }

    public String getPrintFormParams() {
        return PrintFormParams;
    }

    public void setPrintFormParams(String PrintFormParams) {
        this.PrintFormParams = PrintFormParams;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
