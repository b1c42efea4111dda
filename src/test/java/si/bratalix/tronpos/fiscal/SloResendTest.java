/*
 * Tests that an invoice whose first send failed is kept with an empty JIR and later resent as a
 * subsequent submission. The first test resends it with the fiscalization screen's send-all
 * button. The second sends a connectivity broadcast through the receiver registered by a second
 * MainActivity start. Both wait past the 10-second window before resending.
 */
package si.bratalix.tronpos.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import si.bratalix.tronpos.FiskInvoice;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.testutil.PosApp;

@RunWith(RobolectricTestRunner.class)
public class SloResendTest extends SloTill {

    @Test
    public void aFailedSendIsKeptAndResentFromTheFiscalizationScreen() throws Exception {
        premise(false);
        // While the service is down, the send fails with status 3, an empty JIR and nothing
        // recorded.
        furs.setDown(true);
        String doc = Till.sell(main, "100");
        FiskInvoice fi = Till.fiscalized(s, doc, 3);
        assertEquals("", fi.getInvoiceJIR());
        assertTrue(furs.invoices().isEmpty());

        furs.setDown(false);
        Thread.sleep(10_500); // the resend leaves documents younger than 10 seconds to the first send
        // The send-all button picks up documents that have status 3.
        Till.fiscalScreen(main).getView().findViewById(R.id.fiskAll).performClick();
        fi = Till.fiscalized(s, doc, 2);
        assertEquals(furs.invoices().get(0).eor, fi.getInvoiceJIR());
        // A resent invoice is flagged as subsequent, unlike a first send.
        assertTrue(furs.invoices().get(0).subsequent);
        assertFalse(furs.invoices().get(0).salesBook);
    }

    @Test
    public void theConnectivityBroadcastResendsWhenTheNetworkReturns() throws Exception {
        premise(false);
        main = PosApp.startMain(); // the next start registers the InternetReceiver, fiscalization being on
        furs.setDown(true);
        String doc = Till.sell(main, "100");
        assertEquals("", Till.fiscalized(s, doc, 3).getInvoiceJIR());

        furs.setDown(false);
        Thread.sleep(10_500); // the resend leaves documents younger than 10 seconds to the first send
        // The active network must read as connected Wi-Fi before the broadcast, or the receiver
        // has nothing to react to.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast goes through the application, where the receiver was registered.
        PosApp.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        FiskInvoice fi = Till.fiscalized(s, doc, 2);
        assertEquals(furs.invoices().get(0).eor, fi.getInvoiceJIR());
        assertTrue(furs.invoices().get(0).subsequent);
    }
}
