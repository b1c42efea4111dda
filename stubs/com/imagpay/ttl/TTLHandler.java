/*
 * Stand-in for the imagpay card reader SDK's serial (TTL) link to the ID card reader of MINEVEL
 * terminals. No reader is here, so connecting fails.
 */
package com.imagpay.ttl;

import android.content.Context;

public class TTLHandler {
    public TTLHandler(Context context) {
    }

    public void setParameters(String port, int baudrate) {
    }

    /** true once a reader answers on the port; none does. */
    public boolean connect() {
        return false;
    }

    public void close() {
    }
}
