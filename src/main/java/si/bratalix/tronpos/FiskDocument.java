/*
 * Holds one document row from the local FiskDocument table and loads it by key. The static
 * getFiskDocument runs a parameterized query on the shared Global.db handle and copies the first
 * matching row into a new instance. It turns epoch-millisecond columns into Date objects.
 * Identity, date, total and user fields have only getters and are filled only by that loader. The
 * source, sales-book, seller and customer fields also have setters, which change only the
 * in-memory object and never write back to the table.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class FiskDocument
{
    private String RowGuidDoc;
    private long DocNumber;
    private String RowGuidBusUnit;
    private String BusUnitID;
    private String CashRegisterID;
    /**
     * Read from column 5 with no isNull check, unlike the source and sales-book dates, so this is
     * always a non-null Date after a row is read.
     */
    private Date DocDate;
    /**
     * Boxed Double, so it stays null on an instance for which no row was found.
     */
    private Double TotalWTax;
    private String UserTaxNumber;
    private String SellerTaxNumber;
    private String CustomerTaxNumber;
    /**
     * Read with getInt from column 8, so it holds whatever integer the table stores, not a Date.
     */
    private int ModificationDate;
    private String SrcBusUnitID;
    private String SrcCashRegisterID;
    private String SrcDocNumber;
    /**
     * Null when the SrcDocDate column is NULL. The same holds for SalesBookIssueDate and
     * SrcSalesBookIssueDate.
     */
    private Date SrcDocDate;
    private String SalesBookInvoiceNumber;
    private Date SalesBookIssueDate;
    private String SalesBookSetNumber;
    private String SalesBookSerialNumber;
    private String SrcSalesBookSetNumber;
    private String SrcSalesBookSerialNumber;
    private Date SrcSalesBookIssueDate;
    private String SrcSalesBookInvoiceNumber;


    public String getSellerTaxNumber() {
        return SellerTaxNumber;
    }

    /**
     * These setters only change this object. getFiskDocument overwrites all of these fields when
     * it reads a row.
     */
    public void setSellerTaxNumber(String sellerTaxNumber) {
        SellerTaxNumber = sellerTaxNumber;
    }

    public String getCustomerTaxNumber() {
        return CustomerTaxNumber;
    }

    public void setCustomerTaxNumber(String customerTaxNumber) {
        CustomerTaxNumber = customerTaxNumber;
    }


    public String getSrcSalesBookSerialNumber() {
        return SrcSalesBookSerialNumber;
    }

    public void setSrcSalesBookSerialNumber(String srcSalesBookSerialNumber) {
        SrcSalesBookSerialNumber = srcSalesBookSerialNumber;
    }

    public String getSrcSalesBookSetNumber() {
        return SrcSalesBookSetNumber;
    }

    public void setSrcSalesBookSetNumber(String srcSalesBookSetNumber) {
        SrcSalesBookSetNumber = srcSalesBookSetNumber;
    }

    public String getSrcSalesBookInvoiceNumber() {
        return SrcSalesBookInvoiceNumber;
    }

    public void setSrcSalesBookInvoiceNumber(String srcSalesBookInvoiceNumber) {
        SrcSalesBookInvoiceNumber = srcSalesBookInvoiceNumber;
    }

    public Date getSrcSalesBookIssueDate() {
        return SrcSalesBookIssueDate;
    }

    public void setSrcSalesBookIssueDate(Date srcSalesBookIssueDate) {
        SrcSalesBookIssueDate = srcSalesBookIssueDate;
    }


    public String getSalesBookSerialNumber() {
        return SalesBookSerialNumber;
    }

    public void setSalesBookSerialNumber(String salesBookSerialNumber) {
        SalesBookSerialNumber = salesBookSerialNumber;
    }

    public String getSalesBookSetNumber() {
        return SalesBookSetNumber;
    }

    public void setSalesBookSetNumber(String salesBookSetNumber) {
        SalesBookSetNumber = salesBookSetNumber;
    }

    public String getSalesBookInvoiceNumber() {
        return SalesBookInvoiceNumber;
    }

    public void setSalesBookInvoiceNumber(String salesBookInvoiceNumber) {
        SalesBookInvoiceNumber = salesBookInvoiceNumber;
    }

    public Date getSalesBookIssueDate() {
        return SalesBookIssueDate;
    }

    public void setSalesBookIssueDate(Date salesBookIssueDate) {
        SalesBookIssueDate = salesBookIssueDate;
    }


    /**
     * The fields from here to getModificationDate have no setters, so they can change only inside
     * getFiskDocument.
     */
    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public long getDocNumber() {
        return DocNumber;
    }

    public String getRowGuidBusUnit() {
        return RowGuidBusUnit;
    }

    public String getBusUnitID() {
        return BusUnitID;
    }

    public String getCashRegisterID() {
        return CashRegisterID;
    }

    public Date getDocDate() {
        return DocDate;
    }

    public Double getTotalWTax() {
        return TotalWTax;
    }

    public String getUserTaxNumber() {
        return UserTaxNumber;
    }

    public int getModificationDate() {
        return ModificationDate;
    }

    public String getSrcDocNumber() {
        return SrcDocNumber;
    }

    public void setSrcDocNumber(String srcDocNumber) {
        SrcDocNumber = srcDocNumber;
    }

    public String getSrcCashRegisterID() {
        return SrcCashRegisterID;
    }

    public void setSrcCashRegisterID(String srcCashRegisterID) {
        SrcCashRegisterID = srcCashRegisterID;
    }

    public String getSrcBusUnitID() {
        return SrcBusUnitID;
    }

    public void setSrcBusUnitID(String srcBusUnitID) {
        SrcBusUnitID = srcBusUnitID;
    }

    public Date getSrcDocDate() {
        return SrcDocDate;
    }

    public void setSrcDocDate(Date srcDocDate) {
        SrcDocDate = srcDocDate;
    }


    /**
     * Never returns null. When no row matches, or the query throws, the caller gets an instance
     * whose strings and dates are null and whose numbers are 0, so a null getRowGuidDoc() is the
     * way to tell that nothing loaded.
     */
    public static FiskDocument getFiskDocument(String RowGuidDoc)
    {
        // Each c.getX(n) below depends on this column order. For example, CustomerTaxNumber is
        // index 21 and SellerTaxNumber is 22 only because they come last in this list.
        String query = "SELECT " +
                "RowGuidDoc, DocNumber, RowGuidBusUnit, BusUnitID, CashRegisterID, DocDate, TotalWTax, UserTaxNumber,  ModificationDate, SrcBusUnitID, SrcCashRegisterID, " +
                "SrcDocNumber, SrcDocDate, SalesBookIssueDate, SalesBookInvoiceNumber, SalesBookSetNumber, SalesBookSerialNumber, " +
                "SrcSalesBookIssueDate, SrcSalesBookInvoiceNumber, SrcSalesBookSetNumber, SrcSalesBookSerialNumber, CustomerTaxNumber, SellerTaxNumber FROM FiskDocument WHERE RowGuidDoc = ?";

        // Created before the try so that the success path and the catch path return the same
        // object.
        FiskDocument fiskDocument = new FiskDocument();

        try {

            // String.valueOf on a null key yields the text "null", so a null argument searches for
            // that literal value rather than failing.
            Cursor c = Global.db.rawQuery(query, new String[]{String.valueOf(RowGuidDoc)});
            // Only the first matching row is used. Any further rows with the same RowGuidDoc are
            // ignored.
            if(c.moveToFirst()) {
                fiskDocument.RowGuidDoc = c.getString(0);
                fiskDocument.DocNumber = c.getLong(1);
                fiskDocument.RowGuidBusUnit = c.getString(2);
                fiskDocument.BusUnitID = c.getString(3);
                fiskDocument.CashRegisterID = c.getString(4);
                fiskDocument.DocDate = new Date(c.getLong(5));
                fiskDocument.TotalWTax = c.getDouble(6);
                fiskDocument.UserTaxNumber = c.getString(7);
                fiskDocument.ModificationDate = c.getInt(8);
                fiskDocument.SrcBusUnitID = c.getString(9);
                fiskDocument.SrcCashRegisterID = c.getString(10);
                fiskDocument.SrcDocNumber = c.getString(11);
                // The isNull check turns a missing date into null instead of a Date at the epoch
                // (millis 0).
                fiskDocument.SrcDocDate = c.isNull(12) ? null : new Date(c.getLong(12));
                fiskDocument.SalesBookIssueDate = c.isNull(13) ? null : new Date(c.getLong(13));
                fiskDocument.SalesBookInvoiceNumber = c.getString(14);
                fiskDocument.SalesBookSetNumber = c.getString(15);
                fiskDocument.SalesBookSerialNumber = c.getString(16);
                fiskDocument.SrcSalesBookIssueDate = c.isNull(17) ? null : new Date(c.getLong(17));
                fiskDocument.SrcSalesBookInvoiceNumber = c.getString(18);
                fiskDocument.SrcSalesBookSetNumber = c.getString(19);
                fiskDocument.SrcSalesBookSerialNumber = c.getString(20);
                fiskDocument.CustomerTaxNumber = c.getString(21);
                fiskDocument.SellerTaxNumber = c.getString(22);
            }

            c.close();
            return fiskDocument;
        }
        catch (Exception e){
            // Fields assigned before the exception keep their values, so the returned object may
            // be partly filled.
            return fiskDocument;
        }
    }

}
