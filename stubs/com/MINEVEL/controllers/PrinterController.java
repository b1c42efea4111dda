/*
 * Stand-in for the printer controller of the Microgram (MINEVEL) terminal SDK, whose built-in
 * printer is not here. What the app prints on an open printer is kept in "printed".
 */
package com.MINEVEL.controllers;

import android.content.Context;

import java.io.ByteArrayOutputStream;

public class PrinterController {
    private static PrinterController printerController;

    public final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private boolean open;

    public static synchronized PrinterController getInstance(Context context) {
        if (printerController == null) {
            printerController = new PrinterController();
        }
        return printerController;
    }

    /** 0 = opened, -1 = failed (like the SDK's other controllers). */
    public int PrinterController_Open() {
        open = true;
        return 0;
    }

    public int PrinterController_Print(byte[] data) {
        if (!open || data == null) {
            return -1;
        }
        synchronized (printed) {
            printed.write(data, 0, data.length);
        }
        return 0;
    }
}
