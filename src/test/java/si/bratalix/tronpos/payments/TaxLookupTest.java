package si.bratalix.tronpos.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import si.bratalix.tronpos.CustomerAddEditDialogFragment;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.ViesWebService;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;
import standin.ProviderStandIn;
import standin.taxlookup.TaxLookupStandIn;

/** Tax-number look-ups of the customer form (VIES, Inetis) against their SOAP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaxLookupTest {
    TaxLookupStandIn server;
    DaoSession session;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Field f = Global.class.getDeclaredField("daoMaster");
        f.setAccessible(true);
        f.set(null, null);
        KeyStore keys = ProviderStandIn.selfSigned();
        server = new TaxLookupStandIn(0, keys);
        // the device trusts the stand-in's certificate
        KeyStore trust = KeyStore.getInstance("PKCS12", "SUN");
        trust.load(null, null);
        trust.setCertificateEntry("standin", keys.getCertificate("s"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        server.addFirm("SI12345678", "Pekarna Novak d.o.o.", "Cesta 5, 1000 Ljubljana", "1234567000", true);
        server.addFirm("SI87654321", "Frizerstvo Ana s.p.", "Trg 2, 2000 Maribor", "7654321000", false);
        session = PosApp.install(705);
        DatabaseHelpers.setKeyValue(session, "ViesUrl", server.url() + "taxation_customs/vies/services/checkVatService");
        DatabaseHelpers.setKeyValue(session, "InetisHost", "127.0.0.1");
        DatabaseHelpers.setKeyValue(session, "InetisPort", server.url().replaceAll("\\D+$", "").replaceAll(".*:", ""));
        Global.loadServerAddresses(session);
        PosApp.firstRun(session, "");
        main = PosApp.startMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void viesAnswersAValidNumberWithTheFirmAndAnInvalidOneWithOne() throws Exception {
        ViesWebService valid = new ViesWebService();
        valid.execute("SI", "12345678", "");
        assertEquals(Arrays.asList("SI", "12345678", "Pekarna Novak d.o.o.", "Cesta 5", "1000", "Ljubljana"), valid.get());
        ViesWebService invalid = new ViesWebService();
        invalid.execute("SI", "87654321", "");
        assertEquals(Arrays.asList("1"), invalid.get());
    }

    @Test
    public void customerFormIsFilledFromInetisForAFirmOutsideVat() {
        CustomerAddEditDialogFragment form = new CustomerAddEditDialogFragment();
        form.setParams(null, true, session);
        form.show(main.getFragmentManager(), "");
        PosApp.idle();
        View v = form.getView();
        ((TextView) v.findViewById(R.id.taxNumber)).setText("SI87654321");
        v.findViewById(R.id.search).performClick();
        PosApp.idle();
        assertEquals("Frizerstvo Ana s.p.", ((TextView) v.findViewById(R.id.lastName)).getText().toString());
        assertEquals("Trg 2", ((TextView) v.findViewById(R.id.address)).getText().toString());
        assertEquals("2000", ((TextView) v.findViewById(R.id.editTextPostalCode)).getText().toString());
        assertEquals("87654321", ((TextView) v.findViewById(R.id.taxNumber)).getText().toString());
        assertFalse(((CheckBox) v.findViewById(R.id.checkboxTaxPayer)).isChecked());
    }
}
