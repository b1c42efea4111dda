package com.zenletix.zentadex.si.model;

import com.zenletix.zentadex.si.client.Util;
import com.zenletix.zentadex.si.model.converter.AmountConverter;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * Information about invoice taxes per seller.
 */
@Root(name = "TaxesPerSeller")
@Order(elements = {"SellerTaxNumber", "VAT", "FlatRateCompensation", "OtherTaxesAmount", "ExemptVATTaxableAmount",
		"ReverseVATTaxableAmount", "NontaxableAmount", "SpecialTaxRulesAmount"})
public class TaxesPerSeller
{
	/** Seller tax number. */
	@Element(name = "SellerTaxNumber", required = false)
	private String			   sellerTaxNumber;
	/** VATs. */
	@ElementList(inline = true, name = "VAT", required = false)
	private List<VAT>          vats;
	/** Flat rate compensations. */
	@ElementList(inline = true, name = "FlatRateCompensation", required = false)
	private List<FlatRateCompensation> flatRateCompensations;
	/** Other taxes total. */
	@Element(          name = "OtherTaxesAmount",         required = false) @Convert(AmountConverter.class)
	private Double             otherTaxesAmount;
	/** Taxable amount exempt from VAT. */
	@Element(          name = "ExemptVATTaxableAmount",   required = false) @Convert(AmountConverter.class)
	private Double             exemptVATTaxableAmount;
	/** Taxable amount for reverse VAT. */
	@Element(          name = "ReverseVATTaxableAmount",  required = false) @Convert(AmountConverter.class)
	private Double             reverseVATTaxableAmount;
	/** Non-taxable amount. */
	@Element(          name = "NontaxableAmount",         required = false) @Convert(AmountConverter.class)
	private Double             nontaxableAmount;
	/** Taxable amount under special tax rules. */
	@Element(          name = "SpecialTaxRulesAmount",    required = false) @Convert(AmountConverter.class)
	private Double             specialTaxRulesAmount;

	// This constructor leaves the instance unattached to any invoice.
	public TaxesPerSeller()
	{
		super();
	}

	/**
	 * @param invoice Invoice.
	 */
	public TaxesPerSeller(InvoiceInterface invoice)
	{
		super();
		// Joins the invoice's list on creation; a null invoice throws NullPointerException.
		invoice.getTaxesPerSeller().add(this);
	}

	/**
	 * @return the exemptVATTaxableAmount
	 */
	public Double getExemptVATTaxableAmount()
	{
		return exemptVATTaxableAmount;
	}

	/**
	 * @return the flatRateCompensations
	 */
	public List<FlatRateCompensation> getFlatRateCompensations()
	{
		// Created on first access, so callers can add entries directly; the live field is
		// returned, not a copy.
		if (flatRateCompensations == null)
		{
			flatRateCompensations = new ArrayList<FlatRateCompensation>();
		}
		return flatRateCompensations;
	}

	/**
	 * @return the nontaxableAmount
	 */
	public Double getNontaxableAmount()
	{
		return nontaxableAmount;
	}

	/**
	 * @return the otherTaxesAmount
	 */
	public Double getOtherTaxesAmount()
	{
		return otherTaxesAmount;
	}

	/**
	 * @return the reverseVATTaxableAmount
	 */
	public Double getReverseVATTaxableAmount()
	{
		return reverseVATTaxableAmount;
	}

	/**
	 * @return the sellerTaxNumber
	 */
	public String getSellerTaxNumber()
	{
		return sellerTaxNumber;
	}

	/**
	 * @return the specialTaxRulesAmount
	 */
	public Double getSpecialTaxRulesAmount()
	{
		return specialTaxRulesAmount;
	}

	/**
	 * @return the vATs
	 */
	public List<VAT> getVATs()
	{
		// Created on first access, the same way as the flat rate list; entries added to the
		// returned list change this object.
		if (vats == null)
		{
			vats = new ArrayList<VAT>();
		}
		return vats;
	}

	/**
	 * @param exemptVATTaxableAmount the exemptVATTaxableAmount to set
	 */
	public void setExemptVATTaxableAmount(Double exemptVATTaxableAmount)
	{
		// Every amount setter here stores the value through Util.roundAmount.
		this.exemptVATTaxableAmount = Util.roundAmount(exemptVATTaxableAmount);
	}

	/**
	 * @param nontaxableAmount the nontaxableAmount to set
	 */
	public void setNontaxableAmount(Double nontaxableAmount)
	{
		this.nontaxableAmount = Util.roundAmount(nontaxableAmount);
	}

	/**
	 * @param otherTaxesAmount the otherTaxesAmount to set
	 */
	public void setOtherTaxesAmount(Double otherTaxesAmount)
	{
		this.otherTaxesAmount = Util.roundAmount(otherTaxesAmount);
	}

	/**
	 * @param reverseVATTaxableAmount the reverseVATTaxableAmount to set
	 */
	public void setReverseVATTaxableAmount(Double reverseVATTaxableAmount)
	{
		this.reverseVATTaxableAmount = Util.roundAmount(reverseVATTaxableAmount);
	}

	/**
	 * @param sellerTaxNumber the sellerTaxNumber to set
	 */
	public void setSellerTaxNumber(String sellerTaxNumber)
	{
		// Stored exactly as given; unlike the amounts, it is not rounded.
		this.sellerTaxNumber = sellerTaxNumber;
	}

	/**
	 * @param specialTaxRulesAmount the specialTaxRulesAmount to set
	 */
	public void setSpecialTaxRulesAmount(Double specialTaxRulesAmount)
	{
		this.specialTaxRulesAmount = Util.roundAmount(specialTaxRulesAmount);
	}
}
