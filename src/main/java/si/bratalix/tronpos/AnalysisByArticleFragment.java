/*
 * Lists per-article sales totals for a date range and an article group, and exports them to CSV or
 * PDF on external storage or prints them with a chosen print form. onCreateView sets the range to
 * today from 00:00:00 to 23:59:59 and fills two spinners from the DAO session, one with print
 * forms and one with article groups. Picking a group stores its guid and name and calls
 * updateList, which reloads anaList, hands it to the adapter and sums the amounts into total. The
 * CSV, PDF and print handlers read these shared fields, so each does nothing until updateList has
 * stored a result. The PDF handler builds the static fonts before addContent and addTableAnalysis
 * use them.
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
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import si.bratalix.tronpos.adapters.AnalysisByArticleAdapter;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;

/**
 * Tab of the analysis screen that lists per-article totals for a date range and an article group,
 * and exports or prints them. The no-argument constructor (used when the system recreates the
 * fragment) leaves session null until onCreateView opens one.
 */
public class AnalysisByArticleFragment extends Fragment {

    /**
     * Gets its list through setList in updateList; it is created while anaList is still null.
     */
    AnalysisByArticleAdapter adapter;
    /**
     * Stays null until updateList gets a non-null result; the CSV and PDF handlers check this
     * before writing.
     */
    ArrayList<AnalysisByArticle> anaList;
    DaoSession session;
    /**
     * An empty guid is what the "all groups" spinner entry stores; it is passed unchanged to the
     * analysis query and the printer.
     */
    String rowGuidArticleGroup = "";
    /**
     * Stays empty until the user picks an entry in the print form spinner.
     */
    String rowGuidPrintForm = "";
    String ArticleGroupName = "";
    /**
     * Sum of getAmount over anaList, set by updateList; the print button returns early while it is
     * still null.
     */
    BigDecimal total;

    /**
     * Static and shared by all instances; they are rebuilt on each PDF export click, before
     * addContent runs, and the PDF methods rely on them being set.
     */
    private static BaseFont bf;
    private static Font catFont;
    private static Font tableHeaderFont;
    private static Font tableContentFont;

    /**
     * Title of the first analysis tab; used in export file names, the PDF heading and the print
     * call.
     */
    private String analysis;
    /**
     * Both calendars bound the query, file names and PDF period; updateList(Calendar, Calendar)
     * can replace them with the caller's own objects.
     */
    Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
    Calendar myCalendarTo = Calendar.getInstance(Global.locale);
    /**
     * Day and month with two digits, then the year; the pattern holds no separators that are
     * invalid in file names.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

    public AnalysisByArticleFragment(){}

    /**
     * Keeps the caller's session, so onCreateView opens no session of its own.
     */
    public AnalysisByArticleFragment(DaoSession session){
        this.session = session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (session == null) session = Global.getDaoMaster(getActivity()).newSession(); // recreated by the system
        View inf = inflater.inflate(R.layout.analysis_by_article, container, false);

        analysis = getResources().getStringArray(R.array.analysis_tabs)[0];
        // Sets the end bound to the last second of today and the start bound to midnight, so the
        // first load covers the current day; milliseconds keep the value they had when the
        // calendar was created.
        myCalendarTo.setTime(Calendar.getInstance().getTime());
        myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
        myCalendarTo.set(Calendar.MINUTE, 59);
        myCalendarTo.set(Calendar.SECOND, 59);
        myCalendarFrom.setTime(Calendar.getInstance().getTime());
        myCalendarFrom.set(Calendar.HOUR_OF_DAY, 0);
        myCalendarFrom.set(Calendar.MINUTE, 0);
        myCalendarFrom.set(Calendar.SECOND, 0);





        ListView anaListView = inf.findViewById(R.id.anaList);
        Spinner printFormSpiner = inf.findViewById(R.id.printFormSpiner);
        Button printBtn = inf.findViewById(R.id.print);

        Button csvExport = inf.findViewById(R.id.anaExportCsv);
        csvExport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

               // Export files go into a TRONpos folder under this root; if that folder is missing,
               // the FileWriter below throws and the catch branch reports it.
               File root = Environment.getExternalStorageDirectory();

                if (root.canWrite() && anaList != null){


                    // The name joins tab title, group name and both dates around " do ", the same
                    // stem the PDF export uses, so repeating an export for the same group and
                    // range yields the same path.
                    String finalPath = root.getAbsolutePath() +"/TRONpos/"+ analysis+" " + ArticleGroupName + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()) + ".csv" ;

                    File f = new File(finalPath);
                    CsvWriter wr = null;
                    // An existing file is never overwritten; the user only gets the "exists"
                    // message.
                    if(!f.exists()) {

                        try {


                            // Append mode has no effect because the file was just checked not to
                            // exist; the semicolon delimiter leaves commas free to serve as
                            // decimal separators.
                            wr = new CsvWriter(new FileWriter(finalPath, true), ';');

                            wr.write("id");
                            wr.write("naziv");
                            wr.write("kolicina");
                            wr.write("vrednost");
                            wr.write("rvc");
                            wr.endRecord();

                            for(AnalysisByArticle analysisByArticle:anaList){
                                wr.write(analysisByArticle.getArticleId().toString());
                                wr.write(analysisByArticle.getArticleTitle().toString());
                                // Decimal points become commas, so 12.50 is written as 12,50; with
                                // ';' as delimiter this adds no extra fields.
                                wr.write(analysisByArticle.getQuantity().toString().replace(".", ","));
                                wr.write(analysisByArticle.getAmount().toString().replace(".", ","));
                                wr.write(analysisByArticle.getRvc().toString().replace(".", ","));
                                wr.endRecord();
                            }


                            wr.close();
                            Toast.makeText(getActivity(), getString(R.string.export_csv_success), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            // Closing the writer and deleting the partial file keeps a retry from
                            // being stopped by the exists check above.
                            if (wr != null) {
                                wr.close();
                            }
                            f.delete();
                            Toast.makeText(getActivity(), getString(R.string.export_csv_error) + e.toString(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.export_csv_exists), Toast.LENGTH_LONG).show();
                    }

                }

            }
        });






        // Uses greenDAO's alias T for the PrintForm table and keeps only forms linked through
        // PrintMenu to the AndAnalysis menu; an empty result leaves the spinner empty and
        // rowGuidPrintForm empty.
        final ArrayList<PrintForm> list = (ArrayList<PrintForm>) session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndAnalysis'").list();


        ArrayAdapter<PrintForm> printFormAdapter = new ArrayAdapter<PrintForm>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
        printFormSpiner.setAdapter(printFormAdapter);
        printFormSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The list and the spinner adapter share positions, so index i maps straight to
                // the form's guid.
                rowGuidPrintForm = list.get(i).getRowGuidPrintForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null total means updateList has not yet loaded data, so there is nothing to
                // print.
                if (total == null) {
                    return;
                }
                // Both branches make the same PrintAnalysis call with the stored form, group,
                // range, group name, tab title and total as text; only the printer class differs,
                // chosen by the two Global flags.
                if(Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                PosPrinterGeneric posPrinter = new PosPrinterGeneric(session);
                MainActivity ma = new MainActivity();
                posPrinter.PrintAnalysis(rowGuidPrintForm, rowGuidArticleGroup, myCalendarFrom.getTime(), myCalendarTo.getTime(),1,ma,ArticleGroupName,analysis,total.toString());
                } else {
                PosPrinterGraphic posPrinter = new PosPrinterGraphic(session);
                MainActivity ma = new MainActivity();
                posPrinter.PrintAnalysis(rowGuidPrintForm, rowGuidArticleGroup, myCalendarFrom.getTime(), myCalendarTo.getTime(),1,ma,ArticleGroupName,analysis,total.toString());
                }
            }
        });




        Spinner spinner = inf.findViewById(R.id.anaSpiner);




        Button pdf = inf.findViewById(R.id.anaExportPdf);
        pdf.setOnClickListener(exportPdfOnClickListener);

        // Groups are sorted by name, and a placeholder with an empty guid is put at index 0, so
        // the spinner opens on "all groups" and its first selection callback loads every group.
        final ArrayList<ArticleGroup> gList = (ArrayList<ArticleGroup>) session.getArticleGroupDao().queryBuilder().orderAsc(ArticleGroupDao.Properties.ArticleGroupName).list();
        ArticleGroup vse = new ArticleGroup();
        vse.setArticleGroupName(getString(R.string.allGroups));
        vse.setRowGuidArticleGroup("");
        gList.add(0,vse);

        ArrayAdapter<ArticleGroup> groupAdapter = new ArrayAdapter<ArticleGroup>(getActivity(), android.R.layout.simple_spinner_dropdown_item, gList);
        spinner.setAdapter(groupAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Guid and name are stored before updateList because the query, the file names and
                // the PDF heading all read these fields.
                rowGuidArticleGroup = gList.get(i).getRowGuidArticleGroup();
                ArticleGroupName = gList.get(i).getArticleGroupName();
                updateList();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        adapter = new AnalysisByArticleAdapter(getActivity(), anaList);
        anaListView.setAdapter(adapter);

        return inf;
    }

    /**
     * Keeps references to the caller's calendars, so later changes the caller makes to those
     * objects also move this fragment's range.
     */
    public void updateList(Calendar myCalendarFrom, Calendar myCalendarTo){
        this.myCalendarFrom = myCalendarFrom;
        this.myCalendarTo = myCalendarTo;
        updateList();
    }
    public void updateList(){
        // Loads Global data for this session when needed, before the analysis query runs.
        Global.loadDataIfNecessary(session,getContext());
        ArrayList<AnalysisByArticle> result = AnalysisByArticle.getAnalysisByArticle(myCalendarFrom.getTime(), myCalendarTo.getTime(),rowGuidArticleGroup );
        // A null result leaves the previous list, adapter contents and total unchanged.
        if(result == null){
            return;
        }
        anaList = result;
        adapter.setList(anaList);
        // The host must be an AnalysisActivity; any other activity makes this cast throw.
        AnalysisActivity aca = ((AnalysisActivity) this.getActivity());

        // Restarts from zero on each reload; amounts 10.00 and 2.50 give 12.50, and an empty list
        // gives 0, which is shown through setTotalWTax.
        total = BigDecimal.ZERO;
        for (AnalysisByArticle a:anaList) {

            total = total.add(a.getAmount());


        }
        aca.setTotalWTax(total);
    }

    private void addContent(Document document) throws DocumentException, UnsupportedEncodingException {
        // Used only for the total line, so the total is formatted as currency while the table
        // cells keep the raw values.
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(Global.locale);

        // Metadata title with the same stem as the file name.
        document.addTitle(analysis+" " + ArticleGroupName + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()));
        Paragraph title = new Paragraph(analysis, catFont);
        document.add(title);



        document.add(new Paragraph(" "));

        //FIRM add to PDF
        PostalCodeDao postalCodeDao = session.getPostalCodeDao();
        // Looks up the firm's postal code by guid and by Global.country; unique returns the single
        // row or null.
        PostalCode pc = postalCodeDao.queryBuilder().where(
                        PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentFirm.getRowGuidPostalCode()),
                        PostalCodeDao.Properties.ISOCountryID.eq(Global.country)
                ).limit(1)
                .unique();
        // The business unit block is printed above the firm only when a unit is set and it belongs
        // to a different customer; its postal code is found by guid alone, with no country filter.
        if(Global.currentBusUnit!= null && !Global.currentBusUnit.getRowGuidCustomer().equals(Global.currentFirm.getRowGuidCustomer())) {

            PostalCode pcBu = postalCodeDao.queryBuilder().where(
                            PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentBusUnit.getRowGuidPostalCode())
                    ).limit(1)
                    .unique();
            Paragraph firmName = new Paragraph(Global.currentBusUnit.getLastName(), catFont);
            Paragraph address = new Paragraph(Global.currentBusUnit.getAddress(), tableContentFont);
            Paragraph postNumber = new Paragraph(pcBu.getPostalCodeID() + " " + pcBu.getPostalCodeName(), tableContentFont);

            document.add(firmName);
            document.add(address);
            document.add(postNumber);


            // Phone and email lines appear only when the value is present and non-empty, here and
            // for the firm below.
            if (Global.currentBusUnit.getPhone1() != null && !Global.currentBusUnit.getPhone1().isEmpty()) {
                Paragraph phoneNumber = new Paragraph(getString(R.string.pdfPhone) + ":" + Global.currentBusUnit.getPhone1(), tableContentFont);
                document.add(phoneNumber);
            }
            if (Global.currentBusUnit.getEmail() != null && !Global.currentBusUnit.getEmail().isEmpty()) {
                Paragraph email = new Paragraph(getString(R.string.email) + ":" + Global.currentBusUnit.getEmail(), tableContentFont);
                document.add(email);
            }
        }
        Paragraph firmName = new Paragraph(Global.currentFirm.getLastName(), catFont);
        Paragraph address = new Paragraph(Global.currentFirm.getAddress(), tableContentFont);
        Paragraph postNumber = new Paragraph(  pc.getPostalCodeID() + " " + pc.getPostalCodeName() , tableContentFont);

        document.add(firmName);
        document.add(address);
        document.add(postNumber);

        Paragraph taxNumberFirm;
        // TaxPayer == 1 selects the VAT ID label followed by a colon; any other value selects the
        // plain tax number label.
        if (Global.currentFirm.getTaxPayer() == 1)
            taxNumberFirm= new Paragraph(getString(R.string.pdfIDDDV) + ": " + Global.currentFirm.getTaxNumber(), tableContentFont);
        else
            taxNumberFirm = new Paragraph(getString(R.string.pdfTaxNumber) + " " + Global.currentFirm.getTaxNumber(), tableContentFont);
        document.add(taxNumberFirm);
        Paragraph bAsNumberFirm = new Paragraph(getString(R.string.BaseNumber) + ": " + Global.currentFirm.getBaseNumber(), tableContentFont);
        document.add(bAsNumberFirm);
        if(Global.currentFirm.getPhone1() != null && !Global.currentFirm.getPhone1().isEmpty()) {
            Paragraph phoneNumber = new Paragraph(getString(R.string.pdfPhone) + ":" + Global.currentFirm.getPhone1(), tableContentFont);
            document.add(phoneNumber);
        }
        if(Global.currentFirm.getEmail() != null && !Global.currentFirm.getEmail().isEmpty()) {
            Paragraph email = new Paragraph(getString(R.string.email) + ":" + Global.currentFirm.getEmail(), tableContentFont);
            document.add(email);
        }

        document.add(new Paragraph(" "));
        //Firm ends


        Paragraph cashRegisterID = new Paragraph(getString(R.string.pdfCashRegister) + " " + Global.CurrentCashRegister.getCashRegisterID(), tableHeaderFont);
        document.add(cashRegisterID);
        Paragraph articleGroupName = new Paragraph("Za skupino: " +ArticleGroupName, tableContentFont);
        document.add(articleGroupName);
        Paragraph dateFromTo = new Paragraph("Obdobje od " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()), tableContentFont);
        document.add(dateFromTo);

        Paragraph totalS = new Paragraph("Skupaj: " + currencyFormatter.format(total), tableContentFont);
        document.add(totalS);
        document.add(new Paragraph(" "));


        addTableAnalysis(document);

    }

    private void addTableAnalysis(Document document) throws DocumentException, UnsupportedEncodingException {
        // Seven columns in this order: ID, title, quantity, tax amount, amount without tax, amount
        // with tax and RVC; the width is locked to the A4 width minus 70 points, so it does not
        // depend on page margins.
        PdfPTable table = new PdfPTable(7); // 7 columns
        table.setTotalWidth(PageSize.A4.getWidth()-70);
        table.setLockedWidth(true);

        PdfPCell c1 = new PdfPCell(new Phrase(getString(R.string.anaPdfID), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(c1);

        PdfPCell c1n = new PdfPCell(new Phrase(getString(R.string.anaPdfTittle), tableHeaderFont));
        c1n.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(c1n);

        PdfPCell c2 = new PdfPCell(new Phrase(getString(R.string.anaPdfQuantity), tableHeaderFont));
        c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c2);

        PdfPCell c3 = new PdfPCell(new Phrase(getString(R.string.pdfDDVAmout), tableHeaderFont));
        c3.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c3);

        PdfPCell c2n = new PdfPCell(new Phrase(getString(R.string.pdfWODDV), tableHeaderFont));
        c2n.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c2n);

        PdfPCell c2m = new PdfPCell(new Phrase(getString(R.string.pdfWDDV), tableHeaderFont));
        c2m.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c2m);

        PdfPCell cr = new PdfPCell(new Phrase(getString(R.string.anaPdfRVC), tableHeaderFont));
        cr.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cr);

        // The first row is marked as header, so iText repeats it at the top of each page the table
        // spans.
        table.setHeaderRows(1);

        // Each article adds exactly seven cells in the same order as the header cells, which keeps
        // every row aligned with its column.
        for(AnalysisByArticle a : anaList){

            PdfPCell c1ID = new PdfPCell(new Phrase(a.getArticleId().toString(), tableContentFont));
            c1ID.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c1ID);

            PdfPCell c1N = new PdfPCell(new Phrase(a.getArticleTitle().toString(), tableContentFont));
            c1N.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c1N);

            PdfPCell c2Q = new PdfPCell(new Phrase(a.getQuantity().toString(), tableContentFont));
            c2Q.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c2Q);

            PdfPCell c2DDV = new PdfPCell(new Phrase(a.getTaxAmount().toString(), tableContentFont));
            c2DDV.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c2DDV);

            PdfPCell c2WODDV = new PdfPCell(new Phrase(a.getTotalWOTax().toString(), tableContentFont));
            c2WODDV.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c2WODDV);

            PdfPCell c2WDDV = new PdfPCell(new Phrase(a.getAmount().toString(), tableContentFont));
            c2WDDV.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c2WDDV);

            PdfPCell cR = new PdfPCell(new Phrase(a.getRvc().toString(), tableContentFont));
            cR.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cR);
        }

        document.add(table);

    }

    /**
     * Held in a field so onCreateView can attach it to the PDF button; nothing is written while
     * anaList is null.
     */
    View.OnClickListener exportPdfOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if (anaList != null) {
                Document document = null;
                FileOutputStream fos = null;
                String finalPath = null;
                try {
                    File root = Environment.getExternalStorageDirectory();
                    if (root.canWrite()) {
                        finalPath= root.getAbsolutePath() +"/TRONpos/"+ analysis+" " + ArticleGroupName + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()) + ".pdf" ;

                        // The font is read from assets with the Cp1250 encoding and embedded, so
                        // Central European letters display in any viewer.
                        bf = BaseFont.createFont("assets/micross.ttf", "Cp1250", BaseFont.EMBEDDED);
                        catFont = new Font(bf, 18, Font.BOLD);
                        tableHeaderFont = new Font(bf, 12,Font.BOLD);
                        tableContentFont = new Font(bf, 12);
                        document = new Document();
                        fos = new FileOutputStream(finalPath);
                        // The writer has to be attached before open, and content can only be added
                        // between open and close.
                        PdfWriter.getInstance(document, fos);
                        document.open();
                        addContent(document);
                        // Closing the document also closes the stream it writes to; clearing fos
                        // marks the file as complete, so the catch below will not delete it.
                        document.close();
                        fos = null;

                        File targetFile = new File(finalPath);
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            //Works with lower SDK
                            intent.setDataAndType(Uri.fromFile(targetFile), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            //Use Content provider
                            intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "si.bratalix.tronpos", targetFile), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // With no app able to show PDFs, the exception is only logged and the file
                        // stays on storage.
                        try {
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.d("openPdfReaderApps", e.getMessage());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (document != null && document.isOpen()) {
                        try {
                            document.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                        new File(finalPath).delete();
                    }
                    Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                }
            }



        }
    };


}
