/*
 * Edits the mBills connection settings: URL, API key, secret and a test-mode checkbox. Existing
 * values are read back through MBillsUtil from Global.mBillsSettings. On OK or Check, saveSett
 * validates the fields and writes them as one semicolon-joined string to the AndmBillsSettings
 * setting through the DaoSession. It then reloads that setting into Global.mBillsSettings. OK
 * closes the dialog after a successful save. Check instead calls the system/test endpoint with the
 * saved values and reports the result in a toast.
 */
package si.bratalix.tronpos.mBills;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class MBillsSettingDialog extends Dialog
        implements android.view.View.OnClickListener {

    Context context;
    Button dialogButtonOK, dialogButtonClose, dialogButtonCheck;
    ProgressBar progressBar;
    EditText f4gUsername, f4gPassword, f4gUrl;
    CheckBox f4gCheck;

    /**
     * The database session used by DatabaseHelpers to read and write the AndmBillsSettings value.
     */
    DaoSession session;

    public MBillsSettingDialog(Context context, DaoSession session) {
        super(context);
        this.context = context;
        this.session = session;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mbills_setting_dialog);

        f4gUrl = (EditText) findViewById(R.id.f4gUrl);
        f4gUsername = (EditText) findViewById(R.id.f4gUsername);
        f4gPassword = (EditText) findViewById(R.id.f4gPassword);
        f4gCheck = (CheckBox) findViewById(R.id.f4gCheck);

        dialogButtonCheck = (Button) findViewById(R.id.dialogButtonCheck);
        dialogButtonCheck.setOnClickListener(this);

        dialogButtonClose = (Button) findViewById(R.id.dialogButtonClose);
        dialogButtonClose.setOnClickListener(this);

        dialogButtonOK = (Button) findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        if(Global.mBillsSettings != null && !Global.mBillsSettings.isEmpty()){
            if(Global.mBillsSettings.split(";").length > 2){
                MBillsUtil instance = MBillsUtil.getInstance(Global.mBillsSettings, context);
                f4gUrl.setText(instance.baseUrl);
                f4gUsername.setText(instance.apiKey);
                f4gPassword.setText(instance.secretKey);

                // The checkbox marks test mode, so it is ticked when the parsed settings are not
                // production.
                f4gCheck.setChecked(!instance.production);
            }
        }
    }

    /**
     * Returns true only after the setting is written and reloaded. The checks run in order: any
     * empty field first, then URL format through URLUtil.isValidUrl. Each failure shows a toast
     * and returns false without saving.
     */
    private boolean saveSett() {
        try {
            progressBar.setVisibility(View.GONE);

            if(f4gUrl.getText().toString().isEmpty() || f4gUsername.getText().toString().isEmpty() || f4gPassword.getText().toString().isEmpty()){
                showError("Najprej vnesite vse potrebne podatke");
                return false;
            }
            else {

                if(!URLUtil.isValidUrl(f4gUrl.getText().toString())){
                    showError("Naslov ni pravilne oblike");
                    return false;
                }

                SettingValue settingValue = DatabaseHelpers.GetSettingValueObject(session, "AndmBillsSettings", "", context);
                // The order is username, password, URL, flag. A ticked test box is stored as "0"
                // and an unticked one as "1", the reverse of how the prefill reads production.
                settingValue.setSettValue(f4gUsername.getText().toString().trim() + ";" +
                        f4gPassword.getText().toString().trim() + ";" +
                        f4gUrl.getText().toString().trim() + ";" +
                        (f4gCheck.isChecked() ? "0" : "1"));

                DatabaseHelpers.SetSettingValue(session, settingValue);
                // Reading the value back makes Global.mBillsSettings hold exactly what was stored,
                // which authenticate then uses to build its MBillsUtil.
                Global.mBillsSettings = DatabaseHelpers.GetSettingValue(session, "AndmBillsSettings", "");
            }

        } catch (Exception e) {
            showError(e.getLocalizedMessage());
            progressBar.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * Sends an authorized GET to API/v1/system/test. Any successful response counts, and its body
     * is only logged. On error, 404 and 401 get their own messages, other codes show "Napaka" with
     * the code, and a missing network response shows Volley's error text.
     */
    private void authenticate(){
        try{
            final MBillsUtil mBils = MBillsUtil.getInstance(Global.mBillsSettings, context);
            String url = mBils.baseUrl + "API/v1/system/test";

            StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("LOG_RESPONSE",response.toString());

                            try {
                                // do ničesar ni treba pretvarjati, samo da je 200
                                showError("Povezava je bila uspešno vzpostavljena");
                            } catch (Exception ex){
                                ex.printStackTrace();
                                showError(ex.toString());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error.networkResponse == null) {
                                showError(error.toString());
                                return;
                            }
                            switch(error.networkResponse.statusCode){
                                case 404:
                                    showError("The requested URI does not exist, or data you requested does not exist ");
                                    break;

                                case 401:
                                    showError("The credentials you provided were not correct");
                                    break;

                                default:
                                    showError("Napaka " + error.networkResponse.statusCode);
                                    break;
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("User-Agent", "TRONpos Android");
                    params.put("Authorization", mBils.GetAuthHeaderContent(url));
                    params.put("cache-control", "no-cache");

                    return params;
                }
            };

            mBils.AddRequestToQueue(getRequest);
        } catch (Exception ex){
            ex.printStackTrace();
            showError(ex.getLocalizedMessage());
        }
    }

    private void showError(String msg) {
        if(context != null)
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // OK saves and closes only on success; Close leaves without saving; Check saves first so
        // the test uses the values just entered.
        switch (v.getId()) {
            case R.id.dialogButtonOK:
                progressBar.setVisibility(View.VISIBLE);
                if (saveSett())
                    this.dismiss();
                break;

            case R.id.dialogButtonClose:
                this.dismiss();
                break;

            case R.id.dialogButtonCheck:
                progressBar.setVisibility(View.VISIBLE);
                if (saveSett())
                    authenticate();
                break;

            default:
                break;
        }
    }
}
