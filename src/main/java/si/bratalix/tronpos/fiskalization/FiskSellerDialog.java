/*
 * Shows a dialog where the user marks the seller as foreign and enters the seller tax number, and
 * toggles a test flag with a long press on a button. onCreateView loads two setting rows and one
 * key-value through DatabaseHelpers, using the DaoSession from setFiskSellerDialog. That session
 * must be set before the dialog is shown. OK checks the tax number, copies both values into Global
 * and writes the setting rows back. Cancel discards the edits.
 */
package si.bratalix.tronpos.fiskalization;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class FiskSellerDialog extends DialogFragment {

    /**
     * Assigned only by setFiskSellerDialog and read right away in onCreateView, so it must be set
     * before the view is created.
     */
    private DaoSession session;

    private CheckBox foreignSeller;
    private EditText sellerTaxNumber;
    /**
     * Setting rows loaded in onCreateView and written back on OK. They hold their values as
     * strings, with the foreign flag stored as the text of a boolean.
     */
    private SettingValue setForeignSeller;
    private SettingValue setSellerTaxNumber;
    private CheckBox checkboxTestFisk;

    private Context context;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public FiskSellerDialog() {

    }

    public void setFiskSellerDialog(DaoSession session) {
        this.session = session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained instance keeps the session and setting fields across configuration changes.
        // onDestroyView pairs with this.
        this.setRetainInstance(true);
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fisk_seller_dialog, container);
        context = view.getContext();

        Button dialogButtonOK = (Button) view.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) view.findViewById(R.id.dialogButtonCancel);

        foreignSeller = (CheckBox) view.findViewById(R.id.checkboxForeignSeller);
        sellerTaxNumber = (EditText) view.findViewById(R.id.editTextTaxNumber);
        // The foreign flag is later read with Boolean.parseBoolean, so any stored text other than
        // "true" (in any case) shows the box unchecked.
        setForeignSeller = DatabaseHelpers.GetSettingValueObject(session, "AndFiskForeignSeller", "false", context);
        setSellerTaxNumber = DatabaseHelpers.GetSettingValueObject(session, "AndFiskSellerTaxNumber", "", context);

        KeyValue kvFiskTest = DatabaseHelpers.getKeyValue(session, "AndFiskTest");
        checkboxTestFisk = (CheckBox) view.findViewById(R.id.checkboxTestFisk);
        // Only the exact value "1" checks the box. A missing key or any other value leaves it
        // unchecked.
        if (kvFiskTest != null) {
            if (kvFiskTest.getValue().equals("1")) {
                checkboxTestFisk.setChecked(true);
            }
        }

        Button buttonFiskTest = (Button) view.findViewById(R.id.buttonFiskTest);
        // Each long press flips the stored flag between "1" and "0" and mirrors it on the
        // checkbox. Returning false leaves the long click unconsumed.
        buttonFiskTest.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (checkboxTestFisk.isChecked()) {
                    DatabaseHelpers.setKeyValue(session, "AndFiskTest", "0");
                    checkboxTestFisk.setChecked(false);
                } else {
                    DatabaseHelpers.setKeyValue(session, "AndFiskTest", "1");
                    checkboxTestFisk.setChecked(true);
                }

                return false;
            }
        });

        // The tax number is editable only while the box is checked and Global.sync is false.
        // Otherwise it loses focusability.
        foreignSeller.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !Global.sync) {
                    sellerTaxNumber.setFocusableInTouchMode(true);
                } else {
                    sellerTaxNumber.setFocusable(false);
                }
            }
        });

        // setChecked fires the listener only when the state changes, so the block below applies
        // the focus rule in case the state stays the same. That block ignores Global.sync, which
        // the check further down covers.
        foreignSeller.setChecked(Boolean.parseBoolean(setForeignSeller.getSettValue()));
        if (foreignSeller.isChecked()) {
            sellerTaxNumber.setFocusableInTouchMode(true);
        } else {
            sellerTaxNumber.setFocusable(false);
        }

        sellerTaxNumber.setText(setSellerTaxNumber.getSettValue());

        getDialog().setTitle(context.getResources().getString(R.string.fiskAdditional));

        // In sync mode this overrides the focusability set above, so the tax number always stays
        // read-only.
        if (Global.sync) {
            sellerTaxNumber.setFocusable(false);
        }

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasError = false;
                // Validation runs only for a foreign seller and demands exactly 8 characters. For
                // example, "1234567" sets the error on the field and the dialog stays open.
                if (foreignSeller.isChecked()) {
                    if (sellerTaxNumber.getText().length() != 8 ) {
                        sellerTaxNumber.setError(getString(R.string.requiredErrorMessage, getString(R.string.taxNumber)));
                        hasError = true;
                    }
                }
                if (!hasError) {
                    // Both values go into Global first and are then persisted. When the seller is
                    // not foreign, the current tax number text is still saved unchanged.
                    Global.fiskForeignSeller = foreignSeller.isChecked();
                    Global.fiskSellerTaxNumber = sellerTaxNumber.getText().toString();

                    setForeignSeller.setSettValue(String.valueOf(Global.fiskForeignSeller));
                    setSellerTaxNumber.setSettValue(Global.fiskSellerTaxNumber);

                    DatabaseHelpers.SetSettingValue(session, setForeignSeller);
                    DatabaseHelpers.SetSettingValue(session, setSellerTaxNumber);

                    dismiss();
                }
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops a retained dialog from being dismissed when its view
        // is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
