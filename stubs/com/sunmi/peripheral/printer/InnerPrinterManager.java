/*
 * Stand-in for the Sunmi printer library's binder to the built-in printer service of Sunmi
 * terminals, which is not here. It hands out a service that keeps what the app sent: the raw
 * bytes in sentBytes and the bitmaps in sentBitmaps, in order.
 */
package com.sunmi.peripheral.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class InnerPrinterManager {
    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();

    public final ByteArrayOutputStream sentBytes = new ByteArrayOutputStream();
    public final List<Bitmap> sentBitmaps = new ArrayList<>();

    private final SunmiPrinterService service = new SunmiPrinterService() {
        @Override
        public void sendRAWData(byte[] data, InnerResultCallback callback) throws RemoteException {
            synchronized (sentBytes) {
                sentBytes.write(data, 0, data.length);
            }
            done(callback);
        }

        @Override
        public void printBitmap(Bitmap bitmap, InnerResultCallback callback) throws RemoteException {
            synchronized (sentBitmaps) {
                sentBitmaps.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }
            done(callback);
        }
    };

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("no context or callback");
        }
        callback.onConnected(service);
        return true;
    }

    private static void done(InnerResultCallback callback) throws RemoteException {
        if (callback != null) {
            callback.onRunResult(true);
            callback.onPrintResult(0, "");
        }
    }
}
