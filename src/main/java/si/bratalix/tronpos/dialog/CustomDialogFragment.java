/*
 * Builds an AlertDialog whose title and message come from the fragment's argument bundle, with OK
 * and Cancel buttons that call back the hosting activity. The listener is captured in onAttach
 * only when the activity implements CustomDialogListener; otherwise both buttons just close the
 * dialog. Each callback passes this fragment, so the activity can tell which dialog answered.
 */
package si.bratalix.tronpos.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A yes/no dialog (arguments "title" and "message") that reports the answer to its activity,
 * which implements CustomDialogListener.
 */
public class CustomDialogFragment extends DialogFragment {

    public interface CustomDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    private CustomDialogListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves mListener null, and the button
        // handlers check for that instead of a cast failing here.
        if (activity instanceof CustomDialogListener)
            mListener = (CustomDialogListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments fall back to an empty bundle whose getString gives null, so the dialog
        // shows no title or message instead of failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mListener != null)
                            mListener.onDialogPositiveClick(CustomDialogFragment.this);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mListener != null)
                            mListener.onDialogNegativeClick(CustomDialogFragment.this);
                    }
                })
                .create();
    }
}
