/*
 * Holds one customer row as plain fields with getters and setters, and adds two static lookups
 * that query the Customer table through Global.db. getCustomerIDMax reads every CustomerID, keeps
 * the numeric part after the first underscore, and returns the largest value, or 0 when none is
 * numeric. customerIDExists returns the RowGuidCustomer of a row with the given CustomerID, or an
 * empty string when none matches. Neither lookup goes through a DAO: both read the database
 * directly and close their cursor before returning.
 */
package si.bratalix.tronpos;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import si.bratalix.tronpos.content.Global;

public class Customer{

    /**
     * RowGuidCustomer identifies the row, and the second constructor sets only this field.
     */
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
    /**
     * TaxPayer is a short and Active a primitive boolean, so neither can be null and they default
     * to 0 and false.
     */
    private short TaxPayer;
    private boolean Active;
    private String RowGuidModifyUser;
    private Date ModificationDate;
    private String PrimaryTransAccount;
    private String BicCode;
    private String CustomerWWWAddress;
    private String RowGuidArticlePriceList;
    private String BaseNumber;
    /**
     * The one boxed flag: unlike Active it can be null, so callers that unbox it must check first.
     */
    private Boolean InsertOnCashDesk;

    /**
     * Leaves every field at its default, so reference fields are null.
     */
    public Customer() {
    }

    public Customer(String RowGuidCustomer) {
        this.RowGuidCustomer = RowGuidCustomer;
    }

    /**
     * Parameters are assigned in the same order as the fields are declared.
     */
    public Customer(String RowGuidCustomer, String CustomerID, String LastName, String FirstName, String SearchAlias, String Address, String RowGuidPostalCode, String RowGuidCurrency, String RowGuidCountry, String Phone1, String Email, String TaxNumber, short TaxPayer, boolean Active, String RowGuidModifyUser, java.util.Date ModificationDate, String PrimaryTransAccount, String BicCode, String CustomerWWWAddress, String RowGuidArticlePriceList, String BaseNumber, Boolean InsertOnCashDesk) {
        this.RowGuidCustomer = RowGuidCustomer;
        this.CustomerID = CustomerID;
        this.LastName = LastName;
        this.FirstName = FirstName;
        this.SearchAlias = SearchAlias;
        this.Address = Address;
        this.RowGuidPostalCode = RowGuidPostalCode;
        this.RowGuidCurrency = RowGuidCurrency;
        this.RowGuidCountry = RowGuidCountry;
        this.Phone1 = Phone1;
        this.Email = Email;
        this.TaxNumber = TaxNumber;
        this.TaxPayer = TaxPayer;
        this.Active = Active;
        this.RowGuidModifyUser = RowGuidModifyUser;
        this.ModificationDate = ModificationDate;
        this.PrimaryTransAccount = PrimaryTransAccount;
        this.BicCode = BicCode;
        this.CustomerWWWAddress = CustomerWWWAddress;
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
        this.BaseNumber = BaseNumber;
        this.InsertOnCashDesk = InsertOnCashDesk;
    }

    public String getRowGuidCustomer() {
        return RowGuidCustomer;
    }

    public void setRowGuidCustomer(String RowGuidCustomer) {
        this.RowGuidCustomer = RowGuidCustomer;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String CustomerID) {
        this.CustomerID = CustomerID;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getSearchAlias() {
        return SearchAlias;
    }

    public void setSearchAlias(String SearchAlias) {
        this.SearchAlias = SearchAlias;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getRowGuidPostalCode() {
        return RowGuidPostalCode;
    }

    public void setRowGuidPostalCode(String RowGuidPostalCode) {
        this.RowGuidPostalCode = RowGuidPostalCode;
    }

    public String getRowGuidCurrency() {
        return RowGuidCurrency;
    }

    public void setRowGuidCurrency(String RowGuidCurrency) {
        this.RowGuidCurrency = RowGuidCurrency;
    }

    public String getRowGuidCountry() {
        return RowGuidCountry;
    }

    public void setRowGuidCountry(String RowGuidCountry) {
        this.RowGuidCountry = RowGuidCountry;
    }

    public String getPhone1() {
        return Phone1;
    }

    public void setPhone1(String Phone1) {
        this.Phone1 = Phone1;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String TaxNumber) {
        this.TaxNumber = TaxNumber;
    }

    public short getTaxPayer() {
        return TaxPayer;
    }

    public void setTaxPayer(short TaxPayer) {
        this.TaxPayer = TaxPayer;
    }

    public boolean getActive() {
        return Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    public String getRowGuidModifyUser() {
        return RowGuidModifyUser;
    }

    public void setRowGuidModifyUser(String RowGuidModifyUser) {
        this.RowGuidModifyUser = RowGuidModifyUser;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getPrimaryTransAccount() {
        return PrimaryTransAccount;
    }

    public void setPrimaryTransAccount(String PrimaryTransAccount) {
        this.PrimaryTransAccount = PrimaryTransAccount;
    }

    public String getBicCode() {
        return BicCode;
    }

    public void setBicCode(String BicCode) {
        this.BicCode = BicCode;
    }

    public String getCustomerWWWAddress() {
        return CustomerWWWAddress;
    }

    public void setCustomerWWWAddress(String CustomerWWWAddress) {
        this.CustomerWWWAddress = CustomerWWWAddress;
    }

    public String getRowGuidArticlePriceList() {
        return RowGuidArticlePriceList;
    }

    public void setRowGuidArticlePriceList(String RowGuidArticlePriceList) {
        this.RowGuidArticlePriceList = RowGuidArticlePriceList;
    }

    public String getBaseNumber() {
        return BaseNumber;
    }

    public void setBaseNumber(String BaseNumber) {
        this.BaseNumber = BaseNumber;
    }

    /**
     * May return null, since the field is a Boolean.
     */
    public Boolean getInsertOnCashDesk() {
        return InsertOnCashDesk;
    }

    public void setInsertOnCashDesk(Boolean InsertOnCashDesk) {
        this.InsertOnCashDesk = InsertOnCashDesk;
    }

    // get highest CustomerID
    public static Long getCustomerIDMax(){
        List<Long> list = new ArrayList<Long>();
        // Reads every row with no filter, so the scan grows with the table.
        Cursor cursor = Global.db.rawQuery("SELECT CustomerID FROM Customer", null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Adding long from Cursor to list if "_" sign exists than remove prefix.
                String value = cursor.getString(0); // getString(0) is the column index, starts from 0
                // Only the first underscore counts: ABC_42 becomes 42, while A_B_3 becomes B_3 and
                // is then skipped as non-numeric.
                int postfixPositionStart = value.indexOf("_");
                if (postfixPositionStart >= 0){
                    value = value.substring(postfixPositionStart +1);
                }
                // The empty check drops values such as X_ that end in an underscore. Values with
                // letters, signs or spaces are skipped too rather than failing.
                if (!value.isEmpty() && TextUtils.isDigitsOnly(value)) {
                    // A digit string too long for a long makes parseLong throw
                    // NumberFormatException.
                    list.add(Long.parseLong(value));
                }
            } while (cursor.moveToNext());
        }
        // Closed before the result is built, on both the empty and the non-empty path.
        cursor.close();

        // sort list from lowest to highest and return highest value.
        if (list.size() > 0){
            // Sorting puts the highest last: IDs 5, CUS_12 and 9 give [5, 9, 12], and the method
            // returns 12.
            Collections.sort(list);
            return list.get(list.size()-1);
        }
        else {
            // Zero when the table is empty or no CustomerID had a numeric part.
            return (long) 0;
        }
    }

    // check if CustomerID exists. If true return RowGuidCustomerID if false return empty String.
    public static String customerIDExists(String CustomerID){
        // CustomerID is bound as a selection argument rather than pasted into the SQL text.
        Cursor cursor = Global.db.rawQuery("SELECT RowGuidCustomer " + "From Customer " +
                        "WHERE CustomerID = ?",
                new String[]{CustomerID});
        // With no ORDER BY, when several rows share one CustomerID the guid returned is whichever
        // row SQLite yields first.
        if (cursor.moveToFirst()) {
            String RowGuidCustomerID = cursor.getString(0); // getString(0) is the column index, starts from 0
            cursor.close();
            return RowGuidCustomerID;
        }
        // No match: the cursor is closed, and an empty string, not null, signals absence.
        cursor.close();
        return "";
    }


}
