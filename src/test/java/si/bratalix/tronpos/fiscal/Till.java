package si.bratalix.tronpos.fiscal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.Date;

import si.bratalix.tronpos.Article;
import si.bratalix.tronpos.ArticlePrice;
import si.bratalix.tronpos.ArticlePriceList;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.FiskInvoice;
import si.bratalix.tronpos.FiskLogDao;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.MainFragment;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.fiskalization.FiskalizationFragment;
import si.bratalix.tronpos.testutil.PosApp;

/** The fiscal tests' steps through the app's own screens: key loading, selling, the fiscalization screen. */
final class Till {
    private Till() {
    }

    /** An article with a price in the bus unit's price list (the rows the articles screen writes). */
    static void article(DaoSession s, String id, double priceWTax) {
        Date now = Calendar.getInstance().getTime();
        Article a = new Article();
        a.setRowGuidArticle(Global.generateGuid());
        a.setArticleID(id);
        a.setArticleTitle("Article " + id);
        a.setArticleType((short) 0);
        a.setRowGuidTaxRate(Global.RatesHM.keySet().iterator().next());
        a.setActive(true);
        a.setRowGuidArticleUnit(s.getArticleUnitDao().queryBuilder().limit(1).unique().getRowGuidArticleUnit());
        a.setModificationDate(now);
        a.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
        a.setSearchAlias(id);
        s.getArticleDao().insert(a);
        ArticlePriceList list = s.getArticlePriceListDao().queryBuilder().limit(1).unique();
        list.setValidMonday(true); list.setValidTuesday(true); list.setValidWednesday(true); list.setValidThursday(true);
        list.setValidFriday(true); list.setValidSaturday(true); list.setValidSunday(true);
        s.getArticlePriceListDao().update(list);
        ArticlePrice p = new ArticlePrice();
        p.setRowGuidArticlePrice(Global.generateGuid());
        p.setRowGuidArticlePriceList(list.getRowGuidArticlePriceList());
        p.setRowGuidArticle(a.getRowGuidArticle());
        p.setRowGuidArticleUnit(a.getRowGuidArticleUnit());
        p.setPriceWTax(priceWTax);
        p.setModificationDate(now);
        s.getArticlePriceDao().insert(p);
    }

    /** Scans the article on the sale screen and pays it exactly in cash (long press); returns the finished document's guid. */
    static String sell(MainActivity main, String articleId) {
        return sell(main, articleId, v -> { });
    }

    /** The same with a step on the sale screen (its view) between scan and payment. */
    static String sell(MainActivity main, String articleId, java.util.function.Consumer<View> beforePay) {
        MainFragment sale = (MainFragment) main.getFragmentManager().findFragmentByTag("main");
        if (sale == null) {
            // back to the sale screen as its menu item opens it
            sale = new MainFragment();
            main.getFragmentManager().beginTransaction().replace(R.id.frame_container, sale, "main").commit();
            main.getFragmentManager().executePendingTransactions();
            PosApp.idle();
        }
        EditText scan = (EditText) sale.getView().findViewById(R.id.barCode);
        scan.setText(articleId);
        scan.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String doc = Global.CurrentWorkDocument.getRowGuidDoc();
        beforePay.accept(sale.getView());
        sale.getView().findViewById(R.id.buttonCash).performLongClick();
        return doc;
    }

    /** Waits (running the main looper) until the document's fiscal record has a final status. */
    static FiskInvoice fiscalized(DaoSession s, String doc, int status) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            PosApp.idle();
            s.clear();
            FiskInvoice fi = s.getFiskInvoiceDao().load(doc);
            // a failure's log row is written right after its status
            if (fi != null && fi.getInvoiceStatus() == status && (status == 2
                    || s.getFiskLogDao().queryBuilder().where(FiskLogDao.Properties.RowGuidFiskInvoice.eq(doc)).count() > 0)) return fi;
            Thread.sleep(50);
        }
        FiskInvoice fi = s.getFiskInvoiceDao().load(doc);
        fail("document " + doc + " never reached fiscal status " + status + ": " + (fi == null ? null : fi.getInvoiceStatus() + " " + fi.getInvoiceJIR())
                + " " + s.getFiskLogDao().loadAll().stream().map(si.bratalix.tronpos.FiskLog::getErrorList).collect(java.util.stream.Collectors.toList()));
        return null;
    }

    /** Opens the fiscalization screen as the menu does. */
    static FiskalizationFragment fiscalScreen(MainActivity main) {
        FiskalizationFragment f = new FiskalizationFragment();
        main.getFragmentManager().beginTransaction().replace(R.id.frame_container, f, "fisk").commit();
        main.getFragmentManager().executePendingTransactions();
        PosApp.idle();
        return f;
    }

    /**
     * Loads the signing certificate as a user does: the fiscalization screen's key button, the file
     * picker on external storage, the password, OK.
     */
    static void loadKey(MainActivity main, String p12, String password) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), p12);
        file.getParentFile().mkdirs();
        Files.copy(Till.class.getResourceAsStream(p12), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        FiskalizationFragment f = fiscalScreen(main);
        f.getView().findViewById(R.id.fiskKey).performClick();
        PosApp.idle();
        android.app.DialogFragment dialog = (android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("");
        assertNotNull(dialog);
        View v = dialog.getView();
        ((EditText) v.findViewById(R.id.fiskKeyPassword)).setText(password);
        v.findViewById(R.id.dialogLoadKey).performClick();
        PosApp.idle();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = picker.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(p12)) picker.clickOnItem(i);
        }
        PosApp.idle();
        v.findViewById(R.id.dialogButtonOK).performClick();
        PosApp.idle();
    }
}
