/*
 * Runs a GoCrypto crypto payment for one amount inside a dialog. It asks the service for a payment
 * and its QR code, shows the QR, then polls the payment status every two seconds until the payment
 * is paid or reaches an end status. Every HTTP call goes through the shared GoCryptoUtil queue and
 * token. When the token is missing or expired, a call first authenticates and then repeats itself
 * once with its retry flag set. The last payment result and ID are shared across calls, and an ID
 * of 0 means no payment is open, which stops polling. SetParams must be called before the dialog
 * is shown, because onCreate formats the amount and immediately starts a payment.
 */
package si.bratalix.tronpos.goCrypto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class GoCryptoDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the final status JSON and the receipt text built by generatePrintText once the
     * service reports the payment as paid.
     */
    public interface DialogListener {
        void onPaymentCompleted(JSONObject data, String printText);
    }

    /**
     * Must be set before a payment can reach "paid", because processPaymentStatus calls it without
     * a null check.
     */
    public DialogListener myListener;
    BigDecimal amount;
    String rowGuidDoc;
    Context context;

    // UI
    Button dialogButtonClose,dialogButtonCancel,dialogButtonPay;
    ImageView goCryptoQr;
    LinearLayout llPaymentId,llAmount,llStatus;
    TextView txtPaymentId,txtAmount,txtStatus;
    ProgressBar progressBar;

    /**
     * Holds the JSON of the payment now shown; it is cleared to null when the payment ends without
     * being paid.
     */
    JSONObject lastPaymentResult = null;
    /**
     * Holds the service's payment ID; 0 means no open payment, so checkPayment returns at once and
     * onStart does not resume polling.
     */
    long lastPaymentID = 0;

    /**
     * Polls are posted to this handler so that status checks run again on the thread that created
     * the dialog.
     */
    Handler pollHandler = new Handler();
    /**
     * Set by onStop so that a poll scheduled from a late network callback is not posted while the
     * dialog is stopped.
     */
    boolean pollStopped = false;
    /**
     * Each run sends one status request, and that request's callbacks decide whether another poll
     * is scheduled.
     */
    final Runnable pollRunnable = new Runnable() {
        public void run() {
            checkPayment(false);
        }
    };

    public GoCryptoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gocrypto_dialog);

        dialogButtonPay = findViewById(R.id.dialogButtonPay);
        dialogButtonPay.setOnClickListener(this);

        dialogButtonCancel = findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setOnClickListener(this);

        dialogButtonClose = findViewById(R.id.dialogButtonClose);
        dialogButtonClose.setOnClickListener(this);

        goCryptoQr = findViewById(R.id.goCryptoQr);

        llPaymentId = findViewById(R.id.llPaymentId);
        llAmount = findViewById(R.id.llAmount);
        llStatus = findViewById(R.id.llStatus);
        txtPaymentId = findViewById(R.id.txtPaymentId);
        txtAmount = findViewById(R.id.txtAmount);
        txtStatus = findViewById(R.id.txtStatus);
        progressBar = findViewById(R.id.progressBar);

        // amount comes from SetParams; if it was not set first, formatting the null value fails
        // here before any request is made.
        dialogButtonPay.setText("Plačaj " + NumberFormat.getCurrencyInstance().format(amount));
        dialogButtonPay.setTextColor(context.getResources().getColor(R.color.modern_red));

        // odpri QR
        onClick(dialogButtonPay);
    }

    @Override
    protected void onStart() {
        super.onStart();
        pollStopped = false;
        if (lastPaymentID != 0) {
            schedulePoll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        pollStopped = true;
        pollHandler.removeCallbacks(pollRunnable);
    }

    /**
     * Schedules one status check 2000 ms from now. Removing pending callbacks first keeps at most
     * one poll queued, even when both an error path and a status path ask for one.
     */
    private void schedulePoll() {
        if (pollStopped) {
            return;
        }
        pollHandler.removeCallbacks(pollRunnable);
        pollHandler.postDelayed(pollRunnable, 2000);
    }

    /**
     * Must be called before show. rowGuidDoc is later cut to its first 29 characters for the
     * reference number, so it needs at least 29 characters.
     */
    public void SetParams(BigDecimal amount,String rowGuidDoc){
        this.amount = amount;
        this.rowGuidDoc = rowGuidDoc;
    }

    // Pridobi QR za placilo
    private void pay(final boolean tryAgainAfterAuthentication) {
        try {
            dialogButtonPay.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The util is a singleton, so settings are read only on the first call; later calls
            // only update its context.
            final GoCryptoUtil goCrypto = GoCryptoUtil.getInstance(Global.GoCryptoSetting, context);

            // An unexpired, non-empty token from an earlier call skips authentication entirely.
            if(!goCrypto.isAuthenticated()){
                if(tryAgainAfterAuthentication){
                    showError("Autorizacija ni uspela");
                    dialogButtonPay.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    authenticate(goCrypto, "pay");
                }
                return;
            }

            // baseUrl always ends with "/", so the path is appended directly.
            String url = goCrypto.baseUrl + "payment/crypto/pos";
            goCrypto.AddRequestToQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("LOG_RESPONSE", response.toString());

                    try {
                        JSONObject obj = new JSONObject(response);
                        // The response must contain "image", "payment_id" and "amount"; a
                        // JSONException in setPaymentResult is reported there and does not reach
                        // this catch.
                        setPaymentResult(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError(e.toString());
                        dialogButtonPay.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Placeholder text that is shown when the error has no network response body,
                    // for example on a timeout or a lost connection.
                    String responseBody = "response body content";
                    if(error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            responseBody = new String(error.networkResponse.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", responseBody);

                    showError(responseBody);
                    dialogButtonPay.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("User-Agent", "TRONpos Android");
                    // The service uses token authentication; the token was stored on the shared
                    // util by authenticate.
                    headers.put("Authorization", "Token " + goCrypto.token);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("currency", goCrypto.currency+"");
                    // Locale.US forces "." as the decimal separator whatever the device locale is.
                    // The pattern keeps at most two decimals and no grouping: 12.5 gives "12.5",
                    // 10 gives "10" and 3.456 gives "3.46".
                    DecimalFormat df = new DecimalFormat("#####0.##",new DecimalFormatSymbols(Locale.US));
                    params.put("amount", df.format(amount));
                    // Only the first 29 characters of the document GUID are sent as the reference
                    // number.
                    params.put("reference_number", rowGuidDoc.substring(0, 29));
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            });
        }
        catch(Exception ex){
            showError(ex.getLocalizedMessage());
            dialogButtonPay.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the base64 "image" field into the QR bitmap and stores "payment_id", which turns
     * polling on. It then switches the buttons to the cancel-only state and shows the ID and the
     * amount that the service returned. The first status check runs at once, and later checks run
     * on the two-second poll.
     */
    private void setPaymentResult(JSONObject result){
        try {
            this.lastPaymentResult = result;
            String base64 = this.lastPaymentResult.getString("image");
            byte[] imageData = android.util.Base64.decode(base64, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            // lastPaymentID is set before checkPayment is called below, because checkPayment does
            // nothing while it is 0.
            this.lastPaymentID = this.lastPaymentResult.getLong("payment_id");
            goCryptoQr.setImageBitmap(bmp);
            goCryptoQr.setVisibility(View.VISIBLE);
            dialogButtonPay.setVisibility(View.GONE);
            dialogButtonClose.setVisibility(View.GONE);
            dialogButtonCancel.setVisibility(View.VISIBLE);
            dialogButtonCancel.setEnabled(true);
            txtPaymentId.setText("" + this.lastPaymentID);
            // Shows the amount as the service echoed it back, not the local amount, so the cashier
            // sees what the customer is asked to pay.
            Double amount = this.lastPaymentResult.getDouble("amount");
            txtAmount.setText(NumberFormat.getCurrencyInstance().format(amount));
            llPaymentId.setVisibility(View.VISIBLE);
            llAmount.setVisibility(View.VISIBLE);
            llStatus.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // Preveri stanje placila
            checkPayment(false);
        }
        catch (JSONException e) {
            showError(e.getLocalizedMessage());
        }
    }

    /**
     * Asks the service for the status of lastPaymentID and hands the JSON to processPaymentStatus,
     * which decides whether to poll again. A network error also schedules another poll, so a
     * temporary outage does not end the wait. If authentication is needed, it retries once through
     * authenticate with callback "check".
     */
    private void checkPayment(final boolean tryAgainAfterAuthentication){
        try {
            if (this.lastPaymentID == 0) {
                return;
            }

            progressBar.setVisibility(View.VISIBLE);
            final GoCryptoUtil goCrypto = GoCryptoUtil.getInstance(Global.GoCryptoSetting, context);

            // A second authentication failure only shows a toast, and no poll is scheduled after
            // it, so polling stops until onStart or a new payment.
            if(!goCrypto.isAuthenticated()){
                if(tryAgainAfterAuthentication){
                    showError("Autorizacija ni uspela");
                }
                else {
                    authenticate(goCrypto, "check");
                }
                return;
            }

            String url = goCrypto.baseUrl + "payment/";
            goCrypto.AddRequestToQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("LOG_RESPONSE", response);
                    try {
                        JSONObject payment = new JSONObject(response);
                        processPaymentStatus(payment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError(e.toString());
                        // A response that cannot be parsed schedules no new poll, so polling stops
                        // here.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley passes a non-null error, so this check only stops the handler from
                    // reading fields of a null value.
                    if(error==null)
                        return;

                    String responseBody = "response body content";
                    if(error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            responseBody = new String(error.networkResponse.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", responseBody);

                    showError(responseBody);
                    progressBar.setVisibility(View.GONE);
                    // Polling continues after a failed request; the service is asked again in two
                    // seconds.
                    schedulePoll();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("User-Agent", "TRONpos Android");
                    headers.put("Authorization", "Token " + goCrypto.token);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("payment_id", "" + lastPaymentID);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            });
        }
        catch(Exception ex){
            showError(ex.getLocalizedMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Branches on the lower-cased status, so "Paid" and "paid" are treated the same. "paid"
     * completes through the listener and closes the dialog. The end statuses reset the dialog to
     * its pre-payment state with the pay and close buttons visible. Any other status is taken as
     * still pending and polled again. The raw status is shown in txtStatus first in every case.
     */
    private void processPaymentStatus(JSONObject payment){
        try {
            String status = payment.getString("status");
            txtStatus.setText(status);

            switch(status.toLowerCase()){

                case "paid":
                    progressBar.setVisibility(View.GONE);
                    myListener.onPaymentCompleted(payment, generatePrintText(payment));
                    dismiss();
                    break;

                case "cancelled":
                case "auto closed":
                case "failed":
                case "not valid":
                case "refund":
                    progressBar.setVisibility(View.GONE);
                    dialogButtonCancel.setVisibility(View.GONE);
                    dialogButtonPay.setVisibility(View.VISIBLE);
                    dialogButtonClose.setVisibility(View.VISIBLE);
                    // Resetting the ID to 0 is what ends polling, because later polls and onStart
                    // see no open payment.
                    this.lastPaymentResult = null;
                    this.lastPaymentID = 0;
                    llAmount.setVisibility(View.GONE);
                    llPaymentId.setVisibility(View.GONE);
                    llStatus.setVisibility(View.GONE);
                    goCryptoQr.setVisibility(View.GONE);
                    showError("Plačilo je bilo prekinjeno. Status: " + status.toLowerCase());
                    break;

                default:
                    // preveri spet cez dve sekundi
                    schedulePoll();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            // A missing "status" field ends up here, and no poll is scheduled after it.
            showError(ex.getLocalizedMessage());
        }
    }

    /**
     * Sends a PUT to cancel lastPaymentID. The success handler only logs, so the dialog sees the
     * result only through a later status poll, which resets the UI for a cancelled status. The
     * cancel button is disabled while this runs to prevent duplicate requests. It is enabled again
     * only on failure, because a successful cancel ends the payment.
     */
    private void paymentCancel(final boolean tryAgainAfterAuthentication) {
        try {
            dialogButtonCancel.setEnabled(false);
            final GoCryptoUtil goCrypto = GoCryptoUtil.getInstance(Global.GoCryptoSetting, context);

            if(!goCrypto.isAuthenticated()){
                if(tryAgainAfterAuthentication){
                    showError("Autorizacija ni uspela");
                    dialogButtonCancel.setEnabled(true);
                }
                else {
                    authenticate(goCrypto, "cancel");
                }
                return;
            }

            String url = goCrypto.baseUrl + "payment/cancel";
            goCrypto.AddRequestToQueue(new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("LOG_RESPONSE", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String responseBody = "response body content";
                    if(error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            responseBody = new String(error.networkResponse.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", responseBody);
                    showError(responseBody);
                    progressBar.setVisibility(View.GONE);
                    dialogButtonCancel.setEnabled(true);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("User-Agent", "TRONpos Android");
                    headers.put("Authorization", "Token " + goCrypto.token);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // This endpoint takes the payment under "id", while the status endpoint uses
                    // "payment_id".
                    params.put("id", "" + lastPaymentID);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
            showError(e.getLocalizedMessage());
            dialogButtonCancel.setEnabled(true);
        }
    }

    /**
     * Logs in with the stored credentials to get a token. It then re-runs the operation named by
     * callback ("pay", "check" or "cancel") with its retry flag set, so a second failure is
     * reported instead of authenticating again. An unknown callback value only refreshes the
     * token.
     */
    private void authenticate(final GoCryptoUtil goCrypto, final String callback){
        try {
            String url = goCrypto.baseUrl + "auth/";
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("username", goCrypto.username);
            jsonParams.put("password", goCrypto.password);
            jsonParams.put("authentication", "token");
            String requestBody = jsonParams.toString();

            // jsonParams is sent as the JSON request body.
            goCrypto.AddRequestToQueue(new JsonObjectRequest(Request.Method.POST, url, jsonParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // odgovor vsebuje token, zato se ga ne izpise
                    Log.i("LOG_RESPONSE", "authentication response received");

                    try {
                        // A response without "token" throws here and is reported; the original
                        // operation is then not repeated.
                        goCrypto.token = response.getString("token");

                        // Ce ni napake (prazno) shrani. Ponovno nastavi token in v dolocloceni meri tudi cas avtentikacije
                        if(!goCrypto.token.isEmpty()){
                            goCrypto.expiration_period = response.getInt("expiration_period");
                            // The token is treated as valid for expiration_period seconds from
                            // this moment, the time the response arrives on the device, not when
                            // the server issued it.
                            goCrypto.lastAuthentication = Calendar.getInstance().getTime();
                        }

                        // Izvedi ustrezen klic v zavisnosti od vira
                        switch(callback){
                            case "pay":
                                pay(true);
                                break;
                            case "check":
                                checkPayment(true);
                                break;
                            case "cancel":
                                paymentCancel(true);
                                break;
                        }
                    } catch (JSONException e) {
                        Log.e("LOG_RESPONSE", e.toString());
                        showError(e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String responseBody = "response body content";
                    if(error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            responseBody = new String(error.networkResponse.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", responseBody);
                    showError(responseBody);
                    // Only the pay and cancel flows need their buttons restored; a failed "check"
                    // leaves polling stopped.
                    if(callback.equals("pay")){
                        dialogButtonPay.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                    else if(callback.equals("cancel")){
                        dialogButtonCancel.setEnabled(true);
                    }
                }
            }){});
        }
        catch (Exception e) {
            e.printStackTrace();
            showError(e.getLocalizedMessage());
        }
    }

    /**
     * Errors are shown as long toasts; nothing is shown when context is null.
     */
    private void showError(String text){
        if(context!=null) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Builds the receipt text for a paid payment from the status JSON. It rounds the fiat amount
     * with the business unit's price rounding and finds the crypto currency name by matching
     * "crypto_currency" against the "currency" entries in "payment_options". The name stays empty
     * when no entry matches. Values are right-aligned by prefixing a fixed run of blanks shortened
     * by each value's length. On a JSONException it shows a toast and returns "".
     */
    private String generatePrintText(JSONObject paymentdata) {
        String msg = "";
        try {
            BigDecimal amount = Global.myRound(BigDecimal.valueOf(paymentdata.getDouble("amount")),
                    Global.CurrentBusUnit.getRoundNumPrice());
            // The receipt uses the "id" field, while the rest of the dialog tracks "payment_id".
            long pmtID = paymentdata.getLong("id");
            Double cryptoAmount = paymentdata.getDouble("crypto_amount");
            int crypto_currency_id = paymentdata.getInt("crypto_currency");
            String crypto_currency_name = "";
            JSONArray payment_options = paymentdata.getJSONArray("payment_options");
            for (int i = 0; i < payment_options.length(); i++) {
                JSONObject jsonCurrencies = payment_options.getJSONObject(i);
                if(jsonCurrencies!=null && jsonCurrencies.getInt("currency") == crypto_currency_id){
                    crypto_currency_name = jsonCurrencies.getString("currency_name");
                    break;
                }
            }

            // The default locale decides the decimal separator, and the pattern always gives two
            // decimals: 12.5 becomes "12.50" (or "12,50" where a comma is the separator), followed
            // by " EUR".
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();
            df.applyPattern("0.00");
            String go_sString = df.format(amount) + " EUR";
            String go_sPID = "" + pmtID;
            // The date on the receipt is the device's time when the receipt is built, not a time
            // taken from the service.
            String go_sDate = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(
                    Calendar.getInstance().getTime());
            String go_sAMOUNT = cryptoAmount.toString();

            // A crypto amount longer than 20 characters is cut to its first 19, so the padding
            // substring on the VALUTA line gets a shorter value.
            if (go_sAMOUNT.length()>20)
                go_sAMOUNT=go_sAMOUNT.substring(0,19);

            msg = "****  GoCrypto TRANSAKCIJA  ****\n" +
                    "Datum: " + "                         ".substring(go_sDate.length()) + go_sDate + "\n" +
                    "--------------------------------\n" +
                    "OrderID:   " + "                     ".substring(go_sPID.length()) + go_sPID + "\n" +
                    "VALUTA: " + "                    ".substring(go_sAMOUNT.length()) + go_sAMOUNT + " " + crypto_currency_name + "\n" +
                    "--------------------------------\n" +
                    "ZNESEK :       " + "                 ".substring(go_sString.length()) + go_sString + "\n" +
                    "**            Paid            **" + "\n";
        } catch (JSONException e) {
            e.printStackTrace();
            showError(e.getLocalizedMessage());
            return "";
        }
        return msg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogButtonCancel:
                paymentCancel(false);
                break;
            case R.id.dialogButtonPay:
                pay(false);
                break;
            case R.id.dialogButtonClose:
                dismiss();
                break;
        }
    }
}
