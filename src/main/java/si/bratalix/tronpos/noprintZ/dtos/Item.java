/*
 * One line entry: name, unit, price, quantity and amount as nullable Doubles, plus nested code,
 * discount, tax and warranty objects.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Item {

    public Double amount;
    public Code code;
    public Discount discount;
    public String name;
    public Double price;
    public Double quantity;
    public ItemTax tax;
    public String unit;
    public Warranty warranty;

}
