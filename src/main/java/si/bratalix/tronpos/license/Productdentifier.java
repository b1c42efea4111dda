/*
 * Holds one feature entry from a license reply, an ID and a name, as Gson-exposed fields;
 * LicenseActivity passes the list of these from a decrypted Verification to Global.loadFeatures.
 */
package si.bratalix.tronpos.license;

import com.google.gson.annotations.Expose;

public class Productdentifier {

    @Expose
    private String FeatureID;
    @Expose
    private Object FeatureName;

    public Productdentifier(Object featurename, String featureid)
    {
        FeatureName = featurename;
        FeatureID = featureid;
    }

    public String getFeatureID() {
        return FeatureID;
    }

    public void setFeatureID(String featureID) {
        FeatureID = featureID;
    }

    public Object getFeatureName() {
        return FeatureName;
    }

    public void setFeatureName(Object featureName) {
        FeatureName = featureName;
    }

}
