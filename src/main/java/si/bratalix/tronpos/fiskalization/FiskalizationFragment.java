/*
 * Runs the fiscalization screen: it shows certificate validity and lists document errors, with
 * buttons for the business unit screen, key import, the seller dialog and a resend of all pending
 * documents. fiskAllDocuments runs one static batch thread. That thread loads pending documents
 * and picks HRinvoice or SLOinvoice by Global.country. It waits for each task's result, and
 * UpdateFiskData stores the result as a FiskInvoice row plus a FiskLog entry when sending fails.
 * After a resend, a helper thread joins the batch thread and then reloads the error list on the UI
 * thread. CreateFiskInvoice is used from outside to insert a fresh status-0 row when none exists.
 */
package si.bratalix.tronpos.fiskalization;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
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
import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.FiskDocumentError;
import si.bratalix.tronpos.FiskInvoice;
import si.bratalix.tronpos.FiskInvoiceDao;
import si.bratalix.tronpos.FiskLog;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.adapters.FiskDocumentErrorAdapter;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;

public class FiskalizationFragment extends Fragment {

    DaoSession session;
    ListView lvDocuments;
    private ArrayList<FiskDocumentError> documentsList;
    /**
     * Static, so the batch is shared across fragment instances. fiskAllDocuments starts a new one
     * only when none exists or the previous one has finished.
     */
    private static Thread batchThread;
    private FiskDocumentErrorAdapter fdea;

    AppCompatActivity activityContext;

    public FiskalizationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        setRetainInstance(true);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fiskalization_fragment, container, false);
        activityContext = (AppCompatActivity)getActivity();
        setupActionBar();

        Button fiskBusUnitButton = (Button) view.findViewById(R.id.fiskBusUnit);
        Button fiskAllButton = (Button) view.findViewById(R.id.fiskAll);
        Button fiskKeyButton = (Button) view.findViewById(R.id.fiskKey);
        Button fiskAdditionalButton = (Button) view.findViewById(R.id.fiskAdditional);

        TextView tvCertValid = (TextView)view.findViewById(R.id.tvCertValid);
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        // Three cases. With no date, message 3 shows in dark red. With fewer than 1 valid day (0
        // or negative), message 2 shows in dark red with the date. Otherwise message 1 shows with
        // the date in the default color.
        if (Global.FursCertValidDate == null) {
            tvCertValid.setText(getString(R.string.fursCertValidMsg3));
            tvCertValid.setTextColor(getResources().getColor(R.color.dark_red));
        } else {
            if (Global.FursCertValidDays < 1) {
                tvCertValid.setText(getString(R.string.fursCertValidMsg2, sdf.format(Global.FursCertValidDate)));
                tvCertValid.setTextColor(getResources().getColor(R.color.dark_red));
            } else {
                tvCertValid.setText(getString(R.string.fursCertValidMsg1, sdf.format(Global.FursCertValidDate)));
            }
        }

        if (Global.sync) {
            fiskBusUnitButton.setVisibility(View.GONE);
        }

        fiskKeyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectKey();
            }
        });

        fiskAllButton.setOnClickListener(fiskAllListner);

        fiskBusUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, FiskBusUnitActivity.class);
                startActivity(intent);
            }
        });

        fiskAdditionalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // session is assigned further down in onCreateView, but this click can only happen
                // after that, so the dialog always gets a session.
                FiskSellerDialog fd = new FiskSellerDialog();
                fd.setFiskSellerDialog(session);
                fd.show(getFragmentManager(), "FiskSellerDialog");
            }
        });



        // Starts empty. onResume fills it once the fragment is resumed.
        documentsList = new ArrayList<>();
        session = Global.getDaoMaster(view.getContext()).newSession();
        lvDocuments = (ListView) view.findViewById(R.id.dfDocuments);

        fdea = new FiskDocumentErrorAdapter(activityContext, documentsList);
        lvDocuments.setAdapter(fdea);

        lvDocuments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes documentsList, and the same list object is always handed to the
                // adapter, so the indices match what is shown.
                FiskDocumentError selectedError = documentsList.get(position);

                if (selectedError != null) {
                    // Only a non-empty error text opens the dialog. The long click is consumed
                    // either way.
                    if (selectedError.getError() != null && !selectedError.getError().isEmpty()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                        builder.setTitle(getResources().getString(R.string.fiskError));
                        builder.setMessage(selectedError.getError());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }


                return  true;
            }
        });

        return view;
    }

    /**
     * On API 23 and above, asks for the read and then the write storage permission one request at
     * a time and returns after each request. onRequestPermissionsResult calls back into this
     * method once a permission is granted, so the key dialog opens only after both are held. Below
     * API 23 it opens directly.
     */
    private void selectKey() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        }

        FiskKeyAddFragmentDialog fd = new FiskKeyAddFragmentDialog();
        fd.setFiskKeyAddFragmentDialog(activityContext, session);
        fd.show(getFragmentManager(), "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
            case 2:
                // A denial, or an empty result from a cancelled request, ends the flow with no
                // message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectKey();
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            // Reloads the list with false as the argument. Any exception is swallowed, and the
            // previous list stays shown.
            documentsList = FiskDocumentError.getFiskDocumentError(false);
            if (fdea != null) {
                fdea.setList(documentsList);
            }
        } catch (Exception e) {

        }

    }

    View.OnClickListener fiskAllListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


            // Starts a batch, or leaves a running one alone, and then reads the static field, so
            // batch is the thread that is doing the work.
            fiskAllDocuments(activityContext);

            final Thread batch = batchThread;
            new Thread(new Runnable() {
                public void run() {
                    if (batch != null) {
                        try {
                            // join blocks only this helper thread until the batch ends, so the
                            // reloaded list reflects every result it stored.
                            batch.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    final ArrayList<FiskDocumentError> list = FiskDocumentError.getFiskDocumentError(false);
                    // The adapter is changed only on the UI thread, because views cannot be
                    // touched from this helper thread.
                    activityContext.runOnUiThread(new Runnable() {
                        public void run() {
                            documentsList = list;
                            fdea.setList(documentsList);
                        }
                    });
                }
            }).start();

        }
    };

    public static void fiskAllDocuments(final Context context) {

        // A click while a batch is alive starts nothing new. The caller's helper thread then waits
        // on the running batch.
        if (batchThread == null || (batchThread != null && batchThread.isAlive() == false) ) {
            batchThread = new Thread(new Runnable() {

                public void run() {

                    // Loads the documents to send, with true as the argument, where the list
                    // display uses false.
                    ArrayList<FiskDocumentError> docs = FiskDocumentError.getFiskDocumentError(true);

                    // The value 191 selects HRinvoice and 705 selects SLOinvoice. Any other
                    // country value sends nothing.
                    if (Global.country == 191) {
                        for (int i=0; i < docs.size(); i++) {
                            HRinvoice inv = new HRinvoice();
                            // Passes "1" as the second parameter, which HRinvoice compares with
                            // "0", so setNakDost(true) is used for every resend.
                            inv.execute(docs.get(i).getRowGuidDoc(), "1", null, "");

                            List<String> invRes = null;
                            try {
                                // get() blocks the batch thread until the task finishes, so
                                // documents go out one at a time. A failure leaves invRes null,
                                // which UpdateFiskData stores as status 3 with "No response".
                                invRes = inv.get();
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().log(e.toString());
                            }
                            UpdateFiskData(invRes, docs.get(i).getRowGuidDoc(), context);
                        }
                    } else if (Global.country == 705) {
                        for (int i=0; i < docs.size(); i++) {
                            SLOinvoice inv = new SLOinvoice();

                            // The thread pool executor runs the task, but the blocking get() below
                            // still keeps the documents in order.
                            inv.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, docs.get(i).getRowGuidDoc(), "1");

                            List<String> invRes = null;
                            try {
                                invRes = inv.get();
                            } catch (Exception e) {
                                if (e.getMessage() != null) {
                                    FirebaseCrashlytics.getInstance().log(e.getMessage().toString());
                                }
                            }

                            UpdateFiskData(invRes, docs.get(i).getRowGuidDoc(), context);
                        }
                    }
                }
            });
            batchThread.start();
        }
    }

    /**
     * invRes holds, in order, the protection code (or "false"), "1" for success, the JIR or an
     * error text, and optionally a QR code. For example, ["abc","1","j1"] stores code abc, JIR j1
     * and status 2 with no log. ["abc","0","timeout"] stores status 3 and logs "timeout".
     */
    private static void UpdateFiskData(List<String> invRes, String RowGuidDoc, Context context) {

        FiskLog response;
        Boolean newFisk = false;

        // A new session is opened here because this static method runs on the batch thread and has
        // no fragment state.
        DaoSession session = Global.getDaoMaster(context).newSession();

        FiskInvoice inv = session.getFiskInvoiceDao().queryBuilder()
                .where(FiskInvoiceDao.Properties.RowGuidFiskInvoice.eq(RowGuidDoc))
                .limit(1).unique();

        // A document with no row yet gets a new one under the current business unit, and that row
        // is inserted instead of updated below.
        if (inv == null) {
            newFisk = true;
            inv = new FiskInvoice();
            inv.setRowGuidFiskInvoice(RowGuidDoc);
            inv.setRowGuidFiskBusUnit(Global.CurrentBusUnit.getRowGuidBusUnit());
        }

        try {
            // Fewer than three elements, or a failure while reading them (such as a null status
            // element), falls back to an empty JIR and status 3.
            if (invRes != null && invRes.size() > 2) {

                // "false" in the first slot stores the protection code "salesBook" and skips the
                // QR code.
                if (invRes.get(0).equals("false")) {
                    inv.setInvoiceProtCode("salesBook");
                } else {
                    inv.setInvoiceProtCode(invRes.get(0));

                    if (invRes.size() > 3) {
                        if (invRes.get(3) != null) {
                            inv.setQRCode(invRes.get(3));
                        }
                    }
                }

                if (invRes.get(1).equals("1")) {
                    inv.setInvoiceJIR(invRes.get(2));
                    inv.setInvoiceStatus(2);
                } else {
                    inv.setInvoiceJIR("");
                    inv.setInvoiceStatus(3);
                }
            } else {
                inv.setInvoiceJIR("");
                inv.setInvoiceStatus(3);
            }
        } catch (Exception e) {
            inv.setInvoiceJIR("");
            inv.setInvoiceStatus(3);
        }

        // Cleared on every row written here, whatever the outcome.
        inv.setFirstTimeSuccess(false);

        if (newFisk) {
            session.getFiskInvoiceDao().insert(inv);
        } else {
            session.getFiskInvoiceDao().update(inv);
        }

        // A sync record is queued for both inserted and updated rows.
        DatabaseHelpers.syncUPInsertRecord("FiskInvoice", inv.getRowGuidFiskInvoice(), 0, "");

        // Only non-success outcomes are logged. The third slot is taken as the error text, and "No
        // response" is used when it is absent.
        if (inv.getInvoiceStatus() != 2) {
            response = new FiskLog();
            response.setRowGuidFiskInvoiceLog(Global.generateGuid());
            response.setRowGuidFiskInvoice(RowGuidDoc);
            response.setModificationDate(Calendar.getInstance().getTime());
            response.setRowGuidFiskBusUnit(Global.CurrentBusUnit.getRowGuidBusUnit());

            try {
                if (invRes != null && invRes.size() > 2) {
                    response.setErrorList(invRes.get(2));
                } else {
                    response.setErrorList("No response");
                }
            } catch (Exception e) {
                response.setErrorList("No response");
            }

            session.getFiskLogDao().insert(response);
        }
    }

    /**
     * Inserts a row with status 0 and an empty JIR only when none exists for the document. An
     * existing row is left untouched, including its protection code and QR code.
     */
    public static void CreateFiskInvoice(String rowGuidDoc, DaoSession session, String protCode, String QRCode) {

        FiskInvoice inv = session.getFiskInvoiceDao().queryBuilder()
                .where(FiskInvoiceDao.Properties.RowGuidFiskInvoice.eq(rowGuidDoc))
                .limit(1).unique();

        if (inv == null) {
            inv = new FiskInvoice();

            inv.setModificationDate(Calendar.getInstance().getTime());
            inv.setInvoiceJIR("");
            inv.setInvoiceStatus(0);
            inv.setQRCode(QRCode);
            inv.setRowGuidFiskInvoice(rowGuidDoc);
            inv.setRowGuidFiskBusUnit(Global.CurrentBusUnit.getRowGuidBusUnit());
            inv.setInvoiceProtCode(protCode);
            inv.setFirstTimeSuccess(false);

            session.getFiskInvoiceDao().insert(inv);
        }
    }

    /**
     * Inflates a bare action bar layout, sets its title to the fiscalization string and installs
     * it as the custom view of the support action bar.
     */
    private void setupActionBar() {
        ActionBar actionBar;

        actionBar = activityContext.getSupportActionBar();
        LayoutInflater inflator = (LayoutInflater) activityContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflator.inflate(R.layout.empty_action_bar,
                null);
        ((TextView) view
                .findViewById(R.id.title)).setText(R.string.fiskalization);
        actionBar.setCustomView(view);
    }
}
