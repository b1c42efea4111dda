/*
 * Holds the three required strings that identify a property, which Simple XML writes as
 * CadastralNumber, BuildingNumber and BuildingSectionNumber in that order. The constructors can
 * attach the new object to a RealEstateBP by calling its setter, so the parent links to it before
 * the fields are filled in.
 */
package com.zenletix.zentadex.si.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * 
 * The property has an integrated ID.
 */
@Root
@Order(elements = { "CadastralNumber", "BuildingNumber", "BuildingSectionNumber" })
public class PropertyID {

  // The @Order annotation on the class, not the order of these field declarations, fixes the XML
  // element sequence.
  @Element(name = "BuildingNumber", required = true)
  private String buildingNumber;
  @Element(name = "BuildingSectionNumber", required = true)
  private String buildingSectionNumber;
  @Element(name = "CadastralNumber", required = true)
  private String cadastralNumber;

  public PropertyID() {
  }

  public PropertyID(RealEstateBP reBP) {
    // A null parent is allowed and leaves the object unattached.
    if (reBP != null) {
      reBP.setPropertyID(this);
    }
  }

  public PropertyID(RealEstateBP reBP, String cadastralNumber,
      String buildingNumber, String buildingSectionNumber) {
    // Attaching first causes no problem, because the parent keeps a reference to this object, so
    // the values set below still show through it.
    this(reBP);
    this.cadastralNumber = cadastralNumber;
    this.buildingNumber = buildingNumber;
    this.buildingSectionNumber = buildingSectionNumber;
  }

  public PropertyID(String cadastralNumber, String buildingNumber,
      String buildingSectionNumber) {
    // Passing null goes through the attaching constructor without linking to any RealEstateBP.
    this(null, cadastralNumber, buildingNumber, buildingSectionNumber);
  }

  /**
   * @return the buildingNumber
   */
  public String getBuildingNumber() {
    return buildingNumber;
  }

  /**
   * @return the buildingSectionNumber
   */
  public String getBuildingSectionNumber() {
    return buildingSectionNumber;
  }

  /**
   * @return the cadastralNumber
   */
  public String getCadastralNumber() {
    return cadastralNumber;
  }

  /**
   * @param buildingNumber the buildingNumber to set
   */
  public void setBuildingNumber(String buildingNumber) {
    this.buildingNumber = buildingNumber;
  }

  /**
   * @param buildingSectionNumber the buildingSectionNumber to set
   */
  public void setBuildingSectionNumber(String buildingSectionNumber) {
    this.buildingSectionNumber = buildingSectionNumber;
  }

  /**
   * @param cadastralNumber the cadastralNumber to set
   */
  public void setCadastralNumber(String cadastralNumber) {
    this.cadastralNumber = cadastralNumber;
  }

  @Override
  public String toString() {
    return "PropertyIDType [cadastralNumber=" + cadastralNumber + ", buildingNumber=" + buildingNumber + ", buildingSectionNumber=" + buildingSectionNumber + "]";
  }
}
