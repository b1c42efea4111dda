/*
 * Loads per-document tax totals for customers with a tax number, limited to the current cash
 * register and a period, into simple value rows. Getters and setters wrap the six fields, while
 * getAnalysisByCustomerDoc runs one raw SQL query on Global.db and fills a new object for each
 * result row.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class AnalysisByCustomerDoc {
    private String LastName;
    private String DocNumber;
    private BigDecimal BaseAmount;
    private BigDecimal TaxAmount;
    private BigDecimal TotalWTax;
    private String TaxNumber;

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getDocNumber() {
        return DocNumber;
    }

    public void setDocNumber(String docNumber) {
        DocNumber = docNumber;
    }

    public BigDecimal getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        TaxAmount = taxAmount;
    }

    public BigDecimal getBaseAmount() {
        return BaseAmount;
    }

    public void setBaseAmount(BigDecimal baseAmount) {
        BaseAmount = baseAmount;
    }

    public BigDecimal getTotalWTax() {
        return TotalWTax;
    }

    public void setTotalWTax(BigDecimal totalWTax) {
        TotalWTax = totalWTax;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        TaxNumber = taxNumber;
    }

    /**
     * Returns documents ordered by customer name and document number; an empty result gives an
     * empty list, never null.
     */
    public static ArrayList<AnalysisByCustomerDoc> getAnalysisByCustomerDoc(Date from, Date to){
        // Matches the text that strftime builds from DocDate (milliseconds divided by 1000, read
        // as local time), so string comparison in BETWEEN follows time order and both bounds are
        // inclusive.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Only doc type groups 0, 11 and 12 are included. The document number is shown as
        // "DocTypeID BusUnit-CashRegister-DocNumber". DocumentTax keeps the tax of a rate in
        // BaseAmount and the net in TaxAmount, hence the crossed aliases.
        String query = "SELECT Customer.TaxNumber, " +
                "Customer.LastName, " +
                "DocType.DocTypeID || ' ' || BusUnit.BusUnitID||'-'||CashRegister.CashRegisterID||'-'|| Document.DocNumber as DocNumber , " +
                "SUM(DocumentTax.BaseAmount) as TaxAmount, " +
                "SUM(DocumentTax.TaxAmount) as BaseAmount ," +
                "Document.TotalWTax " +
                "FROM Document " +
                "INNER JOIN Customer ON Customer.[RowGuidCustomer] = Document.RowGuidCustomer " +
                "INNER JOIN DocumentTax ON DocumentTax.RowGuidDoc = Document.RowGuidDoc " +
                "INNER JOIN CashRegister  ON [Document].RowGuidCashRegister = CashRegister.RowGuidCashRegister " +
                "INNER JOIN BusUnit  ON [Document].RowGuidBusUnit = BusUnit.RowGuidBusUnit " +
                "INNER JOIN DocType  ON [Document].RowGuidDocType = DocType.RowGuidDocType " +
                "WHERE LENGTH(IFNULL(Customer.TaxNumber,'')) > 6  AND DocType.DocTypeGroup IN (0,11,12) AND Document.RowGuidCashRegister = '"+ Global.CurrentCashRegister.getRowGuidCashRegister()+"' AND strftime('%Y-%m-%d %H:%M:%S', Document.DocDate/1000, 'unixepoch', 'localtime')" +
                " " +
                "BETWEEN '"+sdf.format(from)+"' and '"+sdf.format(to)+"' " +
                "GROUP BY Customer.TaxNumber, Customer.LastName, DocType.DocTypeID ,BusUnit.BusUnitID, CashRegister.CashRegisterID, Document.DocNumber     ,Document.TotalWTax "+
                "ORDER BY Customer.LastName, Document.DocNumber ";

        // Grouping by document fields sums each document's DocumentTax rows into one result, so
        // rows of 1.20 and 0.80 give 2.00; tax numbers of six characters or fewer, or null, are
        // filtered out, so 8 characters pass and 5 do not.
        Cursor cursor = Global.db.rawQuery(query, null);

        ArrayList<AnalysisByCustomerDoc> arrayList = new ArrayList<AnalysisByCustomerDoc>();
        // moveToFirst is false when no rows match, so the loop is skipped.
        if(cursor.moveToFirst()) {
            do {
                AnalysisByCustomerDoc anaD = new AnalysisByCustomerDoc();
                // Column indexes follow the SELECT order; each amount is rounded with
                // Global.myRound using the current business unit's RoundNumValue.
                anaD.TaxNumber = cursor.getString(0);
                anaD.LastName = cursor.getString(1);
                anaD.DocNumber = cursor.getString(2);
                anaD.TaxAmount = Global.myRound(cursor.getDouble(3), Global.CurrentBusUnit.getRoundNumValue());
                anaD.BaseAmount = Global.myRound(cursor.getDouble(4), Global.CurrentBusUnit.getRoundNumValue());
                anaD.TotalWTax = Global.myRound(cursor.getDouble(5), Global.CurrentBusUnit.getRoundNumValue());
                arrayList.add(anaD);
            } while(cursor.moveToNext()) ;
        }
        // Closed once reading ends, releasing the cursor before the list is returned.
        cursor.close();
        return arrayList;
    }
}
