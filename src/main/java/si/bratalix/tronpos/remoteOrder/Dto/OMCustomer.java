/*
 * Builds a flat copy of a Customer, field by field, in a single constructor. The fields are
 * private and have no getters, so once set they can only be read through reflection, for example
 * by a JSON mapper. Every value is copied as the Customer returns it, except the modification
 * date, which is turned into a string.
 */
package si.bratalix.tronpos.remoteOrder.Dto;

import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.content.Global;

public class OMCustomer {
    private String RowGuidCustomer;
    private String CustomerID;
    private String LastName;
    private String FirstName;
    private String SearchAlias;
    private String Address;
    private String RowGuidPostalCode;
    private String RowGuidCurrency;
    private String RowGuidCountry;
    private String Phone1;
    private String Email;
    private String TaxNumber;
    private short TaxPayer;
    private boolean Active;
    private String RowGuidModifyUser;
    private String ModificationDate;
    private String PrimaryTransAccount;
    private String BicCode;
    private String CustomerWWWAddress;
    private String RowGuidArticlePriceList;
    private String BaseNumber;
    /**
     * Boxed, so unlike Active this field can hold null.
     */
    private Boolean InsertOnCashDesk;

    /**
     * Requires a non-null Customer. Nulls returned by its getters pass straight through into the
     * matching fields.
     */
    public OMCustomer(Customer c) {
        this.RowGuidCustomer = c.getRowGuidCustomer();
        this.CustomerID = c.getCustomerID();
        this.LastName = c.getLastName();
        this.FirstName = c.getFirstName();
        this.SearchAlias = c.getSearchAlias();
        this.Address = c.getAddress();
        this.RowGuidPostalCode = c.getRowGuidPostalCode();
        this.RowGuidCurrency = c.getRowGuidCurrency();
        this.RowGuidCountry = c.getRowGuidCountry();
        this.Phone1 = c.getPhone1();
        this.Email = c.getEmail();
        this.TaxNumber = c.getTaxNumber();
        this.TaxPayer = c.getTaxPayer();
        this.Active = c.getActive();
        this.RowGuidModifyUser = c.getRowGuidModifyUser();
        // This is the only field that is converted rather than copied. The string format is
        // whatever Global.dateToJson produces, the same helper OMorder uses for its two dates.
        this.ModificationDate = Global.dateToJson(c.getModificationDate());
        this.PrimaryTransAccount = c.getPrimaryTransAccount();
        this.BicCode = c.getBicCode();
        this.CustomerWWWAddress = c.getCustomerWWWAddress();
        this.RowGuidArticlePriceList = c.getRowGuidArticlePriceList();
        this.BaseNumber = c.getBaseNumber();
        this.InsertOnCashDesk = c.getInsertOnCashDesk();
    }
}
