/*
 * Bundles client, coupon, invoice and slip objects as public fields.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class InvoiceData {

    public Client client;
    public Coupon coupon;
    public Invoice invoice;
    public Slip slip;

}
