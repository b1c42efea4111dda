/*
 * Collects a firm's master data, an optional separate business-unit record and a logo inside a
 * tabbed host activity, and writes them to the database. onCreateView fills the form in one of
 * three ways: from stored rows when editing, from a saved Bundle after recreation, or blank with
 * validation marks. The postal-code lookups that run on blur and validationCheck share the errors
 * array. The save handler reads that array before it updates or inserts User, Customer, BusUnit
 * and KeyValue rows through one DAO session. The logo passes through startLogoPicker, the
 * permission callback and onActivityResult, which scales and stores the picture and sets
 * buImagePath.
 */
package si.bratalix.tronpos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.content.Helpers;
import si.bratalix.tronpos.content.StorageHelper;

/**
 * onCreateView sets the view references and the DAO session. Every listener and the save handler
 * read these fields, so none of them may run before onCreateView. The host activity must implement
 * both nested listener interfaces and must be a BasicDataActivity, because the save handler casts
 * getActivity() to it.
 */
public class BasicData2Fragment extends Fragment {
    /**
     * Set in onAttach from the host. The save handler calls ValidateBasicData1 before its own
     * checks and OnBasicDataUserInputEnded after a successful save.
     */
    private OnBasicDataUserInputEndedListener myListener;
    /**
     * Set in onAttach. Used to send the user back to the earlier tab when the host reports errors
     * there.
     */
    private OnMoveToPreviousTabListener previousTabListener;
    /**
     * Validation flags by index: 0 firm title, 1 address, 2 postal code, 3 tax number, 4 base
     * number, 5 business-unit title, 6 business-unit address, 7 business-unit postal code. Entries
     * start as null. The postal-code lookups set 2 and 7 first, and validationCheck fills all
     * eight, which the save loop relies on because unboxing a null entry would throw.
     */
    private Boolean[] errors = new Boolean[8];
    private Button saveBasicData;
    private EditText editTextFirmTitle;
    private EditText editTextAddress;
    private EditText editTextPostalCode;
    private EditText editTextTaxNumber;
    private EditText editTextBusUnitCity;
    private EditText editTextBusUnitFooterText;
    private EditText editTextBaseNumber;
    private EditText email;
    private EditText phone1;
    private EditText editTextBusUnitTitle;
    private EditText editTextAddressBU;
    private EditText editTextPostalCodeBU;
    private EditText editTextPhoneBU;
    private EditText editTextEmailBU;
    private Spinner countriesSpinner;
    private Spinner currenciesSpinner;
    private Spinner spinnerBUCountry;
    private CheckBox taxPayer;
    private CheckBox checkboxHasBusUnit;
    private LinearLayout buUnitLayout;
    /**
     * Customer row for the firm. It is loaded when editing, created on the first save, and read
     * again from the database at the start of an edit save.
     */
    private Customer currentFirm;
    /**
     * Customer row for the separate business unit. It is only filled and written while
     * checkboxHasBusUnit is ticked.
     */
    private Customer currentBusUnit;
    /**
     * Set only by a successful firm postal lookup. On save its GUID is copied to the firm; while
     * it is null, the firm's postal-code link is left as it was.
     */
    private PostalCode currentPostalCode;
    /**
     * Same role as currentPostalCode, but for the business-unit record; it is filled by the
     * business-unit postal field's lookup.
     */
    private PostalCode currentPostalCodeBU;
    private ImageView busUnitImageView;

    /**
     * File that onActivityResult reads for request code 1 and deletes once the scaled copy has
     * been written.
     */
    private File imageFromCam;
    private ImageButton search;

    /**
     * Kept so showTutorialStep3 can inflate its title view later. It is null until onCreateView
     * runs, which is what setUserVisibleHint checks before showing the dialog.
     */
    private LayoutInflater inflater;

    private View rootView;

    /**
     * A new session is opened from the shared DAO master on each onCreateView. Every read and
     * write in this fragment goes through it.
     */
    private DaoSession session;
    /**
     * Chooses update over insert in the save handler. It is set when an existing firm was loaded
     * and after the first successful insert, so a second click on save updates the rows just
     * inserted instead of inserting them again.
     */
    private boolean editing = false;

    /**
     * buImagePath holds the stored logo path: empty at start, null after the remove button, and
     * the written JPEG path after a pick. tronPosImgPath is the output folder and is only set by
     * startLogoPicker, so onActivityResult builds its file name from whatever that call left here.
     */
    private String buImagePath = "", tronPosImgPath = "";
    /**
     * Last value passed to setUserVisibleHint. onCreateView uses it to decide whether to open the
     * tutorial at once.
     */
    private boolean isVisibleToUser;

    /**
     * The framework needs an empty public constructor to recreate the fragment; the form state is
     * then rebuilt from the Bundle in onCreateView.
     */
    public BasicData2Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is stored for the tutorial dialog, which setUserVisibleHint may open after
        // this method returns.
        this.inflater = inflater;
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.basicdata2_fragment, container, false);
        Context context = rootView.getContext();
        DaoMaster daoMaster = Global.getDaoMaster(context);
        session = daoMaster.newSession();

        // setError with a custom icon needs a drawable whose bounds are already set. The intrinsic
        // size is applied once here, and every listener created below shares this icon.
        final Drawable wIcon = getResources().getDrawable(R.drawable.warning_sign);
        wIcon.setBounds(0, 0, wIcon.getIntrinsicWidth(), wIcon.getIntrinsicHeight());

        saveBasicData = (Button) rootView.findViewById(R.id.buttonSave);
        saveBasicData.setOnClickListener(onSaveBasicData);

        editTextFirmTitle = (EditText) rootView.findViewById(R.id.editTextFirmTitle);
        editTextAddress = (EditText) rootView.findViewById(R.id.editTextAddress);
        phone1 = (EditText) rootView.findViewById(R.id.editTextPhone);
        email = (EditText) rootView.findViewById(R.id.editTextEmail);
        buUnitLayout = (LinearLayout) rootView.findViewById(R.id.buUnitLayout);
        checkboxHasBusUnit = (CheckBox) rootView.findViewById(R.id.checkboxHasBusUnit);
        // Shows or hides the business-unit block. The same checkbox state also decides, in
        // validationCheck and on save, whether the business-unit fields are checked and written.
        checkboxHasBusUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (buttonView.isChecked()) {
                    buUnitLayout.setVisibility(View.VISIBLE);
                } else {
                    buUnitLayout.setVisibility(View.GONE);
                }
            }
        });
        editTextBusUnitTitle = (EditText) rootView.findViewById(R.id.editTextBusUnitTitle);
        editTextAddressBU = (EditText) rootView.findViewById(R.id.editTextAddressBU);
        editTextPostalCodeBU = (EditText) rootView.findViewById(R.id.editTextPostalCodeBU);
        // The business-unit postal code is looked up only when the field loses focus and holds
        // text. An empty field keeps its previous flag until validationCheck marks it as missing.
        editTextPostalCodeBU.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Editable text = editTextPostalCodeBU.getText();
                    if (text != null) {
                        try {
                            if (text.toString().length() > 0) {
                                PostalCode postalCode = null;

                                // The query matches both the typed postal ID and the CountryID of
                                // the country selected in spinnerBUCountry, so the same code under
                                // another country is not accepted. Any exception from the query is
                                // caught below and leaves errors[7] unchanged.
                                postalCode = session.getPostalCodeDao().queryBuilder()
                                        .where(PostalCodeDao.Properties.PostalCodeID.eq(text.toString()))
                                        .where(PostalCodeDao.Properties.ISOCountryID.eq(((Country) spinnerBUCountry.getSelectedItem()).getCountryID()))
                                        .unique();

                                if (postalCode != null) {
                                    TextView postalCodeName = (TextView) rootView.findViewById(R.id.postalCodeNameBU);
                                    postalCodeName.setText(postalCode.getPostalCodeName());
                                    // A match also writes the town name into the shared city
                                    // field. The firm and business-unit lookups both overwrite
                                    // editTextBusUnitCity, so the last lookup to run wins.
                                    editTextBusUnitCity.setText(postalCode.getPostalCodeName());
                                    currentPostalCodeBU = postalCode;
                                    // Clearing index 7 is what lets validationCheck pass a
                                    // non-empty business-unit postal field. A failed lookup in the
                                    // else branch sets the flag, so validationCheck keeps
                                    // reporting the error.
                                    errors[7] = false;
                                } else {
                                    TextView postalCodeIn = (TextView) rootView.findViewById(R.id.editTextPostalCodeBU);
                                    postalCodeIn.setError(getString(R.string.wrongPostalCode), wIcon);
                                    TextView postalCodeName = (TextView) rootView.findViewById(R.id.postalCodeNameBU);
                                    postalCodeName.setText("");
                                    errors[7] = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        spinnerBUCountry = (Spinner) rootView.findViewById(R.id.spinnerBUCountry);
        editTextPhoneBU = (EditText) rootView.findViewById(R.id.editTextPhoneBU);
        editTextEmailBU = (EditText) rootView.findViewById(R.id.editTextEmailBU);

        editTextBusUnitCity = (EditText) rootView.findViewById(R.id.editTextBusUnitCity);
        taxPayer = (CheckBox) rootView.findViewById(R.id.checkboxTaxPayer);
        editTextBusUnitFooterText = (EditText) rootView.findViewById(R.id.editTextBusUnitFooterText);
        editTextBaseNumber = (EditText) rootView.findViewById(R.id.editTextBaseNumber);
        // Tapping the logo image starts the permission and picker flow in startLogoPicker.
        busUnitImageView = (ImageView) rootView.findViewById(R.id.busUnitImageView);
        busUnitImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogoPicker();
            }
        });

        Button removeImageButton = (Button) rootView.findViewById(R.id.removeImageButton);

        removeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is set to null, not to an empty string. That value is later saved in
                // the BusUnitLogoPath row and, after recreation, makes the view show the camera
                // placeholder.
                buImagePath = null;
                busUnitImageView.setImageDrawable(getResources().getDrawable(R.drawable.camera));
            }
        });

        countriesSpinner = (Spinner) rootView.findViewById(R.id.spinnerCountry);
        currenciesSpinner = (Spinner) rootView.findViewById(R.id.spinnerCurrency);

        // The firm and business-unit country spinners get separate adapters over the same
        // Global.Countries list. Their selections are therefore independent, while saved positions
        // index the same list.
        ArrayAdapter countriesAdapterFirm = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, Global.Countries);
        ArrayAdapter countriesAdapterBU = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, Global.Countries);
        ArrayAdapter currenciesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, Global.Currencies);

        countriesSpinner.setAdapter(countriesAdapterFirm);
        spinnerBUCountry.setAdapter(countriesAdapterBU);
        currenciesSpinner.setAdapter(currenciesAdapter);

        editTextPostalCode = (EditText) rootView.findViewById(R.id.editTextPostalCode);
        // Same lookup as the business-unit listener, but filtered by countriesSpinner. It records
        // the result in currentPostalCode and errors[2].
        editTextPostalCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Editable text = editTextPostalCode.getText();
                    if (text != null) {
                        try {
                            if (text.toString().length() > 0) {
                                PostalCode postalCode = null;

                                postalCode = session.getPostalCodeDao().queryBuilder()
                                        .where(PostalCodeDao.Properties.PostalCodeID.eq(text.toString()))
                                        .where(PostalCodeDao.Properties.ISOCountryID.eq(((Country) countriesSpinner.getSelectedItem()).getCountryID()))
                                        .unique();

                                if (postalCode != null) {
                                    TextView postalCodeName = (TextView) rootView.findViewById(R.id.postalCodeName);
                                    postalCodeName.setText(postalCode.getPostalCodeName());
                                    editTextBusUnitCity.setText(postalCode.getPostalCodeName());
                                    currentPostalCode = postalCode;
                                    errors[2] = false;
                                } else {
                                    TextView postalCodeIn = (TextView) rootView.findViewById(R.id.editTextPostalCode);
                                    postalCodeIn.setError(getString(R.string.wrongPostalCode), wIcon);
                                    TextView postalCodeName = (TextView) rootView.findViewById(R.id.postalCodeName);
                                    postalCodeName.setText("");
                                    errors[2] = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Only on first setup, with no current business unit, does the footer start with the
        // default text and follow the tax-payer checkbox. Ticking the box clears the footer;
        // unticking it restores the default.
        if (Global.CurrentBusUnit == null) {
            editTextBusUnitFooterText.setText(R.string.ddvDefault);
            taxPayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (buttonView.isChecked()) {
                        editTextBusUnitFooterText.setText("");
                    } else {
                        editTextBusUnitFooterText.setText(R.string.ddvDefault);
                    }
                }
            });
        }
        editTextTaxNumber = (EditText) rootView.findViewById(R.id.editTextTaxNumber);

        search = (ImageButton) rootView.findViewById(R.id.search);
        // The tax-number search button is offered only when Global.country is 705. Otherwise the
        // button is hidden and gets no listener.
        if (Global.country != 705) {
            search.setVisibility(View.GONE);
        } else {
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search for data preko TaxNumbera
                    String taxNumber = editTextTaxNumber.getText().toString();
                    if (taxNumber != null && !taxNumber.isEmpty()) {
                        try {
                            // Preveri na ViesWebService
                            ViesWebService viesWebService = new ViesWebService();
                            // The country code starts as SI. It is replaced by the selected
                            // country's trimmed ISO code when that is present, and finally by the
                            // number's own first two letters when it starts with two letters. For
                            // input si12345678 the code becomes si, so the service receives SI and
                            // 12345678. For 12345678 with an HR country selected, it receives HR
                            // and 12345678.
                            String countryCode = "SI";
                            Country selectedCountry = (Country) countriesSpinner.getSelectedItem();
                            if (selectedCountry.getISOCode() != null && !selectedCountry.getISOCode().isEmpty()) {
                                countryCode = selectedCountry.getISOCode().trim();
                            }

                            if (taxNumber.matches("^[a-zA-Z][a-zA-Z].*$")) {
                                countryCode = taxNumber.substring(0, 2);
                            }
                            viesWebService.execute(new String[]{countryCode.toUpperCase(), taxNumber.replace(countryCode, ""), ""});
                            // get() waits for the service result, so the click handler does not go
                            // on until the lookup has finished. The interrupt and execution
                            // exceptions that get() can throw are caught at the end of this
                            // handler.
                            ArrayList<String> viesResult = viesWebService.get();

                            // A first VIES entry of 1 or 2 switches the name and address source to
                            // the InetisWebService result. Otherwise VIES entries 2 and 3 supply
                            // the name and address.
                            boolean fillEntryWithVIESData = true;
                            if (viesResult.get(0) == "1" || viesResult.get(0) == "2") {
                                fillEntryWithVIESData = false;
                            }
                            // Preveri na InetisWebService
                            InetisWebService inetisWebService = new InetisWebService();
                            // InetisWebService receives the number exactly as typed, not the
                            // stripped number sent to VIES.
                            inetisWebService.execute(new String[]{taxNumber, null, ""});
                            ArrayList<String> inetisResult = inetisWebService.get();

                            // A first entry of 1 or 2 puts one of two error messages on the tax
                            // field and fills nothing. Any other first entry fills the form.
                            if (inetisResult.get(0) == "1") {
                                editTextTaxNumber.setError(getString(R.string.searchByTaxNumberErrorMessage2), wIcon);
                            } else if (inetisResult.get(0) == "2") {
                                editTextTaxNumber.setError(getString(R.string.searchByTaxNumberErrorMessage3), wIcon);
                            } else {
                                // Zapolni polja
                                if (fillEntryWithVIESData) {
                                    editTextFirmTitle.setText(viesResult.get(2));
                                    editTextAddress.setText(viesResult.get(3));
                                } else {
                                    editTextFirmTitle.setText(inetisResult.get(0));
                                    editTextAddress.setText(inetisResult.get(1));
                                }
                                // Inetis entries used below: 2 is the postal code, 3 the tax-payer
                                // flag, 4 the tax number and 5 the base number. The flag is parsed
                                // with Boolean.valueOf, so true in any letter case ticks the box
                                // and anything else unticks it.
                                editTextPostalCode.setText(inetisResult.get(2));
                                editTextTaxNumber.setText(inetisResult.get(4));
                                taxPayer.setChecked(Boolean.valueOf(inetisResult.get(3)));
                                editTextBaseNumber.setText(inetisResult.get(5));
                                editTextBaseNumber.setError(null);


                                // Setting the postal text from code does not move focus, so the
                                // focus listener does not fire. The lookup is therefore repeated
                                // here to update the name label, the city field, currentPostalCode
                                // and errors[2].
                                PostalCode postalCode = session.getPostalCodeDao().queryBuilder()
                                        .where(PostalCodeDao.Properties.PostalCodeID.eq(inetisResult.get(2)))
                                        .where(PostalCodeDao.Properties.ISOCountryID.eq(((Country) countriesSpinner.getSelectedItem()).getCountryID()))
                                        .limit(1)
                                        .unique();

                                if (postalCode != null) {
                                    TextView postalCodeName = (TextView) rootView.findViewById(R.id.postalCodeName);
                                    postalCodeName.setText(postalCode.getPostalCodeName());
                                    editTextBusUnitCity.setText(postalCode.getPostalCodeName());

                                    editTextPostalCode.setError(null);
                                    errors[2] = false;

                                    currentPostalCode = postalCode;
                                } else {
                                    TextView postalCodeIn = (TextView) rootView.findViewById(R.id.editTextPostalCode);
                                    postalCodeIn.setError(getString(R.string.wrongPostalCode), wIcon);
                                    TextView postalCodeName = (TextView) rootView.findViewById(R.id.postalCodeName);
                                    postalCodeName.setText("");
                                }
                                editTextFirmTitle.setError(null);
                                editTextAddress.setError(null);
                                editTextTaxNumber.setError(null);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty tax field gets an error message and no search is made.
                        editTextTaxNumber.setError(getString(R.string.searchByTaxNumberErrorMessage), wIcon);
                    }
                }
            });
        }
        // Pregled obrazca
        if (Global.CurrentBusUnit != null) {
            // Looks up the firm Customer by the current business unit's firm GUID. If a firm is
            // found and there is no saved Bundle, the form enters edit mode and is filled from the
            // database.
            currentFirm = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(Global.CurrentBusUnit.getRowGuidFirmCustomer())).unique();

            if (currentFirm != null && savedInstanceState == null) {
                editing = true;

                editTextFirmTitle.setText(currentFirm.getLastName());
                editTextAddress.setText(currentFirm.getAddress());

                // The firm's postal code is loaded by its GUID. If nothing is found, the postal
                // fields stay empty.
                PostalCode postalCode = session.getPostalCodeDao().load(currentFirm.getRowGuidPostalCode());
                if (postalCode != null) {
                    editTextPostalCode.setText(postalCode.getPostalCodeID());
                    TextView postalCodeName = (TextView) rootView.findViewById(R.id.postalCodeName);
                    postalCodeName.setText(postalCode.getPostalCodeName());
                }
                editTextTaxNumber.setText(currentFirm.getTaxNumber());
                phone1.setText(currentFirm.getPhone1());
                email.setText(currentFirm.getEmail());
                if (currentFirm.getBaseNumber() != null) {
                    editTextBaseNumber.setText(currentFirm.getBaseNumber());
                }
                // TaxPayer is stored as a short. Values 0 and 1 set the checkbox; any other value
                // leaves the checkbox as it was.
                if (currentFirm.getTaxPayer() == 0) {
                    taxPayer.setChecked(false);
                } else if (currentFirm.getTaxPayer() == 1) {
                    taxPayer.setChecked(true);
                }
                if (Global.CurrentBusUnit != null) {
                    editTextBusUnitCity.setText(Global.CurrentBusUnit.getBusUnitCity());
                    editTextBusUnitFooterText.setText(Global.CurrentBusUnit.getBusUnitFooterText());
                }
                // Global.indexOf maps the stored country and currency GUIDs to adapter positions,
                // so the spinners show the saved values.
                countriesSpinner.setSelection(Global.indexOf(countriesAdapterFirm, currentFirm.getRowGuidCountry(), 5));
                currenciesSpinner.setSelection(Global.indexOf(currenciesAdapter, currentFirm.getRowGuidCurrency(), 4));

                // When the business unit's customer GUID differs from the firm's, the unit has its
                // own Customer record. The checkbox is ticked, which also shows the block through
                // its listener, and that record is loaded into the business-unit fields. Equal
                // GUIDs mean the firm doubles as the business unit.
                if (!Global.CurrentBusUnit.getRowGuidFirmCustomer().equals(Global.CurrentBusUnit.getRowGuidBusUnitCustomer())) {
                    checkboxHasBusUnit.setChecked(true);
                    currentBusUnit = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(Global.CurrentBusUnit.getRowGuidBusUnitCustomer())).unique();
                    editTextBusUnitTitle.setText(currentBusUnit.getLastName());
                    editTextAddressBU.setText(currentBusUnit.getAddress());

                    postalCode = session.getPostalCodeDao().load(currentBusUnit.getRowGuidPostalCode());
                    if (postalCode != null) {
                        editTextPostalCodeBU.setText(postalCode.getPostalCodeID());
                        TextView postalCodeName = (TextView) rootView.findViewById(R.id.postalCodeNameBU);
                        postalCodeName.setText(postalCode.getPostalCodeName());
                    }
                    spinnerBUCountry.setSelection(Global.indexOf(countriesAdapterBU, currentBusUnit.getRowGuidCountry(), 5));
                    editTextPhoneBU.setText(currentBusUnit.getPhone1());
                    editTextEmailBU.setText(currentBusUnit.getEmail());
                }



                // The logo path is kept in a KeyValue row named BusUnitLogoPath. A set, decodable
                // path is shown. A path that fails to decode leaves the view as laid out, and an
                // empty or missing value shows the camera placeholder.
                KeyValue buimgValue = session.getKeyValueDao().queryBuilder()
                        .where(KeyValueDao.Properties.KeyName.eq("BusUnitLogoPath"))
                        .limit(1)
                        .unique();
                if (buimgValue != null && buimgValue.getValue() != null && !buimgValue.getValue().isEmpty()) {
                    buImagePath = buimgValue.getValue();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bm = BitmapFactory.decodeFile(buImagePath, options);
                    if (bm != null) {
                        if (busUnitImageView != null) {
                            busUnitImageView.setImageBitmap(bm);
                        }
                    }
                } else {
                    busUnitImageView.setImageDrawable(getResources().getDrawable(R.drawable.camera));
                }
            } else {
                // Reached when no firm was found or the fragment is being recreated. The Bundle
                // keys read here must match those written in onSaveInstanceState. Any exception
                // during the restore is ignored, so a partial restore still shows the form.
                if (savedInstanceState != null) {
                    try {
                        editTextFirmTitle.setText(savedInstanceState.getString("editTextFirmTitle"));
                        editTextAddress.setText(savedInstanceState.getString("editTextAddress"));
                        editTextPostalCode.setText(savedInstanceState.getString("editTextPostalCode"));
                        ((TextView) rootView.findViewById(R.id.postalCodeName)).setText(savedInstanceState.getString("postalCodeName"));
                        editTextTaxNumber.setText(savedInstanceState.getString("editTextTaxNumber"));
                        editTextBusUnitCity.setText(savedInstanceState.getString("editTextBusUnitCity"));
                        editTextBusUnitFooterText.setText(savedInstanceState.getString("editTextBusUnitFooterText"));
                        editTextBaseNumber.setText(savedInstanceState.getString("editTextBaseNumber"));
                        phone1.setText(savedInstanceState.getString("phone1"));
                        email.setText(savedInstanceState.getString("email"));
                        taxPayer.setChecked(savedInstanceState.getBoolean("taxPayer"));
                        // Spinner selections come back as positions, which line up only while
                        // Global.Countries and Global.Currencies keep the same order.
                        countriesSpinner.setSelection(savedInstanceState.getInt("countriesSpinner"));
                        currenciesSpinner.setSelection(savedInstanceState.getInt("currenciesSpinner"));
                        checkboxHasBusUnit.setChecked(savedInstanceState.getBoolean("checkboxHasBusUnit"));
                        editTextBusUnitTitle.setText(savedInstanceState.getString("editTextBusUnitTitle"));
                        editTextAddressBU.setText(savedInstanceState.getString("editTextAddressBU"));
                        editTextPostalCodeBU.setText(savedInstanceState.getString("editTextPostalCodeBU"));
                        ((TextView) rootView.findViewById(R.id.postalCodeNameBU)).setText(savedInstanceState.getString("postalCodeNameBU"));
                        spinnerBUCountry.setSelection(savedInstanceState.getInt("spinnerBUCountry"));
                        editTextPhoneBU.setText(savedInstanceState.getString("editTextPhoneBU"));
                        editTextEmailBU.setText(savedInstanceState.getString("editTextEmailBU"));


                        // The logo is reloaded from the saved path. A null or empty path shows the
                        // camera placeholder.
                        String imagePath = savedInstanceState.getString("buImagePath");
                        buImagePath = imagePath;
                        if (imagePath != null && !imagePath.equals("")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bm = BitmapFactory.decodeFile(buImagePath, options);
                            if (bm != null) {
                                busUnitImageView.setImageBitmap(bm);
                            }
                        } else {
                            busUnitImageView.setImageDrawable(getResources().getDrawable(R.drawable.camera));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    for (Boolean error : errors) {
                        error = false;
                    }
                    // On a blank form validationCheck runs at once. It puts the error icon on
                    // every empty required field and fills all eight flags.
                    validationCheck();
                    busUnitImageView.setImageDrawable(getResources().getDrawable(R.drawable.camera));
                }
            }
        } else {
            // With no current business unit, the restore and blank-form steps are the same as
            // above, only without the database load.
            if (savedInstanceState != null) {
                try {
                    editTextFirmTitle.setText(savedInstanceState.getString("editTextFirmTitle"));
                    editTextAddress.setText(savedInstanceState.getString("editTextAddress"));
                    editTextPostalCode.setText(savedInstanceState.getString("editTextPostalCode"));
                    ((TextView) rootView.findViewById(R.id.postalCodeName)).setText(savedInstanceState.getString("postalCodeName"));
                    editTextTaxNumber.setText(savedInstanceState.getString("editTextTaxNumber"));
                    editTextBusUnitCity.setText(savedInstanceState.getString("editTextBusUnitCity"));
                    editTextBusUnitFooterText.setText(savedInstanceState.getString("editTextBusUnitFooterText"));
                    editTextBaseNumber.setText(savedInstanceState.getString("editTextBaseNumber"));
                    phone1.setText(savedInstanceState.getString("phone1"));
                    email.setText(savedInstanceState.getString("email"));
                    taxPayer.setChecked(savedInstanceState.getBoolean("taxPayer"));
                    countriesSpinner.setSelection(savedInstanceState.getInt("countriesSpinner"));
                    currenciesSpinner.setSelection(savedInstanceState.getInt("currenciesSpinner"));
                    checkboxHasBusUnit.setChecked(savedInstanceState.getBoolean("checkboxHasBusUnit"));
                    editTextBusUnitTitle.setText(savedInstanceState.getString("editTextBusUnitTitle"));
                    editTextAddressBU.setText(savedInstanceState.getString("editTextAddressBU"));
                    editTextPostalCodeBU.setText(savedInstanceState.getString("editTextPostalCodeBU"));
                    ((TextView) rootView.findViewById(R.id.postalCodeNameBU)).setText(savedInstanceState.getString("postalCodeNameBU"));
                    spinnerBUCountry.setSelection(savedInstanceState.getInt("spinnerBUCountry"));
                    editTextPhoneBU.setText(savedInstanceState.getString("editTextPhoneBU"));
                    editTextEmailBU.setText(savedInstanceState.getString("editTextEmailBU"));


                    String imagePath = savedInstanceState.getString("buImagePath");
                    buImagePath = imagePath;
                    if (imagePath != null && !imagePath.equals("")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bm = BitmapFactory.decodeFile(buImagePath, options);
                        if (bm != null) {
                            busUnitImageView.setImageBitmap(bm);
                        }
                    } else {
                        busUnitImageView.setImageDrawable(getResources().getDrawable(R.drawable.camera));
                    }
                } catch (Exception e) {
                }
            } else {
                for (Boolean error : errors) {
                    error = false;
                }
                validationCheck();
                busUnitImageView.setImageDrawable(getResources().getDrawable(R.drawable.camera));
            }
        }

        try {
            // Select-all on focus lets the user replace a prefilled value just by typing.
            editTextFirmTitle.setSelectAllOnFocus(true);
            editTextAddress.setSelectAllOnFocus(true);
            editTextPostalCode.setSelectAllOnFocus(true);
            editTextTaxNumber.setSelectAllOnFocus(true);
            editTextBusUnitCity.setSelectAllOnFocus(true);
            editTextBusUnitFooterText.setSelectAllOnFocus(true);
            phone1.setSelectAllOnFocus(true);
            email.setSelectAllOnFocus(true);
            editTextBusUnitTitle.setSelectAllOnFocus(true);
            editTextAddressBU.setSelectAllOnFocus(true);
            editTextPostalCodeBU.setSelectAllOnFocus(true);
            editTextPhoneBU.setSelectAllOnFocus(true);
            editTextEmailBU.setSelectAllOnFocus(true);
        } catch (Exception e1) { }

        ImageButton tutorial = (ImageButton) rootView.findViewById(R.id.showTutorial);

        tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorialStep3();
            }
        });

        // The tutorial opens here only if the tab is already visible. Otherwise setUserVisibleHint
        // opens it once the tab becomes visible.
        if(Global.showTutorial && isVisibleToUser) {
            showTutorialStep3();
        }

        return rootView;
    }

    /**
     * Permission callback for startLogoPicker, where code 1 is the read request and code 2 the
     * write request. Each grant calls startLogoPicker again, which asks for the next missing
     * permission or opens the picker. With neither permission held, a tap asks for read; granting
     * it asks for write; granting that opens the gallery. A denial ends the chain with no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLogoPicker();
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLogoPicker();
                }
                break;
        }
    }

    /**
     * Opens the gallery once storage is writable and the output folder exists. On API 23 and later
     * it first makes sure both storage permissions are held. Each missing permission triggers a
     * request and a return, and onRequestPermissionsResult resumes the flow.
     */
    private void startLogoPicker() {
        try {
            final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
            final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    return;
                }
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    return;
                }
            }

            StorageHelper storageHelper = new StorageHelper();
            if (!storageHelper.isExternalStorageAvailableAndWriteable()) {
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.errorGettingStorage), Toast.LENGTH_LONG).show();
                return;
            }
            // The folder path is kept in tronPosImgPath for onActivityResult, which writes the
            // scaled logo there. mkdirs also creates any missing parent folders, and its result is
            // not checked.
            tronPosImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TRONpos/img/";
            File tronPosImgPathDirectory = new File(tronPosImgPath);

            if (!tronPosImgPathDirectory.exists()) {
                tronPosImgPathDirectory.mkdirs();
            }

            // Request code 2 here is the activity-result code that onActivityResult treats as a
            // gallery pick. It is separate from the permission request code 2 above.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            // Any exception in this flow is only logged, and the picker does not open.
            e.printStackTrace();
        }
    }



    /**
     * Records visibility for onCreateView. It shows the tutorial when the tab becomes visible
     * after the view exists; before onCreateView the inflater is null and the dialog waits for
     * onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser && inflater != null && Global.showTutorial) {
            showTutorialStep3();
        }
    }

    /**
     * Builds the tutorial dialog with a custom title view. Next leaves Global.showTutorial true.
     * Skip sets it false, which stops this fragment from opening the dialog automatically again.
     */
    private void showTutorialStep3() {
        View view = inflater.inflate(R.layout.custom_title, null);
        TextView tutorialTitle = (TextView) view.findViewById(R.id.exemptionSubHeading4);
        tutorialTitle.setText(getString(R.string.tutorialStep3Title));
        new AlertDialog.Builder(getActivity())
                .setCustomTitle(view)
                .setMessage(Html.fromHtml(getString(R.string.tutorialStep3Text)))
                .setPositiveButton(getString(R.string.tutorialNext), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Global.showTutorial = true;
                    }
                })
                .setNegativeButton(getString(R.string.tutorialSkip), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Global.showTutorial = false;
                    }
                })
                .show();
    }

    /**
     * Saves every field under the key that onCreateView reads back, with spinners saved as
     * positions. Any exception is ignored and leaves the Bundle only partly filled.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putString("editTextFirmTitle", editTextFirmTitle.getText().toString());
            outState.putString("editTextAddress", editTextAddress.getText().toString());
            outState.putString("editTextPostalCode", editTextPostalCode.getText().toString());
            outState.putString("postalCodeName", ((TextView) rootView.findViewById(R.id.postalCodeName)).getText().toString());
            outState.putString("editTextTaxNumber", editTextTaxNumber.getText().toString());
            outState.putString("editTextBusUnitCity", editTextBusUnitCity.getText().toString());
            outState.putString("editTextBusUnitFooterText", editTextBusUnitFooterText.getText().toString());
            outState.putString("phone1", phone1.getText().toString());
            outState.putString("email", email.getText().toString());
            outState.putString("editTextBaseNumber", editTextBaseNumber.getText().toString());
            outState.putBoolean("taxPayer", taxPayer.isChecked());
            outState.putInt("countriesSpinner", countriesSpinner.getSelectedItemPosition());
            outState.putInt("currenciesSpinner", currenciesSpinner.getSelectedItemPosition());
            outState.putBoolean("checkboxHasBusUnit", checkboxHasBusUnit.isChecked());
            outState.putString("editTextBusUnitTitle", editTextBusUnitTitle.getText().toString());
            outState.putString("editTextAddressBU", editTextAddressBU.getText().toString());
            outState.putString("editTextPostalCodeBU", editTextPostalCodeBU.getText().toString());
            outState.putString("postalCodeNameBU", ((TextView) rootView.findViewById(R.id.postalCodeNameBU)).getText().toString().toString());
            outState.putInt("spinnerBUCountry", spinnerBUCountry.getSelectedItemPosition());
            outState.putString("editTextPhoneBU", editTextPhoneBU.getText().toString());
            outState.putString("editTextEmailBU", editTextEmailBU.getText().toString());
            outState.putString("buImagePath", buImagePath);
        } catch (Exception e) { }
    }

    /**
     * Save flow: validate the earlier tab through the host, validate this tab, then write. Errors
     * on the earlier tab take priority and switch tabs; errors on this tab only show a toast.
     */
    private View.OnClickListener onSaveBasicData = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myListener.ValidateBasicData1();

            // validationCheck must run before the loop, because it sets all eight flags and the
            // loop unboxes each one.
            validationCheck();

            Boolean errorsExist = false;
            for (Boolean error: errors) {
                if (error) { errorsExist = true; break; }
            }

            // The host's error flag is read right after ValidateBasicData1 and is checked before
            // this tab's errors.
            if (((BasicDataActivity)getActivity()).getValidationErrorExists()) {
                previousTabListener.onMoveToPreviousTab();
            } else if (errorsExist) {
                Toast.makeText(getActivity(), getString(R.string.fixErrorsTab2), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // These local lookups shadow the fields of the same names, and they return the
                    // same widgets by the same IDs.
                    EditText phone = (EditText) rootView.findViewById(R.id.editTextPhone);
                    EditText email = (EditText) rootView.findViewById(R.id.editTextEmail);
                    CheckBox taxPayer = (CheckBox) rootView.findViewById(R.id.checkboxTaxPayer);

                    UserDao userDao = session.getUserDao();
                    User currentUser = ((BasicDataActivity)getActivity()).getCurrentUser();

                    CustomerDao customerDao = session.getCustomerDao();

                    // Edit path: the host user's names, login, password and tax number are copied
                    // into the stored User row, and its modification date is stamped.
                    if (editing) {
                        // za posodobitev user
                        User user = userDao.queryBuilder()
                                .where(UserDao.Properties.RowGuidUser.eq(currentUser.getRowGuidUser()))
                                .unique();
                        if (user != null) {
                            user.setFirstName(currentUser.getFirstName());
                            user.setLastName(currentUser.getLastName());
                            user.setUserName(currentUser.getUserName());
                            user.setPassword(currentUser.getPassword());
                            user.setModificationDate(Calendar.getInstance().getTime());
                            user.setUserTaxNumber(currentUser.getUserTaxNumber());

                            userDao.update(user);
                        }

                        // posodobi podjetje
                        currentFirm = customerDao.queryBuilder()
                                .where(CustomerDao.Properties.RowGuidCustomer.eq(Global.CurrentBusUnit.getRowGuidFirmCustomer()))
                                .limit(1)
                                .unique();

                        // If the box is ticked but the firm still doubles as the business unit
                        // (equal GUIDs), a new Customer is prepared with a fresh GUID and the next
                        // customer ID; a maximum of 41 gives 42. Otherwise the existing
                        // business-unit customer is loaded, which is the firm itself when the
                        // GUIDs are equal.
                        if (checkboxHasBusUnit.isChecked() && Global.CurrentBusUnit.getRowGuidFirmCustomer().equals(Global.CurrentBusUnit.getRowGuidBusUnitCustomer())) {
                            currentBusUnit = new Customer();
                            currentBusUnit.setRowGuidCustomer(Global.generateGuid());

                            Long idMax = Customer.getCustomerIDMax();
                            currentBusUnit.setCustomerID(Long.toString(idMax + 1));
                        } else {
                            currentBusUnit = customerDao.queryBuilder()
                                    .where(CustomerDao.Properties.RowGuidCustomer.eq(Global.CurrentBusUnit.getRowGuidBusUnitCustomer()))
                                    .limit(1)
                                    .unique();
                        }

                        // posodobi bus unit
                        BusUnitDao busUnitDao = session.getBusUnitDao();
                        BusUnit busUnit = busUnitDao.queryBuilder()
                                .where(BusUnitDao.Properties.RowGuidBusUnit.eq(Global.CurrentBusUnit.getRowGuidBusUnit()))
                                .limit(1)
                                .unique();

                        // The business unit's city and footer come from this tab. The updated row
                        // becomes Global.CurrentBusUnit, so the GUID comparisons further down read
                        // the stored row.
                        if (busUnit != null) {
                            busUnit.setBusUnitCity(editTextBusUnitCity.getText().toString());
                            busUnit.setBusUnitFooterText(editTextBusUnitFooterText.getText().toString());
                            busUnit.setModificationDate(Calendar.getInstance().getTime());

                            busUnitDao.update(busUnit);

                            Global.CurrentBusUnit = busUnit;
                        }
                    } else {
                        // ustvari user
                        userDao.insertOrReplace(currentUser);

                        // ustvari podjetje
                        Global.editTextBusUnitFooterText = editTextBusUnitFooterText.getText().toString();
                        // First setup: the firm gets customer ID 1 and the business-unit customer
                        // gets ID 2, each with a new GUID. The business-unit record is inserted
                        // later only if the box is ticked.
                        currentFirm = new Customer();
                        currentFirm.setRowGuidCustomer(Global.generateGuid());
                        currentFirm.setCustomerID("1");

                        currentBusUnit = new Customer();
                        currentBusUnit.setRowGuidCustomer(Global.generateGuid());
                        currentBusUnit.setCustomerID("2");
                        Global.CurrentUser = currentUser;
                    }

                    // Fields shared by both paths are copied from the form into the firm Customer.
                    currentFirm.setLastName(editTextFirmTitle.getText().toString());
                    currentFirm.setFirstName("");
                    currentFirm.setAddress(editTextAddress.getText().toString());
                    currentFirm.setTaxNumber(editTextTaxNumber.getText().toString());
                    if (currentPostalCode != null) {
                        currentFirm.setRowGuidPostalCode(currentPostalCode.getRowGuidPostalCode());
                    }
                    // Currency and country are stored as the GUIDs of the objects selected in the
                    // spinners.
                    currentFirm.setRowGuidCurrency(((Currency) currenciesSpinner.getSelectedItem()).getRowGuidCurrency());
                    currentFirm.setRowGuidCountry(((Country) countriesSpinner.getSelectedItem()).getRowGuidCountry());
                    if (phone.getText() != null) {
                        currentFirm.setPhone1(phone.getText().toString());
                    }
                    if (email.getText() != null) {
                        currentFirm.setEmail(email.getText().toString());
                    }

                    // For tax payers, the number gets a country prefix when the selected country's
                    // ID is 191 (HR) or 705 (SI) and its first two characters, ignoring case, are
                    // not already that prefix. With country 705, 12345678 becomes SI12345678 in
                    // both the field and the record, while si12345678 is kept as it is.
                    if (taxPayer.isChecked()) {
                        currentFirm.setTaxPayer((short) 1);

                        String taxNumber = editTextTaxNumber.getText().toString();
                        if (Integer.parseInt(((Country) countriesSpinner.getSelectedItem()).getCountryID()) == 191) {
                            if (!taxNumber.substring(0, 2).toLowerCase().equals("hr")) {
                                editTextTaxNumber.setText("HR" + taxNumber);
                                currentFirm.setTaxNumber("HR" + taxNumber);
                            }
                        } else if (Integer.parseInt(((Country) countriesSpinner.getSelectedItem()).getCountryID()) == 705) {
                            if (!taxNumber.substring(0, 2).toLowerCase().equals("si")) {
                                editTextTaxNumber.setText("SI" + taxNumber);
                                currentFirm.setTaxNumber("SI" + taxNumber);
                            }
                        }
                    } else {
                        currentFirm.setTaxPayer((short) 0);
                    }

                    // Global.BusUnitCity is updated only when the city field has text. An empty
                    // field keeps the previous global value.
                    if (editTextBusUnitCity.getText() != null && editTextBusUnitCity.getText().toString().length() > 0) {
                        Global.BusUnitCity = editTextBusUnitCity.getText().toString();
                    }

                    currentFirm.setActive(true);
                    currentFirm.setRowGuidModifyUser(currentUser.getRowGuidUser());
                    currentFirm.setModificationDate(Calendar.getInstance().getTime());
                    // The search alias joins last name, first name, address, tax number and id
                    // plus the customer ID, separated by spaces. An empty first name gives a
                    // double space: Shop, empty, Main 1, SI123 and ID 1 give "Shop  Main 1 SI123
                    // id1".
                    currentFirm.setSearchAlias(currentFirm.getLastName() + " " + currentFirm.getFirstName() + " " + currentFirm.getAddress() + " " + currentFirm.getTaxNumber() + " id" + currentFirm.getCustomerID());

                    currentFirm.setBaseNumber(editTextBaseNumber.getText().toString());

                    // The business unit copies the firm's tax number and tax-payer flag and shares
                    // its currency. It takes its own name, address, postal code, country, phone
                    // and email from the block.
                    if (checkboxHasBusUnit.isChecked()) {
                        currentBusUnit.setLastName(editTextBusUnitTitle.getText().toString());
                        currentBusUnit.setFirstName("");
                        currentBusUnit.setAddress(editTextAddressBU.getText().toString());
                        currentBusUnit.setTaxNumber(currentFirm.getTaxNumber());
                        currentBusUnit.setTaxPayer(currentFirm.getTaxPayer());
                        currentBusUnit.setActive(true);

                        if (currentPostalCodeBU != null) {
                            currentBusUnit.setRowGuidPostalCode(currentPostalCodeBU.getRowGuidPostalCode());
                        }
                        currentBusUnit.setRowGuidCurrency(((Currency) currenciesSpinner.getSelectedItem()).getRowGuidCurrency());
                        currentBusUnit.setRowGuidCountry(((Country) spinnerBUCountry.getSelectedItem()).getRowGuidCountry());
                        if (editTextPhoneBU.getText() != null) {
                            currentBusUnit.setPhone1(editTextPhoneBU.getText().toString());
                        }
                        if (editTextEmailBU.getText() != null) {
                            currentBusUnit.setEmail(editTextEmailBU.getText().toString());
                        }
                        currentBusUnit.setRowGuidModifyUser(currentUser.getRowGuidUser());
                        currentBusUnit.setModificationDate(Calendar.getInstance().getTime());
                        currentBusUnit.setSearchAlias(currentBusUnit.getLastName() + " " + currentBusUnit.getFirstName() + " " + currentBusUnit.getAddress() + " " + currentBusUnit.getTaxNumber() + " id" + currentBusUnit.getCustomerID());
                    }

                    // Edit path writes: the firm is updated first. Then the new business-unit
                    // customer is inserted and the BusUnit row is linked to it, or the existing
                    // one is updated when the box stays ticked.
                    if (editing) {
                        customerDao.update(currentFirm);

                        Global.currentFirm = currentFirm;

                        BusUnitDao busUnitDao = session.getBusUnitDao();
                        BusUnit busUnit = busUnitDao.queryBuilder()
                                .where(BusUnitDao.Properties.RowGuidBusUnit.eq(Global.CurrentBusUnit.getRowGuidBusUnit()))
                                .limit(1)
                                .unique();

                        // The GUIDs still come from the stored BusUnit row. Equal GUIDs here mean
                        // the customer prepared above is new, so it must be inserted, not updated.
                        if (checkboxHasBusUnit.isChecked() && Global.CurrentBusUnit.getRowGuidFirmCustomer().equals(Global.CurrentBusUnit.getRowGuidBusUnitCustomer())) {
                            customerDao.insert(currentBusUnit);
                            if (busUnit != null) {
                                busUnit.setRowGuidBusUnitCustomer(currentBusUnit.getRowGuidCustomer());
                                busUnitDao.update(busUnit);
                            }
                        } else if (checkboxHasBusUnit.isChecked()) {
                            customerDao.update(currentBusUnit);
                        }

                        Global.currentBusUnit = currentBusUnit;

                        // Unticking the box for a business unit that had its own customer points
                        // the BusUnit row back at the firm customer; the business-unit Customer
                        // row itself stays in the table. In both unticked cases
                        // Global.currentBusUnit becomes the firm.
                        if (!checkboxHasBusUnit.isChecked() && !Global.CurrentBusUnit.getRowGuidFirmCustomer().equals(Global.CurrentBusUnit.getRowGuidBusUnitCustomer())) {
                            if (busUnit != null) {
                                busUnit.setRowGuidBusUnitCustomer(busUnit.getRowGuidFirmCustomer());
                                busUnitDao.update(busUnit);
                            }
                            Global.currentBusUnit = currentFirm;
                        } else if (!checkboxHasBusUnit.isChecked()) {
                            Global.currentBusUnit = currentFirm;
                        }

                    } else {
                        // First setup inserts the firm and, when the box is ticked, the
                        // business-unit customer. It then switches to edit mode, so a repeated
                        // save updates these rows.
                        customerDao.insert(currentFirm);

                        if (checkboxHasBusUnit.isChecked()) {
                            customerDao.insert(currentBusUnit);
                        }
                        editing = true;
                        // Broadcasts the launcher's install-shortcut action with a shortcut that
                        // opens CountryPicker.
                        Intent shortcutIntent = new Intent(getActivity(), CountryPicker.class);
                        shortcutIntent.setAction(Intent.ACTION_MAIN);

                        Intent intent = new Intent();
                        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "TRONpos");
                        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getActivity(), R.drawable.tronpos_icon));
                        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                        getActivity().sendBroadcast(intent);
                    }

                    try {
                        // Inserts or updates the BusUnitLogoPath value with buImagePath, which may
                        // be null or empty when no logo was chosen, then passes the session to
                        // Helpers.LoadBULogoImage. Failures here are only logged and do not stop
                        // the save from finishing.
                        KeyValue value = session.getKeyValueDao().queryBuilder()
                                .where(KeyValueDao.Properties.KeyName.eq("BusUnitLogoPath"))
                                .limit(1)
                                .unique();
                        if (value != null) {
                            value.setValue(buImagePath);
                            session.getKeyValueDao().update(value);
                        } else {
                            value = new KeyValue();
                            value.setRowGuidValue(Global.generateGuid());
                            value.setKeyName("BusUnitLogoPath");
                            value.setValue(buImagePath);
                            session.getKeyValueDao().insert(value);
                        }
                        Helpers.LoadBULogoImage(session);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }

                    // Reached only after the writes above. It tells the host that input on this
                    // tab is complete.
                    myListener.OnBasicDataUserInputEnded();
                } catch (Exception ex) {
                    // Any exception in the save shows the generic save error. Writes made before
                    // the exception are not rolled back here.
                    Toast.makeText(getActivity(), getString(R.string.errorSavingBasicData), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Checks each required field, sets its flag in errors and puts the error icon on each failing
     * field. Passing fields get their flag cleared, but any message already shown on them is left
     * as is.
     */
    private void validationCheck() {
        Drawable wIcon = getResources().getDrawable(R.drawable.warning_sign);
        wIcon.setBounds(0, 0, wIcon.getIntrinsicWidth(), wIcon.getIntrinsicHeight());

        // naziv
        if (editTextFirmTitle.getText() != null && editTextFirmTitle.getText().toString().length() != 0) {
            errors[0] = false;
        } else {
            editTextFirmTitle.setError(getString(R.string.requiredErrorMessage, getString(R.string.firmTitle)), wIcon);
            errors[0] = true;
        }

        // address
        if (editTextAddress.getText() != null && editTextAddress.getText().toString().length() != 0) {
            errors[1] = false;
        } else {
            editTextAddress.setError(getString(R.string.requiredErrorMessage, getString(R.string.address)), wIcon);
            errors[1] = true;
        }

        // postalcode
        if (editTextPostalCode.getText() != null && editTextPostalCode.getText().toString().length() != 0) {
            // A non-empty postal code still fails when the last lookup set errors[2]. A field that
            // was never looked up has a null flag and passes. A code with no match sets the flag
            // on blur, so this branch reports it.
            if (errors[2] != null && errors[2]) {
                editTextPostalCode.setError(getString(R.string.requiredErrorMessage, getString(R.string.postalCode)), wIcon);
                errors[2] = true;
            } else {
                errors[2] = false;
            }
        } else {
            editTextPostalCode.setError(getString(R.string.requiredErrorMessage, getString(R.string.postalCode)), wIcon);
            errors[2] = true;
        }

        // taxnumber
        if (editTextTaxNumber.getText() != null && editTextTaxNumber.getText().toString().length() != 0) {
            // The minimum tax-number length follows Global.country, not the spinner: 11 when it is
            // 191, otherwise 8. With the limit of 8, 1234567 (seven characters) fails and 12345678
            // passes.
            int limit = Global.country == 191 ? 11 : 8;
            if (editTextTaxNumber.getText().toString().length() < limit) {
                editTextTaxNumber.setError(getString(R.string.taxNumberLengthError), wIcon);
                errors[3] = true;
            } else {
                errors[3] = false;
            }
        } else {
            editTextTaxNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.taxNumber)), wIcon);
            errors[3] = true;
        }

        // The base number is required, with at least seven characters, only when Global.country is
        // 705. Otherwise flag 4 is cleared.
        if (Global.country == 705 && (editTextBaseNumber.getText() == null || editTextBaseNumber.getText().toString().length() < 7 )) {
            editTextBaseNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.customerBaseNumber)), wIcon);
            errors[4] = true;
        } else {
            errors[4] = false;
        }

        // Business-unit fields are checked only while the box is ticked. When it is unticked,
        // flags 5 to 7 are cleared so hidden fields cannot block the save.
        if (checkboxHasBusUnit.isChecked()) {
            // naziv BU
            if (editTextBusUnitTitle.getText() != null && editTextBusUnitTitle.getText().toString().length() != 0) {
                errors[5] = false;
            } else {
                editTextBusUnitTitle.setError(getString(R.string.requiredErrorMessage, getString(R.string.busUnitTitle)), wIcon);
                errors[5] = true;
            }

            // addressBU
            if (editTextAddressBU.getText() != null && editTextAddressBU.getText().toString().length() != 0) {
                errors[6] = false;
            } else {
                editTextAddressBU.setError(getString(R.string.requiredErrorMessage, getString(R.string.addressBU)), wIcon);
                errors[6] = true;
            }

            // postalcode
            if (editTextPostalCodeBU.getText() != null && editTextPostalCodeBU.getText().toString().length() != 0) {
                if (errors[7] != null && errors[7]) {
                    editTextPostalCodeBU.setError(getString(R.string.requiredErrorMessage, getString(R.string.postalCode)), wIcon);
                    errors[7] = true;
                } else {
                    errors[7] = false;
                }
            } else {
                editTextPostalCodeBU.setError(getString(R.string.requiredErrorMessage, getString(R.string.postalCode)), wIcon);
                errors[7] = true;
            }
        } else {
            errors[5] = false;
            errors[6] = false;
            errors[7] = false;
        }
    }

    /**
     * Host callbacks. ValidateBasicData1 runs the earlier tab's checks at the start of a save, and
     * OnBasicDataUserInputEnded signals that a save has finished.
     */
    public interface OnBasicDataUserInputEndedListener {
        void OnBasicDataUserInputEnded();

        void ValidateBasicData1();
    }

    /**
     * Lets the save handler switch the host back to the earlier tab when that tab reports errors.
     */
    public interface OnMoveToPreviousTabListener {
        void onMoveToPreviousTab();
    }

    /**
     * Both listeners are the host activity itself, cast to each interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            myListener = (OnBasicDataUserInputEndedListener) activity;
            previousTabListener = (OnMoveToPreviousTabListener) activity;
        } catch (ClassCastException e) {
        }
    }

    /**
     * Handles picker results. Code 1 uses the file in imageFromCam and deletes it afterwards; code
     * 2 resolves the gallery URI to a file path. The picture is scaled to 300 pixels wide with its
     * aspect ratio kept, shown, and written as a JPEG at quality 90 into tronPosImgPath. Results
     * that are not RESULT_OK change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            boolean deleteOriginal = false;
            File image = null;
            String filePath = "";

            if (requestCode == 1) {
                // iz kamere
                deleteOriginal = true;
                image = imageFromCam;
                filePath = Uri.fromFile(image).getPath();
            } else if (requestCode == 2) {
                // iz storage-a
                deleteOriginal = false;
                filePath = getRealPathFromURI(data.getData());
                image = new File(filePath);
            }

            // The file must exist before it is decoded. A missing file leaves both the view and
            // buImagePath unchanged.
            if (image.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(filePath);

                int newWidth = 300;
                // The height keeps the aspect ratio: 300 × height / width, truncated. 1200 × 900
                // gives 300 × 225, and 1000 × 333 gives 99.9, so 99.
                double factor = newWidth * ((double) myBitmap.getHeight() / myBitmap.getWidth());
                int newHeight = (int) factor;

                Bitmap sizedPic = Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, false);
                busUnitImageView.setImageBitmap(sizedPic);
                FileOutputStream out = null;
                try {
                    // The file name is logo_ plus the timestamp from Helpers.getCurrentTimeStamp,
                    // so each pick writes a new file and earlier logos stay on disk.
                    String outFilePath = tronPosImgPath + "logo_" + Helpers.getCurrentTimeStamp() + ".jpg";

                    out = new FileOutputStream(outFilePath);
                    sizedPic.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    // buImagePath changes only after compress has written the file. The path
                    // reaches the database when the user saves.
                    buImagePath = outFilePath;

                    if (deleteOriginal) {
                        imageFromCam.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing is tried even after a failure, and any error it raises is ignored.
                    try {
                        out.close();
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
    }

    /**
     * Maps a gallery content URI to a file path by querying its DATA column and reading the first
     * row. The cursor is closed before the path is returned.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(proj[0]);
        String ret = cursor.getString(columnIndex);
        cursor.close();
        return ret;
    }
}
