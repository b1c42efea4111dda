/*
 * Holds a payment amount, a with string and a details list starting null.
 */
package si.bratalix.tronpos.noprintZ.dtos;

import java.util.List;

public class Payment {

    public Double amount;
    public String with;
    public List<String> details = null;

}
