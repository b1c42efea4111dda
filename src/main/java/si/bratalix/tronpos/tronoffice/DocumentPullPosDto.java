/*
 * One position (article line) of a back-office document offered for import. It holds the
 * document's header data alongside the article, unit, quantities, prices, discounts and totals.
 * Its compareTo sorts positions by document and then by article, so the lines of one document stay
 * together.
 */
package si.bratalix.tronpos.tronoffice;

import java.util.Date;

/**
 * One position of a back-office document offered for import.
 */
public class DocumentPullPosDto implements Comparable<DocumentPullPosDto> {
    /**
     * Whether the position is ticked for import; it is not part of the server data.
     */
    public boolean checked;
    public String rowGuidDocPos;
    public String rowGuidDocType;
    public String rowGuidBusUnit;
    public String rowGuidDoc;
    public String documentInfo;
    public Date docDate;
    public String rowGuidCustomer;
    public String rowGuidReceiver;
    public String docTypeName;
    public String busUnit;
    public String rowGuidArticle;
    public String rowGuidArticleUnitDoc;
    public String articleID;
    public String articleTitle;
    public String titleDescription;
    public String unitID;
    public String articleInfoCode;
    public String articleInfoCode2;
    public double quantity;
    /**
     * Kept apart from quantity, so a line can carry a total quantity and a separate open one.
     */
    public double openQuantity;
    public double priceUnitWOTax;
    public double priceUnitWTax;
    /**
     * The two discount percentages are separate fields; the code here doesn't combine them.
     */
    public double discountPercent1;
    public double discountPercent2;
    public String rowGuidTaxRate;
    public double totalWOTax;
    public double totalWTax;
    public String pullNote;
    public String modifiRowGuidUser;
    public Date modificationDate;
    public String modifiUser;
    public String customer;
    public String receiver;
    public double totalDiscount;
    public int docTypeGroup;
    public String rowGuidArticleVariant;
    public String articleVariantID;
    public String articleVariantTitle;

    /** By document info, then by article ID. */
    @Override
    public int compareTo(DocumentPullPosDto other) {
        // Example: positions "D1"/"A2", "D1"/"A1" and "D0"/"A9" sort to D0/A9, D1/A1, D1/A2. Both
        // documentInfo values must be non-null, and on equal documents both articleID values too,
        // or compareTo throws NullPointerException.
        int c = documentInfo.compareTo(other.documentInfo);
        return c != 0 ? c : articleID.compareTo(other.articleID);
    }
}
