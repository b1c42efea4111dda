/*
 * Holds a single response code string in a public field.
 */
package si.bratalix.tronpos.mBills.Dto;

public class ResponseCodeDesc {
    public String code;
}
