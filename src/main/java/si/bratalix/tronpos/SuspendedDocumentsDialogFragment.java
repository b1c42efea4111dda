/*
 * Shows a dialog that lists the suspended work documents of the current business unit and cash
 * register, newest first, and hands the picked document's RowGuidDoc to a listener before closing.
 * The host must call setSuspendedDocumentsDialogFragment with a DaoSession before the view is
 * created, and must set mySuspendedDocumentListener before any item is clicked.
 */
package si.bratalix.tronpos;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import si.bratalix.tronpos.adapters.SuspendedDocumentAdapter;
import si.bratalix.tronpos.content.Global;

public class SuspendedDocumentsDialogFragment extends DialogFragment {

    private Context context;
    /**
     * Called without a null check in the click handler, so it must be assigned by the host.
     */
    public SuspendedDocumentListener mySuspendedDocumentListener;

    private DaoSession session;
    public void setSuspendedDocumentsDialogFragment(DaoSession session){
        this.session = session;
    }

    public interface SuspendedDocumentListener {
        void onSuspendedDocumentSelected(String rowGuidDoc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The instance is retained, so session and listener survive a configuration change without
        // being set again.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.suspended_document_dialog_fragment, container);

        context = rootView.getContext();

        getDialog().setTitle(context.getResources().getString(R.string.suspendedDocuments));

        ListView listView = (ListView)rootView.findViewById(R.id.listViewSuspendedDocuments);

        // The three conditions are combined with AND. Sorting by DocDate descending puts the most
        // recent suspended document first.
        final ArrayList<WorkDocument> suspendedList = (ArrayList<WorkDocument>) session.getWorkDocumentDao().queryBuilder().where(
                WorkDocumentDao.Properties.RowGuidBusUnit.eq(Global.CurrentBusUnit.getRowGuidBusUnit()),
                WorkDocumentDao.Properties.RowGuidCashRegister.eq(Global.CurrentCashRegister.getRowGuidCashRegister()),
                WorkDocumentDao.Properties.Suspended.eq(true)
        ).orderDesc(WorkDocumentDao.Properties.DocDate).list();
        SuspendedDocumentAdapter adapter = new SuspendedDocumentAdapter(context, suspendedList, session);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes suspendedList directly, which matches the rows only because the
                // adapter was built from this same list.
                mySuspendedDocumentListener.onSuspendedDocumentSelected(suspendedList.get(position).getRowGuidDoc());
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // For a retained dialog, clearing the dismiss message stops the dialog from being
        // dismissed when its view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
