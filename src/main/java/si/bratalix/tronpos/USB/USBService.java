/*
 * Connects to a USB printer and writes raw bytes to it. ListenAndCheckForDevices registers
 * mUsbReceiver and asks permission for each attached device that has a printer-class interface.
 * When permission is granted, the receiver passes that device and the interface saved in
 * mInterface to setPrinterInterface, which opens the device, claims the interface and keeps its
 * bulk OUT endpoint. CanPrint reports whether that state is complete, and sendCommand queues
 * writes on one background thread. Detaching the connected device, or calling UnregisterReceiver,
 * closes the connection through setPrinterInterface(null, null).
 */
package si.bratalix.tronpos.USB;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import si.bratalix.tronpos.R;

public class USBService {
	
	/**
	 * The same action string builds the permission PendingIntent and is in the receiver's filter,
	 * so the grant result is delivered to mUsbReceiver.
	 */
	private static final String ACTION_USB_PERMISSION =
		    "com.android.example.USB_PERMISSION";
	private final Context mContext;
	private UsbManager mManager;
	private UsbDevice mDevice;
	private UsbDeviceConnection mConnection;
	private UsbInterface mInterface;
	private UsbEndpoint mEndpoint;
	private PendingIntent mPermissionIntent = null;
	private static byte [] out;
	/**
	 * A single thread runs transfers one at a time, in the order sendCommand submitted them.
	 */
	private final ExecutorService mSender = Executors.newSingleThreadExecutor();

	public USBService(Context context){
		mContext = context;
		mManager = (UsbManager)mContext.getSystemService(Context.USB_SERVICE);
	}
	
	public void ListenAndCheckForDevices(){
		// The receiver is registered before any requestPermission call so the permission result
		// has somewhere to arrive. mPermissionIntent is also reused by the attach handler.
		mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
	    IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
	    filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
	    filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
	    mContext.registerReceiver(mUsbReceiver, filter);
	    
	    // Only devices with a printer-class interface get a permission request. With several such
	    // devices, mInterface keeps the interface of the last one found.
	    for (UsbDevice dev: mManager.getDeviceList().values()) {
	    	UsbInterface intf = findPrinterInterface(dev);
	    	if (intf != null){
				mInterface = intf;
				mManager.requestPermission(dev, mPermissionIntent);
	    	}
	    }	    
	}
	
	/**
	 * Scans interfaces in index order and returns the first of the printer class, or null. For
	 * interfaces [HID, printer, printer] it returns the one at index 1.
	 */
	private static UsbInterface findPrinterInterface(UsbDevice device) {
	    int count = device.getInterfaceCount();
	    for (int i = 0; i < count; i++) {
	    	UsbInterface intf = device.getInterface(i);
	        if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
	            return intf;
	        }
	    }
	    return null;
	}
	
	/**
	 * Meant to follow ListenAndCheckForDevices, because Android throws IllegalArgumentException
	 * for a receiver that was never registered. The next call releases the interface and closes
	 * any open connection.
	 */
	public void UnregisterReceiver(){
	    mContext.unregisterReceiver(mUsbReceiver);
		setPrinterInterface(null, null);
	}
	
	/**
	 * Always closes the current connection first. Then, when both arguments are non-null, it
	 * returns true only if intf has a bulk OUT endpoint, the device opens and the interface is
	 * claimed. Called with null, null, it only disconnects and returns false.
	 */
	private boolean setPrinterInterface(UsbDevice device, UsbInterface intf) {	    
	    if (mConnection != null) {
	        if (mInterface != null) {
	            mConnection.releaseInterface(mInterface);
	            mInterface = null;
	        }
	        mConnection.close();
	        mDevice = null;
	        mConnection = null;
	    }
	    if (device != null && intf != null) {
	        mEndpoint = findBulkOutEndpoint(intf);
	        if (mEndpoint == null) {
	            return false;
	        }
	
	        // Claiming is tried first without force and then with force, which lets Android detach
	        // a kernel driver bound to the interface. If both fail, the connection is closed and
	        // mDevice and mConnection stay null, so CanPrint stays false.
	        UsbDeviceConnection connection = mManager.openDevice(device);
	        if (connection != null) {
	            // save our device information
	            if (connection.claimInterface(intf, false)) {
	                mDevice = device;
	                mConnection = connection;
	                mInterface = intf;
	                return true;
	            } else if (connection.claimInterface(intf, true)) {
	                mDevice = device;
	                mConnection = connection;
	                mInterface = intf;
	                return true;
	            } else {
	                connection.close();
	            }
	        }
	    }
	    return false;
	}
	
	// Broadcast Receiver
	BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		   public void onReceive(Context context, Intent intent) {
			   String action = intent.getAction();
			   if (ACTION_USB_PERMISSION.equals(action)) {
			       synchronized (this) {
			           UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			           if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
			               if(device != null){
			           		  // mInterface is read here, before setPrinterInterface clears it, so the
			           		  // call still receives the interface chosen earlier.
			           		  if (setPrinterInterface(device, mInterface))
			           			Toast.makeText(mContext, R.string.usb_printer_connected, Toast.LENGTH_LONG).show();
			           		  else
			           			Toast.makeText(mContext, R.string.usb_printer_connection_error, Toast.LENGTH_LONG).show();
			               }
			           } 
			       }
			   }
			   
			    if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
			            synchronized (this) {
			                UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			                // Attach follows the same path as the first scan: it remembers the
			                // printer interface and asks permission, and the connection is made
			                // later in the permission branch.
			                UsbInterface intf = findPrinterInterface(device);
			                if (intf != null) {
			        			mInterface = intf;
			        			mManager.requestPermission(device, mPermissionIntent);
			                }
			            }
			    } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			            synchronized (this) {
			                UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);         
			                // Devices are matched by name, and only the one currently connected
			                // causes a disconnect. Other detached devices are ignored.
			                if (mDevice != null && mDevice.getDeviceName().equals(device.getDeviceName())) {
			                	setPrinterInterface(null, null);
			                	Toast.makeText(mContext, R.string.usb_printer_disconnected, Toast.LENGTH_LONG).show();
			                }
			            }
			    }
		   }
	};
	
	/**
	 * Returns the first endpoint that is both bulk and host-to-device, or null. An interface with
	 * only bulk IN endpoints yields null.
	 */
	private UsbEndpoint findBulkOutEndpoint(UsbInterface intf) {
	    int count = intf.getEndpointCount();
	    for (int i = 0; i < count; i++) {
	    	UsbEndpoint ep = intf.getEndpoint(i);
	        if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
	            if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
	                return ep;
	            }
	        }
	    }
	    return null;
	}

	/**
	 * True only after a successful setPrinterInterface with a usable endpoint.
	 */
	public boolean CanPrint(){
		if(mDevice != null && mConnection != null && mEndpoint != null)
			return true;
		else 
			return false;
	}
	
	/**
	 * Transfers run in order on one background thread so the caller is not blocked. A timeout of 0 waits
	 * without limit. If the connection is gone when the thread runs, the data is dropped silently.
	 */
	public void sendCommand(byte[] out){
		USBService.out = out;
		mSender.execute(new Runnable() {
            public void run() {
            	// The fields are copied into locals when the task runs, so the null check and the
            	// transfer use the same objects even if the connection is torn down in between.
            	UsbDeviceConnection connection = mConnection;
            	UsbEndpoint endpoint = mEndpoint;
            	if(connection != null && endpoint != null)
            		connection.bulkTransfer(endpoint, out, out.length, 0);
            }
        }); 
	}
}
