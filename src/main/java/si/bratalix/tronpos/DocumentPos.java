/*
 * Holds the values of one DocumentPos row as a mutable object with no behaviour of its own. Each
 * of its thirty-four private fields is filled either through the full constructor or through its
 * own setter, and is read back through its getter. Nothing is computed or checked here, so
 * TotalWOTax, TotalWTax and TaxAmount keep whatever values are supplied and are not derived from
 * Quantity, the prices, Rate or the discounts. A caller that needs them to agree must set them
 * together. Primitive fields start at 0 or false, while the String, Date and Double fields start
 * at null.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class DocumentPos
{
    /**
     * RowGuidDocPos is the only field the one-argument constructor fills; it is a plain String,
     * and nothing here checks its format or that it is non-null.
     */
    private String RowGuidDocPos;
    private String RowGuidDoc;
    private String RowGuidArticle;
    /**
     * PostionID keeps this spelling in getPostionID and setPostionID, so any code that binds
     * fields by name must use the same spelling.
     */
    private int PostionID;
    private String BarCode;
    /**
     * Quantity is a double, so fractional amounts such as 0.5 can be stored; no range is enforced,
     * and zero or negative values are kept as given.
     */
    private double Quantity;
    private String RowGuidArticleUnitDoc;
    private double PriceUnitWOTax;
    private double PriceUnitWTax;
    /**
     * The two percent fields and the two amount fields are stored independently; setting one
     * changes neither the other nor any total.
     */
    private double DiscountPercent1;
    private double DiscountPercent2;
    private double DiscountAmount1;
    private double DiscountAmount2;
    private String RowGuidTaxRate;
    /**
     * Rate and TaxAmount are separate values, and nothing in this class multiplies one into the
     * other.
     */
    private double Rate;
    private double TaxAmount;
    private double TotalWOTax;
    private double TotalWTax;
    /**
     * SourceRowGuidDocPos and SourceRowGuidDocPosID are set separately, and nothing here keeps
     * them in step.
     */
    private String SourceRowGuidDocPos;
    private String SourceRowGuidDocPosID;
    private String MediatorRowGuidUser;
    private String ModifiRowGuidUser;
    private Date ModificationDate;
    /**
     * DontUseDiscount is a primitive boolean, so it defaults to false and can never be null,
     * unlike the Double fields that follow.
     */
    private boolean DontUseDiscount;
    /**
     * From here on the numeric fields are boxed Double and may hold null, which lets a caller tell
     * an unset value apart from 0.0. Unboxing one into a double while it is null throws a
     * NullPointerException.
     */
    private Double DiscountPercentHead;
    private Double DiscountAmountHead;
    private Double RegularPriceUnitWTax;
    /**
     * The Org fields change only through their own setters or the constructor; setting
     * PriceUnitWTax or a discount does not update them.
     */
    private Double OrgPriceUnitWTax;
    private Double OrgDiscountPercent1;
    private Double OrgDiscountPercent2;
    private Double OrgDiscountPercentHead;
    private String RowGuidBusUnitOrder;
    private String RowGuidPosRef;
    private String PosTitle;

    /**
     * Leaves every field at its default; callers fill in what they need through the setters.
     */
    public DocumentPos() {
    }

    /**
     * Sets only RowGuidDocPos, so, for example, getQuantity() then returns 0.0 and
     * getDiscountPercentHead() returns null.
     */
    public DocumentPos(String RowGuidDocPos) {
        this.RowGuidDocPos = RowGuidDocPos;
    }

    /**
     * Copies each argument into the field of the same name, in the order the fields are declared.
     * Neighbouring parameters often share a type, such as the six doubles from PriceUnitWOTax to
     * DiscountAmount2, so swapped arguments still compile and land in the wrong fields. The Double
     * parameters accept null.
     */
    public DocumentPos(String RowGuidDocPos, String RowGuidDoc, String RowGuidArticle, int PostionID, String BarCode, double Quantity, String RowGuidArticleUnitDoc, double PriceUnitWOTax, double PriceUnitWTax, double DiscountPercent1, double DiscountPercent2, double DiscountAmount1, double DiscountAmount2, String RowGuidTaxRate, double Rate, double TaxAmount, double TotalWOTax, double TotalWTax, String SourceRowGuidDocPos, String SourceRowGuidDocPosID, String MediatorRowGuidUser, String ModifiRowGuidUser, Date ModificationDate, boolean DontUseDiscount, Double DiscountPercentHead, Double DiscountAmountHead, Double RegularPriceUnitWTax, Double OrgPriceUnitWTax, Double OrgDiscountPercent1, Double OrgDiscountPercent2, Double OrgDiscountPercentHead, String RowGuidBusUnitOrder, String RowGuidPosRef, String PosTitle) {
        this.RowGuidDocPos = RowGuidDocPos;
        this.RowGuidDoc = RowGuidDoc;
        this.RowGuidArticle = RowGuidArticle;
        this.PostionID = PostionID;
        this.BarCode = BarCode;
        this.Quantity = Quantity;
        this.RowGuidArticleUnitDoc = RowGuidArticleUnitDoc;
        this.PriceUnitWOTax = PriceUnitWOTax;
        this.PriceUnitWTax = PriceUnitWTax;
        this.DiscountPercent1 = DiscountPercent1;
        this.DiscountPercent2 = DiscountPercent2;
        this.DiscountAmount1 = DiscountAmount1;
        this.DiscountAmount2 = DiscountAmount2;
        this.RowGuidTaxRate = RowGuidTaxRate;
        this.Rate = Rate;
        this.TaxAmount = TaxAmount;
        this.TotalWOTax = TotalWOTax;
        this.TotalWTax = TotalWTax;
        this.SourceRowGuidDocPos = SourceRowGuidDocPos;
        this.SourceRowGuidDocPosID = SourceRowGuidDocPosID;
        this.MediatorRowGuidUser = MediatorRowGuidUser;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
        this.ModificationDate = ModificationDate;
        this.DontUseDiscount = DontUseDiscount;
        this.DiscountPercentHead = DiscountPercentHead;
        this.DiscountAmountHead = DiscountAmountHead;
        this.RegularPriceUnitWTax = RegularPriceUnitWTax;
        this.OrgPriceUnitWTax = OrgPriceUnitWTax;
        this.OrgDiscountPercent1 = OrgDiscountPercent1;
        this.OrgDiscountPercent2 = OrgDiscountPercent2;
        this.OrgDiscountPercentHead = OrgDiscountPercentHead;
        this.RowGuidBusUnitOrder = RowGuidBusUnitOrder;
        this.RowGuidPosRef = RowGuidPosRef;
        this.PosTitle = PosTitle;
    }

    public String getRowGuidDocPos() {
        return RowGuidDocPos;
    }

    public void setRowGuidDocPos(String rowGuidDocPos) {
        RowGuidDocPos = rowGuidDocPos;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String rowGuidDoc) {
        RowGuidDoc = rowGuidDoc;
    }

    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    public void setRowGuidArticle(String rowGuidArticle) {
        RowGuidArticle = rowGuidArticle;
    }

    public int getPostionID() {
        return PostionID;
    }

    public void setPostionID(int postionID) {
        PostionID = postionID;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }

    public String getRowGuidArticleUnitDoc() {
        return RowGuidArticleUnitDoc;
    }

    public void setRowGuidArticleUnitDoc(String rowGuidArticleUnitDoc) {
        RowGuidArticleUnitDoc = rowGuidArticleUnitDoc;
    }

    public double getPriceUnitWOTax() {
        return PriceUnitWOTax;
    }

    public void setPriceUnitWOTax(double priceUnitWOTax) {
        PriceUnitWOTax = priceUnitWOTax;
    }

    public double getPriceUnitWTax() {
        return PriceUnitWTax;
    }

    public void setPriceUnitWTax(double priceUnitWTax) {
        PriceUnitWTax = priceUnitWTax;
    }

    public double getDiscountPercent1() {
        return DiscountPercent1;
    }

    public void setDiscountPercent1(double discountPercent1) {
        DiscountPercent1 = discountPercent1;
    }

    public double getDiscountPercent2() {
        return DiscountPercent2;
    }

    public void setDiscountPercent2(double discountPercent2) {
        DiscountPercent2 = discountPercent2;
    }

    public double getDiscountAmount1() {
        return DiscountAmount1;
    }

    public void setDiscountAmount1(double discountAmount1) {
        DiscountAmount1 = discountAmount1;
    }

    public double getDiscountAmount2() {
        return DiscountAmount2;
    }

    public void setDiscountAmount2(double discountAmount2) {
        DiscountAmount2 = discountAmount2;
    }

    public String getRowGuidTaxRate() {
        return RowGuidTaxRate;
    }

    public void setRowGuidTaxRate(String rowGuidTaxRate) {
        RowGuidTaxRate = rowGuidTaxRate;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }

    public double getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        TaxAmount = taxAmount;
    }

    public double getTotalWOTax() {
        return TotalWOTax;
    }

    public void setTotalWOTax(double totalWOTax) {
        TotalWOTax = totalWOTax;
    }

    public double getTotalWTax() {
        return TotalWTax;
    }

    public void setTotalWTax(double totalWTax) {
        TotalWTax = totalWTax;
    }

    public String getSourceRowGuidDocPos() {
        return SourceRowGuidDocPos;
    }

    public void setSourceRowGuidDocPos(String sourceRowGuidDocPos) {
        SourceRowGuidDocPos = sourceRowGuidDocPos;
    }

    public String getSourceRowGuidDocPosID() {
        return SourceRowGuidDocPosID;
    }

    public void setSourceRowGuidDocPosID(String sourceRowGuidDocPosID) {
        SourceRowGuidDocPosID = sourceRowGuidDocPosID;
    }

    public String getMediatorRowGuidUser() {
        return MediatorRowGuidUser;
    }

    public void setMediatorRowGuidUser(String mediatorRowGuidUser) {
        MediatorRowGuidUser = mediatorRowGuidUser;
    }

    public String getModifiRowGuidUser() {
        return ModifiRowGuidUser;
    }

    public void setModifiRowGuidUser(String modifiRowGuidUser) {
        ModifiRowGuidUser = modifiRowGuidUser;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    /**
     * Stores the caller's Date object itself, and getModificationDate returns that same object, so
     * changing it elsewhere changes what this object reports.
     */
    public void setModificationDate(Date modificationDate) {
        ModificationDate = modificationDate;
    }

    public boolean getDontUseDiscount() {
        return DontUseDiscount;
    }

    public void setDontUseDiscount(boolean dontUseDiscount) {
        DontUseDiscount = dontUseDiscount;
    }

    /**
     * Returns null, not 0.0, when no value was set.
     */
    public Double getDiscountPercentHead() {
        return DiscountPercentHead;
    }

    public void setDiscountPercentHead(Double discountPercentHead) {
        DiscountPercentHead = discountPercentHead;
    }

    public Double getDiscountAmountHead() {
        return DiscountAmountHead;
    }

    public void setDiscountAmountHead(Double discountAmountHead) {
        DiscountAmountHead = discountAmountHead;
    }

    public Double getRegularPriceUnitWTax() {
        return RegularPriceUnitWTax;
    }

    public void setRegularPriceUnitWTax(Double regularPriceUnitWTax) {
        RegularPriceUnitWTax = regularPriceUnitWTax;
    }

    public Double getOrgPriceUnitWTax() {
        return OrgPriceUnitWTax;
    }

    public void setOrgPriceUnitWTax(Double orgPriceUnitWTax) {
        OrgPriceUnitWTax = orgPriceUnitWTax;
    }

    public Double getOrgDiscountPercent1() {
        return OrgDiscountPercent1;
    }

    public void setOrgDiscountPercent1(Double orgDiscountPercent1) {
        OrgDiscountPercent1 = orgDiscountPercent1;
    }

    public Double getOrgDiscountPercent2() {
        return OrgDiscountPercent2;
    }

    public void setOrgDiscountPercent2(Double orgDiscountPercent2) {
        OrgDiscountPercent2 = orgDiscountPercent2;
    }

    public Double getOrgDiscountPercentHead() {
        return OrgDiscountPercentHead;
    }

    public void setOrgDiscountPercentHead(Double orgDiscountPercentHead) {
        OrgDiscountPercentHead = orgDiscountPercentHead;
    }

    public String getRowGuidBusUnitOrder() {
        return RowGuidBusUnitOrder;
    }

    public void setRowGuidBusUnitOrder(String rowGuidBusUnitOrder) {
        RowGuidBusUnitOrder = rowGuidBusUnitOrder;
    }

    public String getRowGuidPosRef() {
        return RowGuidPosRef;
    }

    public void setRowGuidPosRef(String rowGuidPosRef) {
        RowGuidPosRef = rowGuidPosRef;
    }

    public String getPosTitle() {
        return PosTitle;
    }

    public void setPosTitle(String posTitle) {
        PosTitle = posTitle;
    }
}
