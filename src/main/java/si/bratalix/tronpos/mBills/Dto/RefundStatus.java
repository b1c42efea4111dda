/*
 * Holds a refund answer: the total amount as a primitive long, the currency and the transaction
 * id, each read through a getter.
 */
package si.bratalix.tronpos.mBills.Dto;

public class RefundStatus {
    public long totalamount;
    public String currency;
    public String transactionid;

    public long getTotalamount() {
        return totalamount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTransactionid() {
        return transactionid;
    }
}
