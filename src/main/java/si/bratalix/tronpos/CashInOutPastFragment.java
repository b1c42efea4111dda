/*
 * Lists the past cash-in and cash-out entries of the current cash register for a date range and
 * lets the user print or export one of them. onCreateView sets the default range to the last seven
 * days, loads the list through getCashList and wires the list, the buttons and the date pickers.
 * Picking a date changes one calendar, redisplays it and reloads the list, which also clears the
 * selected entry. The print button sends the selected entry to a receipt printer class. The export
 * button writes the entry to a PDF with iText and asks another app to open it.
 */
package si.bratalix.tronpos;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import si.bratalix.tronpos.adapters.CIOPCashAdapter;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;

public class CashInOutPastFragment extends Fragment {
    EditText etDateFrom,etDateTo;
    /**
     * Start of the range. onCreateView sets it to midnight, and the date pickers change only its
     * day, so the time of day is kept.
     */
    Calendar myCalendarFrom = Calendar.getInstance();
    /**
     * End of the range. It is set to 23:59:59 so the last picked day is included in full.
     */
    Calendar myCalendarTo=Calendar.getInstance();
    ArrayList<CashInOut> cashList;
    /**
     * Entry tapped in the list. It is null after every reload, and both the print and export
     * actions read it.
     */
    CashInOut selected;
    NumberFormat currencyFormat;
    AppCompatActivity activityContext;
    String myFormat = "dd.MM.yyyy HH:mm";
    SimpleDateFormat dFormat=new SimpleDateFormat(myFormat, Locale.GERMAN);
    /**
     * Date-only format used for the range fields and the PDF date line. The German locale fixes
     * the day.month.year order.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    /**
     * Gives the year part of the document name used for the PDF file, title and heading.
     */
    SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.GERMAN);
    NumberFormat cFormat=NumberFormat.getCurrencyInstance();
    NumberFormat qFormat=NumberFormat.getNumberInstance();
    /**
     * These static fonts are rebuilt on each export once the embedded font is loaded. addContent
     * uses them, so it must run after exportToPdf has set them.
     */
    private static Font catFont;
    private static Font tableContentFont;
    private static Font tableHeaderFont;
    private static BaseFont bf;
    DaoSession session;
    ListView lvCash;
    CIOPCashAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.cashinoutpast_fragment,container, false);
        activityContext=(AppCompatActivity)getActivity();
        setupActionBar();
        session= Global.getDaoMaster(view.getContext()).newSession();
        currencyFormat=NumberFormat.getCurrencyInstance();
        etDateFrom=view.findViewById(R.id.dfDateFrom);
        etDateTo=view.findViewById(R.id.dfDateTo);
        lvCash=view.findViewById(R.id.cio_cash);
        Button printPDF=view.findViewById(R.id.ciop_printButton);
        Button exportPDF=view.findViewById(R.id.ciop_pdfButton);
        myCalendarTo.setTime(Calendar.getInstance().getTime());
        // Ends today at 23:59:59. Milliseconds are left as they were.
        myCalendarTo.set(Calendar.HOUR_OF_DAY,23);
        myCalendarTo.set(Calendar.MINUTE,59);
        myCalendarTo.set(Calendar.SECOND,59);
        myCalendarFrom.setTime(Calendar.getInstance().getTime());
        // Goes back seven days, then subtracts the current hour, minute and second, which lands on
        // midnight. For example, at 14:35:20 the three steps give 00:35:20, then 00:00:20, then
        // 00:00:00. Milliseconds are left as they were.
        myCalendarFrom.add(Calendar.DAY_OF_MONTH,-7);
        myCalendarFrom.add(Calendar.HOUR_OF_DAY,myCalendarFrom.get(Calendar.HOUR_OF_DAY)*-1);
        myCalendarFrom.add(Calendar.MINUTE,myCalendarFrom.get(Calendar.MINUTE)*-1);
        myCalendarFrom.add(Calendar.SECOND,myCalendarFrom.get(Calendar.SECOND)*-1);
        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));
        // Runs before the adapter exists, so here getCashList only loads the list. Later calls
        // also hand the new list to the adapter.
        getCashList();
        adapter = new CIOPCashAdapter(activityContext,cashList);
        lvCash.setAdapter(adapter);
        lvCash.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvCash.setSelector(getResources().getDrawable(R.drawable.back));
        // Only marks row 0 as checked. selected stays null until the user taps a row, so the print
        // button does nothing before that.
        lvCash.setItemChecked(0, true);
        lvCash.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the current cashList. A new date range clears "selected".
                selected = cashList.get(position);
            }
        });

        printPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected != null) {
                    // Type 3 is the code the dialog stores for cash in. Every other type gets the
                    // second label.
                    String typeName=((selected.getCashType() == 3) ? getResources().getString(R.string.cio_prejemek) : getResources().getString(R.string.cio_izdatek));
                    // The generic printer is used only when PrintGeneric is on and
                    // PosPrinterPaxA920Pro is off. In every other case the graphic printer prints
                    // the entry.
                    if (Global.PrintGeneric && !Global.PosPrinterPaxA920Pro)
                        new PosPrinterGeneric(session).Print(selected.getRowGuidCash(), Global.CurrentCashRegister.getRowGuidPrintFormPosInOutCash(),true,typeName,(MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                    else
                        new PosPrinterGraphic(session).Print(selected.getRowGuidCash(), Global.CurrentCashRegister.getRowGuidPrintFormPosInOutCash(),true,typeName,(MainActivity) activityContext, Global.CurrentUser.getRowGuidUser());
                }
            }
        });
        exportPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportToPdf();
            }
        });
        final DatePickerDialog.OnDateSetListener dateFromListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the date changes. The time set in onCreateView is kept, so the range still
                // starts at midnight.
                myCalendarFrom.set(Calendar.YEAR, year);
                myCalendarFrom.set(Calendar.MONTH, monthOfYear);
                myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateFrom();
            }
        };

        final DatePickerDialog.OnDateSetListener dateToListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the date changes, so the end of the range keeps its 23:59:59 time.
                myCalendarTo.set(Calendar.YEAR, year);
                myCalendarTo.set(Calendar.MONTH, monthOfYear);
                myCalendarTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateTo();
            }
        };

        etDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the calendar's current date. Calendar and DatePickerDialog
                // both count months from zero, so the values pass through unchanged.
                new DatePickerDialog(getActivity(), dateFromListener, myCalendarFrom
                        .get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH),
                        myCalendarFrom.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        etDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), dateToListener, myCalendarTo
                        .get(Calendar.YEAR), myCalendarTo.get(Calendar.MONTH),
                        myCalendarTo.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        return view;
    }

    /**
     * Writes the selected entry to a PDF in the TRONpos folder of external storage, then opens it
     * with a viewer app. It reads selected, which a tap on a row sets. Any exception on the way is
     * printed, and the method returns without showing a message.
     */
    private void exportToPdf()
    {
        try {
            File exportDir = Environment.getExternalStorageDirectory();
            // The name is the type label, a space, the year of the modification date, a dash and
            // then CashID. addContent builds the same text for the title and the heading.
            String fileName=((selected.getCashType() == 3) ? getResources().getString(R.string.cio_prejemek) : getResources().getString(R.string.cio_izdatek)) +" "+sdfYear.format(selected.getModificationDate())+"-"+ selected.CashID;

            // If external storage cannot be written, nothing is written and no message is shown.
            if (exportDir.canWrite()) {
                String filePath=exportDir.getAbsolutePath()+"/TRONpos/" + fileName + ".pdf";
                // Uses Cp1250 encoding with the font embedded, so Central European letters render
                // in the PDF.
                bf = BaseFont.createFont("assets/micross.ttf", "Cp1250", BaseFont.EMBEDDED);
                catFont = new Font(bf, 18, Font.BOLD);
                tableHeaderFont = new Font(bf, 12, Font.BOLD);
                tableContentFont = new Font(bf, 12);
                com.itextpdf.text.Document document = new com.itextpdf.text.Document();
                FileOutputStream fos = new FileOutputStream(filePath);
                // Closing in finally keeps the file from staying open when addContent throws. The
                // isOpen check covers a failure that happens before open() is reached.
                try {
                    PdfWriter.getInstance(document, fos);
                    document.open();
                    addContent(document);
                } finally {
                    if (document.isOpen())
                        document.close();
                    fos.close();
                }
                File myFile=new File(filePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // Below Android N a plain file URI is passed. From N on, the file is shared
                // through the FileProvider with authority si.bratalix.tronpos, because file URIs
                // may not be exposed to other apps there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.setDataAndType(Uri.fromFile(myFile), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(),
                            "si.bratalix.tronpos", myFile), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                try {
                    // When no app can show PDFs, the exception is logged and the written file
                    // stays in place.
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("openPdfReaderApps", e.getMessage());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the open document in this order: a heading with the document name, then the business
     * unit block when it differs from the firm, then the firm block with its tax and base numbers.
     * Last come the entry's register, date, amount, reason, description and user. It expects
     * exportToPdf to have set the fonts and selected to be non-null.
     */
    private void addContent(com.itextpdf.text.Document document) throws DocumentException, UnsupportedEncodingException {
        // Amounts use the locale from Global, not the device default that the fragment's other
        // formats use.
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Global.locale);
        String fileNameDoc=((selected.getCashType() == 3) ? getResources().getString(R.string.cio_prejemek) : getResources().getString(R.string.cio_izdatek)) +" "+sdfYear.format(selected.getModificationDate())+"-"+ selected.CashID;
        document.addTitle(fileNameDoc);
        Paragraph header = new Paragraph(fileNameDoc, catFont);
        document.add(header);
        document.add(new Paragraph(" "));

        Paragraph firm, address, city;
        // The firm's postal code is also filtered by country. If no row matches, this is null and
        // building the city line throws. The exception reaches exportToPdf's catch after its
        // finally has closed the document and the file.
        PostalCode postalCode = session.getPostalCodeDao().queryBuilder()
                .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentFirm.getRowGuidPostalCode())).where(PostalCodeDao.Properties.ISOCountryID.eq(Global.country)).limit(1).unique();

        // business unit differs from the firm: print its data first
        if (Global.currentBusUnit != null && !Global.currentBusUnit.getRowGuidCustomer().equals(Global.currentFirm.getRowGuidCustomer())) {
            // Unlike the firm's lookup, this one matches on the postal code guid alone, without
            // the country filter.
            PostalCode postalCodeB = session.getPostalCodeDao().queryBuilder()
                    .where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentBusUnit.getRowGuidPostalCode())).limit(1).unique();

            firm = new Paragraph(Global.currentBusUnit.getLastName(), catFont);
            address = new Paragraph(Global.currentBusUnit.getAddress(), tableContentFont);
            // Prints the postal code number and its name on one line, separated by a space.
            city = new Paragraph(postalCodeB.getPostalCodeID() + " " + postalCodeB.getPostalCodeName(), tableContentFont);
            document.add(firm);
            document.add(address);
            document.add(city);
            Paragraph phone, email;
            if (Global.currentBusUnit.getPhone1() != null && !Global.currentBusUnit.getPhone1().isEmpty()) {
                phone = new Paragraph(getString(R.string.pdfPhone) + ":" + Global.currentBusUnit.getPhone1(), tableContentFont);
                document.add(phone);
            }
            if (Global.currentBusUnit.getEmail() != null && !Global.currentBusUnit.getEmail().isEmpty()) {
                email = new Paragraph(getString(R.string.email) + ":" + Global.currentBusUnit.getEmail(), tableContentFont);
                document.add(email);
            }
        }

        firm = new Paragraph(Global.currentFirm.getLastName(), catFont);
        address = new Paragraph(Global.currentFirm.getAddress(), tableContentFont);
        city = new Paragraph(postalCode.getPostalCodeID() + " " + postalCode.getPostalCodeName(), tableContentFont);
        document.add(firm);
        document.add(address);
        document.add(city);
        Paragraph tax,baseNumber;
        // TaxPayer 1 prints the pdfIDDDV label followed by a colon. Any other value prints the
        // pdfTaxNumber label with no colon.
        if (Global.currentFirm.getTaxPayer() == 1)
            tax = new Paragraph(getString(R.string.pdfIDDDV) + ": " + Global.currentFirm.getTaxNumber(), tableContentFont);
        else
            tax = new Paragraph(getString(R.string.pdfTaxNumber) + " " + Global.currentFirm.getTaxNumber(), tableContentFont);
        document.add(tax);
        baseNumber=new Paragraph(getString(R.string.BaseNumber)+": " + Global.currentFirm.getBaseNumber(),tableContentFont);
        document.add(baseNumber);
        Paragraph phone, email;
        if (Global.currentFirm.getPhone1() != null && !Global.currentFirm.getPhone1().isEmpty()) {
            phone = new Paragraph(getString(R.string.pdfPhone) + ":" + Global.currentFirm.getPhone1(), tableContentFont);
            document.add(phone);
        }
        if (Global.currentFirm.getEmail() != null && !Global.currentFirm.getEmail().isEmpty()) {
            email = new Paragraph(getString(R.string.email) + ":" + Global.currentFirm.getEmail(), tableContentFont);
            document.add(email);
        }
        document.add(new Paragraph(" "));

        Paragraph cashRegisterID;
        cashRegisterID = new Paragraph(getString(R.string.pdfCashRegister)+": " + Global.CurrentCashRegister.getCashRegisterID(), tableHeaderFont);
        document.add(cashRegisterID);
        Paragraph date;
        // Shows the entry's modification date, without the time.
        date=new Paragraph(getString(R.string.crc_date)+": "+sdf.format(selected.getModificationDate()),tableContentFont);
        document.add(date);
        Paragraph amt;
        amt=new Paragraph(getString(R.string.cio_amount)+": "+currencyFormat.format(selected.getCashAmount()),tableContentFont);
        document.add(amt);
        Paragraph reason;
        reason=new Paragraph(getString(R.string.cio_reason)+": "+selected.getReasonName(),tableContentFont);
        document.add(reason);
        Paragraph description;
        description=new Paragraph(getString(R.string.cio_description)+": "+selected.getCashDescription(),tableContentFont);
        document.add(description);
        Paragraph user;
        // Shows the last name first, then the first name.
        user=new Paragraph(getString(R.string.dfUser)+": "+selected.getLastName()+" "+selected.getFirstName(),tableContentFont);
        document.add(user);
        document.add(new Paragraph(" "));
    }

    /**
     * Replaces the action bar content with the empty_action_bar layout and sets its title. It
     * needs activityContext, so onCreateView assigns that before calling it.
     */
    private void setupActionBar() {
        ActionBar actionbar = activityContext.getSupportActionBar();
        activityContext.getApplicationContext();
        LayoutInflater inflator = (LayoutInflater) activityContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.empty_action_bar, null);
        TextView title = v.findViewById(R.id.title);
        title.setText(R.string.ciop_title);
        actionbar.setCustomView(v);
    }

    private void updateDateFrom() {
        etDateFrom.setText(sdf.format(myCalendarFrom.getTime()));
        getCashList();
    }

    private void updateDateTo() {
        etDateTo.setText(sdf.format(myCalendarTo.getTime()));
        getCashList();
    }

    /**
     * Reloads the entries between the two calendars for the current register and clears selected,
     * because the old list positions no longer match the new rows. The adapter gets the new list
     * only once it exists, since the first call from onCreateView runs before it is created.
     */
    private void getCashList()
    {
        cashList= CashInOut.getCashInOut(myCalendarFrom.getTime(),myCalendarTo.getTime(), Global.CurrentCashRegister.getRowGuidCashRegister());
        selected = null;
        if (adapter!= null)
            adapter.setList(cashList);
    }
}
