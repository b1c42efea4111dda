/*
 * Stand-in for Google Play services location (play-services-location, not served by Maven Central),
 * used only by the card reader SDK's GoogleLocationServicesManager: whether a location can be had.
 */
package com.google.android.gms.location;

public class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
