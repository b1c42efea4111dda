/*
 * Shows a quantity dialog for one article and reports the chosen quantity back to the caller. The
 * article and both listeners must be set before the dialog is shown, because onCreateView reads
 * the article for the starting quantity and title, and the cancel button calls myListener2. The
 * plus and minus buttons re-read the typed text into the shared quantity, then step it by one,
 * refusing a step that would reach exactly zero. Save parses the text again and passes the number
 * to myListener before dismissing.
 */
package si.bratalix.tronpos;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class DocumentPosBarcodeAddDialogFragment extends DialogFragment {

    private EditText editTextQuantity;
    /**
     * Taken from the inflated view in onCreateView; the zero-quantity alerts are built with it.
     */
    private Context context;

    public DialogListener myListener;
    public DialogListener2 myListener2;
    private Article article;
    /**
     * Null until onCreateView seeds it; after that every button handler reads and updates it.
     */
    Double quantity = null;

    private void readTypedQuantity() {
        try {
            quantity = Double.parseDouble(editTextQuantity.getText().toString());
        } catch (NumberFormatException e) {
            // Keep the stored quantity when the field does not hold a number.
        }
    }

    private View.OnClickListener onAddQuantity = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            readTypedQuantity();
            // Refused only when the result would be exactly zero, that is when quantity is -1.0;
            // from 2.0 the field becomes 3.0.
            if (quantity + 1 == 0d) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(getResources().getString(R.string.quntityZeroNotAllowed));
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                quantity += 1;
                // Double.toString always writes a decimal point, so 3 shows as "3.0"; the cursor
                // then moves to the end of the text.
                String value = Double.toString(quantity);
                editTextQuantity.setText(value);
                editTextQuantity.setSelection(value.length());
            }
        }
    };

    private View.OnClickListener onRemoveQuantity = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            readTypedQuantity();
            // From 1.0 the alert shows and the quantity stays 1.0, while from 3.0 the field
            // becomes 2.0.
            if (quantity - 1 == 0d) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(getResources().getString(R.string.quntityZeroNotAllowed));
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                quantity -= 1;
                String value = Double.toString(quantity);
                editTextQuantity.setText(value);
                editTextQuantity.setSelection(value.length());
            }
        }
    };

    private View.OnClickListener onCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // myListener2 is told first, then the dialog closes.
            myListener2.onCancel();
            dismiss();
        }
    };

    private View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The typed text wins over the value the buttons built up. Empty or non-numeric text
            // leaves the dialog open without saving.
            try {
                quantity = Double.parseDouble(editTextQuantity.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            myListener.onDataSaved(quantity);
            dismiss();
        }
    };

    public void setMyListener(DialogListener myListener) {
        this.myListener = myListener;
    }

    public void setMyListener2(DialogListener2 myListener2) {
        this.myListener2 = myListener2;
    }

    public void setDocumentPosBarcodeAddDialogFragmentParams(Article article) {
        this.article = article;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.documentpos_barcode_add_dialog, container);
        context = view.getContext();

        Button saveButton = (Button) view.findViewById(R.id.dialogButtonClose);
        Button buttonAddQuantity = (Button) view.findViewById(R.id.buttonAddQuantity);
        Button buttonMinusQuantity = (Button) view.findViewById(R.id.buttonMinusQuantity);
        Button buttonCancel = (Button) view.findViewById(R.id.dialogButtonCancel);

        editTextQuantity = (EditText) view.findViewById(R.id.editTextQuantity);

        saveButton.setOnClickListener(onSaveClickListener);
        buttonAddQuantity.setOnClickListener(onAddQuantity);
        buttonMinusQuantity.setOnClickListener(onRemoveQuantity);
        buttonCancel.setOnClickListener(onCancel);

        // Seeding runs only while quantity is null, so a quantity this instance already holds is
        // kept. For example, a package quantity of 6.0 shows "6.0"; without one, the article code
        // quantity is used.
        if (quantity == null) {

            if (article.getPackageQuantity() != null) {
                quantity = article.getPackageQuantity();
            } else {
                quantity = (double) article.getArticleCodeQuantity();
            }
            String value = Double.toString(quantity);
            editTextQuantity.setText(value);
            editTextQuantity.setSelection(value.length());
        }

        getDialog().setTitle(article.getArticleTitle());
        return view;

    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is destroyed, as happens on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Receives the quantity parsed at save time, just before the dialog dismisses itself.
     */
    public interface DialogListener {
        void onDataSaved(double barcodeQuantity);
    }

    /**
     * Called only from the cancel button, before the dialog dismisses.
     */
    public interface DialogListener2 {
        void onCancel();
    }
}
