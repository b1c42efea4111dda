/*
 * Totals stored as nullable Doubles, plus a list of Tax entries that starts null.
 */
package si.bratalix.tronpos.noprintZ.dtos;

import java.util.List;

public class Summary {

    public Double discountAmount;
    public Double grossAmount;
    public Double netAmount;
    public Double netAmountWithDiscount;
    public Double taxAmount;
    public List<Tax> tax = null;

}
