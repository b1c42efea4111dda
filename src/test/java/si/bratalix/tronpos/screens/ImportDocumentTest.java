/*
 * Tests importing a back-office document into the register's current work document. Setup drops
 * the cached static client and writes the TRONofficeStandIn's url, user and password into the
 * AndTOUser setting. It then turns on doc-type-group pulling for the default doc type, reloads
 * misc data and starts MainActivity. Each test adds articles through the UI, puts a document with
 * positions into the office object, opens the import screen and waits for its lists. It then ticks
 * the first document and presses import, checking WorkDocumentPos rows and
 * Global.CurrentWorkDocument. tearDown stops the office object after every test.
 */
package si.bratalix.tronpos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Fragment;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import si.bratalix.tronpos.Article;
import si.bratalix.tronpos.ArticleDao;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocType;
import si.bratalix.tronpos.ImportDocumentFragment;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.WorkDocumentPos;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.content.Helpers;
import si.bratalix.tronpos.testutil.PosApp;
import standin.tronoffice.TRONofficeStandIn;

@RunWith(RobolectricTestRunner.class)
public class ImportDocumentTest {
    private DaoSession session;
    private MainActivity main;
    private TRONofficeStandIn office;

    @Before
    public void setUp() throws Exception {
        Ui.fresh();
        // the back-office client is kept in a static: drop the one bound to an earlier test's stand-in
        java.lang.reflect.Field client = si.bratalix.tronpos.tronoffice.TRONofficeUtil.class.getDeclaredField("tronofficeUtil");
        client.setAccessible(true);
        client.set(null, null);
        session = PosApp.install(705);
        PosApp.firstRun(session, "1");
        office = new TRONofficeStandIn(0, "pos", "geslo");
        // Reads the setting object, or gets one with an empty default, and stores url, user and
        // password joined by semicolons: the same user and password the office object was created
        // with.
        SettingValue to = DatabaseHelpers.GetSettingValueObject(session, "AndTOUser", "", PosApp.app());
        to.setSettValue(office.url() + ";pos;geslo");
        DatabaseHelpers.SetSettingValue(session, to);
        // Changes the object held in Global.DefaultDocType, so the running code sees the flag; the
        // update also writes it to the database.
        DocType docType = Global.DefaultDocType;
        docType.setUseDocTypeGroupForPull(1);
        session.getDocTypeDao().update(docType);
        Helpers.loadMiscData(session, PosApp.app());
        main = PosApp.startMain();
    }

    @After
    public void tearDown() {
        // Runs after every test, the failing ones too, so each test creates its own
        // TRONofficeStandIn in setUp.
        office.stop();
    }

    private static void waitFor(ListView list) throws InterruptedException {
        // Polls at most 250 times, 20 ms apart, while the adapter is missing or empty, and returns
        // quietly on timeout, so an empty list surfaces as a failure in the next step.
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            PosApp.idle();
        }
    }

    @Test
    public void documentWithTwoPositionsIsImported() throws Exception {
        Ui.addArticle(main, "A1", "Kava", "1.20");
        Ui.addArticle(main, "A2", "Čaj", "1.50");
        // Every position uses the first tax rate Global knows, so the import finds a matching rate
        // for each.
        String tax = Global.TaxRates.get(0).getRowGuidTaxRate();
        TRONofficeStandIn.Doc doc = office.addDocument("DOB-1", new Date());
        doc.rowGuidCustomer = Global.CurrentBusUnit.getRowGuidFirmCustomer();
        // Ordering by ArticleID adds the A1 position before A2; each position gets the same
        // quantity, 2, which the assertion below reads back.
        for (Article a : session.getArticleDao().queryBuilder().orderAsc(ArticleDao.Properties.ArticleID).list()) {
            doc.addPosition(a.getRowGuidArticle(), a.getArticleID(), a.getArticleTitle(), 2, 1.5, tax, 22);
        }

        main.OpenImportDocumentFromTO();
        PosApp.idle();
        main.getFragmentManager().executePendingTransactions();
        Fragment f = main.getFragmentManager().findFragmentById(R.id.frame_container);
        // Passes the latest toast as the failure message, so if another screen filled the frame
        // the test shows what the app reported.
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), ImportDocumentFragment.class, f.getClass());
        ListView docs = f.getView().findViewById(R.id.dfDocuments);
        waitFor(docs);
        Ui.item(docs, 0); // ticks the document with all its positions
        ListView positions = f.getView().findViewById(R.id.dfDocPositions);
        waitFor(positions);
        // The assertions read the DAO straight after this click, with no polling, so the import
        // must have finished when the click returns.
        Ui.click(f.getView(), R.id.dfBImport);

        List<WorkDocumentPos> imported = session.getWorkDocumentPosDao().loadAll();
        assertEquals(2, imported.size());
        // Compares doubles with a tolerance of 1e-9; 2 is exact in a double, so any stored
        // quantity other than 2 fails.
        assertEquals(2.0, imported.get(0).getQuantity(), 1e-9);
    }

    @Test
    public void failedImportKeepsTheCurrentDocument() throws Exception {
        Ui.addArticle(main, "A1", "Kava", "1.20");
        Article a = session.getArticleDao().queryBuilder().unique();
        TRONofficeStandIn.Doc doc = office.addDocument("DOB-2", new Date());
        doc.rowGuidCustomer = Global.CurrentBusUnit.getRowGuidFirmCustomer();
        // a tax rate this register does not know rolls the import back
        doc.addPosition(a.getRowGuidArticle(), a.getArticleID(), a.getArticleTitle(), 2, 1.5, "no-such-tax-rate", 22);

        main.OpenImportDocumentFromTO();
        PosApp.idle();
        main.getFragmentManager().executePendingTransactions();
        Fragment f = main.getFragmentManager().findFragmentById(R.id.frame_container);
        ListView docs = f.getView().findViewById(R.id.dfDocuments);
        waitFor(docs);
        Ui.item(docs, 0);
        waitFor((ListView) f.getView().findViewById(R.id.dfDocPositions));
        // Keeps the reference so the check below can compare object identity and not contents.
        WorkDocument before = Global.CurrentWorkDocument;
        Ui.click(f.getView(), R.id.dfBImport);

        assertEquals(0, session.getWorkDocumentPosDao().count());
        // assertSame passes only if Global.CurrentWorkDocument is still the same object, so the
        // failed import must not swap in a new work document.
        assertSame(before, Global.CurrentWorkDocument);
    }
}
