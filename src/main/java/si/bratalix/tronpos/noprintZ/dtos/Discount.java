/*
 * Holds a discount amount and rate as boxed Doubles, so either may be null.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Discount {

    public Double amount;
    public Double rate;

}
