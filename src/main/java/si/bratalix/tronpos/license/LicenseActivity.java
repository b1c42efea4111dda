/*
 * Lets the user activate or deactivate a license key on this device, fetch an unused key, or draft
 * a license request email. onCreate reads the stored Verification into currentV and sets the
 * submit button to either activate or deactivate. Each action builds a Verification and runs one
 * of three AsyncTasks. Each task serializes it to JSON, encrypts it, POSTs it to the license
 * server and returns the single-line reply. The tasks share the progress field, which each
 * onPreExecute replaces and each onPostExecute dismisses. On the UI thread they update
 * Global.IsAuthenticated, the stored verification and the form.
 */
package si.bratalix.tronpos.license;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.CustomerDao;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.PostalCode;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class LicenseActivity extends AppCompatActivity {
    private EditText editTextProductKey;
    private Button btnLicence;
    private Button getLicense;
    /**
     * Holds this activity; the listeners and tasks use it to build dialogs, toasts and intents.
     */
    private Context context;
    /**
     * Set in onCreate and used only by the task callbacks on the UI thread; each background method
     * creates its own Gson instead.
     */
    Gson g;


    /**
     * Shared by all three tasks: each onPreExecute replaces it with a new non-cancelable dialog,
     * and the matching onPostExecute dismisses it.
     */
    private ProgressDialog progress;
    private DaoSession session;
    /**
     * The stored verification read in onCreate, or null when none is stored. Its key decides
     * whether the submit button deactivates or activates, and the deactivate task both sends it
     * and clears its key.
     */
    Verification currentV;
    /**
     * Shows a list of lease types; picking one opens an email chooser whose body carries the
     * stored customer's details and the picked type.
     */
    private View.OnClickListener onSendActivationEmail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                final CharSequence[] items = {"Mesečni najem", "Letni najem"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.licenseType))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item

                                Intent intentMail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto","podpora@vendor.example", null));
                                // ACTION_SENDTO with a mailto URI limits the chooser to apps that
                                // handle email.
                                intentMail.putExtra(Intent.EXTRA_SUBJECT, "Zahteva za licenco TRONpos Android");
                                String mailText = "";
                                Customer customer;
                                // Looks up the customer whose CustomerID is "1"; when there is
                                // none, the mail is sent with an empty body.
                                customer = (Customer) session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.CustomerID.eq(("1"))).limit(1).unique();

                                if(customer != null){
                                    mailText = "Priimek/podjetje: " +customer.getLastName() + "\nIme: " +
                                            customer.getFirstName();
                                    mailText = mailText + "\nNaslov: " +customer.getAddress();
                                    // The postal code is loaded by the customer's postal-code row
                                    // GUID, and its line is left out when no row matches.
                                    PostalCode pc = session.getPostalCodeDao().load(customer.getRowGuidPostalCode());
                                    if(pc!= null){
                                        mailText = mailText + "\nPošta: " + pc.getPostalCodeName();
                                    }
                                    mailText= mailText+ "\nDavčna št.: "+customer.getTaxNumber();
                                    // A TaxPayer of 0 gives the first label; any other value gives
                                    // the second.
                                    mailText = mailText + "\nDavčni zavezanec: " +(customer.getTaxPayer() == 0  ? "NE" : "DA");
                                    mailText = mailText + "\nTelefon: " +(customer.getPhone1() == null  ? "" : customer.getPhone1());
                                    mailText = mailText + "\nEmail: " +(customer.getEmail() == null  ? "" : customer.getEmail());
                                    // which is the index into items, so the text of the tapped
                                    // entry is appended last.
                                    mailText = mailText + "\n\nTip licence: " +   items[which];
                                }
                                intentMail.putExtra(Intent.EXTRA_TEXT, mailText);
                                startActivity(Intent.createChooser(intentMail, "Send email..."));
                            }
                        });
                //Create and show the dialog..
                builder.create().show();


            }catch (Exception ex){
                // Covers only building and showing the dialog; the item handler runs later on a
                // tap, so an exception there is not caught here.
                Toast.makeText(getApplicationContext(), getString(R.string.errorSendingMail), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Orientation is set before the layout is inflated, and loadDataIfNecessary runs with the
        // field session once the layout is in place.
        setRequestedOrientation(Global.orientation);
        session = Global.getDaoMaster(context).newSession();
        setContentView(R.layout.activity_licence);
        Global.loadDataIfNecessary(session, context);

        Button mailButton = findViewById(R.id.sendActivationEmail);
        mailButton.setOnClickListener(onSendActivationEmail);


        editTextProductKey = findViewById(R.id.localLoginProductKey);
        btnLicence = findViewById(R.id.localLoginsubmit);
        getLicense = findViewById(R.id.getLicense);
        // When Global already marks the app as authenticated, the fetch-key button is hidden; a
        // successful deactivation shows it again.
        if (Global.IsAuthenticated){
            getLicense.setVisibility(View.GONE);
        }
        // A separate session from the field, used only to read the current verification.
        DaoSession daoSession = Global.getDaoMaster(this).newSession();

        g = new Gson();
        currentV = AuthenticationHelper.getCurrentVerification(daoSession, context);
        // With a stored verification, the button reads deactivate and the field shows its key,
        // even when that key is empty after an earlier deactivation.
        if (currentV != null) {
            btnLicence.setText(R.string.deactivate);
            editTextProductKey.setText(currentV.getLicKey().toString());
        }
        btnLicence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty key, as left by a deactivation, leads to activation again, the same as
                // when no verification is stored.
                if(currentV != null) {
                    if(!currentV.getLicKey().equals("")) {
                        deactivateAccount();
                    } else {
                        createAccount();
                    }
                } else {
                    createAccount();
                }
            }
        });
        getLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLicenseForTaxNumber();
            }
        });
    }

    private void deactivateAccount() {
        WebDeactivateLicenseM deactivateLicense = new WebDeactivateLicenseM();
        // Runs without parameters, because the task sends the currentV field.
        deactivateLicense.execute( );
    }

    private void getLicenseForTaxNumber(){
        Verification v = new Verification();
        // v is replaced by the object updateVerification returns, and the key is cleared after
        // that call, so the request always carries an empty key whatever the call returned.
        v = AuthenticationHelper.updateVerification(session, v, context);
        List<DeviceIdentifier> deviceIdentifiers = AuthenticationHelper.getDeviceIdentifier(this);
        v.setDeviceIdentifiers(deviceIdentifiers);
        v.setLicKey("");
        WebGetUnActivatedLicenseByTaxNumberM getLic = new WebGetUnActivatedLicenseByTaxNumberM();
        getLic.execute(v);
    }

    private void createAccount() {
        String productKey = editTextProductKey.getText().toString().trim();
        // Activation proceeds only for a trimmed key of exactly 35 characters; otherwise a toast
        // reports the length error and nothing is sent.
        if (productKey.length() == 35) {
            Verification v =new Verification();
            v.setLicKey(productKey);
            // The key is set before updateVerification, and v is then replaced by the object that
            // call returns, which receives the device identifiers.
            v = AuthenticationHelper.updateVerification(session, v, context);
            List<DeviceIdentifier> deviceIdentifiers = AuthenticationHelper.getDeviceIdentifier(this);
            v.setDeviceIdentifiers(deviceIdentifiers);
            WebActivateLicenseM activate = new WebActivateLicenseM();
            activate.execute(v);
        } else {
            Toast.makeText(context, getString(R.string.licenseLenghtError), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED to the caller before the default back handling finishes the
        // activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_licence, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Activates the key in the given Verification. A non-empty single-line reply is stored as the
     * current verification and decrypted to load the licensed features, and then the app moves to
     * MainActivity.
     */
    public class WebActivateLicenseM extends AsyncTask<Verification, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(context);
            progress.setMessage(getString(R.string.licenseActivating));
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null && !response.isEmpty()) {
                // The reply is stored as received; only a decrypted copy is parsed here.
                AuthenticationHelper.setCurrentVerification(session, response);
                Verification verification = g.fromJson(AuthenticationHelper.decryptVerification(response), Verification.class);
                // The feature list is replaced with an empty one and regenerated before
                // loadFeatures applies the product identifiers from the reply.
                Global.featureList = new ArrayList<>();
                Global.generateFeatures();
                Global.loadFeatures(verification.getProductdentifiers());
                Intent intent = new Intent(context, MainActivity.class);
                // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
                // activities above it, this one among them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                Global.IsAuthenticated = true;
            } else {
                Toast.makeText(context, getString(R.string.licenseActivateError), Toast.LENGTH_LONG).show();
            }
            // Dismissed on both branches, after the result has been handled.
            progress.dismiss();
        }

        @Override
        protected String doInBackground(Verification... params) {
            InputStream in = null;
            Verification data = params[0];
            Gson gson2 = new Gson();
            //Connect
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost request = new HttpPost(Global.licenseUrl+"ActivateLicenseM");
                //encrypt data
                String jsonData = gson2.toJson(data);
                // The Gson JSON is RC2-encrypted with the key and vector bytes from
                // AuthenticationHelper, taken in the platform default charset, and the result is
                // sent as the raw body.
                jsonData = Global.encryptRC2(AuthenticationHelper.encriptionKey.getBytes(), AuthenticationHelper.vectorKey.getBytes(), jsonData);
                StringEntity jsondata = new StringEntity(jsonData);

                request.addHeader("content-type", "application/x-www-form-urlencoded");
                request.setEntity(jsondata);
                HttpResponse response = httpclient.execute(request);
                HttpEntity resEntity = response.getEntity();
                in = resEntity.getContent();

            } catch (Exception e) {
                // getClass() equality matches that exact class only, so a subclass of it goes to
                // the null branch without a retry.
                if (e.getClass() == SSLPeerUnverifiedException.class) {
                    try {

                        HttpClient httpclient = new DefaultHttpClient();
                        HttpPost request = new HttpPost(Global.licenseUrlOld+"ActivateLicenseM");
                        //encrypt data
                        String jsonData = gson2.toJson(data);
                        jsonData = Global.encryptRC2(AuthenticationHelper.encriptionKey.getBytes(), AuthenticationHelper.vectorKey.getBytes(), jsonData);
                        StringEntity jsondata = new StringEntity(jsonData);

                        request.addHeader("content-type", "application/x-www-form-urlencoded");
                        request.setEntity(jsondata);
                        HttpResponse response = httpclient.execute(request);
                        HttpEntity resEntity = response.getEntity();
                        in = resEntity.getContent();
                    } catch (Exception eOld) {
                        return null;
                    }

                } else {
                    return null;
                }
            }

            //Store response
            try {

                // The reply is decoded as ISO-8859-1 through an 8-character buffer.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);

                List<String> responseBuilder = new ArrayList<String>();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.add(line);
                }
                in.close();
                // Only a reply of exactly one line counts; zero lines or several lines give null,
                // which onPostExecute treats as failure.
                if (responseBuilder.size() == 1) {

                    return responseBuilder.get(0);

                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Deactivates the key in currentV. A reply of true clears the key in the form and in currentV,
     * stores that verification, clears the authenticated flag and shows the fetch-key button
     * again.
     */
    public class WebDeactivateLicenseM extends AsyncTask<Verification, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(context);
            progress.setMessage(getString(R.string.licenseDeactivating));
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            // A null result, from a network or read error, and a false result both end in the
            // error toast.
            if (response != null && response) {
                editTextProductKey.setText("");
                currentV.setLicKey("");
                btnLicence.setText(R.string.submit_text);
                // currentV is stored as plain Gson JSON, while activation stores the server reply
                // as received.
                AuthenticationHelper.setCurrentVerification(session, g.toJson(currentV));
                Global.IsAuthenticated = false;
                getLicense.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(context, getText(R.string.licenseDeactivateError), Toast.LENGTH_LONG).show();
            }
            progress.dismiss();
        }

        @Override
        protected Boolean doInBackground(Verification... params) {
            InputStream in = null;
            Gson gson2 = new Gson();
            //Connect
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost request = new HttpPost(Global.licenseUrl+"DeactivateLicenseM");
                //encrypt data
                String jsonData = gson2.toJson(currentV);
                jsonData = Global.encryptRC2(AuthenticationHelper.encriptionKey.getBytes(), AuthenticationHelper.vectorKey.getBytes(), jsonData);
                StringEntity jsondata = new StringEntity(jsonData);

                request.addHeader("content-type", "application/x-www-form-urlencoded");
                request.setEntity(jsondata);
                HttpResponse response = httpclient.execute(request);
                HttpEntity resEntity = response.getEntity();
                in = resEntity.getContent();

            } catch (Exception e) {
                if (e.getClass() == SSLPeerUnverifiedException.class) {
                    try {

                        HttpClient httpclient = new DefaultHttpClient();
                        HttpPost request = new HttpPost(Global.licenseUrlOld+"DeactivateLicenseM");
                        //encrypt data
                        String jsonData = gson2.toJson(currentV);
                        jsonData = Global.encryptRC2(AuthenticationHelper.encriptionKey.getBytes(), AuthenticationHelper.vectorKey.getBytes(), jsonData);
                        StringEntity jsondata = new StringEntity(jsonData);

                        request.addHeader("content-type", "application/x-www-form-urlencoded");
                        request.setEntity(jsondata);
                        HttpResponse response = httpclient.execute(request);
                        HttpEntity resEntity = response.getEntity();
                        in = resEntity.getContent();
                    } catch (Exception eOld) {
                        return null;
                    }

                } else {
                    return null;
                }
            }

            //Store response
            try {

                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);

                List<String> responseBuilder = new ArrayList<String>();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.add(line);
                }
                in.close();
                if (responseBuilder.size() == 1) {

                    // parseBoolean gives true only for "true" in any letter case; any other single
                    // line gives false.
                    return Boolean.parseBoolean(responseBuilder.get(0));

                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Sends the details built in getLicenseForTaxNumber. On a reply of the expected length it
     * fills the key field, so the user can then activate that key with the submit button.
     */
    public class WebGetUnActivatedLicenseByTaxNumberM extends AsyncTask<Verification, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(context);
            progress.setMessage(getString(R.string.licenseGetByTaxNumber));
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissal comes first, and any exception from it is ignored so the result is still
            // handled.
            try {
                progress.dismiss();
            } catch (Exception ex) {

            }
            // A 37-character reply holding a quoted key (a quote, 35 characters, a quote) becomes
            // the 35 characters that createAccount accepts once the quotes are stripped.
            if (response != null && response.length() == 37) {
                editTextProductKey.setText(response.replace("\"", ""));
            } else {
                Toast.makeText(context, getString(R.string.licenseGetByTaxNumberError), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(Verification... params) {
            InputStream in = null;
            Verification data = params[0];
            Gson gson2 = new Gson();
            //Connect
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost request = new HttpPost(Global.licenseUrl+"GetUnActivatedLicenseByTaxNumberM");
                //encrypt data
                String jsonData = gson2.toJson(data);
                jsonData = Global.encryptRC2(AuthenticationHelper.encriptionKey.getBytes(), AuthenticationHelper.vectorKey.getBytes(), jsonData);
                StringEntity jsondata = new StringEntity(jsonData);

                request.addHeader("content-type", "application/x-www-form-urlencoded");
                request.setEntity(jsondata);
                HttpResponse response = httpclient.execute(request);
                HttpEntity resEntity = response.getEntity();
                in = resEntity.getContent();

            } catch (Exception e) {
                if (e.getClass() == SSLPeerUnverifiedException.class) {
                    try {

                        HttpClient httpclient = new DefaultHttpClient();
                        HttpPost request = new HttpPost(Global.licenseUrlOld+"GetUnActivatedLicenseByTaxNumberM");
                        //encrypt data
                        String jsonData = gson2.toJson(data);
                        jsonData = Global.encryptRC2(AuthenticationHelper.encriptionKey.getBytes(), AuthenticationHelper.vectorKey.getBytes(), jsonData);
                        StringEntity jsondata = new StringEntity(jsonData);

                        request.addHeader("content-type", "application/x-www-form-urlencoded");
                        request.setEntity(jsondata);
                        HttpResponse response = httpclient.execute(request);
                        HttpEntity resEntity = response.getEntity();
                        in = resEntity.getContent();
                    } catch (Exception eOld) {
                        return null;
                    }

                } else {
                    return null;
                }
            }

            //Store response
            try {

                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);

                List<String> responseBuilder = new ArrayList<String>();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.add(line);
                }
                in.close();
                if (responseBuilder.size() == 1) {

                    return responseBuilder.get(0);

                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
    }
}
