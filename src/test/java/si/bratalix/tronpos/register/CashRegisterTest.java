/*
 * Robolectric tests of the register's cash side: cash in and out, the close dialog with its
 * per-payment-type sums and withdrawal, the Z printout, PDFs of past closes and cash movements,
 * the cumulative report, and database export and import. Each test starts from setUp's fresh
 * install and activity with the options screen open. It makes sales through Till, drives the
 * screens by clicking view ids, and reads back dialog fields, toasts, files in the TRONpos folder
 * and DAO rows. The cash, openClose, text and pick helpers wrap the repeated dialog steps. Clicks
 * go through Till.click or are followed by PosApp.idle, so posted work has run before anything is
 * asserted.
 */
package si.bratalix.tronpos.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

import si.bratalix.tronpos.Cash;
import si.bratalix.tronpos.CashRegisterClose;
import si.bratalix.tronpos.CashRegisterClosePastKumulativa;
import si.bratalix.tronpos.CashRegisterClosePastKumulativaByTaxRate;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.services.DocumentService;
import si.bratalix.tronpos.testutil.PosApp;

@RunWith(RobolectricTestRunner.class)
public class CashRegisterTest {
    /**
     * The session from Till.install; tests read rows back through its DAOs, calling s.clear()
     * first where the screens may have written rows the session already holds.
     */
    DaoSession s;
    /**
     * The activity Till.start brings up; one test replaces it after changing a start-up setting.
     */
    MainActivity a;
    /**
     * The options screen opened from the drawer in setUp; most actions under test are buttons on
     * its view.
     */
    Fragment options;

    @Before
    public void setUp() throws Exception {
        // Install must come first: it drops the previous database and makes background tasks run
        // inline before start writes the first run's rows.
        s = Till.install();
        a = Till.start(s);
        options = Till.drawer(a, "moznosti");
    }

    /**
     * Books a cash in or out: the button opens an amount dialog, the amount is typed, commit is
     * clicked, and the dialog must have closed afterwards.
     */
    private void cash(int button, String amount) {
        Till.click(options.getView(), button);
        // The amount dialog is taken as the latest dialog shown, so nothing else may open one
        // between the click and this lookup.
        Dialog d = Till.lastDialog();
        ((EditText) d.findViewById(R.id.cio_amount)).setText(amount);
        d.findViewById(R.id.cio_BCommit).performClick();
        PosApp.idle();
        assertTrue(!d.isShowing());
    }

    /**
     * Opens the close dialog; when there is no open close the click only shows a toast, and the
     * dialog returned is then not a close dialog.
     */
    private Dialog openClose() {
        Till.click(options.getView(), R.id.actionButtonCloseCashRegister);
        return Till.lastDialog();
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void cashInAndOutShowInTheCloseAndTheirHistory() {
        cash(R.id.actionButtonCashIn, "50");
        cash(R.id.actionButtonCashOut, "20");
        // Each movement is stored as its own Cash row, so one in and one out give two rows.
        List<Cash> rows = s.getCashDao().loadAll();
        assertEquals(2, rows.size());

        Dialog close = openClose();
        NumberFormat f = NumberFormat.getCurrencyInstance(Global.locale);
        // Income and outcome are shown in the currency format of Global.locale.
        assertEquals(f.format(50.0), text(close, R.id.crcd_tbIncome));
        assertEquals(f.format(20.0), text(close, R.id.crcd_tbOutcome));
        // The withdrawal offered is plain two-decimal text, not currency format: 50 in minus 20
        // out leaves 30.00.
        assertEquals("30.00", text(close, R.id.crcd_etDeposit));
        close.dismiss();

        // their history lists both; the one chosen goes to a PDF
        Till.click(options.getView(), R.id.actionButtonCashInOutPast);
        // The history replaces the content of frame_container, so its fragment is fetched from
        // there after the click.
        Fragment past = a.getFragmentManager().findFragmentById(R.id.frame_container);
        android.widget.ListView list = past.getView().findViewById(R.id.cio_cash);
        assertEquals(2, list.getCount());
        // Selecting row 0 chooses the movement the PDF button then exports; exactly one PDF must
        // be in the folder afterwards.
        list.performItemClick(null, 0, 0);
        Till.click(past.getView(), R.id.ciop_pdfButton);
        File[] pdfs = new File(android.os.Environment.getExternalStorageDirectory(), "TRONpos").listFiles((d, n) -> n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
    }

    @Test
    public void closeSumsPerPaymentTypeClosesAndWritesPdf() throws Exception {
        // the receipt printer on a serial port (AndComPort1, as the start reads it)
        File printer = File.createTempFile("ttyS1", null);
        // Pointing the first COM port at a temp file makes the receipt printer write there, so the
        // Z printout can be read back.
        Global.comPort1 = printer.getPath();
        // Cash G gets 10 + 12.5 = 22.5 and card K gets 30, which totals 52.50 over three
        // documents.
        Till.sell(s, a, 10, "G");
        Till.sell(s, a, 12.5, "G");
        Till.sell(s, a, 30, "K");
        Dialog close = openClose();
        LinearLayout names = close.findViewById(R.id.levo);
        LinearLayout sums = close.findViewById(R.id.desno);
        NumberFormat f = NumberFormat.getCurrencyInstance(Global.locale);
        // The name at each index of the left column pairs with the sum at the same index of the
        // right column. Joining them as name, sum and a semicolon lets one contains check find a
        // type's line. The join adds no colon, so the colon the asserts expect must come from the
        // shown text.
        String shown = "";
        for (int i = 0; i < names.getChildCount(); i++)
            shown += ((TextView) names.getChildAt(i)).getText() + "" + ((TextView) sums.getChildAt(i)).getText() + ";";
        assertTrue(shown, shown.contains(Till.payType(s, "G").getPaymentTypeName() + ":" + f.format(22.5) + ";"));
        assertTrue(shown, shown.contains(Till.payType(s, "K").getPaymentTypeName() + ":" + f.format(30.0) + ";"));

        // the withdrawal offered is all the cash; 20 of the 22.50 is taken out
        assertEquals("22.50", text(close, R.id.crcd_etDeposit));
        ((EditText) close.findViewById(R.id.crcd_etDeposit)).setText("20");
        // Closing with 20 taken out of the 22.50 should leave the 2.50 saldo checked below.
        close.findViewById(R.id.crcd_BCloseCashRegister).performClick();
        PosApp.idle();
        // the first close asks which analyses go with it: the one by article
        android.app.DialogFragment analyses = (android.app.DialogFragment) a.getFragmentManager()
                .findFragmentByTag("CashRegisterCloseSetAnalysisDialogFragment");
        ((android.widget.CheckBox) analyses.getView().findViewById(R.id.cbAnaArticle)).setChecked(true);
        // Only the article box is ticked, and the saved key value has just its first flag set; a
        // confirm dialog then follows, and its positive button runs the close.
        Till.click(analyses.getView(), R.id.dialogButtonOK);
        assertEquals("1,0,0,0,", DatabaseHelpers.getKeyValue(s, "CashRegisterCloseAnalysis").getValue());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PosApp.idle();
        // Set back once the close has printed.
        Global.comPort1 = "0";
        // the Z printout: base then tax at 18 % (8.47 + 1.53, 10.59 + 1.91, 25.42 + 4.58), all sales, the 20 taken out
        String z = new String(java.nio.file.Files.readAllBytes(printer.toPath()), java.nio.charset.Charset.forName("cp1251"));
        // The printout is decoded as cp1251, the single-byte Cyrillic code page, and it uses a
        // decimal comma. Its bases are 8.47 + 10.59 + 25.42 = 44.48, its taxes 1.53 + 1.91 + 4.58
        // = 8.02, and its total is 52.50.
        assertTrue(z, z.contains("ДДВ 18.0%: 44,48 + 8,02 = 52,50\n"));
        assertTrue(z, z.contains("Промет: 52,50\n") && z.contains("Депонирано: 20,00\n"));
        // Drops the session's cached entities so the close row is read as the close wrote it.
        s.clear();
        CashRegisterClose crc = s.getCashRegisterCloseDao().loadAll().get(0);
        assertTrue(crc.getClosed());
        // 22.50 cash minus the 20 withdrawn leaves 2.50.
        assertEquals(2.5, crc.getCashCloseSaldo(), 0.001);

        // Opening the drawer entry again gives a fresh options fragment, from which the
        // past-closes screen is reached.
        Fragment past = Till.drawer(a, "moznosti");
        Till.click(past.getView(), R.id.actionButtonCloseCashRegisterPast);
        past = a.getFragmentManager().findFragmentById(R.id.frame_container);
        Till.click(past.getView(), R.id.crcp_pdfButton);
        File[] pdfs = new File(android.os.Environment.getExternalStorageDirectory(), "TRONpos").listFiles((d, n) -> n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        String pdf = "";
        // PdfReader numbers pages from 1.
        for (int i = 1; i <= reader.getNumberOfPages(); i++)
            pdf += PdfTextExtractor.getTextFromPage(reader, i);
        // The PDF must hold the close title, the card sum 30.00 and the cash sum 22.50 on
        // consecutive lines, and the 2.50 saldo. It must also hold, from the article analysis, the
        // name of the first analysis tab and the title Art 12.5, which Till gives the article of
        // the 12.5 sale.
        assertTrue(pdf, pdf.contains(a.getString(R.string.crcd_title)));
        assertTrue(pdf, pdf.contains(" 30.00\n 22.50\n"));
        assertTrue(pdf, pdf.contains(a.getString(R.string.crcpf_Saldo) + ": 2.50"));
        // with the analysis by article chosen for the close
        assertTrue(pdf, pdf.contains(a.getResources().getStringArray(R.array.analysis_tabs)[0]) && pdf.contains("Art 12.5"));
    }

    @Test
    public void changingThePaymentTypeOfTheLastDocumentMovesItsSum() {
        Till.sell(s, a, 10, "G");
        // The change is reached from the activity's options menu, clicked through its Robolectric
        // shadow.
        org.robolectric.Shadows.shadowOf(a).clickMenuItem(R.id.change_last_payment_type);
        PosApp.idle();
        androidx.appcompat.app.AlertDialog choose = (androidx.appcompat.app.AlertDialog) Till.lastDialog();
        // The choice list holds PaymentType objects, and the entry whose id is K is clicked by its
        // position.
        android.widget.ListView types = choose.getListView();
        for (int i = 0; i < types.getCount(); i++)
            if (((si.bratalix.tronpos.PaymentType) types.getItemAtPosition(i)).getPaymentTypeID().equals("K"))
                types.performItemClick(null, i, i);
        PosApp.idle();
        // the change is logged on the document
        assertEquals(1, s.getDocumentPosLogDao().queryBuilder().where(si.bratalix.tronpos.DocumentPosLogDao.Properties.ChangeType.eq(15)).count());

        Dialog close = openClose();
        LinearLayout names = close.findViewById(R.id.levo);
        LinearLayout sums = close.findViewById(R.id.desno);
        String shown = "";
        for (int i = 0; i < names.getChildCount(); i++)
            shown += ((TextView) names.getChildAt(i)).getText() + "" + ((TextView) sums.getChildAt(i)).getText() + ";";
        NumberFormat f = NumberFormat.getCurrencyInstance(Global.locale);
        // The 10 moves whole from G to K, so G shows 0 and K shows 10.
        assertTrue(shown, shown.contains(Till.payType(s, "G").getPaymentTypeName() + ":" + f.format(0.0) + ";"));
        assertTrue(shown, shown.contains(Till.payType(s, "K").getPaymentTypeName() + ":" + f.format(10.0) + ";"));
        // the cash sale is taken back out of the drawer
        assertEquals("0.00", text(close, R.id.crcd_etDeposit));
    }

    @Test
    public void closeWithoutDocumentsSaysThereIsNoOpenClose() {
        // With no sale there is no open close, so the button only shows a toast and the dialog
        // openClose returns is ignored.
        openClose();
        assertEquals(a.getString(R.string.crc_noActiveClose), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void databaseExportThenImport() {
        // Export writes exactly one .db file to the TRONpos folder and reports success in a toast.
        Till.click(options.getView(), R.id.buttonExportDB);
        assertEquals(a.getString(R.string.db_export_success), ShadowToast.getTextOfLatestToast());
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "TRONpos");
        File[] dbs = dir.listFiles((d, n) -> n.endsWith(".db"));
        assertEquals(1, dbs.length);

        // a cash-in after the export is gone once the export is imported again
        cash(R.id.actionButtonCashIn, "50");
        // Import shows a file chooser: the folder entry is picked first, then the exported file by
        // its name.
        Till.click(options.getView(), R.id.buttonImportDB);
        pick("TRONpos/");
        pick(dbs[0].getName());
        assertEquals(a.getString(R.string.db_import_success), ShadowToast.getTextOfLatestToast());
        // The cash row booked after the export is absent from the imported database, so the count
        // is 0 once cached rows are dropped.
        s.clear();
        assertEquals(0, s.getCashDao().count());
    }

    @Test
    public void startingWithTheOpenSettingBooksTheFloat() {
        // The open-register setting is switched on in the database before the activity is started
        // again, and the float dialog then appears at start.
        SettingValue v = DatabaseHelpers.GetSettingValueObject(s, "AndCashRegisterOpen", "false", a);
        v.setSettValue("true");
        DatabaseHelpers.SetSettingValue(s, v);
        // A new MainActivity replaces field a for the rest of this test.
        a = PosApp.startMain();
        Dialog d = ((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("CashRegisterOpenDialogFragment")).getDialog();
        ((EditText) d.findViewById(R.id.cio_amount)).setText("100");
        d.findViewById(R.id.cio_BCommit).performClick();
        PosApp.idle();
        assertTrue(!d.isShowing());
        // The float is stored as the only Cash row, with type 3 and the typed 100 as amount in. It
        // carries that fixed reason id and is tied to the register's active close as
        // DocumentService reports it.
        Cash c = s.getCashDao().loadAll().get(0);
        assertEquals(3, c.getCashType());
        assertEquals(100.0, c.getCashAmountIn(), 0.001);
        assertEquals("619E4413-84E4-E011-BECC-005056904834", c.getRowGuidReason());
        assertEquals(new DocumentService(a).fnActiveCashRegisterClose(Global.CurrentCashRegister.getRowGuidCashRegister())
                .getRowGuidCashRegisterClose(), c.getRowGuidCashRegisterClose());
    }

    @Test
    public void cumulativeReportSumsTwoCloses() {
        DocumentService ds = new DocumentService(a);
        Till.sell(s, a, 10, "G");
        // Each OnCashRegisterCloseZ call closes the register, so the 10 cash sale and the 24.4
        // card sale land in separate closes.
        ds.OnCashRegisterCloseZ(Global.CurrentCashRegister.getRowGuidCashRegister(), Global.CurrentUser.getRowGuidUser(), 0, 0, 0, a);
        Till.sell(s, a, 24.4, "K");
        ds.OnCashRegisterCloseZ(Global.CurrentCashRegister.getRowGuidCashRegister(), Global.CurrentUser.getRowGuidUser(), 0, 0, 0, a);
        Till.click(options.getView(), R.id.actionButtonKumulativa);
        android.view.View v = a.getFragmentManager().findFragmentById(R.id.frame_container).getView();
        android.widget.ListView closes = v.findViewById(R.id.CashRegisterCloseKumulativaList);
        android.widget.ListView rates = v.findViewById(R.id.CashRegisterCloseKumulativaTaxRateList);
        // The two closes are listed in close order, 10 first and then 24.4.
        assertEquals(2, closes.getCount());
        assertEquals(10.0, ((CashRegisterClosePastKumulativa) closes.getItemAtPosition(0)).getBruto(), 0.001);
        assertEquals(24.4, ((CashRegisterClosePastKumulativa) closes.getItemAtPosition(1)).getBruto(), 0.001);
        assertEquals(1, rates.getCount());
        // 18 %: 8.47 + 1.53 and 20.68 + 3.72
        CashRegisterClosePastKumulativaByTaxRate r = (CashRegisterClosePastKumulativaByTaxRate) rates.getItemAtPosition(0);
        // Both sales use one rate, so there is one row: neto 8.47 + 20.68 = 29.15, tax 1.53 + 3.72
        // = 5.25, bruto 10 + 24.4 = 34.4.
        assertEquals(29.15, r.getNeto(), 0.001);
        assertEquals(5.25, r.getDdvAmount(), 0.001);
        assertEquals(34.4, r.getBruto(), 0.001);
        Till.click(v, R.id.crcpExportPDF);
        File[] pdfs = new File(android.os.Environment.getExternalStorageDirectory(), "TRONpos").listFiles((d, n) -> n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
    }

    @Test
    public void clearedAmountAfterACancelledCloseIsRefused() {
        Till.sell(s, a, 10, "G");
        // Saving the analysis key beforehand means the close button leads straight to the confirm
        // dialog.
        DatabaseHelpers.setKeyValue(s, "CashRegisterCloseAnalysis", "1,0,0,0,");
        Dialog close = openClose();
        close.findViewById(R.id.crcd_BCloseCashRegister).performClick();
        // Answering no cancels the close and leaves the close dialog open for another try.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((EditText) close.findViewById(R.id.crcd_etDeposit)).setText("");
        // An empty deposit is refused with the wrong-number message.
        close.findViewById(R.id.crcd_BCloseCashRegister).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.crcd_wrong_number),
                org.robolectric.Shadows.shadowOf(refused).getMessage().toString());
        // a safe deposit that is no number is refused as well
        refused.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ((EditText) close.findViewById(R.id.crcd_et_deposit_safe)).setText(".");
        // After the neutral button closes that message, the deposit is still empty and the safe
        // deposit holds only a dot, and closing again must bring up a refusal once more.
        close.findViewById(R.id.crcd_BCloseCashRegister).performClick();
        // A new alert must appear, so the message below is read from it and not from the earlier
        // one.
        org.junit.Assert.assertNotSame(refused, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(a.getString(R.string.crcd_wrong_number),
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void cumulativeReportTakesACloseInTheLastSecondOfTheDay() {
        Till.sell(s, a, 10, "G");
        new DocumentService(a).OnCashRegisterCloseZ(Global.CurrentCashRegister.getRowGuidCashRegister(), Global.CurrentUser.getRowGuidUser(), 0, 0, 0, a);
        CashRegisterClose crc = s.getCashRegisterCloseDao().queryBuilder()
                .where(si.bratalix.tronpos.CashRegisterCloseDao.Properties.Closed.eq(true)).unique();
        // Moves the close to 23:59:59 today; Calendar keeps the current milliseconds, so the time
        // lies somewhere within the last second of the day.
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.set(java.util.Calendar.HOUR_OF_DAY, 23);
        end.set(java.util.Calendar.MINUTE, 59);
        end.set(java.util.Calendar.SECOND, 59);
        crc.setCloseDate(end.getTime());
        s.getCashRegisterCloseDao().update(crc);
        Till.click(options.getView(), R.id.actionButtonKumulativa);
        android.view.View v = a.getFragmentManager().findFragmentById(R.id.frame_container).getView();
        // The report for the day must still list that one close.
        assertEquals(1, ((android.widget.ListView) v.findViewById(R.id.CashRegisterCloseKumulativaList)).getCount());
    }

    /** Clicks the entry of the file chooser's list. */
    private void pick(String name) {
        // The chooser is the latest AlertDialog, and entries are compared as strings, so the name
        // must match exactly, including the trailing slash of a folder entry.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListView list = d.getListView();
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                PosApp.idle();
                return;
            }
        // Without a match the test fails rather than going on with nothing clicked.
        throw new AssertionError(name + " not listed");
    }
}
