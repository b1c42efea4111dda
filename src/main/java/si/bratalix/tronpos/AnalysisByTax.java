/*
 * Reads sales-by-tax-rate rows for the current cash register from the ViewAnalySaleByTax view
 * within a date range and turns each row into an AnalysisByTax record. getAnalysisByTax returns
 * one record per view row, including its DocDate, while getAnalysisByTaxGroupByDay sums the
 * amounts per Rate and leaves DocDate null. Both methods use Global.db, Global.CurrentCashRegister
 * and Global.CurrentBusUnit, so these must be set before either is called. Both round each amount
 * with Global.myRound to the business unit's RoundNumValue.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class AnalysisByTax {
    /**
     * The query methods fill these amounts already rounded, and the setters store values
     * unchanged.
     */
    private BigDecimal DiscountAmountTax;
    private BigDecimal DiscountAmoutWTax;
    private BigDecimal DiscountAmountWoTax;
    private BigDecimal TotalWTax;
    private BigDecimal BaseAmount;
    private BigDecimal TaxAmount;
    /**
     * Rate and DocDate hold the text the view returns, without parsing.
     */
    private String Rate;
    private String DocDate;
    public BigDecimal getDiscountAmountTax() {
        return DiscountAmountTax;
    }

    public void setDiscountAmountTax(BigDecimal discountAmountTax) {
        DiscountAmountTax = discountAmountTax;
    }

    public BigDecimal getDiscountAmoutWTax() {
        return DiscountAmoutWTax;
    }

    public void setDiscountAmoutWTax(BigDecimal discountAmoutWTax) {
        DiscountAmoutWTax = discountAmoutWTax;
    }

    public BigDecimal getDiscountAmountWoTax() {
        return DiscountAmountWoTax;
    }

    public void setDiscountAmountWoTax(BigDecimal discountAmountWoTax) {
        DiscountAmountWoTax = discountAmountWoTax;
    }

    public BigDecimal getTotalWTax() {
        return TotalWTax;
    }

    public void setTotalWTax(BigDecimal totalWTax) {
        TotalWTax = totalWTax;
    }



    public BigDecimal getBaseAmount() {
        return BaseAmount;
    }

    public void setBaseAmount(BigDecimal baseAmount) {
        BaseAmount = baseAmount;
    }

    public BigDecimal getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        TaxAmount = taxAmount;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getDocDate() {
        return DocDate;
    }

    public void setDocDate(String docDate) {
        DocDate = docDate;
    }

    /**
     * Records come back in whatever order the database yields the rows, since the query has no
     * ORDER BY.
     */
    public static ArrayList<AnalysisByTax> getAnalysisByTax(Date BeginDate, Date EndDate){
        // The format puts larger time units first, so if DocDate is stored in the same layout,
        // comparing the text follows time order; BETWEEN includes both bounds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sBeginDate = format.format(BeginDate);
        String sEndDate = format.format(EndDate);

        String strSql = "SELECT DocDate, Rate, TaxAmount, BaseAmount, TotalWTax, "+
                "DiscountAmountWoTax, DiscountAmountTax, DiscountAmountWTax "+
                "FROM ViewAnalySaleByTax " +
                "WHERE RowGuidCashRegister = '"+ Global.CurrentCashRegister.getRowGuidCashRegister() +"' " +
                "AND DocDate BETWEEN '"+ sBeginDate +"' and '"+ sEndDate +"' ";
        // No bind arguments are passed, because the register id and both dates are already joined
        // into the SQL text.
        Cursor crs = Global.db.rawQuery(strSql, null);
        ArrayList<AnalysisByTax> recs = new ArrayList<AnalysisByTax>();
        // When the result is empty, moveToFirst returns false and the method returns an empty
        // list.
        if (crs.moveToFirst()) {
            do {
                AnalysisByTax rec = new AnalysisByTax();
                // The column indexes follow the order of the SELECT list, so adding or reordering
                // columns means changing these indexes too.
                rec.DocDate = crs.getString(0);
                rec.Rate = crs.getString(1);
                rec.TaxAmount = Global.myRound(crs.getDouble(2), Global.CurrentBusUnit.getRoundNumValue());
                rec.BaseAmount = Global.myRound(crs.getDouble(3), Global.CurrentBusUnit.getRoundNumValue());
                rec.TotalWTax = Global.myRound(crs.getDouble(4), Global.CurrentBusUnit.getRoundNumValue());
                rec.DiscountAmountWoTax = Global.myRound(crs.getDouble(5), Global.CurrentBusUnit.getRoundNumValue());
                rec.DiscountAmountTax = Global.myRound(crs.getDouble(6), Global.CurrentBusUnit.getRoundNumValue());
                // The view's DiscountAmountWTax column is stored in the field named
                // DiscountAmoutWTax.
                rec.DiscountAmoutWTax = Global.myRound(crs.getDouble(7), Global.CurrentBusUnit.getRoundNumValue());
                recs.add(rec);
            } while (crs.moveToNext());
        }
        // The cursor is closed only after every row has been copied into a record.
        crs.close();
        return recs;
    }
    /**
     * Rows are grouped by Rate alone, so two rates sold over a week give two records, each summing
     * every day in the range.
     */
    public static ArrayList<AnalysisByTax> getAnalysisByTaxGroupByDay(Date BeginDate, Date EndDate){
        // Bounds carry the time of day, as in getAnalysisByTax, so the end day's documents count.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sBeginDate = format.format(BeginDate);
        String sEndDate = format.format(EndDate);

        String strSql = "SELECT Rate, SUM(TaxAmount), SUM(BaseAmount), SUM(TotalWTax), "+
                "SUM(DiscountAmountWoTax), SUM(DiscountAmountTax), SUM(DiscountAmountWTax) "+
                "FROM ViewAnalySaleByTax " +
                "WHERE RowGuidCashRegister = '"+ Global.CurrentCashRegister.getRowGuidCashRegister() +"' " +
                "AND DocDate BETWEEN '"+ sBeginDate +"' and '"+ sEndDate +"' GROUP BY Rate";
        Cursor crs = Global.db.rawQuery(strSql, null);
        ArrayList<AnalysisByTax> recs = new ArrayList<AnalysisByTax>();
        if (crs.moveToFirst()) {
            do {
                AnalysisByTax rec = new AnalysisByTax();
                // Each index is one lower than in getAnalysisByTax because DocDate is not
                // selected, so rec.DocDate stays null.
                rec.Rate = crs.getString(0);
                // Each sum is rounded after the rows are added, so a total can differ from the sum
                // of getAnalysisByTax's per-row rounded values.
                rec.TaxAmount = Global.myRound(crs.getDouble(1), Global.CurrentBusUnit.getRoundNumValue());
                rec.BaseAmount = Global.myRound(crs.getDouble(2), Global.CurrentBusUnit.getRoundNumValue());
                rec.TotalWTax = Global.myRound(crs.getDouble(3), Global.CurrentBusUnit.getRoundNumValue());
                rec.DiscountAmountWoTax = Global.myRound(crs.getDouble(4), Global.CurrentBusUnit.getRoundNumValue());
                rec.DiscountAmountTax = Global.myRound(crs.getDouble(5), Global.CurrentBusUnit.getRoundNumValue());
                rec.DiscountAmoutWTax = Global.myRound(crs.getDouble(6), Global.CurrentBusUnit.getRoundNumValue());
                recs.add(rec);
            } while (crs.moveToNext());
        }
        crs.close();
        return recs;
    }
}
