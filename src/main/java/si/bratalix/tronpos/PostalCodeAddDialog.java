/*
 * Shows a dialog that asks for a name for a given postal code. On OK it inserts a new PostalCode
 * row with a fresh GUID and notifies a listener. setPostalCodeAddDialog must supply the code,
 * country, session and listener before OK is pressed, since the click handler uses them directly.
 * The fragment is retained across configuration changes so those fields survive.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import si.bratalix.tronpos.content.Global;

public class PostalCodeAddDialog extends DialogFragment
{
    private Context context;
    private DaoSession session;
    private DialogListener myListener;
    private String postalCode;
    private String ISOcountryID;
      
    /**
     * These are plain fields, not saved in a Bundle; only the retained instance keeps them.
     */
    public void setPostalCodeAddDialog(String postalCode, DialogListener listener, DaoSession session, String ISOCountryID) {
        this.session = session;
        myListener = listener;
        this.postalCode = postalCode;
        this.ISOcountryID = ISOCountryID;
    }

    public interface DialogListener {
        void onDataUpdated();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Retaining the instance keeps the fields set by setPostalCodeAddDialog when the activity
        // is recreated.
        this.setRetainInstance(true);
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.postalcode_add_dialog, container);
        context = view.getContext();
        
        final EditText postalCodeName = (EditText) view.findViewById(R.id.postalCodeName);
        final TextView postalCodeID= (TextView) view.findViewById(R.id.postalCode);
        
        // The code is only displayed; the user enters just the name.
        postalCodeID.setText(postalCode);

        // Keeps the soft keyboard visible for the name field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        
        getDialog().setTitle(getString(R.string.postalCodeAdd));

        Button btnOK = (Button) view.findViewById(R.id.dialogButtonOK);
        Button btnCancel = (Button) view.findViewById(R.id.dialogButtonCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // An empty name shows an error and leaves the dialog open; a name of only spaces
                // is not empty and is accepted.
                if (!postalCodeName.getText().toString().isEmpty()) {
                    PostalCode newPostalCode = new PostalCode();
                    newPostalCode.setModificationDate(Calendar.getInstance().getTime());
                    newPostalCode.setISOCountryID(ISOcountryID);
                    newPostalCode.setPostalCodeName(postalCodeName.getText().toString());
                    // A new GUID becomes the primary key, while the passed code becomes
                    // PostalCodeID.
                    newPostalCode.setRowGuidPostalCode(Global.generateGuid());
                    newPostalCode.setPostalCodeID(postalCode);
                    session.getPostalCodeDao().insert(newPostalCode);                   
                    // Called after the insert, so a listener that reloads its data sees the new
                    // row.
                    myListener.onDataUpdated();
                    dismiss();
                } else {
                    Toast.makeText(context, getString(R.string.postalCodeNameError), Toast.LENGTH_LONG).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {

        // Clearing the dismiss message of a retained dialog stops it from being dismissed when its
        // view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }
}
