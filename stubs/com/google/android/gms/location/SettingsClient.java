/*
 * Stand-in for Google Play services location (play-services-location, not served by Maven Central),
 * used only by the card reader SDK's GoogleLocationServicesManager: checks the location settings against the system
 * LocationManager's enabled providers.
 */
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final android.location.LocationManager manager;

    public SettingsClient(android.location.LocationManager manager) {
        this.manager = manager;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        boolean usable = !request.requests.isEmpty() && !manager.getProviders(true).isEmpty();
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(usable)));
    }
}
