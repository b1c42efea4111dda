/*
 * Holds three reference strings: purchase time, internalId and origId.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class RefId {

    public String dtPurchase;
    public String internalId;
    public String origId;

}
