/*
 * Stand-in for Google Play services location (play-services-location, not served by Maven Central),
 * used only by the card reader SDK's GoogleLocationServicesManager: how often and how precisely to ask for updates.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_LOW_POWER = 104;

    int priority;
    long interval;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
