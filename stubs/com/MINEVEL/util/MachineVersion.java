/* Stand-in for the MINEVEL terminal SDK: the terminal's model name (here the device's). */
package com.MINEVEL.util;

import android.os.Build;

public class MachineVersion {
    public static String getMachineVersion() {
        return Build.MODEL;
    }
}
