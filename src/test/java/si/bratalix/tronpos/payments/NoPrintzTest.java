package si.bratalix.tronpos.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocumentPrintDao;
import si.bratalix.tronpos.FiskBusUnit;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.fiskalization.SLOofficeSpace;
import si.bratalix.tronpos.noprintZ.NoPrintzDialog;
import si.bratalix.tronpos.testutil.PosApp;
import si.bratalix.tronpos.testutil.Till;
import standin.fiscal.FursStandIn;
import standin.noprintz.NoPrintzStandIn;

/** NoPrintZ e-receipt: a fiscalized sale is sent to the customer's code (read on the sale screen) instead of printed. */
@RunWith(RobolectricTestRunner.class)
public class NoPrintzTest {
    @Test
    public void companyCodeFromTheSaleScreenPutsTheCustomerOnAndTheFiscalizedSaleIsSentToIt() throws Exception {
        // Sets the static daoMaster to null by reflection before the app is installed, so no
        // database handle from an earlier test in the same process is carried into this one.
        Field f = Global.class.getDeclaredField("daoMaster");
        f.setAccessible(true);
        f.set(null, null);
        FursStandIn furs = new FursStandIn();
        NoPrintzStandIn issuer = new NoPrintzStandIn(0, "shop", "pw");
        DaoSession s = PosApp.install(705);
        ProvidersTest.setting(s, "AndNoprintZ", issuer.url() + ";shop;pw");
        PosApp.firstRun(s, "");
        Global.currentFirm.setTaxNumber("SI12345679"); // the fiscal test certificate's
        // Takes whatever postal code comes first in the database; the test only needs the firm to
        // have one.
        Global.currentFirm.setRowGuidPostalCode(s.getPostalCodeDao().queryBuilder().limit(1).unique().getRowGuidPostalCode());
        s.getCustomerDao().update(Global.currentFirm);
        File key = new File(Environment.getExternalStorageDirectory(), "si-taxpayer.p12"); // loaded earlier on the fiscal screen
        // Creates the storage folder before the copy, because Files.copy does not create parent
        // directories and fails if the target file already exists.
        key.getParentFile().mkdirs();
        Files.copy(getClass().getResourceAsStream("/si/bratalix/tronpos/fiscal/si-taxpayer.p12"), key.toPath());
        for (String[] kv : new String[][]{{"AndFiskTest", "1"}, {"AndFiskUrlTest", furs.url()}, {"AndFiskCertPath", key.getPath()}, {"AndFiskCertPassword", "tronpos"}})
            DatabaseHelpers.setKeyValue(s, kv[0], kv[1]);
        // The 8.40 of this sale is what the issuer's invoice must later show as grossAmount 8.4.
        String doc = SaleScreenTest.openSale(s, 8.40);
        MainActivity main = PosApp.startMain();
        // The premise is built from the current business unit's ID and the firm's tax number and
        // placed in Global.fiskBusUnit before SLOofficeSpace runs.
        FiskBusUnit premise = new FiskBusUnit();
        premise.setRowGuidFiskBusUnit(Global.generateGuid());
        premise.setBusUnitID(Global.CurrentBusUnit.getBusUnitID());
        premise.setTaxNumber(Global.currentFirm.getTaxNumber());
        premise.setOtherTypes("A");
        premise.setChangeFrom(new Date());
        premise.setFiskalizatorTaxNumber("11931477");
        Global.fiskBusUnit = premise;
        // Blocking on get for up to 60 seconds makes sure the task has finished before the sale is
        // paid.
        new SLOofficeSpace().execute(main.getString(R.string.fiskSuccess), "f").get(60, TimeUnit.SECONDS);

        // the customer's company code, typed into the sale screen's code reader, puts the firm with its tax number on the sale
        Till.main(main, R.id.buttonNoprintZ).performClick();
        // The latest dialog right after the button click is the code reader; it is kept so the
        // later wait can tell it apart from the send dialog.
        Dialog reader = ShadowDialog.getLatestDialog();
        ((EditText) reader.findViewById(R.id.f4gidEditText)).setText("PAB12345679000000N12NAB");
        reader.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(Global.currentFirm.getLastName(), ((TextView) Till.main(main, R.id.customerName)).getText().toString());
        Till.main(main, R.id.buttonCash).performLongClick();
        // The reader itself may still be the latest dialog, so the wait also requires a different
        // NoPrintzDialog instance, the one opened by the cash payment.
        ProvidersTest.until(() -> ShadowDialog.getLatestDialog() instanceof NoPrintzDialog && ShadowDialog.getLatestDialog() != reader);
        Dialog send = ShadowDialog.getLatestDialog();
        send.findViewById(R.id.dialogButtonOK).performClick();
        // The issuer's invoices are only read once a print record of type 4 exists for this
        // document.
        ProvidersTest.until(() -> s.getDocumentPrintDao().queryBuilder().where(DocumentPrintDao.Properties.RowGuidDoc.eq(doc),
                DocumentPrintDao.Properties.PrintType.eq(4)).count() > 0);
        String invoice = issuer.invoices.get(0);
        // The expected ZOI is read from the fiscal invoice stored for the same document, which
        // ties the sent invoice to its fiscalization.
        assertTrue(invoice, invoice.contains("\"f4gId\":\"PAB12345679000000N12NAB\"") && invoice.contains("\"buyer\":") && invoice.contains("\"grossAmount\":8.4")
                && invoice.contains("\"ZOI\":\"" + s.getFiskInvoiceDao().load(doc).getInvoiceProtCode() + "\""));
        // After sending, Global.currentF4gid must be null, so the code does not stay attached to
        // the next sale.
        assertEquals(null, Global.currentF4gid);
        furs.stop();
        issuer.stop();
    }
}
