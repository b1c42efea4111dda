/*
 * Public-field holder for two string identifiers, f4gId and loyaltyId.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Client {

    public String f4gId;
    public String loyaltyId;

}
