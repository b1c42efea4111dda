/*
 * Loads the payment lines recorded for one document from the FiskDocumentPayment table through
 * Global.db. Each row becomes a read-only object that is filled only by the static loader.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class FiskDocumentPayment {
    private String RowGuidDoc;
    private String PaymentTypeID;
    private String PaymentTypeName;
    private double PayAmount;

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public String getPaymentTypeID() {
        return PaymentTypeID;
    }

    public String getPaymentTypeName() {
        return PaymentTypeName;
    }

    public double getPayAmount() {
        return PayAmount;
    }


    /**
     * Collects every matching row in cursor order and returns an empty list, never null, when
     * there are none. A null key is sent as the text "null" by String.valueOf.
     */
    public static List<FiskDocumentPayment> getFiskDocumentPayment(String RowGuidDoc) {

        String query = "SELECT RowGuidDoc, PaymentTypeID, PaymentTypeName, PayAmount FROM FiskDocumentPayment WHERE RowGuidDoc = ?";

        Cursor cursor = Global.db.rawQuery(query, new String[]{String.valueOf(RowGuidDoc)});

        List<FiskDocumentPayment> fiskDocumentPayments = new ArrayList<FiskDocumentPayment>();

        if(cursor.moveToFirst()){
            do{
                FiskDocumentPayment fiskDocumentPayment = new FiskDocumentPayment();
                fiskDocumentPayment.RowGuidDoc = cursor.getString(0);
                fiskDocumentPayment.PaymentTypeID = cursor.getString(1);
                fiskDocumentPayment.PaymentTypeName = cursor.getString(2);
                // Read as a double, so amounts carry floating-point rounding. A NULL amount is
                // read through getDouble rather than being checked first.
                fiskDocumentPayment.PayAmount = cursor.getDouble(3);
                fiskDocumentPayments.add(fiskDocumentPayment);
            }while(cursor.moveToNext());
        }

        cursor.close();

        return fiskDocumentPayments;
    }

}
