/*
 * Status of a transaction: the ids, amount, currency, numeric status with its description, value
 * date and Auth block. It can be filled by a deserializer through the no-argument constructor, or
 * built in code with only a status.
 */
package si.bratalix.tronpos.mBills.Dto;

public class StatusResponse {
    public String transactionid;
    public String orderid;
    public Long amount;
    public String currency;
    public Long status;
    public String statusdescription;
    public String valuedate;
    public Auth auth;

    public StatusResponse() {
    }

    /**
     * Builds a status-only answer. The primitive status is boxed into the Long field, and every
     * other field stays null.
     */
    public StatusResponse(long status, String statusdescription) {
        this.status = status;
        this.statusdescription = statusdescription;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public String getOrderid() {
        return orderid;
    }

    public Long getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getStatus() {
        return status;
    }

    public String getStatusdescription() {
        return statusdescription;
    }

    /**
     * The description is the only field with a setter, so it can be replaced after the object
     * exists.
     */
    public void setStatusdescription(String statusdescription) {
        this.statusdescription = statusdescription;
    }

    public String getValuedate() {
        return valuedate;
    }

    public Auth getAuth() {
        return auth;
    }
}
