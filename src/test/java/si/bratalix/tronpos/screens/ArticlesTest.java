/*
 * Tests the articles screen after a first run on country 705, opened through the drawer under the
 * key artikli. Articles are added through the action-bar dialog, and the tests check the stored
 * article, price and barcode rows, the field errors on refused input, and the list the screen
 * shows. Group editing, an image pick that gives no file, and a semicolon CSV import from external
 * storage are covered as well. Each test sets up the session, main activity and articles fragment
 * again in setUp.
 */
package si.bratalix.tronpos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;

import si.bratalix.tronpos.ArticleAddEditDialogFragment;
import si.bratalix.tronpos.ArticleCode;
import si.bratalix.tronpos.ArticleDao;
import si.bratalix.tronpos.ArticlePriceDao;
import si.bratalix.tronpos.ArticlesFragment;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.GroupAddEditDialog;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.Article;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    private DaoSession session;
    private MainActivity main;
    private ArticlesFragment articles;

    @Before
    public void setUp() {
        Ui.fresh();
        session = PosApp.install(705);
        PosApp.firstRun(session, "1");
        main = PosApp.startMain();
        // The fragment returned for the drawer key is kept so tests can read its article and group
        // lists.
        articles = (ArticlesFragment) Ui.drawer(main, "artikli");
    }

    /**
     * Fills ID, title, price and barcode, then presses OK; the dialog is returned so callers can
     * read field errors or keep typing after a refusal.
     */
    private ArticleAddEditDialogFragment add(String id, String title, String price, String barcode) {
        Ui.click(main.getSupportActionBar().getCustomView(), R.id.addArticleButton);
        ArticleAddEditDialogFragment d = Ui.dialog(main, ArticleAddEditDialogFragment.class);
        View v = Ui.root(d);
        Ui.type(v, R.id.articleID, id);
        Ui.type(v, R.id.articleTitle, title);
        Ui.type(v, R.id.priceWTax, price);
        Ui.type(v, R.id.barCode, barcode);
        Ui.click(v, R.id.dialogButtonOK);
        return d;
    }

    @Test
    public void addedArticleWithBarcodeShowsInItsGroup() {
        add("A1", "Kava", "1.20", "3830000000012");
        assertEquals(1, session.getArticleDao().count());
        ListView list = articles.getView().findViewById(R.id.listView_articles);
        // The new article is expected as the last entry of the list adapter.
        Article shown = (Article) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("Kava", shown.getArticleTitle());
        assertEquals(1.20, shown.getPriceWTax(), 1e-9);
        ArticleCode code = session.getArticleCodeDao().queryBuilder().unique();
        assertEquals("3830000000012", code.getArticleCode());
        // Exactly one code row exists, and it is linked to the shown article.
        assertEquals(shown.getRowGuidArticle(), code.getRowGuidArticle());
    }

    @Test
    public void duplicateIdOrBarcodeIsRefused() {
        add("A1", "Kava", "1.20", "3830000000012");
        long before = session.getArticleDao().count();
        // Same ID with no barcode, so only the ID clash can set an error.
        ArticleAddEditDialogFragment d = add("A1", "Čaj", "1.50", "");
        assertNotNull(((android.widget.EditText) Ui.root(d).findViewById(R.id.articleID)).getError());
        // New ID but the barcode of A1, so only the barcode field gets the error.
        d = add("A2", "Čaj", "1.50", "3830000000012");
        assertNotNull(((android.widget.EditText) Ui.root(d).findViewById(R.id.barCode)).getError());
        // Neither refused add stored an article.
        assertEquals(before, session.getArticleDao().count());
    }

    @Test
    public void okPressedAgainAfterAnErrorSavesTheBarcodeAndPriceOfTheArticle() {
        // adding: no title on the first OK, then the title and a lone "." as package quantity
        View v = Ui.root(add("A1", "", "1.20", "3830000000012"));
        // The first OK failed on the empty title; the same open dialog is edited and confirmed
        // again.
        Ui.type(v, R.id.PackageQuantity, ".");
        Ui.type(v, R.id.articleTitle, "Kava");
        Ui.click(v, R.id.dialogButtonOK);
        Article kava = session.getArticleDao().queryBuilder().unique();
        // A lone "." as package quantity is stored as null, not as a number.
        assertNull(kava.getPackageQuantity());
        assertEquals(kava.getRowGuidArticle(), session.getArticleCodeDao().queryBuilder().unique().getRowGuidArticle());

        // editing an article whose only price has an end date and that has no barcode
        add("A2", "Čaj", "1.50", "");
        Article tea = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.ArticleID.eq("A2")).unique();
        si.bratalix.tronpos.ArticlePrice old = session.getArticlePriceDao().queryBuilder()
                .where(ArticlePriceDao.Properties.RowGuidArticle.eq(tea.getRowGuidArticle())).unique();
        // Giving the only price an end date makes the edit below add a new price instead of
        // changing this one.
        old.setValidTo(new java.util.Date());
        session.getArticlePriceDao().update(old);
        ListView list = articles.getView().findViewById(R.id.listView_articles);
        for (int i = 0; i < list.getCount(); i++) {
            // Opens the edit dialog by clicking the row of A2, found by guid because the list
            // order is not fixed.
            if (((Article) list.getItemAtPosition(i)).getRowGuidArticle().equals(tea.getRowGuidArticle())) Ui.item(list, i);
        }
        v = Ui.root(Ui.dialog(main, ArticleAddEditDialogFragment.class));
        Ui.type(v, R.id.articleTitle, "");
        Ui.type(v, R.id.priceWTax, "1.60");
        Ui.type(v, R.id.barCode, "3830000000029");
        // Empty title makes this first OK fail; the second OK after the title is typed must still
        // save the price and barcode typed before.
        Ui.click(v, R.id.dialogButtonOK);
        Ui.type(v, R.id.articleTitle, "Čaj");
        Ui.click(v, R.id.dialogButtonOK);
        // Two price rows for A2 (the ended one and 1.60) and two barcodes in all (A1's and the new
        // one).
        assertEquals(2, session.getArticlePriceDao().queryBuilder()
                .where(ArticlePriceDao.Properties.RowGuidArticle.eq(tea.getRowGuidArticle())).count());
        assertEquals(2, session.getArticleCodeDao().count());
    }

    @Test
    public void galleryPickThatGivesNoFileLeavesTheArticleWithoutImage() {
        Ui.click(main.getSupportActionBar().getCustomView(), R.id.addArticleButton);
        ArticleAddEditDialogFragment d = Ui.dialog(main, ArticleAddEditDialogFragment.class);
        // Delivers a gallery result straight to the dialog, with a content URI that gives no file
        // under Robolectric.
        d.onActivityResult(2, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        View v = Ui.root(d);
        Ui.type(v, R.id.articleID, "A1");
        Ui.type(v, R.id.articleTitle, "Kava");
        Ui.type(v, R.id.priceWTax, "1.20");
        Ui.click(v, R.id.dialogButtonOK);
        // The article is still saved, with no picture.
        assertNull(session.getArticleDao().queryBuilder().unique().getArticlePicture());
    }

    @Test
    public void groupWithEmptySortOrderIsRefused() {
        ListView groups = articles.getView().findViewById(R.id.listview_articleGroups);
        // Long-clicks the first group row, passing a freshly built row view, to open its edit
        // dialog.
        groups.getOnItemLongClickListener().onItemLongClick(groups, groups.getAdapter().getView(0, null, groups), 0, 0);
        View v = Ui.root(Ui.dialog(main, GroupAddEditDialog.class));
        Ui.type(v, R.id.articleSortOrder, "");
        Ui.click(v, R.id.dialogButtonOK);
        assertNotNull(((android.widget.EditText) v.findViewById(R.id.articleSortOrder)).getError());
    }

    @Test
    public void csvImportAddsThreeArticles() throws Exception {
        File csv = new File(Environment.getExternalStorageDirectory(), "artikli.csv");
        // Semicolon columns with decimal commas, encoded as windows-1250 so the č characters
        // survive; only row 10 has a barcode and row 12 has no group.
        Files.write(csv.toPath(), ("ID;Naziv;Skupina;Tip;Enota;DavcnaStopnja;NabavnaCena;Cena;CrtnaKoda\n"
                + "10;Kava;Pijače;0;kos;1;0,50;1,20;3830000000029\n"
                + "11;Čaj;Pijače;0;kos;2;0,40;1,50;\n"
                + "12;Rogljiček;;0;kos;2;0,30;0,90;\n").getBytes("windows-1250"));
        // The import is started from the options menu; a chooser then lists file names and
        // artikli.csv is picked from it.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.importArticles));
        AlertDialog files = Ui.alert();
        ListView names = files.getListView();
        for (int i = 0; i < names.getCount(); i++) {
            if ("artikli.csv".equals(names.getItemAtPosition(i))) Ui.item(names, i);
        }
        assertEquals(3, session.getArticleDao().count());
        Article tea = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.ArticleID.eq("11")).unique();
        assertEquals("Čaj", tea.getArticleTitle());
        assertEquals("Pijače", session.getArticleGroupDao().load(tea.getRowGuidArticleGroup()).getArticleGroupName());
        // The Cena column value "1,50" ends up as the stored price 1.50.
        assertEquals(1.50, session.getArticlePriceDao().queryBuilder()
                .where(ArticlePriceDao.Properties.RowGuidArticle.eq(tea.getRowGuidArticle())).unique().getPriceWTax(), 1e-9);
        // Only one barcode is stored, since rows 11 and 12 leave that column empty.
        assertEquals(1, session.getArticleCodeDao().count());
    }
}
