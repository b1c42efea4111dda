/*
 * Drives the master-data screens of the options screen: countries, postal codes, payment types,
 * notes and cross-sale rules. For each one the test opens the add dialog, types values and
 * confirms. It then selects the new row, opens the edit dialog, changes one field and checks the
 * stored value through the DAO. open clicks a screen button and returns the view of the newest
 * dialog of the wanted type. select finds a row by its text. pick fills an autocomplete field the
 * way a tap on its first suggestion does. One test checks that an out-of-range payment-type sort
 * is refused and stores nothing.
 */
package si.bratalix.tronpos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import si.bratalix.tronpos.ArticleCrossSale;
import si.bratalix.tronpos.ArticleCrossSaleDao;
import si.bratalix.tronpos.CountryAddEditDialog;
import si.bratalix.tronpos.CountryDao;
import si.bratalix.tronpos.CrossSaleAddEditDialog;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.NoteAddEditDialog;
import si.bratalix.tronpos.NoteDao;
import si.bratalix.tronpos.PaymentTypeAddEditDialog;
import si.bratalix.tronpos.PaymentTypeDao;
import si.bratalix.tronpos.PostalCodeAddEditDialog;
import si.bratalix.tronpos.PostalCodeDao;
import si.bratalix.tronpos.PostalCodeWCountry;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.testutil.PosApp;

/** Countries, postal codes, payment types, notes and cross-sale rules: add one, then edit it, from the options screen. */
@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {
    private DaoSession session;
    private MainActivity main;

    @Before
    public void setUp() {
        Ui.fresh();
        session = PosApp.install(705);
        PosApp.firstRun(session, "1");
        main = PosApp.startMain();
    }

    private <T extends DialogFragment> View open(Fragment list, int button, Class<T> type) {
        // Ui.click runs the main looper after the click, so the dialog it shows is already among
        // the activity's fragments when Ui.dialog looks for it.
        Ui.click(list.getView(), button);
        return Ui.root(Ui.dialog(main, type));
    }

    /** Selects the row of the list whose text contains the given text. */
    private void select(Fragment f, int listId, String text) {
        ListView list = f.getView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Matches postal-code rows by name and every other row by String.valueOf, that is its
            // toString; the first row that contains the text is clicked, so "Testno" would also
            // match a row named "Testno mesto".
            if (String.valueOf(item instanceof PostalCodeWCountry ? ((PostalCodeWCountry) item).getPostalCodeName() : item).contains(text)) {
                Ui.item(list, i);
                return;
            }
        }
        // Fails here, naming the missing text, instead of letting the next edit dialog open with
        // no row selected.
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void countriesAndPostalCodes() {
        Fragment f = Ui.options(main, R.id.actionButtonCountries);
        View v = open(f, R.id.countryAdd, CountryAddEditDialog.class);
        Ui.type(v, R.id.editTextCountryID, "380");
        Ui.type(v, R.id.editTextCountryName, "Italija");
        Ui.click(v, R.id.dialogButtonOK);
        // Confirms the add was stored before the edit, so a failure later points at editing and
        // not at adding.
        assertNotNull(session.getCountryDao().queryBuilder().where(CountryDao.Properties.CountryID.eq("380")).unique());
        select(f, R.id.lvCountries, "Italija");
        v = open(f, R.id.countryEdit, CountryAddEditDialog.class);
        Ui.type(v, R.id.editTextCountryName, "Italia");
        Ui.click(v, R.id.dialogButtonOK);
        // Clears the identity cache; otherwise the query could return the cached Country entity
        // with its old name.
        session.clear();
        assertEquals("Italia", session.getCountryDao().queryBuilder().where(CountryDao.Properties.CountryID.eq("380")).unique().getCountryName());

        // Leaves the countries screen, so the next Ui.options call starts from the drawer as a
        // user would.
        main.onBackPressed();
        f = Ui.options(main, R.id.actionButtonPostalCodes);
        v = open(f, R.id.postalAdd, PostalCodeAddEditDialog.class);
        Ui.type(v, R.id.editTextPostalCodeID, "9999");
        Ui.type(v, R.id.editTextPostalCodeName, "Testno");
        Ui.click(v, R.id.dialogButtonOK);
        select(f, R.id.lvPostalCodes, "Testno");
        v = open(f, R.id.postalEdit, PostalCodeAddEditDialog.class);
        Ui.type(v, R.id.editTextPostalCodeName, "Testno mesto");
        Ui.click(v, R.id.dialogButtonOK);
        assertEquals("Testno mesto", session.getPostalCodeDao().queryBuilder()
                .where(PostalCodeDao.Properties.PostalCodeID.eq("9999")).unique().getPostalCodeName());
    }

    @Test
    public void paymentTypesAndNotes() {
        Fragment f = Ui.options(main, R.id.buttonPaymentTypes);
        View v = open(f, R.id.paymentTypeAdd, PaymentTypeAddEditDialog.class);
        Ui.type(v, R.id.etName, "Bon");
        Ui.type(v, R.id.etSort, "3");
        Ui.click(v, R.id.dialogButtonOK);
        select(f, R.id.lvPaymentTypes, "Bon");
        v = open(f, R.id.paymentTypeEdit, PaymentTypeAddEditDialog.class);
        Ui.type(v, R.id.etName, "Darilni bon");
        Ui.click(v, R.id.dialogButtonOK);
        // The edit changed only the name, so finding the row by its new name and seeing sort 3
        // shows the edit kept the other field.
        assertEquals(3, session.getPaymentTypeDao().queryBuilder()
                .where(PaymentTypeDao.Properties.PaymentTypeName.eq("Darilni bon")).unique().getSortOrder());

        main.onBackPressed();
        f = Ui.options(main, R.id.actionButtonNotes);
        v = open(f, R.id.noteAdd, NoteAddEditDialog.class);
        Ui.type(v, R.id.etNoteID, "N1");
        Ui.type(v, R.id.etName, "Brez ledu");
        Ui.type(v, R.id.etContent, "brez ledu");
        Ui.click(v, R.id.dialogButtonOK);
        select(f, R.id.lvNotes, "N1");
        v = open(f, R.id.noteEdit, NoteAddEditDialog.class);
        Ui.type(v, R.id.etContent, "z ledom");
        Ui.click(v, R.id.dialogButtonOK);
        assertEquals("z ledom", session.getNoteDao().queryBuilder().where(NoteDao.Properties.NoteID.eq("N1")).unique().getNoteContents());
    }

    @Test
    public void paymentTypeSortOutOfRangeIsRefused() {
        Fragment f = Ui.options(main, R.id.buttonPaymentTypes);
        long before = session.getPaymentTypeDao().count();
        View v = open(f, R.id.paymentTypeAdd, PaymentTypeAddEditDialog.class);
        Ui.type(v, R.id.etName, "Bon");
        // 40000 is expected to lie outside what the sort field accepts, so OK must set an error
        // and store nothing.
        Ui.type(v, R.id.etSort, "40000");
        Ui.click(v, R.id.dialogButtonOK);
        // The dialog view is still reachable after the refused OK, so the error set on the sort
        // field can be read from it.
        assertNotNull(((TextView) v.findViewById(R.id.etSort)).getError());
        assertEquals(before, session.getPaymentTypeDao().count());
    }

    /** Picks the first suggestion of an article field as a tap on the drop-down does. */
    private static void pick(View v, int id, String typed) {
        AutoCompleteTextView field = v.findViewById(id);
        field.setText(typed);
        PosApp.idle();
        // getItem(0) fails if the filter found nothing for the typed text, so the articles added
        // earlier must match "Kav" and "Piš".
        Object item = field.getAdapter().getItem(0);
        ((Filterable) field.getAdapter()).getFilter().convertResultToString(item);
        // Calls the listener straight away with position 0 and null parent and view, so the
        // dialog's listener has to work from the position alone.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void crossSaleRule() {
        Ui.addArticle(main, "K1", "Kava", "1");
        Ui.addArticle(main, "K2", "Piškot", "1");
        Fragment f = Ui.options(main, R.id.actionCrossSale);
        View v = open(f, R.id.csAdd, CrossSaleAddEditDialog.class);
        pick(v, R.id.etArticle, "Kav");
        pick(v, R.id.etCrossArticle, "Piš");
        Ui.type(v, R.id.etPrice, "0.5");
        Ui.click(v, R.id.dialogButtonOK);
        // The cross-sale screen's list has the id lvNotes; row 0 is the rule just added, the only
        // one.
        Ui.item((ListView) f.getView().findViewById(R.id.lvNotes), 0);
        v = open(f, R.id.csEdit, CrossSaleAddEditDialog.class);
        Ui.type(v, R.id.etPrice, "0.4");
        Ui.click(v, R.id.dialogButtonOK);
        session.clear();
        // unique() expects exactly one rule row, so the edit must have updated the rule and not
        // added a second.
        ArticleCrossSale rule = session.getArticleCrossSaleDao().queryBuilder().unique();
        assertEquals(0.4, rule.getCrossPriceWTax(), 1e-9);
    }
}
