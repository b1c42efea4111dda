/*
 * Holds a business-unit guid and a cash-register guid. It has only the default constructor, so
 * both start null and are filled through the setters.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

public class OMgetInfo {
	String RowGuidBusUnit;
	String RowGuidCashregister;
	public String getRowGuidBusUnit() {
		return RowGuidBusUnit;
	}
	public void setRowGuidBusUnit(String rowGuidBusUnit) {
		RowGuidBusUnit = rowGuidBusUnit;
	}
	public String getRowGuidCashregister() {
		return RowGuidCashregister;
	}
	public void setRowGuidCashregister(String rowGuidCashregister) {
		RowGuidCashregister = rowGuidCashregister;
	}
}
