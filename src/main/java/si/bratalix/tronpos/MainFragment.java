/*
 * Runs the sale screen of the cash register. Grid buttons, the scan field and the quantity dialog
 * all lead to sellArticle and addArticle, which create the work document when none is open, merge
 * or insert a position and save the recalculated head. Cash, payment-type and card-terminal
 * payments all end in addPayment, which finishes the document through DocumentService once nothing
 * is left to pay. The fields currentWorkDocument and Global.CurrentWorkDocument are set together
 * on every path that opens, creates, suspends, cancels or finishes a document, and refresh redraws
 * the list and totals after each change.
 */
package si.bratalix.tronpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import aclasdriver.SerialPort;
import com.sumup.merchant.reader.api.SumUpAPI;
import com.sumup.merchant.reader.api.SumUpLogin;
import com.sumup.merchant.reader.api.SumUpPayment;
import com.sumup.merchant.reader.api.SumUpState;
import com.sumup.merchant.reader.models.TransactionInfo;
import si.bratalix.tronpos.adapters.DocumentPosListViewAdapter;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.controls.MultiPageGrid;
import si.bratalix.tronpos.display.PosDisplayCom;
import si.bratalix.tronpos.fiskalization.FiskSalesBookAddFragmentDialog;
import si.bratalix.tronpos.noprintZ.NoPrintzDialog;
import si.bratalix.tronpos.remoteOrder.OMplaceOrderWS;
import si.bratalix.tronpos.remoteOrder.OMtableFragment;
import si.bratalix.tronpos.services.DocumentService;
import si.tortador.pwminipos.integration.PWMiniPosIntegration;
import si.tortador.pwminipos.integration.PWPaymentCredentials;
import si.tortador.pwminipos.integration.PWPaymentRequest;
import si.tortador.pwminipos.integration.PWPaymentResponse;
import si.tortador.pwminipos.integration.PWPaymentStatusCode;
import si.tortador.pwminipos.integration.PWPaymentType;

/**
 * Sale screen: the grid of the profile view adds articles to the open work document
 * (Global.CurrentWorkDocument), the list shows its positions and the totals follow. Payments
 * finish the document through DocumentService. Documents can be suspended and resumed. In
 * remote-order mode the new items of the selected table are sent as an order instead of paid.
 */
public class MainFragment extends Fragment {

    // MainActivity forwards this request code of the PW miniPOS payment
    private static final int REQUEST_PAY_WISER = 4;
    // and these of the SumUp card reader's login and checkout
    private static final int SUMUP_REQUEST_CODE_LOGIN = 100;
    private static final int SUMUP_REQUEST_CODE_PAYMENT = 101;

    /**
     * Host activity, cast in onCreateView, so the fragment only works inside MainActivity. It is
     * used for printing, logout, dialogs and the card terminal calls.
     */
    private MainActivity activityContext;
    /**
     * A new DAO session for each created view. Every query, insert and update in this fragment
     * goes through it, so the entities it loads belong to this session.
     */
    private DaoSession session;
    private DocumentService documentService;
    /**
     * Null while no sale is open. Its position and payment lists are in-memory copies that saldo,
     * refresh and addArticle read and change directly. openDocument or ensureDocument fills them.
     */
    private WorkDocument currentWorkDocument;
    private DocumentPosListViewAdapter documentPosAdapter;
    private TextView totalLabel, saldoLabel, customerLabel;
    private EditText scanText;
    /**
     * The amount handed over, shown as "paid" in the change dialog. The cash and payment-type
     * paths set it before addPayment, but the card terminal paths leave it unchanged.
     */
    private BigDecimal cashAmount = BigDecimal.ZERO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ClassCastException is thrown here when the fragment is hosted by any other activity.
        activityContext = (MainActivity) getActivity();
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        // A fresh session per onCreateView means entities from an earlier view of this fragment
        // are not attached to this one.
        session = Global.getDaoMaster(rootView.getContext()).newSession();
        documentService = new DocumentService(activityContext);
        // Runs before any Global setting or current cash register is read further down in this
        // method.
        Global.loadDataIfNecessary(session, activityContext);
        // the sale screen's own bar, as every screen sets its own (CashRegisterFragment)
        View bar = inflater.inflate(R.layout.empty_action_bar, null);
        ((TextView) bar.findViewById(R.id.title)).setText(getString(R.string.app_name) + " " + Global.GetVersion());
        // Replaces whatever custom bar the previous screen had set.
        activityContext.getSupportActionBar().setCustomView(bar);

        totalLabel = (TextView) rootView.findViewById(R.id.total_label);
        saldoLabel = (TextView) rootView.findViewById(R.id.saldo_label);
        customerLabel = (TextView) rootView.findViewById(R.id.customerName);
        scanText = (EditText) rootView.findViewById(R.id.barCode);

        // The list shows copies of the document's positions, set by refresh.
        ListView positions = (ListView) rootView.findViewById(R.id.listViewDocPositions);
        documentPosAdapter = new DocumentPosListViewAdapter(activityContext);
        positions.setAdapter(documentPosAdapter);
        positions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the edit dialog of that position: quantity, price and discount, or
                // deletion.
                editPosition((WorkDocumentPos) documentPosAdapter.getItem(position));
            }
        });
        positions.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                addNote((WorkDocumentPos) documentPosAdapter.getItem(position));
                return true;
            }
        });

        // The field still exists when hidden, and articleScan still reads it.
        if (!Global.barcodeScanFieldVisible)
            scanText.setVisibility(View.GONE);
        scanText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter, for example from a scanner acting as a keyboard, reports a
                // down and an up event. Only the down event, or a null event from the soft
                // keyboard's action, triggers the lookup, so one press adds the article once.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;
                articleScan(true, false);
                return true;
            }
        });

        // A short press opens the cash dialog with change, and a long press books the exact
        // balance without a dialog.
        Button buttonCash = (Button) rootView.findViewById(R.id.buttonCash);
        buttonCash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                payCash();
            }
        });
        buttonCash.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                payCashExact();
                return true;
            }
        });
        rootView.findViewById(R.id.buttonPaymentTypes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                payWithPaymentTypes();
            }
        });
        rootView.findViewById(R.id.addCustomerButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCustomers();
            }
        });
        rootView.findViewById(R.id.buttonSuspend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                suspendDocument();
                refresh();
            }
        });
        rootView.findViewById(R.id.buttonSuspended).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openSuspendedDocuments();
            }
        });
        rootView.findViewById(R.id.buttonSalesBook).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog needs a document guid, so opening the sales book creates an empty
                // document when none is open.
                ensureDocument();
                FiskSalesBookAddFragmentDialog dialog = new FiskSalesBookAddFragmentDialog();
                dialog.setFiskSalesBookAddFragmentDialog(session, currentWorkDocument.getRowGuidDoc());
                dialog.show(getFragmentManager(), "FiskSalesBookAddFragmentDialog");
            }
        });
        rootView.findViewById(R.id.buttonImport).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activityContext.OpenImportDocumentFromTO();
            }
        });

        View buttonNoprintZ = rootView.findViewById(R.id.buttonNoprintZ);
        // The button stays in the layout's own visibility unless a NoprintZ setting is present.
        if (!Global.NoprintZSetting.isEmpty()) {
            buttonNoprintZ.setVisibility(View.VISIBLE);
            buttonNoprintZ.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    readNoprintZCode();
                }
            });
        }

        View buttonPayWiser = rootView.findViewById(R.id.buttonPayWiser);
        // PW miniPOS takes priority. The SumUp reader is wired to the same button only when PW is
        // off or has no API key.
        if (Global.payWiser && !Global.payWiserAPIkey.isEmpty()) {
            buttonPayWiser.setVisibility(View.VISIBLE);
            buttonPayWiser.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    payWiserRequest();
                }
            });
        } else if (Global.sumupTerminal && !Global.sumupTerminalSettings.isEmpty()) {
            buttonPayWiser.setVisibility(View.VISIBLE);
            // SumUp state is initialised once per view creation, before any SumUpAPI call on the
            // button.
            SumUpState.init(activityContext);
            buttonPayWiser.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // without a SumUp login the login screen opens first; the checkout follows its result
                    if (SumUpAPI.isLoggedIn())
                        sumUpRequest();
                    else
                        SumUpAPI.openLoginActivity(activityContext, SumUpLogin.builder("YOUR_SUMUP_AFFILIATE_KEY").build(), SUMUP_REQUEST_CODE_LOGIN);
                }
            });
        }

        // This runs after the terminal and NoprintZ setup, so those buttons are hidden again even
        // if they were made visible above.
        if (Global.remoteOrder) {
            // the table's new items are ordered, not paid
            int[] localOnly = {R.id.buttonCash, R.id.buttonPaymentTypes, R.id.buttonSuspend, R.id.buttonSuspended,
                    R.id.buttonSalesBook, R.id.buttonImport, R.id.buttonPayWiser, R.id.buttonNoprintZ};
            for (int id : localOnly)
                rootView.findViewById(id).setVisibility(View.GONE);
            View order = rootView.findViewById(R.id.OMbuttonOrder);
            order.setVisibility(View.VISIBLE);
            order.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    placeOrder();
                }
            });
            View cancel = rootView.findViewById(R.id.OMbuttonCancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cancelOrderDialog();
                }
            });
            // The table name replaces the activity title when a table is already chosen.
            if (Global.OMselectedTable != null)
                activityContext.setTitle(Global.OMselectedTable.getGastTableName());
        } else if (!Global.fiskalization) {
            // In remote-order mode the sales book button has already been hidden in the branch
            // above.
            rootView.findViewById(R.id.buttonSalesBook).setVisibility(View.GONE);
        }

        // before the first start (no cash register chosen yet) the screen stays empty
        if (Global.CurrentCashRegister != null) {
            // loadDocument reads Global.CurrentCashRegister without a null check, which is why it
            // sits inside this guard.
            loadDocument();
            loadGrid((MultiPageGrid) rootView.findViewById(R.id.mpGrid));
        }
        // Also runs without a cash register, so the list is empty and both totals show zero.
        refresh();
        return rootView;
    }

    /**
     * Reloads the positions and totals. With scan the code typed or scanned into the scan field is
     * added (askQuantity asks for the quantity first). Without scan, in remote-order mode the
     * positions take the prices of the table's (changed) price list.
     */
    public void articleScan(boolean scan, boolean askQuantity) {
        if (scan) {
            // The field is read and cleared first, so the next scan starts empty even when this
            // lookup finds nothing.
            String code = scanText.getText().toString().trim();
            scanText.setText("");
            if (code.isEmpty() || Global.CurrentBusUnit == null)
                return;
            // The lookup goes by article code for the current business unit, with the customer so
            // customer-specific codes can match.
            Article article = DatabaseHelpers.searchByArticleCode(code, Global.CurrentBusUnit.getRowGuidBusUnit(), customerGuid());
            if (article == null) {
                // Falls back to an exact, active ArticleID match. Its code quantity is set to 1 so
                // the quantity below becomes one unit.
                article = session.getArticleDao().queryBuilder().where(ArticleDao.Properties.ArticleID.eq(code), ArticleDao.Properties.Active.eq(true)).limit(1).unique();
                if (article != null)
                    article.setArticleCodeQuantity(1f);
            }
            if (article == null) {
                Toast.makeText(activityContext, getString(R.string.article) + " " + code + "?", Toast.LENGTH_LONG).show();
                return;
            }
            // A code quantity of 6 sells 6 units. A null or zero code quantity sells 1.
            double quantity = article.getArticleCodeQuantity() != null && article.getArticleCodeQuantity() > 0 ? article.getArticleCodeQuantity() : 1;
            // When the dialog is shown, its entered quantity is used instead of the one computed
            // above.
            if (askQuantity || requestsQuantity(article))
                askQuantity(article, null);
            else
                sellArticle(article, quantity, null, 0);
        } else if (Global.remoteOrder && currentWorkDocument != null) {
            // Every position is repriced at the table's price list. setPrice recalculates the net
            // price and totals before each row is written.
            for (WorkDocumentPos pos : currentWorkDocument.getWorkDocumentPosList2()) {
                setPrice(pos, priceOf(pos.getRowGuidArticle()));
                session.getWorkDocumentPosDao().update(pos);
            }
            // The head is recalculated once, after all positions are repriced.
            saveDocument();
        }
        refresh();
    }

    /**
     * Back in remote-order mode: new items are dropped after a confirmation, then the tables show.
     */
    public void cancelOrderDialog() {
        // With nothing to lose there is no confirmation. cancelDocument also works when no
        // document is open.
        if (currentWorkDocument == null || currentWorkDocument.getWorkDocumentPosList2().isEmpty()) {
            cancelDocument();
            showTables();
            return;
        }
        new AlertDialog.Builder(activityContext)
                .setTitle(getString(R.string.OMdeleteOrderQuestion))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        cancelDocument();
                        showTables();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SumUp results are checked before resultCode, because success or failure is read from the
        // extras' own result code.
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == SUMUP_REQUEST_CODE_LOGIN || requestCode == SUMUP_REQUEST_CODE_PAYMENT) && data != null && currentWorkDocument != null) {
            onSumUpResult(requestCode, data.getExtras());
            return;
        }
        // PW miniPOS results count only with RESULT_OK, and only while a document is open to book
        // them on.
        if (requestCode != REQUEST_PAY_WISER || resultCode != Activity.RESULT_OK || currentWorkDocument == null)
            return;
        PWPaymentResponse response = PWMiniPosIntegration.GetResponse(data);
        if (response == null || response.getStatusCode() != PWPaymentStatusCode.PAYMENT_COMPLETED) {
            Toast.makeText(activityContext, getString(R.string.CATerror) + (response != null ? " " + response.getStatusDescription() : ""), Toast.LENGTH_LONG).show();
            return;
        }
        // The terminal reports cents: 1250 becomes an amount worth 12.50.
        addTerminalPayment(BigDecimal.valueOf(response.getAmount()).movePointLeft(2), response);
    }

    /** Books the payment type of the card terminal (Global.guidTerminal). */
    private void addTerminalPayment(BigDecimal amount, PWPaymentResponse response) {
        // This is the first active payment type bound to the configured terminal guid. unique()
        // with limit 1 gives that row or null.
        PaymentType pt = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.RowGuidCATTerm.eq(Global.guidTerminal), PaymentTypeDao.Properties.Active.eq(true)).limit(1).unique();
        if (pt == null) {
            Toast.makeText(activityContext, getString(R.string.CATerrorPaymentNotFound), Toast.LENGTH_LONG).show();
            return;
        }
        // payType 0 books the card amount as it is, with no change.
        addPayment(pt.getRowGuidPaymentType(), amount, 0, response);
    }

    /** SumUp login codes 1 and 11 go on to the checkout; a successful checkout books its amount. */
    private void onSumUpResult(int requestCode, Bundle extras) {
        int code = extras.getInt("smp-result-code");
        TransactionInfo info = extras.getParcelable("tx-info");
        // Any other combination, such as a cancelled login, a failed checkout or another result
        // code, only shows SumUp's message.
        if (requestCode == SUMUP_REQUEST_CODE_LOGIN && (code == 1 || code == 11))
            sumUpRequest();
        else if (requestCode == SUMUP_REQUEST_CODE_PAYMENT && code == 1 && info != null && "SUCCESSFUL".equals(info.getStatus()))
            addSumUpPayment(info);
        else
            Toast.makeText(activityContext, "SumUp: " + extras.getString("smp-message"), Toast.LENGTH_LONG).show();
    }

    /**
     * Books the checkout as the table bill (OMbillFragment) does: with the first field of the
     * terminal's settings "1" the payment type follows the card type; the card, the transaction
     * and its slip (printed too) go with the payment.
     */
    private void addSumUpPayment(TransactionInfo info) {
        // With settings "1;..." the card type, for example "VISA", picks the payment type. With
        // "0;..." null is passed, so the terminal's type without a card type is used.
        PaymentType pt = paymentTypeForCard(Global.sumupTerminalSettings.split(";")[0].equals("1") ? info.getCard().getType() : null);
        if (pt == null) {
            Toast.makeText(activityContext, getString(R.string.CATerrorPaymentNotFound) + " " + info.getCard().getType(), Toast.LENGTH_LONG).show();
            return;
        }
        // The same slip text is printed and then stored with the payment.
        String slip = "SumUp\n" + Global.currentFirm.getLastName() + " \n\n"
                + "Term.id " + Global.CurrentBusUnit.getBusUnitID() + "-" + Global.CurrentCashRegister.getCashRegisterID() + "\n"
                + "Trans.Code " + info.getTransactionCode() + "\nMerch.Code " + info.getMerchantCode() + "\nStatus " + info.getStatus() + "\n\n"
                + info.getCard().getType() + "\nSt. kartice XX" + info.getCard().getLast4Digits() + "\n\n"
                + "Znesek " + info.getAmount() + " " + info.getCurrency() + "\n"
                + "Datum " + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime()) + "\n\n\n\n";
        try {
            // A printing encoding error is only logged, and the payment below is still booked.
            activityContext.SendBytesToPrinter(slip);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The SumUp amount is rounded with the business unit's price rounding before booking, with
        // payType 0, so no change is computed.
        addPayment(pt.getRowGuidPaymentType(), Global.myRound(BigDecimal.valueOf(info.getAmount()), Global.CurrentBusUnit.getRoundNumPrice()), 0, null, info, slip);
    }

    /**
     * The terminal's type of the card type (without one: its type with no card type), that card
     * type's on any terminal, else the first active type of pay type 1, of 2, or any.
     */
    private PaymentType paymentTypeForCard(String cardType) {
        PaymentTypeDao dao = session.getPaymentTypeDao();
        // Card types are compared in upper case here, so "visa" matches a row named "VISA".
        PaymentType pt = dao.queryBuilder().where(PaymentTypeDao.Properties.RowGuidCATTerm.eq(Global.guidTerminal), cardType == null
                ? PaymentTypeDao.Properties.CATTermCardTypeName.isNull() : PaymentTypeDao.Properties.CATTermCardTypeName.eq(cardType.toUpperCase())).limit(1).unique();
        // Next comes the same card type on any terminal, with no terminal condition.
        if (pt == null && cardType != null)
            pt = dao.queryBuilder().where(PaymentTypeDao.Properties.CATTermCardTypeName.eq(cardType)).limit(1).unique();
        // After that the fallbacks are the first active type of pay type 1, then of pay type 2,
        // then any active type. null is returned only when no payment type is active at all.
        if (pt == null)
            pt = dao.queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(1), PaymentTypeDao.Properties.Active.eq(true)).limit(1).unique();
        if (pt == null)
            pt = dao.queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(2), PaymentTypeDao.Properties.Active.eq(true)).limit(1).unique();
        return pt != null ? pt : dao.queryBuilder().where(PaymentTypeDao.Properties.Active.eq(true)).limit(1).unique();
    }

    /** The SumUp checkout of what is left to pay. */
    private void sumUpRequest() {
        // No checkout starts for an empty document or one already fully paid or overpaid.
        if (!hasPositions() || saldo().signum() <= 0)
            return;
        // The checkout charges the current balance in euros, with a new random foreign transaction
        // id each time. The result comes back with SUMUP_REQUEST_CODE_PAYMENT.
        SumUpAPI.checkout(activityContext, SumUpPayment.builder().total(saldo()).currency(SumUpPayment.Currency.EUR)
                .foreignTransactionId(UUID.randomUUID().toString()).build(), SUMUP_REQUEST_CODE_PAYMENT);
    }

    //region document

    private String customerGuid() {
        // An empty customer guid is treated like null, so callers see either null or a non-empty
        // guid.
        return currentWorkDocument == null || currentWorkDocument.getRowGuidCustomer() == null || currentWorkDocument.getRowGuidCustomer().isEmpty() ? null : currentWorkDocument.getRowGuidCustomer();
    }

    /**
     * Opens the newest open (not suspended) work document of this cash register: the one left by
     * an earlier sale, a storno or an import. Entering remote-order mode for a table (status 0 or
     * 1) drops open documents first; status 2 keeps the document.
     */
    private void loadDocument() {
        // Open documents of this register come newest first by DocDate, so index 0 below is the
        // latest one.
        List<WorkDocument> open = session.getWorkDocumentDao().queryBuilder().where(
                WorkDocumentDao.Properties.Suspended.eq(false),
                WorkDocumentDao.Properties.RowGuidCashRegister.eq(Global.CurrentCashRegister.getRowGuidCashRegister()))
                .orderDesc(WorkDocumentDao.Properties.DocDate).list();
        if (Global.remoteOrder) {
            // Any status other than 2 cancels every open document of the register. Status 2 is
            // then stored, so a later re-creation of this view, for example on returning from the
            // customer list, keeps the document.
            if (Global.OMmainFragmentStatus != 2) {
                for (WorkDocument wd : open)
                    DocumentService.CancelDocument(wd.getRowGuidDoc(), session);
                open.clear();
            }
            Global.OMmainFragmentStatus = 2;
        }
        // Both fields are cleared first, so when nothing is open the screen starts with no
        // document.
        currentWorkDocument = null;
        Global.CurrentWorkDocument = null;
        // Only the newest is opened. Older open documents stay in the database untouched.
        if (!open.isEmpty())
            openDocument(open.get(0));
    }

    private void openDocument(WorkDocument wd) {
        // Positions are reloaded in PostionID order and wrapped in an ArrayList, so addArticle and
        // removePosition can change the list.
        wd.setWorkDocumentPosList(new ArrayList<>(session.getWorkDocumentPosDao().queryBuilder()
                .where(WorkDocumentPosDao.Properties.RowGuidDoc.eq(wd.getRowGuidDoc()))
                .orderAsc(WorkDocumentPosDao.Properties.PostionID).list()));
        for (WorkDocumentPos pos : wd.getWorkDocumentPosList2()) {
            // The article's title and online-stock flag are copied onto the position for the list.
            // A deleted article leaves an empty title.
            Article article = session.getArticleDao().load(pos.getRowGuidArticle());
            pos.setArticleTitle(article != null ? article.getArticleTitle() : "");
            pos.setCheckOnlineStock(article != null && article.getCheckOnlineStock());
            // Marks positions whose gast row has a non-empty note, so the list can show it.
            WorkDocumentPosGast gast = gastOf(pos);
            pos.setHasGastNote(gast != null && gast.getGastPosNote() != null && !gast.getGastPosNote().isEmpty());
        }
        // The payment list must be loaded too, because saldo and removePosition work only on this
        // in-memory list.
        wd.setWorkDocumentPaymentList(new ArrayList<>(session.getWorkDocumentPaymentDao().queryBuilder()
                .where(WorkDocumentPaymentDao.Properties.RowGuidDoc.eq(wd.getRowGuidDoc())).list()));
        currentWorkDocument = wd;
        Global.CurrentWorkDocument = wd;
    }

    /**
     * A document is created lazily, on the first article, customer, or sales book opening.
     */
    private void ensureDocument() {
        if (currentWorkDocument != null)
            return;
        Date now = Calendar.getInstance().getTime();
        // A doc type with no calculation method falls back to method 0.
        short calcMethod = Global.DefaultDocType.getCalcMethod() == null ? 0 : Global.DefaultDocType.getCalcMethod();
        // arguments in the order of the WorkDocument columns
        WorkDocument wd = new WorkDocument(Global.generateGuid(), Global.CurrentBusUnit.getRowGuidDocTypeDefault(),
                Global.CurrentBusUnit.getRowGuidBusUnit(), Global.CurrentCashRegister.getRowGuidCashRegister(), false, now,
                0, 0, 0, calcMethod, Global.CurrentBusUnit.getRoundNumValue(), null, "", "", false, "", "", "", "", "", false,
                Global.CurrentUser.getRowGuidUser(), now, 0, "", null, null, null, Global.CurrentBusUnit.getBusUnitCity(),
                null, null, null, null, Global.remoteOrder ? Global.OMelectronicDeviceID : null);
        // Empty lists let addArticle, saldo and refresh work on a new document without querying.
        wd.setWorkDocumentPosList(new ArrayList<WorkDocumentPos>());
        wd.setWorkDocumentPaymentList(new ArrayList<WorkDocumentPayment>());
        // The head is inserted before any position, because positions carry its RowGuidDoc.
        session.getWorkDocumentDao().insert(wd);
        // The advanced row is written only when the foreign-seller setting is on and a tax number
        // is set.
        if (Global.fiskForeignSeller && !Global.fiskSellerTaxNumber.isEmpty()) {
            // sold for the foreign seller of the fiscal settings (FiskSellerDialog); the invoice names it
            WorkDocumentAdv adv = new WorkDocumentAdv();
            adv.setRowGuidDoc(wd.getRowGuidDoc());
            adv.setSellerTaxNumber(Global.fiskSellerTaxNumber);
            adv.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
            adv.setModificationDate(now);
            session.getWorkDocumentAdvDao().insert(adv);
        }
        currentWorkDocument = wd;
        Global.CurrentWorkDocument = wd;
    }

    /**
     * Every change to positions or payments ends here. headCalc recomputes the head totals from
     * the in-memory positions before the row is written.
     */
    private void saveDocument() {
        currentWorkDocument.headCalc();
        session.getWorkDocumentDao().update(currentWorkDocument);
    }

    private void cancelDocument() {
        if (currentWorkDocument != null)
            DocumentService.CancelDocument(currentWorkDocument.getRowGuidDoc(), session);
        currentWorkDocument = null;
        Global.CurrentWorkDocument = null;
    }

    private boolean hasPositions() {
        // This checks the in-memory list only, not the database.
        return currentWorkDocument != null && !currentWorkDocument.getWorkDocumentPosList2().isEmpty();
    }

    /**
     * An empty document is not suspended and stays open. After suspending, the next article
     * creates a new document.
     */
    private void suspendDocument() {
        if (!hasPositions())
            return;
        currentWorkDocument.setSuspended(true);
        saveDocument();
        currentWorkDocument = null;
        Global.CurrentWorkDocument = null;
    }

    private void openSuspendedDocuments() {
        SuspendedDocumentsDialogFragment dialog = new SuspendedDocumentsDialogFragment();
        dialog.setSuspendedDocumentsDialogFragment(session);
        dialog.mySuspendedDocumentListener = new SuspendedDocumentsDialogFragment.SuspendedDocumentListener() {
            // The chosen document is un-suspended and opened. If it no longer exists, no document
            // is open after the current one was put aside.
            public void onSuspendedDocumentSelected(String rowGuidDoc) {
                // the open document is put aside (or dropped when empty) for the chosen one
                if (hasPositions())
                    suspendDocument();
                else
                    cancelDocument();
                WorkDocument wd = session.getWorkDocumentDao().load(rowGuidDoc);
                if (wd != null) {
                    wd.setSuspended(false);
                    session.getWorkDocumentDao().update(wd);
                    openDocument(wd);
                }
                refresh();
            }
        };
        dialog.show(getFragmentManager(), "SuspendedDocumentsDialogFragment");
    }

    private void refresh() {
        // The adapter gets a copy, so its list is not the document's own list. null shows an empty
        // list.
        documentPosAdapter.setList(currentWorkDocument == null ? null : new ArrayList<>(currentWorkDocument.getWorkDocumentPosList2()));
        NumberFormat cFormat = NumberFormat.getCurrencyInstance(Global.locale);
        // The total is shown as stored, while the balance below uses the document's rounding.
        totalLabel.setText(cFormat.format(currentWorkDocument == null ? 0 : currentWorkDocument.getTotalWTax()));
        saldoLabel.setText(cFormat.format(saldo()));
        String customer = "";
        if (customerGuid() != null) {
            Customer c = session.getCustomerDao().load(customerGuid());
            if (c != null)
                customer = ((c.getLastName() == null ? "" : c.getLastName()) + " " + (c.getFirstName() == null ? "" : c.getFirstName())).trim();
        }
        customerLabel.setText(customer);
    }

    //endregion

    //region articles

    private void loadGrid(MultiPageGrid grid) {
        // Without a profile view or user, the grid stays empty and articles can only be scanned.
        if (Global.CurrentProfileView == null || Global.CurrentUser == null)
            return;
        String rowGuidGrid = Global.CurrentProfileView.getRowGuidGridMain();
        Grid mainGrid = rowGuidGrid == null ? null : session.getGridDao().load(rowGuidGrid);
        if (mainGrid == null)
            return;
        // Mobile sizes win when they are above zero. MobileRows 0 with Rows 5 gives 5 rows.
        grid.setRowCount(mainGrid.getMobileRows() != null && mainGrid.getMobileRows() > 0 ? mainGrid.getMobileRows() : mainGrid.getRows());
        grid.setColumnCount(mainGrid.getMobileColumns() != null && mainGrid.getMobileColumns() > 0 ? mainGrid.getMobileColumns() : mainGrid.getColumns());
        Grid topGrid = Global.CurrentProfileView.getRowGuidGridTop() == null ? null : session.getGridDao().load(Global.CurrentProfileView.getRowGuidGridTop());
        if (topGrid != null) {
            grid.setTopRowCount(topGrid.getMobileRows() != null && topGrid.getMobileRows() > 0 ? topGrid.getMobileRows() : topGrid.getRows());
            grid.setTopColumnCount(topGrid.getMobileColumns() != null && topGrid.getMobileColumns() > 0 ? topGrid.getMobileColumns() : topGrid.getColumns());
        }
        // Buttons are filtered by the user's profile right. The style of the first button sets the
        // navigation arrows.
        ArrayList<ProfileViewGridButton> buttons = ProfileViewGridButton.GetProfileViewGridButton(rowGuidGrid, Global.CurrentUser.getRowGuidProfileRight(), null);
        if (!buttons.isEmpty())
            grid.setNavigationButtonStyle(buttons.get(0).getButtonStyleNavLeft());
        grid.setOnMPGButtonClickListener(new MultiPageGrid.OnMPGButtonClickListener() {
            public void onMPGButtonClick(ProfileViewGridButton button) {
                gridButton(button, false);
            }

            public void onMPGButtonLongClick(ProfileViewGridButton button) {
                gridButton(button, true);
            }
        });
        grid.setButtons(buttons);
    }

    /**
     * A button adds its article with the button's quantity, price (when set) and discount. A long
     * press asks for the quantity first.
     */
    private void gridButton(ProfileViewGridButton button, boolean askQuantity) {
        // Only AddArticle buttons with an article do anything. Every other action is ignored here.
        if (button.getActionName() != ProfileViewGridButton.ActionNameEnum.AddArticle || button.getRowGuidArticle() == null)
            return;
        Article article = session.getArticleDao().load(button.getRowGuidArticle());
        if (article == null)
            return;
        // A price of 0 on the button means no fixed price, so null lets addArticle take the price
        // list's price.
        Double price = button.getPriceWTax() != 0 ? button.getPriceWTax() : null;
        if (askQuantity || requestsQuantity(article))
            askQuantity(article, price);
        else
            sellArticle(article, button.getQuantity() > 0 ? button.getQuantity() : 1, price, button.getDiscountPercent());
    }

    // RequestQuantityOrPrice: 0 nothing, 1 quantity, 2 price, 3 both
    private boolean requestsQuantity(Article article) {
        Integer request = article.getRequestQuantityOrPrice();
        // The flag, or request code 1 or 3 (an odd value), asks for the quantity. Code 2 asks only
        // for the price, in sellArticle.
        return (article.getRequestQuantity() != null && article.getRequestQuantity()) || (request != null && request % 2 == 1);
    }

    private void askQuantity(final Article article, final Double price) {
        // Gives the article a code quantity of 1 when it has none, before the dialog receives it.
        if (article.getArticleCodeQuantity() == null)
            article.setArticleCodeQuantity(1f);
        DocumentPosBarcodeAddDialogFragment dialog = new DocumentPosBarcodeAddDialogFragment();
        dialog.setDocumentPosBarcodeAddDialogFragmentParams(article);
        dialog.setMyListener(new DocumentPosBarcodeAddDialogFragment.DialogListener() {
            public void onDataSaved(double barcodeQuantity) {
                // A zero quantity adds nothing. Any other value, negative included, is sold.
                if (barcodeQuantity == 0)
                    Toast.makeText(activityContext, getString(R.string.quntityZeroNotAllowed), Toast.LENGTH_LONG).show();
                else
                    sellArticle(article, barcodeQuantity, price, 0);
            }
        });
        dialog.setMyListener2(new DocumentPosBarcodeAddDialogFragment.DialogListener2() {
            // Cancelling the dialog adds nothing and leaves the document unchanged.
            public void onCancel() {
            }
        });
        dialog.show(getFragmentManager(), "DocumentPosBarcodeAddDialogFragment");
    }

    /**
     * Adds the article, then offers what goes with it: the price prompt of the article, a note
     * (setting AndAddNoteWithArticle) and its cross-sale articles (setting AndCrossSelling).
     */
    private void sellArticle(Article article, double quantity, Double price, double discount) {
        // refresh runs before any follow-up dialog, so the new or merged line is already visible
        // behind it.
        WorkDocumentPos pos = addArticle(article, quantity, price, discount);
        refresh();
        Integer request = article.getRequestQuantityOrPrice();
        // Request codes 2 and 3 open the edit dialog for the price. The note dialog is offered
        // only when no price is asked for.
        if (request != null && request >= 2)
            editPosition(pos);
        else if (Global.AddNoteWithArticle)
            addNote(pos);
        // Cross sale is checked with the position's total quantity after any merge: 2 already on
        // the line plus 1 added gives 3.
        if (Global.CrossSale != null && Global.CrossSale > 0)
            offerCrossSale(article, pos.getQuantity());
    }

    private Double priceOf(String rowGuidArticle) {
        // Only remote orders use the selected table's price list. Otherwise null lets the default
        // lookup decide.
        String priceList = Global.remoteOrder && Global.OMselectedTable != null ? Global.OMselectedTable.getRowGuidArticlePriceList() : null;
        Double price = DatabaseHelpers.getPrice(rowGuidArticle, Global.CurrentBusUnit.getRowGuidBusUnit(), customerGuid(), null, null, null, priceList);
        // An article with no price is sold at 0.
        return price == null ? 0 : price;
    }

    private void setPrice(WorkDocumentPos pos, double priceWTax) {
        // The gross price is stored, and the net price is derived from it through the position's
        // tax rate. calcPos then recomputes the position totals.
        pos.setPriceUnitWTax(priceWTax);
        pos.setPriceUnitWOTax(Global.fromWTaxToWOTax(priceWTax, pos.getRowGuidTaxRate()));
        pos.calcPos();
    }

    /**
     * Adds a position priced from the price list unless a price is given, or adds the quantity to
     * an equal position of the same article (unless AndDontCombinePositions or remote order).
     */
    private WorkDocumentPos addArticle(Article article, double quantity, Double price, double discount) {
        // Creates the document on the first article.
        ensureDocument();
        double priceWTax = price != null ? price : priceOf(article.getRowGuidArticle());
        WorkDocumentPos pos = null;
        int positionID = 0;
        // The loop finds the highest PostionID, so the new position gets the next one: with 1, 2
        // and 5 present it gets 6. A later matching position wins over an earlier one.
        for (WorkDocumentPos p : currentWorkDocument.getWorkDocumentPosList2()) {
            positionID = Math.max(positionID, p.getPostionID());
            // A merge needs the same article, the same gross price and the same first discount on
            // a position of this document, not one copied from a source position.
            if (!Global.dontCombinePositions && !Global.remoteOrder && p.getRowGuidArticle().equals(article.getRowGuidArticle())
                    && p.getPriceUnitWTax() == priceWTax && p.getDiscountPercent1() == discount
                    && (p.getSourceRowGuidDocPos() == null || p.getSourceRowGuidDocPos().isEmpty()))
                pos = p;
        }
        Date now = Calendar.getInstance().getTime();
        if (pos != null) {
            // A merged line keeps its prices and only its quantity grows. calcPos recomputes its
            // totals.
            pos.setQuantity(pos.getQuantity() + quantity);
            pos.setModificationDate(now);
            pos.calcPos();
            session.getWorkDocumentPosDao().update(pos);
        } else {
            pos = new WorkDocumentPos(Global.generateGuid());
            pos.setRowGuidDoc(currentWorkDocument.getRowGuidDoc());
            pos.setRowGuidArticle(article.getRowGuidArticle());
            pos.setPostionID(positionID + 1);
            pos.setQuantity(quantity);
            pos.setRowGuidArticleUnitDoc(article.getRowGuidArticleUnit());
            pos.setRowGuidTaxRate(article.getRowGuidTaxRate());
            // The tax rate value comes from the in-memory rate map, keyed by the article's tax
            // rate guid.
            pos.setRate(Global.RatesHM.get(article.getRowGuidTaxRate()));
            pos.setDiscountPercent1(discount);
            // An empty source guid marks the position as this document's own, which the merge
            // check above requires.
            pos.setSourceRowGuidDocPos("");
            pos.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
            pos.setModificationDate(now);
            pos.setDiscountPercentHead(0.0);
            pos.setDiscountAmountHead(0.0);
            // Regular and original prices and discounts record the starting values, before any
            // edit in the position dialog.
            pos.setRegularPriceUnitWTax(priceWTax);
            pos.setOrgPriceUnitWTax(priceWTax);
            pos.setOrgDiscountPercent1(discount);
            pos.setOrgDiscountPercent2(0.0);
            pos.setOrgDiscountPercentHead(0.0);
            pos.setArticleTitle(article.getArticleTitle());
            pos.setArticleStock(article.getArticleStock());
            pos.setCheckOnlineStock(article.getCheckOnlineStock());
            setPrice(pos, priceWTax);
            session.getWorkDocumentPosDao().insert(pos);
            // In a remote order every new position gets a gast row for the table, with an empty
            // note. gastOf and saveNote rely on it.
            if (Global.remoteOrder && Global.OMselectedTable != null)
                session.getWorkDocumentPosGastDao().insert(new WorkDocumentPosGast(pos.getRowGuidDocPos(), Global.OMselectedTable.getRowGuidGastTable(),
                        0, now, Global.CurrentUser.getRowGuidUser(), "", null, now, Global.CurrentUser.getRowGuidUser()));
            // Added to the in-memory list so that saveDocument's headCalc includes it.
            currentWorkDocument.addWorkDocumentPos(pos);
        }
        // an article bound to a payment type (e.g. a voucher) is paid with it at once
        if (article.getRowGuidPaymentType() != null && article.getPaymentTypeAmount() != null)
            documentService.addPayment(currentWorkDocument, article.getRowGuidPaymentType(), Global.myRound(article.getPaymentTypeAmount() * quantity, currentWorkDocument.getRoundNum()), BigDecimal.ZERO, 0, pos.getRowGuidDocPos(), null);
        // Saved after the linked payment, so the head reflects both.
        saveDocument();
        // 35 characters: the display drops the last of its 36
        showOnDisplay(new PosDisplayCom().ShowMessage(String.format("%-18.18s%17s", article.getArticleTitle(),
                NumberFormat.getCurrencyInstance(Global.locale).format(pos.getTotalWTax()))));
        return pos;
    }

    /**
     * Cross-sale articles of the article whose minimum quantity and document amount are reached:
     * the auto-add ones are added (setting AndCrossSaleAuto), the others offered in the dialog.
     */
    private void offerCrossSale(Article article, double quantity) {
        // All cross-sale rows of the sold article, before the limits below are checked.
        ArrayList<ArticleArticleCrossSale> crossSale = ArticleArticleCrossSale.getArticleArticleCrossSale(article.getRowGuidArticle());
        ArrayList<ArticleArticleCrossSale> offered = new ArrayList<>();
        for (ArticleArticleCrossSale cross : crossSale) {
            // A null limit means no limit. With a minimum of 2 and a quantity of 1, or a document
            // total below the amount limit, the row is skipped.
            if ((cross.getMinArticleQuantity() != null && quantity < cross.getMinArticleQuantity())
                    || (cross.getDocAmountLimit() != null && currentWorkDocument.getTotalWTax() < cross.getDocAmountLimit()))
                continue;
            // Auto-add needs both the global setting and CrossAutoAdd 1. Every other qualifying
            // row is offered in the dialog.
            if (Global.CrossSaleAuto && cross.getCrossAutoAdd() != null && cross.getCrossAutoAdd() == 1)
                addCrossArticle(cross, null);
            else
                offered.add(cross);
        }
        // Refreshes first, so auto-added lines show even when there is nothing to offer.
        refresh();
        if (offered.isEmpty())
            return;
        ArticleCrossSaleDialogFragment dialog = new ArticleCrossSaleDialogFragment();
        dialog.setParams(offered, session, article.getRowGuidArticle());
        dialog.setMyListener(new ArticleCrossSaleDialogFragment.DialogListener() {
            public void onDataSaved(ArrayList<ArticleArticleCrossSale> selected, HashMap<String, String> noteList) {
                // The note of each chosen row comes from the note entered for its cross group.
                // Rows without a group get no note.
                for (ArticleArticleCrossSale cross : selected)
                    addCrossArticle(cross, cross.getCrossGroupName() == null ? null : noteList.get(cross.getCrossGroupName()));
                refresh();
            }
        });
        dialog.show(getFragmentManager(), "ArticleCrossSaleDialogFragment");
    }

    private void addCrossArticle(ArticleArticleCrossSale cross, String note) {
        // The cross-sale row is passed as the article. Its quantity defaults to 1, and a null
        // price falls back to the price list. Like any addition, it may merge into an existing
        // position.
        WorkDocumentPos pos = addArticle(cross, cross.getCrossQuantity() != null && cross.getCrossQuantity() > 0 ? cross.getCrossQuantity() : 1,
                cross.getCrossPriceWTax(), cross.getCrossDiscount1() == null ? 0 : cross.getCrossDiscount1());
        // The second discount is applied after adding. The position and head are recalculated and
        // saved again.
        if (cross.getCrossDiscount2() != null && cross.getCrossDiscount2() != 0) {
            pos.setDiscountPercent2(cross.getCrossDiscount2());
            pos.calcPos();
            session.getWorkDocumentPosDao().update(pos);
            saveDocument();
        }
        if (note != null && !note.isEmpty())
            saveNote(pos, note);
    }

    private WorkDocumentPosGast gastOf(WorkDocumentPos pos) {
        // The first gast row of the position. Local sales get none from addArticle, so this is
        // usually null for them.
        return session.getWorkDocumentPosGastDao().queryBuilder().where(WorkDocumentPosGastDao.Properties.RowGuidDocPos.eq(pos.getRowGuidDocPos())).limit(1).unique();
    }

    private WorkDocumentPosLog logOf(WorkDocumentPos pos) {
        // Only the note log, change type 0, counts. Other log types of the position are ignored.
        return session.getWorkDocumentPosLogDao().queryBuilder().where(WorkDocumentPosLogDao.Properties.RowGuidDocPos.eq(pos.getRowGuidDocPos()),
                WorkDocumentPosLogDao.Properties.ChangeType.eq(0)).limit(1).unique();
    }

    private void addNote(final WorkDocumentPos pos) {
        AddNoteDialogFragment dialog = new AddNoteDialogFragment();
        dialog.setParams("", session, pos.getRowGuidArticle());
        dialog.setMyListener(new AddNoteDialogFragment.noteDialogListener() {
            public void onNoteDataSaved(String note) {
                // Refreshing after saving updates the list's note marker.
                saveNote(pos, note);
                refresh();
            }
        });
        dialog.show(getFragmentManager(), "AddNoteDialogFragment");
    }

    /**
     * A remote order keeps the note in the position's gast row, a local sale in its note log
     * (change type 0), as DocumentPosEditDialogFragment does.
     */
    private void saveNote(WorkDocumentPos pos, String note) {
        // The branch is chosen by whether a gast row exists, not by the mode setting.
        WorkDocumentPosGast gast = gastOf(pos);
        if (gast != null) {
            gast.setGastPosNote(note);
            session.getWorkDocumentPosGastDao().update(gast);
            // Only the gast branch updates the note flag shown in the list.
            pos.setHasGastNote(note != null && !note.isEmpty());
            return;
        }
        WorkDocumentPosLog log = logOf(pos);
        // The first note inserts a log row, and later notes overwrite its text.
        if (log == null)
            session.getWorkDocumentPosLogDao().insert(new WorkDocumentPosLog(Global.generateGuid(), pos.getRowGuidDocPos(), pos.getRowGuidDoc(),
                    (short) 0, note, null, Global.CurrentUser.getRowGuidUser(), Calendar.getInstance().getTime()));
        else {
            log.setChangeText(note);
            session.getWorkDocumentPosLogDao().update(log);
        }
    }

    private void editPosition(final WorkDocumentPos pos) {
        // The gast row is loaded before the dialog, which edits the same object. onDataSaved
        // writes it back.
        final WorkDocumentPosGast gast = gastOf(pos);
        DocumentPosEditDialogFragment dialog = new DocumentPosEditDialogFragment();
        dialog.setParams(pos, gast, false, logOf(pos), session);
        dialog.setMyListener(new DocumentPosEditDialogFragment.DialogListener() {
            public void onDataSaved(Article article) {
                onDataUpdated(article);
                if (gast != null)
                    session.getWorkDocumentPosGastDao().update(gast);
            }

            public void onDataUpdated(Article article) {
                // The dialog changes quantity, price or discount directly on the position, so its
                // totals, the row and the head are recomputed here.
                pos.calcPos();
                pos.setModificationDate(Calendar.getInstance().getTime());
                session.getWorkDocumentPosDao().update(pos);
                saveDocument();
                refresh();
            }
        });
        dialog.setMyListener2(new DocumentPosEditDialogFragment.DialogListener2() {
            public void onPosDeleted() {
                // removePosition also drops linked payments, gast row and note log before deleting
                // the position itself.
                removePosition(pos);
                refresh();
            }
        });
        dialog.show(getFragmentManager(), "DocumentPosEditDialogFragment");
    }

    private void removePosition(WorkDocumentPos pos) {
        // A copy is iterated because payments are removed from the document's list inside the
        // loop.
        for (WorkDocumentPayment payment : new ArrayList<>(currentWorkDocument.getWorkDocumentPaymentList())) {
            // Only payments linked to this position go, such as the one addArticle books for an
            // article bound to a payment type.
            if (pos.getRowGuidDocPos().equals(payment.getRowGuidDocPos())) {
                currentWorkDocument.removeWorkDocumentPayment(payment);
                session.getWorkDocumentPaymentDao().delete(payment);
            }
        }
        WorkDocumentPosGast gast = gastOf(pos);
        if (gast != null)
            session.getWorkDocumentPosGastDao().delete(gast);
        WorkDocumentPosLog log = logOf(pos);
        if (log != null)
            session.getWorkDocumentPosLogDao().delete(log);
        session.getWorkDocumentPosDao().delete(pos);
        // The in-memory list must match the database, or headCalc would still count the position.
        currentWorkDocument.getWorkDocumentPosList2().remove(pos);
        saveDocument();
    }

    //endregion

    //region customer

    private void openCustomers() {
        // The customer list replaces this fragment and is put on the back stack, so Back returns
        // here. Its listener sets the customer on the document.
        CustomersFragment customersFragment = new CustomersFragment();
        customersFragment.myCustomerListener = new CustomersFragment.OnCustomerSelectedListener() {
            public void onCustomerSelected(Customer customer) {
                setCustomer(customer);
            }
        };
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, customersFragment);
        fragmentTransaction.addToBackStack(MainFragment.class.getName());
        // Committing with state loss allowed avoids an exception when the state has already been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setCustomer(Customer customer) {
        // A null customer, such as no match for a NoprintZ code, leaves the document unchanged.
        if (customer == null)
            return;
        ensureDocument();
        currentWorkDocument.setRowGuidCustomer(customer.getRowGuidCustomer());
        // The tax number is stored as "" instead of null, and tax payer status 1 maps to true.
        currentWorkDocument.setCustTaxNumber(customer.getTaxNumber() == null ? "" : customer.getTaxNumber());
        currentWorkDocument.setCustTaxPayer(customer.getTaxPayer() == 1);
        saveDocument();
    }

    /**
     * The customer's NoPrintZ code (camera or typed) for the e-receipt of this sale; a company's
     * code (P) puts the customer with its tax number on the document.
     */
    private void readNoprintZCode() {
        NoPrintzDialog dialog = new NoPrintzDialog(activityContext, null, Global.currentF4gid, NoPrintzDialog.Mode.CodeReader);
        dialog.myListener = new NoPrintzDialog.DialogListener() {
            public void onSetCustomer(String oib) {
                // The tax number matches as given or with an "SI" prefix: "12345678" also finds
                // "SI12345678". No active match leaves the customer unchanged.
                setCustomer(session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.TaxNumber.in(oib, "SI" + oib),
                        CustomerDao.Properties.Active.eq(true)).limit(1).unique());
                refresh();
            }
        };
        dialog.show();
    }

    //endregion

    //region payment

    private BigDecimal saldo() {
        // With no document open, nothing is due.
        if (currentWorkDocument == null)
            return BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        // Each payment's amount and refund are rounded separately before netting. A total of 20.00
        // with a payment of 50.00 and a refund of 30.00 counts 20.00 as paid, so the balance is
        // 0.00.
        for (WorkDocumentPayment payment : currentWorkDocument.getWorkDocumentPaymentList())
            paid = paid.add(Global.myRound(payment.getPayAmount(), currentWorkDocument.getRoundNum()).subtract(Global.myRound(payment.getRefundAmount(), currentWorkDocument.getRoundNum())));
        return Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum()).subtract(paid);
    }

    private PaymentType defaultCash() {
        // The default cash type is the first active one of pay type 0 marked as default. null
        // makes both cash buttons do nothing.
        return session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(0), PaymentTypeDao.Properties.Active.eq(true),
                PaymentTypeDao.Properties.DefaultPayment.eq(true)).limit(1).unique();
    }

    private boolean customerMissing(PaymentType pt) {
        // Returns true only when the type requires a customer and none is set. It then opens the
        // customer list, and callers stop.
        if (pt == null || !pt.getRequiredCustomer() || customerGuid() != null)
            return false;
        Toast.makeText(activityContext, getString(R.string.customerRequired), Toast.LENGTH_LONG).show();
        openCustomers();
        return true;
    }

    /**
     * Cash pays the rest of the document: the amount given (pre-filled with the balance) must
     * cover it, and what is over comes back as change. A smaller amount is refused; split payments
     * go through the payment types.
     */
    private void payCash() {
        final PaymentType pt = defaultCash();
        if (!hasPositions() || pt == null || customerMissing(pt))
            return;
        // The balance is captured when the dialog opens and is the minimum that OK accepts.
        final BigDecimal saldo = saldo();
        View view = LayoutInflater.from(activityContext).inflate(R.layout.pay_cash_dialog, null);
        final EditText amountText = (EditText) view.findViewById(R.id.cashAmount);
        amountText.setText(saldo.toString());
        final AlertDialog alert = new AlertDialog.Builder(activityContext)
                .setTitle(getString(R.string.cash) + ": " + NumberFormat.getCurrencyInstance(Global.locale).format(saldo))
                .setView(view).create();
        view.findViewById(R.id.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = amountText.getText().toString();
                // An empty field or a lone point is ignored and the dialog stays open.
                if (text.isEmpty() || text.equals("."))
                    return;
                BigDecimal amount = new BigDecimal(text);
                // With a balance of 12.50, 20 is accepted and payType 1 computes 7.50 change. 10
                // is refused.
                if (amount.compareTo(saldo) < 0) {
                    Toast.makeText(activityContext, getString(R.string.errorSaldo), Toast.LENGTH_LONG).show();
                    return;
                }
                alert.dismiss();
                cashAmount = amount;
                addPayment(pt.getRowGuidPaymentType(), amount, 1, null);
            }
        });
        alert.show();
    }

    /**
     * The long press books exactly the balance with payType 0, so no change arises.
     */
    private void payCashExact() {
        PaymentType pt = defaultCash();
        if (!hasPositions() || pt == null || customerMissing(pt))
            return;
        cashAmount = saldo();
        addPayment(pt.getRowGuidPaymentType(), cashAmount, 0, null);
    }

    private void payWithPaymentTypes() {
        if (!hasPositions())
            return;
        final PaymentTypesDialogFragment dialog = new PaymentTypesDialogFragment();
        dialog.setParams(session, activityContext, currentWorkDocument);
        dialog.myListener = new PaymentTypesDialogFragment.DialogListener() {
            public void onAddPaymentType(String rowGuidPaymentType, BigDecimal payAmount) {
                // The dialog is closed so the customer list opened by customerMissing is not
                // hidden behind it.
                if (customerMissing(session.getPaymentTypeDao().load(rowGuidPaymentType))) {
                    dialog.dismiss();
                    return;
                }
                // Recorded as the amount handed over, so the change dialog shows it if this
                // payment leaves change.
                cashAmount = payAmount;
                addPayment(rowGuidPaymentType, payAmount, 1, null);
            }

            public void onRemovePaymentType(String rowGuidPaymentType) {
                // Removes the payment by its payment type guid, then redraws the balance.
                documentService.removePayment(currentWorkDocument, rowGuidPaymentType);
                refresh();
            }
        };
        dialog.show(getFragmentManager(), "PaymentTypesDialogFragment");
    }

    private void payWiserRequest() {
        // No request is sent for an empty document or one with nothing due.
        if (!hasPositions() || saldo().signum() <= 0)
            return;
        PWPaymentCredentials credentials = new PWPaymentCredentials();
        credentials.setApiKey(Global.payWiserAPIkey);
        credentials.setUsername(Global.payWiserUserName);
        credentials.setPassword(Global.payWiserPassword);
        PWPaymentRequest request = new PWPaymentRequest();
        request.setCredentials(credentials);
        // Each request gets a new reference guid.
        request.setReferenceID(Global.generateGuid());
        request.setPaymentType(PWPaymentType.ANY);
        // The terminal takes cents: a balance of 12.50 is sent as 1250.
        request.setAmount(saldo().movePointRight(2).intValue());
        // The currency code comes from the configured locale, not from the document.
        request.setCurrency(java.util.Currency.getInstance(Global.locale).getCurrencyCode());
        request.setDescription(Global.CurrentCashRegister.getCashRegisterID());
        // The result arrives in onActivityResult, which MainActivity forwards with this request
        // code.
        PWMiniPosIntegration.RequestPayment(activityContext, request, REQUEST_PAY_WISER);
    }

    /**
     * Books a payment (payType 1 turns an overpayment into change) and finishes the document once
     * nothing is left to pay.
     */
    private void addPayment(String rowGuidPaymentType, BigDecimal amount, int payType, PWPaymentResponse response) {
        addPayment(rowGuidPaymentType, amount, payType, response, null, null);
    }

    private void addPayment(String rowGuidPaymentType, BigDecimal amount, int payType, PWPaymentResponse response, TransactionInfo info, String slip) {
        // The rounded total is passed to the service with each payment.
        BigDecimal total = Global.myRound(currentWorkDocument.getTotalWTax(), currentWorkDocument.getRoundNum());
        // only payType 1 sets the change, so the last payment's change is cleared first
        documentService.refoundAmountOut = BigDecimal.ZERO;
        // The service returns what remains to pay. A null result leaves the document open.
        BigDecimal rest = documentService.addPayment(currentWorkDocument, rowGuidPaymentType, amount, total, payType, null, response, info, slip);
        // the display shows the amount given less the change as due, then the change
        showOnDisplay(PosDisplayCom.ShowTotal(amount.doubleValue(), documentService.refoundAmountOut.doubleValue(), 0));
        // Zero or an overpayment finishes the document. Any positive rest only updates the screen.
        if (rest != null && rest.signum() <= 0)
            finishDocument();
        else
            refresh();
    }

    private void finishDocument() {
        // Saved first, so the service finishes the document with its final head totals.
        saveDocument();
        WorkDocument finished = currentWorkDocument;
        // When the service refuses, the document stays open and current, and nothing is cleared.
        if (!documentService.OnDocumentFinish(finished.getRowGuidDoc(), Global.CurrentUser.getRowGuidUser(), activityContext, 0)) {
            refresh();
            return;
        }
        // Cleared only after a successful finish. The next article starts a new document.
        currentWorkDocument = null;
        Global.CurrentWorkDocument = null;
        refresh();
        showOnDisplay(new PosDisplayCom().ShowLogo());
        // refoundAmountOut was zeroed in addPayment, so it holds only the last payment's change.
        // With change, the logout waits for the change dialog to close.
        if (documentService.refoundAmountOut.signum() > 0)
            showRefund(finished.getTotalWTax());
        else if (Global.LoginRequired && Global.logoutAfterDocumentFinish)
            activityContext.logoutUser();
    }

    private void showRefund(double total) {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.refoundamount_dialog, null);
        NumberFormat cFormat = NumberFormat.getCurrencyInstance(Global.locale);
        ((TextView) view.findViewById(R.id.totalLabel)).setText(cFormat.format(total));
        ((TextView) view.findViewById(R.id.payedLabel)).setText(cFormat.format(cashAmount));
        ((TextView) view.findViewById(R.id.refoundAmountLabel)).setText(cFormat.format(documentService.refoundAmountOut));
        // The dialog closes either on OK or after Global.dismissDialogDelay, whichever comes
        // first.
        final AlertDialog dialog = new AlertDialog.Builder(activityContext).setTitle(getString(R.string.refound))
                .setView(view).setNeutralButton(android.R.string.ok, null).create();
        final Handler handler = new Handler();
        final Runnable close = new Runnable() {
            public void run() {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                // The pending auto-close is removed on every dismissal, so it cannot fire later.
                // The logout runs on this single path.
                handler.removeCallbacks(close);
                if (Global.LoginRequired && Global.logoutAfterDocumentFinish)
                    activityContext.logoutUser();
            }
        });
        dialog.show();
        // postDelayed counts in milliseconds, from when the dialog is shown.
        handler.postDelayed(close, Global.dismissDialogDelay);
    }

    /**
     * Writes the text to the customer display on the second serial port (setting AndComPort2).
     */
    private void showOnDisplay(String text) {
        // Nothing is sent without a port, with port "0", or for empty text.
        if (Global.comPort2 == null || Global.comPort2.equals("0") || text.isEmpty())
            return;
        try {
            // The port is opened for each message and closed in the finally block, so no handle
            // stays open between messages.
            SerialPort port = new SerialPort(new File(Global.comPort2), Global.comPort2Baudrate, 0);
            try {
                // form feed clears the display before the two lines
                port.getOutputStream().write(("\f" + text).getBytes(Global.CharsetTranslate));
            } finally {
                port.close();
            }
        } catch (Exception e) {
            // Display errors are only logged. The sale or payment that called this carries on.
            e.printStackTrace();
        }
    }

    //endregion

    //region remote order

    /**
     * Sends the table's new items: the document is suspended and OMplaceOrderWS posts every
     * suspended document as an order, then the tables show again.
     */
    private void placeOrder() {
        // Placing an empty order only shows a message and stays on this screen.
        if (!hasPositions()) {
            Toast.makeText(activityContext, getString(R.string.OMerrorNoTable), Toast.LENGTH_LONG).show();
            return;
        }
        // Suspending also clears the current document, so the next table starts fresh.
        suspendDocument();
        // A new task starts when none exists or the last one is no longer running. Otherwise only
        // Global.OMplaceOrderLoop is set, and no second task is started.
        if (Global.OMplaceOrderWS == null || Global.OMplaceOrderWS.getStatus() != AsyncTask.Status.RUNNING) {
            Global.OMplaceOrderWS = new OMplaceOrderWS(session, activityContext);
            Global.OMplaceOrderWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "8");
        } else {
            Global.OMplaceOrderLoop = true;
        }
        showTables();
    }

    private void showTables() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The tables replace this screen, tagged "OMmain", without a back-stack entry, so Back
        // does not return here.
        fragmentTransaction.replace(R.id.frame_container, new OMtableFragment(), "OMmain");
        fragmentTransaction.commitAllowingStateLoss();
    }

    //endregion
}
