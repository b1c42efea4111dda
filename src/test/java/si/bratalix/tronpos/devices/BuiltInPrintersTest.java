package si.bratalix.tronpos.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.MINEVEL.controllers.PrinterController;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.sunmi.peripheral.printer.InnerPrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import si.bratalix.tronpos.*;
import si.bratalix.tronpos.testutil.PosApp;
import si.bratalix.tronpos.testutil.Till;

/**
 * The built-in printers that the profile's printer name (Sunmi, Pax A920Pro) or a setting (AndMicrogram)
 * selects, and a USB printer (Robolectric's USB shadows stand for the bus); the sale of ReceiptTest, country 807.
 */
@RunWith(RobolectricTestRunner.class)
public class BuiltInPrintersTest {
    DaoSession s;

    @Before
    public void install() {
        MainActivity.mBluetoothService = null;
        MainActivity.mUSBService = null;
        s = PosApp.install(807);
    }

    /** The sale screen on the profile's printer of the given name (as the back office names it). */
    MainActivity start(String printerName) {
        PosPrinter p = s.getPosPrinterDao().loadAll().get(0);
        p.setPosPrinterName(printerName);
        s.getPosPrinterDao().update(p);
        PosApp.firstRun(s, "");
        Till.grid(s, Till.article(s, "1", "Kava", ReceiptTest.TAX18, 120), Till.article(s, "2", "Sok", ReceiptTest.TAX10, 55));
        return PosApp.startMain();
    }

    static void sell(MainActivity activity) {
        Till.tap(activity, "Kava");
        Till.tap(activity, "Kava");
        Till.tap(activity, "Sok");
        Till.payCash(activity, "295.00");
    }

    /** The receipt text the printer received, once it holds its last line (the cashier), checked. */
    static void assertReceipt(Callable<byte[]> received) throws Exception {
        String t = "";
        for (int i = 0; i < 600 && !t.contains("Касиер"); i++, Thread.sleep(100)) t = ReceiptTest.text(received.call());
        assertTrue(t, t.contains("Kava\n    2,00 пар x   120,00    240,00\n"));
        assertEquals("ВКУПНО:               295,00", ReceiptTest.line(t, "ВКУПНО"));
    }

    @Test
    public void sunmiPrinterGetsTheReceiptBytes() throws Exception {
        sell(start("Sunmi V2s"));
        assertReceipt(InnerPrinterManager.getInstance().sentBytes::toByteArray);
    }

    @Test
    public void microgramSettingPrintsTheReceiptOnItsPrinter() throws Exception {
        // the setting as the back office sends it (no screen of the app sets it): its row and a value for all registers
        s.getSettingDao().insert(new Setting("M", "AndMicrogram", "AndMicrogram", null, (short) 0, (short) 150, new Date(), (short) 0));
        s.getSettingValueDao().insert(new SettingValue("MV", "M", null, "1", new Date()));
        MainActivity activity = start("Generic");
        sell(activity);
        assertReceipt(PrinterController.getInstance(activity).printed::toByteArray);
    }

    @Test
    public void paxA920ProPrintsTheReceiptAsAnImageOfItsWidth() throws Exception {
        sell(start("Pax A920Pro"));
        List<Object> printed = NeptuneLiteUser.getInstance().printed;
        for (int i = 0; i < 600 && printed.isEmpty(); i++) Thread.sleep(100);
        Bitmap receipt = (Bitmap) printed.get(0);
        assertEquals(384, receipt.getWidth());
        assertTrue(receipt.getHeight() > 300);
    }

    @Test
    public void usbPrinterGetsTheReceiptOverItsBulkEndpoint() throws Exception {
        // a printer-class interface (7) with a bulk OUT endpoint, attached before the app starts
        UsbInterface intf = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        intf.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "", 0xC0, 50);
        config.setInterfaces(new Parcelable[]{intf});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "", "POS58", "1.0",
                new UsbConfiguration[]{config}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) PosApp.app().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        MainActivity activity = start("Generic");
        // the user allows the app's permission request: the system answers with its broadcast
        activity.sendBroadcast(new Intent("com.android.example.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        PosApp.idle();
        assertTrue(MainActivity.mUSBService.CanPrint());
        Field f = MainActivity.mUSBService.getClass().getDeclaredField("mConnection");
        f.setAccessible(true);
        InputStream bus = shadowOf((UsbDeviceConnection) f.get(MainActivity.mUSBService)).getOutgoingDataStream();
        sell(activity);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        assertReceipt(() -> {
            while (bus.available() > 0) received.write(bus.read());
            return received.toByteArray();
        });
    }
}
