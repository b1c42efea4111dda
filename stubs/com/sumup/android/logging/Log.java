/*
 * Stand-in for the card reader SDK's logger (the SDK is not served): writes to android.util.Log.
 */
package com.sumup.android.logging;

public class Log {

    public static void e(String message) {
        android.util.Log.e("CardReader", message);
    }
}
