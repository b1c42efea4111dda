/*
 * Gson data object for an update record: a minimum record id, version, date and minimum OS
 * strings, a required flag, a list of ChangeDescription entries, and server path, address, user
 * name and password fields. Each field maps by @SerializedName to the JSON key of the same name
 * and carries @Expose. No parsing or checking happens here, so dates and versions stay raw
 * strings, and every field except the list is null when its key is missing.
 */
package si.bratalix.tronpos.update.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Update {

    @SerializedName("MinRecID")
    @Expose
    private Integer MinRecID;
    @SerializedName("ProductCurrentVersion")
    @Expose
    private String ProductCurrentVersion;
    @SerializedName("DateAdded")
    @Expose
    private String DateAdded;
    @SerializedName("ChangeDescription")
    @Expose
    private List<ChangeDescription> ChangeDescription = new ArrayList<ChangeDescription>();
    @SerializedName("ServerPath")
    @Expose
    private String ServerPath;
    @SerializedName("ServerUserName")
    @Expose
    private String ServerUserName;
    @SerializedName("ServerAddress")
    @Expose
    private String ServerAddress;
    @SerializedName("ServerPassword")
    @Expose
    private String ServerPassword;

    @SerializedName("MinOSVersion")
    @Expose
    private String MinOSVersion;

    /**
     * Boxed Boolean that is null when the key is absent; unboxing the getter's result without a
     * check then throws NullPointerException.
     */
    @SerializedName("UpdateRequired")
    @Expose
    private Boolean UpdateRequired;

    public Boolean getUpdateRequired() {
        return UpdateRequired;
    }

    public void setUpdateRequired(Boolean updateRequired) {
        this.UpdateRequired = updateRequired;
    }

    public String getServerPath() {
        return ServerPath;
    }

    public void setServerPath(String serverPath) {
        this.ServerPath = serverPath;
    }

    public Integer getMinRecID() {
        return MinRecID;
    }

    public void setMinRecID(Integer minRecID) {
        this.MinRecID = minRecID;
    }

    public String getProductCurrentVersion() {
        return ProductCurrentVersion;
    }

    public void setProductCurrentVersion(String productCurrentVersion) {
        this.ProductCurrentVersion = productCurrentVersion;
    }

    public String getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.DateAdded = dateAdded;
    }

    /**
     * Returns the stored list itself, so callers that change it change this object.
     */
    public List<ChangeDescription> getChangeDescription() {
        return ChangeDescription;
    }

    /**
     * Stores whatever list is passed, null included, replacing the default empty list.
     */
    public void setChangeDescription(List<ChangeDescription> changeDescription) {
        this.ChangeDescription = changeDescription;
    }

    public String getServerUserName() {
        return ServerUserName;
    }

    public void setServerUserName(String serverUserName) {
        this.ServerUserName = serverUserName;
    }

    public String getServerAddress() {
        return ServerAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.ServerAddress = serverAddress;
    }

    public String getServerPassword() {
        return ServerPassword;
    }

    public void setServerPassword(String serverPassword) {
        this.ServerPassword = serverPassword;
    }

    public String getMinOSVersion() {
        return MinOSVersion;
    }

    public void setMinOSVersion(String minOSVersion) {
        this.MinOSVersion = minOSVersion;
    }

}
