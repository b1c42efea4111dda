/*
 * Names a room by its business-unit guid and room guid, and stamps it with the guid of the user
 * who is current when the object is built. The fields are public and also have getters and
 * setters.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

import si.bratalix.tronpos.GastRoom;
import si.bratalix.tronpos.content.Global;

public class OMgastRoom {
    public String RowGuidBusUnit;
    public String RowGuidGastRoom;
    public String RowGuidUser;
    public OMgastRoom(GastRoom g) {
    	this.RowGuidBusUnit = g.getRowGuidBusUnit();
    	this.RowGuidGastRoom = g.getRowGuidGastRoom();
    	// With no current user, RowGuidUser stays null instead of failing.
    	if (Global.CurrentUser != null) {
    		this.RowGuidUser = Global.CurrentUser.getRowGuidUser();
    	}
    }
	public String getRowGuidBusUnit() {
		return RowGuidBusUnit;
	}
	public void setRowGuidBusUnit(String rowGuidBusUnit) {
		RowGuidBusUnit = rowGuidBusUnit;
	}
	public String getRowGuidGastRoom() {
		return RowGuidGastRoom;
	}
	public void setRowGuidGastRoom(String rowGuidGastRoom) {
		RowGuidGastRoom = rowGuidGastRoom;
	}
    /**
     * Only a GastRoom can match, and only when its room guid equals this one. Any other type,
     * including another OMgastRoom, gives false.
     */
    public boolean equals(Object ob) {
    	if (ob instanceof GastRoom) {
    		GastRoom g = (GastRoom)ob;
    		if (g.getRowGuidGastRoom().equals(this.getRowGuidGastRoom())) {
    			return true;
    		}
    	}
    	return false;
    }
	public String getRowGuidUser() {
		return RowGuidUser;
	}
	public void setRowGuidUser(String rowGuidUser) {
		RowGuidUser = rowGuidUser;
	}
}
