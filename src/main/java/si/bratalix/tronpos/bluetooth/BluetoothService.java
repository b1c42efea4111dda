/*
 * Holds one printer link and its state, which moves between none, connecting and connected, with
 * all shared fields guarded by this object's monitor. connect drops any earlier attempt or socket
 * and starts a ConnectThread, which opens an RFCOMM socket and reports back through connected or
 * connectionFailed. Both callbacks check that the reporting thread is still the current one, so a
 * stale attempt cannot override a newer call. write sends bytes over the stored stream, and a
 * write failure tears the link down.
 */
package si.bratalix.tronpos.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

/**
 * Serial (SPP, RFCOMM) link to a Bluetooth printer. The connection is made on its own thread; the
 * state changes, the connected device's name and errors go to the handler as MainActivity's
 * MESSAGE_STATE_CHANGE / MESSAGE_DEVICE_NAME / MESSAGE_TOAST messages.
 */
public class BluetoothService {

    // Serial Port Profile
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Sent as arg1 of MESSAGE_STATE_CHANGE, so the handler reads the new state from the message
     * itself.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private final Context context;
    private final Handler handler;
    private int state = STATE_NONE;
    private ConnectThread connectThread;
    private BluetoothSocket socket;
    private OutputStream outputStream;

    public BluetoothService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Repeated states are dropped, so the handler sees only real transitions; for example, stop
     * while already idle sends nothing.
     */
    private synchronized void setState(int newState) {
        if (state == newState)
            return;
        state = newState;
        handler.obtainMessage(MainActivity.MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    public synchronized int getState() {
        return state;
    }

    /** Drops a connection or connection attempt that is left, so the service is ready to connect. */
    public synchronized void start() {
        close();
        setState(STATE_NONE);
    }

    /**
     * Sets Global.tryBluetoothReconnect, which BluetoothLostReceiver checks before it reconnects.
     */
    public synchronized void connect(BluetoothDevice device) {
        close();
        Global.tryBluetoothReconnect = true;
        connectThread = new ConnectThread(device);
        // connectThread is stored before the thread starts, so its callbacks pass their identity
        // check; those callbacks are synchronized and wait until this method returns.
        setState(STATE_CONNECTING);
        connectThread.start();
    }

    public synchronized void stop() {
        close();
        setState(STATE_NONE);
    }

    /** Sends the bytes to the printer; false when not connected or the link broke. */
    public boolean write(byte[] data) {
        // The stream is read under the lock but written outside it, so a slow print does not block
        // getState, stop or connect; locking on the stream itself keeps two writes from
        // interleaving.
        OutputStream out;
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return false;
            out = outputStream;
        }
        try {
            synchronized (out) { // one print job at a time
                out.write(data);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            synchronized (this) {
                // Only the current stream's failure tears down: if connect or stop has already
                // replaced or cleared outputStream, the old error must not close the new link or
                // show a second toast.
                if (outputStream == out) {
                    close();
                    setState(STATE_NONE);
                    toast(R.string.bt_connection_lost);
                }
            }
            return false;
        }
    }

    /**
     * Callers hold the lock. Cancelling a pending attempt closes that thread's socket so its
     * connect fails; the open socket is closed too, and close errors are ignored because the
     * socket is being dropped anyway.
     */
    private void close() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
            socket = null;
            outputStream = null;
        }
    }

    private void toast(int resId) {
        Message msg = handler.obtainMessage(MainActivity.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(MainActivity.TOAST, context.getString(resId));
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Runs on the connect thread once the socket has connected.
     */
    private synchronized void connected(ConnectThread thread, BluetoothSocket connectedSocket, OutputStream out, String name) {
        if (connectThread != thread) { // stopped or replaced meanwhile
            try {
                connectedSocket.close();
            } catch (IOException e) {
            }
            return;
        }
        // With connectThread cleared, a later close treats this link as the open socket rather
        // than a pending attempt.
        connectThread = null;
        socket = connectedSocket;
        outputStream = out;

        Message msg = handler.obtainMessage(MainActivity.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(MainActivity.DEVICE_NAME, name);
        msg.setData(bundle);
        handler.sendMessage(msg);

        // The name message goes out before the state change, so the handler knows the device name
        // when it sees STATE_CONNECTED.
        setState(STATE_CONNECTED);
    }

    /**
     * Ignored when the attempt was cancelled or replaced, so a superseded attempt's failure shows
     * no toast.
     */
    private synchronized void connectionFailed(ConnectThread thread) {
        if (connectThread != thread)
            return;
        connectThread = null;
        setState(STATE_NONE);
        toast(R.string.bt_unable_to_connect);
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        /**
         * volatile because cancel runs on the caller's thread while run sets the field on the
         * connect thread.
         */
        private volatile BluetoothSocket tmpSocket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            BluetoothSocket s;
            try {
                s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                tmpSocket = s;
                s.connect();
                // The output stream is taken on this thread; if that throws, the catch closes the
                // socket and reports a failure.
                connected(this, s, s.getOutputStream(), device.getName());
            } catch (IOException | SecurityException e) {
                // Closes the half-open socket before the failure is reported.
                cancel();
                connectionFailed(this);
            }
        }

        /**
         * Closing the socket from another thread makes a blocking connect throw, which ends run
         * through its catch. If cancel comes before the socket exists, run goes on, and connected
         * then finds itself replaced and closes the socket.
         */
        void cancel() {
            if (tmpSocket != null) {
                try {
                    tmpSocket.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
