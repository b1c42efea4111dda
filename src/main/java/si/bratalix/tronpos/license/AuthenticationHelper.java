/*
 * Helpers for a license check: the device's hardware and OS identifiers are gathered as hashed
 * name-value pairs, and MatchAtLeast scores one such list against another as a percentage. A
 * verification record is kept as one string in the key-value table under the name "Verification".
 * setCurrentVerification writes that row. getCurrentVerification reads it, decrypts it with RC2
 * and parses it as JSON, then adds device, cash register, business unit and document-count data
 * from the database. updateVerification adds similar data to an object the caller supplies, taking
 * the business unit from Global.CurrentBusUnit instead of looking it up by device model.
 */
package si.bratalix.tronpos.license;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import si.bratalix.tronpos.BusUnit;
import si.bratalix.tronpos.CashRegister;
import si.bratalix.tronpos.CashRegisterComputer;
import si.bratalix.tronpos.CashRegisterComputerDao;
import si.bratalix.tronpos.Country;
import si.bratalix.tronpos.CountryDao;
import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.CustomerDao;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.FiskInvoiceDao;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.KeyValueDao;
import si.bratalix.tronpos.PostalCode;
import si.bratalix.tronpos.PostalCodeDao;
import si.bratalix.tronpos.User;
import si.bratalix.tronpos.UserDao;
import si.bratalix.tronpos.content.Global;

public class AuthenticationHelper {

    /**
     * Key and initialization vector are turned into bytes for the RC2 calls in enycrptVerification
     * and decryptVerification. They must stay the same between writes and reads, or a stored
     * verification can no longer be decrypted.
     */
    public static String encriptionKey = "YOUR_ENCRYPT_KEY";
    public static String vectorKey = "YOUR_VECTOR_KEY_";

    /**
     * Passes when the share of val1 entries also found in val2 reaches value, given as a
     * percentage from 0 to 100. For example, 3 of 4 identifiers matching gives 75, which passes
     * for value 75 but not for 80. Either list being null fails.
     */
    public static Boolean MatchAtLeast(List<DeviceIdentifier> val1, List<DeviceIdentifier> val2, double value){
        boolean passed = false;
        // check if null
        if (val1 == null) return passed;
        if (val2 == null) return passed;

        double matches = 0;
        // count matches
        for (int x = 0; x < val1.size(); x++)
        {
            // contains relies on DeviceIdentifier.equals, so a match needs both name and value to
            // be equal. Order does not matter, and each duplicate in val1 is counted again.
            if (val2.contains(val1.get(x)))
            {
                matches++;
            }
        }

        // An empty val1 gives 0/0, which is NaN in double arithmetic, and NaN >= value is false,
        // so the check fails.
        double percentageMatches = matches/val1.size()*100;

        if(percentageMatches >= value)
            passed = true;

        return passed;

    }

    // get current verification object, completed with device, cash register and business unit data
    public static Verification getCurrentVerification(DaoSession session , Context context){

        Verification trueVerification=null;
        Gson gson = new Gson();

        try {

            // unique() yields null when no row exists, and the following getValue then throws.
            // That case, and any decrypt or parse failure, returns null.
            KeyValue verificationKV = session.getKeyValueDao().queryBuilder().where(KeyValueDao.Properties.KeyName.eq("Verification")).unique();
            trueVerification = gson.fromJson(decryptVerification(verificationKV.getValue()), Verification.class);

        } catch (Exception ex) {
            return null;
        }

        if (trueVerification == null) return trueVerification;

        // data is filled in as far as it is found; missing records stop filling but keep the verification
        try {
            // A labeled block: each break fill skips the rest of it. Every setter sits at its end,
            // so a missing record leaves the parsed fields untouched apart from the application
            // version set below.
            fill: {
                CashRegister cr = null;
                BusUnit bu = null;
                Customer firm = null;
                Customer busunitcustomer = null;
                PostalCode postalcode = null;
                Country country = null;
                CashRegisterComputer cmp = null;

                // The cash register is found through the CashRegisterComputer row whose working
                // machine name equals this device's Build.MODEL. The subquery takes only the first
                // such row.
                cr = session.getCashRegisterDao().queryBuilder().where(new WhereCondition.StringCondition( "RowGuidCashRegister = " +
                        "(SELECT RowGuidCashRegister FROM CashRegisterComputer WHERE CashRegisterWorkingMachineName=? LIMIT 1)", Build.MODEL)).unique();

                if (cr == null)
                    break fill;

                bu = session.getBusUnitDao().load(cr.getRowGuidBusUnit());
                if (bu == null) break fill;

                // The firm is loaded here, but its null is only tested further down, together with
                // postal code and country.
                firm = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(bu.getRowGuidFirmCustomer())).limit(1).unique();
                busunitcustomer = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(bu.getRowGuidBusUnitCustomer())).limit(1).unique();

                if (busunitcustomer ==null) break fill;

                postalcode = session.getPostalCodeDao().queryBuilder().where(PostalCodeDao.Properties.RowGuidPostalCode.eq(busunitcustomer.getRowGuidPostalCode())).limit(1).unique();
                country = session.getCountryDao().queryBuilder().where(CountryDao.Properties.RowGuidCountry.eq(busunitcustomer.getRowGuidCountry())).limit(1).unique();

                if (firm==null || postalcode == null || country==null) break fill;

                cmp = session.getCashRegisterComputerDao().queryBuilder().where(CashRegisterComputerDao.Properties.RowGuidCashRegister.eq(cr.getRowGuidCashRegister())).limit(1).unique();

                String lastUser = "";
                // Without a computer row the user part stays empty. With a computer row but no
                // last user recorded, the first user the table returns is used instead.
                if(cmp!=null){
                    User u = null;
                    if (cmp.getRowGuidLastUser()!=null){
                        u =session.getUserDao().queryBuilder().where(UserDao.Properties.RowGuidUser.eq(cmp.getRowGuidLastUser())).limit(1).unique();
                    } else {
                        u =session.getUserDao().queryBuilder().limit(1).unique();
                    }
                    if (u!= null)
                        lastUser = u.getFirstName() + " " + u.getLastName();
                }

                // Reached only when register, bus unit, firm, bus unit customer, postal code and
                // country were all found. An exception in any of these steps keeps the setters
                // already applied, because the catch below swallows it.
                trueVerification.setDeviceName(Build.MANUFACTURER + " " + Build.PRODUCT + " " +  Build.MODEL);
                trueVerification.setDeviceDescription("Blagajna: " + cr.getCashRegisterID() + " " + cr.getCashRegisterName() + ", Uporabnik: " + lastUser);
                trueVerification.setOperatingSystem(Build.VERSION.RELEASE);
                trueVerification.setDeviceType(1);
                trueVerification.setCustomer(firm.getLastName());
                trueVerification.setBusUnitAddress(busunitcustomer.getAddress());
                trueVerification.setBusUnitName(busunitcustomer.getLastName() + " " + busunitcustomer.getFirstName());
                trueVerification.setBusUnitPostalCode(postalcode.getPostalCodeID());
                trueVerification.setBusUnitPostalCodeName(postalcode.getPostalCodeName());
                trueVerification.setCountry(country.getCountryName());
                trueVerification.setEMail(firm.getEmail());
                trueVerification.setPhone(firm.getPhone1());
                // DAO counts are longs and are narrowed to int here.
                trueVerification.setCreatedDocuments((int) session.getDocumentDao().count());

                // An invoice counts as not fiscalized when its JIR is null or empty.
                long unfisked = session.getFiskInvoiceDao().queryBuilder().whereOr(FiskInvoiceDao.Properties.InvoiceJIR.isNull(), FiskInvoiceDao.Properties.InvoiceJIR.eq("")).count();
                trueVerification.setUnFiskDocuments((int) unfisked);
                trueVerification.setTaxNumber(firm.getTaxNumber());
            }

        } catch (Exception ex) {
            // keep the data filled in so far
        }

        // Unlike the filling above, a failure reading the version discards the whole verification
        // and returns null. A null context skips the version but keeps the rest.
        if (context != null) {
            try {
                trueVerification.setApplicationVersion(Global.GetVersion());
            } catch (Exception ex) {
                return null;
            }
        }
        return trueVerification;

    }

    // save verification string to db
    public static Boolean setCurrentVerification(DaoSession session, String verification) {
        // Inserts the Verification row with a fresh GUID on the first save and overwrites its
        // value afterwards. The string is stored as given, and getCurrentVerification passes it
        // through decryptVerification when reading, so it needs to be in the form
        // enycrptVerification produces.
        Boolean success = true;
        KeyValue verificationKV = null;
        KeyValueDao dao = session.getKeyValueDao();

        try {
            verificationKV = session.getKeyValueDao().queryBuilder().where(KeyValueDao.Properties.KeyName.eq("Verification")).unique();
            if (verificationKV == null) {
                verificationKV = new KeyValue();
                verificationKV.setRowGuidValue(Global.generateGuid());
                verificationKV.setKeyName("Verification");
                verificationKV.setValue(verification);
                dao.insert(verificationKV);
            } else {
                verificationKV.setValue(verification);
                dao.update(verificationKV);
            }
        } catch (Exception ex) {
            // Any query or write failure is reported as false instead of being thrown.
            success = false;
        }

        return success;
    }

    // get device identifier
    public static List<DeviceIdentifier> getDeviceIdentifier(Context context) {


        // Four identifiers, each hashed through Global.hashItSha1, are returned in the fixed order
        // device, serial, secure, fingerprint. MatchAtLeast does not depend on that order.
        String device = Build.DEVICE;
        String fingerPrint = Build.FINGERPRINT;
        // When Build.SERIAL is the Build.UNKNOWN constant, the fixed text "serial" is hashed
        // instead, so the list still has its serial entry.
        String serial = ((Build.SERIAL != Build.UNKNOWN) ? Build.SERIAL : "serial");

        // The ANDROID_ID value from Settings.Secure becomes the entry named "secure".
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        device = Global.hashItSha1(device, true);
        serial = Global.hashItSha1(serial, true);
        androidID = Global.hashItSha1(androidID, true);
        fingerPrint = Global.hashItSha1(fingerPrint, true);

        List<DeviceIdentifier> identifiers = new ArrayList<DeviceIdentifier>();

        DeviceIdentifier di1 = new DeviceIdentifier("device", device);
        DeviceIdentifier di2 = new DeviceIdentifier("serial", serial);
        DeviceIdentifier di3 = new DeviceIdentifier("secure", androidID);
        DeviceIdentifier di4 = new DeviceIdentifier("fingerprint", fingerPrint);

        identifiers.add(di1);
        identifiers.add(di2);
        identifiers.add(di3);
        identifiers.add(di4);

        return identifiers;
    }

    /**
     * Both directions use the same static key and vector, so decryptVerification can read back any
     * string that enycrptVerification produced.
     */
    public static String enycrptVerification(String orig) {
        return Global.encryptRC2(encriptionKey.getBytes(), vectorKey.getBytes(), orig);
    }

    public static String decryptVerification(String dec) {
        return Global.decryptRC2(encriptionKey.getBytes(), vectorKey.getBytes(), dec);
    }


    /**
     * Fills the given object in place and returns the same instance. Device name and description
     * here are just Build.MODEL and Build.PRODUCT. The business unit comes from
     * Global.CurrentBusUnit, which must be set before the call.
     */
    public static Verification updateVerification(DaoSession session , Verification verification , Context context){

        try {
            verification.setDeviceName(Build.MODEL);
            verification.setDeviceDescription(Build.PRODUCT);
            verification.setOperatingSystem(Build.VERSION.RELEASE);
            verification.setDeviceType(1);

            // A missing record throws at its first use, for example a null bus unit customer at
            // the postal code lookup. The catch then returns the object with only the fields set
            // before that point.
            Customer firm = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(Global.CurrentBusUnit.getRowGuidFirmCustomer())).limit(1).unique();
            Customer busunitcustomer = session.getCustomerDao().queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(Global.CurrentBusUnit.getRowGuidBusUnitCustomer())).limit(1).unique();
            PostalCode postalcode = session.getPostalCodeDao().queryBuilder().where(PostalCodeDao.Properties.RowGuidPostalCode.eq(busunitcustomer.getRowGuidPostalCode())).limit(1).unique();
            Country country = session.getCountryDao().queryBuilder().where(CountryDao.Properties.RowGuidCountry.eq(busunitcustomer.getRowGuidCountry())).limit(1).unique();

            verification.setCustomer(firm.getLastName());
            verification.setBusUnitAddress(busunitcustomer.getAddress());
            verification.setBusUnitName(busunitcustomer.getLastName() + " " + busunitcustomer.getFirstName());
            verification.setBusUnitPostalCode(postalcode.getPostalCodeID());
            verification.setBusUnitPostalCodeName(postalcode.getPostalCodeName());
            verification.setCountry(country.getCountryName());
            verification.setEMail(firm.getEmail());
            verification.setPhone(firm.getPhone1());
            verification.setCreatedDocuments((int) session.getDocumentDao().count());

            long unfisked = session.getFiskInvoiceDao().queryBuilder().whereOr(FiskInvoiceDao.Properties.InvoiceJIR.isNull(), FiskInvoiceDao.Properties.InvoiceJIR.eq("")).count();
            verification.setUnFiskDocuments((int) unfisked);

            verification.setTaxNumber(firm.getTaxNumber());

            // Here a null context skips only the version, and a failure while reading the version
            // is caught like any other exception.
            if (context != null) {
                verification.setApplicationVersion(Global.GetVersion());
            }

        } catch (Exception ex) {
            // return the verification as filled in so far
        }

        return verification;

    }


}
