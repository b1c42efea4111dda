/*
 * Holds one position row as plain mutable fields, each with a getter and a setter; no value is
 * computed, checked or converted. Its RowGuidDoc, DocNumber, Datum, Ura, BusUnitID, CashRegisterID
 * and TaxNumber fields have the same names as fields of CashBookInvoiceExportHeadData. Nothing
 * here keeps the two classes in step.
 */
package si.bratalix.tronpos;

/**
 * With no declared constructor, every field starts null, since all of them are reference types;
 * the setters are the only way to fill them.
 */
public class CashBookInvoiceExportPosData {
    private String RowGuidDoc;
    private Long DocNumber;
    private String Datum;
    private String Ura;
    private String BusUnitID;
    private String CashRegisterID;
    private String TaxNumber;
    /**
     * PositionID is a boxed Integer and stays null until set; no uniqueness or ordering among
     * positions is enforced here.
     */
    private Integer PositionID;
    private String ArticleID;
    private String ArticleTitle;
    /**
     * Quantity and the amounts below are boxed Double, so an unset value is null and unboxing it
     * throws NullPointerException. No relation between quantity, price and totals is computed or
     * checked in this class.
     */
    private Double Quantity;
    /**
     * UnitID is free text; no check ties it to any list of units.
     */
    private String UnitID;
    private Double TotalWTax;
    private Double Tax95Amount;
    private Double Tax22Amount;
    /**
     * PostNeobd and PriceWTaxWDiscount have their getters and setters placed first in the class,
     * but they behave like every other pair.
     */
    private Double PostNeobd;
    private Double PriceWTaxWDiscount;

    public Double getPriceWTaxWDiscount() {
        return PriceWTaxWDiscount;
    }

    public void setPriceWTaxWDiscount(Double priceWTaxWDiscount) {
        PriceWTaxWDiscount = priceWTaxWDiscount;
    }

    public Double getPostNeobd() {
        return PostNeobd;
    }

    public void setPostNeobd(Double postNeobd) {
        PostNeobd = postNeobd;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    /**
     * The parameter name differs from the field only by its first letter's case, so the assignment
     * reaches the field without this.
     */
    public void setTaxNumber(String taxNumber) {
        TaxNumber = taxNumber;
    }

    public Long getDocNumber() {
        return DocNumber;
    }

    public void setDocNumber(Long docNumber) {
        DocNumber = docNumber;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String rowGuidDoc) {
        RowGuidDoc = rowGuidDoc;
    }

    public String getDatum() {
        return Datum;
    }

    public void setDatum(String datum) {
        Datum = datum;
    }

    public String getUra() {
        return Ura;
    }

    public void setUra(String ura) {
        Ura = ura;
    }

    public String getBusUnitID() {
        return BusUnitID;
    }

    public void setBusUnitID(String busUnitID) {
        BusUnitID = busUnitID;
    }

    public String getCashRegisterID() {
        return CashRegisterID;
    }

    public void setCashRegisterID(String cashRegisterID) {
        CashRegisterID = cashRegisterID;
    }

    public Integer getPositionID() {
        return PositionID;
    }

    public void setPositionID(Integer positionID) {
        PositionID = positionID;
    }

    public String getArticleID() {
        return ArticleID;
    }

    public void setArticleID(String articleID) {
        ArticleID = articleID;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        ArticleTitle = articleTitle;
    }

    public Double getQuantity() {
        return Quantity;
    }

    public void setQuantity(Double quantity) {
        Quantity = quantity;
    }

    public String getUnitID() {
        return UnitID;
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }

    public Double getTotalWTax() {
        return TotalWTax;
    }

    public void setTotalWTax(Double totalWTax) {
        TotalWTax = totalWTax;
    }

    public Double getTax95Amount() {
        return Tax95Amount;
    }

    public void setTax95Amount(Double tax95Amount) {
        Tax95Amount = tax95Amount;
    }

    public Double getTax22Amount() {
        return Tax22Amount;
    }

    public void setTax22Amount(Double tax22Amount) {
        Tax22Amount = tax22Amount;
    }

}
