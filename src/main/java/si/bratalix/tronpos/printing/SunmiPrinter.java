/*
 * Sends raw printer bytes or a bitmap to the printer service held by the current activity. One
 * shared instance lives in a static field, and getInstance rebinds it to the activity it is given,
 * so later calls and callbacks use that activity's service and message display. Both send methods
 * do nothing when the service is absent, show errors raised by the service as a message, and
 * rethrow a RemoteException as an unchecked exception.
 */
package si.bratalix.tronpos.printing;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.sunmi.peripheral.printer.InnerResultCallback;

import si.bratalix.tronpos.MainActivity;

public class SunmiPrinter {

    private String lastErr;
    private MainActivity context;
    public static SunmiPrinter sPrinter;

    public SunmiPrinter(MainActivity mainActivity) {

        this.context = mainActivity;
    }

    /**
     * Creates the shared instance on the first call; later calls only swap its activity.
     */
    public static SunmiPrinter getInstance(MainActivity context) {
        if (sPrinter == null) {
            sPrinter = new SunmiPrinter(context);
        }else{
            sPrinter.context = context;
        }
        return sPrinter;
    }

    public void PrintRaw(byte[] data) {
        if (context.sunmiPrinterService == null) {
            return;
        }
        try {
            context.sunmiPrinterService.sendRAWData(data, new InnerResultCallback() {
                @Override
                public void onRunResult(boolean isSuccess) throws RemoteException {

                }

                @Override
                public void onReturnString(String result) throws RemoteException {

                }

                @Override
                public void onRaiseException(int code, String msg) throws RemoteException {
                    // context is read when the callback runs, so the message goes to whichever
                    // activity is bound at that moment.
                    context.showMessage(msg);
                }

                @Override
                public void onPrintResult(int code, String msg) throws RemoteException {

                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public void printBitmap(Bitmap mBitmap) {
        if (context.sunmiPrinterService == null) {
            return;
        }
        try {
            context.sunmiPrinterService.printBitmap(mBitmap, new InnerResultCallback() {
                @Override
                public void onRunResult(boolean b) throws RemoteException {
                }

                @Override
                public void onReturnString(String s) throws RemoteException {
                }

                @Override
                public void onRaiseException(final int code, final String msg) throws RemoteException {
                    context.showMessage(msg);
                }

                @Override
                public void onPrintResult(int code, String msg) throws RemoteException {
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
