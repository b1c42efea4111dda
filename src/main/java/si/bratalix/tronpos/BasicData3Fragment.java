/*
 * Edits the fiscal data of the current business unit and its signing certificate, checks the
 * input, saves it and then starts fiscal registration. onCreateView opens a DAO session, loads the
 * matching FiskBusUnit, wires the views and listeners, and fillFields fills the form from that
 * record or, when there is none, from a customer address. Save runs validationCheck, which calls
 * checkCert to open the PKCS12 file and put signing objects into Global, and then inserts or
 * updates the record and starts the country's office task, whose result listener writes a FiskLog
 * row. The errors flags, the m_chosen path, fbu, postalCodeError and calendar are shared by these
 * methods, and behaviour branches on Global.country 191 or 705. The host activity must implement
 * OnFiskDataUserInputEndedListener, because onAttach casts it to that type.
 */
package si.bratalix.tronpos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenletix.zentadex.si.client.ZentadexClient;
import com.zenletix.zentadex.si.client.SecurityParameters;
import com.zenletix.zentadex.si.client.SignatureCredentials;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.dialog.SimpleFileDialog;
import si.bratalix.tronpos.fiskalization.HRofficeSpace;
import si.bratalix.tronpos.fiskalization.SLOofficeSpace;

/**
 * A settings page for the fiscal business unit. Most fields are required or hidden depending on
 * Global.country and, under 705, on the premise radio choice. onAttach casts the host activity to
 * OnFiskDataUserInputEndedListener, so an activity that does not implement it fails with
 * ClassCastException when attached.
 */
public class BasicData3Fragment extends Fragment {
    EditText editTextFiskBusUnitName;
    EditText editTextFiskStreet;
    EditText editTextFiskStreetNumber;
    EditText editTextFiskStreetNumberEx;
    EditText editTextFiskPostalCode;
    EditText editTextFiskCity;
    EditText editTextFiskCommunity;
    EditText editTextFiskWorkHours;
    EditText editTextFiskChangeFrom;
    EditText editTextCadastralNumber;
    EditText editTextBuildingNumber;
    EditText editTextBuildingSectionNumber;
    /**
     * Under 705, button R.id.b shows the full address section and R.id.a shows the premiseType
     * spinner instead. Save stores spinner item ids 0, 1 and 2 as "A", "B" and "C".
     */
    RadioGroup premiseType1;
    /**
     * Looked up and hidden under country 191. It is null-checked there before use.
     */
    CheckBox closeBusUnit;
    Spinner premiseType;
    /**
     * Read only by onButtonPressed, which skips the call while it is null, and cleared in
     * onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * One flag per validated input. Save is blocked while any flag is true. Index 0 is the cert
     * path and 1 the password. Then 2 is the change-from date, 3 the unit name, 4 the street and 5
     * the street number. Index 6 is the postal code outside country 705 and 7 the postal code
     * under 705. Then 8 is the city and 9 the community. Index 10 is the cadastral number under
     * 705 and the work hours otherwise. Index 11 is the building number and 12 the building
     * section. Each validation pass rewrites only the indices of its own branch, so the others
     * keep their last value, except that country 705 with a kind other than b clears 4 to 12.
     */
    private Boolean[] errors = new Boolean[13];
    /**
     * Full path of the chosen certificate file, with "" meaning no file. It starts from the
     * key-value AndFiskCertPath, is replaced by the file dialog, is read by checkCert and is
     * written back on save. The path view shows only the part after the last "/", so
     * "/sdcard/certs/unit.p12" shows "unit.p12".
     */
    private String m_chosen="";
    /**
     * Created in onCreateView and used for every database access here. It is null until then,
     * which fillFields relies on when setUserVisibleHint runs before the view exists.
     */
    private DaoSession session;
    private boolean isVisibleToUser;
    FiskBusUnitDao fdao;
    /**
     * Fiscal record of the current bus unit. It is null when no current unit exists or no row
     * matches its guid, and in that case save creates and inserts a new one.
     */
    FiskBusUnit fbu;
    /**
     * Set by the postal-code focus listener. While true, validation marks the postal code as an
     * error even if the field is filled. An empty field on focus loss leaves it as it was, so it
     * stays true until a later lookup succeeds.
     */
    Boolean postalCodeError = false;
    /**
     * Holds the date shared by the picker. onCreateView sets it to today at 00:00:00 and onDateSet
     * moves it, so the picker reopens on the last chosen day.
     */
    Calendar calendar = Calendar.getInstance(Global.locale);
    String myFormat = "dd.MM.yyyy";
    /**
     * Formats and parses the change-from field. For example 5 March in a year written 2024 gives
     * "05.03.2024". Save parses the text back with the same pattern, so the field must keep this
     * form.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
    /**
     * Kept for showTutorialStep4. It is null until onCreateView, and setUserVisibleHint checks
     * that before it shows the tutorial.
     */
    private LayoutInflater inflater;
    private View rootView;
    private EditText editTextFiskCertPassword;
    private TextView editTextFiskCertPath;
    private ImageButton search;
    private Button buttonSave;
    private Button buttonCancel;
    /**
     * Host activity, set in onAttach and cleared in onDetach. It is told that input has ended by
     * cancel, by a successful 705 result, or right after the 191 task starts.
     */
    private BasicData3Fragment.OnFiskDataUserInputEndedListener myListener;

    /**
     * Writes the picked date into calendar and the field, and records the outcome in errors[2] so
     * the next save sees the current date state.
     */
    DatePickerDialog.OnDateSetListener calendarListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            // DatePicker passes a 0-based month, the same base as Calendar.MONTH, so no shift is
            // needed. The time of day stays at the midnight set in onCreateView.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            editTextFiskChangeFrom.setText(sdf.format(calendar.getTime()));
            if (editTextFiskChangeFrom.getText() == null || editTextFiskChangeFrom.getText().toString().isEmpty()) {
                // setError with a drawable draws it only when the drawable has bounds, so the
                // intrinsic size is set first.
                Drawable iBan = getResources().getDrawable(R.drawable.warning_sign);
                iBan.setBounds(0, 0, iBan.getIntrinsicWidth(), iBan.getIntrinsicHeight());
                editTextFiskChangeFrom.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskChangeFrom)), iBan);
                errors[2] = true;
            }
            else {
                errors[2] = false;
            }
        }
    };

    /**
     * The fragment framework recreates fragments through this no-argument constructor.
     */
    public BasicData3Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.basicdata3_fragment, container, false);

        // A new session is opened each time the view is built. fdao and every later query share
        // it.
        DaoMaster daoMaster = Global.getDaoMaster(rootView.getContext());
        session = daoMaster.newSession();
        fdao = session.getFiskBusUnitDao();

        final Drawable wIcon = getResources().getDrawable(R.drawable.warning_sign);
        wIcon.setBounds(0, 0, wIcon.getIntrinsicWidth(), wIcon.getIntrinsicHeight());
        // Seeds calendar with today and clears hour, minute and second, so a date picked later
        // keeps a midnight time.
        Date nowD = Calendar.getInstance().getTime();
        calendar.setTime(nowD);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // unique() returns null when no fiscal row has this guid, and that leaves fbu null for
        // fillFields and save.
        if (Global.CurrentBusUnit != null)
            fbu = fdao.queryBuilder().where(FiskBusUnitDao.Properties.RowGuidFiskBusUnit.eq(Global.CurrentBusUnit.getRowGuidBusUnit())).unique();
        // new Boolean[13] starts with null elements, and each validation branch writes only some
        // indices. Without this reset, the save loop's "if (b)" would unbox a null and throw
        // NullPointerException.
        for (int i = 0; i < errors.length; ++i)
            errors[i] = false;

        editTextFiskCertPath = rootView.findViewById(R.id.editTextFiskCertPath);
        search = rootView.findViewById(R.id.search);
        editTextFiskCertPassword = rootView.findViewById(R.id.editTextFiskCertPassword);
        buttonSave = rootView.findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(onSaveFiskData);
        buttonCancel = rootView.findViewById(R.id.buttonCancel);
        // Ends input without saving anything. Any exception from the host callback is printed and
        // swallowed.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if (myListener != null)
                        myListener.OnFiskDataUserInputEnded();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Opens the certificate chooser. This may first trigger a storage permission request.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCertificate();
            }
        });

        editTextFiskBusUnitName = rootView.findViewById(R.id.editTextFiskBusUnitName);
        editTextFiskStreet = rootView.findViewById(R.id.editTextFiskStreet);
        editTextFiskStreetNumber = rootView.findViewById(R.id.editTextFiskStreetNumber);
        editTextFiskStreetNumberEx = rootView.findViewById(R.id.editTextFiskStreetNumberEx);
        editTextFiskPostalCode = rootView.findViewById(R.id.editTextFiskPostalCode);
        editTextFiskCity = rootView.findViewById(R.id.editTextFiskCity);
        editTextFiskCommunity = rootView.findViewById(R.id.editTextFiskCommunity);
        editTextFiskWorkHours = rootView.findViewById(R.id.editTextFiskWorkHours);
        editTextFiskChangeFrom = rootView.findViewById(R.id.editTextFiskChangeFrom);
        editTextCadastralNumber = rootView.findViewById(R.id.editTextCadastralNumber);
        editTextBuildingNumber = rootView.findViewById(R.id.editTextBuildingNumber);
        editTextBuildingSectionNumber = rootView.findViewById(R.id.editTextBuildingSectionNumber);
        premiseType1 = rootView.findViewById(R.id.sloFiskGroup);
        LinearLayout fiskSloLayout = rootView.findViewById(R.id.fiskSlo);
        closeBusUnit = rootView.findViewById(R.id.fiskClose);
        premiseType = rootView.findViewById(R.id.premiseTypeSpinner);

        // Restores the saved certificate path. Only its file name is shown.
        KeyValue privateKey = DatabaseHelpers.getKeyValue(session, "AndFiskCertPath");

        if (privateKey != null) {
            m_chosen = privateKey.getValue();
            if (m_chosen != null && !m_chosen.isEmpty()) {
                // lastIndexOf returns -1 when there is no "/", so +1 gives 0 and the whole string
                // is shown.
                String lastValue = m_chosen.substring(m_chosen.lastIndexOf("/") + 1);
                editTextFiskCertPath.setText(lastValue);
            }
        }

        // The saved password is put back into the field as it was stored.
        privateKey = DatabaseHelpers.getKeyValue(session, "AndFiskCertPassword");
        if (privateKey != null && privateKey.getValue() != null && !privateKey.getValue().isEmpty()) {
            editTextFiskCertPassword.setText(privateKey.getValue());
        }

        // Under 191 the section, the radio group, the close checkbox and the spinner used by the
        // other country are all hidden.
        if (Global.country == 191) {
            fiskSloLayout.setVisibility(View.GONE);
            premiseType1.setVisibility(View.GONE);
            if (closeBusUnit != null)
                closeBusUnit.setVisibility(View.GONE);
            if (premiseType != null)
                premiseType.setVisibility(View.GONE);
        }

        // Under 705 the work-hours row is hidden. The radio listener switches between the full
        // address layouts and the spinner.
        if (Global.country == 705) {
            LinearLayout layoutWorkHours = rootView.findViewById(R.id.layoutWorkHours);
            final LinearLayout streetLayout = rootView.findViewById(R.id.streetLayout);
            final LinearLayout streetNumberLayout = rootView.findViewById(R.id.streetNumberLayout);
            final LinearLayout streetNumberAdditionalLayout = rootView.findViewById(R.id.streetNumberAdditionalLayout);
            final LinearLayout postalCodeLayout = rootView.findViewById(R.id.postalCodeLayout);
            final LinearLayout cityLayout = rootView.findViewById(R.id.cityLayout);
            final LinearLayout comunityLayout = rootView.findViewById(R.id.comunityLayout);

            layoutWorkHours.setVisibility(View.GONE);

            // Registered before fillFields runs. When fillFields calls premiseType1.check and this
            // changes the checked button, this listener fires and sets the layouts for the loaded
            // record.
            premiseType1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.b) {
                        streetLayout.setVisibility(View.VISIBLE);
                        streetNumberLayout.setVisibility(View.VISIBLE);
                        streetNumberAdditionalLayout.setVisibility(View.VISIBLE);
                        postalCodeLayout.setVisibility(View.VISIBLE);
                        cityLayout.setVisibility(View.VISIBLE);
                        comunityLayout.setVisibility(View.VISIBLE);
                        fiskSloLayout.setVisibility(View.VISIBLE);
                        premiseType.setVisibility(View.GONE);
                    }
                    else {
                        streetLayout.setVisibility(View.GONE);
                        streetNumberLayout.setVisibility(View.GONE);
                        streetNumberAdditionalLayout.setVisibility(View.GONE);
                        postalCodeLayout.setVisibility(View.GONE);
                        cityLayout.setVisibility(View.GONE);
                        comunityLayout.setVisibility(View.GONE);
                        fiskSloLayout.setVisibility(View.GONE);
                        premiseType.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Without a current bus unit, the unit name defaults to "01".
        if (Global.CurrentBusUnit != null)
            editTextFiskBusUnitName.setText(Global.CurrentBusUnit.getBusUnitID());
        else
            editTextFiskBusUnitName.setText("01");
        fillFields();

        // On focus loss, looks the entered code up for the current country. A hit fills the city
        // with the code's name and clears postalCodeError. A miss flags the field and sets
        // postalCodeError for the next validation.
        editTextFiskPostalCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    Editable entered = editTextFiskPostalCode.getText();
                    if (entered != null && entered.toString().length() > 0) {
                        PostalCode pc = session.getPostalCodeDao().queryBuilder()
                                .where(PostalCodeDao.Properties.PostalCodeID.eq(entered.toString()))
                                .where(PostalCodeDao.Properties.ISOCountryID.eq(Global.country))
                                .unique();
                        if (pc != null) {
                            editTextFiskCity.setText(pc.getPostalCodeName());
                            postalCodeError = false;
                        } else {
                            editTextFiskPostalCode.setError(getString(R.string.wrongPostalCode), wIcon);
                            postalCodeError = true;
                        }
                    }
                }
            }
        });

        // Tapping the date field opens a picker seeded from calendar. Creating the dialog with no
        // attached context would throw, and that exception is only printed.
        editTextFiskChangeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new DatePickerDialog(getContext(), calendarListener, calendar
                            .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Lets the user reopen the tutorial at any time, whatever Global.showTutorial holds.
        ImageButton showTutorialButton = rootView.findViewById(R.id.showTutorial);
        showTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorialStep4();
            }
        });

        // Covers the case where the page was already visible before its view existed.
        // setUserVisibleHint covers the opposite order.
        if (Global.showTutorial && isVisibleToUser)
            showTutorialStep4();

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    searchCertificate();
                }
                break;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    searchCertificate();
                }
                break;
            }
        }
    }

    /**
     * From API 23 on, it checks read and then write storage access, asks for the first one missing
     * and returns, and onRequestPermissionsResult calls it again. Once both are granted, it opens
     * a file dialog. The callback accepts only ".pfx" under 191 and ".p12" or ".pfx" under 705,
     * and any file elsewhere. A rejected or empty choice resets m_chosen to "" and shows a toast.
     */
    private void searchCertificate() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return;
                } else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    return;
                }
            }

            SimpleFileDialog FileOpenDialog = new SimpleFileDialog(getContext(), "FileOpen",
                    new SimpleFileDialog.SimpleFileDialogListener() {
                        @Override
                        public void onChosenDir(String chosenDir) {
                            m_chosen = chosenDir;
                            if (m_chosen.equals("") && m_chosen != null) {
                                m_chosen = "";
                                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.fiskChooseFile), Toast.LENGTH_LONG).show();
                            }
                            else {
                                if ((Global.country == 191 && !m_chosen.endsWith(".pfx")) ||
                                        (Global.country == 705 && !m_chosen.endsWith(".p12") && !m_chosen.endsWith(".pfx"))) {
                                    m_chosen = "";
                                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.fiskWrongFormat), Toast.LENGTH_LONG).show();
                                }
                            }
                            // When m_chosen has been reset to "", this yields "" and clears the
                            // shown file name.
                            String lastValue = m_chosen.substring(m_chosen.lastIndexOf("/") + 1);
                            editTextFiskCertPath.setText(lastValue);
                        }
                    });

            //You can change the default filename using the public variable "Default_File_Name"
            FileOpenDialog.Default_File_Name = "";
            // The chosen path arrives later through onChosenDir, not as a return value.
            FileOpenDialog.chooseFile_or_Dir();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Next keeps Global.showTutorial true. Skip sets it to false, so later visits and
     * setUserVisibleHint calls stop showing this step.
     */
    private void showTutorialStep4() {
        View headingView = inflater.inflate(R.layout.custom_title, null);
        TextView headingSubtitle = (TextView)headingView.findViewById(R.id.exemptionSubHeading4);
        headingSubtitle.setText(getString(R.string.tutorialStep4Title));
        // Html.fromHtml turns the markup in the string resource into styled text for the message.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setCustomTitle(headingView)
                .setMessage(Html.fromHtml(getString(R.string.tutorialStep4Text)))
                .setPositiveButton(getString(R.string.tutorialNext), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Global.showTutorial = true;
                    }
                })
                .setNegativeButton(getString(R.string.tutorialSkip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Global.showTutorial = false;
                    }
                })
                .show();
    }

    /**
     * Forwards the uri only while mListener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Uses the Activity overload, so the host must be an Activity that implements
     * OnFiskDataUserInputEndedListener.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        myListener = (OnFiskDataUserInputEndedListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        myListener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Load data here
            fillFields();
        }
        // Stored so onCreateView can show the tutorial when the page was visible before its view
        // was built.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && inflater != null && Global.showTutorial)
            showTutorialStep4();
    }

    /**
     * Fills the form from fbu when it exists. Otherwise it derives defaults from a fixed bus
     * unit's customer address and postal code. Any exception is printed and leaves the fields
     * filled up to that point.
     */
    private void fillFields() {
        try {
            if (fbu != null) {
                editTextFiskStreet.setText(fbu.getStreet());
                editTextFiskStreetNumber.setText(fbu.getStreetNumber());
                editTextFiskStreetNumberEx.setText(fbu.getStreetNumberEx());
                editTextFiskPostalCode.setText(fbu.getPostalCode());
                editTextFiskCity.setText(fbu.getCity());
                editTextFiskCommunity.setText(fbu.getCommunity());
                editTextFiskWorkHours.setText(fbu.getWorkHours());
                // A null ChangeFrom leaves the date field empty.
                editTextFiskChangeFrom.setText(fbu.getChangeFrom() != null ? sdf.format(fbu.getChangeFrom()) : "");

                // Building fields and the premise choice belong to every country except 191. A
                // non-empty OtherTypes selects radio a and spinner position 0, 1 or 2 for "A", "B"
                // or "C", and any other value leaves the spinner where it was. An empty value
                // selects radio b and hides the spinner.
                if (Global.country != 191) {
                    editTextCadastralNumber.setText(fbu.getCadastralNumber());
                    editTextBuildingNumber.setText(fbu.getBuildingNumber());
                    editTextBuildingSectionNumber.setText(fbu.getBuildingSectionNumber());

                    if (fbu.getOtherTypes() != null && !fbu.getOtherTypes().isEmpty()) {
                        premiseType.setVisibility(View.VISIBLE);
                        premiseType1.check(R.id.a);
                        switch (fbu.getOtherTypes()) {
                            case "A":
                                premiseType.setSelection(0);
                                break;
                            case "B":
                                premiseType.setSelection(1);
                                break;
                            case "C":
                                premiseType.setSelection(2);
                                break;
                            default:
                                break;
                        }
                    } else {
                        premiseType1.check(R.id.b);
                        premiseType.setVisibility(View.GONE);
                    }
                }
            }
            else if (fbu == null && session != null) {
                session.clear();
                // The lookup guid is fixed here. unique() gives null when no such row exists, and
                // then the form stays empty.
                BusUnit busUnit = session.getBusUnitDao().queryBuilder().where(BusUnitDao.Properties.RowGuidBusUnit.eq("C75AD71F-3C0F-4A37-972C-BAC63CEBCA4E")).unique();
                if (busUnit != null) {
                    Customer customer;
                    // When the firm and bus-unit customer guids match, the firm customer is used.
                    // Otherwise the bus unit's own customer is used.
                    if (busUnit.getRowGuidFirmCustomer().equals(busUnit.getRowGuidBusUnitCustomer())){
                        customer = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(busUnit.getRowGuidFirmCustomer())).unique();
                    }
                    else {
                        customer = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(busUnit.getRowGuidBusUnitCustomer())).unique();
                    }
                    if (customer != null) {
                        String streetNumber = "";
                        String streetNumberEx = "";
                        String address = customer.getAddress();
                        if (address != null && !address.isEmpty()) {
                            // Splits the address on whitespace and takes the street number from
                            // the tail. "Main Street 12 a" ends in one letter, giving number "12",
                            // extension "a" and street "Main Street ". "Main Street 12a" gives
                            // "12", "a" and "Main Street ". "Main Street 12" gives "12", no
                            // extension and "Main Street ". A one-word address is kept whole.
                            String[] arr = address.split("\\s+");
                            if (arr.length > 1) {
                                if (arr[arr.length - 1].matches("[a-zA-Z]")) {
                                    streetNumber = arr[arr.length - 2];
                                    streetNumberEx = arr[arr.length - 1];
                                    address = address.replace(streetNumber + " " + streetNumberEx, "");
                                } else if (arr[arr.length - 1].matches("[0-9]+[a-zA-Z]")) {
                                    // Takes the final character as the extension and removes it to
                                    // leave the digits. For "12a" that gives "a" and "12".
                                    streetNumberEx = arr[arr.length - 1].substring(arr[arr.length - 1].length() - 1);
                                    streetNumber = arr[arr.length - 1].replace(streetNumberEx, "");
                                    address = address.replace(arr[arr.length - 1], "");
                                } else {
                                    streetNumber = arr[arr.length - 1];
                                    // Cuts at the last occurrence of the number, so a trailing
                                    // space stays on the street text.
                                    address = address.substring(0, address.lastIndexOf(streetNumber));
                                }
                            }
                        }
                        else {
                            address = "";
                        }
                        String postalCode = "";
                        String postalCodeName = "";
                        // The postal code and its name come from the customer's postal-code guid
                        // and are trimmed. Either stays "" when the guid or the row is missing.
                        if (customer.getRowGuidPostalCode() != null) {
                            PostalCode pc = session.getPostalCodeDao().queryBuilder().where(PostalCodeDao.Properties.RowGuidPostalCode.eq(customer.getRowGuidPostalCode())).unique();
                            if (pc != null) {
                                postalCode = pc.getPostalCodeID().trim();
                                postalCodeName = pc.getPostalCodeName().trim();
                            }
                        }

                        editTextFiskStreet.setText(address);
                        editTextFiskStreetNumber.setText(streetNumber);
                        editTextFiskStreetNumberEx.setText(streetNumberEx);
                        editTextFiskPostalCode.setText(postalCode);
                        editTextFiskCity.setText(postalCodeName);
                        // A new unit's change-from date defaults to today.
                        editTextFiskChangeFrom.setText(sdf.format(Calendar.getInstance().getTime()));
                    }
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Must be implemented by the host activity, which is told when this page's input is finished.
     */
    public interface OnFiskDataUserInputEndedListener {
        void OnFiskDataUserInputEnded();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    // Listener

    private HRofficeSpace.ResultMessageListner resultMessageListener = new HRofficeSpace.ResultMessageListner() {
        @Override
        public void onPublishResult(String result) {
            Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
            FiskLogDao fiskLogDao = session.getFiskLogDao();
            FiskLog fdaoLog = new FiskLog();
            fdaoLog.setRowGuidFiskInvoiceLog(Global.generateGuid());
            fdaoLog.setModificationDate(Calendar.getInstance().getTime());
            fdaoLog.setRowGuidFiskBusUnit(Global.fiskBusUnit.getRowGuidFiskBusUnit());

            if (!result.equals(getString(R.string.fiskSuccess)))
                fdaoLog.setErrorList(result);
            fiskLogDao.insert(fdaoLog);
        }
    };

    /**
     * Result listener for the 705 task. Only failures are written to FiskLog, and only a success
     * ends input through myListener, so a failed registration keeps the page open.
     */
    private SLOofficeSpace.ResultMessageListner resultSloMessageListener = new SLOofficeSpace.ResultMessageListner() {
        @Override
        public void onPublishResult(String result) {
            Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
            if (!result.equals(getString(R.string.fiskSuccess))) {
                FiskLogDao fiskLogDao = session.getFiskLogDao();
                FiskLog fdaoLog = new FiskLog();
                fdaoLog.setRowGuidFiskInvoiceLog(Global.generateGuid());
                fdaoLog.setModificationDate(Calendar.getInstance().getTime());
                fdaoLog.setRowGuidFiskBusUnit(Global.fiskBusUnit.getRowGuidFiskBusUnit());
                fdaoLog.setErrorList(result);
                fiskLogDao.insert(fdaoLog);
            }
            else {
                if (myListener != null)
                    myListener.OnFiskDataUserInputEnded();
            }
        }
    };

    // Click listener

    private View.OnClickListener onSaveFiskData = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            validationCheck();
            Boolean error = false;
            // Every element is non-null after the reset in onCreateView, so unboxing here cannot
            // throw.
            for (Boolean b : errors) {
                if (b) {
                    error = true;
                    break;
                }
            }
            if (error)
                Toast.makeText(getActivity(), getString(R.string.fixErrorsTab2), Toast.LENGTH_SHORT).show();
            else {
                try {
                    // Stored before the record. checkCert has already stored the same pair when
                    // the certificate loaded.
                    DatabaseHelpers.setKeyValue(session, "AndFiskCertPassword", editTextFiskCertPassword.getText().toString());
                    DatabaseHelpers.setKeyValue(session, "AndFiskCertPath", m_chosen);
                    Boolean insert = false;
                    if (fbu == null) {
                        insert = true;
                        fbu = new FiskBusUnit();
                    }
                    // The fiscal row's guid is the bus unit's guid, which is the same key
                    // onCreateView uses to find it.
                    fbu.setRowGuidFiskBusUnit(Global.CurrentBusUnit.getRowGuidBusUnit());
                    fbu.setBusUnitID(editTextFiskBusUnitName.getText().toString());
                    fbu.setTaxNumber(Global.currentFirm.getTaxNumber());
                    // A TaxPayer value of 1 maps to true and any other value to false.
                    if (Global.currentFirm.getTaxPayer() == 1)
                        fbu.setTaxPayer(true);
                    else
                        fbu.setTaxPayer(false);
                    fbu.setTrackingLevel(1);
                    fbu.setStreet(editTextFiskStreet.getText().toString());
                    fbu.setStreetNumber(editTextFiskStreetNumber.getText().toString());
                    fbu.setStreetNumberEx(editTextFiskStreetNumberEx.getText().toString());
                    fbu.setPostalCode(editTextFiskPostalCode.getText().toString());
                    fbu.setCity(editTextFiskCity.getText().toString());
                    fbu.setCommunity(editTextFiskCommunity.getText().toString());
                    // Cleared first, so 191 and radio b save an empty type. Under radio a, spinner
                    // item ids 0, 1 and 2 become "A", "B" and "C", and any other id leaves it
                    // empty.
                    fbu.setOtherTypes("");
                    if (Global.country == 191)
                        fbu.setWorkHours(editTextFiskWorkHours.getText().toString());
                    else {
                        fbu.setWorkHours("");
                        fbu.setBuildingNumber(editTextBuildingNumber.getText().toString());
                        fbu.setBuildingSectionNumber(editTextBuildingSectionNumber.getText().toString());
                        fbu.setCadastralNumber(editTextCadastralNumber.getText().toString());
                        if (premiseType1.getCheckedRadioButtonId() == R.id.a) {
                            switch ((int)premiseType.getSelectedItemId()) {
                                case 0:
                                    fbu.setOtherTypes("A");
                                    break;
                                case 1:
                                    fbu.setOtherTypes("B");
                                    break;
                                case 2:
                                    fbu.setOtherTypes("C");
                                    break;
                                default:
                                    break;
                            }
                        }
                        else
                            fbu.setOtherTypes("");
                    }
                    // A parse failure is only printed. A new record keeps a null ChangeFrom and an
                    // existing one keeps its old date, and saving continues.
                    try {
                        fbu.setChangeFrom(sdf.parse(editTextFiskChangeFrom.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    fbu.setFiskalizatorTaxNumber("11931477");
                    fbu.setModificationDate(Calendar.getInstance().getTime());
                    // fbu was null at the start of this save exactly when insert is true.
                    if (insert)
                        fdao.insert(fbu);
                    else
                        fdao.update(fbu);

                    // The edited unit name is also written to the BusUnit row, and fbu is
                    // published in Global for the result listeners.
                    Global.CurrentBusUnit.setBusUnitID(editTextFiskBusUnitName.getText().toString());
                    session.getBusUnitDao().update(Global.CurrentBusUnit);
                    Global.fiskBusUnit = fbu;
                    // Update bu name
                    Global.CurrentBusUnit.setBusUnitID(editTextFiskBusUnitName.getText().toString());
                    session.getBusUnitDao().update(Global.CurrentBusUnit);
                    Global.fiskBusUnit = fbu;
                    Toast.makeText(getContext(), "Fiskaliziram...", Toast.LENGTH_LONG).show();
                    // Under 191, input ends right after the task starts, without waiting for its
                    // result. Under 705, only the result listener ends it, on success. Other
                    // countries save without starting a task.
                    if (Global.country == 191) {
                        HRofficeSpace fiskOffice = new HRofficeSpace();
                        fiskOffice.myResultMessageListener = resultMessageListener;
                        fiskOffice.execute(getString(R.string.fiskSuccess), null, "");
                        myListener.OnFiskDataUserInputEnded();
                    }
                    else if (Global.country == 705) {
                        SLOofficeSpace sloOffice = new SLOofficeSpace();
                        sloOffice.myResultMessageListener = resultSloMessageListener;
                        sloOffice.execute(getString(R.string.fiskSuccess), "f");
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.errorSavingBasicData), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Runs checkCert first and then the required-field checks for the country and premise choice.
     * Each check rewrites its own flag and puts a warning icon on every empty field.
     */
    private void validationCheck() {
        Drawable iBan = getResources().getDrawable(R.drawable.warning_sign);
        iBan.setBounds(0, 0, iBan.getIntrinsicWidth(), iBan.getIntrinsicHeight());
        try {
            // A missing file, a wrong password or a broken trust store makes checkCert throw. The
            // catch then marks the certificate path and not the password, and shows the exception
            // text.
            checkCert();
        } catch (Exception ex) {
            errors[0] = true;
            errors[1] = false;
            Toast.makeText(getActivity(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }

        if (errors[0])
            editTextFiskCertPath.setError(getString(R.string.fiskKeyNoDataError), iBan);

        if (errors[1])
            editTextFiskCertPassword.setError(getString(R.string.fiskKeyNoDataError), iBan);

        // Under 705 with radio b, every address field and every building field is required. The
        // postal code uses flag 7 here, and a failed lookup via postalCodeError also counts as an
        // error.
        if (Global.country == 705) {
            if (premiseType1.getCheckedRadioButtonId() == R.id.b) {
                if (editTextFiskChangeFrom.getText() == null || editTextFiskChangeFrom.getText().toString().isEmpty()) {
                    editTextFiskChangeFrom.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskChangeFrom)), iBan);
                    errors[2] = true;
                } else {
                    errors[2] = false;
                }

                if (editTextFiskBusUnitName.getText() == null || editTextFiskBusUnitName.getText().toString().isEmpty()) {
                    editTextFiskBusUnitName.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)), iBan);
                    errors[3] = true;
                } else {
                    errors[3] = false;
                }

                if (editTextFiskStreet.getText() == null || editTextFiskStreet.getText().toString().isEmpty()) {
                    editTextFiskStreet.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskStreet)), iBan);
                    errors[4] = true;
                } else {
                    errors[4] = false;
                }

                if (editTextFiskStreetNumber.getText() == null || editTextFiskStreetNumber.getText().toString().isEmpty()) {
                    editTextFiskStreetNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskStreetNumber)), iBan);
                    errors[5] = true;
                } else {
                    errors[5] = false;
                }

                if (editTextFiskPostalCode.getText() == null || editTextFiskPostalCode.getText().toString().isEmpty() || postalCodeError) {
                    editTextFiskPostalCode.setError(getString(R.string.requiredErrorMessage, getString(R.string.postalCode)), iBan);
                    errors[7] = true;
                } else {
                    errors[7] = false;
                }

                if (editTextFiskCity.getText() == null || editTextFiskCity.getText().toString().isEmpty()) {
                    editTextFiskCity.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskCity)), iBan);
                    errors[8] = true;
                } else {
                    errors[8] = false;
                }

                if (editTextFiskCommunity.getText() == null || editTextFiskCommunity.getText().toString().isEmpty()) {
                    editTextFiskCommunity.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskCommunity)), iBan);
                    errors[9] = true;
                } else {
                    errors[9] = false;
                }

                if (editTextCadastralNumber.getText() == null || editTextCadastralNumber.getText().toString().isEmpty()) {
                    editTextCadastralNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskCadastralNumber)), iBan);
                    errors[10] = true;
                } else {
                    errors[10] = false;
                }

                if (editTextBuildingNumber.getText() == null || editTextBuildingNumber.getText().toString().isEmpty()) {
                    editTextBuildingNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBuildingNumber)), iBan);
                    errors[11] = true;
                } else {
                    errors[11] = false;
                }

                if (editTextBuildingSectionNumber.getText() == null || editTextBuildingSectionNumber.getText().toString().isEmpty()) {
                    editTextBuildingSectionNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBuildingSectionNumber)), iBan);
                    errors[12] = true;
                } else {
                    errors[12] = false;
                }
            }
            else {
                // Under 705 with radio a, flags 4 to 12 are cleared, so only the change-from date
                // and the unit name are required.
                for (int i = 4; i < errors.length; ++i)
                    errors[i] = false;
                if (editTextFiskChangeFrom.getText() == null || editTextFiskChangeFrom.getText().toString().isEmpty()) {
                    editTextFiskChangeFrom.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskChangeFrom)), iBan);
                    errors[2] = true;
                } else {
                    errors[2] = false;
                }

                if (editTextFiskBusUnitName.getText() == null || editTextFiskBusUnitName.getText().toString().isEmpty()) {
                    editTextFiskBusUnitName.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)), iBan);
                    errors[3] = true;
                } else {
                    errors[3] = false;
                }
            }
        } else {
            // For other countries, name, street, number, postal code, city, community, work hours
            // and change-from date are required. The postal code uses flag 6 and work hours use
            // flag 10. Flags 7, 11 and 12 keep their last value.
            if (editTextFiskBusUnitName.getText() == null || editTextFiskBusUnitName.getText().toString().isEmpty()) {
                editTextFiskBusUnitName.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)), iBan);
                errors[3] = true;
            } else {
                errors[3] = false;
            }

            if (editTextFiskStreet.getText() == null || editTextFiskStreet.getText().toString().isEmpty()) {
                editTextFiskStreet.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskStreet)), iBan);
                errors[4] = true;
            } else {
                errors[4] = false;
            }

            if (editTextFiskStreetNumber.getText() == null || editTextFiskStreetNumber.getText().toString().isEmpty()) {
                editTextFiskStreetNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskStreetNumber)), iBan);
                errors[5] = true;
            } else {
                errors[5] = false;
            }

            if (editTextFiskPostalCode.getText() == null || editTextFiskPostalCode.getText().toString().isEmpty() || postalCodeError) {
                editTextFiskPostalCode.setError(getString(R.string.requiredErrorMessage, getString(R.string.postalCode)), iBan);
                errors[6] = true;
            } else {
                errors[6] = false;
            }

            if (editTextFiskCity.getText() == null || editTextFiskCity.getText().toString().isEmpty()) {
                editTextFiskCity.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskCity)), iBan);
                errors[8] = true;
            } else {
                errors[8] = false;
            }

            if (editTextFiskCommunity.getText() == null || editTextFiskCommunity.getText().toString().isEmpty()) {
                editTextFiskCommunity.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskCommunity)), iBan);
                errors[9] = true;
            } else {
                errors[9] = false;
            }

            if (editTextFiskWorkHours.getText() == null || editTextFiskWorkHours.getText().toString().isEmpty()) {
                editTextFiskWorkHours.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskWorkHours)), iBan);
                errors[10] = true;
            } else {
                errors[10] = false;
            }

            if (editTextFiskChangeFrom.getText() == null || editTextFiskChangeFrom.getText().toString().isEmpty()) {
                editTextFiskChangeFrom.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskChangeFrom)), iBan);
                errors[2] = true;
            } else {
                errors[2] = false;
            }
        }
    }

    /**
     * When the password or the path is empty, it only sets flag 0 and flag 1 for whichever is
     * empty, and loads nothing. Otherwise it opens the PKCS12 file with the password and finds a
     * private-key entry. It then loads the country's trust store from assets and puts the signing
     * and security objects into Global. On success it stores the pair and clears both flags. Load
     * failures propagate to validationCheck.
     */
    private void checkCert() throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException {
        if (editTextFiskCertPassword.getText().toString().equals("") || m_chosen.equals("")) {
            errors[0] = false;
            errors[1] = false;

            if (m_chosen.isEmpty())
                errors[0] = true;

            if (editTextFiskCertPassword.getText().toString().isEmpty())
                errors[1] = true;
        }
        else {
            KeyStore keystore = KeyStore.getInstance("PKCS12");
            char[] password = editTextFiskCertPassword.getText().toString().toCharArray();
            // try-with-resources closes the stream even when load throws, for example on a wrong
            // password.
            try (FileInputStream certStream = new FileInputStream(m_chosen)) {
                keystore.load(certStream, password);
            }

            KeyStore.PrivateKeyEntry PrivateKeyEntry = null;

            // The first alias whose entry opens as a private-key entry with the same password is
            // used. If none does, PrivateKeyEntry stays null when it is passed on.
            Enumeration aliases = keystore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = (String) aliases.nextElement();
                try {
                    // An entry that is not a private key fails the cast with ClassCastException,
                    // and the loop moves to the next alias.
                    PrivateKeyEntry = (KeyStore.PrivateKeyEntry) keystore.getEntry(alias, new KeyStore.PasswordProtection(password));
                    break;
                } catch (Exception ex) {
                    // not a private key entry, try the next alias
                }
            }
            if (Global.country == 191) { //HR
                KeyStore ks = KeyStore.getInstance("BKS");
                // The trust store asset is loaded with Global.SLObksPassword and passed to
                // SecurityParameters together with the client keystore and its password.
                try (java.io.InputStream fis = getActivity().getApplicationContext().getAssets().open("HRprod-ca2018.bks")) {
                    ks.load(fis, Global.SLObksPassword);
                }
                Global.HRsc = new SignatureCredentials(PrivateKeyEntry);
                Global.HRsp = new SecurityParameters(keystore, editTextFiskCertPassword.getText().toString(), ks);
                Global.fiskalization = true;
            }
            else if (Global.country == 705) { //SLO
                // Test mode applies only when key-value AndFiskTest is exactly "1". It picks the
                // test trust store and TEST_URL, and a stored AndFiskUrlTest or AndFiskUrl value
                // then overrides the client URL.
                KeyValue test = DatabaseHelpers.getKeyValue(session, "AndFiskTest");
                boolean isTest = false;
                if (test != null && test.getValue().equals("1"))
                    isTest = true;
                KeyStore ks = KeyStore.getInstance("BKS");
                java.io.InputStream fis = null;
                if (isTest)
                    fis = getActivity().getApplicationContext().getAssets().open("mycaTest2020.bks");
                else
                    fis = getActivity().getApplicationContext().getAssets().open("myca2022.bks");
                // The finally block closes the asset stream whether or not the load succeeds.
                try {
                    ks.load(fis, Global.SLObksPassword);
                } finally {
                    fis.close();
                }
                Global.SLOsc = new SignatureCredentials(PrivateKeyEntry);
                SecurityParameters securityParameters = new SecurityParameters(keystore, editTextFiskCertPassword.getText().toString(), ks);
                Global.SLOfc = new ZentadexClient((isTest) ? ZentadexClient.TEST_URL : ZentadexClient.PRODUCTION_URL, securityParameters);
                KeyValue kvUrl = DatabaseHelpers.getKeyValue(session, isTest ? "AndFiskUrlTest" : "AndFiskUrl");
                if (kvUrl != null) Global.SLOfc.setUrl(kvUrl.getValue());
                Global.SLOfc.setReadTimeout(2000);
                Global.SLOfc.setConnectTimeout(2000);
                Global.fiskalization = true;
            }
            // The valid pair is saved here as well, so it persists even when other fields later
            // block the save.
            DatabaseHelpers.setKeyValue(session, "AndFiskCertPassword", editTextFiskCertPassword.getText().toString());
            DatabaseHelpers.setKeyValue(session, "AndFiskCertPath", m_chosen);
            errors[0] = false;
            errors[1] = false;
        }
    }
}
