/*
 * Public-field holder for three contact strings: e-mail, phone and url.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Contact {

    public String eMail;
    public String phone;
    public String url;

}
