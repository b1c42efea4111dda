/*
 * Parcelable holder for an API key, a username and a password, nested inside payment requests and
 * checks. The three strings travel in declaration order, and null values survive the round trip.
 */
package si.tortador.pwminipos.integration;

import android.os.Parcel;
import android.os.Parcelable;

public class PWPaymentCredentials implements Parcelable {
    private String ApiKey;
    private String Username;
    private String Password;

    public String getApiKey() {
        return ApiKey;
    }

    public void setApiKey(String apiKey) {
        ApiKey = apiKey;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public PWPaymentCredentials() {
    }

    /**
     * Reads ApiKey, Username and Password in the exact order writeToParcel wrote them; any
     * reordering would shift every value into the wrong field.
     */
    protected PWPaymentCredentials(Parcel in) {
        ApiKey = in.readString();
        Username = in.readString();
        Password = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ApiKey);
        dest.writeString(Username);
        dest.writeString(Password);
    }

    /**
     * Required by Android to unparcel this class, including when it is read as a nested field by
     * readParcelable.
     */
    public static final Parcelable.Creator<PWPaymentCredentials> CREATOR = new Parcelable.Creator<PWPaymentCredentials>() {
        @Override
        public PWPaymentCredentials createFromParcel(Parcel in) {
            return new PWPaymentCredentials(in);
        }

        @Override
        public PWPaymentCredentials[] newArray(int size) {
            return new PWPaymentCredentials[size];
        }
    };
}
