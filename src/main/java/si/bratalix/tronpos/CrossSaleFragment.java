/*
 * Shows the stored cross sales in a single-choice list and lets the user add, edit or delete them.
 * The list comes from ArticleCrossSaleWithArticle.getArticleCrossSale into allcSales and is handed
 * to a CrossSaleAdapter. Row clicks record the current entry in selectedCrossSale. Add and edit
 * open a CrossSaleAddEditDialog that shares this fragment's session and calls back to reload the
 * list. Delete asks for confirmation, removes the entry through the session's ArticleCrossSaleDao
 * and reloads. Every reload replaces allcSales and is followed by adapter.setList, so the adapter
 * and the click handler index the same list.
 */
package si.bratalix.tronpos;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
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

import si.bratalix.tronpos.adapters.CrossSaleAdapter;
import si.bratalix.tronpos.content.Global;

public class CrossSaleFragment extends Fragment {

    /**
     * Kept on the fragment instance, so a recreated view reuses it instead of querying again; each
     * reload replaces it with a new list.
     */
    ArrayList<ArticleCrossSaleWithArticle> allcSales;
    CrossSaleAdapter adapter;
    AppCompatActivity activityContext;
    ListView lvCrossSales;
    DaoSession session;
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Global.locale);
    ArticleCrossSaleWithArticle selectedCrossSale = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cross_sale_fragment, container, false);
        // Must be set before setupActionBar and before any button is clicked, since both use it
        // for the action bar, dialogs and strings.
        activityContext = (AppCompatActivity) getActivity();
        setupActionBar();


        DaoMaster daoMaster = Global.getDaoMaster(rootView.getContext());
        // A new session is opened each time the view is built, and the dialogs and the delete
        // handler all work through this one.
        session = daoMaster.newSession();

        Button csAdd = (Button) rootView.findViewById(R.id.csAdd);
        csAdd.setOnClickListener(addCSListener);
        Button csEdit = (Button) rootView.findViewById(R.id.csEdit);
        csEdit.setOnClickListener(editCSListener);
        Button csDelete = (Button) rootView.findViewById(R.id.csDelete);
        csDelete.setOnClickListener(deleteCSListener);

        if (allcSales == null)
            getAllCrossSales();

        lvCrossSales = (ListView) rootView.findViewById(R.id.lvNotes);

        adapter = new CrossSaleAdapter(activityContext, allcSales);
        lvCrossSales.setAdapter(adapter);
        // Defaults the selection to the first row when no listed row is selected, and checks the
        // selected row below. An empty list leaves it null, and then edit and delete do nothing.
        if (allcSales.size() > 0 && !allcSales.contains(selectedCrossSale))
            selectedCrossSale = allcSales.get(0);

        lvCrossSales.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // When the list is empty, selectedCrossSale stays null and indexOf gives -1, which
        // Math.max turns into 0.
        lvCrossSales.setItemChecked(Math.max(allcSales.indexOf(selectedCrossSale), 0), true);
        lvCrossSales.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes allcSales directly, which matches the rows only while the
                // adapter holds that same list.
                selectedCrossSale = allcSales.get(position);
            }
        });

        return rootView;
    }

    /**
     * Setup the action bar with custom view
     */
    private void setupActionBar(){

        ActionBar actionBar = activityContext.getSupportActionBar();

        LayoutInflater inflator = (LayoutInflater) activityContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the action bar, not a view group, hosts the result.
        View v = inflator.inflate(R.layout.empty_action_bar, null);
        TextView tv = (TextView) v.findViewById(R.id.title);
        tv.setText(R.string.crossEditingCrossSale);

        actionBar.setCustomView(v);
    }

    private void getAllCrossSales() {
        // Assigns a new list rather than filling the old one, so the adapter keeps showing the old
        // rows until setList is called.
        allcSales = (ArticleCrossSaleWithArticle.getArticleCrossSale());
    }

    /**
     *
     * Edit cross sale details
     */
    View.OnClickListener editCSListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            CrossSaleAddEditDialog dialog = new CrossSaleAddEditDialog();
            // With no selection the click opens nothing, and the dialog object is simply dropped.
            if(selectedCrossSale != null) {
                // Passes the selected entry with false, whereas the add handler passes null with
                // true.
                dialog.setAddEditDialog(selectedCrossSale, false, session, activityContext);
                dialog.myDialogListener = new CrossSaleAddEditDialog.DialogListener() {
                    @Override
                    public void onCrossSaleChange() {
                        // Runs after the dialog reports a change: reload from storage, then point
                        // the adapter at the new list.
                        getAllCrossSales();
                        adapter.setList(allcSales);
                    }
                };
                dialog.show(getFragmentManager(), "");
            }
        }
    };

    /**
     * Add new cross sale
     */
    View.OnClickListener addCSListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            CrossSaleAddEditDialog dialog = new CrossSaleAddEditDialog();
            dialog.setAddEditDialog(null, true, session, activityContext);
            dialog.myDialogListener = new CrossSaleAddEditDialog.DialogListener() {
               @Override
               public void onCrossSaleChange() {
                   getAllCrossSales();
                   adapter.setList(allcSales);
               }
            };
            dialog.show(getFragmentManager(), "");
        }
    };

    /**
     *
     * Delete selected cross sale
     */
    View.OnClickListener deleteCSListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // nothing selected, nothing to delete
            if (selectedCrossSale == null)
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setTitle(activityContext.getString(R.string.crossSale_deleteQuestion));
            // The user must pick one of the two buttons, because tapping outside does not dismiss
            // the question.
            builder.setCancelable(false);

            builder.setPositiveButton(activityContext.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes by the selected entity through the session opened in onCreateView.
                    session.getArticleCrossSaleDao().delete(selectedCrossSale);
                    // With the entry gone, clearing the selection makes edit and delete do nothing
                    // until another row is clicked.
                    selectedCrossSale = null;
                    // Drops the checked row so no row stays highlighted for an entry that no
                    // longer exists.
                    lvCrossSales.clearChoices();
                    getAllCrossSales();
                    adapter.setList(allcSales);
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(activityContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();

        }
    };

}
