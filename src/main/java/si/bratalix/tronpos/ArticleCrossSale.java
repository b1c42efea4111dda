/*
 * Holds one cross-sale record as a mutable bean with a getter and setter for each field and no
 * logic of its own. The fields hold GUID references to an article and classification and to a
 * cross article and classification. They also hold quantity and document-amount limits, two
 * discounts and a price, a validity date range, time-of-day bounds kept as strings, and seven
 * weekday flags from Sunday to Saturday. Boxed types mark values that may be absent; primitive
 * boolean and short fields always hold a value, false or 0 unless set.
 */
package si.bratalix.tronpos;

public class ArticleCrossSale {

    /**
     * Identifier of the record, and the only field the one-argument constructor sets.
     */
    private String RowGuidCrossSale;
    private String CrossArticleName;
    /**
     * Primitive short, so it is 0 after the no-arg or key-only constructor; no range is checked
     * here.
     */
    private short CrossSaleType;
    private String RowGuidCrossArticle;
    private String RowGuidCrossArticleClassification;
    private String RowGuidArticle;
    private String RowGuidArticleClassification;
    /**
     * Float and Double wrappers let these limits be null when not given; unboxing a null one into
     * float or double throws NullPointerException.
     */
    private Float MinArticleQuantity;
    private Double DocAmountLimit;
    private Double DiffWarningAmount;
    /**
     * Primitive flags start as false, so a record built with the no-arg constructor has
     * CrossActive false until the setter changes it.
     */
    private boolean CrossActive;
    /**
     * Dates are stored and returned as the same references, so changing a Date obtained from a
     * getter also changes this object.
     */
    private java.util.Date CrossValidFrom;
    private java.util.Date CrossValidTo;
    /**
     * CrossDiscount1, CrossDiscount2 and CrossPriceWTax keep whatever numbers they are given, with
     * no range check or rounding here, and may be null.
     */
    private Double CrossDiscount1;
    private Double CrossDiscount2;
    private Double CrossPriceWTax;
    private Float CrossQuantity;
    /**
     * Boxed Integer, so an unset sort order is null rather than 0.
     */
    private Integer SortOrderID;
    private java.util.Date ModificationDate;
    private String ModifiRowGuidUser;
    private boolean CrossWebActive;
    private String CrossGroupName;
    /**
     * Kept as plain strings; nothing here parses or checks their format, so comparing times is up
     * to the caller.
     */
    private String ValidTimeFrom;
    private String ValidTimeTo;
    private boolean CrossAutoAdd;
    /**
     * One flag per weekday, in order Sunday to Saturday; each is false unless set.
     */
    private boolean ValidSunday;
    private boolean ValidMonday;
    private boolean ValidTuesday;
    private boolean ValidWednesday;
    private boolean ValidThursday;
    private boolean ValidFriday;
    private boolean ValidSaturday;

    /**
     * Leaves every reference field null, CrossSaleType 0 and every boolean false.
     */
    public ArticleCrossSale() {
    }

    /**
     * Sets only the identifier; every other field keeps the defaults described above.
     */
    public ArticleCrossSale(String RowGuidCrossSale) {
        this.RowGuidCrossSale = RowGuidCrossSale;
    }

    /**
     * Takes all 32 fields by position in declaration order. Same-typed neighbours, such as the
     * Doubles from CrossDiscount1 to CrossPriceWTax or the seven weekday booleans, can be swapped
     * without a compile error, so callers must keep to this order.
     */
    public ArticleCrossSale(String RowGuidCrossSale, String CrossArticleName, short CrossSaleType, String RowGuidCrossArticle, String RowGuidCrossArticleClassification, String RowGuidArticle, String RowGuidArticleClassification, Float MinArticleQuantity, Double DocAmountLimit, Double DiffWarningAmount, boolean CrossActive, java.util.Date CrossValidFrom, java.util.Date CrossValidTo, Double CrossDiscount1, Double CrossDiscount2, Double CrossPriceWTax, Float CrossQuantity, Integer SortOrderID, java.util.Date ModificationDate, String ModifiRowGuidUser, boolean CrossWebActive, String CrossGroupName, String ValidTimeFrom, String ValidTimeTo, boolean CrossAutoAdd, boolean ValidSunday, boolean ValidMonday, boolean ValidTuesday, boolean ValidWednesday, boolean ValidThursday, boolean ValidFriday, boolean ValidSaturday) {
        this.RowGuidCrossSale = RowGuidCrossSale;
        this.CrossArticleName = CrossArticleName;
        this.CrossSaleType = CrossSaleType;
        this.RowGuidCrossArticle = RowGuidCrossArticle;
        this.RowGuidCrossArticleClassification = RowGuidCrossArticleClassification;
        this.RowGuidArticle = RowGuidArticle;
        this.RowGuidArticleClassification = RowGuidArticleClassification;
        this.MinArticleQuantity = MinArticleQuantity;
        this.DocAmountLimit = DocAmountLimit;
        this.DiffWarningAmount = DiffWarningAmount;
        this.CrossActive = CrossActive;
        this.CrossValidFrom = CrossValidFrom;
        this.CrossValidTo = CrossValidTo;
        this.CrossDiscount1 = CrossDiscount1;
        this.CrossDiscount2 = CrossDiscount2;
        this.CrossPriceWTax = CrossPriceWTax;
        this.CrossQuantity = CrossQuantity;
        this.SortOrderID = SortOrderID;
        this.ModificationDate = ModificationDate;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.CrossWebActive = CrossWebActive;
        this.CrossGroupName = CrossGroupName;
        this.ValidTimeFrom = ValidTimeFrom;
        this.ValidTimeTo = ValidTimeTo;
        this.CrossAutoAdd = CrossAutoAdd;
        this.ValidSunday = ValidSunday;
        this.ValidMonday = ValidMonday;
        this.ValidTuesday = ValidTuesday;
        this.ValidWednesday = ValidWednesday;
        this.ValidThursday = ValidThursday;
        this.ValidFriday = ValidFriday;
        this.ValidSaturday = ValidSaturday;
    }

    public String getRowGuidCrossSale() {
        return RowGuidCrossSale;
    }

    public void setRowGuidCrossSale(String RowGuidCrossSale) {
        this.RowGuidCrossSale = RowGuidCrossSale;
    }

    public String getCrossArticleName() {
        return CrossArticleName;
    }

    public void setCrossArticleName(String CrossArticleName) {
        this.CrossArticleName = CrossArticleName;
    }

    public short getCrossSaleType() {
        return CrossSaleType;
    }

    public void setCrossSaleType(short CrossSaleType) {
        this.CrossSaleType = CrossSaleType;
    }

    public String getRowGuidCrossArticle() {
        return RowGuidCrossArticle;
    }

    public void setRowGuidCrossArticle(String RowGuidCrossArticle) {
        this.RowGuidCrossArticle = RowGuidCrossArticle;
    }

    public String getRowGuidCrossArticleClassification() {
        return RowGuidCrossArticleClassification;
    }

    public void setRowGuidCrossArticleClassification(String RowGuidCrossArticleClassification) {
        this.RowGuidCrossArticleClassification = RowGuidCrossArticleClassification;
    }

    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    public void setRowGuidArticle(String RowGuidArticle) {
        this.RowGuidArticle = RowGuidArticle;
    }

    public String getRowGuidArticleClassification() {
        return RowGuidArticleClassification;
    }

    public void setRowGuidArticleClassification(String RowGuidArticleClassification) {
        this.RowGuidArticleClassification = RowGuidArticleClassification;
    }

    public Float getMinArticleQuantity() {
        return MinArticleQuantity;
    }

    public void setMinArticleQuantity(Float MinArticleQuantity) {
        this.MinArticleQuantity = MinArticleQuantity;
    }

    public Double getDocAmountLimit() {
        return DocAmountLimit;
    }

    public void setDocAmountLimit(Double DocAmountLimit) {
        this.DocAmountLimit = DocAmountLimit;
    }

    public Double getDiffWarningAmount() {
        return DiffWarningAmount;
    }

    public void setDiffWarningAmount(Double DiffWarningAmount) {
        this.DiffWarningAmount = DiffWarningAmount;
    }

    public boolean getCrossActive() {
        return CrossActive;
    }

    public void setCrossActive(boolean CrossActive) {
        this.CrossActive = CrossActive;
    }

    public java.util.Date getCrossValidFrom() {
        return CrossValidFrom;
    }

    /**
     * Stores the caller's Date itself, so later changes to that object show through this field.
     */
    public void setCrossValidFrom(java.util.Date CrossValidFrom) {
        this.CrossValidFrom = CrossValidFrom;
    }

    public java.util.Date getCrossValidTo() {
        return CrossValidTo;
    }

    public void setCrossValidTo(java.util.Date CrossValidTo) {
        this.CrossValidTo = CrossValidTo;
    }

    public Double getCrossDiscount1() {
        return CrossDiscount1;
    }

    public void setCrossDiscount1(Double CrossDiscount1) {
        this.CrossDiscount1 = CrossDiscount1;
    }

    public Double getCrossDiscount2() {
        return CrossDiscount2;
    }

    public void setCrossDiscount2(Double CrossDiscount2) {
        this.CrossDiscount2 = CrossDiscount2;
    }

    public Double getCrossPriceWTax() {
        return CrossPriceWTax;
    }

    public void setCrossPriceWTax(Double CrossPriceWTax) {
        this.CrossPriceWTax = CrossPriceWTax;
    }

    public Float getCrossQuantity() {
        return CrossQuantity;
    }

    public void setCrossQuantity(Float CrossQuantity) {
        this.CrossQuantity = CrossQuantity;
    }

    /**
     * May return null; unboxing the result to int without a null check throws
     * NullPointerException.
     */
    public Integer getSortOrderID() {
        return SortOrderID;
    }

    public void setSortOrderID(Integer SortOrderID) {
        this.SortOrderID = SortOrderID;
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

    public boolean getCrossWebActive() {
        return CrossWebActive;
    }

    public void setCrossWebActive(boolean CrossWebActive) {
        this.CrossWebActive = CrossWebActive;
    }

    public String getCrossGroupName() {
        return CrossGroupName;
    }

    public void setCrossGroupName(String CrossGroupName) {
        this.CrossGroupName = CrossGroupName;
    }

    /**
     * Returns the string exactly as stored, possibly null, with no format applied.
     */
    public String getValidTimeFrom() {
        return ValidTimeFrom;
    }

    public void setValidTimeFrom(String ValidTimeFrom) {
        this.ValidTimeFrom = ValidTimeFrom;
    }

    public String getValidTimeTo() {
        return ValidTimeTo;
    }

    public void setValidTimeTo(String ValidTimeTo) {
        this.ValidTimeTo = ValidTimeTo;
    }

    public boolean getCrossAutoAdd() {
        return CrossAutoAdd;
    }

    public void setCrossAutoAdd(boolean CrossAutoAdd) {
        this.CrossAutoAdd = CrossAutoAdd;
    }

    public boolean getValidSunday() {
        return ValidSunday;
    }

    public void setValidSunday(boolean ValidSunday) {
        this.ValidSunday = ValidSunday;
    }

    public boolean getValidMonday() {
        return ValidMonday;
    }

    public void setValidMonday(boolean ValidMonday) {
        this.ValidMonday = ValidMonday;
    }

    public boolean getValidTuesday() {
        return ValidTuesday;
    }

    public void setValidTuesday(boolean ValidTuesday) {
        this.ValidTuesday = ValidTuesday;
    }

    public boolean getValidWednesday() {
        return ValidWednesday;
    }

    public void setValidWednesday(boolean ValidWednesday) {
        this.ValidWednesday = ValidWednesday;
    }

    public boolean getValidThursday() {
        return ValidThursday;
    }

    public void setValidThursday(boolean ValidThursday) {
        this.ValidThursday = ValidThursday;
    }

    public boolean getValidFriday() {
        return ValidFriday;
    }

    public void setValidFriday(boolean ValidFriday) {
        this.ValidFriday = ValidFriday;
    }

    /**
     * Last of the seven weekday flags; false unless set.
     */
    public boolean getValidSaturday() {
        return ValidSaturday;
    }

    public void setValidSaturday(boolean ValidSaturday) {
        this.ValidSaturday = ValidSaturday;
    }

}
