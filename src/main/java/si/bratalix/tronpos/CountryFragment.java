/*
 * Lists all countries sorted by name and opens CountryAddEditDialog to add a country or to edit
 * the selected one. The list is loaded into allcountries once per fragment instance and shown
 * through CountryAdapter. It is reloaded from the database whenever a dialog reports a change.
 * selectedCountry tracks the row last tapped; the Edit button uses it, and it is used to check
 * that row again after a reload.
 */
package si.bratalix.tronpos;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.adapters.CountryAdapter;
import si.bratalix.tronpos.content.Global;

public class CountryFragment  extends Fragment {


    AppCompatActivity activityContext;
    ListView countries;
    CountryAdapter adapter;
    DaoSession session;
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Global.locale);

    /**
     * Null until the first load; a view created again on the same instance reuses the loaded list
     * instead of querying.
     */
    ArrayList<Country> allcountries;

    public CountryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.country_fragment, container, false);
        activityContext = (AppCompatActivity)getActivity();
        setupActionBar();

        DaoMaster master = Global.getDaoMaster(rootView.getContext());
        // The same session is handed to each dialog, so dialog writes and this fragment's reloads
        // go through one session.
        session = master.newSession();


        Button addCountry = (Button) rootView.findViewById(R.id.countryAdd);
        addCountry.setOnClickListener(addCountryListener);
        Button editCountry = (Button) rootView.findViewById(R.id.countryEdit);
        editCountry.setOnClickListener(editCountryListener);

        if(allcountries == null) {
            getAllCountries();
        }

        countries = (ListView) rootView.findViewById(R.id.lvCountries);

        adapter = new CountryAdapter(activityContext,allcountries);

        countries.setAdapter(adapter);
        // Preselects the first country when no listed country is selected, so Edit works without
        // a tap. The checked row below matches the selection.
        if(allcountries.size() > 0 && !allcountries.contains(selectedCountry))
            selectedCountry = allcountries.get(0);

        // Single choice keeps one row checked; Math.max maps the -1 from an empty list or a
        // missing selection to row 0.
        countries.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        countries.setItemChecked(Math.max(allcountries.indexOf(selectedCountry), 0), true);

        countries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes allcountries, the list the adapter was built from.
                selectedCountry = allcountries.get(position);
            }
        });


        return rootView;
    }

    /*
        Include custom made custom action bar
    */
    private void setupActionBar(){

        final ActionBar actionBar = activityContext.getSupportActionBar();

        //customize the ActionBar
        LayoutInflater inflator = (LayoutInflater) activityContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it becomes the action bar's custom view.
        View viewActionBar = inflator.inflate(R.layout.empty_action_bar, null);
        TextView title = (TextView) viewActionBar.findViewById( R.id.title );
        title.setText(R.string.cou_title);
        actionBar.setCustomView(viewActionBar);
    }

    View.OnClickListener addCountryListener = new View.OnClickListener() {
        public void onClick(View v) {
            CountryAddEditDialog addGroup = new CountryAddEditDialog();
            // A null country with adding set to true is how the dialog is told to create a new
            // row.
            addGroup.setGroupAddEditDialog(null, true, session);
            addGroup.show(getFragmentManager(), "");
            // Assigned after show, but before any OK click can fire it.
            addGroup.myDialogListener = new CountryAddEditDialog.DialogListener(){
                @Override
                public void onCountryChange() {
                    // Reloads from the database and hands the new list to the adapter; pos is -1
                    // when selectedCountry is not in the new list, and then no row is checked
                    // again.
                    getAllCountries();
                    adapter.setList(allcountries);
                    int pos = allcountries.indexOf(selectedCountry);
                    if(pos >= 0) countries.setItemChecked(pos, true);
                }

            };
        }
    };

    /**
     * Set by row taps and by the preselect in onCreateView; null before either.
     */
    Country selectedCountry = null;

    View.OnClickListener editCountryListener = new View.OnClickListener() {
        public void onClick(View v) {
            CountryAddEditDialog editGroup = new CountryAddEditDialog();

            // Edit does nothing when no country is selected.
            if(selectedCountry != null) {
                editGroup.setGroupAddEditDialog(selectedCountry, false, session);
                editGroup.myDialogListener = new CountryAddEditDialog.DialogListener(){
                    @Override
                    public void onCountryChange() {
                        getAllCountries();
                        adapter.setList(allcountries);
                        int pos = allcountries.indexOf(selectedCountry);
                        if(pos >= 0) countries.setItemChecked(pos, true);
                    }
                };
                editGroup.show(getFragmentManager(), "");
            }

        }
    };


    /**
     * Replaces allcountries with a fresh query ordered by CountryName ascending; callers must pass
     * the new list to the adapter themselves.
     */
    private void getAllCountries(){
        //get countries
        allcountries = (ArrayList) session.getCountryDao().queryBuilder()
                .orderAsc(CountryDao.Properties.CountryName)
                .list();

    }

}
