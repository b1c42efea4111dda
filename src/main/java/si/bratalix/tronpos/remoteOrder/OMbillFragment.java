/*
 * Loads one table's remote order from the order server, lets the user tick rows into a local
 * WorkDocument, takes payment for that bill and reports the result back. getOrder starts
 * getOrderWS, and its JSON reply goes to loadOrder. loadOrder parses it into ta, fills the list
 * adapter and calls createWorkDocument, which copies the ticked rows and the order's payments into
 * the DaoSession. Each payment handler calls DocumentService.addPayment; when that returns zero it
 * starts finishOrderWS, whose reply reaches DocumentCreateAfterWeb and then a fresh getOrder. Row
 * index i must mean the same row in OMorderPos, in ta's positions and in the adapter's check
 * states.
 */
package si.bratalix.tronpos.remoteOrder;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sumup.merchant.reader.api.SumUpAPI;
import com.sumup.merchant.reader.api.SumUpLogin;
import com.sumup.merchant.reader.api.SumUpPayment;
import com.sumup.merchant.reader.api.SumUpState;
import com.sumup.merchant.reader.models.TransactionInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import si.bratalix.tronpos.Article;
import si.bratalix.tronpos.ArticleDao;
import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.CustomerDao;
import si.bratalix.tronpos.CustomersFragment;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocType;
import si.bratalix.tronpos.DocTypeDao;
import si.bratalix.tronpos.DocTypeDialogFragment;
import si.bratalix.tronpos.Document;
import si.bratalix.tronpos.DocumentPayment;
import si.bratalix.tronpos.DocumentPaymentDao;
import si.bratalix.tronpos.DocumentTax;
import si.bratalix.tronpos.GastTable;
import si.bratalix.tronpos.GastTableDao;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.MainFragment;
import si.bratalix.tronpos.PaymentType;
import si.bratalix.tronpos.PaymentTypeDao;
import si.bratalix.tronpos.PaymentTypesDialogFragment;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.ViewFirmPE;
import si.bratalix.tronpos.ViewPrintDocument;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.WorkDocumentDao;
import si.bratalix.tronpos.WorkDocumentPayment;
import si.bratalix.tronpos.WorkDocumentPaymentDao;
import si.bratalix.tronpos.WorkDocumentPos;
import si.bratalix.tronpos.WorkDocumentPosDao;
import si.bratalix.tronpos.WorkDocumentPosGast;
import si.bratalix.tronpos.WorkDocumentPosGastDao;
import si.bratalix.tronpos.adapters.OMdocumentPosListViewAdapter;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.ellyPos.EllyPosDialog;
import si.bratalix.tronpos.goCrypto.GoCryptoDialog;
import si.bratalix.tronpos.mBills.Dto.Sale;
import si.bratalix.tronpos.mBills.Dto.StatusResponse;
import si.bratalix.tronpos.mBills.MBillsDialog;
import si.bratalix.tronpos.mBills.MBillsUtil;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;
import si.bratalix.tronpos.remoteOrder.Dto.OMorder;
import si.bratalix.tronpos.remoteOrder.Dto.OMorderPos;
import si.bratalix.tronpos.remoteOrder.Dto.OMorderPrint;
import si.bratalix.tronpos.remoteOrder.Dto.OMpayment;
import si.bratalix.tronpos.remoteOrder.Dto.OMtable;
import si.bratalix.tronpos.services.DocumentService;
import si.bratalix.tronpos.valu.ValuPaymentDialog;
import si.bratalix.tronpos.valu.dtos.Segment;
import si.bratalix.tronpos.valu.dtos.Transaction;
import si.tortador.pwminipos.integration.PWPaymentResponse;

/**
 * Retained screen for paying a remote order. Views are looked up in onCreateView, and network work
 * runs in the private AsyncTask classes below. Their onPostExecute methods run on the main thread
 * and share the same fields as the click handlers, so a reply can replace currentWorkDocument, ta
 * or OMorderPos between two user actions.
 */
public class OMbillFragment extends Fragment {
    private Gson gson;
    private AppCompatActivity activityContext;
    /**
     * Local bill built from the ticked rows by createWorkDocument. It stays null until
     * createWorkDocument sees at least one ticked row. finishOrderWS on failure and
     * DocumentCreateAfterWeb on success set it back to null, so every handler tests it before
     * reading totals or payments.
     */
    private WorkDocument currentWorkDocument = null;
    DocumentService documentService;
    /**
     * Amount last typed in the cash dialog. DocumentCreateAfterWeb overwrites it with the value
     * returned by CreateAndPrintDocument when the document is created locally. The change dialog
     * then shows it as the paid amount next to the total and refoundAmountOut.
     */
    BigDecimal cashAmount;
    /**
     * Set to true by every handler whose payment brought the remaining balance to zero. When the
     * next loadOrder finds no positions left, it calls goToMainFragment and returns to the table
     * list. A reply that still has positions resets it to false, so a partly paid table stays on
     * this screen.
     */
    boolean goToTableFragment = false;

    Button OMbuttonCash;
    Button OMbuttonPaymentType;
    TextView totalLabel;
    TextView saldoLabel;
    private TextView textViewCustomerName;

    private ImageButton refresh;
    private ProgressBar loading;
    private ImageButton addCustomerButton;
    private ImageButton removeCustomerButton;
    Customer currentCustomer;
    /**
     * Last round ID of the table as sent by the server in ta.getTable(). The repeat-last action
     * copies only rows whose GastRoundID equals it, and loadOrder sets it to 0 when the order
     * comes back empty.
     */
    private int lastRound;
    /**
     * Payments of the loaded order, set by loadOrder. createWorkDocument copies all of them into a
     * new bill, and addCheck copies only those whose RowGuidDocPos matches the row being ticked.
     * It is null while no order with positions is loaded.
     */
    private ArrayList<OMpayment> OMorderPayments;
    private ArrayList<GastTable> tableList;
    /**
     * Same list object as ta.getOrderPositions(), so changes made to ta by the split and cancel
     * tasks show up here too. Index i must match check state i in the adapter, because
     * removeCheck, addCheck, createWorkDocument and the web tasks fetch rows by that index.
     */
    private ArrayList<OMorderPos> OMorderPos;
    private OMdocumentPosListViewAdapter OMdocumentPosListViewAdapter;

    private DaoSession session;
    private Spinner OMtableSpinner;
    private ImageButton documentMenu;

    private ImageButton buttonGoCrypto;
    private ImageButton buttonPayWiser;
    private ImageButton buttonMBills;
    private ProgressBar progressBarMBills;
    private ImageButton buttonValu;

    /**
     * The order load in flight. getOrder cancels it while it is running and then always replaces
     * it with a new instance, because an AsyncTask object can be executed only once.
     */
    private getOrderWS getOrderWS;
    /**
     * Last order parsed from a server reply. splitQuantityWS and cancelOrderWS change its
     * positions and payments in place, and loadOrder with localReload true rebuilds the screen
     * from it without parsing anything.
     */
    OMorder ta;

    /**
     * Request codes that let onActivityResult tell the SumUp login result apart from the checkout
     * result.
     */
    private static final int SUMUP_REQUEST_CODE_LOGIN_RO = 105;
    private static final int SUMUP_REQUEST_CODE_PAYMENT_RO = 106;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as tableList and ta across activity
        // re-creation, which is why tableList is seeded below only while it is still null.
        setRetainInstance(true);

        gson = new Gson();
        activityContext = (AppCompatActivity) getActivity();
        activityContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View rootView = inflater.inflate(R.layout.om_bill_fragment, container, false);

        // A new DaoSession is opened each time the view is created, and every DAO read and write
        // in this class goes through this field.
        session = Global.getDaoMaster(rootView.getContext()).newSession();

        setupActionBar();

        // Before a bill is built, each WorkDocument whose Suspended flag is false is passed to
        // DocumentService.CancelDocument together with the session. Suspended documents are not
        // touched.
        List<WorkDocument> workDocuments = session.getWorkDocumentDao().queryBuilder().where(WorkDocumentDao.Properties.Suspended.eq(false)).list();
        for (WorkDocument workDocument : workDocuments)
            DocumentService.CancelDocument(workDocument.getRowGuidDoc(), session);

        documentService = new DocumentService(activityContext);

        OMtableSpinner = (Spinner) rootView.findViewById(R.id.OMspinnerTable);
        Button OMbuttonChangeTable = (Button) rootView.findViewById(R.id.OMbuttonChangeTable);
        Button OMbuttonAdd = (Button) rootView.findViewById(R.id.OMbuttonAdd);
        Button OMbuttonRepeatLast = (Button) rootView.findViewById(R.id.OMbuttonRepeatLast);
        Button OMbuttonRepeatChecked = (Button) rootView.findViewById(R.id.OMbuttonRepeatChecked);
        Button OMbuttonDeletePosition = (Button) rootView.findViewById(R.id.OMbuttonDeletePosition);
        Button OMbuttonSplitQuantity = (Button) rootView.findViewById(R.id.OMbuttonSplitQuantity);
        OMbuttonCash = (Button) rootView.findViewById(R.id.OMbuttonCash);
        OMbuttonPaymentType = (Button) rootView.findViewById(R.id.OMbuttonPaymentType);
        Button OMbuttonCancel = (Button) rootView.findViewById(R.id.OMbuttonCancel);
        ListView wrapper = (ListView) rootView.findViewById(R.id.listView_document_pos_bill);
        CheckBox checkAll = (CheckBox) rootView.findViewById(R.id.checkAll);
        saldoLabel = (TextView) rootView.findViewById(R.id.saldo_label);
        totalLabel = (TextView) rootView.findViewById(R.id.total_label);

        OMdocumentPosListViewAdapter = new OMdocumentPosListViewAdapter(rootView.getContext());
        wrapper.setAdapter(OMdocumentPosListViewAdapter);

        Global.loadDataIfNecessary(session, activityContext);

        // When GetUserRole reports the DisableRemoveOrderPositions role for this session, the
        // delete button is disabled; in every other case it is enabled.
        if(DatabaseHelpers.GetUserRole(session, "DisableRemoveOrderPositions"))
            OMbuttonDeletePosition.setEnabled(false);
        else
            OMbuttonDeletePosition.setEnabled(true);

        // The spinner list holds only Global.OMselectedTable, and the spinner is disabled further
        // down. Every OMtableSpinner.getSelectedItem() in the web tasks therefore returns that one
        // table.
        if(tableList == null) {
            tableList = new ArrayList<GastTable>();
            tableList.add(Global.OMselectedTable);
        }

        // The load starts before the listeners are attached. Its onPostExecute is posted to the
        // main thread and runs only after onCreateView has returned, so the labels, adapter and
        // buttons are in place by the time loadOrder uses them.
        getOrder();

        OMbuttonChangeTable.setOnClickListener(onOMbuttonChangeTableClickListener);
        OMbuttonAdd.setOnClickListener(onOMbuttonAddClickListener);
        OMbuttonDeletePosition.setOnClickListener(onOMbuttonDeletePositionClickListener);
        OMbuttonCancel.setOnClickListener(onButtonCancelClickListener);
        OMbuttonRepeatChecked.setOnClickListener(onButtonRepeatClickListener);
        OMbuttonRepeatLast.setOnClickListener(onButtonRepeatClickListener);

        // Global.OMcashExact decides which cash action sits on tap and which on long press. When
        // it is true, a tap pays the exact balance and a long press opens the amount dialog; when
        // it is false the two are swapped. setButtons later replaces only the tap listener, never
        // the long-press one.
        if (Global.OMcashExact) {
            OMbuttonCash.setOnClickListener(onButtonCashExactClickListener);
            OMbuttonCash.setOnLongClickListener(onButtonCashLongClickListener);
        }
        else {
            OMbuttonCash.setOnClickListener(onButtonCashClickListener);
            OMbuttonCash.setOnLongClickListener(onButtonCashExactLongClickListener);
        }

        OMbuttonPaymentType.setOnClickListener(onButtonPaymentTypeClickListener);
        OMbuttonSplitQuantity.setOnClickListener(OnOMbuttonSplitQuantityClickListener);

        ArrayAdapter<GastTable> adapter = new ArrayAdapter<GastTable>(getActivity(), R.layout.custom_spinner_item, tableList);
        OMtableSpinner.setAdapter(adapter);
        OMtableSpinner.setEnabled(false);

        // Select-all changes only the rows whose state differs from the box. Each changed row goes
        // through addCheck or removeCheck, so rows that are already ticked are not copied into the
        // work document a second time. The array from getCheckStates is edited in place and handed
        // back with setCheckStates after the labels are refreshed.
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                boolean[] checkStates = OMdocumentPosListViewAdapter.getCheckStates();
                int i = 0;
                for (i = 0; i < checkStates.length; i++) {
                    if ((checked != checkStates[i])) {
                        checkStates[i] = checked;
                        if (checked)
                            addCheck(i);
                        else
                            removeCheck(i);
                    }
                }
                refreshLabels();
                OMdocumentPosListViewAdapter.setCheckStates(checkStates);
            }
        });

        // A tap toggles the row through setCheck. A true result means the row is now ticked and is
        // copied into the work document; a false result removes it from the bill. The labels are
        // refreshed right after, because both paths rerun headCalc.
        wrapper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                if (OMdocumentPosListViewAdapter.setCheck(position))
                    addCheck(position);
                else
                    removeCheck(position);

                refreshLabels();
            }
        });

        buttonPayWiser = (ImageButton) rootView.findViewById(R.id.buttonPayWiser);
        // The terminal button is shown for SumUp only when the flag is on and its settings string
        // is not empty. SumUpState.init runs here, before any login or checkout can be started
        // from the button.
        if(Global.sumupTerminal && !Global.sumupTerminalSettings.isEmpty()) {
            buttonPayWiser.setVisibility(View.VISIBLE);
            buttonPayWiser.setOnClickListener(onButtonSumUp);
            SumUpState.init(activityContext);
        }
        // EllyPos uses the same button. With both terminals enabled, this listener is set last and
        // replaces the SumUp one, while SumUpState.init above has still run.
        if(Global.ellyPosTerminal) {
            buttonPayWiser.setVisibility(View.VISIBLE);
            buttonPayWiser.setOnClickListener(onButtonEllyPos);
        }

        buttonMBills = (ImageButton) rootView.findViewById(R.id.buttonMBills);
        progressBarMBills = (ProgressBar) rootView.findViewById(R.id.progressBarMBills);
        // findViewById returns null when the layout has no such view. The mBills, GoCrypto and
        // Valu buttons are therefore shown only when their view exists and their settings string
        // is not empty.
        if(!Global.mBillsSettings.isEmpty() && buttonMBills != null) {
            buttonMBills.setVisibility(View.VISIBLE);
            buttonMBills.setOnClickListener(onButtonMBills);
        }

        buttonGoCrypto = (ImageButton) rootView.findViewById(R.id.buttonGoCrypto);
        if(buttonGoCrypto != null  && !Global.GoCryptoSetting.isEmpty()) {
            buttonGoCrypto.setVisibility(View.VISIBLE);
            buttonGoCrypto.setOnClickListener(onButtonGoCrypto);
        }

        buttonValu = (ImageButton) rootView.findViewById(R.id.buttonValu);
        if(buttonValu != null  && !Global.ValuSettings.isEmpty()) {
            buttonValu.setVisibility(View.VISIBLE);
            buttonValu.setOnClickListener(onButtonValu);
        }

        return rootView;
    }

    /**
     * GoCrypto payment. It checks that a bill with positions and a positive total exists, that an
     * active payment type with PayType 8 is configured and its customer rule is met, and that the
     * settings have enough fields. It then opens GoCryptoDialog for the open balance and books the
     * transaction the dialog reports.
     */
    private View.OnClickListener onButtonGoCrypto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentWorkDocument != null && currentWorkDocument.getWorkDocumentPosList2().size() > 0) {
                if (currentWorkDocument.getTotalWTax() <= 0) {
                    Toast.makeText(activityContext, getString(R.string.mbillsMsg3), Toast.LENGTH_LONG).show();
                    return;
                }

                BigDecimal paidAmount = BigDecimal.ZERO;

                List<WorkDocumentPayment> pl = currentWorkDocument.getWorkDocumentPaymentList();

                // An empty guid means no active payment type with PayType 8 exists, so the user
                // gets gocryptoMsg1 and the dialog is never opened.
                String paymentType = findGoCryptoPaymentType();
                if (paymentType.isEmpty()) {
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.gocryptoMsg1), Toast.LENGTH_LONG).show();
                    return;
                }
                else {
                    // The same PayType 8 query is repeated to read RequiredCustomer. When the type
                    // needs a customer and the bill has none, the customer picker opens and the
                    // payment stops; the user has to tap the button again after choosing.
                    ArrayList<PaymentType> pt = (ArrayList<PaymentType>) session
                            .getPaymentTypeDao()
                            .queryBuilder()
                            .where(PaymentTypeDao.Properties.PayType.eq(8), PaymentTypeDao.Properties.Active.eq(true)).limit(1).list();
                    if(pt.size() > 0) {
                        if (pt.get(0).getRequiredCustomer() && (currentWorkDocument.getRowGuidCustomer() == null || currentWorkDocument.getRowGuidCustomer().isEmpty())) {
                            Toast.makeText(activityContext, activityContext.getResources().getString(R.string.customerRequired), Toast.LENGTH_LONG).show();
                            openAddCustomer();
                            return;
                        }
                    }
                }

                // Only the number of ';'-separated fields is checked here, and at least five are
                // required. The values themselves are not read in this handler.
                String[] params = Global.GoCryptoSetting.split(";");
                if(params.length < 5) {
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.gocryptoMsg3), Toast.LENGTH_LONG).show();
                    return;
                }

                // The paid amount is the sum of PayAmount minus RefundAmount over the bill's
                // payments. Example: a payment of 20 and one of 10 with 2 refunded give 28. A
                // total of 45.004 rounded with RoundNum 2 gives 45.00, so the dialog is asked for
                // 17.00.
                for (WorkDocumentPayment payment : pl) {
                    paidAmount = paidAmount.add(new BigDecimal(payment.getPayAmount()).subtract(new BigDecimal(payment.getRefundAmount())));
                }

                final BigDecimal saldo = Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()).subtract(paidAmount);

                GoCryptoDialog goCryptoDialog = new GoCryptoDialog(activityContext);
                goCryptoDialog.myListener = new GoCryptoDialog.DialogListener() {
                    @Override
                    public void onPaymentCompleted(JSONObject transaction, String printText) {
                        // A null transaction means nothing was paid, so nothing is stored. Only
                        // the status text Paid books a payment; any other status is ignored
                        // without a message.
                        if(transaction == null) return;

                        try {
                            String status = transaction.getString("status");
                            if(status.equals("Paid")) {
                                String paymentType = findGoCryptoPaymentType();
                                BigDecimal amount = BigDecimal.valueOf(transaction.getDouble("amount"));

                                // The paid amount is rounded to the bus unit's price decimals
                                // before it is stored, whatever precision the transaction reports.
                                amount = Global.myRound(amount, Global.CurrentBusUnit.getRoundNumPrice());

                                String transactionId = "" + transaction.getInt("id");

                                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
                                Date date = Calendar.getInstance().getTime();
                                String dateString = dateFormat.format(date);

                                // The slip is printed before the payment is saved. A printing
                                // encoding failure is only logged, so the payment is still
                                // recorded.
                                try {
                                    ((MainActivity) activityContext).SendBytesToPrinter(printText + "\n\n\n");
                                } catch (UnsupportedEncodingException ex) {
                                    ex.printStackTrace();
                                }

                                // PWPaymentResponse carries the terminal data into addPayment: a
                                // freshly generated guid as reference, a fixed card label, the
                                // GoCrypto transaction ID as both PW and bank reference, the slip
                                // as status description and the current time.
                                PWPaymentResponse pwPaymentResponse = new PWPaymentResponse();
                                pwPaymentResponse.setReferenceID(Global.generateGuid());
                                pwPaymentResponse.setCardNumber("GoCrypto");
                                pwPaymentResponse.setPWReferenceID(transactionId);
                                pwPaymentResponse.setBankReferenceID(transactionId);
                                pwPaymentResponse.setStatusDescription(printText);
                                pwPaymentResponse.setTransactionDateTime(dateString);

                                // addPayment receives the rounded total and 0 as fifth argument;
                                // the manual cash dialog and the payment type dialog pass 1 there.
                                // It returns a remaining amount, and a null or non-zero result
                                // leaves the bill open.
                                BigDecimal ret = documentService.addPayment(currentWorkDocument, paymentType, amount, Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()), 0, null, pwPaymentResponse);

                                // A zero remainder finishes the order on the server with up to
                                // three tries. goToTableFragment lets the reload that follows the
                                // finish return to the table list once no positions remain.
                                if(ret != null && ret.compareTo(BigDecimal.ZERO) == 0) {
                                    finishOrderWS fow = OMbillFragment.this.new finishOrderWS(activityContext);
                                    fow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
                                    goToTableFragment = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                goCryptoDialog.setCancelable(false);

                // The dialog gets the open balance computed above and the bill's guid, not the
                // full total.
                goCryptoDialog.SetParams(saldo, currentWorkDocument.getRowGuidDoc());
                goCryptoDialog.show();
            }
            else {
                // Without a bill, or with a bill whose total is zero or below, the user sees
                // mbillsMsg3. A bill that exists but has no positions and a positive total gets no
                // message.
                if(currentWorkDocument == null || currentWorkDocument.getTotalWTax() <= 0)
                    Toast.makeText(activityContext, getString(R.string.mbillsMsg3), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Guid of the first active payment type with PayType 8. When none exists it returns an empty
     * string, never null, so callers test isEmpty.
     */
    private String findGoCryptoPaymentType() {
        ArrayList<PaymentType> pt = (ArrayList<PaymentType>) session
                .getPaymentTypeDao()
                .queryBuilder()
                .where(PaymentTypeDao.Properties.PayType.eq(8), PaymentTypeDao.Properties.Active.eq(true)).limit(1).list();
        if(pt != null && pt.size() != 0) {
            return pt.get(0).getRowGuidPaymentType();
        }
        else
            return "";
    }

    /**
     * Valu payment. Unlike the GoCrypto and mBills handlers, it accepts a total of zero or below,
     * but only when the source document has a positive Valu payment with a CATTermTransNumber.
     * That number is handed to ValuPaymentDialog as deviceID.
     */
    private View.OnClickListener onButtonValu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentWorkDocument != null && currentWorkDocument.getWorkDocumentPosList2().size() > 0) {

                // paymentValu is the guid of the first active type with PayType 4. It is reused
                // below to find the original payment of the same type on the source document.
                String paymentValu = findValuPaymentType();
                if (paymentValu == null || paymentValu.isEmpty()) {
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.valuMsg1), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    ArrayList<PaymentType> pt = (ArrayList<PaymentType>) session
                            .getPaymentTypeDao()
                            .queryBuilder()
                            .where(PaymentTypeDao.Properties.PayType.eq(4), PaymentTypeDao.Properties.Active.eq(true)).limit(1).list();
                    if (pt.size() > 0) {
                        if (pt.get(0).getRequiredCustomer() && (currentWorkDocument.getRowGuidCustomer() == null || currentWorkDocument.getRowGuidCustomer().isEmpty())) {
                            Toast.makeText(activityContext, activityContext.getResources().getString(R.string.customerRequired), Toast.LENGTH_LONG).show();
                            openAddCustomer();
                            return;
                        }
                    }
                }

                // deviceID stays empty for positive totals. For zero or negative totals, the
                // source document must be set and must hold a payment of this type with PayAmount
                // above 0 and a non-null CATTermTransNumber. Otherwise valuMsg2 is shown and
                // nothing opens.
                String deviceID = "";
                if (currentWorkDocument.getTotalWTax() <= 0) {
                    if(currentWorkDocument.getSrcRowGuidDoc() == null || currentWorkDocument.getSrcRowGuidDoc().isEmpty() || session.getDocumentPaymentDao().queryBuilder().where(DocumentPaymentDao.Properties.RowGuidDoc.eq(currentWorkDocument.getSrcRowGuidDoc()), DocumentPaymentDao.Properties.RowGuidPaymentType.eq(paymentValu), DocumentPaymentDao.Properties.PayAmount.gt(0), DocumentPaymentDao.Properties.CATTermTransNumber.isNotNull()).count() <= 0) {
                        Toast.makeText(activityContext, getString(R.string.valuMsg2), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else {
                        // Same filter as the count above; limit(1) makes unique() return the first
                        // matching payment instead of failing on several.
                        DocumentPayment documentPayment = session.getDocumentPaymentDao().queryBuilder().where(DocumentPaymentDao.Properties.RowGuidDoc.eq(currentWorkDocument.getSrcRowGuidDoc()), DocumentPaymentDao.Properties.RowGuidPaymentType.eq(paymentValu), DocumentPaymentDao.Properties.PayAmount.gt(0), DocumentPaymentDao.Properties.CATTermTransNumber.isNotNull()).limit(1).unique();
                        deviceID = documentPayment.getCATTermTransNumber();
                    }

                }

                List<WorkDocumentPayment> pl = currentWorkDocument.getWorkDocumentPaymentList();

                BigDecimal paidAmount = BigDecimal.ZERO;
                for (WorkDocumentPayment payment : pl) {
                    paidAmount = paidAmount.add(new BigDecimal(payment.getPayAmount()).subtract(new BigDecimal(payment.getRefundAmount())));
                }

                final BigDecimal saldo = Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()).subtract(paidAmount);

                ValuPaymentDialog valuPaymentDialog = new ValuPaymentDialog(activityContext);
                valuPaymentDialog.myListener = new ValuPaymentDialog.DialogListener() {
                    @Override
                    public void onPaymentCompleted(Transaction transaction, String printText, boolean refund) {
                        if(transaction == null) return;

                        try {
                            int status = transaction.status;
                            if(status ==  1) { //paymentOK
                                String paymentType = findValuPaymentType();

                                // The paid amount is the sum of the segments with a positive
                                // amount value, and a refund negates it. Example: segments of
                                // 12.50 and 7.50 give 20.00, or -20.00 when refund is true.
                                // Segments without an amount are skipped.
                                double totalAmount = 0;
                                for(Segment segment : transaction.segments)
                                    if(segment.amount != null && segment.amount.value > 0)
                                        totalAmount += segment.amount.value;

                                if(refund)
                                    totalAmount = totalAmount * -1.0;

                                BigDecimal amount = BigDecimal.valueOf(totalAmount);
                                amount = Global.myRound(amount, Global.CurrentBusUnit.getRoundNumPrice());

                                String transactionId = "" + transaction.id;
                                String reference = transaction.reference;

                                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
                                Date date = Calendar.getInstance().getTime();
                                String dateString = dateFormat.format(date);

                                try {
                                    ((MainActivity) activityContext).SendBytesToPrinter(printText + "\n\n\n");
                                } catch (UnsupportedEncodingException ex) {
                                    ex.printStackTrace();
                                }

                                // Here the bank reference is the transaction's reference field,
                                // while the Valu transaction ID goes into the PW reference and a
                                // new guid into the reference ID.
                                PWPaymentResponse pwPaymentResponse = new PWPaymentResponse();
                                pwPaymentResponse.setReferenceID(Global.generateGuid());
                                pwPaymentResponse.setCardNumber("Valu");
                                pwPaymentResponse.setPWReferenceID(transactionId);
                                pwPaymentResponse.setBankReferenceID(reference);
                                pwPaymentResponse.setStatusDescription(printText);
                                pwPaymentResponse.setTransactionDateTime(dateString);

                                // This callback catches every Exception, so a failure in
                                // addPayment or while starting the finish task is only logged.
                                BigDecimal ret = documentService.addPayment(currentWorkDocument, paymentType, amount, Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()), 0, null, pwPaymentResponse);

                                if(ret != null && ret.compareTo(BigDecimal.ZERO) == 0) {
                                    finishOrderWS fow = OMbillFragment.this.new finishOrderWS(activityContext);
                                    fow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
                                    goToTableFragment = true;
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                valuPaymentDialog.setCancelable(false);

                valuPaymentDialog.SetParams(saldo, currentWorkDocument.getRowGuidDoc(), deviceID);
                valuPaymentDialog.show();
            }
            else {
                if(currentWorkDocument == null || currentWorkDocument.getTotalWTax() <= 0)
                    Toast.makeText(activityContext, getString(R.string.mbillsMsg3), Toast.LENGTH_LONG).show();
            }
        }
    };

    private String findValuPaymentType() {
        ArrayList<PaymentType> pt = (ArrayList<PaymentType>) session
                .getPaymentTypeDao()
                .queryBuilder()
                .where(PaymentTypeDao.Properties.PayType.eq(4), PaymentTypeDao.Properties.Active.eq(true)).limit(1).list();
        if(pt != null && pt.size() != 0) {
            return pt.get(0).getRowGuidPaymentType();
        }
        else
            return "";
    }

    /**
     * mBills payment. It requires a positive total and a bill without any payments, builds a Sale
     * in cents and the bill XML from getDocXML, and books the payment when MBillsDialog reports
     * status 3.
     */
    private View.OnClickListener onButtonMBills = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception in this handler ends in a toast with its message, for example an
            // IOException from getDocXML or an ArithmeticException from the cents conversion.
            try {
                if (currentWorkDocument != null && currentWorkDocument.getWorkDocumentPosList2().size() > 0) {
                    if (currentWorkDocument.getTotalWTax() <= 0) {
                        Toast.makeText(activityContext, getString(R.string.mbillsMsg3), Toast.LENGTH_LONG).show();
                        return;
                    }

                    BigDecimal paidAmount = BigDecimal.ZERO;

                    List<WorkDocumentPayment> pl = currentWorkDocument.getWorkDocumentPaymentList();

                    String paymentMBills = findMBillsPaymentType();
                    if (paymentMBills == null || paymentMBills.isEmpty()) {
                        Toast.makeText(activityContext, activityContext.getResources().getString(R.string.mbillsMsg2), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else {
                        ArrayList<PaymentType> pt = (ArrayList<PaymentType>) session
                                .getPaymentTypeDao()
                                .queryBuilder()
                                .where(PaymentTypeDao.Properties.PayType.eq(5), PaymentTypeDao.Properties.Active.eq(true)).limit(1).list();
                        if(pt.size() > 0) {
                            if (pt.get(0).getRequiredCustomer() && (currentWorkDocument.getRowGuidCustomer() == null || currentWorkDocument.getRowGuidCustomer().isEmpty())) {
                                Toast.makeText(activityContext, activityContext.getResources().getString(R.string.customerRequired), Toast.LENGTH_LONG).show();
                                openAddCustomer();
                                return;
                            }
                        }
                    }

                    // mBills is refused as soon as the bill holds any payment, including payments
                    // copied from the server order, so it can only pay the whole bill at once.
                    if (pl.size() > 0) {
                        Toast.makeText(activityContext, activityContext.getResources().getString(R.string.mbillsMsg1), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Cents are the rounded total times 100. Example: 12.34 gives 1234.
                    // longValueExact throws when a fraction is left; 12.345 with RoundNum 3 gives
                    // 1234.5, and the outer catch reports the error.
                    long amountInCents = Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()).multiply(new BigDecimal("100")).longValueExact();
                    Sale sale = new Sale();
                    sale.setAmount(amountInCents);
                    sale.setCurrency("EUR");
                    sale.setPurpose("Plačilo računa");
                    sale.setOrderid(currentWorkDocument.getRowGuidDoc());
                    sale.setChannelid(Global.CurrentCashRegister.getCashRegisterID());

                    // The progress bar replaces the button while the dialog works. The status
                    // callback hides it again in both of its branches.
                    showMBillsProgress(true);

                    String xml = getDocXML();

                    MBillsDialog mBillsDialog = new MBillsDialog();
                    BigDecimal roundedTotal = Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum());
                    mBillsDialog.setParams(sale, getString(R.string.mbillsDialogSecondMessage) + " " + NumberFormat.getCurrencyInstance(Global.locale).format(roundedTotal), xml);

                    mBillsDialog.myListener = new MBillsDialog.DialogListener() {
                        @Override
                        public void onPaymentCompleted(StatusResponse resp) {
                            if (resp == null) return;

                            // Status 3 books the payment. Any other status only hides the progress
                            // bar and shows the status description when there is one.
                            if (resp.getStatus() == 3) {
                                String paymentType = findMBillsPaymentType();
                                BigDecimal amount = BigDecimal.valueOf(resp.getAmount());
                                // The reported amount is in cents, so it is divided by 100.
                                // Dividing by 100 always terminates, so BigDecimal.divide needs no
                                // rounding mode here. Example: 1234 becomes 12.34.
                                amount = amount.divide(BigDecimal.valueOf(100));
                                amount = Global.myRound(amount, Global.CurrentBusUnit.getRoundNumPrice());

                                // The slip text comes from MBillsUtil for this reply and is
                                // printed before the payment is stored, with three blank lines
                                // added for the paper feed.
                                String printText = MBillsUtil.getInstance(Global.mBillsSettings, activityContext).GenerateMBillsPrintText(resp);
                                try {
                                    ((MainActivity) activityContext).SendBytesToPrinter(printText + "\n\n\n");
                                } catch (UnsupportedEncodingException ex) {
                                    ex.printStackTrace();
                                }

                                showMBillsProgress(false);

                                PWPaymentResponse pwPaymentResponse = new PWPaymentResponse();
                                pwPaymentResponse.setReferenceID(Global.generateGuid());
                                pwPaymentResponse.setCardNumber("mBills");
                                pwPaymentResponse.setPWReferenceID(resp.getTransactionid());
                                pwPaymentResponse.setBankReferenceID(resp.getOrderid());
                                pwPaymentResponse.setStatusDescription(printText);
                                pwPaymentResponse.setTransactionDateTime(resp.getValuedate());

                                BigDecimal ret = documentService.addPayment(currentWorkDocument, paymentType, amount, Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()), 0, null, pwPaymentResponse);

                                if(ret != null && ret.compareTo(BigDecimal.ZERO) == 0) {
                                    finishOrderWS fow = OMbillFragment.this.new finishOrderWS(activityContext);
                                    fow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
                                    goToTableFragment = true;
                                }
                            } else {
                                showMBillsProgress(false);

                                if (resp.getStatusdescription() != null && !resp.getStatusdescription().isEmpty()) {
                                    Toast.makeText(activityContext, resp.getStatusdescription(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                    };
                    mBillsDialog.setCancelable(false);
                    mBillsDialog.show(getFragmentManager(), "");
                }
                else {
                    if(currentWorkDocument == null || currentWorkDocument.getTotalWTax() <= 0)
                        Toast.makeText(activityContext, getString(R.string.mbillsMsg3), Toast.LENGTH_LONG).show();
                }
            }
            catch(Exception exc) {
                Toast.makeText(activityContext, exc.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Swaps the mBills button for its progress bar and back. It does nothing when the layout lacks
     * either view.
     */
    private void showMBillsProgress(Boolean show) {
        if(buttonMBills == null || progressBarMBills == null) return;

        if(show) {
            buttonMBills.setVisibility(View.GONE);
            progressBarMBills.setVisibility(View.VISIBLE);
        }
        else {
            buttonMBills.setVisibility(View.VISIBLE);
            progressBarMBills.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the GoCrypto and Valu lookups, this returns null, not an empty string, when no active
     * PayType 5 type exists; the caller checks for both.
     */
    private String findMBillsPaymentType() {
        ArrayList<PaymentType> pt = (ArrayList<PaymentType>) session
                .getPaymentTypeDao()
                .queryBuilder()
                .where(PaymentTypeDao.Properties.PayType.eq(5), PaymentTypeDao.Properties.Active.eq(true)).limit(1).list();
        if(pt != null && pt.size() != 0) {
            return pt.get(0).getRowGuidPaymentType();
        }

        return null;
    }

    /**
     * Builds the bill XML sent with the mBills sale. It holds a header with bill number, time,
     * firm text, tax number and total, one item element per position, and one tax element per tax
     * rate, with the rates summed by SQL according to the bill's CalcMethod. The DocumentTax
     * objects made here are used only for this XML and are not saved.
     */
    private String getDocXML() throws IOException {
        ViewFirmPE f = ViewFirmPE.getViewFirmPE(Global.CurrentBusUnit.getRowGuidBusUnit());

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        // The pattern 0.00 with US symbols writes two decimals and a dot whatever the device
        // locale is, so 12.5 becomes 12.50. Every number in the XML uses it, including quantities
        // and discounts.
        DecimalFormat percentageDecimalFormat = new DecimalFormat("0.00");
        percentageDecimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(new Locale("en", "US")));

        Date currentTime = Calendar.getInstance().getTime();

        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "bill");
        serializer.startTag("", "header");

        serializer.startTag("", "bill_number");
        // The bill's ElectronicDeviceID, when set, is used instead of the current cash register's
        // ID.
        String cashRegisterID;
        if(currentWorkDocument.getElectronicDeviceID() != null && !currentWorkDocument.getElectronicDeviceID().isEmpty())
            cashRegisterID = currentWorkDocument.getElectronicDeviceID();
        else
            cashRegisterID = Global.CurrentCashRegister.getCashRegisterID();
        // Example: bus unit ID P1 and device ID B2 give the text P1-B2-N/A in bill_number.
        String billNo = cashRegisterID + "-" + "N/A";
        serializer.text(Global.CurrentBusUnit.getBusUnitID() + "-" + billNo);
        serializer.endTag("", "bill_number");
        serializer.startTag("", "time");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        serializer.text(simpleDateFormat.format(currentTime));
        serializer.endTag("", "time");

        serializer.startTag("", "header_text");
        // The header lines are the firm name, then address with postal code and place, then the
        // tax number with a label chosen by FirmTaxPayer == 1. Text longer than 200 characters is
        // cut to its first 199.
        String header = f.getFirmLastName() + "\n";
        header += f.getFirmAddress() + ", " + f.getFirmPostalCodeID() + " " + f.getFirmPostalCodeName();
        header += "\n";
        if(f.getFirmTaxPayer() == 1)
            header += "ID za DDV: ";
        else
            header += "DŠ: ";
        header += f.getFirmTaxNumber() + "\n";
        if(header.length() > 200)
            header = header.substring(0, 199);
        serializer.text(header);
        serializer.endTag("", "header_text");

        serializer.startTag("", "tax_number");
        // The tax number is lowercased and every occurrence of si is removed, so SI12345678
        // becomes 12345678.
        serializer.text(f.getFirmTaxNumber().toLowerCase().replace("si", ""));
        serializer.endTag("", "tax_number");
        serializer.startTag("", "total_amount");
        // The total is rounded with the price decimals and then formatted with two decimals.
        serializer.text(percentageDecimalFormat.format(Global.myRound(BigDecimal.valueOf(currentWorkDocument.getTotalWTax()), Global.CurrentBusUnit.getRoundNumPrice())));
        serializer.endTag("", "total_amount");
        serializer.endTag("", "header");

        serializer.startTag("", "items");
        // Items come from getWorkDocumentPosList. Price is rounded with the price decimals,
        // quantity with the quantity decimals and amount with the value decimals; discount is
        // DiscountPercent1 rounded with the price decimals.
        for (WorkDocumentPos pos : currentWorkDocument.getWorkDocumentPosList()) {
            serializer.startTag("", "item");

            serializer.startTag("", "title");
            serializer.text(pos.getArticleTitle());
            serializer.endTag("", "title");

            serializer.startTag("", "price");
            serializer.text(percentageDecimalFormat.format(Global.myRound(BigDecimal.valueOf(pos.getPriceUnitWTax()), Global.CurrentBusUnit.getRoundNumPrice())));
            serializer.endTag("", "price");

            serializer.startTag("", "quantity");
            serializer.text(percentageDecimalFormat.format(Global.myRound(BigDecimal.valueOf(pos.getQuantity()), Global.CurrentBusUnit.getRoundNumQuantity())));
            serializer.endTag("", "quantity");

            serializer.startTag("", "discount");
            serializer.text(percentageDecimalFormat.format(Global.myRound(BigDecimal.valueOf(pos.getDiscountPercent1()), Global.CurrentBusUnit.getRoundNumPrice())));
            serializer.endTag("", "discount");

            serializer.startTag("", "amount");
            serializer.text(percentageDecimalFormat.format(Global.myRound(BigDecimal.valueOf(pos.getTotalWTax()), Global.CurrentBusUnit.getRoundNumValue())));
            serializer.endTag("", "amount");

            serializer.endTag("", "item");
        }
        serializer.endTag("", "items");

        serializer.startTag("", "taxes");

        List<DocumentTax> documentTaxList = new ArrayList<>();
        // CalcMethod 0 works from gross amounts. Per tax rate, SUM(TotalWTax) times RateRevFactor
        // rounded to RoundNum is the first amount, and the gross sum minus it is the second. Both
        // are multiplied by 10000 in SQL, read as long and divided by 10000 in Java, so four
        // decimals survive; 10.0 comes back as 100000. Other CalcMethod values add no tax rows.
        if (currentWorkDocument.getCalcMethod() == 0) {

            SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
            // Each position is dated by the DocDate of its source position's document when
            // SourceRowGuidDocPos is set, otherwise by today's date, and IFNULL falls back to
            // date('now') when the subquery finds nothing. Only tax rate values whose
            // ValidFromDate and ValidToDate bracket that date are joined. A null bound is replaced
            // by the date itself, which leaves that side open.
            String sql = "SELECT '" + currentWorkDocument.getRowGuidDoc().toString() +
                    "', DocumentPos.RowGuidTaxRate, Tax.Rate" +
                    ", ROUND(SUM(DocumentPos.TotalWTax) * Tax.RateRevFactor, " + (int) currentWorkDocument.getRoundNum() + ")*10000" +
                    ", (SUM(DocumentPos.TotalWTax) - ROUND(SUM(DocumentPos.TotalWTax) *  Tax.RateRevFactor, " + (int) currentWorkDocument.getRoundNum() + "))*10000" +
                    "\tFROM WorkDocumentPos DocumentPos INNER JOIN TaxRateValues Tax ON Tax.RowGuidTaxRate = DocumentPos.RowGuidTaxRate" +
                    " WHERE DocumentPos.RowGuidDoc = '" + currentWorkDocument.getRowGuidDoc().toString() + "' " +
                    "and IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos) " +
                    " ELSE '" + simpleDateFormatDate.format(currentTime) + "' END " +
                    ", date('now')) between IFNULL(Tax.ValidFromDate, IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document " +
                    "INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos) " +
                    " ELSE '" + simpleDateFormatDate.format(currentTime) + "' END " +
                    ", date('now'))) AND IFNULL(Tax.ValidToDate, IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document " +
                    "INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos) " +
                    " ELSE '" + simpleDateFormatDate.format(currentTime) + "' END " +
                    ", date('now'))) GROUP BY DocumentPos.RowGuidTaxRate, Tax.Rate, Tax.RateRevFactor";
            // The guid and the dates are written into the SQL text as literals, so rawQuery gets
            // no bind arguments.
            Cursor cursor = Global.db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    DocumentTax documentTax = new DocumentTax();
                    documentTax.setRowGuidDocTax(UUID.randomUUID().toString());
                    documentTax.setRowGuidDoc(cursor.getString(0));
                    documentTax.setRowGuidTaxRate(cursor.getString(1));
                    documentTax.setRate(cursor.getDouble(2));

                    long lbase = cursor.getLong(3);
                    long ltax = cursor.getLong(4);

                    BigDecimal base = (new BigDecimal(lbase)).divide(new BigDecimal(10000));
                    BigDecimal tax = (new BigDecimal(ltax)).divide(new BigDecimal(10000));

                    double ibase = base.doubleValue();
                    double itax = tax.doubleValue();

                    documentTax.setBaseAmount(ibase);
                    documentTax.setTaxAmount(itax);

                    documentTax.setModificationDate(Calendar.getInstance().getTime());
                    documentTaxList.add(documentTax);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } else if (currentWorkDocument.getCalcMethod() == 1) {

            SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
            // CalcMethod 1 works from net amounts. The third column is SUM(TotalWOTax) rounded to
            // RoundNum, multiplied by RateFactor and rounded again; the fourth is the plain net
            // sum. The same date filter as above picks the valid tax rate value.
            String sql = "SELECT '" + currentWorkDocument.getRowGuidDoc().toString() +
                    "', DocumentPos.RowGuidTaxRate, Tax.Rate" +
                    ", ROUND(ROUND(SUM(DocumentPos.TotalWOTax), " + (int) currentWorkDocument.getRoundNum() + ") * Tax.RateFactor, " + (int) currentWorkDocument.getRoundNum() + ")" +
                    ", SUM(DocumentPos.TotalWOTax)" +
                    " FROM WorkDocumentPos DocumentPos INNER JOIN TaxRateValues Tax " +
                    " ON Tax.RowGuidTaxRate = DocumentPos.RowGuidTaxRate WHERE DocumentPos.RowGuidDoc = '" + currentWorkDocument.getRowGuidDoc().toString() + "' " +
                    "and IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document " +
                    "INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos) " +
                    "        ELSE '" + simpleDateFormatDate.format(currentTime) + "' END " +
                    ", date('now')) between IFNULL(Tax.ValidFromDate, IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document " +
                    "INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos) " +
                    "                                                                                       ELSE '" + simpleDateFormatDate.format(currentTime) + "' END " +
                    ", date('now'))) AND IFNULL(Tax.ValidToDate, IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document " +
                    "INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos) " +
                    "                                                                                                                                                                                                                  ELSE '" + simpleDateFormatDate.format(currentTime) + "' END " +
                    ", date('now'))) GROUP BY DocumentPos.RowGuidTaxRate, Tax.Rate, Tax.RateFactor";

            Cursor cursor = Global.db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    DocumentTax documentTax = new DocumentTax();
                    documentTax.setRowGuidDocTax(java.util.UUID.randomUUID().toString());
                    documentTax.setRowGuidDoc(cursor.getString(0));
                    documentTax.setRowGuidTaxRate(cursor.getString(1));
                    documentTax.setRate(cursor.getDouble(2));

                    // These columns are read as strings and parsed with BigDecimal, not scaled by
                    // 10000 as in the CalcMethod 0 branch.
                    documentTax.setBaseAmount(new BigDecimal(cursor.getString(3)).doubleValue());
                    documentTax.setTaxAmount(new BigDecimal(cursor.getString(4)).doubleValue());
                    documentTax.setModificationDate(Calendar.getInstance().getTime());
                    documentTaxList.add(documentTax);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // Each DocumentTax becomes one tax element holding percent, base and tax, all rounded with
        // the value decimals. The inner amount element reuses the tag name tax.
        for (DocumentTax documentTax : documentTaxList) {
            serializer.startTag("", "tax");

            serializer.startTag("", "percent");
            serializer.text(percentageDecimalFormat.format(Global.myRound(BigDecimal.valueOf(documentTax.getRate()), Global.CurrentBusUnit.getRoundNumValue())));
            serializer.endTag("", "percent");

            serializer.startTag("", "base");
            serializer.text(percentageDecimalFormat.format(Global.myRound(BigDecimal.valueOf(documentTax.getTaxAmount()), Global.CurrentBusUnit.getRoundNumValue())));
            serializer.endTag("", "base");

            serializer.startTag("", "tax");
            serializer.text(percentageDecimalFormat.format(Global.myRound(BigDecimal.valueOf(documentTax.getBaseAmount()), Global.CurrentBusUnit.getRoundNumValue())));
            serializer.endTag("", "tax");

            serializer.endTag("", "tax");
        }

        serializer.endTag("", "taxes");
        serializer.endTag("", "bill");
        serializer.endDocument();
        return writer.toString();
    }

    /**
     * Undoes addCheck for the row at this index. It finds the work position by the row's guid,
     * deletes a payment bound to it when its article has a payment type and amount, deletes the
     * position's WorkDocumentPosGast row, deletes the position and recomputes the head. When no
     * work position has that guid, nothing changes.
     */
    private void removeCheck(int position) {
        WorkDocumentPos workDocumentPos = session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDocPos.eq(OMorderPos.get(position).getRowGuidDocPos())).unique();
        if(workDocumentPos != null) {
            Article article = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.RowGuidArticle.eq(workDocumentPos.getRowGuidArticle())).limit(1).unique();
            // Only articles with both RowGuidPaymentType and PaymentTypeAmount set can have a
            // bound payment, so only then is one looked up by document and position guid.
            if(article != null && article.getRowGuidPaymentType() != null && article.getPaymentTypeAmount() != null) {
                //Remove the payment bound to this position
                WorkDocumentPayment workDocumentPayment = session.getWorkDocumentPaymentDao().queryBuilder().where(WorkDocumentPaymentDao.Properties.RowGuidDoc.eq(workDocumentPos.getRowGuidDoc())).where(WorkDocumentPaymentDao.Properties.RowGuidDocPos.eq(workDocumentPos.getRowGuidDocPos())).limit(1).unique();
                if(workDocumentPayment != null) {
                    currentWorkDocument.removeWorkDocumentPayment(workDocumentPayment);
                    session.getWorkDocumentPaymentDao().delete(workDocumentPayment);
                }
            }

            WorkDocumentPosGast workDocumentPosGast = session.getWorkDocumentPosGastDao().queryBuilder().where(WorkDocumentPosGastDao.Properties.RowGuidDocPos.eq(OMorderPos.get(position).getRowGuidDocPos())).unique();
            if(workDocumentPosGast != null)
                session.getWorkDocumentPosGastDao().delete(workDocumentPosGast);

            session.getWorkDocumentPosDao().delete(workDocumentPos);
            currentWorkDocument.getWorkDocumentPosList2().remove(workDocumentPos);
            session.getWorkDocumentPosDao().delete(workDocumentPos);

            // headCalc recomputes the totals from the remaining positions and payments before the
            // head row is written back.
            currentWorkDocument.headCalc();
            session.getWorkDocumentDao().update(currentWorkDocument);
        }
    }

    /**
     * Copies the row at this index from the server order into the current work document: the
     * position, its WorkDocumentPosGast row and the payments bound to it. When there is no work
     * document yet, it only requests a fresh order; loadOrder then calls createWorkDocument, which
     * reads the check states again.
     */
    private void addCheck(int position) {
        if(currentWorkDocument == null) {
            getOrder();
        }
        else {
            OMorderPos pos = OMorderPos.get(position);
            // The server guid is uppercased before the lookup, the same way createWorkDocument and
            // the repeat-last action look up articles.
            Article article = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.RowGuidArticle.eq(pos.getRowGuidArticle().toUpperCase())).unique();

            WorkDocumentPos workDocumentPos = new WorkDocumentPos();
            // The server's position guid is kept, so removeCheck, finishOrderWS and the bound
            // payments can match this position back to the order row.
            workDocumentPos.setRowGuidDocPos(pos.getRowGuidDocPos());
            workDocumentPos.setRowGuidDoc(currentWorkDocument.getRowGuidDoc());
            workDocumentPos.setRowGuidArticle(article.getRowGuidArticle());
            workDocumentPos.setPostionID(pos.getPostionID());
            workDocumentPos.setQuantity(pos.getQuantity());
            workDocumentPos.setPriceUnitWTax(pos.getPriceUnitWTax());
            workDocumentPos.setPriceUnitWOTax(pos.getPriceUnitWOTax());
            workDocumentPos.setDiscountPercent1(pos.getDiscountPercent1());
            workDocumentPos.setDiscountPercent2(pos.getDiscountPercent2());
            workDocumentPos.setDiscountAmount1(pos.getDiscountAmount1());
            workDocumentPos.setDiscountAmount2(pos.getDiscountAmount2());
            workDocumentPos.setRowGuidArticleUnitDoc(article.getRowGuidArticleUnit());
            workDocumentPos.setRowGuidTaxRate(article.getRowGuidTaxRate());
            // The tax rate value comes from Global.RatesHM, keyed by the article's tax rate guid.
            workDocumentPos.setRate(Global.RatesHM.get(article.getRowGuidTaxRate()).doubleValue());
            workDocumentPos.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
            workDocumentPos.setModificationDate(Calendar.getInstance().getTime());
            workDocumentPos.setDontUseDiscount(pos.DontUseDiscount);
            workDocumentPos.setDiscountPercentHead(pos.getDiscountPercentHead());
            workDocumentPos.setDiscountAmountHead(pos.getDiscountAmountHead());
            workDocumentPos.setRegularPriceUnitWTax(pos.getRegularPriceUnitWTax());
            workDocumentPos.setOrgPriceUnitWTax(pos.getOrgPriceUnitWTax());
            workDocumentPos.setOrgDiscountPercent1(pos.getOrgDiscountPercent1());
            workDocumentPos.setOrgDiscountPercent2(pos.getOrgDiscountPercent2());
            workDocumentPos.setOrgDiscountPercentHead(pos.getOrgDiscountPercentHead());
            workDocumentPos.setArticleTitle(article.getArticleTitle());
            workDocumentPos.setArticleStock(article.getArticleStock());
            workDocumentPos.setCheckOnlineStock(article.getCheckOnlineStock());
            // calcPos fills the position's computed amounts before the row is written and before
            // headCalc adds it to the totals.
            workDocumentPos.calcPos();
            session.getWorkDocumentPosDao().insertOrReplace(workDocumentPos);

            // The WorkDocumentPosGast row records the table from Global.OMselectedTable, the
            // current user, the current time as round date and the order row's note.
            WorkDocumentPosGast workDocumentPosGast = new WorkDocumentPosGast();
            workDocumentPosGast.setRowGuidDocPos(workDocumentPos.getRowGuidDocPos());
            workDocumentPosGast.setModificationDate(Calendar.getInstance().getTime());
            workDocumentPosGast.setRoundDate(Calendar.getInstance().getTime());
            workDocumentPosGast.setRowGuidUserGastRound(Global.CurrentUser.getRowGuidUser());
            workDocumentPosGast.setGastPosNote(pos.getNote());
            workDocumentPosGast.setRowGuidGastTable(Global.OMselectedTable.getRowGuidGastTable());
            session.getWorkDocumentPosGastDao().insertOrReplace(workDocumentPosGast);

            currentWorkDocument.addWorkDocumentPos(workDocumentPos);

            //Add the payments bound to this position
            for(OMpayment mpayment : OMorderPayments) {
                // Payments are matched to the position by RowGuidDocPos and keep the server's
                // payment guid and amounts. Global.dateFromWeb parses the modification date from
                // the server's format.
                if(mpayment.getRowGuidDocPos().equals(workDocumentPos.getRowGuidDocPos())) {
                    WorkDocumentPayment payment = new WorkDocumentPayment();
                    payment.setRowGuidDocPayment(mpayment.getRowGuidDocPayment());
                    payment.setRowGuidDoc(currentWorkDocument.getRowGuidDoc());
                    payment.setRowGuidPaymentType(mpayment.getRowGuidPaymentType());
                    payment.setRowGuidGiftCard(mpayment.getRowGuidGiftCard());
                    payment.setPayAmount(mpayment.getPayAmount());
                    payment.setRefundAmount(mpayment.getRefundAmount());
                    payment.setModificationDate(Global.dateFromWeb(mpayment.getModificationDate()));
                    payment.setRowGuidDocPos(mpayment.getRowGuidDocPos());

                    session.getWorkDocumentPaymentDao().insert(payment);
                    currentWorkDocument.addWorkDocumentPayment(payment);
                }
            }

            currentWorkDocument.headCalc();
            session.getWorkDocumentDao().update(currentWorkDocument);
        }
    }

    /**
     * Payment type dialog, opened only for a bill with positions. A chosen type is checked for
     * RequiredCustomer and then added with addPayment using 1 as fifth argument, and a zero
     * remainder finishes the order. Removing a type goes through DocumentService.removePayment,
     * after which the labels are refreshed.
     */
    private View.OnClickListener onButtonPaymentTypeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (currentWorkDocument != null && currentWorkDocument.getWorkDocumentPosList2().size() > 0) {
                PaymentTypesDialogFragment paymentTypesDialogFragment = new PaymentTypesDialogFragment();
                paymentTypesDialogFragment.setParams(session, activityContext, currentWorkDocument);
                paymentTypesDialogFragment.myListener = new PaymentTypesDialogFragment.DialogListener() {
                    @Override
                    public void onAddPaymentType(String code, BigDecimal amount) {
                        // pt comes from unique() on the chosen guid, and the customer check reads
                        // it directly. When a customer is missing, the picker opens and this
                        // dialog closes.
                        PaymentType pt = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.RowGuidPaymentType.eq(code)).unique();
                        if(pt.getRequiredCustomer() &&  (currentWorkDocument.getRowGuidCustomer() == null || currentWorkDocument.getRowGuidCustomer().isEmpty())) {
                            Toast.makeText(activityContext, activityContext.getResources().getString(R.string.customerRequired), Toast.LENGTH_LONG).show();
                            openAddCustomer();
                            paymentTypesDialogFragment.dismiss();
                            return;
                        }

                        BigDecimal ret = documentService.addPayment(currentWorkDocument, code, amount, Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()), 1, null, null);
                        refreshLabels();

                        if(ret != null && ret.compareTo(BigDecimal.ZERO) == 0) {
                            finishOrderWS fow = OMbillFragment.this.new finishOrderWS(activityContext);
                            fow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
                            goToTableFragment = true;
                        }
                    }

                    @Override
                    public void onRemovePaymentType(String code) {
                        documentService.removePayment(currentWorkDocument, code);
                        refreshLabels();
                    }
                };
                paymentTypesDialogFragment.show(getFragmentManager(), "");
            }
        }
    };

    /**
     * Sends the ticked rows to the split endpoint with up to three tries. With nothing ticked, the
     * task ends without a request and reloads from ta.
     */
    private View.OnClickListener OnOMbuttonSplitQuantityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                splitQuantityWS sqw = OMbillFragment.this.new splitQuantityWS(activityContext);
                sqw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activityContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * EllyPos card payment. A total of zero or below is allowed only as a refund, when the bill
     * has a refund reason and a source document with a payment carrying a non-empty
     * CATTermAuthorizationNumber; that number goes to EllyPosDialog. Other non-positive totals
     * show mbillsMsg3.
     */
    private View.OnClickListener onButtonEllyPos = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentWorkDocument != null && currentWorkDocument.getWorkDocumentPosList2().size() > 0) {

                String originalAuthorizationNumber = null;
                if (currentWorkDocument.getTotalWTax() <= 0) {
                    boolean checkForRefundAmount = true;

                    // For a bill built by createWorkDocument, RowGuidReasonRefund and
                    // SrcRowGuidDoc are both empty strings, and the refund branch needs both to be
                    // non-empty.
                    if(!currentWorkDocument.getRowGuidReasonRefund().isEmpty() && !currentWorkDocument.getSrcRowGuidDoc().isEmpty()) {
                        List<DocumentPayment> dpl = session.getDocumentPaymentDao().queryBuilder().where(DocumentPaymentDao.Properties.RowGuidDoc.eq(currentWorkDocument.getSrcRowGuidDoc()), DocumentPaymentDao.Properties.CATTermAuthorizationNumber.isNotNull()).limit(1).list();
                        if(dpl != null && !dpl.isEmpty()) {
                            DocumentPayment documentPayment = dpl.get(0);
                            if(documentPayment.getCATTermAuthorizationNumber() != null && !documentPayment.getCATTermAuthorizationNumber().isEmpty()) {
                                originalAuthorizationNumber = documentPayment.getCATTermAuthorizationNumber();
                                checkForRefundAmount = false;
                            }
                        }
                    }
                    if(checkForRefundAmount) {
                        Toast.makeText(activityContext, getString(R.string.mbillsMsg3), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                List<WorkDocumentPayment> pl = currentWorkDocument.getWorkDocumentPaymentList();

                // At least four ';'-separated settings fields are required. The whole string is
                // then passed to the dialog.
                String[] params = Global.ellyPosSettings.split(";");
                if(params.length < 4) {
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.ellyposMsg3), Toast.LENGTH_LONG).show();
                    return;
                }

                // Open balance as in the other handlers: the rounded total minus payments net of
                // refunds.
                BigDecimal paidAmount = BigDecimal.ZERO;
                for (WorkDocumentPayment payment : pl) {
                    paidAmount = paidAmount.add(new BigDecimal(payment.getPayAmount()).subtract(new BigDecimal(payment.getRefundAmount())));
                }

                final BigDecimal saldo = Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()).subtract(paidAmount);

                EllyPosDialog ellyPosDialog = new EllyPosDialog(activityContext);
                ellyPosDialog.myListener = new EllyPosDialog.DialogListener() {
                    @Override
                    public void onPaymentCompleted(JSONObject transaction, boolean refund) {
                        if(transaction == null) return;

                        try {

                            String cardType = "";
                            // cardBrand is used when present, otherwise paymentProvider. Either
                            // one is then mapped through findPaymentTypeForCard.
                            if(!transaction.isNull("cardBrand"))
                                cardType = transaction.getString("cardBrand");
                            else
                                cardType = transaction.getString("paymentProvider");

                            // The card brand, or else the provider name, is mapped to a local
                            // payment type through the fallback chain of findPaymentTypeForCard.
                            String paymentType = findPaymentTypeForCard(cardType);
                            BigDecimal amount = BigDecimal.valueOf(transaction.getDouble("amount"));
                            amount = Global.myRound(amount, Global.CurrentBusUnit.getRoundNumPrice());

                            // A refund turns the amount negative, so 15.00 becomes -15.00 and is
                            // stored as a negative payment.
                            if(refund)
                                amount = amount.multiply(new BigDecimal(-1));

                            String transactionId = transaction.getString("ecrTransactionId");

                            // The slip text is slip.original.textDataNarrow when both objects are
                            // present. Otherwise an empty string is printed and stored.
                            JSONObject slip = transaction.optJSONObject("slip");
                            String textDataNarrow = "";
                            if(slip != null && slip.optJSONObject("original") != null)
                                textDataNarrow = slip.getJSONObject("original").getString("textDataNarrow");

                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
                            Date date = Calendar.getInstance().getTime();
                            String dateString = dateFormat.format(date);

                            try {

                                // The generic printer is used unless PosPrinterPaxA920Pro is set.
                                // After printing, the calling thread sleeps 3 seconds before the
                                // payment is stored, and any printing exception is only logged.
                                if (Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                                    PosPrinterGeneric posPrinterGeneric = new PosPrinterGeneric(session);
                                    posPrinterGeneric.PrintDirect(textDataNarrow + "\n\n\n", (MainActivity) activityContext);
                                } else {
                                    PosPrinterGraphic posPrinterGraphic = new PosPrinterGraphic(session);
                                    posPrinterGraphic.PrintDirect(textDataNarrow + "\n\n\n", (MainActivity) activityContext);
                                }

                                Thread.sleep(3000);
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                            }

                            PWPaymentResponse pwPaymentResponse = new PWPaymentResponse();
                            // Here the terminal's ecrTransactionId serves as reference, PW
                            // reference and bank reference, and the card number is masked as two
                            // asterisks.
                            pwPaymentResponse.setReferenceID(transactionId);
                            pwPaymentResponse.setCardNumber("**");
                            pwPaymentResponse.setPWReferenceID(transactionId);
                            pwPaymentResponse.setBankReferenceID(transactionId);
                            pwPaymentResponse.setStatusDescription(textDataNarrow);
                            pwPaymentResponse.setTransactionDateTime(dateString);

                            BigDecimal ret = documentService.addPayment(currentWorkDocument, paymentType, amount, Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()), 0, null, pwPaymentResponse);

                            refreshLabels();

                            if(ret != null && ret.compareTo(BigDecimal.ZERO) == 0) {
                                finishOrderWS fow = OMbillFragment.this.new finishOrderWS(activityContext);
                                fow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
                                goToTableFragment = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                ellyPosDialog.setCancelable(false);

                ellyPosDialog.SetParams(Global.ellyPosSettings, saldo, currentWorkDocument.getRowGuidDoc(), originalAuthorizationNumber);
                ellyPosDialog.show();
            }
            else {
                if(currentWorkDocument == null || currentWorkDocument.getTotalWTax() <= 0)
                    Toast.makeText(activityContext, getString(R.string.mbillsMsg3), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * SumUp payment. The customer rule is read from the payment type bound to Global.guidTerminal.
     * When already logged in, the checkout starts at once; otherwise the SumUp login activity
     * opens and onActivityResult starts the checkout after a successful login.
     */
    private View.OnClickListener onButtonSumUp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentWorkDocument != null && currentWorkDocument.getWorkDocumentPosList2().size() > 0) {
                ArrayList<PaymentType> pt = (ArrayList<PaymentType>) session
                        .getPaymentTypeDao()
                        .queryBuilder()
                        .where(PaymentTypeDao.Properties.RowGuidCATTerm.eq(Global.guidTerminal)).limit(1).list();
                if(pt.size() > 0) {
                    if (pt.get(0).getRequiredCustomer() && (currentWorkDocument.getRowGuidCustomer() == null || currentWorkDocument.getRowGuidCustomer().isEmpty())) {
                        Toast.makeText(activityContext, activityContext.getResources().getString(R.string.customerRequired), Toast.LENGTH_LONG).show();
                        openAddCustomer();
                        return;
                    }
                }

                String affiliateKey = "YOUR_SUMUP_AFFILIATE_KEY";
                if(SumUpAPI.isLoggedIn()) {
                    sumupPayRequest();
                } else {
                    SumUpLogin sumupLogin = SumUpLogin.builder(affiliateKey).build();
                    SumUpAPI.openLoginActivity(activityContext, sumupLogin, SUMUP_REQUEST_CODE_LOGIN_RO);
                }
            }
        }
    };

    /**
     * Finish without payment, placed on the cash button by setButtons(false). It needs a customer
     * on the bill and then sends the order straight to the finish endpoint. goToTableFragment is
     * not set here.
     */
    private View.OnClickListener onButtonFinishClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (currentWorkDocument != null && currentWorkDocument.getWorkDocumentPosList2().size() > 0) {
                if(currentWorkDocument.getRowGuidCustomer() == null || currentWorkDocument.getRowGuidCustomer().isEmpty()) {
                    Toast.makeText(activityContext, getString(R.string.errorAddCustomer), Toast.LENGTH_LONG).show();
                }
                else {
                    finishOrderWS fow = OMbillFragment.this.new finishOrderWS(activityContext);
                    fow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
                }
            }
        }
    };

    private View.OnClickListener onButtonCashExactClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onCashExact();
        }
    };

    private View.OnLongClickListener onButtonCashExactLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            onCashExact();
            return true;
        }
    };

    /**
     * Pays the whole open balance in cash without a dialog. The cash type is the active default
     * type with PayType 0, and without one nothing happens. Example: a total of 23.456 with
     * RoundNum 2 is 23.46; with 10 already paid, the cash payment is 13.46, and a zero remainder
     * from addPayment finishes the order.
     */
    private void onCashExact() {
        if(currentWorkDocument != null && currentWorkDocument.getWorkDocumentPosList2().size() > 0) {
            PaymentType pt = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(0)).where(PaymentTypeDao.Properties.Active.eq(1), PaymentTypeDao.Properties.DefaultPayment.eq(1)).limit(1).unique();

            if(pt != null && pt.getRequiredCustomer() &&  (currentWorkDocument.getRowGuidCustomer() == null || currentWorkDocument.getRowGuidCustomer().isEmpty())) {
                Toast.makeText(activityContext, activityContext.getResources().getString(R.string.customerRequired), Toast.LENGTH_LONG).show();
                openAddCustomer();
                return;
            }

            if(pt != null) {
                // Here each payment and refund is rounded to RoundNum before summing, unlike the
                // dialog path in onCash.
                BigDecimal paidAmount = BigDecimal.ZERO;
                for(WorkDocumentPayment payment : currentWorkDocument.getWorkDocumentPaymentList()) {
                    paidAmount = paidAmount.add(Global.myRound(payment.getPayAmount(), currentWorkDocument.getRoundNum()).subtract(Global.myRound(payment.getRefundAmount(), currentWorkDocument.getRoundNum())));
                }
                BigDecimal ret = documentService.addPayment(currentWorkDocument, pt.getRowGuidPaymentType(), Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()).subtract(paidAmount), Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()), 0, null, null);

                if(ret != null && ret.compareTo(BigDecimal.ZERO) == 0) {
                    finishOrderWS fow = OMbillFragment.this.new finishOrderWS(activityContext);
                    fow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
                    goToTableFragment = true;
                }
            }
        }
    }

    private View.OnClickListener onButtonCashClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onCash();
        }
    };

    private View.OnLongClickListener onButtonCashLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            onCash();
            return true;
        }
    };

    /**
     * Cash with an amount dialog. The field is prefilled with the open balance and the keyboard is
     * forced open. OK adds the typed amount as a cash payment with 1 as fifth argument and
     * finishes the order when the remainder is zero.
     */
    private void onCash() {
        if(currentWorkDocument != null && currentWorkDocument.getWorkDocumentPosList2().size() > 0) {
            PaymentType pt = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(0)).where(PaymentTypeDao.Properties.Active.eq(1), PaymentTypeDao.Properties.DefaultPayment.eq(1)).unique();

            if(pt == null) return;

            if(pt.getRequiredCustomer() && (currentWorkDocument.getRowGuidCustomer() == null || currentWorkDocument.getRowGuidCustomer().isEmpty())) {
                Toast.makeText(activityContext, activityContext.getResources().getString(R.string.customerRequired), Toast.LENGTH_LONG).show();
                openAddCustomer();
                return;
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(activityContext);
            View edtView = LayoutInflater.from(activityContext).inflate(R.layout.pay_cash_dialog,null);
            BigDecimal paidAmount = BigDecimal.ZERO;
            for(WorkDocumentPayment payment : currentWorkDocument.getWorkDocumentPaymentList()) {
                paidAmount = paidAmount.add(new BigDecimal(payment.getPayAmount()).subtract(new BigDecimal(payment.getRefundAmount())));
            }
            final BigDecimal saldo = Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()).subtract(paidAmount);

            // The title shows the open balance formatted as currency for Global.locale.
            dialog.setTitle(getResources().getString(R.string.cash) + ": " + NumberFormat.getCurrencyInstance(Global.locale).format(saldo));
            dialog.setView(edtView);
            final AlertDialog alert = dialog.create();
            Button ok = (Button)edtView.findViewById(R.id.dialogButtonOK);
            final EditText cashAmountEditText = (EditText)edtView.findViewById(R.id.cashAmount);
            //Fill with the remaining amount
            cashAmountEditText.setText(Global.myRound(saldo, currentWorkDocument.getRoundNum()).toString());
            alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(currentWorkDocument != null) {
                        PaymentType pt = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(0)).where(PaymentTypeDao.Properties.Active.eq(1), PaymentTypeDao.Properties.DefaultPayment.eq(1)).limit(1).unique();
                        // Empty input and a lone dot are ignored. The dialog closes in either case
                        // while a bill exists.
                        if(pt != null && cashAmountEditText.getText() != null && cashAmountEditText.getText().toString().length() > 0 && !cashAmountEditText.getText().toString().equals(".")) {
                            cashAmount = new BigDecimal(cashAmountEditText.getText().toString());
                            // The typed amount is kept in cashAmount, which the change dialog in
                            // DocumentCreateAfterWeb shows unless CreateAndPrintDocument replaces
                            // it.
                            BigDecimal ret = documentService.addPayment(currentWorkDocument, pt.getRowGuidPaymentType(), cashAmount, Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()), 1, null, null);
                            refreshLabels();

                            if(ret != null && ret.compareTo(BigDecimal.ZERO) == 0) {
                                finishOrderWS fow = OMbillFragment.this.new finishOrderWS(activityContext);
                                fow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
                                goToTableFragment = true;
                            }
                        }
                        alert.dismiss();
                    }
                }
            });

            alert.show();
        }
    }

    /**
     * Loads the current table's order. Each try posts the selected table as JSON to
     * /RemoteOrder/GetOrder and returns the body unless it is the word error in any letter case.
     * Failed tries and error replies wait 500 ms and try again, and null is returned after the
     * last try.
     */
    private class getOrderWS extends AsyncTask<String, Void, String> {
        Context context;
        String error;
        int tryCount;

        @Override
        protected void onPreExecute() {
            ShowLoading(true);
            super.onPreExecute();
        }

        private getOrderWS(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the number of tries; every caller in this class passes 3.
            tryCount = Integer.parseInt(params[0]);

            for (int i = 0; i < tryCount; i++) {
                if (isCancelled())
                    return "canceled";

                try {
                    HttpParams httpParameters = new BasicHttpParams();
                    // Set the timeout in milliseconds until a connection is established.
                    // The default value is zero, that means the timeout is not used.
                    int tt = 2 * 1000;
                    // tt limits the wait for a pooled connection to 2 s. The connection and socket
                    // timeouts are both 4 s (2 * 2000).
                    int timeoutConnection = 2 * 2000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    // Set the default socket timeout (SO_TIMEOUT)
                    // in milliseconds which is the timeout for waiting for data.
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
                    ConnManagerParams.setTimeout(httpParameters, tt);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);

                    HttpPost httpPost = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/GetOrder");

                    // The request body is an OMtable built from the spinner's single table.
                    OMtable ot = new OMtable((GastTable) OMtableSpinner.getSelectedItem());

                    StringEntity stringEntity = new StringEntity(gson.toJson(ot), HTTP.UTF_8);

                    httpPost.setHeader("content-type", "application/json");
                    httpPost.setHeader("Authorization", Global.getB64Auth());

                    httpPost.setEntity(stringEntity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    String xml = null;
                    HttpEntity entity = httpResponse.getEntity();

                    xml = EntityUtils.toString(entity, "UTF-8");

                    // Any body other than error, including an empty one, is passed on as the order
                    // JSON.
                    if (xml != null && !xml.toLowerCase().equals("error"))
                        return xml;

                    error = "Error";
                } catch (Exception e) {
                    error = e.toString();
                }

                // The pause follows every failed try, including the last, so three failures add
                // 1.5 s on top of the timeouts.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ShowLoading(false);
            // Any non-null reply is loaded. A task cancelled by getOrder does not get here,
            // because AsyncTask calls onCancelled instead. A null result shows the no-connection
            // message and the error icon.
            if (result != null || (result != null && result.contains("Error:"))) {
                loadOrder(result, false);
                refresh.setImageResource(R.drawable.ic_action_refresh);
            }
            else {
                if(result == null || !result.contains("canceled")) {
                    Toast.makeText(context, context.getString(R.string.OMerrorNoConnection), Toast.LENGTH_LONG).show();
                    refresh.setImageResource(R.drawable.ic_action_refresh_error);
                }
            }

        }
    }

    /**
     * Handles a successful finish reply. Unless the RemoteOrderDocFinishPrintOnServer role is set,
     * it passes every local Document to CancelFinishedDocument and lets OMdocumentHelper create
     * and print the document, which returns the paid amount. It shows the change dialog when
     * refoundAmountOut is above zero, drops the work document and reloads the order in every case.
     */
    private void DocumentCreateAfterWeb(String orderPrint) {
        OMorderPrint omp = gson.fromJson(orderPrint, OMorderPrint.class);

        if(omp != null) {

            if (!DatabaseHelpers.GetUserRole(session, "RemoteOrderDocFinishPrintOnServer")) {

                //clean old documents
                List<Document> docList = session.getDocumentDao().queryBuilder().list();
                for (Document doc : docList)
                    DocumentService.CancelFinishedDocument(doc.getRowGuidDoc(), session);

                OMdocumentHelper omdh = new OMdocumentHelper();
                cashAmount = omdh.CreateAndPrintDocument(activityContext, session, omp);
            }

            // refoundAmountOut is read from the same documentService instance that booked the
            // payments. BigDecimal.compareTo returns 1 only when it is above zero.
            if(documentService.refoundAmountOut.compareTo(BigDecimal.ZERO) == 1) {
                //Display dialog box with message for refound
                LayoutInflater inflater = activityContext.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.refoundamount_dialog, null);

                ((TextView) dialogView.findViewById(R.id.totalLabel)).setText(NumberFormat.getCurrencyInstance(Global.locale).format(omp.getTotalWTax()));
                ((TextView) dialogView.findViewById(R.id.payedLabel)).setText(NumberFormat.getCurrencyInstance(Global.locale).format(cashAmount));
                ((TextView) dialogView.findViewById(R.id.refoundAmountLabel)).setText(NumberFormat.getCurrencyInstance(Global.locale).format(documentService.refoundAmountOut));

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityContext);

                TextView dialogTitle = new TextView(activityContext);
                dialogTitle.setText(getString(R.string.refound));
                dialogTitle.setPadding(10, 20, 10, 20);
                dialogTitle.setGravity(Gravity.CENTER);
                dialogTitle.setTextColor(Color.DKGRAY);
                dialogTitle.setTextSize(25);
                dialogBuilder.setCustomTitle(dialogTitle);

                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(true);
                dialogBuilder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();

                        //Go back to main fragment
                        goToMainFragment();
                    }
                });

                final AlertDialog dialog = dialogBuilder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The neutral button is stretched to full width and given larger text once
                        // the dialog is shown, because AlertDialog creates its buttons only then.
                        ViewGroup.LayoutParams neutralButtonParams = dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getLayoutParams();
                        neutralButtonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setLayoutParams(neutralButtonParams);
                        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(20);
                    }
                });

                dialog.show();

                // The handler dismisses the dialog after Global.dismissDialogDelay ms if it is
                // still open. The dismiss listener removes the pending runnable, so a manual
                // dismiss does not leave it queued.
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                };

                // On any dismissal, the user is logged out when both LoginRequired and
                // logoutAfterDocumentFinish are set.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        handler.removeCallbacks(runnable);

                        if (Global.LoginRequired && Global.logoutAfterDocumentFinish)
                            ((MainActivity) activityContext).logoutUser();
                    }
                });
                handler.postDelayed(runnable, Global.dismissDialogDelay);
            }

            // The finished bill's work document is passed to CancelDocument and both references
            // are cleared, so the following getOrder builds a new bill.
            if(currentWorkDocument != null) {
                DocumentService.CancelDocument(currentWorkDocument.getRowGuidDoc(), session);
                currentWorkDocument = null;
                Global.CurrentWorkDocument = null;
            }
        }

        // The reload runs even when the reply could not be parsed. If it returns an empty order
        // and goToTableFragment is set, loadOrder goes back to the table list.
        getOrder();
    }

    /**
     * Sends the whole work document to /RemoteOrder/FinishOrder: positions with their table notes,
     * the table row read fresh from the database and all payments. The JSON is built once, before
     * the retry loop.
     */
    private class finishOrderWS extends AsyncTask<String, Void, String> {
        Context context;
        String error;
        int tryCount;

        @Override
        protected void onPreExecute() {
            ShowLoading(true);
            super.onPreExecute();
        }

        private finishOrderWS(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            tryCount = Integer.parseInt(params[0]);

            // Notes come from each position's WorkDocumentPosGast row when that row exists.
            ArrayList<OMorderPos> tel = new ArrayList<OMorderPos>();
            for(WorkDocumentPos pos : currentWorkDocument.getWorkDocumentPosList2()) {
                OMorderPos omop = new OMorderPos(pos);
                WorkDocumentPosGast posGast = session.getWorkDocumentPosGastDao().queryBuilder().where(WorkDocumentPosGastDao.Properties.RowGuidDocPos.eq(pos.getRowGuidDocPos())).unique();
                if(posGast != null)
                    omop.setNote(posGast.getGastPosNote());

                tel.add(omop);
            }

            OMtable ot = new OMtable(session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(((GastTable) OMtableSpinner.getSelectedItem()).getRowGuidGastTable())).unique());

            ArrayList<OMpayment> pl = new ArrayList<OMpayment>();
            for(WorkDocumentPayment payment : currentWorkDocument.getWorkDocumentPaymentList()) {
                pl.add(new OMpayment(payment));
            }

            OMorder orderTransaction = new OMorder(currentWorkDocument);
            orderTransaction.setOrderPositions(tel);
            orderTransaction.setTable(ot);
            orderTransaction.setPayments(pl);

            String tsJSON = gson.toJson(orderTransaction);
            // The regex replaces each backslash followed by a slash with a plain slash, so a\/b
            // becomes a/b before the body is sent.
            tsJSON = tsJSON.replaceAll("\\\\/", "\\/");

            for (int i = 0; i < tryCount; i++) {

                if (isCancelled())
                    return "canceled";

                try {
                    HttpParams httpParameters = new BasicHttpParams();
                    // Set the timeout in milliseconds until a connection is established.
                    // The default value is zero, that means the timeout is not used.
                    int tt = 10 * 1000;
                    // Finishing allows 10 s for the pooled connection, the connect and the socket
                    // read, more than the 2 s and 4 s of the order load.
                    int timeoutConnection = 10 * 1000;
                    ConnManagerParams.setTimeout(httpParameters, tt);
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    // Set the default socket timeout (SO_TIMEOUT)
                    // in milliseconds which is the timeout for waiting for data.
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);

                    HttpPost httpPost = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/FinishOrder");

                    StringEntity stringEntity = new StringEntity(tsJSON, HTTP.UTF_8);
                    httpPost.setHeader("content-type", "application/json");
                    httpPost.setHeader("Authorization", Global.getB64Auth());
                    httpPost.setEntity(stringEntity);

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    String orderPrint = "";
                    HttpEntity entity = httpResponse.getEntity();

                    orderPrint = EntityUtils.toString(entity, "UTF-8");

                    OMorderPrint retu = null;
                    try {
                        retu = gson.fromJson(orderPrint, OMorderPrint.class);
                    } catch (Exception exc) {
                    }

                    // A reply that parses with isSuccess true is returned whole for
                    // DocumentCreateAfterWeb. Any other reply returns xerror at once, with error
                    // set to the server's message when the reply parsed; only exceptions lead to
                    // another try.
                    if (retu != null && retu.isSuccess()) {
                        return orderPrint;
                    } else {
                        if(retu != null)
                            error = retu.getErrorMsg();
                        return "xerror";
                    }
                } catch (Exception e) {
                    error = e.toString();
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // There are three outcomes. Null means every try threw, xerror or a cancel text means
            // the server refused, and anything else is the print data.
            ShowLoading(false);
            //refresh data
            if(result == null) {
                //potential hard error
                //Free previous workdocument
                Toast.makeText(context, context.getString(R.string.OMerrorNoConnection ), Toast.LENGTH_LONG).show();

                if(currentWorkDocument != null) {
                    DocumentService.CancelDocument(currentWorkDocument.getRowGuidDoc(), session);
                    currentWorkDocument = null;
                }

                // After a hard failure, the balance label is set to the total's text because the
                // work document has been dropped.
                saldoLabel.setText(totalLabel.getText());
                refresh.setImageResource(R.drawable.ic_action_refresh_error);
            }
            else if(result.toLowerCase().contains("xerror") || result.contains("cancel")) {
                // The work document is passed to CancelDocument, the reference is cleared and the
                // order is reloaded from the server.
                Toast.makeText(context, context.getString(R.string.OMerrorDocumentFinish) + " " + error, Toast.LENGTH_LONG).show();

                //Free previous workdocument
                if(currentWorkDocument != null) {
                    DocumentService.CancelDocument(currentWorkDocument.getRowGuidDoc(), session);
                    currentWorkDocument = null;
                }

                getOrder();
                refresh.setImageResource(R.drawable.ic_action_refresh);
            }
            else {
                DocumentCreateAfterWeb(result);
                refresh.setImageResource(R.drawable.ic_action_refresh);
            }
        }
    }

    /**
     * Moves the ticked rows to another table via /RemoteOrder/ChangeTable. params[0] is the try
     * count and params[1] the target table guid. This task uses a DefaultHttpClient without the
     * timeouts set in the load and finish tasks.
     */
    private class changeTableWS extends AsyncTask<String, Void, String> {
        Context context;
        String error;
        int tryCount;

        @Override
        protected void onPreExecute() {
            ShowLoading(true);
            super.onPreExecute();
        }

        private changeTableWS(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            tryCount = Integer.parseInt(params[0]);
            String targetRowGuidGastTable = params[1];

            boolean[] checkStates = OMdocumentPosListViewAdapter.getCheckStates();
            int i = 0;
            ArrayList<OMorderPos> tel = new ArrayList<OMorderPos>();
            for (i = 0; i < checkStates.length; i++) {
                if (checkStates[i]) {
                    tel.add(OMorderPos.get(i));
                }
            }

            // With no ticked rows it returns cancel without a request, and onPostExecute then
            // changes nothing.
            if(tel == null || tel.size() <= 0)
                return "cancel";

            OMtable ot = new OMtable(session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(targetRowGuidGastTable)).unique());

            // The order object carries only the ticked rows, the target table and the current
            // user.
            OMorder orderTransaction = new OMorder(Boolean.TRUE);
            orderTransaction.setOrderPositions(tel);
            orderTransaction.setTable(ot);
            orderTransaction.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());

            String tsJSON = gson.toJson(orderTransaction);
            tsJSON = tsJSON.replaceAll("\\\\/", "\\/");

            for (i = 0; i < tryCount; i++) {

                if (isCancelled())
                    return "canceled";

                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/ChangeTable");

                    StringEntity stringEntity = new StringEntity(tsJSON, HTTP.UTF_8);
                    httpPost.setHeader("content-type", "application/json");
                    httpPost.setHeader("Authorization", Global.getB64Auth());
                    httpPost.setEntity(stringEntity);

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    String xml = null;
                    HttpEntity entity = httpResponse.getEntity();

                    xml = EntityUtils.toString(entity, "UTF-8");

                    if (xml != null && !xml.toLowerCase().equals("error"))
                        return xml;

                    error = "Error";
                } catch (Exception e) {
                    error = e.toString();
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ShowLoading(false);
            // Null shows the no-connection message. Any reply without cancel in it reloads the
            // order from the server.
            if(result == null) {
                Toast.makeText(context, context.getString(R.string.OMerrorNoConnection ), Toast.LENGTH_LONG).show();
                refresh.setImageResource(R.drawable.ic_action_refresh_error);
            }
            else if(!result.contains("cancel")){
                getOrder();
                refresh.setImageResource(R.drawable.ic_action_refresh);
            }
        }
    }

    /**
     * Changes the document type of the table's order via /RemoteOrder/ChangeDocTypeOnTable. Its
     * parameters are the table guid, the doc type guid and then the try count, an order unlike the
     * other tasks. The reply is loaded as order JSON.
     */
    private class changeDocTypeOnTableWS extends AsyncTask<String, Void, String> {
        Context context;
        String error = "";
        int tryCount;

        @Override
        protected void onPreExecute() {
            ShowLoading(true);
            super.onPreExecute();
        }

        private changeDocTypeOnTableWS(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            String rowGuidGastTable = params[0];
            String rowGuidDocType = params[1];
            tryCount = Integer.parseInt(params[2]);

            OMtable ot = new OMtable(session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(rowGuidGastTable)).unique());

            OMorder orderTransaction = new OMorder(Boolean.TRUE);
            orderTransaction.setRowGuidCashRegister(Global.OMrowGuidCashRegister);
            orderTransaction.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
            orderTransaction.setTable(ot);
            orderTransaction.setRowGuidDocType(rowGuidDocType);

            String tsJSON = gson.toJson(orderTransaction);
            tsJSON = tsJSON.replaceAll("\\\\/", "\\/");

            for (int i = 0; i < tryCount; i++) {

                if (isCancelled())
                    return "canceled";

                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/ChangeDocTypeOnTable");

                    StringEntity stringEntity = new StringEntity(tsJSON, HTTP.UTF_8);
                    httpPost.setHeader("content-type", "application/json");
                    httpPost.setHeader("Authorization", Global.getB64Auth());
                    httpPost.setEntity(stringEntity);

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    String xml = null;
                    HttpEntity entity = httpResponse.getEntity();

                    xml = EntityUtils.toString(entity, "UTF-8");

                    if (xml != null && !xml.toLowerCase().equals("error"))
                        return xml;

                    error = "Error";
                } catch (Exception e) {
                    error = e.toString();
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ShowLoading(false);
            // A non-null reply goes to loadOrder, which rebuilds the work document so
            // createWorkDocument can take the doc type the server now reports.
            if (result != null || (result != null && result.contains("Error:"))) {
                loadOrder(result, false);
                refresh.setImageResource(R.drawable.ic_action_refresh);
            }
            else {
                if(result == null || !result.contains("canceled")) {
                    Toast.makeText(context, context.getString(R.string.OMerrorNoConnection), Toast.LENGTH_LONG).show();
                    refresh.setImageResource(R.drawable.ic_action_refresh_error);
                }
            }
        }
    }

    /**
     * Sets or clears the customer on the table via /RemoteOrder/ChangeCustomerOnTable. params are
     * the table guid, the customer guid (null to clear) and the try count, and the reply is loaded
     * as the new order.
     */
    private class changeCustomerOnTableWS extends AsyncTask<String, Void, String> {
        Context context;
        String error = "";
        int tryCount;

        @Override
        protected void onPreExecute() {
            ShowLoading(true);
            super.onPreExecute();
        }

        private changeCustomerOnTableWS(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            String rowGuidGastTable = params[0];
            String rowGuidCustomer = params[1];
            tryCount = Integer.parseInt(params[2]);

            OMtable ot = new OMtable(session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(rowGuidGastTable)).unique());

            // The price list guid is copied from the first entry of Global.OMcacheTableList with
            // the same table guid. Without the cache or a match, the field keeps what the OMtable
            // constructor set.
            if (Global.OMcacheTableList != null) {
                for (GastTable item : Global.OMcacheTableList) {
                    if (item.getRowGuidGastTable().equals(ot.getRowGuidGastTable())) {
                        ot.setRowGuidArticlePriceList(item.getRowGuidArticlePriceList());
                        break;
                    }
                }
            }

            OMorder orderTransaction = new OMorder(Boolean.TRUE);
            orderTransaction.setRowGuidCashRegister(Global.OMrowGuidCashRegister);
            orderTransaction.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
            orderTransaction.setTable(ot);
            orderTransaction.setRowGuidCustomer(rowGuidCustomer);

            String tsJSON = gson.toJson(orderTransaction);
            tsJSON = tsJSON.replaceAll("\\\\/", "\\/");

            for (int i = 0; i < tryCount; i++) {

                if (isCancelled())
                    return "canceled";

                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/ChangeCustomerOnTable");

                    StringEntity stringEntity = new StringEntity(tsJSON, HTTP.UTF_8);
                    httpPost.setHeader("content-type", "application/json");
                    httpPost.setHeader("Authorization", Global.getB64Auth());
                    httpPost.setEntity(stringEntity);

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    String xml = null;
                    HttpEntity entity = httpResponse.getEntity();

                    xml = EntityUtils.toString(entity, "UTF-8");

                    if (xml != null && !xml.toLowerCase().equals("error"))
                        return xml;

                    error = "Error";
                } catch (Exception e) {
                    error = e.toString();
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ShowLoading(false);
            if (result != null || (result != null && result.contains("Error:"))) {
                loadOrder(result, false);
                refresh.setImageResource(R.drawable.ic_action_refresh);
            }
            else {
                if(result == null || !result.contains("canceled")) {
                    Toast.makeText(context, context.getString(R.string.OMerrorNoConnection), Toast.LENGTH_LONG).show();
                    refresh.setImageResource(R.drawable.ic_action_refresh_error);
                }
            }
        }
    }

    /**
     * Splits the quantity of the ticked rows via /RemoteOrder/SplitQuantity. A reply that parses
     * as OMorder replaces ta's positions and payments in place, so onPostExecute reloads locally
     * from ta instead of fetching the order again.
     */
    private class splitQuantityWS extends AsyncTask<String, Void, String> {
        Context context;
        String error = "";
        int tryCount;

        @Override
        protected void onPreExecute() {
            ShowLoading(true);
            super.onPreExecute();
        }

        private splitQuantityWS(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            tryCount = Integer.parseInt(params[0]);

            boolean[] checkStates = OMdocumentPosListViewAdapter.getCheckStates();
            int i = 0;
            ArrayList<OMorderPos> tel = new ArrayList<OMorderPos>();
            for (i = 0; i < checkStates.length; i++) {
                if (checkStates[i]) {
                    tel.add(OMorderPos.get(i));
                }
            }

            if(tel == null || tel.size() <= 0)
                return "cancel";

            OMtable ot = new OMtable(session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(((GastTable) OMtableSpinner.getSelectedItem()).getRowGuidGastTable())).unique());

            OMorder orderTransaction = new OMorder(Boolean.TRUE);
            orderTransaction.setRowGuidCashRegister(Global.OMrowGuidCashRegister);
            orderTransaction.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
            orderTransaction.setOrderPositions(tel);
            orderTransaction.setTable(ot);

            String tsJSON = gson.toJson(orderTransaction);
            tsJSON = tsJSON.replaceAll("\\\\/", "\\/");

            for (i = 0; i < tryCount; i++) {

                if (isCancelled())
                    return "canceled";

                // error is cleared at the start of each try, so after the loop it describes only
                // the last try.
                error = "";
                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/SplitQuantity");

                    StringEntity stringEntity = new StringEntity(tsJSON, HTTP.UTF_8);
                    httpPost.setHeader("content-type", "application/json");
                    httpPost.setHeader("Authorization", Global.getB64Auth());
                    httpPost.setEntity(stringEntity);

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    String xml = null;
                    HttpEntity entity = httpResponse.getEntity();

                    xml = EntityUtils.toString(entity, "UTF-8");

                    OMorder retu = null;
                    try {
                        retu = gson.fromJson(xml, OMorder.class);
                    } catch (Exception exc) {
                    }

                    // ta is updated whenever the reply parses, even when it reports failure, so
                    // the local reload shows what the server sent.
                    if(retu != null) {
                        ta.setOrderPositions(retu.getOrderPositions());
                        ta.setPayments(retu.getPayments());
                    }

                    // Any reply that is not a success ends the loop through the break
                    // below. Only exceptions are retried.
                    if (retu != null && retu.isSuccess()) {
                        return xml;
                    } else {
                        error = retu != null ? retu.getErrorMsg() : xml;
                        break;
                    }
                } catch (Exception e) {
                    error = e.toString();
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ShowLoading(false);
            // A non-empty error shows an alert with that text and still reloads from ta. With no
            // ticked rows, the task returns cancel with error empty, so it reaches the last branch
            // and only reloads.
            if(!error.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.OMerrorOrderFailed));

                if(!error.isEmpty())
                    builder.setMessage(error);

                builder.setCancelable(false);
                builder.setPositiveButton(context.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();

                loadOrder("", true);
            }
            else if(result == null && error.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.OMerrorNoConnection), Toast.LENGTH_LONG).show();
                refresh.setImageResource(R.drawable.ic_action_refresh_error);
            }
            else {
                loadOrder("", true);
                refresh.setImageResource(R.drawable.ic_action_refresh);
            }
        }
    }

    /**
     * Removes the ticked rows via /RemoteOrder/CancelOrder and mirrors the result into ta. Its
     * retries and result handling follow splitQuantityWS.
     */
    private class cancelOrderWS extends AsyncTask<String, Void, String> {
        Context context;
        String error = "";
        int tryCount;

        @Override
        protected void onPreExecute() {
            ShowLoading(true);
            super.onPreExecute();
        }

        private cancelOrderWS(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            tryCount = Integer.parseInt(params[0]);

            boolean[] checkStates = OMdocumentPosListViewAdapter.getCheckStates();
            int i = 0;
            ArrayList<OMorderPos> tel = new ArrayList<OMorderPos>();
            for (i = 0; i < checkStates.length; i++) {
                if (checkStates[i]) {
                    tel.add(OMorderPos.get(i));
                }
            }

            if(tel == null || tel.size() <= 0)
                return "cancel";

            OMtable ot = new OMtable(session.getGastTableDao().queryBuilder().where(GastTableDao.Properties.RowGuidGastTable.eq(((GastTable) OMtableSpinner.getSelectedItem()).getRowGuidGastTable())).unique());

            OMorder orderTransaction = new OMorder(Boolean.TRUE);
            orderTransaction.setRowGuidCashRegister(Global.OMrowGuidCashRegister);
            orderTransaction.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
            orderTransaction.setOrderPositions(tel);
            orderTransaction.setTable(ot);

            String tsJSON = gson.toJson(orderTransaction);
            tsJSON = tsJSON.replaceAll("\\\\/", "\\/");

            for (i = 0; i < tryCount; i++) {

                if (isCancelled())
                    return "canceled";

                error = "";
                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(Global.OMcurrentConnection + "/RemoteOrder/CancelOrder");

                    StringEntity stringEntity = new StringEntity(tsJSON, HTTP.UTF_8);
                    httpPost.setHeader("content-type", "application/json");
                    httpPost.setHeader("Authorization", Global.getB64Auth());
                    httpPost.setEntity(stringEntity);

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    String xml = null;
                    HttpEntity entity = httpResponse.getEntity();

                    xml = EntityUtils.toString(entity, "UTF-8");

                    OMorder retu = null;
                    try {
                        retu = gson.fromJson(xml, OMorder.class);
                    } catch (Exception exc) {
                    }

                    // Rows the server still returns are taken out of tel, and whatever is left in
                    // tel is removed from ta's positions. Both steps use List.remove, which
                    // matches by OMorderPos.equals. Example: with A and B ticked and a reply that
                    // still lists A, only B leaves ta.
                    if(retu != null) {
                        for (OMorderPos pos : retu.getOrderPositions())
                            tel.remove(pos);
                        for (OMorderPos pos : tel)
                            ta.getOrderPositions().remove(pos);
                    }

                    if (retu != null && retu.isSuccess()) {
                        return xml;
                    } else {
                        error = retu != null ? retu.getErrorMsg() : xml;
                        break;
                    }
                } catch (Exception e) {
                    error = e.toString();
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ShowLoading(false);
            if(!error.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.OMerrorOrderFailed));

                if(!error.isEmpty())
                    builder.setMessage(error);

                builder.setCancelable(false);
                builder.setPositiveButton(context.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();

                loadOrder("", true);
            }
            else if((result == null && error.isEmpty())) {
                Toast.makeText(context, context.getString(R.string.OMerrorNoConnection), Toast.LENGTH_LONG).show();
                refresh.setImageResource(R.drawable.ic_action_refresh_error);
            }
            else {
                loadOrder("", true);
                refresh.setImageResource(R.drawable.ic_action_refresh);
            }
        }
    }

    /**
     * Asks for confirmation and then runs cancelOrderWS with three tries. The button does nothing
     * while OMorderPos is null, that is before an order with rows has loaded.
     */
    private View.OnClickListener onOMbuttonDeletePositionClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if(OMorderPos != null) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setTitle(getString(R.string.OMdeletePositionQuestion));
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                cancelOrderWS cow = new cancelOrderWS(activityContext);
                                cow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
                                dialog.cancel();
                            }
                        });

                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        }
    };

    /**
     * Opens the table picker only when the order has rows. The chosen table guid goes to
     * changeTableWS, provided a server connection string is set.
     */
    private View.OnClickListener onOMbuttonChangeTableClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (OMorderPos != null && OMorderPos.size() > 0) {

                OMtableAddEditDialogFragment omtableAddEditDialogFragment = new OMtableAddEditDialogFragment();
                omtableAddEditDialogFragment.setGroupAddEditDialog(session, false, "");

                omtableAddEditDialogFragment.setMyListener(new OMtableAddEditDialogFragment.tableChangeDialogListener() {
                    public void onTableChanged(String rowGuidGastTable) {
                        if (Global.OMcurrentConnection != null && !Global.OMcurrentConnection.equals("")) {
                            changeTableWS ctw = new changeTableWS(activityContext);
                            ctw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3", rowGuidGastTable);
                        }
                    }
                });

                FragmentManager fm = getFragmentManager();
                omtableAddEditDialogFragment.show(fm, "OMtableAddDialogFragment");
            } else {
                Toast.makeText(activityContext, R.string.OMerrorChangeTable, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Opens MainFragment with OMmainFragmentStatus 0 to add items. This screen is replaced without
     * a back stack entry.
     */
    private View.OnClickListener onOMbuttonAddClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            MainFragment fragmentMain = new MainFragment();
            Global.OMmainFragmentStatus = 0;
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragmentMain, "MainFragment");
            fragmentTransaction.commit();
        }
    };

    /**
     * Repeat actions, chosen by the button's tag: 1 repeats the ticked rows, and any other tag
     * repeats the last round. Both delete the bill's payments first, rebuild positions under new
     * guids with their bound article payments, update the head and open MainFragment with
     * OMmainFragmentStatus 2.
     */
    private View.OnClickListener onButtonRepeatClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if(currentWorkDocument != null) {

                final String action = (String)v.getTag();

                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);

                if(action.equals("1"))
                    builder.setTitle(getString(R.string.OMrepeatCheckedQuestion));
                else
                    builder.setTitle(getString(R.string.OMrepeatLastQuestion));
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (Global.OMcurrentConnection != null && !Global.OMcurrentConnection.equals("")) {

                                    //Delete current payments
                                    if(currentWorkDocument.getWorkDocumentPaymentList() != null && currentWorkDocument.getWorkDocumentPaymentList().size() > 0) {
                                        // Each payment row is deleted, and then removeAll called
                                        // with the list itself empties the in-memory list.
                                        for(WorkDocumentPayment workDocumentPayment : currentWorkDocument.getWorkDocumentPaymentList())
                                            session.getWorkDocumentPaymentDao().delete(workDocumentPayment);
                                        currentWorkDocument.getWorkDocumentPaymentList().removeAll(currentWorkDocument.getWorkDocumentPaymentList());
                                    }

                                    if(action.equals("1")) {
                                        //Repeat checked
                                        for(WorkDocumentPos posToRemove : currentWorkDocument.getWorkDocumentPosList2()) {
                                            session.getWorkDocumentPosDao().delete(posToRemove);

                                            // Each ticked position is deleted under its old guid
                                            // and inserted again under a new one, so it no longer
                                            // matches the server's row. Its bound article payment
                                            // is added again under the new guid, with
                                            // BigDecimal.ZERO as total argument.
                                            posToRemove.setRowGuidDocPos(Global.generateGuid());

                                            Article article = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.RowGuidArticle.eq(posToRemove.getRowGuidArticle())).limit(1).unique();
                                            if (article != null && article.getRowGuidPaymentType() != null && article.getPaymentTypeAmount() != null)
                                                documentService.addPayment(currentWorkDocument, article.getRowGuidPaymentType(), Global.myRound(article.getPaymentTypeAmount().doubleValue() * posToRemove.getQuantity(), currentWorkDocument.getRoundNum()), BigDecimal.ZERO, 0, posToRemove.getRowGuidDocPos(), null);

                                            session.getWorkDocumentPosDao().insertOrReplace(posToRemove);
                                        }
                                    }
                                    else {
                                        //Repeat last round

                                        //Delete current positions
                                        for(WorkDocumentPos posToRemove : currentWorkDocument.getWorkDocumentPosList2()) {
                                            session.getWorkDocumentPosDao().delete(posToRemove);
                                        }
                                        // Every current position is deleted and the list emptied.
                                        // Each server row of the last round then becomes a new
                                        // position with a new guid, its own table row and its
                                        // bound article payment. Example: with lastRound 3, only
                                        // rows with GastRoundID 3 are copied.
                                        currentWorkDocument.getWorkDocumentPosList2().removeAll(currentWorkDocument.getWorkDocumentPosList2());

                                        //Add new items
                                        for(OMorderPos pos : OMorderPos) {

                                            if(pos.getGastRoundID() == lastRound) {
                                                Article article = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.RowGuidArticle.eq(pos.getRowGuidArticle().toUpperCase())).unique();

                                                WorkDocumentPos workDocumentPos = new WorkDocumentPos();
                                                workDocumentPos.setRowGuidDocPos(Global.generateGuid());
                                                workDocumentPos.setRowGuidDoc(currentWorkDocument.getRowGuidDoc());
                                                workDocumentPos.setRowGuidArticle(article.getRowGuidArticle());
                                                workDocumentPos.setPostionID(pos.getPostionID());
                                                workDocumentPos.setQuantity(pos.getQuantity());
                                                workDocumentPos.setPriceUnitWTax(pos.getPriceUnitWTax());
                                                workDocumentPos.setPriceUnitWOTax(pos.getPriceUnitWOTax());
                                                workDocumentPos.setDiscountPercent1(pos.getDiscountPercent1());
                                                workDocumentPos.setDiscountPercent2(pos.getDiscountPercent2());
                                                workDocumentPos.setDiscountAmount1(pos.getDiscountAmount1());
                                                workDocumentPos.setDiscountAmount2(pos.getDiscountAmount2());
                                                workDocumentPos.setRowGuidArticleUnitDoc(article.getRowGuidArticleUnit());
                                                workDocumentPos.setRowGuidTaxRate(article.getRowGuidTaxRate());
                                                workDocumentPos.setRate(Global.RatesHM.get(article.getRowGuidTaxRate()).doubleValue());
                                                workDocumentPos.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                                                workDocumentPos.setModificationDate(Calendar.getInstance().getTime());
                                                workDocumentPos.setDontUseDiscount(pos.DontUseDiscount);
                                                workDocumentPos.setDiscountPercentHead(pos.getDiscountPercentHead());
                                                workDocumentPos.setDiscountAmountHead(pos.getDiscountAmountHead());
                                                workDocumentPos.setRegularPriceUnitWTax(pos.getRegularPriceUnitWTax());
                                                workDocumentPos.setOrgPriceUnitWTax(pos.getOrgPriceUnitWTax());
                                                workDocumentPos.setOrgDiscountPercent1(pos.getOrgDiscountPercent1());
                                                workDocumentPos.setOrgDiscountPercent2(pos.getOrgDiscountPercent2());
                                                workDocumentPos.setOrgDiscountPercentHead(pos.getOrgDiscountPercentHead());
                                                workDocumentPos.setArticleTitle(article.getArticleTitle());
                                                workDocumentPos.setArticleStock(article.getArticleStock());
                                                workDocumentPos.setCheckOnlineStock(article.getCheckOnlineStock());
                                                workDocumentPos.calcPos();
                                                session.getWorkDocumentPosDao().insertOrReplace(workDocumentPos);

                                                WorkDocumentPosGast workDocumentPosGast = new WorkDocumentPosGast();
                                                workDocumentPosGast.setRowGuidDocPos(workDocumentPos.getRowGuidDocPos());
                                                workDocumentPosGast.setModificationDate(Calendar.getInstance().getTime());
                                                workDocumentPosGast.setRoundDate(Calendar.getInstance().getTime());
                                                workDocumentPosGast.setRowGuidUserGastRound(Global.CurrentUser.getRowGuidUser());
                                                workDocumentPosGast.setGastPosNote(pos.getNote());
                                                workDocumentPosGast.setRowGuidGastTable(Global.OMselectedTable.getRowGuidGastTable());

                                                session.getWorkDocumentPosGastDao().insertOrReplace(workDocumentPosGast);
                                                currentWorkDocument.addWorkDocumentPos(workDocumentPos);

                                                if(article != null  && article.getRowGuidPaymentType() != null  && article.getPaymentTypeAmount() != null)
                                                    documentService.addPayment(currentWorkDocument, article.getRowGuidPaymentType(), Global.myRound(article.getPaymentTypeAmount().doubleValue() * pos.getQuantity(), currentWorkDocument.getRoundNum()), BigDecimal.ZERO, 0, workDocumentPos.getRowGuidDocPos(), null);
                                            }
                                        }
                                    }
                                    currentWorkDocument.headCalc();
                                    session.getWorkDocumentDao().update(currentWorkDocument);

                                    // The spinner's single table is stored back into
                                    // Global.OMselectedTable before MainFragment replaces this
                                    // screen.
                                    Global.OMselectedTable = (GastTable) OMtableSpinner.getSelectedItem();
                                    MainFragment fragmentMain = new MainFragment();
                                    Global.OMmainFragmentStatus = 2;
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.frame_container, fragmentMain, "MainFragment");
                                    fragmentTransaction.commit();
                                }
                                dialog.cancel();
                            }
                        });

                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        }
    };

    private View.OnClickListener onButtonCancelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            goToMainFragment();
        }
    };

    /**
     * Passes the current work document to CancelDocument and shows OMtableFragment.
     * commitAllowingStateLoss lets the switch happen after the activity has saved its state, for
     * example from a dialog callback. Any exception, such as a missing fragment manager after
     * detach, is swallowed.
     */
    private void goToMainFragment() {
        try {
            if (currentWorkDocument != null)
                DocumentService.CancelDocument(currentWorkDocument.getRowGuidDoc(), session);

            //Go to tables fragment
            OMtableFragment tableFragment = new OMtableFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, tableFragment, "OMmain");
            fragmentTransaction.commitAllowingStateLoss();
        }
        catch(Exception exc) { }
    }

    /**
     * Reprints ViewPrintDocument.getLastPrintDocument with the generic or graphic printer. A
     * CustTaxPayer value of 1 picks the register's tax payer print form, and errors are swallowed.
     */
    private void printLastDocument() {
        try {
            ViewPrintDocument lastPrintDoc = ViewPrintDocument.getLastPrintDocument();
            if (lastPrintDoc == null) return;

            if (Global.PrintGeneric) {
                PosPrinterGeneric posPrinterGeneric = new PosPrinterGeneric(session);
                if (lastPrintDoc.getCustTaxPayer() == 1)
                    posPrinterGeneric.Print(lastPrintDoc.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                else
                    posPrinterGeneric.Print(lastPrintDoc.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPos(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
            }
            else {
                PosPrinterGraphic posPrinterGraphic = new PosPrinterGraphic(session);
                if (lastPrintDoc.getCustTaxPayer() == 1)
                    posPrinterGraphic.Print(lastPrintDoc.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                else
                    posPrinterGraphic.Print(lastPrintDoc.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPos(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
            }
        }
        catch(Exception exc) {
        }
    }

    /**
     * The total label shows the unrounded total, and the balance label the rounded total minus
     * payments net of refunds. Example: total 23.456, RoundNum 2 and 10 paid give a balance of
     * 13.46. It also publishes the bill to Global.CurrentWorkDocument; without a bill both labels
     * show zero.
     */
    private void refreshLabels() {
        if(currentWorkDocument != null) {
            BigDecimal paidAmount = BigDecimal.ZERO;
            for(WorkDocumentPayment payment : currentWorkDocument.getWorkDocumentPaymentList()) {
                paidAmount = paidAmount.add(new BigDecimal(payment.getPayAmount()).subtract(new BigDecimal(payment.getRefundAmount())));
            }
            Global.CurrentWorkDocument = currentWorkDocument;
            totalLabel.setText(NumberFormat.getCurrencyInstance(Global.locale).format(currentWorkDocument.getTotalWTax()));
            saldoLabel.setText(NumberFormat.getCurrencyInstance(Global.locale).format(Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()).subtract(paidAmount)));
        }
        else {
            String finalTotal= NumberFormat.getCurrencyInstance(Global.locale).format(0.0);
            saldoLabel.setText(finalTotal);
            totalLabel.setText(finalTotal);
        }
    }

    /**
     * Builds the local WorkDocument from the ticked rows of ta. It is called only from loadOrder,
     * after ta was found non-null with positions. Nothing is created when no row is ticked.
     */
    private void createWorkDocument() {
        // A customer unknown to the local database only triggers a warning; the bill is still
        // built with that guid.
        if(ta != null && ta.getRowGuidCustomer() != null && !ta.getRowGuidCustomer().isEmpty() && session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(ta.getRowGuidCustomer().toUpperCase())).count() < 1) {
            Toast.makeText(activityContext, getString(R.string.OMerrorNoCustomer), Toast.LENGTH_LONG).show();
        }

        //defaults
        String rowGuidDocType = Global.CurrentBusUnit.getRowGuidDocTypeDefault();
        // The defaults come from the bus unit and Global.DefaultDocType, with a null CalcMethod
        // treated as 0. The server's doc type overrides them only when exactly one local DocType
        // has that guid, and its CalcMethod only when it is not null.
        Short calcMethod = Global.DefaultDocType.getCalcMethod() == null ? 0 : Global.DefaultDocType.getCalcMethod();

        //Override defaults from server
        if(ta != null && ta.getRowGuidDocType() != null && !ta.getRowGuidDocType().isEmpty() && session.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.RowGuidDocType.eq(ta.getRowGuidDocType().toUpperCase())).count() == 1) {
            DocType docType = session.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.RowGuidDocType.eq(ta.getRowGuidDocType().toUpperCase())).unique();
            rowGuidDocType = docType.getRowGuidDocType();
            if(docType.getCalcMethod() != null)
                calcMethod = docType.getCalcMethod();
        }

        //get checked items
        boolean[] checkStates = OMdocumentPosListViewAdapter.getCheckStates();
        int i = 0;
        ArrayList<OMorderPos> tel = new ArrayList<OMorderPos>();
        for(i = 0; i < checkStates.length; i++) {
            if(checkStates[i]) {
                tel.add(OMorderPos.get(i));
            }
        }

        // Every text field gets an empty string. SrcRowGuidDoc and RowGuidReasonRefund also stay
        // empty, and the refund checks in the EllyPos and Valu handlers read those two fields.
        if(tel != null && tel.size() > 0) {
            currentWorkDocument = new WorkDocument();
            currentWorkDocument.setRowGuidDoc(Global.generateGuid());
            currentWorkDocument.setRowGuidDocType(rowGuidDocType);
            currentWorkDocument.setRowGuidBusUnit(Global.CurrentBusUnit.getRowGuidBusUnit());
            currentWorkDocument.setRowGuidCashRegister(Global.CurrentCashRegister.getRowGuidCashRegister());
            currentWorkDocument.setDocReadOnly(false);
            currentWorkDocument.setDocDate(Calendar.getInstance().getTime());
            currentWorkDocument.setCalcMethod(calcMethod);
            currentWorkDocument.setDiscountAmount(0.0);

            currentWorkDocument.setTotalWOTax(0.0);
            currentWorkDocument.setTotalWTax(0.0);

            // RoundNum is the bus unit's value decimals, and every balance in this class rounds
            // the total with it.
            currentWorkDocument.setRoundNum(Global.CurrentBusUnit.getRoundNumValue());

            currentWorkDocument.setRowGuidCustomer(ta.getRowGuidCustomer() != null ? ta.getRowGuidCustomer().toUpperCase() : null);
            currentWorkDocument.setRowGuidReceiver("");
            currentWorkDocument.setCustTaxNumber("");
            currentWorkDocument.setCustTaxPayer(false);
            currentWorkDocument.setConfidentialCard("");
            currentWorkDocument.setDocNote("");
            currentWorkDocument.setSrcRowGuidDoc("");
            currentWorkDocument.setDstRowGuidDoc("");
            currentWorkDocument.setRowGuidReasonRefund("");
            currentWorkDocument.setSuspended(false);
            currentWorkDocument.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
            currentWorkDocument.setModificationDate(Calendar.getInstance().getTime());
            currentWorkDocument.setAmountWoTax(0.0);

            currentWorkDocument.setDocOrderNumberID("");
            currentWorkDocument.setBusUnitCity(Global.CurrentBusUnit.getBusUnitCity());

            currentWorkDocument.setWorkDocumentPosList(new ArrayList<>());
            currentWorkDocument.setWorkDocumentPaymentList(new ArrayList<>());

            //Set Electronic Device ID
            currentWorkDocument.setElectronicDeviceID(Global.OMelectronicDeviceID);

            Global.CurrentWorkDocument = currentWorkDocument;

            // Doc type group 0 keeps the cash and payment type buttons active. Any other group, or
            // no doc type found, turns the cash button into Finish.
            DocType docType = session.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.RowGuidDocType.eq(currentWorkDocument.getRowGuidDocType())).limit(1).unique();
            if(docType != null && docType.getDocTypeGroup() == 0)
                setButtons(true);
            else
                setButtons(false);

            for(OMorderPos pos : tel) {
                Article article = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.RowGuidArticle.eq(pos.getRowGuidArticle().toUpperCase())).unique();

                // Rows whose article is not in the local database are skipped and do not reach the
                // bill.
                if (article != null) {
                    WorkDocumentPos workDocumentPos = new WorkDocumentPos();
                    workDocumentPos.setRowGuidDocPos(pos.getRowGuidDocPos());
                    workDocumentPos.setRowGuidDoc(currentWorkDocument.getRowGuidDoc());
                    workDocumentPos.setRowGuidArticle(article.getRowGuidArticle());

                    workDocumentPos.setPostionID(pos.getPostionID());
                    workDocumentPos.setQuantity(pos.getQuantity());
                    workDocumentPos.setPriceUnitWTax(pos.getPriceUnitWTax());
                    workDocumentPos.setPriceUnitWOTax(pos.getPriceUnitWOTax());
                    workDocumentPos.setDiscountPercent1(pos.getDiscountPercent1());
                    workDocumentPos.setDiscountPercent2(pos.getDiscountPercent2());
                    workDocumentPos.setDiscountAmount1(pos.getDiscountAmount1());
                    workDocumentPos.setDiscountAmount2(pos.getDiscountAmount2());

                    workDocumentPos.setRowGuidArticleUnitDoc(article.getRowGuidArticleUnit());
                    workDocumentPos.setRowGuidTaxRate(article.getRowGuidTaxRate());

                    workDocumentPos.setRate(Global.RatesHM.get(article.getRowGuidTaxRate()).doubleValue());

                    workDocumentPos.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                    workDocumentPos.setModificationDate(Calendar.getInstance().getTime());
                    workDocumentPos.setDontUseDiscount(pos.DontUseDiscount);
                    workDocumentPos.setDiscountPercentHead(pos.getDiscountPercentHead());
                    workDocumentPos.setDiscountAmountHead(pos.getDiscountAmountHead());
                    workDocumentPos.setRegularPriceUnitWTax(pos.getRegularPriceUnitWTax());
                    workDocumentPos.setOrgPriceUnitWTax(pos.getOrgPriceUnitWTax());
                    workDocumentPos.setOrgDiscountPercent1(pos.getOrgDiscountPercent1());
                    workDocumentPos.setOrgDiscountPercent2(pos.getOrgDiscountPercent2());
                    workDocumentPos.setOrgDiscountPercentHead(pos.getOrgDiscountPercentHead());

                    workDocumentPos.setArticleTitle(article.getArticleTitle());
                    workDocumentPos.setArticleStock(article.getArticleStock());
                    workDocumentPos.setCheckOnlineStock(article.getCheckOnlineStock());

                    workDocumentPos.calcPos();

                    session.getWorkDocumentPosDao().insertOrReplace(workDocumentPos);

                    WorkDocumentPosGast workDocumentPosGast = new WorkDocumentPosGast();
                    workDocumentPosGast.setRowGuidDocPos(workDocumentPos.getRowGuidDocPos());
                    workDocumentPosGast.setModificationDate(Calendar.getInstance().getTime());
                    workDocumentPosGast.setRoundDate(Calendar.getInstance().getTime());
                    workDocumentPosGast.setRowGuidUserGastRound(Global.CurrentUser.getRowGuidUser());
                    workDocumentPosGast.setGastPosNote(pos.getNote());
                    workDocumentPosGast.setRowGuidGastTable(Global.OMselectedTable.getRowGuidGastTable());

                    session.getWorkDocumentPosGastDao().insertOrReplace(workDocumentPosGast);

                    currentWorkDocument.addWorkDocumentPos(workDocumentPos);
                }
            }

            // Every payment of the order is copied, keeping the server's guids and amounts.
            for(OMpayment mpayment : OMorderPayments) {
                WorkDocumentPayment payment = new WorkDocumentPayment();
                payment.setRowGuidDocPayment(mpayment.getRowGuidDocPayment());
                payment.setRowGuidDoc(currentWorkDocument.getRowGuidDoc());
                payment.setRowGuidPaymentType(mpayment.getRowGuidPaymentType());
                payment.setRowGuidGiftCard(mpayment.getRowGuidGiftCard());
                payment.setPayAmount(mpayment.getPayAmount());
                payment.setRefundAmount(mpayment.getRefundAmount());
                payment.setModificationDate(Global.dateFromWeb(mpayment.getModificationDate()));
                payment.setRowGuidDocPos(mpayment.getRowGuidDocPos());

                session.getWorkDocumentPaymentDao().insert(payment);
                currentWorkDocument.addWorkDocumentPayment(payment);
            }

            // headCalc totals the positions and payments, and then insertOrReplace writes the head
            // row.
            currentWorkDocument.headCalc();

            session.getWorkDocumentDao().insertOrReplace(currentWorkDocument);
            Global.CurrentWorkDocument = currentWorkDocument;
        }
    }

    /**
     * Switches the cash button between payment mode and finish mode. Only the tap listener
     * changes; the long-press listener set in onCreateView stays as it was.
     */
    private void setButtons(boolean hadPrice) {
        if(hadPrice) {
            OMbuttonCash.setText(getString(R.string.cash));
            if(Global.OMcashExact) //Cash exact
                OMbuttonCash.setOnClickListener(onButtonCashExactClickListener);
            else
                OMbuttonCash.setOnClickListener(onButtonCashClickListener);
            OMbuttonPaymentType.setEnabled(true);
        }
        else { //Finish
            OMbuttonCash.setText(getString(R.string.finish));
            OMbuttonCash.setOnClickListener(onButtonFinishClick);
            OMbuttonPaymentType.setEnabled(false);
        }
    }

    /**
     * Rebuilds the action bar's custom view on each call and rebinds loading, refresh and the
     * customer views to the new one. The title is the bill's doc type name, or the OMbill text
     * when there is no bill. The document menu and customer buttons are hidden without a bill.
     */
    private void setupActionBar() {
        ActionBar ab = activityContext.getSupportActionBar();

        Context context = activityContext.getApplicationContext();
        LayoutInflater li = (LayoutInflater)activityContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View customNavView = li.inflate(R.layout.om_action_bar, null);

        TextView title = (TextView)customNavView.findViewById(R.id.title);

        if(currentWorkDocument != null && currentWorkDocument.getRowGuidDocType() != null) {
            DocType dt = session.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.RowGuidDocType.eq(currentWorkDocument.getRowGuidDocType())).unique();
            if(dt != null)
                title.setText(dt.getDocTypeName());
        }
        else {
            title.setText(getString(R.string.OMbill));
        }

        loading = (ProgressBar) customNavView.findViewById(R.id.progressBar);
        refresh = (ImageButton) customNavView.findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrder();
            }
        });

        addCustomerButton = (ImageButton) customNavView.findViewById(R.id.addCustomerButton);
        addCustomerButton.setOnClickListener(onAddCustomerClickListener);
        removeCustomerButton = (ImageButton) customNavView.findViewById(R.id.removeCustomerButton);
        removeCustomerButton.setOnClickListener(onRemoveCustomerClickListener);
        textViewCustomerName = (TextView) customNavView.findViewById(R.id.customerName);

        documentMenu = (ImageButton) customNavView.findViewById(R.id.documentMenu);
        documentMenu.setOnClickListener(onDocumentMenuClickListener);

        // With a bill, either the add-customer button or the customer's last name with the remove
        // button is shown.
        if(currentWorkDocument != null) {

            documentMenu.setVisibility(View.VISIBLE);

            if(currentCustomer == null) {
                addCustomerButton.setVisibility(View.VISIBLE);
                textViewCustomerName.setVisibility(View.GONE);
                removeCustomerButton.setVisibility(View.GONE);
            }
            else{
                addCustomerButton.setVisibility(View.GONE);
                textViewCustomerName.setVisibility(View.VISIBLE);
                textViewCustomerName.setText(currentCustomer.getLastName());
                removeCustomerButton.setVisibility(View.VISIBLE);
            }
        }
        else {
            documentMenu.setVisibility(View.GONE);
            textViewCustomerName.setVisibility(View.GONE);
            removeCustomerButton.setVisibility(View.GONE);
            addCustomerButton.setVisibility(View.GONE);
        }

        ab.setCustomView(customNavView);
    }

    /**
     * Swaps the refresh button for the progress bar while a web task runs. It does nothing before
     * setupActionBar has bound both views.
     */
    private void ShowLoading(Boolean show) {
        if(loading == null || refresh == null) return;

        if(show) {
            loading.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }
        else {
            loading.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the screen from an order. With localReload false, the JSON is parsed into ta; with
     * true, the current ta is reused and the string is ignored. The current work document is
     * passed to CancelDocument first, and createWorkDocument then builds a new one.
     */
    private void loadOrder(String orderTransaction, boolean localReload) {

        // A reply can arrive after the fragment was detached; isAdded stops it before views or
        // getString are used.
        if(!isAdded()) return;

        //Clean docs
        if(currentWorkDocument != null)
            DocumentService.CancelDocument(currentWorkDocument.getRowGuidDoc(), session);

        if(!localReload)
            ta = gson.fromJson(orderTransaction, OMorder.class);

        if(ta != null && ta.getOrderPositions() != null && ta.getOrderPositions().size() > 0) {
            // Both labels first show the server's total. refreshLabels replaces them once a work
            // document has been created.
            saldoLabel.setText(NumberFormat.getCurrencyInstance(Global.locale).format(ta.getTotalWTax()));
            totalLabel.setText(NumberFormat.getCurrencyInstance(Global.locale).format(ta.getTotalWTax()));
            OMdocumentPosListViewAdapter.setList(ta.getOrderPositions());
            OMorderPos = ta.getOrderPositions();
            OMorderPayments = ta.getPayments();
            lastRound = ta.getTable().getLastTableRoundID();

            //Create work document
            createWorkDocument();
            refreshLabels();

            if(currentWorkDocument != null && currentWorkDocument.getRowGuidCustomer() != null  && !currentWorkDocument.getRowGuidCustomer().isEmpty())
                currentCustomer = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(currentWorkDocument.getRowGuidCustomer())).limit(1).unique();
            else
                currentCustomer = null;

            //Refresh buttons
            setupActionBar();

            // Clearing the flag keeps a partly paid table on this screen during later reloads.
            goToTableFragment = false;
        } else {
            OMdocumentPosListViewAdapter.setList(new ArrayList<OMorderPos>());
            OMorderPos = null;
            OMorderPayments = null;

            String finalTotal= NumberFormat.getCurrencyInstance(Global.locale).format(0.0);
            saldoLabel.setText(finalTotal);
            totalLabel.setText(finalTotal);
            lastRound = 0; //start round from 0
            currentCustomer = null;

            //Refresh buttons
            setupActionBar();
            setButtons(true);

            // After a payment closed the bill, an empty order returns the screen to the table
            // list.
            if(goToTableFragment)
                goToMainFragment();
        }
    }

    /**
     * Starts an order load only when a connection string is set, tableList exists and login
     * succeeded. A running load is cancelled, and a new task is always started, because a task can
     * run only once.
     */
    public void getOrder() {
        if (Global.OMcurrentConnection != null && !Global.OMcurrentConnection.equals("") && tableList != null && Global.loginSuccess) {
            if(getOrderWS == null)
                getOrderWS = new getOrderWS(activityContext);

            if(getOrderWS.getStatus() == AsyncTask.Status.RUNNING)
                getOrderWS.cancel(true);

            getOrderWS = new getOrderWS(activityContext);
            getOrderWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
        }
    }

    private View.OnClickListener onAddCustomerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openAddCustomer();
        }
    };

    /**
     * currentCustomer is cleared first, so the customer argument sent is always null and the
     * server gets a request to remove the customer. The action bar is rebuilt at once, before any
     * reply arrives.
     */
    private View.OnClickListener onRemoveCustomerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentCustomer = null;
            try {
                changeCustomerOnTableWS ctw = new changeCustomerOnTableWS(activityContext);
                OMtable ot = new OMtable((GastTable) OMtableSpinner.getSelectedItem());
                ctw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ot.getRowGuidGastTable(), currentCustomer != null ? currentCustomer.getRowGuidCustomer() : null, "3");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activityContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
            setupActionBar();
        }
    };

    /**
     * Opens the customer list on the back stack. A chosen customer becomes currentCustomer and is
     * sent to the server for the current table, and the reply reloads the order.
     */
    private void openAddCustomer() {
        CustomersFragment customersFragment = new CustomersFragment();
        customersFragment.myCustomerListener = new CustomersFragment.OnCustomerSelectedListener() {
            public void onCustomerSelected(Customer customer) {
                currentCustomer = customer;
                try {
                    changeCustomerOnTableWS ctw = new changeCustomerOnTableWS(activityContext);
                    OMtable ot = new OMtable((GastTable) OMtableSpinner.getSelectedItem());
                    ctw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ot.getRowGuidGastTable(), currentCustomer != null ? currentCustomer.getRowGuidCustomer() : null, "3");
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activityContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, customersFragment);
        fragmentTransaction.addToBackStack(MainFragment.class.getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    private View.OnClickListener onDocumentMenuClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            DocTypeDialogFragment docTypeDialogFragment = new DocTypeDialogFragment();
            docTypeDialogFragment.setDocTypeDialogFragment(session);
            docTypeDialogFragment.myDocTypeListener = new DocTypeDialogFragment.DocTypeListener() {
                @Override
                public void onDocTypeSelected(DocType docType) {
                    // The menu is visible only while a bill exists, so currentWorkDocument is set
                    // here. A change is sent only when the chosen type differs from the bill's
                    // type.
                    if(!currentWorkDocument.getRowGuidDocType().equals(docType.getRowGuidDocType())) {
                        try {

                            changeDocTypeOnTableWS ctt = new changeDocTypeOnTableWS(activityContext);
                            OMtable ot = new OMtable((GastTable) OMtableSpinner.getSelectedItem());
                            ctt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ot.getRowGuidGastTable(), docType.getRowGuidDocType(), "3");
                        }catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activityContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
            docTypeDialogFragment.show(getFragmentManager(), "DocTypeDialogFragment");

        }
    };

    /**
     * Handles the SumUp login and checkout results. After login, result codes 1 and 11 start the
     * checkout. After checkout, code 1 with a SUCCESSFUL status maps the card to a payment type,
     * prints and stores the payment with its TransactionInfo, and finishes the order when nothing
     * remains.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SUMUP_REQUEST_CODE_LOGIN_RO) {

            if (data == null) return;

            Bundle extras = data.getExtras();
            int readerResultCode = extras.getInt("smp-result-code");
            if(readerResultCode == 1 || readerResultCode == 11) {
                sumupPayRequest();
            } else {
                String resultMessage = extras.getString("smp-message");
                Toast.makeText(activityContext, "SumUp: " + resultMessage, Toast.LENGTH_LONG).show();
            }
        }
        else if(requestCode == SUMUP_REQUEST_CODE_PAYMENT_RO) {

            if (data == null) return;

            Bundle extras = data.getExtras();
            int readerResultCode = extras.getInt("smp-result-code");
            if(readerResultCode == 1) {
                String transactionCode = extras.getString("smp-tx-code");
                TransactionInfo transactionInfo = extras.getParcelable("tx-info");
                if(transactionInfo != null){

                    String status = transactionInfo.getStatus();

                    if(status.equals("SUCCESSFUL")) {

                        // When the first settings field equals 1, the payment type is looked up by
                        // card type; otherwise the terminal's type without a card name is used.
                        // Example: settings 1;x make a VISA card look up a VISA type, and an empty
                        // string gives the unlinked case.
                        boolean terminalLinked = Global.sumupTerminalSettings.length() > 0 ? Global.sumupTerminalSettings.split(";")[0].equals("1") : false;

                        String paymentType = null;
                        if(terminalLinked)
                            paymentType = findPaymentTypeForCard(transactionInfo.getCard().getType());
                        else
                            paymentType = findPaymentTypeForCard(null);

                        // generateSumUpPrintText also sends the slip to the printer, so the slip
                        // is printed here even when no payment type is found.
                        String printText = generateSumUpPrintText(transactionInfo);

                        if(paymentType != null) {
                            BigDecimal amount = new BigDecimal(transactionInfo.getAmount().doubleValue());
                            amount = Global.myRound(amount, Global.CurrentBusUnit.getRoundNumPrice());

                            // This addPayment overload also takes the TransactionInfo and the slip
                            // text.
                            BigDecimal ret = documentService.addPayment(currentWorkDocument, paymentType, amount, Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()), 0, null, null, transactionInfo, printText);
                            refreshLabels();

                            if(ret != null && ret.compareTo(BigDecimal.ZERO) == 0) {
                                finishOrderWS fow = OMbillFragment.this.new finishOrderWS(activityContext);
                                fow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "3");
                                goToTableFragment = true;
                            }

                        } else {

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityContext);
                            dialogBuilder.setTitle(getString(R.string.CATerror));
                            dialogBuilder.setMessage(getString(R.string.CATerrorPaymentNotFound) + " " + transactionInfo.getCard().getType());
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.setPositiveButton(
                                    getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            dialogBuilder.show();
                        }

                    }
                    else
                        Toast.makeText(activityContext, "SumUp status: " + status, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activityContext, "SumUp Result code: " + extras.getInt("smp-result-code"), Toast.LENGTH_LONG).show();
                Toast.makeText(activityContext, "SumUp Message: " + extras.getString("smp-message"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts a SumUp checkout for the open balance in EUR, with payments and refunds rounded to
     * RoundNum before summing and a random foreign transaction ID. The result comes back to
     * onActivityResult under SUMUP_REQUEST_CODE_PAYMENT_RO.
     */
    private void sumupPayRequest() {
        try {

            BigDecimal paidAmount = BigDecimal.ZERO;
            for(WorkDocumentPayment payment : currentWorkDocument.getWorkDocumentPaymentList()) {
                paidAmount = paidAmount.add(Global.myRound(payment.getPayAmount(), currentWorkDocument.getRoundNum()).subtract(Global.myRound(payment.getRefundAmount(), currentWorkDocument.getRoundNum())));
            }

            BigDecimal amount = Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()).subtract(paidAmount);

            SumUpPayment payment = SumUpPayment.builder()
                    .total(amount)
                    .currency(SumUpPayment.Currency.EUR)
                    .foreignTransactionId(UUID.randomUUID().toString())
                    .build();

            SumUpAPI.checkout(getActivity(), payment, SUMUP_REQUEST_CODE_PAYMENT_RO);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activityContext, "SumUp checkout exc: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Finds a payment type guid for a card. It tries the uppercase card name on the current
     * terminal (or that terminal's type without a card name when cardType is null), then the exact
     * card name on any terminal, then the first active PayType 1, then PayType 2, then any active
     * type. Example: visa tries VISA on the terminal, then visa anywhere. Null is returned only if
     * no active type exists.
     */
    private String findPaymentTypeForCard(String cardType) {
        Boolean active = true;

        ArrayList<PaymentType> arrpt;

        if(cardType == null)
            arrpt = (ArrayList<PaymentType>) session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.CATTermCardTypeName.isNull(), PaymentTypeDao.Properties.RowGuidCATTerm.eq(Global.guidTerminal)).limit(1).list();
        else
            arrpt = (ArrayList<PaymentType>) session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.CATTermCardTypeName.eq(cardType.toUpperCase()), PaymentTypeDao.Properties.RowGuidCATTerm.eq(Global.guidTerminal)).limit(1).list();
        if((arrpt == null || arrpt.size() == 0) && cardType != null)
            arrpt = (ArrayList<PaymentType>) session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.CATTermCardTypeName.eq(cardType)).limit(1).list();

        if(arrpt == null || arrpt.size() == 0)
            arrpt = (ArrayList<PaymentType>) session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(1), PaymentTypeDao.Properties.Active.eq(active)).limit(1).list();

        if(arrpt == null || arrpt.size() == 0)
            arrpt = (ArrayList<PaymentType>) session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(2), PaymentTypeDao.Properties.Active.eq(active)).limit(1).list();

        if(arrpt == null || arrpt.size() == 0)
            arrpt = (ArrayList<PaymentType>) session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.Active.eq(active)).limit(1).list();

        if(arrpt != null && arrpt.size() != 0) {
            return arrpt.get(0).getRowGuidPaymentType();
        } else {
            return null;
        }
    }

    /**
     * Builds the SumUp slip from TransactionInfo: firm name, a terminal ID made of the bus unit
     * and register IDs, transaction and merchant codes, status, card type, last four digits,
     * amount and local time. It prints the slip itself and returns the same text.
     */
    private String generateSumUpPrintText(TransactionInfo transactionInfo) {

        StringBuilder sb = new StringBuilder();
        sb.append("SumUp\n");
        sb.append(Global.currentFirm.getLastName() + " ");
        sb.append("\n\n");
        sb.append("Term.id " + Global.CurrentBusUnit.getBusUnitID() + "-" + Global.CurrentCashRegister.getCashRegisterID() + "\n");
        sb.append("Trans.Code " + transactionInfo.getTransactionCode() + "\n");
        sb.append("Merch.Code " + transactionInfo.getMerchantCode() + "\n");
        sb.append("Status " +  transactionInfo.getStatus() + "\n\n");
        sb.append(transactionInfo.getCard().getType() + "\n");
        sb.append("St. kartice XX" + transactionInfo.getCard().getLast4Digits() + "\n\n");
        sb.append("Znesek " +  transactionInfo.getAmount() + " " + transactionInfo.getCurrency() + "\n");

        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
        Date date = Calendar.getInstance().getTime();
        String dateString = dateFormat.format(date);

        sb.append("Datum " +  dateString + "\n");
        sb.append("\n\n\n");

        try {
            ((MainActivity) activityContext).SendBytesToPrinter(sb.toString());
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        return sb.toString();
    }
}
