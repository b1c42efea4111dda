/*
 * Loads the tax breakdown lines of one document from the ViewPrintDocumentTax view, building one
 * object per row. The order is whatever the view yields, since the query has no ORDER BY. Only
 * TaxPayer can be changed after loading, through its setter.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class ViewPrintDocumentTax {

    private String RowGuidDocTax;
    private String RowGuidDoc;
    private String RowGuidTaxRate;
    private Double Rate;
    private Double BaseAmount;
    private Double Bruto;
    private Double TaxAmount;
    private String TaxRateID;
    private String TaxRateName;
    private int TaxPayer;

    public String getRowGuidDocTax() {
        return RowGuidDocTax;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public String getRowGuidTaxRate() {
        return RowGuidTaxRate;
    }

    public Double getRate() {
        return Rate;
    }

    public Double getBaseAmount() {
        return BaseAmount;
    }

    public Double getBruto() {
        return Bruto;
    }

    public Double getTaxAmount() {
        return TaxAmount;
    }

    public String getTaxRateID() {
        return TaxRateID;
    }

    public String getTaxRateName() {
        return TaxRateName;
    }

    public int getTaxPayer() {
        return TaxPayer;
    }
    public void setTaxPayer(int TaxPayer) {
        this.TaxPayer = TaxPayer;
    }


    /**
     * Returns one object per tax row of the document. A document with no tax rows yields an empty
     * list, not null.
     */
    public static List<ViewPrintDocumentTax> getViewPrintDocumentTax(String RowGuidDoc){
        String query;

        query = "SELECT RowGuidDocTax, RowGuidDoc, RowGuidTaxRate, Rate, BaseAmount, Bruto, " +
                "TaxAmount, TaxRateID, TaxRateName, TaxPayer " +
                "FROM ViewPrintDocumentTax WHERE RowGuidDoc = ?";

        // String.valueOf turns a null id into the text "null", so a null argument is bound as that
        // string.
        Cursor c = Global.db.rawQuery(query, new String[]{String.valueOf(RowGuidDoc)});

        List<ViewPrintDocumentTax> list = new ArrayList<ViewPrintDocumentTax>();

        if (c.moveToFirst()) {
            do{
                ViewPrintDocumentTax model = new ViewPrintDocumentTax();
                // Indexes 0 to 9 follow the order of the SELECT list, so changing the query's
                // columns means renumbering these reads.
                model.RowGuidDocTax = c.getString(0);
                model.RowGuidDoc = c.getString(1);
                model.RowGuidTaxRate = c.getString(2);
                model.Rate = c.getDouble(3);
                model.BaseAmount = c.getDouble(4);
                model.Bruto = c.getDouble(5);
                model.TaxAmount = c.getDouble(6);
                model.TaxRateID = c.getString(7);
                model.TaxRateName = c.getString(8);
                model.TaxPayer = c.getInt(9);
                list.add(model);
            }while(c.moveToNext());
        }
        // Closed before returning so the cursor is released. The list keeps only the values copied
        // out of it.
        c.close();

        return list;
    }

}
