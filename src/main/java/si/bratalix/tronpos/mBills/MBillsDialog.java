/*
 * Runs one mBills payment inside a retained dialog fragment. When the view is created, the XML
 * document is uploaded as multipart data. The signed document id from that reply feeds
 * createToken, which posts the sale. The sale reply drives three things: the QR image load, a
 * four-minute countdown and a background loop that polls the transaction status. The loop checks
 * every 1.5 s, up to 165 times. When polling ends, the last status goes to DialogListener and the
 * dialog closes. The cancel path voids the transaction and reports status -1 instead. setParams
 * must be called before the view is built. The static lastStatusCode and lastStatus are shared by
 * the Volley callbacks, the polling loop and voidTransaction.
 */
package si.bratalix.tronpos.mBills;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.mBills.Dto.ResponseCodeDesc;
import si.bratalix.tronpos.mBills.Dto.Sale;
import si.bratalix.tronpos.mBills.Dto.SaleResponse;
import si.bratalix.tronpos.mBills.Dto.StatusResponse;
import si.bratalix.tronpos.mBills.Dto.UploadDocument;

public class MBillsDialog extends DialogFragment {

    /**
     * Filled from the signed sale reply in createToken; it supplies the transaction id and the
     * payment token number for the QR URL.
     */
    private SaleResponse saleResponse;
    private Sale saleData;
    private String total;
    /**
     * The document sent by uploadDocument; if it is null, the isEmpty call throws into that
     * method's catch and only a toast results.
     */
    private String docMBillsXml;
    /**
     * Stays null until the sale reply arrives, and voidTransaction does nothing while it is null
     * or empty.
     */
    private String transactionId;

    /**
     * Taken from the inflated view; showError checks it for null because callbacks may run before
     * or after it is set.
     */
    private Context context;
    private TextView mbillsTotal, mbillsCounter;
    private ImageView mbillsTokenImage;

    /**
     * Kept so onDestroyView can cancel the polling loop; cancelling it also means its
     * onPostExecute listener call does not run.
     */
    private AsyncTask<String, Void, Void> statusTask;
    private CountDownTimer tokenTimer;

    /**
     * Called once per dialog: with the polled status when polling ends, or with
     * StatusResponse(-1,"") when the user cancels.
     */
    public interface DialogListener {
        void onPaymentCompleted(StatusResponse status);
    }

    public DialogListener myListener;

    /**
     * Must run before the fragment is shown, because onCreateView reads total and docMBillsXml at
     * once.
     */
    public void setParams(Sale saleData, String total, String xmlDoc){
        this.saleData = saleData;
        this.total = total;
        this.docMBillsXml = xmlDoc;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to be called before any content is attached to the window, which is
        // why it happens here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this fragment instance, and so the transaction fields and running tasks, across
        // configuration changes; onDestroyView's dismiss-message handling goes with this.
        setRetainInstance(true);

        View dialogView = inflater.inflate(R.layout.mbills_dialog, container);

        context = dialogView.getContext();
        getDialog().setTitle(context.getResources().getString(R.string.mbillsDialogTitle));

        mbillsTokenImage = (ImageView)dialogView.findViewById(R.id.mbillsTokenImage);
        mbillsTotal = (TextView)dialogView.findViewById(R.id.mbillsTotal);
        mbillsCounter = (TextView)dialogView.findViewById(R.id.mbillsCounter);

        mbillsTotal.setText(total);

        Button dialogButtonCancel = (Button) dialogView.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is required before cancelling, because closing makes the
                // transaction unusable for the customer.
                new AlertDialog.Builder(context)
                .setMessage("Če zaprete okno, stranka ne bo mogla opraviti plačila z mBills, saj bo transakcija onemogočena. Želite vseeno nadaljevati?")
                .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Voids on the server only when a transaction id exists and the last known
                        // status is between 0 and 2.
                        voidTransaction(transactionId);
                        if(myListener != null)
                            myListener.onPaymentCompleted(new StatusResponse(-1,""));
                        // dismiss leads to onDestroyView, which cancels the polling task, so the
                        // -1 result above is the only listener call on this path.
                        dismiss();
                    }
                })
                .setNegativeButton("NE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        });
        // Starts the chain upload, then createToken, then polling; nothing else in onCreateView
        // waits for it.
        uploadDocument();


        return dialogView;
    }

    /**
     * Posts the sale for the uploaded document id. Follow-up work starts only when CheckSign
     * accepts the reply's auth for its transaction id. That work is the QR download, status
     * polling and the countdown. A failed check is thrown into the local catch and shown as a
     * toast.
     */
    private void createToken(String documentid){
        try{
            final MBillsUtil mBils = MBillsUtil.getInstance(Global.mBillsSettings, context);
            String url = mBils.baseUrl + "API/v1/transaction/sale";
            saleData.setDocumentid(documentid);
            String saleDataJson = new GsonBuilder().create().toJson(saleData);
            // Gson output is reparsed into a JSONObject because JsonObjectRequest takes its body
            // as a JSONObject.
            JSONObject saleDataJsonObject = new JSONObject(saleDataJson);

            Log.i("LOG_REQUEST",saleDataJsonObject.toString());

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, saleDataJsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("LOG_RESPONSE",response.toString());

                            try {
                                Gson gson = new GsonBuilder().create();
                                saleResponse = gson.fromJson(response.toString(), SaleResponse.class);
                                transactionId = saleResponse.getTransactionid();

                                if(!MBillsUtil.getInstance(Global.mBillsSettings, context).CheckSign(saleResponse.getAuth(), saleResponse.getTransactionid()))
                                {
                                    throw  new Exception("Odgovor ni poslan iz strani mBillsa");
                                }
                                else{
                                    // An anonymous GetTokenImage sets the bitmap on the UI thread;
                                    // a failed download yields null, which leaves the image empty.
                                    new GetTokenImage()
                                    {
                                        @Override
                                        protected void onPostExecute(Bitmap bitmap) {
                                            super.onPostExecute(bitmap);

                                            mbillsTokenImage.setImageBitmap(bitmap);
                                        }
                                    }.execute(mBils.qrUrl + saleResponse.getPaymenttokennumber());

                                    // Polling starts right after the QR request is queued and does
                                    // not wait for the image to arrive.
                                    startCheckingTransaction(saleResponse.getTransactionid());

                                    // 240000 ms with 1000 ms ticks is four minutes, close to the
                                    // polling limit of 165 × 1.5 s = 247.5 s.
                                    tokenTimer = new CountDownTimer(240000, 1000) {

                                        public void onTick(long millisUntilFinished) {

                                            // The minus terms leave only the minutes within the
                                            // hour and the seconds within the minute; for 125000
                                            // ms that is 2 − 0 = 2 and 125 − 120 = 5, giving
                                            // "02:05".
                                            String duration = String.format("%02d:%02d",
                                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                                                            ),
                                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                                            )
                                            );
                                            mbillsCounter.setText("Koda je veljavna še: " + duration);
                                        }

                                        // Reaching zero only stops the display; polling and the
                                        // dialog keep running until their own limit.
                                        public void onFinish() {

                                        }

                                    }.start();
                                }

                            } catch (Exception ex){
                                ex.printStackTrace();
                                showError(ex.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String responseBody = "response body content";

                    // With no network response, for example on a timeout or no connection, only
                    // Volley's message is available.
                    if (error.networkResponse == null || error.networkResponse.data == null) {
                            responseBody = error.getMessage();
                    
                    } else {
                        try {
                            responseBody = new String(error.networkResponse.data, "UTF-8");
                            // The error body is parsed for a code, which GetErrorMsgFromCode turns
                            // into text with the raw body passed along. If parsing fails,
                            // responseBody keeps the raw body.
                            ResponseCodeDesc codeResponse = new GsonBuilder().create().fromJson(responseBody, ResponseCodeDesc.class);
                            responseBody = mBils.GetErrorMsgFromCode(codeResponse.code, responseBody);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    showError(responseBody);
                }
            }){
                // The same three headers are built for every request in this class; the
                // Authorization value comes from GetAuthHeaderContent for this exact URL.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("User-Agent", "TRONpos Android");
                    params.put("Authorization", mBils.GetAuthHeaderContent(url));
                    params.put("cache-control", "no-cache");

                    return params;
                }
            };

            // Queuing returns at once; the listeners above run later, after the response or error
            // arrives.
            mBils.AddRequestToQueue(jsonRequest);
        }
        catch (Exception ex){
            // Catches failures that happen before sending, such as building the JSON or getting
            // the MBillsUtil instance.
            showError(ex.getLocalizedMessage());
        }
    }

    /**
     * Uploads docMBillsXml as a hand-built multipart body and passes the returned document id to
     * createToken only when its signature checks out. An empty document sends nothing, so no QR
     * code or polling follows.
     */
    private void uploadDocument(){
        try{
            final MBillsUtil mBils = MBillsUtil.getInstance(Global.mBillsSettings, context);
            final String docEntity = docMBillsXml;
            if (!docEntity.isEmpty()) {
                // The content type declares boundary "---BOUNDARY", and multipart delimiters are
                // "--" plus the boundary, so each part starts with "-----BOUNDARY" and the body
                // ends with "-----BOUNDARY--". Base64.DEFAULT wraps its output into lines, so the
                // newlines are removed to keep the encoded file on one line.
                String str = "-----BOUNDARY\r\n" +
                        "Content-Disposition: form-data; name=\"document[file]\"; filename=\"racun1.xml\"\r\n" +
                        "Content-Type:application/xml\r\n" +
                        "Content-Transfer-Encoding: base64\r\n" +
                        "\r\n" +
                        Base64.encodeToString(docEntity.getBytes("UTF-8"),Base64.DEFAULT).replace("\n","") +
                        "\r\n" +
                        "-----BOUNDARY--";

                // Encoded once and kept final so the anonymous request's getBody can return these
                // exact bytes.
                final byte[] body = str.getBytes("UTF-8");

                String url = mBils.baseUrl + "API/v1/document/upload";
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                UploadDocument resp = new GsonBuilder().create().fromJson(response, UploadDocument.class);

                                // if the signature doesn't match
                                if(!mBils.CheckSign(resp.getAuth(),resp.getDocumentid())){
                                    showError("Pošiljanje računa na mBills ni uspelo");
                                }

                                else{
                                    // The sale is created only for a document id whose signature
                                    // has been verified.
                                    createToken(resp.getDocumentid());
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The server's error body is added to the toast when one came
                                // back; otherwise the message ends with an empty string.
                                String responseBody = "";
                                try {
                                    if (error.networkResponse != null && error.networkResponse.data != null)
                                        responseBody = new String(error.networkResponse.data, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                showError("Pošiljanje računa na mBills ni uspelo. Napaka pri pošiljanju: " + responseBody);
                            }
                        }) {
                    // StringRequest would otherwise build its body from getParams; this override
                    // sends the prepared multipart bytes instead.
                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        return body;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("User-Agent", "TRONpos Android");
                        params.put("Authorization", mBils.GetAuthHeaderContent(url));
                        params.put("cache-control", "no-cache");

                        return params;
                    }

                    @Override
                    public String getBodyContentType() {
                        // The boundary named here must match the delimiters written into str
                        // above.
                        return "multipart/form-data; boundary=---BOUNDARY";
                    }
                };

                mBils.AddRequestToQueue(stringRequest);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            showError("Pošiljanje računa na mBills ni uspelo. Nakapa pri pošiljanju: " + ex.getMessage());
        }
    }

    private void showError(String msg) {
        if(context != null)
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Static, so the value is shared by every dialog instance. It is volatile because the Volley
     * callbacks write it while the background loop reads it. Values 0 to 2 keep polling; negative
     * values or 3 and above end it.
     */
    static volatile long lastStatusCode = 1;
    static StatusResponse lastStatus = new StatusResponse(1,"No status reponse");
    private void startCheckingTransaction(String transactionId) {
        // Reset before each start so a final status from an earlier payment does not end the new
        // loop at once.
        lastStatusCode = 1;
        lastStatus = new StatusResponse(1,"No status reponse");
        statusTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                int timesChecked = 0;

                // poll the transaction status until it is final, cancelled or the checks run out
                while (lastStatusCode >= 0 && lastStatusCode < 3 && timesChecked < 165){
                    // Checked at the top of each pass. SystemClock.sleep ignores interrupts, so
                    // cancel(true) takes effect only after the current 1.5 s pause ends.
                    if(isCancelled())
                        break;

                    final MBillsUtil mBils = MBillsUtil.getInstance(Global.mBillsSettings, context);
                    String url = mBils.baseUrl + "API/v1/transaction/" + params[0] + "/status";

                    // Each pass queues a new GET without waiting for the last one to answer.
                    // Replies update the shared status whenever they arrive, so one or more extra
                    // requests can follow a final status.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    StatusResponse resp = new GsonBuilder().create().fromJson(response.toString(), StatusResponse.class);

                                    // Only replies whose signature checks out change the shared
                                    // status; an unsigned reply is ignored and polling goes on.
                                    if (MBillsUtil.getInstance(Global.mBillsSettings, context).CheckSign(resp.getAuth(), resp.getTransactionid())) {
                                        lastStatusCode = resp.getStatus();
                                        lastStatus = resp;
                                        // The description is replaced with GetStatusMsg's text for
                                        // the code.
                                        lastStatus.setStatusdescription(mBils.GetStatusMsg((short) lastStatusCode));
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Each failed poll shows a toast, but the loop keeps counting and
                            // polling.
                            showError(error.toString());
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

                    mBils.AddRequestToQueue(stringRequest);
                    timesChecked++;
                    // 165 passes at 1.5 s each bound the loop to about 247.5 s plus request
                    // overhead.
                    SystemClock.sleep(1500);
                }

                return null;
            }

            // Runs on the UI thread when the loop ends through a final status or the pass limit,
            // but not after cancellation. lastStatus can still be the initial (1, "No status
            // reponse") if no signed reply came.
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if(myListener != null)
                    myListener.onPaymentCompleted(lastStatus);

                dismiss();
            }
        };

        statusTask.execute(transactionId);
    }

    /**
     * Sends PUT transaction/{id}/void only while the status is not yet final (0 to 2). A signed
     * reply updates the shared status the same way a poll reply does. The request has no body.
     */
    private void voidTransaction(String transactionId){
        try{
            if(transactionId != null && !transactionId.isEmpty()){
                if(lastStatusCode >= 0 && lastStatusCode <= 2){
                    final MBillsUtil mBils = MBillsUtil.getInstance(Global.mBillsSettings, context);
                    String url = mBils.baseUrl + "API/v1/transaction/" + transactionId + "/void";

                    StringRequest stringRequest = new StringRequest(Request.Method.PUT, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    StatusResponse resp = new GsonBuilder().create().fromJson(response.toString(), StatusResponse.class);

                                    if (MBillsUtil.getInstance(Global.mBillsSettings, context).CheckSign(resp.getAuth(), resp.getTransactionid())) {
                                        lastStatusCode = resp.getStatus();
                                        lastStatus = resp;
                                        lastStatus.setStatusdescription(mBils.GetStatusMsg((short) lastStatusCode));
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showError(error.toString());
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String>  params = new HashMap<String, String>();
                            params.put("User-Agent", "TRONpos Android");
                            params.put("Authorization", mBils.GetAuthHeaderContent(url));
                            params.put("cache-control", "no-cache");
                            params.put("Content-Type", "application/json; charset=UTF-8");

                            return params;
                        }
                    };

                    mBils.AddRequestToQueue(stringRequest);
                }
            }
        }
        catch (Exception ex){
            showError(ex.getLocalizedMessage());
        }
    }

    /**
     * Downloads the URL given as the first argument and decodes it into a Bitmap. It returns null
     * on an IOException or when decodeStream cannot decode the data. The finally block closes the
     * stream and disconnects in every case.
     */
    public class GetTokenImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            Bitmap bitmap = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                URL aURL = new URL(url);
                conn = (HttpURLConnection) aURL.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            finally {
                if (is != null) {
                    try { is.close(); } catch (IOException ex) { ex.printStackTrace(); }
                }
                if (conn != null) conn.disconnect();
            }
            return bitmap;
        }
    }


    @Override
    public void onDestroyView() {
        // Stops the polling loop and the countdown so neither acts on this dialog after its view
        // is gone.
        if(statusTask != null) statusTask.cancel(true);
        if(tokenTimer != null) tokenTimer.cancel();

        if (getDialog() != null && getRetainInstance()) {
            // For a retained dialog fragment, the dialog's dismiss message would dismiss the
            // fragment when the view is destroyed during a configuration change; clearing it keeps
            // the fragment.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
