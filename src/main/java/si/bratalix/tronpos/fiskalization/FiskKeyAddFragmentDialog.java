/*
 * Lets the user pick a PKCS#12 certificate file and enter its password to enable fiscalization.
 * The file button opens SimpleFileDialog and stores the chosen path in m_chosen, rejecting names
 * not ending in .pfx or .p12 when Global.country is 191 or 705. OK loads the keystore, takes a
 * private-key entry and loads a BKS trust store from the app assets. Then, depending on
 * Global.country, it builds signing credentials and security parameters in Global, plus a
 * configured client for 705, before saving the password and path through DatabaseHelpers. For any
 * other country value, the key is loaded and saved but Global.fiskalization is not set.
 */
package si.bratalix.tronpos.fiskalization;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletix.zentadex.si.client.ZentadexClient;
import com.zenletix.zentadex.si.client.SecurityParameters;
import com.zenletix.zentadex.si.client.SignatureCredentials;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Enumeration;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.dialog.SimpleFileDialog;

public class FiskKeyAddFragmentDialog extends DialogFragment {


    private Context context;
    private DaoSession session;
    public void setFiskKeyAddFragmentDialog(Context context, DaoSession sess){
        this.context = context;
        this.session = sess;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        // Keeps the fragment across configuration changes; onDestroyView pairs with this so the
        // retained dialog is not dismissed when its view is torn down.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fisk_key_add_dialog, container);
        // Overwrites any context passed to setFiskKeyAddFragmentDialog with the view's own
        // context.
        context = view.getContext();

        final EditText fiskKeyPassword = (EditText) view.findViewById(R.id.fiskKeyPassword);
        final Button openfile = (Button) view.findViewById(R.id.dialogLoadKey);
        final TextView path = (TextView) view.findViewById(R.id.key1location);
        // Opens the keyboard at once for the password field.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        Button okButton = (Button) view.findViewById(R.id.dialogButtonOK);
        Button cancelButton = (Button) view.findViewById(R.id.dialogButtonCancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View parentView) {
                try {
                    // Both the password and a chosen path must be non-empty; otherwise a toast is
                    // shown and the dialog stays open.
                    if(!fiskKeyPassword.getText().toString().equals("") && !m_chosen.equals("")){
                        KeyStore p12 = KeyStore.getInstance("PKCS12");


                        char[] pass = fiskKeyPassword.getText().toString().toCharArray();
                        // The stream is closed in finally even when load throws, for example on a
                        // wrong password.
                        FileInputStream p12In = new FileInputStream(m_chosen);
                        try {
                            p12.load(p12In, pass);
                        } finally {
                            p12In.close();
                        }

                        // Use the first alias that holds a private key
                        KeyStore.PrivateKeyEntry pk = null;
                        // Entries that are not private-key entries throw on getEntry or on the
                        // cast and are skipped. If no alias qualifies, pk stays null.
                        Enumeration<String> e = p12.aliases();
                        while (e.hasMoreElements()) {
                            String alias = e.nextElement();

                            try {
                                KeyStore.PasswordProtection kspp = new KeyStore.PasswordProtection(pass);
                                pk = (KeyStore.PrivateKeyEntry) p12.getEntry(alias, kspp);
                                break;
                            }catch (Exception e2){
                                continue;
                            }
                        }



                        // The trust store comes from a bundled asset and is opened with
                        // Global.SLObksPassword.
                        if(Global.country==191) {

                            KeyStore trustStore = KeyStore.getInstance("BKS");
                            InputStream hrIn = context.getAssets().open("HRprod-ca2018.bks");
                            try {
                                trustStore.load(hrIn, Global.SLObksPassword);
                            } finally {
                                hrIn.close();
                            }

                            Global.HRsc = new SignatureCredentials(pk);
                            Global.HRsp = new SecurityParameters(p12, fiskKeyPassword.getText().toString(), trustStore);
                            Global.fiskalization = true;
                        }
                        else if(Global.country==705){

                            // Only a stored AndFiskTest value of "1" selects test mode, which uses
                            // the test trust-store asset and TEST_URL. A missing key or any other
                            // value means production.
                            KeyValue test = DatabaseHelpers.getKeyValue(session, "AndFiskTest");
                            boolean testVal = false;
                            if(test!=null && test.getValue().equals("1"))
                                testVal = true;

                            KeyStore trustStore = KeyStore.getInstance("BKS");
                            InputStream tsIn;
                            if(testVal)
                                tsIn = context.getAssets().open("mycaTest2020.bks");
                            else
                                tsIn = context.getAssets().open("myca2022.bks");
                            try {
                                trustStore.load(tsIn, Global.SLObksPassword);
                            } finally {
                                tsIn.close();
                            }

                            Global.SLOsc = new SignatureCredentials(pk);
                            SecurityParameters sp = new SecurityParameters( p12, fiskKeyPassword.getText().toString(), trustStore);
                            Global.SLOfc = new ZentadexClient(testVal? ZentadexClient.TEST_URL: ZentadexClient.PRODUCTION_URL, sp);
                            // A stored AndFiskUrl, or AndFiskUrlTest in test mode, overrides the
                            // client's built-in URL.
                            KeyValue kvUrl = DatabaseHelpers.getKeyValue(session, testVal ? "AndFiskUrlTest" : "AndFiskUrl");
                            if (kvUrl != null) Global.SLOfc.setUrl(kvUrl.getValue());
                            Global.SLOfc.setReadTimeout(2000);
                            Global.SLOfc.setConnectTimeout(2000);
                            Global.fiskalization = true;
                        }
                        // Saved only after the key and trust store have loaded, so a bad file or
                        // password leaves the previously stored values in place.
                        DatabaseHelpers.setKeyValue(session, "AndFiskCertPassword",fiskKeyPassword.getText().toString());
                        DatabaseHelpers.setKeyValue(session, "AndFiskCertPath",m_chosen);

                        FiskKeyAddFragmentDialog.this.dismiss();
                    }
                    else{
                        Toast.makeText(context, getString(R.string.fiskKeyNoDataError), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    // Unlike missing input, a load failure also closes the dialog.
                    Toast.makeText(context, "Error getting key: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    FiskKeyAddFragmentDialog.this.dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiskKeyAddFragmentDialog.this.dismiss();
            }
        });

        openfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener validates whatever path the chooser returns before keeping it.
                SimpleFileDialog FolderChooseDialog =  new SimpleFileDialog( v.getContext(), "FileOpen", new SimpleFileDialog.SimpleFileDialogListener()
                {
                    @Override
                    public void onChosenDir(String chosenDir)
                    {
                        m_chosen = chosenDir;
                        if(m_chosen.equals("") && m_chosen!=null){
                            m_chosen="";
                            Toast.makeText( context.getApplicationContext(), getString(R.string.fiskChooseFile), Toast.LENGTH_LONG).show();
                        }
                        else if((Global.country==191 && (!m_chosen.endsWith(".pfx") && !m_chosen.endsWith(".p12")))||
                                (Global.country==705 && (!m_chosen.endsWith(".p12") && !m_chosen.endsWith(".pfx")))) {
                            m_chosen="";
                            Toast.makeText(context.getApplicationContext(), getString(R.string.fiskWrongFormat), Toast.LENGTH_LONG).show();
                        }
                        path.setText(m_chosen);
                    }
                });

                //You can change the default filename using the public variable "Default_File_Name"
                FolderChooseDialog.Default_File_Name = "";
                FolderChooseDialog.chooseFile_or_Dir();
            };
        });
        return view;
    }
    /**
     * Path of the chosen certificate; "" means none, and the OK handler refuses to proceed then.
     */
    private String m_chosen = "";

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed when its view is destroyed during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
