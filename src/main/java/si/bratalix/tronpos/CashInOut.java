/*
 * Lists cash entries of CashType 3 or 4 for one register and time range as CashInOut objects, read
 * by a single raw SQL query on the shared database in Global.db. getCashInOut builds each object
 * by assigning its package-private fields directly, and the getters only read them back.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class CashInOut {
    /**
     * There are no setters: the fields are filled by getCashInOut, or by other code in the same
     * package.
     */
    String RowGuidCash;
    Double CashAmount;
    Short CashType;
    Date ModificationDate;
    String CashDescription;
    Long CashID;
    String LastName;
    String FirstName;
    String ReasonName;
    
    public String getRowGuidCash(){
        return RowGuidCash;
    }

    public Double getCashAmount() {
        return CashAmount;
    }
    public Short getCashType(){
        return CashType;
    }
    public Date getModificationDate(){
        return ModificationDate;
    }
    public String getCashDescription(){
        return CashDescription;
    }
    public Long getCashID(){
        return CashID;
    }
    public String getLastName() { return LastName; }
    public String getFirstName(){
        return FirstName;
    }
    public String getReasonName(){
        return ReasonName;
    }

    /**
     * Joins each Cash row to User with an inner join, so an entry whose RowGuidUser has no User
     * row is left out. It joins Reason with a left outer join, so ReasonName is null when no
     * reason matches. Results come newest first, and the CashRegisterClosedID argument is compared
     * with Cash.RowGuidCashRegister.
     */
    public static ArrayList<CashInOut> getCashInOut(Date DateFrom, Date DateTo, String CashRegisterClosedID) {
        ArrayList<CashInOut> c = new ArrayList<CashInOut>();

        // Formats the bounds in the same zero-padded pattern that strftime produces, so the text
        // BETWEEN comparison orders like the times themselves. For example, 09:05:00 sorts before
        // 10:00:00 only because hours are padded to two digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // CashAmount is CashAmountOut only when CashAmountIn is 0; for example, In 0 and Out 50
        // gives 50. Times compare as local-time text to whole seconds. A row at
        // 10:00:00.500 becomes "10:00:00", which equals a DateTo of "10:00:00", so that
        // row is included.
        String sql = "SELECT RowGuidCash, CASE WHEN CashAmountIn = 0 THEN CashAmountOut ELSE CashAmountIn END As CashAmount, "
                + "CashType, Cash.ModificationDate, CashDescription, CashID, U.LastName,U.FirstName, Reason.ReasonName FROM Cash "
                + "INNER JOIN [User]U ON U.RowGuidUser = Cash.RowGuidUser "
                + "\t\tLEFT OUTER JOIN Reason ON Reason.RowGuidReason = Cash.RowGuidReason "
                + "WHERE Cash.RowGuidCashRegister = ? and (Cash.[CashType] = 3 or Cash.[CashType] = 4) AND  " +
                "strftime('%Y-%m-%d %H:%M:%S', Cash.ModificationDate/1000, 'unixepoch', 'localtime') between '" +
                dateFormat.format(DateFrom) + "' and '" + dateFormat.format(DateTo) + "' order by Cash.ModificationDate desc";

        // The register id is bound as a parameter; a null id is compared as the text "null".
        Cursor fc = Global.db.rawQuery(sql, new String[] { String.valueOf(CashRegisterClosedID) });
        // moveToFirst returns false for an empty result, and then an empty list is returned.
        if (fc.moveToFirst()) {
            do {
                CashInOut ns = new CashInOut();
                ns.RowGuidCash = fc.getString(0);
                ns.CashAmount = fc.getDouble(1);
                ns.CashType = fc.getShort(2);
                // The stored milliseconds become a Date directly; the division by 1000 applies
                // only inside the SQL filter.
                ns.ModificationDate = new java.util.Date(fc.getLong(3));
                ns.CashDescription = fc.getString(4);
                // CashID is read with getLong and no isNull check, unlike CashDao.readEntity, so a
                // NULL CashID does not become null here.
                ns.CashID = fc.getLong(5);
                ns.LastName = fc.getString(6);
                ns.FirstName = fc.getString(7);
                ns.ReasonName = fc.getString(8);

                c.add(ns);
            } while (fc.moveToNext());
        }
        // Every value has already been copied out of the cursor, so it can be closed before the
        // list is returned.
        fc.close();

        return c;
    }
}
