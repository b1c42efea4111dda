/*
 * Runs one card-terminal payment, or a void of an earlier transaction, from a dialog by sending
 * REST requests through Volley on a client object from getInstance. Creating the dialog starts the
 * flow at once. An accepted request makes setPaymentResult switch the dialog into progress mode
 * and start polling the transaction every two seconds until the status carries an original slip.
 * The outcome then either goes to the listener or resets the dialog so the operator can try again.
 * Every network step first checks the client's authentication. If it is missing, authenticate
 * fetches a token and re-enters the same step by name with isAuthenticated set to true, so each
 * step authenticates at most once before reporting failure. The fields lastPaymentResult,
 * lastEcrTransactionId and reversalEcrTransactionId carry state between these asynchronous
 * callbacks.
 */
package si.bratalix.tronpos.ellyPos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

/**
 * Dialog that handles its own three buttons. Callers must call SetParams and assign myListener
 * before showing it, because onCreate starts network work immediately.
 */
public class EllyPosDialog extends Dialog implements View.OnClickListener {

    /**
     * Single callback for a finished outcome, shared by payments and voids.
     */
    public interface DialogListener {
        /**
         * paymentResult is the status JSON from the poll that reported success. isReversal is true
         * when the dialog was configured with a reversal transaction id.
         */
        void onPaymentCompleted(JSONObject paymentResult, boolean isReversal);
    }

    /**
     * Used for resources, toasts and to obtain the client. showError silently does nothing when it
     * is null.
     */
    Context context;
    /**
     * Dereferenced without a null check when a poll reports success, so it must be assigned before
     * that point.
     */
    public DialogListener myListener;
    /**
     * Amount to charge. onCreate formats it for the button label and pay formats it for the
     * request body, so it must be set before the dialog is created.
     */
    BigDecimal amount;
    Button dialogButtonPay;
    Button dialogButtonCancel;
    Button dialogButtonClose;
    LinearLayout llPaymentId, llAmount, llStatus;
    TextView txtPaymentId, txtAmount, txtStatus;
    ProgressBar progressBar;
    String rowGuidDoc;
    /**
     * Response of the last accepted payment or void request. It is cleared when a poll ends in a
     * non-success status.
     */
    JSONObject lastPaymentResult = null;
    /**
     * Transaction id that polling and cancel target. Null means nothing is in progress, and
     * checkPayment then returns without a request.
     */
    String lastEcrTransactionId = null;
    /**
     * Id of an earlier transaction to void. When it is non-empty the dialog runs a void instead of
     * a payment and reports isReversal as true.
     */
    String reversalEcrTransactionId = null;
    /**
     * Settings string passed to getInstance each time a client is fetched.
     */
    private String ellyPosSettings;

    /**
     * Only stores the context; the views are looked up later, in onCreate.
     */
    public EllyPosDialog(Context ctx) {
        super(ctx);
        context = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ellypos_dialog);
        dialogButtonPay = (Button) findViewById(R.id.dialogButtonPay);
        dialogButtonPay.setOnClickListener(this);
        dialogButtonCancel = (Button) findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setOnClickListener(this);
        dialogButtonClose = (Button) findViewById(R.id.dialogButtonClose);
        dialogButtonClose.setOnClickListener(this);
        llPaymentId = (LinearLayout) findViewById(R.id.llPaymentId);
        llAmount = (LinearLayout) findViewById(R.id.llAmount);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        txtPaymentId = (TextView) findViewById(R.id.txtPaymentId);
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The label uses the device's default-locale currency format, while the request body uses
        // a fixed plain number format.
        dialogButtonPay.setText("Plačaj " + NumberFormat.getCurrencyInstance().format(amount));
        dialogButtonPay.setTextColor(context.getResources().getColor(R.color.modern_red));
        // The flow starts without waiting for a tap. With no reversal id it simulates a click on
        // the pay button, which calls pay(false); otherwise it voids directly.
        if (reversalEcrTransactionId == null || reversalEcrTransactionId.isEmpty())
        onClick(dialogButtonPay);
        else voidPayment(false);
    }

    /**
     * Must run before the dialog is shown, since onCreate reads amount and
     * reversalEcrTransactionId at once. A null or empty reversalRowGuidDoc selects a normal
     * payment.
     */
    public void SetParams(String posSettings, BigDecimal amount, String rowGuidDoc, String reversalRowGuidDoc) {
        this.amount = amount;
        this.rowGuidDoc = rowGuidDoc;
        this.ellyPosSettings = posSettings;
        reversalEcrTransactionId = reversalRowGuidDoc;
    }

    /**
     * Posts a new payment request. The first call passes false. authenticate calls back with true,
     * and if the client still reports itself unauthenticated the error is shown instead of
     * authenticating again.
     */
    private void pay(boolean isAuthenticated) {
        try {
            // The pay button is hidden while the request is in flight so it cannot be pressed
            // twice. Every failure path below shows it again.
            dialogButtonPay.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            final EllyPosUtil client = EllyPosUtil.getInstance(ellyPosSettings, context);
            if (!client.isAuthenticated()) {
                if (isAuthenticated) {
                    showError("Autorizacija ni uspela");
                } else {
                    authenticate(client, "pay");
                }
                return;
            }

            // The pattern has no grouping, at most two decimals and always a dot separator
            // whatever the device locale, so 1234.5 becomes "1234.5" and 7 becomes "7".
            DecimalFormat df = new DecimalFormat("#####0.##", new DecimalFormatSymbols(Locale.US));
            JSONObject jsonBody = new JSONObject();
            // This generated id is not kept. The id used later for polling and cancel is read back
            // from the response in setPaymentResult.
            jsonBody.put("ecrTransactionId", Global.generateGuid());
            jsonBody.put("terminalId", client.terminalId);
            jsonBody.put("amount", df.format(amount));
            jsonBody.put("currency", "EUR");
            jsonBody.put("slipFormat", "TEXT");
            jsonBody.put("operator", Global.CurrentUser.getUserName());
            jsonBody.put("gratuity", "0");

            String url = client.baseUrl + "ecr/rest/payment";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("LOG_RESPONSE", response.toString());
                            try {
                                // Only a RECEIVED status counts as accepted. Anything else is
                                // turned into an exception so the catch below shows the reason and
                                // restores the pay button.
                                if (response.getString("status").equals("RECEIVED")) {
                                    setPaymentResult(response);
                                } else {
                                    String failureReason = response.getString("failureReason");
                                    throw new Exception("Prišlo je do napake pri zahtevi za plačilo. Status:"
                                            + response.getString("status") + ", " + failureReason);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showError(ex.toString());
                                dialogButtonPay.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Placeholder message used when the error carries no response body.
                    String body = "response body content";
                    try {
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            body = new String(error.networkResponse.data, "UTF-8");
                            // Only this error path reacts to a 401 by calling cancelAuth on the
                            // client. The other requests just report the message.
                            if (error.networkResponse.statusCode == 401)
                                client.cancelAuth();
                            // The body is read as {"items":[{"description":...}]}, and the
                            // descriptions are joined with ". ". For example, items described "A"
                            // and "B" give "A. B. ". If the body is not such JSON, the catch below
                            // leaves body holding the raw text.
                            if (!body.isEmpty()) {
                                JSONArray faultItems = new JSONObject(body).getJSONArray("items");
                                body = "";
                                for (int i = 0; i < faultItems.length(); i++) {
                                    body += faultItems.getJSONObject(i).getString("description") + ". ";
                                }
                            }
                            // An items array with no entries leaves body empty, so the HTTP status
                            // code is shown instead, for example "500".
                            if (body.isEmpty())
                                body += error.networkResponse.statusCode;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", body);
                    showError(body);
                    dialogButtonPay.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "TRONpos Android");
                    headers.put("Authorization", "Bearer " + client.jwt);
                    headers.put("Accept-Language", "sl");
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=UTF-8";
                }
            };
            // The request runs asynchronously, so pay returns before any callback. The progress
            // bar stays visible until a listener hides it.
            client.AddRequestToQueue(jsonObjectRequest);
        } catch (Exception ex) {
            showError(ex.getLocalizedMessage());
            dialogButtonPay.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the dialog from pay mode to in-progress mode and starts polling. Payment and void
     * responses both come through here.
     */
    private void setPaymentResult(JSONObject paymentResult) {
        try {
            lastPaymentResult = paymentResult;
            // This id from the response, not the one generated in the request, is what
            // checkPayment and paymentCancel use.
            lastEcrTransactionId = lastPaymentResult.getString("ecrTransactionId");
            dialogButtonPay.setVisibility(View.GONE);
            dialogButtonClose.setVisibility(View.GONE);
            dialogButtonCancel.setVisibility(View.VISIBLE);
            dialogButtonCancel.setEnabled(true);
            txtPaymentId.setText(lastEcrTransactionId);
            // Shows the amount the service echoed back, read as a double, rather than the
            // requested BigDecimal.
            Double amount = lastPaymentResult.getDouble("amount");
            txtAmount.setText(NumberFormat.getCurrencyInstance().format(amount));
            llPaymentId.setVisibility(View.VISIBLE);
            llAmount.setVisibility(View.VISIBLE);
            llStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Polling starts at once. processPaymentStatus schedules each further poll until a
            // final status arrives.
            checkPayment(false);
        } catch (JSONException e) {
            // If ecrTransactionId or amount is missing, lastPaymentResult is already assigned but
            // no poll is started.
            showError(e.getLocalizedMessage());
        }
    }

    /**
     * Sends one GET per call. It returns early while lastEcrTransactionId is null, which happens
     * before any request is accepted and after a non-success status has cleared it.
     */
    private void checkPayment(boolean isAuthenticated) {
        try {
            if (lastEcrTransactionId == null) return;
            progressBar.setVisibility(View.VISIBLE);
            final EllyPosUtil client = EllyPosUtil.getInstance(ellyPosSettings, context);
            if (!client.isAuthenticated()) {
                if (isAuthenticated) {
                    showError("Autorizacija ni uspela");
                } else {
                    authenticate(client, "check");
                }
                return;
            }

            String url = client.baseUrl + "ecr/rest/payment/" + lastEcrTransactionId;
            // A StringRequest with a custom parser, so the status body is decoded as UTF-8 before
            // being turned into JSON.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("LOG_RESPONSE", response);
                            try {
                                JSONObject paymentStatus = new JSONObject(response);
                                processPaymentStatus(paymentStatus);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                showError(ex.toString());
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error is expected to be non-null; this guard only skips the handler.
                    if (error == null) return;
                    String body = "response body content";
                    try {
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            body = new String(error.networkResponse.data, "UTF-8");
                            if (!body.isEmpty()) {
                                JSONArray faultItems = new JSONObject(body).getJSONArray("items");
                                body = "";
                                for (int i = 0; i < faultItems.length(); i++) {
                                    body += faultItems.getJSONObject(i).getString("description") + ". ";
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", body);
                    // No further poll is scheduled after an error, but the cancel button shown by
                    // setPaymentResult stays available.
                    showError(body);
                    progressBar.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "TRONpos Android");
                    headers.put("Authorization", "Bearer " + client.jwt);
                    headers.put("Accept-Language", "sl");
                    return headers;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    try {
                        String utf8String = new String(response.data, "UTF-8");
                        return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    }
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=UTF-8";
                }
            };
            client.AddRequestToQueue(stringRequest);
        } catch (Exception ex) {
            showError(ex.getLocalizedMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a status JSON to one of three outcomes: poll again, success, or any other status, which
     * ends the attempt. For example, status "SUCCESS" with an original slip gives "success",
     * "SUCCESS" without one gives "repeat", and a status like "CANCELLED" with a slip takes the
     * default branch.
     */
    private void processPaymentStatus(JSONObject paymentStatus) {
        try {
            String status = "";
            String postProcessAction;
            if (paymentStatus != null) {
                status = paymentStatus.getString("status");
                // getJSONObject throws when slip is absent or not an object. Such a response lands
                // in the catch below, so polling stops instead of repeating.
                JSONObject slip = paymentStatus.getJSONObject("slip");
                // without an original slip the payment is not finished yet, so poll again
                if (slip == null || !slip.has("original") || slip.isNull("original") || slip.getJSONObject("original") == null)
                    postProcessAction = "repeat";
                else postProcessAction = status;
            } else {
                postProcessAction = "repeat";
            }
            // The raw status is shown even while polling continues. It stays empty when
            // paymentStatus is null.
            txtStatus.setText(status);

            // Lowercasing lets the server send any letter case. The default branch's message then
            // shows the lowercased status.
            String action = postProcessAction.toLowerCase();
            switch (action) {
                case "repeat":
                    // A Handler created without arguments posts to the current thread's looper.
                    // Each round waits 2000 ms and then calls checkPayment again, which schedules
                    // the next round only if the status still needs repeating.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkPayment(false);
                        }
                    }, 2000);
                    break;
                case "success":
                    progressBar.setVisibility(View.GONE);
                    // The reversal flag is derived from the same field that decided between pay
                    // and void at start-up.
                    myListener.onPaymentCompleted(paymentStatus, reversalEcrTransactionId != null && !reversalEcrTransactionId.isEmpty());
                    // The listener runs before the dialog is dismissed, so it sees the final
                    // status first.
                    dismiss();
                    break;
                // Any other status returns the dialog to its start layout and clears the
                // transaction fields, so the pay button begins a fresh transaction.
                default:
                    progressBar.setVisibility(View.GONE);
                    dialogButtonCancel.setVisibility(View.GONE);
                    dialogButtonPay.setVisibility(View.VISIBLE);
                    dialogButtonClose.setVisibility(View.VISIBLE);
                    lastPaymentResult = null;
                    lastEcrTransactionId = null;
                    llPaymentId.setVisibility(View.GONE);
                    llAmount.setVisibility(View.GONE);
                    llStatus.setVisibility(View.GONE);
                    showError("Plačilo je bilo prekinjeno. Status: " + action);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getLocalizedMessage());
        }
    }

    /**
     * Asks the service to cancel the transaction being polled. The cancel button is disabled first
     * to block duplicate requests. The success listener only logs, so the dialog changes only when
     * a later poll reports a non-success status.
     */
    private void paymentCancel(boolean isAuthenticated) {
        try {
            dialogButtonCancel.setEnabled(false);
            final EllyPosUtil client = EllyPosUtil.getInstance(ellyPosSettings, context);
            if (!client.isAuthenticated()) {
                if (isAuthenticated) {
                    showError("Autorizacija ni uspela");
                } else {
                    authenticate(client, "cancel");
                }
                return;
            }

            // lastEcrTransactionId is set in setPaymentResult before the cancel button becomes
            // visible, so it is filled when this runs from a tap.
            String url = client.baseUrl + "ecr/rest/payment/" + lastEcrTransactionId + "/cancel";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("LOG_RESPONSE", response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String body = "response body content";
                    try {
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            body = new String(error.networkResponse.data, "UTF-8");
                            if (!body.isEmpty()) {
                                JSONArray faultItems = new JSONObject(body).getJSONArray("items");
                                body = "";
                                for (int i = 0; i < faultItems.length(); i++) {
                                    body += faultItems.getJSONObject(i).getString("description") + ". ";
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", body);
                    showError(body);
                    progressBar.setVisibility(View.GONE);
                    // Re-enabled so the operator can send the cancel again. After a successful
                    // response the button stays disabled.
                    dialogButtonCancel.setEnabled(true);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "TRONpos Android");
                    headers.put("Authorization", "Bearer " + client.jwt);
                    headers.put("Accept-Language", "sl");
                    return headers;
                }
            };
            client.AddRequestToQueue(stringRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getLocalizedMessage());
            dialogButtonCancel.setEnabled(true);
        }
    }

    /**
     * Exchanges the client's ecrId and ecrSecret for a token and stores it, with its expiry, on
     * the client. It then resumes the step named by callback with isAuthenticated true. An unknown
     * callback name only stores the token.
     */
    private void authenticate(final EllyPosUtil client, final String callback) {
        try {
            String url = client.baseUrl + "auth/rest/ecr/" + client.ecrId + "/authenticate";
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("secret", client.ecrSecret);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                client.jwt = response.getString("jwt");
                                // Expects a UTC timestamp with milliseconds and a literal Z. The Z
                                // is quoted in the pattern rather than parsed as a zone, so the
                                // time zone has to be set explicitly to UTC.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date expiresOn = simpleDateFormat.parse(response.getString("expiresOn"));
                                // 10 * 60 * 1000L is 600000 ms, so an expiry of 12:00:00.000Z is
                                // stored as 11:50:00.000 UTC.
                                expiresOn.setTime(expiresOn.getTime() - 10 * 60 * 1000L);       //10 minutes earlier
                                client.expiresOn = expiresOn;
                                // The case labels must match the strings passed in pay,
                                // checkPayment, paymentCancel and voidPayment.
                                switch (callback) {
                                    case "pay":
                                        pay(true);
                                        break;
                                    case "check":
                                        checkPayment(true);
                                        break;
                                    case "cancel":
                                        paymentCancel(true);
                                        break;
                                    case "void":
                                        voidPayment(true);
                                        break;
                                }
                            } catch (JSONException | ParseException ex) {
                                Log.e("LOG_RESPONSE", ex.toString());
                                showError(ex.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String body = "response body content";
                    // Unlike the other error listeners, this one shows the raw body without
                    // extracting item descriptions.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            body = new String(error.networkResponse.data, "UTF-8");
                        } catch (UnsupportedEncodingException ex) {
                            ex.printStackTrace();
                        }
                    }
                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", body);
                    showError(body);
                    // Only the pay and void flows get their pay button back. When a reversal id is
                    // set, onClick routes that button to voidPayment, so tapping it retries the
                    // void.
                    if (callback.equals("pay") || callback.equals("void")) {
                        dialogButtonPay.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "TRONpos Android");
                    headers.put("Accept-Language", "sl");
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=UTF-8";
                }
            };
            client.AddRequestToQueue(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getLocalizedMessage());
        }
    }

    /**
     * Uses a long toast. If context is null, the message is dropped.
     */
    private void showError(String message) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Requests a void of reversalEcrTransactionId. The body carries a new id for the void itself.
     * A RECEIVED response goes through setPaymentResult, so polling then follows the id the
     * service returns, not the original transaction's id.
     */
    private void voidPayment(boolean isAuthenticated) {
        try {
            dialogButtonPay.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            final EllyPosUtil client = EllyPosUtil.getInstance(ellyPosSettings, context);
            if (!client.isAuthenticated()) {
                if (isAuthenticated) {
                    showError("Autorizacija ni uspela");
                } else {
                    authenticate(client, "void");
                }
                return;
            }

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("ecrTransactionId", Global.generateGuid());
            jsonBody.put("slipFormat", "TEXT");

            // The earlier transaction's id goes in the path, while the body's ecrTransactionId
            // names the new void transaction.
            String url = client.baseUrl + "ecr/rest/payment/" + reversalEcrTransactionId + "/void";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("LOG_RESPONSE", response.toString());
                            try {
                                // Uses the same acceptance rule as pay: only RECEIVED proceeds to
                                // polling.
                                if (response.getString("status").equals("RECEIVED")) {
                                    setPaymentResult(response);
                                } else {
                                    String failureReason = response.getString("failureReason");
                                    throw new Exception("Prišlo je do napake pri zahtevi za plačilo. Status:"
                                            + response.getString("status") + ", " + failureReason);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showError(ex.toString());
                                dialogButtonPay.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String body = "response body content";
                    try {
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            body = new String(error.networkResponse.data, "UTF-8");
                            if (!body.isEmpty()) {
                                JSONArray faultItems = new JSONObject(body).getJSONArray("items");
                                body = "";
                                for (int i = 0; i < faultItems.length(); i++) {
                                    body += faultItems.getJSONObject(i).getString("description") + ". ";
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", body);
                    showError(body);
                    // This error path hides the progress bar but does not show the pay button
                    // again.
                    progressBar.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "TRONpos Android");
                    headers.put("Authorization", "Bearer " + client.jwt);
                    headers.put("Accept-Language", "sl");
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=UTF-8";
                }
            };
            client.AddRequestToQueue(jsonObjectRequest);
        } catch (Exception ex) {
            showError(ex.getLocalizedMessage());
            dialogButtonPay.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the three buttons by view id. onCreate also calls this directly with the pay
        // button to start the flow.
        int id = v.getId();
        switch (id) {
            // With a reversal id the pay button runs a void, so one button serves both the initial
            // request and any retry.
            case R.id.dialogButtonPay:
                if (reversalEcrTransactionId == null || reversalEcrTransactionId.isEmpty())
                    pay(false);
                else voidPayment(false);
                break;
            case R.id.dialogButtonCancel:
                // Passes false so a missing token triggers a single authentication before the
                // cancel is sent.
                paymentCancel(false);
                break;
            case R.id.dialogButtonClose:
                // Closes without calling the listener, so the caller receives no result for this
                // dialog.
                dismiss();
                break;
            default:
                break;
        }
    }
}
