/*
 * Drives the sale screen through Robolectric the way a cashier would after a first run, then
 * checks what the greenDAO session holds. Each test starts on a fresh install with a two-button
 * grid: Kava at 120 with TAX18 and Sok at 55 with TAX10. Grid taps, button clicks and dialog input
 * go through the small helpers below, and each click waits for the main looper before the next
 * step reads the UI. The tests then read the finished Document, its positions, taxes and payments,
 * or the WorkDocument that stays open.
 */
package si.bratalix.tronpos.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import si.bratalix.tronpos.*;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;
import si.bratalix.tronpos.testutil.Till;

/** The sale screen as the cashier uses it after the first run (country 807: no fiscalization). */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {
    /**
     * Row guids that the tests compare against stored tax and payment rows; CASH and CARD also
     * pick the right row in the payment-types list.
     */
    private static final String TAX18 = "77BF4F72-BEC9-53DF-8CC6-C1ADB660F60D", TAX10 = "8A69C3D0-D655-57E7-A81C-0F366F9C7B33";
    private static final String CASH = "A8A9020C-20D0-5CB3-840A-0225B0745E0E", CARD = "30BB8EBC-7C51-53C5-B6DB-BBCE251F0549";
    /**
     * Session opened by PosApp.install, which the tests use for every database assertion.
     */
    private DaoSession s;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // every test a fresh install: the database Global keeps open belongs to the last test
        Field f = Global.class.getDeclaredField("daoMaster");
        // The field is private and static, so it is cleared on the class with a null target.
        f.setAccessible(true);
        f.set(null, null);
        // Country 807 as in the class comment; firstRun is given an empty string here.
        s = PosApp.install(807);
        PosApp.firstRun(s, "");

        // Prices with tax: Kava 120, Sok 55, so one of each totals 175 and is used by several
        // tests below.
        Till.grid(s, Till.article(s, "1", "Kava", TAX18, 120), Till.article(s, "2", "Sok", TAX10, 55));
        activity = PosApp.startMain();
    }

    private View main(int id) {
        return Till.main(activity, id);
    }

    private void tap(String gridButton) {
        Till.tap(activity, gridButton);
    }

    private void click(View v) {
        // Handlers post work to the looper, so the idle step keeps the next assertion from seeing
        // stale state.
        v.performClick();
        PosApp.idle();
    }

    private DialogFragment dialog(String tag) {
        // Dialog fragments are looked up by the tag they were shown with; null if none is open
        // under that tag.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Types the amount into the open amount prompt (pay_cash_dialog) and confirms it. */
    private AlertDialog pay(String amount) {
        // Reads the newest alert dialog, so it must be called right after the amount prompt opens.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.cashAmount)).setText(amount);
        // Returns the prompt so a caller can check it stayed open after a refused amount.
        click(prompt.findViewById(R.id.dialogButtonOK));
        return prompt;
    }

    /** The drawer item with the given key, as the user taps it; returns the screen it opens. */
    private Fragment drawer(String key) {
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        // Every item whose getCount() equals the key is clicked; the fragment left in
        // frame_container is what gets returned.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            if (key.equals(((MainActivity.NavDrawerItem) drawer.getAdapter().getItem(i)).getCount()))
                shadowOf(drawer).performItemClick(i);
        PosApp.idle();
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private int shown() {
        return ((ListView) main(R.id.listViewDocPositions)).getAdapter().getCount();
    }

    @Test
    public void sellsTwoArticlesChangesAQuantityAndTakesCash() {
        tap("Kava");
        tap("Sok");
        // Two different articles make two position rows.
        assertEquals(2, shown());
        // Tapping the first row opens the edit dialog, where the quantity is set to 3.
        shadowOf((ListView) main(R.id.listViewDocPositions)).performItemClick(0);
        PosApp.idle();
        DialogFragment edit = dialog("DocumentPosEditDialogFragment");
        ((EditText) edit.getDialog().findViewById(R.id.editTextQuantity)).setText("3");
        click(edit.getDialog().findViewById(R.id.dialogButtonClose));

        click(main(R.id.buttonCash));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        EditText amount = (EditText) prompt.findViewById(R.id.cashAmount);
        // The prompt is prefilled with the total: 3 × 120 + 55 = 415.
        assertEquals("415.00", amount.getText().toString());
        amount.getText().replace(0, amount.length(), "415,"); // keyed in: the field takes digits and a point only
        assertEquals("415", amount.getText().toString());
        // Pays exactly the total, so the document closes with no change due.
        pay("415.00");

        Document doc = s.getDocumentDao().queryBuilder().unique();
        assertEquals(415, doc.getTotalWTax(), 0.001);
        // First finished document gets number 1.
        assertEquals(1, doc.getDocNumber());
        List<DocumentPos> positions = s.getDocumentPosDao().queryBuilder().where(DocumentPosDao.Properties.RowGuidDoc.eq(doc.getRowGuidDoc()))
                .orderAsc(DocumentPosDao.Properties.PostionID).list();
        assertEquals(2, positions.size());
        // Ordered by PostionID, the Kava row is first: quantity 3, 3 × 120 = 360.
        assertEquals(3, positions.get(0).getQuantity(), 0);
        assertEquals(360, positions.get(0).getTotalWTax(), 0.001);
        List<DocumentTax> taxes = s.getDocumentTaxDao().queryBuilder().where(DocumentTaxDao.Properties.RowGuidDoc.eq(doc.getRowGuidDoc())).list();
        assertEquals(2, taxes.size());
        // as the app stores them: BaseAmount the VAT share, TaxAmount the amount without tax
        for (DocumentTax t : taxes) {
            // Traced: 360 at 18 % gives 360 / 1.18 = 305.08 net and 54.92 VAT; 55 at 10 % gives 50
            // net and 5 VAT.
            assertEquals(t.getRate() == 18 ? 54.92 : 5, t.getBaseAmount(), 0.001);
            assertEquals(t.getRate() == 18 ? 305.08 : 50, t.getTaxAmount(), 0.001);
        }
        List<DocumentPayment> payments = s.getDocumentPaymentDao().queryBuilder().where(DocumentPaymentDao.Properties.RowGuidDoc.eq(doc.getRowGuidDoc())).list();
        assertEquals(1, payments.size());
        assertEquals(CASH, payments.get(0).getRowGuidPaymentType());
        assertEquals(415, payments.get(0).getPayAmount(), 0.001);
        // After payment the screen is empty and no work document is left.
        assertEquals(0, shown());
        assertEquals(0, s.getWorkDocumentDao().count());

        tap("Sok");
        // A long click on the cash button finishes the sale in cash without the amount prompt.
        main(R.id.buttonCash).performLongClick();
        PosApp.idle();
        // The second finished document, 55 for one Sok, gets number 2.
        assertEquals(2, s.getDocumentDao().queryBuilder().where(DocumentDao.Properties.TotalWTax.eq(55)).unique().getDocNumber());
    }

    @Test
    public void splitsThePaymentOverCardAndCash() {
        tap("Kava");
        tap("Sok");
        click(main(R.id.buttonPaymentTypes));
        ListView types = (ListView) dialog("PaymentTypesDialogFragment").getDialog().findViewById(R.id.paymentTypeListView);
        // The list order of payment types is not fixed, so the card row is found by checking the
        // guid of item 0.
        int card = ((PaymentType) types.getAdapter().getItem(0)).getRowGuidPaymentType().equals(CARD) ? 0 : 1;
        shadowOf(types).performItemClick(card);
        pay("100");
        // A partial 100 on 175 leaves the sale open, so no document exists yet.
        assertEquals(0, s.getDocumentDao().count());
        shadowOf(types).performItemClick(1 - card);
        // The remaining 75 in cash settles 175 and closes the sale.
        pay("75.00");

        Document doc = s.getDocumentDao().queryBuilder().unique();
        assertEquals(175, doc.getTotalWTax(), 0.001);
        List<DocumentPayment> payments = s.getDocumentPaymentDao().queryBuilder().where(DocumentPaymentDao.Properties.RowGuidDoc.eq(doc.getRowGuidDoc()))
                .orderAsc(DocumentPaymentDao.Properties.PayAmount).list();
        assertEquals(2, payments.size());
        assertEquals(CASH, payments.get(0).getRowGuidPaymentType());
        assertEquals(75, payments.get(0).getPayAmount(), 0.001);
        assertEquals(CARD, payments.get(1).getRowGuidPaymentType());
        assertEquals(100, payments.get(1).getPayAmount(), 0.001);
    }

    @Test
    public void aPaymentRemovedFromTheSaleStaysOnASuspendedOne() {
        tap("Kava");
        click(main(R.id.buttonPaymentTypes));
        ListView types = (ListView) dialog("PaymentTypesDialogFragment").getDialog().findViewById(R.id.paymentTypeListView);
        int card = ((PaymentType) types.getAdapter().getItem(0)).getRowGuidPaymentType().equals(CARD) ? 0 : 1;
        shadowOf(types).performItemClick(card);
        pay("100");
        // The payment-types dialog must be closed before the suspend button is clicked.
        dialog("PaymentTypesDialogFragment").dismiss();
        click(main(R.id.buttonSuspend));

        tap("Sok");
        click(main(R.id.buttonPaymentTypes));
        types = (ListView) dialog("PaymentTypesDialogFragment").getDialog().findViewById(R.id.paymentTypeListView);
        shadowOf(types).performItemClick(card);
        pay("10");
        // The row at the card position holds the 10 paid on the current sale; removing it must not
        // touch the 100 kept on the suspended document.
        click(types.getChildAt(card).findViewById(R.id.OMbuttonRemove));
        List<WorkDocumentPayment> left = s.getWorkDocumentPaymentDao().loadAll();
        assertEquals(1, left.size());
        assertEquals(100, left.get(0).getPayAmount(), 0.001);
    }

    @Test
    public void customerChosenOnTheCustomersScreenGoesOnTheSaleAndTheSaleScreenSetsItsBar() {
        tap("Kava");
        click(main(R.id.addCustomerButton));
        Fragment customers = activity.getFragmentManager().findFragmentById(R.id.frame_container);
        shadowOf((ListView) customers.getView().findViewById(R.id.listView_customers)).performItemClick(0);
        View select = activity.getSupportActionBar().getCustomView().findViewById(R.id.selectCustomerButton);
        // Checks that the bar button has a real size, so it is laid out and clickable.
        assertTrue("Select is laid out " + select.getWidth() + "x" + select.getHeight(), select.getWidth() > 0 && select.getHeight() > 0);
        click(select);
        // The test expects the customer at position 0 to carry the same guid as
        // Global.currentFirm.
        assertEquals(Global.currentFirm.getRowGuidCustomer(), s.getWorkDocumentDao().queryBuilder().unique().getRowGuidCustomer());
        // the customers screen's bar (its add button) is gone
        assertNull(activity.getSupportActionBar().getCustomView().findViewById(R.id.addCustomerButton));
    }

    @Test
    public void aPositionsNoteShowsOnTheDocumentsScreen() {
        tap("Kava");
        ListView positions = (ListView) main(R.id.listViewDocPositions);
        // Calls the listener directly with a null view, which only the position argument has to be
        // good for.
        positions.getOnItemLongClickListener().onItemLongClick(positions, null, 0, 0);
        PosApp.idle();
        DialogFragment note = dialog("AddNoteDialogFragment");
        ((EditText) note.getView().findViewById(R.id.OMnote)).setText("brez sladkorja");
        click(note.getView().findViewById(R.id.dialogButtonClose));
        // The long click closes the sale so it shows on the documents screen.
        main(R.id.buttonCash).performLongClick();
        PosApp.idle();

        click(drawer("dokumenti").getView().findViewById(R.id.showNote));
        // The note dialog lists the article title and then the note, each followed by a newline.
        assertEquals("Kava\nbrez sladkorja\n", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.showString)).getText().toString());
    }

    @Test
    public void suspendsAndResumesADocument() {
        tap("Kava");
        // A second tap on the same article raises that row's quantity instead of adding a row, so
        // three taps make two rows.
        tap("Kava");
        tap("Sok");
        click(main(R.id.buttonSuspend));
        assertEquals(0, shown());
        WorkDocument suspended = s.getWorkDocumentDao().queryBuilder().unique();
        assertTrue(suspended.getSuspended());

        click(main(R.id.buttonSuspended));
        ListView list = (ListView) dialog("SuspendedDocumentsDialogFragment").getDialog().findViewById(R.id.listViewSuspendedDocuments);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        PosApp.idle();
        assertEquals(2, shown());
        assertEquals(2, ((WorkDocumentPos) ((ListView) main(R.id.listViewDocPositions)).getAdapter().getItem(0)).getQuantity(), 0);
        // Clears greenDAO's identity scope, so the loads below read the database rather than
        // cached objects.
        s.clear();
        // Resumed totals: 2 × 120 + 55 = 295, and the document is no longer marked suspended.
        assertEquals(295, s.getWorkDocumentDao().load(suspended.getRowGuidDoc()).getTotalWTax(), 0.001);
        assertTrue(!s.getWorkDocumentDao().load(suspended.getRowGuidDoc()).getSuspended());
    }

    @Test
    public void refusesCashShortOfTheTotalAndCardOverIt() {
        tap("Kava");
        click(main(R.id.buttonCash));
        // 100 is short of 120, so the prompt stays open and a toast reports the error.
        AlertDialog prompt = pay("100");
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.errorSaldo), ShadowToast.getTextOfLatestToast());

        click(main(R.id.buttonPaymentTypes));
        ListView types = (ListView) dialog("PaymentTypesDialogFragment").getDialog().findViewById(R.id.paymentTypeListView);
        shadowOf(types).performItemClick(((PaymentType) types.getAdapter().getItem(0)).getRowGuidPaymentType().equals(CARD) ? 0 : 1);
        // Card 150 on a 120 sale would need change on card, which is refused; no document and no
        // payment row are stored.
        pay("150");
        assertEquals(activity.getString(R.string.errorPaymentTypeNotRefoundable), ShadowToast.getTextOfLatestToast());
        assertEquals(0, s.getDocumentDao().count());
        assertEquals(0, s.getWorkDocumentPaymentDao().count());
    }

    @Test
    public void cashOverTheTotalShowsTheAmountDueAndTheChangeOnTheDisplay() throws Exception {
        java.io.File display = java.io.File.createTempFile("display", "");
        // A temp file stands in for the second COM port, so whatever goes to the display can be
        // read back.
        Global.comPort2 = display.getPath();
        tap("Sok");
        click(main(R.id.buttonCash));
        // Paying 64.10 on 55 leaves 64.10 − 55 = 9.10 change.
        pay("64.10");
        // Read as ISO-8859-1 so each byte written maps to one character.
        String shown = new String(java.nio.file.Files.readAllBytes(display.toPath()), "ISO-8859-1");
        // the amount given less the change, then the change
        assertTrue(shown, shown.contains("ilo: 55.0  Vra?ilo: 9.1"));
    }

    @Test
    public void stornoOfAFinishedDocumentOpensTheSaleWithNegatedPositions() {
        tap("Kava");
        tap("Sok");
        // Finishes the 175 sale in cash so there is a document to reverse.
        main(R.id.buttonCash).performLongClick();
        PosApp.idle();
        Document doc = s.getDocumentDao().queryBuilder().unique();

        click(drawer("dokumenti").getView().findViewById(R.id.dfBStorno));
        android.app.Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason instanceof DocumentStornoReasonDialog);
        // Confirming the reason dialog opens the storno on the sale screen.
        click(reason.findViewById(R.id.cio_BCommit));

        ListView list = (ListView) main(R.id.listViewDocPositions);
        assertEquals(2, list.getAdapter().getCount());
        WorkDocumentPos first = (WorkDocumentPos) list.getAdapter().getItem(0);
        assertEquals(-1, first.getQuantity(), 0);
        // Each position is negated: Kava −1 × 120 = −120.
        assertEquals(-120, first.getTotalWTax(), 0.001);
        WorkDocument storno = s.getWorkDocumentDao().queryBuilder().unique();
        // The storno work document points back to the original through SrcRowGuidDoc, and its
        // total is −(120 + 55) = −175.
        assertEquals(doc.getRowGuidDoc(), storno.getSrcRowGuidDoc());
        assertEquals(-175, storno.getTotalWTax(), 0.001);
    }
}
