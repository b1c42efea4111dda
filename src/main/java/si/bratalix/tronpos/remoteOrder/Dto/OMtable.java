/*
 * Builds a table record from a GastTable, copying its id, name, room, price list and user-table
 * flag. It also keeps further table values that only setters fill: TableState, LastTableRoundID,
 * RoundUsers, LastRowGuidCustomer and CustomerTitle start as 0 or null after construction.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

import si.bratalix.tronpos.GastTable;

public class OMtable {
    /**
     * Reads the source without a null check, so a null GastTable throws NullPointerException at
     * the first getter call.
     */
    public OMtable(GastTable gastTable) {
        RowGuidGastTable = gastTable.getRowGuidGastTable();
        // TableAmount is a boxed Double set to null, which keeps "no amount yet" apart from an
        // amount of 0.0. Callers unboxing getTableAmount into a double must check for null first,
        // or they get NullPointerException.
        TableAmount = null;
        TableName  = gastTable.getGastTableName();
        GastTableID = gastTable.getGastTableID();
        RowGuidGastRoom = gastTable.getRowGuidGastRoom();
        GastUserTable = gastTable.getGastUserTable();
        RowGuidArticlePriceList = gastTable.getRowGuidArticlePriceList();
    }


    private String RowGuidGastTable;
    /**
     * Starts at 0 because the constructor does not set it, and nothing in this class gives its
     * values a meaning.
     */
    private int TableState;
    private Double TableAmount;
    private String TableName;
    private String GastTableID;
    private String RowGuidGastRoom;
    private String RoundUsers;
    private boolean GastUserTable;
    private String LastRowGuidCustomer;
    private String CustomerTitle;
    private int LastTableRoundID;
    private String RowGuidArticlePriceList;

    public int getTableState() {
        return TableState;
    }

    public void setTableState(int tableState) {
        TableState = tableState;
    }

    public Double getTableAmount() {
        return TableAmount;
    }

    public void setTableAmount(Double tableAmount) {
        TableAmount = tableAmount;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getRowGuidGastTable() {
        return RowGuidGastTable;
    }

    public void setRowGuidGastTable(String rowGuidGastTable) {
        RowGuidGastTable = rowGuidGastTable;
    }

    public String getRowGuidGastRoom() {
        return RowGuidGastRoom;
    }

    public void setRowGuidGastRoom(String rowGuidGastRoom) {
        RowGuidGastRoom = rowGuidGastRoom;
    }


    /**
     * getGastUserTable and isGastUserTable both return the same GastUserTable field, so either
     * accessor gives the same result.
     */
    public boolean getGastUserTable() {
        return GastUserTable;
    }

    public void setGastUserTable(boolean gastUserTable) {
        GastUserTable = gastUserTable;
    }

    public String getGastTableID() {
        return GastTableID;
    }

    public void setGastTableID(String gastTableID) {
        GastTableID = gastTableID;
    }

    /**
     * Not set by the constructor, so this returns 0 until setLastTableRoundID is called.
     */
    public int getLastTableRoundID() {
        return LastTableRoundID;
    }

    public void setLastTableRoundID(int lastTableRoundID) {
        LastTableRoundID = lastTableRoundID;
    }

    public String getRoundUsers() {
        return RoundUsers;
    }

    public void setRoundUsers(String roundUsers) {
        RoundUsers = roundUsers;
    }
    public boolean isGastUserTable() {
        return GastUserTable;
    }
    public String getLastRowGuidCustomer() {
        return LastRowGuidCustomer;
    }

    public void setLastRowGuidCustomer(String lastRowGuidCustomer) {
        LastRowGuidCustomer = lastRowGuidCustomer;
    }

    public String getCustomerTitle() {
        return CustomerTitle;
    }

    public void setCustomerTitle(String customerTitle) {
        CustomerTitle = customerTitle;
    }

    public String getRowGuidArticlePriceList() {
        return RowGuidArticlePriceList;
    }

    public void setRowGuidArticlePriceList(String rowGuidArticlePriceList) {
        RowGuidArticlePriceList = rowGuidArticlePriceList;
    }
}
