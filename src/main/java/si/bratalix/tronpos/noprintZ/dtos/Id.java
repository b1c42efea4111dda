/*
 * Holds several string identifiers plus one nested RefId object.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Id {

    public String EOR;
    public String QR;
    public String ZOI;
    public String internalId;
    public String origId;
    public RefId refId;

}
