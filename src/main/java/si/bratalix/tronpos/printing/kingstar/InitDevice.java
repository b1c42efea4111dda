/*
 * Loads a native library when the class loads and binds two native device calls to it.
 */
package si.bratalix.tronpos.printing.kingstar;

public class InitDevice {
    static {
        System.loadLibrary("KXD_KZ801_standard_sdk_1_0_0");
    }
    public static native int ScopeInitDevice();
    public static native int ScopeExitDevice();
}
