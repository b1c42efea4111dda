/*
 * Shows a settings dialog where the user enters a noprintZ URL, username and password. Check
 * validates the fields, stores them as the "AndNoprintZ" setting, refreshes Global.NoprintZSetting
 * and logs in through authenticate. The login reply decides whether the OK button and checkbox
 * become usable. OK calls activate, which sends the bearer token from that login. Both requests
 * share the NoPrintzUtil singleton, update its token and activation flag from Volley callbacks,
 * and clear that state on error.
 */
package si.bratalix.tronpos.noprintZ;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.noprintZ.dtos.BadRequestResponse;

public class NoPrintzSettingDialog extends Dialog implements View.OnClickListener {

    CheckBox f4gCheck;
    EditText f4gUrl;
    EditText f4gUsername;
    EditText f4gPassword;
    Button dialogButtonCheck;
    Button dialogButtonClose;
    Button dialogButtonOK;
    ProgressBar progressBar;
    TextView link;

    Context context;
    DaoSession session;

    /**
     * The context is kept for toasts and NoPrintzUtil lookups, and the session for saving the
     * setting.
     */
    public NoPrintzSettingDialog(Context context, DaoSession session) {
        super(context);
        this.context = context;
        this.session = session;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.noprintz_setting_dialog);

        f4gUrl = findViewById(R.id.f4gUrl);
        f4gUsername = findViewById(R.id.f4gUsername);
        f4gPassword = findViewById(R.id.f4gPassword);
        f4gCheck = findViewById(R.id.f4gCheck);
        dialogButtonCheck = findViewById(R.id.dialogButtonCheck);
        dialogButtonCheck.setOnClickListener(this);
        dialogButtonClose = findViewById(R.id.dialogButtonClose);
        dialogButtonClose.setOnClickListener(this);
        dialogButtonOK = findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        link = findViewById(R.id.link);
        link.setMovementMethod(LinkMovementMethod.getInstance());

        // Prefills only when the stored setting has at least three parts, so NoPrintzUtil can
        // index URL, username and password. The URL shown already has the trailing slash that
        // NoPrintzUtil appends.
        if (Global.NoprintZSetting != null && !Global.NoprintZSetting.isEmpty() && Global.NoprintZSetting.split(";").length > 2) {
            NoPrintzUtil client = NoPrintzUtil.getInstance(Global.NoprintZSetting, context);
            f4gUrl.setText(client.baseUrl);
            f4gUsername.setText(client.username);
            f4gPassword.setText(client.password);
        }

        // OK and the checkbox start disabled and are enabled only by a login that reports the
        // account as not activated.
        dialogButtonOK.setEnabled(false);
        f4gCheck.setEnabled(false);
    }

    private void activate() {
        try {
            // getInstance re-parses the current setting and clears the token if the URL or
            // username changed since the last call.
            NoPrintzUtil client = NoPrintzUtil.getInstance(Global.NoprintZSetting, context);

            String url = client.baseUrl + "issuerservice/v1/accounts/activate";

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.PUT, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);

                            // After a successful activation OK is disabled again and the checkbox
                            // is left as it was; the toast carries success as well as error text.
                            dialogButtonOK.setEnabled(false);
                            showError("Aktivacija uspešna");
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);

                    String msg = error.getMessage();

                    // A response body is read as UTF-8 JSON into BadRequestResponse and its code
                    // is mapped by GetErrorMsgFromCode. If parsing fails, or an empty body makes
                    // Gson return null, the placeholder text stays as the message.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        msg = "response body content";
                        try {
                            String responseBodyContent = new String(error.networkResponse.data, "UTF-8");
                            Gson gson = new GsonBuilder().create();
                            BadRequestResponse responseObject = gson.fromJson(responseBodyContent, BadRequestResponse.class);

                            msg = client.GetErrorMsgFromCode(responseObject.code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Any failure drops the token and activation flag, so activation needs a new
                    // successful login first.
                    client.token = null;
                    client.accountActivated = false;
                    f4gCheck.setChecked(false);

                    dialogButtonOK.setEnabled(false);

                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", msg);

                    showError(msg);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> headers = new HashMap<String, String>();
                    headers.put("User-Agent", "TRONpos Android");
                    // The token is the one stored by the last successful authenticate on the same
                    // singleton.
                    headers.put("Authorization", "Bearer " + client.token);
                    return headers;
                }
            };

            client.AddRequestToQueue(stringRequest);
        } catch (Exception ex) {
            showError(ex.getLocalizedMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    private void authenticate() {
        try {
            NoPrintzUtil client = NoPrintzUtil.getInstance(Global.NoprintZSetting, context);

            String url = client.baseUrl + "issuerservice/v1/login";

            // The login body carries the credentials plus the current business unit and cash
            // register ids.
            JSONObject postData = new JSONObject();
            postData.put("username", client.username);
            postData.put("password", client.password);
            postData.put("businessPremise", Global.CurrentBusUnit.getBusUnitID());
            postData.put("electronicDevice", Global.CurrentCashRegister.getCashRegisterID());

            // Request a json response from the provided URL.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postData,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressBar.setVisibility(View.GONE);

                            Log.i("LOG_RESPONSE", response.toString());

                            try {
                                // getString throws JSONException when accessToken is absent, and
                                // the catch below shows it as a toast. With an empty token, the
                                // activation flag and expiry keep their earlier values.
                                client.token = response.getString("accessToken");
                                if (!client.token.isEmpty()) {
                                    client.accountActivated = response.getBoolean("accountActivated");

                                    // exp is in seconds and Date takes milliseconds, so an exp of
                                    // 1000 becomes Date(1000000).
                                    client.tokenExp = new Date(response.getLong("exp") * 1000);
                                }

                                f4gCheck.setChecked(client.accountActivated);
                                // For an activated account OK and the checkbox stay disabled.
                                // Otherwise both are enabled so activation can be sent.
                                if (client.accountActivated) {
                                    dialogButtonOK.setEnabled(false);
                                    f4gCheck.setEnabled(false);
                                } else {
                                    dialogButtonOK.setEnabled(true);
                                    f4gCheck.setEnabled(true);
                                }

                                showError("Povezava uspešno vzpostavljena");

                            } catch (JSONException er) {
                                Log.e("LOG_RESPONSE", er.toString());
                                showError(er.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);

                    String msg = error.getMessage();

                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        msg = "response body content";
                        try {
                            String responseBodyContent = new String(error.networkResponse.data, "UTF-8");

                            Gson gson = new GsonBuilder().create();
                            BadRequestResponse responseObject = gson.fromJson(responseBodyContent, BadRequestResponse.class);

                            msg = client.GetErrorMsgFromCode(responseObject.code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    client.token = null;
                    client.accountActivated = false;
                    f4gCheck.setChecked(false);

                    dialogButtonOK.setEnabled(false);

                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", msg);

                    showError(msg);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The login request sends only these headers, with no Authorization header.
                    Map<String,String> params = new HashMap<>();
                    params.put("Content-Type", "application/json");
                    params.put("X-Requested-By", "TRONpos Android blagajna");
                    return params;
                }
            };

            client.AddRequestToQueue(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getLocalizedMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showError(String message) {
        if (this.context != null) {
            Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialogButtonCheck) {
            // The progress bar is shown first and hidden again on each early return and in each
            // request callback.
            progressBar.setVisibility(View.VISIBLE);
            if (f4gUrl.getText().toString().isEmpty() || f4gUsername.getText().toString().isEmpty() || f4gPassword.getText().toString().isEmpty()) {
                showError("Najprej vnesite vse potrebne podatke");
                progressBar.setVisibility(View.GONE);
                return;
            }

            if (!URLUtil.isValidUrl(f4gUrl.getText().toString())) {
                showError("Naslov ni pravilne oblike");
                progressBar.setVisibility(View.GONE);
                return;
            }

            SettingValue settD = DatabaseHelpers.GetSettingValueObject(session, "AndNoprintZ", "", context);
            // The setting is stored as url;username;password;0, and NoPrintzUtil reads the fourth
            // part with Boolean.parseBoolean, so "0" means debug off. Values are trimmed here, but
            // the emptiness and URL checks above run on the untrimmed text.
            settD.setSettValue(f4gUrl.getText().toString().trim() + ";" +
                    f4gUsername.getText().toString().trim() + ";" +
                    f4gPassword.getText().toString().trim() + ";" +
                    "0");
            DatabaseHelpers.SetSettingValue(session, settD);
            // Global is reloaded from the database before authenticate, which reads it through
            // NoPrintzUtil.getInstance.
            Global.NoprintZSetting = DatabaseHelpers.GetSettingValue(session, "AndNoprintZ", "");

            authenticate();
        } else if (id == R.id.dialogButtonClose) {
            // Close dismisses the dialog; fields are saved only by Check.
            dismiss();
        } else if (id == R.id.dialogButtonOK) {
            progressBar.setVisibility(View.VISIBLE);
            activate();
        }
    }
}
