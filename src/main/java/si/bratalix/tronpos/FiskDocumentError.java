/*
 * Reports invoices in the FiskInvoice table whose InvoiceStatus is not 2. isNotFiskAfter40Hours
 * answers whether any of them has a document date more than 40 hours old. getFiskDocumentError
 * lists them, joined to FiskDocument, together with the newest ErrorList text from FiskLog. Both
 * methods read through the shared Global.db handle and treat DocDate as epoch milliseconds.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class FiskDocumentError {

    private String RowGuidDoc;
    private long DocNumber;
    private Date DocDate;
    private Double TotalWTax;
    private int InvoiceStatus;
    private String error;

    /**
     * Package-private, so only code in this package can create instances. The loader fills the
     * fields directly.
     */
    FiskDocumentError(){}

    public Date getDocDate() {
        return DocDate;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public long getDocNumber() {
        return DocNumber;
    }

    public Double getTotalWTax() {
        return TotalWTax;
    }

    public int getInvoiceStatus() {
        return InvoiceStatus;
    }

    public String getError() {
        return error;
    }

    public void setError(String error){
        this.error = error;
    }


    /**
     * DocDate is divided by 1000 to get seconds for unixepoch. For example, 1,000,000,000,000 ms
     * becomes 1,000,000,000 s, and the row counts once the current UTC time passes that moment
     * plus 144,000 s. The result is true when the count is not zero.
     */
    public static boolean isNotFiskAfter40Hours(){

        String query = "SELECT count(*) as count FROM FiskInvoice f INNER JOIN Document d ON f.RowGuidFiskInvoice = d.RowGuidDoc WHERE f.InvoiceStatus <> 2 AND datetime(strftime('%Y-%m-%d %H:%M:%S', d.DocDate/1000, 'unixepoch'), '+40 hours') < datetime() LIMIT 1";

        Cursor c = Global.db.rawQuery(query, null);
        long count = 0;

        if(c.moveToFirst()){
            count = c.getLong(0);
        }

        c.close();

        return count != 0;
    }

    /**
     * Both queries skip documents dated within the last 10 seconds. getAll false caps the result
     * at 50 rows in whatever order the engine returns them. getAll true returns every match. The
     * sixth column comes from the FiskLog row with the highest ModificationDate for that invoice.
     */
    public static ArrayList<FiskDocumentError> getFiskDocumentError(boolean getAll) {

        String query;

        if (getAll) {
            query = "SELECT fd.RowGuidDoc, fd.DocNumber, fd.DocDate, fd.TotalWTax, fi.InvoiceStatus, " +
                    "(SELECT ErrorList FROM FiskLog WHERE RowGuidDoc = fi.RowGuidFiskInvoice  ORDER BY ModificationDate DESC LIMIT 1) " +
                    "FROM FiskDocument fd " +
                    "JOIN FiskInvoice fi ON fd.RowGuidDoc = fi.RowGuidFiskInvoice " +
                    "WHERE fi.InvoiceStatus <> 2 AND (fd.DocDate/1000) <= CAST(strftime('%s','now','-10 seconds') as INTEGER) ";
        } else {
            query = "SELECT fd.RowGuidDoc, fd.DocNumber, fd.DocDate, fd.TotalWTax, fi.InvoiceStatus, " +
                    "(SELECT ErrorList FROM FiskLog WHERE RowGuidDoc = fi.RowGuidFiskInvoice  ORDER BY ModificationDate DESC LIMIT 1) " +
                    "FROM FiskDocument fd " +
                    "JOIN FiskInvoice fi ON fd.RowGuidDoc = fi.RowGuidFiskInvoice " +
                    "WHERE fi.InvoiceStatus <> 2 AND (fd.DocDate/1000) <= CAST(strftime('%s','now','-10 seconds') as INTEGER) LIMIT 50";
        }

        Cursor cursor = Global.db.rawQuery(query, null);

        ArrayList<FiskDocumentError> fiskDocumentErrors = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                FiskDocumentError fiskDocumentError = new FiskDocumentError();
                fiskDocumentError.RowGuidDoc = cursor.getString(0);
                fiskDocumentError.DocNumber = cursor.getLong(1);
                fiskDocumentError.DocDate = new Date(cursor.getLong(2));
                fiskDocumentError.TotalWTax = cursor.getDouble(3);
                fiskDocumentError.InvoiceStatus = cursor.getInt(4);
                // Null when the invoice has no FiskLog row, because the subquery then yields NULL.
                fiskDocumentError.error = cursor.getString(5);
                fiskDocumentErrors.add(fiskDocumentError);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return fiskDocumentErrors;
    }



}
