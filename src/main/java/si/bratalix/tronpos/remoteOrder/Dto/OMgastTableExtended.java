/*
 * Adds a state number, a sum, a user string, and a last-customer guid with a title to the fields
 * of a GastTable. The constructor fills the inherited part from an existing table, and the added
 * fields are set afterwards through their own setters.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

import si.bratalix.tronpos.GastTable;

public class OMgastTableExtended extends GastTable{
    private int TableState;
    /**
     * sum and RoundUsers have package access, unlike the private fields around them, so other
     * classes in this package can set them directly.
     */
    double sum;
    String RoundUsers;
    private String LastRowGuidCustomer;
    private String CustomerTitle;
	/**
	 * Copies eleven base values through the inherited setters. The added fields keep their
	 * defaults until set: 0 for TableState, 0.0 for sum, and null for the three strings.
	 */
	public OMgastTableExtended(GastTable t){
		setActive(t.getActive());
		setGastTableDesc(t.getGastTableDesc());
		setGastTableID(t.getGastTableID());
		setGastTableName(t.getGastTableName());
		setGastTableNote(t.getGastTableNote());
		setGastUserTable(t.getGastUserTable());
		setModificationDate(t.getModificationDate());
		setModifiRowGuidUser(t.getModifiRowGuidUser());
		setRowGuidGastRoom(t.getRowGuidGastRoom());
		setRowGuidGastTable(t.getRowGuidGastTable());
		setRowGuidArticlePriceList(t.getRowGuidArticlePriceList());
	}
	public int getTableState() {
		return TableState;
	}
	public void setTableState(int tableState) {
		TableState = tableState;
	}
	public double getSum() {
		return sum;
	}
	public void setSum(double sum) {
		this.sum = sum;
	}
	public String getRoundUsers() {
		return RoundUsers;
	}
	public void setRoundUsers(String roundUsers) {
		RoundUsers = roundUsers;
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

}
