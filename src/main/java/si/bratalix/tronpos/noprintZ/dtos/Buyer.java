/*
 * Public-field holder for buyer address details with an integer postCode and nested Reg.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Buyer {

    public String address;
    public String country;
    public String name;
    public int postCode;
    public String postName;
    public Reg reg;

}
