/*
 * Gson data object for one entry in an update's change list; each field maps by @SerializedName to
 * the JSON key of the same name and carries @Expose, and the accessors pass values through
 * unchecked, so absent keys leave fields null.
 */
package si.bratalix.tronpos.update.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeDescription {

    @SerializedName("FeatureName")
    @Expose
    private String FeatureName;
    @SerializedName("ChangeType")
    @Expose
    private Integer ChangeType;
    @SerializedName("Description")
    @Expose
    private String Description;

    public String getFeatureName() {
        return FeatureName;
    }

    public void setFeatureName(String FeatureName) {
        this.FeatureName = FeatureName;
    }

    public Integer getChangeType() {
        return ChangeType;
    }

    public void setChangeType(Integer ChangeType) {
        this.ChangeType = ChangeType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

}
