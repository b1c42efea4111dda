/*
 * Contract for sending printed output through a MainActivity: document prints with reprint flag
 * and destination data, raw text, forms without a source document, and till analyses over a date
 * range.
 */
package si.bratalix.tronpos.printing;

import java.util.Date;

import si.bratalix.tronpos.MainActivity;

public interface IPosPrinter {

    void Print(String rowGuidDoc, String rowGuidPrintForm, Boolean repeatPrint, String destinationData, MainActivity activity,
               String printInfo);

    void PrintDirect(String printText, MainActivity activity);

    void PrintNoSource(String rowGuidPrintForm, MainActivity activity);

    void PrintAnalysis(String rowGuidPrintForm, String rowGuidTill, Date dateFrom, Date dateTo, int startZ, MainActivity activity,
                       String printInfo, String accountBalancesList, String settingsParameters);

}
