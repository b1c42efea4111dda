/*
 * Runs a setup wizard with three swipeable tabs for login data, firm data and fiscal data, whose
 * fragments report back through listener callbacks. onCreate binds a ViewPager to an action-bar
 * tab strip so each moves the other, and in setup mode preloads Global.Currencies and
 * Global.Countries. When the basic-data fragment finishes, OnBasicDataUserInputEnded creates or
 * updates the single business unit row (and, on the first save, its user link) and publishes the
 * current user to Global. It then either moves to the fiscal tab or ends the wizard, as
 * OnFiskDataUserInputEnded does: in edit mode it finishes back to the caller, otherwise it opens
 * AuthenticationActivity.
 */
package si.bratalix.tronpos;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;

import si.bratalix.tronpos.adapters.TabsPagerAdapter;
import si.bratalix.tronpos.content.AndroidBug5497Workaround;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.content.Helpers;
import si.bratalix.tronpos.license.AuthenticationActivity;

public class BasicDataActivity extends AppCompatActivity implements ActionBar.TabListener,
        BasicData2Fragment.OnBasicDataUserInputEndedListener, BasicData1Fragment.OnMoveToNextTabListener, BasicData2Fragment.OnMoveToPreviousTabListener, BasicData3Fragment.OnFiskDataUserInputEndedListener
{
    private AppCompatActivity activityContext;
    private ViewPager viewPager;
    private ActionBar actionBar;
    private TabsPagerAdapter mAdapter;

    /**
     * The fragments set and read this flag through the two accessors below; nothing in this class
     * reads it.
     */
    private Boolean validationErrorExists = false;
    public void setValidationErrorExists(Boolean existsError)
    {
        validationErrorExists = existsError;
    }
    public Boolean getValidationErrorExists()
    {
        return validationErrorExists;
    }

    private DaoSession session;
    /**
     * True only when the intent extra "editMode" is true. It decides whether Back works, whether
     * the business unit is written, and whether ending the wizard finishes or starts
     * AuthenticationActivity.
     */
    private boolean editing = false;

    /**
     * Set by the fragments through setCurrentUser; OnBasicDataUserInputEnded does nothing while it
     * is null.
     */
    private User currentUser;
    public void setCurrentUser(User user)
    {
        currentUser = user;
    }
    public User getCurrentUser()
    {
        return currentUser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_data);

        // When the global setting is sensor-driven, the screen is locked to its current
        // orientation while this activity lives; onDestroy puts sensor mode back.
        setRequestedOrientation(Global.orientation);
        activityContext = this;
        if (Global.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR)
            activityContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        AndroidBug5497Workaround.assistActivity(this);

        // One DAO session serves both the preload queries in onCreate and the business-unit write
        // in OnBasicDataUserInputEnded.
        session = Global.getDaoMaster(this).newSession();

        //  Initialize the ViewPager and set an adapter
        actionBar = getSupportActionBar();

        actionBar.setIcon(R.drawable.tronpos_icon_v4);

        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        // Extras are optional; without them editing stays false and the activity runs in setup
        // mode.
        Bundle editForm = getIntent().getExtras();
        if(editForm != null)
        {
            editing = editForm.getBoolean("editMode");

            if (editing)
            {
                // In edit mode an unauthenticated install shows the demo icon in place of the
                // normal one.
                if (!Global.IsAuthenticated)
                    actionBar.setIcon(R.drawable.tronpos_icon_demo);
            }
        }

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(mAdapter);

        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Adding Tabs
        String[] tabs = new String[]{getResources().getString(R.string.loginData), getResources().getString(R.string.firmData), getResources().getString(R.string.fiskTabTitle)};
        // Tab positions and pager page indices are used as the same number (0 login, 1 firm, 2
        // fiscal), so the order of this array must match the adapter's page order.
        for (String tab_name : tabs)
        {
            actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
        }
        
        /**
         * on swiping the viewpager make respective tab selected
         * */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            // Copies page swipes onto the tab strip; onTabSelected does the reverse.
            @Override
            public void onPageSelected(int position)
            {
                // on changing the page
                // make respected tab selected
                actionBar.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });

        // Setup mode only. Each raw ORDER BY gives the chosen row sort key 0 and every other row
        // key 1, so that row comes first. For example, with Global.country = 705 the country whose
        // CountryID is 705 leads the list, and the remaining rows follow in whatever order the
        // database returns them.
        if (!editing)
        {
            Global.Currencies = (ArrayList<Currency>) session.getCurrencyDao().queryRaw(" ORDER BY CASE WHEN T.CurrencyID = 978 THEN 0 ELSE 1 END");

            Global.Countries = (ArrayList<Country>) session.getCountryDao().queryRaw(" ORDER BY CASE WHEN T.CountryID = " + Global.country + " THEN 0 ELSE 1 END");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Undoes the orientation lock set in onCreate.
        if (Global.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Called by the first fragment; always jumps to page 1, whatever the current page is.
     */
    @Override
    public void onMoveToNextTab()
    {
        if (viewPager != null)
        {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onMoveToPreviousTab()
    {
        // Called by the second fragment to go back to page 0.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onBackPressed()
    {
        // In setup mode Back is ignored, so it cannot leave the wizard.
        if(editing)
            super.onBackPressed();
    }

    @Override
    public void OnBasicDataUserInputEnded() {
        // Clears the session's cached entities so the queries below read the rows as they are now
        // stored.
        session.clear();

        // Customers are looked up by the fixed IDs "1" and "2". If the second exists it names the
        // business unit and is linked as its customer; otherwise the first one is.
        Customer tronpos = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.CustomerID.eq("1")).unique();
        Customer firm = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.CustomerID.eq("2")).unique();
        BusUnitDao busUnitDao = session.getBusUnitDao();
        // There is one business unit row with a fixed RowGuid, so a null result means this is the
        // first save and the row must be inserted rather than updated.
        BusUnit busUnit = busUnitDao.queryBuilder().where(BusUnitDao.Properties.RowGuidBusUnit.eq("C75AD71F-3C0F-4A37-972C-BAC63CEBCA4E")).unique();
        boolean isFirstInsert = (busUnit == null);

        if (currentUser != null) {
            // Only setup mode writes the business unit; in edit mode just the Global user and
            // navigation steps below run.
            if (!editing) {
                // Whichever currency, and whichever document type in DocTypeGroup 0, the query
                // returns first becomes the default. limit(1) keeps unique() from failing when
                // there are several rows.
                Currency currency = session.getCurrencyDao().queryBuilder().limit(1).unique();
                DocType docType = session.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.DocTypeGroup.eq(0)).limit(1).unique();

                if (isFirstInsert) {
                    busUnit = new BusUnit();
                    busUnit.setRowGuidBusUnit("C75AD71F-3C0F-4A37-972C-BAC63CEBCA4E");
                    busUnit.setBusUnitID("01");
                }

                if (firm != null) {
                    busUnit.setBusUnitName(firm.getLastName());
                    busUnit.setRowGuidBusUnitCustomer(firm.getRowGuidCustomer());
                } else {
                    busUnit.setBusUnitName(tronpos.getLastName());
                    busUnit.setRowGuidBusUnitCustomer(tronpos.getRowGuidCustomer());
                }

                busUnit.setRowGuidCurrency(currency.getRowGuidCurrency());
                busUnit.setRowGuidFirmCustomer(tronpos.getRowGuidCustomer());
                busUnit.setRowGuidDocTypeDefault(docType.getRowGuidDocType());
                // On every setup save, new or existing, these four fields are reset to 2, 2, 2 and
                // 0.
                busUnit.setRoundNumValue((short) 2);
                busUnit.setRoundNumQuantity((short) 2);
                busUnit.setRoundNumPrice((short) 2);
                busUnit.setCalcMethod((short) 0);
                busUnit.setBusUnitCity(Global.BusUnitCity);

                Calendar calendar = Calendar.getInstance();
                busUnit.setModificationDate(calendar.getTime());

                // The BusUnitUser link, which also has a fixed RowGuid, is created only together
                // with the first insert, so later saves do not add a second link.
                // Global.CurrentCashRegister takes the first cash register row the query returns.
                if (isFirstInsert) {
                    busUnitDao.insert(busUnit);

                    Global.CurrentCashRegister = session.getCashRegisterDao().queryBuilder().limit(1).unique();

                    BusUnitUserDao busUnitUserDao = session.getBusUnitUserDao();
                    BusUnitUser busUnitUser = new BusUnitUser();
                    busUnitUser.setRowGuidBusUnitUser("21d4b19a-f211-4cfe-82f5-93d7f085b280");
                    busUnitUser.setRowGuidBusUnit(busUnit.getRowGuidBusUnit());
                    busUnitUser.setRowGuidUser(currentUser.getRowGuidUser());
                    busUnitUser.setModificationDate(Calendar.getInstance().getTime());

                    busUnitUserDao.insert(busUnitUser);
                } else {
                    busUnitDao.update(busUnit);
                }

                // Called after the insert or update, so anything it reads from the session already
                // includes the saved business unit.
                Helpers.loadMiscData(session, this);
            }

            // nastavi pravilno trenutnega User-ja na Global
            if (currentUser != null)
            {
                Global.CurrentUser = currentUser;
            }

            // For Global.country 191 or 705 the wizard goes on to the fiscal tab (page 2), whose
            // fragment later calls OnFiskDataUserInputEnded. Any other country ends the wizard
            // here.
            if (Global.country == 191 || Global.country == 705)
            {
                if (viewPager != null)
                {
                    viewPager.setCurrentItem(2);
                }
            }
            else {
                Intent i = new Intent();
                // The result reaches the caller only when the activity finishes, which here
                // happens in edit mode.
                setResult(RESULT_OK, i);

                if(editing)
                    finish();
                else
                {
                    i = new Intent(this, AuthenticationActivity.class);
                    // With CLEAR_TOP, if AuthenticationActivity is already in the back stack, the
                    // activities above it, this one included, are closed and it comes to the
                    // front.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        }
    }

    // ce je vredu zapolnjeno, validiraj
    @Override
    public void ValidateBasicData1()
    {
        // Passes the request to the pager adapter, so a callback from the second page can run
        // validation of the first.
        mAdapter.validateBasicData1Fragment();
    }

    /**
     * Tab clicks move the pager to the page with the same index.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
        // show respected fragment view
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Last step after the fiscal tab; it exits the same way as the non-fiscal branch of
     * OnBasicDataUserInputEnded.
     */
    @Override
    public void OnFiskDataUserInputEnded() {
        Intent i = new Intent();
        setResult(RESULT_OK, i);

        if(editing)
            finish();
        else
        {
            i = new Intent(this, AuthenticationActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }
}
