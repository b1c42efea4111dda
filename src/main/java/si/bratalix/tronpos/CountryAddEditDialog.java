/*
 * Dialog for creating a country or editing one, with an ID, a name and an EU flag. The caller must
 * call setGroupAddEditDialog before show and then assign myDialogListener; onCreateView reads the
 * mode and the country from those fields. OK validates the ID and the name and writes a new or
 * changed Country through the session's CountryDao. It then dismisses and calls onCountryChange so
 * the caller can reload.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Calendar;

import si.bratalix.tronpos.content.Global;

public class CountryAddEditDialog extends DialogFragment {

    private Context context;

    private Country currentCountry;
    /**
     * Unboxed in onCreateView, so it must be set before the view is created.
     */
    private Boolean addingCountry;

    private EditText countryID;
    private EditText countryName;
    private CheckBox checkboxEU;

    private DaoSession session;

    /**
     * For adding, pass null as the country and the OK handler builds a fresh Country; for editing,
     * pass the entity to change, which is then modified in place.
     */
    public void setGroupAddEditDialog(Country Country, Boolean addingCountry, DaoSession session) {
        this.addingCountry = addingCountry;
        this.session = session;
        this.currentCountry = Country;
    }

    /**
     * Called after a successful insert or update, once the dialog has been dismissed.
     */
    public interface DialogListener {
        public abstract void onCountryChange();
    }

    public DialogListener myDialogListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setRetainInstance(true);
        // Be sure to call the super class.
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.country_add_edit_dialog, container);

        context = view.getContext();

        countryID = (EditText) view.findViewById(R.id.editTextCountryID);
        countryName = (EditText) view.findViewById(R.id.editTextCountryName);
        checkboxEU = (CheckBox) view.findViewById(R.id.checkboxEU);

        if (addingCountry) {
            getDialog().setTitle(context.getResources().getString(R.string.cou_addingCountry));
        } else {
            getDialog().setTitle(context.getResources().getString(R.string.cou_editingCountry));
            countryID.setText(currentCountry.getCountryID());
            countryName.setText(currentCountry.getCountryName());
            checkboxEU.setChecked(currentCountry.getEuropeanUnion());

            // The country whose ID matches Global.country has its ID locked, so only its name and
            // EU flag can change; Global.country is compared as text through string concatenation.
            if(currentCountry.getCountryID().equals(Global.country + "")){
                countryID.setEnabled(false);
            }
        }

        // Opens the soft keyboard together with the dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Watch for button clicks.
        Button okButton = (Button) view.findViewById(R.id.dialogButtonOK);
        Button cancelButton = (Button) view.findViewById(R.id.dialogButtonCancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validation
                Boolean error = false;


                // All checks run before the early return, so every invalid field shows its own
                // error at once.
                if (countryID.getText() == null || countryID.getText().toString().isEmpty()) {
                    countryID.setError(getString(R.string.requiredErrorMessage, getString(R.string.cou_idCountry)));
                    error = true;
                } else {
                    // A new ID must not exist in any row.
                    if (addingCountry) {
                        if (session.getCountryDao().queryBuilder().where(
                                CountryDao.Properties.CountryID.eq(countryID.getText().toString())
                        ).count() > 0) {
                            countryID.setError(getString(R.string.cou_errorMsg));
                            error = true;
                        }
                    } else {
                        // An edited ID must not exist in any other row; the edited row is excluded
                        // by its GUID, so keeping the ID unchanged passes, e.g. editing "SI" to
                        // "SI" counts 0 matches.
                        if (session.getCountryDao().queryBuilder().where(
                                CountryDao.Properties.CountryID.eq(countryID.getText().toString()),
                                CountryDao.Properties.RowGuidCountry.notEq(currentCountry.getRowGuidCountry())
                        ).count() > 0) {
                            countryID.setError(getString(R.string.cou_errorMsg));
                            error = true;
                        }
                    }
                }

                if (countryName.getText() == null || countryName.getText().toString().isEmpty()) {
                    countryName.setError(getString(R.string.requiredErrorMessage, getString(R.string.cou_nameCountry)));
                    error = true;
                }

                if (error) {
                    return;
                }

                // update global
                if (addingCountry) {
                    //create new row guid
                    currentCountry = new Country();
                    // The GUID is the primary key. ISOCode is set to an empty string because the
                    // column is NOT NULL and bindValues binds it with bindString, which rejects
                    // null.
                    currentCountry.setRowGuidCountry(Global.generateGuid());
                    currentCountry.setISOCode("");
                }

                currentCountry.setEuropeanUnion(checkboxEU.isChecked());

                // update database
                currentCountry.setCountryID(countryID.getText().toString());
                currentCountry.setCountryName(countryName.getText().toString());

                // bindValues calls getTime on this date, so it must be set before insert or
                // update.
                currentCountry.setModificationDate(Calendar.getInstance().getTime());

                if (!error) {
                    CountryDao dao = session.getCountryDao();

                    if (addingCountry) {
                        dao.insert(currentCountry);
                    } else {
                        dao.update(currentCountry);
                    }

                    dismiss();
                    // myDialogListener must be assigned by the time OK succeeds.
                    myDialogListener.onCountryChange();
                }
            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }


}
