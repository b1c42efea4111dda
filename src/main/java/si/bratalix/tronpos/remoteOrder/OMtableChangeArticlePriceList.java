/*
 * Dialog that lists all article price lists by name, plus a trailing placeholder entry meaning no
 * price list, and preselects the current list of Global.OMselectedTable. On OK, if the choice
 * differs from the table's current one, it writes the new list onto the selected table, also
 * updates the stored row for user tables, and reports the change through
 * priceListChangeDialogListener. setSession must be called before the view is created, and a
 * listener must be set before a change can be confirmed.
 */
package si.bratalix.tronpos.remoteOrder;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import si.bratalix.tronpos.ArticlePriceList;
import si.bratalix.tronpos.ArticlePriceListDao;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.GastTable;
import si.bratalix.tronpos.GastTableDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.content.Global;

public class OMtableChangeArticlePriceList extends DialogFragment {

    public void setSession(DaoSession session) {
        this.session = session;
    }

    public interface priceListChangeDialogListener {
        /**
         * rowGuidArticlePriceList is null when the placeholder entry was chosen.
         */
        public void onPriceListChanged(String rowGuidGastTable, String rowGuidArticlePriceList);
    }

    private DaoSession session;
    public priceListChangeDialogListener myListener;
    private Context context;
    private Spinner pricelists;


    public void setMyListener(priceListChangeDialogListener listener) {
        myListener = listener;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.om_table_change_pricelist_dialog_fragment, container);

        context = view.getContext();
        Button okButton = (Button) view.findViewById(R.id.dialogButtonOK);
        Button cancelButton = (Button) view.findViewById(R.id.dialogButtonCancel);
        pricelists = (Spinner) view.findViewById(R.id.OMpriceLists);

        //populate spinner with pricelists
        ArrayList<ArticlePriceList> priceLists = (ArrayList<ArticlePriceList>) session.getArticlePriceListDao()
                .queryBuilder().orderAsc(ArticlePriceListDao.Properties.ArticlePriceListName).list();

        // The placeholder uses the literal text "null" as its guid so it can be matched as a
        // string. It is appended last, so its index is always size - 1, and OK turns it back into
        // a real null.
        ArticlePriceList articlePriceList = new ArticlePriceList();
        articlePriceList.setRowGuidArticlePriceList("null");
        articlePriceList.setArticlePriceListName("Ni izbire");
        priceLists.add(articlePriceList);

        ArrayAdapter<ArticlePriceList> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item, priceLists);
        pricelists.setAdapter(dataAdapter);

        //set active price list
        if (Global.OMselectedTable != null) {
            if (Global.OMselectedTable.getRowGuidArticlePriceList() != null) {
                // Entries are matched by guid; if the table's list is missing from the entries,
                // the spinner stays on its first item.
                for (int n = 0; n < priceLists.size(); n++) {
                    if (priceLists.get(n).getRowGuidArticlePriceList().equals(Global.OMselectedTable.getRowGuidArticlePriceList())) {
                        pricelists.setSelection(n);
                        break;
                    }
                }
            } else {
                //none selected, select "none" option
                pricelists.setSelection(priceLists.size() - 1);
            }
        }



        getDialog().setTitle("Izberite cenik");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //load master data if necessary
                Global.loadDataIfNecessary(session, context);

                if (pricelists != null && pricelists.getSelectedItem() != null) {

                    // Without a selected table, the dialog stays open and shows a toast.
                    if (Global.OMselectedTable == null) {
                        Toast.makeText(context, "Miza ni izbrana" , Toast.LENGTH_LONG).show();
                        return;
                    }

                    //update price list if changed
                    String prevRowGuidArticlePriceList = Global.OMselectedTable.getRowGuidArticlePriceList() == null ? "null" :
                                    Global.OMselectedTable.getRowGuidArticlePriceList();
                    String newRowGuidArticlePriceList = ((ArticlePriceList) pricelists.getSelectedItem()).getRowGuidArticlePriceList();

                    if (!prevRowGuidArticlePriceList.equals(newRowGuidArticlePriceList)) {

                        //update the stored table if it is a user table
                        String priceListToSet = newRowGuidArticlePriceList.equals("null") ? null : newRowGuidArticlePriceList;

                        // Only user tables are rewritten in the database; for any other table, the
                        // change lives only on Global.OMselectedTable.
                        if (Global.OMselectedTable.getGastUserTable()) {
                            GastTable userTable = session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(Global.OMselectedTable.getRowGuidGastTable())).unique();
                            userTable.setRowGuidArticlePriceList(priceListToSet);
                            session.getGastTableDao().update(userTable);
                        }

                        Global.OMselectedTable.setRowGuidArticlePriceList(priceListToSet);

                        // Runs only when the choice actually changed, so myListener must be set by
                        // then.
                        myListener.onPriceListChanged(Global.OMselectedTable.getRowGuidGastTable(), priceListToSet);
                    }

                        // Closes the dialog whether or not anything changed.
                        dismiss();
                } else
                    Toast.makeText(context, "Izberite \u017eeljeni cenik" , Toast.LENGTH_LONG).show();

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

        // Keeps the retained dialog from being dismissed when its view is destroyed on a
        // configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }
}
