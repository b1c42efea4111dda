/*
 * Shows a dialog that creates a new postal code or edits an existing one, writes it through
 * PostalCodeDao, and then notifies a listener. setGroupAddEditDialog must run before the dialog is
 * shown, because onCreateView reads the mode flag, session, country list and edited row that it
 * stores. onCreateView fills the form and picks a country in the spinner. The OK handler checks
 * both text fields, copies the form into a PostalCode entity, inserts or updates it, dismisses,
 * and calls onPostalCodeChange. The fragment is retained across view recreation, and onDestroyView
 * keeps it from being dismissed when only its view is torn down.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class PostalCodeAddEditDialog extends DialogFragment {
    /**
     * Joined row passed in for editing, or null when adding; its fields fill the form.
     */
    private PostalCodeWCountry currentPostal;
    /**
     * Entity actually written to the database: loaded by GUID when editing, created in the OK
     * handler when adding.
     */
    private PostalCode currentPostalSave;
    private Boolean addingPostal;
    private DaoSession session;
    private List<Country> countries;
    private EditText etPostalID, etPostalName;
    private Spinner spCountry;
    private Context context;
    /**
     * Called after a successful save; it must be assigned before OK is tapped, since the handler
     * calls it without a null check.
     */
    public DialogListener myDialogListener;

    public void setGroupAddEditDialog(PostalCodeWCountry _currentPostal, Boolean _addingPostal, DaoSession _session){
        addingPostal = _addingPostal;
        session = _session;
        currentPostal = _currentPostal;
        if(currentPostal != null) {
            // The joined row is not a greenDAO entity, so the matching PostalCode is fetched by
            // its GUID key to get an object the DAO can update.
            currentPostalSave = session.getPostalCodeDao().queryBuilder().where(PostalCodeDao.Properties.RowGuidPostalCode.eq(currentPostal.getRowGuidPostalCode())).unique();
        }
        // Spinner items sorted by country name; ArrayAdapter labels each row with the item's
        // toString.
        countries = session.getCountryDao().queryBuilder().orderAsc(CountryDao.Properties.CountryName).list();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);

        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.postal_code_add_edit_dialog, container);
        context = view.getContext();

        etPostalID = (EditText) view.findViewById(R.id.editTextPostalCodeID);
        etPostalName = (EditText) view.findViewById(R.id.editTextPostalCodeName);
        spCountry = (Spinner) view.findViewById(R.id.spinnerCountry);
        ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(context, android.R.layout.simple_spinner_dropdown_item, countries);
        spCountry.setAdapter(adapter);

        if(addingPostal){

            getDialog().setTitle(context.getResources().getString(R.string.poc_addingPostal));
            // New entries preselect the country whose CountryID equals Global.country.
            Country country = session.getCountryDao().queryBuilder().where(CountryDao.Properties.CountryID.eq(Global.country)).unique();
            if(country != null) {
                // getPosition returns -1 when the country is not in the list, and the guard then
                // leaves the spinner on its first item.
                int countryPosition = adapter.getPosition(country);
                if(countryPosition >= 0) {
                    spCountry.setSelection(countryPosition);
                }
            }

        } else {

            getDialog().setTitle(context.getResources().getString(R.string.poc_editingPostal));
            etPostalID.setText(currentPostal.getPostalCodeID());
            etPostalName.setText(currentPostal.getPostalCodeName());

            Country country = session.getCountryDao().queryBuilder().where(CountryDao.Properties.CountryID.eq(currentPostal.getISOCountryID())).unique();
            if(country != null) {
                int countryPosition = adapter.getPosition(country);
                if(countryPosition >= 0) {
                    spCountry.setSelection(countryPosition);
                }
            }
        }

        // Keeps the soft keyboard open while the dialog is visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Watch for button clicks.
        Button button = (Button) view.findViewById(R.id.dialogButtonOK);
        Button buttonC = (Button) view.findViewById(R.id.dialogButtonCancel);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked before returning, so both inline errors can show at once
                // and nothing is saved while either is empty.
                Boolean hasError = false;
                Editable editable = etPostalID.getText();
                if(editable == null || etPostalID.getText().toString().isEmpty()) {
                    etPostalID.setError(getString(R.string.requiredErrorMessage, getString(R.string.poc_idPostalCode)));
                    hasError = true;
                }
                editable = etPostalName.getText();
                if(editable == null || etPostalName.getText().toString().isEmpty()) {
                    etPostalName.setError(getString(R.string.requiredErrorMessage, getString(R.string.poc_postalCodeName)));
                    hasError = true;
                }

                if(hasError) {
                    return;
                }
                // A new entity gets a fresh GUID as its primary key, while an edited one keeps its
                // loaded key so update hits the same row.
                if(addingPostal){
                    currentPostalSave = new PostalCode();
                    currentPostalSave.setRowGuidPostalCode(Global.generateGuid());
                }
                currentPostalSave.setPostalCodeID(etPostalID.getText().toString());
                currentPostalSave.setPostalCodeName(etPostalName.getText().toString());

                // Stores the selected Country's CountryID, which getPostalCodes later joins on.
                currentPostalSave.setISOCountryID(((Country)spCountry.getSelectedItem()).getCountryID());
                // Every save stamps the current time, for both insert and update.
                currentPostalSave.setModificationDate(Calendar.getInstance().getTime());
                if(!hasError) {
                    PostalCodeDao dao = session.getPostalCodeDao();
                    if (addingPostal) {
                        dao.insert(currentPostalSave);
                    } else {
                        dao.update(currentPostalSave);
                    }
                    // The dialog is dismissed before the listener reloads the caller's list.
                    dismiss();
                    myDialogListener.onPostalCodeChange();
                }
            }
        });
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog's dismissal from
        // being delivered when its view is destroyed on a configuration change, so the fragment is
        // not removed.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public interface DialogListener{
        void onPostalCodeChange();
    }
}
