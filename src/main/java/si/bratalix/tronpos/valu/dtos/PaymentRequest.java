/*
 * Carries an external id, an auto-capture flag and a list of Amounts.
 */
package si.bratalix.tronpos.valu.dtos;

import java.util.List;

public class PaymentRequest {

    public String externalId;
    public boolean autoCapture;
    public List<Amount> amounts;

}
