/*
 * A plain data holder for one row of the DocumentTax table: three string identifiers, a rate, a
 * base amount, a tax amount and a modification date. DocumentTaxDao reads each value through the
 * getters when writing a row, and fills a new instance through the full constructor or the setters
 * when reading one. The class does no checks or calculations, so any relation between the three
 * amounts is kept only by whoever sets them.
 */
package si.bratalix.tronpos;

public class DocumentTax {
    private String RowGuidDocTax;
    private String RowGuidDoc;
    private String RowGuidTaxRate;
    private double Rate;
    private double BaseAmount;
    private double TaxAmount;
    private java.util.Date ModificationDate;

    /**
     * Leaves every string and the date null. All four must be set before the instance goes to
     * DocumentTaxDao, which binds each of them without a null check.
     */
    public DocumentTax() {
    }

    public DocumentTax(String RowGuidDocTax) {
        this.RowGuidDocTax = RowGuidDocTax;
    }

    /**
     * The parameter order matches the column order of the DocumentTax table, so
     * DocumentTaxDao.readEntity can pass cursor columns 0 to 6 straight through in sequence.
     */
    public DocumentTax(String RowGuidDocTax, String RowGuidDoc, String RowGuidTaxRate, double Rate, double BaseAmount, double TaxAmount, java.util.Date ModificationDate) {
        this.RowGuidDocTax = RowGuidDocTax;
        this.RowGuidDoc = RowGuidDoc;
        this.RowGuidTaxRate = RowGuidTaxRate;
        this.Rate = Rate;
        this.BaseAmount = BaseAmount;
        this.TaxAmount = TaxAmount;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidDocTax() {
        return RowGuidDocTax;
    }

    public void setRowGuidDocTax(String RowGuidDocTax) {
        this.RowGuidDocTax = RowGuidDocTax;
    }

    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public void setRowGuidDoc(String RowGuidDoc) {
        this.RowGuidDoc = RowGuidDoc;
    }

    public String getRowGuidTaxRate() {
        return RowGuidTaxRate;
    }

    public void setRowGuidTaxRate(String RowGuidTaxRate) {
        this.RowGuidTaxRate = RowGuidTaxRate;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double Rate) {
        this.Rate = Rate;
    }

    public double getBaseAmount() {
        return BaseAmount;
    }

    public void setBaseAmount(double BaseAmount) {
        this.BaseAmount = BaseAmount;
    }

    public double getTaxAmount() {
        return TaxAmount;
    }

    public void setTaxAmount(double TaxAmount) {
        this.TaxAmount = TaxAmount;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
