/*
 * Stand-in for the card reader SDK's system location helper (the SDK is not served).
 */
package com.sumup.merchant.reader.location;

import java.util.Collection;

public class SystemLocationServicesUtils {

    public static Collection<String> getEnabledProviders(android.location.LocationManager manager) {
        return manager.getProviders(true);
    }
}
