/*
 * Holds one row of the ArticleCodeType table as a mutable bean with a getter and setter for each
 * column. Boxed Short fields carry columns that may be NULL. The primitive BarCodeType stands for
 * a NOT NULL column and is 0 when never set.
 */
package si.bratalix.tronpos;

public class ArticleCodeType {

    private String RowGuidArticleCodeType;
    private String ArticleCodeTypeName;
    private short BarCodeType;
    private String RowGuidACMask;
    private String FontName;
    /**
     * Boxed so that a NULL column stays null instead of turning into 0; the same holds for
     * MaxLenght and MinLenght.
     */
    private Short FontSize;
    private Short MaxLenght;
    private Short MinLenght;
    private java.util.Date ModificationDate;

    /**
     * Leaves every reference field null and BarCodeType at 0. ModificationDate must be set through
     * its setter before ArticleCodeTypeDao writes the entity.
     */
    public ArticleCodeType() {
    }

    /**
     * Sets only the key; every other field keeps its default.
     */
    public ArticleCodeType(String RowGuidArticleCodeType) {
        this.RowGuidArticleCodeType = RowGuidArticleCodeType;
    }

    /**
     * Parameters follow the table's column order, which is the order in which
     * ArticleCodeTypeDao.readEntity passes cursor values. The three adjacent Short parameters can
     * be swapped without a compile error, so callers must keep to this order.
     */
    public ArticleCodeType(String RowGuidArticleCodeType, String ArticleCodeTypeName, short BarCodeType, String RowGuidACMask, String FontName, Short FontSize, Short MaxLenght, Short MinLenght, java.util.Date ModificationDate) {
        this.RowGuidArticleCodeType = RowGuidArticleCodeType;
        this.ArticleCodeTypeName = ArticleCodeTypeName;
        this.BarCodeType = BarCodeType;
        this.RowGuidACMask = RowGuidACMask;
        this.FontName = FontName;
        this.FontSize = FontSize;
        this.MaxLenght = MaxLenght;
        this.MinLenght = MinLenght;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidArticleCodeType() {
        return RowGuidArticleCodeType;
    }

    public void setRowGuidArticleCodeType(String RowGuidArticleCodeType) {
        this.RowGuidArticleCodeType = RowGuidArticleCodeType;
    }

    public String getArticleCodeTypeName() {
        return ArticleCodeTypeName;
    }

    public void setArticleCodeTypeName(String ArticleCodeTypeName) {
        this.ArticleCodeTypeName = ArticleCodeTypeName;
    }

    public short getBarCodeType() {
        return BarCodeType;
    }

    public void setBarCodeType(short BarCodeType) {
        this.BarCodeType = BarCodeType;
    }

    public String getRowGuidACMask() {
        return RowGuidACMask;
    }

    public void setRowGuidACMask(String RowGuidACMask) {
        this.RowGuidACMask = RowGuidACMask;
    }

    public String getFontName() {
        return FontName;
    }

    public void setFontName(String FontName) {
        this.FontName = FontName;
    }

    public Short getFontSize() {
        return FontSize;
    }

    public void setFontSize(Short FontSize) {
        this.FontSize = FontSize;
    }

    public Short getMaxLenght() {
        return MaxLenght;
    }

    public void setMaxLenght(Short MaxLenght) {
        this.MaxLenght = MaxLenght;
    }

    public Short getMinLenght() {
        return MinLenght;
    }

    public void setMinLenght(Short MinLenght) {
        this.MinLenght = MinLenght;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
