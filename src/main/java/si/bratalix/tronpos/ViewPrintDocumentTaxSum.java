/*
 * Loads the summed base, gross and tax amounts of one document from the ViewPrintDocumentTaxSum
 * view, building one object per returned row. Nothing is added up in this class; the sums arrive
 * already computed by the view.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class ViewPrintDocumentTaxSum {

    private String RowGuidDoc;
    private Double BaseAmountSum;
    private Double BrutoSum;
    private Double TaxAmountSum;
    private int TaxPayer;

    public String getRowGuidDoc() {
        return RowGuidDoc;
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

    public int getTaxPayer() {
        return TaxPayer;
    }
    public void setTaxPayer(int TaxPayer) {
        this.TaxPayer = TaxPayer;
    }

    /**
     * Returns every matching row as a list. Callers get an empty list, not null, when the view has
     * no row for the id.
     */
    public static List<ViewPrintDocumentTaxSum> getViewPrintDocumentTaxSum(String RowGuidDoc){
        String query;

        query = "SELECT RowGuidDoc, BaseAmountSum, BrutoSum, TaxAmountSum, TaxPayer " +
                "FROM ViewPrintDocumentTaxSum WHERE RowGuidDoc = ?";

        // The id is a bind argument, and String.valueOf binds a null id as the text "null".
        Cursor c = Global.db.rawQuery(query, new String[]{String.valueOf(RowGuidDoc)});

        List<ViewPrintDocumentTaxSum> list = new ArrayList<ViewPrintDocumentTaxSum>();

        if (c.moveToFirst()) {
            do{
                ViewPrintDocumentTaxSum model = new ViewPrintDocumentTaxSum();
                model.RowGuidDoc = c.getString(0);
                model.BaseAmountSum = c.getDouble(1);
                model.BrutoSum = c.getDouble(2);
                model.TaxAmountSum = c.getDouble(3);
                // TaxPayer is read as an int from index 4, the last selected column.
                model.TaxPayer = c.getInt(4);
                list.add(model);
            }while(c.moveToNext());
        }
        c.close();
        return list;
    }

}
