/*
 * A license feature entry: an ID string with a Boolean active flag, created either empty and
 * filled through setters or directly with both values.
 */
package si.bratalix.tronpos.license;

public class Feature {


    private String ID;
    private Boolean active;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Feature(){}
    public Feature(String id, Boolean active){
        ID=id;
        this.active=active;
    }
}
