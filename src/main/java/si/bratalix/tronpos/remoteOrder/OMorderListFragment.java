/*
 * Lists the suspended work documents of the current business unit's default document type and
 * shows the positions of the selected one. Each position's article title is looked up separately.
 * refreshList reloads the list from the database, selects the first entry and fills the position
 * list; it runs on create, from the action bar refresh button, after a retry and after a delete.
 * The retry button starts the shared remote order task, and the delete button removes the selected
 * order and its positions after confirmation. The cancel button switches back to the table
 * fragment.
 */
package si.bratalix.tronpos.remoteOrder;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.WorkDocumentDao;
import si.bratalix.tronpos.WorkDocumentPos;
import si.bratalix.tronpos.WorkDocumentPosDao;
import si.bratalix.tronpos.adapters.OMorderListAdapter;
import si.bratalix.tronpos.adapters.OMorderPosListAdapter;
import si.bratalix.tronpos.content.Global;

/**
 * Keeps the loaded list and the selection in fields, so the click handlers index workDocuments
 * with the adapter's row position.
 */
public class OMorderListFragment extends Fragment {

    private AppCompatActivity activityContext;

    OMorderListAdapter orderListAdapter;
    /**
     * The same list that refreshList hands to orderListAdapter, so a row position picks the same
     * document here.
     */
    ArrayList<WorkDocument> workDocuments;
    /**
     * Null until refreshList finds a document, and reset to null after a delete; the delete button
     * does nothing while it is null.
     */
    WorkDocument selectedDocument = null;
    OMorderPosListAdapter docPosAdapter;

    ListView lvWorkDocument;
    ListView lvDocPositions;

    /**
     * Opened in onCreateView; all queries and the header delete go through it, while position rows
     * are deleted by raw SQL on Global.db.
     */
    private DaoSession session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // retain this fragment
        setRetainInstance(true);

        // The host must be an AppCompatActivity, because setupActionBar needs its support action
        // bar.
        this.activityContext = (AppCompatActivity) this.getActivity();
        // This locks the whole hosting activity to portrait, not just this fragment.
        activityContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View rootView = inflater.inflate(R.layout.om_order_list_fragment, container, false);
        // A new session is opened on each onCreateView.
        session = Global.getDaoMaster(rootView.getContext()).newSession();
        setupActionBar();

        lvWorkDocument = (ListView) rootView.findViewById(R.id.listViewWorkDocument);
        lvDocPositions = (ListView) rootView.findViewById(R.id.listViewDocPositions);

        Button btRefresh = (Button) rootView.findViewById(R.id.OMbuttonRetry);
        Button btDeleteOrder = (Button) rootView.findViewById(R.id.OMbuttonDeleteOrder);
        Button btReturn = (Button) rootView.findViewById(R.id.OMbuttonCancel);

        btRefresh.setOnClickListener(onRetryClickListener);
        btDeleteOrder.setOnClickListener(onCancelOrderClickListener);
        btReturn.setOnClickListener(onCancelClickListener);

        // document list
        orderListAdapter = new OMorderListAdapter(activityContext, session);
        lvWorkDocument.setAdapter(orderListAdapter);

        // document position list
        docPosAdapter = new OMorderPosListAdapter(activityContext);
        lvDocPositions.setAdapter(docPosAdapter);
        // Positions are for display only; no row can be chosen.
        lvDocPositions.setChoiceMode(ListView.CHOICE_MODE_NONE);

        lvWorkDocument.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Reads the document at the clicked position, loads its positions and fills each
                // article title from the article table before passing the list to the adapter.
                selectedDocument = workDocuments.get(position);

                ArrayList<WorkDocumentPos> workDocumentPositions = (ArrayList<WorkDocumentPos>) session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDoc.eq(selectedDocument.getRowGuidDoc())).list();
                for (WorkDocumentPos workDocumentPos : workDocumentPositions) {
                    // One article lookup per position, loaded by its GUID key.
                    workDocumentPos.setArticleTitle(session.getArticleDao().load(workDocumentPos.getRowGuidArticle()).getArticleTitle());
                }

                docPosAdapter.setList(workDocumentPositions);
            }

        });

        refreshList();

        return rootView;
    }

    /**
     * Reloads suspended documents whose type equals the business unit's default; the two where
     * calls are combined with AND. When there are results, the first document is selected and its
     * positions are shown. When there are none, the position list is cleared so no stale positions
     * stay visible.
     */
    private void refreshList(){
        workDocuments = (ArrayList<WorkDocument>) session.getWorkDocumentDao().queryBuilder()
                .where(WorkDocumentDao.Properties.Suspended.eq(true))
                .where(WorkDocumentDao.Properties.RowGuidDocType.eq(Global.CurrentBusUnit.getRowGuidDocTypeDefault()))
                .list();
        orderListAdapter.setList(workDocuments);

        if (workDocuments.size()>0){
            selectedDocument = workDocuments.get(0);
            // The delete button uses selectedDocument, not the list view's selection.
            lvWorkDocument.setSelection(0);
            ArrayList<WorkDocumentPos> workDocumentPositions = (ArrayList<WorkDocumentPos>) session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDoc.eq(selectedDocument.getRowGuidDoc())).list();
            for (WorkDocumentPos workDocumentPos : workDocumentPositions) {
                workDocumentPos.setArticleTitle(session.getArticleDao().load(workDocumentPos.getRowGuidArticle()).getArticleTitle());
            }
            docPosAdapter.setList(workDocumentPositions);
        } else {
            docPosAdapter.setList(new ArrayList<>());
        }
    }

    /**
     * Replaces the action bar content with a custom view holding the title and a refresh button
     * that reloads the list from the local database.
     */
    private void setupActionBar() {
        // Get a reference to the ActionBar
        ActionBar actionBar = activityContext.getSupportActionBar();

        // Get the ApplicationContext
        activityContext.getApplicationContext();

        // Inflate the custom view
        View mCustomView = ((LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.om_action_bar, null);

        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title);
        mTitleTextView.setText(getString(R.string.OMtableFragmentTittle));

        ImageButton refresh = (ImageButton) mCustomView.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                refreshList();
            }
        });

        // Set the new custom view on the ActionBar
        actionBar.setCustomView(mCustomView);
    }

    /**
     * Global holds one remote order task for the whole app. An AsyncTask can execute only once, so
     * a pending or finished task is replaced by a new instance and started. While one is running,
     * OMplaceOrderLoop is set instead of starting a second task. A null task is created first so
     * the status check has an instance; since it is pending, it is then replaced and executed at
     * once.
     */
    private View.OnClickListener onRetryClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            if (Global.OMplaceOrderWS == null)
                Global.OMplaceOrderWS = new OMplaceOrderWS(session, activityContext);
            if (Global.OMplaceOrderWS.getStatus() == AsyncTask.Status.PENDING || Global.OMplaceOrderWS.getStatus() == AsyncTask.Status.FINISHED) {
                Global.OMplaceOrderWS = new OMplaceOrderWS(session, activityContext);
                Global.OMplaceOrderWS.execute("8");
            } else {
                Global.OMplaceOrderLoop = true;
            }

            // After a retry, the list adapter and the row click handler are recreated; a row
            // click records the selection and loads that order's positions.
            orderListAdapter = new OMorderListAdapter(activityContext, session);
            lvWorkDocument.setAdapter(orderListAdapter);

            lvWorkDocument.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    selectedDocument = workDocuments.get(position);
                    ArrayList<WorkDocumentPos> workDocumentPositions = (ArrayList<WorkDocumentPos>) session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDoc.eq(selectedDocument.getRowGuidDoc())).list();
                    for (WorkDocumentPos workDocumentPos : workDocumentPositions) {
                        workDocumentPos.setArticleTitle(session.getArticleDao().load(workDocumentPos.getRowGuidArticle()).getArticleTitle());
                    }
                    docPosAdapter.setList(workDocumentPositions);
                }

            });

            // Runs right after execute returns, so it shows what is stored locally now, not what
            // the started task brings in later.
            refreshList();
        }
    };

    /**
     * Leaves this screen by replacing it in frame_container with a new OMtableFragment tagged
     * "OMmain"; nothing is added to the back stack.
     */
    private View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            OMtableFragment fragmentTableFragment = new OMtableFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, fragmentTableFragment, "OMmain");
            transaction.commit();
        }
    };

    /**
     * Delete works only on a selected order and asks first; setCancelable(false) means the back
     * key does not dismiss the dialog, so one of the two buttons must be pressed.
     */
    private View.OnClickListener onCancelOrderClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            if (selectedDocument != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setTitle(getString(R.string.OMdeleteOrderQuestion));
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The header row is deleted through the DAO first. Its positions are then
                        // removed by raw SQL, keyed by RowGuidDocPos, with each position's
                        // WorkDocumentPosGast rows removed before the position itself.
                        session.getWorkDocumentDao().delete(selectedDocument);
                        if (selectedDocument != null) {
                            for (WorkDocumentPos workDocumentPos : selectedDocument.getWorkDocumentPosList()) {
                                Global.db.execSQL("DELETE FROM WorkDocumentPosGast WHERE RowGuidDocPos = ?",
                                        new String[]{workDocumentPos.getRowGuidDocPos()});

                                Global.db.execSQL("DELETE FROM WorkDocumentPos WHERE RowGuidDocPos = ?",
                                        new String[]{workDocumentPos.getRowGuidDocPos()});
                            }
                        }
                        // Clearing the selection before refreshList lets it pick the first
                        // remaining order, or stay null when none are left.
                        selectedDocument = null;
                        refreshList();

                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes the dialog and leaves the order untouched.
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        }
    };
}
