/*
 * Pairs a Transaction with an integer token and that token's validity date.
 */
package si.bratalix.tronpos.valu.dtos;

import java.util.Date;

public class PaymentResponse {

    public Transaction transaction;
    public int token;
    public Date tokenValidity;

}
