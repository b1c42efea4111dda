/*
 * Holds gross, net, VAT amounts and rate, all as nullable Doubles.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Tax {

    public Double grossAmount;
    public Double netAmount;
    public Double rate;
    public Double vatAmount;

}
