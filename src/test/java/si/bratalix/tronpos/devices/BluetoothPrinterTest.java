/*
 * Tests the Bluetooth printer path under Robolectric for country 705. Setup installs the database,
 * clears the static service and registers one enabled, bonded shadow device. The first test picks
 * that device through DeviceListActivity and checks the saved address. It then drops the link and
 * expects a reconnect on a new socket. The second test turns on graphic printing and signing,
 * sells one article and captures the socket's bytes. It checks the raster header and decodes the
 * QR code back out of the dots. Both tests read the service's private socket through socket() and
 * wait on it with awaitConnected().
 */
package si.bratalix.tronpos.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import si.bratalix.tronpos.*;
import si.bratalix.tronpos.bluetooth.BluetoothService;
import si.bratalix.tronpos.bluetooth.DeviceListActivity;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.fiskalization.SLOofficeSpace;
import si.bratalix.tronpos.testutil.PosApp;
import si.bratalix.tronpos.testutil.Till;
import standin.fiscal.FursStandIn;

/** A bonded Bluetooth printer (Robolectric's Bluetooth shadows stand for the radio); country 705, fiscalized at the FURS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    DaoSession s;
    BluetoothDevice printer;

    @Before
    public void start() throws Exception {
        // Cleared so that the service read by socket() and awaitConnected() is the one the
        // activity started in this test creates.
        MainActivity.mBluetoothService = null;
        s = PosApp.install(705);
        printer = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(printer).setName("PT-210");
        // The adapter must be enabled and report the printer as bonded, so the device list shows
        // it as the only paired entry; the first test clicks it at index 0.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
    }

    /**
     * Reads BluetoothService's private field by reflection. mBluetoothService must already be set:
     * Field.get on an instance field with a null target throws NullPointerException.
     */
    static BluetoothSocket socket() throws Exception {
        Field f = BluetoothService.class.getDeclaredField("socket");
        f.setAccessible(true);
        return (BluetoothSocket) f.get(MainActivity.mBluetoothService);
    }

    static void awaitConnected() throws Exception {
        // Polls at most 100 times, 50 ms apart, so about 5 s. It then idles the main looper so
        // posted state changes run. A timeout shows up as the assertion's failure, not as an
        // exception.
        for (int i = 0; i < 100 && MainActivity.mBluetoothService.getState() != BluetoothService.STATE_CONNECTED; i++) Thread.sleep(50);
        PosApp.idle();
        assertEquals(BluetoothService.STATE_CONNECTED, MainActivity.mBluetoothService.getState());
    }

    @Test
    public void connectsToTheChosenBondedPrinterAndReconnectsWhenTheLinkIsLost() throws Exception {
        PosApp.firstRun(s, "");
        MainActivity activity = PosApp.startMain();
        shadowOf(activity).clickMenuItem(R.id.connect_printer);
        // The menu item starts the device list for result. The list is built from that same
        // intent, and its result is handed back later through receiveResult, as the system would
        // do.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        shadowOf((ListView) list.findViewById(R.id.paired_devices)).performItemClick(0);
        // Clicking a paired device must finish the list before its result is forwarded.
        assertTrue(list.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        awaitConnected();
        // the printer is kept on the profile's printer row for the next start
        PosPrinter row = Global.getDaoMaster(activity).newSession().getPosPrinterDao().loadAll().get(0);
        assertEquals(ADDRESS, row.getPosPrinterDeviceName());

        // the printer drops the link (the radio stand-in then gives a new socket) and the system says so
        BluetoothSocket before = socket();
        // The old socket is held before closing so assertNotSame can tell it from the socket the
        // reconnect opens.
        before.close();
        ShadowBluetoothDevice.reset();
        // The device extra names the printer in the broadcast. idle() runs the app's receiver on
        // the main looper before the connection is polled.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        PosApp.idle();
        awaitConnected();
        assertNotSame(before, socket());
    }

    @Test
    public void graphicReceiptIsARasterImageOfThePrintersWidthWithTheFiscalQrCode() throws Exception {
        // the printer of the last run and graphic printing (print form editor: AndPrintGeneric off)
        PosPrinter row = s.getPosPrinterDao().loadAll().get(0);
        // The address is stored on the printer row before firstRun and startMain, so the app
        // connects at start without the device list.
        row.setPosPrinterDeviceName(ADDRESS);
        s.getPosPrinterDao().update(row);
        PosApp.firstRun(s, "");
        SettingValue generic = DatabaseHelpers.GetSettingValueObject(s, "AndPrintGeneric", "true", PosApp.app());
        generic.setSettValue("false");
        DatabaseHelpers.SetSettingValue(s, generic);
        // A single 1.20 article lets the later tap and the exact cash payment of 1.20 close the
        // sale.
        Till.grid(s, Till.article(s, "1", "Kava", "CF1FF2E8-C987-5DCD-BBCB-377BA365DDB1", 1.20));
        // the signing key the fiscalization screen stored, and its premise registered at the stand-in
        FursStandIn furs = new FursStandIn();
        Global.currentFirm.setTaxNumber("SI12345679");
        s.getCustomerDao().update(Global.currentFirm);
        File key = tmp.newFile("si-taxpayer.p12");
        // Copied from the classpath into a temporary file, because the setting holds a file path.
        Files.copy(getClass().getResourceAsStream("/si/bratalix/tronpos/fiscal/si-taxpayer.p12"), key.toPath(), StandardCopyOption.REPLACE_EXISTING);
        DatabaseHelpers.setKeyValue(s, "AndFiskCertPath", key.getPath());
        DatabaseHelpers.setKeyValue(s, "AndFiskCertPassword", "tronpos");
        DatabaseHelpers.setKeyValue(s, "AndFiskTest", "1");
        DatabaseHelpers.setKeyValue(s, "AndFiskUrlTest", furs.url());
        DatabaseHelpers.setKeyValue(s, "fiskTimeout", "20000"); // a loaded test machine answers slower than 2 s
        MainActivity activity = PosApp.startMain();
        // Matches the 20000 ms fiskTimeout setting on the client held in Global.
        Global.SLOfc.setReadTimeout(20000);
        // The premise is put in Global.fiskBusUnit, then registered. get() waits up to 60 s and
        // throws TimeoutException if registration does not finish, so the sale starts only after
        // it.
        FiskBusUnit premise = new FiskBusUnit();
        premise.setRowGuidFiskBusUnit(Global.generateGuid());
        premise.setBusUnitID(Global.CurrentBusUnit.getBusUnitID());
        premise.setTaxNumber(Global.currentFirm.getTaxNumber());
        premise.setOtherTypes("A");
        premise.setChangeFrom(new java.util.Date());
        premise.setFiskalizatorTaxNumber("11931477");
        Global.fiskBusUnit = premise;
        new SLOofficeSpace().execute(activity.getString(R.string.fiskSuccess), "f").get(60, TimeUnit.SECONDS);
        // The connection was started by startMain from the stored address, so it is awaited before
        // the socket is read.
        awaitConnected();

        // the printer side reads until the print thread that wrote to the link has ended
        final InputStream sink = shadowOf(socket()).getOutputStreamSink();
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[4096];
            try {
                // Stops when read returns 0 or -1. Any exception silently ends the thread, leaving
                // the assertions to judge whatever arrived.
                for (int n; (n = sink.read(buf)) > 0; ) received.write(buf, 0, n);
            } catch (Exception e) {
            }
        });
        reader.start();
        Till.tap(activity, "Kava");
        Till.payCash(activity, "1.20");
        // Waits at most 60 s. A reader still blocked then does not fail the test here, only
        // through the length checks below.
        reader.join(60000);
        furs.stop();

        byte[] image = received.toByteArray();
        // GS v 0, 48 bytes (384 dots, a 58 mm printer) per row, then the rows
        assertEquals(0x1D, image[0]);
        assertEquals(0x76, image[1]);
        assertEquals(0x30, image[2]);
        // Width in bytes, low byte first: 48 + 256 × 0 = 48. A value this small is unaffected by
        // Java's signed bytes.
        assertEquals(48, image[4] + 256 * image[5]);
        // Masked with 0xFF because Java bytes are signed. For example, bytes 0x2C and 0x01 give 44
        // + 256 = 300 rows.
        int rows = (image[6] & 0xFF) + 256 * (image[7] & 0xFF);
        assertTrue(rows > 100);
        // An 8-byte header plus 48 bytes per row, so the stream holds exactly one raster command.
        assertEquals(8 + 48 * rows, image.length);
        // the dots read back as a picture hold the QR code of the document's fiscal data
        int[] pixels = new int[384 * rows];
        // 384 dots fill 48 bytes exactly, so pixel i is byte 8 + i/8, bit 7 − i%8, most
        // significant bit first. A set bit is black. For example, i = 9 reads byte 9, bit 6.
        for (int i = 0; i < pixels.length; i++) pixels[i] = (image[8 + i / 8] >> (7 - i % 8) & 1) == 1 ? 0xFF000000 : 0xFFFFFFFF;
        String qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(384, rows, pixels)))).getText();
        FiskInvoice fiscal = s.getFiskInvoiceDao().loadAll().get(0);
        assertEquals(2, fiscal.getInvoiceStatus());
        // The decoded text must equal the QR code stored on the fiscal record.
        assertEquals(fiscal.getQRCode(), qr);
    }
}
