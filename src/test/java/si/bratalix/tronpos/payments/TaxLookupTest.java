package si.bratalix.tronpos.payments;

import static org.junit.Assert.assertEquals;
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

        server.addFirm("SI12345678", "Pekarna Novak d.o.o.", "Cesta 5, 1000 Ljubljana", "1234567000", true);
        server.addFirm("SI87654321", "Frizerstvo Ana s.p.", "Trg 2, 2000 Maribor", "7654321000", false);
        session = PosApp.install(705);
        DatabaseHelpers.setKeyValue(session, "ViesUrl", server.url() + "taxation_customs/vies/services/checkVatService");
        DatabaseHelpers.setKeyValue(session, "InetisHost", "127.0.0.1");
        DatabaseHelpers.setKeyValue(session, "InetisPort", "9"); // Inetis is HTTPS only: refused here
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
    public void customerFormIsFilledFromTheLookUpOfItsTaxNumber() {
        CustomerAddEditDialogFragment form = new CustomerAddEditDialogFragment();
        form.setParams(null, true, session);
        form.show(main.getFragmentManager(), "");
        PosApp.idle();
        View v = form.getView();
        ((TextView) v.findViewById(R.id.taxNumber)).setText("SI12345678");
        v.findViewById(R.id.search).performClick();
        PosApp.idle();
        assertEquals("Pekarna Novak d.o.o.", ((TextView) v.findViewById(R.id.lastName)).getText().toString());
        assertEquals("Cesta 5", ((TextView) v.findViewById(R.id.address)).getText().toString());
        assertEquals("1000", ((TextView) v.findViewById(R.id.editTextPostalCode)).getText().toString());
        assertEquals("SI12345678", ((TextView) v.findViewById(R.id.taxNumber)).getText().toString());
        assertTrue(((CheckBox) v.findViewById(R.id.checkboxTaxPayer)).isChecked());
    }
}
