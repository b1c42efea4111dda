/*
 * Stand-in for the card reader SDK's location status callback (the SDK is not served).
 */
package com.sumup.merchant.reader.location;

public interface LocationStatusListener {
    void onStatus(boolean enabled, boolean couldNotResolve);
}
