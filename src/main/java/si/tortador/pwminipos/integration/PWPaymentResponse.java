/*
 * The result returned by the other app and read through PWMiniPosIntegration.GetResponse. It
 * carries a payment type and status code as ints, the amount, and several reference ids, plus an
 * optional token, card details and a transaction time, all as strings. Fields are parceled in
 * declaration order: three int slots interleaved with strings, then only strings. The Parcel
 * constructor reads them in the same order, so adding a field means changing both methods in step.
 * StatusCode is a plain int that PWPaymentStatusCode.getName can turn into text.
 */
package si.tortador.pwminipos.integration;

import android.os.Parcel;
import android.os.Parcelable;

public class PWPaymentResponse implements Parcelable {
    /**
     * Primitive ints default to 0, and nulls cannot occur in them, unlike the boxed fields of
     * PWPaymentRequest.
     */
    private int PaymentType;
    private int Amount;
    private String Currency;
    private int StatusCode;
    private String StatusDescription;
    private String ReferenceID;
    private String PWReferenceID;
    private String BankReferenceID;
    private String MonetaReferenceID;
    private String MonetaToken;
    private String CardNumber;
    private String CardExpDate;
    private String CardType;
    private String CardCountryCode;
    private String CardRegion;
    private String TransactionDateTime;

    public int getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(int paymentType) {
        PaymentType = paymentType;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        StatusDescription = statusDescription;
    }

    public String getReferenceID() {
        return ReferenceID;
    }

    public void setReferenceID(String referenceID) {
        ReferenceID = referenceID;
    }

    public String getPWReferenceID() {
        return PWReferenceID;
    }

    public void setPWReferenceID(String PWReferenceID) {
        this.PWReferenceID = PWReferenceID;
    }

    public String getBankReferenceID() {
        return BankReferenceID;
    }

    public void setBankReferenceID(String bankReferenceID) {
        BankReferenceID = bankReferenceID;
    }

    public String getMonetaReferenceID() {
        return MonetaReferenceID;
    }

    public void setMonetaReferenceID(String monetaReferenceID) {
        MonetaReferenceID = monetaReferenceID;
    }

    public String getMonetaToken() {
        return MonetaToken;
    }

    public void setMonetaToken(String monetaToken) {
        MonetaToken = monetaToken;
    }

    public String getTransactionDateTime() {
        return TransactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        TransactionDateTime = transactionDateTime;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getCardExpDate() {
        return CardExpDate;
    }

    public void setCardExpDate(String cardExpDate) {
        CardExpDate = cardExpDate;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCardCountryCode() {
        return CardCountryCode;
    }

    public void setCardCountryCode(String cardCountryCode) {
        CardCountryCode = cardCountryCode;
    }

    public String getCardRegion() {
        return CardRegion;
    }

    public void setCardRegion(String cardRegion) {
        CardRegion = cardRegion;
    }

    /**
     * A response built here has StatusCode 0, which PWPaymentStatusCode.getName reports as "Ok",
     * and PaymentType 0, which PWPaymentType.getName reports as "Any". An unfilled object
     * therefore looks like a successful result.
     */
    public PWPaymentResponse() {
    }

    /**
     * Reads PaymentType, Amount, Currency and StatusCode, then the string fields from
     * StatusDescription through TransactionDateTime. The order must match writeToParcel exactly,
     * because a Parcel carries no field names: swapping two strings would silently exchange their
     * values.
     */
    protected PWPaymentResponse(Parcel in) {
        PaymentType = in.readInt();
        Amount = in.readInt();
        Currency = in.readString();
        StatusCode = in.readInt();
        StatusDescription = in.readString();
        ReferenceID = in.readString();
        PWReferenceID = in.readString();
        BankReferenceID = in.readString();
        MonetaReferenceID = in.readString();
        MonetaToken = in.readString();
        CardNumber = in.readString();
        CardExpDate = in.readString();
        CardType = in.readString();
        CardCountryCode = in.readString();
        CardRegion = in.readString();
        TransactionDateTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in declaration order, which differs from the order of the getters, where
     * TransactionDateTime comes before the card fields. Null strings are written as null and read
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PaymentType);
        dest.writeInt(Amount);
        dest.writeString(Currency);
        dest.writeInt(StatusCode);
        dest.writeString(StatusDescription);
        dest.writeString(ReferenceID);
        dest.writeString(PWReferenceID);
        dest.writeString(BankReferenceID);
        dest.writeString(MonetaReferenceID);
        dest.writeString(MonetaToken);
        dest.writeString(CardNumber);
        dest.writeString(CardExpDate);
        dest.writeString(CardType);
        dest.writeString(CardCountryCode);
        dest.writeString(CardRegion);
        dest.writeString(TransactionDateTime);
    }

    /**
     * Android uses this static field to rebuild the response extra when GetResponse calls
     * getParcelableExtra.
     */
    public static final Parcelable.Creator<PWPaymentResponse> CREATOR = new Parcelable.Creator<PWPaymentResponse>() {
        @Override
        public PWPaymentResponse createFromParcel(Parcel in) {
            return new PWPaymentResponse(in);
        }

        @Override
        public PWPaymentResponse[] newArray(int size) {
            return new PWPaymentResponse[size];
        }
    };
}
