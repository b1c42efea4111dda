/*
 * Lets the user pick documents and their open positions from a remote service, then copies the
 * chosen positions into a new local work document. The date fields and the current work document's
 * type and customer shape the request for the document list. Clicking a document toggles its flag
 * and requests its positions, and each positions response adds that document's rows to
 * selectedPosList or removes them. setDocPosResult marks the shown rows against selectedPosList
 * and sums their totals, while setDocResult clears the selection whenever a new document list is
 * shown. Requests made without an active login log in first and are retried through the callback
 * name passed to authenticate, and the import runs inside one database transaction before
 * switching to MainFragment.
 */
package si.bratalix.tronpos;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import si.bratalix.tronpos.adapters.IDDocPositionsAdapter;
import si.bratalix.tronpos.adapters.IDDocumentsAdapter;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.services.DocumentService;
import si.bratalix.tronpos.tronoffice.CustomJsonArrayRequest;
import si.bratalix.tronpos.tronoffice.DocumentPullDto;
import si.bratalix.tronpos.tronoffice.DocumentPullPosDto;
import si.bratalix.tronpos.tronoffice.TRONofficeUtil;

/**
 * Keeps its instance across configuration changes (see onCreateView), so the loaded lists, the
 * selected document and the selection outlive a rebuilt view and are shown again from these
 * fields.
 */
public class ImportDocumentFragment extends Fragment {

    /**
     * Activity the fragment was attached to when its view was created. It is the context for
     * toasts, adapters, the action bar and the service helpers, and it stays null until
     * onCreateView runs, which is why showError checks it.
     */
    AppCompatActivity activityContext;

    CheckBox checkAll;
    ListView lvDocuments;
    ListView lvDocPositions;
    ProgressBar progressBar;
    EditText etDateFrom;
    EditText etDateTo;

    /**
     * Date range for both remote requests. onCreateView sets From to January 1 of the current year
     * at 00:00:00 and To to today at 23:59:59; the pickers change only year, month and day, so
     * those times of day stay.
     */
    Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
    Calendar myCalendarTo = Calendar.getInstance(Global.locale);
    String myFormat = "dd.MM.yyyy";
    /**
     * Display format for the two date fields only; both requests format the same calendars with
     * their own ISO-style pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
    TextView dfTotalWTax;
    NumberFormat currencyFormat;
    /**
     * Sum of totalWTax over selectedPosList. It is recomputed by every setDocPosResult call and
     * set to zero when either date changes.
     */
    private Double TotalWTax;

    private RadioGroup searchType;

    /**
     * Used only by the import, to cancel the current work document before a new one replaces it.
     */
    DocumentService docService;


    /**
     * Last document list shown. It stays null until the first list response is handled, which is
     * how onCreateView tells a first creation from a retained instance.
     */
    private ArrayList<DocumentPullDto> documentsList;
    private IDDocumentsAdapter documentsAdapter;
    /**
     * Document clicked last; onCreateView requests its positions again when a retained fragment
     * rebuilds its view.
     */
    private DocumentPullDto selectedDocument;

    /**
     * Positions shown in the lower list, from the document whose positions response arrived last.
     * posClick reads it by row index, so it must match what the adapter shows.
     */
    private ArrayList<DocumentPullPosDto> documentPosList;

    /**
     * Documents whose positions request waits for a login. They are requested again once the
     * login response arrives.
     */
    private final ArrayList<DocumentPullDto> pendingPosDocuments = new ArrayList<>();

    /**
     * Positions chosen for import, possibly from several documents, matched by rowGuidDocPos. It
     * drives the checked marks, the total and the import. setDocResult sets it to null, and the
     * click handlers and the positions response create it again when they need it.
     */
    private ArrayList<DocumentPullPosDto> selectedPosList;
    private IDDocPositionsAdapter docPosAdapter;
    /**
     * Database session opened in onCreateView and used for every local lookup and insert in the
     * fragment.
     */
    DaoSession session;

    public ImportDocumentFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the fields across configuration changes, so a rebuilt view is filled again from
        // them instead of starting empty.
        setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.import_document_fragment, container, false);

        // setupActionBar and the services below need the activity, so this cast must come first.
        activityContext = (AppCompatActivity) getActivity();
        setupActionBar();

        // The session is opened and Global.loadDataIfNecessary is called before any request or
        // import reads the Global state.
        DaoMaster daoMaster = Global.getDaoMaster(rootView.getContext());
        session = daoMaster.newSession();
        Global.loadDataIfNecessary(session, activityContext);

        // Currency format for the total, using the same locale as the date fields.
        currencyFormat = NumberFormat.getCurrencyInstance(Global.locale);

        lvDocuments = (ListView) rootView.findViewById(R.id.dfDocuments);
        lvDocPositions = (ListView) rootView.findViewById(R.id.dfDocPositions);

        Button bImport = (Button) rootView.findViewById(R.id.dfBImport);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        etDateFrom = (EditText) rootView.findViewById(R.id.dfDateFrom);
        etDateTo = (EditText) rootView.findViewById(R.id.dfDateTo);
        dfTotalWTax = (TextView) rootView.findViewById(R.id.dfTotalWTax);
        checkAll = (CheckBox) rootView.findViewById(R.id.checkAll);

        docService = new DocumentService(activityContext);


        // To defaults to the last second of today, so documents dated today fall inside the range.
        myCalendarTo.setTime(Calendar.getInstance().getTime());
        myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
        myCalendarTo.set(Calendar.MINUTE, 59);
        myCalendarTo.set(Calendar.SECOND, 59);

        // From defaults to the start of January 1 of the current year.
        myCalendarFrom.setTime(Calendar.getInstance().getTime());
        myCalendarFrom.set(Calendar.MONTH, Calendar.JANUARY);
        myCalendarFrom.set(Calendar.DAY_OF_MONTH, 1);
        myCalendarFrom.set(Calendar.HOUR_OF_DAY, 0);
        myCalendarFrom.set(Calendar.MINUTE, 0);
        myCalendarFrom.set(Calendar.SECOND, 0);

        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));

        // Each date field opens a picker seeded with the year, month and day of its own calendar.
        // The chosen day goes to dateFromListener or dateToListener, which refresh the list.
        etDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), dateFromListener,
                        myCalendarFrom.get(Calendar.YEAR),
                        myCalendarFrom.get(Calendar.MONTH),
                        myCalendarFrom.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });

        etDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), dateToListener,
                        myCalendarTo.get(Calendar.YEAR),
                        myCalendarTo.get(Calendar.MONTH),
                        myCalendarTo.get(Calendar.DAY_OF_MONTH));
                dpd.show();

            }
        });

        checkAll.setOnClickListener(checkAllListener);

        // A retained instance still holds its selection, so the list is created only when it is
        // missing.
        if (selectedPosList == null) {
            selectedPosList = new ArrayList<>();
        }

        // A first creation fetches the list. A retained instance reuses its list instead, and
        // setDocResult then sets selectedPosList to null and empties the positions list, so no
        // stale checked marks are shown.
        if (this.documentsList == null) {
            getCollInvoices(false);
        } else {
            setDocResult(this.documentsList);
        }

        // Single choice only highlights the clicked row; which documents count as selected lives
        // in each DocumentPullDto's isSelected flag.
        lvDocuments.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvDocuments.setOnItemClickListener(docClick);

        // Reloads the positions of the document clicked last. If that document is still flagged,
        // the response adds all its positions to the selection again.
        if (selectedDocument != null) {
            getCollInvoicePositions(false, selectedDocument);
        }

        // Rows are not tracked by the ListView; checked state comes from selectedPosList through
        // setDocPosResult.
        lvDocPositions.setChoiceMode(ListView.CHOICE_MODE_NONE);
        lvDocPositions.setOnItemClickListener(posClick);
        bImport.setOnClickListener(bImportListener);

        return rootView;
    }

    /**
     * Toggles the clicked document's flag, redraws the list and requests its positions. The
     * positions response adds every position of a flagged document to selectedPosList, or removes
     * all of that document's positions once it is unflagged. Example: clicking an unflagged
     * document with three positions flags it, and when its response arrives those three rows are
     * checked and their totals added.
     */
    AdapterView.OnItemClickListener docClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedDocument = documentsList.get(position);
            if (selectedDocument.isSelected == false) {
                selectedDocument.isSelected = true;
            } else {
                selectedDocument.isSelected = false;
            }

            documentsAdapter.setList(documentsList);
            getCollInvoicePositions(false, selectedDocument);
        }
    };

    /**
     * Toggles one position in or out of the selection, using its current checked flag to pick the
     * direction, then redraws through setDocPosResult, which recomputes every checked flag and the
     * total from selectedPosList.
     */
    AdapterView.OnItemClickListener posClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DocumentPullPosDto dpp = documentPosList.get(position);
            if (dpp.checked) {
                DocumentPullPosDto remove = null;
                for (DocumentPullPosDto dto : selectedPosList) {
                    // Matched by rowGuidDocPos rather than by object, because each positions
                    // response builds new DTOs while selectedPosList may hold objects from an
                    // earlier response.
                    if (dto.rowGuidDocPos.equals(dpp.rowGuidDocPos)) {
                        remove = dto;
                        break;
                    }
                }
                if (remove != null) {
                    selectedPosList.remove(remove);
                }
            } else {
                // Creates the list on demand, since setDocResult may have set it to null.
                if (selectedPosList == null) {
                    selectedPosList = new ArrayList<>();
                }
                selectedPosList.add(dpp);
            }

            setDocPosResult(documentPosList);
        }
    };

    /**
     * Checking flags every listed document and fetches each one's positions. Unchecking clears the
     * selection and the flags, but only when selectedPosList and documentsList are non-null.
     */
    View.OnClickListener checkAllListener = new View.OnClickListener() {
        // On checking, setDocResult runs right after the positions requests are started. Their
        // results arrive through response callbacks, so its reset of selectedPosList to null comes
        // first, and each response then creates the list again and adds its own document's
        // positions.
        @Override
        public void onClick(View view) {
            if (((CheckBox) view).isChecked()) {
                if (selectedPosList != null) {
                    selectedPosList.clear();
                }

                if (documentsList != null && documentsList.size() > 0) {
                    for (DocumentPullDto d : documentsList) {
                        d.isSelected = true;
                        // One positions request per listed document; because the flag was just
                        // set, each response adds all of that document's positions.
                        getCollInvoicePositions(false, d);
                    }
                    setDocResult(documentsList);
                }
            } else {
                // setDocResult also sets selectedPosList to null and shows an empty positions
                // list, so the total drops to zero.
                if (selectedPosList != null && documentsList != null) {
                    selectedPosList.clear();
                    for (DocumentPullDto d : documentsList) {
                        d.isSelected = false;
                    }
                    setDocResult(documentsList);
                }

            }
        }
    };

    /**
     * Shows a new document list and starts the selection over: selectedPosList becomes null, and
     * the positions list is replaced with an empty one, which also resets the shown total to zero.
     * Any exception is shown as a toast and not thrown.
     */
    private void setDocResult(ArrayList<DocumentPullDto> list) {
        try {
            selectedPosList = null;
            this.documentsList = list;
            // The adapter is created once per fragment instance and given new lists through
            // setList. The ListView is checked separately because a retained fragment keeps its
            // adapter while its rebuilt view starts with none.
            if (documentsAdapter == null) {
                documentsAdapter = new IDDocumentsAdapter(activityContext, this.documentsList);
            }

            if (lvDocuments.getAdapter() == null) {
                lvDocuments.setAdapter(documentsAdapter);
            }
            documentsAdapter.setList(this.documentsList);

            // With selectedPosList null, this shows no rows and a total of zero.
            setDocPosResult(new ArrayList<DocumentPullPosDto>());

        } catch (Exception e) {
            Toast.makeText(activityContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Shows a positions list after matching each row's checked flag to selectedPosList, then shows
     * the sum of totalWTax over the whole selection, not only over the rows shown. Example: with
     * two selected positions of 12.5 and 7.5 from two documents and only the first document's rows
     * shown, the total still reads 20.0 in the locale's currency format.
     */
    private void setDocPosResult(ArrayList<DocumentPullPosDto> list) {
        try {

            // Checked values from the server are overwritten here, so a row shows as checked only
            // if its rowGuidDocPos is in selectedPosList. When the selection is null, the server's
            // Checked values stay as they came.
            if (list != null && selectedPosList != null) {
                for (DocumentPullPosDto dpp : list) {
                    dpp.checked = false;
                    for (DocumentPullPosDto dto : selectedPosList) {
                        if (dto.rowGuidDocPos.equals(dpp.rowGuidDocPos)) {
                            dpp.checked = true;
                            break;
                        }
                    }
                }
            }

            this.documentPosList = list;
            if (docPosAdapter == null) {
                docPosAdapter = new IDDocPositionsAdapter(activityContext, this.documentPosList);
            }

            if (lvDocPositions.getAdapter() == null) {
                lvDocPositions.setAdapter(docPosAdapter);
            }

            docPosAdapter.setList(documentPosList);

            // Zero when the selection is null or empty.
            TotalWTax = 0.0;
            if (selectedPosList != null) {
                if (selectedPosList.size() > 0) {
                    for (DocumentPullPosDto d : selectedPosList) {
                        TotalWTax += d.totalWTax;
                    }
                }
            }
            dfTotalWTax.setText(currencyFormat.format(TotalWTax));

        } catch (Exception e) {
            Toast.makeText(activityContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    /**
     * Puts a custom view with the title and a cancel button into the action bar and sets the
     * default title to empty. The cancel button hides the keyboard and pops this fragment off the
     * back stack.
     */
    private void setupActionBar() {
        ActionBar ab = activityContext.getSupportActionBar();
        activityContext.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) activityContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customActionBarView = inflater.inflate(R.layout.import_document_action_bar, null);

        TextView title = (TextView) customActionBarView.findViewById(R.id.title);
        title.setText(R.string.importDocument);

        ab.setTitle("");
        ab.setCustomView(customActionBarView);

        ImageButton cancelImportButton = (ImageButton) customActionBarView.findViewById(R.id.cancelImportButton);
        cancelImportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Hiding the keyboard can throw, for example when no view has focus and
                    // getCurrentFocus returns null. The exception is only logged, so the
                    // back-stack pop still runs.
                    InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activityContext.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged; hour,
     * minute and second keep their earlier values.
     */
    DatePickerDialog.OnDateSetListener dateFromListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker v, int year, int month, int day) {
            myCalendarFrom.set(Calendar.YEAR, year);
            myCalendarFrom.set(Calendar.MONTH, month);
            myCalendarFrom.set(Calendar.DAY_OF_MONTH, day);

            updateDateFrom();
        }
    };

    /**
     * Same as dateFromListener, for the end of the range.
     */
    DatePickerDialog.OnDateSetListener dateToListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker v, int year, int month, int day) {
            myCalendarTo.set(Calendar.YEAR, year);
            myCalendarTo.set(Calendar.MONTH, month);
            myCalendarTo.set(Calendar.DAY_OF_MONTH, day);

            updateDateTo();
        }
    };

    /**
     * Every date change fetches the document list again. The zero total is shown at once, before
     * the response arrives, and setDocResult clears the selection when the new list is shown.
     */
    private void updateDateFrom() {
        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        getCollInvoices(false);
        TotalWTax = 0.0;
        dfTotalWTax.setText(currencyFormat.format(TotalWTax));
    }

    /**
     * Same as updateDateFrom, for the end of the range.
     */
    private void updateDateTo() {
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));
        getCollInvoices(false);
        TotalWTax = 0.0;
        dfTotalWTax.setText(currencyFormat.format(TotalWTax));
    }

    /**
     * Importing needs at least one selected position; a null or empty selection only shows an
     * error.
     */
    View.OnClickListener bImportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedPosList == null || selectedPosList.isEmpty()) {
                showError("Nobena pozicija ni izbrana");
                return;
            } else {
                importSelectedPositions();
            }
        }
    };

    /**
     * Builds a new local work document from selectedPosList inside one database transaction. The
     * checks come first and return early with an error: all positions must share one customer and
     * one document type, and that customer must exist locally. Then the current work document is
     * cancelled, the header and one position per selected row are inserted, totals are calculated,
     * and MainFragment replaces this fragment. endTransaction runs in finally on every path,
     * including the early returns, which never reach setTransactionSuccessful.
     */
    private void importSelectedPositions() {
        // Set again when the import rolls back, because the rollback also restores its rows.
        WorkDocument previousWorkDocument = Global.CurrentWorkDocument;
        // The early returns below all happen before Global.CurrentWorkDocument changes and before
        // any row is written.
        try {
            Global.db.beginTransaction();

            // Collects the distinct customers with a linear contains check. Example: positions
            // with customers A, A and B give [A, B], size 2, so the import stops.
            ArrayList<String> differentRowGuidCustomer = new ArrayList<>();
            for (DocumentPullPosDto d : selectedPosList) {
                if (!differentRowGuidCustomer.contains(d.rowGuidCustomer)) {
                    differentRowGuidCustomer.add(d.rowGuidCustomer);
                }
            }

            if (differentRowGuidCustomer.size() > 1) {
                showError("Izberete lahko samo dokumente s istim naslovnikom.");
                return;
            }

            // Same distinct count for document types; all selected positions must share one type.
            ArrayList<String> differentRowGuidDocType = new ArrayList<>();
            for (DocumentPullPosDto d : selectedPosList) {
                if (!differentRowGuidDocType.contains(d.rowGuidDocType)) {
                    differentRowGuidDocType.add(d.rowGuidDocType);
                }
            }

            if (differentRowGuidDocType.size() > 1) {
                showError("Vsi izbrani dokumenti morajo imeti enak tip.");
                return;
            } else {
                // The new document takes the current work document's type if it is found locally,
                // else the business unit's default type. getCollInvoices picks the type the same
                // way for its filters.
                DocType defaultDocType;
                if (Global.CurrentWorkDocument != null) {
                    defaultDocType = session.getDocTypeDao().queryBuilder()
                            .where(DocTypeDao.Properties.RowGuidDocType.eq(Global.CurrentWorkDocument.getRowGuidDocType()))
                            .limit(1).unique();
                } else {
                    defaultDocType = null;
                }

                if (defaultDocType == null) {
                    defaultDocType = session.getDocTypeDao().queryBuilder()
                            .where(DocTypeDao.Properties.RowGuidDocType.eq(Global.CurrentBusUnit.getRowGuidDocTypeDefault()))
                            .limit(1).unique();
                }


                // The first position's customer stands for all, since the check above proved there
                // is only one.
                Customer customer = session.getCustomerDao().queryBuilder()
                        .where(CustomerDao.Properties.RowGuidCustomer.eq(selectedPosList.get(0).rowGuidCustomer))
                        .unique();
                if (customer == null) {
                    showError("Kupec ne obstaja.");
                    return;
                }

                // The document being replaced is cancelled before the new one is built.
                if (Global.CurrentWorkDocument != null) {
                    docService.CancelDocument(Global.CurrentWorkDocument.getRowGuidDoc());
                }

                // One GUID links the header, the extra row for country 705 and every position.
                String guid = Global.generateGuid();

                WorkDocument workDocument = new WorkDocument();
                // When Global.country is 705, an extra WorkDocumentAdv row with the same GUID
                // stores the current user and time.
                if (Global.country == 705) {
                    WorkDocumentAdv workDocAdv = new WorkDocumentAdv();
                    workDocAdv.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                    workDocAdv.setModificationDate(Calendar.getInstance().getTime());
                    workDocAdv.setRowGuidDoc(guid);

                    session.getWorkDocumentAdvDao().insert(workDocAdv);
                }

                workDocument.setRowGuidDoc(guid);
                workDocument.setRowGuidDocType(defaultDocType.getRowGuidDocType());
                workDocument.setRowGuidBusUnit(Global.CurrentCashRegister.getRowGuidBusUnit());
                workDocument.setRowGuidCashRegister(Global.CurrentCashRegister.getRowGuidCashRegister());
                workDocument.setDocReadOnly(false);
                workDocument.setDocDate(Calendar.getInstance().getTime());
                // Header totals start at zero and are filled by headCalc once the positions exist.
                workDocument.setDiscountAmount(0.0);
                workDocument.setTotalWOTax(0.0);
                workDocument.setTotalWTax(0.0);
                workDocument.setCalcMethod(Global.CurrentBusUnit.getCalcMethod());
                workDocument.setRoundNum(Global.CurrentBusUnit.getRoundNumValue());
                workDocument.setRowGuidCustomer(selectedPosList.get(0).rowGuidCustomer);
                workDocument.setCustTaxNumber(customer.getTaxNumber());
                // The customer's tax payer value is stored as a number; any non-zero value becomes
                // true.
                workDocument.setCustTaxPayer(customer.getTaxPayer() == 0 ? false : true);
                workDocument.setSuspended(false);
                workDocument.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                workDocument.setModificationDate(Calendar.getInstance().getTime());
                workDocument.setAmountWoTax(0.0);
                workDocument.setDocOrderNumberID("");
                workDocument.setBusUnitCity(Global.CurrentBusUnit.getBusUnitCity());


                session.getWorkDocumentDao().insert(workDocument);
                // calcPos below reads the calculation method and rounding from it.
                Global.CurrentWorkDocument = workDocument;

                // Positions are numbered from 1 in selection order. Example: three selected rows
                // get 1, 2 and 3.
                int postionID = 0;

                for (DocumentPullPosDto dto : selectedPosList) {
                    postionID++;
                    WorkDocumentPos workDocumentPos = new WorkDocumentPos();
                    workDocumentPos.setRowGuidDocPos(Global.generateGuid());
                    workDocumentPos.setRowGuidDoc(guid);
                    workDocumentPos.setRowGuidArticle(dto.rowGuidArticle);
                    workDocumentPos.setPostionID(postionID);
                    workDocumentPos.setBarCode("");
                    // The new position takes the source row's open quantity, not its original
                    // quantity.
                    workDocumentPos.setQuantity(dto.openQuantity);
                    workDocumentPos.setRowGuidArticleUnitDoc(dto.rowGuidArticleUnitDoc);
                    workDocumentPos.setPriceUnitWOTax(dto.priceUnitWOTax);
                    workDocumentPos.setPriceUnitWTax(dto.priceUnitWTax);
                    workDocumentPos.setDiscountPercent1(dto.discountPercent1);
                    workDocumentPos.setDiscountPercent2(dto.discountPercent2);
                    workDocumentPos.setDiscountAmount1(0.0);
                    workDocumentPos.setDiscountAmount2(0.0);
                    workDocumentPos.setRowGuidTaxRate(dto.rowGuidTaxRate);
                    // The rate value comes from the Global.RatesHM map, keyed by the source row's
                    // tax rate GUID.
                    workDocumentPos.setRate(Global.RatesHM.get(dto.rowGuidTaxRate).doubleValue());
                    // Keeps the link back to the source position this row was pulled from.
                    workDocumentPos.setSourceRowGuidDocPos(dto.rowGuidDocPos);
                    workDocumentPos.setSourceRowGuidDocPosID("");
                    workDocumentPos.setModifiRowGuidUser(Global.CurrentUser.getRowGuidUser());
                    workDocumentPos.setModificationDate(Calendar.getInstance().getTime());
                    workDocumentPos.setDontUseDiscount(false);
                    workDocumentPos.setDiscountPercentHead(0.0);
                    workDocumentPos.setDiscountAmountHead(0.0);
                    // Regular and original prices and discounts start equal to the source row's
                    // values.
                    workDocumentPos.setRegularPriceUnitWTax(dto.priceUnitWTax);
                    workDocumentPos.setOrgPriceUnitWTax(dto.priceUnitWTax);
                    workDocumentPos.setOrgDiscountPercent1(dto.discountPercent1);
                    workDocumentPos.setOrgDiscountPercent2(dto.discountPercent2);
                    workDocumentPos.setOrgDiscountPercentHead(0.0);
                    workDocumentPos.setRowGuidPosRef("");
                    workDocumentPos.setPosTitle(dto.articleTitle);

                    // calcPos runs before insert, so the stored row already holds what it
                    // computed; it relies on Global.CurrentWorkDocument being set above.
                    workDocumentPos.calcPos();
                    session.getWorkDocumentPosDao().insert(workDocumentPos);
                }

                // Positions are read back from the database instead of reusing the inserted
                // objects. Each then gets the title of its local article record.
                ArrayList<WorkDocumentPos> workDocPositions = (ArrayList<WorkDocumentPos>) session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDoc.eq(workDocument.getRowGuidDoc())).list();

                for (WorkDocumentPos pos : workDocPositions) {
                    pos.setArticleTitle(session.getArticleDao().load(pos.getRowGuidArticle()).getArticleTitle());
                }
                // headCalc runs only after the positions list is attached, and the header row is
                // then updated with its results.
                workDocument.setWorkDocumentPosList(workDocPositions);
                workDocument.headCalc();
                session.getWorkDocumentDao().update(workDocument);

                // Marks the transaction for commit; the commit itself happens when endTransaction
                // runs in finally.
                Global.db.setTransactionSuccessful();
                // From here the import commits, so a later failure keeps the new document.
                previousWorkDocument = workDocument;

                // MainFragment replaces whatever fills frame_container, under the tag main.
                MainFragment mainFragment = new MainFragment();
                android.app.FragmentManager fm = activityContext.getFragmentManager();
                fm.beginTransaction().replace(R.id.frame_container, mainFragment, "main").commit();
            }
        } catch (Exception e) {
            // Puts back the work document that was current before the import, or the new one once
            // the commit was marked.
            Global.CurrentWorkDocument = previousWorkDocument;
            showError("Napaka pri uvozu pozicij " + e.getLocalizedMessage());
        } finally {
            Global.db.endTransaction();
        }
    }

    /**
     * Skips the toast while no activity is set.
     */
    private void showError(String msg) {
        if (activityContext != null) {
            Toast.makeText(activityContext, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the document list for the chosen date range. Without an active login, the first
     * call logs in and comes back through authenticate with isRefreshed true. That second call
     * shows an error instead of logging in again, which stops a login loop.
     */
    private void getCollInvoices(final boolean isRefreshed) {
        try {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            final TRONofficeUtil tronoffice = TRONofficeUtil.getInstance(Global.AndTOUserSetting, activityContext);

            if (!tronoffice.isAuthenticated()) {
                if (isRefreshed) {
                    showError("Autorizacija ni uspela");
                    progressBar.setVisibility(ProgressBar.GONE);
                } else {
                    authenticate(tronoffice, "collInvoices");
                }
            } else {

                String url = tronoffice.baseUrl + "invoice/getCollInvoices";

                JSONObject jBody = new JSONObject();

                // Same type choice as the import: the current work document's type, else the
                // business unit's default.
                DocType defaultDocType = null;
                if (Global.CurrentWorkDocument != null) {
                    defaultDocType = session.getDocTypeDao().queryBuilder()
                            .where(DocTypeDao.Properties.RowGuidDocType.eq(Global.CurrentWorkDocument.getRowGuidDocType()))
                            .limit(1).unique();
                }

                if (defaultDocType == null) {
                    defaultDocType = session.getDocTypeDao().queryBuilder()
                            .where(DocTypeDao.Properties.RowGuidDocType.eq(Global.CurrentBusUnit.getRowGuidDocTypeDefault()))
                            .limit(1).unique();
                }

                // docTypeGroup and docTypeIDs are added only when the document type sets them;
                // otherwise they are left out of the body.
                if (defaultDocType != null) {
                    if (defaultDocType.getUseDocTypeGroupForPull() != null) {
                        jBody.put("docTypeGroup", defaultDocType.getUseDocTypeGroupForPull());
                    }
                    if (defaultDocType.getUseDocTypeIDsForPull() != null) {
                        jBody.put("docTypeIDs", defaultDocType.getUseDocTypeIDsForPull());
                    }
                }

                // The same reversal and allBusUnits values are sent with the positions request.
                jBody.put("reversal", false);
                jBody.put("allBusUnits", true);
                // Both ends of the range are sent in this ISO-style pattern.
                final SimpleDateFormat sdfUrl = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMAN);
                jBody.put("dateFrom", sdfUrl.format(myCalendarFrom.getTime()));
                jBody.put("dateTo", sdfUrl.format(myCalendarTo.getTime()));

                // Limits the list to the current work document's customer when it has one, which
                // matches the import rule that all positions share one customer.
                if (Global.CurrentWorkDocument != null) {
                    if (Global.CurrentWorkDocument.getRowGuidCustomer() != null && !Global.CurrentWorkDocument.getRowGuidCustomer().isEmpty()) {
                        jBody.put("rowGuidCustomer", Global.CurrentWorkDocument.getRowGuidCustomer());
                    }
                }

                CustomJsonArrayRequest customJsonArrayRequest = new CustomJsonArrayRequest
                        (Request.Method.POST, url, jBody, new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                progressBar.setVisibility(ProgressBar.GONE);
                                Log.i("LOG_RESPONSE", response.toString());
                                try {
                                    ArrayList<DocumentPullDto> list = new ArrayList<>();
                                    final SimpleDateFormat sdfDocDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMAN);
                                    sdfDocDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    // Each array element becomes one DocumentPullDto. A missing
                                    // key throws JSONException, and then the whole response is
                                    // dropped with an error toast.
                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject respObj = response.getJSONObject(i);

                                        DocumentPullDto dto = new DocumentPullDto();
                                        dto.isSelected = respObj.getBoolean("isSelected");
                                        dto.busUnit = respObj.getString("BusUnit");
                                        dto.documentInfo = respObj.getString("DocumentInfo");
                                        dto.customer = respObj.getString("Customer");
                                        dto.receiver = respObj.getString("Receiver");
                                        // the document date is read as UTC
                                        dto.docDate = sdfDocDate.parse(respObj.getString("DocDate"));
                                        dto.docTypeName = respObj.getString("DocTypeName");
                                        dto.rowGuidDoc = respObj.getString("RowGuidDoc");
                                        dto.rowGuidCustomer = respObj.getString("RowGuidCustomer");
                                        dto.rowGuidDocPos = respObj.getString("RowGuidDocPos");
                                        dto.totalWOTax = respObj.getDouble("TotalWOTax");
                                        dto.totalWTax = respObj.getDouble("TotalWTax");
                                        dto.totalDiscount = respObj.getDouble("TotalDiscount");

                                        list.add(dto);
                                    }
                                    // DocumentPullDto is Comparable, so the list is shown in the
                                    // order its compareTo defines.
                                    Collections.sort(list);
                                    setDocResult(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showError(e.toString());
                                    progressBar.setVisibility(ProgressBar.GONE);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressBar.setVisibility(ProgressBar.GONE);
                        // The error text starts as a placeholder and is replaced by the response
                        // body, decoded as UTF-8, when the server sent one.
                        String message = "response body content";
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                message = new String(error.networkResponse.data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.e("LOG_RESPONSE", error.toString());
                        Log.e("LOG_RESPONSE", message);
                        showError(message);
                    }
                }) {

                    // Each request carries the token from the last login in Authorization and the
                    // current business unit's GUID; the token is read when the request asks for
                    // its headers.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("User-Agent", "TRONpos Android");
                        headers.put("Authorization", tronoffice.token);
                        headers.put("Rowguidbusunit", Global.CurrentBusUnit.getRowGuidBusUnit());
                        return headers;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }
                };
                tronoffice.AddRequestToQueue(customJsonArrayRequest);
            }
        } catch (Exception exc) {
            showError(exc.getLocalizedMessage());
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    /**
     * Requests the positions of one document and merges them into the selection: a flagged
     * document adds every position not yet selected, and an unflagged one has all its positions
     * removed. The list is then shown through setDocPosResult. Without a login, the document is
     * parked in pendingPosDocuments before logging in, so several calls made before the first
     * login response are all retried together.
     */
    private void getCollInvoicePositions(final boolean isRefreshed, final DocumentPullDto selectedDocument) {
        try {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            final TRONofficeUtil tronoffice = TRONofficeUtil.getInstance(Global.AndTOUserSetting, activityContext);

            if (!tronoffice.isAuthenticated()) {
                if (isRefreshed) {
                    showError("Autorizacija ni uspela");
                    progressBar.setVisibility(ProgressBar.GONE);
                } else {
                    // Each call without a login also starts its own login request. The first login
                    // response retries the whole pending list and empties it, so later login
                    // responses find nothing to retry.
                    pendingPosDocuments.add(selectedDocument);
                    authenticate(tronoffice, "collInvoicesPos");
                }
            } else {

                String url = tronoffice.baseUrl + "invoice/getCollInvoicesPositions";

                JSONObject jBody = new JSONObject();
                // Scoped to this document's GUID and to the same date range as the list.
                jBody.put("rowGuidDoc", selectedDocument.rowGuidDoc);
                jBody.put("reversal", false);
                jBody.put("allBusUnits", true);
                final SimpleDateFormat sdfUrl = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                jBody.put("dateFrom", sdfUrl.format(myCalendarFrom.getTime()));
                jBody.put("dateTo", sdfUrl.format(myCalendarTo.getTime()));

                CustomJsonArrayRequest customJsonArrayRequest = new CustomJsonArrayRequest
                        (Request.Method.POST, url, jBody, new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                progressBar.setVisibility(ProgressBar.GONE);
                                Log.i("LOG_RESPONSE", response.toString());
                                try {
                                    ArrayList<DocumentPullPosDto> list = new ArrayList<>();
                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject respObj = response.getJSONObject(i);

                                        DocumentPullPosDto dto = new DocumentPullPosDto();
                                        dto.checked = respObj.getBoolean("Checked");
                                        dto.rowGuidDocPos = respObj.getString("RowGuidDocPos");
                                        dto.rowGuidDocType = respObj.getString("RowGuidDocType");
                                        dto.rowGuidBusUnit = respObj.getString("RowGuidBusUnit");
                                        dto.rowGuidDoc = respObj.getString("RowGuidDoc");
                                        dto.documentInfo = respObj.getString("DocumentInfo");
                                        // Only the document list reads DocDate as UTC.
                                        // Positions keep the parsed value.
                                        dto.docDate = sdfUrl.parse(respObj.getString("DocDate"));
                                        dto.rowGuidCustomer = respObj.getString("RowGuidCustomer");
                                        dto.rowGuidReceiver = respObj.getString("RowGuidReceiver");
                                        dto.docTypeName = respObj.getString("DocTypeName");
                                        dto.busUnit = respObj.getString("BusUnit");
                                        dto.rowGuidArticle = respObj.getString("RowGuidArticle");
                                        dto.rowGuidArticleUnitDoc = respObj.getString("RowGuidArticleUnitDoc");
                                        dto.articleID = respObj.getString("ArticleID");
                                        dto.articleTitle = respObj.getString("ArticleTitle");
                                        dto.titleDescription = respObj.getString("TitleDescription");
                                        dto.unitID = respObj.getString("UnitID");
                                        dto.articleInfoCode = respObj.getString("ArticleInfoCode");
                                        dto.articleInfoCode2 = respObj.getString("ArticleInfoCode2");
                                        dto.quantity = respObj.getDouble("Quantity");
                                        dto.openQuantity = respObj.getDouble("OpenQuantity");
                                        dto.priceUnitWOTax = respObj.getDouble("PriceUnitWOTax");
                                        dto.priceUnitWTax = respObj.getDouble("PriceUnitWTax");
                                        dto.discountPercent1 = respObj.getDouble("DiscountPercent1");
                                        dto.discountPercent2 = respObj.getDouble("DiscountPercent2");
                                        dto.rowGuidTaxRate = respObj.getString("RowGuidTaxRate");
                                        dto.totalWOTax = respObj.getDouble("TotalWOTax");
                                        dto.totalWTax = respObj.getDouble("TotalWTax");
                                        dto.pullNote = respObj.getString("PullNote");
                                        dto.modifiRowGuidUser = respObj.getString("ModifiRowGuidUser");
                                        dto.modificationDate = sdfUrl.parse(respObj.getString("ModificationDate"));
                                        dto.modifiUser = respObj.getString("ModifiUser");
                                        dto.customer = respObj.getString("Customer");
                                        dto.receiver = respObj.getString("Receiver");
                                        dto.totalDiscount = respObj.getDouble("TotalDiscount");
                                        dto.docTypeGroup = respObj.getInt("DocTypeGroup");
                                        dto.rowGuidArticleVariant = respObj.getString("RowGuidArticleVariant");
                                        dto.articleVariantID = respObj.getString("ArticleVariantID");
                                        dto.articleVariantTitle = respObj.getString("ArticleVariantTitle");
                                        list.add(dto);
                                    }

                                    Collections.sort(list);

                                    // setDocResult may have set the selection to null, so it is
                                    // created again here.
                                    if (selectedPosList == null) {
                                        selectedPosList = new ArrayList<>();
                                    }

                                    // The parameter decides, not the field, so during check-all
                                    // each response handles its own document.
                                    if (selectedDocument.isSelected) {

                                        // Adds only rows not already selected. Example: the
                                        // selection holds P1 from this document and the response
                                        // lists P1 and P2, so only P2 is added.
                                        for (DocumentPullPosDto d : list) {
                                            boolean isSelected = false;
                                            for (DocumentPullPosDto pos : selectedPosList) {
                                                if (pos.rowGuidDocPos.equals(d.rowGuidDocPos)) {
                                                    isSelected = true;
                                                    break;
                                                }
                                            }
                                            if (!isSelected) {
                                                selectedPosList.add(d);
                                            }
                                        }
                                    } else {
                                        // Removes by document GUID rather than by the rows in the
                                        // response, so positions the server no longer returns also
                                        // leave the selection.
                                        if (selectedPosList != null) {

                                            ArrayList<DocumentPullPosDto> removeList = new ArrayList<>();

                                            for (DocumentPullPosDto d : selectedPosList) {
                                                if (d.rowGuidDoc.equals(selectedDocument.rowGuidDoc)) {
                                                    removeList.add(d);
                                                }
                                            }

                                            if (removeList.size() > 0) {
                                                selectedPosList.removeAll(removeList);
                                            }
                                        }
                                    }

                                    // Shown after the merge, so the checked marks and the total
                                    // match the updated selection.
                                    setDocPosResult(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showError(e.toString());
                                    progressBar.setVisibility(ProgressBar.GONE);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressBar.setVisibility(ProgressBar.GONE);
                        String message = "response body content";
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                message = new String(error.networkResponse.data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.e("LOG_RESPONSE", error.toString());
                        Log.e("LOG_RESPONSE", message);
                        showError(message);
                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("User-Agent", "TRONpos Android");
                        headers.put("Authorization", tronoffice.token);
                        headers.put("Rowguidbusunit", Global.CurrentBusUnit.getRowGuidBusUnit());
                        return headers;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }
                };
                tronoffice.AddRequestToQueue(customJsonArrayRequest);
            }
        } catch (Exception exc) {
            showError(exc.getLocalizedMessage());
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    /**
     * Logs in with the stored user name and password and, on success, runs the call named by
     * callBack again with isRefreshed true. A failed login shows the server's message and hides
     * the progress bar.
     */
    private void authenticate(final TRONofficeUtil tronoffice, final String callBack) {
        try {
            String url = tronoffice.baseUrl + "login/dologin";
            JSONObject jBody = new JSONObject();

            jBody.put("UserName", tronoffice.username);
            jBody.put("Password", tronoffice.password);

            JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, url, jBody, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // the response carries the session token, so it is not logged
                    Log.i("LOG_RESPONSE", "login response received");
                    try {
                        // An empty token skips the expiry fields, but the callback still runs;
                        // with isRefreshed true it reports a failed authorization if
                        // isAuthenticated still returns false.
                        tronoffice.token = response.getString("Token");
                        if (!tronoffice.token.isEmpty()) {
                            tronoffice.expiration_period = 600;
                            tronoffice.lastAuthentication = Calendar.getInstance().getTime();
                        }

                        // Any other callback name does nothing after storing the token.
                        switch (callBack) {
                            case "collInvoices":
                                getCollInvoices(true);
                                break;
                            case "collInvoicesPos":
                                // Retries every document whose positions request waited for a
                                // login, for example during a check-all loop.
                                ArrayList<DocumentPullDto> pending = new ArrayList<>(pendingPosDocuments);
                                // The list is copied and cleared before retrying, so later login
                                // responses in the same batch find it empty.
                                pendingPosDocuments.clear();
                                for (DocumentPullDto d : pending) {
                                    getCollInvoicePositions(true, d);
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        Log.e("LOG_RESPONSE", e.toString());
                        showError(e.toString());
                        progressBar.setVisibility(ProgressBar.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String message = "response body content";
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            message = new String(error.networkResponse.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("LOG_RESPONSE", error.toString());
                    Log.e("LOG_RESPONSE", message);
                    showError(message);
                    progressBar.setVisibility(ProgressBar.GONE);
                }

            });

            // The login goes through the same request queue as the data requests.
            tronoffice.AddRequestToQueue(loginRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getLocalizedMessage());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // no permission result needs handling in this fragment
    }


}
