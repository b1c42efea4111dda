/*
 * The payment order handed to the other app: credentials, a reference id, a payment type, an
 * integer amount, currency, description and two flags. writeToParcel writes these in that order,
 * with the nested credentials first and each boolean as one byte, and the Parcel constructor reads
 * them back in the same sequence. PaymentType and Amount are boxed Integers, which matters when
 * the object is parceled.
 */
package si.tortador.pwminipos.integration;

import android.os.Parcel;
import android.os.Parcelable;

public class PWPaymentRequest implements Parcelable {
    private PWPaymentCredentials Credentials;
    private String ReferenceID;
    /**
     * PaymentType and Amount must be set before parceling, because writeInt unboxes them and a
     * null throws NullPointerException.
     */
    private Integer PaymentType;
    private Integer Amount;
    private String Currency;
    private String Description;
    private boolean MonetaJustReturnToken;
    private boolean CardStartReader;
    public PWPaymentCredentials getCredentials() {
        return Credentials;
    }

    public void setCredentials(PWPaymentCredentials credentials) {
        Credentials = credentials;
    }

    public String getReferenceID() {
        return ReferenceID;
    }

    public void setReferenceID(String referenceID) {
        ReferenceID = referenceID;
    }

    public Integer getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(Integer paymentType) {
        PaymentType = paymentType;
    }

    public Integer getAmount() {
        return Amount;
    }

    public void setAmount(Integer amount) {
        Amount = amount;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean getMonetaJustReturnToken() {
        return MonetaJustReturnToken;
    }

    public void setMonetaJustReturnToken(boolean monetaJustReturnToken) {
        MonetaJustReturnToken = monetaJustReturnToken;
    }

    public boolean getCardStartReader() {
        return CardStartReader;
    }

    public void setCardStartReader(boolean cardStartReader) {
        CardStartReader = cardStartReader;
    }

    public PWPaymentRequest() {
    }

    /**
     * The sequence must mirror writeToParcel field for field. Each boolean is restored from a
     * byte, so any non-zero byte reads as true.
     */
    protected PWPaymentRequest(Parcel in) {
        Credentials = in.readParcelable(PWPaymentCredentials.class.getClassLoader());
        ReferenceID = in.readString();
        PaymentType = in.readInt();
        Amount = in.readInt();
        Currency = in.readString();
        Description = in.readString();
        MonetaJustReturnToken = (in.readByte() != 0) ? true:false;
        CardStartReader = (in.readByte() != 0) ? true:false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(Credentials, flags);
        dest.writeString(ReferenceID);
        dest.writeInt(PaymentType);
        dest.writeInt(Amount);
        dest.writeString(Currency);
        dest.writeString(Description);
        // Booleans are written as byte 1 or 0. For example, MonetaJustReturnToken set to true
        // writes 1, which the constructor reads back as true.
        dest.writeByte((byte) ((MonetaJustReturnToken) ? 1:0));
        dest.writeByte((byte) ((CardStartReader) ? 1:0));
    }

    public static final Parcelable.Creator<PWPaymentRequest> CREATOR = new Parcelable.Creator<PWPaymentRequest>() {
        @Override
        public PWPaymentRequest createFromParcel(Parcel in) {
            return new PWPaymentRequest(in);
        }

        @Override
        public PWPaymentRequest[] newArray(int size) {
            return new PWPaymentRequest[size];
        }
    };
}
