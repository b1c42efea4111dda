/*
 * Plain public-field holder for a seller name, a tax note, payments and two note collections, all
 * starting null.
 */
package si.bratalix.tronpos.noprintZ.dtos;

import java.util.List;

public class AddInfo {

    public String sellerName;
    public String taxNote;
    public List<Payment> payment = null;
    public String[] gNotes = null;
    public List<String> uNotes = null;

}
