/*
 * Dialog that sets the current business unit's city, either typed in or picked from a spinner of
 * cities entered before. The saved cities live as one semicolon-joined string under the key
 * "savedCitys"; picking a spinner entry copies it into the text field. The button writes the text
 * to Global.CurrentBusUnit, appends a new name to the saved string and closes the dialog. A
 * DaoSession must be passed through setBusUnitCitySetDialogFragment before the view is created,
 * and tearing down the view sets the key "openBusCityDialog" to "0".
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class BusUnitCitySetDialogFragment extends DialogFragment
{
    private DaoSession session;
    private Context context;

    public BusUnitCitySetDialogFragment()
    {
    }

    /**
     * Must be called before the dialog is shown, since onCreateView and onDestroyView both use the
     * session.
     */
    public void setBusUnitCitySetDialogFragment(DaoSession session)
    {
        this.session = session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        View dialogView = inflater.inflate(R.layout.bus_unit_city_dialog_fragment, container);
        context = dialogView.getContext();

        getDialog().setTitle(context.getResources().getString(R.string.busUnitCityDialog));
        // Keeps the soft keyboard open while the dialog is shown.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText cityEdit = (EditText) dialogView.findViewById(R.id.EditTextBusUnitCity);

        final Spinner citySpinner = (Spinner) dialogView.findViewById(R.id.SpinnerBusUnitCity);

        KeyValue keyValue = DatabaseHelpers.getKeyValue(session, "savedCitys");

        String savedCitysText = "";

        List<String> savedCityList = null;

        // With no saved list the spinner is hidden and the city can only be typed.
        if (keyValue != null)
        {
            savedCitysText = keyValue.getValue();

            // For example, "A;B;" splits into "A" and "B"; split drops trailing empty strings, so
            // the final ";" adds no blank entry.
            savedCityList = Arrays.asList(savedCitysText.split(";"));

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, savedCityList);

            citySpinner.setAdapter(spinnerArrayAdapter);

            final List<String> finalSavedCityList = savedCityList;
            // A Spinner reports its initial selection once it is laid out. The flag skips that
            // first callback, so opening the dialog does not overwrite the text field with the
            // first saved city.
            first = true;
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    if (!first)
                    {
                        cityEdit.setText(finalSavedCityList.get(position));
                        cityEdit.requestFocus();
                    }
                    else
                        first = false;
                }

                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
        }
        else
        {
            citySpinner.setVisibility(View.GONE);
        }

        final String finalSavedCitysText = savedCitysText;
        final List<String> finalSavedCityList = savedCityList;
        Button btn = (Button) dialogView.findViewById(R.id.setBusUnitCity);
        btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Empty text is ignored and the dialog stays open.
                if(cityEdit.getText() != null)
                {
                    if (!cityEdit.getText().toString().isEmpty())
                    {
                        // Changes the shared Global.CurrentBusUnit in place and saves it with
                        // update, so that row must already exist.
                        Global.CurrentBusUnit.setBusUnitCity(cityEdit.getText().toString());
                        session.getBusUnitDao().update(Global.CurrentBusUnit);

                        // The match is exact and case-sensitive, so a name already in the list is
                        // not appended again. A new name is appended with a trailing ";" to keep
                        // the format: "A;B;" plus "C" becomes "A;B;C;".
                        if(finalSavedCityList != null)
                        {
                            if(!finalSavedCityList.contains(cityEdit.getText().toString()))
                                DatabaseHelpers.setKeyValue(session, "savedCitys", finalSavedCitysText + cityEdit.getText().toString() + ";");
                        }
                        else
                        {
                            // The first saved city starts the list as "C;".
                            DatabaseHelpers.setKeyValue(session, "savedCitys", cityEdit.getText().toString() + ";");
                        }

                        dismiss();
                    }
                }
            }
        });

        return dialogView;
    }

    @Override
    public void onDestroyView()
    {
        // With a retained instance, clearing the dismiss message stops the view teardown, as on
        // rotation, from also dismissing the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
        // Runs on every view teardown, rotation included, not only when the dialog is closed.
        DatabaseHelpers.setKeyValue(session, "openBusCityDialog", "0");
    }
    /**
     * Shared with the spinner listener, and set back to true each time that listener is installed.
     */
    boolean first = true;
}
