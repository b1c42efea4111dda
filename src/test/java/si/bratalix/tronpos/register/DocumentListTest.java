/*
 * Robolectric tests of the documents screen opened from the drawer: a storno made from it, the PDF
 * of the selected document and the CSV export. Each test sells through Till, clicks a button on
 * the list fragment and reads back rows or files in the TRONpos folder.
 */
package si.bratalix.tronpos.register;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.Document;
import si.bratalix.tronpos.DocumentDao;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.MainFragment;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;

@RunWith(RobolectricTestRunner.class)
public class DocumentListTest {
    DaoSession s;
    MainActivity a;

    @Before
    public void setUp() throws Exception {
        s = Till.install();
        a = Till.start(s);
    }

    @Test
    public void stornoFromTheListCancelsTheDocument() {
        String original = Till.sell(s, a, 10, "G");
        Fragment list = Till.drawer(a, "dokumenti");
        // Storno asks for a reason in a dialog, and committing it returns to the sale screen with
        // a new work document.
        Till.click(list.getView(), R.id.dfBStorno);
        Dialog reason = Till.lastDialog();
        reason.findViewById(R.id.cio_BCommit).performClick();
        PosApp.idle();
        assertEquals(MainFragment.class, a.getFragmentManager().findFragmentById(R.id.frame_container).getClass());

        // The storno work document is the current one and points back at the sold document through
        // its source id; paying it in cash finishes it.
        WorkDocument storno = Global.CurrentWorkDocument;
        assertEquals(original, storno.getSrcRowGuidDoc());
        Till.pay(s, a, storno, "G");
        // After cached rows are dropped, the finished storno is found by its source id: its total
        // is -10 and its single position has quantity -1.
        s.clear();
        Document doc = s.getDocumentDao().queryBuilder().where(DocumentDao.Properties.SrcRowGuidDoc.eq(original)).unique();
        assertEquals(-10.0, doc.getTotalWTax(), 0.001);
        assertEquals(-1.0, s.getDocumentPosDao().queryBuilder().where(
                si.bratalix.tronpos.DocumentPosDao.Properties.RowGuidDoc.eq(doc.getRowGuidDoc())).unique().getQuantity(), 0.001);
    }

    @Test
    public void pdfOfTheSelectedDocumentShowsTheFirmsEmail() throws Exception {
        // Phone and e-mail get different values, so the check can tell which one follows the
        // e-mail label.
        Global.currentFirm.setPhone1("01 234 56 78");
        Global.currentFirm.setEmail("info@firma.si");
        s.getCustomerDao().update(Global.currentFirm);
        Till.sell(s, a, 10, "G");
        Fragment list = Till.drawer(a, "dokumenti");
        Till.click(list.getView(), R.id.dfBIzvozPdf);
        // The first page of the PDF in the folder is read.
        File[] pdf = new File(android.os.Environment.getExternalStorageDirectory(), "TRONpos").listFiles((d, n) -> n.endsWith(".pdf"));
        String text = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new com.itextpdf.text.pdf.PdfReader(pdf[0].getPath()), 1);
        org.junit.Assert.assertTrue(text, text.contains(a.getString(R.string.email) + ":info@firma.si"));
        org.junit.Assert.assertFalse(text, text.contains(a.getString(R.string.email) + ":01 234 56 78"));
    }

    @Test
    public void csvExportHoldsOneLinePerDocument() throws Exception {
        Till.sell(s, a, 10, "G");
        Till.sell(s, a, 20, "K");
        Fragment list = Till.drawer(a, "dokumenti");
        Till.click(list.getView(), R.id.exportCsv);
        File[] csv = new File(android.os.Environment.getExternalStorageDirectory(), "TRONpos").listFiles((d, n) -> n.endsWith(".csv"));
        List<String> lines = Files.readAllLines(csv[0].toPath(), StandardCharsets.UTF_8);
        // Two sales give three lines, one more than the number of documents.
        assertEquals(3, lines.size());
        // The greedy pattern keeps the text inside the file name's last pair of parentheses, and
        // that text must be the firm's last name.
        assertEquals(Global.currentFirm.getLastName(), csv[0].getName().replaceAll(".*\\((.*)\\).*", "$1"));
    }
}
