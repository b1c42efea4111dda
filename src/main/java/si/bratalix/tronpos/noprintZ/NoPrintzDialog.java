/*
 * Lets a cashier either capture a customer's f4gid code, typed in or scanned by camera, or send a
 * finished receipt as an electronic invoice to the noprintZ issuer service. The constructor's Mode
 * picks which path onCreate's SetMode sets up, and onClick then drives that path through its OK
 * and Close buttons. In code-reader mode a background task opens the camera, and every preview
 * frame goes through a ZBar scanner and then verifyF4gId, which publishes a valid code to
 * Global.currentF4gid and the listener. In send mode the receipt's view rows are loaded once,
 * mapped into an InvoiceData DTO, and POSTed with a bearer token, logging in first when
 * NoPrintzUtil holds no valid token.
 */
package si.bratalix.tronpos.noprintZ;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import org.json.JSONException;
import org.json.JSONObject;

import si.bratalix.tronpos.CameraPreview;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.ViewPrintDocument;
import si.bratalix.tronpos.ViewPrintDocumentPayment;
import si.bratalix.tronpos.ViewPrintDocumentPos;
import si.bratalix.tronpos.ViewPrintDocumentTax;
import si.bratalix.tronpos.ViewPrintDocumentTaxSum;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.noprintZ.dtos.AddInfo;
import si.bratalix.tronpos.noprintZ.dtos.BadRequestResponse;
import si.bratalix.tronpos.noprintZ.dtos.Buyer;
import si.bratalix.tronpos.noprintZ.dtos.Client;
import si.bratalix.tronpos.noprintZ.dtos.Code;
import si.bratalix.tronpos.noprintZ.dtos.Contact;
import si.bratalix.tronpos.noprintZ.dtos.Discount;
import si.bratalix.tronpos.noprintZ.dtos.FirmData;
import si.bratalix.tronpos.noprintZ.dtos.Id;
import si.bratalix.tronpos.noprintZ.dtos.Invoice;
import si.bratalix.tronpos.noprintZ.dtos.InvoiceData;
import si.bratalix.tronpos.noprintZ.dtos.Issuer;
import si.bratalix.tronpos.noprintZ.dtos.Item;
import si.bratalix.tronpos.noprintZ.dtos.ItemTax;
import si.bratalix.tronpos.noprintZ.dtos.Payment;
import si.bratalix.tronpos.noprintZ.dtos.RefId;
import si.bratalix.tronpos.noprintZ.dtos.Reg;
import si.bratalix.tronpos.noprintZ.dtos.Summary;
import si.bratalix.tronpos.noprintZ.dtos.Tax;

public class NoPrintzDialog extends Dialog implements View.OnClickListener{
    EditText f4gidEditText;
    Button dialogButtonOK;
    Button dialogButtonClose;
    /**
     * Accepts either F plus 16 digits or P plus two letters plus 14 digits, then N, one to three
     * digits, N and two letters, in either letter case. The whole trimmed input must match because
     * verifyF4gId uses matches().
     */
    private static final Pattern f4gidPattern = Pattern.compile("^(((F|f)\\d{16}|(p|P)[A-Za-z]{2}\\d{14}))((N|n)\\d{1,3}(N|n)[A-Za-z]{2})$");
    ProgressBar progressBar;
    ViewPrintDocument fDoc;
    List<ViewPrintDocumentPos> fPoses;
    ViewPrintDocumentTaxSum fTaxSum;
    List<ViewPrintDocumentTax> fTax;
    List<ViewPrintDocumentPayment> fPayments;
    /**
     * rowGuidDoc selects the receipt rows loaded in send mode; f4gid is both the code prefilled
     * into the field in reader mode and the client id sent with the invoice.
     */
    String rowGuidDoc, f4gid;
    /**
     * Told of the eight-character substring taken from a P-type code; it may be null, and each
     * call checks for that first.
     */
    public DialogListener myListener;
    /**
     * Notified once per send-mode session: true with the server's invoice id on success, false
     * with null when Close is pressed.
     */
    public DialogListener2 sendingInvoice;
    Mode mode;
    Context context;
    private FrameLayout cameraPreviewLayout;
    private CameraPreview mPreview;
    private Camera mCamera;
    private ImageScanner scanner;
    private Handler autoFocusHandler;
    /**
     * Both flags are written from camera callbacks, async tasks and the UI thread. previewing
     * stops the autofocus loop, and cameraBusy is what startCamera waits on.
     */
    private boolean previewing = true, cameraBusy = true;
    TextView textViewQ;

    /**
     * Only stores its arguments, because views exist only after onCreate. The mode passed here is
     * final for the dialog's lifetime.
     */
    public NoPrintzDialog(Context context, String rowGuidDoc, String f4gid, Mode m) {
        super(context);
        this.context = context;
        this.rowGuidDoc = rowGuidDoc;
        this.mode = m;
        this.f4gid = f4gid;
    }

    /**
     * CodeReader captures an f4gid code into Global.currentF4gid; SendInvoice posts the receipt
     * identified by rowGuidDoc.
     */
    public enum Mode {
        CodeReader,
        SendInvoice
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.noprintz_dialog);
        f4gidEditText = (EditText) findViewById(R.id.f4gidEditText);
        dialogButtonOK = (Button) findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(this);
        dialogButtonClose = (Button) findViewById(R.id.dialogButtonClose);
        dialogButtonClose.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        cameraPreviewLayout = (FrameLayout) findViewById(R.id.cameraPreview);
        textViewQ = (TextView) findViewById(R.id.textViewQ);
        // Runs before the receipt is loaded; only the camera and view visibility depend on the
        // mode at this point.
        SetMode(mode);

        // Both get(0) calls need the header and tax-sum queries to return at least one row. An
        // empty list throws here, before the dialog is shown.
        if(mode == Mode.SendInvoice){
            fDoc = ViewPrintDocument.getViewPrintDocument(rowGuidDoc).get(0);
            fPoses = ViewPrintDocumentPos.getViewPrintDocumentPos(rowGuidDoc);
            fTaxSum = ViewPrintDocumentTaxSum.getViewPrintDocumentTaxSum(rowGuidDoc).get(0);
            fTax = ViewPrintDocumentTax.getViewPrintDocumentTax(rowGuidDoc);
            fPayments = ViewPrintDocumentPayment.getViewPrintDocumentPayment(rowGuidDoc);
        }
    }

    /**
     * Sets which views are visible for the mode. In CodeReader it also starts the asynchronous
     * camera setup, so it should not run twice for the same dialog.
     */
    public void SetMode(NoPrintzDialog.Mode m){
        switch (m) {
            case CodeReader:
                progressBar.setVisibility(View.GONE);
                f4gidEditText.setVisibility(View.VISIBLE);
                dialogButtonOK.setVisibility(View.VISIBLE);
                dialogButtonClose.setVisibility(View.VISIBLE);
                // A code passed in, such as one already captured earlier, is shown so the cashier
                // can confirm it without scanning again.
                if(f4gid != null && !f4gid.isEmpty())
                    f4gidEditText.setText(f4gid);

                // Created on the UI thread so that the doAutoFocus posts from autoFocusCB run
                // there.
                autoFocusHandler = new Handler();

                scanner = new ImageScanner();
                // Sets a scan density of 3 for config 0 in both axes, applied to every symbol
                // type.
                scanner.setConfig(0, Config.X_DENSITY, 3);
                scanner.setConfig(0, Config.Y_DENSITY, 3);

                // Camera.open can block, so it runs off the UI thread. The preview view, however,
                // must be built in onPostExecute on the UI thread. mCamera may still be null here
                // if getCameraInstance failed.
                new AsyncTask<Void, Void, Void>(){
                    @Override
                    protected Void doInBackground(Void... voids) {
                        if(mCamera == null)
                            mCamera = getCameraInstance();
                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        cameraBusy = true;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // previewCb scans each frame and autoFocusCB keeps refocusing; both are
                        // fields, so they exist before this runs.
                        mPreview = new CameraPreview(context, mCamera, previewCb, autoFocusCB);
                        cameraBusy = false;
                        startCamera();
                    }

                }.execute();


                break;
            // Send mode hides the camera area and the code field and shows only the question text
            // with OK and Close.
            case SendInvoice:
                cameraPreviewLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                f4gidEditText.setVisibility(View.GONE);
                dialogButtonOK.setVisibility(View.VISIBLE);
                dialogButtonClose.setVisibility(View.VISIBLE);
                textViewQ.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The wait runs on a background thread, and adding the preview to the layout happens in
     * onPostExecute on the UI thread. Because onPostExecute of the opening task clears cameraBusy
     * just before this call, the wait normally ends at once.
     */
    private void startCamera(){
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // wait until the camera has been opened
                while (cameraBusy);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Adding the view starts the preview through CameraPreview; previewing=true lets
                // doAutoFocus keep requesting focus.
                cameraPreviewLayout.addView(mPreview);
                previewing = true;
            }
        }.execute();
    }

    /**
     * tryAgain is false on the first call from onClick and true when authenticate calls back after
     * a login reply. A second missing token therefore ends with an error instead of another login.
     * Every failure path restores the progress bar and buttons that onClick hid.
     */
    private void sendInvoice(boolean tryAgain){
        try {
            final NoPrintzUtil client = NoPrintzUtil.getInstance(Global.NoprintZSetting, context);

            // isAuthenticated is decided by NoPrintzUtil; the token it uses is set by
            // authenticate's listener.
            if (!client.isAuthenticated()) {
                if (tryAgain) {
                    showError("Autorizacija ni uspela");
                    progressBar.setVisibility(View.GONE);
                    dialogButtonOK.setVisibility(View.VISIBLE);
                    dialogButtonClose.setVisibility(View.VISIBLE);
                    textViewQ.setVisibility(View.VISIBLE);
                } else
                    authenticate(client, "sendInvoice");
            } else {

                // The invoice is built, serialised with Gson and re-parsed into a JSONObject
                // because Volley's JsonObjectRequest takes an org.json body. Gson omits null
                // fields, so optional parts left unset are absent from the request.
                String url = client.baseUrl + "issuerservice/v1/invoices";
                InvoiceData invoice = getInvoiceDataObject();
                String res = new GsonBuilder().create().toJson(invoice);
                JSONObject request = new JSONObject(res);

                JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.POST, url,
                        request, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("LOG_RESPONSE", response.toString());
                        try {
                            // A missing invoiceId throws JSONException, which lands in the catch
                            // below, so the dialog stays open with its buttons restored.
                            long id = response.getLong("invoiceId");
                            if(sendingInvoice != null)
                                sendingInvoice.onSendingCompleted(true, id+"");

                            showError("Račun je uspešno poslan kupcu");
                            // Clearing the shared code means the next receipt starts without a
                            // customer code.
                            Global.currentF4gid = null;

                            dismiss();
                        } catch (Exception e){
                            e.printStackTrace();
                            showError(e.toString());
                            progressBar.setVisibility(View.GONE);
                            dialogButtonOK.setVisibility(View.VISIBLE);
                            dialogButtonClose.setVisibility(View.VISIBLE);
                            textViewQ.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String json = null;
                        // With no body, as with a timeout or no connection, a fixed placeholder
                        // text replaces the body for parsing and display.
                        if(error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                json = new String(error.networkResponse.data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                json = "response body content";
                            }
                        } else json = "response body content";
                        String message = json, detailedMessage = null;
                        try {
                            // A non-JSON body makes Gson throw; the catch keeps message as the raw
                            // body text. For a body such as {"message":"m","detailedMessage":"d"},
                            // the toast shows "m d" when client.debug is set and "m " otherwise.
                            BadRequestResponse badReqObj = new GsonBuilder().create().fromJson(json, BadRequestResponse.class);
                            if(badReqObj != null) {
                                message = badReqObj.message;
                                detailedMessage = badReqObj.detailedMessage;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("LOG_RESPONSE", error.toString());
                        Log.e("LOG_RESPONSE", detailedMessage == null ? message : detailedMessage);
                        showError(message + " " + (client.debug ? detailedMessage : ""));
                        progressBar.setVisibility(View.GONE);
                        dialogButtonOK.setVisibility(View.VISIBLE);
                        dialogButtonClose.setVisibility(View.VISIBLE);
                        textViewQ.setVisibility(View.VISIBLE);
                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        Map<String,String> map = new HashMap<String, String>();
                        map.put("User-Agent", "TRONpos Android");
                        // Read when Volley sends the request, so it uses the token present at that
                        // moment.
                        map.put("Authorization", "Bearer " + client.token);
                        return map;

                    }
                };
                client.AddRequestToQueue(obreq);
            }
        } catch (Exception ex) {
            showError(ex.getLocalizedMessage());
            progressBar.setVisibility(View.GONE);
            dialogButtonOK.setVisibility(View.VISIBLE);
            dialogButtonClose.setVisibility(View.VISIBLE);
            textViewQ.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the loaded receipt rows into the nested DTO tree with no network access. Money values
     * are rounded HALF_UP to 3 places and rates to 2. Timestamps use a local pattern without a
     * zone. Optional sections stay null so Gson leaves them out.
     */
    private InvoiceData getInvoiceDataObject(){
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        InvoiceData inv = new InvoiceData();
        Client cl = new Client();
        cl.f4gId = f4gid;
        // An empty loyalty card becomes null so the field is dropped from the JSON rather than
        // sent as an empty string.
        cl.loyaltyId = fDoc.getConfidentialCard().isEmpty() ? null : fDoc.getConfidentialCard();
        inv.client = cl;
        Invoice i = new Invoice();
        Id id = new Id();
        // The original id joins business unit, cash register and document number with dashes, for
        // example BP1, 2 and 15 give "BP1-2-15".
        id.origId = fDoc.getBusUnitID()+"-"+fDoc.getCashRegisterID()+"-"+fDoc.getDocNumber();
        id.ZOI = fDoc.getFiskInvoiceProtCode();
        // An empty JIR is sent as no EOR at all.
        id.EOR = !fDoc.getFiskInvoiceJIR().isEmpty() ? fDoc.getFiskInvoiceJIR() : null;
        id.QR = fDoc.getQRcode();
        // A reference to the source document is added only when all four source fields are
        // present; any single null leaves refId unset.
        if(fDoc.getSrcDocNumber() != null && fDoc.getSrcBusUnitID() != null && fDoc.getSrcCashRegisterID() != null && fDoc.getSrcDocDate() != null){
            RefId rid = new RefId();
            rid.origId = fDoc.getSrcBusUnitID()+"-"+fDoc.getSrcCashRegisterID()+"-"+fDoc.getSrcDocNumber();
            rid.dtPurchase = formater.format(fDoc.getSrcDocDate());
            id.refId = rid;
        }
        i.id = id;
        // For example, a document date of 5 March at 14:07:09 formats as yyyy-03-05T14:07:09 in
        // the device's default time zone.
        i.dtPurchase = formater.format(fDoc.getDocDate());
        i.currency = "EUR";

        //Issuer
        Issuer is = new Issuer();
        FirmData se = new FirmData();
        String firmName = fDoc.getFirmLastName().trim();
        // Names longer than 50 characters are cut to their first 49 characters; shorter ones pass
        // unchanged.
        se.name = firmName.length() > 50 ? firmName.substring(0, 49): firmName;
        se.address = fDoc.getFirmAddress().trim();
        // Every non-digit is stripped before parsing, so "SI-1000" gives 1000. A code with no
        // digits makes parseInt throw, which sendInvoice catches.
        se.postCode = Integer.parseInt(fDoc.getFirmPostalCodeID().replaceAll("\\D+", ""));
        se.postName = fDoc.getFirmPostalCodeName().trim();
        se.country = "Slovenija";
        Reg r = new Reg();

        // Left-pads the tax number with X to ten characters; an 8-digit number gets two X
        // characters in front. A number longer than ten characters makes substring throw.
        r.vatId = "XXXXXXXXXX".substring(fDoc.getFirmTaxNumber().length()) + fDoc.getFirmTaxNumber();
        se.reg = r;
        // A Contact object is attached only if at least one of phone, e-mail or web address is
        // non-empty, and within it only those non-empty values are set.
        if((fDoc.getFirmPhone() != null && !fDoc.getFirmPhone().isEmpty()) || (fDoc.getFirmEMail() != null && !fDoc.getFirmEMail().isEmpty()) || (fDoc.getFirmWWWAddress() != null && !fDoc.getFirmWWWAddress().isEmpty())) {
            Contact c = new Contact();
            if (fDoc.getFirmPhone() != null && !fDoc.getFirmPhone().isEmpty())
                c.phone = fDoc.getFirmPhone().trim();
            if (fDoc.getFirmEMail() != null && !fDoc.getFirmEMail().isEmpty())
                c.eMail = fDoc.getFirmEMail().trim();
            if (fDoc.getFirmWWWAddress() != null && !fDoc.getFirmWWWAddress().isEmpty())
                c.url = fDoc.getFirmWWWAddress().trim();
            se.contact = c;
        }
        is.SE = se;
        // The BU block is filled from the PE fields and sent only when the PE last name is
        // non-empty. Its address fields are trimmed, so they must be non-null then.
        if(fDoc.getPELastName() != null && !fDoc.getPELastName().isEmpty()){
            FirmData bu = new FirmData();
            bu.name = fDoc.getPELastName().trim();
            bu.address= fDoc.getPEAddress().trim();
            bu.postCode = Integer.parseInt(fDoc.getPEPostalCodeID().replaceAll("\\D+", ""));
            bu.postName = fDoc.getPEPostalCodeName().trim();
            bu.country = "Slovenija";
            if((fDoc.getPEPhone() != null && !fDoc.getPEPhone().isEmpty()) || (fDoc.getPEEMail() != null && !fDoc.getPEEMail().isEmpty())) {
                Contact c = new Contact();
                if(fDoc.getPEPhone() != null && !fDoc.getPEPhone().isEmpty())
                    c.phone = fDoc.getPEPhone().trim();
                if (fDoc.getPEEMail() != null && !fDoc.getPEEMail().isEmpty())
                    c.eMail = fDoc.getPEEMail().trim();
                bu.contact = c;
            }
            is.BU = bu;
        }
        i.issuer = is;

        //Buyer
        if(fDoc.getCustomerTaxNumber() != null && !fDoc.getCustomerTaxNumber().isEmpty()){
            // Only a receipt with a customer tax number gets a buyer. Its name is last name, a
            // space and first name, and its postal code is parsed with the same digit stripping as
            // the issuer's.
            Buyer b = new Buyer();
            b.name = fDoc.getLastName()+" "+fDoc.getFirstName();
            b.address = fDoc.getAddress().trim();
            b.postCode = Integer.parseInt(fDoc.getPostalCodeID().replaceAll("\\D+",""));
            b.postName = fDoc.getPostalCodeName().trim();
            b.country = "Slovenija";
            Reg r1 = new Reg();
            r1.vatId = fDoc.getCustomerTaxNumber().trim();
            b.reg = r1;
            i.buyer = b;
        }

        //Items
        i.items = new ArrayList<>();
        // One item per receipt line, in the order returned by getViewPrintDocumentPos.
        for(ViewPrintDocumentPos pos : fPoses){
            Item it = new Item();
            it.name = pos.getArticleTitle().trim();
            it.quantity = round(pos.getQuantity(), 3);
            it.unit = pos.getUnitID().trim();
            Discount d = new Discount();
            d.amount = round(pos.getDiscountAmount(), 3);
            // The two line discounts are combined multiplicatively, as p1+p2−p1·p2 in fractions.
            // For example, 10 and 20 give 0.1+0.2−0.02=0.28, sent as 28.0.
            d.rate = round(((pos.getDiscountPercent1()/100)+(pos.getDiscountPercent2()/100)-((pos.getDiscountPercent1()/100)*(pos.getDiscountPercent2()/100)))*100, 2);
            it.discount = d;
            ItemTax t = new ItemTax();
            t.amount = round(pos.getTaxAmount(), 3);
            t.rate = round(pos.getRate(), 2);
            it.tax = t;
            // Unit price and line total both include tax; article id becomes the internal code.
            it.price = round(pos.getPriceUnitWTax(), 3);
            it.amount = round(pos.getTotalWTax(), 3);

            it.code = new Code();
            it.code.internal = pos.getArticleID();

            i.items.add(it);
        }

        //Summary
        Summary s = new Summary();
        // Net amount excludes both tax and discount; netAmountWithDiscount comes from the total
        // without tax.
        s.netAmount = round(fDoc.getTotalWOTaxWoDiscount(),3);
        s.netAmountWithDiscount = round(fDoc.getTotalWOTax(),3);
        // taxAmount is set from the tax-sum row's base-amount sum and stays unset when there is no
        // such row.
        if(fTaxSum != null)
            s.taxAmount = round(fTaxSum.getBaseAmountSum(), 3);
        s.grossAmount = round(fDoc.getTotalWTax(),3);
        s.discountAmount = round(fDoc.getDiscountAmount(),3);
        s.tax = new ArrayList<>();
        // One entry per tax rate row; each getter is copied into the Tax field it is assigned to
        // here.
        for(ViewPrintDocumentTax tax : fTax){
            Tax ta = new Tax();
            ta.grossAmount = round(tax.getBruto(),3);
            ta.netAmount = round(tax.getTaxAmount(),3);
            ta.rate = round(tax.getRate(),2);
            ta.vatAmount = round(tax.getBaseAmount(),3);
            s.tax.add(ta);
        }
        i.summary = s;

        //Payments
        AddInfo info = new AddInfo();
        info.payment = new ArrayList<>();
        // Each payment row becomes a payment with its amount and the trimmed payment-type name.
        for(ViewPrintDocumentPayment p : fPayments){
            Payment pay = new Payment();
            pay.amount = round(p.getPayAmount(), 3);
            pay.with = p.getPaymentTypeName().trim();
            info.payment.add(pay);
        }
        info.sellerName = fDoc.getPrintSellerName().trim();
        if(fDoc.getBusUnitFooterText() != null && !fDoc.getBusUnitFooterText().isEmpty()){
            // As a regex, this matches a literal backslash followed by n, not a newline. Footer
            // text stored as "Line1\nLine2" with those two characters therefore becomes two notes.
            String sep = "\\\\n";
            String[] txt = fDoc.getBusUnitFooterText().split(sep);
            List<String> notes = new ArrayList<>();
            for(String t : txt){
                if(t != null && !t.isEmpty())
                    notes.add(t);
            }
            // Empty segments, for example from "\n\n", were dropped above. gNotes stays null when
            // nothing remains.
            if(notes.size() > 0) {
                info.gNotes = notes.toArray(new String[0]);
            }
        }
        i.addInfo = info;
        inv.invoice = i;

        return inv;
    }

    /**
     * Logs in with the stored credentials plus the current business unit and cash register, stores
     * the token and expiry on the shared client, and then re-enters the method named by callback.
     * Only "sendInvoice" is handled, and it re-enters with tryAgain=true so a failed login cannot
     * loop.
     */
    private void authenticate(final NoPrintzUtil client, final String callback){
        try {
            String url = client.baseUrl + "issuerservice/v1/login";
            JSONObject params = new JSONObject();
            params.put("username", client.username);
            params.put("password", client.password);
            // Both ids come from Global and must be set before sending, or the catch below reports
            // the exception.
            params.put("businessPremise", Global.CurrentBusUnit.getBusUnitID());
            params.put("electronicDevice", Global.CurrentCashRegister.getCashRegisterID());

            JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.POST, url,
                    params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // the response carries the access token, so it is not logged
                    Log.i("LOG_RESPONSE", "login response received");
                    try {
                        // Expiry and activation are read only when the token is non-empty. An
                        // empty token leaves them unchanged, and sendInvoice(true) then decides
                        // whether the client counts as authenticated.
                        client.token = response.getString("accessToken");
                        if(!client.token.isEmpty()) {
                            client.accountActivated = response.getBoolean("accountActivated");
                            // exp is in seconds and Date takes milliseconds, so 3600 becomes
                            // 3,600,000 ms after the epoch.
                            client.tokenExp = new Date(response.getLong("exp")*1000);
                        }
                        // An unknown callback name does nothing, leaving the progress bar shown.
                        switch (callback) {
                            case "sendInvoice":
                                sendInvoice(true);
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
                    String json = null;
                    if(error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            json = new String(error.networkResponse.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            json = "response body content";
                        }
                    } else json = "response body content";
                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", json);
                    // The raw error body, or the placeholder when there is none, is shown
                    // unparsed.
                    showError(json);
                    progressBar.setVisibility(View.GONE);
                    dialogButtonOK.setVisibility(View.VISIBLE);
                    dialogButtonClose.setVisibility(View.VISIBLE);
                    textViewQ.setVisibility(View.VISIBLE);
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // This request sends fixed headers only, without Authorization, because it is
                    // what obtains the token.
                    params.put("Content-Type", "application/json");
                    params.put("X-Requested-By", "TRONpos Android blagajna");
                    return params;
                }
            };
            client.AddRequestToQueue(obreq);
        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getLocalizedMessage());
        }
    }

    /**
     * Checks the trimmed field text against f4gidPattern. On a match it publishes the code to
     * Global.currentF4gid and returns true. For a P code it also passes the listener the eight
     * characters after P and the two letters: from "PAB" followed by 14 digits, the first 8
     * digits. An empty field or no match sets a field error and returns false.
     */
    private boolean verifyF4gId(){
        try{
            if(f4gidEditText.getText() != null && !f4gidEditText.getText().toString().isEmpty()) {
                String code = f4gidEditText.getText().toString().trim();
                Matcher m = f4gidPattern.matcher(code);
                if (m.matches()) {
                    // The pattern only lets an F or a P start a code, so this check splits the two
                    // accepted code forms.
                    if(code.toUpperCase().startsWith("P")) {
                        String oib = code.substring(3, 11);
                        if (myListener != null)
                            myListener.onSetCustomer(oib);
                    }
                    Global.currentF4gid = code;
                    Toast.makeText(context, "f4gid koda uspešno prebrana", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    f4gidEditText.setError("Koda ni pravilne oblike");
                    return false;
                }
            } else {
                f4gidEditText.setError("Vnesite noprintZ kodo");
                return false;
            }
        } catch (Exception ex) {
            showError(ex.toString());
            return false;
        }
    }

    /**
     * Messages are dropped silently when there is no context.
     */
    private void showError(String error){
        if(context != null)
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogButtonOK:
                // In reader mode the dialog closes only after a valid code; an invalid one leaves
                // the field error visible.
                if(mode == Mode.CodeReader) {
                    if (verifyF4gId())
                        closeDialog();
                } else {
                    // The buttons are hidden so the same invoice cannot be sent twice while a
                    // request is pending. Each send or login outcome that reports a failure
                    // restores them.
                    progressBar.setVisibility(View.VISIBLE);
                    dialogButtonOK.setVisibility(View.GONE);
                    dialogButtonClose.setVisibility(View.GONE);
                    textViewQ.setVisibility(View.GONE);
                    sendInvoice(false);
                }
                break;
            case R.id.dialogButtonClose:
                if(mode == Mode.CodeReader)
                    closeDialog();
                else {
                    // Declining to send reports false with no id and clears the captured code,
                    // matching the state after a successful send.
                    if(sendingInvoice != null)
                        sendingInvoice.onSendingCompleted(false, null);
                    Global.currentF4gid = null;
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops frame delivery before the preview view is removed and the camera released, so
     * previewCb and doAutoFocus get no further work.
     */
    private void closeDialog(){
        previewing = false;
        if(mCamera != null) mCamera.stopPreview();
        if(cameraPreviewLayout != null) cameraPreviewLayout.removeAllViews();
        releaseCamera();
        this.dismiss();
    }

    /**
     * Releasing here frees the camera however the dialog ends. Together with closeDialog this can
     * run twice, and releaseCamera ignores the second call.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releaseCamera();
    }

    /**
     * Negative places throw IllegalArgumentException. BigDecimal.valueOf uses the double's
     * shortest decimal text, so round(2.345, 2) gives 2.35, not the lower value the binary double
     * would suggest.
     */
    public static double round(double value, int places){
        if(places < 0)
            throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Runs for every preview frame. A frame with a symbol fills the field with that symbol's text
     * and verifies it, and the dialog closes only on a valid code. An invalid code just sets the
     * field error, and scanning continues.
     */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // Y800 treats the buffer as a grey-level image at the camera's preview size; the
            // scanner reads only the luminance bytes at the start of the frame.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            int result = scanner.scanImage(barcode);

            // A non-zero scan result means at least one symbol was found; only the first symbol is
            // used.
            if (result != 0) {
                Iterator<Symbol> syms = scanner.getResults().iterator();
                if (syms.hasNext()) {
                    Symbol sym = syms.next();
                    f4gidEditText.setText(sym.getData());
                }

                if(verifyF4gId())
                    closeDialog();
            }
        }
    };

    /**
     * Each completed focus, successful or not, schedules the next attempt one second later, giving
     * a repeating focus loop.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            try {
                autoFocusHandler.postDelayed(doAutoFocus, 1000);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /**
     * Ends the focus loop once previewing is false. After release mCamera is null, so the call
     * would throw, and the catch only logs the stack trace.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            try {
                if (previewing)
                    mCamera.autoFocus(autoFocusCB);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /**
     * Returns the index of the first back-facing camera. With none, it returns the last
     * front-facing one seen, and -1 when there are no cameras.
     */
    private static int findCamera() {
        int numCameras = Camera.getNumberOfCameras();
        int camera = -1;
        int result = -1;

        // Search for the back facing camera
        for (int i = 0; i < numCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = i;
                break;
            } else if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                result = i;
            }
        }
        // A back-facing camera overrides any front-facing index recorded before the loop stopped.
        if(camera != -1){
            result = camera;
        }

        return result;
    }

    /** A safe way to get an instance of the Camera object. */
    public static Camera getCameraInstance(){
        // Any exception while opening or configuring the camera is swallowed, so callers must
        // handle a null result.
        Camera c = null;
        try {
            c = Camera.open(findCamera()); // attempt to get a Camera instance
            Camera.Parameters p = c.getParameters();
            // Layouts 2 and 4 rotate the display by 90 degrees and request a portrait 480x640
            // preview; every other layout requests 640x480.
            if(Global.LayoutUsed == 2 || Global.LayoutUsed == 4) {
                c.setDisplayOrientation(90);
                p.setPreviewSize(480, 640);
            } else p.setPreviewSize(640,480);
            c.setParameters(p);
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Setting mCamera to null makes repeated calls do nothing. Clearing previewing also ends the
     * autofocus loop.
     */
    private void releaseCamera(){
        if (mCamera != null){
            previewing = false;
            // Removing the callback before release stops frames from reaching previewCb after the
            // camera is gone.
            mCamera.setPreviewCallback(null);
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }

    /**
     * Receives the eight characters taken from a valid P-type code.
     */
    public interface DialogListener {
        void onSetCustomer(String oib);
    }

    /**
     * result is true with the invoice id on a successful send, and false with null when the user
     * closes the dialog.
     */
    public interface DialogListener2{
        void onSendingCompleted(boolean result, String invoiceId);
    }
}
