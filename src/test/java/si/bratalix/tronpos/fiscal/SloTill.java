/*
 * Shared setup for the Slovenian fiscal tests. Before each test it starts FursStandIn, installs
 * the app, sets the firm's tax number and saves it, switches on test mode with the service URL,
 * starts MainActivity, adds article "100" and loads the signing key. The settings are written
 * before startMain, and the key is loaded last through the running activity's screens. Subclasses
 * use the fields, premise() to register or close the premise, and lastError() to read a document's
 * latest fiscal error.
 */
package si.bratalix.tronpos.fiscal;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.FiskBusUnit;
import si.bratalix.tronpos.FiskLog;
import si.bratalix.tronpos.FiskLogDao;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.fiskalization.SLOofficeSpace;
import si.bratalix.tronpos.testutil.PosApp;
import standin.fiscal.FursStandIn;

/**
 * Slovenian fiscalization against the FURS stand-in: a fresh install with a valid tax number, the
 * test server switched on and pointed at the stand-in, the signing certificate loaded through the
 * fiscalization screen, an article to sell.
 */
abstract class SloTill {
    /**
     * These three fields are package-visible so the subclasses' tests can use them directly.
     */
    FursStandIn furs;
    DaoSession s;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        furs = new FursStandIn();
        s = PosApp.install(705);
        PosApp.firstRun(s, "");
        // FursStandIn later reports this number without the "SI" prefix.
        Global.currentFirm.setTaxNumber("SI12345679");
        s.getCustomerDao().update(Global.currentFirm);
        // Test mode and its URL are stored before startMain, so the key loaded afterwards drives a
        // client aimed at FursStandIn.
        DatabaseHelpers.setKeyValue(s, "AndFiskTest", "1");
        DatabaseHelpers.setKeyValue(s, "AndFiskUrlTest", furs.url());
        main = PosApp.startMain();
        Till.article(s, "100", 12.20);
        // Loaded last because it goes through the fiscalization screen of the running activity.
        Till.loadKey(main, "si-taxpayer.p12", "tronpos");
    }

    @After
    public void tearDown() {
        furs.stop();
    }

    /** Runs SLOofficeSpace as FiskBusUnitActivity's save does and returns what its listener gets. */
    String premise(boolean close) throws Exception {
        // The task works on Global.fiskBusUnit, so the object is assigned there before execute.
        FiskBusUnit fbu = new FiskBusUnit();
        fbu.setRowGuidFiskBusUnit(Global.generateGuid());
        fbu.setBusUnitID(Global.CurrentBusUnit.getBusUnitID());
        fbu.setTaxNumber(Global.currentFirm.getTaxNumber());
        fbu.setOtherTypes("A");
        fbu.setChangeFrom(new java.util.Date());
        fbu.setFiskalizatorTaxNumber("11931477");
        Global.fiskBusUnit = fbu;
        final List<String> result = new ArrayList<>();
        SLOofficeSpace task = new SLOofficeSpace();
        task.myResultMessageListener = result::add;
        // The second argument is "t" to close the premise and "f" to register it.
        task.execute(main.getString(R.string.fiskSuccess), close ? "t" : "f");
        // Waits up to 10 seconds for the task, or throws TimeoutException; idle() then runs the
        // main looper so the listener has delivered its message before result.get(0).
        task.get(10, TimeUnit.SECONDS);
        PosApp.idle();
        // An empty result, when the listener was never called, throws IndexOutOfBoundsException.
        return result.get(0);
    }

    String lastError(String doc) {
        // reduce keeps the last row in query order, and orElse returns null when the document has
        // no log rows.
        return s.getFiskLogDao().queryBuilder().where(FiskLogDao.Properties.RowGuidFiskInvoice.eq(doc)).list()
                .stream().reduce((a, b) -> b).map(FiskLog::getErrorList).orElse(null);
    }
}
