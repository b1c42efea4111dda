/*
 * Lets the user switch the ELLYPOS card-terminal integration on or off for the current cash
 * register and edit its four connection settings. onViewCreated fills the fields from
 * Global.ellyPosSettings, a semicolon-joined string of URL, ECR id, secret and terminal id, when
 * Global.ellyPosTerminal is set. It also locks every control while Global.sync is true. A touch
 * listener on the switch refuses to turn it on until every field is non-blank. The checked-change
 * listener then calls changeCatTerminalIntegration, which inserts, updates or deletes the
 * ProfileHardwareCATTerminal row linking the ELLYPOS CATTerminal to the register's hardware
 * profile and copies the outcome into Global. setParams must be called before the switch is used,
 * because the database session and the toast context come only from it.
 */
package si.bratalix.tronpos.ellyPos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import si.bratalix.tronpos.CATTerminal;
import si.bratalix.tronpos.CATTerminalDao;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.ProfileHardwareCATTerminal;
import si.bratalix.tronpos.ProfileHardwareCATTerminalDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class EllyPosSettingDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Used only for error toasts; it is set by setParams and never replaced.
     */
    Context context;
    DaoSession session;

    EditText etUrl;
    EditText etEcrId;
    EditText etEcrSecret;
    EditText etTerminalID;
    Switch ellposEnable;
    TextView tvSyncText;

    /**
     * changeCatTerminalIntegration reads both values set here, so this must run before the user
     * can toggle the switch.
     */
    public void setParams(Context context, DaoSession session) {
        this.context = context;
        this.session = session;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and keeps the default theme (0); it has to run in onCreate, before
        // the dialog window is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ellypos_setting_dialog, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ProgressBar progressBar;
        ellposEnable = view.findViewById(R.id.ellposEnable);
        etUrl = view.findViewById(R.id.etUrl);
        etEcrId = view.findViewById(R.id.etEcrId);
        etEcrSecret = view.findViewById(R.id.etEcrSecret);
        etTerminalID = view.findViewById(R.id.etTerminalID);
        tvSyncText = view.findViewById(R.id.tvSyncText);
        progressBar = view.findViewById(R.id.progressBar);

        Button closeButton = view.findViewById(R.id.dialogButtonClose);
        closeButton.setOnClickListener(this);

        // Saved values are shown only when the integration is already active. The split order URL,
        // ECR id, secret, terminal id matches the string that changeCatTerminalIntegration writes,
        // and a stored string with fewer than four parts would throw here.
        if (Global.ellyPosTerminal) {
            ellposEnable.setChecked(true);
            if (Global.ellyPosSettings != null && !Global.ellyPosSettings.isEmpty()) {
                String[] settings = Global.ellyPosSettings.split(";");
                etUrl.setText(settings[0]);
                etEcrId.setText(settings[1]);
                etEcrSecret.setText(settings[2]);
                etTerminalID.setText(settings[3]);
            }
        }

        // A blank URL after loading falls back to the default gateway address, so a first-time
        // user only has to fill the other three fields.
        if (etUrl.getText().toString().isEmpty())
            etUrl.setText("https://api.lab4pay.rocks/payment-gateway");


        // While Global.sync is set, the switch and all four fields are disabled and tvSyncText is
        // shown, so nothing can be changed from this dialog; otherwise the notice is hidden.
        if (Global.sync) {
            ellposEnable.setEnabled(false);

            tvSyncText.setVisibility(View.VISIBLE);

            etUrl.setEnabled(false);
            etEcrId.setEnabled(false);
            etEcrSecret.setEnabled(false);
            etTerminalID.setEnabled(false);
        }
        else
            tvSyncText.setVisibility(View.GONE);

        // Block switching on until all required fields are filled in
        ellposEnable.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only an attempt to switch on is checked, and turning off always passes. Fields
                // are tested in order, and the first blank one gets an error and consumes the
                // touch, so the switch never toggles. For example, with the URL filled and the ECR
                // id set to "  ", checking stops at the ECR id and the last two fields are not
                // examined.
                if (!ellposEnable.isChecked()) {
                    if (etUrl.getText().toString().trim().isEmpty()) {
                        etUrl.setError("Podatek je obvezen");
                        return true;
                    }
                    else
                        etUrl.setError(null);

                    if (etEcrId.getText().toString().trim().isEmpty()) {
                        etEcrId.setError("Podatek je obvezen");
                        return true;
                    }
                    else
                        etEcrId.setError(null);

                    if (etEcrSecret.getText().toString().trim().isEmpty()) {
                        etEcrSecret.setError("Podatek je obvezen");
                        return true;
                    }
                    else
                        etEcrSecret.setError(null);

                    if (etTerminalID.getText().toString().trim().isEmpty()) {
                        etTerminalID.setError("Podatek je obvezen");
                        return true;
                    }
                    else
                        etTerminalID.setError(null);
                }
                // Returning false lets the Switch handle the touch itself, which toggles it and
                // fires the checked-change listener below.
                return false;
            }
        });

        // The setChecked(true) made while loading runs before this listener is registered, so
        // opening the dialog does not write to the database; after this point every toggle does.
        ellposEnable.setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean on) {
                    changeCatTerminalIntegration(on);
                }
            }
        );
    }

    /**
     * Both queries use unique(), expecting at most one match. Off with an existing link row
     * deletes it and clears the three Global values. On inserts a new row, with a fresh guid, the
     * current time, both guids and PrintOnReceipt true, or else rewrites the settings of the
     * existing row. Any exception, including a missing ELLYPOS terminal, becomes a long toast and
     * the switch keeps its new position.
     */
    private void changeCatTerminalIntegration(boolean checked) {
        try {
            CATTerminal catTerminal=session.getCATTerminalDao().queryBuilder().where(CATTerminalDao.Properties.CATTerminalName.eq("ELLYPOS")).unique();
            if(catTerminal==null){
                throw new Exception("ELLYPOS CATTerminal ni definiran");
            }
            ProfileHardwareCATTerminal profHardCATTerm = session.getProfileHardwareCATTerminalDao().queryBuilder()
                    .where(ProfileHardwareCATTerminalDao.Properties.RowGuidCATTerm.eq(catTerminal.getRowGuidCATTerm()),
                            ProfileHardwareCATTerminalDao.Properties.RowGuidProfileHardware.eq(Global.CurrentCashRegister.getRowGuidProfileHardware()))
                    .unique();
            // Switching off when no link row exists changes nothing, and the Global values are
            // left as they were.
            if(!checked){
                if (profHardCATTerm != null) {
                    session.getProfileHardwareCATTerminalDao().delete(profHardCATTerm);
                    Global.ellyPosTerminal = false;
                    Global.guidTerminal = null;
                    Global.ellyPosSettings = null;
                }
            } else {
                if (profHardCATTerm == null) {

                    profHardCATTerm = new ProfileHardwareCATTerminal();
                    profHardCATTerm.setRowGuidProfHardCATT(Global.generateGuid());
                    profHardCATTerm.setModificationDate(Calendar.getInstance().getTime());
                    profHardCATTerm.setRowGuidProfileHardware(Global.CurrentCashRegister.getRowGuidProfileHardware());
                    profHardCATTerm.setRowGuidCATTerm(catTerminal.getRowGuidCATTerm());
                    // Each field is trimmed and joined with ';' in the same order that
                    // onViewCreated splits on.
                    profHardCATTerm.setNetworkSettings(
                            etUrl.getText().toString().trim() + ";" +
                            etEcrId.getText().toString().trim() + ";" +
                            etEcrSecret.getText().toString().trim() + ";" +
                            etTerminalID.getText().toString().trim()
                    );
                    profHardCATTerm.setPrintOnReceipt(true);
                    session.getProfileHardwareCATTerminalDao().insert(profHardCATTerm);

                } else {
                    // An existing row keeps its guid, modification date and print flag; only its
                    // settings string is replaced.
                    profHardCATTerm.setNetworkSettings(
                            etUrl.getText().toString().trim() + ";" +
                            etEcrId.getText().toString().trim() + ";" +
                            etEcrSecret.getText().toString().trim() + ";" +
                            etTerminalID.getText().toString().trim()
                    );

                    session.getProfileHardwareCATTerminalDao().update(profHardCATTerm);
                }
                // Global values are set only after the insert or update returns, so a failed write
                // leaves them untouched.
                Global.ellyPosTerminal = true;
                Global.guidTerminal = catTerminal.getRowGuidCATTerm();
                Global.ellyPosSettings = profHardCATTerm.getNetworkSettings();
            }

        } catch (Exception e) {
            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button is wired to this listener.
        switch (view.getId()) {
            case R.id.dialogButtonClose: {
                dismiss();
                break;
            }
        }
    }
}
