/*
 * Holds an item's tax amount and rate as nullable boxed Doubles.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class ItemTax {

    public Double amount;
    public Double rate;

}
