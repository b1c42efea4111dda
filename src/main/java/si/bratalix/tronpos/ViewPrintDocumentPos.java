/*
 * Loads the line items of one document for printing, building one object per row from either the
 * ViewPrintDocumentPos view or the ViewPrintDocumentPos_GroupByArticle view. Both static methods
 * run the same 31-column SELECT, filtered by document id and ordered by PostionID. They map
 * columns to fields with identical indexes and differ only in the view they read. Every field is
 * private and has only a getter, so an object cannot change after the loader fills it.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class ViewPrintDocumentPos {

    private String RowGuidDocPos;
    private String RowGuidDoc;
    /**
     * Position number on the document; both loaders sort by this column, so returned lists follow
     * position order.
     */
    private int PostionID;
    private Double Quantity;
    private String UnitID;
    private Double PriceUnitWOTax;
    private Double PriceUnitWTax;
    private Double DiscountPercent1;
    private Double DiscountPercent2;
    private Double DiscountAmount1;
    private Double DiscountAmount2;
    /**
     * Read from its own DiscountAmount column; nothing in this class derives it from
     * DiscountAmount1 or DiscountAmount2.
     */
    private Double DiscountAmount;
    private Double Rate;
    private Double RegularPriceUnitWTax;
    private Double OrgPriceUnitWTax;
    private Double DiscountAmountWoTax;
    private Double TaxAmount;
    /**
     * TotalWOTax and TotalWTax come straight from the view; nothing here recomputes them from
     * quantity, unit price or discounts.
     */
    private Double TotalWOTax;
    private Double TotalWTax;
    private String ArticleID;
    private String ArticleTitle;
    private String RowGuidTaxRate;
    private String RowGuidArticleUnitDoc;
    private String RowGuidArticle;
    private short Checked;
    private String MediatorRowGuidUser;
    private String Seller;
    private String Mediator;
    private Double ProvisionUnit;
    private Double ProvisionAmount;
    /**
     * Filled from the view's DocumentPosNote column. It is the only field whose name differs from
     * its column.
     */
    private String PosNote;


    public String getRowGuidDocPos() {
        return RowGuidDocPos;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public int getPostionID() {
        return PostionID;
    }

    public Double getQuantity() {
        return Quantity;
    }

    public String getUnitID() {
        return UnitID;
    }

    public Double getPriceUnitWOTax() {
        return PriceUnitWOTax;
    }

    public Double getPriceUnitWTax() {
        return PriceUnitWTax;
    }

    public Double getDiscountPercent1() {
        return DiscountPercent1;
    }

    public Double getDiscountPercent2() {
        return DiscountPercent2;
    }

    public Double getDiscountAmount1() {
        return DiscountAmount1;
    }

    public Double getDiscountAmount2() {
        return DiscountAmount2;
    }

    public Double getDiscountAmount() {
        return DiscountAmount;
    }

    public Double getRate() {
        return Rate;
    }

    public Double getRegularPriceUnitWTax() {
        return RegularPriceUnitWTax;
    }

    public Double getOrgPriceUnitWTax() {
        return OrgPriceUnitWTax;
    }

    public Double getDiscountAmountWoTax() {
        return DiscountAmountWoTax;
    }

    public Double getTaxAmount() {
        return TaxAmount;
    }

    public Double getTotalWOTax() {
        return TotalWOTax;
    }

    public Double getTotalWTax() {
        return TotalWTax;
    }

    public String getArticleID() {
        return ArticleID;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public String getRowGuidTaxRate() {
        return RowGuidTaxRate;
    }

    public String getRowGuidArticleUnitDoc() {
        return RowGuidArticleUnitDoc;
    }

    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    public short getChecked() {
        return Checked;
    }

    public String getMediatorRowGuidUser() {
        return MediatorRowGuidUser;
    }

    public String getSeller() {
        return Seller;
    }

    public String getMediator() {
        return Mediator;
    }

    public String getPosNote() {
        return PosNote;
    }

    public Double getProvisionUnit() {
        return ProvisionUnit;
    }

    public Double getProvisionAmount() {
        return ProvisionAmount;
    }


    /**
     * Returns every position row of the given document from ViewPrintDocumentPos. An unknown or
     * empty document yields an empty list, not null.
     */
    public static List<ViewPrintDocumentPos> getViewPrintDocumentPos(String RowGuidDoc){
        String query;

        // Thirty-one columns are selected, and their order fixes the indexes 0 to 30 used below.
        // ORDER BY PostionID sets the list order.
        query = "SELECT RowGuidDocPos, RowGuidDoc, PostionID, Quantity, UnitID, PriceUnitWOTax, PriceUnitWTax, " +
                "DiscountPercent1, DiscountPercent2, DiscountAmount1, DiscountAmount2, DiscountAmount, Rate, RegularPriceUnitWTax, " +
                "OrgPriceUnitWTax, DiscountAmountWoTax, TaxAmount, TotalWOTax, TotalWTax, ArticleID, ArticleTitle, RowGuidTaxRate, " +
                "RowGuidArticleUnitDoc, RowGuidArticle, Checked, MediatorRowGuidUser, Seller, Mediator, ProvisionUnit, ProvisionAmount, " +
                "DocumentPosNote FROM ViewPrintDocumentPos " +
                "WHERE RowGuidDoc = ? ORDER BY PostionID";

        // The document id is passed as a bind argument and never spliced into the SQL text.
        // String.valueOf turns a null id into the text "null".
        Cursor c = Global.db.rawQuery(query, new String[]{String.valueOf(RowGuidDoc)});

        List<ViewPrintDocumentPos> list = new ArrayList<ViewPrintDocumentPos>();

        // moveToFirst is false for an empty result, which skips the do-while entirely. Otherwise
        // the loop copies the current row and then advances with moveToNext until it reports no
        // further row.
        if (c.moveToFirst()) {
            do{
                ViewPrintDocumentPos model = new ViewPrintDocumentPos();
                // Each read index must equal the column's position in the SELECT list above. For
                // example, index 2 is PostionID, index 24 is Checked and index 30 is
                // DocumentPosNote.
                model.RowGuidDocPos = c.getString(0);
                model.RowGuidDoc = c.getString(1);
                model.PostionID = c.getInt(2);
                model.Quantity = c.getDouble(3);
                model.UnitID = c.getString(4);
                model.PriceUnitWOTax = c.getDouble(5);
                model.PriceUnitWTax = c.getDouble(6);
                model.DiscountPercent1 = c.getDouble(7);
                model.DiscountPercent2 = c.getDouble(8);
                model.DiscountAmount1 = c.getDouble(9);
                model.DiscountAmount2 = c.getDouble(10);
                model.DiscountAmount = c.getDouble(11);
                model.Rate = c.getDouble(12);
                model.RegularPriceUnitWTax = c.getDouble(13);
                model.OrgPriceUnitWTax = c.getDouble(14);
                model.DiscountAmountWoTax = c.getDouble(15);
                model.TaxAmount = c.getDouble(16);
                model.TotalWOTax = c.getDouble(17);
                model.TotalWTax = c.getDouble(18);
                model.ArticleID = c.getString(19);
                model.ArticleTitle = c.getString(20);
                model.RowGuidTaxRate = c.getString(21);
                model.RowGuidArticleUnitDoc = c.getString(22);
                model.RowGuidArticle = c.getString(23);
                model.Checked = c.getShort(24);
                model.MediatorRowGuidUser = c.getString(25);
                model.Seller = c.getString(26);
                model.Mediator = c.getString(27);
                model.ProvisionUnit = c.getDouble(28);
                model.ProvisionAmount = c.getDouble(29);
                model.PosNote = c.getString(30);
                list.add(model);
            }while(c.moveToNext());
        }
        // Closed only after all rows are copied into objects, so the returned list does not depend
        // on the cursor.
        c.close();
        return list;
    }

    /**
     * Uses the same columns, filter, order and index mapping as getViewPrintDocumentPos, but reads
     * from ViewPrintDocumentPos_GroupByArticle. The two mappings are duplicated line for line, so
     * a column added to one query and its reads must be added to the other as well.
     */
    public static List<ViewPrintDocumentPos> getViewPrintDocumentPos_GroupByArticle(String RowGuidDoc){
        String query;

        // This SELECT must list the same 31 columns in the same order as the one in
        // getViewPrintDocumentPos, because the reads below use the identical indexes 0 to 30.
        query = "SELECT RowGuidDocPos, RowGuidDoc, PostionID, Quantity, UnitID, PriceUnitWOTax, PriceUnitWTax, " +
                "DiscountPercent1, DiscountPercent2, DiscountAmount1, DiscountAmount2, DiscountAmount, Rate, RegularPriceUnitWTax, " +
                "OrgPriceUnitWTax, DiscountAmountWoTax, TaxAmount, TotalWOTax, TotalWTax, ArticleID, ArticleTitle, RowGuidTaxRate, " +
                "RowGuidArticleUnitDoc, RowGuidArticle, Checked, MediatorRowGuidUser, Seller, Mediator, ProvisionUnit, ProvisionAmount, " +
                "DocumentPosNote FROM ViewPrintDocumentPos_GroupByArticle WHERE RowGuidDoc = ? ORDER BY PostionID";

        Cursor c = Global.db.rawQuery(query, new String[]{String.valueOf(RowGuidDoc)});

        List<ViewPrintDocumentPos> list = new ArrayList<ViewPrintDocumentPos>();

        // A document with no rows in this view skips the loop and returns an empty list rather
        // than null.
        if (c.moveToFirst()) {
            do{
                ViewPrintDocumentPos model = new ViewPrintDocumentPos();
                model.RowGuidDocPos = c.getString(0);
                model.RowGuidDoc = c.getString(1);
                model.PostionID = c.getInt(2);
                model.Quantity = c.getDouble(3);
                model.UnitID = c.getString(4);
                model.PriceUnitWOTax = c.getDouble(5);
                model.PriceUnitWTax = c.getDouble(6);
                model.DiscountPercent1 = c.getDouble(7);
                model.DiscountPercent2 = c.getDouble(8);
                model.DiscountAmount1 = c.getDouble(9);
                model.DiscountAmount2 = c.getDouble(10);
                model.DiscountAmount = c.getDouble(11);
                model.Rate = c.getDouble(12);
                model.RegularPriceUnitWTax = c.getDouble(13);
                model.OrgPriceUnitWTax = c.getDouble(14);
                model.DiscountAmountWoTax = c.getDouble(15);
                model.TaxAmount = c.getDouble(16);
                model.TotalWOTax = c.getDouble(17);
                model.TotalWTax = c.getDouble(18);
                model.ArticleID = c.getString(19);
                model.ArticleTitle = c.getString(20);
                model.RowGuidTaxRate = c.getString(21);
                model.RowGuidArticleUnitDoc = c.getString(22);
                model.RowGuidArticle = c.getString(23);
                model.Checked = c.getShort(24);
                model.MediatorRowGuidUser = c.getString(25);
                model.Seller = c.getString(26);
                model.Mediator = c.getString(27);
                model.ProvisionUnit = c.getDouble(28);
                model.ProvisionAmount = c.getDouble(29);
                model.PosNote = c.getString(30);
                list.add(model);
            }while(c.moveToNext());
        }
        // The cursor is released before returning. The list holds the values copied from each row.
        c.close();
        return list;
    }
}
