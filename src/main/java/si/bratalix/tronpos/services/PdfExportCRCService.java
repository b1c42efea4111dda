/*
 * Writes a PDF report for one cash register close and can then open it in a PDF viewer app.
 * exportPdf reads four analysis flags from a key-value setting and builds a file path under
 * external storage. It then loads an embedded font into the static Font fields and calls
 * addContent, which writes the header blocks and calls the table helpers in a fixed order. Every
 * helper reads the close from selectedClose and the fonts from the static fields, so exportPdf
 * must set both before any helper runs. Firm and business unit data come from Global; totals and
 * analysis rows come from static query methods on the entity classes.
 */
package si.bratalix.tronpos.services;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import si.bratalix.tronpos.AnalysisByArticle;
import si.bratalix.tronpos.AnalysisByArticleGroup;
import si.bratalix.tronpos.AnalysisByCustomerDoc;
import si.bratalix.tronpos.AnalysisByCustomerType;
import si.bratalix.tronpos.CashRegisterClose;
import si.bratalix.tronpos.CashRegisterCloseSumPast;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.PostalCode;
import si.bratalix.tronpos.PostalCodeDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.ViewPrintCashRegisterCloseTaxSum;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.wCashRegisterCloseSumByPayment;

/**
 * selectedClose and the SimpleDateFormat fields are shared instance state that exportPdf and its
 * helpers read and write. Two exports running at once on one instance would therefore overwrite
 * each other's close and format state. The Font fields are static, so they are shared by all
 * instances and reassigned on every export.
 */
public class PdfExportCRCService {
    /**
     * Supplies string resources and toasts and starts the viewer activity. Because the viewer
     * intent carries FLAG_ACTIVITY_NEW_TASK, this may be an application context rather than an
     * Activity.
     */
    Context context;
    /**
     * greenDAO session used for the postal code lookups in addContent. exportPdf clears it at the
     * start of each export.
     */
    DaoSession session;
    String myFormat = "dd.MM.yyyy HH:mm";
    /**
     * Date plus time, used for the close date and the print date in the left summary column.
     */
    SimpleDateFormat dFormat = new SimpleDateFormat(myFormat, Locale.GERMAN);
    /**
     * Day only, used in the visible title and the document metadata title.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    /**
     * Compact day stamp for the file name. It avoids the dots and spaces of the other formats, and
     * names with the same prefix sort by day.
     */
    SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.GERMAN);
    /**
     * 18 pt bold, for the report title and the firm and business unit names. This and the next two
     * fields stay null until an export reaches font creation, so no helper can run before that
     * point.
     */
    private static Font catFont ;
    /**
     * 12 pt bold, for section headings, table header rows and sum rows.
     */
    private static Font tableHeaderFont ;
    /**
     * 12 pt regular, for ordinary rows and address lines.
     */
    private static Font tableContentFont ;
    /**
     * The close being exported. exportPdf sets it at its start, and addContent and every table
     * helper read it instead of taking a parameter.
     */
    CashRegisterClose selectedClose;
    /**
     * Base font shared by the three Font fields; it is replaced on each export.
     */
    private static BaseFont bf;

    /**
     * Only stores the two references; no database or file work happens until exportPdf.
     */
    public PdfExportCRCService(Context context, DaoSession session) {
        this.context = context;
        this.session = session;
    }

    /**
     * Returns the absolute path of the written PDF. It returns null when cr is null, when external
     * storage reports it cannot be written, or when any exception occurs during parsing, lookup or
     * writing. With viewPdf true it also tries to open the file in a viewer app; a missing viewer
     * does not change the returned path.
     */
    public String exportPdf(CashRegisterClose cr, boolean viewPdf) {
        String filePath = null;
        // Assigned before the null check, so a call with null also clears the close left from the
        // previous export.
        selectedClose = cr;
        if (selectedClose == null) return filePath;

        // Clearing the session drops its cached entities, so the rows read below come from the
        // database rather than from objects cached during earlier screens.
        session.clear();
        // Setting read under the key CashRegisterCloseAnalysis. When it is absent, all four
        // analysis sections stay off.
        KeyValue analysisSettings = DatabaseHelpers.getKeyValue(session, "CashRegisterCloseAnalysis");
        boolean analisisArticle = false;
        boolean analisisGroup = false;
        boolean analisisUser = false;
        boolean analisisFirm = false;
        // This single try covers flag parsing, the file name lookup, font loading and PDF writing;
        // any failure in them ends in the catch at the bottom.
        try {
            // comma separated flags: article, article group, user, customer document
            if(analysisSettings != null) {
                // Example: the value "1,0,1,1" enables the article, user and customer document
                // analyses and disables the group analysis. Any entry other than exactly "1"
                // counts as off. Entries after the fourth are ignored, and with fewer than four
                // entries all flags stay false.
                List<String> analysis = Arrays.asList(analysisSettings.getValue().split(","));
                if(analysis != null && analysis.size() > 3) {
                    analisisArticle = analysis.get(0).equals("1");
                    analisisGroup = analysis.get(1).equals("1");
                    analisisUser = analysis.get(2).equals("1");
                    analisisFirm = analysis.get(3).equals("1");
                }
            }
            File writeDirectory = Environment.getExternalStorageDirectory();
            // When storage is not writable, nothing is written, no toast is shown and the method
            // returns the still-null path.
            if(writeDirectory.canWrite()){
                CashRegisterCloseSumPast currentCRCSP = null;
                // Summary record for the close, looked up by the close row guid; here it only
                // supplies the cash register ID for the file name. addContent repeats the same
                // lookup.
                currentCRCSP = CashRegisterCloseSumPast.getCashRegisterCloseSumPast(cr.getRowGuidCashRegisterClose()) ;
                // mkdirs is not called on this path, so when the TRONpos directory does not exist,
                // FileOutputStream below throws and the catch returns null.
                filePath = writeDirectory.getAbsolutePath() +"/TRONpos/";
                filePath += context.getResources().getString(R.string.crcd_title);
                // The name is built as title, space, close year cast to int, dash, register ID,
                // dash, close ID, space, modification day as yyyyMMdd, then ".pdf". For register 3
                // and close 15 it reads "<title> <year>-3-15 <yyyyMMdd>.pdf".
                filePath += " " + (int)cr.getCloseYear() + "-";
                filePath += currentCRCSP.getCashRegisterID() + "-";
                filePath += cr.getCashRegisterCloseID() + " " + fileDateFormat.format(cr.getModificationDate());
                filePath += ".pdf";

                File file=new File(filePath);
                // Two exports share a name only when year, register, close ID and modification day
                // all match. Re-exporting the same close therefore replaces its earlier file.
                if(file.exists()){
                    file.delete();
                }

                // The font is loaded with the Cp1250 code page and embedded (BaseFont.EMBEDDED),
                // so Central European letters such as č, š and ž, including the one in the
                // "X-poročilo" heading, show correctly in viewers that lack the font. It must be
                // created before the three Font fields and before addContent, because every table
                // helper reads those static fields instead of taking fonts as parameters.
                bf = BaseFont.createFont("assets/micross.ttf", "Cp1250", BaseFont.EMBEDDED);

                // Fonts are rebuilt from the fresh base font before addContent. Every section
                // heading, table cell and sum row uses one of these three.
                catFont = new Font(bf, 18, Font.BOLD);
                tableHeaderFont = new Font(bf, 12, Font.BOLD);
                tableContentFont = new Font(bf, 12);

                // A default iText Document is A4 portrait with its default margins. The table
                // widths below are computed from PageSize.A4 to match that page size.
                Document document = new Document();
                // getInstance must run before open so the writer is attached to the document and
                // receives its content. Closing the document later also closes this file stream.
                PdfWriter.getInstance(document, new FileOutputStream(filePath));
                document.open();
                try {
                    // The four flags are passed through unchanged; they only decide which analysis
                    // tables are appended after the fixed sections.
                    addContent(document, analisisArticle, analisisGroup, analisisUser, analisisFirm);
                } finally {
                    // The close in finally flushes and releases the file even when addContent
                    // throws. The exception still reaches the outer catch, so the method then
                    // returns null.
                    document.close();
                }
                if(viewPdf) {
                    // A new File on the same path, used only to build the URI for the viewer.
                    File pdfFile = new File(filePath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Before Android N a plain file URI is accepted. From N on, handing a file URI
                    // to another app throws FileUriExposedException, so the else branch builds a
                    // content URI through FileProvider.
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                        Uri uri = Uri.fromFile(pdfFile);
                        intent.setDataAndType(uri,"application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }else{
                        // The authority string must match a FileProvider declared in the app
                        // manifest with a path that covers this directory; otherwise getUriForFile
                        // throws and the catch returns null.
                        Uri pdfURI = FileProvider.getUriForFile(context, "si.bratalix.tronpos" , pdfFile);
                        intent.setDataAndType(pdfURI, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Grants the viewer temporary read access to the content URI; without it
                        // the viewer cannot open the file.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    try{
                        // FLAG_ACTIVITY_NEW_TASK, set in both branches, is needed because context
                        // may not be an Activity.
                        context.startActivity(intent);
                    }
                    catch(ActivityNotFoundException e){
                        // When no installed app handles PDF, this is only logged; the file stays
                        // written and its path is returned.
                        Log.d("openPdfReaderApps",e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure gives null to the caller. The message is also shown to the user as a
            // long toast, and the stack trace is printed.
            filePath = null;
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return filePath;
    }


    /**
     * Writes the report in a fixed order: the title, the business unit block when it differs from
     * the firm, the firm block, and the two-column close summary. Then come payments, taxes and
     * customer types, followed by the optional analyses in flag order. A blank paragraph follows
     * each section except the last customer document table.
     */
    private void addContent(Document document, boolean analisisArticle, boolean analisisGroup, boolean analisisUser, boolean analisisFirm) throws DocumentException, UnsupportedEncodingException {
        NumberFormat nf = NumberFormat.getCurrencyInstance(Global.locale);
        CashRegisterCloseSumPast currentCRCSP = null;
        // Looked up again by the close guid; it supplies the register ID, the document number
        // range, the user, the dates and all the amounts in the summary.
        currentCRCSP = CashRegisterCloseSumPast.getCashRegisterCloseSumPast(selectedClose.getRowGuidCashRegisterClose());
        // Example of the suffix: " <year>-3-15 <dd.MM.yyyy>" for register 3 and close 15. It uses
        // the day-only format, unlike the yyyyMMdd stamp in the file name.
        String title = " " + (int)selectedClose.getCloseYear() + "-" + currentCRCSP.getCashRegisterID() + "-" + selectedClose.getCashRegisterCloseID() + " " + sdf.format(selectedClose.getModificationDate());

        // The metadata title always uses the crcd_title text, even when the visible heading below
        // is the X report form.
        document.addTitle(context.getResources().getString(R.string.crcd_title) + title);
        // a close that is not finished yet is printed as an X report
        document.add(new Paragraph(currentCRCSP.getClosed() == 1 ? (context.getResources().getString(R.string.crcd_title) + title) : "X-poročilo" + title, catFont));

        // A single-space paragraph is the vertical spacer used between all blocks in this
        // document.
        document.add(new Paragraph(" "));
        // Firm postal code, matched on both the firm's postal code guid and Global.country;
        // limit(1) keeps unique() to at most one row.
        PostalCode pc = session.getPostalCodeDao().queryBuilder().where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentFirm.getRowGuidPostalCode())).where(PostalCodeDao.Properties.ISOCountryID.eq(Global.country)).limit(1).unique();

        // business unit data is printed before the firm data when it is a different customer
        if(Global.currentBusUnit != null && !Global.currentBusUnit.getRowGuidCustomer().equals(Global.currentFirm.getRowGuidCustomer())) {
            // The business unit's postal code is matched by guid alone, without the country
            // condition used for the firm.
            PostalCode pcbu = session.getPostalCodeDao().queryBuilder().where(PostalCodeDao.Properties.RowGuidPostalCode.eq(Global.currentBusUnit.getRowGuidPostalCode())).limit(1).unique();
            // Business unit name in the large bold font, then address and postal line. Phone and
            // email lines are added only when they are non-null and non-empty.
            Paragraph pm = new Paragraph(Global.currentBusUnit.getLastName(), catFont);
            Paragraph pm2 = new Paragraph(Global.currentBusUnit.getAddress(),tableContentFont);
            Paragraph pm3 = new Paragraph(pcbu.getPostalCodeID()+" "+pcbu.getPostalCodeName(), tableContentFont);
            document.add(pm);
            document.add(pm2);
            document.add(pm3);
            if((Global.currentBusUnit.getPhone1() != null) && !Global.currentBusUnit.getPhone1().isEmpty()) {
                Paragraph pm7 = new Paragraph(context.getString(R.string.pdfPhone)+":"+ Global.currentBusUnit.getPhone1(), tableContentFont);
                document.add(pm7);
            }
            if((Global.currentBusUnit.getEmail() != null) && !Global.currentBusUnit.getEmail().isEmpty()) {
                Paragraph pm8 = new Paragraph(context.getString(R.string.email)+":"+ Global.currentBusUnit.getEmail(), tableContentFont);
                document.add(pm8);
            }
        }

        // The firm block is always written, after the business unit block when that one was
        // written.
        Paragraph pm = new Paragraph(Global.currentFirm.getLastName(), catFont);
        Paragraph pm2 = new Paragraph(Global.currentFirm.getAddress(),tableContentFont);
        Paragraph pm3 = new Paragraph(pc.getPostalCodeID()+" "+pc.getPostalCodeName(), tableContentFont);
        document.add(pm);
        document.add(pm2);
        document.add(pm3);
        // A firm with TaxPayer equal to 1 gets the pdfIDDDV label followed by ": ". Any other
        // value gets the pdfTaxNumber label followed by a space only. Both branches print the same
        // getTaxNumber value.
        if(Global.currentFirm.getTaxPayer() == 1) {
            Paragraph pm5 = new Paragraph(context.getString(R.string.pdfIDDDV) + ": " + Global.currentFirm.getTaxNumber(), tableContentFont);
            document.add(pm5);
        } else {
            Paragraph pm5 = new Paragraph(context.getString(R.string.pdfTaxNumber)+" "+ Global.currentFirm.getTaxNumber(), tableContentFont);
            document.add(pm5);
        }
        // The base number line is always printed, even when the value is empty.
        Paragraph pm6 = new Paragraph(context.getString(R.string.BaseNumber)+ ": " + Global.currentFirm.getBaseNumber(), tableContentFont);
        document.add(pm6);
        // Phone and email follow the same non-null, non-empty rule as in the business unit block.
        if((Global.currentFirm.getPhone1() != null) && !Global.currentFirm.getPhone1().isEmpty()) {
            Paragraph pm7 = new Paragraph(context.getString(R.string.pdfPhone)+":"+ Global.currentFirm.getPhone1(), tableContentFont);
            document.add(pm7);
        }
        if((Global.currentFirm.getEmail() != null) && !Global.currentFirm.getEmail().isEmpty()) {
            Paragraph pm8 = new Paragraph(context.getString(R.string.email)+":"+ Global.currentFirm.getEmail(), tableContentFont);
            document.add(pm8);
        }

        document.add(new Paragraph(" "));

        // Outer borderless table with two equal columns. Its width is the A4 width minus 70
        // points: 595 − 70 = 525 points, so each column gets 262.5. Locking the width makes iText
        // use that absolute width instead of a percentage of the page width.
        PdfPTable pts = new PdfPTable(2);
        pts.setTotalWidth(PageSize.A4.getWidth()-70);
        pts.setLockedWidth(true);
        // The default cell only applies to cells added as text or phrases. The nested tables below
        // are wrapped in explicit PdfPCells, so those wrappers set NO_BORDER themselves.
        pts.getDefaultCell().setBorder(Rectangle.NO_BORDER);

        // Left column: one cell per line of close identity data.
        PdfPTable pts1 = new PdfPTable(1);
        // With the width unlocked, the nested table takes the width of the outer cell it is placed
        // in.
        pts1.setLockedWidth(false);
        pts1.setHorizontalAlignment(Element.ALIGN_LEFT);
        pts1.getDefaultCell().setBorder(Rectangle.NO_BORDER);

        // addCell with a Paragraph goes through the default cell, so these lines inherit the
        // NO_BORDER set just above.
        pts1.addCell(new Paragraph(context.getString(R.string.crcp_closeId) + ": " + currentCRCSP.getCashRegisterCloseID(), tableHeaderFont));
        // Shows the first and last document numbers stored on the close summary as "from - to".
        pts1.addCell(new Paragraph(context.getString(R.string.crcp_docNumbers) + ": " + currentCRCSP.getDocNumberFrom() + " - " + currentCRCSP.getDocNumberTo(), tableContentFont));
        pts1.addCell(new Paragraph(context.getString(R.string.crcp_closeId) + ": " + currentCRCSP.getCashRegisterID(), tableContentFont));
        pts1.addCell(new Paragraph(context.getString(R.string.crcp_closeDate)+": " + dFormat.format(currentCRCSP.getModificationDate()), tableContentFont));
        pts1.addCell(new Paragraph(context.getString(R.string.crcp_closeUser)+": " + currentCRCSP.getLastName() + " " + currentCRCSP.getFirstName(), tableContentFont));
        // The print date is the device time at export, so two exports of the same close differ
        // here even when nothing else changed.
        pts1.addCell(new Paragraph(context.getString(R.string.crcp_printDate)+": " + dFormat.format(Calendar.getInstance().getTime()), tableContentFont));
        // The crcp_duplicate label is always written as the last line, in bold.
        pts1.addCell(new Paragraph(context.getString(R.string.crcp_duplicate), tableHeaderFont));

        // Right column: a two-column grid of labels and amounts. The label cells are left-aligned
        // and the amount cells right-aligned.
        PdfPTable pts2 = new PdfPTable(2);
        pts2.setLockedWidth(false);
        pts2.setHorizontalAlignment(Element.ALIGN_LEFT);
        pts2.getDefaultCell().setBorder(Rectangle.NO_BORDER);

        // Explicit PdfPCells ignore the default cell settings, so each one sets NO_BORDER and its
        // alignment itself.
        PdfPCell cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcp_lastSaldo) +":", tableContentFont));
        cp1.setBorder(Rectangle.NO_BORDER);
        cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
        pts2.addCell(cp1);

        // Amounts go through Global.myRound with 2 as the second argument and are printed with
        // toString, not with a currency format.
        PdfPCell cp2 = new PdfPCell(new Phrase(Global.myRound(currentCRCSP.getLastCashCloseSaldo(), 2).toString(), tableContentFont));

        cp2.setBorder(Rectangle.NO_BORDER);
        cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        pts2.addCell(cp2);


        // Cash sale, cash in and cash out rows follow the previous balance in a fixed order.
        cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcp_cashSale) +":", tableContentFont));
        cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp1.setBorder(Rectangle.NO_BORDER);
        pts2.addCell(cp1);
        cp2 = new PdfPCell(new Phrase(Global.myRound(currentCRCSP.getSaleAmount(), 2).toString(), tableContentFont));
        cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp2.setBorder(Rectangle.NO_BORDER);
        pts2.addCell(cp2);
        cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcp_cashIns) +":", tableContentFont));
        cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp1.setBorder(Rectangle.NO_BORDER);
        pts2.addCell(cp1);
        cp2 = new PdfPCell(new Phrase(Global.myRound(currentCRCSP.getCashInAmount(), 2).toString(), tableContentFont));
        cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp2.setBorder(Rectangle.NO_BORDER);
        pts2.addCell(cp2);
        cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcp_cashOuts) +":", tableContentFont));
        cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp1.setBorder(Rectangle.NO_BORDER);
        pts2.addCell(cp1);
        cp2 = new PdfPCell(new Phrase(Global.myRound(currentCRCSP.getCashOutAmount(), 2).toString(), tableContentFont));
        cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp2.setBorder(Rectangle.NO_BORDER);
        pts2.addCell(cp2);

        // safe section only when any safe amount is present
        if(currentCRCSP.getLastCashSafeSaldo() != 0 || currentCRCSP.getCashSafeSaldo() != 0 ||  currentCRCSP.getDepositAmountSafe() != 0 || currentCRCSP.getWithdrawAmountSafe() != 0){
            cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcp_Safe), tableHeaderFont));
            cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp1.setBorder(Rectangle.NO_BORDER);
            pts2.addCell(cp1);
            // An empty partner cell completes the heading row. PdfPTable writes only complete
            // rows, so a label without a second cell would be dropped.
            cp2 = new PdfPCell(new Phrase("", tableHeaderFont));
            cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp2.setBorder(Rectangle.NO_BORDER);
            pts2.addCell(cp2);

            cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcp_lastSaldo) +":", tableContentFont));
            cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp1.setBorder(Rectangle.NO_BORDER);
            // setBorderWidthTop comes after setBorder(NO_BORDER): in iText a positive side width
            // switches that side back on and draws a 1 pt rule above the row. In the reverse
            // order, NO_BORDER would erase the rule again.
            cp1.setBorderWidthTop(1);
            pts2.addCell(cp1);
            cp2 = new PdfPCell(new Phrase(Global.myRound(currentCRCSP.getLastCashSafeSaldo(), 2).toString(), tableContentFont));
            cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp2.setBorder(Rectangle.NO_BORDER);
            cp2.setBorderWidthTop(1);
            pts2.addCell(cp2);

            // Deposit and withdraw rows use the bold header font for both label and amount, unlike
            // the balance rows around them.
            cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcp_SafeDeposit) +":", tableHeaderFont));
            cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp1.setBorder(Rectangle.NO_BORDER);
            pts2.addCell(cp1);
            cp2 = new PdfPCell(new Phrase(Global.myRound(currentCRCSP.getDepositAmountSafe(), 2).toString(), tableHeaderFont));
            cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp2.setBorder(Rectangle.NO_BORDER);
            pts2.addCell(cp2);

            cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcp_SafeWithdraw) + ":", tableHeaderFont));
            cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp1.setBorder(Rectangle.NO_BORDER);
            pts2.addCell(cp1);
            cp2 = new PdfPCell(new Phrase(Global.myRound(currentCRCSP.getWithdrawAmountSafe(), 2).toString(), tableHeaderFont));
            cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp2.setBorder(Rectangle.NO_BORDER);
            pts2.addCell(cp2);

            // Closing balance of the Safe amounts, taken from getCashSafeSaldo, in the regular
            // font.
            cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcp_SafeSaldo) + ":", tableContentFont));
            cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp1.setBorder(Rectangle.NO_BORDER);
            pts2.addCell(cp1);
            cp2 = new PdfPCell(new Phrase(Global.myRound(currentCRCSP.getCashSafeSaldo(), 2).toString(), tableContentFont));
            cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp2.setBorder(Rectangle.NO_BORDER);
            pts2.addCell(cp2);
        }

        // The deposit row from getDepositAmountTRR is always shown and gets a top rule through the
        // same NO_BORDER then width-1 order.
        cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcp_deposit) + ":", tableHeaderFont));
        cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp1.setBorder(Rectangle.NO_BORDER);
        cp1.setBorderWidthTop(1);
        pts2.addCell(cp1);
        cp2 = new PdfPCell(new Phrase(Global.myRound(currentCRCSP.getDepositAmountTRR(), 2).toString(), tableHeaderFont));
        cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp2.setBorder(Rectangle.NO_BORDER);
        cp2.setBorderWidthTop(1);
        pts2.addCell(cp2);

        // Final balance of the close from getCashCloseSaldo, bold with a top rule, as the last row
        // of the right column.
        cp1 = new PdfPCell(new Phrase(context.getString(R.string.crcpf_Saldo) + ":", tableHeaderFont));
        cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp1.setBorder(Rectangle.NO_BORDER);
        cp1.setBorderWidthTop(1);
        pts2.addCell(cp1);
        cp2 = new PdfPCell(new Phrase(Global.myRound(currentCRCSP.getCashCloseSaldo(), 2).toString(), tableHeaderFont));
        cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp2.setBorder(Rectangle.NO_BORDER);
        cp2.setBorderWidthTop(1);
        pts2.addCell(cp2);
        // Zero padding lets the nested tables sit flush with the outer table's edges instead of
        // being inset by the default cell padding.
        PdfPCell pc1 = new PdfPCell(pts1);
        pc1.setPadding(0);
        pc1.setBorder(Rectangle.NO_BORDER);
        pts.addCell(pc1);

        PdfPCell pc2 = new PdfPCell(pts2);
        pc2.setPadding(0);
        pc2.setBorder(Rectangle.NO_BORDER);
        pts.addCell(pc2);

        // The outer table is added as one block, so both columns start on the same line.
        document.add(pts);

        document.add(new Paragraph(" "));

        // These three sections are always written, whatever the analysis flags say.
        addTablePayments(document);
        document.add(new Paragraph(" "));
        addTableTax(document);
        document.add(new Paragraph(" "));
        addTableCustomerType(document);
        document.add(new Paragraph(" "));

        // The optional sections are written in the order article, group, user, customer document,
        // each only when its flag from exportPdf is true.
        if(analisisArticle) {
            addTableAnalysisByArticle(document);
            document.add(new Paragraph(" "));
        }
        if(analisisGroup) {
            addTableAnalysisByArticleGroup(document);
            document.add(new Paragraph(" "));
        }
        if(analisisUser) {
            addTableAnalysisByUser(document);
            document.add(new Paragraph(" "));
        }
        // The customer document table is last, so no spacer is added after it.
        if(analisisFirm)
            addTableAnalysisByCustomerDoc(document);
    }

    /**
     * Writes one row per payment type from the close detail rows and then a sum row. With no rows,
     * only the sum row with 0 is written.
     */
    private void addTablePayments(Document doc) throws DocumentException, UnsupportedEncodingException {
        ArrayList<wCashRegisterCloseSumByPayment> data = (ArrayList<wCashRegisterCloseSumByPayment>) wCashRegisterCloseSumByPayment.getPrintCashRegisterCloseDetail(selectedClose.getRowGuidCashRegisterClose());

        Paragraph pc = new Paragraph(context.getString(R.string.crcp_traffic), tableHeaderFont);
        pc.setSpacingAfter(5);
        doc.add(pc);
        PdfPTable pt = new PdfPTable(2);
        // Half the content width: (595 − 70) / 2 = 262.5 points. Left alignment keeps the table in
        // the left half of the page.
        pt.setTotalWidth((PageSize.A4.getWidth() - 70) / 2);
        pt.setLockedWidth(true);
        pt.setHorizontalAlignment(Element.ALIGN_LEFT);
        pt.getDefaultCell().setBorder(Rectangle.NO_BORDER);

        // The sum accumulates the unrounded amounts and is rounded only once when printed.
        double sumPayAmount = 0l;
        PdfPCell cp1;
        PdfPCell cp2;

        for(wCashRegisterCloseSumByPayment crp : data) {
            cp1 = new PdfPCell(new Phrase(crp.getPaymentTypeName(), tableContentFont));
            cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp1.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp1);
            cp2 = new PdfPCell(new Phrase(Global.myRound(crp.getSumPayAmount(), 2).toString(), tableContentFont));
            cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp2.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp2);

            // Because rounding happens after summing, the printed total can differ by a cent from
            // the sum of the printed rows. For example, two rows of 0.004 print as 0.00 each,
            // while the total 0.008 prints as 0.01 under ordinary rounding.
            sumPayAmount += crp.getSumPayAmount();
        }
        cp1 = new PdfPCell(new Phrase(context.getString(R.string.pdfSum) +":", tableHeaderFont));
        cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp1.setBorder(Rectangle.NO_BORDER);
        // A 1 pt rule above the sum row, drawn by the width-after-NO_BORDER order described in
        // addContent.
        cp1.setBorderWidthTop(1);
        pt.addCell(cp1);
        cp2 = new PdfPCell(new Phrase(Global.myRound(sumPayAmount, 2).toString(), tableHeaderFont));
        cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp2.setBorder(Rectangle.NO_BORDER);
        cp2.setBorderWidthTop(1);
        pt.addCell(cp2);

        doc.add(pt);
    }

    /**
     * Writes one row per tax rate of the close, then a totals row. The totals come from a separate
     * sum query on the close guid, not from adding the printed rows.
     */
    private void addTableTax(Document doc) throws DocumentException, UnsupportedEncodingException {
        List<ViewPrintCashRegisterCloseTaxSum> data = ViewPrintCashRegisterCloseTaxSum.getViewPrintCashRegisterCloseTaxSum(selectedClose.getRowGuidCashRegisterClose());
        ViewPrintCashRegisterCloseTaxSum sum = ViewPrintCashRegisterCloseTaxSum.getViewPrintCashRegisterCloseTaxSumSum(selectedClose.getRowGuidCashRegisterClose());

        Paragraph pc = new Paragraph(context.getString(R.string.crcp_taxSum), tableHeaderFont);
        pc.setSpacingAfter(5);
        doc.add(pc);

        // Four columns across the full 525-point content width.
        PdfPTable pt = new PdfPTable(4);
        pt.setTotalWidth(PageSize.A4.getWidth()-70);
        pt.setLockedWidth(true);
        pt.setHorizontalAlignment(Element.ALIGN_LEFT);
        pt.getDefaultCell().setBorder(Rectangle.NO_BORDER);

        // The header cells get a 1 pt bottom rule and right alignment, matching the numeric
        // columns below.
        PdfPCell cp1 = new PdfPCell(new Phrase(context.getString(R.string.pdfDDVPercent), tableHeaderFont));
        cp1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp1.setBorder(Rectangle.NO_BORDER);
        cp1.setBorderWidthBottom(1);
        pt.addCell(cp1);
        PdfPCell cp2 = new PdfPCell(new Phrase(context.getString(R.string.pdfWODDV), tableHeaderFont));
        cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp2.setBorder(Rectangle.NO_BORDER);
        cp2.setBorderWidthBottom(1);
        pt.addCell(cp2);
        PdfPCell cp3 = new PdfPCell(new Phrase(context.getString(R.string.pdfDDVAmout), tableHeaderFont));
        cp3.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp3.setBorder(Rectangle.NO_BORDER);
        cp3.setBorderWidthBottom(1);
        pt.addCell(cp3);
        PdfPCell cp4 = new PdfPCell(new Phrase(context.getString(R.string.pdfWDDV), tableHeaderFont));
        cp4.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp4.setBorder(Rectangle.NO_BORDER);
        cp4.setBorderWidthBottom(1);
        pt.addCell(cp4);

        for(ViewPrintCashRegisterCloseTaxSum d : data) {
            // The rate is passed to Global.myRound with 1, the amounts with 2.
            cp1 = new PdfPCell(new Phrase(Global.myRound(d.getRate(), 1).toString(), tableContentFont));
            cp1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp1.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp1);
            cp2 = new PdfPCell(new Phrase(Global.myRound(d.getTaxAmountSum(), 2).toString(), tableContentFont));
            cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp2.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp2);
            cp3 = new PdfPCell(new Phrase(Global.myRound(d.getBaseAmountSum(), 2).toString(), tableContentFont));
            cp3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp3.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp3);
            cp4 = new PdfPCell(new Phrase(Global.myRound(d.getBrutoSum(), 2).toString(), tableContentFont));
            cp4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp4.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp4);
        }

        // The sum label sits in the rate column and is left-aligned, while the three totals stay
        // right-aligned under their columns.
        cp1 = new PdfPCell(new Phrase(context.getString(R.string.pdfSum) +":", tableHeaderFont));
        cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp1.setBorder(Rectangle.NO_BORDER);
        cp1.setBorderWidthTop(1);
        pt.addCell(cp1);
        cp2 = new PdfPCell(new Phrase(Global.myRound(sum.getTaxAmountSum(), 2).toString(), tableHeaderFont));
        cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp2.setBorder(Rectangle.NO_BORDER);
        cp2.setBorderWidthTop(1);
        pt.addCell(cp2);
        cp3 = new PdfPCell(new Phrase(Global.myRound(sum.getBaseAmountSum(), 2).toString(), tableHeaderFont));
        cp3.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp3.setBorder(Rectangle.NO_BORDER);
        cp3.setBorderWidthTop(1);
        pt.addCell(cp3);
        cp4 = new PdfPCell(new Phrase(Global.myRound(sum.getBrutoSum(), 2).toString(), tableHeaderFont));
        cp4.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp4.setBorder(Rectangle.NO_BORDER);
        cp4.setBorderWidthTop(1);
        pt.addCell(cp4);

        doc.add(pt);
    }

    /**
     * Writes one row per customer type for the close: the type, the document count and three
     * amounts. The totals are fetched up front but used only when more than one type is present.
     */
    private void addTableCustomerType(Document doc) throws DocumentException, UnsupportedEncodingException {
        ArrayList<AnalysisByCustomerType> dataSummary = AnalysisByCustomerType.getAnalysisByCustomerType(selectedClose.getRowGuidCashRegisterClose());
        AnalysisByCustomerType totals = AnalysisByCustomerType.getAnalysisByCustomerTypeSum(selectedClose.getRowGuidCashRegisterClose());

        Paragraph pc = new Paragraph(context.getString(R.string.crcp_trafficBzCustType), tableHeaderFont);
        pc.setSpacingAfter(5);
        doc.add(pc);


        // Five columns: type, document count, and three amounts.
        int tableWit = 5;
        PdfPTable pt=new PdfPTable(tableWit);
        pt.setTotalWidth(PageSize.A4.getWidth()-70);
        pt.setLockedWidth(true);
        pt.setHorizontalAlignment(Element.ALIGN_LEFT);
        pt.getDefaultCell().setBorder(Rectangle.NO_BORDER);

        // An empty header cell over the type column still carries the bottom rule, so the rule
        // runs across the whole header row.
        PdfPCell cp1 = new PdfPCell(new Phrase("", tableHeaderFont));
        cp1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp1.setBorder(Rectangle.NO_BORDER);
        cp1.setBorderWidthBottom(1);
        pt.addCell(cp1);
        PdfPCell cp2 = new PdfPCell(new Phrase(context.getString(R.string.crcp_docnr), tableHeaderFont));
        cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp2.setBorder(Rectangle.NO_BORDER);
        cp2.setBorderWidthBottom(1);
        pt.addCell(cp2);
        PdfPCell cp3 = new PdfPCell(new Phrase(context.getString(R.string.pdfWODDV), tableHeaderFont));
        cp3.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp3.setBorder(Rectangle.NO_BORDER);
        cp3.setBorderWidthBottom(1);
        pt.addCell(cp3);

        PdfPCell cp4 = new PdfPCell(new Phrase(context.getString(R.string.pdfDDVAmout), tableHeaderFont));
        cp4.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp4.setBorder(Rectangle.NO_BORDER);
        cp4.setBorderWidthBottom(1);
        pt.addCell(cp4);

        PdfPCell cp5 = new PdfPCell(new Phrase(context.getString(R.string.pdfWDDV), tableHeaderFont));
        cp5.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp5.setBorder(Rectangle.NO_BORDER);
        cp5.setBorderWidthBottom(1);
        pt.addCell(cp5);

        for(AnalysisByCustomerType d : dataSummary) {
            cp1 = new PdfPCell(new Phrase(d.getCustomerType(), tableContentFont));
            cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp1.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp1);
            // The document count is printed with toString directly, without any rounding.
            cp2 = new PdfPCell(new Phrase(d.getDocCount().toString(), tableContentFont));
            cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp2.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp2);
            cp3 = new PdfPCell(new Phrase(Global.myRound(d.getBaseAmount(), 2).toString(), tableContentFont));
            cp3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp3.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp3);


            cp4 = new PdfPCell(new Phrase(Global.myRound(d.getTaxAmount(), 2).toString(), tableContentFont));
            cp4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp4.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp4);

            cp5 = new PdfPCell(new Phrase(Global.myRound(d.getTotalWTax(), 2).toString(), tableContentFont));
            cp5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp5.setBorder(Rectangle.NO_BORDER);
            pt.addCell(cp5);
        }
        // With a single type the totals would repeat that row, so the sum row is written only for
        // two or more types. With no types, only the header row appears.
        if(dataSummary.size() > 1) {
            cp1 = new PdfPCell(new Phrase(context.getString(R.string.pdfSum) + ":", tableHeaderFont));
            cp1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp1.setBorder(Rectangle.NO_BORDER);
            cp1.setBorderWidthTop(1);
            pt.addCell(cp1);
            // Totals use the same column order as the detail rows: count, base, tax, total with
            // tax.
            cp2 = new PdfPCell(new Phrase(totals.getDocCount().toString(), tableHeaderFont));
            cp2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp2.setBorder(Rectangle.NO_BORDER);
            cp2.setBorderWidthTop(1);
            pt.addCell(cp2);
            cp3 = new PdfPCell(new Phrase(Global.myRound(totals.getBaseAmount(), 2).toString(), tableHeaderFont));
            cp3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp3.setBorder(Rectangle.NO_BORDER);
            cp3.setBorderWidthTop(1);
            pt.addCell(cp3);

            cp4 = new PdfPCell(new Phrase(Global.myRound(totals.getTaxAmount(), 2).toString(), tableHeaderFont));
            cp4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp4.setBorder(Rectangle.NO_BORDER);
            cp4.setBorderWidthTop(1);
            pt.addCell(cp4);

            cp5 = new PdfPCell(new Phrase(Global.myRound(totals.getTotalWTax(), 2).toString(), tableHeaderFont));
            cp5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp5.setBorder(Rectangle.NO_BORDER);
            cp5.setBorderWidthTop(1);
            pt.addCell(cp5);
        }
        doc.add(pt);
    }

    /**
     * The article analysis is selected by the time window from the close date to its modification
     * date, not by the close guid like the sections above. The empty string is passed as the third
     * argument unchanged.
     */
    private void addTableAnalysisByArticle(Document doc) throws DocumentException, UnsupportedEncodingException {
        ArrayList<AnalysisByArticle> data = AnalysisByArticle.getAnalysisByArticle(selectedClose.getCloseDate(), selectedClose.getModificationDate(), "");
        // This and the next two helpers read entries 0, 1 and 2 of analysis_tabs for their
        // headings, so the array needs at least three entries.
        String[] tabs = context.getResources().getStringArray(R.array.analysis_tabs);

        Paragraph pc = new Paragraph(tabs[0], tableHeaderFont);
        pc.setSpacingAfter(5);
        doc.add(pc);

        // Running totals. By getter: sumQuantityByArticle adds getQuantity, sumTaxAmountByTaxRate
        // adds getTaxAmount, sumTotalWOTaxByArticle adds getTotalWOTax, sumAmountByArticle adds
        // getAmount, and sumGrossByArticle adds getRvc.
        double sumQuantityByArticle = 0l;
        double sumGrossByArticle = 0l;
        double sumTaxAmountByTaxRate = 0l;
        double sumTotalWOTaxByArticle = 0l;
        double sumAmountByArticle = 0l;

        PdfPCell cp;

        // Seven columns: ID, title, quantity, tax, without tax, with tax, and RVC; each header
        // cell carries a bottom rule.
        PdfPTable pt=new PdfPTable(7);
        pt.setTotalWidth(PageSize.A4.getWidth()-70);
        pt.setLockedWidth(true);
        cp = new PdfPCell(new Phrase(context.getString(R.string.anaPdfID), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.anaPdfTittle), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.anaPdfQuantity), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfDDVAmout), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfWODDV), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfWDDV), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.anaPdfRVC), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        // The first row is marked as the header, so iText repeats it at the top of every page the
        // table continues on.
        pt.setHeaderRows(1);

        for(AnalysisByArticle m: data) {
            // The values are added as doubles via doubleValue. Binary remainders such as 0.1 + 0.2
            // = 0.30000000000000004 are hidden only because the sum row goes through
            // Global.myRound.
            sumQuantityByArticle += m.getQuantity().doubleValue();
            sumTaxAmountByTaxRate += m.getTaxAmount().doubleValue();
            sumTotalWOTaxByArticle += m.getTotalWOTax().doubleValue();
            sumAmountByArticle += m.getAmount().doubleValue();
            sumGrossByArticle += m.getRvc().doubleValue();

            // Row cells print the raw toString of each value, so they show whatever scale the row
            // objects hold; only the sum row is rounded.
            cp = new PdfPCell(new Phrase(m.getArticleId().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getArticleTitle().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getQuantity().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getTaxAmount().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getTotalWOTax().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getAmount().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getRvc().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);
        }

        // The sum label spans the ID and title columns, so the five totals that follow fill the
        // remaining columns: 2 + 5 = 7.
        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfSum) + ":", tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setColspan(2);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumQuantityByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumTaxAmountByTaxRate, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumTotalWOTaxByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumAmountByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumGrossByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);
        doc.add(pt);
    }

    /**
     * Same layout and totals as the article analysis, but one row per article group, read over the
     * same close-date-to-modification-date window, with heading entry 1.
     */
    private void addTableAnalysisByArticleGroup(Document doc) throws DocumentException, UnsupportedEncodingException {
        ArrayList<AnalysisByArticleGroup> data = AnalysisByArticleGroup.getAnalysisByArticleGroup(selectedClose.getCloseDate(), selectedClose.getModificationDate());
        String[] tabs = context.getResources().getStringArray(R.array.analysis_tabs);

        Paragraph pc = new Paragraph(tabs[1], tableHeaderFont);
        pc.setSpacingAfter(5);
        doc.add(pc);

        double sumQuantityByArticle = 0l;
        double sumGrossByArticle = 0l;
        double sumTaxAmountByTaxRate = 0l;
        double sumTotalWOTaxByArticle = 0l;
        double sumAmountByArticle = 0l;

        PdfPCell cp;

        PdfPTable pt = new PdfPTable(7);
        pt.setTotalWidth(PageSize.A4.getWidth() - 70);
        pt.setLockedWidth(true);
        // The group header spans two columns in place of ID and title, keeping the seven-column
        // grid: 2 + 5 = 7.
        cp = new PdfPCell(new Phrase(context.getString(R.string.anaPdfGroup), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp.setColspan(2);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.anaPdfQuantity), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfDDVAmout), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfWODDV), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfWDDV), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.anaPdfRVC), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        pt.setHeaderRows(1);

        // Totals are accumulated exactly as in the article table, from doubleValue of each getter.
        for (AnalysisByArticleGroup m : data) {
            sumQuantityByArticle += m.getQuantity().doubleValue();
            sumTaxAmountByTaxRate += m.getTaxAmount().doubleValue();
            sumTotalWOTaxByArticle += m.getTotalWOTax().doubleValue();
            sumAmountByArticle += m.getAmount().doubleValue();
            sumGrossByArticle += m.getRvc().doubleValue();

            // The group name spans the same two columns as its header, so the numeric cells line
            // up under their headings.
            cp = new PdfPCell(new Phrase(m.getArticleGroupName(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp.setColspan(2);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getQuantity().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getTaxAmount().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getTotalWOTax().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getAmount().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getRvc().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

        }
        // The sum label spans the two name columns, as in the article table.
        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfSum) + ":", tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setColspan(2);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumQuantityByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumTaxAmountByTaxRate, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumTotalWOTaxByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumAmountByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumGrossByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        doc.add(pt);
    }

    /**
     * Reads per-user rows through AnalysisByArticleGroup.getAnalysisByUser over the same time
     * window, with heading entry 2. Each row's getArticleGroupName value fills the user column.
     */
    private void addTableAnalysisByUser(Document doc) throws DocumentException, UnsupportedEncodingException {
        ArrayList<AnalysisByArticleGroup> data = AnalysisByArticleGroup.getAnalysisByUser(selectedClose.getCloseDate(), selectedClose.getModificationDate());
        String[] tabs = context.getResources().getStringArray(R.array.analysis_tabs);

        Paragraph pc = new Paragraph(tabs[2], tableHeaderFont);
        pc.setSpacingAfter(5);
        doc.add(pc);

        double sumQuantityByArticle = 0l;
        double sumGrossByArticle = 0l;
        double sumTaxAmountByTaxRate = 0l;
        double sumTotalWOTaxByArticle = 0l;
        double sumAmountByArticle = 0l;

        PdfPCell cp;

        // Six columns. The name column is a single column here, so neither the header nor the sum
        // label uses a colspan.
        PdfPTable pt=new PdfPTable(6);
        pt.setTotalWidth(PageSize.A4.getWidth()-70);
        pt.setLockedWidth(true);
        // The dfUser text heads the name column; the other five headings match the article table.
        cp = new PdfPCell(new Phrase(context.getString(R.string.dfUser), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.anaPdfQuantity), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfDDVAmout), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfWODDV), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfWDDV), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.anaPdfRVC), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        pt.setHeaderRows(1);

        // Totals are accumulated from the same five getters as in the other analysis tables.
        for (AnalysisByArticleGroup m : data) {
            sumQuantityByArticle += m.getQuantity().doubleValue();
            sumTaxAmountByTaxRate += m.getTaxAmount().doubleValue();
            sumTotalWOTaxByArticle += m.getTotalWOTax().doubleValue();
            sumAmountByArticle += m.getAmount().doubleValue();
            sumGrossByArticle += m.getRvc().doubleValue();

            cp = new PdfPCell(new Phrase(m.getArticleGroupName(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getQuantity().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getTaxAmount().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getTotalWOTax().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getAmount().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getRvc().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

        }
        // The sum label takes the single name column and is followed by five totals: 1 + 5 = 6
        // cells, one full row.
        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfSum) + ":", tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumQuantityByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumTaxAmountByTaxRate, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumTotalWOTaxByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumAmountByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumGrossByArticle, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        doc.add(pt);
    }

    /**
     * Writes one row per document in the close's time window, with document number, tax number,
     * name and three amounts, then a totals row.
     */
    private void addTableAnalysisByCustomerDoc(Document doc) throws DocumentException, UnsupportedEncodingException {
        ArrayList<AnalysisByCustomerDoc> data = AnalysisByCustomerDoc.getAnalysisByCustomerDoc(selectedClose.getCloseDate(), selectedClose.getModificationDate());

        Paragraph pc = new Paragraph(context.getString(R.string.crcp_trafficBzFirm), tableHeaderFont);
        pc.setSpacingAfter(5);
        doc.add(pc);

        PdfPCell cp;

        // Seven columns: document number, tax number, a name spanning two columns, then without
        // tax, tax and with tax.
        PdfPTable pt=new PdfPTable(7);
        pt.setTotalWidth(PageSize.A4.getWidth()-70);
        pt.setLockedWidth(true);
        cp = new PdfPCell(new Phrase(context.getString(R.string.crcp_docnr), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfIDDDV), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        // The articleTitle string heads the name column and spans two columns, matching the name
        // cells below.
        cp = new PdfPCell(new Phrase(context.getString(R.string.articleTitle), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_LEFT);
        cp.setColspan(2);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfWODDV), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfDDVAmout), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfWDDV), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        cp.setBorderWidthBottom(1);
        pt.addCell(cp);

        pt.setHeaderRows(1);

        // The three totals are accumulated as doubles from doubleValue and rounded only in the sum
        // row.
        double sumBaseAmount = 0l;
        double sumTaxAmount = 0l;
        double sumTotalWTax = 0l;
        for(AnalysisByCustomerDoc m: data) {
            sumBaseAmount += m.getBaseAmount().doubleValue();
            sumTaxAmount += m.getTaxAmount().doubleValue();
            sumTotalWTax += m.getTotalWTax().doubleValue();

            // The document number and tax number are placed in the Phrase as returned, with no
            // formatting.
            cp = new PdfPCell(new Phrase(m.getDocNumber(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getTaxNumber(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getLastName(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cp.setColspan(2);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            // The amounts are printed with raw toString, as in the other analysis tables.
            cp = new PdfPCell(new Phrase(m.getBaseAmount().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getTaxAmount().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

            cp = new PdfPCell(new Phrase(m.getTotalWTax().toString(), tableContentFont));
            cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cp.setBorder(Rectangle.NO_BORDER);
            cp.setBorderWidthBottom(1);
            pt.addCell(cp);

        }
        // The sum label spans document number, tax number and the two name columns, 1 + 1 + 2 = 4,
        // so the three totals complete the seven-column row.
        cp = new PdfPCell(new Phrase(context.getString(R.string.pdfSum) + ":", tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setColspan(4);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumBaseAmount, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumTaxAmount, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);

        cp = new PdfPCell(new Phrase(Global.myRound(sumTotalWTax, 2).toString(), tableHeaderFont));
        cp.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cp.setBorder(Rectangle.NO_BORDER);
        pt.addCell(cp);
        doc.add(pt);

    }
}
