/*
 * Shows a dialog with four check boxes that choose which analyses are enabled for a cash register
 * close, stored as one comma-separated string under the key CashRegisterCloseAnalysis through
 * DatabaseHelpers. setSession must be called before the view is created, because onCreateView
 * reads the saved value with that session. OK saves the choices and Cancel does not; both dismiss
 * the dialog and then notify the listener if one is set.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import si.bratalix.tronpos.content.DatabaseHelpers;

public class CashRegisterCloseSetAnalysisDialog extends DialogFragment {

    private Context context;
    private DaoSession session;
    /**
     * Called after dismissal on both OK and Cancel, so this call alone does not tell the host
     * which button was pressed.
     */
    public SetAnalysisDialogListener myListener;

    public void setSession(DaoSession session) {
        this.session = session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.cashregisterclosepast_set_analysis_dialog_fragment, container);

        context = view.getContext();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Button btnOk = (Button) view.findViewById(R.id.dialogButtonOK);
        Button btnCancel = (Button) view.findViewById(R.id.dialogButtonCancel);

        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv3);
        TextView tv4 = (TextView) view.findViewById(R.id.tv4);

        // The first three labels come from the analysis_tabs array, so that array needs at least
        // three entries; the fourth label uses its own string.
        String[] analysis = getResources().getStringArray(R.array.analysis_tabs);
        tv1.setText(analysis[0]);
        tv2.setText(analysis[1]);
        tv3.setText(analysis[2]);
        tv4.setText(getString(R.string.crcp_trafficBzFirm));


        final CheckBox cbAnaArticle = (CheckBox) view.findViewById(R.id.cbAnaArticle);
        final CheckBox cbAnaGroup = (CheckBox) view.findViewById(R.id.cbAnaGroup);
        final CheckBox cbAnaUser = (CheckBox) view.findViewById(R.id.cbAnaUser);
        final CheckBox cbAnaFirm = (CheckBox) view.findViewById(R.id.cbAnaFirm);

        // The saved form is four flags of 1 or 0, each followed by a comma, such as "1,0,0,1,".
        // split drops the trailing empty part and gives four items, so in this example article and
        // firm are checked. With no saved value or fewer than four items, the boxes keep their
        // layout defaults.
        KeyValue kv = DatabaseHelpers.getKeyValue(session, "CashRegisterCloseAnalysis");

        List<String> myAna;
        if (kv != null) {
            myAna = Arrays.asList(kv.getValue().split(","));
            if (myAna != null && myAna.size() > 3) {
                cbAnaArticle.setChecked(myAna.get(0).equals("1"));
                cbAnaGroup.setChecked(myAna.get(1).equals("1"));
                cbAnaUser.setChecked(myAna.get(2).equals("1"));
                cbAnaFirm.setChecked(myAna.get(3).equals("1"));
            }
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order must match the reading above: article, group, user, firm.
                StringBuilder sb = new StringBuilder();
                sb.append(cbAnaArticle.isChecked() ? "1," : "0,");
                sb.append(cbAnaGroup.isChecked() ? "1," : "0,");
                sb.append(cbAnaUser.isChecked() ? "1," : "0,");
                sb.append(cbAnaFirm.isChecked() ? "1," : "0,");

                DatabaseHelpers.setKeyValue(session, "CashRegisterCloseAnalysis", sb.toString());

                dismiss();
                if (myListener != null)
                    myListener.onDialogClose();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (myListener != null)
                    myListener.onDialogClose();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        //Remove dialog from being recreated after rotation
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Implemented by the host and attached through setMyListener or the public field.
     */
    public interface SetAnalysisDialogListener {
        void onDialogClose();
    }

    public void setMyListener(SetAnalysisDialogListener myListener) {
        this.myListener = myListener;
    }
}
