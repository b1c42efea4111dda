/*
 * Turns stored print-form designs into printer text and sends it through the activity. Each
 * printing entry point loads the form's design rows via GetPosPrintFormDesign, has
 * PosPrinterHelper build the raw text, then passes it through PrintText, which runs three passes
 * in fixed order: tag stripping with newline expansion, [ASC[n]] code substitution, then the
 * configurable character table from Global. Print adds copy counting and reprint marking on top of
 * that path. The DaoSession given to the constructor serves every query, and errors in the
 * interface methods are logged and swallowed, so callers get no failure signal.
 */
package si.bratalix.tronpos.printing;

import android.util.Log;

import java.util.Date;
import java.util.List;

import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocumentPrint;
import si.bratalix.tronpos.DocumentPrintDao;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.PrintForm;
import si.bratalix.tronpos.PrintFormDao;
import si.bratalix.tronpos.PrintFormDesign;
import si.bratalix.tronpos.PrintFormDesignDao;
import si.bratalix.tronpos.content.Global;

public class PosPrinterGeneric implements IPosPrinter {


    private static final String TAG = "PosPrinterGeneric.java";

    /**
     * Source of every DAO used here; set once by the constructor.
     */
    private DaoSession session;

    public PosPrinterGeneric(DaoSession session) {
        this.session = session;
    }


    /**
     * Builds the text Print would prepare for one copy but returns it instead of sending it, or an
     * empty string when the form has no design rows; no PrintText pass is applied and exceptions
     * are not caught here.
     */
    public String testPrint(String rowGuidDoc, String rowGuidPrintForm, Boolean repeatPrint, String destinationData, MainActivity activity,
                            String printInfo) {
        String printText = "";
        List<PrintFormDesign> posPrintFormDesignList = GetPosPrintFormDesign(rowGuidPrintForm);
        if (!posPrintFormDesignList.isEmpty()) {
            PosPrinterHelper posPrinterHelper = new PosPrinterHelper();
            printText = posPrinterHelper.PrepareText(rowGuidDoc, posPrintFormDesignList, repeatPrint, destinationData);
        }
        return printText;
    }

    @Override
    public void Print( String rowGuidDoc, String rowGuidPrintForm, Boolean repeatPrint, String destinationData,
            MainActivity activity, String printInfo ) {
        try {
            List<PrintFormDesign> posPrintFormDesignList = GetPosPrintFormDesign(rowGuidPrintForm);

            // Defaults to one copy; the form's own count applies only when repeatPrint is null or
            // false, so reprints always produce a single copy.
            int numOfCopies = 1;
            PrintForm printForm = session.getPrintFormDao().queryBuilder().where(PrintFormDao.Properties.RowGuidPrintForm.eq(rowGuidPrintForm)).limit(1).unique();
            if (printForm != null && printForm.getNumOfCopies() != null && (repeatPrint == null || (repeatPrint != null && !repeatPrint))) {
                numOfCopies = printForm.getNumOfCopies();
            }else{
                // A reprint request for a document with no DocumentPrint row is downgraded, so
                // PrepareText receives false; the copy count stays 1 on this branch.
                if (printForm != null && repeatPrint != null && repeatPrint) {
                    DocumentPrint documentPrint = session.getDocumentPrintDao().queryBuilder().where(DocumentPrintDao.Properties.RowGuidDoc.eq(rowGuidDoc))
                            .limit(1).unique();
                    if(documentPrint == null){
                        repeatPrint = false;
                    }
                }
            }

            // Example: a form with 2 copies and repeatPrint false sends copy 0 prepared with
            // false, waits 6 seconds, then sends copy 1 prepared with true. With no design rows
            // the loop runs but sends nothing.
            for(int i = 0; i < numOfCopies; i++) {
                if (!posPrintFormDesignList.isEmpty()) {
                    if (i > 0){
                        repeatPrint = true;
                        // The 6000 ms pause blocks the calling thread before each extra copy; an
                        // interruption lands in the catch and ends the remaining copies.
                        Thread.sleep(6000);
                    }
                    // DocumentPrint.addDocumentPrint is called once per copy, before that copy's
                    // text is prepared and sent.
                    DocumentPrint.addDocumentPrint(rowGuidDoc, printInfo, session, 0);
                    PosPrinterHelper posPrinterHelper = new PosPrinterHelper();
                    String printtext = posPrinterHelper.PrepareText(rowGuidDoc, posPrintFormDesignList, repeatPrint, destinationData);
                    // A failure while preparing, converting or sending aborts the remaining copies
                    // and is only logged.
                    activity.SendBytesToPrinter(PrintText(printtext));
                }
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    @Override
    public void PrintNoSource(String rowGuidPrintForm, MainActivity activity) {
        try {
            // No document is tied to this print, so the helper gets an empty guid, repeatPrint
            // false and empty destination data.
            String rowGuidDoc = "";
            List<PrintFormDesign> posPrintFormDesignList = GetPosPrintFormDesign(rowGuidPrintForm);
            if (!posPrintFormDesignList.isEmpty()) {
                PosPrinterHelper posPrinterHelper = new PosPrinterHelper();
                String printtext = posPrinterHelper.PrepareText(rowGuidDoc, posPrintFormDesignList, false, "");
                activity.SendBytesToPrinter(PrintText(printtext));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    @Override
    public void PrintAnalysis(String rowGuidPrintForm, String rowGuidTill, Date dateFrom, Date dateTo, int startZ,
                              MainActivity activity, String printInfo, String accountBalancesList, String settingsParameters) {
        try {
            List<PrintFormDesign> posPrintFormDesignList = GetPosPrintFormDesign(rowGuidPrintForm);
            if (!posPrintFormDesignList.isEmpty()) {
                PosPrinterHelper posPrinterHelper = new PosPrinterHelper();
                // Analysis text is built from the till, date range and Z start instead of a
                // document; no copy count or DocumentPrint call applies here.
                String printtext = posPrinterHelper.PrepareTextAnalysis(
                        rowGuidTill,
                        posPrintFormDesignList,
                        dateFrom,
                        dateTo,
                        startZ,
                        printInfo,
                        accountBalancesList,
                        settingsParameters);

                activity.SendBytesToPrinter(PrintText(printtext));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

    }



    /**
     * Returns the form's design rows sorted by SortOrder ascending; every caller treats an empty
     * list as nothing to print.
     */
    public List<PrintFormDesign> GetPosPrintFormDesign( String rowGuidPrintForm ) {
        return session.getPrintFormDesignDao().queryBuilder()
                .where(PrintFormDesignDao.Properties.RowGuidPrintForm.eq(rowGuidPrintForm))
                .orderAsc(PrintFormDesignDao.Properties.SortOrder).list();
    }


    private String PrintText(String posPrinterText) {
        // Order matters: [ASC[n]] tokens survive the first pass because they are not in the strip
        // list, and the character table runs last, so it also sees characters produced from ASC
        // codes.
        String text = PrepareEsc4Printer(posPrinterText);
        text = PrepareASC(text);
        text = replaceChar(text);
        return text;
    }


    private static String PrepareEsc4Printer(String printText) {

        // Each row pairs a literal search string with its replacement; the first turns a backslash
        // followed by n into a real newline, and the rest delete bracketed tags.
        String[][] leaveOutList = new String[15][2];
        leaveOutList[0][0] = "\\n";
        leaveOutList[0][1] = "\n";
        leaveOutList[1][0] = "[bC]";
        leaveOutList[1][1] = "";
        leaveOutList[2][0] = "[iC]";
        leaveOutList[2][1] = "";
        leaveOutList[3][0] = "[uC]";
        leaveOutList[3][1] = "";
        leaveOutList[4][0] = "[lA]";
        leaveOutList[4][1] = "";
        leaveOutList[5][0] = "[cA]";
        leaveOutList[5][1] = "";
        leaveOutList[6][0] = "[rA]";
        leaveOutList[6][1] = "";
        leaveOutList[7][0] = "[1C]";
        leaveOutList[7][1] = "";
        leaveOutList[8][0] = "[2C]";
        leaveOutList[8][1] = "";
        leaveOutList[9][0] = "[3C]";
        leaveOutList[9][1] = "";
        leaveOutList[10][0] = "[4C]";
        leaveOutList[10][1] = "";
        leaveOutList[11][0] = "[3hC]";
        leaveOutList[11][1] = "";
        leaveOutList[12][0] = "[3vC]";
        leaveOutList[12][1] = "";
        leaveOutList[13][0] = "[N]";
        leaveOutList[13][1] = "";
        leaveOutList[14][0] = "[P]";
        leaveOutList[14][1] = "";


        // Replacements run in table order, each replacing every occurrence.
        for (int i = 0; i < leaveOutList.length; i++) {
            printText = printText.replace(leaveOutList[i][0], leaveOutList[i][1]);
        }

        // A newline is always appended, so even empty input yields one line break.
        return printText + "\n";
    }


    private static String replaceChar(String printText) {

        // The table is read from Global at call time; null or empty leaves the text unchanged.
        String translateStringWithSpecialChars = Global.PosPrinterCharacterTranslate;
        if(translateStringWithSpecialChars == null){
            return printText;
        }
        if (!translateStringWithSpecialChars.equals("")) {


            // The entry count equals the number of '=' characters in the table, so an '=' used as
            // a source character also raises the count.
            int charPresentCounter = 0;
            char[] translateStringWithSpecialCharsArray = translateStringWithSpecialChars.toCharArray();
            for (char c : translateStringWithSpecialCharsArray) {
                if (c == '=') {
                    charPresentCounter++;
                }
            }

            // Each entry takes 6 characters: the source char, '=', a 3-digit code and a separator
            String[][] translateStringWithSpecialCharsMatrix = new String[2][charPresentCounter];
            for (int i = 0; i < charPresentCounter; i++) {
                // Example with table "a=065;b=066": entry 1 begins at 6, its source is "b" and its
                // code is substring(8, 11) = "066"; the last entry needs no separator because only
                // five characters are read.
                int beginIndex = i * 6;
                translateStringWithSpecialCharsMatrix[0][i] = translateStringWithSpecialChars.substring(beginIndex, beginIndex + 1);
                translateStringWithSpecialCharsMatrix[1][i] = translateStringWithSpecialChars.substring(beginIndex + 2, beginIndex + 5);
            }

            for (int i = 0; i < charPresentCounter; i++) {
                // Codes are parsed as decimal, so "066" becomes 66 and every "b" turns into the
                // character with that code; a non-numeric code throws, and the caller's catch then
                // skips sending.
                int outputValue = Integer.parseInt(translateStringWithSpecialCharsMatrix[1][i]);
                printText = printText.replace(translateStringWithSpecialCharsMatrix[0][i], Character.toString((char) outputValue));
            }

            // The Unicode minus sign becomes an ASCII hyphen, but only when a table is configured.
            printText = printText.replace("−", "-");

        }



        return printText;
    }

    private String PrepareASC(String printText) {

        try {
            // Each pass resolves the first remaining token, and String.replace swaps every
            // identical token at once. Example: "A[ASC[65]]B" gives start 1, value "65", token
            // "[ASC[65]]" and result "AAB".
            while (printText.contains("[ASC[")) {

                int start = printText.indexOf("[ASC[");
                int beginASCStringIndex = printText.indexOf("[", start + 1);

                int beginASCValueIndex = beginASCStringIndex + 1;
                int endASCValueIndex = printText.indexOf("]", beginASCValueIndex);

                // The token ends at the next ']' after the one that closes the value.
                int endASCStringIndex = printText.indexOf("]", endASCValueIndex + 1);

                int ASCvalue = Integer.parseInt(printText.substring(beginASCValueIndex, endASCValueIndex));
                char ASCvalueAsChar = (char) ASCvalue;

                String stringToReplace = printText.substring(start, endASCStringIndex + 1);


                printText = printText.replace(stringToReplace, String.format("%c", ASCvalueAsChar));
            }



        } catch (Exception ex) {
            // On a bad value the loop stops; tokens already replaced stay replaced and later ones
            // remain as plain text.
            Log.e(TAG, "Napaka pri pretvorbi funkcije ASC[]: " + ex);
        }
        return printText;
    }


    @Override
    public void PrintDirect(String printText, MainActivity activity) {
        try {
            // Raw text goes through the same PrintText passes but skips PosPrinterHelper and any
            // DocumentPrint call.
            activity.SendBytesToPrinter(PrintText(printText));
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

}
