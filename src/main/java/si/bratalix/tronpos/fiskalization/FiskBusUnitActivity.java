/*
 * Lets the user enter the fiscal registration data of the current business unit, store it, and
 * send it to a fiscal service. onCreate looks up the FiskBusUnit row whose guid matches
 * Global.CurrentBusUnit, fills the form from it, and shows or hides field groups according to
 * Global.country. The save button checks the fields for that country, copies the form into the
 * entity, inserts or updates it, renames the current business unit, and starts HRofficeSpace or
 * SLOofficeSpace before finishing. The two result listeners write FiskLog rows that point back to
 * Global.fiskBusUnit, so that entity must be set before either task runs.
 */
package si.bratalix.tronpos.fiskalization;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.FiskBusUnit;
import si.bratalix.tronpos.FiskBusUnitDao;
import si.bratalix.tronpos.FiskLog;
import si.bratalix.tronpos.FiskLogDao;
import si.bratalix.tronpos.PostalCode;
import si.bratalix.tronpos.PostalCodeDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.AndroidBug5497Workaround;
import si.bratalix.tronpos.content.Global;

/**
 * The form's views, the loaded entity and one DAO session are kept as fields, so the listeners
 * built in onCreate and the listeners initialized as fields below can all share them.
 */
public class FiskBusUnitActivity extends AppCompatActivity
{
    EditText editTextFiskBusUnitName;
    EditText editTextFiskStreet;
    EditText editTextFiskStreetNumber;
    EditText editTextFiskStreetNumberEx;
    EditText editTextFiskPostalCode;
    EditText editTextFiskCity;
    EditText editTextFiskCommunity;
    EditText editTextFiskWorkHours;
    EditText editTextFiskChangeFrom;
    EditText editTextBuildingNumber;
    EditText editTextBuildingSectionNumber;
    EditText editTextCadastralNumber;
    RadioGroup premiseTypeGroup;
    Spinner premiseType;
    CheckBox closeBusUnit;
    Context context;
    /**
     * Holds the stored entity for the current business unit, or null until a save creates one.
     * Save picks insert or update by whether this is null.
     */
    FiskBusUnit fbu;
    /**
     * The postal code focus listener sets this after each lookup, and save reads it. It keeps its
     * last value when the field is left empty, because an empty field skips the lookup.
     */
    Boolean postalCodeError = false;

    FiskBusUnitDao fdao;
    /**
     * One session is opened per activity instance in onCreate. Every DAO here uses it, including
     * the postal code lookup and the log inserts in the result listeners.
     */
    DaoSession session;

    /**
     * Backs the date picker. It starts at today with the time cleared, then holds the last date
     * picked, so reopening the picker starts there and not at a stored ChangeFrom.
     */
    Calendar calendar = Calendar.getInstance(Global.locale);
    String myFormat = "yyyy-MM-dd";
    /**
     * Loading, the picker and saving all share this one formatter, so the change-from text always
     * round-trips through the same pattern. For example, a picked month index of 2 and day 5 come
     * out as MM 03 and dd 05, which parse reads back.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
    /**
     * The picker gives a zero-based month, and Calendar.MONTH is also zero-based, so no adjustment
     * is needed before the date is formatted into the field.
     */
    DatePickerDialog.OnDateSetListener calendarListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            editTextFiskChangeFrom.setText(sdf.format(calendar.getTime()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fisk_bus_unit);

        AndroidBug5497Workaround.assistActivity(this);

        Button fiskButton = (Button)findViewById(R.id.fiskBusUnit);
        Button cancelButton = (Button)findViewById(R.id.cancel);
        context = this;

        // The session must exist before the lookup below and before any listener runs, since all
        // of them read it.
        session = Global.getDaoMaster(this).newSession();
        fdao = session.getFiskBusUnitDao();
        // Starts the picker at today with hour, minute and second cleared. The date-only pattern
        // drops the time when formatting.
        calendar.setTime(Calendar.getInstance().getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        //--------
        fbu = fdao.queryBuilder().where(FiskBusUnitDao.Properties.RowGuidFiskBusUnit.eq(Global.CurrentBusUnit.getRowGuidBusUnit())).unique();
        // The lookup just above leaves fbu null when no row matches the current unit's guid.
        // Everything below handles that case by leaving the fields at their layout defaults.
        editTextFiskBusUnitName = (EditText)findViewById(R.id.editTextFiskBusUnitName);
        editTextFiskStreet = (EditText)findViewById(R.id.editTextFiskStreet);
        editTextFiskStreetNumber = (EditText)findViewById(R.id.editTextFiskStreetNumber);
        editTextFiskStreetNumberEx = (EditText)findViewById(R.id.editTextFiskStreetNumberEx);
        editTextFiskPostalCode = (EditText)findViewById(R.id.editTextFiskPostalCode);
        editTextFiskCity = (EditText)findViewById(R.id.editTextFiskCity);
        editTextFiskCommunity = (EditText)findViewById(R.id.editTextFiskCommunity);
        editTextFiskWorkHours = (EditText)findViewById(R.id.editTextFiskWorkHours);
        editTextFiskChangeFrom = (EditText)findViewById(R.id.editTextFiskChangeFrom);
        editTextCadastralNumber = (EditText)findViewById(R.id.editTextCadastralNumber);
        editTextBuildingNumber = (EditText)findViewById(R.id.editTextBuildingNumber);
        editTextBuildingSectionNumber = (EditText)findViewById(R.id.editTextBuildingSectionNumber);
        premiseTypeGroup = (RadioGroup)findViewById(R.id.sloFiskGroup);
        LinearLayout sloLayout = (LinearLayout)findViewById(R.id.fiskSlo);
        closeBusUnit = (CheckBox)findViewById(R.id.fiskClose);
        premiseType = (Spinner)findViewById(R.id.premiseTypeSpinner);

        // Under country code 191 this class never shows the building block, the radio group, the
        // close checkbox or the spinner again after hiding them here. Work hours stay visible.
        if(Global.country == 191)
        {
            sloLayout.setVisibility(View.GONE);
            premiseTypeGroup.setVisibility(View.GONE);
            closeBusUnit.setVisibility(View.GONE);
            premiseType.setVisibility(View.GONE);
        }
        // Under country code 705 work hours are hidden, and the radio group decides which set of
        // fields is shown.
        if(Global.country == 705)
        {
            //v sloveniji ni delovnega casa
            LinearLayout workHours = (LinearLayout)findViewById(R.id.layoutWorkHours);
            workHours.setVisibility(View.GONE);

            LinearLayout streetLayout = (LinearLayout)findViewById(R.id.streetLayout);
            LinearLayout streetNumberLayout = (LinearLayout)findViewById(R.id.streetNumberLayout);
            LinearLayout streetNumberAdditionalLayout = (LinearLayout)findViewById(R.id.streetNumberAdditionalLayout);
            LinearLayout postalCodeLayout = (LinearLayout)findViewById(R.id.postalCodeLayout);
            LinearLayout cityLayout = (LinearLayout)findViewById(R.id.cityLayout);
            LinearLayout comunityLayout = (LinearLayout)findViewById(R.id.comunityLayout);

            // This listener is registered before the stored values are loaded below, so the
            // check() calls there fire it and set the layout to match the stored premise type.
            // Button b shows the address block and hides the spinner. Any other checked id shows
            // the spinner and hides the address.
            premiseTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(checkedId == R.id.b)
                    {
                        streetLayout.setVisibility(View.VISIBLE);
                        streetNumberLayout.setVisibility(View.VISIBLE);
                        streetNumberAdditionalLayout.setVisibility(View.VISIBLE);
                        postalCodeLayout.setVisibility(View.VISIBLE);
                        cityLayout.setVisibility(View.VISIBLE);
                        comunityLayout.setVisibility(View.VISIBLE);
                        sloLayout.setVisibility(View.VISIBLE);
                        premiseType.setVisibility(View.GONE);

                    }
                    else
                    {
                        streetLayout.setVisibility(View.GONE);
                        streetNumberLayout.setVisibility(View.GONE);
                        streetNumberAdditionalLayout.setVisibility(View.GONE);
                        postalCodeLayout.setVisibility(View.GONE);
                        cityLayout.setVisibility(View.GONE);
                        comunityLayout.setVisibility(View.GONE);
                        sloLayout.setVisibility(View.GONE);
                        premiseType.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The name field starts from the business unit's own ID even when no fiscal row exists
        // yet. Save writes the name back to both records.
        editTextFiskBusUnitName.setText(Global.CurrentBusUnit.getBusUnitID());
        // With no stored row, no radio button is checked, so under 705 save takes the branch that
        // requires only the date and the name.
        if(fbu != null)
        {
            editTextFiskStreet.setText(fbu.getStreet());
            editTextFiskStreetNumber.setText(fbu.getStreetNumber());
            editTextFiskStreetNumberEx.setText(fbu.getStreetNumberEx());
            editTextFiskPostalCode.setText(fbu.getPostalCode());
            editTextFiskCity.setText(fbu.getCity());
            editTextFiskCommunity.setText(fbu.getCommunity());
            editTextFiskWorkHours.setText(fbu.getWorkHours());
            editTextFiskChangeFrom.setText(sdf.format(fbu.getChangeFrom()));
            // Building numbers and premise type are loaded only outside country code 191, matching
            // the controls hidden there.
            if(Global.country != 191)
            {
                editTextCadastralNumber.setText(fbu.getCadastralNumber());
                editTextBuildingNumber.setText(fbu.getBuildingNumber());
                editTextBuildingSectionNumber.setText(fbu.getBuildingSectionNumber());
                //tip prostora
                if(fbu.getOtherTypes() != null && !fbu.getOtherTypes().isEmpty())
                {
                    // A non-empty OtherTypes means premise type a. Its letter picks the spinner
                    // position, the reverse of the mapping used on save. Any other letter leaves
                    // the spinner's current selection.
                    premiseType.setVisibility(View.VISIBLE);
                    premiseTypeGroup.check(R.id.a);
                    switch (fbu.getOtherTypes())
                    {
                        case "A":
                            premiseType.setSelection(0);
                            break;
                        case "B":
                            premiseType.setSelection(1);
                            break;
                        case "C":
                            premiseType.setSelection(2);
                            break;
                    }
                }
                else
                {
                    // A null or empty OtherTypes is read as the address-based type b.
                    premiseTypeGroup.check(R.id.b);
                    premiseType.setVisibility(View.GONE);
                }
            }
        }
        //ob izgubi fokusa poiscemo kraj po postni stevilki
        editTextFiskPostalCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup matches both the code and Global.country, so a code that exists only
                // under another country counts as a miss.
                if(!hasFocus)
                {
                    Editable pcTxt = editTextFiskPostalCode.getText();
                    if(pcTxt != null)
                    {
                        if(pcTxt.toString().length() > 0)
                        {

                            PostalCode pc = session.getPostalCodeDao().queryBuilder().where(PostalCodeDao.Properties.PostalCodeID.eq(pcTxt.toString())).where(PostalCodeDao.Properties.ISOCountryID.eq(Global.country)).unique();
                            if(pc != null)
                            {
                                // A hit overwrites whatever city the user typed and clears the
                                // error flag.
                                editTextFiskCity.setText(pc.getPostalCodeName());
                                postalCodeError = false;
                            }
                            else
                            {
                                // A miss leaves the code and the city text as they are. Only the
                                // flag and the field error record it, and save refuses to proceed
                                // until a later lookup succeeds.
                                editTextFiskPostalCode.setError(getString(R.string.wrongPostalCode));
                                postalCodeError = true;
                            }
                        }
                    }
                }
            }
        });

        editTextFiskChangeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the calendar field's date, not on the field's text. A stored
                // ChangeFrom shows in the text, but the picker starts at today until a date is
                // picked.
                DatePickerDialog changeDate = new DatePickerDialog(context, calendarListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                changeDate.show();
            }
        });

        fiskButton.setOnClickListener(fiskOnClickListener);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving. This activity writes nothing until the save listener
                // passes its checks.
                FiskBusUnitActivity.this.finish();
            }
        });
    }

    /**
     * When Global.fiskalization is off, this only shows a toast. Otherwise each check in the
     * chosen rule set runs and marks its own field instead of stopping at the first error. Only a
     * pass with no errors saves and starts the fiscal task.
     */
    View.OnClickListener fiskOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if(Global.fiskalization)
            {
                Boolean errors = false;

                // Country code 705 has two rule sets chosen by the radio group. Every other
                // country uses the address list plus work hours.
                if(Global.country == 705)
                {
                    // Button b requires the full address plus the cadastral, building and
                    // building-section numbers.
                    if(premiseTypeGroup.getCheckedRadioButtonId() == R.id.b)
                    {
                        if (editTextFiskChangeFrom.getText() == null || editTextFiskChangeFrom.getText().toString().isEmpty()) {
                            editTextFiskChangeFrom.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskChangeFrom)));
                            errors = true;
                        }
                        if (editTextFiskBusUnitName.getText() == null || editTextFiskBusUnitName.getText().toString().isEmpty()) {
                            editTextFiskBusUnitName.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)));
                            errors = true;
                        }
                        if (editTextFiskStreet.getText() == null || editTextFiskStreet.getText().toString().isEmpty()) {
                            editTextFiskStreet.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)));
                            errors = true;
                        }
                        if (editTextFiskStreetNumber.getText() == null || editTextFiskStreetNumber.getText().toString().isEmpty()) {
                            editTextFiskStreetNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)));
                            errors = true;
                        }
                        if (editTextFiskStreetNumber.getText() == null || editTextFiskStreetNumber.getText().toString().isEmpty()) {
                            editTextFiskStreetNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)));
                            errors = true;
                        }
                        // postalCodeError makes a non-empty code fail too. For example, leaving
                        // the field with an unknown code sets the flag, and save keeps marking the
                        // field until a lookup finds a match.
                        if (editTextFiskPostalCode.getText() == null || editTextFiskPostalCode.getText().toString().isEmpty() || postalCodeError) {
                            editTextFiskPostalCode.setError(getString(R.string.requiredErrorMessage, getString(R.string.postalCode)));
                            errors = true;
                        }
                        if (editTextFiskCity.getText() == null || editTextFiskCity.getText().toString().isEmpty()) {
                            editTextFiskCity.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskCity)));
                            errors = true;
                        }
                        if (editTextFiskCommunity.getText() == null || editTextFiskCommunity.getText().toString().isEmpty()) {
                            editTextFiskCommunity.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskCommunity)));
                            errors = true;
                        }
                        if (editTextCadastralNumber.getText() == null || editTextCadastralNumber.getText().toString().isEmpty()) {
                            editTextCadastralNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskCadastralNumber)));
                            errors = true;
                        }
                        if (editTextBuildingNumber.getText() == null || editTextBuildingNumber.getText().toString().isEmpty()) {
                            editTextBuildingNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBuildingNumber)));
                            errors = true;
                        }
                        if (editTextBuildingSectionNumber.getText() == null || editTextBuildingSectionNumber.getText().toString().isEmpty()) {
                            editTextBuildingSectionNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBuildingSectionNumber)));
                            errors = true;
                        }
                    }
                    else
                    {
                        // Any other state requires only the change-from date and the name. That
                        // includes no radio button checked, where the id is -1.
                        if (editTextFiskChangeFrom.getText() == null || editTextFiskChangeFrom.getText().toString().isEmpty()) {
                            editTextFiskChangeFrom.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskChangeFrom)));
                            errors = true;
                        }
                        if (editTextFiskBusUnitName.getText() == null || editTextFiskBusUnitName.getText().toString().isEmpty()) {
                            editTextFiskBusUnitName.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)));
                            errors = true;
                        }
                    }
                }
                else
                {
                    // This rule set also requires work hours. The building fields are not checked
                    // here.
                    if(editTextFiskBusUnitName.getText() == null || editTextFiskBusUnitName.getText().toString().isEmpty())
                    {editTextFiskBusUnitName.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)));errors = true;}
                    if(editTextFiskStreet.getText() == null || editTextFiskStreet.getText().toString().isEmpty())
                    {editTextFiskStreet.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)));errors = true;}
                    if(editTextFiskStreetNumber.getText() == null || editTextFiskStreetNumber.getText().toString().isEmpty())
                    {editTextFiskStreetNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)));errors = true;}
                    if(editTextFiskStreetNumber.getText() == null || editTextFiskStreetNumber.getText().toString().isEmpty())
                    {editTextFiskStreetNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskBusUnitName)));errors = true;}
                    if(editTextFiskPostalCode.getText() == null || editTextFiskPostalCode.getText().toString().isEmpty() || postalCodeError)
                    {editTextFiskPostalCode.setError(getString(R.string.requiredErrorMessage, getString(R.string.postalCode)));errors = true;}
                    if(editTextFiskCity.getText() == null || editTextFiskCity.getText().toString().isEmpty())
                    {editTextFiskCity.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskCity)));errors = true;}
                    if(editTextFiskCommunity.getText() == null || editTextFiskCommunity.getText().toString().isEmpty())
                    {editTextFiskCommunity.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskCommunity)));errors = true;}
                    if(editTextFiskWorkHours.getText() == null || editTextFiskWorkHours.getText().toString().isEmpty())
                    {editTextFiskWorkHours.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskWorkHours)));errors = true;}
                    if(editTextFiskChangeFrom.getText() == null || editTextFiskChangeFrom.getText().toString().isEmpty())
                    {editTextFiskChangeFrom.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskChangeFrom)));errors = true;}
                }

                if(!errors)
                {
                    // Records whether this click created the entity. That decides insert versus
                    // update, and lets a failed date parse throw away a half-filled new entity.
                    Boolean newUnit = false;
                    if(fbu == null)
                    {
                        newUnit = true;
                        fbu = new FiskBusUnit();
                    }
                    // The row is keyed by the current unit's guid, the same key the lookup in
                    // onCreate uses, so the next visit finds this row.
                    fbu.setRowGuidFiskBusUnit(Global.CurrentBusUnit.getRowGuidBusUnit());
                    fbu.setBusUnitID(editTextFiskBusUnitName.getText().toString());
                    fbu.setTaxNumber(Global.currentFirm.getTaxNumber());
                    // Any tax payer value other than 1 is stored as false.
                    if(Global.currentFirm.getTaxPayer() == 1)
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
                    // OtherTypes is cleared first, so the stored value stays empty unless premise
                    // type a is chosen outside 191. The loader reads an empty value as type b.
                    fbu.setOtherTypes("");
                    // Under 191 only work hours are written, and the building fields keep whatever
                    // the entity already held. Everywhere else work hours are blanked and the
                    // building fields are copied from the form.
                    if(Global.country == 191)
                        fbu.setWorkHours(editTextFiskWorkHours.getText().toString());
                    else
                    {
                        fbu.setWorkHours("");
                        fbu.setBuildingNumber(editTextBuildingNumber.getText().toString());
                        fbu.setBuildingSectionNumber(editTextBuildingSectionNumber.getText().toString());
                        fbu.setCadastralNumber(editTextCadastralNumber.getText().toString());
                        if(premiseTypeGroup.getCheckedRadioButtonId() == R.id.a)
                        {
                            // Maps spinner item ids 0, 1 and 2 to A, B and C, matching the
                            // positions set on load. Any other id leaves OtherTypes empty.
                            switch ((int)premiseType.getSelectedItemId())
                            {
                                case 0:
                                    fbu.setOtherTypes("A");
                                    break;
                                case 1:
                                    fbu.setOtherTypes("B");
                                    break;
                                case 2:
                                    fbu.setOtherTypes("C");
                                    break;
                            }
                        }
                        else
                        {
                            fbu.setOtherTypes("");
                        }
                    }
                    // If the text fails to parse, the previous ChangeFrom stays and saving
                    // continues. With no previous ChangeFrom, the save stops with an error.
                    try {
                        Date datum = sdf.parse(editTextFiskChangeFrom.getText().toString());
                        fbu.setChangeFrom(datum);
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                        if(fbu.getChangeFrom() == null)
                        {
                            editTextFiskChangeFrom.setError(getString(R.string.requiredErrorMessage, getString(R.string.fiskChangeFrom)));
                            // Dropping the new entity means a retry creates and inserts a fresh
                            // one, instead of updating a row that was never written.
                            if(newUnit)
                                fbu = null;
                            return;
                        }
                    }
                    // Written on every save, whatever the country.
                    fbu.setFiskalizatorTaxNumber("11931477");
                    fbu.setModificationDate(Calendar.getInstance().getTime());

                    // Inserts only an entity created by this click. A row loaded in onCreate is
                    // updated in place.
                    if(newUnit)
                        fdao.insert(fbu);
                    else
                        fdao.update(fbu);

                    // Keeps the business unit's ID equal to the fiscal name, because onCreate
                    // fills the name field from that ID on the next visit.
                    Global.CurrentBusUnit.setBusUnitID(editTextFiskBusUnitName.getText().toString());
                    session.getBusUnitDao().update(Global.CurrentBusUnit);

                    // Set before execute, because both result listeners read the guid from here
                    // and not from the fbu field.
                    Global.fiskBusUnit = fbu;
                    Toast.makeText(context, "Fiskaliziram...", Toast.LENGTH_LONG).show();
                    // Country 191 runs HRofficeSpace with the success text, null and an empty
                    // string. Country 705 runs SLOofficeSpace with the success text and t or f
                    // from the close checkbox. Any other country saves but starts no task.
                    if(Global.country == 191)
                    {
                        HRofficeSpace hRofficeSpace = new HRofficeSpace();
                        hRofficeSpace.myResultMessageListener = resultMessageListener;
                        hRofficeSpace.execute(getString(R.string.fiskSuccess), null, "");
                    }
                    else if(Global.country == 705)
                    {
                        SLOofficeSpace sloOfficeSpace = new SLOofficeSpace();
                        sloOfficeSpace.myResultMessageListener = resultSloMessageListener;
                        String fiskClose = "f";
                        if(closeBusUnit.isChecked())
                            fiskClose = "t";
                        sloOfficeSpace.execute(getString(R.string.fiskSuccess), fiskClose);
                    }
                    // Finishes right after starting the task without waiting for it. Results
                    // arrive through the listeners below.
                    FiskBusUnitActivity.this.finish();
                }
            }
            else
                Toast.makeText(context, getString(R.string.fiskNoCertificate), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Shows every result, but logs only a result that differs from the fiskSuccess text. The log
     * row gets a new guid, the unit's guid, and the result text as its error list.
     */
    private SLOofficeSpace.ResultMessageListner resultSloMessageListener = new SLOofficeSpace.ResultMessageListner() {
        @Override
        public void onPublishResult(String result)
        {
            // The activity calls finish right after starting the task, so this can run after it
            // has finished. The toast therefore uses the application context.
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();

            if(!result.equals(getString(R.string.fiskSuccess)))
            {
                //imamo napako
                FiskLogDao fiskLogDao = session.getFiskLogDao();
                FiskLog fl = new FiskLog();

                fl.setRowGuidFiskInvoiceLog(Global.generateGuid());
                fl.setModificationDate(Calendar.getInstance().getTime());
                fl.setRowGuidFiskBusUnit(Global.fiskBusUnit.getRowGuidFiskBusUnit());
                fl.setErrorList(result);

                fiskLogDao.insert(fl);
            }
        }
    };

    /**
     * Unlike the listener above, this one always writes a log row. On success the error list is
     * left unset; any other text is stored in it.
     */
    private HRofficeSpace.ResultMessageListner resultMessageListener = new HRofficeSpace.ResultMessageListner() {
        @Override
        public void onPublishResult(String result) {
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            FiskLogDao fiskLogDao = session.getFiskLogDao();
            FiskLog fl = new FiskLog();

            fl.setRowGuidFiskInvoiceLog(Global.generateGuid());
            fl.setModificationDate(Calendar.getInstance().getTime());
            fl.setRowGuidFiskBusUnit(Global.fiskBusUnit.getRowGuidFiskBusUnit());

            if(!result.equals(getString(R.string.fiskSuccess)))
            {
                fl.setErrorList(result);
            }

            fiskLogDao.insert(fl);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fisk_bus_unit, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // The settings item is consumed without doing anything. Any other item falls through
            // to the default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
