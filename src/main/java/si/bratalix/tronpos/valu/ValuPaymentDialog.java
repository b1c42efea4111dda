/*
 * Runs one Valu payment or refund in a dialog, calling a REST service through the Volley queue of
 * the ValuUtil client. SetParams must be called before the dialog is created, because onCreate
 * picks the flow from refundReference: empty starts a payment, anything else a refund. A payment
 * is posted, its token is shown as a QR code and stored with the response on the client, then
 * checkPayment polls every 2000 ms through processPaymentStatus until the status is final. A
 * refund sends one DELETE whose reply also goes to processPaymentStatus. On status 1 both flows
 * pass the transaction and receipt text to myListener and dismiss.
 */
package si.bratalix.tronpos.valu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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

import com.google.zxing.common.BitMatrix;
import eu.zentadex.code.ImageFormat;
import eu.zentadex.code.QRCodeGenerator;
import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.valu.dtos.Amount;
import si.bratalix.tronpos.valu.dtos.PaymentRequest;
import si.bratalix.tronpos.valu.dtos.PaymentResponse;
import si.bratalix.tronpos.valu.dtos.Segment;
import si.bratalix.tronpos.valu.dtos.Transaction;

/**
 * Acts as its own click listener, though only the close button is wired, in onCreate.
 */
public class ValuPaymentDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Used for the toasts in showError and passed to ValuUtil.getInstance.
     */
    Context context;

    /**
     * Receives the final transaction, the 32-column receipt from generatePrintText, and whether
     * the flow was a refund.
     */
    public interface DialogListener {
        void onPaymentCompleted(Transaction result, String printText, boolean isRefund);
    }

    /**
     * Must be assigned before a status 1 reply arrives, because processPaymentStatus calls it with
     * no null check.
     */
    public DialogListener myListener;

    Button dialogButtonClose, dialogButtonOK;
    TextView textViewNotification, textViewStatus;
    ProgressBar progressBar;
    /**
     * Set only by SetParams; amount is read only by the payment flow.
     */
    BigDecimal amount;
    String rowGuidDoc;
    /**
     * Empty for a payment; otherwise it is appended to the refund URL and printed as org. ref. It
     * must not be null, since onCreate, processPaymentStatus and generatePrintText call isEmpty on
     * it.
     */
    String refundReference;
    /**
     * Holds what the steps share: baseUrl and terminalID for every request, and token and
     * lastPaymentResult written by setPaymentResult and read by checkPayment.
     */
    ValuUtil client;
    ImageView qrImage;

    public ValuPaymentDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.valu_payment_dialog);

        dialogButtonClose = (Button) findViewById(R.id.dialogButtonClose);
        dialogButtonClose.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        qrImage = (ImageView) findViewById(R.id.valuQr);
        textViewStatus = (TextView) findViewById(R.id.textViewStatus);
        textViewNotification = (TextView) findViewById(R.id.textViewNotification);
        // refundReference must already be set through SetParams; on null, isEmpty throws here.
        if(refundReference.isEmpty())
             textViewNotification.setText("Za plačilo skenirajte spodnjo QR kodo");
        else
            textViewNotification.setText("Poteka storno transakcije...");

        // Built from the settings string saved by ValuSettingDialog. It must be obtained before
        // startPayment or startRefund, which read baseUrl and terminalID from it.
        client = ValuUtil.getInstance(Global.ValuSettings, context);

        if(refundReference.isEmpty())
            startPayment();
        else
            startRefund();
    }

    /**
     * Posts a new auto-captured payment for the dialog's amount; a successful reply goes to
     * setPaymentResult and starts the QR and polling steps.
     */
    private void startPayment() {
        try {
            // The bar stays visible until setPaymentResult shows the QR code or an error path
            // hides it.
            progressBar.setVisibility(View.VISIBLE);

            PaymentRequest request = new PaymentRequest();
            // A new random external ID for each payment attempt.
            request.externalId = java.util.UUID.randomUUID().toString();
            request.autoCapture = true;
            request.amounts = new ArrayList<Amount>();
            // The BigDecimal is converted to double, and the currency is the fixed numeric code
            // 978.
            request.amounts.add(new Amount(amount.doubleValue(), 978));
            // Gson serializes the DTO, and the string is parsed again into a JSONObject because
            // JsonObjectRequest takes its body in that form.
            Gson gson = new GsonBuilder().create();
            String str = gson.toJson(request);
            JSONObject postData = new JSONObject(str);

            String url = client.baseUrl + "payments/payment";

            // The anonymous subclass adds the terminal headers and a JSON content type; the two
            // listeners carry the flow on.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    postData,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("LOG_RESPONSE", response.toString());
                            try {
                                // Exceptions that escape setPaymentResult become a toast, and no
                                // polling starts.
                                setPaymentResult(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showError(e.toString());
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errorStr = error.toString();
                            // A 403 replaces the text with a fixed certificate message. Otherwise
                            // any response body, decoded as UTF-8, replaces Volley's own text,
                            // which stays only when there is no network response or no body.
                            if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN)
                                errorStr = "Neveljaven certifikat! Unauthorized access";
                            else if (error.networkResponse != null && error.networkResponse.data != null) {
                                try {
                                    errorStr = new String(error.networkResponse.data, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.e("LOG_RESPONSE", error.toString());
                            Log.e("LOG_RESPONSE", errorStr);
                            // No retry follows; the dialog stays open with the progress bar
                            // hidden.
                            showError(errorStr);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
            ) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every getHeaders call creates a new random X-Request-ID.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("User-Agent", "TRONpos Android");
                    headers.put("X-Terminal-ID", client.terminalID);
                    headers.put("X-Request-ID", java.util.UUID.randomUUID().toString());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            // Queued asynchronously; the method returns at once and the listeners above continue
            // the flow.
            client.AddRequestToQueue(jsObjRequest);

        } catch (Exception e) {
            showError(e.getLocalizedMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the refund as a DELETE with the reference in the path and no body; only the reference
     * identifies what is refunded.
     */
    private void startRefund() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            String url = client.baseUrl + "payments/refund/" + refundReference;

            StringRequest strRequest = new StringRequest(Request.Method.DELETE, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("LOG_RESPONSE", response.toString());
                            try {
                                // The refund reply is read as the same Transaction JSON as a poll
                                // result.
                                processPaymentStatus(new JSONObject(response));
                            } catch (Exception e) {
                                e.printStackTrace();
                                showError(e.toString());
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errorStr = error.toString();
                            if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN)
                                errorStr = "Neveljaven certifikat! Unauthorized access";
                            else if (error.networkResponse != null && error.networkResponse.data != null) {
                                try {
                                    errorStr = new String(error.networkResponse.data, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.e("LOG_RESPONSE", error.toString());
                            Log.e("LOG_RESPONSE", errorStr);
                            showError(errorStr);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
            ) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("User-Agent", "TRONpos Android");
                    headers.put("X-Terminal-ID", client.terminalID);
                    headers.put("X-Request-ID", java.util.UUID.randomUUID().toString());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }
            };

            client.AddRequestToQueue(strRequest);

        } catch (Exception e) {
            showError(e.getLocalizedMessage());
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the parsed response on the shared client so later checkPayment calls can read its
     * transaction reference and token, shows the QR code, then sends the first status poll at
     * once.
     */
    private void setPaymentResult(JSONObject response){
        try {
            Gson gson = new GsonBuilder().create();
            PaymentResponse result = gson.fromJson(response.toString(), PaymentResponse.class);
            client.lastPaymentResult = result;
            client.token = result.token;


            // The QR payload wraps the token in fixed text, e.g. token 12345 gives VA12345LU.
            qrImage.setImageBitmap(generateQrCode("VA" + client.token + "LU"));
            qrImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            checkPayment();
        } catch (Exception e) {
            showError(e.getLocalizedMessage());
        }
    }

    /**
     * Sends one GET for the payment's current status; the reply goes to processPaymentStatus,
     * which schedules the next call while the status is pending.
     */
    private void checkPayment(){
        try {
            // A zero token marks no active payment, since processPaymentStatus resets it after a
            // failed final status, and the poll stops here.
            if(client.token == 0)
                return;

            progressBar.setVisibility(View.VISIBLE);
            // The reference comes from the response stored by setPaymentResult, so that step must
            // have run first.
            String url = client.baseUrl + "payments/payment/" + client.lastPaymentResult.transaction.reference;

            final StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("LOG_RESPONSE", response);
                            try {
                                processPaymentStatus(new JSONObject(response));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showError(e.toString());
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A null error is ignored without a toast, and the progress bar is
                            // left as it is.
                            if(error == null)
                                return;

                            String errorStr = error.toString();
                            if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN)
                                errorStr = "Neveljaven certifikat! Unauthorized access";
                            else if(error.networkResponse != null && error.networkResponse.data != null) {
                                try {
                                    errorStr = new String(error.networkResponse.data, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.e("LOG_RESPONSE", error.toString());
                            Log.e("LOG_RESPONSE", errorStr);
                            showError(errorStr);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
            ){
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("User-Agent", "TRONpos Android");
                    params.put("X-Terminal-ID", client.terminalID);
                    params.put("X-Request-ID", java.util.UUID.randomUUID().toString());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json;";
                }
            };

            client.AddRequestToQueue(strRequest);

        } catch (Exception e) {
            showError(e.getLocalizedMessage());
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Shared by payment polling and by the refund reply. A non-final status sets the status text;
     * for a payment it polls again after 2000 ms, for a refund it shows the close button instead.
     * A final status of 1 reports success and closes the dialog.
     * Any other final status clears the stored token and result, hides the QR code and shows the
     * close button.
     */
    private void processPaymentStatus(JSONObject response){
        try {
            Gson gson = new GsonBuilder().create();
            // Both poll replies and refund replies are mapped to Transaction, and its status
            // decides every branch below.
            Transaction result = gson.fromJson(response.toString(), Transaction.class);

            if(isStatusFinal(result.status)){
                if(result.status == 1){
                    progressBar.setVisibility(View.GONE);
                    // isRefund uses the same refundReference test that chose the flow in onCreate;
                    // the dialog is dismissed after the callback returns.
                    this.myListener.onPaymentCompleted(result, generatePrintText(result),!this.refundReference.isEmpty());
                    dismiss();
                }else{
                    // Example: status 32 is final but not 1, so this branch clears the token and
                    // shows "Plačilo je bilo prekinjeno. Status: 32" with that code's message.
                    progressBar.setVisibility(View.GONE);
                    dialogButtonClose.setVisibility(View.VISIBLE);
                    // Clearing lastPaymentResult and token makes any later checkPayment return at
                    // once.
                    client.lastPaymentResult = null;
                    client.token = 0;
                    qrImage.setVisibility(View.GONE);
                    showError("Plačilo je bilo prekinjeno. Status: " + result.status + " " + getStatusMsg(result.status,"Neznan status"));
                }
            }else{
                // Only 0 and 7 reach here; for example, 7 shows "Authorized by user".
                textViewStatus.setText(getStatusMsg(result.status,"Neznan status"));
                // A pending refund is not polled again; the status stays on screen and the user
                // can close the dialog.
                if(!this.refundReference.isEmpty()){
                    progressBar.setVisibility(View.GONE);
                    dialogButtonClose.setVisibility(View.VISIBLE);
                    return;
                }
                // A Handler created without a looper binds to the current thread; Volley delivers
                // responses on the main thread by default, so the next poll runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPayment();
                    }
                }, 2000);

            }
        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getLocalizedMessage());
        }
    }

    /**
     * Builds a 32-column receipt: title, completion time, original reference for a refund,
     * transaction reference and ID, total and a closing line. Refunds use their own title and
     * closing line.
     */
    private String generatePrintText(Transaction result){
        // Date
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        // completeTime is printed in GMT, whatever the device time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        String completeTime = dateFormat.format(result.completeTime);
        //Segments
        double amount = 0;
        // Only segments with a non-null, positive amount count; for example, segments of 5.0, null
        // and 2.5 sum to 7.5.
        for(Segment segment: result.segments){
            if(segment.amount != null && segment.amount.value > 0)
                amount += segment.amount.value;
        }

        String refundText = "";
        String additionalText = "**          Finished          **\n";
        String title = "****    VALU TRANSAKCIJA    ****\n";
        if(!this.refundReference.isEmpty()){
            // Values are right-aligned by taking the tail of a space string so that label, padding
            // and value fill 32 characters; "org. ref:" is 9 characters and its pad 23. A value
            // longer than its pad makes substring throw.
            refundText = "org. ref:" + "                       ".substring(("" + this.refundReference).length()) + this.refundReference + "\n";
            additionalText = "**          Refunded          **\n";
            title = "****      VALU  STORNO      ****\n";

            // Refund totals print as negative, e.g. 7.5 becomes -7.50 EUR.
            amount = amount * -1;
        }

        // amount & currency
        BigDecimal roundedAmount = Global.myRound(BigDecimal.valueOf(amount), Global.CurrentBusUnit.getRoundNumPrice());
        // The default locale's number format with pattern 0.00 always shows two decimals, but the
        // decimal separator follows the locale.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();
        df.applyPattern("0.00");
        String amountText = df.format(roundedAmount) + " EUR";


        // "Datum: " is 7 characters and the date 19, so the 25-space pad adds 6 and the line is 32
        // wide; "ZNESEK :     " is 13 characters plus up to 19 for the amount.
        return title +
                "Datum: " + "                         ".substring(completeTime.length()) + completeTime + "\n" +
                "--------------------------------\n" +
                refundText +
                "ref: " + "                           ".substring(("" + result.reference).length()) + result.reference + "\n" +
                "id: " + "                            ".substring(("" + result.id).length()) + result.id + "\n" +
                "--------------------------------\n" +
                "ZNESEK :     " + "                   ".substring(amountText.length()) + amountText + "\n" +
                additionalText;
    }


    /**
     * Reports problems as a long toast, and shows nothing when the context is null.
     */
    private void showError(String message){
        if(this.context != null)
            Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; it dismisses without calling myListener.
        switch (v.getId()) {
            case R.id.dialogButtonClose:
                dismiss();
                break;
            default:
        }
    }

    /**
     * Must be called before the dialog is shown, because onCreate reads refundReference and sends
     * a request at once. Pass an empty string, not null, for a payment.
     */
    public void SetParams(BigDecimal amount, String rowGuidDoc, String refundReference) {
        this.amount = amount;
        this.rowGuidDoc = rowGuidDoc;
        this.refundReference = refundReference;
    }

    /**
     * Maps known status codes to display text; any unlisted code returns defMessage.
     */
    private String getStatusMsg(int statusCode, String defMessage){
        switch (statusCode){
            case 0:
                return "Preverjanje plačila";
            case 1:
                return "zaključeno";
            case 3:
                return "Žeton je potekel";
            case 7:
                return "Authorized by user";
            case 13:
                return "Transakcija je bila prekinjena";
            case 24:
                return "System timeout.";
            case 27:
                return "Terminal access denied";
            case 28:
                return "Terminal has invalid contract";
            case 29:
                return "Invalid usage";
            case 32:
                return "Neuspešno, transakcija zavrnjena (ni dovolj sredstev, preseg limita)";
            case 33:
                return "Neuspešno, neveljaven PIN";
            case 34:
                return "Napaka v procesorskem centru";
            case 53:
                return "Neuspešno, stranka je preklicala plačilo";
            case 101:
                return "Refunded";
            default:
                return defMessage;
        }
    }

    /**
     * Only 0 and 7 are pending. Every other code is final, whether getStatusMsg lists it or not,
     * and of these only 1 counts as success.
     */
    private boolean isStatusFinal(int statusCode){
        switch (statusCode){
            case 0:
            case 7: // authorized
                return false;
            default:
                return true;

        }
    }

    /**
     * Draws the encoded matrix into an RGB_565 bitmap one pixel at a time, black for set modules
     * and white otherwise. The bitmap size comes from the matrix, which is requested at 300 by
     * 300.
     */
    private Bitmap generateQrCode(String text) {
        final int QR_WIDTH = 300, QR_HEIGHT = 300;
        QRCodeGenerator qrGenerator = new QRCodeGenerator(QR_WIDTH, QR_HEIGHT);
        qrGenerator.setImageFormat(ImageFormat.BMP);
        BitMatrix bitMatrix = null;
        try {
            // If encoding throws, bitMatrix stays null, getHeight below throws, and the catch in
            // setPaymentResult shows the error as a toast.
            bitMatrix = qrGenerator.encode(text);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        int setColor = Color.BLACK;
        int unsetColor = Color.WHITE;

        int HEIGHT = bitMatrix.getHeight();
        int WIDTH = bitMatrix.getWidth();
        Bitmap bmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);

        for (int i = 0; i < WIDTH; i++) {
            for (int j = 0; j < HEIGHT; j++) {
                bmap.setPixel(i, j, bitMatrix.get(i, j) ? setColor : unsetColor);
            }
        }

        return bmap;
    }
}
