/*
 * Hosts analysis pages in a ViewPager kept in step with action-bar tabs, and filters the shown
 * page by one date range chosen in two date fields. myCalendarFrom and myCalendarTo hold that
 * range and are shared by every refresh path: tab selection, page change and each date pick all
 * find the current page by its pager tag and call its updateList with the earlier calendar first.
 * A date pick runs alignTimes first, so the earlier bound sits at 00:00:00.000 and the later at
 * 23:59:59.999 of its day, which makes both days inclusive. setTotalWTax lets other code put a
 * currency-formatted total into the dfTotalWTax text view.
 */
package si.bratalix.tronpos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import si.bratalix.tronpos.adapters.AnalysisPagerAdapter;
import si.bratalix.tronpos.content.Global;

public class AnalysisActivity extends AppCompatActivity implements ActionBar.TabListener {

    /**
     * Supplies the pager's pages; it is built in onCreate with the session opened there.
     */
    private AnalysisPagerAdapter mAdapter;
    ActionBar actionBar;
    ViewPager viewPager;
    /**
     * Show the range bounds as text in sdf's pattern; a tap opens a date picker for that bound
     * rather than relying on typed input.
     */
    EditText etDateFrom, etDateTo;
    TextView dfTotalWTax;
    Context context;
    Activity activityContext;
    /**
     * Range bounds, changed in place by the pickers and alignTimes. Either one may end up the
     * later instant, so every consumer orders them with before() instead of trusting the names.
     */
    Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
    Calendar myCalendarTo = Calendar.getInstance(Global.locale);
    /**
     * Two-digit day and month and four-digit year, dot-separated; only the date is shown, so the
     * times alignTimes sets never appear in the fields.
     */
    String myFormat = "dd.MM.yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
    /**
     * Follows Global.locale for symbol, separators and decimals; used only by setTotalWTax.
     */
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Global.locale);
    DaoSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the app-wide orientation from Global before the layout is inflated.
        setRequestedOrientation(Global.orientation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_fragment);
        viewPager = findViewById(R.id.analysisPager);

        // A new session is opened on each creation of the activity and handed to the adapter
        // below.
        session = Global.getDaoMaster(this).newSession();

        mAdapter = new AnalysisPagerAdapter(getSupportFragmentManager(), session);
        actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setDisplayShowHomeEnabled(true);

        viewPager.setAdapter(mAdapter);
        // With the six positions handled below, a limit of 5 keeps every page alive once it has
        // been created, so later tag lookups can still find pages that are off screen.
        viewPager.setOffscreenPageLimit(5);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        context=this;

        // Adding Tabs
        for (String tab_name : getResources().getStringArray(R.array.analysis_tabs)) {
            // In tab mode, adding the first tab selects it, so onTabSelected runs inside this
            // loop, before the page listener and the day-aligned bounds below are set.
            actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
        }


        /**
         * on swiping the viewpager make respective tab selected
         * */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Runs on swipes and when onTabSelected moves the pager to a new position; it syncs
            // the tab and refreshes the page that is now shown.
            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                actionBar.setSelectedNavigationItem(position);
                // The "android:switcher:<pager id>:<position>" tag is the one FragmentPagerAdapter
                // gives its pages; the lookup yields null when no page is attached under that tag,
                // and then nothing is refreshed.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.analysisPager + ":" + viewPager.getCurrentItem());
                // Each position is cast to a fixed page class, so this order must match the
                // adapter's page order or the cast throws ClassCastException. When the bounds are
                // equal, before() is false and the swapped call passes the same range.
                if(viewPager.getCurrentItem()==0 && fragment!=null)
                {
                    if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
                    else ((AnalysisByArticleFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
                }
                if(viewPager.getCurrentItem()==1 && fragment!=null)
                {
                    if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleGroupFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
                    else ((AnalysisByArticleGroupFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
                }
                if(viewPager.getCurrentItem()==2 && fragment!=null)
                {
                    if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleAndUserFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
                    else ((AnalysisByArticleAndUserFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
                }
                if(viewPager.getCurrentItem()==3 && fragment!=null)
                {
                    if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleTypeFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
                    else ((AnalysisByArticleTypeFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
                }
                if(viewPager.getCurrentItem()==4 && fragment!=null)
                {
                    if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByPaymentTypeFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
                    else ((AnalysisByPaymentTypeFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
                }
                if(viewPager.getCurrentItem()==5 && fragment!=null)
                {
                    if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByTaxFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
                    else ((AnalysisByTaxFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The date views are looked up after the tab setup, so nothing above may touch them.
        etDateFrom = (EditText) findViewById(R.id.dfDateFrom);
        etDateTo = (EditText) findViewById(R.id.dfDateTo);
        dfTotalWTax = (TextView) findViewById(R.id.dfTotalWTax);

        // Starts with today as an inclusive one-day range: From at 00:00:00.000 and To at
        // 23:59:59.999.
        myCalendarTo.setTime(Calendar.getInstance().getTime());
        myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
        myCalendarTo.set(Calendar.MINUTE, 59);
        myCalendarTo.set(Calendar.SECOND, 59);
        myCalendarTo.set(Calendar.MILLISECOND, 999);

        myCalendarFrom.setTime(Calendar.getInstance().getTime());
        myCalendarFrom.set(Calendar.HOUR_OF_DAY, 0);
        myCalendarFrom.set(Calendar.MINUTE, 0);
        myCalendarFrom.set(Calendar.SECOND, 0);
        myCalendarFrom.set(Calendar.MILLISECOND, 0);

        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));

        // The picker opens at the bound's current date. dateFromListener and dateToListener are
        // field initializers, so they already exist when these lambdas run.
        etDateFrom.setOnClickListener((view) -> new DatePickerDialog(context, dateFromListener, myCalendarFrom.get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH),
                myCalendarFrom.get(Calendar.DAY_OF_MONTH)).show());
        etDateTo.setOnClickListener((view) -> new DatePickerDialog(context, dateToListener, myCalendarTo.get(Calendar.YEAR), myCalendarTo.get(Calendar.MONTH),
                myCalendarTo.get(Calendar.DAY_OF_MONTH)).show());


    }

    /**
     * As a field, this listener is built when the activity object is constructed, before onCreate
     * attaches it.
     */
    DatePickerDialog.OnDateSetListener dateFromListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only the date fields change here. updateDateFrom then puts the earlier bound at the
            // start and the later bound at the end of its day. The picker's month is zero-based,
            // as Calendar.MONTH is.
            myCalendarFrom.set(Calendar.YEAR, year);
            myCalendarFrom.set(Calendar.MONTH, monthOfYear);
            myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateFrom();
        }

    };

    /**
     * The end bound is handled the same way; picking an end before the start only swaps which
     * calendar alignTimes treats as the start.
     */
    DatePickerDialog.OnDateSetListener dateToListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendarTo.set(Calendar.YEAR, year);
            myCalendarTo.set(Calendar.MONTH, monthOfYear);
            myCalendarTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateTo();
        }

    };

    /**
     * alignTimes may change the other bound's time but never its date, so only this bound's text
     * needs rewriting.
     */
    private void updateDateFrom() {

        alignTimes();
        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.analysisPager + ":" + viewPager.getCurrentItem());
        // Example: From is picked as the 10th while To holds the 5th at 23:59:59.999. alignTimes
        // moves To to 00:00 on the 5th and From to 23:59:59.999 on the 10th. From is not before
        // To, so the page gets updateList(To, From), covering the 5th through the 10th.
        if(viewPager.getCurrentItem()==0 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==1 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleGroupFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleGroupFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==2 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleAndUserFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleAndUserFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==3 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleTypeFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleTypeFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==4 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByPaymentTypeFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByPaymentTypeFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==5 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByTaxFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByTaxFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }

    }

    /**
     * Mirrors updateDateFrom: it re-aligns both times, rewrites only the end field and refreshes
     * the current page with the bounds ordered.
     */
    private void updateDateTo() {

        alignTimes();
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.analysisPager + ":" + viewPager.getCurrentItem());
        if(viewPager.getCurrentItem()==0 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==1 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleGroupFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleGroupFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==2 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleAndUserFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleAndUserFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==3 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleTypeFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleTypeFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==4 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByPaymentTypeFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByPaymentTypeFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==5 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByTaxFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByTaxFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
    }

    /**
     * Ties go to the else branch. Example: From on the 5th at 23:59:59.999 and To picked as the
     * 5th at 00:00. From is not before To, so To becomes the start at 00:00 and From the end at
     * 23:59:59.999, still a full single day.
     */
    private void alignTimes() {
        Calendar start = myCalendarFrom.before(myCalendarTo) ? myCalendarFrom : myCalendarTo;
        // Compares object identity, so end is always the other calendar, even when both hold the
        // same instant.
        Calendar end = start == myCalendarFrom ? myCalendarTo : myCalendarFrom;
        // Only the time fields change; the day each calendar holds stays as picked.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Public so other code can show a total for the current page. It touches a view, so it must
     * run on the main thread. A null total is not a Number, so format throws
     * IllegalArgumentException.
     */
    public void setTotalWTax(BigDecimal total)
    {
        dfTotalWTax.setText(currencyFormat.format(total));
    }
    /**
     * Tapping the tab that is already selected does not refresh its page.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    /**
     * Runs on tab taps and, through the action bar, when onPageSelected selects the tab after a
     * swipe.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // This fires onPageSelected only when the position changes; that refreshes the same page a
        // second time, with the same bounds.
        viewPager.setCurrentItem(tab.getPosition());
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.analysisPager + ":" + viewPager.getCurrentItem());
        // A page the system restores has no view yet while onCreate adds the tabs; it fills its list in onCreateView.
        if (fragment != null && fragment.getView() == null) fragment = null;
        if(viewPager.getCurrentItem()==0 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==1 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleGroupFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleGroupFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==2 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleAndUserFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleAndUserFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==3 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByArticleTypeFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByArticleTypeFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==4 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByPaymentTypeFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByPaymentTypeFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
        if(viewPager.getCurrentItem()==5 && fragment!=null)
        {
            if(myCalendarFrom.before(myCalendarTo)) ((AnalysisByTaxFragment) fragment).updateList(myCalendarFrom,myCalendarTo);
            else ((AnalysisByTaxFragment) fragment).updateList(myCalendarTo,myCalendarFrom);
        }
    }

    /**
     * Leaving a tab needs no work; pages stay alive under the offscreen limit.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }
}
