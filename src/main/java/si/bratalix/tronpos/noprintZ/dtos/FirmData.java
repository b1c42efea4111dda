/*
 * Public-field holder for a firm's names, address lines, country, integer postCode, post name,
 * nested Contact and Reg.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class FirmData {

    public String address;
    public String address2;
    public Contact contact;
    public String country;
    public String name;
    public String name2;
    public int postCode;
    public String postName;
    public Reg reg;

}
