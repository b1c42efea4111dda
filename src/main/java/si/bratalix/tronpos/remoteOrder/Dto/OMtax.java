/*
 * Holds one tax entry of a remote order as plain fields, with a getter and setter for each. It
 * does no validation and computes no derived values, so callers fill it through the setters and
 * read it back through the getters.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

public class OMtax {

    /**
     * The numeric amounts and the rate are doubles that read as 0.0 until set. The setters accept
     * any value, including negatives and NaN.
     */
    private double BaseAmount;
    private double Bruto;
    private double Rate;
    /**
     * The string identifiers and names read as null until their setters are called.
     */
    private String RowGuidDoc;
    private String RowGuidDocTax;
    private String RowGuidTaxRate;
    private double TaxAmount;
    private String TaxRateID;
    private String TaxRateName;

    public String getRowGuidTaxRate() {
        return RowGuidTaxRate;
    }

    public void setRowGuidTaxRate(String value) {
        this.RowGuidTaxRate = value;
    }

    public double getBaseAmount() {
        return BaseAmount;
    }

    public void setBaseAmount(double value) {
        this.BaseAmount = value;
    }

    public String getTaxRateName() {
        return TaxRateName;
    }

    public void setTaxRateName(String value) {
        this.TaxRateName = value;
    }

    public double getBruto() {
        return Bruto;
    }

    public void setBruto(double value) {
        this.Bruto = value;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double value) {
        this.Rate = value;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String value) {
        this.RowGuidDoc = value;
    }

    public String getRowGuidDocTax() {
        return RowGuidDocTax;
    }

    public void setRowGuidDocTax(String value) {
        this.RowGuidDocTax = value;
    }

    public double getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(double value) {
        this.TaxAmount = value;
    }

    public String getTaxRateID() {
        return TaxRateID;
    }

    public void setTaxRateID(String value) {
        this.TaxRateID = value;
    }
}
