/*
 * Runs an ID card reader on a serial port as one shared instance. Open picks a line setting by
 * machine version, connects and builds the Settings object that Read uses. Read resets the module
 * and then reads a card. Close releases the handler, and Read needs Open to have run first.
 */
package com.MINEVEL.controllers;

import android.content.Context;
import android.util.Log;

import com.MINEVEL.util.MachineVersion;
import com.ctrl.gpio.Ioctl;
import com.imagpay.MessageHandler;
import com.imagpay.Settings;
import com.imagpay.ttl.TTLHandler;
import com.ivsign.android.IDCReader.UserIDCardInfo;

public class IDcardController {
	private static String TAG = "IDcardController";
	private static IDcardController idcardController;
	private static Context context;
	private final String PORT = "/dev/ttyS1";
	private Settings _setting;
	private TTLHandler _handler;
	private MessageHandler _msg;
	private String version = MachineVersion.getMachineVersion();

	public static IDcardController getInstance(Context context) {
		Log.i(TAG, "getInstance");
		// Only the first call stores its Context; later calls return the same instance and ignore
		// their argument.
		if (idcardController == null) {
			idcardController = new IDcardController();
			IDcardController.context = context;
		}
		return idcardController;
	}

	/**
	 * security module connect
	 */
	public int IDcardController_Open() {
		int nRet = -1;
		try {
			_handler = new TTLHandler(context);
			// Only "T001(Q)" calls convertScanner; any other version, null included, calls
			// convertRfid.
			if ("T001(Q)".equals(version)) {
				Ioctl.convertScanner();
			} else {
				Ioctl.convertRfid();
			}
			_handler.setParameters(PORT, 115200);
			_setting = new Settings(_handler);
			// Open returns 0 only when connect succeeds, and -1 on failure or any exception.
			boolean ret = _handler.connect();
			if (ret) {
				nRet = 0;
			} else {
				nRet = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			nRet = -1;
		}
		return nRet;
	}

	/**
	 * read the id card info
	 */
	public UserIDCardInfo IDcardController_Read() {
		String ret_code;
		ret_code = _setting.writeIDReset();// reset the sam
		// A read runs only when the reset reply starts with "00"; a null or other reply returns
		// null.
		if (ret_code != null && ret_code.startsWith("00")) {
			UserIDCardInfo userinfo = _setting.writeIDRead();// read the id
			if (userinfo != null) {
				return userinfo;
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * security module disconnect
	 */
	public int IDcardController_Close() {
		// Returns 0 only if Open created both objects.
		if (_setting != null && _handler != null) {
			_handler.close();
			return 0;
		} else {
			return -1;
		}
	}

}
