/*
 * Plain data holder for one "upgState" row: a text GUID key, a numeric upgRecID, a timestamp and a
 * computer name, all object types so that an absent column can be held as null. upgStateDao fills
 * and reads it through the constructors and accessors.
 */
package si.bratalix.tronpos;

import java.util.Date;

/**
 * Entity mapped to table "upgState".
 */
public class upgState {

    private String RowGuidUpgState;
    private Double upgRecID;
    private Date SystemDate;
    private String ComputerName;

    public upgState() {
    }

    /**
     * Key-only constructor; the other fields stay null until they are set.
     */
    public upgState(String RowGuidUpgState) {
        this.RowGuidUpgState = RowGuidUpgState;
    }

    /**
     * The argument order matches the column order that upgStateDao.readEntity passes in.
     */
    public upgState(String RowGuidUpgState, Double upgRecID, Date SystemDate, String ComputerName) {
        this.RowGuidUpgState = RowGuidUpgState;
        this.upgRecID = upgRecID;
        this.SystemDate = SystemDate;
        this.ComputerName = ComputerName;
    }

    public String getRowGuidUpgState() {
        return RowGuidUpgState;
    }

    public void setRowGuidUpgState(String RowGuidUpgState) {
        this.RowGuidUpgState = RowGuidUpgState;
    }

    public Double getUpgRecID() {
        return upgRecID;
    }

    public void setUpgRecID(Double upgRecID) {
        this.upgRecID = upgRecID;
    }

    public Date getSystemDate() {
        return SystemDate;
    }

    public void setSystemDate(Date SystemDate) {
        this.SystemDate = SystemDate;
    }

    public String getComputerName() {
        return ComputerName;
    }

    public void setComputerName(String ComputerName) {
        this.ComputerName = ComputerName;
    }

}
