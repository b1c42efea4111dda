/*
 * Shows sales totals per tax rate for a chosen date range and lets the user export them to CSV or
 * PDF or send them to a receipt printer. `updateList` starts a `LoadAnalysis` task that fills
 * `anaList` in the background, and then `loadAdapter` refreshes the list and computes `total` on
 * the UI thread. The two calendars, `anaList` and `total` are shared by the loader, the export
 * listeners and the print button. The exports do nothing until `anaList` is set, and printing does
 * nothing until `total` is set. `onCreateView` must run before the first load finishes, because
 * `loadAdapter` uses the adapter created there.
 */
package si.bratalix.tronpos;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.csvreader.CsvWriter;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import si.bratalix.tronpos.adapters.AnalysisByTaxAdapter;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;

public class AnalysisByTaxFragment extends Fragment {

    /**
     * Start and end of the analysed range. onCreateView resets them to today, and updateList can
     * replace them.
     */
    Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
    Calendar myCalendarTo = Calendar.getInstance(Global.locale);
    /**
     * Formats dates as two-digit day, two-digit month and four-digit year joined by dots. These
     * strings go into file names, the PDF title and the PDF period line.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

    /**
     * Stays null until the first background load assigns it, which is why both export listeners
     * check it for null.
     */
    ArrayList<AnalysisByTax> anaList;
    AnalysisByTaxAdapter adapter;
    /**
     * Sum of the rows' totals with tax, set only by loadAdapter. The print button returns early
     * while this is still null.
     */
    BigDecimal total;

    /**
     * Last loader started, kept so that updateList can tell whether a load is still running.
     */
    LoadAnalysis loadAnalysis;
    ProgressDialog progress;

    /**
     * Title of this analysis, read from the tab-name array. It names export files and the PDF and
     * is passed to the printers.
     */
    private String analysis;
    DaoSession session;
    /**
     * Key of the print form picked in the spinner, or null until the spinner reports a selection.
     */
    private String rowGuidPrintForm;
    /**
     * Fonts built from one embedded base font at the start of each PDF export, before addContent
     * and addTableAnalysis use them.
     */
    private static Font catFont;
    private static BaseFont bf;
    private static Font tableHeaderFont;
    private static Font tableContentFont;

    /**
     * The no-argument constructor leaves session null; onCreateView then opens one.
     */
    public AnalysisByTaxFragment(DaoSession session) {
        this.session = session;
    }
    public AnalysisByTaxFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (session == null) session = Global.getDaoMaster(getActivity()).newSession(); // recreated by the system

        View view = inflater.inflate(R.layout.analysis_by_tax, container, false);


        // Index 5 of the tab-name array is taken as this tab's title. It must match this tab's
        // position in that array.
        analysis = getResources().getStringArray(R.array.analysis_tabs)[5];

        // The range defaults to the whole current day, from 00:00:00 to 23:59:59.
        myCalendarTo.setTime(Calendar.getInstance().getTime());
        myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
        myCalendarTo.set(Calendar.MINUTE, 59);
        myCalendarTo.set(Calendar.SECOND, 59);
        myCalendarFrom.setTime(Calendar.getInstance().getTime());
        myCalendarFrom.set(Calendar.HOUR_OF_DAY, 0);
        myCalendarFrom.set(Calendar.MINUTE, 0);
        myCalendarFrom.set(Calendar.SECOND, 0);

        // Setup list
        ListView anaListView = view.findViewById(R.id.anaList);
        // The adapter may receive a null list here. loadAdapter later hands it the loaded rows
        // through setList.
        anaListView.setAdapter(adapter = new AnalysisByTaxAdapter(getActivity(), anaList));

        // Export buttons
        Button exportPdf = view.findViewById(R.id.anaExportPdf);
        exportPdf.setOnClickListener(exportPdfOnClickListener);

        Button exportCsv = view.findViewById(R.id.anaExportCsv);
        exportCsv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File root = Environment.getExternalStorageDirectory();
                if (root.canWrite() && anaList != null) {
                    // The path is the external storage root, then TRONpos, then the title, the
                    // formatted start date, the word "do", the formatted end date and .csv.
                    // Re-exporting the same range therefore targets the same file.
                    String file = root.getAbsolutePath() + "/TRONpos/" + analysis + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()) + ".csv";
                    File checkFile = new File(file);
                    // An existing file is never overwritten or appended to. The user only gets the
                    // "exists" toast. This also means the append flag below never adds to old
                    // content.
                    if(!checkFile.exists()) {
                        CsvWriter writer = null;
                        try {
                            // Fields are separated by semicolons. This keeps them distinct from
                            // the decimal commas written below.
                            writer = new CsvWriter(new FileWriter(file, true), ';');
                            // Write headers
                            writer.write(getString(R.string.dfDate));
                            writer.write(getString(R.string.rate));
                            writer.write(getString(R.string.taxAmount));
                            writer.write(getString(R.string.baseAmount));
                            writer.write(getString(R.string.dfTotalWTax));
                            writer.write(getString(R.string.discountAmountWoTax));
                            writer.write(getString(R.string.discountAmountTax));
                            writer.write(getString(R.string.discountAmountWTax));

                            writer.endRecord();

                            for (AnalysisByTax anal : anaList) {
                                // Write rows
                                writer.write(anal.getDocDate().toString());
                                writer.write(anal.getRate().toString());
                                writer.write(anal.getTaxAmount().toString().replace(".", ","));
                                writer.write(anal.getBaseAmount().toString().replace(".", ","));
                                writer.write(anal.getTotalWTax().toString().replace(".", ","));
                                writer.write(anal.getDiscountAmountWoTax().toString().replace(".", ","));
                                writer.write(anal.getDiscountAmountTax().toString().replace(".", ","));
                                writer.write(anal.getDiscountAmoutWTax().toString().replace(".", ","));

                                writer.endRecord();
                            }

                            // Closing the writer flushes the rows to the file before the success
                            // toast appears.
                            writer.close();

                            Toast.makeText(getActivity(), getString(R.string.export_csv_success), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            // The writer is closed on failure too, so the file handle is released
                            // even when only some rows were written.
                            if (writer != null) {
                                writer.close();
                            }
                            Toast.makeText(getActivity(), getString(R.string.export_csv_error) + e.toString(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(getActivity(), getString(R.string.export_csv_exists), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        //Print tab
        Spinner spinner = view.findViewById(R.id.printFormSpiner);
        Button btnPrint = view.findViewById(R.id.print);

        // greenDAO aliases the PrintForm table as T. The join keeps only the forms whose PrintMenu
        // entry is tagged AndAnalysisTax.
        final List<PrintForm> list = session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndAnalysisTax'").list();
        ArrayAdapter<PrintForm> printFormAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
        spinner.setAdapter(printFormAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's adapter is backed by this same list, so the selected position
                // indexes straight into it.
                rowGuidPrintForm = list.get(position).getRowGuidPrintForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is printed until a load has finished and set the total.
                if (total == null) {
                    return;
                }
                // The graphic printer is used when generic printing is off or the PAX device flag
                // is set. Otherwise the generic printer is used. Both receive the same arguments.
                if (!Global.PrintGeneric || Global.PosPrinterPaxA920Pro) {
                    PosPrinterGraphic graf = new PosPrinterGraphic(session);
                    MainActivity mainAct = new MainActivity();
                    // The total is passed as BigDecimal's plain string, not currency-formatted as
                    // it is in the PDF.
                    graf.PrintAnalysis(rowGuidPrintForm, "", myCalendarFrom.getTime(), myCalendarTo.getTime(), 5, mainAct, "", analysis, total.toString());
                }else{
                    PosPrinterGeneric generic = new PosPrinterGeneric(session);
                    MainActivity mainAct = new MainActivity();
                    generic.PrintAnalysis(rowGuidPrintForm, "", myCalendarFrom.getTime(), myCalendarTo.getTime(), 5, mainAct, "", analysis, total.toString());
                }
            }
        });

        return view;
    }

    /**
     * Stores the caller's Calendar objects themselves, so later changes the caller makes to them
     * also change this fragment's range.
     */
    public void updateList(Calendar from, Calendar to) {
        myCalendarFrom = from;
        myCalendarTo = to;
        updateList();
    }

    public void updateList() {
        // load data when task is null or is finished
        if (loadAnalysis == null || (loadAnalysis != null && loadAnalysis.getStatus() != AsyncTask.Status.RUNNING)) {
            // An AsyncTask instance can execute only once, so every reload needs a new task.
            loadAnalysis = new LoadAnalysis();
            loadAnalysis.execute();
        }
    }

    View.OnClickListener exportPdfOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (anaList != null) {
                try {
                    File root = Environment.getExternalStorageDirectory();
                    if (root.canWrite()) {
                        // The PDF path follows the same pattern as the CSV path. Unlike the CSV
                        // export, an existing PDF is overwritten, because FileOutputStream
                        // truncates by default.
                        String file = root.getAbsolutePath() + "/TRONpos/" + analysis + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()) + ".pdf";
                        /**
                         * Creating Document
                         */
                        bf = BaseFont.createFont("assets/micross.ttf", "Cp1250", BaseFont.EMBEDDED);
                        catFont = new Font(bf, 18,
                                Font.BOLD);
                        tableHeaderFont = new Font(bf, 12,
                                Font.BOLD);
                        tableContentFont = new Font(bf, 12);
                        Document document = new Document();
                        FileOutputStream fos = new FileOutputStream(file);
                        // The finally block closes the stream even when PdfWriter or addContent
                        // throws. The exception still reaches the outer catch.
                        try {
                            PdfWriter.getInstance(document, fos);

                            document.open();
                            addContent(document);
                            document.close();
                        } finally {
                            fos.close();
                        }

                        /**
                         * Open the PDF in a viewer app
                         */

                        File pdfFile=new File(file);

                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        // Before Android N a plain file Uri is handed to the viewer. From N on the
                        // file is shared through the FileProvider registered under the
                        // package-name authority.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            Uri uri = Uri.fromFile(pdfFile);
                            intent.setDataAndType(uri, "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            Uri uri = FileProvider.getUriForFile(getActivity(), "si.bratalix.tronpos", pdfFile);
                            intent.setDataAndType(uri, "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }


                        // If no installed app can view PDFs, the failure is only logged and the
                        // file stays on storage.
                        try {
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException ee) {
                            Log.d("openPdfReaderApps", ee.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }

            }

        }
    };


    /**
     * Writes the document header first: title, then an optional business-unit block, then firm
     * details, cash register, period and formatted total. It then hands off to addTableAnalysis
     * for the rows. It reads the current firm, business unit and cash register from Global.
     */
    private void addContent(Document document) throws DocumentException, UnsupportedEncodingException {
        NumberFormat currencyFormatter;
        // The total is formatted as currency in Global.locale, while the table cells below show
        // raw BigDecimal strings.
        currencyFormatter = NumberFormat.getCurrencyInstance(Global.locale);

        document.addTitle(analysis + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()));
        document.add(new Paragraph(analysis, catFont));
        document.add(new Paragraph(" "));


        //Company info
        PostalCode postalCode = session.getPostalCodeDao().queryBuilder()
                .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentFirm.getRowGuidPostalCode()))
                .where(PostalCodeDao.Properties.ISOCountryID.eq(Global.country))
                .limit(1)
                .unique();
        // The business-unit block is added only when a unit is set and it belongs to a different
        // customer than the firm itself.
        if(Global.currentBusUnit != null && !Global.currentBusUnit.getRowGuidCustomer().equals(Global.currentFirm.getRowGuidCustomer())){
            PostalCode postalCodeFil = session.getPostalCodeDao().queryBuilder()
                    .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentBusUnit.getRowGuidPostalCode()))
                    .limit(1)
                    .unique();
            Paragraph paraBusUnit = new Paragraph(Global.currentBusUnit.getLastName(), catFont);
            Paragraph paraBusUnitAddress = new Paragraph(Global.currentBusUnit.getAddress(),tableContentFont);
            Paragraph paraBusUnitPostalCode = new Paragraph(postalCodeFil.getPostalCodeID()+" "+postalCodeFil.getPostalCodeName(), tableContentFont);

            document.add(paraBusUnit);
            document.add(paraBusUnitAddress);
            document.add(paraBusUnitPostalCode);
            // Phone and email lines are added only when the value is neither null nor empty. The
            // same rule applies to the firm below.
            if(Global.currentBusUnit.getPhone1() != null && !Global.currentBusUnit.getPhone1().isEmpty()){
                document.add(new Paragraph(getString(R.string.pdfPhone)+":"+Global.currentBusUnit.getPhone1(), tableContentFont));
            }
            if(Global.currentBusUnit.getEmail()!= null && !Global.currentBusUnit.getEmail().isEmpty()){
                document.add(new Paragraph(getString(R.string.email)+":"+Global.currentBusUnit.getEmail(), tableContentFont));
            }
        }

        Paragraph para = new Paragraph(Global.currentFirm.getLastName(), catFont);
        Paragraph paraA = new Paragraph(Global.currentFirm.getAddress(),tableContentFont);
        Paragraph paraP = new Paragraph(postalCode.getPostalCodeID()+" "+postalCode.getPostalCodeName(), tableContentFont);

        document.add(para);
        document.add(paraA);
        document.add(paraP);

        Paragraph paraTaxNumber;
        // A TaxPayer value of 1 selects the one label for the tax number. Any other value selects
        // the other label.
        if(Global.currentFirm.getTaxPayer() == 1) {
            paraTaxNumber = new Paragraph(getString(R.string.pdfIDDDV)+": " + Global.currentFirm.getTaxNumber(), tableContentFont);
        }else{
            paraTaxNumber = new Paragraph(getString(R.string.pdfTaxNumber)+" " + Global.currentFirm.getTaxNumber(), tableContentFont);
        }
        document.add(paraTaxNumber);
        Paragraph paraBaseNumber = new Paragraph(getString(R.string.BaseNumber)+": " + Global.currentFirm.getBaseNumber(), tableContentFont);
        document.add(paraBaseNumber);
        if(Global.currentFirm.getPhone1() != null && !Global.currentFirm.getPhone1().isEmpty()){
            document.add(new Paragraph(getString(R.string.pdfPhone)+":"+Global.currentFirm.getPhone1(), tableContentFont));
        }
        if(Global.currentFirm.getEmail()!= null && !Global.currentFirm.getEmail().isEmpty()){
            document.add(new Paragraph(getString(R.string.email)+":"+Global.currentFirm.getEmail(), tableContentFont));
        }
        document.add(new Paragraph(" "));

        Paragraph paraCashRegister = new Paragraph(getString(R.string.pdfCashRegister) + " " + Global.CurrentCashRegister.getCashRegisterID(), tableHeaderFont);
        document.add(paraCashRegister);

        Paragraph paraPeriod = new Paragraph("Obdobje od " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()), tableContentFont);
        document.add(paraPeriod);

        Paragraph paraTotal = new Paragraph("Skupaj: "+currencyFormatter.format(total),tableContentFont);
        document.add(paraTotal);

        /*
         * Adding table
         */
        document.add(new Paragraph(" "));
        addTableAnalysis(document);

    }

    /**
     * Builds an eight-column table whose header row matches the CSV header order. iText fills
     * cells row by row, so every data row must add exactly eight cells to stay aligned.
     */
    private void addTableAnalysis(Document document) throws DocumentException, UnsupportedEncodingException {

        PdfPTable table = new PdfPTable(8);

        // Anchor width of table
        table.setTotalWidth(PageSize.A4.getWidth() - 70);
        table.setLockedWidth(true);

        // These cells are placed on the first row.
        PdfPCell cell;
        cell = new PdfPCell(new Phrase(getString(R.string.dfDate), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(getString(R.string.rate), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(getString(R.string.taxAmount), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(getString(R.string.baseAmount), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(getString(R.string.dfTotalWTax), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(getString(R.string.discountAmountWoTax), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(getString(R.string.discountAmountTax), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(getString(R.string.discountAmountWTax), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);

        // The first row is marked as a header, so iText repeats it at the top of each page the
        // table spans.
        table.setHeaderRows(1);
        // One row per analysis entry
        for (AnalysisByTax anal : anaList) {
            // Amounts here keep BigDecimal's decimal point. Only the CSV export swaps in commas.
            cell = new PdfPCell(new Phrase(anal.getDocDate().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(anal.getRate().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(anal.getTaxAmount().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(anal.getBaseAmount().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(anal.getTotalWTax().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(anal.getDiscountAmountWoTax().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(anal.getDiscountAmountTax().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(anal.getDiscountAmoutWTax().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);
        }
        document.add(table);

    }

    /**
     * Hands the loaded rows to the list adapter and sums their totals with tax. It then pushes
     * that sum to the hosting activity, which must be an AnalysisActivity for the cast to succeed.
     * It runs on the UI thread from onPostExecute.
     */
    private void loadAdapter() {
        adapter.setList(anaList);
        // The sum restarts at zero on every load, so reloading does not add onto the previous
        // range's total. For rows of 10.00 and 2.50 the total becomes 12.50.
        total = BigDecimal.ZERO;
        AnalysisActivity activity = (AnalysisActivity) getActivity();
        for (AnalysisByTax anal: anaList) {
            total= total.add(anal.getTotalWTax());
        }

        activity.setTotalWTax(total);
    }

    /**
     * Shows a blocking progress dialog, queries the range off the UI thread, then dismisses the
     * dialog and refreshes the list. AsyncTask runs the first and last steps on the UI thread.
     */
    private class LoadAnalysis extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(getActivity());
            progress.setMessage(getString(R.string.anaLoadData));
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute closes it.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The calendars are read when the background work starts. The result replaces the
            // shared anaList directly from the background thread.
            anaList = AnalysisByTax.getAnalysisByTax(myCalendarFrom.getTime(), myCalendarTo.getTime());

            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // The dialog is closed first, and loadAdapter then updates the list and total on the
            // UI thread.
            progress.dismiss();
            loadAdapter();

        }
    }

}
