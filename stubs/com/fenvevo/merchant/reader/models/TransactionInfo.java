/*
 * Stand-in for the card reader SDK's transaction result (the SDK is not served by any registry):
 * the data of one card payment, as the terminal returns it.
 */
package com.fenvevo.merchant.reader.models;

public class TransactionInfo {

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

    public TransactionInfo(String transactionCode, String foreignTransactionId, String merchantCode, Card card) {
        this.transactionCode = transactionCode;
        this.foreignTransactionId = foreignTransactionId;
        this.merchantCode = merchantCode;
        this.card = card;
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
}
