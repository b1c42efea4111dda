/*
 * Holds a flat-rate compensation: a rate in percent, a taxable amount and the resulting amount.
 * Each setter rounds its value through Util.roundAmount, and each value is written through
 * AmountConverter. Constructors either compute the amount from the rate and taxable amount, store
 * a given amount, or check a given amount against the computed one. When a TaxesPerSeller is
 * given, the new instance adds itself to that owner's list.
 */
package com.zenletix.zentadex.si.model;

import com.zenletix.zentadex.si.client.Util;
import com.zenletix.zentadex.si.model.converter.AmountConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * Describes a flat-rate compensation. For example: a <i>1.5% tax</i> on an
 * invoice total of <u>EUR 82.30</u> would mean a total tax amount of: <u>EUR
 * 1.23</u>.
 */
@Order(elements = { "FlatRateRate", "FlatRateTaxableAmount", "FlatRateAmount" })
@Root(name = "FlatRateCompensation")
public class FlatRateCompensation {

	@Element(name = "FlatRateRate", required = true)
	@Convert(AmountConverter.class)
	private Double flatRateRate;

	@Element(name = "FlatRateTaxableAmount", required = true)
	@Convert(AmountConverter.class)
	private Double flatRateTaxableAmount;

	@Element(name = "FlatRateAmount", required = true)
	@Convert(AmountConverter.class)
	private Double flatRateAmount;

	// Zeroes all three fields and attaches to no owner.
	public FlatRateCompensation() {
		super();
		this.flatRateRate = 0.00d;
		this.flatRateTaxableAmount = 0.00d;
		this.flatRateAmount = 0.00d;
	}

	// Computes the amount with no owner. For example, rate 1.5 and taxable 82.30 give 1.2345,
	// which is stored after Util.roundAmount.
	public FlatRateCompensation(double flatRateRate, double flatRateTaxableAmount) {
		this(null, flatRateRate, flatRateTaxableAmount);
	}

	public FlatRateCompensation(double flatRateRate, double flatRateTaxableAmount, double flatRateAmount) {
		// The given amount is stored without being checked against the computed one.
		this(null, flatRateRate, flatRateTaxableAmount, flatRateAmount);
	}

	public FlatRateCompensation (double flatRateRate, double flatRateTaxableAmount, double flatRateAmount,
			boolean validateFlatRateAmount) throws IllegalArgumentException {
		this(null, flatRateRate, flatRateTaxableAmount, flatRateAmount, validateFlatRateAmount);
	}

	// Zeroes the fields first, then joins the owner's list only if an owner is given.
	public FlatRateCompensation(TaxesPerSeller taxesPerSeller) {
		super();
		this.flatRateRate = 0.00d;
		this.flatRateTaxableAmount = 0.00d;
		this.flatRateAmount = 0.00d;
		if (taxesPerSeller != null) {
			taxesPerSeller.getFlatRateCompensations().add(this);
		}
	}

	public FlatRateCompensation(TaxesPerSeller taxesPerSeller, double flatRateRate, double flatRateTaxableAmount) {
		super();
		// Zeroing comes first, so the Double fields are never null while the instance is in the
		// owner's list. The rate and taxable amount must be set before getCalculatedTaxAmount
		// runs, because it reads the rounded fields.
		this.flatRateRate = 0.00d;
		this.flatRateTaxableAmount = 0.00d;
		this.flatRateAmount = 0.00d;
		if (taxesPerSeller != null) {
			taxesPerSeller.getFlatRateCompensations().add(this);
		}
		setFlatRateRate(flatRateRate);
		setFlatRateTaxableAmount(flatRateTaxableAmount);
		setFlatRateAmount(getCalculatedTaxAmount());
	}

	public FlatRateCompensation(TaxesPerSeller taxesPerSeller, double flatRateRate, double flatRateTaxableAmount,
			double flatRateAmount) {
		this(taxesPerSeller, flatRateRate, flatRateTaxableAmount, flatRateAmount, false);
	}

	public FlatRateCompensation(TaxesPerSeller taxesPerSeller, double flatRateRate, double flatRateTaxableAmount,
			double flatRateAmount, boolean validateFlatRateAmount) throws IllegalArgumentException {
		// Chains to the computing constructor, so this.flatRateAmount already holds the computed
		// amount when it is compared below.
		this(taxesPerSeller, flatRateRate, flatRateTaxableAmount);
		if (validateFlatRateAmount) {
			// Both amounts are compared as formatted strings, so values that differ only below the
			// formatting precision count as equal.
			String pmtString = Util.formatAmount(flatRateAmount);
			String calcString = Util.formatAmount(this.flatRateAmount);
			if (!pmtString.equals(calcString)) {
				// The chained constructor already added this instance to the owner's list, so it
				// is removed before throwing and the list ends up as before. With no equals
				// override, removal matches by identity.
				if (taxesPerSeller != null) {
					taxesPerSeller.getFlatRateCompensations().remove(this);
				}
				throw new IllegalArgumentException(
						"Invalid given 'flatRateAmount' value: " + pmtString + " instead of " + calcString);
			}
		} else {
			// Without validation, the given amount replaces the computed one.
			setFlatRateAmount(flatRateAmount);
		}
	}

	/**
	 * @return the tax amount - calculated from the flatRateTaxableAmount and the
	 *         flatRateRate.
	 */
	public double getCalculatedTaxAmount() {
		// Uses the stored, already rounded fields and does not round the result: 82.30 × 1.5 / 100
		// = 1.2345.
		return flatRateTaxableAmount * flatRateRate / 100d;
	}

	// Unboxing never meets null here, because every constructor assigns all three fields.
	public double getFlatRateAmount() {
		return flatRateAmount;
	}

	public double getFlatRateRate() {
		return flatRateRate;
	}

	public double getFlatRateTaxableAmount() {
		return flatRateTaxableAmount;
	}

	public void setFlatRateAmount(double flatRateAmount) {
		this.flatRateAmount = Util.roundAmount(flatRateAmount);
	}

	public void setFlatRateRate(double flatRateRate) {
		this.flatRateRate = Util.roundAmount(flatRateRate);
	}

	public void setFlatRateTaxableAmount(double flatRateTaxableAmount) {
		this.flatRateTaxableAmount = Util.roundAmount(flatRateTaxableAmount);
	}
	
	@Override
	public String toString() {
		return "FlatRateCompensation [flatRateRate=" + flatRateRate + ", flatRateTaxableAmount="
				+ flatRateTaxableAmount + ", flatRateAmount=" + flatRateAmount + "]";
	}

}
