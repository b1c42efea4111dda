/*
 * Plain holder of IP addresses, device name and version strings reported at login.
 */
package si.bratalix.androidsync;

public class AndroidInfoData {

    public String clientIP;
    public String deviceName;
    public String publicIP;
    public String progVersion;
    public String androidVersion;

}
