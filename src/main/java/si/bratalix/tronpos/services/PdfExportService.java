/*
 * Renders point-of-sale documents into PDF files on external storage and opens them in an external
 * PDF viewer. export writes one document held in _selectedDocument, and exportAll writes several
 * into one file, one page break after each. Both first rebuild the shared static fonts, then call
 * addContent, which runs the head, article, price and fiscal sections in page order. The section
 * builders read only _selectedDocument, Global settings and row lists fetched by the document's
 * row GUID, so that field must be set before addContent runs.
 */
package si.bratalix.tronpos.services;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.R;
import si.bratalix.tronpos.ViewPrintDocument;
import si.bratalix.tronpos.ViewPrintDocumentPayment;
import si.bratalix.tronpos.ViewPrintDocumentPos;
import si.bratalix.tronpos.ViewPrintDocumentTax;
import si.bratalix.tronpos.ViewPrintDocumentTaxSum;
import si.bratalix.tronpos.content.Global;

public class PdfExportService {

    /**
     * Used for string resources, the FileProvider lookup and starting the viewer activity, so it
     * must stay valid for the whole export.
     */
    Context context;
    /**
     * Every section builder reads this document. exportAll overwrites it for each document it
     * exports, so after a batch it holds the last document written.
     */
    ViewPrintDocument _selectedDocument;

    /**
     * The fonts are static, so every instance shares them. They stay null until export or
     * exportAll calls BaseFont.createFont, and addContent depends on them being set by then.
     */
    private static Font catFont;
    private static Font tableHeaderFont;
    private static Font tableContentFont;
    private static Font tableContentFontUnderline;

    /**
     * The embedded base font behind all four fonts, loaded with the Cp1250 code page so that
     * characters such as č in the strings below can be encoded.
     */
    private static BaseFont bf;

    String myFormat = "dd.MM.yyyy HH:mm:ss";
    /**
     * Formats the issue date and the date of the original document. SimpleDateFormat is not
     * thread-safe, so this per-instance formatter should not be shared across threads.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);

    /**
     * Leaves _selectedDocument null, so export does nothing until setSelectedDocument is called.
     * exportAll does not need it.
     */
    public PdfExportService(Context context) {
        this.context = context;
    }

    public PdfExportService(Context context, ViewPrintDocument _selectedDocument) {
        this.context = context;
        this._selectedDocument = _selectedDocument;
    }

    public ViewPrintDocument getSelectedDocument() {
        return _selectedDocument;
    }

    public void setSelectedDocument(ViewPrintDocument _selectedDocument) {
        this._selectedDocument = _selectedDocument;
    }

    /**
     * Does nothing when no document is selected or the external storage root is not writable. Any
     * other failure, such as a font, stream or PDF error, is caught below and only printed, so the
     * caller gets no signal that it failed.
     */
    public void export() {
        if (_selectedDocument != null) {
            try {
                // The file goes into a TRONpos folder under the storage root. FileOutputStream
                // does not create that folder, so if it is missing the stream throws and the outer
                // catch handles it.
                File pdfExternalDir = Environment.getExternalStorageDirectory();
                if (pdfExternalDir.canWrite()) {
                    // The file name comes from the document number alone, so exporting the same
                    // document again overwrites the earlier file.
                    String targetPdf = pdfExternalDir.getAbsolutePath() + "/TRONpos/Račun "+ _selectedDocument.getDocNumber() + ".pdf";

                    // Fonts are rebuilt on every export, and the same code runs in exportAll.
                    // Changing the size or style here without changing it there makes single and
                    // batch exports look different.
                    bf = BaseFont.createFont("assets/micross.ttf", "Cp1250", BaseFont.EMBEDDED);
                    catFont = new Font(bf, 14f, Font.BOLD);
                    tableHeaderFont = new Font(bf, 10f, Font.BOLD);
                    tableContentFont = new Font(bf, 10f);
                    tableContentFontUnderline = new Font(bf, 10f, Font.UNDERLINE);

                    Document document = new Document();//new document model
                    // The writer has to be attached before open(), because iText only writes
                    // content added after the document is opened.
                    PdfWriter.getInstance(document, new FileOutputStream(targetPdf));//tells the writer, which document and to store it
                    document.open();//open the document
                    // close() sits in a finally block so that the writer flushes and releases the
                    // file stream even if a section builder throws. The exception still reaches
                    // the outer catch, and no viewer is opened.
                    try {
                        addContent(document);//add the header and all elements to the document
                    } finally {
                        document.close();//close the document
                    }
                    File file = new File(targetPdf);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Before API 24 a plain file URI can be handed to another app. From API 24 on,
                    // a file URI crossing app boundaries throws, so the content URI branch is used
                    // instead.
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        // API 24+ requires a content URI from the FileProvider
                        Uri pdfUri = FileProvider.getUriForFile(context, "si.bratalix.tronpos", file);
                        // The authority string passed to getUriForFile must match a FileProvider
                        // declared in the manifest with a path that covers the TRONpos folder,
                        // otherwise getUriForFile throws IllegalArgumentException.
                        intent.setDataAndType(pdfUri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // With no installed app able to handle application/pdf, only a debug log is
                    // written. The PDF stays on storage anyway.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("openPdfReaderApps", e.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the sections in fixed page order: title metadata, head block, article table, optional
     * reversal reason, the tax and payment block, note, footer, fiscal codes and QR image, then a
     * centred closing line. Each step appends to the open document, so changing the order of calls
     * moves the section on the page.
     */
    private void addContent(Document document) throws DocumentException, UnsupportedEncodingException {
        document.addTitle(context.getString(R.string.pdfBill) +": "+ _selectedDocument.getDocNumber());
        addHead(document);
        // A single-space paragraph is used as a blank line between sections here and throughout
        // the file.
        document.add(new Paragraph(" "));

        addTableArticles(document);

        // Reason
        if(_selectedDocument.getReasonName()!=null) {
            // Printed only for documents that carry a reason name. The third line points back to
            // the original document as year/number, followed by its date from sdf, for example
            // 2023/57, 01.02.2023 10:15:00.
            document.add(new Paragraph(context.getString(R.string.pdfReason), tableContentFont));
            document.add(new Paragraph(_selectedDocument.getReasonName(), tableContentFont));
            document.add(new Paragraph(context.getString(R.string.pdfOriginal)+ ": " + _selectedDocument.getRevDocYear()+"/"+_selectedDocument.getRevDocNumber() +", "+ sdf.format(_selectedDocument.getRevDocDate()), tableContentFont));
        }
        document.add(new Paragraph(" "));

        // Tax summary and totals are added after the reason block and before the note and footer.
        addPrice(document);

        // Both the note and the business unit footer are skipped when null or empty. The footer
        // comes from Global.CurrentBusUnit, not from the document, so it reflects the current unit
        // at export time.
        if(_selectedDocument.getDocNote()!=null && !_selectedDocument.getDocNote().equals(""))
            document.add(new Paragraph(context.getString(R.string.pdfNote) + ": " + _selectedDocument.getDocNote(), tableContentFont));
        if(Global.CurrentBusUnit.getBusUnitFooterText()!=null && !Global.CurrentBusUnit.getBusUnitFooterText().equals(""))
            document.add(new Paragraph(Global.CurrentBusUnit.getBusUnitFooterText(), tableContentFont));

        // Fiskalization data
        if(Global.fiskalization && (Global.country == 705 || Global.country == 191)) {
            // The two fiscal code lines are printed independently, so a document with only a
            // protection code and no JIR still shows the first line.
            if(_selectedDocument.getFiskInvoiceProtCode()!=null)
                document.add(new Paragraph(context.getString(R.string.zoi)+": " + _selectedDocument.getFiskInvoiceProtCode(), tableContentFont));

            if(_selectedDocument.getFiskInvoiceJIR()!=null)
                document.add(new Paragraph(context.getString(R.string.eor)+": " + _selectedDocument.getFiskInvoiceJIR(), tableContentFont));

            // QR code
            if(Global.country == 705) { // Slovenia
                if(_selectedDocument.getQRcode()!=null && !_selectedDocument.getQRcode().isEmpty()) {
                    // The stored QR string is encoded as given, at 80 by 80 points.
                    BarcodeQRCode qrCode = new BarcodeQRCode(_selectedDocument.getQRcode(), 80, 80, null);
                    document.add(qrCode.getImage());
                }
            }
            if(Global.country == 191) { // Croatia
                // The QR code is built only when a protection code exists. The URL carries the JIR
                // when one is present and otherwise the protection code, plus the issue time and
                // the amount.
                if(_selectedDocument.getFiskInvoiceProtCode()!=null && !_selectedDocument.getFiskInvoiceProtCode().isEmpty()) {
                    String qrCode;
                    if(_selectedDocument.getFiskInvoiceJIR()!=null && !_selectedDocument.getFiskInvoiceJIR().isEmpty())
                        qrCode = "https://porezna.gov.hr/rn?jir=" + _selectedDocument.getFiskInvoiceJIR();
                    else {
                        qrCode = "https://porezna.gov.hr/rn?zki=" + _selectedDocument.getFiskInvoiceProtCode();
                    }
                    // The issue date is written as yyyyMMdd_HHmm, so 1 February 2023 10:15 becomes
                    // 20230201_1015.
                    qrCode += "&datv=" + new SimpleDateFormat("yyyyMMdd_HHmm", Global.locale).format(_selectedDocument.getDocDate());
                    // The gross total is rounded to two places and printed with two decimals using
                    // Global.locale, so 12.5 becomes 12.50, with that locale's decimal separator.
                    qrCode += "&izn=" + String.format(Global.locale, "%.2f", Global.myRound(_selectedDocument.getTotalWTax().doubleValue(), 2));

                    // Encoded at 100 by 100 points, larger than the 80-point image used in the
                    // other branch.
                    BarcodeQRCode qrCodePorezna = new BarcodeQRCode(qrCode, 100, 100, null);
                    document.add(qrCodePorezna.getImage());
                }
            }
        }

        document.add(new Paragraph(" "));

        Paragraph paragraphPodjetje = new Paragraph("TRONpos Android", tableContentFont);
        paragraphPodjetje.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraphPodjetje);

    }

    /**
     * Builds a borderless three-column row. The left cell spans two columns and holds the nested
     * tax table from addTableTax. The right cell stacks right-aligned totals, the tax-payer or
     * discount lines, then the amount to pay and one line per payment.
     */
    private void addPrice(Document document) throws DocumentException, UnsupportedEncodingException {
        //create table
        PdfPTable table = new PdfPTable(3);
        // PageSize.A4 is 595 points wide, so the locked table width is 525 points. addHead and
        // addTableArticles use the same width, which keeps all three blocks the same width.
        table.setTotalWidth(PageSize.A4.getWidth() - 70);
        table.setLockedWidth(true);

        // The nested table is wrapped as a cell element, so its width comes from this two-column
        // span of the outer table.
        PdfPCell cellLeft = new PdfPCell();//new cell for left aligned text
        cellLeft.setColspan(2);
        cellLeft.addElement(addTableTax());
        cellLeft.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellLeft.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cellLeft);

        PdfPCell cellRight = new PdfPCell();//new cell for right aligned text

        // A customer tax payer flag of 1 adds base price and discount lines without tax. Any other
        // value shows the gross sum and discount only when a discount amount is present.
        if(_selectedDocument.getCustTaxPayer() == 1) {
            Paragraph osnova = new Paragraph(context.getString(R.string.pdfBasePrice) + " "+  Global.myRound(_selectedDocument.getTotalWOTaxWoDiscount().doubleValue(), 2), tableContentFont);
            osnova.setAlignment(Element.ALIGN_RIGHT);
            cellRight.addElement(osnova);
            Paragraph rabat = new Paragraph(context.getString(R.string.pdfRabat) + " " + Global.myRound(_selectedDocument.getDiscountAmountWoTax().doubleValue(), 2), tableContentFontUnderline);
            rabat.setAlignment(Element.ALIGN_RIGHT);
            cellRight.addElement(rabat);

            // only the first tax row is shown
            List<ViewPrintDocumentTax> tableTax = ViewPrintDocumentTax.getViewPrintDocumentTax(_selectedDocument.getRowGuidDoc());
            // Only index 0 of the tax rows is read, so with two tax rates the second rate never
            // shows in this block. It does show in the nested tax table.
            if(tableTax.size()>0) {
                Paragraph osnovaddv = new Paragraph(context.getString(R.string.pdfBaseDDV) + " "+  Global.myRound(tableTax.get(0).getTaxAmount().doubleValue(), 2), tableContentFont);
                osnovaddv.setAlignment(Element.ALIGN_RIGHT);
                cellRight.addElement(osnovaddv);
                Paragraph ddv = new Paragraph(context.getString(R.string.pdfAmountDDV) +" " +Global.myRound(tableTax.get(0).getBaseAmount().doubleValue(), 2), tableContentFontUnderline);
                ddv.setAlignment(Element.ALIGN_RIGHT);
                cellRight.addElement(ddv);
            }
        } else {
            // The discount lines are skipped when the discount amount is null or when equals
            // reports it as 0.0.
            if (_selectedDocument.getDiscountAmount() != null && !_selectedDocument.getDiscountAmount().equals(0.0)) {
                Paragraph suma = new Paragraph(context.getString(R.string.pdfSum) + ": " + Global.myRound(_selectedDocument.getTotalWTaxWoDiscount().doubleValue(), 2), tableContentFont);
                suma.setAlignment(Element.ALIGN_RIGHT);
                cellRight.addElement(suma);
                Paragraph sumrab = new Paragraph(context.getString(R.string.pdfDiscountSum) + ": " + Global.myRound(_selectedDocument.getDiscountAmount().doubleValue(),2), tableContentFont);
                sumrab.setAlignment(Element.ALIGN_RIGHT);
                cellRight.addElement(sumrab);
            }
        }

        // Payment data
        List<ViewPrintDocumentPayment> tablePayment = ViewPrintDocumentPayment.getViewPrintDocumentPayment(_selectedDocument.getRowGuidDoc());
        // With no payments, neither the amount to pay nor any payment lines are added.
        if(tablePayment!=null && tablePayment.size()>0){
            Paragraph strPay = new Paragraph(context.getString(R.string.pdfPay)+": " + Global.myRound(_selectedDocument.getTotalWTax().doubleValue(), 2),tableHeaderFont);
            strPay.setAlignment(Element.ALIGN_RIGHT);
            cellRight.addElement(strPay);
            for(int i=0; i < tablePayment.size(); i++) {
                Paragraph paraStr = new Paragraph(tablePayment.get(i).getPaymentTypeName() + ": " + Global.myRound(tablePayment.get(i).getPayAmountWORefund().doubleValue(), 2), tableContentFont);
                paraStr.setAlignment(Element.ALIGN_RIGHT);
                cellRight.addElement(paraStr);
                // The change line appears only when pay amount minus pay amount without refund
                // rounds to nonzero. For example, 20.00 paid against 17.50 gives a 2.50 line. A
                // difference below half a cent rounds to zero and is hidden.
                if (Global.myRound(tablePayment.get(i).getPayAmount().doubleValue() - tablePayment.get(i).getPayAmountWORefund().doubleValue(), 2).compareTo(new BigDecimal(0)) != 0) {
                    Paragraph paraStr2 = new Paragraph(context.getString(R.string.pdfReturn) + ": " + Global.myRound(tablePayment.get(i).getPayAmount().doubleValue() - tablePayment.get(i).getPayAmountWORefund().doubleValue(), 2), tableContentFont);
                    paraStr2.setAlignment(Element.ALIGN_RIGHT);
                    cellRight.addElement(paraStr2);
                }
            }
        }

        cellRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellRight.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cellRight);

        document.add(table);
    }

    /**
     * Adds two two-column tables. The first holds seller data on the left and document identity on
     * the right. The second holds buyer data on the left and the payment account on the right.
     */
    private void addHead(Document document) throws DocumentException, UnsupportedEncodingException{

        //create table
        PdfPTable table = new PdfPTable(2);
        table.setTotalWidth(PageSize.A4.getWidth() - 70);
        table.setLockedWidth(true);

        PdfPCell cellLeft = new PdfPCell();//new cell for left aligned text

        // The PE block, name with address, postcode and optional contact lines, is printed only
        // when PELastName is non-empty. The firm block below is always printed.
        if(!_selectedDocument.getPELastName().isEmpty()) {
            Paragraph paragraphLeftName = new Paragraph(_selectedDocument.getPELastName(), catFont);
            Paragraph paragraphLeftAddress = new Paragraph(_selectedDocument.getPEAddress(), tableContentFont);
            Paragraph paragraphLeftPostcode = new Paragraph(_selectedDocument.getPEPostalCodeID() + " " + _selectedDocument.getPEPostalCodeName(), tableContentFont);
            cellLeft.addElement(paragraphLeftName);
            cellLeft.addElement(paragraphLeftAddress);
            cellLeft.addElement(paragraphLeftPostcode);
            if(_selectedDocument.getPEPhone()!=null && !_selectedDocument.getPEPhone().isEmpty()) {
                Paragraph paragraphLeftTelephone = new Paragraph(context.getString(R.string.pdfPhone)+":" + _selectedDocument.getPEPhone(), tableContentFont);
                cellLeft.addElement(paragraphLeftTelephone);
            }
            if(_selectedDocument.getPEEMail()!=null && !_selectedDocument.getPEEMail().isEmpty()) {
                Paragraph paragraphLeftEmail = new Paragraph(context.getString(R.string.email)+":" + _selectedDocument.getPEEMail(), tableContentFont);
                cellLeft.addElement(paragraphLeftEmail);
            }
        }

        // Data of the Seller - firm
        Paragraph paragraphFirmName = new Paragraph(_selectedDocument.getFirmLastName(), catFont);
        Paragraph paragraphFirmAddress = new Paragraph(_selectedDocument.getFirmAddress(), tableContentFont);
        Paragraph paragraphFirmPostNumber = new Paragraph(_selectedDocument.getFirmPostalCodeID() + " " + _selectedDocument.getFirmPostalCodeName(), tableContentFont);

        cellLeft.addElement(paragraphFirmName);
        cellLeft.addElement(paragraphFirmAddress);
        cellLeft.addElement(paragraphFirmPostNumber);

        // Firm tax number
        if (_selectedDocument.getFirmTaxPayer() == 1) {
            // A firm tax payer flag of 1 uses the pdfIDDDV label with a colon. Any other value
            // uses the pdfTaxNumber label followed by a space.
            Paragraph paragraphFirmTaxID = new Paragraph(context.getString(R.string.pdfIDDDV) + ": " + _selectedDocument.getFirmTaxNumber(), tableContentFont);
            cellLeft.addElement(paragraphFirmTaxID);
        } else {
            Paragraph paragraphFirmTaxID = new Paragraph(context.getString(R.string.pdfTaxNumber) + " " + _selectedDocument.getFirmTaxNumber(), tableContentFont);
            cellLeft.addElement(paragraphFirmTaxID);
        }

        // BaseNumber
        Paragraph paragraphFirmBaseNumber = new Paragraph(context.getString(R.string.BaseNumber) + ": " + _selectedDocument.getBaseNumber(), tableContentFont);
        cellLeft.addElement(paragraphFirmBaseNumber);

        if(_selectedDocument.getFirmPhone()!=null && !_selectedDocument.getFirmPhone().isEmpty()) {
            Paragraph paragraphRightTelephone = new Paragraph(context.getString(R.string.pdfPhone)+":" + _selectedDocument.getFirmPhone(), tableContentFont);
            cellLeft.addElement(paragraphRightTelephone);
        }
        if(_selectedDocument.getFirmEMail()!=null && !_selectedDocument.getFirmEMail().isEmpty()) {
            Paragraph paragraphRightEmail = new Paragraph(context.getString(R.string.email)+":" + _selectedDocument.getFirmEMail(), tableContentFont);
            cellLeft.addElement(paragraphRightEmail);
        }

        cellLeft.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellLeft.setBorder(PdfPCell.NO_BORDER);
        table.addCell(cellLeft);

        // The document title joins unit, register and number with dashes, so unit P1, register 2
        // and number 57 give "P1-2-57" after the type name.
        PdfPCell cellRight = new PdfPCell();//new cell for right aligned text

        // Document name
        Paragraph paragraphDocName = new Paragraph(_selectedDocument.getDocTypeName() +": " + _selectedDocument.getBusUnitID()+"-"+_selectedDocument.getCashRegisterID()+"-"+_selectedDocument.getDocNumber() , catFont);
        paragraphDocName.setAlignment(Element.ALIGN_RIGHT);
        cellRight.addElement(paragraphDocName);
        // This blank paragraph goes straight into the document while the table is still being
        // built, so it appears above the head table, not inside it.
        document.add(new Paragraph(" "));

        // date
        Paragraph paragraphIssueDate = new Paragraph("Datum izdaje računa: " + sdf.format(_selectedDocument.getDocDate()), tableContentFont);
        paragraphIssueDate.setAlignment(Element.ALIGN_RIGHT);
        cellRight.addElement(paragraphIssueDate);

        // place of issue
        if(_selectedDocument.getBusUnitCity()!=null) {
            Paragraph paragraphPlaceOfIssue = new Paragraph("Kraj izdaje: " + _selectedDocument.getBusUnitCity(), tableContentFont);
            paragraphPlaceOfIssue.setAlignment(Element.ALIGN_RIGHT);
            cellRight.addElement(paragraphPlaceOfIssue);
        }

        // issuer
        Paragraph paragraphIssuer = new Paragraph("Izdajatelj: " +_selectedDocument.getSeller() + ", "+ context.getString(R.string.pdfCashRegister) +" "+_selectedDocument.getCashRegisterID(), tableContentFont);
        paragraphIssuer.setAlignment(Element.ALIGN_RIGHT);
        cellRight.addElement(paragraphIssuer);

        cellRight.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellRight.setBorder(PdfPCell.NO_BORDER);
        // Both cells are added even when one is empty, because PdfPTable only renders complete
        // rows.
        table.addCell(cellRight);

        document.add(table);

        document.add(new Paragraph(" "));


        //create table
        PdfPTable tableBuyer = new PdfPTable(2);
        // Same 525-point locked width as the head table, so both blocks line up.
        tableBuyer.setTotalWidth(PageSize.A4.getWidth() - 70);
        tableBuyer.setLockedWidth(true);

        // The buyer name, address and tax number print only when the last name is non-null and
        // non-empty. Otherwise the cell is left empty.
        PdfPCell cellLeftBuyer = new PdfPCell();//new cell for left aligned text
        if(_selectedDocument.getLastName()!=null && !_selectedDocument.getLastName().isEmpty()) {

            Paragraph PBLastName = new Paragraph(_selectedDocument.getLastName()+" "+ _selectedDocument.getFirstName(), tableContentFont);
            cellLeftBuyer.addElement(PBLastName);
            Paragraph PBAddress = new Paragraph(_selectedDocument.getAddress(), tableContentFont);
            cellLeftBuyer.addElement(PBAddress);
            Paragraph PBPlace = new Paragraph(_selectedDocument.getPostalCodeID() + " " + _selectedDocument.getPostalCodeName(), tableContentFont);
            cellLeftBuyer.addElement(PBPlace);
            // tax number
            Paragraph PBTaxNumber = new Paragraph(_selectedDocument.getCustTaxNumber(), tableContentFont);
            cellLeftBuyer.addElement(PBTaxNumber);
        }

        cellLeftBuyer.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellLeftBuyer.setBorder(PdfPCell.NO_BORDER);

        // The buyer cell is always added, even when empty, so that the two-cell row is complete
        // and the account cell still renders.
        tableBuyer.addCell(cellLeftBuyer);

        PdfPCell cellRightBuyer = new PdfPCell();//new cell for right aligned text
        // A null account leaves the right cell empty. An empty string still prints the label.
        if(_selectedDocument.getFirmTransAccount()!=null) {
            Paragraph accountNumber = new Paragraph("IBAN račun za plačilo: " + _selectedDocument.getFirmTransAccount(), tableContentFont);
            accountNumber.setAlignment(Element.ALIGN_RIGHT);
            cellRightBuyer.addElement(accountNumber);
        }

        cellRightBuyer.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellRightBuyer.setBorder(PdfPCell.NO_BORDER);
        tableBuyer.addCell(cellRightBuyer);

        document.add(tableBuyer);
        document.add(new Paragraph(" "));

    }

    /**
     * Builds the four-column tax table that addPrice nests inside a cell. It has a header row, one
     * row per tax entry for the document, then one sum row taken from the first tax sum entry.
     */
    private PdfPTable addTableTax() throws DocumentException, UnsupportedEncodingException{

        PdfPTable table = new PdfPTable(4);
        table.setWidthPercentage(100);

        PdfPCell pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfDDVPercent), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(pdfPCell);

        pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfWODDV), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(pdfPCell);

        pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfDDVAmout), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(pdfPCell);

        pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfWDDV), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(pdfPCell);

        // Marks the first row as a header, which iText repeats if the table breaks across pages.
        table.setHeaderRows(1);

        // Rate and the two amounts are printed with BigDecimal toString without rounding, while
        // the gross column is rounded to two places.
        List<ViewPrintDocumentTax> tableTax = ViewPrintDocumentTax.getViewPrintDocumentTax(_selectedDocument.getRowGuidDoc());
        for (ViewPrintDocumentTax tax : tableTax) {
            PdfPCell pdfPCellValue = new PdfPCell(new Phrase(tax.getRate().toString(), tableContentFont));
            pdfPCellValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(pdfPCellValue);

            PdfPCell pdfPCellTaxAmount = new PdfPCell(new Phrase(tax.getTaxAmount().toString(), tableContentFont));
            pdfPCellTaxAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(pdfPCellTaxAmount);

            PdfPCell pdfPCellBaseAmount = new PdfPCell(new Phrase(tax.getBaseAmount().toString(), tableContentFont));
            pdfPCellBaseAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(pdfPCellBaseAmount);

            PdfPCell pdfPCellBruto = new PdfPCell(new Phrase(Global.myRound(tax.getBruto().doubleValue(),2).toString(), tableContentFont));
            pdfPCellBruto.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(pdfPCellBruto);
        }
        // Addition sum row
        List<ViewPrintDocumentTaxSum> taxSum = ViewPrintDocumentTaxSum.getViewPrintDocumentTaxSum(_selectedDocument.getRowGuidDoc());
        // An empty sum list leaves out the sum row. Any extra entries after the first are ignored.
        if(taxSum.size()>0) {
            //SUma
            PdfPCell pdfPCellSuma = new PdfPCell(new Phrase(context.getString(R.string.pdfSum), tableContentFont));
            pdfPCellSuma.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(pdfPCellSuma);
            // Suma davek
            PdfPCell pdfPCellTSuma = new PdfPCell(new Phrase(taxSum.get(0).getTaxAmountSum().toString(), tableContentFont));
            pdfPCellTSuma.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(pdfPCellTSuma);
            // Suma osnove
            PdfPCell pdfPCellBSuma = new PdfPCell(new Phrase(taxSum.get(0).getBaseAmountSum().toString(), tableContentFont));
            pdfPCellBSuma.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(pdfPCellBSuma);
            // suma bruto
            PdfPCell pdfPCellBrSuma = new PdfPCell(new Phrase(Global.myRound(taxSum.get(0).getBrutoSum().doubleValue(), 2).toString(), tableContentFont));
            pdfPCellBrSuma.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(pdfPCellBrSuma);
        }

        return table;
    }

    /**
     * Builds the article table. Its column count depends on whether the document has a discount:
     * article 3 columns, then quantity, unit, price, optional discount, net amount, rate and gross
     * amount, which gives 9 columns without a discount or 10 with one.
     */
    private void addTableArticles(Document document) throws DocumentException, UnsupportedEncodingException{
        //create table
        PdfPTable table;
        // The same nonzero-discount test is repeated for the header and for every row. All three
        // must agree, or the cells shift into the wrong columns.
        if (_selectedDocument.getDiscountAmount().doubleValue() != 0.0)
            table = new PdfPTable(10);  // with discount
        else
            table = new PdfPTable(9);

        // Locked to the same 525-point width as the other blocks, so the columns share it equally,
        // 52.5 points each when there are 10 columns.
        table.setTotalWidth(PageSize.A4.getWidth() - 70);
        table.setLockedWidth(true);

        PdfPCell pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfArticle), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setColspan(3);
        table.addCell(pdfPCell);

        pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfQuantity), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(pdfPCell);

        pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfArticleUnit), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(pdfPCell);

        pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfPrice), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(pdfPCell);

        if (_selectedDocument.getDiscountAmount().doubleValue() != 0.0) {
            pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfDiscount), tableHeaderFont));
            pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(pdfPCell);
        }

        pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfWODDV), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(pdfPCell);

        pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfDDVPercent), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(pdfPCell);

        pdfPCell = new PdfPCell(new Phrase(context.getString(R.string.pdfWDDV), tableHeaderFont));
        pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(pdfPCell);

        table.setHeaderRows(1);

        // Rows come from the document's row GUID. An empty list produces a table with only the
        // header row.
        List<ViewPrintDocumentPos> listPrintPOS = ViewPrintDocumentPos.getViewPrintDocumentPos(_selectedDocument.getRowGuidDoc());
        int i=0;
        // sz is the index of the last row, so with three rows only i equal to 2 gets a bottom
        // border. An empty list gives -1, which no index matches.
        int sz = listPrintPOS.size() - 1;
        for (ViewPrintDocumentPos aListPrintPOS : listPrintPOS) {
            // only the last row gets a bottom border
            int border;
            if (i == sz)
                border = PdfPCell.BOTTOM;
            else
                border = PdfPCell.NO_BORDER;

            // The article cell spans three columns, matching the header, and shows ID and title
            // separated by two spaces.
            PdfPCell pdfPCellValue = new PdfPCell(new Phrase(aListPrintPOS.getArticleID() + "  " + aListPrintPOS.getArticleTitle().toString(), tableContentFont));

            pdfPCellValue.setHorizontalAlignment(Element.ALIGN_LEFT);
            pdfPCellValue.setBorder(border);
            pdfPCellValue.setColspan(3);
            table.addCell(pdfPCellValue);

            pdfPCellValue = new PdfPCell(new Phrase(Global.myRound(aListPrintPOS.getQuantity().doubleValue(),2).toString(), tableContentFont));
            pdfPCellValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pdfPCellValue.setBorder(border);
            table.addCell(pdfPCellValue);

            pdfPCellValue = new PdfPCell(new Phrase(aListPrintPOS.getUnitID(), tableContentFont));
            pdfPCellValue.setHorizontalAlignment(Element.ALIGN_LEFT);
            pdfPCellValue.setBorder(border);
            table.addCell(pdfPCellValue);

            // Unit price and gross total are rounded to the business unit's rounding digits, while
            // quantity is always rounded to two places.
            pdfPCellValue = new PdfPCell(new Phrase(Global.myRound(aListPrintPOS.getPriceUnitWOTax().doubleValue(), Global.CurrentBusUnit.getRoundNumValue()).toString(), tableContentFont));
            pdfPCellValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pdfPCellValue.setBorder(border);
            table.addCell(pdfPCellValue);

            // When the document has a discount, each row gets a discount cell so the row fills all
            // 10 columns. A row with a zero first discount percent gets an empty cell.
            if (_selectedDocument.getDiscountAmount().doubleValue() != 0.0) {
                PdfPCell pdfPCellDiscount;
                if (aListPrintPOS.getDiscountPercent1().doubleValue() != 0.0)
                    pdfPCellDiscount = new PdfPCell(new Phrase(aListPrintPOS.getDiscountPercent1().toString(), tableContentFont));
                else
                    pdfPCellDiscount = new PdfPCell(new Phrase("", tableContentFont));  // if there's no discount leave empty field

                pdfPCellDiscount.setHorizontalAlignment(Element.ALIGN_RIGHT);
                pdfPCellDiscount.setBorder(border);
                table.addCell(pdfPCellDiscount);
            }

            PdfPCell pdfPCellTotal = new PdfPCell(new Phrase(aListPrintPOS.getTotalWOTax().toString(), tableContentFont));
            pdfPCellTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pdfPCellTotal.setBorder(border);
            table.addCell(pdfPCellTotal);

            PdfPCell pdfPCellRate = new PdfPCell(new Phrase(aListPrintPOS.getRate().toString(), tableContentFont));
            pdfPCellRate.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pdfPCellRate.setBorder(border);
            table.addCell(pdfPCellRate);

            PdfPCell pdfPCellTotalWithTax = new PdfPCell(new Phrase(Global.myRound(aListPrintPOS.getTotalWTax().doubleValue(), Global.CurrentBusUnit.getRoundNumValue()).toString(), tableContentFont));
            pdfPCellTotalWithTax.setHorizontalAlignment(Element.ALIGN_RIGHT);
            pdfPCellTotalWithTax.setBorder(border);
            table.addCell(pdfPCellTotalWithTax);

            i++;
        }

        document.add(table);

    }

    /**
     * Appends the given number of single-space paragraphs to a paragraph. A zero or negative count
     * appends nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Writes every document numbered at or above minDocNumper into one PDF, each followed by a
     * page break, then opens it like export. Failures are caught and only printed, including an
     * empty list, which throws as soon as the file name is built.
     */
    public void exportAll(ArrayList<ViewPrintDocument> docList, long minDocNumper) {
        try {
            File pdfExternalDir = Environment.getExternalStorageDirectory();
            if (pdfExternalDir.canWrite()) {
                // The name uses minDocNumper as the lower bound and the number of the first list
                // element as the upper bound, so the list should start with the highest number.
                // For example, 50 and 57 give "Računi od 50 do 57.pdf".
                String targetPdf = pdfExternalDir.getAbsolutePath() + "/TRONpos/Računi od "+ minDocNumper + " do "+ docList.get(0).getDocNumber() +".pdf";

                // Fonts are rebuilt here too, because addContent needs them and they may not be
                // set yet.
                bf = BaseFont.createFont("assets/micross.ttf", "Cp1250", BaseFont.EMBEDDED);
                catFont = new Font(bf, 14f, Font.BOLD);
                tableHeaderFont = new Font(bf, 10f, Font.BOLD);
                tableContentFont = new Font(bf, 10f);
                tableContentFontUnderline = new Font(bf, 10f, Font.UNDERLINE);

                Document document = new Document();//new document model
                PdfWriter.getInstance(document, new FileOutputStream(targetPdf));//tells the writer, which document and to store it
                document.open();//open the document

                try {
                    for (ViewPrintDocument doc : docList){
                        // Documents below minDocNumper are skipped wherever they appear in the
                        // list, not only at its start.
                        if ((doc.getDocNumber() >= minDocNumper)) {
                            _selectedDocument = doc;
                            addContent(document);//add the header and all elements to the document
                            // A page break follows every included document, so each one starts on
                            // a fresh page.
                            document.newPage();
                        }
                    }
                } finally {
                    document.close();//close the document
                }
                // The viewer intent is built as in export, with a file URI below API 24 and a
                // FileProvider content URI above it.
                File file = new File(targetPdf);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // API 24+ requires a content URI from the FileProvider
                    Uri pdfUri = FileProvider.getUriForFile(context, "si.bratalix.tronpos", file);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // As in export, a missing PDF viewer only produces a debug log, and the file stays
                // on storage.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("openPdfReaderApps", e.getMessage());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
