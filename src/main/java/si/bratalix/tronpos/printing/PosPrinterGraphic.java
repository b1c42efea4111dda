/*
 * Renders receipt text into one black-on-white bitmap and hands it to the activity for printing,
 * instead of sending printer commands. Print, PrintNoSource and PrintAnalysis load the print form
 * design, let PosPrinterHelper build a tagged text, and pass that text to generateImage;
 * PrintDirect renders a given string as it is. generateImage cuts out an optional QR payload, lets
 * formatReceiptLines turn inline tags into styled, wrapped ReceiptLine objects, sizes the bitmap
 * from their heights and then draws them from top to bottom. Layout depends on the shared width,
 * column count, charWidth, text size and margin fields, so a setter change affects every later
 * image.
 */
package si.bratalix.tronpos.printing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.google.zxing.common.BitMatrix;
import eu.zentadex.code.ImageFormat;
import eu.zentadex.code.QRCodeGenerator;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocumentPrint;
import si.bratalix.tronpos.DocumentPrintDao;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.PrintForm;
import si.bratalix.tronpos.PrintFormDao;
import si.bratalix.tronpos.PrintFormDesign;

public class PosPrinterGraphic implements IPosPrinter {
    private DaoSession session;
    private static final String TAG = "PosPrinterGraphic.java";

    /**
     * Side, in pixels, of the space reserved below the [qr] line for the QR code.
     */
    private int qrCodeSize = 180;
    /**
     * Bitmap width in pixels.
     */
    int receiptwide = 384;
    /**
     * Columns per line, used both as the wrap length (truncated to int) and to place centered and
     * right-aligned text.
     */
    double numOfCharInLine = 32;

    /**
     * Pixel width of one text column, for example 384 / 32 = 12. It is computed here, in the
     * full constructor, and again whenever setReceiptwide or setNumOfCharInLine changes its
     * inputs.
     */
    double charWidth = (double) receiptwide / numOfCharInLine;

    /**
     * Base text size in pixels for every line; a double-height line takes twice this vertically.
     */
    int textSize = 24;

    /**
     * Extra white pixels added only below the last line.
     */
    int defaultMargin = 10;

    /**
     * Keeps the default layout: 384 px wide, 32 columns, text size 24, QR size 180, margin 10.
     */
    public PosPrinterGraphic(DaoSession session) {

        this.session = session;
    }

    public PosPrinterGraphic(DaoSession session, int qrCodeSize, int receiptwide, int textSize, int defaultMargin, double numOfCharInLine) {
        this.session = session;

        this.qrCodeSize = qrCodeSize;
        this.receiptwide = receiptwide;
        this.textSize = textSize;
        this.defaultMargin = defaultMargin;
        this.numOfCharInLine = numOfCharInLine;

        this.charWidth = (double) receiptwide / numOfCharInLine;
    }

    public int getDefaultMargin() {
        return defaultMargin;
    }

    public void setDefaultMargin(int defaultMargin) {
        this.defaultMargin = defaultMargin;
    }


    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    public int getReceiptwide() {
        return receiptwide;
    }

    public void setReceiptwide(int receiptwide) {
        this.receiptwide = receiptwide;
        this.charWidth = (double) this.receiptwide / this.numOfCharInLine;
    }

    public int getQrCodeSize() {
        return qrCodeSize;
    }

    public void setQrCodeSize(int qrCodeSize) {
        this.qrCodeSize = qrCodeSize;
    }


    public double getNumOfCharInLine() {
        return numOfCharInLine;
    }

    public void setNumOfCharInLine(double numOfCharInLine) {
        this.numOfCharInLine = numOfCharInLine;
        this.charWidth = (double) this.receiptwide / this.numOfCharInLine;
    }

    @Override
    public void Print(String documentGuid, String printFormGuid, Boolean reprint, String ocv, MainActivity context, String operaterName) {
        try {
            PosPrinterGeneric pPrinter = new PosPrinterGeneric(this.session);
            List<PrintFormDesign> designList = pPrinter.GetPosPrintFormDesign(printFormGuid);

            int num = 1;
            PrintForm printForm;
            printForm = this.session.getPrintFormDao().queryBuilder().where(PrintFormDao.Properties.RowGuidPrintForm.eq(printFormGuid)).limit(1).unique();
            // A null reprint flag counts as a first print.
            if (printForm != null && printForm.getNumOfCopies() != null && (reprint == null || (reprint != null && !reprint))) {
                num = printForm.getNumOfCopies();
            } else if (printForm != null && reprint != null && reprint) {
                // reprint: record the print (status 3) only if the document has no print record yet
                DocumentPrint documentPrint = this.session.getDocumentPrintDao().queryBuilder().where(DocumentPrintDao.Properties.RowGuidDoc.eq(documentGuid)).limit(1).unique();


                if (documentPrint == null) {
                    DocumentPrint.addDocumentPrint(documentGuid, operaterName, this.session, 3);
                }
            }
            for (int i = 0; i < num; i++) {
                // With an empty design nothing is printed or recorded, whatever num is.
                if (!designList.isEmpty()) {
                    if (i > 0) {
                        reprint = true;
                        Thread.sleep(6000);
                    }
                    DocumentPrint.addDocumentPrint(documentGuid, operaterName, this.session, 0);

                    PosPrinterHelper pph = new PosPrinterHelper();
                    String printString = pph.PrepareTextForGraphic(documentGuid, designList, reprint, ocv);
                    context.SendImageToPrinter(generateImage(printString));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }


    }

    @Override
    public void PrintNoSource(String printFormGuid, MainActivity context) {
        try {
            PosPrinterGeneric pPrinter = new PosPrinterGeneric(this.session);
            List<PrintFormDesign> designList = pPrinter.GetPosPrintFormDesign(printFormGuid);
            if (!designList.isEmpty()) {
                PosPrinterHelper pph = new PosPrinterHelper();
                String printString = pph.PrepareText("", designList, false, "");
                context.SendImageToPrinter(generateImage(printString));
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }


    }

    @Override
    public void PrintAnalysis(String printFormGuid, String analysisType, Date dateFrom, Date dateTo, int decimals, MainActivity context, String firstExtra, String secondExtra, String thirdExtra) {
        try {
            PosPrinterGeneric pPrinter = new PosPrinterGeneric(this.session);
            List<PrintFormDesign> designList = pPrinter.GetPosPrintFormDesign(printFormGuid);
            if (!designList.isEmpty()) {
                PosPrinterHelper pph = new PosPrinterHelper();
                String printString = pph.PrepareTextAnalysisForGraphic(analysisType, designList, dateFrom, dateTo, decimals, firstExtra, secondExtra, thirdExtra);
                context.SendImageToPrinter(generateImage(printString));
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }


    }

    @Override
    public void PrintDirect(String value, MainActivity context) {
        try {
            context.SendImageToPrinter(generateImage(value));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Image height is the sum of all line heights, plus qrCodeSize when a QR is present, plus
     * defaultMargin; e.g. with defaults, 5 text lines plus the 3 appended blank ones give 8 * 24 +
     * 10 = 202 px.
     */
    public Bitmap generateImage(String printerText) {
        Bitmap bitmap = null;
        Bitmap qrBitmap = null;
        int totalHeight = 0;

        String QR = null;
        // Only the text between the first [qr] and the first [/qr] is used; removing the payload
        // and [/qr] leaves the bare [qr] tag in its line, which later marks where the code is
        // drawn.
        if (printerText.contains("[qr]")) {
            QR = printerText.substring(printerText.indexOf("[qr]") + 4, printerText.indexOf("[/qr]"));
            printerText = printerText.replace(QR + "[/qr]", "");
            totalHeight += qrCodeSize;
        }

        ArrayList<ReceiptLine> receiptLines = formatReceiptLines(printerText);

        for (ReceiptLine receiptLine : receiptLines) {
            totalHeight += receiptLine.getTextSize();
        }

        totalHeight += defaultMargin;

        bitmap = Bitmap.createBitmap(receiptwide, totalHeight, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);

        int yPosition = 0;

        // mainPaint only serves drawBitmap; each text line gets its own paint below.
        Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface face = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
        mainPaint.setColor(Color.BLACK);
        mainPaint.setTextSize(textSize);
        mainPaint.setTypeface(face);

        for (ReceiptLine receiptLine : receiptLines) {

            // The line holding the [qr] tag is not drawn as text; its own height is skipped first,
            // and the code is drawn below it, taking qrCodeSize pixels.
            if (QR != null && receiptLine.getText().contains("[qr]")) {

                qrBitmap = generateQrCode(QR);

                yPosition += receiptLine.getTextSize();

                if (receiptLine.getAlign() == ReceiptLineAlign.Left) {
                    canvas.drawBitmap(qrBitmap, 0, yPosition, mainPaint);
                } else if (receiptLine.getAlign() == ReceiptLineAlign.Center) {
                    // The QR code is centered by pixel width, not by text columns.
                    canvas.drawBitmap(qrBitmap, (canvas.getWidth() - qrBitmap.getWidth()) / 2f, yPosition, mainPaint);
                } else {
                    canvas.drawBitmap(qrBitmap, canvas.getWidth() - qrBitmap.getWidth(), yPosition, mainPaint);
                }

                yPosition = yPosition + qrCodeSize;
            } else {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                Typeface face2 = Typeface.create(Typeface.MONOSPACE, receiptLine.isBold() ? Typeface.BOLD : Typeface.NORMAL);
                paint.setColor(Color.BLACK);
                paint.setTypeface(face2);
                paint.setTextSize(receiptLine.getTextSize());
                // A double-height line has twice the text size, so halving the horizontal scale
                // keeps its glyphs as wide as on a normal line, only taller.
                paint.setTextScaleX(receiptLine.isDoubleHeight() ? 0.425f : 0.85f);
                paint.setSubpixelText(true);
                // The baseline sits at the bottom of the line's slot, so y advances before
                // drawing.
                yPosition = yPosition + receiptLine.getTextSize();

                if (receiptLine.getAlign() == ReceiptLineAlign.Left) {
                    canvas.drawText(receiptLine.getText(), 0, yPosition, paint);
                } else if (receiptLine.getAlign() == ReceiptLineAlign.Center) {
                    // Centering counts characters and assumes each takes charWidth pixels; e.g. 10
                    // characters in 32 columns of 12 px start at (32 - 10) / 2 * 12 = 132.
                    double xPos = ((numOfCharInLine - receiptLine.getText().length()) / 2) * charWidth;
                    canvas.drawText(receiptLine.getText(), (float) xPos, yPosition, paint);
                } else {
                    // Right alignment, also reached by lines whose align is null, such as the
                    // appended blank lines; e.g. 10 characters start at (32 - 10) * 12 = 264.
                    double xPos = (numOfCharInLine - receiptLine.getText().length()) * charWidth;
                    canvas.drawText(receiptLine.getText(), (float) xPos, yPosition, paint);
                }
            }
        }

        return bitmap;
    }

    /**
     * Copies the encoded matrix into a bitmap one pixel per cell, black for set cells and white
     * otherwise; the bitmap takes the matrix's size.
     */
    private Bitmap generateQrCode(String data) {

        BitMatrix bitmatrix = null;

        QRCodeGenerator qr = new QRCodeGenerator(qrCodeSize, qrCodeSize);
        qr.setImageFormat(ImageFormat.BMP);
        try {
            bitmatrix = qr.encode(data);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        int height = bitmatrix.getHeight();
        int width = bitmatrix.getWidth();
        Bitmap qrBits = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++)
                qrBits.setPixel(x, y, bitmatrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }

        return qrBits;
    }

    /**
     * Turns the tagged text into wrapped ReceiptLine objects. Style set by a tag persists on the
     * following lines: [cA] and [rA] set alignment, [b] bold, [bC] centered bold, [2C] and [2L]
     * double height with center or left alignment.
     */
    private ArrayList<ReceiptLine> formatReceiptLines(String printerString) {
        ArrayList<ReceiptLine> formattedReceiptLinesList = new ArrayList<>();
        boolean bold = false;
        boolean doubleHeight = false;
        boolean defaultFont = false;
        ReceiptLineAlign currentAlign = ReceiptLineAlign.Left;

        // Lines break at a real newline or at the two-character sequence backslash-n, each
        // optionally preceded by a carriage return.
        String[] lines = printerString.split("(\\r?\\\\n)|(\\r?\\n)");
        for (int i = 0; i < lines.length; i++) {
            // [N] resets to plain left only from the next line on; e.g. "[b]Total", "[N]x", "y"
            // gives a bold Total, a bold x and a plain y.
            if (defaultFont) {
                bold = false;
                doubleHeight = false;
                defaultFont = false;
                currentAlign = ReceiptLineAlign.Left;
            }
            if (lines[i].contains("[N]")) {
                defaultFont = true;
            }
            // When one line holds several tags, the later checks win for alignment, e.g. [cA]
            // together with [rA] gives right alignment.
            if (lines[i].contains("[cA]")) {
                currentAlign = ReceiptLineAlign.Center;
            }
            if (lines[i].contains("[bC]")) {
                currentAlign = ReceiptLineAlign.Center;
                bold = true;
            }
            if (lines[i].contains("[b]")) {
                bold = true;
            }
            if (lines[i].contains("[2C]")) {
                currentAlign = ReceiptLineAlign.Center;
                doubleHeight = true;
            }
            if (lines[i].contains("[2L]")) {
                currentAlign = ReceiptLineAlign.Left;
                doubleHeight = true;
            }
            if (lines[i].contains("[rA]")) {
                currentAlign = ReceiptLineAlign.Right;
            }

            // Only these tags are stripped; [qr] and any other bracketed text stay in the line.
            lines[i] = lines[i].replaceAll("((\\[N\\])|(\\[cA\\])|(\\[bC\\])|(\\[2C\\])|(\\[rA\\])|(\\[b\\])|(\\[2L\\]))", "");
            // An empty line still yields one empty ReceiptLine, so blank lines keep their height.
            List<String> wraps = splitString(lines[i], (int) numOfCharInLine);
            for (String wrap : wraps) {
                formattedReceiptLinesList.add(new ReceiptLine(wrap, textSize, bold, doubleHeight, currentAlign));
            }

        }
        // Three blank lines at base size with no alignment leave empty space at the bottom of the
        // image.
        formattedReceiptLinesList.add(new ReceiptLine("", textSize));
        formattedReceiptLinesList.add(new ReceiptLine("", textSize));
        formattedReceiptLinesList.add(new ReceiptLine("", textSize));

        return formattedReceiptLinesList;
    }

    /**
     * Word-wraps input into pieces of at most chunkSize characters, breaking at single spaces and
     * cutting longer words into chunkSize pieces. With chunkSize 10, "abc defgh ijklmnopqrstu"
     * gives "abc defgh", "ijklmnopqr" and "stu".
     */
    public static List<String> splitString(String input, int chunkSize) {
        List<String> result = new ArrayList<>();
        String[] words = input.split(" ");

        StringBuilder chunk = new StringBuilder();
        for (String word : words) {
            // Check if adding the current word exceeds the chunkSize
            if (chunk.length() > 0 && chunk.length() + word.length() > chunkSize) {
                result.add(chunk.toString().trim());
                chunk = new StringBuilder();
            }
            // The chunkSize guard keeps a zero or negative size from looping forever.
            while (chunkSize > 0 && word.length() > chunkSize) {
                result.add(word.substring(0, chunkSize));
                word = word.substring(chunkSize);
            }
            chunk.append(word).append(" ");
        }

        // Empty input still yields one empty string.
        if (chunk.toString().trim().length() <= chunkSize) {

            result.add(chunk.toString().trim());
        } else if (chunk.toString().trim().length() > 0 && chunk.toString().trim().length() > chunkSize) {

            String firstPart = chunk.toString().trim().substring(0, chunkSize);
            String secondPart = chunk.toString().trim().substring(chunkSize);
            result.add(firstPart);
            result.add(secondPart);
        }


        return result;
    }

}
