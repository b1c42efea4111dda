/*
 * Holds one CATTerminal row with getters and setters that only read and write fields;
 * CATTerminalDao builds and binds it column by column.
 */
package si.bratalix.tronpos;

public class CATTerminal {

    /**
     * Primary key; must be non-null when CATTerminalDao binds it.
     */
    private String RowGuidCATTerm;
    private String CATTerminalName;
    private String CATPortName;
    private java.util.Date ModificationDate;

    public CATTerminal(){
    }

    public CATTerminal(String RowGuidCATTerm)
    {
        this.RowGuidCATTerm = RowGuidCATTerm;
    }

    /**
     * Argument order matches the table columns read by CATTerminalDao.readEntity.
     */
    public CATTerminal(String RowGuidCATTerm, String CATTerminalName, String CATPortName, java.util.Date ModificationDate)
    {
        this.RowGuidCATTerm = RowGuidCATTerm;
        this.CATTerminalName = CATTerminalName;
        this.CATPortName = CATPortName;
        this.ModificationDate = ModificationDate;
    } 

    public String getRowGuidCATTerm() {
        return RowGuidCATTerm;
    }

    public void setRowGuidCATTerm(String RowGuidCATTerm) {
        this.RowGuidCATTerm = RowGuidCATTerm;
    }

    public String getCATTerminalName() {
        return CATTerminalName;
    }

    public void setCATTerminalName(String CATTerminalName) {
        this.CATTerminalName = CATTerminalName;
    }

    public String getCATPortName() {
        return CATPortName;
    }

    public void setCATPortName(String CATPortName) {
        this.CATPortName = CATPortName;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    @Override
    public String toString() {
        // Shows the terminal name, which is null on objects built with the no-arg or key-only
        // constructor.
        return this.getCATTerminalName();
    }
}
