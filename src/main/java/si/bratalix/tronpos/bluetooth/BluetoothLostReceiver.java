/*
 * Listens for broadcasts and asks MainActivity to reconnect the printer when the disconnected
 * device's address matches Global.PosPrinterDeviceName. It acts only after setMainActivity has
 * given it an activity, and only while Global.tryBluetoothReconnect is set and
 * MainActivity.mBluetoothService exists.
 */
package si.bratalix.tronpos.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.content.Global;

/**
 * Reconnects the Bluetooth printer when its link drops (ACTION_ACL_DISCONNECTED), unless the user
 * disconnected it (Global.tryBluetoothReconnect).
 */
public class BluetoothLostReceiver extends BroadcastReceiver {

    private MainActivity mainActivity = null;

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an activity, or for any other action, the broadcast is ignored.
        if (mainActivity == null || !BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction()))
            return;
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // only the printer's link, not another device's
        if (Global.tryBluetoothReconnect && device != null && device.getAddress().equals(Global.PosPrinterDeviceName)
                && MainActivity.mBluetoothService != null) {
            MainActivity.reConnectPrinter(Global.PosPrinterDeviceName);
        }
    }
}
