/*
 * Identifies a business premise either by a real estate record or by a premise type. The two
 * setters keep at most one of the two alternatives set at a time.
 */
package com.zenletix.zentadex.si.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = { "RealEstateBP", "PremiseType" })
@Root
public class BPIdentifier {

	@Element(name = "PremiseType", required = false)
	private PremiseType premiseType;
	
	@Element(name = "RealEstateBP", required = false)
	private RealEstateBP realEstateBP;

	public BPIdentifier() {
		super();
	}

	// Registers this identifier with the premise through setBPIdentifier while both alternatives
	// are still unset.
	public BPIdentifier(BusinessPremise businessPremise) {
		super();
		businessPremise.setBPIdentifier(this);
	}

	public BPIdentifier(PremiseType premiseType) {
		super();
		this.premiseType = premiseType;
	}

	public BPIdentifier(RealEstateBP realEstateBP) {
		super();
		this.realEstateBP = realEstateBP;
	}

	public PremiseType getPremiseType() {
		return premiseType;
	}

	public RealEstateBP getRealEstateBP() {
		return realEstateBP;
	}

	// Choosing a premise type drops any real estate record, so a later call replaces the earlier
	// choice instead of keeping both.
	public void setPremiseType(PremiseType premiseType) {
		this.premiseType = premiseType;
		this.realEstateBP = null;
	}

	public void setRealEstateBP(RealEstateBP realEstateBP) {
		this.realEstateBP = realEstateBP;
		this.premiseType = null;
	}

	@Override
	public String toString() {
		// A real estate record takes precedence when printing. Otherwise the premise type is
		// printed, which is "null" if neither was set.
		if (realEstateBP != null) {
			return "BPIdentifierType [realEstateBP=" + realEstateBP + "]";
		} else {
			return "BPIdentifierType [premiseType=" + premiseType + "]";
		}
	}

}
