/*
 * Stand-in for Google Play services location (play-services-location, not served by Maven Central),
 * used only by the card reader SDK's GoogleLocationServicesManager: backed by the system LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final android.location.LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public FusedLocationProviderClient(android.location.LocationManager manager) {
        this.manager = manager;
    }

    public Task<LocationAvailability> getLocationAvailability() {
        return Tasks.forResult(new LocationAvailability(!manager.getProviders(true).isEmpty()));
    }

    public Task<Location> getLastLocation() {
        Location latest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (latest == null || l.getTime() > latest.getTime())) latest = l;
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(latest);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(location));
            }
        };
        try {
            // Unlike the Play services client, which picks its source from the request's priority,
            // this stub ignores the priority and listens only on the passive provider.
            manager.requestLocationUpdates(android.location.LocationManager.PASSIVE_PROVIDER, request.interval, 0, listener,
                    looper != null ? looper : Looper.getMainLooper());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
