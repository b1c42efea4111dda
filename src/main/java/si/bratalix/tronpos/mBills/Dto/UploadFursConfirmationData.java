/*
 * Bundles a transaction id string with an Auth object in public fields, each with a plain getter
 * and setter, and both stay null until set.
 */
package si.bratalix.tronpos.mBills.Dto;

public class UploadFursConfirmationData {
    public String transactionid;
    public Auth auth;

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }
}
