/*
 * Edits and saves the Valu connection settings: server URL, terminal ID, certificate file name and
 * certificate password. They are stored as one semicolon-separated string under the setting key
 * AndValu and copied into Global.ValuSettings, from which ValuPaymentDialog builds its ValuUtil
 * client. Saving requires all four fields, a valid URL, a certificate file in the TRONpos folder
 * of external storage, and a password that opens that file as a PKCS12 keystore. Two helper
 * buttons fill in the password from the terminal ID and pick the certificate file.
 */
package si.bratalix.tronpos.valu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.dialog.SimpleFileDialog;

/**
 * Serves as the click listener for all four buttons.
 */
public class ValuSettingDialog extends Dialog implements
        android.view.View.OnClickListener {
    Context context;
    Button dialogButtonClose, dialogButtonOK, dialogButtonChooseFile, dialogButtonCalcPassword;
    EditText valuUrl, terminalId, certPassword, certName;
    /**
     * Database session used to read and write the AndValu setting.
     */
    DaoSession session;
    /**
     * Last path returned by the file picker.
     */
    String m_chosen;

    public ValuSettingDialog(Context context, DaoSession daoSession) {
        super(context);
        this.context = context;
        this.session = daoSession;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.valu_setting_dialog);

        valuUrl = (EditText) findViewById(R.id.valuUrl);
        terminalId = (EditText) findViewById(R.id.terminalId);
        certPassword = (EditText) findViewById(R.id.certPassword);
        certName = (EditText) findViewById(R.id.certName);
        dialogButtonClose = (Button) findViewById(R.id.dialogButtonClose);
        dialogButtonClose.setOnClickListener(this);
        dialogButtonOK = (Button) findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(this);
        dialogButtonChooseFile = (Button) findViewById(R.id.dialogButtonChooseFile);
        dialogButtonChooseFile.setOnClickListener(this);
        dialogButtonCalcPassword = (Button) findViewById(R.id.dialogButtonCalcPassword);
        dialogButtonCalcPassword.setOnClickListener(this);

        // With no saved settings, only the default server URL is filled in.
        if(Global.ValuSettings == null || Global.ValuSettings.isEmpty()){
            valuUrl.setText("https://wswebpay.valu.si:65150");
        }else{
            String[] valuSett = Global.ValuSettings.split(";");
            // Fields are filled only when the saved string splits into three or more parts, e.g.
            // "a;b;c"; otherwise all four stay empty, the URL included. The values come from
            // ValuUtil, not from the split array.
            if(valuSett.length > 2) {
                ValuUtil valuClient = ValuUtil.getInstance(Global.ValuSettings, context);
                valuUrl.setText(valuClient.baseUrl);
                terminalId.setText(valuClient.terminalID);
                certPassword.setText(valuClient.certPassword);
                certName.setText(valuClient.certName);
            }
        }
    }

    private void showError(String message){
        if(this.context != null)
            Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dialogButtonOK:
                // Checks run in order, and the first failure shows its message and keeps the
                // dialog open: empty fields, then URL form, then file existence, then whether the
                // keystore loads.
                if (valuUrl.getText().toString().isEmpty() || terminalId.getText().toString().isEmpty() || certPassword.getText().toString().isEmpty() || certName.getText().toString().isEmpty())
                    showError("Najprej vnesite vse potrebne podatke");
                else if(!URLUtil.isValidUrl(valuUrl.getText().toString()))
                    showError("Naslov ni pravilne oblike");
                else {
                    // The certificate is looked up by name in the TRONpos folder of external
                    // storage, the same folder the file picker requires.
                    String filename = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/TRONpos/"
                            + certName.getText().toString().trim();
                    File f = new File(filename);
                    if(!f.exists())
                        showError("Certifikat ne obstaja");
                    else {
                        boolean allowSetting = true;
                        try {
                            KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");
                            char[] password = certPassword.getText().toString().trim().toCharArray();
                            // Loading the keystore is only a check that the password, trimmed
                            // as it is saved, opens the file. The loaded keystore is not kept.
                            FileInputStream clientKeyStoreIn = new FileInputStream(filename);
                            try {
                                clientKeyStore.load(clientKeyStoreIn, password);
                            } finally {
                                clientKeyStoreIn.close();
                            }
                        }catch (Exception ex){
                            // A wrong password or an unreadable file keeps the dialog open and
                            // shows the keystore error.
                            allowSetting = false;
                            showError("Certifikata ni mogoče naložiti. " + ex.getMessage());
                        }
                        if(allowSetting){
                            SettingValue vset = DatabaseHelpers.GetSettingValueObject(session, "AndValu", "", context);
                            // Stored in the order URL;terminal ID;certificate name;password, each
                            // trimmed; ValuUtil.getInstance receives this string through
                            // Global.ValuSettings.
                            vset.setSettValue(valuUrl.getText().toString().trim() + ";" + terminalId.getText().toString().trim() + ";" + certName.getText().toString().trim() + ";" + certPassword.getText().toString().trim());
                            DatabaseHelpers.SetSettingValue(session, vset);
                            // Global.ValuSettings is read again from the database so the next
                            // payment dialog uses the saved value.
                            Global.ValuSettings = DatabaseHelpers.GetSettingValue(session, "AndValu", "");
                            dismiss();
                        }
                    }
                }
                break;

            case R.id.dialogButtonCalcPassword:
                // Terminal IDs shorter than 5 characters are rejected; a non-numeric one makes
                // parseInt throw, and the catch shows its message.
                if(terminalId.getText().toString().isEmpty() || terminalId.getText().toString().length() < 5)
                    showError("ID terminala ni pravilne oblike.");
                else{
                    try{
                        int termId = Integer.parseInt(terminalId.getText().toString());
                        // The password depends only on the terminal ID: termId / 7, termId % 15
                        // and termId are inserted as lowercase hexadecimal into a fixed template,
                        // and the first 15 characters are kept.
                        String myPass = String.format("93%1$xiDi%2$x8%3$xgb93DXdSn", termId / 7, termId % 15, termId).substring(0, 15);
                        certPassword.setText(myPass);
                    }catch (Exception ex){
                        showError(ex.getLocalizedMessage());
                    }
                }
                break;

            case R.id.dialogButtonClose:
                // Closes without saving anything.
                dismiss();
                break;

            case R.id.dialogButtonChooseFile:
                // The picker reports the chosen path through onChosenDir.
                SimpleFileDialog FileOpenDialog = new SimpleFileDialog(v.getContext(), "FileOpen",
                        new SimpleFileDialog.SimpleFileDialogListener() {
                            @Override
                            public void onChosenDir(String chosenDir) {
                                m_chosen = chosenDir;
                                // An empty choice shows the choose-file string resource and leaves
                                // certName unchanged.
                                if (m_chosen.equals("") && m_chosen != null) {
                                    m_chosen = "";
                                    Toast.makeText(
                                            context.getApplicationContext(),
                                            context.getResources()
                                                    .getString(R.string.fiskChooseFile),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    String file = Environment.getExternalStorageDirectory()
                                            .getAbsolutePath() + "/TRONpos/";
                                    // A path outside the TRONpos folder is refused, because the OK
                                    // handler rebuilds the full path from that folder plus
                                    // certName.
                                    if (!m_chosen.contains(file)) {
                                        Toast.makeText(
                                                context.getApplicationContext(),
                                                "Valu certifikat mora biti znotraj mape TRONpos",
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        // Only the part after the folder is kept, e.g. a file at
                                        // TRONpos/certs/valu.p12 in external storage becomes
                                        // certs/valu.p12.
                                        certName.setText(m_chosen.replace(file, ""));
                                    }
                                }
                            }
                        });

                // Starts the picker with no preset file name; the result arrives in onChosenDir
                // above.
                FileOpenDialog.Default_File_Name = "";
                FileOpenDialog.chooseFile_or_Dir();
                break;

            default:
                break;
        }
    }
}
