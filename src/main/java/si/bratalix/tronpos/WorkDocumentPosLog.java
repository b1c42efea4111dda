/*
 * Holds one row of the WorkDocumentPosLog table. The row has its key RowGuidDocPosLog, the
 * RowGuidDocPos and RowGuidDoc it refers to, a ChangeType code with its ChangeText, an optional
 * OrginalValue, the RowGuidUser and a ModificationDate. WorkDocumentPosLogDao fills it from
 * cursors through the full constructor or the setters, and reads it through the getters when
 * binding a statement.
 */
package si.bratalix.tronpos;

import java.util.Date;

/**
 * Entity mapped to table "WorkDocumentPosLog".
 */
public class WorkDocumentPosLog {

    private String RowGuidDocPosLog;
    private String RowGuidDocPos;
    private String RowGuidDoc;
    /**
     * This is a primitive short, so it is 0 whenever the object is built with either of the
     * shorter constructors.
     */
    private short ChangeType;
    private String ChangeText;
    /**
     * This is a boxed Double because its column is the only one in the table that may hold NULL; a
     * null value here is stored as NULL.
     */
    private Double OrginalValue;
    private String RowGuidUser;
    private Date ModificationDate;

    /**
     * Leaves every field unset. Before an insert, every field except OrginalValue must be filled,
     * because WorkDocumentPosLogDao binds them without null checks and calls getTime on
     * ModificationDate.
     */
    public WorkDocumentPosLog() {
    }

    public WorkDocumentPosLog(String RowGuidDocPosLog) {
        this.RowGuidDocPosLog = RowGuidDocPosLog;
    }

    /**
     * The argument order matches the column order that WorkDocumentPosLogDao reads, ordinals 0
     * through 7.
     */
    public WorkDocumentPosLog(String RowGuidDocPosLog, String RowGuidDocPos, String RowGuidDoc, short ChangeType, String ChangeText, Double OrginalValue, String RowGuidUser, Date ModificationDate) {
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

    public void setRowGuidDocPosLog(String RowGuidDocPosLog) {
        this.RowGuidDocPosLog = RowGuidDocPosLog;
    }

    public String getRowGuidDocPos() {
        return RowGuidDocPos;
    }

    public void setRowGuidDocPos(String RowGuidDocPos) {
        this.RowGuidDocPos = RowGuidDocPos;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String RowGuidDoc) {
        this.RowGuidDoc = RowGuidDoc;
    }

    public short getChangeType() {
        return ChangeType;
    }

    public void setChangeType(short ChangeType) {
        this.ChangeType = ChangeType;
    }

    public String getChangeText() {
        return ChangeText;
    }

    public void setChangeText(String ChangeText) {
        this.ChangeText = ChangeText;
    }

    public Double getOrginalValue() {
        return OrginalValue;
    }

    public void setOrginalValue(Double OrginalValue) {
        this.OrginalValue = OrginalValue;
    }

    public String getRowGuidUser() {
        return RowGuidUser;
    }

    public void setRowGuidUser(String RowGuidUser) {
        this.RowGuidUser = RowGuidUser;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
