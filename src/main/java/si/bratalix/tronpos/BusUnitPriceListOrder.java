/*
 * Plain data holder for one row of table "BusUnitPriceListOrder". BusUnitPriceListOrderDao builds
 * these objects from rows and binds their getters into statements. Getters and setters store and
 * return values without any checks. After the no-argument or key-only constructor, the primitive
 * fields start at 0 or false and the object fields start at null. ModificationDate must be set
 * before the DAO binds the object, because it calls getTime on that value.
 */
package si.bratalix.tronpos;

import java.util.Date;

/**
 * Entity mapped to table "BusUnitPriceListOrder".
 */
public class BusUnitPriceListOrder {

    /**
     * Primary key. BusUnitPriceListOrderDao returns it as the entity key, both after insert and
     * from getKey.
     */
    private String RowGuidBusUnitPriceListOrder;
    /**
     * Stored in an indexed, NOT NULL text column, so it must be non-null when the entity is bound.
     */
    private String RowGuidBusUnit;
    private String RowGuidArticlePriceList;
    private short ArticlePriceListType;
    private short SortOrder;
    /**
     * Booleans are stored as INTEGER 1 or 0 by the DAO, and any non-zero value reads back as true.
     */
    private boolean DontUseDiscount;
    private boolean Active;
    /**
     * Stored as milliseconds. A null value here makes binding fail.
     */
    private Date ModificationDate;
    private boolean ActiveDealer;

    public BusUnitPriceListOrder() {
    }

    /**
     * Sets only the key. The other string fields and ModificationDate remain null until set, and
     * binding requires them to be non-null.
     */
    public BusUnitPriceListOrder(String RowGuidBusUnitPriceListOrder) {
        this.RowGuidBusUnitPriceListOrder = RowGuidBusUnitPriceListOrder;
    }

    /**
     * Argument order matches the column ordinals 0 to 8, which the DAO's readEntity relies on when
     * it passes cursor values positionally.
     */
    public BusUnitPriceListOrder(String RowGuidBusUnitPriceListOrder, String RowGuidBusUnit, String RowGuidArticlePriceList, short ArticlePriceListType, short SortOrder, boolean DontUseDiscount, boolean Active, Date ModificationDate, boolean ActiveDealer) {
        this.RowGuidBusUnitPriceListOrder = RowGuidBusUnitPriceListOrder;
        this.RowGuidBusUnit = RowGuidBusUnit;
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
        this.ArticlePriceListType = ArticlePriceListType;
        this.SortOrder = SortOrder;
        this.DontUseDiscount = DontUseDiscount;
        this.Active = Active;
        this.ModificationDate = ModificationDate;
        this.ActiveDealer = ActiveDealer;
    }

    public String getRowGuidBusUnitPriceListOrder() {
        return RowGuidBusUnitPriceListOrder;
    }

    public void setRowGuidBusUnitPriceListOrder(String RowGuidBusUnitPriceListOrder) {
        this.RowGuidBusUnitPriceListOrder = RowGuidBusUnitPriceListOrder;
    }

    public String getRowGuidBusUnit() {
        return RowGuidBusUnit;
    }

    public void setRowGuidBusUnit(String RowGuidBusUnit) {
        this.RowGuidBusUnit = RowGuidBusUnit;
    }

    public String getRowGuidArticlePriceList() {
        return RowGuidArticlePriceList;
    }

    public void setRowGuidArticlePriceList(String RowGuidArticlePriceList) {
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
    }

    public short getArticlePriceListType() {
        return ArticlePriceListType;
    }

    public void setArticlePriceListType(short ArticlePriceListType) {
        this.ArticlePriceListType = ArticlePriceListType;
    }

    public short getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(short SortOrder) {
        this.SortOrder = SortOrder;
    }

    public boolean getDontUseDiscount() {
        return DontUseDiscount;
    }

    public void setDontUseDiscount(boolean DontUseDiscount) {
        this.DontUseDiscount = DontUseDiscount;
    }

    public boolean getActive() {
        return Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public boolean getActiveDealer() {
        return ActiveDealer;
    }

    public void setActiveDealer(boolean ActiveDealer) {
        this.ActiveDealer = ActiveDealer;
    }

}
