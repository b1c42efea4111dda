/*
 * Holds two strings: sn and validTo.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Warranty {

    public String sn;
    public String validTo;
}
