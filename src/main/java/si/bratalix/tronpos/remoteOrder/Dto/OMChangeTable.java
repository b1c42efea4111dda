/*
 * Holds the three values of a table change: the guid of the source table as a string, the target
 * as a full OMtable object, and the guid of the user making the change.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

public class OMChangeTable {
	public String RowGuidGastTable;
	public OMtable ToTable;
	public String ModifiRowGuidUser;
	public OMChangeTable() {
	}
	/**
	 * The user guid comes first here but last in the field list, and two of the arguments are
	 * Strings, so swapping them still compiles.
	 */
	public OMChangeTable(String _ModifiRowGuidUser, String _RowGuidGastTable, OMtable _ToTable) {
		this.ModifiRowGuidUser = _ModifiRowGuidUser;
		this.RowGuidGastTable = _RowGuidGastTable;
		this.ToTable = _ToTable;
	}
	public String getModifiRowGuidUser() {
		return ModifiRowGuidUser;
	}
	public void setModifiRowGuidUser(String modifiRowGuidUser) {
		ModifiRowGuidUser = modifiRowGuidUser;
	}
	public String getRowGuidGastTable() {
		return RowGuidGastTable;
	}
	public void setRowGuidGastTable(String rowGuidGastTable) {
		RowGuidGastTable = rowGuidGastTable;
	}
	public OMtable getToTable() {
		return ToTable;
	}
	public void setToTable(OMtable t) {
		ToTable = t;
	}
}
