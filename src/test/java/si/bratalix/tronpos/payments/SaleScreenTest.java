/*
 * Tests card payments started from the sale screen. Rows are written straight into the DAO
 * session: an open sale, a card terminal, its link to the register's hardware profile and its
 * payment type. payByTerminal presses the terminal button and answers each activity request the
 * app starts for the terminal's screens. It builds that activity from the request intent and hands
 * its result back to the main activity, then waits for the booked DocumentPayment. openSale is
 * static and also prepares the sale in NoPrintzTest.
 */
package si.bratalix.tronpos.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sumup.merchant.reader.api.SumUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.Article;
import si.bratalix.tronpos.CATTerminal;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocumentPayment;
import si.bratalix.tronpos.DocumentPaymentDao;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.PaymentType;
import si.bratalix.tronpos.ProfileHardwareCATTerminal;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.Setting;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.WorkDocumentPayment;
import si.bratalix.tronpos.WorkDocumentPos;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;
import si.tortador.pwminipos.PaymentTypeActivity;

/** Card payments started from the sale screen (MainFragment) through the terminal app's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SaleScreenTest {
    /**
     * The fixed terminal GUID links the terminal row, its hardware-profile link and the card
     * payment type; the fixed card GUID is the payment type the PayWiser test expects to be
     * booked.
     */
    static final String TERMINAL = "7E000000-0000-0000-0000-000000000001", CARD = "7E000000-0000-0000-0000-000000000002";
    DaoSession s;
    String doc;

    @Before
    public void setUp() throws Exception {
        // Sets the static daoMaster to null so this test installs the app without a database
        // handle from an earlier test.
        Field f = Global.class.getDeclaredField("daoMaster");
        f.setAccessible(true);
        f.set(null, null);
        s = PosApp.install(807);
        PosApp.firstRun(s, "");
        // The open sale's GUID is what payByTerminal searches payments by.
        doc = openSale(s, 8.40);
    }

    /** The register's card terminal and its payment type, as the back office sends them. */
    void terminal(String port, String networkSettings) {
        // One timestamp serves as the modification date of all three rows.
        Date now = new Date();
        CATTerminal t = new CATTerminal();
        t.setRowGuidCATTerm(TERMINAL);
        t.setCATTerminalName(port);
        t.setCATPortName(port);
        t.setModificationDate(now);
        s.getCATTerminalDao().insert(t);
        ProfileHardwareCATTerminal link = new ProfileHardwareCATTerminal();
        link.setRowGuidProfHardCATT(Global.generateGuid());
        // The link goes to the hardware profile of the first cash register found and carries
        // networkSettings, which the SumUp test sets to "1;".
        link.setRowGuidProfileHardware(s.getCashRegisterDao().queryBuilder().limit(1).unique().getRowGuidProfileHardware());
        link.setRowGuidCATTerm(TERMINAL);
        link.setNetworkSettings(networkSettings);
        link.setModificationDate(now);
        s.getProfileHardwareCATTerminalDao().insert(link);
        PaymentType card = new PaymentType();
        card.setRowGuidPaymentType(CARD);
        card.setPaymentTypeID("PW");
        card.setPaymentTypeName("Kartica PW");
        // The card payment type is pay type 2, uses the first currency found, is active and points
        // at the terminal through its GUID.
        card.setPayType((short) 2);
        card.setRowGuidCurrency(s.getCurrencyDao().queryBuilder().limit(1).unique().getRowGuidCurrency());
        card.setRowGuidCATTerm(TERMINAL);
        card.setActive(true);
        card.setModificationDate(now);
        s.getPaymentTypeDao().insert(card);
    }

    /** An open sale of one article, as the sale screen leaves it for the next start. */
    static String openSale(DaoSession s, double price) {
        Date now = new Date();
        Article art = new Article();
        art.setRowGuidArticle(Global.generateGuid());
        art.setArticleID("A1");
        art.setArticleTitle("Kava");
        // The article takes the first tax rate and the first article unit in the database.
        art.setRowGuidTaxRate(s.getTaxRateDao().loadAll().get(0).getRowGuidTaxRate());
        art.setRowGuidArticleUnit(s.getArticleUnitDao().loadAll().get(0).getRowGuidArticleUnit());
        art.setActive(true);
        art.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
        art.setModificationDate(now);
        s.getArticleDao().insert(art);
        WorkDocument wd = new WorkDocument(Global.generateGuid(), Global.CurrentBusUnit.getRowGuidDocTypeDefault(),
                Global.CurrentBusUnit.getRowGuidBusUnit(), Global.CurrentCashRegister.getRowGuidCashRegister(), false, now,
                0, 0, 0, (short) 0, Global.CurrentBusUnit.getRoundNumValue(), null, "", "", false, "", "", "", "", "", false,
                Global.CurrentUser.getRowGuidUser(), now, 0, "", null, null, null, Global.CurrentBusUnit.getBusUnitCity(),
                null, null, null, null, null);
        // The document starts with empty position and payment lists so that addWorkDocumentPos
        // below has a list to add to.
        wd.setWorkDocumentPosList(new ArrayList<WorkDocumentPos>());
        wd.setWorkDocumentPaymentList(new ArrayList<WorkDocumentPayment>());
        s.getWorkDocumentDao().insert(wd);
        Global.CurrentWorkDocument = wd; // positions are calculated against the open document
        WorkDocumentPos pos = new WorkDocumentPos(Global.generateGuid());
        pos.setRowGuidDoc(wd.getRowGuidDoc());
        pos.setRowGuidArticle(art.getRowGuidArticle());
        pos.setPostionID(1);
        pos.setQuantity(1);
        pos.setRowGuidArticleUnitDoc(art.getRowGuidArticleUnit());
        pos.setRowGuidTaxRate(art.getRowGuidTaxRate());
        // The rate is looked up in Global.RatesHM by the article's tax-rate GUID.
        pos.setRate(Global.RatesHM.get(art.getRowGuidTaxRate()));
        pos.setSourceRowGuidDocPos("");
        pos.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
        pos.setModificationDate(now);
        pos.setDiscountPercentHead(0.0);
        pos.setDiscountAmountHead(0.0);
        // The same price is the regular, original and current unit price with tax, the net price
        // is derived from it, and every discount is 0. With quantity 1 an 8.40 sale is expected to
        // be paid 8.40, as payByTerminal asserts.
        pos.setRegularPriceUnitWTax(price);
        pos.setOrgPriceUnitWTax(price);
        pos.setOrgDiscountPercent1(0.0);
        pos.setOrgDiscountPercent2(0.0);
        pos.setOrgDiscountPercentHead(0.0);
        pos.setArticleTitle(art.getArticleTitle());
        pos.setPriceUnitWTax(price);
        pos.setPriceUnitWOTax(Global.fromWTaxToWOTax(price, pos.getRowGuidTaxRate()));
        // calcPos runs before the insert so the stored row holds its computed values. headCalc
        // then runs after the position is added, and the update writes the head totals.
        pos.calcPos();
        s.getWorkDocumentPosDao().insert(pos);
        wd.addWorkDocumentPos(pos);
        wd.headCalc();
        s.getWorkDocumentDao().update(wd);
        return wd.getRowGuidDoc();
    }

    /**
     * The sale screen's terminal button; the terminal app's stand-in answers each of the given
     * screens it is asked to open, and the sale is finished with the payment returned.
     */
    DocumentPayment payByTerminal(Class<? extends Activity>... screens) {
        MainActivity main = PosApp.startMain();
        // The terminal button; several requests can follow, one per screen passed in.
        main.findViewById(R.id.buttonPayWiser).performClick();
        for (Class<? extends Activity> screen : screens) {
            ShadowActivity.IntentForResult request;
            do { // the start's own requests (storage permission) come first
                // Requests without a component, or for another class, are skipped until one for
                // the expected screen comes up.
                request = shadowOf(main).getNextStartedActivityForResult();
            } while (request.intent.getComponent() == null || !request.intent.getComponent().getClassName().equals(screen.getName()));
            Activity terminal = Robolectric.buildActivity(screen, request.intent).setup().get();
            shadowOf(main).receiveResult(request.intent, shadowOf(terminal).getResultCode(), shadowOf(terminal).getResultIntent());
        }
        // unique() below expects exactly one payment row for the document, and it is compared with
        // a 0.001 tolerance because the amount is a double.
        ProvidersTest.until(() -> s.getDocumentPaymentDao().queryBuilder().where(DocumentPaymentDao.Properties.RowGuidDoc.eq(doc)).count() > 0);
        DocumentPayment paid = s.getDocumentPaymentDao().queryBuilder().where(DocumentPaymentDao.Properties.RowGuidDoc.eq(doc)).unique();
        assertEquals(8.40, paid.getPayAmount(), 0.001);
        return paid;
    }

    @Test
    public void pwMiniPosPaymentFromTheSaleScreenBooksTheCardPaymentOfTheFinishedDocument() {
        // The setting row is inserted first and its value is then written through
        // ProvidersTest.setting.
        Setting key = new Setting(Global.generateGuid()); // as the back office sends it
        key.setSettingID("AndPayWiserAPIkey");
        key.setSettingName("AndPayWiserAPIkey");
        key.setSettingGroupID((short) 150);
        key.setModificationDate(new Date());
        s.getSettingDao().insert(key);
        ProvidersTest.setting(s, "AndPayWiserAPIkey", "pw-key");
        terminal("PayWiser", "");
        // PayWiser answers through one screen, and the payment is booked under the card payment
        // type linked to the terminal.
        assertEquals(CARD, payByTerminal(PaymentTypeActivity.class).getRowGuidPaymentType());
    }

    @Test
    public void sumUpLoginThenCheckoutFromTheSaleScreenBooksThePaymentTypeOfTheCardWithItsTransaction() {
        terminal("SUMUP", "1;"); // 1: a payment type for each card type
        // The loaded card type gets a new GUID and the card type name VISA and is inserted as a
        // second row, leaving CARD in place; the payment must go to this VISA row.
        PaymentType visa = s.getPaymentTypeDao().load(CARD);
        visa.setRowGuidPaymentType(Global.generateGuid());
        visa.setCATTermCardTypeName("VISA");
        s.getPaymentTypeDao().insert(visa);
        // SumUpActivity is answered twice, first the login and then the checkout.
        DocumentPayment paid = payByTerminal(SumUpActivity.class, SumUpActivity.class);
        assertEquals(visa.getRowGuidPaymentType(), paid.getRowGuidPaymentType());
        // the stand-in reader's card ends in 0000; the slip names the transaction
        assertEquals("XX0000", paid.getCATCardNumber());
        // The slip must contain "Trans.Code" followed by the booked transaction number and a line
        // break.
        assertTrue(paid.getCATTermEPF(), paid.getCATTermEPF().contains("Trans.Code " + paid.getCATTermTransNumber() + "\n"));
    }
}
