/*
 * A dialog fragment that shows the group_add_edit_dialog layout with the soft keyboard forced
 * open. OK reports to a DialogListener if one is held, and Cancel dismisses the dialog. The
 * fragment keeps its instance across configuration changes. It clears the dismiss message when its
 * view is torn down, so the retained dialog stays open.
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

public class DocumentSearchDialogFragment extends DialogFragment {
    private DialogListener myListener;


    private Context context;

    public DocumentSearchDialogFragment() {
    }

    static public interface DialogListener {
        public abstract void onDataUpdated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.group_add_edit_dialog, container);
        context = view.getContext();


        // Opens the keyboard as soon as the dialog window appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        Button dialogButtonOK = (Button) view.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) view.findViewById(R.id.dialogButtonCancel);

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK does not dismiss the dialog itself, and when no listener is held the tap has
                // no effect.
                if (myListener != null) {
                    myListener.onDataUpdated();
                }
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {

        // With a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed when its view is destroyed during a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

}
