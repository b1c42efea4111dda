/*
 * Empty class with no fields, so its instances carry no data.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Coupon {

}
