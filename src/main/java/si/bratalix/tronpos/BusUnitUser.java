/*
 * Holds one BusUnitUser row with getters and setters that only read and write fields;
 * BusUnitUserDao fills it from a cursor and binds it back column by column.
 */
package si.bratalix.tronpos;

public class BusUnitUser {

    /**
     * Primary key; BusUnitUserDao binds it unconditionally, so it must be set before an insert.
     */
    private String RowGuidBusUnitUser;
    private String RowGuidBusUnit;
    private String RowGuidUser;
    /**
     * The only string field BusUnitUserDao treats as nullable.
     */
    private String RowGuidProfileRight;
    /**
     * Persisted as epoch milliseconds; BusUnitUserDao calls getTime on it, so it must be non-null
     * when saved.
     */
    private java.util.Date ModificationDate;

    /**
     * Leaves every field null.
     */
    public BusUnitUser(){
    }

    public BusUnitUser(String RowGuidBusUnitUser)
    {
        this.RowGuidBusUnitUser = RowGuidBusUnitUser;
    }

    /**
     * Argument order matches the table's column order; BusUnitUserDao.readEntity calls this with
     * offsets 0 to 4.
     */
    public BusUnitUser(String RowGuidBusUnitUser, String RowGuidBusUnit, String RowGuidUser, String RowGuidProfileRight, java.util.Date ModificationDate)
    {
        this.RowGuidBusUnitUser = RowGuidBusUnitUser;
        this.RowGuidBusUnit = RowGuidBusUnit;
        this.RowGuidUser = RowGuidUser;
        this.RowGuidProfileRight = RowGuidProfileRight;
        this.ModificationDate = ModificationDate;
    } 

    public String getRowGuidBusUnitUser() {
        return RowGuidBusUnitUser;
    }

    public void setRowGuidBusUnitUser(String RowGuidBusUnitUser) {
        this.RowGuidBusUnitUser = RowGuidBusUnitUser;
    }

    public String getRowGuidBusUnit() {
        return RowGuidBusUnit;
    }

    public void setRowGuidBusUnit(String RowGuidBusUnit) {
        this.RowGuidBusUnit = RowGuidBusUnit;
    }

    public String getRowGuidUser() {
        return RowGuidUser;
    }

    public void setRowGuidUser(String RowGuidUser) {
        this.RowGuidUser = RowGuidUser;
    }

    public String getRowGuidProfileRight() {
        return RowGuidProfileRight;
    }

    public void setRowGuidProfileRight(String RowGuidProfileRight) {
        this.RowGuidProfileRight = RowGuidProfileRight;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
