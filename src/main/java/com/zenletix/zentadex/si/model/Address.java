/*
 * Holds a postal address as an XML element mapped by the Simple XML library. The Order annotation
 * fixes the child element order. Every part except the additional house number is marked as
 * required.
 */
package com.zenletix.zentadex.si.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = { "Street", "HouseNumber", "HouseNumberAdditional", "Community", "City", "PostalCode" })
@Root
public class Address {

	@Element(name = "Street", required = true)
	private String street;
	
	@Element(name = "HouseNumber", required = true)
	private String houseNumber;
	
	@Element(name = "HouseNumberAdditional", required = false)
	private String houseNumberAdditional;
	
	@Element(name = "Community", required = true)
	private String community;
	
	@Element(name = "City", required = true)
	private String city;
	
	@Element(name = "PostalCode", required = true)
	private String postalCode;

	public Address() {
		super();
	}

	// Hands the new, still empty address to the real estate record through setAddress, so its
	// fields must be filled in afterwards. A null record throws NullPointerException before
	// anything is linked.
	public Address(RealEstateBP realEstateBP) {
		super();
		realEstateBP.setAddress(this);
	}

	public String getCity() {
		return city;
	}

	public String getCommunity() {
		return community;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public String getHouseNumberAdditional() {
		return houseNumberAdditional;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getStreet() {
		return street;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public void setHouseNumberAdditional(String houseNumberAdditional) {
		this.houseNumberAdditional = houseNumberAdditional;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	@Override
	public String toString() {
		// The label reads "AddressType", not the class name, and unset fields print as "null".
		return "AddressType [street=" + street + ", houseNumber=" + houseNumber + ", houseNumberAdditional="
				+ houseNumberAdditional + ", community=" + community + ", city=" + city + ", postalCode=" + postalCode
				+ "]";
	}

}
