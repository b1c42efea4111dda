/*
 * Stand-in for Google Play services location (play-services-location, not served by Maven Central),
 * used only by the card reader SDK's GoogleLocationServicesManager: receiver of location updates.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
