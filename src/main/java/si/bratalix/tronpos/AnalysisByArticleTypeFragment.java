/*
 * Shows, exports and prints the sales analysis of one article type over a period. onCreateView
 * sets the period to the current day, loads article types and print forms into two spinners, and
 * wires the CSV, PDF and print buttons. Picking a type runs updateList, which refills anaList and
 * the total that every export and the print call read. Period changes arrive through
 * updateList(Calendar, Calendar). The PDF path builds the static fonts first, then addContent
 * writes the firm header and addTableAnalysis writes the rows.
 */
package si.bratalix.tronpos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import si.bratalix.tronpos.adapters.AnalysisByArticleAdapter;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;

public class AnalysisByArticleTypeFragment extends Fragment {

    /**
     * Report title, taken from the analysis tab names in onCreateView and used in file names, the
     * PDF title and the print call.
     */
    private String analysis;
    /**
     * Code of the selected article type; set by the type spinner and passed to the query and, as
     * text, to the printer.
     */
    int articleType ;
    /**
     * Rows of the current analysis; null until the first updateList, and both export buttons do
     * nothing while it is null.
     */
    ArrayList<AnalysisByArticle> anaList;
    String articleTypeName="";
    AnalysisByArticleAdapter adapter;
    Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
    Calendar myCalendarTo = Calendar.getInstance(Global.locale);
    /**
     * Formats the period bounds as day.month.four-digit year for file names and the PDF header;
     * the fixed locale keeps the output independent of the device setting.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    /**
     * Sum of row amounts, recomputed by each updateList and reused by the PDF header and the print
     * call, so it matches the last loaded list.
     */
    BigDecimal total = BigDecimal.ZERO;
    /**
     * Key of the chosen print form; stays empty until the print form spinner reports a selection.
     */
    private String rowGuidPrintForm ="";
    /**
     * Database session used for spinner data, postal code lookups and the printer classes.
     */
    DaoSession session;
    /**
     * No-argument constructor for when the system recreates the fragment; the session is then
     * opened in onCreateView.
     */
    public AnalysisByArticleTypeFragment(){
    }

    public AnalysisByArticleTypeFragment(DaoSession session){
        this.session=session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (session == null) session = Global.getDaoMaster(getActivity()).newSession(); // recreated by the system
        View v = inflater.inflate(R.layout.analysis_by_article, container, false);
        // Index 3 of the analysis tab titles names this report.
        analysis = getResources().getStringArray(R.array.analysis_tabs)[3];
        // Default period is the whole current day: the end is set to today at 23:59:59 and the
        // start to today at 00:00:00.
        this.myCalendarTo.setTime(Calendar.getInstance().getTime());
        this.myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
        this.myCalendarTo.set(Calendar.MINUTE, 59);
        this.myCalendarTo.set(Calendar.SECOND, 59);
        this.myCalendarFrom.setTime(Calendar.getInstance().getTime());
        this.myCalendarFrom.set(Calendar.HOUR_OF_DAY, 0);
        this.myCalendarFrom.set(Calendar.MINUTE, 0);
        this.myCalendarFrom.set(Calendar.SECOND, 0);
        final ListView listView = (ListView) v.findViewById(R.id.anaList);
        final Spinner spinner = (Spinner) v.findViewById(R.id.anaSpiner);
        Button exportToPdf = (Button) v.findViewById(R.id.anaExportPdf);
        exportToPdf.setOnClickListener(exportPdfOnClickListener);
        Button exportToCSV = (Button) v.findViewById(R.id.anaExportCsv);
        exportToCSV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                File exportDir = Environment.getExternalStorageDirectory();
                // Writes only if external storage is writable and a list has been loaded;
                // otherwise the click does nothing and shows nothing.
                if (exportDir.canWrite() && anaList != null){
                    // The name joins title, type name and both period bounds under the TRONpos
                    // folder, so the same type and period always map to the same file.
                    String csvFile = exportDir.getAbsolutePath()+"/TRONpos/"+analysis+" "+articleTypeName+" "+ sdf.format(myCalendarFrom.getTime()) +" do "+sdf.format(myCalendarTo.getTime())+".csv";
                    File temp = new File(csvFile);
                    // An existing file is never overwritten; a second export with the same type
                    // and period only shows the exists message.
                    if (!temp.exists()){
                        CsvWriter csvWriter = null;
                        try{
                            FileWriter fstream = new FileWriter(csvFile, true);
                            fstream.close();
                            FileOutputStream fos = new FileOutputStream(csvFile);
                            csvWriter = new CsvWriter(fos,';',(StandardCharsets.UTF_8));
                            // this is the Header of your CSV File
                            csvWriter.write("id");
                            csvWriter.write("naziv");
                            csvWriter.write("kolicina");
                            csvWriter.write("vrednost");
                            csvWriter.write("rvc");
                            csvWriter.endRecord();
                            for(AnalysisByArticle analysisByArticle : anaList)
                            {
                                csvWriter.write(analysisByArticle.getArticleId().toString());
                                csvWriter.write(analysisByArticle.getArticleTitle().toString());
                                // Decimal points become commas, so a quantity of 12.50 is written
                                // as 12,50 beside the semicolon separator.
                                csvWriter.write(analysisByArticle.getQuantity().toString().replace(".",","));
                                csvWriter.write(analysisByArticle.getAmount().toString().replace(".",","));
                                csvWriter.write(analysisByArticle.getRvc().toString().replace(".",","));
                                csvWriter.endRecord();
                            }
                            csvWriter.close();
                            Toast.makeText(getActivity(),getString(R.string.export_csv_success), Toast.LENGTH_LONG).show();
                        }catch(IOException e){
                            if (csvWriter != null) {
                                csvWriter.close();
                            }
                            Toast.makeText(getActivity(),getString(R.string.export_csv_error)+e.toString(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }else
                    {
                        Toast.makeText(getActivity(),getString(R.string.export_csv_exists), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        // Article types sorted by name; the spinner position i indexes this same list in the
        // listener below.
        final ArrayList<ArticleType> articleTypeList = (ArrayList<ArticleType>) session.getArticleTypeDao().queryBuilder().orderAsc(ArticleTypeDao.Properties.ArticleTypeName).list();
        ArrayAdapter<ArticleType> adapterSpin = new ArrayAdapter<ArticleType>(getActivity(), android.R.layout.simple_spinner_dropdown_item, articleTypeList);
        spinner.setAdapter(adapterSpin);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                articleType = articleTypeList.get(i).getArticleType();
                articleTypeName = articleTypeList.get(i).getArticleTypeName();
                updateList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The adapter starts with the still-null list; updateList hands it each new list through
        // setList.
        adapter = new AnalysisByArticleAdapter(getActivity(), anaList);
        listView.setAdapter(adapter);

        final Spinner printFormSpinner = (Spinner) v.findViewById(R.id.printFormSpiner);
        final Button print = (Button) v.findViewById(R.id.print);
        // Only print forms tied to a print menu entry with the enum AndAnalysis are offered.
        final List<PrintForm> printFormList = session.getPrintFormDao().queryRawCreate( " INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndAnalysis'").list();
        ArrayAdapter<PrintForm> printFormSpinnerAdapter = new ArrayAdapter<PrintForm>(getActivity(), android.R.layout.simple_spinner_dropdown_item, printFormList);
        printFormSpinner.setAdapter(printFormSpinnerAdapter);
        printFormSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                rowGuidPrintForm = printFormList.get(i).getRowGuidPrintForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The generic printer is used only when Global.PrintGeneric is true and
                // Global.PosPrinterPaxA920Pro is false; every other combination uses the graphic
                // printer.
                if(Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                    PosPrinterGeneric posPrinterGeneric = new PosPrinterGeneric(session);
                    MainActivity mainActivity = new MainActivity();
                    // Both printers get the form key, the type code as text, the period, the type
                    // name, the report title and the total from the last updateList.
                    posPrinterGeneric.PrintAnalysis(rowGuidPrintForm, "" + articleType, myCalendarFrom.getTime(), myCalendarTo.getTime(), 3, mainActivity,articleTypeName,analysis,total.toString());
                }else{
                    PosPrinterGraphic posPrinterGraphic = new PosPrinterGraphic(session);
                    MainActivity mainActivity = new MainActivity();
                    posPrinterGraphic.PrintAnalysis(rowGuidPrintForm, "" + articleType, myCalendarFrom.getTime(), myCalendarTo.getTime(), 3, mainActivity,articleTypeName,analysis,total.toString());

                }
            }
        });
        return v;
    }

    /**
     * Replaces the period with the caller's calendar objects, kept by reference, then reloads.
     */
    public void updateList(Calendar from, Calendar to){
        this.myCalendarFrom = from;
        this.myCalendarTo = to;
        updateList();
    }

    /**
     * Requires onCreateView to have created the adapter and the host to be an AnalysisActivity,
     * since the activity is cast and given the total.
     */
    public void updateList(){
        // Loads rows for the selected type and the current period bounds.
        anaList = AnalysisByArticle.getAnalysisByArticleType(myCalendarFrom.getTime(),myCalendarTo.getTime(),articleType);
        adapter.setList(anaList);
        AnalysisActivity activity = (AnalysisActivity) getActivity();
        // Total restarts from zero and adds each row amount: amounts 10.50 and 4.25 give 14.75,
        // and an empty list gives 0.
        total = BigDecimal.ZERO;
        for(AnalysisByArticle d : anaList){
            total = total.add(d.getAmount());
        }
        activity.setTotalWTax(total);
    }

    /**
     * Static, so shared by every instance; they are rebuilt at the start of each PDF export,
     * before addContent and addTableAnalysis read them.
     */
    private static Font catFont;
    private static Font tableHeaderFont;
    private static Font tableContentFont;
    private static BaseFont bf;

    View.OnClickListener exportPdfOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Does nothing until a list has been loaded; unlike the CSV export, an existing PDF
            // with the same name is replaced, as FileOutputStream truncates it.
            if (anaList!=null) {
                try {
                    File exportDir = Environment.getExternalStorageDirectory();
                    if (exportDir.canWrite()) {
                        String pdfFile = exportDir.getAbsolutePath() + "/TRONpos/"+analysis+" "+articleTypeName+" "+ sdf.format(myCalendarFrom.getTime()) +" do "+sdf.format(myCalendarTo.getTime())+".pdf";
                        // Embeds the font with the Cp1250 encoding; titles use 18 bold, table
                        // headers 12 bold and content 12 plain.
                        bf = BaseFont.createFont("assets/micross.ttf", "Cp1250", BaseFont.EMBEDDED);
                        catFont = new Font(bf, 18, Font.BOLD);
                        tableHeaderFont = new Font(bf, 12, Font.BOLD);
                        tableContentFont = new Font(bf, 12);
                        Document document = new Document();
                        PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
                        // The document must be open before content is added; the finally closes it
                        // even when addContent throws, and the exception then reaches the outer
                        // catch.
                        document.open();
                        try {
                            addContent(document);
                        } finally {
                            document.close();
                        }
                        File pdfF = new File(pdfFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Before Android N the file is shared as a file Uri; from N a FileProvider
                        // content Uri with this authority is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            intent.setDataAndType(Uri.fromFile(pdfF), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            Uri URI = FileProvider.getUriForFile(getActivity(), "si.bratalix.tronpos", pdfF);
                            intent.setDataAndType(URI, "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        }
                        // A missing PDF viewer is only logged; the written PDF stays on storage.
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
     * Writes the header block in order: report title, optional business unit, firm, tax line, cash
     * register, article type, period and total, then the table.
     */
    private void addContent(Document document) throws DocumentException, UnsupportedEncodingException {
        NumberFormat nf = NumberFormat.getCurrencyInstance(Global.locale);
        Paragraph preface;

        // Document Attributes
        document.addTitle(analysis+" "+articleTypeName+" "+ sdf.format(myCalendarFrom.getTime()) +" do "+sdf.format(myCalendarTo.getTime()));
        // First page

        preface = new Paragraph(analysis,catFont);
        document.add(preface);
        preface = new Paragraph(" ");
        document.add(preface);

        PostalCode postalCodeObj;

        // The firm postal code is filtered by both key and Global.country, and unique after
        // limit(1) yields at most one row.
        postalCodeObj = session.getPostalCodeDao().queryBuilder()
                .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentFirm.getRowGuidPostalCode()))
                .where(PostalCodeDao.Properties.ISOCountryID.eq(Global.country))
                .limit(1)
                .unique();

        // The business unit block is printed above the firm only when a business unit is set and
        // it belongs to a different customer than the firm.
        if(Global.currentBusUnit != null)  {
            if(!Global.currentBusUnit.getRowGuidCustomer().equals(Global.currentFirm.getRowGuidCustomer())) {
                PostalCode postalCodeBus;

                // The business unit postal code is looked up by key alone, without the country
                // filter used for the firm.
                postalCodeBus = session.getPostalCodeDao().queryBuilder()
                        .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentBusUnit.getRowGuidPostalCode()))
                        .limit(1)
                        .unique();

                preface = new Paragraph(Global.currentBusUnit.getLastName(), catFont);
                document.add(preface);
                preface = new Paragraph(Global.currentBusUnit.getAddress(), tableContentFont);
                document.add(preface);
                preface = new Paragraph(postalCodeBus.getPostalCodeID() + " " + postalCodeBus.getPostalCodeName(), tableContentFont);
                document.add(preface);

                // Phone and email lines appear only when the value is non-null and non-empty; the
                // firm lines below follow the same rule.
                if (Global.currentBusUnit.getPhone1() != null && !Global.currentBusUnit.getPhone1().isEmpty()) {
                    preface = new Paragraph(getString(R.string.pdfPhone) + ":" + Global.currentBusUnit.getPhone1(), tableContentFont);
                    document.add(preface);
                }
                if (Global.currentBusUnit.getEmail() != null && !Global.currentBusUnit.getEmail().isEmpty()) {
                    preface = new Paragraph(getString(R.string.email) + ":" + Global.currentBusUnit.getEmail(), tableContentFont);
                    document.add(preface);
                }
            }
        }

        preface = new Paragraph(Global.currentFirm.getLastName(),catFont);
        document.add(preface);
        preface = new Paragraph(Global.currentFirm.getAddress(),tableContentFont);
        document.add(preface);
        preface = new Paragraph(postalCodeObj.getPostalCodeID()+" "+postalCodeObj.getPostalCodeName(),tableContentFont);
        document.add(preface);

        // A TaxPayer value of 1 prints the tax ID label with a colon; any other value prints the
        // plain tax number label.
        if(Global.currentFirm.getTaxPayer()==1) {
            preface = new Paragraph(getString(R.string.pdfIDDDV)+": " + Global.currentFirm.getTaxNumber(), tableContentFont);
            document.add(preface);
        } else {
            preface = new Paragraph(getString(R.string.pdfTaxNumber) + " " + Global.currentFirm.getTaxNumber(), tableContentFont);
            document.add(preface);
        }

        preface = new Paragraph(getString(R.string.BaseNumber)+": "+Global.currentFirm.getBaseNumber(),tableContentFont);
        document.add(preface);

        if(Global.currentFirm.getPhone1()!=null && !Global.currentFirm.getPhone1().isEmpty()) {
            preface = new Paragraph(getString(R.string.pdfPhone)+":"+Global.currentFirm.getPhone1(), tableContentFont);
            document.add(preface);
        }

        if(Global.currentFirm.getEmail()!=null && !Global.currentFirm.getEmail().isEmpty()) {
            preface = new Paragraph(getString(R.string.email)+":"+Global.currentFirm.getEmail(), tableContentFont);
            document.add(preface);
        }
        preface = new Paragraph(" ");
        document.add(preface);
        preface = new Paragraph(getString(R.string.pdfCashRegister) +" "+Global.CurrentCashRegister.getCashRegisterID(),tableHeaderFont);
        document.add(preface);

        preface = new Paragraph("Za skupino: "+articleTypeName,tableContentFont);
        document.add(preface);

        preface = new Paragraph("Obdobje od " + sdf.format(myCalendarFrom.getTime()) +" do "+sdf.format(myCalendarTo.getTime()),tableContentFont);
        document.add(preface);

        // Formats the total from the last updateList as currency in Global.locale, so it matches
        // the list on screen.
        preface = new Paragraph("Skupaj: "+nf.format(total),tableContentFont);
        document.add(preface);
        preface = new Paragraph(" ");
        document.add(preface);

        addTableAnalysis(document);
    }

    /**
     * Seven columns in the order the header cells are added; each row adds the same seven values
     * in that order, so the counts must stay equal or cells shift into the next row.
     */
    private void addTableAnalysis(Document document) throws DocumentException, UnsupportedEncodingException {
        PdfPTable table = new PdfPTable(7);
        // Width is fixed at the A4 width minus 70 points, 595 - 70 = 525, split equally into 75
        // points per column since no relative widths are set.
        table.setTotalWidth(PageSize.A4.getWidth()-70);
        table.setLockedWidth(true);

        PdfPCell cell= new PdfPCell(new Phrase(getString(R.string.anaPdfID),tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);

        cell= new PdfPCell(new Phrase(getString(R.string.anaPdfTittle),tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);

        cell= new PdfPCell(new Phrase(getString(R.string.anaPdfQuantity),tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);

        cell= new PdfPCell(new Phrase(getString(R.string.pdfDDVAmout),tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);


        cell= new PdfPCell(new Phrase(getString(R.string.pdfWODDV),tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);

        cell= new PdfPCell(new Phrase(getString(R.string.pdfWDDV),tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);

        cell= new PdfPCell(new Phrase(getString(R.string.anaPdfRVC),tableHeaderFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);

        // Marks the first row as a header so it repeats at the top of each page the table spans.
        table.setHeaderRows(1);


        for (AnalysisByArticle analysisByArticle : anaList) {

            // Values use plain toString, without the comma replacement of the CSV export or any
            // currency format.
            cell = new PdfPCell(new Phrase(analysisByArticle.getArticleId().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(analysisByArticle.getArticleTitle().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(analysisByArticle.getQuantity().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(analysisByArticle.getTaxAmount().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(analysisByArticle.getTotalWOTax().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(analysisByArticle.getAmount().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase(analysisByArticle.getRvc().toString(),tableContentFont));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);

        }

        // The table is added once, after all rows are built.
        document.add(table);
    }

}
