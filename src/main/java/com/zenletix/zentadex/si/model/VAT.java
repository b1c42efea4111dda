package com.zenletix.zentadex.si.model;

import com.zenletix.zentadex.si.client.Util;
import com.zenletix.zentadex.si.model.converter.AmountConverter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * Taxable amount, tax rate & tax amount.
 */
@Root(name = "VAT")
@Order(elements = {"TaxRate", "TaxableAmount", "TaxAmount"})
public class VAT
{
	/** Tax rate. */
	@Element(   name = "TaxRate",      required = true)  @Convert(AmountConverter.class) private Double   taxRate;
	/** Taxable amount. */
	@Element(   name = "TaxableAmount",required = true)  @Convert(AmountConverter.class) private Double   taxableAmount;
	/** Tax amount. */
	@Element(   name = "TaxAmount",    required = true)  @Convert(AmountConverter.class) private Double   taxAmount;

	/**
	 * VAT value object.
	 */
	public VAT()
	{
		super();
		// Set to zero rather than left null, because all three elements are required when written.
		this.taxRate = 0D;
		this.taxableAmount = 0D;
		this.taxAmount = 0D;
	}

	/**
	 * VAT value object.
	 * 
	 * @param taxRate Tax rate.
	 * @param taxableAmount Taxable amount.
	 */
	public VAT(double taxRate, double taxableAmount)
	{
		// Delegates with a null seller, so the VAT is not attached to any list.
		this(null, taxRate, taxableAmount);
	}

	/**
	 * VAT value object.
	 * 
	 * @param taxRate Tax rate.
	 * @param taxableAmount Taxable amount.
	 * @param taxAmount Tax value.
	 */
	public VAT(double taxRate, double taxableAmount, double taxAmount)
	{
		this(taxRate, taxableAmount, taxAmount, false);
	}

	/**
	 * VAT value object.
	 * 
	 * @param taxRate Tax rate.
	 * @param taxableAmount Taxable amount.
	 * @param taxAmount Tax value.
	 * @param check Whether check calculation.
	 * @throws IllegalArgumentException If invalid arguments.
	 */
	public VAT(double taxRate, double taxableAmount, double taxAmount, boolean check)
	   throws IllegalArgumentException
	{
		// Null seller: the check still runs, but the VAT stays detached.
		this(null, taxRate, taxableAmount, taxAmount, check);
	}

	/**
	 * VAT item.
	 * 
	 * @param taxesPerSeller Taxes per seller. 
	 */
	public VAT(TaxesPerSeller taxesPerSeller)
	{
		super();
		this.taxRate = 0D;
		this.taxableAmount = 0D;
		this.taxAmount = 0D;
		// A null seller is allowed; the VAT then stands alone.
		if (taxesPerSeller != null)
		{
			taxesPerSeller.getVATs().add(this);
		}
	}

	/**
	 * VAT item.
	 * 
	 * @param taxesPerSeller Taxes per seller. 
	 * @param taxRate Tax rate.
	 * @param taxableAmount Taxable amount. Tax value is calculated from given parameters.
	 */
	public VAT(TaxesPerSeller taxesPerSeller, double taxRate, double taxableAmount)
	{
		super();
		this.taxRate = 0D;
		this.taxableAmount = 0D;
		this.taxAmount = 0D;
		if (taxesPerSeller != null)
		{
			taxesPerSeller.getVATs().add(this);
		}
		// Rate and base are rounded first, and the tax is computed from the rounded values, e.g.
		// rate 22 and base 100 give 22.0 before rounding.
		this.taxRate = Util.roundAmount(taxRate);
		this.taxableAmount = Util.roundAmount(taxableAmount);
		this.taxAmount = Util.roundAmount(getCalculatedTaxAmount());
	}

	/**
	 * VAT item.
	 * 
	 * @param taxesPerSeller Taxes per seller. 
	 * @param taxRate Tax rate.
	 * @param taxableAmount Taxable amount.
	 * @param taxAmount Tax value.
	 * @param check Whether check calculation.
	 * @throws IllegalArgumentException If invalid arguments.
	 */
	public VAT(TaxesPerSeller taxesPerSeller, double taxRate, double taxableAmount, double taxAmount, boolean check)
	   throws IllegalArgumentException
	{
		// The tax is always computed first. With check on, the given value is only compared
		// against it; with check off, the given value replaces it.
		this(taxesPerSeller, taxRate, taxableAmount);
		if (check)
		{
			// The values are compared as formatted strings, so values that differ only below the
			// printed precision pass.
			String s = Util.formatAmount(taxAmount);
			String iznos = Util.formatAmount(this.taxAmount);
			if (!s.equals(iznos))
			{
				// By this point the VAT has already been added to the seller's list, so take it out again.
				if (taxesPerSeller != null)
				{
					taxesPerSeller.getVATs().remove(this);
				}
				throw new IllegalArgumentException("Invalid given 'iznos' value: " + s + " instead of " + iznos);
			}
		}
		else
		{
			this.taxAmount = Util.roundAmount(taxAmount);
		}
	}

	/**
	 * @return Calculated VAT amount.
	 */
	public double getCalculatedTaxAmount()
	{
		// The rate is a percentage: base 200 at rate 9.5 gives 19.0. It reads the current fields,
		// so it can differ from taxAmount after the setters are used.
		return this.taxableAmount * this.taxRate / 100D;
	}

	/**
	 * @return the tax amount
	 */
	public double getTaxAmount()
	{
		return this.taxAmount;
	}

	/**
	 * @return the taxRate
	 */
	public double getTaxRate()
	{
		return this.taxRate;
	}

	/**
	 * @return the taxableAmount
	 */
	public double getTaxableAmount()
	{
		return this.taxableAmount;
	}

	/**
	 * @param taxAmount the taxAmount to set
	 */
	public void setTaxAmount(double taxAmount)
	{
		this.taxAmount = Util.roundAmount(taxAmount);
	}

	/**
	 * @param taxRate the taxRate to set
	 */
	public void setTaxRate(double taxRate)
	{
		// Changing the rate or base does not recompute taxAmount.
		this.taxRate = Util.roundAmount(taxRate);
	}

	/**
	 * @param taxableAmount the taxableAmount to set
	 */
	public void setTaxableAmount(double taxableAmount)
	{
		this.taxableAmount = Util.roundAmount(taxableAmount);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("VAT [");
		sb.append("taxRate=").append(this.taxRate);
		sb.append(", taxableAmount=").append(this.taxableAmount);
		sb.append(", taxAmount=").append(this.taxAmount);
		sb.append(']');
		return sb.toString();
	}
}
