/*
 * Shows a payment-type analysis for a date range and lets the user export it as CSV or PDF, or
 * print it through a chosen print form. The host calls updateList after onCreateView. It loads the
 * rows into anaList, pushes them into the list adapter, recomputes total and reports that total to
 * the AnalysisActivity. Both export handlers and the print handler read the shared anaList, total,
 * date range and analysis label. Each export does nothing until a list has been loaded, and
 * printing does nothing until total is set. The PDF path sets the static fonts and then builds
 * header paragraphs and a three-column table before opening the file in a viewer.
 */
package si.bratalix.tronpos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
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

import si.bratalix.tronpos.adapters.AnalysisByArticleGroupAdapter;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;

public class AnalysisByPaymentTypeFragment extends Fragment {
    /**
     * Null until updateList runs. The exports and the PDF table read it, and each row's group-name
     * field carries the payment-type name.
     */
    ArrayList<AnalysisByArticleGroup> anaList;
    AnalysisByArticleGroupAdapter adapter;

    Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
    Calendar myCalendarTo = Calendar.getInstance(Global.locale);
    /**
     * Dates in file names, the PDF title and the period line all use this dd.MM.yyyy pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

    /**
     * Sum of the row amounts, rebuilt by every updateList; print treats null as "no data yet".
     */
    BigDecimal total;

    /**
     * Static, but reassigned at the start of every PDF export before addContent and
     * addTableAnalysis read them.
     */
    private static BaseFont baseFont;
    private static Font catFont;
    private static Font tableHeaderFont;
    private static Font tableContentFont;
    /**
     * The fifth entry of the analysis_tabs string array. It serves as the report heading, the
     * print label and the start of export file names.
     */
    private String analysis;

    /**
     * Empty until the spinner reports a selection; the print handler passes whatever value it
     * holds.
     */
    private String rowGuidPrintForm = "";
    DaoSession session;

    /**
     * Leaves session null; onCreateView then opens one (the system recreates the fragment this way).
     */
    public AnalysisByPaymentTypeFragment() {
    }

    /**
     * Reuses the caller's session for the print-form query, PDF lookups and printers.
     */
    public AnalysisByPaymentTypeFragment(DaoSession s){
        this.session = s;
    }

    /**
     * Wires the list, the two export buttons, the print-form spinner and the print button. The
     * list starts empty because anaList is still null here; updateList fills it later through the
     * adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (session == null) session = Global.getDaoMaster(getActivity()).newSession(); // recreated by the system
        View v = inflater.inflate(R.layout.analysis_by_payment_type, container, false);

        Resources resources = getResources();
        String[] analysisTabs = resources.getStringArray(R.array.analysis_tabs);
        // Index 4 assumes the array has at least five entries.
        analysis = analysisTabs[4];
        ListView listView = (ListView) v.findViewById(R.id.anaList);

        Button exportPdf = (Button) v.findViewById(R.id.anaExportPdf);
        exportPdf.setOnClickListener(exportPdfOnClickListener);

        Button exportCsv = (Button) v.findViewById(R.id.anaExportCsv);
        exportCsv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File sdCard = Environment.getExternalStorageDirectory();
                // If storage is not writable or no list is loaded yet, the click does nothing and
                // shows no message.
                if (sdCard.canWrite() && anaList != null) {
                    // The name holds the analysis label and the from/to dates, so exporting the
                    // same range twice gives the same path.
                    String fileName = sdCard.getAbsolutePath() + "/TRONpos/" + analysis + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()) + ".csv";
                    File file = new File(fileName);
                    // An existing file is never overwritten. Because of this check, the append
                    // flag below always writes into a new file.
                    if(!file.exists()) {
                        try (FileWriter filewriter = new FileWriter(fileName, true)) {
                            CsvWriter csvWriter = new CsvWriter(filewriter, ';');
                            csvWriter.write("Način plačila");
                            csvWriter.write("Kolicina");
                            csvWriter.write("Vrednost");
                            csvWriter.endRecord();
                            for(AnalysisByArticleGroup ana : anaList) {
                                csvWriter.write(ana.getArticleGroupName().toString());
                                // Decimal points become commas. The ';' field separator keeps
                                // those commas inside their fields.
                                csvWriter.write(ana.getQuantity().toString().replace(".", ","));
                                csvWriter.write(ana.getAmount().toString().replace(".", ","));
                                csvWriter.endRecord();
                            }
                            csvWriter.close();
                            Toast.makeText(getActivity(), getString(R.string.export_csv_success), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            // Deleting the partial file keeps a retry from being stopped by the
                            // exists check above.
                            file.delete();
                            Toast.makeText(getActivity(), getString(R.string.export_csv_error) + e.toString(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.export_csv_exists), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The adapter may receive a null list here; updateList later supplies the real one through
        // setList.
        adapter = new AnalysisByArticleGroupAdapter(getActivity(), anaList, true);
        listView.setAdapter(adapter);

        Spinner spinner = v.findViewById(R.id.printFormSpiner);

        Button print = v.findViewById(R.id.print);

        // Only print forms linked in PrintMenu to 'AndAnalysis' are offered. T is the alias
        // greenDAO gives the PrintForm table in raw queries.
        List<PrintForm> printForms = session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndAnalysis'").list();

        final ArrayAdapter<PrintForm> adapterPrintForm= new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, printForms);
        spinner.setAdapter(adapterPrintForm);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // The position indexes printForms directly, since the spinner adapter was built
                // from that same list.
                rowGuidPrintForm = printForms.get(position).getRowGuidPrintForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // total is set only by updateList, so printing before the first load is skipped.
                if (total == null) {
                    return;
                }
                // The generic printer is used only when PrintGeneric is on and
                // PosPrinterPaxA920Pro is off; every other combination uses the graphic printer.
                // Both receive the same arguments.
                if(Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                    PosPrinterGeneric posPrinter = new PosPrinterGeneric(session);
                    MainActivity dummy = new MainActivity();
                    posPrinter.PrintAnalysis(rowGuidPrintForm, "", myCalendarFrom.getTime(), myCalendarTo.getTime(), 4, dummy, "", analysis, total.toString());
                } else {
                    PosPrinterGraphic posPrinter = new PosPrinterGraphic(session);
                    MainActivity dummy = new MainActivity();
                    posPrinter.PrintAnalysis(rowGuidPrintForm, "", myCalendarFrom.getTime(), myCalendarTo.getTime(), 4, dummy, "", analysis, total.toString());
                }
            }
        });

        return v;
    }

    /**
     * Replaces the stored range, so exports and printing use these dates, then reloads.
     */
    public void updateList(Calendar calendarFrom, Calendar calendarTo) {
        myCalendarFrom = calendarFrom;
        myCalendarTo = calendarTo;
        updateList();
    }

    /**
     * Requires onCreateView to have run, so adapter exists, and the host activity to be an
     * AnalysisActivity. total is rebuilt from zero: for example, amounts 12.50 and 7.30 give
     * 19.80, which is shown by the activity and reused in the PDF and print output.
     */
    public void updateList() {
        anaList = AnalysisByArticleGroup.getAnalysisByPaymentType(myCalendarFrom.getTime(), myCalendarTo.getTime());
        adapter.setList(anaList);

        AnalysisActivity anaAct = (AnalysisActivity) getActivity();
        total = BigDecimal.ZERO;
        for (AnalysisByArticleGroup ana : anaList) {
            total = total.add(ana.getAmount());
        }
        anaAct.setTotalWTax(total);
    }

    /**
     * Writes the PDF beside the CSV under the same naming scheme, then asks the system to open it.
     * Any exception, from font loading to file creation, ends in the outer catch as a toast.
     */
    View.OnClickListener exportPdfOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (anaList != null) {
                try {
                    com.itextpdf.text.Document document = new com.itextpdf.text.Document();
                    File sdCard = Environment.getExternalStorageDirectory();
                    if (sdCard.canWrite()) {
                        String file_pdf = sdCard.getAbsolutePath() + "/TRONpos/" + analysis + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()) + ".pdf";
                        // The fonts are rebuilt from the bundled TTF with the Cp1250 encoding,
                        // which covers the Central European letters in the report text.
                        baseFont = BaseFont.createFont("assets/micross.ttf", "Cp1250", BaseFont.EMBEDDED);
                        catFont = new Font(baseFont, 18, Font.BOLD);
                        tableHeaderFont = new Font(baseFont, 12, Font.BOLD);
                        tableContentFont = new Font(baseFont, 12);
                        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file_pdf));
                        document.open();
                        // If building the content fails, the document is closed and the partial
                        // file deleted. The exception is then rethrown so the outer catch reports
                        // it.
                        try {
                            addContent(document);
                        } catch (Exception e) {
                            document.close();
                            new File(file_pdf).delete();
                            throw e;
                        }
                        document.close();

                        File pdfFile = new File(file_pdf);

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // Before Android N a plain file URI is used. From N on, a FileProvider
                        // content URI under the package authority is needed, because exposing file
                        // URIs to other apps throws there.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                            intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            Uri contentUri = FileProvider.getUriForFile(getActivity(), "si.bratalix.tronpos", pdfFile);
                            intent.setDataAndType(contentUri, "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        try {
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.d("openPdfReaderApps", e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Adds, in this order: the title metadata, the report name, an optional business-unit block,
     * the firm block, the cash register, the period, the currency-formatted total and then the
     * table. It requires total and the static fonts to be set.
     */
    private void addContent(com.itextpdf.text.Document document) throws DocumentException, UnsupportedEncodingException {
        NumberFormat n = NumberFormat.getCurrencyInstance(Global.locale);

        document.addTitle(analysis + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()));

        Paragraph reportType = new Paragraph(analysis, catFont);
        document.add(reportType);

        document.add(new Paragraph(" "));

        // The firm's postal code must also match the current country. unique() returns null when
        // nothing matches, and the postal line below then throws into the caller's cleanup.
        PostalCode postFirm = session.getPostalCodeDao().queryBuilder()
                .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentFirm.getRowGuidPostalCode()))
                .where(PostalCodeDao.Properties.ISOCountryID.eq(Global.country))
                .limit(1).unique();

        // The business-unit block is added only when a unit is set and it belongs to a different
        // customer than the firm, so the same name and address are not printed twice.
        if (Global.currentBusUnit != null && !Global.currentBusUnit.getRowGuidCustomer().equals(Global.currentFirm.getRowGuidCustomer())) {
            // Unlike the firm lookup, this one does not filter by country.
            PostalCode postBusUnit = session.getPostalCodeDao().queryBuilder()
                    .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentBusUnit.getRowGuidPostalCode()))
                    .limit(1).unique();

            Paragraph pBusUnit = new Paragraph(Global.currentBusUnit.getLastName(), catFont);
            Paragraph pBusUnitAddress = new Paragraph(Global.currentBusUnit.getAddress(), tableContentFont);
            Paragraph pBusUnitPostal = new Paragraph(postBusUnit.getPostalCodeID() + " " + postBusUnit.getPostalCodeName(), tableContentFont);

            document.add(pBusUnit);
            document.add(pBusUnitAddress);
            document.add(pBusUnitPostal);

            if (Global.currentBusUnit.getPhone1() != null && !Global.currentBusUnit.getPhone1().isEmpty())
                document.add(new Paragraph(getString(R.string.pdfPhone) + ":" + Global.currentBusUnit.getPhone1(), tableContentFont));
            if (Global.currentBusUnit.getEmail() != null && !Global.currentBusUnit.getEmail().isEmpty())
                document.add(new Paragraph(getString(R.string.email) + ":" + Global.currentBusUnit.getEmail(), tableContentFont));
        }
        Paragraph pFirm = new Paragraph(Global.currentFirm.getLastName(), catFont);
        Paragraph pFirmAdress = new Paragraph(Global.currentFirm.getAddress(), tableContentFont);
        Paragraph pFirmPostal = new Paragraph(postFirm.getPostalCodeID() + " " + postFirm.getPostalCodeName(), tableContentFont);

        document.add(pFirm);
        document.add(pFirmAdress);
        document.add(pFirmPostal);

        // A TaxPayer value of 1 selects the pdfIDDDV label; any other value selects pdfTaxNumber.
        if(Global.currentFirm.getTaxPayer() == 1)
            document.add(new Paragraph(getString(R.string.pdfIDDDV) + ": " + Global.currentFirm.getTaxNumber(), tableContentFont));
        else
            document.add(new Paragraph(getString(R.string.pdfTaxNumber) + " " + Global.currentFirm.getTaxNumber(), tableContentFont));

        document.add(new Paragraph(getString(R.string.BaseNumber) + ": " + Global.currentFirm.getBaseNumber(), tableContentFont));

        if (Global.currentFirm.getPhone1() != null && !Global.currentFirm.getPhone1().isEmpty())
            document.add(new Paragraph(getString(R.string.pdfPhone) + ":" + Global.currentFirm.getPhone1(), tableContentFont));
        if (Global.currentFirm.getEmail() != null && !Global.currentFirm.getEmail().isEmpty())
            document.add(new Paragraph(getString(R.string.email) + ":" + Global.currentFirm.getEmail(), tableContentFont));

        document.add(new Paragraph(" "));

        document.add(new Paragraph(getString(R.string.pdfCashRegister) + " " + Global.CurrentCashRegister.getCashRegisterID(), tableHeaderFont));
        document.add(new Paragraph("Obdobje od " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()), tableContentFont));
        document.add(new Paragraph("Skupaj: " + n.format(total), tableContentFont));

        document.add(new Paragraph(" "));
        addTableAnalysis(document);
    }

    /**
     * A three-column table (name, quantity, amount), locked to the A4 width minus 70 points.
     * setHeaderRows(1) repeats the header row on each page the table spans.
     */
    private void addTableAnalysis(com.itextpdf.text.Document document) throws DocumentException, UnsupportedEncodingException {
        PdfPTable table = new PdfPTable(3);
        table.setTotalWidth(PageSize.A4.getWidth() - 70);
        table.setLockedWidth(true);
        PdfPCell cell;

        cell = new PdfPCell(new Phrase(getString(R.string.anaPdfPaymentType), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(getString(R.string.anaPdfQuantity), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(getString(R.string.anaPdfAmount), tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);

        table.setHeaderRows(1);

        for (AnalysisByArticleGroup ana : anaList) {
            cell = new PdfPCell(new Phrase(ana.getArticleGroupName().toString(), tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);

            // Unlike the CSV export, quantity and amount keep their toString form with a decimal
            // point.
            cell = new PdfPCell(new Phrase(ana.getQuantity().toString(), tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(ana.getAmount().toString(), tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);
        }
        document.add(table);
    }
}
