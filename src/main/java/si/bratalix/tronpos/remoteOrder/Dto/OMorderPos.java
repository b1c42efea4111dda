/*
 * Builds one order line from a WorkDocumentPos by copying its prices, discounts, quantities,
 * totals and row identifiers into public fields, each also reachable through a getter and setter
 * pair. The constructor is the only place that reads the source line. After it returns, values
 * change only through the setters or by writing the public fields directly. Fields the constructor
 * never assigns keep Java defaults until a caller sets them. Equality and hashing rest on
 * RowGuidDocPos alone, so two instances with the same row id count as the same line whatever their
 * other values.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

import si.bratalix.tronpos.WorkDocumentPos;
import si.bratalix.tronpos.content.Global;

/**
 * Only the one-argument constructor is declared, so Java adds no no-argument constructor, and
 * every instance is built from a WorkDocumentPos.
 */
public class OMorderPos {

    /**
     * Each value is copied straight from the source line with no rounding or checks, so any
     * mismatch in the source between PriceUnitWTax, Quantity and TotalWTax is carried over
     * unchanged. A null argument throws NullPointerException at the first getter call.
     * GastRoundID, ArticleUnitiD, BarCodePrim, Note, PosArticleID, PosArticleInfoCode,
     * SourceDocPosQuantity, SourceDocTypeGroup and Stock are not assigned here, so they stay 0 or
     * null until set.
     */
    public OMorderPos(WorkDocumentPos pos) {
        this.ArticleTitle=pos.getArticleTitle();
        this.BarCode = pos.getBarCode();
        this.DiscountAmount1=pos.getDiscountAmount1();
        this.DiscountAmount2=pos.getDiscountAmount2();
        this.DiscountAmountHead=pos.getDiscountAmountHead();
        this.DiscountPercent1=pos.getDiscountPercent1();
        this.DiscountPercent2=pos.getDiscountPercent2();
        this.DiscountPercentHead=pos.getDiscountPercentHead();
        this.DontUseDiscount=pos.getDontUseDiscount();
        // The date is turned into a String by Global.dateToJson. The object keeps only that text,
        // never the date itself, and setModificationDate likewise takes the text form.
        this.ModificationDate = Global.dateToJson(pos.getModificationDate());
        this.ModifiRowGuidUser = pos.getModifiRowGuidUser();
        this.OrgDiscountPercent1=pos.getOrgDiscountPercent1();
        this.OrgDiscountPercent2=pos.getOrgDiscountPercent2();
        this.OrgDiscountPercentHead=pos.getOrgDiscountPercentHead();
        this.OrgPriceUnitWTax=pos.getOrgPriceUnitWTax();
        this.PostionID=pos.getPostionID();
        this.PosTitle=pos.getPosTitle();
        this.PriceUnitWOTax=pos.getPriceUnitWOTax();
        this.PriceUnitWTax=pos.getPriceUnitWTax();
        this.Quantity=pos.getQuantity();
        this.Rate=pos.getRate();
        this.RegularPriceUnitWTax=pos.getRegularPriceUnitWTax();
        this.RowGuidArticle = pos.getRowGuidArticle();
        this.RowGuidArticleUnitDoc = pos.getRowGuidArticleUnitDoc();
        this.RowGuidBusUnitOrder = pos.getRowGuidBusUnitOrder();
        this.RowGuidDoc = pos.getRowGuidDoc();
        this.RowGuidDocPos = pos.getRowGuidDocPos();
        this.RowGuidPosRef = pos.getRowGuidPosRef();
        this.RowGuidTaxRate = pos.getRowGuidTaxRate();
        this.SourceRowGuidDocPos = pos.getSourceRowGuidDocPos();
        this.SourceRowGuidDocPosID = pos.getSourceRowGuidDocPosID();
        this.TaxAmount=pos.getTaxAmount();
        this.TotalWOTax=pos.getTotalWOTax();
        this.TotalWTax=pos.getTotalWTax();
        // These four are set to null instead of being taken from the source. So
        // RowGuidArticlePriceList, RowGuidBUStore, RowGuidBUStoreLoc and SourceDocRowGuidCustomer
        // always start empty on a new line, and only their setters or direct field writes can fill
        // them.
        this.RowGuidArticlePriceList = null;
        this.RowGuidBUStore = null;
        this.RowGuidBUStoreLoc = null;
        this.SourceDocRowGuidCustomer = null;
    }

    /**
     * GastRoundID is never set by the constructor, so this returns 0 until setGastRoundID is
     * called.
     */
    public int getGastRoundID() {
        return GastRoundID;
    }

    public void setGastRoundID(int GastRoundID) {
        this.GastRoundID = GastRoundID;
    }

    /**
     * Public fields sit alongside the accessors, so a value can be changed without going through a
     * setter; both paths read and write the same storage.
     */
    public int GastRoundID;
    /**
     * Holds the String produced by Global.dateToJson in the constructor, not a date object.
     */
    public String ModificationDate;	//Datum in čas spremembe
    public String getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(String modificationDate) {
        ModificationDate = modificationDate;
    }

    public String ArticleTitle;	//Naziv artikla
    public String ArticleUnitiD;	//Enota artikla
    public String BarCode;
    public String BarCodePrim;
    public String Note;	//Opomba
    public double DiscountAmount1;	//Rabat znesek 1
    public double DiscountAmount2;	//Rabat znesek 2
    public double DiscountAmountHead;	//Rabat znesek osnove
    public double DiscountPercent1;	//Rabat% 1
    public double DiscountPercent2;	//Rabat% 2
    public double DiscountPercentHead;	//Rabat v% osnove
    /**
     * Filled from the source's getDontUseDiscount but read back here through isDontUseDiscount.
     */
    public boolean DontUseDiscount;
    public String ModifiRowGuidUser;	//Uporabnik spremembe
    public double OrgDiscountPercent1;	//Originalni rabat v%-1
    public double OrgDiscountPercent2;	//Originalni rabat v%-2
    public double OrgDiscountPercentHead;	//Originalni rabat glave
    public double OrgPriceUnitWTax;	//Originalna cena na enoto z davkom
    public String PosArticleID;	//ID artikla
    public String PosArticleInfoCode;
    public int PostionID;	//ID postavke
    public String PosTitle;	//Naziv postavke
    public double PriceUnitWOTax;	//Cena brez davka
    public double PriceUnitWTax;	//Cena z davkom
    /**
     * A double, so fractional quantities pass through from the source without truncation.
     */
    public double Quantity;	//Količina
    public double Rate;
    public double RegularPriceUnitWTax;	//Redna cena na enoto z davkom
    public String RowGuidArticle;
    public String RowGuidArticlePriceList;
    public String RowGuidArticleUnitDoc;
    public String RowGuidBUStore;
    public String RowGuidBUStoreLoc;
    public String RowGuidBusUnitOrder;
    public String RowGuidDoc;
    public String RowGuidDocPos;
    public String RowGuidPosRef;
    public String RowGuidTaxRate;
    /**
     * Not filled by the constructor; stays 0.0 until setSourceDocPosQuantity is called.
     */
    public double SourceDocPosQuantity;
    public String SourceDocRowGuidCustomer;
    /**
     * Not filled by the constructor, so it starts at 0.
     */
    public short SourceDocTypeGroup;
    public String SourceRowGuidDocPos;
    public String SourceRowGuidDocPosID;
    /**
     * Not copied from the source line; stays 0.0 until setStock is called.
     */
    public double Stock;	//Zaloga
    public double TaxAmount;	//Znesek davka
    public double TotalWOTax;	//Skupni znesek brez davka
    public double TotalWTax;	//Skupni znesek z davkom


    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        ArticleTitle = articleTitle;
    }

    public String getArticleUnitiD() {
        return ArticleUnitiD;
    }

    public void setArticleUnitiD(String articleUnitiD) {
        ArticleUnitiD = articleUnitiD;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getBarCodePrim() {
        return BarCodePrim;
    }

    public void setBarCodePrim(String barCodePrim) {
        BarCodePrim = barCodePrim;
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

    public double getDiscountAmountHead() {
        return DiscountAmountHead;
    }

    public void setDiscountAmountHead(double discountAmountHead) {
        DiscountAmountHead = discountAmountHead;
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

    public double getDiscountPercentHead() {
        return DiscountPercentHead;
    }

    public void setDiscountPercentHead(double discountPercentHead) {
        DiscountPercentHead = discountPercentHead;
    }

    public boolean isDontUseDiscount() {
        return DontUseDiscount;
    }

    public void setDontUseDiscount(boolean dontUseDiscount) {
        DontUseDiscount = dontUseDiscount;
    }

    public String getModifiRowGuidUser() {
        return ModifiRowGuidUser;
    }

    public void setModifiRowGuidUser(String modifiRowGuidUser) {
        ModifiRowGuidUser = modifiRowGuidUser;
    }

    public double getOrgDiscountPercent1() {
        return OrgDiscountPercent1;
    }

    public void setOrgDiscountPercent1(double orgDiscountPercent1) {
        OrgDiscountPercent1 = orgDiscountPercent1;
    }

    public double getOrgDiscountPercent2() {
        return OrgDiscountPercent2;
    }

    public void setOrgDiscountPercent2(double orgDiscountPercent2) {
        OrgDiscountPercent2 = orgDiscountPercent2;
    }

    public double getOrgDiscountPercentHead() {
        return OrgDiscountPercentHead;
    }

    public void setOrgDiscountPercentHead(double orgDiscountPercentHead) {
        OrgDiscountPercentHead = orgDiscountPercentHead;
    }

    public double getOrgPriceUnitWTax() {
        return OrgPriceUnitWTax;
    }

    public void setOrgPriceUnitWTax(double orgPriceUnitWTax) {
        OrgPriceUnitWTax = orgPriceUnitWTax;
    }

    public String getPosArticleID() {
        return PosArticleID;
    }

    public void setPosArticleID(String posArticleID) {
        PosArticleID = posArticleID;
    }

    public String getPosArticleInfoCode() {
        return PosArticleInfoCode;
    }

    public void setPosArticleInfoCode(String posArticleInfoCode) {
        PosArticleInfoCode = posArticleInfoCode;
    }

    public int getPostionID() {
        return PostionID;
    }

    public void setPostionID(int postionID) {
        PostionID = postionID;
    }

    public String getPosTitle() {
        return PosTitle;
    }

    public void setPosTitle(String posTitle) {
        PosTitle = posTitle;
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

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }

    public double getRegularPriceUnitWTax() {
        return RegularPriceUnitWTax;
    }

    public void setRegularPriceUnitWTax(double regularPriceUnitWTax) {
        RegularPriceUnitWTax = regularPriceUnitWTax;
    }

    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    public void setRowGuidArticle(String rowGuidArticle) {
        RowGuidArticle = rowGuidArticle;
    }

    public String getRowGuidArticlePriceList() {
        return RowGuidArticlePriceList;
    }

    public void setRowGuidArticlePriceList(String rowGuidArticlePriceList) {
        RowGuidArticlePriceList = rowGuidArticlePriceList;
    }

    public String getRowGuidArticleUnitDoc() {
        return RowGuidArticleUnitDoc;
    }

    public void setRowGuidArticleUnitDoc(String rowGuidArticleUnitDoc) {
        RowGuidArticleUnitDoc = rowGuidArticleUnitDoc;
    }

    public String getRowGuidBUStore() {
        return RowGuidBUStore;
    }

    public void setRowGuidBUStore(String rowGuidBUStore) {
        RowGuidBUStore = rowGuidBUStore;
    }

    public String getRowGuidBUStoreLoc() {
        return RowGuidBUStoreLoc;
    }

    public void setRowGuidBUStoreLoc(String rowGuidBUStoreLoc) {
        RowGuidBUStoreLoc = rowGuidBUStoreLoc;
    }

    public String getRowGuidBusUnitOrder() {
        return RowGuidBusUnitOrder;
    }

    public void setRowGuidBusUnitOrder(String rowGuidBusUnitOrder) {
        RowGuidBusUnitOrder = rowGuidBusUnitOrder;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String rowGuidDoc) {
        RowGuidDoc = rowGuidDoc;
    }

    public String getRowGuidDocPos() {
        return RowGuidDocPos;
    }

    public void setRowGuidDocPos(String rowGuidDocPos) {
        RowGuidDocPos = rowGuidDocPos;
    }

    public String getRowGuidPosRef() {
        return RowGuidPosRef;
    }

    public void setRowGuidPosRef(String rowGuidPosRef) {
        RowGuidPosRef = rowGuidPosRef;
    }

    public String getRowGuidTaxRate() {
        return RowGuidTaxRate;
    }

    public void setRowGuidTaxRate(String rowGuidTaxRate) {
        RowGuidTaxRate = rowGuidTaxRate;
    }

    public double getSourceDocPosQuantity() {
        return SourceDocPosQuantity;
    }

    public void setSourceDocPosQuantity(double sourceDocPosQuantity) {
        SourceDocPosQuantity = sourceDocPosQuantity;
    }

    public String getSourceDocRowGuidCustomer() {
        return SourceDocRowGuidCustomer;
    }

    public void setSourceDocRowGuidCustomer(String sourceDocRowGuidCustomer) {
        SourceDocRowGuidCustomer = sourceDocRowGuidCustomer;
    }

    public short getSourceDocTypeGroup() {
        return SourceDocTypeGroup;
    }

    public void setSourceDocTypeGroup(short sourceDocTypeGroup) {
        SourceDocTypeGroup = sourceDocTypeGroup;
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

    public double getStock() {
        return Stock;
    }

    public void setStock(double stock) {
        Stock = stock;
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

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }


    /**
     * Two lines are equal only when the other line has a non-null RowGuidDocPos equal to this
     * one's; Quantity, prices and every other field are ignored. Example: lines with id "a" and
     * quantities 1 and 3 are equal, so ArrayList.remove given either one removes the first of them
     * in the list. When the other line's id is null the result is false unless both references
     * point to one object, so two distinct lines without an id never match.
     */
    @Override
    public boolean equals(Object other){
        // Null returns false before any cast or field access.
        if (other == null) return false;
        if (other == this) return true;
        // instanceof also accepts subclasses of OMorderPos, whose equality still comes down to the
        // row id alone.
        if (!(other instanceof OMorderPos ))return false;
        OMorderPos otherMyClass = (OMorderPos ) other;
        // The other side's id is tested for null first so that equals is called on a non-null
        // String; this side's id may be null and then simply compares unequal.
        if (otherMyClass.getRowGuidDocPos() != null && otherMyClass.getRowGuidDocPos().equals(this.getRowGuidDocPos()))
            return true;
        else
            return false;
    }

    /**
     * Hashes the same field that equals compares, so equal lines always hash alike. Every line
     * without a row id hashes to 0, which stays consistent even though such lines are not equal to
     * one another. Example: two lines with id "a" both return "a".hashCode(), share a HashSet
     * bucket, and equals then treats them as duplicates.
     */
    @Override
    public int hashCode() {
        return getRowGuidDocPos() == null ? 0 : getRowGuidDocPos().hashCode();
    }
}
