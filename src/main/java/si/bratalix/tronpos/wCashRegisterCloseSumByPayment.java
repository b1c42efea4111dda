/*
 * Reads the per-payment-type totals for one cash register close from
 * wCashRegisterCloseSumByPayment through the shared Global.db connection. The static query method
 * builds one object per result row by writing its private fields directly, and the getters then
 * expose those fields read-only.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class wCashRegisterCloseSumByPayment {
        private static wCashRegisterCloseSumByPayment closeSum;

        private String RowGuidCashRegisterClose;
        private String RowGuidPaymentType;
        private String PaymentTypeID;
        private String PaymentTypeName;
        private Double SumPayAmount;

        public String getRowGuidCashRegisterClose() {
            return RowGuidCashRegisterClose;
        }

        public String getRowGuidPaymentType() {
            return RowGuidPaymentType;
        }

        public String getPaymentTypeID() {
            return PaymentTypeID;
        }

        public String getPaymentTypeName() {
            return PaymentTypeName;
        }

        public Double getSumPayAmount() {
            return SumPayAmount;
        }

        /**
         * Returns an empty list when no row matches the given close GUID; rows come back in
         * whatever order SQLite yields, because the query has no ORDER BY.
         */
        public static List<wCashRegisterCloseSumByPayment> getPrintCashRegisterCloseDetail(String rowGuidCashRegisterClose){

            String SQL = "SELECT RowGuidCashRegisterClose,RowGuidPaymentType,PaymentTypeID,PaymentTypeName,SumPayAmount " +
                    "FROM wCashRegisterCloseSumByPayment " +
                    "WHERE RowGuidCashRegisterClose = ?";

            // String.valueOf keeps a null argument matching the text 'null' instead of failing the bind
            Cursor cursor = Global.db.rawQuery(SQL, new String[]{String.valueOf(rowGuidCashRegisterClose)});
            List<wCashRegisterCloseSumByPayment> closeSumList = new ArrayList<>();

            // moveToFirst returns false on an empty result, which skips the do-while so that
            // nothing is read from a cursor with no rows.
            if (cursor.moveToFirst()) {
                do {
                    wCashRegisterCloseSumByPayment payment = new wCashRegisterCloseSumByPayment();
                    payment.RowGuidCashRegisterClose = cursor.getString(0);
                    payment.RowGuidPaymentType = cursor.getString(1);
                    payment.PaymentTypeID = cursor.getString(2);
                    payment.PaymentTypeName = cursor.getString(3);
                    // Column indexes follow the SELECT list order: 0 is the close GUID and 4 is
                    // the summed amount.
                    payment.SumPayAmount = cursor.getDouble(4);

                    closeSumList.add(payment);

                } while (cursor.moveToNext());
            }
            // Closed after all rows are copied, which releases the cursor before the list is
            // returned.
            cursor.close();
            return closeSumList;
        }

    }
