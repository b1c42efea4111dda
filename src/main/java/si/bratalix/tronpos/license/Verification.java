package si.bratalix.tronpos.license;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Verification {

    @Expose
    private Object LocalValidationStatus;
    @Expose
    private Object LocalValidationDescription;
    @Expose
    private Integer LicStatus;
    @Expose
    private Object BusUnitAddress;
    @Expose
    private Object BusUnitName;
    @Expose
    private Object BusUnitPostalCode;
    @Expose
    private Object BusUnitPostalCodeName;
    @Expose
    private Object Country;
    @Expose
    private Integer CreatedDocuments;
    @Expose
    private Integer UnFiskDocuments;
    @Expose
    private Object Customer;
    @Expose
    private Object DeviceDescription;
    @Expose
    private Object DeviceName;
    @Expose
    private Object EMail;
    @Expose
    private Object OperatingSystem;
    @Expose
    private Object ApplicationVersion;
    @Expose
    private Object Phone;
    @Expose
    private Object TaxNumber;
    @Expose
    private Integer TaxPayer;
    @Expose
    private Object TaxNumberMaster;
    @Expose
    private List<DeviceIdentifier> DeviceIdentifiers = new ArrayList<>();
    @Expose
    private Integer DeviceType;
    @Expose
    private String LicActivateDate;
    @Expose
    private String LicKey;
    @Expose
    private Integer LicType;
    @Expose
    private Object LicValidDate;
    @Expose
    private String LicVersion;
    @Expose
    private Object Password;
    @Expose
    private Integer PeriodCheck;
    @Expose
    private Object ProductEditionName;
    @Expose
    private List<Productdentifier> Productdentifiers = new ArrayList<Productdentifier>();
    @Expose
    private String TimeStamp;
    @Expose
    private Object UserName;

    /**
     * 
     * @return
     *     The LocalValidationStatus
     */
    public Object getLocalValidationStatus() {
        return LocalValidationStatus;
    }

    /**
     * 
     * @param LocalValidationStatus
     *     The LocalValidationStatus
     */
    public void setLocalValidationStatus(Object LocalValidationStatus) {
        this.LocalValidationStatus = LocalValidationStatus;
    }

    /**
     * 
     * @return
     *     The LocalValidationDescription
     */
    public Object getLocalValidationDescription() {
        return LocalValidationDescription;
    }

    /**
     * 
     * @param LocalValidationDescription
     *     The LocalValidationDescription
     */
    public void setLocalValidationDescription(Object LocalValidationDescription) {
        this.LocalValidationDescription = LocalValidationDescription;
    }

    /**
     * 
     * @return
     *     The LicStatus
     */
    public Integer getLicStatus() {
        return LicStatus;
    }

    /**
     * 
     * @param LicStatus
     *     The LicStatus
     */
    public void setLicStatus(Integer LicStatus) {
        this.LicStatus = LicStatus;
    }

    /**
     * 
     * @return
     *     The BusUnitAddress
     */
    public Object getBusUnitAddress() {
        return BusUnitAddress;
    }

    /**
     * 
     * @param BusUnitAddress
     *     The BusUnitAddress
     */
    public void setBusUnitAddress(Object BusUnitAddress) {
        this.BusUnitAddress = BusUnitAddress;
    }

    /**
     * 
     * @return
     *     The BusUnitName
     */
    public Object getBusUnitName() {
        return BusUnitName;
    }

    /**
     * 
     * @param BusUnitName
     *     The BusUnitName
     */
    public void setBusUnitName(Object BusUnitName) {
        this.BusUnitName = BusUnitName;
    }

    /**
     * 
     * @return
     *     The BusUnitPostalCode
     */
    public Object getBusUnitPostalCode() {
        return BusUnitPostalCode;
    }

    /**
     * 
     * @param BusUnitPostalCode
     *     The BusUnitPostalCode
     */
    public void setBusUnitPostalCode(Object BusUnitPostalCode) {
        this.BusUnitPostalCode = BusUnitPostalCode;
    }

    /**
     * 
     * @return
     *     The BusUnitPostalCodeName
     */
    public Object getBusUnitPostalCodeName() {
        return BusUnitPostalCodeName;
    }

    /**
     * 
     * @param BusUnitPostalCodeName
     *     The BusUnitPostalCodeName
     */
    public void setBusUnitPostalCodeName(Object BusUnitPostalCodeName) {
        this.BusUnitPostalCodeName = BusUnitPostalCodeName;
    }

    /**
     * 
     * @return
     *     The Country
     */
    public Object getCountry() {
        return Country;
    }

    /**
     * 
     * @param Country
     *     The Country
     */
    public void setCountry(Object Country) {
        this.Country = Country;
    }

    /**
     * 
     * @return
     *     The CreatedDocuments
     */
    public Integer getCreatedDocuments() {
        return CreatedDocuments;
    }

    /**
     * 
     * @param CreatedDocuments
     *     The CreatedDocuments
     */
    public void setCreatedDocuments(Integer CreatedDocuments) {
        this.CreatedDocuments = CreatedDocuments;
    }

    /**
     * 
     * @return
     *     The UnFiskDocuments
     */
    public Integer getUnFiskDocuments() {
        return UnFiskDocuments;
    }

    /**
     * 
     * @param UnFiskDocuments
     *     The UnFiskDocuments
     */
    public void setUnFiskDocuments(Integer UnFiskDocuments) {
        this.UnFiskDocuments = UnFiskDocuments;
    }

    /**
     * 
     * @return
     *     The Customer
     */
    public Object getCustomer() {
        return Customer;
    }

    /**
     * 
     * @param Customer
     *     The Customer
     */
    public void setCustomer(Object Customer) {
        this.Customer = Customer;
    }

    /**
     * 
     * @return
     *     The DeviceDescription
     */
    public Object getDeviceDescription() {
        return DeviceDescription;
    }

    /**
     * 
     * @param DeviceDescription
     *     The DeviceDescription
     */
    public void setDeviceDescription(Object DeviceDescription) {
        this.DeviceDescription = DeviceDescription;
    }

    /**
     * 
     * @return
     *     The DeviceName
     */
    public Object getDeviceName() {
        return DeviceName;
    }

    /**
     * 
     * @param DeviceName
     *     The DeviceName
     */
    public void setDeviceName(Object DeviceName) {
        this.DeviceName = DeviceName;
    }

    /**
     * 
     * @return
     *     The EMail
     */
    public Object getEMail() {
        return EMail;
    }

    /**
     * 
     * @param EMail
     *     The EMail
     */
    public void setEMail(Object EMail) {
        this.EMail = EMail;
    }

    /**
     * 
     * @return
     *     The OperatingSystem
     */
    public Object getOperatingSystem() {
        return OperatingSystem;
    }

    /**
     * 
     * @param OperatingSystem
     *     The OperatingSystem
     */
    public void setOperatingSystem(Object OperatingSystem) {
        this.OperatingSystem = OperatingSystem;
    }

    /**
     * 
     * @return
     *     The ApplicationVersion
     */
    public Object getApplicationVersion() {
        return ApplicationVersion;
    }

    /**
     * 
     * @param ApplicationVersion
     *     The ApplicationVersion
     */
    public void setApplicationVersion(Object ApplicationVersion) {
        this.ApplicationVersion = ApplicationVersion;
    }

    /**
     * 
     * @return
     *     The Phone
     */
    public Object getPhone() {
        return Phone;
    }

    /**
     * 
     * @param Phone
     *     The Phone
     */
    public void setPhone(Object Phone) {
        this.Phone = Phone;
    }

    /**
     * 
     * @return
     *     The TaxNumber
     */
    public Object getTaxNumber() {
        return TaxNumber;
    }

    /**
     * 
     * @param TaxNumber
     *     The TaxNumber
     */
    public void setTaxNumber(Object TaxNumber) {
        this.TaxNumber = TaxNumber;
    }

    /**
     * 
     * @return
     *     The TaxPayer
     */
    public Integer getTaxPayer() {
        return TaxPayer;
    }

    /**
     * 
     * @param TaxPayer
     *     The TaxPayer
     */
    public void setTaxPayer(Integer TaxPayer) {
        this.TaxPayer = TaxPayer;
    }

    /**
     * 
     * @return
     *     The TaxNumberMaster
     */
    public Object getTaxNumberMaster() {
        return TaxNumberMaster;
    }

    /**
     * 
     * @param TaxNumberMaster
     *     The TaxNumberMaster
     */
    public void setTaxNumberMaster(Object TaxNumberMaster) {
        this.TaxNumberMaster = TaxNumberMaster;
    }

    /**
     * 
     * @return
     *     The DeviceIdentifiers
     */
    public List<DeviceIdentifier> getDeviceIdentifiers() {
        return DeviceIdentifiers;
    }

    /**
     * 
     * @param DeviceIdentifiers
     *     The DeviceIdentifiers
     */
    public void setDeviceIdentifiers(List<DeviceIdentifier> DeviceIdentifiers) {
        this.DeviceIdentifiers = DeviceIdentifiers;
    }

    /**
     * 
     * @return
     *     The DeviceType
     */
    public Integer getDeviceType() {
        return DeviceType;
    }

    /**
     * 
     * @param DeviceType
     *     The DeviceType
     */
    public void setDeviceType(Integer DeviceType) {
        this.DeviceType = DeviceType;
    }

    /**
     * 
     * @return
     *     The LicActivateDate
     */
    public String getLicActivateDate() {
        return LicActivateDate;
    }

    /**
     * 
     * @param LicActivateDate
     *     The LicActivateDate
     */
    public void setLicActivateDate(String LicActivateDate) {
        this.LicActivateDate = LicActivateDate;
    }

    /**
     * 
     * @return
     *     The LicKey
     */
    public String getLicKey() {
        return LicKey;
    }

    /**
     * 
     * @param LicKey
     *     The LicKey
     */
    public void setLicKey(String LicKey) {
        this.LicKey = LicKey;
    }

    /**
     * 
     * @return
     *     The LicType
     */
    public Integer getLicType() {
        return LicType;
    }

    /**
     * 
     * @param LicType
     *     The LicType
     */
    public void setLicType(Integer LicType) {
        this.LicType = LicType;
    }

    /**
     * 
     * @return
     *     The LicValidDate
     */
    public Object getLicValidDate() {
        return LicValidDate;
    }

    /**
     * 
     * @param LicValidDate
     *     The LicValidDate
     */
    public void setLicValidDate(Object LicValidDate) {
        this.LicValidDate = LicValidDate;
    }

    /**
     * 
     * @return
     *     The LicVersion
     */
    public String getLicVersion() {
        return LicVersion;
    }

    /**
     * 
     * @param LicVersion
     *     The LicVersion
     */
    public void setLicVersion(String LicVersion) {
        this.LicVersion = LicVersion;
    }

    /**
     * 
     * @return
     *     The Password
     */
    public Object getPassword() {
        return Password;
    }

    /**
     * 
     * @param Password
     *     The Password
     */
    public void setPassword(Object Password) {
        this.Password = Password;
    }

    /**
     * 
     * @return
     *     The PeriodCheck
     */
    public Integer getPeriodCheck() {
        return PeriodCheck;
    }

    /**
     * 
     * @param PeriodCheck
     *     The PeriodCheck
     */
    public void setPeriodCheck(Integer PeriodCheck) {
        this.PeriodCheck = PeriodCheck;
    }

    /**
     * 
     * @return
     *     The ProductEditionName
     */
    public Object getProductEditionName() {
        return ProductEditionName;
    }

    /**
     * 
     * @param ProductEditionName
     *     The ProductEditionName
     */
    public void setProductEditionName(Object ProductEditionName) {
        this.ProductEditionName = ProductEditionName;
    }

    /**
     * 
     * @return
     *     The Productdentifiers
     */
    public List<Productdentifier> getProductdentifiers() {
        return Productdentifiers;
    }

    /**
     * 
     * @param Productdentifiers
     *     The Productdentifiers
     */
    public void setProductdentifiers(List<Productdentifier> Productdentifiers) {
        this.Productdentifiers = Productdentifiers;
    }

    /**
     * 
     * @return
     *     The TimeStamp
     */
    public String getTimeStamp() {
        return TimeStamp;
    }

    /**
     * 
     * @param TimeStamp
     *     The TimeStamp
     */
    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    /**
     * 
     * @return
     *     The UserName
     */
    public Object getUserName() {
        return UserName;
    }

    /**
     * 
     * @param UserName
     *     The UserName
     */
    public void setUserName(Object UserName) {
        this.UserName = UserName;
    }

}
