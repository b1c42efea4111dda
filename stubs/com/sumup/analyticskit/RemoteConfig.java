/*
 * Stand-in for the card reader SDK's remote feature flags (the SDK and its configuration server
 * are not served): with no remote configuration every flag is off.
 */
package com.sumup.analyticskit;

public class RemoteConfig {

    public boolean boolForIdentifier(String identifier) {
        return false;
    }
}
