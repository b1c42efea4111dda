/*
 * Shows a dialog for creating or editing one customer, fills its fields from the local database
 * and from tax-number and address lookups, then validates the input and writes the customer back.
 * setParams must supply the customer, the add/edit flag and the database session before the dialog
 * is shown, because onCreateView reads all three at once. The OK button checks the postal code
 * first, then runs saveCustomer, which validates every field and builds the record before handing
 * it to saveCustomerInDB. saveCustomerInDB either records a local sync entry or posts the customer
 * to a remote service through saveCustomerWS, and the listener is notified once the dialog is
 * dismissed. The address box can suggest streets through a Places autocomplete filter and geocode
 * a chosen suggestion into a street and a postal code.
 */
package si.bratalix.tronpos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.remoteOrder.Dto.OMCustomer;

public class CustomerAddEditDialogFragment extends DialogFragment {

    /**
     * Taken from the inflated view in onCreateView, so the geocoding, toast and alert helpers work
     * only after the view has been created.
     */
    private Context context;
    /**
     * Must be set by the caller before a save completes; both the local and the remote save paths
     * call onCustomerAdded on it without a null check.
     */
    public DialogListener myDialogListener;

    private EditText customerID;
    private EditText lastName;
    private EditText firstName;
    private AutoCompleteTextView address;
    private EditText editTextPostalCode;
    private Spinner countrySpinner;
    private Spinner currencySpinner;
    private EditText phone1;
    private EditText email;
    private EditText transAccountInput;
    private EditText taxNumber;
    private CheckBox taxPayer;
    private CheckBox active;
    private ImageButton dialogButtonSearch;
    private TextView postalCodeName;

    /**
     * Database session supplied through setParams and used for every postal code, country and
     * customer query in this dialog.
     */
    private DaoSession session;

    /**
     * In edit mode this is the customer being changed; in add mode saveCustomer replaces it with a
     * fresh Customer on every save attempt.
     */
    private Customer currentCustomer;
    /**
     * Boxed flag that is unboxed in onCreateView and saveCustomer, so a missing setParams call
     * fails there.
     */
    private Boolean addingCustomer;
    /**
     * Kept as a field so the tax-number search can scan its items for a matching country ID.
     */
    ArrayAdapter<Country> countryAdapter;

    public interface DialogListener {
        public void onCustomerAdded(Customer newCustomer);
    }

    /**
     * Needs to be called before the dialog is shown; the values survive configuration changes
     * because onCreateView retains the fragment instance.
     */
    public void setParams(Customer currentCustomer, Boolean addingCustomer, DaoSession session) {
        this.currentCustomer = currentCustomer;
        this.addingCustomer = addingCustomer;
        this.session = session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps the fields set by setParams across rotation; onDestroyView
        // depends on this flag.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.customer_add_edit_dialog, container);
        context = view.getContext();

        // Stops a stray tap outside the dialog from discarding what has been typed.
        getDialog().setCanceledOnTouchOutside(false);

        // populate fields
        customerID = view.findViewById(R.id.customerID);
        lastName = view.findViewById(R.id.lastName);
        firstName = view.findViewById(R.id.firstName);
        address = view.findViewById(R.id.address);
        editTextPostalCode = view.findViewById(R.id.editTextPostalCode);
        currencySpinner = view.findViewById(R.id.spinnerCurrency);
        phone1 = view.findViewById(R.id.phone1);
        email = view.findViewById(R.id.email);
        transAccountInput = view.findViewById(R.id.primaryTransAccount);
        taxNumber = view.findViewById(R.id.taxNumber);
        taxPayer = view.findViewById(R.id.checkboxTaxPayer);
        active = view.findViewById(R.id.checkboxActive);
        postalCodeName = view.findViewById(R.id.postalCodeName);
        dialogButtonSearch = view.findViewById(R.id.search);
        countrySpinner = view.findViewById(R.id.spinnerCountry);

        // layout 4: size the last name label and field from the measured row width
        if (Global.LayoutUsed == 4) {
            LinearLayout Layout = (LinearLayout) view.findViewById(R.id.test);
            TextView lastTxtView = view.findViewById(R.id.lastNameTextView);
            // Measuring with zero specs (unspecified) gives the row's natural width before layout,
            // so the widths below can be derived from it.
            Layout.measure(0, 0);

            // The field gets three fifths of the row plus 6 pixels and the label two fifths plus
            // 6; with a measured width of 500 that gives 306 for the field and 206 for the label.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                          (Layout.getMeasuredWidth() / 5) * 3 + 6,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            lastName.setLayoutParams(params);

            params = new LinearLayout.LayoutParams(
                    (Layout.getMeasuredWidth() / 5) * 2 + 6,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lastTxtView.setLayoutParams(params);
        }
        // Both spinners use the shared global lists, so a spinner position is also an index into
        // Global.Currencies or Global.Countries.
        ArrayAdapter<Currency> adapter = new ArrayAdapter<Currency>(context, android.R.layout.simple_spinner_dropdown_item,  Global.Currencies);
        currencySpinner.setAdapter(adapter);

        countryAdapter = new ArrayAdapter<Country>(context, android.R.layout.simple_spinner_dropdown_item,  Global.Countries);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Country ID "705" switches the postal code field to a numeric keyboard; every
                // other country gets plain text input.
                if (Global.Countries.get(i).getCountryID().equals("705"))
                    editTextPostalCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                else
                    editTextPostalCode.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Puts the cursor in the last name field, which is the first required field saveCustomer
        // checks.
        lastName.requestFocus();

        // Check on focus on postalCode, and change postalCode Name
        editTextPostalCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup runs only when focus leaves a non-empty postal code, and it matches
                // both the code and the selected country, so the same code in another country is
                // not picked.
                if (!hasFocus) {
                    Editable postalCodeText = editTextPostalCode.getText();
                    if (postalCodeText != null && postalCodeText.toString().length() > 0) {
                        // unique() expects at most one row per code and country pair.
                        PostalCode postalCode = session.getPostalCodeDao()
                                .queryBuilder()
                                .where(PostalCodeDao.Properties.PostalCodeID.eq(postalCodeText.toString()))
                                .where(PostalCodeDao.Properties.ISOCountryID.eq(((Country) countrySpinner.getSelectedItem()).getCountryID()))
                                .unique();
                        if (postalCode != null) {
                            ((TextView) view.findViewById(R.id.postalCodeName)).setText(postalCode.getPostalCodeName());
                        } else {
                            ((TextView) view.findViewById(R.id.postalCodeName)).setText((getString(R.string.postalCodeNotFound)));
                        }
                    }
                }
            }
        });


        // populates the fields and the dialog title
        if (addingCustomer) {
            // New customers start active, and the proposed ID is the current maximum plus one.
            getDialog().setTitle(context.getResources().getString(R.string.addCustomer));
            active.setChecked(true);
            Long id = Customer.getCustomerIDMax();
            // With sync on, the ID is prefixed with the cash register ID and an underscore; for
            // example a maximum of 41 on register 3 gives "3_42", without sync it gives "42".
            if (Global.sync) {
                customerID.setText(Global.CurrentCashRegister.getCashRegisterID() + "_" + Long.toString(id + 1));
            } else {
                customerID.setText(Long.toString(id + 1));
            }
        } else {
            // Edit mode copies every stored value into the form so that saving without changes
            // writes the same data back.
            getDialog().setTitle(context.getResources().getString(R.string.editCustomer) + " - " + currentCustomer.getLastName());
            customerID.setText(currentCustomer.getCustomerID());
            lastName.setText(currentCustomer.getLastName());
            // Moves the cursor to the end of the last name so typing appends to it.
            lastName.setSelection(currentCustomer.getLastName().length());
            firstName.setText(currentCustomer.getFirstName());
            address.setText(currentCustomer.getAddress());
            // The postal code is loaded by its row GUID; when that row is missing both the code
            // and its name stay empty.
            PostalCode postalCode = session.getPostalCodeDao().load(currentCustomer.getRowGuidPostalCode());
            if (postalCode != null) {
                editTextPostalCode.setText(postalCode.getPostalCodeID());
                postalCodeName.setText(postalCode.getPostalCodeName());
            }
            // Selects the position that Global.indexOf returns for the stored currency GUID.
            currencySpinner.setSelection(Global.indexOf(adapter, currentCustomer.getRowGuidCurrency(), 4));
            if (currentCustomer.getRowGuidCountry() != null) {
                // The country is restored only when a country GUID is stored, so otherwise the
                // spinner keeps its first entry.
                countrySpinner.setSelection(Global.indexOf(countryAdapter, currentCustomer.getRowGuidCountry(), 5));
            }
            phone1.setText(currentCustomer.getPhone1());
            email.setText(currentCustomer.getEmail());
            transAccountInput.setText(currentCustomer.getPrimaryTransAccount());
            taxNumber.setText(currentCustomer.getTaxNumber());

            // Only the values 0 and 1 change the checkbox; any other stored value leaves it in its
            // default state.
            if (currentCustomer.getTaxPayer() == 0) {
                taxPayer.setChecked(false);
            } else if (currentCustomer.getTaxPayer() == 1) {
                taxPayer.setChecked(true);
            }

            if (currentCustomer.getActive()) {
                active.setChecked(true);
            } else {
                active.setChecked(false);
            }
        }

        dialogButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lookup by tax number, filled from two web services; an empty field only shows an
                // error.
                String taxNumberValue = taxNumber.getText().toString();
                if (taxNumberValue == null|| taxNumberValue.isEmpty()){
                    taxNumber.setError(getString(R.string.searchByTaxNumberErrorMessage));
                }
                else{
                    try {
                        boolean success_vies = true;
                        boolean success_finance = true;
                        // The country prefix defaults to "SI", is replaced by the selected
                        // country's ISO code when it has one, and then by the tax number's own
                        // first two letters when they are letters.
                        String country_alpha = "SI";
                        Country selected_country = (Country)countrySpinner.getSelectedItem();
                        if (selected_country.getISOCode() != null && !selected_country.getISOCode().isEmpty())
                            country_alpha = selected_country.getISOCode().trim();
                        boolean startsWithTwoLetters = taxNumberValue.matches("^[a-zA-Z][a-zA-Z].*$");
                        if (startsWithTwoLetters)
                            country_alpha = taxNumberValue.substring(0,2);

                        ViesWebService vies = new ViesWebService();
                        // The prefix is stripped from the number before the VIES call; for example
                        // "SI12345678" is sent as country "SI" and number "12345678".
                        vies.execute(country_alpha.toUpperCase(), taxNumberValue.replace(country_alpha,""), "");

                        // get() blocks until the task finishes, so the dialog waits for the VIES
                        // reply before going on.
                        ArrayList<String> viesResult = vies.get();
                        // A first element of "1" or "2" is treated as a failed lookup; any other
                        // reply counts as success.
                        if (viesResult.get(0) == "1" || viesResult.get(0) == "2")
                            success_vies = false;

                        InetisWebService finance = new InetisWebService();
                        // The finance service receives the whole tax number as typed, prefix
                        // included.
                        finance.execute(taxNumberValue, null, "");
                        ArrayList<String> financeResult = finance.get();
                        if (financeResult.get(0) == "1" || financeResult.get(0) == "2")
                            success_finance = false;

                        // Stays -1 unless a stored country matches the VIES country code, in which
                        // case the spinner keeps its current selection.
                        int countryIndex = -1;

                        // When both lookups succeed, the name, address and postal code come from
                        // VIES, and the tax number and taxpayer flag come from the finance reply.
                        if (success_finance == true && success_vies == true) {
                            lastName.setText(viesResult.get(2));
                            address.setText(viesResult.get(3));
                            if (viesResult.size() > 4) {
                                PostalCode postalCode;
                                editTextPostalCode.setText(viesResult.get(4));
                                // The country is found by a LIKE match of the code VIES returned
                                // in its first element against the stored ISO codes.
                                Country temp = session.getCountryDao().queryBuilder()
                                        .where(CountryDao.Properties.ISOCode.like("%" + viesResult.get(0) + "%")).unique();
                                if (temp != null) {
                                    for (int i = 0; i < countryAdapter.getCount(); i++) {
                                        if (countryAdapter.getItem(i).getCountryID().equals(temp.getCountryID())) {
                                            countryIndex = i;
                                            break;
                                        }
                                    }
                                }
                                // The country is selected before the postal code lookup, so the
                                // postal code is matched against the country VIES reported.
                                if (countryIndex > -1) {
                                    countrySpinner.setSelection(countryIndex);
                                }
                                // Same code and country lookup as on focus loss, showing either
                                // the postal code's name or the not-found text.
                                postalCode = session.getPostalCodeDao()
                                        .queryBuilder()
                                        .where(PostalCodeDao.Properties.PostalCodeID.eq(viesResult.get(4)))
                                        .where(PostalCodeDao.Properties.ISOCountryID.eq(((Country) countrySpinner.getSelectedItem()).getCountryID()))
                                        .unique();
                                if (postalCode != null) {
                                    ((TextView) view.findViewById(R.id.postalCodeName)).setText(postalCode.getPostalCodeName());
                                } else {
                                    ((TextView) view.findViewById(R.id.postalCodeName)).setText((getString(R.string.postalCodeNotFound)));
                                }
                            }

                            // In the finance reply, element 4 is the tax number and element 3 is
                            // the taxpayer flag as text; Boolean.valueOf is true only for "true"
                            // in any letter case.
                            taxNumber.setText(financeResult.get(4));
                            taxPayer.setChecked(Boolean.valueOf(financeResult.get(3)));
                        } else if (success_finance == true) {
                            // Finance-only result: elements 0 to 2 are name, address and postal
                            // code, and the postal code is checked against the country already
                            // selected.
                            PostalCode postalCode;
                            lastName.setText(financeResult.get(0));
                            address.setText(financeResult.get(1));
                            editTextPostalCode.setText(financeResult.get(2));
                            taxNumber.setText(financeResult.get(4));
                            taxPayer.setChecked(Boolean.valueOf(financeResult.get(3)));
                            postalCode = session.getPostalCodeDao()
                                    .queryBuilder()
                                    .where(PostalCodeDao.Properties.PostalCodeID.eq(financeResult.get(2)))
                                    .where(PostalCodeDao.Properties.ISOCountryID.eq(((Country) countrySpinner.getSelectedItem()).getCountryID()))
                                    .unique();
                            if (postalCode != null) {
                                ((TextView) view.findViewById(R.id.postalCodeName)).setText(postalCode.getPostalCodeName());
                            } else {
                                ((TextView) view.findViewById(R.id.postalCodeName)).setText((getString(R.string.postalCodeNotFound)));
                            }
                        } else if (success_vies == true) {
                            // VIES-only result: the tax number is rebuilt from the country code
                            // and the number, and the customer is marked a taxpayer.
                            PostalCode postalCode;
                            taxNumber.setText(viesResult.get(0) + viesResult.get(1));
                            taxPayer.setChecked(true);
                            lastName.setText(viesResult.get(2));
                            address.setText(viesResult.get(3));
                            if (viesResult.size() > 4) {
                                editTextPostalCode.setText(viesResult.get(4));
                                Country temp = session.getCountryDao().queryBuilder()
                                        .where(CountryDao.Properties.ISOCode.like("%" + viesResult.get(0) + "%")).unique();
                                if (temp != null) {
                                    for (int i = 0; i < countryAdapter.getCount(); i++) {
                                        if (countryAdapter.getItem(i).getCountryID().equals(temp.getCountryID())) {
                                            countryIndex = i;
                                            break;
                                        }
                                    }
                                }
                                if (countryIndex > -1) {
                                    countrySpinner.setSelection(countryIndex);
                                }
                                postalCode = session.getPostalCodeDao().queryBuilder()
                                        .where(PostalCodeDao.Properties.PostalCodeID.eq(viesResult.get(4)))
                                        .where(PostalCodeDao.Properties.ISOCountryID.eq(((Country) countrySpinner.getSelectedItem()).getCountryID())).unique();
                                if (postalCode != null) {
                                    ((TextView) view.findViewById(R.id.postalCodeName)).setText(postalCode.getPostalCodeName());
                                } else {
                                    ((TextView) view.findViewById(R.id.postalCodeName)).setText((getString(R.string.postalCodeNotFound)));
                                }
                            }
                        } else {
                            // Both lookups failed, so only an error is shown on the tax number and
                            // the form is left unchanged.
                            taxNumber.setError(getString(R.string.searchByTaxNumberErrorMessage2));
                        }
                    } catch (InterruptedException e) {
                        // An interrupted or failed task is only logged, and the form stays as it
                        // was.
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        Button dialogButtonOK = view.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostalCode postalCode;
                // The postal code has to exist for the selected country before saving; otherwise
                // the user is sent to add it first.
                postalCode = session.getPostalCodeDao()
                        .queryBuilder()
                        .where(PostalCodeDao.Properties.PostalCodeID.eq(editTextPostalCode.getText().toString()))
                        .where(PostalCodeDao.Properties.ISOCountryID.eq(((Country) countrySpinner.getSelectedItem()).getCountryID()))
                        .unique();
                if (postalCode != null) {
                    saveCustomer();
                } else {
                    // Without sync, the user can add the missing postal code, and saveCustomer
                    // runs from that dialog's callback once it reports the data as updated.
                    if (!Global.sync) {
                        PostalCodeAddDialog postalCodeAddDialog = new PostalCodeAddDialog();
                        postalCodeAddDialog.setPostalCodeAddDialog(editTextPostalCode.getText().toString(), new PostalCodeAddDialog.DialogListener() {
                            @Override
                            public void onDataUpdated() {
                                saveCustomer();
                            }
                        }, session, ((Country) countrySpinner.getSelectedItem()).getCountryID());
                        postalCodeAddDialog.show(getFragmentManager(), "PostalCodeAddDialog");
                    } else {
                        // With sync on, postal codes cannot be added here, so the save is refused
                        // with a toast.
                        Toast.makeText(context, getString(R.string.postalCodeNotFound), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        Button dialogButtonCancel = view.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // always show the soft keyboard while the dialog is open
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Under sync the customer ID is generated with the register prefix and cannot be edited.
        if (Global.sync){
        customerID.setEnabled(false);}

        // adapter for autocomplete list of streets
        if (!Global.AndDisablePlacesAPI)
            address.setAdapter(new PlaceAutoSuggestAdapter(context, android.R.layout.simple_list_item_1));

        // Set what happens on item select
        address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("Address : " , address.getText().toString());
                // The chosen suggestion text is geocoded again to get structured parts such as the
                // postal code and the street.
                Address address_ret = getAddressFromAddress(address.getText().toString());
                if (address_ret != null) {
                    Log.d("Address : " , "" + address_ret.toString());
                    editTextPostalCode.setText(address_ret.getPostalCode());
                    // Without a street name the feature name is used; otherwise the street is
                    // joined with its house number when one exists, for example "Main Street" and
                    // "5" give "Main Street 5".
                    if (address_ret.getThoroughfare() == null)
                        address.setText(address_ret.getFeatureName());
                    else
                        address.setText(address_ret.getThoroughfare() + ((address_ret.getSubThoroughfare() != null) ? (" " + address_ret.getSubThoroughfare()) : ""));
                    // Rewriting the text moves the cursor to the start, so it is put back at the
                    // end.
                    address.setSelection(address.getText().length());
                } else {
                    Log.d("Adddress" , "Address Not Found");
                }
            }
        });
        return view;
    }

    /**
     * Returns the first geocoder match for the text, or null when the lookup throws or finds
     * nothing; an empty result list throws on get(0), and the catch turns that into null.
     */
    private LatLng getLatLngFromAddress(String address) {
        Geocoder coder = new Geocoder(context);
        List<Address> temp;
        LatLng p1 = null;

        try {
            temp = coder.getFromLocationName(address, 1);
            if (temp != null) {
                Address location = temp.get(0);
                p1 = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p1;
    }

    private Address getAddressFromLatLng(LatLng latLng) {
        Geocoder coder = new Geocoder(context);
        List<Address> temp;
        Address p1 = null;
        try {
            // Asks for up to five matches and keeps the first, with the same null behaviour as the
            // helper above.
            temp = coder.getFromLocation(latLng.latitude, latLng.longitude, 5);
            if (temp != null) {
                Address location = temp.get(0);
                p1 = location;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p1;
    }

    /**
     * Used by the address item click; it asks for up to five matches for the text but returns only
     * the first.
     */
    private Address getAddressFromAddress(String addr) {
        Geocoder coder = new Geocoder(context);
        List<Address> temp;
        Address p1 = null;
        try {
            temp = coder.getFromLocationName(addr, 5);
            if (temp != null) {
                Address location = temp.get(0);
                p1 = location;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p1;
    }

    // adapter for auto-suggesting streets to editTextView
    public class PlaceAutoSuggestAdapter extends ArrayAdapter implements Filterable {
        /**
         * Suggestions from the last completed filter; getCount and getItem read this list instead
         * of the ArrayAdapter's own storage.
         */
        ArrayList<String> results;
        int resource;
        Context context;
        PlaceApi placeApi = new PlaceApi();

        /**
         * The layout resource is passed on to ArrayAdapter, which draws each suggestion string
         * with it.
         */
        public PlaceAutoSuggestAdapter(Context context, int resId) {
            super(context, resId);
            this.context = context;
            this.resource = resId;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public String getItem(int pos) {
            return results.get(pos);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint yields empty results with count 0, and publishResults then
                    // invalidates the list.
                    if (constraint != null) {
                        String countryCode = null;
                        // Suggestions are limited to the selected country when it has an ISO code;
                        // otherwise the search is not limited to a country.
                        if (countrySpinner != null && countrySpinner.getSelectedItem() != null) {
                            Country country = (Country) countrySpinner.getSelectedItem();
                            if (country != null) {
                                countryCode = country.getISOCode();
                            }
                        }

                        ArrayList<String> suggestions = placeApi.autoComplete(constraint.toString(), countryCode);
                        filterResults.values = suggestions;
                        filterResults.count = suggestions.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Results with no values keep the previous suggestion list instead of clearing
                    // it.
                    if (results != null && results.values != null) {
                        PlaceAutoSuggestAdapter.this.results = (ArrayList<String>) results.values;
                    }
                    // A count of 0 invalidates the dropdown, which hides it; any other count
                    // refreshes it with the new list.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }

    // call google places api for suggested street search
    public class PlaceApi {

        /**
         * Returns the description of each prediction for the input, possibly limited to one
         * country; any network or parse failure gives a list with whatever was parsed before it,
         * often empty.
         */
        public ArrayList<String> autoComplete(String input, String countryCode) {

            ArrayList<String> resultList = new ArrayList<>();

            HttpURLConnection conn = null;
            StringBuilder jsonResults = new StringBuilder();
            try {
                StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/place/autocomplete/json?");
                sb.append("input=" + URLEncoder.encode(input, "UTF-8"));
                sb.append("&key=YOUR_PLACES_API_KEY");
                sb.append("&types=address" );
                // The Places component filter takes lower-case country codes, so "SI" is sent as
                // "country:si".
                if (countryCode != null && !countryCode.isEmpty())
                    sb.append("&components=country:" + countryCode.toLowerCase());

                URL url = new URL(sb.toString());
                conn = (HttpURLConnection) url.openConnection();
                // The response is read in chunks of up to 1024 characters until the end of the
                // stream.
                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                int read;
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    jsonResults.append(buff, 0, read);
                }
                Log.d("JSon", jsonResults.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is closed in every case, including after an exception while
                // reading.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            try {
                // Create a JSON object hierarchy from the results
                JSONObject jsonObj = new JSONObject(jsonResults.toString());
                // After a failed request the text is empty, so parsing throws JSONException and
                // the empty list is returned.
                JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

                // Extract the Place descriptions from the results
                for (int i = 0; i < predsJsonArray.length(); i++) {

                    resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return resultList;
        }

    }

    // save or update customer in database
    private void saveCustomer() {
        // Collects validation failures so that every invalid field gets its error mark in one pass
        // before anything is written.
        boolean error = false;
        // Adding creates a new customer with a new GUID on each call, so a repeated save attempt
        // does not carry values over from the earlier one.
        if (addingCustomer) {
            currentCustomer = new Customer();
            currentCustomer.setRowGuidCustomer(Global.generateGuid());
            currentCustomer.setInsertOnCashDesk(true);
        }else {
            currentCustomer.setInsertOnCashDesk(false);
        }
        // Under sync the duplicate check runs even when the ID text is empty, since the field is
        // filled and locked by onCreateView.
        if((customerID.getText()!=null && !customerID.getText().toString().isEmpty())|| Global.sync){

            // An empty result means no customer uses this ID and the typed ID is taken; a GUID
            // that belongs to another customer is a clash, while the customer's own GUID leaves
            // the ID as it is.
            String tempCustomerGuid = Customer.customerIDExists(customerID.getText().toString());
            if (tempCustomerGuid.equals("")){
                currentCustomer.setCustomerID(customerID.getText().toString());
            }else if(!tempCustomerGuid.equals(currentCustomer.getRowGuidCustomer())){
                customerID.setError(getString(R.string.customerIDExists));
                error = true;
            }
        }
        else{
            // Without sync, an empty customer ID is a required-field error.
            customerID.setError(getString(R.string.requiredErrorMessage,getString(R.string.customerID)));
            error = true;
        }


        if (lastName.getText() != null && !lastName.getText().toString().isEmpty()) {
            currentCustomer.setLastName(lastName.getText().toString());
        }
        else if(Global.AndConvertEmptyLastname && (taxNumber.getText() == null ||taxNumber.getText().toString().isEmpty())){
            // With AndConvertEmptyLastname set and no tax number, an empty last name is replaced
            // by the end customer text instead of failing validation.
            lastName.setText(getString(R.string.end_customer));
            currentCustomer.setLastName(lastName.getText().toString());
        }
        else {
            lastName.setError(getString(R.string.requiredErrorMessage, getString(R.string.lastName)));
            error = true;
        }

        // An empty first name is stored as a single space.
        if (firstName.getText() == null || firstName.getText().toString().isEmpty()) {
            currentCustomer.setFirstName(" ");
        } else {
            currentCustomer.setFirstName(firstName.getText().toString());
        }

        if (address.getText() != null && !address.getText().toString().isEmpty()) {
            currentCustomer.setAddress(address.getText().toString());
        } else {
            address.setError(getString(R.string.requiredErrorMessage, getString(R.string.address)));
            error = true;
        }

        if (address.getText() != null && !address.getText().toString().isEmpty()) {
            currentCustomer.setAddress(address.getText().toString());
        } else {
            address.setError(getString(R.string.requiredErrorMessage, getString(R.string.address)));
            error = true;
        }

        // The postal code GUID is set only when the code exists for the selected country;
        // otherwise the customer keeps any GUID it already had.
        if (editTextPostalCode.getText() != null && !editTextPostalCode.getText().toString().isEmpty()) {
            PostalCode postalCode = session.getPostalCodeDao().queryBuilder()
                    .where(PostalCodeDao.Properties.PostalCodeID.eq(editTextPostalCode.getText().toString()))
                    .where(PostalCodeDao.Properties.ISOCountryID.eq(((Country) countrySpinner.getSelectedItem()).getCountryID()))
                    .unique();
            if (postalCode != null) {
                currentCustomer.setRowGuidPostalCode(postalCode.getRowGuidPostalCode());
            }
        }

        if (currencySpinner.getSelectedItem() != null) {
            currentCustomer.setRowGuidCurrency(((Currency) currencySpinner.getSelectedItem()).getRowGuidCurrency());
        }

        if (countrySpinner.getSelectedItem() != null) {
            currentCustomer.setRowGuidCountry(((Country) countrySpinner.getSelectedItem()).getRowGuidCountry());
        }

        // Optional text fields are written only when non-empty, so clearing one while editing
        // keeps the stored value.
        if (phone1.getText() != null && phone1.getText().toString().length() > 0) {
            currentCustomer.setPhone1(phone1.getText().toString());
        }

        if (email.getText() != null && email.getText().toString().length() > 0) {
            currentCustomer.setEmail(email.getText().toString());
        }

        if (transAccountInput.getText() != null && transAccountInput.getText().toString().length() > 0) {
            currentCustomer.setPrimaryTransAccount(transAccountInput.getText().toString());
        }

        if (taxNumber.getText() != null && taxNumber.getText().toString().length() > 0) {
            // Any tax number shorter than 8 characters is rejected, whether or not the customer is
            // a taxpayer.
            if (taxNumber.getText().toString().length() < 8) {
                taxNumber.setError(getString(R.string.taxNumberLengthError));
                error = true;
            } else {
                currentCustomer.setTaxNumber(taxNumber.getText().toString());
            }
        }

        // A taxpayer needs a tax number of at least 8 characters, and it may get a country prefix
        // below.
        if (taxPayer.isChecked()) {
            currentCustomer.setTaxPayer((short) 1);
            if (taxNumber.getText() == null || taxNumber.getText().toString().length() == 0) {
                taxNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.taxNumber)));
                error = true;
            } else {
                if (taxNumber.getText().toString().length() < 8) {
                    taxNumber.setError(getString(R.string.taxNumberLengthError));
                    error = true;
                } else {
                    String taxNumberTemp = taxNumber.getText().toString();
                    // The first two characters are compared with the expected prefix regardless of
                    // case, so "si12345678" is kept as typed.
                    String country_shortCode = taxNumberTemp.substring(0, 2);
                    // Country ID 705 adds "SI" and 191 adds "HR"; for example "12345678" with ID
                    // 705 becomes "SI12345678" in both the field and the customer.
                    if(Integer.parseInt(((Country) countrySpinner.getSelectedItem()).getCountryID()) == 705){
                        if (!country_shortCode.toLowerCase().equals("si")) {
                            taxNumber.setText("SI" + taxNumberTemp);
                            currentCustomer.setTaxNumber("SI" + taxNumberTemp);
                        }
                    }
                    else if (Integer.parseInt(((Country) countrySpinner.getSelectedItem()).getCountryID()) == 191){
                          if(!country_shortCode.toLowerCase().equals("hr")){
                              taxNumber.setText("HR" + taxNumberTemp);
                              currentCustomer.setTaxNumber("HR" + taxNumberTemp);
                          }
                    }
                }
            }
        } else {
            // Not a taxpayer: the tax number, if any, is kept without a country prefix.
            currentCustomer.setTaxPayer((short) 0);
        }

        if (active.isChecked()) {
            currentCustomer.setActive(true);
        } else {
            currentCustomer.setActive(false);
        }

        // The search alias joins last name, first name, address, tax number and "id" plus the
        // customer ID; for example "Last First Street 1 SI12345678 id42".
        currentCustomer.setSearchAlias(currentCustomer.getLastName()
                + " " + currentCustomer.getFirstName()
                + " " + currentCustomer.getAddress()
                + " " + currentCustomer.getTaxNumber()
                + " id" +currentCustomer.getCustomerID());

        Global.loadDataIfNecessary(session, context);

        // Every save stamps the current time and the current user's GUID, or a fixed GUID when no
        // user is logged in.
        currentCustomer.setModificationDate(Calendar.getInstance().getTime());
        currentCustomer.setRowGuidModifyUser(Global.CurrentUser == null ? "00000000-0000-0000-0000-000000000000" : Global.CurrentUser.getRowGuidUser());

        // Duplicate checks run only for a new customer that passed validation.
        if (addingCustomer && !error) {
            // dont create if customer with the same tax number already exists
            Customer tempCustomer = null;

            // Any existing customer with the same tax number blocks the insert with an error on
            // the tax field.
            if (taxNumber.getText() != null && taxNumber.getText().toString().length() > 0) {
                tempCustomer = session.getCustomerDao().queryBuilder()
                        .where(CustomerDao.Properties.TaxNumber.eq(currentCustomer.getTaxNumber()))
                        .limit(1)
                        .unique();
            }

            if (tempCustomer != null) {
                taxNumber.setError(getString(R.string.customerExists));
                error = true;
            }

            // A customer with the same address and postal code GUID leads to a yes/no question
            // instead of an error; this check runs after the tax number check.
            tempCustomer = session.getCustomerDao().queryBuilder()
                    .where(CustomerDao.Properties.Address.eq(currentCustomer.getAddress()),
                            CustomerDao.Properties.RowGuidPostalCode.eq(currentCustomer.getRowGuidPostalCode()))
                    .limit(1)
                    .unique();
            if(tempCustomer != null){
                // No closes the dialog without saving; yes saves and closes.
                new AlertDialog.Builder(context)
                        .setMessage(getString(R.string.addCustomerWithSameAddress,tempCustomer.getLastName()))
                        .setTitle(R.string.warning)
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dismiss();
                            }
                        })
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                saveCustomerInDB(currentCustomer, addingCustomer);
                                dismiss();
                            }
                        })
                        .create()
                        .show();
                // Returns so the save below does not run while the question is still open.
                return;
            }

        }
        // In edit mode, or in add mode with no match, the record is written only when no error was
        // flagged.
        if (!error) {
            saveCustomerInDB(currentCustomer, addingCustomer);
        }
    }

    /**
     * Inserts a new row or updates the existing one, then either closes the dialog right away or
     * leaves that to the remote upload task.
     */
    private void saveCustomerInDB(Customer currentCustomer, boolean addingCustomer) {
        if (addingCustomer) {
            session.getCustomerDao().insert(currentCustomer);
        } else {
            session.getCustomerDao().update(currentCustomer);
        }
        if (!Global.remoteOrder) {
            // Without remote ordering, the change is recorded in the sync table, then the dialog
            // closes and the listener gets the saved customer.
            DatabaseHelpers.syncUPInsertRecord("Customer", currentCustomer.getRowGuidCustomer(), 0, "");
            dismiss();
            myDialogListener.onCustomerAdded(currentCustomer);
        }
        else{
            try {
                // With remote ordering, the upload runs on the thread pool with up to 3 tries, and
                // the dialog stays open until onPostExecute.
                saveCustomerWS saveTask = new saveCustomerWS(getActivity());
                saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentCustomer.getRowGuidCustomer(), "3");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uploads one customer, read again from the database by its GUID, to the remote order service,
     * trying again after a short pause when an attempt fails.
     */
    private class saveCustomerWS extends AsyncTask<String, Void, String> {
        /**
         * Holds the message from the last failed attempt, which onPostExecute shows when no try
         * succeeds.
         */
        String error = "";
        int tryCount;
        Context activityContext;
        private saveCustomerWS(Context context) {
            this.activityContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            String guid = strings[0];
            // The second parameter is the number of tries, given as text; saveCustomerInDB passes
            // "3".
            tryCount = Integer.parseInt(strings[1]);
            // The customer is read again by GUID on the worker thread, so the upload carries what
            // was just written to the database.
            Customer customer = session.getCustomerDao().queryBuilder()
                    .where(CustomerDao.Properties.RowGuidCustomer.eq(guid))
                    .unique();
            OMCustomer omCustomer = new OMCustomer(customer);

            Gson gson = new Gson();
            // The regex turns every backslash followed by a slash into a plain slash in the JSON
            // text.
            String json = gson.toJson(omCustomer).replaceAll("\\\\/", "\\/");

            // Each pass creates a new client and posts the same JSON; the loop ends early on
            // cancellation or on the first usable reply.
            for (int i = 0; i < tryCount; i++) {

                if (isCancelled()) {
                    result = "canceled";
                    break;
                }
                try{
                    HttpClient client = new DefaultHttpClient();

                    HttpPost post = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/SaveCustomer");

                    StringEntity se = new StringEntity(json, HTTP.UTF_8);
                    post.setHeader("content-type", "application/json");
                    post.setHeader("Authorization", Global.getB64Auth());
                    post.setEntity(se);

                    HttpResponse response = client.execute(post);
                    HttpEntity ht = response.getEntity();
                    String resultString = EntityUtils.toString(ht, HTTP.UTF_8);

                    // A null body or the word "error" in any letter case counts as a failed try.
                    if (resultString == null || resultString.toLowerCase().equals("error")){
                        error = "Error";
                    }
                    else{
                        // Any other body is returned at once as the server's reply, skipping the
                        // pause.
                        return resultString;
                    }
                }catch (Exception e) {
                    // Exceptions such as network failures count as a failed try, and their text
                    // becomes the shown error.
                    error = e.toString();
                }
                try {
                    // Waits 500 ms after each failed try, including the last one, so three
                    // failures take at least 1.5 seconds.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Null after all tries fail, or "canceled" when the task was cancelled between tries.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes and notifies whatever the server returned, and shows the last error when
            // every try failed.
            if (result == null) {
                Toast.makeText(activityContext, error, Toast.LENGTH_LONG).show();
            }
            // The dialog closes and the listener is called even when the upload failed, because
            // the customer is already stored locally.
            dismiss();
            myDialogListener.onCustomerAdded(currentCustomer);
        }
    }

    @Override
    public void onDestroyView()
    {
        Dialog dialog = getDialog();
        // For a retained fragment, clearing the dismiss message stops the dialog from being
        // dismissed when only its view is torn down, for example on rotation.
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }
}
