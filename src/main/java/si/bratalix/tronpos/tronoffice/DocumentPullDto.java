/*
 * One back-office document offered for import, with its totals and the row GUIDs that link it to
 * its customer and positions. The compareTo method sorts lists of these by date.
 */
package si.bratalix.tronpos.tronoffice;

import java.util.Date;

/**
 * One back-office document offered for import.
 */
public class DocumentPullDto implements Comparable<DocumentPullDto> {
    /**
     * Selection state of the document in the import list; it is not part of the server data.
     */
    public boolean isSelected;
    public String busUnit;
    public String documentInfo;
    public String customer;
    public String receiver;
    public Date docDate;
    public String docTypeName;
    public String rowGuidDoc;
    public String rowGuidCustomer;
    public String rowGuidDocPos;
    public double totalWOTax;
    public double totalWTax;
    public double totalDiscount;

    /** By document date, then by document info. */
    @Override
    public int compareTo(DocumentPullDto other) {
        // Both docDate values and, on equal dates, both documentInfo values must be non-null, or
        // compareTo throws NullPointerException.
        int c = docDate.compareTo(other.docDate);
        return c != 0 ? c : documentInfo.compareTo(other.documentInfo);
    }
}
