/*
 * Shows and edits the SumUp card terminal integration for the current cash register, and offers
 * buttons that call the SumUp SDK to log in, log out, prepare the reader and open payment
 * settings. The two checkboxes both feed changeCatTerminalIntegration. It links or unlinks the
 * terminal to the register's hardware profile through the DAO session, updates the shared Global
 * terminal fields and turns PaymentType rows on or off with raw SQL. setParams must run before the
 * dialog is shown, because view setup uses both the context and the session. SDK activity results
 * come back through onActivityResult and are matched by request code.
 */
package si.bratalix.tronpos.sumUp;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sumup.merchant.reader.api.SumUpAPI;
import com.sumup.merchant.reader.api.SumUpLogin;
import com.sumup.merchant.reader.api.SumUpState;

import java.util.Calendar;

import si.bratalix.tronpos.CATTerminal;
import si.bratalix.tronpos.CATTerminalDao;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.ProfileHardwareCATTerminal;
import si.bratalix.tronpos.ProfileHardwareCATTerminalDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class SumUpSettingDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Request codes passed to the SumUp activities and matched again in onActivityResult; they
     * must stay distinct so each result reaches its own case.
     */
    private static final int SUMUP_REQUEST_CODE_PAYMENT_SETTINGS = 102;
    private static final int SUMUP_REQUEST_CODE_SETTINGS_AFTER_LOGIN = 103;
    private static final int SUMUP_REQUEST_CODE_AFTER_LOGIN = 104;

    /**
     * Set only by setParams and cast to AppCompatActivity for every SumUp call, so the host must
     * be such an activity.
     */
    Context context;
    Switch sumupEnable;
    CheckBox sumupMulticard;

    /**
     * DAO session used to read and write the terminal and link tables; null until setParams is
     * called.
     */
    DaoSession session;

    /**
     * The framework needs a no-argument constructor to recreate the fragment; after such a
     * recreation, context and session stay null until setParams runs again.
     */
    public SumUpSettingDialog (){

    }

    /**
     * Must be called before the dialog is shown, since onViewCreated and the checkbox listeners
     * dereference both values.
     */
    public void setParams (Context context, DaoSession p_session){

        this.context = context;
        session = p_session;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sumup_setting_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // SumUpState.init is given the host activity, so a context that is not an
        // AppCompatActivity fails here with ClassCastException.
        SumUpState.init((AppCompatActivity) context);

        sumupEnable = view.findViewById(R.id.sumupEnable);
        sumupMulticard = view.findViewById(R.id.sumupMulticard);

        ProgressBar pb_circle = (ProgressBar) view.findViewById(R.id.progressBar);

        Button button = (Button) view.findViewById(R.id.dialogButtonClose);
        button.setOnClickListener(this);

        button = (Button) view.findViewById(R.id.sumupSetTerminal);
        button.setOnClickListener(this);

        button = (Button) view.findViewById(R.id.sumupPrepareTerminal);
        button.setOnClickListener(this);

        button = (Button) view.findViewById(R.id.sumupLogout);
        button.setOnClickListener(this);

        button = (Button) view.findViewById(R.id.sumupLogin);
        button.setOnClickListener(this);

        // The initial state is read from the Global fields, not from the database, so it is only
        // as current as the last write to those fields.
        if(Global.sumupTerminal == true){

            sumupEnable.setChecked(true);

            boolean multicard_enabled = false;
            if(Global.sumupTerminalSettings != null && Global.sumupTerminalSettings.length() > 0){
                // The settings string holds ';'-separated fields, and only the first is read; "1"
                // splits to ["1"] and checks the box, while "0" or any other first field leaves it
                // unchecked.
                multicard_enabled = Global.sumupTerminalSettings.split(";")[0].equals("1");
            }

            sumupMulticard.setChecked(multicard_enabled);
        }

        // While Global.sync is set, both boxes show their state but cannot be changed.
        if(Global.sync){
            sumupEnable.setEnabled(false);
            sumupMulticard.setEnabled(false);
        }

        // Listeners are attached only after the setChecked calls above, so restoring the initial
        // state writes nothing to the database; each listener passes both current values, so every
        // change stores the full pair.
        sumupEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeCatTerminalIntegration(isChecked, sumupMulticard.isChecked());
            }
        });

        sumupMulticard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeCatTerminalIntegration(sumupEnable.isChecked(), isChecked);
            }
        });

    }

    /**
     * Applies the two checkbox values to storage. When isAdd is false, it removes the link and
     * deactivates the terminal's payment types. When isAdd is true, it inserts or updates the link
     * with the multicard flag and picks which payment types are active. Any failure, including a
     * missing terminal, is shown as a toast and nothing is rethrown.
     */
    private void changeCatTerminalIntegration(boolean isAdd, boolean allowMulticard) {

        try{

            // unique() returns null when no terminal has this port name, which becomes the error
            // below; greenDAO's unique() throws if several rows match, which ends in the same
            // catch.
            CATTerminal catTerminal = session.getCATTerminalDao().queryBuilder().where(CATTerminalDao.Properties.CATPortName.eq("SUMUP")).unique();

            if(catTerminal == null)
                throw new Exception("SumUp Terminal ni definiran");

            // The link row is keyed by this terminal plus the current register's hardware profile;
            // null means the register is not linked yet.
            ProfileHardwareCATTerminal profileHardwareCATTerminal = session.getProfileHardwareCATTerminalDao().queryBuilder().where(
                    ProfileHardwareCATTerminalDao.Properties.RowGuidCATTerm.eq(catTerminal.getRowGuidCATTerm())
                    , ProfileHardwareCATTerminalDao.Properties.RowGuidProfileHardware.eq(Global.CurrentCashRegister.getRowGuidProfileHardware())).unique();

            if (!isAdd) { // Delete
                // The Global fields are cleared only when a link row actually existed.
                if(profileHardwareCATTerminal != null) {
                    session.getProfileHardwareCATTerminalDao().delete(profileHardwareCATTerminal);

                    Global.sumupTerminal = false;
                    Global.guidTerminal = null;
                    Global.sumupTerminalSettings = null;
                }

                // Runs even when there was no link, so every payment type tied to this terminal
                // ends up inactive.
                String sqlDelete = "UPDATE PaymentType SET Active = 0 WHERE RowGuidCATTerm = '" + catTerminal.getRowGuidCATTerm() + "'";
                Cursor cursor = Global.db.rawQuery(sqlDelete, null);
                // rawQuery only prepares the statement; stepping the cursor is what runs the
                // UPDATE, and close releases it.
                cursor.moveToNext();
                cursor.close();
            } else { // Add or update
                if(profileHardwareCATTerminal == null) {

                    profileHardwareCATTerminal = new ProfileHardwareCATTerminal();
                    profileHardwareCATTerminal.setRowGuidProfHardCATT(Global.generateGuid());
                    profileHardwareCATTerminal.setModificationDate(Calendar.getInstance().getTime());

                    profileHardwareCATTerminal.setRowGuidProfileHardware(Global.CurrentCashRegister.getRowGuidProfileHardware());
                    profileHardwareCATTerminal.setRowGuidCATTerm(catTerminal.getRowGuidCATTerm());
                    // Only "1" or "0" is stored, which is the first-field form onViewCreated
                    // parses back.
                    profileHardwareCATTerminal.setNetworkSettings(allowMulticard == false ? "0" : "1");
                    profileHardwareCATTerminal.setPrintOnReceipt(false);

                    session.getProfileHardwareCATTerminalDao().insert(profileHardwareCATTerminal);
                } else {
                    profileHardwareCATTerminal.setNetworkSettings(allowMulticard == false ? "0" : "1");

                    session.getProfileHardwareCATTerminalDao().update(profileHardwareCATTerminal);
                }

                // Global is updated so the rest of the app and the next opening of this dialog see
                // the new link without reading the database.
                Global.sumupTerminal = true;
                Global.guidTerminal = catTerminal.getRowGuidCATTerm();
                Global.sumupTerminalSettings = profileHardwareCATTerminal.getNetworkSettings();

                String sqlActivate;
                String sqlDeactivate;
                // With multicard on, the card-type-specific payment types (non-null
                // CATTermCardTypeName) become active and the generic one inactive; with it off,
                // the reverse. The two WHERE clauses are disjoint, so running activate before
                // deactivate cannot undo itself.
                if(allowMulticard){
                    sqlActivate = "UPDATE PaymentType SET Active = 1 WHERE RowGuidCATTerm = '" + catTerminal.getRowGuidCATTerm() + "' AND CATTermCardTypeName IS NOT NULL";
                    sqlDeactivate = "UPDATE PaymentType SET Active = 0 WHERE RowGuidCATTerm = '" + catTerminal.getRowGuidCATTerm() + "' AND CATTermCardTypeName IS NULL";
                } else {
                    sqlActivate = "UPDATE PaymentType SET Active = 1 WHERE RowGuidCATTerm = '" + catTerminal.getRowGuidCATTerm() + "' AND CATTermCardTypeName IS NULL";
                    sqlDeactivate = "UPDATE PaymentType SET Active = 0 WHERE RowGuidCATTerm = '" + catTerminal.getRowGuidCATTerm() + "' AND CATTermCardTypeName IS NOT NULL";
                }

                Cursor cursor = Global.db.rawQuery(sqlActivate, null);
                cursor.moveToNext();
                cursor.close();

                cursor = Global.db.rawQuery(sqlDeactivate, null);
                cursor.moveToNext();
                cursor.close();

            }
        } catch (Exception ex){
            // The exception's message is shown to the user and the stack trace is printed; the
            // checkbox keeps its new state even though storage was not changed.
            Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by the request codes used in onClick; other codes are ignored.
        switch (requestCode) {
            case SUMUP_REQUEST_CODE_PAYMENT_SETTINGS:
                if (data != null) {
                    final Bundle extra = data.getExtras();
                    // The SDK returns its status text in the "smp-message" extra, which is shown
                    // as is.
                    Toast.makeText(context, "Message: " + extra.getString("smp-message"), Toast.LENGTH_LONG).show();
                }

                break;

            case SUMUP_REQUEST_CODE_SETTINGS_AFTER_LOGIN:
                // Chains to payment settings only if the login started from the set-terminal
                // button succeeded; a cancelled login does nothing.
                if (SumUpAPI.isLoggedIn()) {
                    SumUpAPI.openPaymentSettingsActivity((AppCompatActivity) context, SUMUP_REQUEST_CODE_PAYMENT_SETTINGS);
                }
                break;
            case SUMUP_REQUEST_CODE_AFTER_LOGIN:
                {
                    if (data != null) {
                        final Bundle extra = data.getExtras();
                        Toast.makeText(context, extra.getString("smp-message"), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every SumUp action except login first checks SumUpAPI.isLoggedIn and otherwise only
        // shows a message.
        switch (v.getId()) {
            case R.id.dialogButtonClose:
                this.dismiss();
            break;

            case R.id.sumupLogout:
                if( SumUpAPI.isLoggedIn() ) {
                    SumUpAPI.logout();
                    Toast.makeText(context, "Logged out.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Niste prijavljeni.", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.sumupLogin:
                // The login result is handled under SUMUP_REQUEST_CODE_AFTER_LOGIN, which only
                // shows the SDK message.
                final SumUpLogin sumupLogin = SumUpLogin.builder("YOUR_SUMUP_AFFILIATE_KEY").build();
                SumUpAPI.openLoginActivity((AppCompatActivity) context, sumupLogin, SUMUP_REQUEST_CODE_AFTER_LOGIN);
                break;

            case R.id.sumupPrepareTerminal:
                if (SumUpAPI.isLoggedIn()) {
                    // Asks the SDK to prepare the reader ahead of a checkout; no result comes back
                    // through onActivityResult.
                    SumUpAPI.prepareForCheckout();
                } else {
                    Toast.makeText(context, "Niste prijavljeni.", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.sumupSetTerminal:
                if (SumUpAPI.isLoggedIn()) {
                    SumUpAPI.openPaymentSettingsActivity((AppCompatActivity) context, SUMUP_REQUEST_CODE_PAYMENT_SETTINGS);
                } else {
                    // Log in first; payment settings are opened after a successful login
                    final SumUpLogin login = SumUpLogin.builder("YOUR_SUMUP_AFFILIATE_KEY").build();
                    SumUpAPI.openLoginActivity((AppCompatActivity) context, login, SUMUP_REQUEST_CODE_SETTINGS_AFTER_LOGIN);
                }
                break;

            default:
            break;
        }
    }
}
