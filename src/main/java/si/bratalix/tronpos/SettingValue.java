/*
 * Holds one SettingValue row as five plain fields with getters and setters. It has no session and
 * no relation-loading code of its own. RowGuidSetting holds a Setting key string.
 * Setting.getSettingValueList passes its own RowGuidSetting to the SettingValue DAO query that
 * fills its list.
 */
package si.bratalix.tronpos;

import java.util.Date;

public class SettingValue {

    /**
     * None of these fields is marked not-null, unlike the fields of the other entities, and no
     * setter checks its argument.
     */
    private String RowGuidSettingValue;
    private String RowGuidSetting;
    private String RowGuidCashRegister;
    private String SettValue;
    /**
     * The constructors copy the Date reference as given, with no defensive copy.
     */
    private Date ModificationDate;

    public SettingValue() {
    }

    public SettingValue(String RowGuidSettingValue) {
        this.RowGuidSettingValue = RowGuidSettingValue;
    }

    public SettingValue(String RowGuidSettingValue, String RowGuidSetting, String RowGuidCashRegister, String SettValue, Date ModificationDate) {
        this.RowGuidSettingValue = RowGuidSettingValue;
        this.RowGuidSetting = RowGuidSetting;
        this.RowGuidCashRegister = RowGuidCashRegister;
        this.SettValue = SettValue;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidSettingValue() {
        return RowGuidSettingValue;
    }

    public void setRowGuidSettingValue(String RowGuidSettingValue) {
        this.RowGuidSettingValue = RowGuidSettingValue;
    }

    public String getRowGuidSetting() {
        return RowGuidSetting;
    }

    public void setRowGuidSetting(String RowGuidSetting) {
        this.RowGuidSetting = RowGuidSetting;
    }

    public String getRowGuidCashRegister() {
        return RowGuidCashRegister;
    }

    public void setRowGuidCashRegister(String RowGuidCashRegister) {
        this.RowGuidCashRegister = RowGuidCashRegister;
    }

    public String getSettValue() {
        return SettValue;
    }

    public void setSettValue(String SettValue) {
        this.SettValue = SettValue;
    }

    public Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
