/*
 * Holds one line of a work document: identifiers that link it to its document, article, unit, tax
 * rate and source line, plus quantity, unit prices, discounts, tax, totals and display data. Most
 * members only store values. calcPos recomputes the discount amounts, tax and totals from the
 * quantity, prices and discount percentages. It reads the calculation method and rounding from
 * Global.CurrentWorkDocument and the package quantity and tax factors from Global, so that shared
 * state must be set before it is called. Method 0 starts from the price with tax and takes the tax
 * out of the total; method 1 starts from the price without tax and adds tax on top.
 */
package si.bratalix.tronpos;

import java.math.BigDecimal;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class WorkDocumentPos {
    /**
     * ArticleStock, ArticleTitle, CheckOnlineStock and HasGastNote are not taken by either
     * constructor with arguments; only their setters fill them.
     */
    private Float ArticleStock;
    private String ArticleTitle;
    private boolean CheckOnlineStock;
    private boolean HasGastNote;

    private String RowGuidDocPos;
    private String RowGuidDoc;
    private String RowGuidArticle;
    private int PostionID;
    private String BarCode;
    /**
     * The sign of Quantity decides which sign calcPos accepts for the total: a positive quantity
     * with a negative total, or the reverse, clears the total to zero. A zero quantity clears
     * nothing.
     */
    private double Quantity;
    private String RowGuidArticleUnitDoc;
    /**
     * calcPos reads PriceUnitWOTax only under method 1 and PriceUnitWTax only under method 0, and
     * it writes neither.
     */
    private double PriceUnitWOTax;
    private double PriceUnitWTax;
    /**
     * The two line discounts are chained, not added: DiscountPercent2 applies to what is left
     * after DiscountPercent1. For example, 10 then 5 on 100 leaves 85.5, not 85.
     */
    private double DiscountPercent1;
    private double DiscountPercent2;
    /**
     * DiscountAmount1 and DiscountAmount2 are outputs of calcPos, so values set on them are
     * overwritten on the next recalculation.
     */
    private double DiscountAmount1;
    private double DiscountAmount2;
    private String RowGuidTaxRate;
    /**
     * Only method 1 reads Rate, as a percentage divided by 100; method 0 takes its factor from
     * Global.RateRevFactorsHM keyed by RowGuidTaxRate instead.
     */
    private double Rate;
    private double TaxAmount;
    private double TotalWOTax;
    private double TotalWTax;
    private String SourceRowGuidDocPos;
    private String SourceRowGuidDocPosID;
    private String MediatorRowGuidUser;
    private String ModifiRowGuidUser;
    private Date ModificationDate;
    private boolean DontUseDiscount;
    /**
     * Nullable. When it is null or not above zero, calcPos applies no head discount and leaves
     * DiscountAmountHead unchanged.
     */
    private Double DiscountPercentHead;
    /**
     * calcPos stores this as an amount with tax under both methods; method 1 converts its net head
     * discount by multiplying with 1 + Rate/100.
     */
    private Double DiscountAmountHead;
    private Double RegularPriceUnitWTax;
    private Double OrgPriceUnitWTax;
    private Double OrgDiscountPercent1;
    private Double OrgDiscountPercent2;
    private Double OrgDiscountPercentHead;
    private String RowGuidBusUnitOrder;
    private String RowGuidPosRef;
    private String PosTitle;

    /**
     * Leaves every field at its Java default: zero numbers, false flags and null references,
     * including the Double wrappers.
     */
    public WorkDocumentPos() {
    }

    /**
     * Only the line identifier is set, so calcPos on such an object has no tax rate key to look
     * up.
     */
    public WorkDocumentPos(String RowGuidDocPos) {
        this.RowGuidDocPos = RowGuidDocPos;
    }

    /**
     * Copies each argument into the field of the same name, with no checks and no recalculation;
     * call calcPos afterwards if the totals must match the prices and discounts.
     */
    public WorkDocumentPos(String RowGuidDocPos, String RowGuidDoc, String RowGuidArticle,
                           int PostionID, String BarCode, double Quantity, String RowGuidArticleUnitDoc,
                           double PriceUnitWOTax, double PriceUnitWTax, double DiscountPercent1,
                           double DiscountPercent2, double DiscountAmount1, double DiscountAmount2,
                           String RowGuidTaxRate, double Rate, double TaxAmount, double TotalWOTax,
                           double TotalWTax, String SourceRowGuidDocPos, String SourceRowGuidDocPosID,
                           String MediatorRowGuidUser, String ModifiRowGuidUser, Date ModificationDate, boolean DontUseDiscount,
                           Double DiscountPercentHead, Double DiscountAmountHead, Double RegularPriceUnitWTax,
                           Double OrgPriceUnitWTax, Double OrgDiscountPercent1, Double OrgDiscountPercent2,
                           Double OrgDiscountPercentHead, String RowGuidBusUnitOrder, String RowGuidPosRef, String PosTitle) {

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

    public void setModificationDate(Date modificationDate) {
        ModificationDate = modificationDate;
    }

    public boolean getDontUseDiscount() {
        return DontUseDiscount;
    }

    public void setDontUseDiscount(boolean dontUseDiscount) {
        DontUseDiscount = dontUseDiscount;
    }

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

    /**
     * Recomputes DiscountAmount1, DiscountAmount2, DiscountAmountHead, TaxAmount, TotalWOTax and
     * TotalWTax in place from the line's inputs and Global state. A calculation method other than
     * 0 or 1 changes nothing. Intermediate sums are kept as BigDecimal, and each stored double is
     * taken from a value that has already passed through Global.myRound or myRoundF with the
     * document's roundNum.
     */
    public void calcPos() {
        short calcMethod = Global.CurrentWorkDocument.getCalcMethod();
        short roundNum = Global.CurrentWorkDocument.getRoundNum();
        // The factor looked up here feeds only method 0; it must be present for the line's
        // RowGuidTaxRate, because it is unboxed into a BigDecimal later.
        Double rate = Global.RateRevFactorsHM.get(this.getRowGuidTaxRate());
        BigDecimal bdAmount1 = BigDecimal.ZERO;
        BigDecimal bdTotalPos = BigDecimal.ZERO;
        BigDecimal bdTaxAmount = BigDecimal.ZERO;

        if (calcMethod == 0) {
            if (Global.PricePackageQuantity > 0.00) {//PRVO IZRACUNAM KOLIKO JE TO VSEH PAKETOV
                // The package count is divided in double before it becomes a BigDecimal. Quantity
                // 250 with PricePackageQuantity 100 gives 2.5 packages, multiplied by the unit
                // price. Global.PricePackageQuantity is shared, so it applies to every line
                // calculated while it is set.
                BigDecimal olupljenoPakiranj = new BigDecimal(this.Quantity / Global.PricePackageQuantity);
                bdAmount1 = Global.myRound(olupljenoPakiranj.multiply(new BigDecimal(this.PriceUnitWTax)), roundNum);
            } else {
                bdAmount1 = Global.myRound(new BigDecimal(this.Quantity).multiply(new BigDecimal(this.PriceUnitWTax)), roundNum);
            }
            // Dividing by 100 always gives a terminating decimal, so divide without a MathContext
            // cannot throw here.
            this.DiscountAmount1 = bdAmount1.multiply(new BigDecimal(this.DiscountPercent1)).divide(new BigDecimal(100)).doubleValue();
            // Under method 0 the first discount is rounded before it is subtracted, so the total
            // is built from the stored rounded amounts.
            this.DiscountAmount1 = Global.myRoundF(this.DiscountAmount1, roundNum);
            // String.valueOf turns the double into its short decimal form, whereas new
            // BigDecimal(double) would carry the full binary expansion into the subtraction.
            bdTotalPos = bdAmount1.subtract(new BigDecimal(String.valueOf(this.DiscountAmount1)));
            // Worked through with roundNum 2: Quantity 2 at 10.00 gives 20.00, 10% takes 2.00 and
            // leaves 18.00, and 5% takes 0.90 and leaves 17.10. A head discount of 10% then takes
            // 1.71 and leaves 15.39.
            if (this.DiscountPercent2 != 0.00) {
                this.DiscountAmount2 = bdTotalPos.multiply(new BigDecimal(this.DiscountPercent2)).divide(new BigDecimal(100)).doubleValue();
                this.DiscountAmount2 = Global.myRoundF(this.DiscountAmount2, roundNum);
                bdTotalPos = bdTotalPos.subtract(new BigDecimal(String.valueOf(this.DiscountAmount2)));
            } else {
                this.DiscountAmount2 = 0.00;
            }
            if (this.DiscountPercentHead != null && this.DiscountPercentHead > 0.00) {
                this.DiscountAmountHead = Global.myRoundF(bdTotalPos.multiply(new BigDecimal(this.DiscountPercentHead)).divide(new BigDecimal(100)), roundNum);
                bdTotalPos = bdTotalPos.subtract(new BigDecimal(this.DiscountAmountHead));
            }
            // The final rounding happens before the sign check, so a total that rounds to zero is
            // neither positive nor negative and is kept.
            bdTotalPos = Global.myRound(bdTotalPos, roundNum);
            this.TotalWTax = bdTotalPos.doubleValue();

            // a total whose sign differs from the quantity is cleared
            if (this.TotalWTax < 0.00 && this.Quantity > 0.00) {
                this.TotalWTax = 0.00;
                bdTotalPos = BigDecimal.ZERO;
            } else if (this.TotalWTax > 0.00 && this.Quantity < 0.00) {
                this.TotalWTax = 0.00;
                bdTotalPos = BigDecimal.ZERO;
            }
            // The gross total times the reverse factor yields the tax contained in it. After the
            // sign check has cleared the total, both the tax and the net total come out as zero.
            bdTaxAmount = Global.myRound(bdTotalPos.multiply(new BigDecimal(rate)), roundNum);
            this.TaxAmount = bdTaxAmount.doubleValue();
            // Net is taken as gross minus tax rather than computed separately, so TotalWOTax plus
            // TaxAmount always equals TotalWTax exactly.
            this.TotalWOTax = bdTotalPos.subtract(bdTaxAmount).doubleValue();
        } else if (calcMethod == 1) {

            // Method 1 runs the same package logic on the price without tax.
            if (Global.PricePackageQuantity > 0.00) {//PRVO IZRACUNAM KOLIKO JE TO VSEH PAKETOV
                BigDecimal olupljenoPakiranj = new BigDecimal(this.Quantity / Global.PricePackageQuantity);
                bdAmount1 = Global.myRound(olupljenoPakiranj.multiply(new BigDecimal(this.PriceUnitWOTax)), roundNum);
            } else {
                bdAmount1 = Global.myRound(new BigDecimal(this.Quantity).multiply(new BigDecimal(this.PriceUnitWOTax)), roundNum);
            }
            BigDecimal bdOneHundred = new BigDecimal(100);
            this.DiscountAmount1 = bdAmount1.multiply(new BigDecimal(this.DiscountPercent1)).divide(bdOneHundred).doubleValue();
            // Unlike method 0, the discount amounts are subtracted here before rounding; they are
            // rounded only at the end, so the stored amounts can differ from the amounts that
            // actually reduced the total.
            BigDecimal tempBDTotalPosWOTax = bdAmount1.subtract(new BigDecimal(String.valueOf(this.DiscountAmount1)));
            if (this.DiscountPercent2 != 0.00) {
                this.DiscountAmount2 = tempBDTotalPosWOTax.multiply(new BigDecimal(this.DiscountPercent2)).divide(bdOneHundred).doubleValue();
                tempBDTotalPosWOTax = tempBDTotalPosWOTax.subtract(new BigDecimal(String.valueOf(this.DiscountAmount2)));
            } else {
                this.DiscountAmount2 = 0.00;
            }
            if (this.DiscountPercentHead != null && this.DiscountPercentHead > 0.00) {
                // The net head discount is rounded before it is subtracted. For example, 18.00 net
                // with 10% takes 1.80, leaving 16.20, and with Rate 22 the stored
                // DiscountAmountHead is 1.80 × 1.22 = 2.196 before rounding.
                BigDecimal bdDiscAmount = Global.myRound(tempBDTotalPosWOTax.multiply(new BigDecimal(this.DiscountPercentHead)).divide(bdOneHundred), roundNum);
                tempBDTotalPosWOTax = tempBDTotalPosWOTax.subtract(bdDiscAmount);
                this.DiscountAmountHead = Global.myRoundF(bdDiscAmount.multiply((new BigDecimal(this.Rate).divide(bdOneHundred)).add(BigDecimal.ONE)), roundNum);
            }

            // The stored discount amounts are rounded only here, after the total already holds the
            // unrounded values.
            this.DiscountAmount2 = Global.myRoundF(this.DiscountAmount2, roundNum);
            this.DiscountAmount1 = Global.myRoundF(this.DiscountAmount1, roundNum);
            BigDecimal bdTotalPosWOTax = Global.myRound(tempBDTotalPosWOTax, roundNum);
            this.TotalWOTax = bdTotalPosWOTax.doubleValue();
            // The same sign rule as in method 0, applied to the net total, since tax is added
            // afterwards.
            if (this.TotalWOTax < 0.00 && this.Quantity > 0.00) {
                this.TotalWOTax = 0.00;
                bdTotalPosWOTax = BigDecimal.ZERO;
            } else if (this.TotalWOTax > 0.00 && this.Quantity < 0.00) {
                this.TotalWOTax = 0.00;
                bdTotalPosWOTax = BigDecimal.ZERO;
            }
            // Tax is a percentage of the rounded net total, for example 16.20 × 22 / 100 = 3.564
            // before rounding; a cleared net total gives zero tax.
            BigDecimal bdTotalTaxAmount = Global.myRound(bdTotalPosWOTax.multiply(new BigDecimal(this.Rate)).divide(bdOneHundred), roundNum);
            this.TaxAmount = bdTotalTaxAmount.doubleValue();
            // Gross is net plus the rounded tax, so the three stored totals stay consistent with
            // each other.
            this.TotalWTax = bdTotalPosWOTax.add(bdTotalTaxAmount).doubleValue();

        }
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String aArticleTitle) {
        ArticleTitle = aArticleTitle;
    }

    /**
     * Boxed Float, so the stock reads as null until a setter has filled it.
     */
    public Float getArticleStock() {
        return ArticleStock;
    }

    public void setArticleStock(Float aArticleStock) {
        ArticleStock = aArticleStock;
    }

    public boolean getCheckOnlineStock() {
        return CheckOnlineStock;
    }

    public void setCheckOnlineStock(boolean aCheckOnlineStock) {
        CheckOnlineStock = aCheckOnlineStock;
    }

    /**
     * Plain stored flag; nothing in this class sets it apart from the setter, and calcPos ignores
     * it.
     */
    public boolean getHasGastNote() {
        return HasGastNote;
    }

    public void setHasGastNote(boolean aHasGastNote) {
        HasGastNote = aHasGastNote;
    }

}
