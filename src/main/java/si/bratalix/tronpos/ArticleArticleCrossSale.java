/*
 * Extends the article entity with the terms of one cross-sale link, so each instance describes an
 * article offered together with a given source article. getArticleArticleCrossSale joins Article
 * to ArticleCrossSale on the cross article. It keeps only links of the source article that are
 * active, have sale type 1, and are valid now by date range, time of day and weekday. It reads
 * each row by column position into a new instance. Instances built there get no DaoSession, so the
 * inherited relation getters and delete, update and refresh throw DaoException unless
 * __setDaoSession is called. Equality is inherited, so two results are equal when their cross
 * article's RowGuidArticle matches.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class ArticleArticleCrossSale extends Article {

    public Double getCrossDiscount1() {
        return CrossDiscount1;
    }

    public void setCrossDiscount1(Double crossDiscount1) {
        this.CrossDiscount1 = crossDiscount1;
    }

    public Double getCrossDiscount2() {
        return CrossDiscount2;
    }

    public void setCrossDiscount2(Double crossDiscount2) {
        this.CrossDiscount2 = crossDiscount2;
    }

    public Float getMinArticleQuantity() {
        return MinArticleQuantity;
    }

    public void setMinArticleQuantity(Float minArticleQuantity) {
        this.MinArticleQuantity = minArticleQuantity;
    }

    public Double getDocAmountLimit() {
        return DocAmountLimit;
    }

    public void setDocAmountLimit(Double docAmountLimit) {
        this.DocAmountLimit = docAmountLimit;
    }

    public Double getCrossPriceWTax() {
        return CrossPriceWTax;
    }

    public void setCrossPriceWTax(Double crossPriceWTax) {
        CrossPriceWTax = crossPriceWTax;
    }

    public Float getCrossQuantity() {
        return CrossQuantity;
    }

    public void setCrossQuantity(Float crossQuantity) {
        CrossQuantity = crossQuantity;
    }

    public Integer getSortOrderID() {
        return SortOrderID;
    }

    public void setSortOrderID(Integer sortOrderID) {
        SortOrderID = sortOrderID;
    }

    public String getCrossGroupName() {
        return CrossGroupName;
    }

    public void setCrossGroupName(String crossGroupName) {
        CrossGroupName = crossGroupName;
    }

    public Integer getCrossAutoAdd() {
        return CrossAutoAdd;
    }

    public void setCrossAutoAdd(Integer crossAutoAdd) {
        CrossAutoAdd = crossAutoAdd;
    }

    /**
     * Fields filled only from query positions 21 to 29, from the ArticleCrossSale side of the
     * join. Each is null when its column is SQL NULL.
     */
    private Float MinArticleQuantity;
    private Double DocAmountLimit;
    private Double CrossDiscount1;
    private Double CrossDiscount2;
    private Double CrossPriceWTax;
    private Float CrossQuantity;
    private Integer SortOrderID;
    private String CrossGroupName;
    private Integer CrossAutoAdd;

    public static ArrayList<ArticleArticleCrossSale> getArticleArticleCrossSale(String RowGuidArticle){
        // A null CrossValidFrom or CrossValidTo leaves that side of the date range open. Otherwise
        // the value is read as epoch milliseconds, divided by 1000 into seconds, converted with
        // 'unixepoch', and compared with DATETIME('now'), both in UTC. The time-of-day window is
        // inclusive and defaults to 00:00:00 through 23:59:59. A window whose start is later than
        // its end, such as 22:00:00 to 06:00:00, matches no time at all. %w gives 0 for Sunday
        // through 6 for Saturday in local time, and a row passes only when that day's Valid flag
        // is 1.
        final String SQL = "SELECT a.*" +
                                ", acs.MinArticleQuantity" +
                                ", acs.DocAmountLimit" +
                                ", acs.CrossDiscount1" +
                                ", acs.CrossDiscount2" +
                                ", acs.CrossPriceWTax" +
                                ", acs.CrossQuantity" +
                                ", acs.SortOrderID" +
                                ", acs.CrossGroupName" +
                                ", acs.CrossAutoAdd" +
                            " FROM Article a " +
                                " INNER JOIN ArticleCrossSale acs " +
                                    "ON a.RowGuidArticle = acs.RowGuidCrossArticle " +
                            "WHERE acs.rowGuidArticle = ?" +
                                " AND acs.CrossActive = 1" +
                                " AND acs.CrossSaleType = 1" +
                                " AND CASE WHEN CrossValidFrom IS NOT NULL THEN strftime('%Y-%m-%d %H:%M:%f', CrossValidFrom/1000, 'unixepoch') <= DATETIME('now') ELSE 1 = 1 END" +
                                " AND CASE WHEN CrossValidTo IS NOT NULL THEN  strftime('%Y-%m-%d %H:%M:%f', CrossValidTo/1000, 'unixepoch') >= DATETIME('now') ELSE 1 = 1 END" +
                                " AND time(datetime(CURRENT_TIME, 'localtime'))  BETWEEN  strftime ( '%H:%M:%S' ,IFNULL(ValidTimeFrom, '00:00:00')) AND strftime ( '%H:%M:%S' ,IFNULL(ValidTimeTo, '23:59:59'))" +
                                " AND CASE WHEN ValidSunday = 1 AND cast (strftime('%w', 'now', 'localtime') as integer) = 0           THEN    1 " +
                                      "WHEN ValidMonday = 1 AND cast (strftime('%w', 'now', 'localtime') as integer)   = 1          THEN    1 " +
                                      "WHEN ValidTuesday = 1 AND cast (strftime('%w', 'now', 'localtime') as integer)  = 2         THEN    1 " +
                                      "WHEN ValidWednesday = 1 AND cast (strftime('%w', 'now', 'localtime') as integer)= 3         THEN    1 " +
                                      "WHEN ValidThursday = 1 AND cast (strftime('%w', 'now', 'localtime') as integer) = 4         THEN    1 " +
                                      "WHEN ValidFriday = 1 AND cast (strftime('%w', 'now', 'localtime') as integer)   = 5         THEN    1 " +
                                      "WHEN ValidSaturday = 1 AND cast (strftime('%w', 'now', 'localtime') as integer) = 6         THEN    1 " +
                                  "ELSE 0 END = 1" +
                            " ORDER BY acs.CrossGroupName, acs.SortOrderID";

        // String.valueOf turns a null key into the text "null", so the bind gets a string, and
        // only rows whose rowGuidArticle is that literal text would match.
        Cursor res = Global.db.rawQuery(SQL, new String[] {String.valueOf(RowGuidArticle)});

        ArrayList<ArticleArticleCrossSale> list = new ArrayList<ArticleArticleCrossSale>();

        if (res.moveToFirst()) {
            do {
                ArticleArticleCrossSale ara = new ArticleArticleCrossSale();

                // Positions 0 to 18 are read as the Article columns in the order of Article's
                // fields. This mapping holds only while a.* returns the ARTICLE columns in that
                // order.
                ara.setRowGuidArticle(res.getString(0));
                ara.setArticleID(res.getString(1));
                ara.setArticleType(res.getShort(2));
                ara.setArticleTitle(res.getString(3));
                ara.setRowGuidTaxRate(res.getString(4));
                // Wrapper-typed fields check isNull first so SQL NULL stays null. The primitive
                // fields Active, SortID, ArticleType and CheckOnlineStock take the cursor value
                // directly.
                ara.setProvisionUnit(res.isNull(5) ? null : res.getDouble(5));
                // Booleans are stored as integers: any nonzero value reads as true.
                ara.setActive(res.getShort(6) != 0);
                ara.setRowGuidArticleGroup(res.isNull(7) ? null : res.getString(7));
                ara.setRowGuidArticleUnit(res.getString(8));
                ara.setSortID(res.getInt(9));
                ara.setModifiRowGuidUser(res.getString(10));
                // ModificationDate is read as a millisecond count.
                ara.setModificationDate(new Date(res.getLong(11)));
                ara.setSearchAlias(res.isNull(12) ? null : res.getString(12));
                ara.setRequestQuantity(res.isNull(13) ? null : res.getShort(13) != 0);
                ara.setRequestQuantityOrPrice(res.isNull(14) ? null : res.getInt(14));
                ara.setCheckOnlineStock(res.getShort(15) != 0);
                ara.setPackageQuantity(res.isNull(16) ? null : res.getDouble(16));
                ara.setNotForSale(res.isNull(17) ? null : res.getShort(17) != 0);
                ara.setRowGuidNote(res.isNull(18) ? null : res.getString(18));


                // Positions 19 and 20 are not read, so RowGuidPaymentType and PaymentTypeAmount
                // stay null. The acs columns are read from position 21, which assumes a.* yields
                // exactly 21 columns, 0 to 20.
                ara.setMinArticleQuantity(res.isNull(21) ? null : res.getFloat(21));
                ara.setDocAmountLimit(res.isNull(22) ? null : res.getDouble(22));
                ara.setCrossDiscount1(res.isNull(23) ? null : res.getDouble(23));
                ara.setCrossDiscount2(res.isNull(24) ? null : res.getDouble(24));
                ara.setCrossPriceWTax(res.isNull(25) ? null : res.getDouble(25));
                ara.setCrossQuantity(res.isNull(26) ? null : res.getFloat(26));
                ara.setSortOrderID(res.isNull(27) ? null : res.getInt(27));
                ara.setCrossGroupName(res.isNull(28) ? null : res.getString(28));
                ara.setCrossAutoAdd(res.isNull(29) ? null : res.getInt(29));

                list.add(ara);
            } while (res.moveToNext());
        }
        // An empty result gives an empty list, never null.
        res.close();

        return list;
    }

}
