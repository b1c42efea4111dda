/*
 * Stand-in for the GPIO driver of MINEVEL terminals (native), which is not here. It keeps the
 * level last set on each pin and which device the shared serial line was switched to.
 */
package com.ctrl.gpio;

import java.util.HashMap;
import java.util.Map;

public class Ioctl {
    public static final Map<Integer, Integer> pins = new HashMap<>();
    public static String serialLine = "";

    /** Sets a pin; 0 = done. */
    public static synchronized int activate(int pin, int level) {
        pins.put(pin, level);
        return 0;
    }

    public static void convertScanner() {
        serialLine = "scanner";
    }

    public static void convertRfid() {
        serialLine = "rfid";
    }
}
