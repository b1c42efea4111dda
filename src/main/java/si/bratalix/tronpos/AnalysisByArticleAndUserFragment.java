/*
 * Shows a per-article sales analysis for one chosen user over a date range, and lets the user
 * export it to CSV or PDF or send it to a POS printer. onCreateView sets the range to the current
 * day and loads users and print forms into two spinners. It also wires up the buttons. Picking a
 * user stores that user's RowGuidUser and display name and calls updateList, which reloads
 * anaList, hands it to the adapter, sums the amounts into total and reports the sum to the hosting
 * AnalysisActivity. The export and print handlers read the shared fields anaList, total,
 * rowGuidUser, UserName and the two calendars, and each returns without output until updateList
 * has filled them.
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

public class AnalysisByArticleAndUserFragment extends Fragment {

    /**
     * Rows of the last query; null until updateList first runs, which the CSV and PDF handlers use
     * as their guard.
     */
    ArrayList<AnalysisByArticle> anaList;
    AnalysisByArticleAdapter adapter;
    /**
     * Set by the one-argument constructor or, when the system recreates the fragment through the
     * empty one, opened in onCreateView.
     */
    DaoSession session;
    /**
     * Sum of getAmount over anaList, recomputed by updateList; null before the first load, which
     * makes the print button do nothing.
     */
    BigDecimal total;


    /**
     * Static and rebuilt on every PDF export just before addContent reads them, so addContent and
     * addTableAnalysis depend on that step having run first.
     */
    private static Font catFont;
    private static Font tableHeaderFont;
    private static Font tableContentFont;
    private static BaseFont bf;


    /**
     * Bounds of the analysis range; updateList(from, to) replaces both objects, so later reads see
     * the caller's Calendar instances.
     */
    Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
    Calendar myCalendarTo = Calendar.getInstance(Global.locale);

    /**
     * Formats dates for file names, the PDF title and the period line as two-digit day, two-digit
     * month and four-digit year separated by dots.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(
            "dd.MM.yyyy", Locale.GERMAN);
    /**
     * Third entry of the analysis_tabs string array, set in onCreateView and used as the PDF
     * title, printout label and file-name prefix.
     */
    private String analysis;
    /**
     * Key of the selected user; starts empty, and choosing the placeholder first spinner entry
     * sets it empty again.
     */
    String rowGuidUser = "";
    /**
     * Key of the chosen print form; stays empty if no print form is ever selected, for example
     * when the list is empty.
     */
    String rowGuidPrintForm = "";

    /**
     * Selected user's first and last name joined by a space, used in file names, the PDF and
     * printouts.
     */
    String UserName = "";


    /**
     * Needed so the system can recreate the fragment; session is then null and is opened in
     * onCreateView.
     */
    public AnalysisByArticleAndUserFragment() {
    }

    public AnalysisByArticleAndUserFragment(DaoSession session) {
        this.session = session;
    }


    /**
     * Inflates the layout for each tab
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (session == null) session = Global.getDaoMaster(getActivity()).newSession(); // recreated by the system

        View root = inflater.inflate(R.layout.analysis_by_article_user, container, false);
        // Index 2 of the tab titles names this analysis.
        analysis = getResources().getStringArray(R.array.analysis_tabs)[2];
	    // The default range is today from 00:00:00.000 to 23:59:59. The end's milliseconds are left as they are.
	    myCalendarTo.setTime(Calendar.getInstance().getTime());
	    myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
	    myCalendarTo.set(Calendar.MINUTE, 59);
	    myCalendarTo.set(Calendar.SECOND, 59);


	    // Start is midnight of the same day with milliseconds cleared, so together with the end
	    // set above the range covers the whole current day.
	    myCalendarFrom.setTime(Calendar.getInstance().getTime());
	    myCalendarFrom.set(Calendar.HOUR_OF_DAY, 0);
	    myCalendarFrom.set(Calendar.MINUTE,0);
	    myCalendarFrom.set(Calendar.SECOND,0);
	    myCalendarFrom.set(Calendar.MILLISECOND,0);

	    Spinner spiner = root.findViewById(R.id.userSpinner);
        final ListView list = root.findViewById(R.id.anaList);

        Button anaExportPdf = root.findViewById(R.id.anaExportPdf);
        anaExportPdf.setOnClickListener(exportPdfOnClickListener);

        Button anaExportCsv = root.findViewById(R.id.anaExportCsv);
        anaExportCsv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Files go to a TRONpos folder under the external storage root; if that storage is
                // not writable or nothing is loaded yet, the click does nothing.
                File exportDir = Environment.getExternalStorageDirectory();

                if (exportDir.canWrite() && anaList != null) {
                    // Name is the analysis title, user name, start date, " do " and end date, so
                    // repeating an export for the same user and range gives the same name.
                    final String filename = exportDir.getAbsolutePath() + "/TRONpos/" + analysis + " " + UserName + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()) + ".csv";

                    File file = new File(filename);

                    // An existing file is never overwritten; the user gets the export_csv_exists
                    // message instead, so the old file must be removed before exporting the same
                    // user and range again.
                    if (!file.exists()) {
                        CsvWriter csvWriter = null;
                        try {
                            // Semicolon-separated; opened in append mode, although the file was
                            // just checked not to exist.
                            csvWriter = new CsvWriter(new FileWriter(filename, true), ';');
                            csvWriter.write("id");
                            csvWriter.write("naziv");
                            csvWriter.write("kolicina");
                            csvWriter.write("vrednost");
                            csvWriter.write("rvc");
                            csvWriter.endRecord();
                            for (AnalysisByArticle ana : anaList) {
                                csvWriter.write(ana.getArticleId().toString());
                                csvWriter.write(ana.getArticleTitle().toString());
                                // Decimal points become commas, so a value printing as 2.50 is
                                // written as 2,50; the semicolon delimiter keeps those commas from
                                // splitting fields.
                                csvWriter.write(ana.getQuantity().toString().replace(".", ","));
                                csvWriter.write(ana.getAmount().toString().replace(".", ","));
                                csvWriter.write(ana.getRvc().toString().replace(".", ","));
                                csvWriter.endRecord();
                            }
                            csvWriter.close();

                            Toast.makeText(getActivity(), getString(R.string.export_csv_success), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getString(R.string.export_csv_error) + e.toString(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        } finally {
                            if (csvWriter != null) {
                                csvWriter.close();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.export_csv_exists), Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Users come back ordered by first name. Position 0 then gets a placeholder user with an
        // empty RowGuidUser, so spinner positions map straight onto gList indexes.
        final ArrayList<User> gList = (ArrayList<User>) session.getUserDao().queryBuilder().orderAsc(UserDao.Properties.FirstName).list();
        User u = new User();
        u.setFirstName("Vsi");
        u.setLastName("uporabniki");
        u.setRowGuidUser("");


        gList.add(0, u);
        spiner.setAdapter(new ArrayAdapter<User>(getActivity(), android.R.layout.simple_spinner_dropdown_item, gList));
        spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On Android a spinner reports its initial selection after layout, and that
                // callback performs the first load; nothing else in onCreateView calls updateList.
                rowGuidUser = gList.get(position).getRowGuidUser();
                UserName = gList.get(position).getFirstName()+" "+gList.get(position).getLastName();
                updateList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // anaList is still null here; updateList later supplies the rows through adapter.setList,
        // and it dereferences adapter, so this assignment must happen before any reload.
        list.setAdapter(adapter = new AnalysisByArticleAdapter(getActivity(), anaList));


	    Spinner printFormSpiner = root.findViewById(R.id.printFormSpiner);
	    Button print = root.findViewById(R.id.print);

	    // Only print forms linked in PrintMenu with the 'AndAnalysis' entry are offered; T is
	    // greenDAO's alias for the PrintForm table in the raw query.
	    final ArrayList<PrintForm> printForms = (ArrayList<PrintForm>) session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm " +
			    "WHERE PrintMenu.PrintMenuEnum = 'AndAnalysis'").list();

	    printFormSpiner.setAdapter(new ArrayAdapter<PrintForm>(getActivity(), android.R.layout.simple_spinner_dropdown_item, printForms));
	    printFormSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    rowGuidPrintForm = printForms.get(position).getRowGuidPrintForm();
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {

		    }
	    });

	    print.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    // Nothing is printed before the first load has set total.
			    if (total == null) {
				    return;
			    }
			    // Generic text printing is used only when PrintGeneric is set and the PaxA920Pro
			    // flag is off; every other combination uses the graphic printer. Both get the same
			    // arguments, including the constant 2 and the total as its BigDecimal string.
			    if(Global.PrintGeneric && (!Global.PosPrinterPaxA920Pro)){
				    PosPrinterGeneric posPrinter = new PosPrinterGeneric(session);
				    MainActivity mainActivity = new MainActivity();

				    posPrinter.PrintAnalysis(rowGuidPrintForm, rowGuidUser, myCalendarFrom.getTime(),  myCalendarTo.getTime(), 2, mainActivity, UserName, analysis, total.toString());
			    }
			    else {
				    PosPrinterGraphic posPrinter = new PosPrinterGraphic(session);
				    MainActivity mainActivity = new MainActivity();
				    posPrinter.PrintAnalysis(rowGuidPrintForm, rowGuidUser, myCalendarFrom.getTime(),  myCalendarTo.getTime(), 2, mainActivity, UserName, analysis, total.toString());
			    }

		    }
	    });


        return root;
    }

    /**
     * Lets the host replace the range; the calendars are stored by reference, then the list is
     * reloaded for the currently selected user.
     */
    public void updateList(Calendar from, Calendar to) {
        myCalendarFrom = from;
        myCalendarTo = to;
        updateList();
    }

    public void updateList() {
        // Queries with the current range and rowGuidUser and pushes the rows to the adapter; the
        // host activity must be an AnalysisActivity or the cast below throws ClassCastException.
        anaList = AnalysisByArticle.getAnalysisByArticleUser(myCalendarFrom.getTime(), myCalendarTo.getTime(), rowGuidUser);
        adapter.setList(anaList);

        AnalysisActivity activity = (AnalysisActivity) getActivity();

        // total starts at zero and adds each row's amount, so rows of 3.20 and 1.80 give 5.00, and
        // an empty result reports zero to the activity.
        total = BigDecimal.ZERO;
        for(AnalysisByArticle ba:anaList){
            total = total.add(ba.getAmount());
        }


        activity.setTotalWTax(total);

    }

    /**
     * Builds a PDF in the same folder and with the same name pattern as the CSV, then asks the
     * system to open it in a PDF viewer.
     */
    View.OnClickListener exportPdfOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (anaList != null) {
                try {

                    File exportDir = Environment.getExternalStorageDirectory();
                    // Nothing happens if storage is not writable; any exception from font loading,
                    // writing or opening is shown as a toast with its text.
                    if (exportDir.canWrite()) {
                        String path = exportDir.getAbsolutePath() + "/TRONpos/" + analysis + " " + UserName + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()) + ".pdf";

                        // The font comes from the app assets with the Cp1250 encoding, which
                        // covers Central European letters, and is embedded in the file; the three
                        // fonts derived from it are used by addContent and addTableAnalysis.
                        bf = BaseFont.createFont("assets/micross.ttf", "Cp1250", BaseFont.EMBEDDED);
                        catFont = new Font(bf, 18, Font.BOLD);
                        tableHeaderFont = new Font(bf, 12, Font.BOLD);
                        tableContentFont = new Font(bf, 12);

                        Document document = new Document();

                        // Unlike the CSV export, an existing file with this name is overwritten.
                        FileOutputStream fos = new FileOutputStream(path);
                        // done stays false if anything throws before the document closes normally;
                        // the finally block then closes what is open and deletes the partial file,
                        // and the exception still reaches the outer catch.
                        boolean done = false;
                        try {
                            PdfWriter.getInstance(document, fos);
                            document.open();
                            addContent(document);
                            document.close();
                            done = true;
                        } finally {
                            if (document.isOpen()) {
                                document.close();
                            }
                            fos.close();
                            if (!done) {
                                new File(path).delete();
                            }
                        }

                        // Before Android N a plain file URI is passed; from N on the file is
                        // shared through the FileProvider registered under the si.bratalix.tronpos
                        // authority.
                        File file = new File(path);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            Uri pdfUri = FileProvider.getUriForFile(getActivity(), "si.bratalix.tronpos", file);
                            intent.setDataAndType(pdfUri, "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        try {
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Without a matching viewer the failure is only logged and the written
                            // file stays on storage.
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
     * Writes the header block: title, the business unit when it differs from the firm, firm
     * details, cash register, user, period and total, then the table. It needs the fonts set by
     * the PDF handler and a loaded total.
     */
    private void addContent(Document document) throws DocumentException, UnsupportedEncodingException {

        // Currency format for Global.locale, used only for the total line.
        NumberFormat nf = NumberFormat.getCurrencyInstance(Global.locale);

        document.addTitle(analysis + " " + UserName + " " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()));

        Paragraph titleAna = new Paragraph(analysis, catFont);
	    document.add(titleAna);
	    
        // The firm's postal code is matched by its key and by Global.country, and unique returns
        // that single row.
        PostalCode postalCode = session.getPostalCodeDao().queryBuilder()
                .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentFirm.getRowGuidPostalCode()))
                .where(PostalCodeDao.Properties.ISOCountryID.eq(Global.country))
                .limit(1)
                .unique();


        // Business unit details come first only when a unit is set and its customer key differs
        // from the firm's; its postal code is matched by key alone, without the country filter.
        if(Global.currentBusUnit!=null && !Global.currentBusUnit.getRowGuidCustomer().equals(Global.currentFirm.getRowGuidCustomer())){
            PostalCode postalCodePoslovalnica = session.getPostalCodeDao().queryBuilder()
                    .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentBusUnit.getRowGuidPostalCode()))
                    .limit(1)
                    .unique();

            Paragraph current_firm_naziv_poslovalnica = new Paragraph(Global.currentBusUnit.getLastName(), catFont);
            Paragraph current_firm_address_poslovalnica = new Paragraph(Global.currentBusUnit.getAddress(), tableContentFont);
            Paragraph current_firm_postalCode_poslovalnica = new Paragraph(postalCodePoslovalnica.getPostalCodeID() + " " + postalCodePoslovalnica.getPostalCodeName(), tableContentFont);
            document.add(current_firm_naziv_poslovalnica);
            document.add(current_firm_address_poslovalnica);
            document.add(current_firm_postalCode_poslovalnica);
            // Phone and email lines are added only when the value is non-null and non-empty.
            if(!(Global.currentBusUnit.getPhone1()==null) && !Global.currentBusUnit.getPhone1().isEmpty()){
                Paragraph current_firm_phone_poslovalnica = new Paragraph(getString(R.string.pdfPhone)+":"+Global.currentBusUnit.getPhone1(), tableContentFont);
                document.add(current_firm_phone_poslovalnica);
            }
            if(!(Global.currentBusUnit.getEmail()==null) && !Global.currentBusUnit.getEmail().isEmpty()){
                Paragraph current_firm_email_poslovalnica = new Paragraph(getString(R.string.email)+":"+Global.currentBusUnit.getEmail(), tableContentFont);
                document.add(current_firm_email_poslovalnica);

            }
        }


        Paragraph current_firm_naziv = new Paragraph(Global.currentFirm.getLastName(), catFont);
        Paragraph current_firm_address = new Paragraph(Global.currentFirm.getAddress(), tableContentFont);
        Paragraph current_firm_postalCode = new Paragraph(postalCode.getPostalCodeID() + " " + postalCode.getPostalCodeName(), tableContentFont);
        document.add(current_firm_naziv);
        document.add(current_firm_address);
        document.add(current_firm_postalCode);
        Paragraph current_firm_taxNumber;
        // TaxPayer equal to 1 uses the pdfIDDDV label followed by a colon; any other value uses
        // pdfTaxNumber with no colon.
        if (Global.currentFirm.getTaxPayer() == 1) {
            current_firm_taxNumber = new Paragraph(getString(R.string.pdfIDDDV) + ": " + Global.currentFirm.getTaxNumber(), tableContentFont);
        } else {
            current_firm_taxNumber = new Paragraph(getString(R.string.pdfTaxNumber) + " " + Global.currentFirm.getTaxNumber(), tableContentFont);
        }
        document.add(current_firm_taxNumber);

        Paragraph baseNumber = new Paragraph(getString(R.string.BaseNumber) + ": " + Global.currentFirm.getBaseNumber(), tableContentFont);
        document.add(baseNumber);

	    if(!(Global.currentFirm.getPhone1()==null) && !Global.currentFirm.getPhone1().isEmpty()){
            Paragraph current_firm_phone = new Paragraph(getString(R.string.pdfPhone)+":"+Global.currentFirm.getPhone1(), tableContentFont);
		    document.add(current_firm_phone);
	    }
        if(!(Global.currentFirm.getEmail()==null) && !Global.currentFirm.getEmail().isEmpty()){
            Paragraph current_firm_email = new Paragraph(getString(R.string.email)+":"+Global.currentFirm.getEmail(), tableContentFont);
            document.add(current_firm_email);

        }

        Paragraph newLine = new Paragraph(" ");
        document.add(newLine);

        // newLine is added twice in a row around this point, giving a wider gap before the cash
        // register line.
        Paragraph cashRegister = new Paragraph(getString(R.string.pdfCashRegister) + " " + Global.CurrentCashRegister.getCashRegisterID(), tableHeaderFont);
        document.add(newLine);
        document.add(cashRegister);




        Paragraph pdfUser = new Paragraph("Za uporabnika: " + UserName, tableContentFont);
        document.add(pdfUser);
        Paragraph pdfPeriod = new Paragraph("Obdobje od " + sdf.format(myCalendarFrom.getTime()) + " do " + sdf.format(myCalendarTo.getTime()), tableContentFont);
        document.add(pdfPeriod);
        // total comes from updateList, so it equals the sum of the getAmount column in the table
        // below.
        Paragraph pdfTotal = new Paragraph("Skupaj: " + nf.format(total), tableContentFont);
        document.add(pdfTotal);

        Paragraph empty = new Paragraph(" ");
        document.add(empty);


        addTableAnalysis(document);

    }

    private void addTableAnalysis(Document document) throws DocumentException, UnsupportedEncodingException {
        // Seven columns: ID, title, quantity, then getTaxAmount, getTotalWOTax, getAmount and
        // getRvc; each header cell has exactly one matching cell per row below.
        PdfPTable table = new PdfPTable(7);

        // Width is the A4 page width minus 70 points and locked, so it is fixed rather than taken
        // from the document margins.
        table.setTotalWidth(PageSize.A4.getWidth() - 70);
        table.setLockedWidth(true);

        PdfPCell cel1 = new PdfPCell(new Phrase(getString(R.string.anaPdfID), tableHeaderFont));
        cel1.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cel1);

        PdfPCell cel2 = new PdfPCell(new Phrase(getString(R.string.anaPdfTittle), tableHeaderFont));
        cel2.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cel2);

        PdfPCell cel4 = new PdfPCell(new Phrase(getString(R.string.anaPdfQuantity), tableHeaderFont));
        cel4.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cel4);

        PdfPCell cel6 = new PdfPCell(new Phrase(getString(R.string.pdfDDVAmout), tableHeaderFont));
        cel6.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cel6);

        PdfPCell cel8 = new PdfPCell(new Phrase(getString(R.string.pdfWODDV), tableHeaderFont));
        cel8.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cel8);

        PdfPCell cel10 = new PdfPCell(new Phrase(getString(R.string.pdfWDDV), tableHeaderFont));
        cel10.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cel10);

        PdfPCell cel12 = new PdfPCell(new Phrase(getString(R.string.anaPdfRVC), tableHeaderFont));
        cel12.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cel12);


        // The first row repeats at the top of each page when the table spans several pages.
        table.setHeaderRows(1);


        // Cells are added in header order and PdfPTable fills rows left to right, so every seven
        // cells form one row. Numbers use toString, so unlike the CSV they keep their decimal
        // points.
        for (AnalysisByArticle ana : anaList) {


            PdfPCell rul1 = new PdfPCell(new Phrase(ana.getArticleId().toString(), tableContentFont));
            rul1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(rul1);

            PdfPCell rul2 = new PdfPCell(new Phrase(ana.getArticleTitle().toString(), tableContentFont));
            rul2.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(rul2);

            PdfPCell rul4 = new PdfPCell(new Phrase(ana.getQuantity().toString(), tableContentFont));
            rul4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(rul4);

            PdfPCell rul6 = new PdfPCell(new Phrase(ana.getTaxAmount().toString(), tableContentFont));
            rul6.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(rul6);

            PdfPCell rul8 = new PdfPCell(new Phrase(ana.getTotalWOTax().toString(), tableContentFont));
            rul8.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(rul8);

            PdfPCell rul10 = new PdfPCell(new Phrase(ana.getAmount().toString(), tableContentFont));
            rul10.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(rul10);

            PdfPCell rul12 = new PdfPCell(new Phrase(ana.getRvc().toString(), tableContentFont));
            rul12.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(rul12);
        }

        document.add(table);
    }
}
