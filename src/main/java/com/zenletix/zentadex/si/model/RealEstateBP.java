package com.zenletix.zentadex.si.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * 
 * RealEstateBPType is a business premise that is on real estate.
 */
@Root
@Order(elements = { "PropertyID", "Address" })
public class RealEstateBP {

  // @Order writes PropertyID before Address, the reverse of field order. Both are required.
  @Element(name = "Address", required = true)
  private Address address;
  @Element(name = "PropertyID", required = true)
  private PropertyID propertyID;

  public RealEstateBP() {
  }

  /**
   * Constructor sets this object to be included in the given BPIdentifier.
   * @param bpId the BPIdentifier to contain this object
   */
  public RealEstateBP(BPIdentifier bpId) {
    // A null bpId gives an unlinked object.
    if (bpId != null) {
      bpId.setRealEstateBP(this);
    }
  }

  /**
   * Constructor which places this object in a new BPIdentifier of the given BusinessPremise.
   * @param bp the businessPremise to contain
   */
  public RealEstateBP(BusinessPremise bp) {
    // Always links to a newly made BPIdentifier. Unlike the BPIdentifier constructor, there is no
    // null check here.
    new BPIdentifier(bp).setRealEstateBP(this);
  }

  /**
   * @return the address
   */
  public Address getAddress() {
    return address;
  }

  /**
   * @return the propertyID
   */
  public PropertyID getPropertyID() {
    return propertyID;
  }

  /**
   * @param address the address to set
   */
  public void setAddress(Address address) {
    this.address = address;
  }

  /**
   * @param propertyID the propertyID to set
   */
  public void setPropertyID(PropertyID propertyID) {
    this.propertyID = propertyID;
  }

  @Override
  public String toString() {
    return "RealEstateBPType [propertyID=" + propertyID + ", address=" + address + "]";
  }
}
