/*
 * Holds one record keyed by RowGuidDocPos: a RowGuidGastTable GUID, a round number with its date
 * and user, a note, an order status, and the modification date and user. It is a plain holder with
 * getters and setters only, and nothing here reads or writes a database.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class WorkDocumentPosGast {

    private String  RowGuidDocPos;
    private String  RowGuidGastTable;
    private String  GastPosNote;
    private Integer GastOrderStatus;
    private Date ModificationDate;
    private String ModifiRowGuidUser;

    /**
     * GastRoundID is a primitive int, so an unset round reads as 0, whereas GastOrderStatus is a
     * boxed Integer that can be null.
     */
    private int  GastRoundID;
    private Date RoundDate;
    private String RowGuidUserGastRound;


    /**
     * Leaves every reference field null and GastRoundID at 0.
     */
    public WorkDocumentPosGast() {}

    public WorkDocumentPosGast(String RowGuidDocPos) { this.RowGuidDocPos = RowGuidDocPos; }

    /**
     * Parameter order differs from the field order: GastRoundID, RoundDate and
     * RowGuidUserGastRound come right after RowGuidGastTable, followed by the note and status, so
     * call sites must follow this order.
     */
    public WorkDocumentPosGast(String RowGuidDocPos, String RowGuidGastTable, int GastRoundID, Date RoundDate, String RowGuidUserGastRound,
                               String GastPosNote, Integer GastOrderStatus, Date ModificationDate, String ModifiRowGuidUser) {

        this.RowGuidDocPos = RowGuidDocPos;
        this.RowGuidGastTable = RowGuidGastTable;
        this.GastRoundID = GastRoundID;
        this.RoundDate = RoundDate;
        this.RowGuidUserGastRound = RowGuidUserGastRound;
        this.GastPosNote = GastPosNote;
        this.GastOrderStatus = GastOrderStatus;

        this.ModificationDate = ModificationDate;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
    }

    public String getRowGuidDocPos() { return RowGuidDocPos; }
    public void setRowGuidDocPos(String RowGuidDocPos) { this.RowGuidDocPos = RowGuidDocPos; }

    public String getRowGuidGastTable() { return RowGuidGastTable; }
    public void setRowGuidGastTable(String RowGuidGastTable) { this.RowGuidGastTable = RowGuidGastTable; }

    public int getGastRoundID() { return GastRoundID; }
    public void setGastRoundID(int GastRoundID) { this.GastRoundID = GastRoundID; }

    public Date getRoundDate() { return RoundDate; }
    public void setRoundDate(Date RoundDate) { this.RoundDate = RoundDate; }

    public String getRowGuidUserGastRound() { return RowGuidUserGastRound; }
    public void setRowGuidUserGastRound(String RowGuidUserGastRound) { this.RowGuidUserGastRound = RowGuidUserGastRound; }

    public String getGastPosNote() { return GastPosNote; }
    public void setGastPosNote(String GastPosNote) { this.GastPosNote = GastPosNote; }

    public Integer getGastOrderStatus() { return GastOrderStatus; }
    public void setGastOrderStatus(Integer GastOrderStatus) { this.GastOrderStatus = GastOrderStatus; }

    public Date getModificationDate() { return ModificationDate; }
    public void setModificationDate(Date ModificationDate) { this.ModificationDate = ModificationDate; }

    public String getModifiRowGuidUser() { return ModifiRowGuidUser; }
    public void setModifiRowGuidUser(String ModifiRowGuidUser) { this.ModifiRowGuidUser = ModifiRowGuidUser; }

}
