/*
 * Stand-in for the card reader SDK's start-up call (the SDK is not served by any registry):
 * the stand-in reader needs no set-up.
 */
package com.sumup.merchant.reader.api;

import android.content.Context;

public class SumUpState {

    public static void init(Context context) {
    }
}
