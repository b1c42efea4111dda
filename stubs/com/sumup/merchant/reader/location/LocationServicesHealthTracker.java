/*
 * Stand-in for the card reader SDK's location health report (the SDK and its analytics server are
 * not served): counts the checks.
 */
package com.sumup.merchant.reader.location;

public class LocationServicesHealthTracker {
    private int checks;

    public void reportCheckingLocationServices() {
        checks++;
    }
}
