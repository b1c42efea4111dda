/*
 * Checks the fiscal codes against known input. The Slovenian ZOI is compared with fixed hex values
 * for one key and two amounts. The Croatian ZKI is rebuilt by hand with Signature and MD5 and
 * compared with ZKGenerator. The 60-digit QR data is checked against strings worked out by hand,
 * and a QR image of it is encoded and read back with ZXing. Every test that signs loads its key
 * through key(), and every test uses the single issue time from issued().
 */
package si.bratalix.tronpos.fiscal;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenletix.zentadex.si.model.Identifier;
import com.zenletix.zentadex.si.model.Invoice;
import com.zenletix.zentadex.si.model.InvoiceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Calendar;
import java.util.Date;

import eu.zentadex.code.CodeGenerator;
import eu.zentadex.code.QRCodeGenerator;
import eu.zentadex.hr.client.ZKGenerator;
import eu.zentadex.hr.model.BrojRacuna;
import eu.zentadex.hr.model.Racun;
import eu.zentadex.hr.model.RacunZahtjev;
import eu.zentadex.hr.model.Zaglavlje;

/** The codes the fiscal jobs rest on, from known input: ZOI, ZKI, the 60-digit QR data and its printed code. */
@RunWith(RobolectricTestRunner.class)
public class FiscalRulesTest {

    /**
     * Takes the first alias of the PKCS12 resource as the private key, with the same password for
     * the store and the key; a missing resource leaves an empty store, so nextElement() throws and
     * the test fails.
     */
    private static PrivateKey key(String p12) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(FiscalRulesTest.class.getResourceAsStream(p12), "tronpos".toCharArray());
        return (PrivateKey) ks.getKey(ks.aliases().nextElement(), "tronpos".toCharArray());
    }

    /**
     * clear() zeroes every field, milliseconds included, so the Date is identical on each run and
     * every code derived from it stays fixed in the default time zone.
     */
    private static Date issued() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, 17, 10, 15, 0);
        return c.getTime();
    }

    @Test
    public void zoiIsFixedByKeyAndInvoiceData() throws Exception {
        Invoice invoice = new Invoice();
        invoice.setTaxNumber("12345679");
        invoice.setIssueDateTime(issued());
        invoice.setInvoiceAmount(12.20);
        // The Identifier's own result is not kept, so it is built only for its effect on the
        // invoice.
        new Identifier(invoice, "01", "1", "7");
        assertEquals("e5144f14c82475114e8d9195fff29735", new InvoiceRequest(invoice).setProtectedID(key("si-taxpayer.p12")));
        // A one-cent change of the amount must give a different ZOI, which shows that the amount
        // is part of the signed data.
        invoice.setInvoiceAmount(12.21);
        assertEquals("247895269833534d8138bf0230c68fb8", new InvoiceRequest(invoice).setProtectedID(key("si-taxpayer.p12")));
    }

    @Test
    public void zkiIsTheMd5OfTheSignedInvoiceData() throws Exception {
        RacunZahtjev zahtjev = new RacunZahtjev();
        zahtjev.setZaglavlje(new Zaglavlje());
        Racun racun = new Racun(zahtjev);
        racun.setOib("12345678903");
        racun.setDatVrijeme(issued());
        BrojRacuna br = new BrojRacuna();
        br.setBrOznRac("7");
        br.setOznPosPr("01");
        br.setOznNapUr("1");
        racun.setBrRac(br);
        racun.setIznosUkupno(12.5);
        // the CIS specification: OIB, date and time, number, premise, device, total; SHA1withRSA, MD5, hex
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initSign(key("hr-obveznik.p12"));
        // The fields are joined with no separator, and the total is written with two decimals, so
        // 12.5 becomes "12.50".
        sig.update(("12345678903" + "17.12.2026 10:15:00" + "7" + "01" + "1" + "12.50").getBytes("UTF-8"));
        // BigInteger(1, …) reads the digest as unsigned and %032x keeps leading zeros, so the
        // expected code is always 32 lowercase hex characters.
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(sig.sign())));
        assertEquals(expected, ZKGenerator.zastitniKod(zahtjev, key("hr-obveznik.p12")));
    }

    @Test
    public void qrDataIsSixtyDigitsWithACheckDigit() {
        // ZOI in decimal padded to 39, tax number 8, yyMMddHHmmss 12, sum of the digits mod 10
        assertEquals("000000000000000000000000000000000000001" + "12345679" + "261217101500" + "4",
                CodeGenerator.data("00000000000000000000000000000001", "12345679", issued()));
        // Check digits worked out: the ZOI part of the first case has digit sum 1, the tax number
        // 37 and the time 26, so 64 mod 10 gives 4; with all 128 bits set the ZOI is 2^128−1,
        // exactly 39 digits with sum 165, so 165+37+26=228 gives 8, and 39 places hold the largest
        // ZOI.
        String max = CodeGenerator.data("ffffffffffffffffffffffffffffffff", "12345679", issued());
        assertEquals("340282366920938463463374607431768211455" + "12345679" + "261217101500" + "8", max);
    }

    @Test
    public void theReceiptQrCodeReadsBackAsTheQrData() throws Exception {
        String data = CodeGenerator.data("e5144f14c82475114e8d9195fff29735", "12345679", issued());
        // as PosPrinterGraphic draws it on the receipt bitmap
        BitMatrix m = new QRCodeGenerator(180, 180).encode(data);
        // Pixels are row-major (y*width+x), opaque black for a set module and opaque white
        // otherwise, which is the ARGB layout RGBLuminanceSource reads.
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new com.google.zxing.RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels)));
        // The decoded text must match the data exactly, digits and length included.
        assertEquals(data, new QRCodeReader().decode(image).getText());
    }
}
