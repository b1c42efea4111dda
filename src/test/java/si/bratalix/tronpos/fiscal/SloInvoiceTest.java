package si.bratalix.tronpos.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;

import si.bratalix.tronpos.FiskInvoice;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import standin.fiscal.FursStandIn;

@RunWith(RobolectricTestRunner.class)
public class SloInvoiceTest extends SloTill {

    @Test
    public void fiscalizesTheInvoiceAtDocumentFinishAndRefusesAWrongTaxNumber() throws Exception {
        // the certificate loaded through the dialog drives the client, which reaches the service
        assertTrue(Global.fiskalization);
        assertTrue(DatabaseHelpers.getKeyValue(s, "AndFiskCertPath").getValue().endsWith("si-taxpayer.p12"));
        assertEquals(furs.url(), Global.SLOfc.getUrl().toString());
        assertEquals("echo", Global.SLOfc.echo("echo"));

        premise(false);
        String doc = Till.sell(main, "100");
        FiskInvoice fi = Till.fiscalized(s, doc, 2);
        FursStandIn.Registered r = furs.invoices().get(0);
        assertEquals(r.eor, fi.getInvoiceJIR());
        assertTrue(fi.getInvoiceProtCode().matches("[0-9a-f]{32}"));
        assertEquals(r.zoi, fi.getInvoiceProtCode());
        assertFalse(r.subsequent);
        String qr = fi.getQRCode();
        assertTrue(qr, qr.matches("\\d{60}"));
        assertEquals(new BigInteger(fi.getInvoiceProtCode(), 16), new BigInteger(qr.substring(0, 39)));
        assertEquals("12345679", qr.substring(39, 47));

        Global.currentFirm.setTaxNumber("SI12345678");
        doc = Till.sell(main, "100");
        Till.fiscalized(s, doc, 3);
        assertTrue(lastError(doc), lastError(doc).startsWith("S005"));
        assertEquals(1, furs.invoices().size());
    }
}
