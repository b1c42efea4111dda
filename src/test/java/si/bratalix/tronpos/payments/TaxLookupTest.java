package si.bratalix.tronpos.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import si.bratalix.tronpos.CustomerAddEditDialogFragment;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.ViesWebService;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;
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
        server = new TaxLookupStandIn(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.caTrust.getSocketFactory()); // the device trusts the test CA

        // The last argument is true for the firm that VIES reports valid and false for the one it
        // reports invalid, as the tests below expect.
        server.addFirm("SI12345678", "Pekarna Novak d.o.o.", "Cesta 5, 1000 Ljubljana", "1234567000", true);
        server.addFirm("SI87654321", "Frizerstvo Ana s.p.", "Trg 2, 2000 Maribor", "7654321000", false);
        session = PosApp.install(705);
        DatabaseHelpers.setKeyValue(session, "ViesUrl", server.url() + "taxation_customs/vies/services/checkVatService");
        DatabaseHelpers.setKeyValue(session, "InetisHost", "127.0.0.1");
        // The regex keeps only the digits between the last colon and the closing slash, so a URL
        // ending in ":8443/" gives the port "8443".
        DatabaseHelpers.setKeyValue(session, "InetisPort", server.url().replaceAll(".*:(\\d+)/", "$1"));
        // Called after the three key-values are written, so that they are the addresses loaded.
        Global.loadServerAddresses(session);
        ProvidersTest.setting(session, "AndDisablePlacesAPI", "true"); // no street suggestions from the outside host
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
        // execute takes the country, the number and "", and get blocks for the result. A valid
        // number gives country, number, name, then the address split into street, postal code and
        // city; an invalid number gives the single item "1".
        valid.execute("SI", "12345678", "");
        assertEquals(Arrays.asList("SI", "12345678", "Pekarna Novak d.o.o.", "Cesta 5", "1000", "Ljubljana"), valid.get());
        ViesWebService invalid = new ViesWebService();
        invalid.execute("SI", "87654321", "");
        assertEquals(Arrays.asList("1"), invalid.get());
    }

    @Test
    public void viesAnswersAValidNumberWhoseAddressHasNoPostalCode() throws Exception {
        server.addFirm("SI11223344", "Gostilna Lipa d.o.o.", "Glavna cesta 3, Ljubljana", "1122334000", true);
        ViesWebService valid = new ViesWebService();
        valid.execute("SI", "11223344", "");
        // With no postal code in the address, that position is "" while the city is still split
        // off.
        assertEquals(Arrays.asList("SI", "11223344", "Gostilna Lipa d.o.o.", "Glavna cesta 3", "", "Ljubljana"), valid.get());
    }

    /** Types the tax number into the customer form, searches; returns name, address, postal code, tax number. */
    String[] lookUp(View v, String taxNumber) {
        ((TextView) v.findViewById(R.id.taxNumber)).setText(taxNumber);
        v.findViewById(R.id.search).performClick();
        // Idling the main looper lets the search result reach the form's fields before they are
        // read.
        PosApp.idle();
        String[] f = new String[4];
        int[] ids = {R.id.lastName, R.id.address, R.id.editTextPostalCode, R.id.taxNumber};
        // The fields are read in the order of ids: name, address, postal code, tax number.
        for (int i = 0; i < 4; i++) f[i] = ((TextView) v.findViewById(ids[i])).getText().toString();
        return f;
    }

    @Test
    public void customerFormIsFilledFromInetisAndVies() {
        CustomerAddEditDialogFragment form = new CustomerAddEditDialogFragment();
        // The form is opened with null, true and the session; the test then reads the fields it
        // fills.
        form.setParams(null, true, session);
        form.show(main.getFragmentManager(), "");
        PosApp.idle();
        View v = form.getView();
        CheckBox payer = v.findViewById(R.id.checkboxTaxPayer);
        // not in VIES (no VAT): every field from Inetis
        assertEquals(Arrays.asList("Frizerstvo Ana s.p.", "Trg 2", "2000", "87654321"), Arrays.asList(lookUp(v, "SI87654321")));
        assertFalse(payer.isChecked());
        // in both: the firm from VIES, tax number and VAT payer from Inetis
        assertEquals(Arrays.asList("Pekarna Novak d.o.o.", "Cesta 5", "1000", "12345678"), Arrays.asList(lookUp(v, "SI12345678")));
        assertTrue(payer.isChecked());
    }
}
