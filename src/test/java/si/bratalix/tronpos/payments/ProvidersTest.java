package si.bratalix.tronpos.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.ellyPos.EllyPosDialog;
import si.bratalix.tronpos.ellyPos.EllyPosUtil;
import si.bratalix.tronpos.goCrypto.GoCryptoDialog;
import si.bratalix.tronpos.goCrypto.GoCryptoUtil;
import si.bratalix.tronpos.mBills.Dto.Sale;
import si.bratalix.tronpos.mBills.Dto.StatusResponse;
import si.bratalix.tronpos.mBills.MBillsDialog;
import si.bratalix.tronpos.mBills.MBillsUtil;
import si.bratalix.tronpos.testutil.PosApp;
import si.bratalix.tronpos.valu.ValuPaymentDialog;
import si.bratalix.tronpos.valu.ValuUtil;
import si.bratalix.tronpos.valu.dtos.Transaction;
import standin.ellypos.EllyPosStandIn;
import standin.gocrypto.GoCryptoStandIn;
import standin.mbills.MBillsStandIn;
import standin.valu.ValuStandIn;

/** The bill screen's payment dialogs against the providers' stand-ins: paid, cancelled or declined, refunded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProvidersTest.DeviceSleep.class)
public class ProvidersTest {
    /** SystemClock.sleep on a worker thread waits as on a device (MBillsDialog polls the status with it). */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class DeviceSleep extends ShadowPausedSystemClock {
        /**
         * On the main looper the call only advances the paused clock, as the base shadow does; on
         * any other thread it blocks for ms real milliseconds, so status polls stay spaced apart
         * while the test thread goes on idling the looper.
         */
        @Implementation
        protected static void sleep(long ms) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(ms);
                return;
            }
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that Thread.sleep cleared, so the polling code can
                // still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Fixed document GUID used as the order ID; the GoCrypto test expects only its first 29
     * characters to reach the provider.
     */
    static final String DOC = "0A1B2C3D-4E5F-6A7B-8C9D-0E1F2A3B4C5D";
    GoCryptoStandIn goCrypto;
    EllyPosStandIn ellyPos;
    MBillsStandIn mBills;
    ValuStandIn valu;
    MainActivity main;
    /**
     * The completing listener's arguments, or null while no dialog has completed; it is set back
     * to null before a second dialog in the same test.
     */
    Object[] result;

    @Before
    public void setUp() throws Exception {
        // Each of the five field names is tried on each of the five classes, and
        // NoSuchFieldException is ignored because each class declares only some of them; nulling
        // them leaves no instance built with an earlier test's settings.
        for (Class<?> c : new Class<?>[]{Global.class, GoCryptoUtil.class, EllyPosUtil.class, MBillsUtil.class, ValuUtil.class}) {
            for (String name : new String[]{"daoMaster", "goCryptoUtil", "ellyPosUtil", "mBillsUtil", "valuUtil"}) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        goCrypto = new GoCryptoStandIn(0, "shop", "pw");
        ellyPos = new EllyPosStandIn(0, "ecr1", "s3cret", "T100");
        mBills = new MBillsStandIn(0, "api1", "sec1");
        valu = new ValuStandIn("T7");
        DaoSession s = PosApp.install(705);
        setting(s, "AndGoCrypto", goCrypto.url() + ";shop;pw;1;false");
        setting(s, "AndmBillsSettings", "api1;sec1;" + mBills.url() + ";0;" + mBills.publicKey() + ";" + mBills.url() + "qr/");
        setting(s, "AndValu", valu.url() + ";T7;valu.p12;password;false;" + valu.certificate() + ";127.0.0.1");
        PosApp.firstRun(s, "");
        main = PosApp.startMain();
        result = null;
    }

    @After
    public void tearDown() throws InterruptedException {
        PosApp.awaitTasks();
        goCrypto.stop();
        ellyPos.stop();
        mBills.stop();
        valu.stop();
    }

    /**
     * Loads the setting object, with "" as the default, overwrites its value and saves it; the
     * other test classes in this package use it too.
     */
    static void setting(DaoSession s, String name, String value) {
        SettingValue v = DatabaseHelpers.GetSettingValueObject(s, name, "", PosApp.app());
        v.setSettValue(value);
        DatabaseHelpers.SetSettingValue(s, v);
    }

    /** Runs the main looper (and its clock, for the dialogs' delayed polls) until done. */
    static void until(BooleanSupplier done) {
        // There is a 60-second real-time limit. Each round advances the main looper's clock by 100
        // ms, running any due and delayed tasks, then sleeps 10 ms for real so worker threads can
        // progress. For example, a poll posted with a 1-second delay runs after about 10 rounds.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    GoCryptoDialog goCryptoDialog() {
        GoCryptoDialog d = new GoCryptoDialog(main);
        d.myListener = (data, text) -> result = new Object[]{data, text};
        d.SetParams(new BigDecimal("12.50"), DOC);
        d.show();
        until(() -> d.findViewById(R.id.goCryptoQr).getVisibility() == View.VISIBLE);
        return d;
    }

    @Test
    public void goCryptoPaymentPaidInTheWalletCompletesWithItsSlip() throws Exception {
        goCryptoDialog();
        assertEquals(DOC.substring(0, 29), goCrypto.payments.get(goCrypto.lastPayment())[2]);
        goCrypto.customerPaid(goCrypto.lastPayment());
        until(() -> result != null);
        JSONObject paid = (JSONObject) result[0];
        assertEquals("Paid", paid.getString("status"));
        assertEquals(12.5, paid.getDouble("amount"), 0);
        // The slip text must name both the 12.50 EUR amount and BTC.
        assertTrue((String) result[1], ((String) result[1]).contains("12.50 EUR") && ((String) result[1]).contains("BTC"));
    }

    @Test
    public void goCryptoPaymentCancelledAtTheDialogCompletesNothing() {
        GoCryptoDialog d = goCryptoDialog();
        d.findViewById(R.id.dialogButtonCancel).performClick();
        until(() -> d.findViewById(R.id.dialogButtonPay).getVisibility() == View.VISIBLE);
        assertEquals("Cancelled", goCrypto.payments.get(goCrypto.lastPayment())[1]);
        assertNull(result);
        assertTrue(d.isShowing());
    }

    EllyPosDialog ellyPosDialog(String amount, String reversalOf) {
        EllyPosDialog d = new EllyPosDialog(main);
        d.myListener = (data, reversal) -> result = new Object[]{data, reversal};
        d.SetParams(ellyPos.url() + ";ecr1;s3cret;T100", new BigDecimal(amount), DOC, reversalOf);
        d.show();
        return d;
    }

    @Test
    public void ellyPosCardPaymentCompletesWithTheTerminalSlipAndItsVoidIsAReversal() throws Exception {
        ellyPosDialog("23.40", null);
        // ellyPos.last turns non-null once the dialog has sent its request; cardPresented with
        // true approves that transaction.
        until(() -> ellyPos.last() != null);
        String paid = ellyPos.last();
        ellyPos.cardPresented(paid, true);
        until(() -> result != null);
        JSONObject done = (JSONObject) result[0];
        // The second listener argument is false for a sale and true for a reversal.
        assertEquals(false, result[1]);
        assertEquals(23.4, done.getDouble("amount"), 0);
        assertTrue(done.getJSONObject("slip").getJSONObject("original").getString("textDataNarrow").contains("23.4 EUR"));

        // Cleared so the next wait only ends on the reversal's own completion.
        result = null;
        ellyPosDialog("23.40", paid);
        until(() -> result != null);
        assertEquals(true, result[1]);
        assertEquals(-23.4, ((JSONObject) result[0]).getDouble("amount"), 0);
        assertEquals("voided", ellyPos.transactions.get(paid)[1]);
    }

    @Test
    public void ellyPosDeclinedCardCompletesNothing() {
        EllyPosDialog d = ellyPosDialog("5", null);
        until(() -> ellyPos.last() != null);
        // A declined card brings the Pay button back without calling the listener.
        ellyPos.cardPresented(ellyPos.last(), false);
        until(() -> d.findViewById(R.id.dialogButtonPay).getVisibility() == View.VISIBLE);
        assertNull(result);
    }

    MBillsDialog mBillsDialog() {
        Sale sale = new Sale();
        // The amount is given in hundredths, so 1250 is the 12.50 string passed to setParams
        // together with the document body.
        sale.setAmount(1250L);
        sale.setCurrency("EUR");
        sale.setPurpose("Plačilo računa");
        sale.setOrderid(DOC);
        MBillsDialog d = new MBillsDialog();
        d.setParams(sale, "12.50", "<racun>12.50</racun>");
        d.myListener = status -> result = new Object[]{status};
        // The dialog is shown as a fragment with tag "", which the cancel test uses to find it
        // again.
        d.show(main.getFragmentManager(), "");
        until(() -> mBills.last() != null);
        return d;
    }

    @Test
    public void mBillsSaleUploadsTheDocumentAndCompletesSignedWhenTheCustomerPays() {
        mBillsDialog();
        assertEquals("<racun>12.50</racun>", mBills.documents.get("D1"));
        mBills.customerPaid(mBills.last());
        until(() -> result != null);
        StatusResponse paid = (StatusResponse) result[0];
        assertEquals(3L, (long) paid.getStatus());
        assertEquals(1250L, (long) paid.getAmount());
        String slip = MBillsUtil.getInstance(Global.mBillsSettings, main).GenerateMBillsPrintText(paid);
        assertTrue(slip, slip.contains("12.50 EUR") && slip.contains(mBills.last()));
    }

    @Test
    public void mBillsSaleClosedBeforePayingIsVoidedAndCompletesUnpaid() {
        mBillsDialog();
        main.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.dialogButtonCancel).performClick();
        PosApp.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> mBills.transactions.get(mBills.last())[3].equals("-1"));
        assertEquals(-1L, (long) ((StatusResponse) result[0]).getStatus());
    }

    void valuDialog(String refundOf) {
        ValuPaymentDialog d = new ValuPaymentDialog(main);
        d.myListener = (t, text, refund) -> result = new Object[]{t, text, refund};
        d.SetParams(new BigDecimal("9.80"), DOC, refundOf);
        d.show();
    }

    @Test
    public void valuPaymentOverPinnedMutualTlsCompletesWhenPaidAndItsRefundIsNegative() throws Exception {
        java.io.File dir = new java.io.File(Environment.getExternalStorageDirectory(), "TRONpos"); // the terminal's client certificate
        dir.mkdirs();
        Files.copy(Paths.get("stubs/servers/standin/fiscal/standin.p12"), dir.toPath().resolve("valu.p12"));
        // An empty refundOf starts a payment; passing a reference, as below, starts a refund of
        // it.
        valuDialog("");
        until(() -> ValuUtil.getInstance(Global.ValuSettings, main).token != 0);
        valu.customerPaid(String.valueOf(ValuUtil.getInstance(Global.ValuSettings, main).token));
        until(() -> result != null);
        Transaction paid = (Transaction) result[0];
        assertEquals(1, paid.status);
        assertEquals(false, result[2]);
        // (?s) lets .* cross line breaks in the slip, and [.,] accepts either decimal separator,
        // whichever the locale gives.
        assertTrue((String) result[1], ((String) result[1]).contains(paid.reference) && ((String) result[1]).matches("(?s).*9[.,]80 EUR.*"));

        result = null;
        valuDialog(paid.reference);
        until(() -> result != null);
        assertEquals(true, result[2]);
        assertTrue((String) result[1], ((String) result[1]).matches("(?s).*-9[.,]80 EUR.*"));
        assertEquals("101", valu.transactions.get(paid.reference)[1]);
    }
}
