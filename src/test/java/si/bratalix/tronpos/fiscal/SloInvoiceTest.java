/*
 * Tests Slovenian invoice fiscalization on top of SloTill's setup. Each test first registers the
 * premise with premise(false), sells through Till and reads what FursStandIn recorded. The cases
 * are a plain invoice with its ZOI and QR data, a wrong tax number refused with S005, a sales-book
 * invoice with the book's date and numbers (also for a firm that is not a tax payer), and the
 * seller dialog. That dialog saves a foreign seller's tax number, and its long press switches the
 * test server off.
 */
package si.bratalix.tronpos.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenletix.zentadex.si.client.ZentadexClient;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;

import si.bratalix.tronpos.FiskInvoice;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;
import standin.fiscal.FursStandIn;

@RunWith(RobolectricTestRunner.class)
public class SloInvoiceTest extends SloTill {

    @Test
    public void fiscalizesTheInvoiceAtDocumentFinishAndRefusesAWrongTaxNumber() throws Exception {
        // the certificate loaded through the dialog drives the client, which reaches the service
        assertTrue(Global.fiskalization);
        // The stored certificate path shows the key went through the dialog's file picker.
        assertTrue(DatabaseHelpers.getKeyValue(s, "AndFiskCertPath").getValue().endsWith("si-taxpayer.p12"));
        // The client in Global.SLOfc points at the local service, and echo proves a round trip
        // through it.
        assertEquals(furs.url(), Global.SLOfc.getUrl().toString());
        assertEquals("echo", Global.SLOfc.echo("echo"));

        premise(false);
        String doc = Till.sell(main, "100");
        FiskInvoice fi = Till.fiscalized(s, doc, 2);
        FursStandIn.Registered r = furs.invoices().get(0);
        assertEquals(r.eor, fi.getInvoiceJIR());
        assertTrue(fi.getInvoiceProtCode().matches("[0-9a-f]{32}"));
        // The ZOI the app stored is the one the service received.
        assertEquals(r.zoi, fi.getInvoiceProtCode());
        assertFalse(r.subsequent);
        String qr = fi.getQRCode();
        assertTrue(qr, qr.matches("\\d{60}"));
        // The first 39 digits are the ZOI in decimal; comparing as BigInteger ignores the leading
        // zeros of the padding.
        assertEquals(new BigInteger(fi.getInvoiceProtCode(), 16), new BigInteger(qr.substring(0, 39)));
        // Digits 39 to 46 are the tax number without its "SI" prefix.
        assertEquals("12345679", qr.substring(39, 47));

        // Changed only in memory, so the next sale carries the prefixed number and is refused.
        Global.currentFirm.setTaxNumber("SI12345678");
        doc = Till.sell(main, "100");
        Till.fiscalized(s, doc, 3);
        // The message passed to assertTrue is the logged error, so a failure shows what the
        // service answered.
        assertTrue(lastError(doc), lastError(doc).startsWith("S005"));
        assertEquals(1, furs.invoices().size());
    }

    @Test
    public void aSalesBookInvoiceIsSentWithTheBooksNumbers() throws Exception {
        premise(false);
        // This step runs after the scan and before the cash long press, while the sale is still
        // open.
        String doc = Till.sell(main, "100", sale -> {
            sale.findViewById(R.id.buttonSalesBook).performClick();
            PosApp.idle();
            // The dialog is found by the tag it was shown with; its view is read only after idle()
            // has run the show.
            View v = ((DialogFragment) main.getFragmentManager().findFragmentByTag("FiskSalesBookAddFragmentDialog")).getView();
            v.findViewById(R.id.editTextFiskSalesBookDate).performClick();
            PosApp.idle();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            PosApp.idle();
            ((EditText) v.findViewById(R.id.editTextSalesBookInvoiceNumber)).setText("17");
            ((EditText) v.findViewById(R.id.editTextFiskSalesBookSetNumber)).setText("02");
            ((EditText) v.findViewById(R.id.editTextFiskSalesBookSerialNumber)).setText("000001234567");
            v.findViewById(R.id.dialogButtonOK).performClick();
            PosApp.idle();
        });
        FiskInvoice fi = Till.fiscalized(s, doc, 2);
        FursStandIn.Registered r = furs.invoices().get(0);
        assertTrue(r.salesBook);
        // The book reference is the date, invoice number, set number and serial number joined by
        // single spaces, with the leading zeros kept.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 17 02 000001234567", r.book);
        assertEquals(r.eor, fi.getInvoiceJIR());
    }

    @Test
    public void aSalesBookInvoiceOfAFirmThatIsNoTaxPayerReportsItsTotalAsExempt() throws Exception {
        // TaxPayer 0 is saved to the database so the sale reads it and does not rely only on the
        // in-memory firm.
        Global.currentFirm.setTaxPayer((short) 0);
        s.getCustomerDao().update(Global.currentFirm);
        // Repeats the whole sales-book flow, so it passes only if the service accepts that invoice
        // for a firm that is not a tax payer.
        aSalesBookInvoiceIsSentWithTheBooksNumbers(); // the service refuses exempt amounts that miss the total
    }

    @Test
    public void theSellerDialogSavesAForeignSellerThatTheNextInvoiceNamesAndItsLongPressLeavesTheTestServer() throws Exception {
        premise(false);
        Till.fiscalScreen(main).getView().findViewById(R.id.fiskAdditional).performClick();
        PosApp.idle();
        View v = ((DialogFragment) main.getFragmentManager().findFragmentByTag("FiskSellerDialog")).getView();
        ((CheckBox) v.findViewById(R.id.checkboxForeignSeller)).setChecked(true);
        EditText tax = v.findViewById(R.id.editTextTaxNumber);
        tax.setText("1234567");
        v.findViewById(R.id.dialogButtonOK).performClick();
        // Seven characters are refused: the field gets an error and the global tax number stays
        // empty.
        assertNotNull(tax.getError()); // a foreign seller's tax number has 8 characters
        assertEquals("", Global.fiskSellerTaxNumber);
        tax.setText("12345678");
        v.findViewById(R.id.dialogButtonOK).performClick();
        PosApp.idle();
        // The seller settings are saved as strings, with "true" for the foreign-seller flag.
        assertEquals("12345678", DatabaseHelpers.GetSettingValue(s, "AndFiskSellerTaxNumber", ""));
        assertEquals("true", DatabaseHelpers.GetSettingValue(s, "AndFiskForeignSeller", "false"));
        Till.fiscalized(s, Till.sell(main, "100"), 2);
        // The next invoice carries the saved seller's tax number.
        assertEquals("12345678", furs.invoices().get(0).seller);

        Till.fiscalScreen(main).getView().findViewById(R.id.fiskAdditional).performClick();
        PosApp.idle();
        v = ((DialogFragment) main.getFragmentManager().findFragmentByTag("FiskSellerDialog")).getView();
        CheckBox test = v.findViewById(R.id.checkboxTestFisk);
        // The test box starts checked because SloTill set AndFiskTest to "1".
        assertTrue(test.isChecked());
        v.findViewById(R.id.buttonFiskTest).performLongClick();
        assertFalse(test.isChecked());
        // Reloading the key rebuilds the client, which now uses the production URL because test
        // mode is off.
        Till.loadKey(main, "si-taxpayer.p12", "tronpos");
        assertEquals(String.valueOf(ZentadexClient.PRODUCTION_URL), Global.SLOfc.getUrl().toString());
    }
}
