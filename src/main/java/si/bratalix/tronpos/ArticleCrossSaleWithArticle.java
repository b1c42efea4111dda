/*
 * Loads every cross-sale row from the local database, joined twice to Article: once for the base
 * article and once for the article offered with it. Each row becomes an
 * ArticleCrossSaleWithArticle, which adds the two articles' IDs and titles to the fields of
 * ArticleCrossSale. Columns are read by position, so the order of the SELECT list, the cursor
 * indexes and the constructor's argument order must all be kept in step.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class ArticleCrossSaleWithArticle extends ArticleCrossSale{

    /**
     * Base article fields from the join with alias a; null when no Article row matches or the
     * column is null.
     */
    private String ArticleTitle;
    private String ArticleID;

    /**
     * Cross-sold article fields from the join with alias ca; null under the same conditions.
     */
    private String CrossArticleTitle;
    private String CrossArticleID;

    public String getCrossArticleTitle() {
        return CrossArticleTitle;
    }

    public void setCrossArticleTitle(String crossArticleTitle) {
        CrossArticleTitle = crossArticleTitle;
    }

    public String getCrossArticleID() {
        return CrossArticleID;
    }

    public void setCrossArticleID(String crossArticleID) {
        CrossArticleID = crossArticleID;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        ArticleTitle = articleTitle;
    }

    public String getArticleID() {
        return ArticleID;
    }

    public void setArticleID(String articleID) {
        ArticleID = articleID;
    }

    /**
     * Leaves every field at its default and sets nothing in the parent.
     */
    public ArticleCrossSaleWithArticle() {
    }

    /**
     * Returns one object per row of ArticleCrossSale, with no filtering by active flag, validity
     * dates or weekday, because the query has no WHERE clause. There is no ORDER BY either, so the
     * order is whatever SQLite returns. With no rows the list is empty.
     */
    public static ArrayList<ArticleCrossSaleWithArticle> getArticleCrossSale(){
        // Columns that appear in more than one joined table are prefixed with cs. to take the
        // cross-sale value. The second join's columns are renamed so they do not clash with
        // a.ArticleID and a.ArticleTitle. Positions: 0 to 31 are cross-sale columns, 32 and 33 are
        // the base article, 34 and 35 are the cross-sold article.
        Cursor cursor = Global.db.rawQuery("SELECT RowGuidCrossSale,\n" +
                "CrossArticleName,\n" +
                "CrossSaleType,\n" +
                "RowGuidCrossArticle,\n" +
                "RowGuidCrossArticleClassification,\n" +
                "cs.RowGuidArticle,\n" +
                "RowGuidArticleClassification,\n" +
                "MinArticleQuantity,\n" +
                "DocAmountLimit,\n" +
                "DiffWarningAmount,\n" +
                "CrossActive,\n" +
                "CrossValidFrom,\n" +
                "CrossValidTo,\n" +
                "CrossDiscount1,\n" +
                "CrossDiscount2,\n" +
                "CrossPriceWTax,\n" +
                "CrossQuantity,\n" +
                "SortOrderID,\n" +
                "cs.ModificationDate,\n" +
                "cs.ModifiRowGuidUser,\n" +
                "CrossWebActive,\n" +
                "CrossGroupName,\n" +
                "ValidTimeFrom,\n" +
                "ValidTimeTo,\n" +
                "CrossAutoAdd,\n" +

                "ValidSunday,\n" +
                "ValidMonday,\n" +
                "ValidTuesday,\n" +
                "ValidWednesday,\n" +
                "ValidThursday,\n" +
                "ValidFriday,\n" +
                "ValidSaturday,\n" +

                "a.ArticleID,\n" +
                "a.ArticleTitle,\n" +

                "ca.ArticleID as CrossArticleID,\n" +
                "ca.ArticleTitle as CrossArticleTitle" +
                "\nFROM ArticleCrossSale cs\n" +
                "LEFT OUTER JOIN Article a ON a.RowGuidArticle = cs.RowGuidArticle\n" +
                "LEFT OUTER JOIN Article ca ON ca.RowGuidArticle = cs.RowGuidCrossArticle", null);

        ArrayList<ArticleCrossSaleWithArticle> ArticleCrossSaleWithArticleArrayList = new ArrayList<>();

        // The finally block closes the cursor even if reading a column throws.
        try {
        // moveToFirst returns false for an empty result, so the loop body never runs.
        if(cursor.moveToFirst()){
            do {
                // Column 0 is read without a null check, unlike the nullable columns after it.
                String RowGuidCrossSale                      = cursor.getString(0);
                String CrossArticleName                      = (cursor.isNull(1) ? null : cursor.getString(1));
                // The type is read as a primitive short with no null check.
                short CrossSaleType                          = cursor.getShort(2);
                String RowGuidCrossArticle                   = (cursor.isNull(3) ? null : cursor.getString(3));
                String RowGuidCrossArticleClassification     = (cursor.isNull(4) ? null : cursor.getString(4));
                String RowGuidArticle                        = (cursor.isNull(5) ? null : cursor.getString(5));
                String RowGuidArticleClassification          = (cursor.isNull(6) ? null : cursor.getString(6));
                // Boxed Float and Double keep a NULL column apart from a real 0.
                Float MinArticleQuantity                     = (cursor.isNull(7) ? null : cursor.getFloat(7));
                Double DocAmountLimit                        = (cursor.isNull(8) ? null : cursor.getDouble(8));
                Double DiffWarningAmount                     = (cursor.isNull(9) ? null : cursor.getDouble(9));
                // Flags are stored as integers, and any nonzero value becomes true.
                boolean CrossActive                          = (cursor.getShort(10) != 0);
                // Dates are stored as epoch milliseconds and passed to Date(long); a NULL value
                // stays null.
                Date CrossValidFrom                          = (cursor.isNull(11) ? null : new Date(cursor.getLong(11)));
                Date CrossValidTo                            = (cursor.isNull(12) ? null : new Date(cursor.getLong(12)));
                Double CrossDiscount1                        = (cursor.isNull(13) ? null : cursor.getDouble(13));
                Double CrossDiscount2                        = (cursor.isNull(14) ? null : cursor.getDouble(14));
                Double CrossPriceWTax                        = (cursor.isNull(15) ? null : cursor.getDouble(15));
                Float CrossQuantity                          = (cursor.isNull(16) ? null : cursor.getFloat(16));
                Integer SortOrderID                          = (cursor.isNull(17) ? null : cursor.getInt(17));
                // ModificationDate and the user at 19 are read without null checks.
                Date ModificationDate                        = new Date(cursor.getLong(18));
                String ModifiRowGuidUser                     = cursor.getString(19);
                boolean CrossWebActive                       = (cursor.getShort(20) != 0);
                // A null or empty group name is what the cross-sale dialog treats as an ungrouped
                // check-box entry.
                String CrossGroupName                        = cursor.isNull(21)?null:cursor.getString(21);
                // Time bounds are kept as raw strings and are not parsed here.
                String ValidTimeFrom                         = cursor.isNull(22)?null:cursor.getString(22);
                String ValidTimeTo                           = cursor.isNull(23)?null:cursor.getString(23);
                boolean CrossAutoAdd                         = (cursor.getShort(24) != 0);

                // Columns 25 to 31 are the weekday flags, Sunday through Saturday, in the same
                // order as the constructor's parameters.
                boolean ValidSunday                          = (cursor.getShort(25) != 0);
                boolean ValidMonday                          = (cursor.getShort(26) != 0);
                boolean ValidTuesday                         = (cursor.getShort(27) != 0);
                boolean ValidWednesday                       = (cursor.getShort(28) != 0);
                boolean ValidThursday                        = (cursor.getShort(29) != 0);
                boolean ValidFriday                          = (cursor.getShort(30) != 0);
                boolean ValidSaturday                        = (cursor.getShort(31) != 0);

                // Columns 32 to 35 come from the outer joins and are null when the referenced
                // article is missing.
                String ArticleID                             = cursor.isNull(32)?null:cursor.getString(32);
                String ArticleTitle                          = cursor.isNull(33)?null:cursor.getString(33);

                String CrossArticleID                        = cursor.isNull(34)?null:cursor.getString(34);
                String CrossArticleTitle                     = cursor.isNull(35)?null:cursor.getString(35);

                // The local variable has the same name as the class; arguments are positional, so
                // their order must match the constructor below exactly.
                ArticleCrossSaleWithArticle ArticleCrossSaleWithArticle = new ArticleCrossSaleWithArticle(
                                                                                                RowGuidCrossSale,
                                                                                                CrossArticleName,
                                                                                                CrossSaleType,
                                                                                                RowGuidCrossArticle,
                                                                                                RowGuidCrossArticleClassification,
                                                                                                RowGuidArticle,
                                                                                                RowGuidArticleClassification,
                                                                                                MinArticleQuantity,
                                                                                                DocAmountLimit,
                                                                                                DiffWarningAmount,
                                                                                                CrossActive,
                                                                                                CrossValidFrom,
                                                                                                CrossValidTo,
                                                                                                CrossDiscount1,
                                                                                                CrossDiscount2,
                                                                                                CrossPriceWTax,
                                                                                                CrossQuantity,
                                                                                                SortOrderID,
                                                                                                ModificationDate,
                                                                                                ModifiRowGuidUser,
                                                                                                CrossWebActive,
                                                                                                CrossGroupName,
                                                                                                ValidTimeFrom,
                                                                                                ValidTimeTo,
                                                                                                CrossAutoAdd,
                                                                                                ValidSunday,
                                                                                                ValidMonday,
                                                                                                ValidTuesday,
                                                                                                ValidWednesday,
                                                                                                ValidThursday,
                                                                                                ValidFriday,
                                                                                                ValidSaturday,
                                                                                                ArticleID,
                                                                                                ArticleTitle,
                                                                                                CrossArticleID,
                                                                                                CrossArticleTitle);

                // Rows are appended in cursor order.
                ArticleCrossSaleWithArticleArrayList.add(ArticleCrossSaleWithArticle);
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }
        return ArticleCrossSaleWithArticleArrayList;
    }

    /**
     * Forwards the first 32 arguments unchanged to ArticleCrossSale and keeps the last four
     * itself. Note the order: base ID, base title, cross ID, cross title.
     */
    public ArticleCrossSaleWithArticle(String rowGuidCrossSale, String crossArticleName, short crossSaleType, String rowGuidCrossArticle, String rowGuidCrossArticleClassification, String rowGuidArticle, String rowGuidArticleClassification, Float minArticleQuantity, Double docAmountLimit, Double diffWarningAmount, boolean crossActive, Date crossValidFrom, Date crossValidTo, Double crossDiscount1, Double crossDiscount2, Double crossPriceWTax, Float crossQuantity, Integer sortOrderId, Date modificationDate, String modifiRowGuidUser, boolean crossWebActive, String crossGroupName, String validTimeFrom, String validTimeTo, boolean crossAutoAdd, boolean validSunday, boolean validMonday, boolean validTuesday, boolean validWednesday, boolean validThursday, boolean validFriday, boolean validSaturday, String articleId, String articleTitle, String crossArticleId, String crossArticleTitle) {
        super(rowGuidCrossSale, crossArticleName, crossSaleType, rowGuidCrossArticle, rowGuidCrossArticleClassification, rowGuidArticle, rowGuidArticleClassification, minArticleQuantity, docAmountLimit, diffWarningAmount, crossActive, crossValidFrom, crossValidTo, crossDiscount1, crossDiscount2, crossPriceWTax, crossQuantity, sortOrderId, modificationDate, modifiRowGuidUser, crossWebActive, crossGroupName, validTimeFrom, validTimeTo, crossAutoAdd, validSunday, validMonday, validTuesday, validWednesday, validThursday, validFriday, validSaturday);
        CrossArticleTitle = crossArticleTitle;
        CrossArticleID = crossArticleId;
        ArticleTitle = articleTitle;
        ArticleID = articleId;
    }
}
