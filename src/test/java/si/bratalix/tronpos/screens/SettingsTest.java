/*
 * Covers several settings screens, each reached as a user would after a fresh install and first
 * run. One test picks a document type from its dialog through a listener. Another saves the print
 * forms onto the register, and another saves e-mail recipients from the settings tag field.
 * Another checks the business-unit city dialog after a Z close and how the city reaches the next
 * document. The last reads the about dialog's version and certificate state. Results are read back
 * through DAOs or DatabaseHelpers, clearing the session first where cached entities could hide the
 * stored values.
 */
package si.bratalix.tronpos.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import si.bratalix.tronpos.AboutDialog;
import si.bratalix.tronpos.BusUnitCitySetDialogFragment;
import si.bratalix.tronpos.CashRegister;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocType;
import si.bratalix.tronpos.DocTypeDialogFragment;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.PrintForm;
import si.bratalix.tronpos.PrintFormDesignDao;
import si.bratalix.tronpos.PrintFormEditDialog;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.SettingsDialogFragment;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.controls.TagView.TagView;
import si.bratalix.tronpos.testutil.PosApp;

/** Document types, print forms of the register, and settings with the e-mail recipients. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private DaoSession session;
    private MainActivity main;

    @Before
    public void setUp() {
        Ui.fresh();
        session = PosApp.install(705);
        PosApp.firstRun(session, "1");
        main = PosApp.startMain();
    }

    @Test
    public void documentTypeIsChosenFromTheList() {
        // A one-element array lets the lambda store the chosen type, because a lambda can only
        // capture effectively final locals.
        final DocType[] chosen = new DocType[1];
        DocTypeDialogFragment d = new DocTypeDialogFragment();
        // The dialog is built by hand, given the session and a listener, and only then shown; the
        // list it shows is read from that session.
        d.setDocTypeDialogFragment(session);
        d.myDocTypeListener = docType -> chosen[0] = docType;
        d.show(main.getFragmentManager(), "");
        ListView list = Ui.root(Ui.dialog(main, DocTypeDialogFragment.class)).findViewById(R.id.listViewSuspendedDocuments);
        Ui.item(list, 0);
        // The first listed doc type of a fresh install is expected to be named "Račun".
        assertEquals("Račun", chosen[0].getDocTypeName());
    }

    @Test
    public void printFormsAreSavedOnTheRegister() {
        // the dialog needs one form of each type: a fresh install has them all, the tax-payer bill form (type 3) too
        Ui.options(main, R.id.actionButtonPrintForm);
        // Confirms the dialog with the forms it preselected, so the register must end up pointing
        // at existing forms.
        Ui.click(Ui.root(Ui.dialog(main, PrintFormEditDialog.class)), R.id.dialogButtonOK);
        session.clear();
        // Loads the register again after clearing the session, so its print-form guid comes from
        // the database row.
        CashRegister reg = session.getCashRegisterDao().load(Global.CurrentCashRegister.getRowGuidCashRegister());
        PrintForm taxPayer = session.getPrintFormDao().load(reg.getRowGuidPrintFormPosTaxPayer());
        assertEquals(3, taxPayer.getPrintFormType());
        // The tax-payer form must keep all seven of its design rows after the save.
        assertEquals(7, session.getPrintFormDesignDao().queryBuilder()
                .where(PrintFormDesignDao.Properties.RowGuidPrintForm.eq(taxPayer.getRowGuidPrintForm())).count());
    }

    @Test
    public void mailRecipientsAreSavedFromTheTags() {
        Ui.options(main, R.id.actionButtonSettings);
        View v = Ui.root(Ui.dialog(main, SettingsDialogFragment.class));
        // Turns on mail sending at close; the stored value is expected as the flag "1", a comma,
        // then the recipients text typed into child 1 of the tag view.
        Ui.click(v, R.id.crCloseSendMail);
        TagView tags = v.findViewById(R.id.mailTags);
        ((EditText) tags.getChildAt(1)).setText("a@b.si;c@d.si");
        Ui.click(v, R.id.dialogButtonOK);
        assertEquals("1,a@b.si;c@d.si", DatabaseHelpers.GetSettingValue(session, "AndOnCRCloseSendMail", ""));
    }

    @Test
    public void busUnitCityIsAskedAtStartAfterAZCloseAndGoesOnTheNextDocument() {
        SettingValue on = DatabaseHelpers.GetSettingValueObject(session, "AndBusUnitCityDialog", "false", main);
        on.setSettValue("true");
        // Stored with "false" as the default value, then switched on, so the dialog is asked for
        // at start.
        DatabaseHelpers.SetSettingValue(session, on);
        // what CashRegisterCloseDialog writes after a Z close with the setting on
        DatabaseHelpers.setKeyValue(session, "openBusCityDialog", "1");
        // Starts MainActivity again, so its start-up reads the setting and the openBusCityDialog
        // key just written.
        main = PosApp.startMain();
        View v = Ui.root(Ui.dialog(main, BusUnitCitySetDialogFragment.class));
        Ui.type(v, R.id.EditTextBusUnitCity, "Koper");
        Ui.click(v, R.id.setBusUnitCity);
        session.clear();
        assertEquals("Koper", session.getBusUnitDao().load(PosApp.BUS_UNIT).getBusUnitCity());
        // The city is added to savedCitys followed by ';', and openBusCityDialog goes back to "0",
        // so the next start does not ask again.
        assertEquals("Koper;", DatabaseHelpers.getKeyValue(session, "savedCitys").getValue());
        assertEquals("0", DatabaseHelpers.getKeyValue(session, "openBusCityDialog").getValue());
        Ui.addArticle(main, "K1", "Kava", "1");
        TextView scan = Ui.drawer(main, "blagajna").getView().findViewById(R.id.barCode);
        scan.setText("K1");
        // IME_ACTION_DONE on the barcode field of the "blagajna" screen adds the scanned article,
        // which creates the first work document that the assertion reads.
        scan.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("Koper", session.getWorkDocumentDao().loadAll().get(0).getBusUnitCity());
    }

    @Test
    public void aboutShowsTheVersionAndTheCertificateState() {
        shadowOf(main).clickMenuItem(R.id.about);
        View v = Ui.root(Ui.dialog(main, AboutDialog.class));
        // The first line of the about dialog must be exactly "Version " followed by
        // Global.GetVersion().
        assertEquals("Version " + Global.GetVersion(), ((TextView) v.findViewById(R.id.firstLine)).getText().toString());
        TextView cert = v.findViewById(R.id.tvCertValid);
        assertEquals(main.getString(R.string.fursCertValidMsg3), cert.getText().toString());
        Ui.click(v, R.id.dialogButtonCancel);
        // a certificate that ran out today (0 whole days left, as content/Helpers counts them) is expired
        Global.FursCertValidDate = new java.util.GregorianCalendar(2026, 0, 5).getTime();
        // Zero whole days left together with a validity date marks the certificate as expired, as
        // the existing comment explains.
        Global.FursCertValidDays = 0;
        shadowOf(main).clickMenuItem(R.id.about);
        cert = Ui.root(Ui.dialog(main, AboutDialog.class)).findViewById(R.id.tvCertValid);
        assertEquals("Certificate expired on 05.01.2026", cert.getText().toString());
        // 0xFF8B0000 is an opaque ARGB colour, the text colour expected for an expired
        // certificate.
        assertEquals(0xFF8B0000, cert.getCurrentTextColor());
    }
}
