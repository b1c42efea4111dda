/*
 * Holds a long invoiceId, a long ts value and a version string.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class InvoiceResponse {

    public long invoiceId;
    public long ts;
    public String version;

}
