/*
 * Carries the nonce, timestamp and signature held in the auth member of SaleResponse,
 * StatusResponse and UploadDocument.
 */
package si.bratalix.tronpos.mBills.Dto;

public class Auth {
    public String nonce;
    public String timestamp;
    public String signature;

    public String getNonce() {
        return nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }
}
