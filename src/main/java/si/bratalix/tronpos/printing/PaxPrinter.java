package si.bratalix.tronpos.printing;

import android.graphics.Bitmap;

import com.pax.dal.IPrinter;

import si.bratalix.tronpos.content.Global;

/**
 * Prints on the built-in printer of the PAX A920Pro through the device access layer in
 * Global.PaxDal (set by Helpers.loadMiscData). Failures are only logged.
 */
public class PaxPrinter {

    public static void PrintText(String text) {
        try {
            IPrinter printer = Global.PaxDal.getPrinter();
            printer.init();
            printer.printStr(text, null);
            printer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void PrintBitmap(Bitmap bitmap) {
        try {
            IPrinter printer = Global.PaxDal.getPrinter();
            printer.init();
            printer.printBitmap(bitmap);
            printer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
