/*
 * Plain entity for one named string setting: a GUID primary key, a key name and an optional value.
 * KeyValueDao reads and writes it, and its schema makes the name required and unique.
 */
package si.bratalix.tronpos;

/**
 * Entity mapped to table "KeyValue".
 */
public class KeyValue {

    private String RowGuidValue;
    private String KeyName;
    private String Value;

    public KeyValue() {
    }

    /**
     * Leaves KeyName and Value null; KeyName must be set before insertion, because KeyValueDao
     * binds it without a null check.
     */
    public KeyValue(String RowGuidValue) {
        this.RowGuidValue = RowGuidValue;
    }

    public KeyValue(String RowGuidValue, String KeyName, String Value) {
        this.RowGuidValue = RowGuidValue;
        this.KeyName = KeyName;
        this.Value = Value;
    }

    public String getRowGuidValue() {
        return RowGuidValue;
    }

    public void setRowGuidValue(String RowGuidValue) {
        this.RowGuidValue = RowGuidValue;
    }

    public String getKeyName() {
        return KeyName;
    }

    public void setKeyName(String KeyName) {
        this.KeyName = KeyName;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

}
