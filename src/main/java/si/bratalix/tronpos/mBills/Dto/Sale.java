/*
 * Request body of a sale: the amount, currency, purpose and order, channel and document ids,
 * filled through setters. The fields stay public, so a serializer can read them directly.
 */
package si.bratalix.tronpos.mBills.Dto;

public class Sale {
    /**
     * The amount is a boxed Long, so a sale built without setAmount keeps it null rather than 0.
     */
    public Long amount;
    public String currency;
    public String purpose;
    public String orderid;
    public String channelid;
    public String documentid;

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setDocumentid(String documentid) {
        this.documentid = documentid;
    }
}
