/*
 * Loads the payment lines of one document from the ViewPrintDocumentPayment view, building one
 * object per row, in ascending ModificationDate order. Only CATTermEPF and RowGuidPaymentType can
 * be changed after loading, through their setters.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class ViewPrintDocumentPayment {

    private String RowGuidDoc;
    private String RowGuidGiftCard;
    private Double PayAmountWORefund;
    private Double PayAmount;
    private String PaymentTypeName;
    private short SortOrder;
    private String CATTermEPF;
    private String RowGuidPaymentType;


    public String getCATTermEPF() {
        return CATTermEPF;
    }
    public void setCATTermEPF(String CATTermEPF) {
        this.CATTermEPF = CATTermEPF;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public String getRowGuidGiftCard() {
        return RowGuidGiftCard;
    }

    public Double getPayAmountWORefund() {
        return PayAmountWORefund;
    }

    public Double getPayAmount() {
        return PayAmount;
    }

    public String getPaymentTypeName() {
        return PaymentTypeName;
    }

    public short getSortOrder() {
        return SortOrder;
    }
    public String getRowGuidPaymentType() {
        return RowGuidPaymentType;
    }
    public void setRowGuidPaymentType(String RowGuidPaymentType) {
        this.RowGuidPaymentType = RowGuidPaymentType;
    }


    public static List<ViewPrintDocumentPayment> getViewPrintDocumentPayment(String RowGuidDoc){
        String query;

        // ModificationDate is used only for ordering and is never read into the object, so
        // payments come back earliest modification first.
        query = "SELECT RowGuidDoc, RowGuidGiftCard, PayAmountWORefund, PayAmount, PaymentTypeName, SortOrder, CATTermEPF, RowGuidPaymentType " +
                "FROM ViewPrintDocumentPayment WHERE RowGuidDoc = ? ORDER BY ModificationDate";

        // String.valueOf turns a null id into the text "null", so a null argument is bound as that
        // string rather than as SQL NULL.
        Cursor c = Global.db.rawQuery(query, new String[]{String.valueOf(RowGuidDoc)});

        List<ViewPrintDocumentPayment> list = new ArrayList<ViewPrintDocumentPayment>();

        // An empty result skips the loop and returns an empty list, never null.
        if (c.moveToFirst()) {
            do{
                ViewPrintDocumentPayment model = new ViewPrintDocumentPayment();
                // Each index follows the column's position in the SELECT list, so adding or moving
                // a column in the query means renumbering these reads.
                model.RowGuidDoc = c.getString(0);
                model.RowGuidGiftCard = c.getString(1);
                model.PayAmountWORefund = c.getDouble(2);
                model.PayAmount = c.getDouble(3);
                model.PaymentTypeName = c.getString(4);
                model.SortOrder = c.getShort(5);
                model.CATTermEPF = c.getString(6);
                model.RowGuidPaymentType = c.getString(7);
                list.add(model);
            }while(c.moveToNext());
        }
        c.close();

        return list;
    }

}
