/*
 * Shows the past closings of the current cash register within a chosen date range, and lets the
 * user inspect one, print it with optional analysis sections, or export it as PDF. onCreateView
 * sets the default range to run from the start of the day seven days back to the end of today. It
 * then calls getClosings, which queries the closings and preselects the newest one, and only after
 * that builds the adapters and wires the list, print, PDF and date-picker handlers. The chosen
 * closing is held in selectedClose, which is shared by the list click handler, both buttons and
 * updateSelectedClose. updateSelectedClose fills the summary text views and the payment list.
 * Picking a new date reruns the query and checks the first row again.
 */
package si.bratalix.tronpos;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import si.bratalix.tronpos.adapters.CRCPClosingsAdapter;
import si.bratalix.tronpos.adapters.CRCPPaymentAdapter;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.printing.IPosPrinter;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;
import si.bratalix.tronpos.services.PdfExportCRCService;

public class CashRegisterClosePastFragment extends Fragment {

    ListView closings;
    ListView paymentlv;
    /**
     * Bounds of the query range. The date pickers change only year, month and day, so the times
     * set in onCreateView (start of day for From, 23:59:59 for To) stay in place.
     */
    Calendar myCalendarFrom = Calendar.getInstance();
    Calendar myCalendarTo = Calendar.getInstance();
    /**
     * dFormat shows a closing's date with its time, while sdf shows only the date in the two range
     * fields.
     */
    String myFormat = "dd.MM.yyyy HH:mm";
    SimpleDateFormat dFormat = new SimpleDateFormat(myFormat, Locale.GERMAN);
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.GERMAN);
    EditText etDateFrom;
    EditText etDateTo;

    TextView crcp_cashIns;
    TextView crcp_cashOuts;
    TextView crcp_cashSale;
    TextView crcp_cashrID;
    TextView crcp_closeDate;
    TextView crcp_closeId;
    TextView crcp_closeUser;
    TextView crcp_deposit;
    TextView crcp_lastSaldo;
    TextView crcp_saldo;
    TextView crcp_lastSafeSaldo;
    TextView crcp_SafeDeposit;
    TextView crcp_SafeWithdraw;
    TextView crcp_SafeSaldo;
    GridLayout glSafe;

    /**
     * Result of the last getClosings query. It is the same list the closings adapter shows, so a
     * clicked row position indexes it directly.
     */
    ArrayList<CashRegisterClose> closingList;

    CRCPClosingsAdapter cloAdapter;
    CRCPPaymentAdapter payAdapter;
    /**
     * Amounts are formatted as currency in Global.locale. The closing ID uses a plain number
     * format in the default locale.
     */
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Global.locale);
    NumberFormat qFormat = NumberFormat.getNumberInstance();

    /**
     * One DAO session is opened in onCreateView and shared by the closing query, the print handler
     * and the PDF export.
     */
    DaoSession session;

    /**
     * Stays null until a query returns at least one closing. The print handler checks it before
     * doing anything.
     */
    CashRegisterClose selectedClose;

    ArrayList<wCashRegisterCloseSumByPayment> paymentList;

    //activity context
    AppCompatActivity activityContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.cashregisterclosepast_fragment, container, false);

        // Must be set before setupActionBar, which reads the action bar from it. The print calls
        // later cast the same object to MainActivity.
        activityContext = (AppCompatActivity) getActivity();
        setupActionBar();


        session = Global.getDaoMaster(v.getContext()).newSession();

        etDateFrom = (EditText) v.findViewById(R.id.dfDateFrom);
        etDateTo = (EditText) v.findViewById(R.id.dfDateTo);
        closings = (ListView) v.findViewById(R.id.crcpClosings);
        paymentlv = (ListView) v.findViewById(R.id.crcp_payments);

        crcp_cashIns = (TextView) v.findViewById(R.id.crcp_cashIns);
        crcp_cashOuts = (TextView) v.findViewById(R.id.crcp_cashOuts);
        crcp_cashSale = (TextView) v.findViewById(R.id.crcp_cashSale);
        crcp_cashrID = (TextView) v.findViewById(R.id.crcp_cashrID);
        crcp_closeDate = (TextView) v.findViewById(R.id.crcp_closeDate);
        crcp_closeId = (TextView) v.findViewById(R.id.crcp_closeId);
        crcp_closeUser = (TextView) v.findViewById(R.id.crcp_closeUser);
        crcp_deposit = (TextView) v.findViewById(R.id.crcp_deposit);
        crcp_lastSaldo = (TextView) v.findViewById(R.id.crcp_lastSaldo);
        crcp_saldo = (TextView) v.findViewById(R.id.crcp_saldo);
        glSafe = (GridLayout) v.findViewById(R.id.glSafe);
        crcp_lastSafeSaldo = (TextView) v.findViewById(R.id.crcp_lastSafeSaldo);
        crcp_SafeDeposit = (TextView) v.findViewById(R.id.crcp_SafeDeposit);
        crcp_SafeWithdraw = (TextView) v.findViewById(R.id.crcp_SafeWithdraw);
        crcp_SafeSaldo = (TextView) v.findViewById(R.id.crcp_SafeSaldo);
        Button pbPrint = (Button) v.findViewById(R.id.crcp_printButton);
        Button pbPDF = (Button) v.findViewById(R.id.crcp_pdfButton);

        // To becomes today at 23:59:59. From is moved back seven days and then has its own hour,
        // minute and second subtracted. For example, 10th 14:35:20 becomes 3rd 14:35:20, then
        // 00:35:20, then 00:00:20, then 00:00:00.
        myCalendarTo.setTime(Calendar.getInstance().getTime());
        myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
        myCalendarTo.set(Calendar.MINUTE, 59);
        myCalendarTo.set(Calendar.SECOND, 59);
        myCalendarFrom.setTime(Calendar.getInstance().getTime());
        myCalendarFrom.add(Calendar.DAY_OF_MONTH, -7);
        myCalendarFrom.add(Calendar.HOUR_OF_DAY,  myCalendarFrom.get(Calendar.HOUR_OF_DAY) * -1);
        myCalendarFrom.add(Calendar.MINUTE,  myCalendarFrom.get(Calendar.MINUTE) * -1);
        myCalendarFrom.add(Calendar.SECOND,  myCalendarFrom.get(Calendar.SECOND) * -1);

        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));

        // Must run before the adapters are built, because they are constructed from closingList
        // and from the paymentList that updateSelectedClose fills here.
        getClosings();

        cloAdapter = new CRCPClosingsAdapter(activityContext, closingList);
        closings.setAdapter(cloAdapter);
        closings.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        closings.setSelector(getResources().getDrawable(R.drawable.back));
        // Highlights row 0 to match the closing that getClosings preselected, which is the newest
        // one given the descending sort.
        closings.setItemChecked(0, true);

        payAdapter = new CRCPPaymentAdapter(activityContext, paymentList);
        paymentlv.setAdapter(payAdapter);
        paymentlv.setChoiceMode(ListView.CHOICE_MODE_NONE);

        // The safe figures (last safe saldo, safe deposit, withdraw and saldo) are hidden unless
        // the closing-to-safe option is enabled.
        if(Global.AndClosingDepositSafe == false) {
            glSafe.setVisibility(View.GONE);
        }

        closings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position maps onto closingList because the adapter was built from that list
                // and is updated with it after each date change.
                selectedClose = closingList.get(position);
                updateSelectedClose();
            }
        });

        pbPrint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectedClose != null) {
                    // Clearing the session cache makes the key-value and print-form lookups below
                    // read current rows instead of entities cached earlier in the session.
                    session.clear();
                    KeyValue kv = DatabaseHelpers.getKeyValue(session, "CashRegisterCloseAnalysis");
                    boolean isCashRegisterCloseAnalysis = false;
                    boolean isCashRegisterCloseAnalysisGroup = false;
                    boolean isCashRegisterCloseAnalysisUser = false;
                    boolean isCashRegisterCloseAnalysisCust = false;
                    if (kv != null) {
                        // The setting is a comma list of flags in the order article, group, user,
                        // customer. For example, "1,0,1,1" prints the article, user and customer
                        // analyses and skips the group one. A missing setting or fewer than four
                        // entries leaves every flag false, and only an exact "1" turns a flag on.
                        List<String> printOptList = Arrays.asList(kv.getValue().split(","));
                        if (printOptList != null && printOptList.size() > 3) {
                            isCashRegisterCloseAnalysis = printOptList.get(0).equals("1") ? true : false;
                            isCashRegisterCloseAnalysisGroup = printOptList.get(1).equals("1") ? true : false;
                            isCashRegisterCloseAnalysisUser = printOptList.get(2).equals("1") ? true : false;
                            isCashRegisterCloseAnalysisCust = printOptList.get(3).equals("1") ? true : false;
                        }
                    }

                    IPosPrinter posPrinter;
                    // The generic printer is used only when generic printing is on and the
                    // PaxA920Pro flag is off. Every other combination uses the graphic printer.
                    if (Global.PrintGeneric && !(Global.PosPrinterPaxA920Pro)) {
                        posPrinter = new PosPrinterGeneric(session);
                    } else {
                        posPrinter =  new PosPrinterGraphic(session);
                    }
                    // The closing itself is always printed first, with the register's close print
                    // form and the current user. The enabled analyses follow in the fixed order
                    // article, group, user, customer.
                    posPrinter.Print(
                            selectedClose.getRowGuidCashRegisterClose(),
                            Global.CurrentCashRegister.getRowGuidPrintFormPosClose(),
                            true, null,
                            (MainActivity) activityContext,
                            Global.CurrentUser.getRowGuidUser());

                    // Each analysis covers the period from the selected closing's CloseDate to its
                    // ModificationDate.
                    if (isCashRegisterCloseAnalysis) {
                        //Print only if form is defined
                        ArrayList<PrintForm> prForm = (ArrayList<PrintForm>)
                                session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndCashAnalysis'").list();

                        // The amounts of all rows are added up and passed to the printer as a
                        // string total for the printout.
                        ArrayList<AnalysisByArticle> tabbyA = AnalysisByArticle.getAnalysisByArticle(selectedClose.getCloseDate(), selectedClose.getModificationDate(), "");
                        BigDecimal sum = BigDecimal.ZERO;
                        for (AnalysisByArticle item : tabbyA) {
                            sum = sum.add(item.getAmount());
                        }

                        // Printing happens only when a form linked to the AndCashAnalysis menu
                        // entry exists and the analysis has rows. If several forms match, the
                        // first one is used.
                        if (prForm.size() > 0 && tabbyA.size() > 0) {
                            posPrinter.PrintAnalysis(
                                    prForm.get(0).getRowGuidPrintForm(),
                                    "",
                                    selectedClose.getCloseDate(),
                                    selectedClose.getModificationDate(),
                                    1,
                                    (MainActivity) activityContext,
                                    "",
                                    getResources().getStringArray(R.array.analysis_tabs)[0],
                                    sum.toString());
                        }
                    }
                    // The group analysis uses the same form lookup and date range as the article
                    // analysis, with the second analysis_tabs title.
                    if (isCashRegisterCloseAnalysisGroup) {
                        //Print only if form is defined
                        ArrayList<PrintForm> prForm = (ArrayList<PrintForm>)
                                session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndCashAnalysis'").list();

                        ArrayList<AnalysisByArticleGroup> tbyArtGroup = AnalysisByArticleGroup.getAnalysisByArticleGroup(selectedClose.getCloseDate(), selectedClose.getModificationDate());
                        BigDecimal sum = BigDecimal.ZERO;
                        for (AnalysisByArticleGroup item : tbyArtGroup) {
                            sum = sum.add(item.getAmount());
                        }
                        if (prForm.size() > 0 && tbyArtGroup.size() > 0) {
                            posPrinter.PrintAnalysis(
                                    prForm.get(0).getRowGuidPrintForm(),
                                    "",
                                    selectedClose.getCloseDate(),
                                    selectedClose.getModificationDate(),
                                    0,
                                    (MainActivity) activityContext,
                                    "",
                                    getResources().getStringArray(R.array.analysis_tabs)[1],
                                    sum.toString());
                        }
                    }
                    // The user analysis uses rows of the group type returned by getAnalysisByUser,
                    // with the third analysis_tabs title.
                    if (isCashRegisterCloseAnalysisUser) {
                        //Print only if form is defined
                        ArrayList<PrintForm> prForm = (ArrayList<PrintForm>)
                                session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndCashAnalysis'").list();

                        ArrayList<AnalysisByArticleGroup> tabG = AnalysisByArticleGroup.getAnalysisByUser(selectedClose.getCloseDate(), selectedClose.getModificationDate());
                        BigDecimal sum = BigDecimal.ZERO;
                        for (AnalysisByArticleGroup item : tabG) {
                            sum = sum.add(item.getAmount());
                        }
                        if (prForm.size() > 0 && tabG.size() > 0) {
                            posPrinter.PrintAnalysis(
                                    prForm.get(0).getRowGuidPrintForm(),
                                    "",
                                    selectedClose.getCloseDate(),
                                    selectedClose.getModificationDate(),
                                    6,
                                    (MainActivity) activityContext,
                                    "",
                                    getResources().getStringArray(R.array.analysis_tabs)[2],
                                    sum.toString());
                        }
                    }
                    // The customer analysis looks up forms under the separate AndCashAnalysisCust
                    // menu entry. Its total adds up the amounts with tax rather than plain
                    // amounts.
                    if (isCashRegisterCloseAnalysisCust) {
                        //Print only if form is defined
                        ArrayList<PrintForm> prForm = (ArrayList<PrintForm>)
                                session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndCashAnalysisCust'").list();

                        ArrayList<AnalysisByCustomerDoc> tabC = AnalysisByCustomerDoc.getAnalysisByCustomerDoc(selectedClose.getCloseDate(), selectedClose.getModificationDate());
                        BigDecimal sum = BigDecimal.ZERO;
                        for (AnalysisByCustomerDoc item : tabC) {
                            sum = sum.add(item.getTotalWTax());
                        }
                        if (prForm.size() > 0 && tabC.size() > 0) {
                            posPrinter.PrintAnalysis(
                                    prForm.get(0).getRowGuidPrintForm(),
                                    "",
                                    selectedClose.getCloseDate(),
                                    selectedClose.getModificationDate(),
                                    7,
                                    (MainActivity) activityContext,
                                    "",
                                    "Analiza po podjetju",
                                    sum.toString());
                        }
                    }
                }
            }
        });

        pbPDF.setOnClickListener(exportPdfOnClickListener);

        //Open date picker!
        etDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current From date, and its result goes to
                // dateFromListener.
                new DatePickerDialog(getActivity(), dateFromListener,
                        myCalendarFrom.get(Calendar.YEAR),
                        myCalendarFrom.get(Calendar.MONTH),
                        myCalendarFrom.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });
        etDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current To date, and its result goes to dateToListener.
                new DatePickerDialog(getActivity(), dateToListener,
                        myCalendarTo.get(Calendar.YEAR),
                        myCalendarTo.get(Calendar.MONTH),
                        myCalendarTo.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });

        return v;

    }

    /**
     * Replaces the action bar content with the empty_action_bar layout, whose title shows the
     * closeCashRegisterPast string.
     */
    private void setupActionBar() {
        ActionBar aB = activityContext.getSupportActionBar();
        activityContext.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = inflater.inflate(R.layout.empty_action_bar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title);
        mTitleTextView.setText(R.string.closeCashRegisterPast);
        //set new view
        aB.setCustomView(mCustomView);
    }

    DatePickerDialog.OnDateSetListener dateFromListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only the date fields change, so the From bound keeps its start-of-day time before
            // updateDateFrom reruns the query.
            myCalendarFrom.set(Calendar.YEAR, year);
            myCalendarFrom.set(Calendar.MONTH, monthOfYear);
            myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateFrom();
        }

    };
    DatePickerDialog.OnDateSetListener dateToListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only the date fields change, so the To bound keeps 23:59:59 and the chosen day stays
            // fully inside the range.
            myCalendarTo.set(Calendar.YEAR, year);
            myCalendarTo.set(Calendar.MONTH, monthOfYear);
            myCalendarTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateTo();
        }

    };

    /**
     * Reruns the query with the new From bound and hands the fresh list to the adapter. If the new
     * range has no closings, selectedClose and the summary views still show the previous closing.
     */
    private void updateDateFrom() {
        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        getClosings();
        cloAdapter.setList(closingList);
        closings.setItemChecked(0, true);
    }

    /**
     * Same as updateDateFrom, but for the To bound. The adapter is given the new list and row 0 is
     * checked again.
     */
    private void updateDateTo() {
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));
        getClosings();
        cloAdapter.setList(closingList);
        closings.setItemChecked(0, true);

    }

    /**
     * Loads the stored summary and the per-payment breakdown for the selected closing by its row
     * GUID, then shows them in the views.
     */
    private void updateSelectedClose() {

        if (selectedClose == null) {
            return;
        }

        CashRegisterCloseSumPast crcsp =
                CashRegisterCloseSumPast.getCashRegisterCloseSumPast(
                        selectedClose.getRowGuidCashRegisterClose());
        ArrayList<wCashRegisterCloseSumByPayment> payments =
                (ArrayList<wCashRegisterCloseSumByPayment>) wCashRegisterCloseSumByPayment.getPrintCashRegisterCloseDetail(
                        selectedClose.getRowGuidCashRegisterClose());

        //populate textviews!

        crcp_cashIns.setText(currencyFormat.format(crcsp.getCashInAmount()));
        crcp_cashOuts.setText(currencyFormat.format(crcsp.getCashOutAmount()));
        crcp_cashSale.setText(currencyFormat.format(crcsp.getSaleAmount()));
        crcp_cashrID.setText(crcsp.getCashRegisterID());
        // The close date shown is the closing's ModificationDate with time, the same value the
        // query range filters on.
        crcp_closeDate.setText(dFormat.format(crcsp.getModificationDate()));
        crcp_closeId.setText(qFormat.format(crcsp.getCashRegisterCloseID()));
        // The user who closed the register is shown as last name followed by first name.
        crcp_closeUser.setText(crcsp.getLastName() + " " + crcsp.getFirstName());
        crcp_deposit.setText(currencyFormat.format(crcsp.getDepositAmountTRR()));
        crcp_lastSaldo.setText(currencyFormat.format(crcsp.getLastCashCloseSaldo()));
        crcp_saldo.setText(currencyFormat.format(crcsp.getSaldoAmount()));
        crcp_lastSafeSaldo.setText(currencyFormat.format(crcsp.getLastCashSafeSaldo()));
        crcp_SafeDeposit.setText(currencyFormat.format(crcsp.getDepositAmountSafe()));
        crcp_SafeWithdraw.setText(currencyFormat.format(crcsp.getWithdrawAmountSafe()));
        crcp_SafeSaldo.setText(currencyFormat.format(crcsp.getCashSafeSaldo()));

        //Set payment data to list
        paymentList = payments;
        // During the first call from onCreateView the adapter does not exist yet. In that case
        // paymentList is handed to the adapter constructor instead.
        if (payAdapter != null) {
            payAdapter.setList(payments);
        }
    }

    /**
     * Queries the closings of the current register whose ModificationDate lies in the chosen
     * range, then selects the newest and shows its details.
     */
    private void getClosings() {
        //READ in closings
        Date dateFrom = myCalendarFrom.getTime();
        Date dateTo = myCalendarTo.getTime();


        QueryBuilder qb = session.getCashRegisterCloseDao().queryBuilder();
        // Each where call on the greenDAO QueryBuilder adds conditions that are joined with AND,
        // so the register filter and the date bounds must all hold.
        qb.where(CashRegisterCloseDao.Properties.RowGuidCashRegister.eq(Global.CurrentCashRegister.getRowGuidCashRegister()));

        // Both bounds are inclusive. A closing stamped exactly at 23:59:59 on the To day is
        // therefore still listed.
        qb.where(
                CashRegisterCloseDao.Properties.ModificationDate.ge(dateFrom),
                CashRegisterCloseDao.Properties.ModificationDate.le(dateTo));

        // Sorting by close year and then closing ID, both descending, puts the newest closing at
        // index 0.
        qb.orderDesc(CashRegisterCloseDao.Properties.CloseYear);
        qb.orderDesc(CashRegisterCloseDao.Properties.CashRegisterCloseID);


        closingList = (ArrayList<CashRegisterClose>) qb.list();

        // On an empty result the previous selection and its displayed values are left unchanged.
        if (closingList != null && closingList.size() > 0) {
            selectedClose = closingList.get(0);
            updateSelectedClose();
        }

    }

    /**
     * Exports the selected closing through PdfExportCRCService, using the same session as the rest
     * of the screen.
     */
    View.OnClickListener exportPdfOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PdfExportCRCService service = new PdfExportCRCService(getActivity(), session);
            service.exportPdf(selectedClose, true);
        }
    };

}
