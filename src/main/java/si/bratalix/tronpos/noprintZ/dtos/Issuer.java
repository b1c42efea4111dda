/*
 * Holds three FirmData records in the fields BU, FR and SE.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Issuer {

    public FirmData BU;
    public FirmData FR;
    public FirmData SE;

}
