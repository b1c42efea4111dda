/*
 * Supplies the device location through the Google Play services fused location provider, caching
 * the most recent fix in mLatestLocation. requestLocationUpdates registers one shared callback at
 * low-power priority, and that callback stores the first non-null result and then unregisters
 * itself, so each request delivers one update. getLatestLocation returns the cached fix, or else
 * tries the provider's last known location without waiting for it. areLocationServicesEnabled
 * checks the location settings asynchronously and reports through the listener, possibly launching
 * the system resolution dialog. A flag remembers that dialog so a later failure on Android 10 can
 * fall back to the system providers.
 */
package com.sumup.merchant.reader.location;

import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.sumup.analyticskit.RemoteConfig;
import com.sumup.android.logging.Log;
import com.sumup.merchant.reader.ReaderModuleCoreState;

import javax.inject.Inject;

/**
 * The Google Location Services Manager deals with everything associated to using Google Mobile
 * Services and Fused Location Provider as the source to a phone's location. It can be used to check
 * whether the device's settings have location services enabled; request a location update; and
 * check the latest cached location.
 */
public class GoogleLocationServicesManager implements LocationManager {

    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private static final long LOCATION_SCAN_INTERVAL = 2 * 60 * 1000L;

    /**
     * Set by the callback or by updateLatestLocation and never cleared here, so once it is
     * non-null hasRecentLocation stays true.
     */
    private Location mLatestLocation;
    /**
     * True from requestLocationUpdates until stopLocationUpdates; it keeps the callback from being
     * registered twice or removed when not registered.
     */
    private boolean mIsUpdating;
    private LocationCallback mLocationCallback;
    /**
     * Set when a resolution dialog is launched, and reset only when the Android 10 fallback
     * reports the settings as usable.
     */
    private boolean mHasTriedResolvingLocationServicesFailure;

    @Inject
    public LocationServicesHealthTracker mLocationServicesHealthTracker;
    @Inject
    public RemoteConfig mRemoteConfiguration;

    private SettingsClient mSettingsClient;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private android.location.LocationManager mSystemLocationManager;

    @Inject
    public GoogleLocationServicesManager(SettingsClient client, FusedLocationProviderClient fusedLocationProviderClient,
                                         android.location.LocationManager systemLocationManager) {
        // Fills the @Inject fields here, before any method that reads the remote configuration or
        // the health tracker can run.
        ReaderModuleCoreState.Instance().inject(this);

        mSettingsClient = client;
        mFusedLocationProviderClient = fusedLocationProviderClient;
        mSystemLocationManager = systemLocationManager;
        // The callback is built once, so the instance passed to requestLocationUpdates is the same
        // one removeLocationUpdates receives.
        setLocationCallback();
    }

    private LocationRequest buildRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // The same low-power request drives both the updates and the settings check, so the check
        // tests exactly what is later requested.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setInterval(LOCATION_SCAN_INTERVAL);
        return locationRequest;
    }

    private void setLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // After the first non-null result the updates are removed, so each registration
                // yields at most one stored fix.
                if (locationResult != null) {
                    mLatestLocation = locationResult.getLastLocation();
                    stopLocationUpdates();
                }
            }
        };
    }

    private void stopLocationUpdates() {
        if (mIsUpdating) {
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
            mIsUpdating = false;
        }
    }

    /**
     * Reads the provider only if the availability task has already completed successfully, with no
     * waiting. If the last-location task is not yet done, a listener fills the cache later. The
     * value returned is the cache as it stands now and may still be null.
     */
    private Location updateLatestLocation() {
        Task<LocationAvailability> locationAvailabilityTask = mFusedLocationProviderClient.getLocationAvailability();
        if (locationAvailabilityTask.isComplete() && locationAvailabilityTask.isSuccessful()
            && locationAvailabilityTask.getResult().isLocationAvailable()) {
            Task<Location> locationTask = mFusedLocationProviderClient.getLastLocation();
            if (locationTask.isSuccessful()) {
                mLatestLocation = locationTask.getResult();
            } else {
                locationTask.addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            mLatestLocation = location;
                        }
                    }
                });
            }
        }
        return mLatestLocation;
    }

    @Override
    public void areLocationServicesEnabled(final LocationStatusListener listener, final Activity activity) {
        // Reports the check to the health tracker only when this remote flag is on.
        if (mRemoteConfiguration.boolForIdentifier("location_services_malfunction_reporting_enabled")) {
            mLocationServicesHealthTracker.reportCheckingLocationServices();
        }
        LocationSettingsRequest request = new LocationSettingsRequest.Builder().addLocationRequest(buildRequest()).build();
        Task<LocationSettingsResponse> task = mSettingsClient.checkLocationSettings(request);
        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // On success the listener gets the usable state with false as its second argument.
                // Only the failure paths below that show no dialog pass true.
                listener.onStatus(locationSettingsResponse.getLocationSettingsStates().isLocationUsable(), false);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // With no activity, or an error that cannot be resolved, nothing is shown and the
                // listener gets false, true.
                if (activity != null && e instanceof ResolvableApiException) {
                    // On API 29, after a resolution attempt, trust the system providers if any is enabled
                    boolean locationSettingsActuallyOnAfterResolving = mHasTriedResolvingLocationServicesFailure
                        && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                        && !SystemLocationServicesUtils.getEnabledProviders(mSystemLocationManager).isEmpty();

                    // Example: a first failure sets the flag and shows the dialog. If the next
                    // check fails again on API 29 while some system provider is enabled, it
                    // reports usable and clears the flag.
                    if (locationSettingsActuallyOnAfterResolving) {
                        mHasTriedResolvingLocationServicesFailure = false;
                        listener.onStatus(true, false);
                        return;
                    }

                    boolean couldNotShowDialog = false;
                    try {
                        // The flag is set before the dialog is launched, so the next check sees it
                        // even if sending the intent fails.
                        mHasTriedResolvingLocationServicesFailure = true;
                        // Show the resolution dialog
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // 10 is the request code the activity gets back with the dialog's result.
                        resolvable.startResolutionForResult(activity, 10);
                    } catch (IntentSender.SendIntentException sendEx) {
                        Log.e("Could not show dialog " + sendEx.getMessage());
                        couldNotShowDialog = true;
                    } finally {
                        // Each failure makes exactly one onStatus call: the finally block reports
                        // false, false after a dialog is launched. When sending threw, it is
                        // suppressed and the check below reports false, true instead.
                        if (!couldNotShowDialog) {
                            listener.onStatus(false, false);
                        }
                    }
                    if (couldNotShowDialog) {
                        listener.onStatus(false, true);
                    }
                } else {
                    listener.onStatus(false, true);
                }
            }
        });
    }

    @Override
    public void endLocationScanning() {
        stopLocationUpdates();
    }

    @Override
    public Location getLatestLocation() {
        // Returns the cache first and queries the provider only when nothing is cached yet.
        return mLatestLocation != null ? mLatestLocation : updateLatestLocation();
    }

    /**
     * Returns the very instance registered with the provider, so callers can match or invoke it.
     */
    public LocationCallback getLocationCallback() {
        return mLocationCallback;
    }

    @Override
    public boolean hasRecentLocation() {
        return mLatestLocation != null;
    }

    @Override
    public void requestLocationUpdates() {
        // Does nothing while a registration is active, so repeated calls cannot stack callbacks.
        if (mIsUpdating) {
            return;
        }
        mIsUpdating = true;
        LocationRequest locationRequest = buildRequest();
        mFusedLocationProviderClient
            .requestLocationUpdates(locationRequest, mLocationCallback, null /* Looper */);
    }

    @Override
    public void startLocationScanning(boolean onDemand) {
        // On demand, a new update is always requested. Otherwise the request is skipped once any
        // location is cached: a second non-demand call after a fix does nothing.
        if (onDemand) {
            requestLocationUpdates();
        } else {
            if (hasRecentLocation()) {
                return;
            }
            requestLocationUpdates();
        }
    }
}
