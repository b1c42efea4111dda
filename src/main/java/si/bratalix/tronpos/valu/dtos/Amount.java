/*
 * Holds a value with an integer currency code; the constructor leaves valueInDefaultCurrency at 0.
 */
package si.bratalix.tronpos.valu.dtos;

public class Amount {

    public double value;
    public double valueInDefaultCurrency;
    public int currency;

    public Amount(double value, int currency) {
        this.value = value;
        this.currency = currency;
    }

}
