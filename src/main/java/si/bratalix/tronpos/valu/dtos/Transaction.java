/*
 * Describes a transaction: its id, status, external id and reference, auto-capture flag, start and
 * complete times, its Segments, and two untyped fields.
 */
package si.bratalix.tronpos.valu.dtos;

import java.util.Date;
import java.util.List;

public class Transaction {

    public Date completeTime;
    public long id;
    public int status;
    public String externalId;
    public String reference;
    public boolean isAutoCapture;
    public List<Segment> segments;
    public Object data;
    public Date startTime;
    public Object maxPointsCoverage;
}
