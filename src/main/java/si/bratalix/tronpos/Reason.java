/*
 * Holds one reason record: a guid, a name, a description, a modification date, the short codes
 * ReasonType and ReasonMode, and exDCTypeID. Each field has a getter and a setter, and toString
 * returns the name.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class Reason {
    private String RowGuidReason;
    private String ReasonName;
    /**
     * Declared short, like ReasonMode, so it only holds values from -32768 to 32767.
     */
    private short ReasonType;
    private String ReasonDescription;
    private Date ModificationDate;
    private int exDCTypeID;
    private short ReasonMode;

    /**
     * Leaves every field at its default: null references and zero numbers.
     */
    public Reason() {
    }

    /**
     * Sets only the guid. The rest stay null or zero until set.
     */
    public Reason(String rowGuidReason) {
        this.RowGuidReason = rowGuidReason;
    }

    /**
     * The arguments follow the field order. An int literal passed for either short needs a cast,
     * for example (short) 1.
     */
    public Reason(String rowGuidReason, String reasonName, short reasonType, String reasonDescription, Date modificationDate, int exDCTypeID, short reasonMode) {
        this.RowGuidReason = rowGuidReason;
        this.ReasonName = reasonName;
        this.ReasonType = reasonType;
        this.ReasonDescription = reasonDescription;
        this.ModificationDate = modificationDate;
        this.exDCTypeID = exDCTypeID;
        this.ReasonMode = reasonMode;
    }

    public String getRowGuidReason() {
        return RowGuidReason;
    }

    public void setRowGuidReason(String RowGuidReason) {
        this.RowGuidReason = RowGuidReason;
    }

    public String getReasonName() {
        return ReasonName;
    }

    public void setReasonName(String ReasonName) {
        this.ReasonName = ReasonName;
    }

    public short getReasonType() {
        return ReasonType;
    }

    public void setReasonType(short ReasonType) {
        this.ReasonType = ReasonType;
    }

    public String getReasonDescription() {
        return ReasonDescription;
    }

    public void setReasonDescription(String ReasonDescription) {
        this.ReasonDescription = ReasonDescription;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public int getExDCTypeID() {
        return exDCTypeID;
    }

    public void setExDCTypeID(int exDCTypeID) {
        this.exDCTypeID = exDCTypeID;
    }

    public short getReasonMode() {
        return ReasonMode;
    }

    public void setReasonMode(short ReasonMode) {
        this.ReasonMode = ReasonMode;
    }

    /**
     * Returns ReasonName, which is null until a name is set.
     */
    @Override
    public String toString() {
        return this.ReasonName;
    }
}
