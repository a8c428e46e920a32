/*
 * Runs the whole lookup from the constructor. The steps go in order: check permissions, choose an
 * enabled provider, try the cached fix, then register for live updates. Each step that cannot go
 * on reports to the failure listener and stops. A fix ends the attempt through the success
 * listener. All fields are final and set before the fetch starts, and each new instance is one new
 * attempt.
 */
package com.torvovia.android.locationfetchrelated;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Fetches the device location once through LocationManager, starting as soon as it is created.
 * highAccuracy prefers GPS over the network provider. alwaysFreshLocation skips the last known
 * location and waits for a new fix. Without a location permission it asks for one and reports a
 * failure; the caller starts a new fetch after the user has answered.
 */
public class LocationFetchHelper {

    /**
     * Passed with the permission request. It comes back in the activity's permission result
     * callback, so that callback can tell this request apart from others.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 501;

    private final Activity activity;
    private final FetchLocationSuccessListener successListener;
    private final FetchLocationFailureListener failureListener;
    private final boolean highAccuracy;
    private final boolean alwaysFreshLocation;

    public LocationFetchHelper(Activity activity, FetchLocationSuccessListener successListener,
                               FetchLocationFailureListener failureListener, boolean highAccuracy,
                               boolean alwaysFreshLocation) {
        this.activity = activity;
        this.successListener = successListener;
        this.failureListener = failureListener;
        this.highAccuracy = highAccuracy;
        this.alwaysFreshLocation = alwaysFreshLocation;
        // Called last, because fetchLocation reads all the fields assigned above.
        fetchLocation();
    }

    private void fetchLocation() {
        boolean fineGranted = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarseGranted = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough to go on: fine allows GPS, while coarse allows only the
        // network provider. With neither, the system dialog opens without blocking, and the
        // failure is reported at once without waiting for the user's answer.
        if (!fineGranted && !coarseGranted) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            failureListener.onLocationFetchFailed("Location permission not granted");
            return;
        }

        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager is handled the same way as having no enabled provider.
        String provider = locationManager == null ? null : getEnabledProvider(locationManager, fineGranted);
        if (provider == null) {
            failureListener.onLocationFetchFailed("Location is turned off");
            return;
        }

        // The cached fix may be old. It is used only when a fresh fix is not required and only if
        // the provider already has one.
        if (!alwaysFreshLocation) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            if (lastKnownLocation != null) {
                successListener.onLocationFetched(lastKnownLocation);
                return;
            }
        }

        // A minimum time and distance of zero mean the first fix the provider produces is
        // delivered. Callbacks run on the main looper.
        locationManager.requestLocationUpdates(provider, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Unregisters before reporting, so later fixes are not passed to the success
                // listener.
                locationManager.removeUpdates(this);
                successListener.onLocationFetched(location);
            }

            @Override
            public void onProviderDisabled(String provider) {
                // If the chosen provider is turned off during the wait, the attempt ends with the
                // same message as when no provider is enabled.
                locationManager.removeUpdates(this);
                failureListener.onLocationFetchFailed("Location is turned off");
            }
        }, Looper.getMainLooper());
    }

    /**
     * GPS needs the fine permission. With only the coarse one, just the network provider is tried.
     */
    private String getEnabledProvider(LocationManager locationManager, boolean fineGranted) {
        // Preference order: GPS first only when both fine permission and highAccuracy are set,
        // then the network provider, then GPS as a fallback that needs fine permission. For
        // example, with fine granted, highAccuracy false, network off and GPS on, the result is
        // GPS. With only coarse granted and network off, the result is null.
        if (fineGranted && highAccuracy && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (fineGranted && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        // fetchLocation reports null as location being turned off.
        return null;
    }
}
