/*
 * Plain mutable holder for one log entry of eight fields: its own string id, the position,
 * document and user ids, a short change code, a change text, a nullable numeric value and a date.
 * It does no validation or storage work itself. Callers fill it through the constructors or
 * setters and read it back through the getters.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class DocumentPosLog {
    private String RowGuidDocPosLog;
    private String RowGuidDocPos;
    private String RowGuidDoc;
    /**
     * Primitive short, so it defaults to 0 and can never be null, unlike the other fields.
     */
    private short ChangeType;
    private String ChangeText;
    /**
     * Boxed Double, so null can stand apart from zero.
     */
    private Double OrginalValue;
    private String RowGuidUser;
    private Date ModificationDate;

    /**
     * Leaves every field null and ChangeType at 0.
     */
    public DocumentPosLog(){}

    /**
     * Sets only the id; everything else keeps its default until a setter is called.
     */
    public DocumentPosLog(String RowGuidDocPosLog) {
        this.RowGuidDocPosLog = RowGuidDocPosLog;
    }

    public DocumentPosLog(String RowGuidDocPosLog, String RowGuidDocPos, String RowGuidDoc, short ChangeType,
                       String ChangeText, Double OrginalValue, String RowGuidUser, Date ModificationDate) {
        this.RowGuidDocPosLog = RowGuidDocPosLog;
        this.RowGuidDocPos = RowGuidDocPos;
        this.RowGuidDoc = RowGuidDoc;
        this.ChangeType = ChangeType;
        this.ChangeText = ChangeText;
        this.OrginalValue = OrginalValue;
        this.RowGuidUser = RowGuidUser;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidDocPosLog() {
        return RowGuidDocPosLog;
    }

    public void setRowGuidDocPosLog(String rowGuidDocPosLog) {
        // Fields are capitalized and parameters are not, so plain assignment reaches the field
        // without this.
        RowGuidDocPosLog = rowGuidDocPosLog;
    }

    public String getRowGuidDocPos() {
        return RowGuidDocPos;
    }

    public void setRowGuidDocPos(String rowGuidDocPos) {
        RowGuidDocPos = rowGuidDocPos;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String rowGuidDoc) {
        RowGuidDoc = rowGuidDoc;
    }

    public short getChangeType() {
        return ChangeType;
    }

    public void setChangeType(short changeType) {
        ChangeType = changeType;
    }

    public String getChangeText() {
        return ChangeText;
    }

    public void setChangeText(String changeText) {
        ChangeText = changeText;
    }

    public Double getOrginalValue() {
        return OrginalValue;
    }

    public void setOrginalValue(Double orginalValue) {
        OrginalValue = orginalValue;
    }

    public String getRowGuidUser() {
        return RowGuidUser;
    }

    public void setRowGuidUser(String rowGuidUser) {
        RowGuidUser = rowGuidUser;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        ModificationDate = modificationDate;
    }
}
