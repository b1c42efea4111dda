/*
 * Test helper that sets up a fresh install, brings MainActivity up on the sale screen, and makes
 * finished sales through the DAOs and DocumentService rather than by tapping. A sale inserts a
 * work document with one new article and position per price and recalculates the head. Then pay
 * adds one payment for the rounded total and finishes the document. The drawer, click and
 * lastDialog helpers drive the UI, idling the main looper after each click. Tests call install,
 * then start, then sell or the UI helpers.
 */
package si.bratalix.tronpos.register;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.Article;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.PaymentType;
import si.bratalix.tronpos.PaymentTypeDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.WorkDocumentPayment;
import si.bratalix.tronpos.WorkDocumentPos;

import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.services.DocumentService;
import si.bratalix.tronpos.testutil.PosApp;

/** Sales made as the sale screen (MainFragment) makes them, and the drawer as the user opens it. */
final class Till {
    /**
     * No instances are made; every member is static.
     */
    private Till() {
    }

    /** A fresh 807 install (no fiscalization): the database of the last test is let go, background tasks run at once. */
    static DaoSession install() throws Exception {
        // Uses the country code 807.
        return install(807);
    }

    static DaoSession install(int country) throws Exception {
        // Clearing Global's private daoMaster by reflection makes the next install build a new one
        // instead of reusing the previous test's.
        java.lang.reflect.Field f = Global.class.getDeclaredField("daoMaster");
        f.setAccessible(true);
        f.set(null, null);
        // AsyncTasks now run on the calling thread, so their work is done when the call that
        // started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return PosApp.install(country);
    }

    /** The first run's rows and MainActivity on the sale screen. */
    static MainActivity start(DaoSession s) {
        // The first run's rows are written before the postal code is linked, since the firm
        // updated below is the first customer among them.
        PosApp.firstRun(s, "");
        // the firm's postal code as the first-run screen (BasicData2Fragment) sets it
        si.bratalix.tronpos.PostalCode pc = new si.bratalix.tronpos.PostalCode();
        pc.setRowGuidPostalCode(Global.generateGuid());
        pc.setPostalCodeID("1000");
        pc.setPostalCodeName("Skopje");
        pc.setISOCountryID("807");
        pc.setModificationDate(new Date());
        s.getPostalCodeDao().insert(pc);
        // The first customer row is taken as the firm; it gets the postal code and becomes
        // Global.currentFirm, which the PDF and export tests read.
        si.bratalix.tronpos.Customer firm = s.getCustomerDao().queryBuilder().limit(1).unique();
        firm.setRowGuidPostalCode(pc.getRowGuidPostalCode());
        s.getCustomerDao().update(firm);
        Global.currentFirm = firm;
        // the first run's register choice makes the export folder (MainActivity.createTronPosFolder)
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "TRONpos").mkdirs();
        return PosApp.startMain();
    }

    /**
     * Finds a payment type by its short id, such as G or K; unique() allows at most one match.
     */
    static PaymentType payType(DaoSession s, String id) {
        return s.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PaymentTypeID.eq(id)).unique();
    }

    /** One position of a new article at the given price (first tax rate), paid at once with the payment type. */
    static String sell(DaoSession s, MainActivity a, double price, String payTypeId) {
        // Takes the first tax rate row, so all prices sold through this overload share one rate.
        return sell(s, a, payTypeId, new String[]{s.getTaxRateDao().loadAll().get(0).getRowGuidTaxRate()}, price);
    }

    /** One position a price, each a new article of the tax rate beside it, paid at once with the payment type. */
    static String sell(DaoSession s, MainActivity a, String payTypeId, String[] taxRates, double... prices) {
        // One timestamp serves as the document date, the modification date and every article's and
        // position's date.
        Date now = new Date();
        // The work document belongs to the current business unit, register and user, with the
        // unit's default document type and rounding value.
        WorkDocument wd = new WorkDocument(Global.generateGuid(), Global.CurrentBusUnit.getRowGuidDocTypeDefault(),
                Global.CurrentBusUnit.getRowGuidBusUnit(), Global.CurrentCashRegister.getRowGuidCashRegister(), false, now,
                0, 0, 0, (short) 0, Global.CurrentBusUnit.getRoundNumValue(), null, "", "", false, "", "", "", "", "", false,
                Global.CurrentUser.getRowGuidUser(), now, 0, "", null, null, null, Global.CurrentBusUnit.getBusUnitCity(),
                null, null, null, null, null);
        wd.setWorkDocumentPosList(new ArrayList<WorkDocumentPos>());
        wd.setWorkDocumentPaymentList(new ArrayList<WorkDocumentPayment>());
        // It is inserted and made current before positions are added to it.
        s.getWorkDocumentDao().insert(wd);
        Global.CurrentWorkDocument = wd;
        // Price i is paired with taxRates[i], and position ids start at 1; a taxRates array
        // shorter than prices throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < prices.length; i++)
            position(s, wd, i + 1, taxRates[i], prices[i], now);
        // headCalc sums the positions into the head before it is saved, and pay reads the head
        // total.
        wd.headCalc();
        s.getWorkDocumentDao().update(wd);
        pay(s, a, wd, payTypeId);
        // The tests look the finished document up by this id.
        return wd.getRowGuidDoc();
    }

    private static void position(DaoSession s, WorkDocument wd, int id, String taxRate, double price, Date now) {
        Article art = new Article();
        art.setRowGuidArticle(Global.generateGuid());
        // The article id is the first 8 characters of its new GUID. The title joins "Art " with
        // the price as a double, so 12.5 gives "Art 12.5" and 10 gives "Art 10.0".
        art.setArticleID(art.getRowGuidArticle().substring(0, 8));
        art.setArticleTitle("Art " + price);
        art.setRowGuidTaxRate(taxRate);
        // Every new article gets the first article unit.
        art.setRowGuidArticleUnit(s.getArticleUnitDao().loadAll().get(0).getRowGuidArticleUnit());
        art.setActive(true);
        art.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
        art.setModificationDate(now);
        s.getArticleDao().insert(art);

        WorkDocumentPos pos = new WorkDocumentPos(Global.generateGuid());
        pos.setRowGuidDoc(wd.getRowGuidDoc());
        pos.setRowGuidArticle(art.getRowGuidArticle());
        pos.setPostionID(id);
        pos.setQuantity(1);
        pos.setRowGuidArticleUnitDoc(art.getRowGuidArticleUnit());
        pos.setRowGuidTaxRate(art.getRowGuidTaxRate());
        // The rate is looked up in Global.RatesHM by tax rate id.
        pos.setRate(Global.RatesHM.get(art.getRowGuidTaxRate()));
        pos.setDiscountPercent1(0);
        pos.setSourceRowGuidDocPos("");
        pos.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
        pos.setModificationDate(now);
        pos.setDiscountPercentHead(0.0);
        pos.setDiscountAmountHead(0.0);
        // Regular, original and unit prices with tax all equal the given price, with no discount.
        // The price without tax is derived from it through the tax rate before calcPos works out
        // the position's sums.
        pos.setRegularPriceUnitWTax(price);
        pos.setOrgPriceUnitWTax(price);
        pos.setOrgDiscountPercent1(0.0);
        pos.setOrgDiscountPercent2(0.0);
        pos.setOrgDiscountPercentHead(0.0);
        pos.setArticleTitle(art.getArticleTitle());
        pos.setPriceUnitWTax(price);
        pos.setPriceUnitWOTax(Global.fromWTaxToWOTax(price, pos.getRowGuidTaxRate()));
        pos.calcPos();
        s.getWorkDocumentPosDao().insert(pos);
        // It is also attached to the in-memory work document, so headCalc sees it.
        wd.addWorkDocumentPos(pos);
    }

    /** Pays what is left of the work document with the payment type and finishes it (MainFragment.addPayment). */
    static void pay(DaoSession s, MainActivity a, WorkDocument wd, String payTypeId) {
        // Made current for the payment and finish calls, and cleared again once the document is
        // finished.
        Global.CurrentWorkDocument = wd;
        DocumentService ds = new DocumentService(a);
        // The total is rounded with the document's rounding value and passed as both amounts to
        // addPayment.
        BigDecimal total = Global.myRound(wd.getTotalWTax(), wd.getRoundNum());
        ds.addPayment(wd, payType(s, payTypeId).getRowGuidPaymentType(), total, total, 0, null, null);
        wd.headCalc();
        s.getWorkDocumentDao().update(wd);
        // A false return means the document was not finished, and the test fails at once.
        if (!ds.OnDocumentFinish(wd.getRowGuidDoc(), Global.CurrentUser.getRowGuidUser(), a, 0))
            throw new AssertionError("document not finished");
        Global.CurrentWorkDocument = null;
        // Idles so work posted by the finish has run before the caller goes on.
        PosApp.idle();
    }

    /** Clicks the left drawer entry with the given key ("moznosti", "dokumenti", "analize"). */
    static Fragment drawer(MainActivity a, String key) {
        // Each drawer item's getCount value is compared with the key. The matching row is clicked,
        // and the fragment then in frame_container is returned.
        ListView list = a.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((MainActivity.NavDrawerItem) list.getItemAtPosition(i)).getCount())) {
                list.performItemClick(null, i, i);
                PosApp.idle();
                return a.getFragmentManager().findFragmentById(R.id.frame_container);
            }
        }
        // Fails the test when no item matches the key.
        throw new AssertionError("no drawer entry " + key);
    }

    static void click(View root, int id) {
        // Looks the id up under root, clicks it, then idles so the click's results are in place.
        root.findViewById(id).performClick();
        PosApp.idle();
    }

    static Dialog lastDialog() {
        // If the click opened no dialog, this is whichever dialog was shown before.
        return ShadowDialog.getLatestDialog();
    }
}
