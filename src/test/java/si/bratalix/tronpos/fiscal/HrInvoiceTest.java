/*
 * Runs Croatian fiscalization end to end against a CisStandIn started per test. A sale is finished
 * through Till, and the JIR and protective code the service received are compared with the stored
 * FiskInvoice. The firm's tax number is then changed to one the service answers with s005, and the
 * test checks the logged error and that nothing more was received. Finally it checks that the
 * premise screen hides the cadastral field.
 */
package si.bratalix.tronpos.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.FiskInvoice;
import si.bratalix.tronpos.FiskLogDao;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.fiskalization.FiskBusUnitActivity;
import si.bratalix.tronpos.testutil.PosApp;
import standin.fiscal.CisStandIn;

/** Croatian fiscalization at document finish against the CIS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HrInvoiceTest {
    /**
     * A new service for each test, stopped in tearDown even when the test fails.
     */
    private CisStandIn cis;

    @Before
    public void setUp() throws Exception {
        cis = new CisStandIn();
    }

    @After
    public void tearDown() {
        cis.stop();
    }

    @Test
    public void fiscalizesTheInvoiceAtDocumentFinishAndRefusesAWrongOib() throws Exception {
        DaoSession s = PosApp.install(191);
        PosApp.firstRun(s, "");
        Global.CurrentUser.setUserTaxNumber("98765432106");
        s.getUserDao().update(Global.CurrentUser);
        // The service URL is stored before startMain, ahead of the key load and the first sale.
        DatabaseHelpers.setKeyValue(s, "AndFiskUrlHR", cis.url());
        MainActivity main = PosApp.startMain();
        Till.article(s, "100", 12.50);
        Till.loadKey(main, "hr-obveznik.p12", "tronpos");
        assertTrue(Global.fiskalization);

        String doc = Till.sell(main, "100");
        // Status 2 is the success that Till.fiscalized waits for; status 3 below is the failure,
        // which it also waits for until a log row exists.
        FiskInvoice fi = Till.fiscalized(s, doc, 2);
        // Each received entry holds the JIR at index 0 and the protective code at index 1, in the
        // order the service recorded them.
        String[] received = cis.invoices().get(0);
        assertEquals(received[0], fi.getInvoiceJIR());
        assertEquals(received[1], fi.getInvoiceProtCode());
        assertTrue(fi.getInvoiceProtCode().matches("[0-9a-f]{32}"));

        // Only the in-memory firm changes, which is enough for the next sale to carry the prefixed
        // tax number.
        Global.currentFirm.setTaxNumber("HR12345678901");
        doc = Till.sell(main, "100");
        Till.fiscalized(s, doc, 3);
        String error = s.getFiskLogDao().queryBuilder().where(FiskLogDao.Properties.RowGuidFiskInvoice.eq(doc)).list().get(0).getErrorList();
        assertTrue(error, error.contains("s005"));
        // The refused invoice is not recorded, so the list still holds just the first one.
        assertEquals(1, cis.invoices().size());

        // the premise screen has no cadastral fields in Croatia
        Till.fiscalScreen(main).getView().findViewById(R.id.fiskBusUnit).performClick();
        FiskBusUnitActivity screen = Robolectric.buildActivity(FiskBusUnitActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // isShown() is false for a view that is gone or inside a hidden parent.
        assertFalse(screen.findViewById(R.id.editTextCadastralNumber).isShown());
    }
}
