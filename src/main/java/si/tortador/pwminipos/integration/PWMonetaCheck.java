/*
 * A Parcelable pair of credentials and a reference id, sent by PWMiniPosIntegration.CheckMoneta.
 * writeToParcel writes the credentials as a nested Parcelable and then the id, and the Parcel
 * constructor reads them back in that same order.
 */
package si.tortador.pwminipos.integration;

import android.os.Parcel;
import android.os.Parcelable;

public class PWMonetaCheck implements Parcelable {
    private PWPaymentCredentials Credentials;
    private String MonetaReferenceID;

    public PWPaymentCredentials getCredentials() {
        return Credentials;
    }

    public void setCredentials(PWPaymentCredentials credentials) {
        Credentials = credentials;
    }

    public String getMonetaReferenceID() {
        return MonetaReferenceID;
    }

    public void setMonetaReferenceID(String monetaReferenceID) {
        MonetaReferenceID = monetaReferenceID;
    }

    public PWMonetaCheck() {
    }

    /**
     * The read order must match writeToParcel. Credentials need their class loader so that
     * readParcelable can rebuild the nested object; a null written there is read back as null.
     */
    protected PWMonetaCheck(Parcel in) {

        Credentials = in.readParcelable(PWPaymentCredentials.class.getClassLoader());
        MonetaReferenceID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(Credentials, flags);
        dest.writeString(MonetaReferenceID);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PWMonetaCheck> CREATOR = new Parcelable.Creator<PWMonetaCheck>() {
        @Override
        public PWMonetaCheck createFromParcel(Parcel in) {
            return new PWMonetaCheck(in);
        }

        @Override
        public PWMonetaCheck[] newArray(int size) {
            return new PWMonetaCheck[size];
        }
    };
}
