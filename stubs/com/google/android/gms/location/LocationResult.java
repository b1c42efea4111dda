/*
 * Stand-in for Google Play services location (play-services-location, not served by Maven Central),
 * used only by the card reader SDK's GoogleLocationServicesManager: one location update.
 */
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
