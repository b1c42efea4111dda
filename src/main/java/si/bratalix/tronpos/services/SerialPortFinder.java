package si.bratalix.tronpos.services;

/**
 * Device paths of the serial ports (/dev/tty...), read from /proc/tty/drivers by the
 * android-serialport library.
 */
public class SerialPortFinder extends android.serialport.SerialPortFinder {
}
