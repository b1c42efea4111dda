/*
 * Builds a cash-register-close summary that splits sales documents into two labelled customer
 * groups and totals them. getAnalysisByCustomerType runs one SQLite query whose two halves differ
 * only in the tax-number length test, and maps each result row to an instance through the setters.
 * getAnalysisByCustomerTypeSum calls it and adds the rows into one "Skupaj" row. Instances are
 * plain mutable holders with no shared state between them.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;

import si.bratalix.tronpos.content.Global;

/**
 * One result row: a customer-type label, its document count and its tax, net and gross sums; the
 * boxed fields stay null until their setters run.
 */
public class AnalysisByCustomerType {
    private String CustomerType;
    private Integer DocCount;
    private Double TaxAmount;
    private Double BaseAmount;
    private Double TotalWTax;

    public String getCustomerType() {
        return CustomerType;
    }
    public void setCustomerType(String customerType) {
        this.CustomerType = customerType;
    }

    public Integer getDocCount() {
        return DocCount;
    }
    public void setDocCount(Integer docCount) {
        this.DocCount = docCount;
    }

    public Double getTaxAmount() {
        return TaxAmount;
    }
    public void setTaxAmount(Double taxAmount) {
        this.TaxAmount = taxAmount;
    }

    public Double getBaseAmount() {
        return BaseAmount;
    }
    public void setBaseAmount(Double baseAmount) {
        this.BaseAmount = baseAmount;
    }

    public Double getTotalWTax() {
        return TotalWTax;
    }
    public void setTotalWTax(Double TotalWTax) {
        this.TotalWTax = TotalWTax;
    }

    /**
     * Each UNION ALL half is an aggregate with no GROUP BY over a per-rate derived table, so the
     * query yields exactly two rows, 'Podjetja' then 'Končni kupci', even when no document
     * matches.
     */
    public static ArrayList<AnalysisByCustomerType> getAnalysisByCustomerType(String rowGuidCashRegisterClose) {
        // A tax number longer than 6 characters puts a document in the first group, and 6 or fewer
        // in the second; IFNULL makes a missing number count as length 0, so it lands in the
        // second. Per rate, the gross is the rounded sum of base plus tax, the net is the gross
        // divided by (1 + Rate / 100) and rounded, and the tax is gross minus net, so net plus tax
        // always equals the gross. For example, a gross of 122.00 with a divisor of 1.22 gives a
        // net of 100.00 and a tax of 22.00.
        String qry = "SELECT 'Podjetja' AS CustomerType\n" +
                "\t,(SELECT COUNT(*) FROM Document d\n" +
                "\t\tINNER JOIN DocType ON d.RowGuidDocType = DocType.RowGuidDocType\n" +
                "\t\tWHERE LENGTH(IFNULL(d.CustTaxNumber, '')) > 6 AND DocType.DocTypeGroup IN (0,11,12) AND d.RowGuidCashRegisterClose = ?) " +
                " AS DocCount\n" +
                "\t,SUM(TaxAmount) AS TaxAmount\n" +
                "\t,SUM(BaseAmount) AS BaseAmount\n" +
                "\t,SUM(TotalWTax) AS TotalWTax\n" +
                "FROM (\n" +
                "\tSELECT DocumentTax.Rate\n" +
                "\t\t,ROUND(SUM(DocumentTax.BaseAmount) + SUM(DocumentTax.TaxAmount), 2) - (ROUND((SUM(DocumentTax.BaseAmount) + SUM(DocumentTax.TaxAmount)) / (1 + DocumentTax.Rate / 100), 2)) AS TaxAmount\n" +
                "\t\t,ROUND((SUM(DocumentTax.BaseAmount) + SUM(DocumentTax.TaxAmount)) / (1 + DocumentTax.Rate / 100), 2) AS BaseAmount\n" +
                "\t\t,ROUND(SUM(DocumentTax.BaseAmount) + SUM(DocumentTax.TaxAmount), 2) AS TotalWTax\n" +
                "\tFROM DocumentTax\n" +
                "\tINNER JOIN Document ON DocumentTax.RowGuidDoc = Document.RowGuidDoc\n" +
                "\tINNER JOIN CashRegister ON [Document].RowGuidCashRegister = CashRegister.RowGuidCashRegister\n" +
                "\tINNER JOIN BusUnit ON [Document].RowGuidBusUnit = BusUnit.RowGuidBusUnit\n" +
                "\tINNER JOIN DocType ON [Document].RowGuidDocType = DocType.RowGuidDocType\n" +
                "\tWHERE LENGTH(IFNULL(Document.CustTaxNumber, '')) > 6\n" +
                "\t\tAND DocType.DocTypeGroup IN (0,11,12)\n" +
                "\t\tAND Document.RowGuidCashRegisterClose = ?\n" +
                "\tGROUP BY DocumentTax.Rate\n" +
                "\t) T\t\t   \n" +
                "UNION ALL\t\t\t   \n" +
                "SELECT 'Končni kupci' AS CustomerType\n" +
                "\t,(SELECT COUNT(*) FROM Document d\n" +
                "\t\tINNER JOIN DocType ON d.RowGuidDocType = DocType.RowGuidDocType\n" +
                "\t\tWHERE LENGTH(IFNULL(d.CustTaxNumber, '')) < 7 AND DocType.DocTypeGroup IN (0,11,12) AND d.RowGuidCashRegisterClose = ?) " +
                " AS DocCount\n" +
                "\t,SUM(TaxAmount) AS TaxAmount\n" +
                "\t,SUM(BaseAmount) AS BaseAmount\n" +
                "\t,SUM(TotalWTax) AS TotalWTax\n" +
                "FROM (\n" +
                "\tSELECT DocumentTax.Rate\t\t\n" +
                "\t\t,ROUND(SUM(DocumentTax.BaseAmount) + SUM(DocumentTax.TaxAmount), 2) - (ROUND((SUM(DocumentTax.BaseAmount) + SUM(DocumentTax.TaxAmount)) / (1 + DocumentTax.Rate / 100), 2)) AS TaxAmount\n" +
                "\t\t,ROUND((SUM(DocumentTax.BaseAmount) + SUM(DocumentTax.TaxAmount)) / (1 + DocumentTax.Rate / 100), 2) AS BaseAmount\n" +
                "\t\t,ROUND(SUM(DocumentTax.BaseAmount) + SUM(DocumentTax.TaxAmount), 2) AS TotalWTax\n" +
                "\tFROM DocumentTax\n" +
                "\tINNER JOIN Document ON DocumentTax.RowGuidDoc = Document.RowGuidDoc\n" +
                "\tINNER JOIN CashRegister ON [Document].RowGuidCashRegister = CashRegister.RowGuidCashRegister\n" +
                "\tINNER JOIN BusUnit ON [Document].RowGuidBusUnit = BusUnit.RowGuidBusUnit\n" +
                "\tINNER JOIN DocType ON [Document].RowGuidDocType = DocType.RowGuidDocType\n" +
                "\tWHERE LENGTH(IFNULL(Document.CustTaxNumber, '')) < 7\n" +
                "\t\tAND DocType.DocTypeGroup IN (0,11,12)\n" +
                "\t\tAND Document.RowGuidCashRegisterClose = ?\n" +
                "\tGROUP BY DocumentTax.Rate\n" +
                "\t) T";
        // every placeholder binds the same cash register close guid
        String guid = String.valueOf(rowGuidCashRegisterClose);
        // The four placeholders are, in order, the first count subquery, the first derived table,
        // the second count and the second derived table; String.valueOf binds a null argument as
        // the text "null", not SQL NULL.
        Cursor c = Global.db.rawQuery(qry, new String[]{guid, guid, guid, guid});
        ArrayList<AnalysisByCustomerType> list = new ArrayList<>();
        // The columns are read by position, so their order must match the SELECT list: type,
        // count, tax, net, gross.
        if (c.moveToFirst()) {
            do {
                AnalysisByCustomerType fis = new AnalysisByCustomerType();
                fis.setCustomerType(c.getString(0));
                fis.setDocCount(c.getInt(1));
                fis.setTaxAmount(c.getDouble(2));
                fis.setBaseAmount(c.getDouble(3));
                fis.setTotalWTax(c.getDouble(4));
                list.add(fis);
            } while (c.moveToNext());
        }
        // The cursor is closed only on this path; an exception while reading would leave it open.
        c.close();
        return list;
    }

    /**
     * Sums every row of the per-type list into a new instance labelled "Skupaj". For example,
     * counts of 3 and 5 give 8, and gross values of 122.00 and 61.00 give 183.00.
     */
    public static AnalysisByCustomerType getAnalysisByCustomerTypeSum(String rowGuidCashRegisterClose) {
        ArrayList<AnalysisByCustomerType> list = getAnalysisByCustomerType(rowGuidCashRegisterClose);
        AnalysisByCustomerType ana = new AnalysisByCustomerType();
        if (list != null) {
            ana.setCustomerType("Skupaj");
            // These zero starting values are required, because the loop unboxes the getters and
            // would throw on the null fields of a fresh instance.
            ana.setDocCount(0);
            ana.setTaxAmount(0.0);
            ana.setBaseAmount(0.0);
            ana.setTotalWTax(0.0);
            for (AnalysisByCustomerType anas : list) {
                ana.setTaxAmount(ana.getTaxAmount() + anas.getTaxAmount());
                ana.setBaseAmount((ana.getBaseAmount() + anas.getBaseAmount()));
                ana.setTotalWTax((ana.getTotalWTax() + anas.getTotalWTax()));
                ana.setDocCount((ana.getDocCount() + anas.getDocCount()));
            }
        }
        return ana;
    }
}
