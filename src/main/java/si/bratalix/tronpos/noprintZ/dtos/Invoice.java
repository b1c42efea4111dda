/*
 * Top-level invoice holder tying together buyer, issuer, id, summary, additional info, currency,
 * purchase time string and an item list that starts null.
 */
package si.bratalix.tronpos.noprintZ.dtos;

import java.util.List;

public class Invoice {

    public AddInfo addInfo;
    public Buyer buyer;
    public String currency;
    public String dtPurchase;
    public Id id;
    public Issuer issuer;
    public Summary summary;
    public List<Item> items = null;

}
