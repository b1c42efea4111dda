/*
 * Holds one price record for an article as a mutable object. It carries keys linking it to a price
 * list, an article and a unit, plus two pairs of date bounds. It also has a quantity, two price
 * amounts, a modification date with a user key, and an optional package quantity. It has no logic
 * beyond its constructors, getters and setters.
 */
package si.bratalix.tronpos;

public class ArticlePrice {

    /**
     * String key; stays null under the no-argument constructor until it is set.
     */
    private String RowGuidArticlePrice;
    private String RowGuidArticlePriceList;
    private String RowGuidArticle;
    private String RowGuidArticleUnit;
    private java.util.Date ValidFrom;
    private java.util.Date ValidTo;
    /**
     * Quantity and both prices are primitive doubles, so they are never null and start at 0.0 when
     * the no-argument or key-only constructor is used.
     */
    private double Quantity;
    private double PriceWoTax;
    private double PriceWTax;
    private java.util.Date ValidTimeFrom;
    private java.util.Date ValidTimeTo;
    private java.util.Date ModificationDate;
    private String ModifiRowGuidUser;
    /**
     * A boxed Double, unlike the other amounts, so null can mark a record that has no package
     * quantity.
     */
    private Double PricePackageQuantity;

    /**
     * Produces an empty record: strings and dates null, the three doubles 0.0, and
     * PricePackageQuantity null.
     */
    public ArticlePrice() {
    }

    public ArticlePrice(String RowGuidArticlePrice) {
        this.RowGuidArticlePrice = RowGuidArticlePrice;
    }

    /**
     * Assigns all fourteen fields in parameter order; passing a null Double for Quantity,
     * PriceWoTax or PriceWTax throws NullPointerException at the call, because those parameters
     * are primitive.
     */
    public ArticlePrice(String RowGuidArticlePrice, String RowGuidArticlePriceList, String RowGuidArticle, String RowGuidArticleUnit, java.util.Date ValidFrom, java.util.Date ValidTo, double Quantity, double PriceWoTax, double PriceWTax, java.util.Date ValidTimeFrom, java.util.Date ValidTimeTo, java.util.Date ModificationDate, String ModifiRowGuidUser, Double PricePackageQuantity) {
        this.RowGuidArticlePrice = RowGuidArticlePrice;
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
        this.RowGuidArticle = RowGuidArticle;
        this.RowGuidArticleUnit = RowGuidArticleUnit;
        this.ValidFrom = ValidFrom;
        this.ValidTo = ValidTo;
        this.Quantity = Quantity;
        this.PriceWoTax = PriceWoTax;
        this.PriceWTax = PriceWTax;
        this.ValidTimeFrom = ValidTimeFrom;
        this.ValidTimeTo = ValidTimeTo;
        this.ModificationDate = ModificationDate;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.PricePackageQuantity = PricePackageQuantity;
    }

    public String getRowGuidArticlePrice() {
        return RowGuidArticlePrice;
    }

    public void setRowGuidArticlePrice(String RowGuidArticlePrice) {
        this.RowGuidArticlePrice = RowGuidArticlePrice;
    }

    public String getRowGuidArticlePriceList() {
        return RowGuidArticlePriceList;
    }

    public void setRowGuidArticlePriceList(String RowGuidArticlePriceList) {
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
    }

    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    public void setRowGuidArticle(String RowGuidArticle) {
        this.RowGuidArticle = RowGuidArticle;
    }

    public String getRowGuidArticleUnit() {
        return RowGuidArticleUnit;
    }

    public void setRowGuidArticleUnit(String RowGuidArticleUnit) {
        this.RowGuidArticleUnit = RowGuidArticleUnit;
    }

    /**
     * Returns the stored Date itself rather than a copy, as do the other Date getters, so a caller
     * that changes it alters this record.
     */
    public java.util.Date getValidFrom() {
        return ValidFrom;
    }

    public void setValidFrom(java.util.Date ValidFrom) {
        this.ValidFrom = ValidFrom;
    }

    public java.util.Date getValidTo() {
        return ValidTo;
    }

    public void setValidTo(java.util.Date ValidTo) {
        this.ValidTo = ValidTo;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double Quantity) {
        this.Quantity = Quantity;
    }

    public double getPriceWoTax() {
        return PriceWoTax;
    }

    public void setPriceWoTax(double PriceWoTax) {
        this.PriceWoTax = PriceWoTax;
    }

    public double getPriceWTax() {
        return PriceWTax;
    }

    public void setPriceWTax(double PriceWTax) {
        this.PriceWTax = PriceWTax;
    }

    public java.util.Date getValidTimeFrom() {
        return ValidTimeFrom;
    }

    public void setValidTimeFrom(java.util.Date ValidTimeFrom) {
        this.ValidTimeFrom = ValidTimeFrom;
    }

    public java.util.Date getValidTimeTo() {
        return ValidTimeTo;
    }

    public void setValidTimeTo(java.util.Date ValidTimeTo) {
        this.ValidTimeTo = ValidTimeTo;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getModifiRowGuidUser() {
        return ModifiRowGuidUser;
    }

    public void setModifiRowGuidUser(String ModifiRowGuidUser) {
        this.ModifiRowGuidUser = ModifiRowGuidUser;
    }

    /**
     * May return null, so a caller doing arithmetic must check it before unboxing.
     */
    public Double getPricePackageQuantity() {
        return PricePackageQuantity;
    }

    public void setPricePackageQuantity(Double PricePackageQuantity) {
        this.PricePackageQuantity = PricePackageQuantity;
    }

}
