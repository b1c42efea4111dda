/*
 * Plain data holder for one upload queue entry, with its queue id, context name, record key,
 * record date, status code, message and date, try count and extra key, reached through getters and
 * setters with no checks.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class SyncUP {
    private long QueueID;
    private String ContextName;
    private String RecordKey;
    private Date RecDate;
    private short Status;
    private String StatusMessage;
    private Date StatusDate;
    private short TryCount;
    private String ExKey;

    /**
     * The no-argument constructor leaves every field at its Java default: 0 for numbers and null
     * for the strings and dates.
     */
    public SyncUP(){}
    /**
     * Sets only the queue id and leaves the other fields at their defaults.
     */
    public SyncUP(long QueueID){
        this.QueueID = QueueID;
    }

    /**
     * Copies each argument into its field in order, storing the Date references as they are.
     */
    public SyncUP(long queueID, String contextName, String recordKey, Date recDate, short status,
                  String statusMessage, Date statusDate, short tryCount, String exKey) {
        QueueID = queueID;
        ContextName = contextName;
        RecordKey = recordKey;
        RecDate = recDate;
        Status = status;
        StatusMessage = statusMessage;
        StatusDate = statusDate;
        TryCount = tryCount;
        ExKey = exKey;
    }

    public long getQueueID() {return QueueID; }
    public void setQueueID(long QueueID) {this.QueueID = QueueID;};

    public String getContextName() {return ContextName;}
    public void setContextName(String ContextName) {this.ContextName = ContextName;};

    public String getRecordKey() {return RecordKey;}
    public void setRecordKey(String RecordKey) {this.RecordKey = RecordKey;};

    public Date getRecDate() {return RecDate;}
    public void setRecDate(Date RecDate) {this.RecDate = RecDate;};

    public short getStatus() {return Status;};
    public void setStatus(short Status) {this.Status = Status;};

    public String getStatusMessage() {return StatusMessage;};
    public void setStatusMessage(String StatusMessage) {this.StatusMessage = StatusMessage;};

    public Date getStatusDate() {return StatusDate;};
    public void setStatusDate(Date StatusDate) {this.StatusDate = StatusDate;};

    public short getTryCount() {return TryCount;};
    public void setTryCount(short TryCount) {this.TryCount = TryCount;};

    public String getExKey() {return ExKey;};
    public void setExKey(String ExKey) {this.ExKey = ExKey;};

};
