/*
 * Shows all postal codes with their country names in a single-choice list and opens
 * PostalCodeAddEditDialog to add a code or edit the selected one. The list is loaded through
 * PostalCodeWCountry.getPostalCodes into allpc, and each dialog's callback reloads it and hands
 * the new list to the adapter after a save. selectedPostalCode is shared between the list's click
 * listener and the Edit button, and the dialogs receive the session opened in onCreateView.
 */
package si.bratalix.tronpos;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.util.ArrayList;

import si.bratalix.tronpos.adapters.PostalCodeAdapter;
import si.bratalix.tronpos.content.Global;

public class PostalCodeFragment extends Fragment {

    AppCompatActivity activityContext;
    DaoSession session;
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Global.locale);
    ListView postalCodelist;
    /**
     * List shown by the adapter; a save replaces it with a new list rather than changing it in
     * place.
     */
    ArrayList<PostalCodeWCountry> allpc;
    /**
     * Row the Edit button opens, set by taps and defaulted in onCreateView. After a reload it can
     * still be the object from the previous list, which still carries the row's GUID that the
     * dialog looks up.
     */
    PostalCodeWCountry selectedPostalCode = null;
    PostalCodeAdapter adapter;

    public PostalCodeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.postal_code_fragment, container, false);

        activityContext = (AppCompatActivity) getActivity();

        setupActionBar();

        session = Global.getDaoMaster(view.getContext()).newSession();

        Button pcAdd = (Button) view.findViewById(R.id.postalAdd);
        pcAdd.setOnClickListener(addPostalListener);

        Button pcEdit = (Button) view.findViewById(R.id.postalEdit);
        pcEdit.setOnClickListener(editPostalListener);

        // allpc stays set when only the view is recreated for the same fragment instance, so the
        // query runs when it is still null.
        if(allpc == null) {
            loadPostalCodes();
        }

        postalCodelist = (ListView) view.findViewById(R.id.lvPostalCodes);
        adapter = new PostalCodeAdapter(activityContext, allpc);
        postalCodelist.setAdapter(adapter);
        // The first row is selected when no listed row is selected, so Edit works without a tap.
        // With an empty list, selectedPostalCode stays null and Edit does nothing.
        if(allpc.size() > 0 && !allpc.contains(selectedPostalCode)){
            selectedPostalCode = allpc.get(0);
        }

        //Start selection
        postalCodelist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf gives -1 when the selection is null or not in the list, and Math.max turns that
        // into 0. For example, a selection at index 3 checks row 3, while no selection checks row
        // 0.
        postalCodelist.setItemChecked(Math.max(allpc.indexOf(selectedPostalCode), 0), true);
        postalCodelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes allpc directly, which matches the adapter while both hold the
                // same list.
                selectedPostalCode = allpc.get(position);
            }
        });

        return view;
    }

    View.OnClickListener addPostalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PostalCodeAddEditDialog dialog = new PostalCodeAddEditDialog();
            // A null row and true select add mode; the dialog creates the entity itself.
            dialog.setGroupAddEditDialog(null, true, session);
            dialog.show(getFragmentManager(), "");
            // Assigned after show, which only commits a fragment transaction; the listener is
            // needed once OK is tapped.
            dialog.myDialogListener = new PostalCodeAddEditDialog.DialogListener(){
                @Override
                public void onPostalCodeChange() {
                    loadPostalCodes();
                    adapter.setList(allpc);
                }
            };
        }
    };

    View.OnClickListener editPostalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PostalCodeAddEditDialog dialog = new PostalCodeAddEditDialog();
            // Edit does nothing without a selection, which is the case only when the list is
            // empty.
            if(selectedPostalCode != null) {
                dialog.setGroupAddEditDialog(selectedPostalCode, false, session);
                dialog.myDialogListener = new PostalCodeAddEditDialog.DialogListener(){
                    @Override
                    public void onPostalCodeChange() {
                        loadPostalCodes();
                        adapter.setList(allpc);
                    }
                };
                dialog.show(getFragmentManager(), "");
            }
        }
    };

    private void setupActionBar(){
        // Replaces the action bar content with a custom view titled with the postal-code title
        // string.
        ActionBar actionBar = activityContext.getSupportActionBar();

        Context context = activityContext;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.empty_action_bar, null);
        TextView tv = (TextView) v.findViewById(R.id.title);
        tv.setText(R.string.poc_title);
        actionBar.setCustomView(v);
    }

    private void loadPostalCodes() {
        allpc = PostalCodeWCountry.getPostalCodes();
    }
}
