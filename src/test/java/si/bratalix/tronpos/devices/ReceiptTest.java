package si.bratalix.tronpos.devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import si.bratalix.tronpos.*;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.content.Helpers;
import si.bratalix.tronpos.testutil.PosApp;
import si.bratalix.tronpos.testutil.Till;

/**
 * Receipt printer and customer display on the serial ports the settings name (AndComPort1/2; the
 * Aclas serial port stand-in writes to the named file). Country 807: no fiscalization, so no QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SerialPorts.class)
public class ReceiptTest {
    static final String TAX18 = "77BF4F72-BEC9-53DF-8CC6-C1ADB660F60D", TAX10 = "8A69C3D0-D655-57E7-A81C-0F366F9C7B33";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    DaoSession s;
    MainActivity activity;
    File printer, display;

    @Before
    public void start() throws Exception {
        MainActivity.mBluetoothService = null;
        s = PosApp.install(807);
        printer = tmp.newFile("ttyS1");
        display = tmp.newFile("ttyS2");
        setting("AndComPort1", printer.getPath());
        setting("AndComPort2", display.getPath());
        PosApp.firstRun(s, "");
        Till.grid(s, Till.article(s, "1", "Kava", TAX18, 120), Till.article(s, "2", "Sok", TAX10, 55));
        activity = PosApp.startMain();
    }

    void setting(String key, String value) {
        SettingValue v = DatabaseHelpers.GetSettingValueObject(s, key, "0", PosApp.app());
        v.setSettValue(value);
        DatabaseHelpers.SetSettingValue(s, v);
    }

    /** What the port received, once the background print has written something. */
    static byte[] await(File port) throws Exception {
        for (int i = 0; i < 100 && port.length() == 0; i++) Thread.sleep(100);
        Thread.sleep(300);
        return Files.readAllBytes(port.toPath());
    }

    static String text(byte[] b) {
        return new String(b, Charset.forName("cp1251"));
    }

    /** The line of the text that starts with the prefix. */
    static String line(String text, String prefix) {
        for (String l : text.split("\n")) if (l.startsWith(prefix)) return l;
        throw new AssertionError("no line " + prefix + " in\n" + text);
    }

    /** The options screen as the navigation drawer's "moznosti" item opens it. */
    View options() {
        activity.getFragmentManager().beginTransaction().replace(R.id.frame_container, new CashRegisterFragment(), "cash").commit();
        PosApp.idle();
        return activity.getFragmentManager().findFragmentByTag("cash").getView();
    }

    @Test
    public void finishedSalePrintsTheReceiptFromThePrintForm() throws Exception {
        // the form's seller line takes the name through the mid function: 9 letters from the first
        PrintFormDesign seller = s.getPrintFormDesignDao().load("FA2B16AB-D13D-5EE1-ACBC-1656B85DD499");
        seller.setPrintText("Касиер: [fnMid[[Seller]],1,9]\n[BusUnitFooterText]\n");
        s.getPrintFormDesignDao().update(seller);
        Till.tap(activity, "Kava");
        Till.tap(activity, "Kava");
        Till.tap(activity, "Sok");
        Till.payCash(activity, "295.00");
        String receipt = text(await(printer));
        assertTrue(receipt, receipt.contains("Kava\n    2,00 пар x   120,00    240,00\n"));
        assertTrue(receipt, receipt.contains("Sok\n    1,00 пар x    55,00     55,00\n"));
        assertEquals("ВКУПНО:               295,00", line(receipt, "ВКУПНО"));
        assertEquals("Готовина                  295,00", line(receipt, "Готовина"));
        // one line per rate, base then tax (36,61 VAT in 240,00; 5,00 in 55,00)
        assertEquals("ДДВ 18.0%: Основица 203,39 ДДВ 36,61", line(receipt, "ДДВ 18.0%:"));
        assertEquals("ДДВ 10.0%: Основица 50,00 ДДВ 5,00", line(receipt, "ДДВ 10.0%:"));
        assertTrue(receipt, receipt.contains("Касиер: Ana Novak"));
    }

    @Test
    public void printLastFromTheMenuPrintsTheLastReceiptAgain() throws Exception {
        Till.tap(activity, "Kava");
        Till.payCash(activity, "120.00");
        printed("Касиер");
        Thread.sleep(500);
        new java.io.FileOutputStream(printer).close();
        shadowOf(activity).clickMenuItem(R.id.print_last);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        PosApp.idle();
        assertEquals("ВКУПНО:               120,00", line(printed("Касиер").replace("\0", ""), "ВКУПНО"));
    }

    /** The printer port's text once it holds the mark (the receipt's last line). */
    String printed(String mark) throws Exception {
        String t = "";
        for (int i = 0; i < 600 && !t.contains(mark); i++, Thread.sleep(100)) t = text(Files.readAllBytes(printer.toPath()));
        return t;
    }

    @Test
    public void openDrawerSendsTheDrawerFormsCommand() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.open_drawer);
        byte[] sent = await(printer);
        // the form's ESC p 0 25 250 (pulse on pin 2); 807 sends cp1251, which turns the 250 into '?'
        assertArrayEquals(new byte[]{0x1B, 0x70, 0, 25}, Arrays.copyOf(sent, 4));
    }

    @Test
    public void customerDisplayShowsTheLastLineThenWhatIsDueAndTheChange() throws Exception {
        Till.tap(activity, "Kava");
        Till.tap(activity, "Sok");
        // each text is sent after a form feed (clear): the added line with its amount, then the total to pay
        String[] frames = text(Files.readAllBytes(display.toPath())).split("\f");
        String last = frames[frames.length - 1];
        // the amount, with all of its currency, ends the 35 characters the display shows (in the port's charset)
        String line = String.format("%-18s%17s", "Sok", java.text.NumberFormat.getCurrencyInstance(Global.locale).format(55));
        assertEquals(text(line.getBytes(Global.CharsetTranslate)), last);
        Till.payCash(activity, "200.00");
        frames = text(Files.readAllBytes(display.toPath())).split("\f");
        last = frames[frames.length - 1];
        // 200 given for 175: 175 due, 25 back
        assertEquals(text(String.format("%-18s%-17s", "Za plačilo: 175.0", "Vračilo: 25.0").getBytes(Global.CharsetTranslate)), last);
    }

    @Test
    public void testPageFromTheOptionsScreen() throws Exception {
        options().findViewById(R.id.actionButtonPrintTest).performClick();
        assertTrue(text(await(printer)).startsWith("TEST\n1234567890123456789012345678901\n"));
    }

    @Test
    public void comportDialogSavesThePortsThePrintersRead() throws Exception {
        File ttyS0 = tmp.newFile("ttyS0");
        SerialPorts.paths.clear();
        SerialPorts.paths.addAll(Arrays.asList(ttyS0.getPath(), printer.getPath()));
        options().findViewById(R.id.actionComport).performClick();
        PosApp.idle();
        View v = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("")).getView();
        ((Spinner) v.findViewById(R.id.comportPrint)).setSelection(0);
        ((EditText) v.findViewById(R.id.baudratePrint)).setText("19200");
        ((CheckBox) v.findViewById(R.id.cbComportDisplay)).setChecked(false);
        v.findViewById(R.id.dialogButtonOK).performClick();
        PosApp.idle();

        Global.comPort1 = Global.comPort2 = "";
        // read as the app reads its settings on the next start (a new session, not this test's cached rows)
        Helpers.loadMiscData(Global.getDaoMaster(activity).newSession(), activity);
        assertEquals(ttyS0.getPath(), Global.comPort1);
        assertEquals(19200, Global.comPort1Baudrate);
        assertEquals("0", Global.comPort2);
        shadowOf(activity).clickMenuItem(R.id.open_drawer);
        assertArrayEquals(new byte[]{0x1B, 0x70, 0, 25}, Arrays.copyOf(await(ttyS0), 4));
    }
}
