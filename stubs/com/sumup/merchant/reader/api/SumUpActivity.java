/*
 * Stand-in for the card reader SDK's screens and the card reader itself (a device): answers at
 * once, like a reader whose customer taps a card, through the SDK's result extras
 * ("smp-result-code", "smp-message", "smp-tx-code", "tx-info"). A checkout is paid with the
 * amount, currency and foreign transaction id it was given.
 */
package com.sumup.merchant.reader.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sumup.merchant.reader.models.TransactionInfo;

import java.util.UUID;

public class SumUpActivity extends Activity {
    static final String LOGIN = "login", SETTINGS = "settings", CHECKOUT = "checkout";
    static final String TOTAL = "total", CURRENCY = "currency", FOREIGN_TX_ID = "foreign-tx-id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent out = new Intent();
        int code = SumUpAPI.RESULT_SUCCESSFUL;
        String message = "OK";

        if (LOGIN.equals(in.getAction())) {
            if (SumUpAPI.loggedIn) {
                code = SumUpAPI.RESULT_ERROR_ALREADY_LOGGED_IN;
                message = "Already logged in";
            }
            SumUpAPI.loggedIn = true;
        } else if (!SumUpAPI.loggedIn) {
            code = SumUpAPI.RESULT_ERROR_NOT_LOGGED_IN;
            message = "Not logged in";
        } else if (CHECKOUT.equals(in.getAction())) {
            String txCode = UUID.randomUUID().toString().substring(0, 10).toUpperCase();
            TransactionInfo info = new TransactionInfo(txCode, in.getStringExtra(FOREIGN_TX_ID), "STANDIN",
                    new TransactionInfo.Card("VISA", "0000"), "SUCCESSFUL",
                    Double.valueOf(in.getStringExtra(TOTAL)), in.getStringExtra(CURRENCY));
            out.putExtra("smp-tx-code", txCode);
            out.putExtra("tx-info", info);
            message = "Transaction successful";
        }

        out.putExtra("smp-result-code", code);
        out.putExtra("smp-message", message);
        setResult(RESULT_OK, out);
        finish();
    }
}
