package si.bratalix.tronpos;

/**
 * Entity mapped to table "Activation".
 */
public class Activation {

    /** Not-null value. */
    private String UserName;
    /** Not-null value. */
    private String Password;
    /** Not-null value. */
    private String ApplicationKey;
    /** Not-null value. */
    private String ProductKey;
    /** Not-null value. */
    private String DeviceKey;

    /**
     * Leaves every field null. All five must be set before an insert, because ActivationDao binds
     * each one with bindString and the table declares every column NOT NULL.
     */
    public Activation() {
    }

    /**
     * Only the key is set here, so the same rule applies to the other four fields.
     */
    public Activation(String UserName) {
        this.UserName = UserName;
    }

    /**
     * Argument order matches the column order 0 to 4 that ActivationDao.readEntity reads.
     */
    public Activation(String UserName, String Password, String ApplicationKey, String ProductKey, String DeviceKey) {
        this.UserName = UserName;
        this.Password = Password;
        this.ApplicationKey = ApplicationKey;
        this.ProductKey = ProductKey;
        this.DeviceKey = DeviceKey;
    }

    /** Not-null value. */
    public String getUserName() {
        return UserName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /** Not-null value. */
    public String getPassword() {
        return Password;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setPassword(String Password) {
        this.Password = Password;
    }

    /** Not-null value. */
    public String getApplicationKey() {
        return ApplicationKey;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setApplicationKey(String ApplicationKey) {
        this.ApplicationKey = ApplicationKey;
    }

    /** Not-null value. */
    public String getProductKey() {
        return ProductKey;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setProductKey(String ProductKey) {
        this.ProductKey = ProductKey;
    }

    /** Not-null value. */
    public String getDeviceKey() {
        return DeviceKey;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setDeviceKey(String DeviceKey) {
        this.DeviceKey = DeviceKey;
    }

}
