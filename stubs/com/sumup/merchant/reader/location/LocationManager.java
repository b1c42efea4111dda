/*
 * Stand-in for the card reader SDK's location interface (the SDK is not served), as
 * GoogleLocationServicesManager implements it.
 */
package com.sumup.merchant.reader.location;

import android.app.Activity;
import android.location.Location;

public interface LocationManager {
    void areLocationServicesEnabled(LocationStatusListener listener, Activity activity);

    void endLocationScanning();

    Location getLatestLocation();

    boolean hasRecentLocation();

    void requestLocationUpdates();

    void startLocationScanning(boolean onDemand);
}
