/*
 * Holds one record's sync status and dates as plain data, with no behavior.
 */
package si.bratalix.serviceobjects;

import java.util.Date;

public class SyncUPRecord {
	
	public String RecordKey;
	public String StatusMessage;

	public short Status;
	public Date RecDate;
	public long QueueID;
	public Date StatusDate;
	public String ContextName;

}
