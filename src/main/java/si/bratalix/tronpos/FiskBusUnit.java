/*
 * A mutable data holder for one row of the FiskBusUnit table, persisted by FiskBusUnitDao. It
 * holds a string row key, two further required identifiers, a boolean flag, an integer level, an
 * address made up of optional strings, and a second required identifier next to working hours, a
 * change date and a modification date. It also holds three optional building-related strings. The
 * class performs no validation. Which fields may stay null is decided only by FiskBusUnitDao: ten
 * strings are nullable, and every other reference field must be set before an insert or update.
 * Primitive fields default to false and 0 when not assigned.
 */
package si.bratalix.tronpos;

public class FiskBusUnit {
    /**
     * The text primary key for this row. FiskBusUnitDao uses it as the entity key and returns it
     * unchanged after an insert.
     */
    private String RowGuidFiskBusUnit;
    private String BusUnitID;
    private String TaxNumber;
    /**
     * A primitive boolean, so it cannot be null. The DAO stores it as 1 or 0 in an INTEGER column.
     */
    private boolean TaxPayer;
    private int TrackingLevel;
    /**
     * Street through OtherTypes map to nullable columns. A null here is written as SQL NULL and
     * read back as null.
     */
    private String Street;
    private String StreetNumber;
    private String StreetNumberEx;
    private String PostalCode;
    private String City;
    private String Community;
    private String OtherTypes;
    /**
     * Required: the DAO binds WorkHours without a null check, as it also does for BusUnitID,
     * TaxNumber and FiskalizatorTaxNumber.
     */
    private String WorkHours;
    /**
     * Required, and stored as epoch milliseconds. A null ChangeFrom makes the DAO throw
     * NullPointerException when binding.
     */
    private java.util.Date ChangeFrom;
    private String FiskalizatorTaxNumber;
    private java.util.Date ModificationDate;
    /**
     * CadastralNumber, BuildingNumber and BuildingSectionNumber are the last three nullable
     * columns and follow the same null-to-NULL rule as the address strings.
     */
    private String CadastralNumber;
    private String BuildingNumber;
    private String BuildingSectionNumber;

    /**
     * Leaves all references null, TaxPayer false and TrackingLevel 0. The five required strings
     * and both dates must still be set before the DAO writes this object.
     */
    public FiskBusUnit() {
    }

    /**
     * Sets only the key. This suits building an object for a key-based lookup or delete, but the
     * object cannot be inserted until the required fields are filled.
     */
    public FiskBusUnit(String RowGuidFiskBusUnit) {
        this.RowGuidFiskBusUnit = RowGuidFiskBusUnit;
    }

    /**
     * The 19 parameters follow the table's column order 0 to 18, which is what lets
     * FiskBusUnitDao.readEntity pass cursor columns through in sequence.
     */
    public FiskBusUnit(String RowGuidFiskBusUnit, String BusUnitID, String TaxNumber, boolean TaxPayer, int TrackingLevel, String Street, String StreetNumber, String StreetNumberEx, String PostalCode, String City, String Community, String OtherTypes, String WorkHours, java.util.Date ChangeFrom, String FiskalizatorTaxNumber, java.util.Date ModificationDate, String CadastralNumber, String BuildingNumber, String BuildingSectionNumber) {
        this.RowGuidFiskBusUnit = RowGuidFiskBusUnit;
        this.BusUnitID = BusUnitID;
        this.TaxNumber = TaxNumber;
        this.TaxPayer = TaxPayer;
        this.TrackingLevel = TrackingLevel;
        this.Street = Street;
        this.StreetNumber = StreetNumber;
        this.StreetNumberEx = StreetNumberEx;
        this.PostalCode = PostalCode;
        this.City = City;
        this.Community = Community;
        this.OtherTypes = OtherTypes;
        this.WorkHours = WorkHours;
        this.ChangeFrom = ChangeFrom;
        this.FiskalizatorTaxNumber = FiskalizatorTaxNumber;
        this.ModificationDate = ModificationDate;
        this.CadastralNumber = CadastralNumber;
        this.BuildingNumber = BuildingNumber;
        this.BuildingSectionNumber = BuildingSectionNumber;
    }

    public String getRowGuidFiskBusUnit() {
        return RowGuidFiskBusUnit;
    }

    public void setRowGuidFiskBusUnit(String RowGuidFiskBusUnit) {
        this.RowGuidFiskBusUnit = RowGuidFiskBusUnit;
    }

    public String getBusUnitID() {
        return BusUnitID;
    }

    public void setBusUnitID(String BusUnitID) {
        this.BusUnitID = BusUnitID;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String TaxNumber) {
        this.TaxNumber = TaxNumber;
    }

    /**
     * Named get rather than is. FiskBusUnitDao calls this exact name when binding the flag, so
     * renaming it means changing the DAO too.
     */
    public boolean getTaxPayer() {
        return TaxPayer;
    }

    public void setTaxPayer(boolean TaxPayer) {
        this.TaxPayer = TaxPayer;
    }

    public int getTrackingLevel() {
        return TrackingLevel;
    }

    public void setTrackingLevel(int TrackingLevel) {
        this.TrackingLevel = TrackingLevel;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String Street) {
        this.Street = Street;
    }

    public String getStreetNumber() {
        return StreetNumber;
    }

    public void setStreetNumber(String StreetNumber) {
        this.StreetNumber = StreetNumber;
    }

    public String getStreetNumberEx() {
        return StreetNumberEx;
    }

    public void setStreetNumberEx(String StreetNumberEx) {
        this.StreetNumberEx = StreetNumberEx;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String PostalCode) {
        this.PostalCode = PostalCode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCommunity() {
        return Community;
    }

    public void setCommunity(String Community) {
        this.Community = Community;
    }

    public String getOtherTypes() {
        return OtherTypes;
    }

    public void setOtherTypes(String OtherTypes) {
        this.OtherTypes = OtherTypes;
    }

    public String getWorkHours() {
        return WorkHours;
    }

    public void setWorkHours(String WorkHours) {
        this.WorkHours = WorkHours;
    }

    public java.util.Date getChangeFrom() {
        return ChangeFrom;
    }

    public void setChangeFrom(java.util.Date ChangeFrom) {
        this.ChangeFrom = ChangeFrom;
    }

    public String getFiskalizatorTaxNumber() {
        return FiskalizatorTaxNumber;
    }

    public void setFiskalizatorTaxNumber(String FiskalizatorTaxNumber) {
        this.FiskalizatorTaxNumber = FiskalizatorTaxNumber;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getCadastralNumber() {
        return CadastralNumber;
    }

    public void setCadastralNumber(String CadastralNumber) {
        this.CadastralNumber = CadastralNumber;
    }

    public String getBuildingNumber() {
        return BuildingNumber;
    }

    public void setBuildingNumber(String BuildingNumber) {
        this.BuildingNumber = BuildingNumber;
    }

    public String getBuildingSectionNumber() {
        return BuildingSectionNumber;
    }

    public void setBuildingSectionNumber(String BuildingSectionNumber) {
        this.BuildingSectionNumber = BuildingSectionNumber;
    }

}
