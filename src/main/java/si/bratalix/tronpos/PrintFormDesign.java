/*
 * Holds one row of the PrintFormDesign table as read and written by PrintFormDesignDao, where
 * RowGuidPrintForm is the column used to list the design rows that belong to one PrintForm. Fields
 * are plain state with no checks. Before the DAO inserts or updates, RowGuidPrintFormDesign,
 * RowGuidPrintForm and ModificationDate must be non-null, because they are bound to NOT NULL
 * columns without null checks.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class PrintFormDesign {
    /**
     * Primary key; the DAO also returns it as the key after insert.
     */
    private String RowGuidPrintFormDesign;
    private String RowGuidPrintForm;
    private short SortOrder;
    private short DataSourceTypeID;
    private String PrintText;
    private Date ModificationDate;

    public PrintFormDesign() {
    }

    /**
     * Sets only the key; the other fields keep Java defaults, null for objects and 0 for the
     * shorts.
     */
    public PrintFormDesign(String RowGuidPrintFormDesign) {
        this.RowGuidPrintFormDesign = RowGuidPrintFormDesign;
    }

    /**
     * Argument order matches the column order PrintFormDesignDao.readEntity reads, offsets 0 to 5.
     */
    public PrintFormDesign(String RowGuidPrintFormDesign, String RowGuidPrintForm, short SortOrder, short DataSourceTypeID, String PrintText, Date ModificationDate) {
        this.RowGuidPrintFormDesign = RowGuidPrintFormDesign;
        this.RowGuidPrintForm = RowGuidPrintForm;
        this.SortOrder = SortOrder;
        this.DataSourceTypeID = DataSourceTypeID;
        this.PrintText = PrintText;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidPrintFormDesign() {
        return RowGuidPrintFormDesign;
    }

    public void setRowGuidPrintFormDesign(String RowGuidPrintFormDesign) {
        this.RowGuidPrintFormDesign = RowGuidPrintFormDesign;
    }

    public String getRowGuidPrintForm() {
        return RowGuidPrintForm;
    }

    public void setRowGuidPrintForm(String RowGuidPrintForm) {
        this.RowGuidPrintForm = RowGuidPrintForm;
    }

    public short getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(short SortOrder) {
        this.SortOrder = SortOrder;
    }

    public short getDataSourceTypeID() {
        return DataSourceTypeID;
    }

    public void setDataSourceTypeID(short DataSourceTypeID) {
        this.DataSourceTypeID = DataSourceTypeID;
    }

    public String getPrintText() {
        return PrintText;
    }

    public void setPrintText(String PrintText) {
        this.PrintText = PrintText;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
