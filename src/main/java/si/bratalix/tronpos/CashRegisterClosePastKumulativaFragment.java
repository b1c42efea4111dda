/*
 * Builds a date-range report of past cash register closes in two lists: one row per close and one
 * row per tax rate. Both lists come from the CashRegisterClosePastKumulativa model classes and are
 * shown through two adapters. The range defaults to the last seven days plus today, and every date
 * picker change refetches both lists through updateList. The export button runs toPdf, which works
 * through the storage permission requests, opens a DAO session, builds the fonts, writes the firm
 * header and both tables into a PDF under the TRONpos folder on external storage, and opens the
 * file in a PDF viewer. The session and the static fonts are set only in toPdf, so addContent and
 * the table builders depend on running inside it.
 */
package si.bratalix.tronpos;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import si.bratalix.tronpos.adapters.CRCPKumulativaAdapter;
import si.bratalix.tronpos.adapters.CRCPKumulativaByTaxRateAdapter;
import si.bratalix.tronpos.content.Global;

public class CashRegisterClosePastKumulativaFragment extends Fragment {

    AppCompatActivity activityContext;
    /**
     * Font state is created anew on every export in toPdf; the header and table builders read
     * these fields instead of taking fonts as parameters.
     */
    private static BaseFont bf;
    private static Font catFont;
    private static Font tableHeaderFont;
    private static Font tableContentFont;
    /**
     * Opened in toPdf and read by addContent for the postal code lookup, so it stays null until
     * the first export.
     */
    DaoSession session;

    CRCPKumulativaAdapter adapterKumulativa;
    CRCPKumulativaByTaxRateAdapter adapterKumulativaTaxRate;
    /**
     * These hold the results of the last updateList call. toPdf exports nothing while
     * kumulativaList is null, and the PDF tables iterate these same lists, so the file matches
     * what the screen shows.
     */
    ArrayList<CashRegisterClosePastKumulativa> kumulativaList;
    ArrayList<CashRegisterClosePastKumulativaByTaxRate> kumulativaTaxRateList;

    EditText etDateFrom;
    EditText etDateTo;
    /**
     * Start and end of the report range. The pickers change only year, month and day, so the time
     * of day set in onCreateView (00:00:00 for the start, 23:59:59 for the end) is kept and both
     * ends cover whole days.
     */
    Calendar myCalendarFrom = Calendar.getInstance(Global.locale);
    Calendar myCalendarTo = Calendar.getInstance(Global.locale);
    /**
     * Used for the on-screen dates, the PDF text and the file name, so the same dd.MM.yyyy form
     * appears everywhere.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    /**
     * Currency form for neto, bruto and tax amounts; qFormat is the plain number form for tax
     * rates and is fixed to two decimals in onCreateView.
     */
    NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Global.locale);
    NumberFormat qFormat = NumberFormat.getNumberInstance(Global.locale);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cash_register_close_kumulativa, container, false);

        activityContext = (AppCompatActivity)getActivity();
        setupActionBar();

        etDateFrom = (EditText) view.findViewById(R.id.dfDateFrom);
        etDateTo = (EditText) view.findViewById(R.id.dfDateTo);

        // setup date pickers and initial dates
        myCalendarTo.setTime(Calendar.getInstance().getTime());
        // The end of the range is today at 23:59:59, so closes made later today still fall inside
        // it.
        myCalendarTo.set(Calendar.HOUR_OF_DAY, 23);
        myCalendarTo.set(Calendar.MINUTE, 59);
        myCalendarTo.set(Calendar.SECOND, 59);

        // The start of the range goes back seven days, then subtracts the current hour, minute and
        // second to reach midnight. Example: at 14:35:20 on the 15th this gives 14:35:20 on the
        // 8th, then 00:35:20, then 00:00:20 and finally 00:00:00 on the 8th.
        myCalendarFrom.setTime(Calendar.getInstance().getTime());
        myCalendarFrom.add(Calendar.DAY_OF_MONTH, -7);
        myCalendarFrom.add(Calendar.HOUR_OF_DAY, myCalendarFrom.get(Calendar.HOUR_OF_DAY) * -1);
        myCalendarFrom.add(Calendar.MINUTE, myCalendarFrom.get(Calendar.MINUTE) * -1);
        myCalendarFrom.add(Calendar.SECOND, myCalendarFrom.get(Calendar.SECOND) * -1);

        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));

        etDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the currently chosen start date, and its result goes to
                // dateFromListener.
                new DatePickerDialog(getActivity(), dateFromListener, myCalendarFrom.get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH), myCalendarFrom.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        etDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), dateToListener, myCalendarTo.get(Calendar.YEAR), myCalendarTo.get(Calendar.MONTH), myCalendarTo.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Rates always show two decimals; for example, 22 is shown as 22.00 in a locale that uses
        // a decimal point.
        qFormat.setMaximumFractionDigits(2);
        qFormat.setMinimumFractionDigits(2);

        Button btExportPDF = (Button) view.findViewById(R.id.crcpExportPDF);
        btExportPDF.setOnClickListener(exportPDFListener);

        // setup kumulativa by fiscal verifications
        ListView kumulativaListView = (ListView) view.findViewById(R.id.CashRegisterCloseKumulativaList);
        // kumulativaList can still be null here on first creation. updateList below fetches both
        // lists and hands them over with setList, so it must run after both adapters exist.
        adapterKumulativa = new CRCPKumulativaAdapter(getActivity(), kumulativaList);
        kumulativaListView.setAdapter(adapterKumulativa);

        // setup kumulativa by tax rate
        ListView kumulativaByTaxRateListView = (ListView) view.findViewById(R.id.CashRegisterCloseKumulativaTaxRateList);
        adapterKumulativaTaxRate = new CRCPKumulativaByTaxRateAdapter(getActivity(), kumulativaTaxRateList);
        kumulativaByTaxRateListView.setAdapter(adapterKumulativaTaxRate);

        updateList();

        return view;
    }

    private void setupActionBar() {
        ActionBar bar = activityContext.getSupportActionBar();

        // attach to the activity ActionBar
        activityContext.getApplicationContext();
        // The action bar gets a custom view inflated from empty_action_bar, with only its title
        // text set.
        LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customActionBarView = inflater.inflate(R.layout.empty_action_bar, null);

        TextView tvTitle = (TextView) customActionBarView.findViewById(R.id.title);
        tvTitle.setText(R.string.crc_kumulativa);

        bar.setCustomView(customActionBarView);
    }

    /**
     * Shows the new start date and refetches both lists for the changed range; updateDateTo does
     * the same for the end date.
     */
    private void updateDateFrom() {
        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        updateList();
    }

    private void updateDateTo() {
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));
        updateList();
    }

    DatePickerDialog.OnDateSetListener dateFromListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the picked date is copied into the start calendar; hour, minute and second stay
            // as onCreateView set them.
            myCalendarFrom.set(Calendar.YEAR, year);
            myCalendarFrom.set(Calendar.MONTH, monthOfYear);
            myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateFrom();}
    };

    DatePickerDialog.OnDateSetListener dateToListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendarTo.set(Calendar.YEAR, year);
            myCalendarTo.set(Calendar.MONTH, monthOfYear);
            myCalendarTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateTo();
        }
    };

    /**
     * Queries both summaries for the current range and swaps them into the adapters. It runs on
     * creation and after every date change, and it needs both adapters to exist already.
     */
    public void updateList() {
        kumulativaList = CashRegisterClosePastKumulativa.getCashRegisterClosePastKumulativa(
                myCalendarFrom.getTime(),
                myCalendarTo.getTime()
        );
        kumulativaTaxRateList = CashRegisterClosePastKumulativaByTaxRate.getCashRegisterClosePastKumulativaByTaxRate(
                myCalendarFrom.getTime(),
                myCalendarTo.getTime()
        );

        adapterKumulativa.setList(kumulativaList);
        adapterKumulativaTaxRate.setList(kumulativaTaxRateList);
    }

    View.OnClickListener exportPDFListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toPdf();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 3 is the read permission and code 4 the write permission, both requested in toPdf.
        // A grant for either one reruns toPdf, which then requests the next missing permission or
        // exports. For example, with neither permission held, code 3 is asked, granted, then toPdf
        // asks code 4, which is granted, and toPdf writes the PDF. A denial ends the chain with no
        // export.
        switch (requestCode) {
            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    toPdf();
                }
                return;
            }
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    toPdf();
                }
                return;
            }
        }
    }

    private void toPdf() {
        // From Android 6 on, storage access needs runtime grants. Read is asked first and write
        // only once read is held, one request at a time. toPdf returns after each request, so the
        // export resumes from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        3);
                return;
            } else {
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            4);
                    return;
                }
            }
        }

        // No fetched data means there is nothing to export.
        if(kumulativaList == null)
            return;

        try {

            File sd = Environment.getExternalStorageDirectory();

            // If the storage root cannot be written, nothing happens and no message is shown.
            if (sd.canWrite()) {
                // A fresh session for the postal code query in addContent.
                session = Global.getDaoMaster(activityContext).newSession();
                // The file name contains the chosen range, so exporting the same range again
                // writes to the same file path.
                String filename = sd.getAbsolutePath() + "/TRONpos/" +
                        "Mesecno porocilo od " + sdf.format(myCalendarFrom.getTime()) +  " do " +
                        sdf.format(myCalendarTo.getTime()) + ".pdf";
                // The font comes from the app assets with the Cp1250 Central European encoding and
                // is embedded, so letters such as č, š and ž render in the PDF.
                bf = BaseFont.createFont("assets/" + "micross.ttf", "Cp1250", BaseFont.EMBEDDED);
                catFont = new Font(bf, 18, Font.BOLD);
                tableHeaderFont = new Font(bf, 12, Font.BOLD);
                tableContentFont = new Font(bf, 12);
                Document document = new Document();
                PdfWriter.getInstance(document, new FileOutputStream(filename));
                document.open();
                // close runs in finally, so the document is closed even when addContent throws;
                // that exception then reaches the outer catch, and no viewer is opened.
                try {
                    addContent(document);
                } finally {
                    document.close();
                }

                File data = new File(filename);

                Intent intent = new Intent(Intent.ACTION_VIEW);

                // Before Android 7, a plain file URI is handed to the viewer. From Android 7 on, a
                // content URI from the FileProvider with this authority is used instead, together
                // with a read grant flag.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.setDataAndType(Uri.fromFile(data), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else {
                    Uri uri = FileProvider.getUriForFile(getActivity(), "si.bratalix.tronpos", data);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // When no app can view PDFs, the failure is only logged.
                try {
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("openPdfReaderApps", e.getMessage());
                }
            }

        } catch (Exception fnfe) {
            // Any failure while writing or opening the PDF is only printed to the log; the user
            // sees no message.
            fnfe.printStackTrace();
        }
    }

    /**
     * Writes the document from top to bottom: firm name and address, a postal line if the firm's
     * postal code row exists, tax number, base number if set, cash register ID, period title, the
     * per-close table, then the tax rate heading and table. It depends on the session and fonts
     * that toPdf sets.
     */
    private void addContent(Document document) throws DocumentException, UnsupportedEncodingException {

        document.addTitle(getString(R.string.crc_kumulativa));

        // add header
        Paragraph line = new Paragraph(Global.currentFirm.getLastName(), tableHeaderFont);
        Paragraph line1 = new Paragraph(Global.currentFirm.getAddress(), tableHeaderFont);
        document.add(line);
        document.add(line1);

        // post code and post region
        PostalCodeDao postalCodeDao = session.getPostalCodeDao();
        PostalCode postalCode = postalCodeDao.queryBuilder()
                .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentFirm.getRowGuidPostalCode()))
                .limit(1)
                .unique();
        if (postalCode != null) {
            line = new Paragraph(postalCode.getPostalCodeID() + " " + postalCode.getPostalCodeName(), tableHeaderFont);
            document.add(line);
        }

        // A TaxPayer value of 1 selects the VAT ID label with a colon; any other value uses the
        // plain tax number label.
        if (Global.currentFirm.getTaxPayer() == 1)
            line = new Paragraph(getString(R.string.pdfIDDDV) + ": " + Global.currentFirm.getTaxNumber(), tableHeaderFont);
        else
            line = new Paragraph(getString(R.string.pdfTaxNumber) + " " + Global.currentFirm.getTaxNumber(), tableHeaderFont);
        document.add(line);

        if(Global.currentFirm.getBaseNumber() != null && !Global.currentFirm.getBaseNumber().isEmpty()) {
            line = new Paragraph(getString(R.string.BaseNumber) + ": " + Global.currentFirm.getBaseNumber(), tableHeaderFont);
            document.add(line);
        }

        // cash register and number
        line = new Paragraph(getString(R.string.pdfCashRegister) + " " +
                Global.CurrentCashRegister.getCashRegisterID(), tableHeaderFont);
        // A spacing paragraph after the register line separates the header from the period title.
        addEmptyLine(line, 1);
        document.add(line);

        // cash register close period
        Paragraph period = new Paragraph(getString(R.string.crc_kumulativa) + " za obdobje " +
                sdf.format(myCalendarFrom.getTime()) + " - " +
                sdf.format(myCalendarTo.getTime()), catFont);
        addEmptyLine(period, 1);
        document.add(period);

        // add kumulativa table
        addTableKumulativa(document);

        // add kumulativa by tax rate table
        line = new Paragraph(getString(R.string.crc_ddv_kumulativa), catFont);
        addEmptyLine(line, 1);
        document.add(line);
        addTableKumulativaTaxRate(document);
    }

    /**
     * Builds a six-column table of closes with a repeated header row, one row per item and a final
     * totals row. Neto and bruto are summed; the tax column is not.
     */
    private void addTableKumulativa(Document document)
            throws DocumentException, UnsupportedEncodingException {

        Double totalNeto = 0.0;
        Double totalBruto = 0.0;

        PdfPTable table = new PdfPTable(6);

        PdfPCell c1 = new PdfPCell(new Phrase(getString(R.string.crc_number), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(c1);

        c1 = new PdfPCell(new Phrase(getString(R.string.crc_date), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(c1);

        c1 = new PdfPCell(new Phrase(getString(R.string.crc_bills), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(c1);

        c1 = new PdfPCell(new Phrase(getString(R.string.crc_neto), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        c1 = new PdfPCell(new Phrase(getString(R.string.crc_ddv), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        c1 = new PdfPCell(new Phrase(getString(R.string.crc_bruto), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        // The first row repeats at the top of each page when the table breaks across pages.
        table.setHeaderRows(1);

        for(CashRegisterClosePastKumulativa item : kumulativaList)
        {
            c1 = new PdfPCell(new Phrase(item.getCloseNumber().toString(), tableContentFont));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c1);

            c1 = new PdfPCell(new Phrase(sdf.format(item.getDate()), tableContentFont));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c1);
            c1 = new PdfPCell(new Phrase(item.getBills(), tableContentFont));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c1);

            c1 = new PdfPCell(new Phrase(defaultFormat.format(item.getNeto()), tableContentFont));
            c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c1);

            // A count other than 1 prints the mixed-rate text; only a count of exactly 1 prints
            // the single rate from getDdv.
            if(item.getCount() != 1)
                c1 = new PdfPCell(new Phrase(getString(R.string.crc_mixed_ddv), tableContentFont));
            else
                c1 = new PdfPCell(new Phrase(qFormat.format(item.getDdv()), tableContentFont));

            c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c1);

            c1 = new PdfPCell(new Phrase(defaultFormat.format(item.getBruto()), tableContentFont));
            c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c1);

            // For example, two closes with neto 10.00 and 15.50 give a totalNeto of 25.50, which
            // is formatted as currency in the totals row.
            totalNeto += item.getNeto();
            totalBruto += item.getBruto();
        }

        // The totals row must add exactly six cells to complete the row: two blanks, the label,
        // the neto total, a blank tax cell and the bruto total.
        table.addCell("");
        table.addCell("");
        table.addCell(getString(R.string.crc_total));

        c1 = new PdfPCell(new Phrase(defaultFormat.format(totalNeto)));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        table.addCell("");

        c1 = new PdfPCell(new Phrase(defaultFormat.format(totalBruto)));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        document.add(table);
    }

    /**
     * Builds a four-column table per tax rate (rate, neto, tax amount, bruto) with all three
     * amounts summed. The totals row is the label plus three totals, again four cells.
     */
    private void addTableKumulativaTaxRate(Document document)
            throws DocumentException, UnsupportedEncodingException {

        Double totalNeto = 0.0;
        Double totalBruto = 0.0;
        Double totalDDV = 0.0;

        PdfPTable table = new PdfPTable(4);

        PdfPCell c1 = new PdfPCell(new Phrase(getString(R.string.crc_ddvPercent), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(c1);

        c1 = new PdfPCell(new Phrase(getString(R.string.crc_neto), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        c1 = new PdfPCell(new Phrase(getString(R.string.crc_ddv), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        c1 = new PdfPCell(new Phrase(getString(R.string.crc_bruto), tableHeaderFont));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        table.setHeaderRows(1);

        for(CashRegisterClosePastKumulativaByTaxRate item : kumulativaTaxRateList)
        {
            // The rate goes through qFormat and is left-aligned like a label, while the amounts
            // use the currency form.
            c1 = new PdfPCell(new Phrase(qFormat.format(item.getDdv()), tableContentFont));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c1);
            c1 = new PdfPCell(new Phrase(defaultFormat.format(item.getNeto()), tableContentFont));
            c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c1);

            c1 = new PdfPCell(new Phrase(defaultFormat.format(item.getDdvAmount()), tableContentFont));
            c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c1);

            c1 = new PdfPCell(new Phrase(defaultFormat.format(item.getBruto()), tableContentFont));
            c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c1);

            totalNeto += item.getNeto();
            totalBruto += item.getBruto();
            totalDDV += item.getDdvAmount();
        }

        table.addCell(getString(R.string.crc_total));

        c1 = new PdfPCell(new Phrase(defaultFormat.format(totalNeto), tableContentFont));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        c1 = new PdfPCell(new Phrase(defaultFormat.format(totalDDV), tableContentFont));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        c1 = new PdfPCell(new Phrase(defaultFormat.format(totalBruto), tableContentFont));
        c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(c1);

        document.add(table);
    }

    /**
     * Appends the given number of paragraphs holding a single space inside the paragraph, adding
     * that many blank lines after its text; a count of zero or less adds none.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }
}
