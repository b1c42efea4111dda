/*
 * Holds three registration strings: desc, regId and vatId.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Reg {

    public String desc;
    public String regId;
    public String vatId;

}
