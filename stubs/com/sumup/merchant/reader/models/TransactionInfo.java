/*
 * Stand-in for the card reader SDK's transaction result (the SDK is not served by any registry):
 * the data of one card payment, as the terminal returns it.
 */
package com.sumup.merchant.reader.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionInfo implements Parcelable {

    public static class Card {
        private final String type;
        private final String last4Digits;

        public Card(String type, String last4Digits) {
            this.type = type;
            this.last4Digits = last4Digits;
        }

        public String getType() {
            return type;
        }

        public String getLast4Digits() {
            return last4Digits;
        }
    }

    private final String transactionCode;
    private final String foreignTransactionId;
    private final String merchantCode;
    private final Card card;
    private String status;
    private Double amount;
    private String currency;

    public TransactionInfo(String transactionCode, String foreignTransactionId, String merchantCode, Card card) {
        this.transactionCode = transactionCode;
        this.foreignTransactionId = foreignTransactionId;
        this.merchantCode = merchantCode;
        this.card = card;
    }

    public TransactionInfo(String transactionCode, String foreignTransactionId, String merchantCode, Card card,
                           String status, Double amount, String currency) {
        this(transactionCode, foreignTransactionId, merchantCode, card);
        this.status = status;
        this.amount = amount;
        this.currency = currency;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public String getForeignTransactionId() {
        return foreignTransactionId;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public Card getCard() {
        return card;
    }

    public String getStatus() {
        return status;
    }

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionCode);
        dest.writeString(foreignTransactionId);
        dest.writeString(merchantCode);
        dest.writeString(card == null ? null : card.type);
        dest.writeString(card == null ? null : card.last4Digits);
        dest.writeString(status);
        dest.writeValue(amount);
        dest.writeString(currency);
    }

    public static final Creator<TransactionInfo> CREATOR = new Creator<TransactionInfo>() {
        @Override
        public TransactionInfo createFromParcel(Parcel in) {
            String code = in.readString(), foreignId = in.readString(), merchant = in.readString();
            String type = in.readString(), last4 = in.readString();
            return new TransactionInfo(code, foreignId, merchant, type == null && last4 == null ? null : new Card(type, last4),
                    in.readString(), (Double) in.readValue(Double.class.getClassLoader()), in.readString());
        }

        @Override
        public TransactionInfo[] newArray(int size) {
            return new TransactionInfo[size];
        }
    };
}
