/*
 * Switches a laser light on or off through one shared controller that writes a value to a GPIO pin
 * with Ioctl.activate and reports 0 for success or -1 for failure.
 */
package com.MINEVEL.controllers;

import android.util.Log;

import com.ctrl.gpio.Ioctl;

public class LaserlightController {
    private static final String TAG = "LaserlightController";
    private static LaserlightController laserlightController;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static LaserlightController getInstance() {
        Log.i(TAG, "getInstance");
        if (laserlightController == null) {
            laserlightController = new LaserlightController();
        }
        return laserlightController;
    }

    public int LaserlightController_Open() {
        Log.i(TAG, "LaserlightController_Open");

        // GPIO 22 drives the laser light; 1 switches it on
        int ret = Ioctl.activate(22, 1);

        // Any nonzero result from the driver becomes -1, so callers cannot tell one failure code
        // from another.
        if (ret == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    public int LaserlightController_Close() {
        Log.i(TAG, "LaserlightController_Close");

        // GPIO 22 drives the laser light; 0 switches it off
        int ret = Ioctl.activate(22, 0);

        // Maps the result the same way as opening: 0 stays 0 and anything else becomes -1.
        if (ret == 0) {
            return 0;
        } else {
            return -1;
        }
    }
}
