/*
 * Stand-in for the card reader SDK's checkout request (the SDK is not served by any registry):
 * amount, currency and the caller's own transaction id.
 */
package com.sumup.merchant.reader.api;

import java.math.BigDecimal;

public class SumUpPayment {

    public enum Currency { EUR }

    final BigDecimal total;
    final Currency currency;
    final String foreignTransactionId;

    private SumUpPayment(Builder b) {
        total = b.total;
        currency = b.currency;
        foreignTransactionId = b.foreignTransactionId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private BigDecimal total;
        private Currency currency;
        private String foreignTransactionId;

        public Builder total(BigDecimal total) {
            this.total = total;
            return this;
        }

        public Builder currency(Currency currency) {
            this.currency = currency;
            return this;
        }

        public Builder foreignTransactionId(String foreignTransactionId) {
            this.foreignTransactionId = foreignTransactionId;
            return this;
        }

        public SumUpPayment build() {
            return new SumUpPayment(this);
        }
    }
}
