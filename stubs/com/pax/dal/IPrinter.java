/* Stand-in for the PAX Neptune built-in printer (only the calls the app makes). */
package com.pax.dal;

import android.graphics.Bitmap;

public interface IPrinter {
    void init();

    void printStr(String text, String charset);

    void printBitmap(Bitmap bitmap);

    /** Prints what was queued since init(); 0 = done. */
    int start();
}
