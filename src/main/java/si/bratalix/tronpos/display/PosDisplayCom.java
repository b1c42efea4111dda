/*
 * Formats messages, payment totals and a profile's two logo lines into one fixed-width string for
 * an 18-column, 2-row customer display. Each public method builds up to two lines and hands them
 * to arrangeText, which sizes every row and joins them. Only ShowTotal then remaps characters
 * through replaceChar's table in Global. Any exception yields an empty string.
 */
package si.bratalix.tronpos.display;

import si.bratalix.tronpos.PosDisplayForm;
import si.bratalix.tronpos.content.Global;

import java.math.BigDecimal;

public class PosDisplayCom 
{
    /**
     * Shared by every method; _displayRows must stay at 2 or below because arrangeText holds only
     * two input lines.
     */
    private static int _displayColumns=18;
    private static int _displayRows=2;
    private static String clearCommand = "0C";

    /**
     * Cuts input to takeLength or appends spaces up to it; "Znesek: 12.5" with 10 becomes "Znesek:
     * 12".
     */
    private static String fillSpaceRight(String input, int takeLength) {
        if (input.length() > takeLength) {
            input = input.substring(0, takeLength);
        } else {
            for (int i = input.length(); i < takeLength; i++) {
                input += " ";
            }
        }
        return input;
    }

    private static String fillSpaceLeft(String input, int takeLength) {
        if (input.length() > takeLength) {
            input = input.substring(0, takeLength);
        } else {
            for (int i = input.length(); i < takeLength; i++) {
                input = " " + input;
            }
        }
        return input;
    }

    /**
     * Flattens newlines to spaces and drops carriage returns, then cuts or pads each row to
     * displayColumns and joins rows with no separator. The last character is removed, so two
     * 18-column rows give 35 characters.
     */
    private static String arrangeText(int displayRows, int displayColumns, String firstLine, String secondLine) {
        String text = "";
        int padLength = 0;
        int takeLength = 0;

        String[] input = new String[2];
        input[0] = firstLine;
        input[1] = secondLine;
        for (int i = 0; i < displayRows; i++) {
            String temp = input[i] == null || input[i].isEmpty() ? "" : input[i];
            temp = temp.replace("\n", " ");
            temp = temp.replace("\r", "");
            if (temp.length() >= displayColumns) {
                padLength = 0;
                takeLength = displayColumns;
                text += temp.substring(0, takeLength);
            } else {
                takeLength = temp.length();
                padLength = displayColumns - temp.length();
                text += temp;
            }

            for (int j = 1; j <= padLength; j++) {
                text += " ";
            }
        }
        return text.substring(0, text.length() - 1);
    }

    /**
     * One table entry is read per '=' in the string; each entry is 6 characters, with its source
     * at offset 0 and a decimal code at offsets 2 to 4. Entries apply in order, so a later one can
     * remap an earlier one's output.
     */
    private static String replaceChar(String text) {
        if (Global.PosDisplayCharacterTranslate == null)
            return text;
        if (!Global.PosDisplayCharacterTranslate.equals("")) {
            int count = 0;
            for (char c : Global.PosDisplayCharacterTranslate.toCharArray()) {
                if (c == '=')
                    count++;
            }
            // Each 6-character entry holds the source character and its 3-digit character code
            String[][] cTranslate = new String[2][count];
            for (int i = 0; i < count; i++) {
                cTranslate[0][i] = Global.PosDisplayCharacterTranslate.substring(i * 6, (i * 6) + 1);
                cTranslate[1][i] = Global.PosDisplayCharacterTranslate.substring((i * 6) + 2, (i * 6) + 5);
            }
            for (int i = 0; i < count; i++) {
                int translate = Integer.parseInt(cTranslate[1][i]);
                text = text.replace(cTranslate[0][i], Character.toString((char) translate));
            }
        }
        return text;
    }
    
    /**
     * Fills rows with full 18-character slices, then puts any remainder on the next free row. A
     * 20-character message gives one full row plus 2 characters; a 40-character message fills both
     * rows and its last 4 characters are dropped.
     */
    public String ShowMessage(String message){
        try{
            int textRows= message.length() / _displayColumns;
            int textColumns=message.length() % _displayColumns;     
            int line=0;
            String t[] = new String[5];
            int offset= 0;

            for(int i = 0; i < textRows && i < _displayRows; i++) {
                t[line] = message.substring(offset, offset + _displayColumns);
                offset+=_displayColumns;
                line++;//next line
            }
            
            if (line<_displayRows)//last line
                if(textColumns>0 ){
                    t[line] = message.substring(offset, offset + textColumns);
                }

            return arrangeText(_displayRows, _displayColumns, t[0], t[1]);
        }
        catch(Exception e){
            return "";
        }
    }
    
    /**
     * The note shows withdraw when it is nonzero, otherwise missingAmount. With a note, the amount
     * is total minus withdraw, taken from the doubles' decimal strings, so 10.1 minus 0.1 prints
     * 10.0.
     */
    public static String ShowTotal(double total, double withdraw, double missingAmount) {
        try {
            String returnValue = "";
            String note = "";
            if (withdraw != 0)
                note = "Vračilo: " + withdraw;
            else if (missingAmount != 0)
                note = "Razlika: " + missingAmount;
            switch (_displayRows) {
                case 1:
                    // Single row: the total label is padded or cut to 10 characters before the
                    // note, and arrangeText cuts the whole to 18.
                    returnValue = arrangeText(_displayRows, _displayColumns, fillSpaceRight("Znesek: " + total, 10) + note, "");
                    break;
                case 2:
                    if (withdraw == 0 && missingAmount == 0)
                        returnValue = arrangeText(_displayRows, _displayColumns, "Za plačilo: ", total - 0 + "");
                    else
                        returnValue = arrangeText(_displayRows, _displayColumns, "Za plačilo: " + BigDecimal.valueOf(total).subtract(BigDecimal.valueOf(withdraw)), note);
                    break;
            }
            return replaceChar(returnValue);
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * A null profile throws inside the try, so the display text becomes empty.
     */
    public String ShowLogo() {
        try {
            PosDisplayForm profile = Global.ProfilePosDisplayForm;
            return arrangeText(_displayRows, _displayColumns, profile.getTextAtLine1(), profile.getTextAtLine2());
        } catch (Exception e) {
            return "";
        }
    }
}
