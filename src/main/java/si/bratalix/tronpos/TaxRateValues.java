/*
 * Plain data holder for one row of the TaxRateValues table, read and written by TaxRateValuesDao
 * and collected per parent through TaxRate.getTaxRateValuesList. Unlike TaxRate it holds no
 * session, so it cannot load relations or persist itself.
 */
package si.bratalix.tronpos;

import java.util.Date;

/**
 * Entity mapped to table "TaxRateValues".
 */
public class TaxRateValues {

    /**
     * Primary key; the caller assigns this text, and the DAO never generates it.
     */
    private String RowGuidTaxRateValues;
    /**
     * References TaxRate.RowGuidTaxRate. TaxRateValuesDao looks up rows by this value, through an
     * index, to fill a TaxRate's list.
     */
    private String RowGuidTaxRate;
    /**
     * May be null, as may ValidToDate; the DAO stores null as SQL NULL and reads it back as null.
     */
    private java.util.Date ValidFromDate;
    private java.util.Date ValidToDate;
    private double Rate;
    private double RateFactor;
    private double RateRevFactor;
    /**
     * Must be non-null when saved, because the DAO binds its getTime() unconditionally into a NOT
     * NULL column.
     */
    private java.util.Date ModificationDate;

    public TaxRateValues() {
    }

    public TaxRateValues(String RowGuidTaxRateValues) {
        this.RowGuidTaxRateValues = RowGuidTaxRateValues;
    }

    /**
     * The arguments are in the same order TaxRateValuesDao.readEntity reads the columns, ordinal 0
     * to 7.
     */
    public TaxRateValues(String RowGuidTaxRateValues, String RowGuidTaxRate, java.util.Date ValidFromDate, java.util.Date ValidToDate, double Rate, double RateFactor, double RateRevFactor, java.util.Date ModificationDate) {
        this.RowGuidTaxRateValues = RowGuidTaxRateValues;
        this.RowGuidTaxRate = RowGuidTaxRate;
        this.ValidFromDate = ValidFromDate;
        this.ValidToDate = ValidToDate;
        this.Rate = Rate;
        this.RateFactor = RateFactor;
        this.RateRevFactor = RateRevFactor;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidTaxRateValues() {
        return RowGuidTaxRateValues;
    }

    public void setRowGuidTaxRateValues(String RowGuidTaxRateValues) {
        this.RowGuidTaxRateValues = RowGuidTaxRateValues;
    }

    public String getRowGuidTaxRate() {
        return RowGuidTaxRate;
    }

    public void setRowGuidTaxRate(String RowGuidTaxRate) {
        this.RowGuidTaxRate = RowGuidTaxRate;
    }

    public java.util.Date getValidFromDate() {
        return ValidFromDate;
    }

    public void setValidFromDate(java.util.Date ValidFromDate) {
        this.ValidFromDate = ValidFromDate;
    }

    public java.util.Date getValidToDate() {
        return ValidToDate;
    }

    public void setValidToDate(java.util.Date ValidToDate) {
        this.ValidToDate = ValidToDate;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double Rate) {
        this.Rate = Rate;
    }

    public double getRateFactor() {
        return RateFactor;
    }

    public void setRateFactor(double RateFactor) {
        this.RateFactor = RateFactor;
    }

    public double getRateRevFactor() {
        return RateRevFactor;
    }

    public void setRateRevFactor(double RateRevFactor) {
        this.RateRevFactor = RateRevFactor;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
