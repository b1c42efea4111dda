/*
 * Holds one Amount together with an integer type and an untyped payment method.
 */
package si.bratalix.tronpos.valu.dtos;

public class Segment {

    public Amount amount;
    public int type;
    public Object paymentMethod;
}
