/*
 * Lets the user choose a serial device path and a baud rate for two ports, the print port and the
 * display port, and saves the choices both to Global and to the settings database. onCreateView
 * fills both spinners from one list of device paths and copies the current Global values into the
 * widgets. It also wires each checkbox to enable or disable that port's fields. A port value of
 * "0" means the port is off: an unchecked box loads as "0" and saves as "0". Only OK writes
 * anything; Cancel just dismisses.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.services.SerialPortFinder;

public class ComportFragmentDialog extends DialogFragment {

    private Spinner comPrint;
    private Spinner comDisplay;
    private EditText baudratePrint;
    private EditText baudrateDisplay;
    private CheckBox cbPrint;
    private CheckBox cbDisplay;

    private SharedPreferences settings;
    private Context context;

    /**
     * Opened in onCreateView and reused by the OK handler for all four setting reads and writes.
     */
    DaoSession session;

    public ComportFragmentDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Keeps this fragment instance across configuration changes; onDestroyView checks this
        // flag to keep the dialog open.
        setRetainInstance(true);
        // Be sure to call the super class.
        super.onCreate(savedInstanceState);

        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.comport_dialog, container);

        getDialog().setTitle(view.getResources().getString(R.string.cio_comport));

        context = getActivity().getApplicationContext();

        DaoMaster master = Global.getDaoMaster(context);
        session = master.newSession();

        comPrint = (Spinner) view.findViewById(R.id.comportPrint);
        comDisplay = (Spinner) view.findViewById(R.id.comportDisplay);

        baudratePrint = (EditText) view.findViewById(R.id.baudratePrint);
        baudrateDisplay = (EditText) view.findViewById(R.id.baudrateDisplay);

        cbPrint = (CheckBox) view.findViewById(R.id.cbComportPrint);
        cbDisplay = (CheckBox) view.findViewById(R.id.cbComportDisplay);

        SerialPortFinder serialPortFinder = new SerialPortFinder();
        // Each entry is a device path; the same strings are stored in Global.comPort1 and comPort2
        // on OK and looked up again on the next open.
        String[] driver = serialPortFinder.getAllDevicesPath();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                driver
        );
        // Both spinners share one adapter, so they list the same paths in the same order and
        // either port may pick any device.
        comPrint.setAdapter(adapter);
        comDisplay.setAdapter(adapter);

        // Baud rates are shown even when a port is off, since they are saved independently of the
        // checkbox.
        baudratePrint.setText(Global.comPort1Baudrate + "");
        baudrateDisplay.setText(Global.comPort2Baudrate + "");

        // print
        if (Global.comPort1.equals("0")) {
            cbPrint.setChecked(false);
            baudratePrint.setEnabled(false);
            comPrint.setEnabled(false);
        } else {
            cbPrint.setChecked(true);
            baudratePrint.setEnabled(true);
            comPrint.setEnabled(true);

            // getPosition finds the index of the stored path in the device list, matching with
            // equals.
            int pos = adapter.getPosition(Global.comPort1);
            comPrint.setSelection(pos);
        }

        // display
        if (Global.comPort2.equals("0")) {
            cbDisplay.setChecked(false);
            baudrateDisplay.setEnabled(false);
            comDisplay.setEnabled(false);
        } else {
            cbDisplay.setChecked(true);
            baudrateDisplay.setEnabled(true);
            comDisplay.setEnabled(true);

            int pos = adapter.getPosition(Global.comPort2);
            comDisplay.setSelection(pos);
        }

        // Keeps the port's spinner and baud field enabled exactly when its box is checked,
        // matching the initial state set above.
        cbPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    baudratePrint.setEnabled(true);
                    comPrint.setEnabled(true);
                } else {
                    baudratePrint.setEnabled(false);
                    comPrint.setEnabled(false);
                }
            }
        });

        cbDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    baudrateDisplay.setEnabled(true);
                    comDisplay.setEnabled(true);
                } else {
                    baudrateDisplay.setEnabled(false);
                    comDisplay.setEnabled(false);
                }
            }
        });

        // Watch for button clicks.
        Button okButton = (Button) view.findViewById(R.id.dialogButtonOK);
        Button cancelButton = (Button) view.findViewById(R.id.dialogButtonCancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // update global
                if (cbPrint.isChecked() && comPrint.getSelectedItem() != null) {
                    Global.comPort1 = comPrint.getSelectedItem().toString();
                } else {
                    Global.comPort1 = "0";
                }
                // An empty field saves a baud rate of 0; a field holding "9600" saves 9600.
                if (baudratePrint.getText().toString() != null && !baudratePrint.getText().toString().isEmpty()) {
                    Global.comPort1Baudrate = Integer.parseInt(baudratePrint.getText().toString());
                } else {
                    Global.comPort1Baudrate = 0;
                }

                // The four setting rows are fetched by key here; their values are overwritten
                // below from Global after both ports are resolved.
                SettingValue svcom1 = DatabaseHelpers.GetSettingValueObject(session, "AndComPort1", "0", context);
                SettingValue svcom1Baudrate = DatabaseHelpers.GetSettingValueObject(session, "AndComPort1Baudrate", "0", context);

                SettingValue svcom2 = DatabaseHelpers.GetSettingValueObject(session, "AndComPort2", "0", context);
                SettingValue svcom2Baudrate = DatabaseHelpers.GetSettingValueObject(session, "AndComPort2Baudrate", "0", context);

                if (cbDisplay.isChecked() && comDisplay.getSelectedItem() != null) {
                    Global.comPort2 = comDisplay.getSelectedItem().toString();
                } else {
                    Global.comPort2 = "0";
                }

                if (baudrateDisplay.getText().toString() != null && !baudrateDisplay.getText().toString().isEmpty()) {
                    Global.comPort2Baudrate = Integer.parseInt(baudrateDisplay.getText().toString());
                } else {
                    Global.comPort2Baudrate = 0;
                }

                // Baud rates are stored as decimal strings, so 9600 becomes "9600".
                svcom1.setSettValue(Global.comPort1);
                svcom1Baudrate.setSettValue(Global.comPort1Baudrate+"");
                svcom2.setSettValue(Global.comPort2);
                svcom2Baudrate.setSettValue(Global.comPort2Baudrate+"");

                // update database
                DatabaseHelpers.SetSettingValue(session, svcom1);
                DatabaseHelpers.SetSettingValue(session, svcom1Baudrate);
                DatabaseHelpers.SetSettingValue(session, svcom2);
                DatabaseHelpers.SetSettingValue(session, svcom2Baudrate);

                // Dismiss only after Global and the database hold the same four values.
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, destroying the view on a configuration change would otherwise
        // send the dismiss message and close the dialog; clearing it keeps the dialog open.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
