/*
 * Shows a dialog that lists document types read through the DaoSession and reports the tapped one
 * to a listener before closing. Callers must pass the session through setDocTypeDialogFragment
 * before the view is created, and must assign myDocTypeListener before any item is tapped.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class DocTypeDialogFragment extends DialogFragment {

    private DaoSession session;
    private Context context;
    /**
     * onItemClick calls this without a null check.
     */
    public DocTypeListener myDocTypeListener;

    public interface DocTypeListener {
        public void onDocTypeSelected (DocType docType);
    }

    public void setDocTypeDialogFragment(DaoSession session) {
        this.session = session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        setRetainInstance(true);

        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.suspended_document_dialog_fragment, container);

        context = view.getContext();
        getDialog().setTitle(context.getResources().getString(R.string.documentType));

        ListView listView = (ListView) view.findViewById(R.id.listViewSuspendedDocuments);

        // Selects rows with Active true and with RemoteActive either 1 or NULL; the where and
        // whereOr conditions are combined with AND.
        final ArrayList<DocType> docTypeArrayList = (ArrayList<DocType>) session.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.Active.eq(true))
                .whereOr(DocTypeDao.Properties.RemoteActive.eq(1), DocTypeDao.Properties.RemoteActive.isNull()).list();

        // Adds one group-10 row regardless of Active or RemoteActive, unless that row is already
        // listed. unique returns null when no row matches, and that case is skipped.
        DocType zalepka = session.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.DocTypeGroup.eq(10)).limit(1).unique();
        if (zalepka != null && !docTypeArrayList.contains(zalepka))
            docTypeArrayList.add(zalepka);

        // Adds one group-18 row the same way, after the group-10 row.
        DocType restaurantOrder = session.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.DocTypeGroup.eq(18)).limit(1).unique();
        if (restaurantOrder != null && !docTypeArrayList.contains(restaurantOrder))
            docTypeArrayList.add(restaurantOrder);


        // Each list row shows the text from DocType's toString.
        listView.setAdapter(new ArrayAdapter<DocType>(getActivity(), android.R.layout.simple_list_item_1, docTypeArrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter displays, so it selects exactly
                // the tapped entry.
                myDocTypeListener.onDocTypeSelected(docTypeArrayList.get(position));
                DocTypeDialogFragment.this.dismiss();
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        // Because the instance is retained, clearing the dismiss message keeps the dialog from
        // being dismissed when its view is torn down and rebuilt.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
