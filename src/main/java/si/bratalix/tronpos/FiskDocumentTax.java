/*
 * Loads the tax breakdown lines for one document from the FiskDocumentTax table through Global.db.
 * Each row holds a rate, base amount, tax amount and type code, is read-only, and is filled only
 * by the static loader.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class FiskDocumentTax {
    private String RowGuidDoc;
    private double Rate;
    private double BaseAmount;
    private double TaxAmount;
    private short TaxType;


    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public double getRate() {
        return Rate;
    }

    public double getBaseAmount() {
        return BaseAmount;
    }

    public double getTaxAmount() {
        return TaxAmount;
    }

    public short getTaxType() {
        return TaxType;
    }



    /**
     * Returns one entry per matching row in cursor order and an empty list when none match. A null
     * key is sent as the text "null" by String.valueOf.
     */
    public static List<FiskDocumentTax> getFiskDocumentTax(String RowGuidDoc) {

        String query = "SELECT RowGuidDoc, Rate, BaseAmount, TaxAmount, TaxType FROM FiskDocumentTax WHERE RowGuidDoc = ?";

        Cursor cursor = Global.db.rawQuery(query, new String[]{String.valueOf(RowGuidDoc)});

        List<FiskDocumentTax> fiskDocumentTaxList = new ArrayList<>();

        if(cursor.moveToFirst()){
            do{
                FiskDocumentTax fiskDocumentTax = new FiskDocumentTax();
                fiskDocumentTax.RowGuidDoc = cursor.getString(0);
                fiskDocumentTax.Rate= cursor.getDouble(1);
                fiskDocumentTax.BaseAmount= cursor.getDouble(2);
                fiskDocumentTax.TaxAmount= cursor.getDouble(3);
                // getShort narrows the stored integer to 16 bits, so a TaxType code outside the
                // short range would not keep its value.
                fiskDocumentTax.TaxType= cursor.getShort(4);
                fiskDocumentTaxList.add(fiskDocumentTax);
            }while(cursor.moveToNext());
        }

        cursor.close();

        return fiskDocumentTaxList;
    }


}
