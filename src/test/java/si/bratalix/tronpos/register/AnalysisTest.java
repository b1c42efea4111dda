/*
 * Tests the analysis screens and queries on sales made through Till helpers. Some tests open
 * AnalysisActivity from the intent the drawer's "analize" entry starts, switch pages through the
 * action bar's navigation and read a page's ListView adapter. Others call the static analysis
 * queries directly with a from/to date range. Several tests move a document's date to check which
 * sales a range includes.
 */
package si.bratalix.tronpos.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import si.bratalix.tronpos.AnalysisActivity;
import si.bratalix.tronpos.AnalysisByArticle;
import si.bratalix.tronpos.AnalysisByArticleGroup;
import si.bratalix.tronpos.AnalysisByTax;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.Document;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.testutil.PosApp;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    @Test
    public void taxAnalysisOfTodayEqualsTheDocumentsTaxRows() throws Exception {
        DaoSession s = Till.install();
        MainActivity a = Till.start(s);
        Till.sell(s, a, 10, "G");
        Till.sell(s, a, 24.4, "K");
        // The third sale, 99, is moved back seven days, so today's total is only 10 + 24.4 =
        // 34.40.
        String old = Till.sell(s, a, 99, "G");
        // a document of last week is outside the default range (today)
        Document d = s.getDocumentDao().load(old);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -7);
        d.setDocDate(c.getTime());
        s.getDocumentDao().update(d);

        Till.drawer(a, "analize");
        // The drawer entry starts AnalysisActivity; the started intent is used to build it.
        Intent started = shadowOf(a).getNextStartedActivity();
        AnalysisActivity an = Robolectric.buildActivity(AnalysisActivity.class, started).setup().get();
        PosApp.idle();
        an.getSupportActionBar().setSelectedNavigationItem(5);
        PosApp.idle();
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form,
        // here page 5, the tax page.
        Fragment byTax = an.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.analysisPager + ":5");
        ListView rows = byTax.getView().findViewById(R.id.anaList);

        List<String> shown = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            AnalysisByTax t = (AnalysisByTax) rows.getAdapter().getItem(i);
            // Rows are collected as "base+tax" strings and sorted, so the assertion does not
            // depend on row order.
            shown.add(t.getBaseAmount() + "+" + t.getTaxAmount());
            total = total.add(t.getTotalWTax());
        }
        // net + tax at 18 % of 24.40 and of 10.00
        Collections.sort(shown);
        // 24.40 / 1.18 = 20.677, shown as 20.68 with tax 3.72, and 10.00 / 1.18 = 8.475, shown as
        // 8.47 with tax 1.53; each pair adds back to its gross amount.
        assertEquals(Arrays.asList("20.68+3.72", "8.47+1.53"), shown);
        assertEquals(0, new BigDecimal("34.40").compareTo(total));
        // The header total is formatted as currency with Global.locale.
        assertEquals(NumberFormat.getCurrencyInstance(Global.locale).format(total),
                ((TextView) an.findViewById(R.id.dfTotalWTax)).getText().toString());
    }

    @Test
    public void saleInTheLastSecondOfTheDayIsCounted() throws Exception {
        DaoSession s = Till.install();
        MainActivity a = Till.start(s);
        Document d = s.getDocumentDao().load(Till.sell(s, a, 10, "G"));
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        Calendar to = (Calendar) from.clone();
        to.set(Calendar.HOUR_OF_DAY, 23);
        to.set(Calendar.MINUTE, 59);
        to.set(Calendar.SECOND, 59);
        // The end time is 23:59:59.500, half a second into the day's last second, and the sale is
        // dated exactly there.
        to.set(Calendar.MILLISECOND, 500);
        d.setDocDate(to.getTime());
        s.getDocumentDao().update(d);
        // the default range of the analyses: today 00:00:00 to 23:59:59
        List<AnalysisByArticle> rows = AnalysisByArticle.getAnalysisByArticle(from.getTime(), to.getTime(), "");
        // The same range must count the sale in the article, payment-type and per-day tax queries
        // alike, one row each.
        assertEquals(1, rows.size());
        assertEquals(0, new BigDecimal("10").compareTo(rows.get(0).getAmount()));
        assertEquals(1, AnalysisByArticleGroup.getAnalysisByPaymentType(from.getTime(), to.getTime()).size());
        // the printed tax analysis sums the same range
        assertEquals(1, AnalysisByTax.getAnalysisByTaxGroupByDay(from.getTime(), to.getTime()).size());
    }

    @Test
    public void analysisPagesShowAgainWhenTheSystemRecreatesTheScreen() throws Exception {
        DaoSession s = Till.install();
        MainActivity a = Till.start(s);
        Till.sell(s, a, 10, "G");
        Till.drawer(a, "analize");
        ActivityController<AnalysisActivity> an = Robolectric.buildActivity(AnalysisActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        PosApp.idle();
        // pages 2 to 5 (article and user, article type, payment type, tax) come back through their no-argument constructors
        for (int page : new int[]{3, 5}) {
            an.get().getSupportActionBar().setSelectedNavigationItem(page);
            PosApp.idle();
            an.recreate();
            PosApp.idle();
        }
        Fragment byTax = an.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.analysisPager + ":5");
        assertEquals(1, ((ListView) byTax.getView().findViewById(R.id.anaList)).getAdapter().getCount());
    }

    @Test
    public void fromDatePickedAfterToDateKeepsBothDays() throws Exception {
        DaoSession s = Till.install();
        MainActivity a = Till.start(s);
        Till.sell(s, a, 10, "G");
        Till.drawer(a, "analize");
        AnalysisActivity an = Robolectric.buildActivity(AnalysisActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        PosApp.idle();
        // From is set to tomorrow, after To (today): the range is today and tomorrow
        an.findViewById(R.id.dfDateFrom).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH is zero-based, like the month argument of updateDate, so it is passed on
        // unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        PosApp.idle();
        // Today's 10.00 sale is still counted after From moves to tomorrow.
        assertEquals(NumberFormat.getCurrencyInstance(Global.locale).format(new BigDecimal("10.00")),
                ((TextView) an.findViewById(R.id.dfTotalWTax)).getText().toString());
    }
}
