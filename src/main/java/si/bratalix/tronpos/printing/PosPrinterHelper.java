/*
 * Turns print-form designs into printable text. Each design block names a data source, and GetText
 * fills that block's [FieldName] placeholders from the source's rows by reflection.
 * PrepareFn4Printer then expands bracketed text functions: rounding, padding, substrings, and
 * number or date conditions. The public Prepare methods store their arguments in instance fields,
 * load document data through FillDataServices or lazily per block, and join the non-empty blocks
 * with newlines. GetText reads the fields set by the most recent Prepare call, so that call must
 * come first. The graphic variants emit [qr] markup where the text variants build inline printer
 * byte sequences.
 */
package si.bratalix.tronpos.printing;

import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import si.bratalix.tronpos.AnalysisByArticle;
import si.bratalix.tronpos.AnalysisByArticleGroup;
import si.bratalix.tronpos.AnalysisByCustomerDoc;
import si.bratalix.tronpos.AnalysisByCustomerType;
import si.bratalix.tronpos.AnalysisByTax;
import si.bratalix.tronpos.CashRegisterCloseSumPast;
import si.bratalix.tronpos.PrintFormDesign;
import si.bratalix.tronpos.ViewFirmPE;
import si.bratalix.tronpos.ViewPrintCash;
import si.bratalix.tronpos.ViewPrintCashRegisterCloseTaxSum;
import si.bratalix.tronpos.ViewPrintDocument;
import si.bratalix.tronpos.ViewPrintDocumentPayment;
import si.bratalix.tronpos.ViewPrintDocumentPos;
import si.bratalix.tronpos.ViewPrintDocumentTax;
import si.bratalix.tronpos.ViewPrintDocumentTaxSum;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.wCashRegisterCloseSumByPayment;

/**
 * Render state lives in instance fields: the Prepare methods write them and GetText reads them.
 * The lazily loaded sources are cleared after each block that uses them, so one instance can
 * render several jobs one after another.
 */
public class PosPrinterHelper
{
    /**
     * Returns its input unchanged, so this stage of PrepareFn4Printer leaves the text as it was.
     */
    private String PrepareFnASCII(String _tekst) {

        return _tekst;
    }

    // [fnBool[value|textIfTrue|textIfFalse]]
    private String PrepareFnBool(String _tekst)
    {
        // A malformed token ends the loop here; e.g. a missing pipe or bracket makes indexOf
        // return -1 and substring throw. The text is returned with the tokens already expanded and
        // the rest left as written.
        try
        {
            // Each pass expands the first remaining token. Because replace substitutes every
            // occurrence of the exact token text, identical tokens are resolved in the same pass.
            while (_tekst.contains("[fnBool"))
            {
                int boolParentStart = _tekst.indexOf("[fnBool");

                // Searching from one past the token start finds the inner '[', and the value
                // begins right after it; e.g. in '[fnBool[1|Yes|No]]' the value is '1' and the two
                // texts are 'Yes' and 'No'.
                int boolLParend = _tekst.indexOf("[", boolParentStart + 1) + 1;

                int boolPPipe = _tekst.indexOf("|", boolLParend);

                int boolPPipe2 = _tekst.indexOf("|", boolPPipe + 1);

                // The first ']' after the second pipe closes the arguments and the next one closes
                // the token, so neither branch text may contain '|' or ']'.
                int boolTParend = _tekst.indexOf("]", boolPPipe2 + 1);

                int boolParentEnd = _tekst.indexOf("]", boolTParend + 1);

                // The three segments are the value, the text used when it is true, and the text
                // used otherwise.
                String boolValue = _tekst.substring(boolLParend, boolPPipe);
                String boolValueTrue = _tekst.substring(boolPPipe + 1, boolPPipe2);
                String boolValueFalse = _tekst.substring(boolPPipe2 + 1, boolTParend);

                // Numeric flags are mapped to words parseBoolean understands. '1' selects the true
                // text, while '0' or any word other than 'true' in any letter case selects the
                // false text.
                if (boolValue.equals("1"))
                {
                    boolValue = Boolean.TRUE.toString();
                }

                if (boolValue.equals("0"))
                {
                    boolValue = Boolean.FALSE.toString();
                }

                boolean testValue = Boolean.FALSE;
                try
                {
                    testValue = Boolean.parseBoolean(boolValue);
                }
                catch (Exception e)
                {

                }

                String boolResult = boolValueFalse;
                if (testValue)
                {
                    boolResult = boolValueTrue;
                }

                // The whole token, from '[fnBool' through its closing ']', is swapped for the
                // chosen text; an empty branch text removes the token entirely.
                _tekst = _tekst.replace(_tekst.substring(boolParentStart, boolParentEnd + 1), boolResult);
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcije fnBool: "+ e);
        }

        return _tekst;
    }

    /**
     * Replaces [fnCurrentDateTime] with the device's current time as day.month.year hour:minute.
     * One replace covers all occurrences, so the loop body normally runs once and every occurrence
     * gets the same time.
     */
    private String PrepareFnCurrentDateTime(String _tekst)
    {
        try
        {
            // The pattern holds only numbers and separators, so Locale.US affects just the digits
            // used, not any month or day names.
            SimpleDateFormat dateTimeFormatSLO = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);

            while (_tekst.contains("[fnCurrentDateTime]"))
            {
                Date currentDateTime = Calendar.getInstance().getTime();

                _tekst = _tekst.replace("[fnCurrentDateTime]", dateTimeFormatSLO.format(currentDateTime));
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcije fnCurrentTime: "+ e);
        }

        return _tekst;
    }

    /**
     * Expands every fnDateGreater token in the whole text before any fnDateSmaller token is looked
     * at.
     */
    private String PrepareFnDate(String _tekst)
    {
        _tekst = PrepareFnDate(_tekst, "[fnDateGreater");
        _tekst = PrepareFnDate(_tekst, "[fnDateSmaller");

        return _tekst;
    }

    // [fnDateGreater[date1,date2,textIfTrue,textIfFalse]] and [fnDateSmaller[...]]
    private String PrepareFnDate(String _tekst, String _fnName)
    {
        String boolResult = "";
        try
        {

            // The four arguments are split on commas, so none may contain a comma; a value with an
            // extra comma would shift every later argument.
            while (_tekst.contains(_fnName))
            {
                int boolParentStart = _tekst.indexOf(_fnName);

                // Worked split for '[fnDateGreater[A,B,yes,no]]': the value starts after the inner
                // '[', and three commas separate A, B, 'yes' and 'no'. The next two ']' close the
                // arguments and the token.
                int boolLParend = _tekst.indexOf("[", boolParentStart + 1) + 1;

                int boolPPipe = _tekst.indexOf(",", boolLParend);

                int boolPPipe2 = _tekst.indexOf(",", boolPPipe + 1);

                int boolPPipe3 = _tekst.indexOf(",", boolPPipe2 + 1);

                int boolTParend = _tekst.indexOf("]", boolPPipe3 + 1);

                int boolParentEnd = _tekst.indexOf("]", boolTParend + 1);

                // The first two segments are the dates to compare, and the last two are the texts
                // for a true and a false result.
                String dateValue = _tekst.substring(boolLParend, boolPPipe);
                String dateValue2 = _tekst.substring(boolPPipe + 1, boolPPipe2);
                String dateValueTrue = _tekst.substring(boolPPipe2 + 1, boolPPipe3);
                String dateValueFalse = _tekst.substring(boolPPipe3 + 1, boolTParend);

                Date dateCompare1;
                Date dateCompare2;

                try
                {
                    // The pattern matches the form Date.toString produces, which is how a Date
                    // field placed by GetText's reflection renders. Text in any other form falls
                    // to the fixed fallback date below.
                    dateCompare1 = (new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)).parse(dateValue);
                }
                catch (Exception ex1)
                {
                    // An unparsable first or second date gets the same fallback value, so two
                    // unparsable arguments compare equal. fnDateGreater then picks its true text
                    // and fnDateSmaller its false text.
                    dateCompare1 = new Date(2011, 1, 1);
                }

                try
                {
                    dateCompare2 = (new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)).parse(dateValue2);
                }
                catch (Exception ex1)
                {
                    dateCompare2 = new Date(2011, 1, 1);
                }

                // Reset per token so a result from the previous pass cannot leak into this one.
                boolResult = "";

                int result = dateCompare1.compareTo(dateCompare2);

                // Greater counts equal dates as true (result >= 0) while Smaller is strict, so
                // equal dates give the true text for Greater and the false text for Smaller.
                if (_fnName.equals("[fnDateGreater"))
                {
                    boolResult = dateValueFalse;
                    if (result >= 0)
                    {
                        boolResult = dateValueTrue;
                    }
                }
                else if (_fnName.equals("[fnDateSmaller"))
                {
                    boolResult = dateValueFalse;
                    if (result < 0)
                    {
                        boolResult = dateValueTrue;
                    }
                }

                // Replacing the full token text ends this pass; the loop then looks for the next
                // token of the same name.
                _tekst = _tekst.replace(_tekst.substring(boolParentStart, boolParentEnd + 1), boolResult);
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcij PrepareFnDate: "+ e);
        }

        return _tekst;
    }

    // [fnDateBetween[date1,date2,date3,textIfTrue,textIfFalse]]: true when date1 < date2 < date3
    private String PrepareFnDateBetween(String _tekst)
    {
        String boolResult = "";
        try
        {
            // Uses the same token scan as PrepareFnDate but with five comma-separated arguments. A
            // missing comma or bracket throws and ends the loop through the outer catch.
            while (_tekst.contains("[fnDateBetween"))
            {
                int boolParentStart = _tekst.indexOf("[fnDateBetween");

                int boolLParend = _tekst.indexOf("[", boolParentStart + 1) + 1;

                int boolPPipe = _tekst.indexOf(",", boolLParend);

                int boolPPipe2 = _tekst.indexOf(",", boolPPipe + 1);

                int boolPPipe3 = _tekst.indexOf(",", boolPPipe2 + 1);

                int boolPPipe4 = _tekst.indexOf(",", boolPPipe3 + 1);

                int boolTParend = _tekst.indexOf("]", boolPPipe4 + 1);

                int boolParentEnd = _tekst.indexOf("]", boolTParend + 1);

                // The first three segments are the dates to check and the last two are the true
                // and false texts.
                String dateValue = _tekst.substring(boolLParend, boolPPipe);
                String dateValue2 = _tekst.substring(boolPPipe + 1, boolPPipe2);
                String dateValue3 = _tekst.substring(boolPPipe2 + 1, boolPPipe3);
                String dateValueTrue = _tekst.substring(boolPPipe3 + 1, boolPPipe4);
                String dateValueFalse = _tekst.substring(boolPPipe4 + 1, boolTParend);

                Date dateCompare1;
                Date dateCompare2;
                Date dateCompare3;

                try
                {
                    // Each of the three dates is parsed on its own, and a failure substitutes the
                    // fallback date. So a failed middle date that equals a failed bound makes the
                    // strict test false.
                    dateCompare1 = (new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)).parse(dateValue);
                }
                catch (Exception ex1)
                {
                    dateCompare1 = new Date(2011, 1, 1);
                }

                try
                {
                    dateCompare2 = (new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)).parse(dateValue2);
                }
                catch (Exception ex1)
                {
                    dateCompare2 = new Date(2011, 1, 1);
                }

                try
                {
                    dateCompare3 = (new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)).parse(dateValue3);
                }
                catch (Exception ex1)
                {
                    dateCompare3 = new Date(2011, 1, 1);
                }

                // Defaults to the false text; only a strictly increasing triple of dates switches
                // it.
                boolResult = dateValueFalse;

                int result1 = dateCompare1.compareTo(dateCompare2);
                int result2 = dateCompare2.compareTo(dateCompare3);

                // Both comparisons are strict, so a middle date equal to either bound gives the
                // false text.
                if (result1 < 0 && result2 < 0)
                {
                    boolResult = dateValueTrue;
                }

                _tekst = _tekst.replace(_tekst.substring(boolParentStart, boolParentEnd + 1), boolResult);
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcij PrepareFnDate: "+ e);
        }

        return _tekst;
    }

    /**
     * Handles three fixed-width forms, each written as [name[text],width]. fnSpace and fnSpaceLeft
     * pad with trailing spaces and fnSpaceRight with leading ones. All three cut text longer than
     * the width to its first width characters.
     */
    private String PrepareFnSpace4Printer(String _tekst)
    {
        try
        {
            String space = " ";

            // The loop keys on the shared prefix. The final else breaks out when '[fnSpace' is
            // present but matches none of the three forms, which would otherwise loop without end.
            while (_tekst.contains("[fnSpace"))
            {
                // '[fnSpace[' is tested first because a '[fnSpaceLeft' or '[fnSpaceRight' token
                // contains '[fnSpace' but not '[fnSpace['.
                if (_tekst.contains("[fnSpace["))
                {
                    int spaceStart = _tekst.indexOf("[fnSpace[");

                    int spaceLParend = _tekst.indexOf("[", spaceStart + 1) + 1;
                    int spaceTParend = _tekst.indexOf("]", spaceLParend);

                    int spaceEnd = _tekst.indexOf("]", spaceTParend + 1);

                    // The text runs from just after the inner '[' to the first following ']', so
                    // it may not contain ']'.
                    String spaceText = _tekst.substring(spaceLParend, spaceTParend);

                    // The width follows the ']' and the comma after the text, hence the +2 offset.
                    // E.g. '[fnSpace[Tea],5]' gives text 'Tea' and width 5, producing 'Tea' plus
                    // two spaces. A width that is not an integer throws and the outer catch stops
                    // all padding.
                    int spaceQuantity = Integer.parseInt(_tekst.substring(spaceTParend + 2, spaceEnd));

                    String newText = "";
                    // Text longer than the width is truncated, so 'Coffee' with width 4 becomes
                    // 'Coff'. A width of zero yields an empty string, and a negative one makes
                    // substring throw.
                    if (spaceText.length() > spaceQuantity)
                    {
                        newText = spaceText.substring(0, spaceQuantity);
                    }
                    else
                    {
                        newText = spaceText;
                        for (int i = spaceText.length(); i < spaceQuantity; i++)
                        {
                            newText += space;

                        }

                    }

                    _tekst = _tekst.replace(_tekst.substring(spaceStart, spaceEnd + 1), newText);
                }
                else if (_tekst.contains("[fnSpaceLeft"))
                {
                    // Same layout and rule as plain fnSpace: the text is left-aligned in the given
                    // width.
                    int spaceStart = _tekst.indexOf("[fnSpaceLeft");

                    int spaceLParend = _tekst.indexOf("[", spaceStart + 1) + 1;
                    int spaceTParend = _tekst.indexOf("]", spaceLParend);

                    int spaceEnd = _tekst.indexOf("]", spaceTParend + 1);

                    String spaceText = _tekst.substring(spaceLParend, spaceTParend);

                    int spaceQuantity = Integer.parseInt(_tekst.substring(spaceTParend + 2, spaceEnd));

                    String newText = "";
                    if (spaceText.length() > spaceQuantity)
                    {
                        newText = spaceText.substring(0, spaceQuantity);
                    }
                    else
                    {
                        newText = spaceText;
                        for (int i = spaceText.length(); i < spaceQuantity; i++)
                        {
                            newText += space;

                        }
                    }

                    _tekst = _tekst.replace(_tekst.substring(spaceStart, spaceEnd + 1), newText);
                }
                else if (_tekst.contains("fnSpaceRight"))
                {
                    // Same argument layout as the other two forms; only the side that gets the
                    // padding differs.
                    int spaceStart = _tekst.indexOf("[fnSpaceRight");

                    int spaceLParend = _tekst.indexOf("[", spaceStart + 1) + 1;
                    int spaceTParend = _tekst.indexOf("]", spaceLParend);

                    int spaceEnd = _tekst.indexOf("]", spaceTParend + 1);

                    String spaceText = _tekst.substring(spaceLParend, spaceTParend);

                    int spaceQuantity = Integer.parseInt(_tekst.substring(spaceTParend + 2, spaceEnd));

                    String newText = "";
                    if (spaceText.length() > spaceQuantity)
                    {
                        newText = spaceText.substring(0, spaceQuantity);
                    }
                    else
                    {
                        newText = spaceText;
                        // Padding is prepended here, so '[fnSpaceRight[42],5]' renders as three
                        // spaces followed by '42', right-aligning values in a column.
                        for (int i = spaceText.length(); i < spaceQuantity; i++)
                        {
                            newText = space + newText;
                        }
                    }

                    _tekst = _tekst.replace(_tekst.substring(spaceStart, spaceEnd + 1), newText);
                }
                else
                {
                    break;
                }
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcije fnSpace: "+ e);
        }

        return _tekst;
    }

    /**
     * [fnZero[x]] prints x unless x parses as the number zero, in which case the token disappears.
     * A comma decimal is read as a dot, so '0,00' and '0.0' both blank out, while non-numeric text
     * such as 'n/a' is kept as written.
     */
    private String PrepareFnZero(String _tekst)
    {
        try
        {
            while (_tekst.contains("[fnZero["))
            {
                int zeroStart = _tekst.indexOf("[fnZero[");

                int zeroLParend = _tekst.indexOf("[", zeroStart + 1) + 1;
                int zeroTParend = _tekst.indexOf("]", zeroLParend);

                int zeroEnd = _tekst.indexOf("]", zeroTParend + 1);

                // The value lies between the inner '[' and the first following ']', and the second
                // ']' after it closes the token.
                String zeroText = _tekst.substring(zeroLParend, zeroTParend);
                double number = 0;
                boolean bzero = false;
                try
                {
                    number  = Double.parseDouble(zeroText.replace(",","."));
                    bzero = true;
                }
                catch (Exception ex)
                {
                    bzero = false;
                }
                // Only a value that parsed and equals zero is blanked; parse failures leave
                // zeroText as the raw value.
                if (bzero)
                {
                    if (number == 0)
                    {
                        zeroText = "";
                    }
                }

                // The whole token is replaced by the kept or blanked value.
                _tekst = _tekst.replace(_tekst.substring(zeroStart, zeroEnd + 1), zeroText);
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcij fnZero: "+ e);
        }

        return _tekst;
    }

    // [fnZeroText[value|text|textIfZeroOrEmpty]]
    private String PrepareFnZeroText(String _tekst)
    {
        try
        {
            while (_tekst.contains("[fnZeroText["))
            {
                int zeroTextStart = _tekst.indexOf("[fnZeroText[");

                int zeroTextLParend = _tekst.indexOf("[", zeroTextStart + 1) + 1;

                // Layout '[fnZeroText[value|text|zeroText]]'. Two pipes split the three parts, and
                // the ']' after the second pipe closes them.
                int pipe1 = _tekst.indexOf("|", zeroTextLParend);

                int pipe2 = _tekst.indexOf("|", pipe1 + 1);

                int zeroTextTParend = _tekst.indexOf("]", pipe2 + 1);

                int zeroTextEnd = _tekst.indexOf("]", zeroTextTParend + 1);

                // The second segment is shown for a non-zero value and the third for zero or
                // empty. E.g. '[fnZeroText[0|paid|none]]' renders 'none' and
                // '[fnZeroText[5|paid|none]]' renders 'paid'.
                String zeroTextvalue = _tekst.substring(zeroTextLParend, pipe1);
                String zeroTextFalse = _tekst.substring(pipe1 + 1, pipe2);
                String zeroTextTrue = _tekst.substring(pipe2 + 1, zeroTextTParend);

                double number = 0;
                boolean bzero = false;
                try
                {
                    // Unlike PrepareFnZero, no comma-to-dot conversion happens here, so '0,00'
                    // fails to parse and counts as non-zero text.
                    number  = Double.parseDouble(zeroTextvalue);
                    bzero = true;
                }
                catch (Exception ex)
                {
                    bzero = false;
                }

                String result = "";
                // An empty value or a single space also selects the zero text, as does any value
                // that parses to zero, such as '0.00'.
                if (zeroTextvalue == null || zeroTextvalue.equalsIgnoreCase("") || zeroTextvalue.equalsIgnoreCase(" ") || (bzero && number == 0))
                {
                    result = zeroTextTrue;
                }
                else
                {
                    result = zeroTextFalse;
                }

                // The full token is replaced by the selected text.
                _tekst = _tekst.replace(_tekst.substring(zeroTextStart, zeroTextEnd + 1), result);
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcij fnZeroText: "+ e);
        }

        return _tekst;
    }

    /**
     * Expands every fnNumGreater token before fnNumSmaller ones, using the same comma-separated
     * layout as the date functions.
     */
    private String PrepareFnNum(String _tekst)
    {
        _tekst = PrepareFnNum(_tekst, "[fnNumGreater");
        _tekst = PrepareFnNum(_tekst, "[fnNumSmaller");

        return _tekst;
    }

    // [fnNumGreater[number1,number2,textIfTrue,textIfFalse]] and [fnNumSmaller[...]]
    private String PrepareFnNum(String _tekst, String _fnName)
    {
        String boolResult = "";
        try
        {
            while (_tekst.contains(_fnName))
            {
                int boolParentStart = _tekst.indexOf(_fnName);

                int boolLParend = _tekst.indexOf("[", boolParentStart + 1) + 1;

                int boolPPipe = _tekst.indexOf(",", boolLParend);

                int boolPPipe2 = _tekst.indexOf(",", boolPPipe + 1);

                int boolPPipe3 = _tekst.indexOf(",", boolPPipe2 + 1);

                int boolTParend = _tekst.indexOf("]", boolPPipe3 + 1);

                int boolParentEnd = _tekst.indexOf("]", boolTParend + 1);

                // The segments are two numbers followed by the true and false texts.
                String numberValue = _tekst.substring(boolLParend, boolPPipe);
                String numberValue2 = _tekst.substring(boolPPipe + 1, boolPPipe2);
                String numberValueTrue = _tekst.substring(boolPPipe2 + 1, boolPPipe3);
                String numberValueFalse = _tekst.substring(boolPPipe3 + 1, boolTParend);

                // Unparsable numbers stay 0, so '[fnNumGreater[abc,0,yes,no]]' compares 0 with 0
                // and picks 'yes'. Decimals must use a dot, since Double.parseDouble rejects a
                // comma and a comma would also split the arguments.
                Double number1 = 0d;
                Double number2 = 0d;

                boolResult = "";
                try
                {
                    number1  = Double.parseDouble(numberValue);
                }
                catch (Exception ex)
                {
                }
                try
                {
                    number2  = Double.parseDouble(numberValue2);
                }
                catch (Exception ex)
                {
                }

                if (_fnName.equals("[fnNumGreater"))
                {
                    boolResult = numberValueFalse;
                    // Greater includes equality (1 >= 1 is true) while Smaller is strict; the
                    // Double operands are unboxed for the comparison.
                    if (number1 >= number2)
                    {
                        boolResult = numberValueTrue;
                    }
                }
                else if (_fnName.equals("[fnNumSmaller"))
                {
                    boolResult = numberValueFalse;
                    if (number1 < number2)
                    {
                        boolResult = numberValueTrue;
                    }
                }

                // The full token is replaced by the chosen text.
                _tekst = _tekst.replace(_tekst.substring(boolParentStart, boolParentEnd + 1), boolResult);
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcije PrepareFnNum: "+ e);
        }

        return _tekst;
    }

    // [fnDateFormat[pattern|date]]
    private String PrepareFnDateFormat(String _tekst)
    {
        try
        {

            // Each pass reformats the first token. The pattern runs up to the pipe and the date up
            // to the next ']', so the pattern may not contain '|' and the date may not contain
            // ']'.
            while (_tekst.contains("[fnDateFormat"))
            {
                int start = _tekst.indexOf("[fnDateFormat");

                int pLParend = _tekst.indexOf("[", start + 1) + 1;

                int pPipe = _tekst.indexOf("|", pLParend);
                // pPipe2 is simply the index just past the pipe, where the date text begins.
                int pPipe2 = pPipe + 1;

                int pTParend = _tekst.indexOf("]", pPipe2);

                int end = _tekst.indexOf("]", pTParend + 1);

                String formatText = _tekst.substring(pLParend, pPipe);
                String dateText = _tekst.substring(pPipe2, pTParend);

                Date date = new Date();

                boolean result = false;
                String newDate = "";
                try
                {
                    // The date must be in Date.toString form; it is then re-rendered with the
                    // given SimpleDateFormat pattern, e.g. 'dd.MM.yyyy' yields day.month.year. An
                    // invalid pattern or an unparsable date makes the token print the raw date
                    // text instead.
                    date = (new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)).parse(dateText);
                    newDate = (new SimpleDateFormat(formatText, Locale.US)).format(date);
                    result = true;
                }
                catch (Exception ex1)
                {
                    newDate = dateText;
                }

                if (result)
                {
                    dateText = newDate;
                }

                String newText = dateText;

                // The whole token, including the pattern, is replaced by the formatted or raw
                // date.
                _tekst = _tekst.replace(_tekst.substring(start, end + 1), newText);
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcij fnDateFormat: "+ e);
        }

        return _tekst;
    }

    /**
     * Applies every text function in a fixed order. Calculation and the current time come first,
     * then rounding, then left, right and mid cuts, then date formatting, zero handling, number
     * and date conditions, padding, and the boolean choice last. An earlier stage can feed a later
     * one: '[fnSpace[[fnRValue[12.5]]],8]' first becomes '[fnSpace[12.50],8]', then '12.50' plus
     * three spaces, assuming two value decimals and a dot decimal symbol.
     */
    private String PrepareFn4Printer(String _tekst)
    {

        // A null design text becomes empty so the contains calls below cannot throw.
        if (_tekst == null)
        {
            _tekst = "";
        }

        _tekst = PrepareFnCalc4Printer(_tekst);

        _tekst = PrepareFnCurrentDateTime(_tekst);

        _tekst = PrepareFnRoundPrinter(_tekst);

        try
        {
            String[] functions = {"[fnLeft", "[fnRight", "[fnMid"};

            // Each outer pass handles the first remaining token of each of the three kinds in
            // turn, repeating until none is left. A malformed token throws, and the catch below
            // ends all three kinds while the later stages still run.
            while (_tekst.contains("[fnLeft") || _tekst.contains("[fnRight") || _tekst.contains("[fnMid"))
            {
                for (String function : functions)
                {
                    if (_tekst.contains(function))
                    {
                        if (function.equals("[fnLeft"))
                        {
                            int fnStart = _tekst.indexOf(function);

                            int lParend = _tekst.indexOf("[", fnStart + 1) + 1;

                            int tParend = _tekst.indexOf("]", lParend);
                            int ePar = _tekst.indexOf("]", tParend + 1);

                            String txt = _tekst.substring(lParend, tParend);
                            // Layout '[fnLeft[text],n]', where n follows the ']' and the comma.
                            // E.g. '[fnLeft[ABCDEF],3]' gives 'ABC', and an n at or beyond the
                            // text length leaves the text whole.
                            int fnLenght = Integer.parseInt(_tekst.substring(tParend + 2, ePar));

                            if (fnLenght <= txt.length()) {
                                txt = txt.substring(0, fnLenght);
                            }

                            // Replacing the token's full text also resolves identical copies of it
                            // elsewhere in the text.
                            _tekst = _tekst.replace(_tekst.substring(fnStart, ePar + 1), txt);
                        }
                        else if (function.equals("[fnRight"))
                        {
                            int fnStart = _tekst.indexOf(function);

                            int lParend = _tekst.indexOf("[", fnStart + 1) + 1;

                            int tParend = _tekst.indexOf("]", lParend);
                            int ePar = _tekst.indexOf("]", tParend + 1);

                            String txt = _tekst.substring(lParend, tParend);
                            int fnLenght = Integer.parseInt(_tekst.substring(tParend + 2, ePar));

                            if (fnLenght <= txt.length()) {
                                // Keeps the last n characters, e.g. '[fnRight[ABCDEF],2]' gives
                                // 'EF'; an n equal to or larger than the text length leaves the
                                // text whole.
                                txt = txt.substring(txt.length() - fnLenght);
                            }

                            _tekst = _tekst.replace(_tekst.substring(fnStart, ePar + 1), txt);
                        }
                        else if (function.equals("[fnMid"))
                        {
                            int fnStart = _tekst.indexOf(function);

                            int lParend = _tekst.indexOf("[", fnStart + 1) + 1;
                            int tParend = _tekst.indexOf("]", lParend);

                            // Layout '[fnMid[text],start,length]' with a 1-based start. The two
                            // integers sit between the comma after the text, a second comma and
                            // the closing ']'.
                            int lParend2 = _tekst.indexOf(",", tParend + 1);
                            int startPos = lParend2 + 1;
                            int lParend3 = _tekst.indexOf(",", startPos);

                            int ePar = _tekst.indexOf("]", lParend3 + 1);

                            String txt = _tekst.substring(lParend, tParend);
                            int fnLenght = Integer.parseInt(_tekst.substring(startPos, lParend3));
                            int fnLenght2 = Integer.parseInt(_tekst.substring(lParend3 + 1, ePar));

                            // The length is clamped so the cut stays inside the text, then start
                            // is made 0-based. '[fnMid[ABCDEF],2,3]' gives 'BCD', and
                            // '[fnMid[ABCDEF],5,4]' clamps the length to 2 and gives 'EF'. A start
                            // of 0 or past the end makes substring throw.
                            if (fnLenght + fnLenght2 - 1 > txt.length()) {
                                fnLenght2 = txt.length() - fnLenght + 1;
                            }
                            fnLenght --;

                            txt = txt.substring(fnLenght, fnLenght + fnLenght2);

                            _tekst = _tekst.replace(_tekst.substring(fnStart, ePar + 1), txt);
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcij fnPrinter: "+ e);
        }

        // From here on each stage has its own try, so a failure in one function kind leaves its
        // tokens in place but does not stop the other kinds.
        _tekst = PrepareFnDateFormat(_tekst);

        _tekst = PrepareFnZero(_tekst);

        _tekst = PrepareFnZeroText(_tekst);

        _tekst = PrepareFnNum(_tekst);

        _tekst = PrepareFnDate(_tekst);

        _tekst = PrepareFnDateBetween(_tekst);

        // Padding runs after the number and date conditions have already been replaced by their
        // chosen texts.
        _tekst = PrepareFnSpace4Printer(_tekst);

        _tekst = PrepareFnASCII(_tekst);

        // The boolean choice runs last, so its chosen text is not passed through any other
        // function of this method.
        _tekst = PrepareFnBool(_tekst);

        return _tekst;
    }

    /**
     * Returns its input unchanged, so the first stage of PrepareFn4Printer passes the text on as
     * given.
     */
    private String PrepareFnCalc4Printer(String _tekst)
    {
        return _tekst;
    }

    // [fnRValue[x]], [fnRQuantity[x]], [fnRPrice[x]] use the business unit's rounding, [fnRCustom[x],decimals] a given one
    private String PrepareFnRoundPrinter(String _tekst)
    {
        try
        {
            // Each outer pass handles the first remaining token of each rounding kind in turn. A
            // token that cannot be split throws, and the outer catch ends rounding for the rest of
            // the text.
            String[] functions = {"[fnRValue", "[fnRQuantity", "[fnRPrice", "[fnRCustom"};

            while (_tekst.contains("[fnRValue") || _tekst.contains("[fnRQuantity") || _tekst.contains("[fnRPrice") || _tekst.contains("[fnRCustom"))
            {
                for (String function : functions) {
                    if (_tekst.contains(function)) {
                        if (function.equals("[fnRValue"))
                        {
                            int fnStart = _tekst.indexOf(function);

                            int lParend = _tekst.indexOf("[", fnStart + 1) + 1;

                            int tParend = _tekst.indexOf("]", lParend);
                            int ePar = _tekst.indexOf("]", tParend + 1);

                            // Layout '[fnRValue[x]]': the number lies between the inner '[' and
                            // the first ']', and the next ']' closes the token.
                            String txt = _tekst.substring(lParend, tParend);

                            String newText = txt;

                            DecimalFormat df = new DecimalFormat();

                            // The business unit's value decimal count picks the pattern: 0 gives
                            // no decimals and no grouping, 1 to 3 give that many decimals, and any
                            // other count falls back to two. No locale is passed, so grouping and
                            // decimal symbols follow the device's default locale.
                            switch (_roundValue)
                            {
                                case 0:
                                    df = new DecimalFormat("#0");
                                    break;
                                case 1:
                                    df = new DecimalFormat("#,##0.0");
                                    break;
                                case 2:
                                    df = new DecimalFormat("#,##0.00");
                                    break;
                                case 3:
                                    df = new DecimalFormat("#,##0.000");
                                    break;
                                default:
                                    df = new DecimalFormat("#,##0.00");
                            }

                            // Forces a plain hyphen for negatives regardless of the locale's minus
                            // sign; e.g. -3.456 with two decimals prints as '-3.46' under a
                            // dot-decimal locale.
                            df.setNegativePrefix("-");

                            Double doubleValue = 0d;

                            try
                            {
                                // A value that is not a plain number, such as one with a comma
                                // decimal, is logged and printed unrounded, because newText still
                                // holds the raw text.
                                doubleValue = Double.parseDouble(txt);
                                newText = df.format(doubleValue);
                            }
                            catch (Exception ex)
                            {
                                Log.e(TAG, "[fnRValue: "+ ex);
                            }

                            _tekst = _tekst.replace(_tekst.substring(fnStart, ePar + 1), newText);
                        }
                        else if (function.equals("[fnRQuantity"))
                        {
                            int fnStart = _tekst.indexOf(function);

                            int lParend = _tekst.indexOf("[", fnStart + 1) + 1;

                            int tParend = _tekst.indexOf("]", lParend);
                            int ePar = _tekst.indexOf("]", tParend + 1);

                            String txt = _tekst.substring(lParend, tParend);

                            String newText = txt;

                            DecimalFormat df = new DecimalFormat();

                            // Same selection driven by the quantity decimal count; 0 to 3 pick
                            // their own pattern and anything else gives two decimals.
                            switch (_roundQuantity)
                            {
                                case 0:
                                    df = new DecimalFormat("#0");
                                    break;
                                case 1:
                                    df = new DecimalFormat("#,#0.0");
                                    break;
                                case 2:
                                    df = new DecimalFormat("#,##0.00");
                                    break;
                                case 3:
                                    df = new DecimalFormat("#,###0.000");
                                    break;
                                default:
                                    df = new DecimalFormat("#,##0.00");
                            }

                            df.setNegativePrefix("-");

                            Double doubleValue = 0d;

                            try
                            {
                                doubleValue = Double.parseDouble(txt);
                                newText = df.format(doubleValue);
                            }
                            catch (Exception ex)
                            {
                                Log.e(TAG, "[fnRQuantity: "+ ex);
                            }


                            _tekst = _tekst.replace(_tekst.substring(fnStart, ePar + 1), newText);
                        }
                        else if (function.equals("[fnRPrice"))
                        {
                            int fnStart = _tekst.indexOf(function);

                            int lParend = _tekst.indexOf("[", fnStart + 1) + 1;

                            int tParend = _tekst.indexOf("]", lParend);
                            int ePar = _tekst.indexOf("]", tParend + 1);

                            String txt = _tekst.substring(lParend, tParend);

                            String newText = txt;

                            DecimalFormat df = new DecimalFormat();

                            // Same selection driven by the price decimal count.
                            switch (_roundPrice)
                            {
                                case 0:
                                    df = new DecimalFormat("#0");
                                    break;
                                case 1:
                                    df = new DecimalFormat("#,#0.0");
                                    break;
                                case 2:
                                    df = new DecimalFormat("#,##0.00");
                                    break;
                                case 3:
                                    df = new DecimalFormat("#,###0.000");
                                    break;
                                default:
                                    df = new DecimalFormat("#,##0.00");
                            }

                            df.setNegativePrefix("-");

                            Double doubleValue = 0d;

                            try
                            {
                                doubleValue = Double.parseDouble(txt);
                                newText = df.format(doubleValue);
                            }
                            catch (Exception ex)
                            {
                                Log.e(TAG, "[fnRPrice: "+ ex);
                            }

                            _tekst = _tekst.replace(_tekst.substring(fnStart, ePar + 1), newText);
                        }
                        else if (function.equals("[fnRCustom"))
                        {
                            int fnStart = _tekst.indexOf(function);

                            int lParend = _tekst.indexOf("[", fnStart + 1) + 1;

                            int tParend = _tekst.indexOf("]", lParend);
                            int ePar = _tekst.indexOf("]", tParend + 1);

                            String fnText = _tekst.substring(lParend, tParend);
                            // The decimal count follows the value, as '[fnRCustom[x],d]'. E.g.
                            // '[fnRCustom[2.5],0]' gives '2' under DecimalFormat's default
                            // half-even rounding. A count that is not an integer throws and the
                            // outer catch ends rounding.
                            int fnQuantity = Integer.parseInt(_tekst.substring(tParend + 2, ePar));

                            String newText = fnText;

                            DecimalFormat df = new DecimalFormat();

                            switch (fnQuantity)
                            {
                                case 0:
                                    df = new DecimalFormat("#0");
                                    break;
                                case 1:
                                    df = new DecimalFormat("#,#0.0");
                                    break;
                                case 2:
                                    df = new DecimalFormat("#,##0.00");
                                    break;
                                case 3:
                                    df = new DecimalFormat("#,###0.000");
                                    break;
                                default:
                                    df = new DecimalFormat("#,##0.00");
                            }

                            df.setNegativePrefix("-");

                            Double doubleValue = 0d;

                            try
                            {
                                doubleValue = Double.parseDouble(fnText);
                                newText = df.format(doubleValue);
                            }
                            catch (Exception ex)
                            {
                                Log.e(TAG, "[fnRCustom: "+ ex);
                            }

                            // The token is replaced by the rounded text, or by the raw text when
                            // it did not parse.
                            _tekst = _tekst.replace(_tekst.substring(fnStart, ePar + 1), newText);
                        }
                    }
                }
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, "Napaka pri pretvorbi funkcij fnRound: "+ e);
        }

        return _tekst;
    }

    /**
     * Counts rows rendered by the multi-row sources, including rows left out as empty. Each public
     * Prepare method resets it before walking the designs.
     */
    private int _rowCount = 0;

    /**
     * Data source codes stored with each design block. GetText matches a block's
     * getDataSourceTypeID against getValue, not the ordinal, so the codes need not be consecutive
     * (cashRegisterCloseInOutTitle is 91). posPartList, location, locationOnly and
     * catTerminalPayment have no branch in GetText and get only the text functions.
     */
    private enum _enumDataSourceType
    {
        noSource(-1),
        head(0),
        pos(1),
        posPartList(2),
        tax(3),
        taxSum(4),
        payment(5),
        location(6),
        cashRegisterCloseNoCashSumByPayment(7),
        cashRegisterClose(8),
        cashRegisterCloseInOut(9),
        cashRegisterCloseInOutTitle(91),
        printFirmPE(10),
        duplicate(11),
        locationOnly(12),
        catTerminalPayment(13),
        cashRegisterCloseTaxSum(20),
        cashRegisterCloseTaxSumSum(21),
        cashRegisterCloseCustomerType(40),
        cashRegisterCloseCustomerTypeSum(41),
        posGrouped(22),
        analysisHead(30),
        analysisPos(31),
        analysisFooter(32);

        private final int value;

        private _enumDataSourceType(int value)
        {
            this.value = value;
        }

        public int getValue() { return value; }
    }

    private static final String TAG = "PosPrinterHelper.java";

    /**
     * FillDataServices fills these together from the ViewPrintDocument loaders for the current
     * rowGuid and keeps them until its next call. _pds22 comes from the group-by-article position
     * loader.
     */
    private List<ViewPrintDocument> _pds0;
    private List<ViewPrintDocumentPos> _pds1;
    private List<ViewPrintDocumentPos> _pds22;
    private List<ViewPrintDocumentTax> _pds3;
    private List<ViewPrintDocumentTaxSum> _pds4;
    private List<ViewPrintDocumentPayment> _pds5;
    /**
     * Lazily loaded sources: GetText fills each on first use in a block and sets it back to null
     * after a successful render, so every block of that type reads fresh data.
     */
    private List<AnalysisByArticle> _pds31 = null;
    private List<AnalysisByArticleGroup> _pds32 = null;
    private List<AnalysisByTax> _pds33 = null;
    private List<AnalysisByCustomerDoc> _pds34 = null;
    private List<wCashRegisterCloseSumByPayment> _pds7 = null;
    private ViewPrintCashRegisterCloseTaxSum _pds21;
    private CashRegisterCloseSumPast _pds8 = null;
    private List<ViewPrintCashRegisterCloseTaxSum> _pds20;
    private List<AnalysisByCustomerType> _pds40 = null;
    private AnalysisByCustomerType _pds41;
    /**
     * Arguments of the latest Prepare call, read by GetText. The document methods set rowGuid,
     * duplicate and title, and the analysis methods set the rest, so values from an earlier call
     * of the other kind stay in place.
     */
    private String _rowGuid;
    private String _condition;
    private String _cashInOutTitle;
    private String _analysisName;
    private String _filterName;
    private Date _dateFrom;
    private Date _dateTo;
    private String _totalAmout;
    private Boolean _duplicate;
    private int _type;

    /**
     * Decimal counts for fnRValue, fnRQuantity and fnRPrice. They are read from
     * Global.CurrentBusUnit once, when the class is initialized, so a current business unit must
     * exist before first use, and later changes to it do not reach these values.
     */
    private static final int _roundValue = Global.CurrentBusUnit.getRoundNumValue();
    private static final int _roundQuantity = Global.CurrentBusUnit.getRoundNumQuantity();
    private static final int _roundPrice = Global.CurrentBusUnit.getRoundNumPrice();

    /**
     * Day.month.year formatter in Global.locale, used for the analysis date range placeholders.
     */
    String myFormat = "dd.MM.yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Global.locale);


    /**
     * Renders a document. It stores the arguments, reloads the document lists for rowGuid, then
     * renders each design block in list order through GetText with raw printer sequences. It
     * returns null only when the design list is null.
     */
    public String PrepareText(String rowGuid, List<PrintFormDesign> PrintDesign, Boolean duplicate, String cashInOutTitle)
    {
        String tekst = "";
        String dsvText;

        if (PrintDesign == null)
        {
            Log.e(TAG, "Potrebno je nastaviti dizajne za tiskanje (PrintDesign)!");
            return null;
        }

        _rowGuid = rowGuid;
        _duplicate = duplicate;
        _cashInOutTitle = cashInOutTitle;

        // Must run before the loop, since the head, position, tax and payment branches of GetText
        // read the lists it fills.
        FillDataServices();

        // Reset here so the count covers only this render.
        _rowCount = 0;

        for (PrintFormDesign pBd : PrintDesign)
        {
            dsvText = GetText(pBd.getPrintText(), pBd.getDataSourceTypeID(), false);

            // A block whose output is only spaces, [N] markers and newlines is dropped, so e.g. an
            // empty duplicate block leaves no blank line. Each kept block ends with a newline.
            if (dsvText.replace(" ", "").replace("[N]", "").replace("\n", "").length() != 0)
            {
                tekst = tekst + dsvText + "\n";
            }
        }

        return tekst;
    }

    /**
     * Same flow as PrepareText, but GetText emits [qr]...[/qr] markup for the QR placeholders.
     * Each rendered block is then stripped of [ASC[n]] tokens, while the other markers remain for
     * the graphic renderer.
     */
    public String PrepareTextForGraphic(String rowGuid, List<PrintFormDesign> PrintDesign, Boolean duplicate, String cashInOutTitle)
    {
        String tekst = "";
        String dsvText;

        if (PrintDesign == null)
        {
            Log.e(TAG, "Potrebno je nastaviti dizajne za tiskanje (PrintDesign)!");
            return null;
        }

        _rowGuid = rowGuid;
        _duplicate = duplicate;
        _cashInOutTitle = cashInOutTitle;

        FillDataServices();

        _rowCount = 0;

        for (PrintFormDesign pBd : PrintDesign)
        {
            dsvText = GetText(pBd.getPrintText(), pBd.getDataSourceTypeID(), true);

            // Stripping after GetText also removes [ASC[n]] tokens that came from field values or
            // functions, not only those in the design.
            dsvText = RemoveOnlyASC(dsvText);

            if (dsvText.replace(" ", "").replace("[N]", "").replace("\n", "").length() != 0)
            {
                tekst = tekst + dsvText + "\n";
            }
        }

        return tekst;
    }

    /**
     * Removes [ASC[n]] tokens whose n is any run of digits, plus the [N], [cA], [bC], [2C], [3C]
     * and [4C] markers; e.g. 'A[ASC[5]]B[N]' becomes 'AB'.
     */
    private String RemoveASC(String _tekst)
    {
        _tekst = _tekst.replaceAll("((\\[ASC\\[[0-9]+\\]\\])|(\\[N\\])|(\\[cA\\])|(\\[bC\\])|(\\[2C\\])|(\\[3C\\])|(\\[4C\\]))", "");

        return _tekst;
    }

    /**
     * Removes only the [ASC[n]] tokens and keeps every other marker.
     */
    private String RemoveOnlyASC(String _tekst)
    {
        _tekst = _tekst.replaceAll("(\\[ASC\\[[0-9]+\\]\\])", "");

        return _tekst;
    }

    /**
     * Renders an analysis report. It stores the filter, date range, names and total for GetText,
     * then renders each block, and filterType selects the loader used by the analysisPos branch.
     * FillDataServices is not called here, so document-bound sources see the lists left by the
     * last document render, or none.
     */
    public String PrepareTextAnalysis(String condition, List<PrintFormDesign> PrintDesign, Date dateFrom, Date dateTo, int filterType, String filterName, String analysisName, String amount)
    {
        String tekst = "";
        String dsvText;

        if (PrintDesign == null)
        {
            Log.e(TAG, "Potrebno je nastaviti dizajne za tiskanje (PrintDesign)!");
            return null;
        }

        _type = filterType;
        _condition = condition;
        _dateFrom = dateFrom;
        _dateTo = dateTo;
        _filterName = filterName;
        _analysisName = analysisName;
        _totalAmout = amount;

        _rowCount = 0;

        for (PrintFormDesign pBd : PrintDesign)
        {
            dsvText = GetText(pBd.getPrintText(), pBd.getDataSourceTypeID(), false);

            if (dsvText.replace(" ", "").replace("[N]", "").replace("\n", "").length() != 0)
            {
                tekst = tekst + dsvText + "\n";
            }
        }

        return tekst;
    }

    /**
     * Graphic variant of PrepareTextAnalysis. Every marker RemoveASC knows is stripped from the
     * design text before substitution, and GetText runs in text mode, so any [QRcodeHREcono]
     * placeholder is rendered as a printer sequence.
     */
    public String PrepareTextAnalysisForGraphic(String condition, List<PrintFormDesign> PrintDesign, Date dateFrom, Date dateTo, int filterType, String filterName, String analysisName, String amount)
    {
        String tekst = "";
        String dsvText;

        if (PrintDesign == null)
        {
            Log.e(TAG, "Potrebno je nastaviti dizajne za tiskanje (PrintDesign)!");
            return null;
        }

        _type = filterType;
        _condition = condition;
        _dateFrom = dateFrom;
        _dateTo = dateTo;
        _filterName = filterName;
        _analysisName = analysisName;
        _totalAmout = amount;

        _rowCount = 0;

        for (PrintFormDesign pBd : PrintDesign)
        {
            dsvText = GetText(RemoveASC(pBd.getPrintText()), pBd.getDataSourceTypeID(), false);

            if (dsvText.replace(" ", "").replace("[N]", "").replace("\n", "").length() != 0)
            {
                tekst = tekst + dsvText + "\n";
            }
        }

        return tekst;
    }

    /**
     * Loads every document list for _rowGuid in one go; the grouped position list comes from a
     * second query over the same document.
     */
    private void FillDataServices()
    {
        _pds0 = ViewPrintDocument.getViewPrintDocument(_rowGuid);
        _pds1 = ViewPrintDocumentPos.getViewPrintDocumentPos(_rowGuid);
        _pds3 = ViewPrintDocumentTax.getViewPrintDocumentTax(_rowGuid);
        _pds4 = ViewPrintDocumentTaxSum.getViewPrintDocumentTaxSum(_rowGuid);
        _pds5 = ViewPrintDocumentPayment.getViewPrintDocumentPayment(_rowGuid);

        _pds22 = ViewPrintDocumentPos.getViewPrintDocumentPos_GroupByArticle(_rowGuid);

        // No document found: fall back to the latest document of the current cash register
        if (_pds0.size() == 0)
        {
            // Only the header list is replaced by the fallback; the position, tax and payment
            // lists keep what the original rowGuid returned. If the register has no document,
            // _pds0 stays empty and head blocks render nothing.
            String findDocument = "SELECT RowGuidDoc FROM Document WHERE RowGuidCashRegister = ? ORDER BY DocDate DESC limit 1";
            Cursor findDocumentCursor = Global.db.rawQuery(findDocument,
                    new String[] { String.valueOf(Global.CurrentCashRegister.getRowGuidCashRegister()) });

            if (findDocumentCursor.moveToFirst())
            {
                _pds0 = ViewPrintDocument.getViewPrintDocument(findDocumentCursor.getString(0));
            }
            // Closed whether or not a row was found.
            findDocumentCursor.close();
        }
    }

    // Replaces the [FieldName] placeholders of the design text with the values of the selected data source
    private String GetText(String _tekst, int _dataSourceType, boolean _graphic)
    {
        // Holds the text collected so far and is what every early exit returns, so an error
        // mid-source yields the rows rendered before it, without the function pass.
        String dsvText = "";

        try
        {
            // noSource blocks are static text, so only the text functions are applied.
            if (_dataSourceType == _enumDataSourceType.noSource.getValue())
            {
                dsvText = _tekst;
                dsvText = PrepareFn4Printer(dsvText);
                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.head.getValue())
            {
                if (_pds0 == null)
                {
                    Log.e(TAG, "Napaka pri viru 0 - prazen vir");
                    return dsvText;
                }

                // Each header row gets its own copy of the design. With several rows, their texts
                // are appended with no separator, unlike the multi-row sources below.
                for (ViewPrintDocument pds0 : _pds0)
                {
                    // getDeclaredFields lists only fields declared on the row class itself, so
                    // inherited fields never match. Each field named X replaces every '[X]' with
                    // its toString, and a null field with an empty string.
                    Field[] fields = pds0.getClass().getDeclaredFields();

                    String text = _tekst;

                    for (Field fld : fields)
                    {
                        // Needed because the row fields are read directly, private ones included.
                        fld.setAccessible(true);
                        String name = fld.getName();
                        Object value = "";
                        if (fld.get(pds0) != null)
                            value = fld.get(pds0);

                        if (text.contains("[" + name + "]"))
                        {
                            text = text.replace("[" + name + "]", value.toString());
                        }
                    }

                    // Graphic output wraps the code in [qr]...[/qr] for the renderer, and text
                    // output builds an inline printer sequence instead. An absent or empty QRcode
                    // removes the placeholder in both modes.
                    if (_graphic && text.contains("[QRcode1]"))
                    {
                        if (pds0.getQRcode() != null && !pds0.getQRcode().isEmpty())
                        {
                            text = text.replace("[QRcode1]", "[qr]" + pds0.getQRcode() + "[/qr]");
                        }
                        else
                        {
                            text = text.replace("[QRcode1]", "");
                        }
                    }
                    else if (text.contains("[QRcode1]"))
                    {
                        if (pds0.getQRcode() != null && !pds0.getQRcode().isEmpty())
                        {
                            // Printer QR command followed by the payload length (low, high byte)
                            String QRCommand1 = String.format("%c",0x1B) + String.format("%c",'Z');
                            String QRCommand2 = QRCommand1 + String.format("%c",0x04);
                            String QRCommand3 = QRCommand2 + String.format("%c",0x00);
                            String QRCommand4 = QRCommand3 + String.format("%c",0x05);
                            // The length is the payload's byte count in the platform default
                            // charset, split into two bytes; e.g. a 300-byte payload gives 300 %
                            // 256 = 44 and 300 / 256 = 1.
                            String QRCommand5 = QRCommand4 + String.format("%c",(char)( pds0.getQRcode().getBytes().length % 256));
                            String QRCommand6 = QRCommand5 + String.format("%c",(char)( pds0.getQRcode().getBytes().length / 256));

                            String QRCommand = QRCommand6+ pds0.getQRcode();

                            text = text.replace("[QRcode1]", QRCommand);
                        }
                        else
                        {
                            text = text.replace("[QRcode1]", "");
                        }
                    }

                    // The payload is built only when a protection code exists. It carries the JIR
                    // parameter when JIR is set, otherwise the protection code, then the document
                    // date as yyyyMMdd_HHmm and the total with tax formatted to two decimals.
                    if (_graphic && text.contains("[QRcodeHROcom]"))
                    {
                        if (pds0.getFiskInvoiceProtCode() != null && !pds0.getFiskInvoiceProtCode().isEmpty())
                        {
                            String urlBase = "https://porezna.gov.hr/rn";
                            String urlParams = "";
                            String urlDate = "";
                            String urlPrice = "";
                            if (pds0.getFiskInvoiceJIR() != null && !pds0.getFiskInvoiceJIR().isEmpty())
                            {
                                urlParams = "?jir=" + pds0.getFiskInvoiceJIR();
                            }
                            else
                            {
                                urlParams = "?zki=" + pds0.getFiskInvoiceProtCode();
                            }
                            SimpleDateFormat invoiceDateFormat = new SimpleDateFormat("yyyyMMdd_HHmm", Global.locale);
                            urlDate = "&datv=" + invoiceDateFormat.format(pds0.getDocDate());
                            // The total is passed through Global.myRound with 2 and printed with
                            // %.2f in Global.locale, so its decimal separator follows that locale.
                            urlPrice = "&izn=" + String.format(Global.locale, "%.2f", Global.myRound(pds0.getTotalWTax().doubleValue(), 2));


                            String qrcodeText = urlBase + urlParams + urlDate + urlPrice;
                            text = text.replace("[QRcodeHROcom]", "[qr]" + qrcodeText + "[/qr]");
                        }
                        else
                        {
                            text = text.replace("[QRcodeHROcom]", "");
                        }
                    }
                    else if (text.contains("[QRcodeHROcom]"))
                    {
                        if (pds0.getFiskInvoiceProtCode() != null && !pds0.getFiskInvoiceProtCode().isEmpty())
                        {
                            String urlBase = "https://porezna.gov.hr/rn";
                            String urlParams = "";
                            String urlDate = "";
                            String urlPrice = "";
                            if (pds0.getFiskInvoiceJIR() != null && !pds0.getFiskInvoiceJIR().isEmpty())
                            {
                                urlParams = "?jir=" + pds0.getFiskInvoiceJIR();
                            }
                            else
                            {
                                urlParams = "?zki=" + pds0.getFiskInvoiceProtCode();
                            }
                            SimpleDateFormat invoiceDateFormat = new SimpleDateFormat("yyyyMMdd_HHmm", Global.locale);
                            urlDate = "&datv=" + invoiceDateFormat.format(pds0.getDocDate());
                            urlPrice = "&izn=" + String.format(Global.locale, "%.2f", Global.myRound(pds0.getTotalWTax().doubleValue(), 2));


                            String qrcodeText = urlBase + urlParams + urlDate + urlPrice;

                            String QRCommand1 = String.format("%c",0x1B) + String.format("%c",'Z');
                            String QRCommand2 = QRCommand1 + String.format("%c",0x04);
                            String QRCommand3 = QRCommand2 + String.format("%c",0x00);
                            String QRCommand4 = QRCommand3 + String.format("%c",0x05);
                            String QRCommand5 = QRCommand4 + String.format("%c",(char)( qrcodeText.getBytes().length % 256));
                            String QRCommand6 = QRCommand5 + String.format("%c",(char)( qrcodeText.getBytes().length / 256));
                            text = text.replace("[QRcodeHROcom]", QRCommand6 + qrcodeText);
                        }
                        else
                        {
                            text = text.replace("[QRcodeHROcom]", "");
                        }
                    }


                    // Inserts the same payload as plain text in both graphic and text mode, with
                    // no printer sequence around it.
                    if (text.contains("[QRcodeHRContent]"))
                    {
                        if (pds0.getFiskInvoiceProtCode() != null && !pds0.getFiskInvoiceProtCode().isEmpty())
                        {
                            String urlBase = "https://porezna.gov.hr/rn";
                            String urlParams = "";
                            String urlDate = "";
                            String urlPrice = "";
                            if (pds0.getFiskInvoiceJIR() != null && !pds0.getFiskInvoiceJIR().isEmpty())
                            {
                                urlParams = "?jir=" + pds0.getFiskInvoiceJIR();
                            }
                            else
                            {
                                urlParams = "?zki=" + pds0.getFiskInvoiceProtCode();
                            }
                            SimpleDateFormat invoiceDateFormat = new SimpleDateFormat("yyyyMMdd_HHmm", Global.locale);
                            urlDate = "&datv=" + invoiceDateFormat.format(pds0.getDocDate());
                            urlPrice = "&izn=" + String.format(Global.locale, "%.2f", Global.myRound(pds0.getTotalWTax().doubleValue(), 2));
                            text = text.replace("[QRcodeHRContent]", urlBase + urlParams + urlDate + urlPrice);
                        }
                        else
                        {
                            text = text.replace("[QRcodeHRContent]", "");
                        }
                    }


                    if (text.contains("[QRcodeHREcono]"))
                    {
                        if (pds0.getFiskInvoiceProtCode() != null && !pds0.getFiskInvoiceProtCode().isEmpty())
                        {
                            String urlBase = "https://porezna.gov.hr/rn";
                            String urlParams = "";
                            String urlDate = "";
                            String urlPrice = "";
                            if (pds0.getFiskInvoiceJIR() != null && !pds0.getFiskInvoiceJIR().isEmpty())
                            {
                                urlParams = "?jir=" + pds0.getFiskInvoiceJIR();
                            }
                            else
                            {
                                urlParams = "?zki=" + pds0.getFiskInvoiceProtCode();
                            }
                            SimpleDateFormat invoiceDateFormat = new SimpleDateFormat("yyyyMMdd_HHmm", Global.locale);
                            urlDate = "&datv=" + invoiceDateFormat.format(pds0.getDocDate());
                            urlPrice = "&izn=" + String.format(Global.locale, "%.2f", Global.myRound(pds0.getTotalWTax().doubleValue(), 2));

                            String qrcodeText = urlBase + urlParams + urlDate + urlPrice;

                            // Graphic mode wraps the payload in [qr] markup; text mode uses a
                            // different printer sequence below.
                            if (_graphic)
                            {
                                text = text.replace("[QRcodeHREcono]", "[qr]" + qrcodeText + "[/qr]");
                            }
                            else
                            {
                                String QRCommand = "";
                                String QRCommand1 = String.format("%c",0x1D) + String.format("%c",'(');
                                String QRCommand2 = QRCommand1 + String.format("%c",'k');
                                // These length bytes count the payload plus 3; e.g. a 120-byte
                                // payload gives low byte 123 and high byte 0.
                                char laLow = (char)((qrcodeText.getBytes().length + 3) % 256);
                                char laHigh = (char)((qrcodeText.getBytes().length + 3) / 256);
                                QRCommand2 = QRCommand2 + String.format("%c",laLow) + String.format("%c",laHigh);
                                QRCommand2 = QRCommand2 + String.format("%c",0x31);
                                QRCommand2 = QRCommand2 + String.format("%c",0x50);
                                QRCommand2 = QRCommand2 + String.format("%c",0x30);
                                QRCommand = QRCommand2 + qrcodeText;

                                text = text.replace("[QRcodeHREcono]", QRCommand);
                            }
                        }
                        else
                        {
                            text = text.replace("[QRcodeHREcono]", "");
                        }
                    }


                    // Graphic mode wraps the stored QR code in [qr] markup; text mode uses yet
                    // another printer sequence.
                    if (text.contains("[QRcodeDatecs]"))
                    {
                        if (pds0.getQRcode() != null && !pds0.getQRcode().isEmpty())
                        {
                            if (_graphic)
                            {
                                text = text.replace("[QRcodeDatecs]", "[qr]" + pds0.getQRcode() + "[/qr]");
                            }
                            else
                            {

                                String QRCommand_C8 = String.format("%c",0x1D) + String.format("%c",'S') + String.format("%c",0x01) + String.format("%c",0x1D) + String.format("%c",'Q') + String.format("%c",0x06) + String.format("%c",0x04) + String.format("%c",0x01);

                                // Masking and shifting give the same two bytes as % and / for a
                                // non-negative length; e.g. 300 gives 300 & 0xFF = 44 and (300 >>
                                // 8) & 0xFF = 1.
                                char qrBytesLow = (char)(pds0.getQRcode().getBytes().length & 0xFF);
                                char qrBytesHigh = (char)((pds0.getQRcode().getBytes().length >> 8) & 0xFF);

                                String qrLow = String.format("%c", qrBytesLow);
                                String qrHight = String.format("%c", qrBytesHigh);

                                String QRCommand_D8 = qrLow + qrHight;

                                String QRCommand = QRCommand_C8 + QRCommand_D8 + pds0.getQRcode();

                                text = text.replace("[QRcodeDatecs]", QRCommand);
                            }
                        }
                        else
                        {
                            text = text.replace("[QRcodeDatecs]", "");
                        }
                    }

                    // A header row is kept only if something remains after removing spaces, [N]
                    // markers and both real and two-character escaped line breaks. The row sources
                    // below remove spaces, [N] and only the escaped backslash-n form.
                    if (text.replace(" ", "").replace("[N]", "").replace("\\r", "").replace("\\n", "").replace("\r", "").replace("\n", "").length() != 0)
                    {
                        dsvText = dsvText + text;
                    }
                }

                // The text functions run once over the combined header text after all placeholders
                // are filled, so a function can take a field value as its argument, as in
                // [fnRValue[[X]]] for a field X.
                dsvText = PrepareFn4Printer(dsvText);

                return dsvText;

            }
            else if (_dataSourceType == _enumDataSourceType.pos.getValue())
            {
                if (_pds1 == null)
                {
                    Log.e(TAG, "Napaka pri viru 2 - prazen vir");
                    return dsvText;
                }

                // t places a newline between rows. It also counts rows dropped by the emptiness
                // test, so a dropped row can still leave its separator.
                int t = 0;
                for (ViewPrintDocumentPos pds1 : _pds1)
                {
                    if (t > 0)
                    {
                        dsvText += "\n";
                    }

                    Field[] fields = pds1.getClass().getDeclaredFields();

                    String text = _tekst;

                    for (Field fld : fields)
                    {
                        fld.setAccessible(true);
                        String name = fld.getName();
                        Object value = "";
                        if (fld.get(pds1) != null)
                            value = fld.get(pds1);

                        if (text.contains("[" + name + "]"))
                        {
                            text = text.replace("[" + name + "]", value.toString());
                        }
                    }

                    // A row made only of spaces, [N] markers and two-character backslash-n
                    // sequences is left out. Real newlines are not removed here, so a row
                    // containing one still counts as content.
                    if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                    {
                        dsvText = dsvText + text;
                    }

                    _rowCount++;

                    t++;
                }

                // The function pass runs once on the joined rows rather than once per row.
                dsvText = PrepareFn4Printer(dsvText);
                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.posGrouped.getValue())
            {
                // Same rendering as the position source, over the article-grouped list
                // FillDataServices loaded.
                if (_pds22 == null)
                {
                    Log.e(TAG, "Napaka pri viru 22 - prazen vir");
                    return dsvText;
                }

                int t = 0;
                for (ViewPrintDocumentPos pds22 : _pds22)
                {
                    if (t > 0)
                    {
                        dsvText += "\n";
                    }

                    Field[] fields = pds22.getClass().getDeclaredFields();

                    String text = _tekst;

                    for (Field fld : fields)
                    {
                        fld.setAccessible(true);
                        String name = fld.getName();
                        Object value = "";
                        if (fld.get(pds22) != null)
                            value = fld.get(pds22);

                        if (text.contains("[" + name + "]"))
                        {
                            text = text.replace("[" + name + "]", value.toString());
                        }
                    }

                    if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                    {
                        dsvText = dsvText + text;
                    }

                    _rowCount++;

                    t++;
                }

                dsvText = PrepareFn4Printer(dsvText);
                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.tax.getValue())
            {
                // Same per-row pattern over the tax list; a null list is logged and renders
                // nothing.
                if (_pds3 == null)
                {
                    Log.e(TAG, "Napaka pri viru 3 - prazen vir");
                    return dsvText;
                }

                int t = 0;
                for (ViewPrintDocumentTax pds3 : _pds3)
                {
                    if (t > 0)
                    {
                        dsvText += "\n";
                    }

                    Field[] fields = pds3.getClass().getDeclaredFields();

                    String text = _tekst;

                    for (Field fld : fields)
                    {
                        fld.setAccessible(true);
                        String name = fld.getName();
                        Object value = "";
                        if (fld.get(pds3) != null)
                            value = fld.get(pds3);

                        if (text.contains("[" + name + "]"))
                        {
                            text = text.replace("[" + name + "]", value.toString());
                        }
                    }

                    if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                    {
                        dsvText = dsvText + text;
                    }

                    _rowCount++;

                    t++;
                }

                dsvText = PrepareFn4Printer(dsvText);
                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.taxSum.getValue())
            {
                // Same per-row pattern over the tax sum list.
                if (_pds4 == null)
                {
                    Log.e(TAG, "Napaka pri viru 4 - prazen vir");
                    return dsvText;
                }

                int t = 0;
                for (ViewPrintDocumentTaxSum pds4 : _pds4)
                {
                    if (t > 0)
                    {
                        dsvText += "\n";
                    }

                    Field[] fields = pds4.getClass().getDeclaredFields();

                    String text = _tekst;

                    for (Field fld : fields)
                    {
                        fld.setAccessible(true);
                        String name = fld.getName();
                        Object value = "";
                        if (fld.get(pds4) != null)
                            value = fld.get(pds4);

                        if (text.contains("[" + name + "]"))
                        {
                            text = text.replace("[" + name + "]", value.toString());
                        }
                    }

                    if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                    {
                        dsvText = dsvText + text;
                    }

                    _rowCount++;

                    t++;
                }

                dsvText = PrepareFn4Printer(dsvText);
                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.payment.getValue())
            {
                // Same per-row pattern over the payment list.
                if (_pds5 == null)
                {
                    Log.e(TAG, "Napaka pri viru 5 - prazen vir");
                    return dsvText;
                }

                int t = 0;
                for (ViewPrintDocumentPayment pds5 : _pds5)
                {
                    if (t > 0)
                    {
                        dsvText += "\n";
                    }

                    Field[] fields = pds5.getClass().getDeclaredFields();

                    String text = _tekst;

                    for (Field fld : fields)
                    {
                        fld.setAccessible(true);
                        String name = fld.getName();
                        Object value = "";
                        if (fld.get(pds5) != null)
                            value = fld.get(pds5);

                        if (text.contains("[" + name + "]"))
                        {
                            text = text.replace("[" + name + "]", value.toString());
                        }
                    }

                    if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                    {
                        dsvText = dsvText + text;
                    }

                    _rowCount++;

                    t++;
                }

                dsvText = PrepareFn4Printer(dsvText);
                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.cashRegisterCloseNoCashSumByPayment.getValue())
            {
                // Loaded on first use for this block and cleared after rendering, so each block of
                // this type queries again. A null loader result is logged and renders nothing.
                if (_pds7 == null)
                {
                    _pds7 = wCashRegisterCloseSumByPayment.getPrintCashRegisterCloseDetail(_rowGuid);
                }

                if (_pds7 == null)
                {
                    Log.e(TAG, "Napaka pri viru 7 - prazen vir");
                    return dsvText;
                }

                int t = 0;
                // This source has its own catch. A reflection failure returns the rows rendered so
                // far, without the function pass and without clearing _pds7.
                try
                {
                    for (wCashRegisterCloseSumByPayment pds7 : _pds7)
                    {
                        if (t > 0)
                        {
                            dsvText += "\n";
                        }

                        Field[] fields = pds7.getClass().getDeclaredFields();

                        String text = _tekst;

                        for (Field fld : fields)
                        {
                            fld.setAccessible(true);
                            String name = fld.getName();
                            Object value = "";
                            if (fld.get(pds7) != null)
                            {
                                value = fld.get(pds7);
                            }

                            if (text.contains("[" + name + "]"))
                            {
                                text = text.replace("[" + name + "]", value.toString());
                            }
                        }

                        if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                        {
                            dsvText = dsvText + text;
                        }

                        _rowCount++;

                        t++;
                    }
                }
                catch (Exception ex)
                {
                    Log.e(TAG, "Napaka pri pretvorbi dizajna v besedilo: "+ ex);
                    return dsvText;
                }

                dsvText = PrepareFn4Printer(dsvText);

                // Clearing makes the next block of this type reload.
                _pds7 = null;

                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.cashRegisterClose.getValue())
            {
                // Single-object source: one copy of the design is filled from the summary for
                // _rowGuid, loaded on demand and cleared after use.
                if (_pds8 == null)
                {
                    _pds8 = CashRegisterCloseSumPast.getCashRegisterCloseSumPast(_rowGuid);
                }

                if (_pds8 == null)
                {
                    Log.e(TAG, "Napaka pri viru 8 - prazen vir");
                    return dsvText;
                }

                Field[] fields = _pds8.getClass().getDeclaredFields();

                String text = _tekst;

                for (Field fld : fields)
                {
                    fld.setAccessible(true);
                    String name = fld.getName();
                    Object value = "";
                    if (fld.get(_pds8) != null)
                    {
                        value = fld.get(_pds8);
                    }

                    if (text.contains("[" + name + "]"))
                    {
                        text = text.replace("[" + name + "]", value.toString());
                    }
                }

                // With only one object there is no row separator; an empty result is dropped here
                // and again by the caller.
                if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                {
                    dsvText = dsvText + text;
                }

                dsvText = PrepareFn4Printer(dsvText);

                _pds8 = null;

                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.cashRegisterCloseInOut.getValue())
            {
                // Loaded afresh on every call and never cached in a field.
                ViewPrintCash _pd9 = ViewPrintCash.getViewPrintCash(_rowGuid);

                if (_pd9 == null)
                {
                    Log.e(TAG, "Napaka pri viru 9 - prazen vir");
                    return dsvText;
                }

                Field[] fields = _pd9.getClass().getDeclaredFields();

                String text = _tekst;

                for (Field fld : fields)
                {
                    fld.setAccessible(true);
                    String name = fld.getName();
                    Object value = "";
                    if (fld.get(_pd9) != null)
                        value = fld.get(_pd9);

                    if (text.contains("[" + name + "]"))
                    {
                        text = text.replace("[" + name + "]", value.toString());
                    }
                }

                if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                {
                    dsvText = dsvText + text;
                }

                dsvText = PrepareFn4Printer(dsvText);

                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.cashRegisterCloseInOutTitle.getValue())
            {
                // An empty title renders nothing, so the caller drops the block; otherwise the
                // placeholder is replaced. Unlike the other branches, this one returns through the
                // method's final return and skips the text functions.
                if (_cashInOutTitle != null && _cashInOutTitle.equals(""))
                {
                }
                else
                {
                    dsvText = _tekst.replace("[cashInOutTitle]", _cashInOutTitle);
                }

            }
            else if (_dataSourceType == _enumDataSourceType.printFirmPE.getValue())
            {
                // Loaded for each block from Global.CurrentBusUnit, not from _rowGuid.
                ViewFirmPE _pd10 = ViewFirmPE.getViewFirmPE(Global.CurrentBusUnit.getRowGuidBusUnit());

                if (_pd10 == null)
                {
                    Log.e(TAG, "Napaka pri viru 10 - prazen vir");
                    return dsvText;
                }

                Field[] fields = _pd10.getClass().getDeclaredFields();

                String text = _tekst;

                for (Field fld : fields)
                {
                    fld.setAccessible(true);
                    String name = fld.getName();
                    Object value = "";
                    if (fld.get(_pd10) != null)
                        value = fld.get(_pd10);

                    if (text.contains("[" + name + "]"))
                    {
                        text = text.replace("[" + name + "]", value.toString());
                    }
                }

                if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                {
                    dsvText = dsvText + text;
                }

                dsvText = PrepareFn4Printer(dsvText);

                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.duplicate.getValue())
            {
                // The copy line renders only when the Prepare call passed duplicate as true;
                // otherwise the block stays empty and the caller drops it.
                if (_duplicate != null && _duplicate)
                {
                    if (_pds0 == null)
                    {
                        Log.e(TAG, "Napaka pri viru 0 - prazen vir");
                        return dsvText;
                    }

                    String text = "";
                    for (ViewPrintDocument pds0 : _pds0)
                    {
                        if (_tekst.contains("[" + "DocumentPrintCount" + "]"))
                        {
                            // The original print is not counted as a copy
                            int printCount = pds0.getDocumentPrintCount();
                            // Worked example: a stored count of 3 prints 2, while 0 or 1 prints 1.
                            // With several header rows the last row wins, since text is
                            // overwritten on each pass.
                            if (printCount <= 1)
                            {
                                printCount = 1;
                            }
                            else
                            {
                                printCount += -1;
                            }

                            text = _tekst.replace("[" + "DocumentPrintCount" + "]", "" + printCount);
                        }
                        else
                        {
                            text = _tekst;
                        }
                    }

                    // No text functions are applied to the copy line.
                    dsvText = text;
                }

                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.cashRegisterCloseTaxSum.getValue())
            {
                // Loaded on first use and cleared after a successful render, like the other lazily
                // loaded lists.
                if (_pds20 == null)
                {
                    _pds20 = ViewPrintCashRegisterCloseTaxSum.getViewPrintCashRegisterCloseTaxSum(_rowGuid);
                }

                if (_pds20 == null)
                {
                    Log.e(TAG, "Napaka pri viru 20 - prazen vir");
                    return dsvText;
                }

                int t = 0;

                try
                {
                    for (ViewPrintCashRegisterCloseTaxSum pds20 : _pds20)
                    {
                        if (t > 0)
                        {
                            dsvText += "\n";
                        }

                        Field[] fields = pds20.getClass().getDeclaredFields();

                        String text = _tekst;

                        for (Field fld : fields)
                        {
                            fld.setAccessible(true);
                            String name = fld.getName();
                            Object value = "";
                            if (fld.get(pds20) != null)
                            {
                                value = fld.get(pds20);
                            }

                            if (text.contains("[" + name + "]"))
                            {
                                text = text.replace("[" + name + "]", value.toString());
                            }
                        }

                        if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                        {
                            dsvText = dsvText + text;
                        }

                        _rowCount++;

                        t++;
                    }
                }
                catch (Exception ex)
                {
                    Log.e(TAG, "Napaka pri pretvorbi dizajna v besedilo: "+ ex);
                    return dsvText;
                }

                dsvText = PrepareFn4Printer(dsvText);

                _pds20 = null;

                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.cashRegisterCloseTaxSumSum.getValue())
            {
                // Single summary object for _rowGuid, loaded on demand and cleared after
                // rendering.
                if (_pds21 == null)
                {
                    _pds21 = ViewPrintCashRegisterCloseTaxSum.getViewPrintCashRegisterCloseTaxSumSum(_rowGuid);
                }

                if (_pds21 == null)
                {
                    Log.e(TAG, "Napaka pri viru 21 - prazen vir");
                    return dsvText;
                }

                Field[] fields = _pds21.getClass().getDeclaredFields();

                String text = _tekst;

                for (Field fld : fields)
                {
                    fld.setAccessible(true);
                    String name = fld.getName();
                    Object value = "";
                    if (fld.get(_pds21) != null)
                    {
                        value = fld.get(_pds21);
                    }

                    if (text.contains("[" + name + "]"))
                    {
                        text = text.replace("[" + name + "]", value.toString());
                    }
                }

                if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                {
                    dsvText = dsvText + text;
                }

                dsvText = PrepareFn4Printer(dsvText);

                _pds21 = null;

                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.analysisHead.getValue())
            {
                // Fills [Analysis], [Filter], [dateFrom] and [dateTo] from the values
                // PrepareTextAnalysis stored. An empty analysis name leaves [Analysis] as written,
                // while an empty filter name removes [Filter]; dates go through the dd.MM.yyyy
                // formatter.
                String text = _tekst;

                if (_analysisName != null && _analysisName.equals(""))
                {

                }
                else
                {
                    text = _tekst.replace("[Analysis]", _analysisName);
                }

                if (_filterName != null && _filterName.equals(""))
                {
                    text = text.replace("[Filter]", "");
                }
                else
                {
                    text = text.replace("[Filter]", _filterName);
                }

                if (_dateFrom != null && _dateFrom.toString().equals(""))
                {

                }
                else
                {
                    text = text.replace("[dateFrom]", sdf.format(_dateFrom));
                }

                if (_dateTo != null && _dateTo.toString().equals(""))
                {

                }
                else
                {
                    text = text.replace("[dateTo]", sdf.format(_dateTo));
                }

                dsvText = dsvText + text;

                dsvText = PrepareFn4Printer(dsvText);

                return dsvText;

            }
            else if (_dataSourceType == _enumDataSourceType.analysisPos.getValue())
            {
                // filterType picks the loader. 0, 4 and 6 read AnalysisByArticleGroup lists
                // through their group, payment type and user loaders. 1, 2 and 3 read
                // AnalysisByArticle with the condition, and 3 parses it as an integer. 5 reads the
                // tax-by-day list and 7 the customer document list. Any other type renders
                // nothing.
                if (_type == 0 || _type == 4 || _type == 6)
                {
                    if (_pds32 == null)
                    {
                        if (_type == 0)
                        {
                            _pds32 = AnalysisByArticleGroup.getAnalysisByArticleGroup(_dateFrom, _dateTo);
                        }
                        else if (_type == 4)
                        {
                            _pds32 = AnalysisByArticleGroup.getAnalysisByPaymentType(_dateFrom, _dateTo);
                        }
                        else
                        {
                            _pds32 = AnalysisByArticleGroup.getAnalysisByUser(_dateFrom, _dateTo);
                        }

                    }

                    if (_pds32 == null)
                    {
                        Log.e(TAG, "Napaka pri viru 32 - prazen vir");
                        return dsvText;
                    }

                    int t = 0;
                    for (AnalysisByArticleGroup pds32 : _pds32)
                    {
                        if (t > 0)
                        {
                            dsvText += "\n";
                        }

                        Field[] fields = pds32.getClass().getDeclaredFields();

                        String text = _tekst;

                        for (Field fld : fields)
                        {
                            fld.setAccessible(true);
                            String name = fld.getName();
                            Object value = "";
                            if (fld.get(pds32) != null)
                                value = fld.get(pds32);

                            if (text.contains("[" + name + "]"))
                            {
                                text = text.replace("[" + name + "]", value.toString());
                            }
                        }

                        if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                        {
                            dsvText = dsvText + text;
                        }

                        _rowCount++;

                        t++;
                    }

                    dsvText = PrepareFn4Printer(dsvText);

                    // Cleared so that the next analysis block or report reloads for its own type
                    // and dates.
                    _pds32 = null;

                    return dsvText;
                }
                else if (_type == 1 || _type == 2 || _type == 3)
                {
                    if (_pds31 == null)
                    {
                        if (_type == 1)
                        {
                            _pds31 = AnalysisByArticle.getAnalysisByArticle(_dateFrom, _dateTo, _condition);
                        }
                        else if (_type == 2)
                        {
                            _pds31 = AnalysisByArticle.getAnalysisByArticleUser(_dateFrom, _dateTo, _condition);
                        }
                        else
                        {
                            // A condition that is not an integer throws here, and the outer catch
                            // ends the block with nothing rendered.
                            _pds31 = AnalysisByArticle.getAnalysisByArticleType(_dateFrom, _dateTo, Integer.parseInt(_condition));
                        }

                    }

                    if (_pds31 == null)
                    {
                        Log.e(TAG, "Napaka pri viru 31 - prazen vir");
                        return dsvText;
                    }

                    int t = 0;
                    for (AnalysisByArticle pds31 : _pds31)
                    {
                        if (t > 0)
                        {
                            dsvText += "\n";
                        }

                        Field[] fields = pds31.getClass().getDeclaredFields();

                        String text = _tekst;

                        for (Field fld : fields)
                        {
                            fld.setAccessible(true);
                            String name = fld.getName();
                            Object value = "";
                            if (fld.get(pds31) != null)
                                value = fld.get(pds31);

                            if (text.contains("[" + name + "]"))
                            {
                                text = text.replace("[" + name + "]", value.toString());
                            }
                        }

                        if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                        {
                            dsvText = dsvText + text;
                        }

                        _rowCount++;

                        t++;
                    }

                    dsvText = PrepareFn4Printer(dsvText);

                    _pds31 = null;

                    return dsvText;
                }
                else if (_type == 5)
                {
                    if (_pds33 == null)
                    {
                        _pds33 = AnalysisByTax.getAnalysisByTaxGroupByDay(_dateFrom, _dateTo);
                    }

                    if (_pds33 == null)
                    {
                        Log.e(TAG, "Napaka pri viru 33 - prazen vir");
                        return dsvText;
                    }

                    int t = 0;
                    // The working text is reset at the end of each row rather than at its start,
                    // which has the same effect as the other branches.
                    String text = _tekst;

                    try
                    {
                        for (AnalysisByTax pds33 : _pds33)
                        {
                            if (t > 0)
                            {
                                dsvText += "\n";
                            }

                            Field[] fields = pds33.getClass().getDeclaredFields();

                            for (Field fld : fields)
                            {
                                fld.setAccessible(true);
                                String name = fld.getName();
                                Object value = "";
                                if (fld.get(pds33) != null)
                                {
                                    value = fld.get(pds33);
                                }

                                if (text.contains("[" + name + "]"))
                                {
                                    text = text.replace("[" + name + "]", value.toString());
                                }
                            }

                            if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                            {
                                dsvText = dsvText + text;
                            }

                            _rowCount++;

                            t++;

                            text = _tekst;
                        }
                    }
                    catch (Exception ex)
                    {
                        Log.e(TAG, "Napaka pri pretvorbi dizajna v besedilo: "+ ex);
                        return dsvText;
                    }

                    dsvText = PrepareFn4Printer(dsvText);

                    _pds33 = null;

                    return dsvText;
                }
                else if (_type == 7)
                {
                    if (_pds34 == null)
                    {
                        _pds34 = AnalysisByCustomerDoc.getAnalysisByCustomerDoc(_dateFrom, _dateTo);
                    }

                    if (_pds34 == null)
                    {
                        Log.e(TAG, "Napaka pri viru 34 - prazen vir");
                        return dsvText;
                    }

                    int t = 0;
                    for (AnalysisByCustomerDoc pds34 : _pds34)
                    {
                        if (t > 0)
                        {
                            dsvText += "\n";
                        }

                        Field[] fields = pds34.getClass().getDeclaredFields();

                        String text = _tekst;

                        for (Field fld : fields)
                        {
                            fld.setAccessible(true);
                            String name = fld.getName();
                            Object value = "";
                            if (fld.get(pds34) != null)
                                value = fld.get(pds34);

                            if (text.contains("[" + name + "]"))
                            {
                                text = text.replace("[" + name + "]", value.toString());
                            }
                        }

                        if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                        {
                            dsvText = dsvText + text;
                        }

                        _rowCount++;

                        t++;
                    }

                    dsvText = PrepareFn4Printer(dsvText);

                    _pds34 = null;

                    return dsvText;
                }
            }
            else if (_dataSourceType == _enumDataSourceType.analysisFooter.getValue())
            {
                // An empty total renders nothing; otherwise [Amount] is replaced and the text
                // functions run.
                if (_totalAmout != null && _totalAmout.equals(""))
                {

                }
                else
                {
                    dsvText = _tekst.replace("[Amount]", _totalAmout);
                }

                dsvText = PrepareFn4Printer(dsvText);

                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.cashRegisterCloseCustomerType.getValue())
            {
                // Loaded on first use for _rowGuid and cleared after a successful render.
                if (_pds40 == null)
                {
                    _pds40 = AnalysisByCustomerType.getAnalysisByCustomerType(_rowGuid);
                }

                if (_pds40 == null)
                {
                    Log.e(TAG, "Napaka pri viru 40 - prazen vir");
                    return dsvText;
                }

                int t = 0;
                try
                {
                    for (AnalysisByCustomerType pds40 : _pds40)
                    {
                        if (t > 0)
                        {
                            dsvText += "\n";
                        }

                        Field[] fields = pds40.getClass().getDeclaredFields();

                        String text = _tekst;

                        for (Field fld : fields)
                        {
                            fld.setAccessible(true);
                            String name = fld.getName();
                            Object value = "";
                            if (fld.get(pds40) != null)
                            {
                                value = fld.get(pds40);
                            }

                            if (text.contains("[" + name + "]"))
                            {
                                text = text.replace("[" + name + "]", value.toString());
                            }
                        }

                        if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                        {
                            dsvText = dsvText + text;
                        }

                        _rowCount++;

                        t++;
                    }
                }
                catch (Exception ex)
                {
                    Log.e(TAG, "Napaka pri pretvorbi dizajna v besedilo: "+ ex);
                    return dsvText;
                }

                dsvText = PrepareFn4Printer(dsvText);

                _pds40 = null;

                return dsvText;
            }
            else if (_dataSourceType == _enumDataSourceType.cashRegisterCloseCustomerTypeSum.getValue())
            {
                // Single summary object loaded on demand and cleared after use; its log message
                // reuses the text of source 21.
                if (_pds41 == null)
                {
                    _pds41 = AnalysisByCustomerType.getAnalysisByCustomerTypeSum(_rowGuid);
                }

                if (_pds41 == null)
                {
                    Log.e(TAG, "Napaka pri viru 21 - prazen vir");
                    return dsvText;
                }

                Field[] fields = _pds41.getClass().getDeclaredFields();

                String text = _tekst;

                for (Field fld : fields)
                {
                    fld.setAccessible(true);
                    String name = fld.getName();
                    Object value = "";
                    if (fld.get(_pds41) != null)
                    {
                        value = fld.get(_pds41);
                    }

                    if (text.contains("[" + name + "]"))
                    {
                        text = text.replace("[" + name + "]", value.toString());
                    }
                }

                if (text.replace(" ", "").replace("[N]", "").replace("\\n", "").length() != 0)
                {
                    dsvText = dsvText + text;
                }

                dsvText = PrepareFn4Printer(dsvText);

                _pds41 = null;

                return dsvText;
            }
            else
            {
                // Codes without a branch get only the text functions, with no placeholder filling.
                dsvText = PrepareFn4Printer(_tekst);

                return dsvText;
            }
        }
        catch (Exception e)
        {
            // Errors not caught inside a branch, such as a failed field read or loader, are logged
            // here, and the method returns the text collected before the failure.
            Log.e(TAG, "Napaka pri pretvorbi dizajna v besedilo: "+ e);
        }

        return dsvText;

    }

}
