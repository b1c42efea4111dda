/*
 * Answer to a sale: the transaction id, a payment token number and the Auth block, read through
 * getters only.
 */
package si.bratalix.tronpos.mBills.Dto;

public class SaleResponse {
    public String transactionid;
    public String paymenttokennumber;
    public Auth auth;

    public String getTransactionid() {
        return transactionid;
    }

    public String getPaymenttokennumber() {
        return paymenttokennumber;
    }

    public Auth getAuth() {
        return auth;
    }
}
