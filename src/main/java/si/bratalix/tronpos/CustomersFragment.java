/*
 * Lets the user browse, search, add, edit and pick a customer from a local database session, then
 * hands the chosen customer to myCustomerListener after popping itself off the back stack.
 * onCreateView opens the session, loads up to 500 customers into a list shown by CustomersAdapter,
 * and wires the search field and the action bar buttons. Typing in the autocomplete field
 * re-queries active customers by SearchAlias and installs a fresh suggestion adapter; picking a
 * suggestion works through acSelected, which that adapter's filter sets. selectedCustomerIndex
 * links list clicks to the select and edit buttons.
 */
package si.bratalix.tronpos;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.adapters.CustomersAdapter;
import si.bratalix.tronpos.content.Global;

public class CustomersFragment extends Fragment {

    /**
     * Callback that receives the customer chosen with the select button, picked from the
     * suggestions, or just created in the add dialog.
     */
    public interface OnCustomerSelectedListener {
        void onCustomerSelected(Customer selectedCustomer);
    }
    /**
     * Set by the host; it is called without a null check, so it must be assigned before any
     * select, suggestion pick or add.
     */
    public OnCustomerSelectedListener myCustomerListener;


    private DaoSession session;
    private AppCompatActivity activityContext;
    private ArrayList<Customer> customers;
    /**
     * Result of the latest autocomplete query, replaced on every text change.
     */
    private List<Customer> custAC;
    private ListView listViewCustomers;
    /**
     * Written by the suggestion filter's convertResultToString and read by the suggestion click
     * handler, so it holds the customer whose text was last put into the field.
     */
    Customer acSelected;
    private AutoCompleteTextView customerSearchString;

    /**
     * -1 means no row is chosen; it is reset to -1 whenever the list is reloaded, because old
     * positions no longer match the new rows.
     */
    private int selectedCustomerIndex = -1;
    private CustomersAdapter customersAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so fields such as customers
        // and selectedCustomerIndex survive.
        setRetainInstance(true);

        View rootView = inflater.inflate(R.layout.customer_fragment, container, false);

        activityContext = (AppCompatActivity) getActivity();
        setupActionBar();
        // A new session is opened each time the view is created; all queries and both dialogs use
        // it.
        session = Global.getDaoMaster(rootView.getContext()).newSession();

        listViewCustomers = (ListView) rootView.findViewById(R.id.listView_customers);
        listViewCustomers.setSelector(getResources().getDrawable(R.drawable.back));
        listViewCustomers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the position; nothing is committed until the select or edit button
                // is pressed.
                selectedCustomerIndex = position;
            }
        });
        ImageButton buttonSearch = (ImageButton) rootView.findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(searchCustomerListener);

        customerSearchString = (AutoCompleteTextView) rootView.findViewById(R.id.customerSearchString);

        // At most 500 rows and no Active condition, so inactive customers are listed too; the
        // select button rejects them.
        customers = (ArrayList<Customer>) session.getCustomerDao()
                .queryBuilder()
                .limit(500).list();

        // The title lives in the custom action bar view installed by setupActionBar, so that call
        // has to run first. With 120 rows loaded the text becomes the customers string followed by
        // " (120)".
        final TextView title = (TextView) activityContext.getSupportActionBar().getCustomView().findViewById(R.id.title);
        title.setText(getString(R.string.customers) + " (" + Integer.toString(customers.size()) + ")");

        customersAdapter = new CustomersAdapter(activityContext,customers);
        listViewCustomers.setAdapter(customersAdapter);

        // A threshold of 1 opens the dropdown after a single typed character.
        customerSearchString.setThreshold(1);

        customerSearchString.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                // Every text change runs a query whose two where conditions are combined:
                // SearchAlias contains the typed text and Active is true, with no row limit.
                // Typing "ab" matches any alias containing "ab".
                custAC = (ArrayList<Customer>) session.getCustomerDao()
                        .queryBuilder()
                        .where(CustomerDao.Properties.SearchAlias.like("%" + customerSearchString.getText().toString() + "%"))
                        .where(CustomerDao.Properties.Active.eq(true))
                        .list();
                // A new adapter is built on every keystroke; its filter lets all rows through, so
                // this query alone decides which suggestions appear.
                AutoCompleteCustomersAdapter adapter = new AutoCompleteCustomersAdapter(activityContext, R.layout.customer_autocomplete_search_adapter, custAC);
                customerSearchString.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        customerSearchString.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Hides the soft keyboard; if no view has focus, getCurrentFocus returns null
                    // and the catch absorbs the exception so the selection still goes ahead.
                    InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activityContext.getCurrentFocus()
                            .getWindowToken(), 0);
                } catch (Exception e) { e.printStackTrace(); }
                // The same status value is also written in onDestroyView.
                Global.OMmainFragmentStatus = 2;
                getFragmentManager().popBackStack();
                // The fragment is popped before the listener is told about the pick.
                myCustomerListener.onCustomerSelected(acSelected);
            }
        });

        // Created during onCreateView, so the handler posts to the main thread.
        Handler handler = new Handler();
        Runnable autocompleteTouch = new Runnable() {
            @Override
            public void run() {
                // After 200 ms, sends a synthetic touch down and up at (0,0) so the search field
                // reacts as if it had been tapped. It finds the field through the activity, so the
                // view must be attached by then.
                AutoCompleteTextView searchField = (AutoCompleteTextView) activityContext.findViewById(R.id.customerSearchString);
                searchField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                searchField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        };

        handler.postDelayed(autocompleteTouch, 200);

        return  rootView;
    }

    /**
     * Suggestion list for the search field, showing ID, last name, first name and address for each
     * customer.
     */
    public class AutoCompleteCustomersAdapter extends ArrayAdapter<Customer> implements Filterable {

        private final Context mContext;
        private final int mLayoutResourceId;
        private final List<Customer> customers;
        private final List<Customer> customers_All;
        private final List<Customer> customers_Suggestion;

        public AutoCompleteCustomersAdapter(Context context, int layoutResourceId, List<Customer> customers) {
            super(context, layoutResourceId, customers);
            mContext = context;
            mLayoutResourceId = layoutResourceId;
            // Takes its own copies, so reassigning custAC later does not change what this adapter
            // shows.
            this.customers = new ArrayList<>(customers);
            this.customers_All = new ArrayList<>(customers);
            this.customers_Suggestion= new ArrayList<>();
        }

        @Override
        public int getCount() {
            return customers.size();
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public Customer getItem(int position) {
            return customers.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {

                if (view == null) {
                    // The context is cast to Activity for its inflater; the fragment passes its
                    // AppCompatActivity here.
                    LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                    view = inflater.inflate(mLayoutResourceId, parent, false);
                }

                TextView autoId = (TextView) view.findViewById(R.id.autoID);
                TextView autoLastname = (TextView) view.findViewById(R.id.autoLastname);
                TextView autoFirstname = (TextView) view.findViewById(R.id.autoFirstname);
                TextView autoAdress = (TextView) view.findViewById(R.id.autoAddress);

                // Any exception while binding is printed and the view is returned as it stands.
                Customer customer = getItem(position);
                autoId.setText(customer.getCustomerID());
                autoLastname.setText(customer.getLastName());
                autoFirstname.setText(customer.getFirstName());
                autoAdress.setText(customer.getAddress());

            } catch (Exception ex){ ex.printStackTrace(); }

            return view;
        }

        @Override
        public Filter getFilter() {
            // A fresh Filter is built on each call.
            return new Filter() {

                @Override
                public String convertResultToString(Object resultValue) {

                    Customer customer = (Customer) resultValue;
                    // Side effect: records the customer the field is being filled from, which the
                    // suggestion click handler then passes on.
                    acSelected = customer;
                    // The field text is replaced with the customer's last name.
                    return ((Customer) resultValue).getLastName();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // Any non-null constraint returns every row unchanged; a null constraint
                    // returns a count of 0.
                    if(constraint != null) {
                        filterResults.values = customers_All;
                        filterResults.count = customers_All.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A positive count refreshes the dropdown, otherwise the data is marked
                    // invalid.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }

        /**
         * Runs on every way out of this fragment, including cancel, so the status is set to 2 even
         * when nothing was picked.
         */
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            Global.OMmainFragmentStatus = 2;
        }

    /**
     * Replaces the action bar's custom view with the customer bar and wires its four buttons to
     * the listeners below.
     */
    private void setupActionBar() {
        ActionBar actionBar = activityContext.getSupportActionBar();
        activityContext.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the action bar becomes its parent through
        // setCustomView.
        View customView = inflater.inflate(R.layout.customer_action_bar, null);
        TextView title = (TextView) customView.findViewById(R.id.title);
        title.setText(R.string.customers);
        actionBar.setCustomView(customView);

        ImageButton addCustomerButton = (ImageButton) customView.findViewById(R.id.addCustomerButton);
        addCustomerButton.setOnClickListener(addCustomerListener);

        ImageButton selectCustomerButton = (ImageButton) customView.findViewById(R.id.selectCustomerButton);
        selectCustomerButton.setOnClickListener(selectCustomerListener);

        ImageButton editCustomerButton = (ImageButton) customView.findViewById(R.id.editCustomerButton);
        editCustomerButton.setOnClickListener(editCustomerListener);

        ImageButton cancelCustomerButton = (ImageButton) customView.findViewById(R.id.cancelCustomerButton);
        cancelCustomerButton.setOnClickListener(cancelCustomerListener);

    }

    /**
     * Opens the add dialog with no customer and the flag set to true; once a customer is added,
     * the fragment is popped and the new customer is reported as the selection.
     */
    private View.OnClickListener addCustomerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                CustomerAddEditDialogFragment customerDialog = new CustomerAddEditDialogFragment();
                customerDialog.setParams(null, true, session);

                customerDialog.myDialogListener = new CustomerAddEditDialogFragment.DialogListener() {
                    @Override
                    public void onCustomerAdded(Customer dialogCust) {
                        getFragmentManager().popBackStack();
                        Global.OMmainFragmentStatus = 2;
                        myCustomerListener.onCustomerSelected(dialogCust);
                    }
                };

                customerDialog.show(getFragmentManager(), "");
            }
    };

    /**
     * Needs a clicked row and a non-empty list. The row is read from the list view, so it comes
     * from whatever the adapter currently holds; an inactive customer only produces a toast.
     */
    private View.OnClickListener selectCustomerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedCustomerIndex != -1 && customers.size() > 0) {
                Customer customerItem = (Customer) listViewCustomers.getItemAtPosition(selectedCustomerIndex);
                if (customerItem != null && customerItem.getActive()) {
                    try {
                        InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activityContext.getCurrentFocus()
                                .getWindowToken(), 0);
                    }catch (Exception ex){ ex.printStackTrace(); }
                    Global.OMmainFragmentStatus = 2;
                    getFragmentManager().popBackStack();
                    myCustomerListener.onCustomerSelected(customerItem);
                }else{
                    Toast.makeText(activityContext, getString(R.string.errorCustomerNotActive), Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(activityContext, getString(R.string.errorCustomerNotSelected), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Leaves without calling the listener: it hides the keyboard if it can and pops the fragment.
     */
    private View.OnClickListener cancelCustomerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activityContext.getCurrentFocus()
                        .getWindowToken(), 0);
            }catch (Exception ex){ ex.printStackTrace(); }
            getFragmentManager().popBackStack();
        }
    };

    /**
     * Opens the dialog for the clicked customer with the flag set to false. After a save it
     * reloads the first 500 rows, clears the selection and gives the new list to the adapter.
     */
    private View.OnClickListener editCustomerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomerAddEditDialogFragment customerDialog = new CustomerAddEditDialogFragment();
            if (selectedCustomerIndex != -1) {
                customerDialog.setParams(customers.get(selectedCustomerIndex), false, session);

                customerDialog.myDialogListener = new CustomerAddEditDialogFragment.DialogListener() {
                    @Override
                    public void onCustomerAdded(Customer customer) {
                        customers = (ArrayList<Customer>) session.getCustomerDao()
                                .queryBuilder()
                                .limit(500).list();
                        selectedCustomerIndex = -1;
                        customersAdapter.setList(customers);
                    }
                };
                customerDialog.show(getFragmentManager(), "");
            }else{
                Toast.makeText(activityContext, getString(R.string.errorCustomerNotSelected), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Non-empty text lists up to 500 customers whose SearchAlias contains it, active or not; for
     * "nov" that is every alias containing "nov". Empty text reloads the first 500 rows.
     */
    private View.OnClickListener searchCustomerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                if (customerSearchString.getText() != null) {
                    if (customerSearchString.getText().toString().length() > 0) {
                        customers = (ArrayList<Customer>) session.getCustomerDao()
                                .queryBuilder()
                                .where(CustomerDao.Properties.SearchAlias.like("%" + customerSearchString.getText().toString() + "%"))
                                .limit(500).list();
                    }else if(customerSearchString.getText().toString().length() == 0){
                        customers = (ArrayList<Customer>) session.getCustomerDao()
                                .queryBuilder()
                                .limit(500).list();
                    }

                    // Cleared because the old index would point into the previous list.
                    selectedCustomerIndex = -1;
                    customersAdapter.setList(customers);

                }
            }
    };

}
