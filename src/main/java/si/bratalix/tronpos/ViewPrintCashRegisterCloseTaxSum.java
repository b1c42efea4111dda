/*
 * Reads the per-tax-rate totals of one cash-register close from the
 * ViewPrintCashRegisterCloseTaxSum view through Global.db, building one object per returned row.
 * getViewPrintCashRegisterCloseTaxSumSum takes that list and folds all of its rows into a single
 * object that holds the grand totals. Objects are filled only inside these static methods, because
 * the fields are private and have no setters.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class ViewPrintCashRegisterCloseTaxSum {

    private String RowGuidCashRegisterClose;
    private Double BaseAmountSum;
    private Double BrutoSum;
    private Double TaxAmountSum;
    private String TaxRateID;
    private String TaxRateName;
    private Double Rate;

    public String getRowGuidCashRegisterClose() {
        return RowGuidCashRegisterClose;
    }

    public Double getBaseAmountSum() {
        return BaseAmountSum;
    }

    public Double getBrutoSum() {
        return BrutoSum;
    }

    public Double getTaxAmountSum() {
        return TaxAmountSum;
    }

    public String getTaxRateID() {
        return TaxRateID;
    }

    public String getTaxRateName() {
        return TaxRateName;
    }

    public Double getRate() {
        return Rate;
    }


    public static List<ViewPrintCashRegisterCloseTaxSum> getViewPrintCashRegisterCloseTaxSum(String RowGuidCashRegisterClose){
        String query;

        query = "SELECT RowGuidCashRegisterClose, BaseAmountSum, BrutoSum, TaxAmountSum, TaxRateID, TaxRateName, Rate " +
                "FROM ViewPrintCashRegisterCloseTaxSum WHERE RowGuidCashRegisterClose = ?";

        Cursor c = Global.db.rawQuery(query, new String[]{String.valueOf(RowGuidCashRegisterClose)});

        List<ViewPrintCashRegisterCloseTaxSum> list = new ArrayList<ViewPrintCashRegisterCloseTaxSum>();

        // moveToFirst returns false on an empty result, so the do-while is skipped and an empty
        // list is returned. Without this check the loop body would read from a cursor that has no
        // current row.
        if (c.moveToFirst()) {
            do{
                ViewPrintCashRegisterCloseTaxSum model = new ViewPrintCashRegisterCloseTaxSum();
                model.RowGuidCashRegisterClose = c.getString(0);
                model.BaseAmountSum = c.getDouble(1);
                model.BrutoSum = c.getDouble(2);
                model.TaxAmountSum = c.getDouble(3);
                model.TaxRateID = c.getString(4);
                model.TaxRateName = c.getString(5);
                model.Rate = c.getDouble(6);

                list.add(model);
            }while(c.moveToNext());
        }

        c.close();
        return list;
    }


    /**
     * Adds base, gross and tax over every row. For example, rows of 100.0/122.0/22.0 and
     * 50.0/54.75/4.75 give 150.0, 176.75 and 26.75.
     */
    public static ViewPrintCashRegisterCloseTaxSum getViewPrintCashRegisterCloseTaxSumSum(String RowGuidCashRegisterClose){
        List<ViewPrintCashRegisterCloseTaxSum> list = getViewPrintCashRegisterCloseTaxSum(RowGuidCashRegisterClose);
        ViewPrintCashRegisterCloseTaxSum model = new ViewPrintCashRegisterCloseTaxSum();
        if(list != null){
            // The total gets a freshly generated id, not the close id passed in. With no rows, the
            // result carries that id, zero sums and null rate fields.
            model.RowGuidCashRegisterClose = Global.generateGuid();
            model.BaseAmountSum = 0.0;
            model.BrutoSum = 0.0;
            model.TaxAmountSum = 0.0;
            for (ViewPrintCashRegisterCloseTaxSum i : list){
                model.BaseAmountSum = model.BaseAmountSum + i.BaseAmountSum;
                model.BrutoSum = model.BrutoSum + i.BrutoSum;
                model.TaxAmountSum = model.TaxAmountSum + i.TaxAmountSum;
                // These three fields are overwritten on each pass, so the total ends up with the
                // rate id, name and rate of the last row read.
                model.TaxRateID = i.TaxRateID;
                model.TaxRateName = i.TaxRateName;
                model.Rate = i.Rate;
            }
        }
        return model;
    }
}
