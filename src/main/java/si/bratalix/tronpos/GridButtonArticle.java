package si.bratalix.tronpos;

/**
 * Entity mapped to table "GridButtonArticle".
 */
public class GridButtonArticle {

    /**
     * Primary key, bound with bindString, so it must be non-null before insert.
     */
    private String RowGuidGridButtArticle;
    /** Not-null value. */
    private String RowGuidArticle;
    /**
     * Optional: null is stored as SQL NULL and read back as null.
     */
    private String RowGuidArticleUnit;
    /**
     * Boxed so null (column not set) stays distinct from 0. Stored as REAL through a double, see
     * the DAO.
     */
    private Float Quantity;
    /**
     * Boxed like DiscountPercent below, so null means no value rather than 0.0.
     */
    private Double PriceWTax;
    private Double DiscountPercent;
    /** Not-null value. */
    private boolean UseArticleTitleAsName;
    /** Not-null value. */
    private java.util.Date ModificationDate;

    /**
     * UseArticleTitleAsName starts false. RowGuidArticle and ModificationDate stay null and must
     * be set before saving.
     */
    public GridButtonArticle() {
    }

    /**
     * Sets only the key. RowGuidArticle and ModificationDate still need values before a save.
     */
    public GridButtonArticle(String RowGuidGridButtArticle) {
        this.RowGuidGridButtArticle = RowGuidGridButtArticle;
    }

    /**
     * Performs no null checks. The three boxed numbers may be null; the required fields are not
     * checked.
     */
    public GridButtonArticle(String RowGuidGridButtArticle, String RowGuidArticle, String RowGuidArticleUnit, Float Quantity, Double PriceWTax, Double DiscountPercent, boolean UseArticleTitleAsName, java.util.Date ModificationDate) {
        this.RowGuidGridButtArticle = RowGuidGridButtArticle;
        this.RowGuidArticle = RowGuidArticle;
        this.RowGuidArticleUnit = RowGuidArticleUnit;
        this.Quantity = Quantity;
        this.PriceWTax = PriceWTax;
        this.DiscountPercent = DiscountPercent;
        this.UseArticleTitleAsName = UseArticleTitleAsName;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidGridButtArticle() {
        return RowGuidGridButtArticle;
    }

    public void setRowGuidGridButtArticle(String RowGuidGridButtArticle) {
        this.RowGuidGridButtArticle = RowGuidGridButtArticle;
    }

    /** Not-null value. */
    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRowGuidArticle(String RowGuidArticle) {
        this.RowGuidArticle = RowGuidArticle;
    }

    public String getRowGuidArticleUnit() {
        return RowGuidArticleUnit;
    }

    public void setRowGuidArticleUnit(String RowGuidArticleUnit) {
        this.RowGuidArticleUnit = RowGuidArticleUnit;
    }

    public Float getQuantity() {
        return Quantity;
    }

    public void setQuantity(Float Quantity) {
        this.Quantity = Quantity;
    }

    public Double getPriceWTax() {
        return PriceWTax;
    }

    public void setPriceWTax(Double PriceWTax) {
        this.PriceWTax = PriceWTax;
    }

    public Double getDiscountPercent() {
        return DiscountPercent;
    }

    public void setDiscountPercent(Double DiscountPercent) {
        this.DiscountPercent = DiscountPercent;
    }

    /** Not-null value. */
    public boolean getUseArticleTitleAsName() {
        return UseArticleTitleAsName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUseArticleTitleAsName(boolean UseArticleTitleAsName) {
        this.UseArticleTitleAsName = UseArticleTitleAsName;
    }

    /** Not-null value. */
    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
