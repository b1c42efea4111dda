/*
 * Plain data holder for a store that belongs to a business unit, with getters and setters that
 * store and return values without checks. UseRetailOrder and UseSaleOrder are boxed Short values,
 * so unlike the primitive fields they can be null to mean no value. After the no-argument or
 * key-only constructor, the primitive shorts and booleans start at 0 or false, and the object
 * fields start at null.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class BusUnitStore {

    /**
     * Identifying guid, and the only field the key-only constructor sets.
     */
    private String RowGuidBUStore;
    private String RowGuidBusUnit;
    private String StoreID;
    private String StoreName;
    /**
     * Primitive short, so it cannot be null and defaults to 0.
     */
    private short StoreType;
    private String StoreDesc;
    /**
     * Primitive booleans default to false when not passed to the full constructor.
     */
    private boolean StoreConsignationIn;
    private boolean StoreConsignationOut;
    /**
     * Starts as null unless it is supplied through the full constructor or the setter.
     */
    private Date ModificationDate;
    /**
     * Boxed Short, so null is allowed. Callers must check for null before unboxing, or a
     * NullPointerException follows.
     */
    private Short UseRetailOrder;
    private Short UseSaleOrder;
    private boolean StoreOnWay;

    /**
     * Leaves every field at its default: null for objects, 0 or false for primitives.
     */
    public BusUnitStore() {
    }

    /**
     * Sets only the guid. Other fields keep their defaults until their setters run.
     */
    public BusUnitStore(String RowGuidBUStore) {
        this.RowGuidBUStore = RowGuidBUStore;
    }

    /**
     * Sets all twelve fields in declaration order. The two Short arguments may be passed as null.
     */
    public BusUnitStore(String RowGuidBUStore, String RowGuidBusUnit, String StoreID, String StoreName, short StoreType, String StoreDesc, boolean StoreConsignationIn, boolean StoreConsignationOut, Date ModificationDate, Short UseRetailOrder, Short UseSaleOrder, boolean StoreOnWay) {
        this.RowGuidBUStore = RowGuidBUStore;
        this.RowGuidBusUnit = RowGuidBusUnit;
        this.StoreID = StoreID;
        this.StoreName = StoreName;
        this.StoreType = StoreType;
        this.StoreDesc = StoreDesc;
        this.StoreConsignationIn = StoreConsignationIn;
        this.StoreConsignationOut = StoreConsignationOut;
        this.ModificationDate = ModificationDate;
        this.UseRetailOrder = UseRetailOrder;
        this.UseSaleOrder = UseSaleOrder;
        this.StoreOnWay = StoreOnWay;
    }

    public String getRowGuidBUStore() {
        return RowGuidBUStore;
    }

    public void setRowGuidBUStore(String RowGuidBUStore) {
        this.RowGuidBUStore = RowGuidBUStore;
    }

    public String getRowGuidBusUnit() {
        return RowGuidBusUnit;
    }

    public void setRowGuidBusUnit(String RowGuidBusUnit) {
        this.RowGuidBusUnit = RowGuidBusUnit;
    }

    public String getStoreID() {
        return StoreID;
    }

    public void setStoreID(String StoreID) {
        this.StoreID = StoreID;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public short getStoreType() {
        return StoreType;
    }

    public void setStoreType(short StoreType) {
        this.StoreType = StoreType;
    }

    public String getStoreDesc() {
        return StoreDesc;
    }

    public void setStoreDesc(String StoreDesc) {
        this.StoreDesc = StoreDesc;
    }

    public boolean getStoreConsignationIn() {
        return StoreConsignationIn;
    }

    public void setStoreConsignationIn(boolean StoreConsignationIn) {
        this.StoreConsignationIn = StoreConsignationIn;
    }

    public boolean getStoreConsignationOut() {
        return StoreConsignationOut;
    }

    public void setStoreConsignationOut(boolean StoreConsignationOut) {
        this.StoreConsignationOut = StoreConsignationOut;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public Short getUseRetailOrder() {
        return UseRetailOrder;
    }

    public void setUseRetailOrder(Short UseRetailOrder) {
        this.UseRetailOrder = UseRetailOrder;
    }

    public Short getUseSaleOrder() {
        return UseSaleOrder;
    }

    public void setUseSaleOrder(Short UseSaleOrder) {
        this.UseSaleOrder = UseSaleOrder;
    }

    public boolean getStoreOnWay() {
        return StoreOnWay;
    }

    public void setStoreOnWay(boolean StoreOnWay) {
        this.StoreOnWay = StoreOnWay;
    }

}
