/*
 * A named device identifier value used by the license check. Two identifiers are equal when both
 * name and value match, which lets List.contains in AuthenticationHelper.MatchAtLeast compare
 * lists.
 */
package si.bratalix.tronpos.license;

import com.google.gson.annotations.Expose;

public class DeviceIdentifier {

    @Expose
    private String Name;
    @Expose
    private String Value;

    public DeviceIdentifier (String name, String value) {
        this.Name = name;
        this.Value = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public boolean equals(Object obj) {
        DeviceIdentifier objDi = (DeviceIdentifier) obj;

        if (objDi.Name.equals(Name) && objDi.getValue().equals(Value))
            return true;

        return false;

    }
}
