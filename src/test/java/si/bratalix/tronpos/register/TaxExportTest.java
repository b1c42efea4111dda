/*
 * Robolectric test of the tax-authority export on the options screen: two sales are backdated into
 * last month and exported, and then the head and position text files are checked.
 */
package si.bratalix.tronpos.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.Document;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;

/** The tax-authority export of the options screen, offered in Slovenia (705). */
@RunWith(RobolectricTestRunner.class)
public class TaxExportTest {

    @Test
    public void exportWritesOneRowPerDocument() throws Exception {
        DaoSession s = Till.install(705);
        MainActivity a = Till.start(s);
        // 2 x Kava 2.44 at 22 % and Kruh 4.38 at 9.5 %
        Till.sell(s, a, "G", new String[]{"CF1FF2E8-C987-5DCD-BBCB-377BA365DDB1", "A4D317AC-46C6-59D4-974E-7D0CB638466F"}, 4.88, 4.38);
        Till.sell(s, a, 20, "K");
        // the export offers last month
        Calendar month = Calendar.getInstance();
        // Every document is dated now minus one month, so it falls in the month the export offers.
        month.add(Calendar.MONTH, -1);
        List<Document> docs = s.getDocumentDao().loadAll();
        // the card sale went to a customer: the firm's own, with its address and postal code
        docs.get(1).setRowGuidCustomer(Global.currentFirm.getRowGuidCustomer());
        for (Document d : docs) {
            d.setDocDate(month.getTime());
            s.getDocumentDao().update(d);
        }
        // The dialog that opens is accepted with its OK button, keeping the period it offers.
        Fragment options = Till.drawer(a, "moznosti");
        Till.click(options.getView(), R.id.buttonDURSExport);
        Till.click(Till.lastDialog().getWindow().getDecorView(), R.id.dialogButtonOK);
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "TRONpos");
        List<String> heads = Files.readAllLines(new File(dir, "IZPIS RACUNI GLAVE.txt").toPath());
        // Rows 1 and 2 hold the two sales. For the cash sale, 4.38 / 1.095 = 4.00 base with 0.38
        // tax, and 4.88 / 1.22 = 4.00 base with 0.88 tax, for a total of 9.26.
        assertEquals(3, heads.size());
        // 9.5 %: base, tax; 22 %: base, tax
        assertTrue(heads.get(1), heads.get(1).contains(";000009,26;") && heads.get(1).contains("; ;000004,00;000000,38;000004,00;000000,88; ;"));
        assertTrue(heads.get(2), heads.get(2).contains(";000020,00;"));
        // The card sale's row shows the firm's name and address and the postal code 1000 that
        // Till.start gave it.
        assertTrue(heads.get(2), heads.get(2).contains(Global.currentFirm.getLastName() + " " + Global.currentFirm.getAddress() + " 1000"));
        // The three positions of both sales take three lines, and the file holds one line more.
        assertEquals(4, Files.readAllLines(new File(dir, "IZPIS RACUNI POSTAVKE.txt").toPath()).size());
    }
}
