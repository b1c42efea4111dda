/*
 * Stand-in for the card reader SDK's entry points (the SDK is not served by any registry):
 * login, settings and checkout open SumUpActivity, the stand-in reader, which answers through
 * the SDK's result extras; the login state is kept in memory.
 */
package com.sumup.merchant.reader.api;

import android.app.Activity;
import android.content.Intent;

public class SumUpAPI {
    public static final int RESULT_SUCCESSFUL = 1;
    public static final int RESULT_ERROR_NOT_LOGGED_IN = 8;
    public static final int RESULT_ERROR_ALREADY_LOGGED_IN = 11;

    static boolean loggedIn;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void logout() {
        loggedIn = false;
    }

    public static void prepareForCheckout() {
    }

    public static void openLoginActivity(Activity activity, SumUpLogin login, int requestCode) {
        activity.startActivityForResult(intent(activity, SumUpActivity.LOGIN), requestCode);
    }

    public static void openPaymentSettingsActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, SumUpActivity.SETTINGS), requestCode);
    }

    public static void checkout(Activity activity, SumUpPayment payment, int requestCode) {
        Intent intent = intent(activity, SumUpActivity.CHECKOUT)
                .putExtra(SumUpActivity.TOTAL, payment.total.toPlainString())
                .putExtra(SumUpActivity.CURRENCY, payment.currency.name())
                .putExtra(SumUpActivity.FOREIGN_TX_ID, payment.foreignTransactionId);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent intent(Activity activity, String action) {
        return new Intent(activity, SumUpActivity.class).setAction(action);
    }
}
