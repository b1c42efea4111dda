/*
 * Shows the stored sales documents for a chosen date range, together with the positions and
 * payments of the selected document, and lets the user search, print, reverse, read notes and
 * export them to PDF or CSV. onCreateView wires the views, fills documentsList from
 * ViewPrintDocument for today's range and installs every listener. Date pickers, the search dialog
 * and row clicks each reload documentsList and then push fresh position and payment lists into the
 * adapters through setList. selectedDocument, documentsList, documentPosList and
 * documentPaymentList form the shared state that the print, storno, note and export actions read,
 * so they are reassigned together on each reload. PDF exports first check storage permissions and
 * resume from onRequestPermissionsResult through request codes 1 to 4.
 */
package si.bratalix.tronpos;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.adapters.DFDocPaymentsAdapter;
import si.bratalix.tronpos.adapters.DFDocPositionsAdapter;
import si.bratalix.tronpos.adapters.DFDocumentsAdapter;
import si.bratalix.tronpos.bluetooth.BluetoothService;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;
import si.bratalix.tronpos.services.DocumentService;
import si.bratalix.tronpos.services.PdfExportService;

/**
 * Retained fragment, so its fields outlive view re-creation and the lists already loaded are
 * reused instead of queried again.
 */
public class DocumentFragment extends Fragment {

    /**
     * New DAO session opened in each onCreateView; used for the Reason and Document queries and
     * handed to the printers and the storno dialog.
     */
    DaoSession session;
    /**
     * Host activity; it is also cast to MainActivity for printing and storno, so the fragment must
     * live in a MainActivity.
     */
    AppCompatActivity activityContext;

    /**
     * Document whose positions and payments are shown; after each reload it is the first list
     * entry, or null when the range holds no documents.
     */
    private ViewPrintDocument selectedDocument;
    /**
     * Documents of the current date range, optionally narrowed by the search dialog; every print
     * and export action iterates this list.
     */
    private ArrayList<ViewPrintDocument> documentsList;
    /**
     * Positions of selectedDocument, also read by the note dialog to gather position notes.
     */
    private ArrayList<ViewPrintDocumentPos> documentPosList;
    private ArrayList<ViewPrintDocumentPayment> documentPaymentList;

    ListView lvDocuments;
    TextView dfTotalWTax;
    /**
     * Sum of getTotalWTax over documentsList, recomputed from zero after every reload and shown in
     * dfTotalWTax.
     */
    private Double TotalWTax;
    /**
     * Lower bound of the range, set to 00:00:00; the date picker changes only year, month and day,
     * so that time is kept.
     */
    Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
    /**
     * Upper bound, set to 23:59:59 so documents from the whole last day fall inside the range.
     */
    Calendar myCalendarTo = Calendar.getInstance(Global.locale);
    DocumentService docService;
    NumberFormat currencyFormat;

    String myFormat = "dd.MM.yyyy";
    /**
     * Formats the two date fields and the date in the long-press details dialog.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);
    EditText etDateFrom;
    EditText etDateTo;
    private DFDocPaymentsAdapter docPaymentAdapter;
    private DFDocumentsAdapter documentsAdapter;
    private DFDocPositionsAdapter docPosAdapter;
    /**
     * Looked up again each time the search dialog opens; its OK handler reads the checked button
     * from it.
     */
    private RadioGroup searchType;

    /**
     * Builds the view, sets the range to today, loads documents only when none are retained,
     * selects the first one and connects all buttons and lists.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Retain this fragment across configuration changes.
        setRetainInstance(true);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.document_fragment, container, false);

        this.activityContext = (AppCompatActivity)getActivity();
        setupActionBar();
        // Opened before any query, because loadDataIfNecessary and the later DAO lookups use this
        // session.
        session = Global.getDaoMaster(rootView.getContext()).newSession();

        Global.loadDataIfNecessary(session, activityContext);

        currencyFormat = NumberFormat.getCurrencyInstance(Global.locale);

        lvDocuments = (ListView) rootView.findViewById(R.id.dfDocuments);
        final ListView lvDocPositions = (ListView) rootView.findViewById(R.id.dfDocPositions);
        final ListView lvDocPayments = (ListView) rootView.findViewById(R.id.dfDocPayments);

        final Button bPrint = (Button) rootView.findViewById(R.id.dfBPrint);
        final Button bStorno = (Button) rootView.findViewById(R.id.dfBStorno);
        final Button bPrintAll = (Button) rootView.findViewById(R.id.dfBPrintAll);
        final Button bShowNote = (Button) rootView.findViewById(R.id.showNote);
        final Button bExportPdf = (Button) rootView.findViewById(R.id.dfBIzvozPdf);
        final Button bExportAllPdf = (Button) rootView.findViewById(R.id.dfBIzvozAllPdf);
        final Button bExportCsv = (Button) rootView.findViewById(R.id.exportCsv);

        etDateFrom = (EditText)rootView.findViewById(R.id.dfDateFrom);
        etDateTo = (EditText)rootView.findViewById(R.id.dfDateTo);
        dfTotalWTax = (TextView)rootView.findViewById(R.id.dfTotalWTax);

        docService = new DocumentService(activityContext);

        // Both bounds start from the current day: the upper one at 23:59:59 and the lower one at
        // 00:00:00 of the same date.
        myCalendarTo.setTime(Calendar.getInstance().getTime());
        myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
        myCalendarTo.set(Calendar.MINUTE, 59);
        myCalendarTo.set(Calendar.SECOND, 59);
        myCalendarFrom.setTime(Calendar.getInstance().getTime());
        myCalendarFrom.set(Calendar.HOUR_OF_DAY, 0);
        myCalendarFrom.set(Calendar.MINUTE, 0);
        myCalendarFrom.set(Calendar.SECOND, 0);
        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));

        etDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker opens on the date held in myCalendarFrom; Calendar months are zero-based,
                // as DatePickerDialog expects.
                new DatePickerDialog(getActivity(), dateFromListener, myCalendarFrom
                        .get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH),
                myCalendarFrom.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        etDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the From field, but seeded from and written back to myCalendarTo through
                // dateToListener.
                new DatePickerDialog(getActivity(), dateToListener, myCalendarTo
                        .get(Calendar.YEAR), myCalendarTo.get(Calendar.MONTH),
                myCalendarTo.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Queries only when no list survives; a retained instance re-creating its view keeps the
        // earlier list.
        if(documentsList == null)
            documentsList = ViewPrintDocument.getViewPrintDocument(myCalendarFrom.getTime(), myCalendarTo.getTime());
        documentsAdapter = new DFDocumentsAdapter(activityContext, documentsList);
        lvDocuments.setAdapter(documentsAdapter);
        lvDocuments.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Visually checks the first row, matching the rule that the first entry becomes
        // selectedDocument.
        lvDocuments.setItemChecked(0, true);

        // With an empty list the selection stays as it was and the total label is not written
        // here.
        if(documentsList.size() > 0) {
            selectedDocument = documentsList.get(0);

            //Seštejemo znesek računov
            TotalWTax = 0d;
            for (ViewPrintDocument invoice : documentsList) {
                TotalWTax += invoice.getTotalWTax();
            }
            //..izpišemo
            dfTotalWTax.setText(currencyFormat.format(TotalWTax));

        }

        // Row tap makes that row the selection and reloads its positions and payments; the
        // adapters exist by the time a tap can arrive, since they are assigned later in this
        // method.
        lvDocuments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedDocument = documentsList.get(position);
                documentPosList = (ArrayList<ViewPrintDocumentPos>) ViewPrintDocumentPos.getViewPrintDocumentPos(selectedDocument.getRowGuidDoc());
                docPosAdapter.setList(documentPosList);
                documentPaymentList = (ArrayList<ViewPrintDocumentPayment>) ViewPrintDocumentPayment.getViewPrintDocumentPayment(selectedDocument.getRowGuidDoc());
                docPaymentAdapter.setList(documentPaymentList);
            }
        });

        // Long-press details dialog is installed only for layout variant 2.
        if(Global.LayoutUsed == 2) {
            lvDocuments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Long press also changes selectedDocument, but unlike a tap it does not
                    // reload the position and payment lists here.
                    selectedDocument = documentsList.get(position);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                    LayoutInflater inflater = LayoutInflater.from(activityContext);
                    View dialogView = inflater.inflate(R.layout.document_details_dialog, null);
                    builder.setTitle(getResources().getString(R.string.documentDetails));
                    builder.setView(dialogView);

                    final AlertDialog alert = builder.create();

                    Button okButton = (Button) dialogView.findViewById(R.id.dialogButtonOK);

                    TextView dfType = (TextView)dialogView.findViewById(R.id.dfType);
                    TextView dfDocNumber = (TextView)dialogView.findViewById(R.id.dfDocNumber);
                    TextView dfCustomer = (TextView)dialogView.findViewById(R.id.dfCustomer);
                    TextView dfTotalWTax = (TextView)dialogView.findViewById(R.id.dfTotalWTax);
                    TextView dfDiscountAmount = (TextView)dialogView.findViewById(R.id.dfDiscountAmount);
                    TextView dfUser = (TextView)dialogView.findViewById(R.id.dfUser);
                    TextView dfStatus = (TextView)dialogView.findViewById(R.id.status);
                    TextView dfDate = (TextView)dialogView.findViewById(R.id.dfDate);

                    NumberFormat cf = NumberFormat.getCurrencyInstance(Global.locale);

                    // Type label gets the revision number appended, separated by a space, only
                    // when that number is non-zero.
                    if(selectedDocument.getRevDocNumber() != 0)
                        dfType.setText(selectedDocument.getDocTypeID() + " " + selectedDocument.getRevDocNumber());
                    else
                        dfType.setText(selectedDocument.getDocTypeID());
                    dfDate.setText(sdf.format(selectedDocument.getDocDate()));
                    dfDocNumber.setText("" + selectedDocument.getDocNumber());
                    // Customer shown as last name then first name; a null part becomes empty, so
                    // two nulls give a single space.
                    dfCustomer.setText((selectedDocument.getLastName() == null ? "" : selectedDocument.getLastName()) + " " + (selectedDocument.getFirstName() == null ? "" : selectedDocument.getFirstName()));
                    dfTotalWTax.setText(cf.format(selectedDocument.getTotalWTax()));
                    dfDiscountAmount.setText(cf.format(selectedDocument.getDiscountAmount()));
                    dfUser.setText(selectedDocument.getPrintSellerName());
                    // Status is shown as its raw short value.
                    dfStatus.setText(Short.toString(selectedDocument.getStatus()));

                    alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    alert.show();

                    // Returns false, so the long press is not reported to the list as consumed.
                    return false;
                }
            });
        }

        // Loads positions and payments only for a selection and only when no retained lists exist;
        // without a selection both lists stay as they were.
        if(selectedDocument != null) {
            if(documentPosList == null)
                documentPosList = (ArrayList<ViewPrintDocumentPos>) ViewPrintDocumentPos.getViewPrintDocumentPos(selectedDocument.getRowGuidDoc());
            if(documentPaymentList == null)
                documentPaymentList = (ArrayList<ViewPrintDocumentPayment>) ViewPrintDocumentPayment.getViewPrintDocumentPayment(selectedDocument.getRowGuidDoc());
        }

        docPosAdapter = new DFDocPositionsAdapter(activityContext, documentPosList);
        lvDocPositions.setAdapter(docPosAdapter);
        lvDocPositions.setChoiceMode(ListView.CHOICE_MODE_NONE);

        // Payments adapter also receives this fragment, alongside the context and list.
        docPaymentAdapter = new DFDocPaymentsAdapter(activityContext, documentPaymentList, this);
        lvDocPayments.setAdapter(docPaymentAdapter);
        lvDocPayments.setChoiceMode(ListView.CHOICE_MODE_NONE);

        bPrint.setOnClickListener(bPrintListener);

        bStorno.setOnClickListener(bStornoListener);

        bPrintAll.setOnClickListener(bPrintAllListener);

        bShowNote.setOnClickListener(bShowNoteListener);

        bExportPdf.setOnClickListener(bExportPdfListener);
        bExportAllPdf.setOnClickListener(bExportAllPdfListener);

        bExportCsv.setOnClickListener(bExportCsvListener);

        return rootView;
    }

    /**
     * Re-queries the payments of the current selection and hands them to the adapter; does nothing
     * when no document is selected.
     */
    public void RefreshPaymentsList() {
        if(selectedDocument != null) {
            documentPaymentList = (ArrayList<ViewPrintDocumentPayment>) ViewPrintDocumentPayment.getViewPrintDocumentPayment(selectedDocument.getRowGuidDoc());
            docPaymentAdapter.setList(documentPaymentList);
        }

    }

	/**
	 * Replaces the action bar's custom view with a layout holding a title and a search button that
	 * opens the search dialog.
	 */
	private void setupActionBar() {
    	ActionBar actionBar = activityContext.getSupportActionBar();

        //Get a reference to the LayoutInflator service.
        Context context = activityContext.getApplicationContext();
        LayoutInflater inflator = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Inflate our custom layout using the layout inflator
        View customActionBarView = inflator.inflate(R.layout.document_action_bar, null);
        
        final ImageButton searchButton = (ImageButton) customActionBarView.findViewById(R.id.searchButton);
        
        searchButton.setOnClickListener(onSearchDocumentClickListener);

        TextView title = (TextView) customActionBarView.findViewById(R.id.title);
        title.setText(R.string.documents);

        actionBar.setCustomView(customActionBarView);
	}

    /**
     * Opens the search dialog; the query keeps the current date range and adds a mode code (1
     * document number, 2 customer, 3 article) with the entered text.
     */
    private View.OnClickListener onSearchDocumentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            LayoutInflater inflater = LayoutInflater.from(activityContext);
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.document_search_dialog, null);
            builder.setTitle(getResources().getString(R.string.search));
            builder.setView(dialogView);

            final AlertDialog alert = builder.create();

            Button okButton = (Button) dialogView.findViewById(R.id.dialogButtonOK);
            Button cancelButton = (Button) dialogView.findViewById(R.id.dialogButtonCancel);
            final EditText search = (EditText)dialogView.findViewById(R.id.etSearch);
            final RadioButton rbId = (RadioButton)dialogView.findViewById(R.id.rbId);
            final RadioButton rbCustomer = (RadioButton)dialogView.findViewById(R.id.rbCustomer);
            final RadioButton rbArticle = (RadioButton)dialogView.findViewById(R.id.rbArticle);
            // Keyboard starts numeric for the document-number mode; the radio buttons switch it to
            // text for customer and article searches.
            search.setInputType(InputType.TYPE_CLASS_NUMBER);

            rbId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            });

            rbCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            });

            rbArticle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            });

            searchType = (RadioGroup)dialogView.findViewById(R.id.searchType);

            alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getCheckedRadioButtonId returns -1 when nothing is checked; then no branch
                    // runs and the previous documentsList is kept, though the total below is still
                    // recomputed.
                    int selectedId = searchType.getCheckedRadioButtonId();

                    if(selectedId == R.id.rbId) {     // tip: številka dokumenta
                        // Empty search text falls back to the plain range query, so OK with no
                        // text clears any earlier filter.
                        if(search.getText() != null && !search.getText().toString().isEmpty())
                            documentsList = ViewPrintDocument.getViewPrintDocument(myCalendarFrom.getTime(), myCalendarTo.getTime(), 1, search.getText().toString());
                        else
                            documentsList = ViewPrintDocument.getViewPrintDocument(myCalendarFrom.getTime(), myCalendarTo.getTime());
                    } else if(selectedId == R.id.rbCustomer) {     // tip: stranka
                        if(search.getText() != null && !search.getText().toString().isEmpty())
                            documentsList = ViewPrintDocument.getViewPrintDocument(myCalendarFrom.getTime(), myCalendarTo.getTime(), 2, search.getText().toString());
                        else
                            documentsList = ViewPrintDocument.getViewPrintDocument(myCalendarFrom.getTime(), myCalendarTo.getTime());
                    } else if(selectedId == R.id.rbArticle) {     // tip: artikel
                        if(search.getText() != null && !search.getText().toString().isEmpty())
                            documentsList = ViewPrintDocument.getViewPrintDocument(myCalendarFrom.getTime(), myCalendarTo.getTime(), 3, search.getText().toString());
                        else
                            documentsList = ViewPrintDocument.getViewPrintDocument(myCalendarFrom.getTime(), myCalendarTo.getTime());
                    }

                    // Selects the first result and loads its details; with no results both detail
                    // lists are emptied and the selection cleared so the actions see no document.
                    if(documentsList.size() > 0) {
                        selectedDocument = documentsList.get(0);
                        documentPosList = (ArrayList<ViewPrintDocumentPos>) ViewPrintDocumentPos.getViewPrintDocumentPos(selectedDocument.getRowGuidDoc());
                        docPosAdapter.setList(documentPosList);
                        documentPaymentList = (ArrayList<ViewPrintDocumentPayment>) ViewPrintDocumentPayment.getViewPrintDocumentPayment(selectedDocument.getRowGuidDoc());
                        docPaymentAdapter.setList(documentPaymentList);
                    } else {
                        documentPosList = new ArrayList<>();
                        docPosAdapter.setList(documentPosList);
                        documentPaymentList = new ArrayList<>();
                        docPaymentAdapter.setList(documentPaymentList);
                        selectedDocument = null;
                    }

                    //Seštejemo znesek računov
                    TotalWTax = 0d;
                    for (ViewPrintDocument invoice : documentsList) {
                        TotalWTax += invoice.getTotalWTax();
                    }
                    //..izpišemo
                    dfTotalWTax.setText(currencyFormat.format(TotalWTax));

                    // Document list is refreshed after the selection and total, and the dialog
                    // closes only after the new data is shown.
                    documentsAdapter.setList(documentsList);
                    alert.dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.show();
        }

    };

    /**
     * Stores the picked date in the lower bound, leaving its 00:00:00 time, then reloads through
     * updateDateFrom.
     */
    DatePickerDialog.OnDateSetListener dateFromListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                  int dayOfMonth) {
            myCalendarFrom.set(Calendar.YEAR, year);
            myCalendarFrom.set(Calendar.MONTH, monthOfYear);
            myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateFrom();
        }

    };

    /**
     * Stores the picked date in the upper bound, leaving its 23:59:59 time, then reloads through
     * updateDateTo.
     */
    DatePickerDialog.OnDateSetListener dateToListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendarTo.set(Calendar.YEAR, year);
            myCalendarTo.set(Calendar.MONTH, monthOfYear);
            myCalendarTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateTo();
        }

    };

    /**
     * Shows the new lower date and re-queries the plain range, which drops any active search
     * filter, then reselects the first document and recomputes the total.
     */
    private void updateDateFrom() {

        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        // Query uses both bounds, so the list always reflects the current From and To together.
        documentsList = ViewPrintDocument.getViewPrintDocument(myCalendarFrom.getTime(), myCalendarTo.getTime());
        documentsAdapter.setList(documentsList);

        if(documentsList.size() > 0) {
            selectedDocument = documentsList.get(0);
            documentPosList = (ArrayList<ViewPrintDocumentPos>) ViewPrintDocumentPos.getViewPrintDocumentPos(selectedDocument.getRowGuidDoc());
            docPosAdapter.setList(documentPosList);
            documentPaymentList = (ArrayList<ViewPrintDocumentPayment>) ViewPrintDocumentPayment.getViewPrintDocumentPayment(selectedDocument.getRowGuidDoc());
            docPaymentAdapter.setList(documentPaymentList);
        } else {
            documentPosList = new ArrayList<>();
            docPosAdapter.setList(documentPosList);
            documentPaymentList = new ArrayList<>();
            docPaymentAdapter.setList(documentPaymentList);
            selectedDocument = null;
        }

        //Seštejemo znesek računov
        TotalWTax = 0d;
        for (ViewPrintDocument invoice : documentsList) {
            TotalWTax += invoice.getTotalWTax();
        }
        //..izpišemo
        dfTotalWTax.setText(currencyFormat.format(TotalWTax));

    }

    /**
     * Mirror of updateDateFrom for the upper bound: same plain range query, first-entry selection
     * and total.
     */
    private void updateDateTo() {

        etDateTo.setText(sdf.format(myCalendarTo.getTime()));
        documentsList = ViewPrintDocument.getViewPrintDocument(myCalendarFrom.getTime(), myCalendarTo.getTime());
        documentsAdapter.setList(documentsList);

        if(documentsList.size() > 0) {
            selectedDocument = documentsList.get(0);
            documentPosList = (ArrayList<ViewPrintDocumentPos>) ViewPrintDocumentPos.getViewPrintDocumentPos(selectedDocument.getRowGuidDoc());
            docPosAdapter.setList(documentPosList);
            documentPaymentList = (ArrayList<ViewPrintDocumentPayment>) ViewPrintDocumentPayment.getViewPrintDocumentPayment(selectedDocument.getRowGuidDoc());
            docPaymentAdapter.setList(documentPaymentList);
        } else {
            documentPosList = new ArrayList<>();
            docPosAdapter.setList(documentPosList);
            documentPaymentList = new ArrayList<>();
            docPaymentAdapter.setList(documentPaymentList);
            selectedDocument = null;
        }

        //Seštejemo znesek računov
        TotalWTax = 0d;
        for (ViewPrintDocument invoice : documentsList) {
            TotalWTax += invoice.getTotalWTax();
        }
        //..izpišemo
        dfTotalWTax.setText(currencyFormat.format(TotalWTax));

    }

    /**
     * On API 23 and later each missing storage permission is requested with its own code and the
     * method returns; onRequestPermissionsResult calls it again, so read and write may be asked
     * for one after the other.
     */
    @TargetApi(23)
    private void exportPdfAll() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // No explanation needed, we can request the permission.

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                return;
            }
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // No explanation needed, we can request the permission.

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                return;
            }
        }

        // Nothing to export when the list is empty.
        if(documentsList == null || documentsList.size() == 0) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        // Confirmation shows the selected document's number and that of the list's first entry;
        // Yes runs OnExportAll through exportAllDialogClickListener.
        builder.setMessage("Ali želite izvoziti vse račune od izbranega(" + selectedDocument.getDocNumber() + ") do zadnjega(" + documentsList.get(0).getDocNumber() + ")?")
                .setPositiveButton("Da", exportAllDialogClickListener)
                .setNegativeButton("Ne", exportAllDialogClickListener).show();

    }

    /**
     * Same permission sequence as exportPdfAll, with codes 3 and 4, then exports only
     * selectedDocument through PdfExportService.
     */
    @TargetApi(23)
    private void exportPdf() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // No explanation needed, we can request the permission.

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);

                return;
            }
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // No explanation needed, we can request the permission.

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);

                return;
            }
        }

        PdfExportService pdfExportService = new PdfExportService(activityContext, selectedDocument);
        pdfExportService.export();

    }

    /**
     * Routes granted results back to the export that asked: codes 1 and 2 rerun exportPdfAll,
     * codes 3 and 4 rerun exportPdf; a denial or cancelled request does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Example: with neither permission, code 1 is requested; once granted exportPdfAll runs
        // again, finds write missing and requests code 2, and only after that grant shows its
        // dialog.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    exportPdfAll();

                }
                break;
            }

            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    exportPdfAll();

                }
                break;
            }

            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    exportPdf();

                }
                break;
            }

            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    exportPdf();

                }
                break;
            }
        }
    }

    /**
     * Loads reasons of type 1, shows a toast when the list is empty, and then opens
     * DocumentStornoReasonDialog in either case for the given document.
     */
    private void OnstornoDocument(String rowGuidDoc) {

        ArrayList<Reason> reasonList = (ArrayList<Reason>)session.getReasonDao().queryBuilder().where(ReasonDao.Properties.ReasonType.eq(1)).list();

        if(reasonList.size() == 0)
            Toast.makeText(activityContext, activityContext.getResources().getString(R.string.df_errorStorno) + " Ni razlogov.", Toast.LENGTH_SHORT).show();

        // Dialog receives the session, document service, MainActivity and document guid; the
        // reversal itself is carried out from there.
        DocumentStornoReasonDialog dialog = new DocumentStornoReasonDialog(activityContext,
                session,
                docService,
                (MainActivity)activityContext,
                rowGuidDoc);

        dialog.show();
    }

    /**
     * Prints a copy of the selected document; the generic printer is used only when PrintGeneric
     * is set and PosPrinterPaxA920Pro is not, otherwise the graphic printer.
     */
    View.OnClickListener bPrintListener = new View.OnClickListener() {
        public void onClick(View v) {

            if(selectedDocument == null) return;

            if(Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                PosPrinterGeneric printer = new PosPrinterGeneric(session);

                // Aborts with a toast only when no output channel is available: USB cannot print,
                // Bluetooth is absent or not connected, comPort1 is "0" and every listed device
                // flag is false; any one of them lets printing go on.
                if(!MainActivity.mUSBService.CanPrint() &&
                        (MainActivity.mBluetoothService == null || MainActivity.mBluetoothService.getState() != BluetoothService.STATE_CONNECTED) &&
                        !Global.aclasPos &&
                        !Global.PosPrinterPaxA920Pro &&
                        Global.comPort1.equals("0") &&
                        !Global.microgram &&
                        !Global.PosPrinterSunmi) {
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.not_connected_printing), Toast.LENGTH_LONG).show();
                    return;
                }

                // Customers with CustTaxPayer 1 get the cash register's tax-payer print form;
                // everyone else gets the standard form.
                if(selectedDocument.getCustTaxPayer() == 1) {
                    printer.Print(selectedDocument.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                }
                else {
                    printer.Print(selectedDocument.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPos(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                }

                // With sync enabled the print is recorded as a Document update with the note
                // "Print copy".
                if (Global.sync)
                    DatabaseHelpers.syncUPUpdateRecord("Document", selectedDocument.getRowGuidDoc(), 0, "Print copy");
            }
            else {

                PosPrinterGraphic printer = new PosPrinterGraphic(session);

                if(!MainActivity.mUSBService.CanPrint() &&
                        (MainActivity.mBluetoothService == null || MainActivity.mBluetoothService.getState() != BluetoothService.STATE_CONNECTED) &&
                        !Global.aclasPos &&
                        !Global.PosPrinterPaxA920Pro &&
                        Global.comPort1.equals("0") &&
                        !Global.microgram &&
                        !Global.PosPrinterSunmi) {
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.not_connected_printing), Toast.LENGTH_LONG).show();
                    return;
                }

                if(selectedDocument.getCustTaxPayer() == 1) {
                    printer.Print(selectedDocument.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                }
                else {
                    printer.Print(selectedDocument.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPos(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                }

                if (Global.sync)
                    DatabaseHelpers.syncUPUpdateRecord("Document", selectedDocument.getRowGuidDoc(), 0, "Print copy");
            }

        }
    };

    boolean deletePositions = false;

    /**
     * Reversal is refused when any document already has this one as SrcRowGuidDoc or when the
     * selection carries a reason name; both cases show the same message.
     */
    View.OnClickListener bStornoListener = new View.OnClickListener() {
        public void onClick(View v) {

            if(selectedDocument == null) return;

            //Check if there is storno for this document
            List<Document> invoiceList = session.getDocumentDao().queryBuilder().where(DocumentDao.Properties.SrcRowGuidDoc.eq(selectedDocument.getRowGuidDoc())).list();

            if(invoiceList.size() > 0) {
                Toast.makeText(activityContext, activityContext.getResources().getString(R.string.df_errorStorno2), Toast.LENGTH_LONG).show();
                return;
            }

            if(selectedDocument.getReasonName() != null && !selectedDocument.getReasonName().isEmpty()) {
                Toast.makeText(activityContext, activityContext.getResources().getString(R.string.df_errorStorno2), Toast.LENGTH_SHORT).show();
                return;
            }

            // When the current work document holds positions, a yes/no prompt is shown first; Yes
            // goes on to OnstornoDocument through dialogClickListener, No cancels.
            if(Global.CurrentWorkDocument != null && Global.CurrentWorkDocument.getWorkDocumentPosList2() != null && Global.CurrentWorkDocument.getWorkDocumentPosList2().size() > 0) {
                deletePositions = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setMessage("Na delovnem dokumentu so pozicije. Ali jih želite pobrisati?")
                        .setPositiveButton("Da", dialogClickListener)
                        .setNegativeButton("Ne", dialogClickListener).show();
            }
            else {

                OnstornoDocument(selectedDocument.getRowGuidDoc());
            }

        }

    };

    /**
     * Asks before printing every document from the selection onward; Yes runs OnPrintAll through
     * printAllDialogClickListener.
     */
    View.OnClickListener bPrintAllListener = new View.OnClickListener() {
        public void onClick(View v) {

            if(documentsList == null || documentsList.size() == 0) return;

            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setMessage("Ali želite natisniti vse račune od izbranega(" + selectedDocument.getDocNumber() + ") do zadnjega(" + documentsList.get(0).getDocNumber() + ")?")
                    .setPositiveButton("Da", printAllDialogClickListener)
                    .setNegativeButton("Ne", printAllDialogClickListener).show();
        }
    };

    /**
     * Collects the document note and each non-empty position note, formats them as HTML and shows
     * them in a dialog; nothing opens when there is no selection or no note at all.
     */
    View.OnClickListener bShowNoteListener = new View.OnClickListener() {
        public void onClick(View v) {

            String posNotes = "";

            if(documentPosList != null) {
                for (ViewPrintDocumentPos pos : documentPosList) {
                    if(pos.getPosNote() != null && !pos.getPosNote().isEmpty()) {
                        // Each note is appended as bold article title, line break, note and line
                        // break; for example Tea with note hot adds <b>Tea</b><br/>hot<br/>.
                        posNotes += "<b>" + pos.getArticleTitle() + "</b><br/>" + pos.getPosNote() + "<br/>";
                    }
                }
            }

            if(selectedDocument != null && (selectedDocument.getDocNote().length() > 0 || !posNotes.isEmpty())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                LayoutInflater inflater = LayoutInflater.from(activityContext);
                @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.show_string_dialog, null);
                builder.setTitle(getResources().getString(R.string.note));
                builder.setView(dialogView);

                final AlertDialog alert = builder.create();
                Button okButton = (Button) dialogView.findViewById(R.id.dialogButtonOK);
                TextView tvNote = (TextView) dialogView.findViewById(R.id.showString);

                String note = selectedDocument.getDocNote();

                // Two line breaks separate the document note from the position notes, but only
                // when both are present.
                if(selectedDocument.getDocNote().length() > 0 && !posNotes.isEmpty())
                    note = note + "<br/><br/>";

                note = note + posNotes;

                // Html.fromHtml renders the built tags, so markup typed into a note is rendered as
                // well.
                tvNote.setText(Html.fromHtml(note));

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
                alert.show();

            }
        }

    };

    /**
     * Writes every listed document as a semicolon-separated UTF-8 row into the TRONpos folder of
     * external storage; when storage cannot be written nothing happens and no message is shown.
     */
    View.OnClickListener bExportCsvListener = new View.OnClickListener() {
        public void onClick(View v) {

            File sdCard = Environment.getExternalStorageDirectory();

            if (sdCard.canWrite()) {

                SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("ddMMyyyy", Global.locale);
                SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Global.locale);
                Calendar c = Calendar.getInstance();
                // File name holds the firm's last name and today's date as ddMMyyyy, so a second
                // export on the same day targets the same file.
                String csvFilename = sdCard.getAbsolutePath() + "/TRONpos/Izvoz racunov (" + Global.currentFirm.getLastName() + ") - " + fileNameDateFormat.format(c.getTime()) + ".csv";

                File file = new File(csvFilename);

                // Existing file of the same name is deleted first, so the export replaces it
                // instead of appending.
                if (file.exists()) {
                    file.delete();
                }

                try {
                    // Opening the stream fails with an IOException when the TRONpos folder is
                    // missing; the catch below reports it in a toast.
                    OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(csvFilename), "UTF-8");
                    CsvWriter csvWriter = new CsvWriter(writer, ';');

                    // Nine header columns; every data row below writes the same nine fields in the
                    // same order.
                    csvWriter.write("ŠTEVILKA RAČUNA");
                    csvWriter.write("BLAGAJNA");
                    csvWriter.write("DATUM IN ČAS");
                    csvWriter.write("ZNESEK RAČUNA [€]");
                    csvWriter.write("ARTIKLI");
                    csvWriter.write("NAČIN PLAČILA");
                    csvWriter.write("OPOMBA");
                    csvWriter.write("STRANKA");
                    csvWriter.write("UPORABNIK");
                    csvWriter.endRecord();

                    for(ViewPrintDocument doc : documentsList) {

                        // Document number column joins business unit, cash register and number
                        // with hyphens.
                        csvWriter.write(doc.getBusUnitID() + "-" + doc.getCashRegisterID() + "-" + doc.getDocNumber());
                        csvWriter.write(doc.getCashRegisterID());
                        csvWriter.write(dateTimeFormat.format(doc.getDocDate()));
                        // Amounts are rounded to two decimals and the decimal point becomes a
                        // comma, a rule applied to every number in the file.
                        csvWriter.write(Global.myRound(doc.getTotalWTax(), 2).toString().replace(".", ","));

                        // Positions and payments are queried per document, so N documents cost 2N
                        // extra queries.
                        List<ViewPrintDocumentPos> docPosList = ViewPrintDocumentPos.getViewPrintDocumentPos(doc.getRowGuidDoc());

                        String posItems="";

                        for(ViewPrintDocumentPos pos : docPosList) {
                            // Discount suffix " P x%" is added only when the first discount
                            // percent is above zero.
                            String pProp = pos.getDiscountPercent1() > 0 ? " P " + Global.myRound(pos.getDiscountPercent1(), 2).toString().replace(".", ",") + "%" : "";
                            // Each position becomes quantity x title(unit price plus any discount)
                            // = total, and entries are joined with ", " by inserting the separator
                            // only once the string is non-empty.
                            posItems += (posItems.isEmpty() ? "" : ", ") +
                                    Global.myRound(pos.getQuantity(), 2).toString().replace(".",",") + " x " +
                                    pos.getArticleTitle() + "(" +
                                    Global.myRound(pos.getPriceUnitWTax(), 2).toString().replace(".", ",") +
                                    pProp + ") = " +
                                    Global.myRound(pos.getTotalWTax(), 2).toString().replace(".", ",");
                        }

                        csvWriter.write(posItems);

                        List<ViewPrintDocumentPayment> docPayList = ViewPrintDocumentPayment.getViewPrintDocumentPayment(doc.getRowGuidDoc());

                        String payItems="";

                        for(ViewPrintDocumentPayment pay : docPayList) {
                            // Payments are joined the same way as type name = amount.
                            payItems += (payItems.isEmpty() ? "" : ", ") + pay.getPaymentTypeName() + " = " + Global.myRound(pay.getPayAmount(),2).toString().replace(".", ",");
                        }

                        csvWriter.write(payItems);

                        csvWriter.write(doc.getDocNote());
                        csvWriter.write(doc.getLastName());
                        csvWriter.write(doc.getSeller());

                        csvWriter.endRecord();
                    }

                    // Closing the writer flushes the rows; the success toast follows only if no
                    // write failed.
                    csvWriter.close();

                    Toast.makeText(getActivity(), getString(R.string.export_csv_success), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(getActivity(), getString(R.string.export_csv_error) + e.toString(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }
    };

    View.OnClickListener bExportAllPdfListener = new View.OnClickListener() {
        public void onClick(View v) {

            exportPdfAll();

        }
    };

    View.OnClickListener bExportPdfListener = new View.OnClickListener() {
        public void onClick(View v) {

            exportPdf();

        }
    };


    /**
     * Confirms the storno prompt shown when the work document has positions; only Yes starts the
     * reversal.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    OnstornoDocument(selectedDocument.getRowGuidDoc());
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    break;
            }
        }

    };

    /**
     * Yes on the print-all prompt starts OnPrintAll; No does nothing.
     */
    DialogInterface.OnClickListener printAllDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    OnPrintAll();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    break;
            }
        }

    };

    /**
     * Yes on the export-all prompt starts OnExportAll; No does nothing.
     */
    DialogInterface.OnClickListener exportAllDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    OnExportAll();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    break;
            }
        }

    };

    /**
     * Hands the whole list and the selected number to PdfExportService.exportAll, which picks the
     * documents to export from them.
     */
    private void OnExportAll() {
        PdfExportService pdfExportService = new PdfExportService(activityContext);
        pdfExportService.exportAll(documentsList, selectedDocument.getDocNumber());
    }

    /**
     * Prints every listed document whose number is at least the selected one, in list order; the
     * printer type is chosen by Global.PrintGeneric alone.
     */
    private void OnPrintAll() {

        if(Global.PrintGeneric) {

            PosPrinterGeneric printer = new PosPrinterGeneric(session);

            for(ViewPrintDocument doc : documentsList) {

                // Null entries are skipped, and with no selection nothing is printed.
                if(doc == null || selectedDocument == null) continue;

                // Example: with listed numbers 12, 11, 10, 9 and 10 selected, documents 12, 11 and
                // 10 print in that order and 9 is skipped.
                if (doc.getDocNumber() >= selectedDocument.getDocNumber()) {

                    if(doc.getCustTaxPayer() == 1) {
                        printer.Print(doc.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                    }
                    else {
                        printer.Print(doc.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPos(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                    }

                    // With sync enabled each printed document is recorded as a Document update
                    // with an empty note.
                    if (Global.sync)
                        DatabaseHelpers.syncUPUpdateRecord("Document", doc.getRowGuidDoc(), 0, "");
                }
            }
        }
        else {

            // Graphic branch applies the same number filter, form choice and sync record with
            // PosPrinterGraphic.
            PosPrinterGraphic printer = new PosPrinterGraphic(session);

            for(ViewPrintDocument doc : documentsList) {

                if(doc == null || selectedDocument == null) continue;

                if (doc.getDocNumber() >= selectedDocument.getDocNumber()) {

                    if(doc.getCustTaxPayer() == 1) {
                        printer.Print(doc.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                    }
                    else {
                        printer.Print(doc.getRowGuidDoc(), Global.CurrentCashRegister.getRowGuidPrintFormPos(), true, null, (MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                    }

                    if (Global.sync)
                        DatabaseHelpers.syncUPUpdateRecord("Document", doc.getRowGuidDoc(), 0, "");
                }
            }
        }
    }

}
