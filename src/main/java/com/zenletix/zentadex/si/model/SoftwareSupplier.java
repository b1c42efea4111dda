package com.zenletix.zentadex.si.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Software supplier.
 *
 */
@Root(name = "SoftwareSupplier")
@Order(elements = {"TaxNumber", "NameForeign"})
public class SoftwareSupplier
{
	/** Foreign software supplier name. */
	@Element(name = "NameForeign", required = false)
	private String nameForeign;
	/** Software supplier tax number. */
	@Element(name = "TaxNumber", required = false)
	private String taxNumber;

	public SoftwareSupplier()
	{
		super();
	}

	/**
	 * @param businessPremise Business premise.
	 */
	public SoftwareSupplier(BusinessPremise businessPremise)
	{
		super();
		// Adds itself to the premise's supplier list when created; a null premise throws
		// NullPointerException.
		businessPremise.getSoftwareSuppliers().add(this);
	}

	/**
	 * @param businessPremise Business premise.
	 * @param taxNumber Tax number. Mutually exclusive with foreign name.
	 */
	public SoftwareSupplier(BusinessPremise businessPremise, String taxNumber)
	{
		this(businessPremise, taxNumber, false);
	}

	/**
	 * @param businessPremise Business premise.
	 * @param value Name or tax number.
	 * @param isForeign Name or tax number switch.
	 */
	public SoftwareSupplier(BusinessPremise businessPremise, String value, boolean isForeign)
	{
		// The supplier is added to the list before the value is set, so it is already registered
		// when the value arrives.
		this(businessPremise);
		if (isForeign)
		{
			setNameForeign(value);
		}
		else
		{
			setTaxNumber(value);
		}
	}

	/**
	 * @return the nameForeign
	 */
	public String getNameForeign()
	{
		return nameForeign;
	}

	/**
	 * @return the taxNumber
	 */
	public String getTaxNumber()
	{
		return taxNumber;
	}

	/**
	 * @param nameForeign the foreignName to set
	 */
	public void setNameForeign(String nameForeign)
	{
		// Setting either field clears the other, so at most one of them is non-null at a time.
		this.nameForeign = nameForeign;
		this.taxNumber = null;
	}

	/**
	 * @param taxNumber the taxNumber to set
	 */
	public void setTaxNumber(String taxNumber)
	{
		this.taxNumber = taxNumber;
		this.nameForeign = null;
	}

	@Override
	public String toString()
	{
		// Prints the tax number when one is set, otherwise the foreign name, which may be null.
		return "SoftwareSupplierType [" + (taxNumber != null ? "taxNumber=" + taxNumber : "nameForeign=" + nameForeign) + "]";
	}
}
