/*
 * Wraps Android's LocationManager so that location reads and update requests run only when
 * READ_PHONE_STATE is granted and PermissionManager.isLocationPermissionGranted approves. Every
 * call catches any exception and logs it through ReportManagerAPI. It then falls back to null,
 * false or doing nothing instead of throwing, so callers must read those results as unavailable
 * rather than as errors.
 */
package com.dortatra.wcl.sdk.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

public class LocationHelper {
    private static final String TAG = "COMLib.LocationHelper";

    /**
     * Fetched once in the constructor; if it were null, each later call would throw inside its try
     * block and be logged instead of crashing.
     */
    private LocationManager locationManager;

    public LocationHelper(Context applicationContext) {
        this.locationManager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation(String provider) {
        Location lastKnownLocation = null;

        // PERMISSION_LOCATION is 3, the same value as LocationPermission.EITHER, so this gate
        // passes when coarse or fine location is granted, plus background location when the
        // newer-release check in PermissionManager demands it.
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                && PermissionManager.isLocationPermissionGranted(PermissionManager.PERMISSION_LOCATION)) {
            try {
                lastKnownLocation = locationManager.getLastKnownLocation(provider);
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Failed to retrieve lastKnownLocation: " + e.getMessage());
            }
        }

        // Null when the gate fails, when the call throws, or when the provider has no cached fix.
        return lastKnownLocation;
    }

    @SuppressLint("MissingPermission")
    public boolean isProviderEnabled(String provider) {
        boolean isEnabled = false;

        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                && PermissionManager.isLocationPermissionGranted(PermissionManager.PERMISSION_LOCATION)) {
            try {
                isEnabled = locationManager.isProviderEnabled(provider);
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Failed to retrieve provider state: " + e.getMessage());
            }
        }

        // false covers a disabled provider, a failed gate and a thrown exception alike, so the
        // caller cannot tell them apart.
        return isEnabled;
    }

    /**
     * Not gated on permissions, so a listener can still be removed after permission is revoked;
     * true means only that removeUpdates did not throw.
     */
    @SuppressLint("MissingPermission")
    public boolean removeUpdates(@NonNull LocationListener listener) {
        boolean result = false;
        try {
            locationManager.removeUpdates(listener);
            result = true;
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Failed to removeUpdates: " + e.getMessage());
        }
        return result;
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(@NonNull String provider,
                                       long minTimeMs,
                                       float minDistanceM,
                                       @NonNull LocationListener listener) {
        // Returns nothing, so callers cannot tell whether the request was made, skipped by the
        // gate or failed with a logged exception.
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                && PermissionManager.isLocationPermissionGranted(PermissionManager.PERMISSION_LOCATION)) {
            try {
                locationManager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener);
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Failed to requestLocationUpdates: " + e.getMessage());
            }
        }
    }

    @SuppressLint("MissingPermission")
    public boolean requestSingleUpdate(@NonNull String provider,
                                       @NonNull LocationListener listener,
                                       @Nullable Looper looper) {
        // true only when the gate passes and requestSingleUpdate does not throw; a null looper is
        // handed to LocationManager as is.
        boolean result = false;

        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                && PermissionManager.isLocationPermissionGranted(PermissionManager.PERMISSION_LOCATION)) {
            try {
                locationManager.requestSingleUpdate(provider, listener, looper);
                result = true;
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Failed to requestSingleUpdate: " + e.getMessage());
            }
        }

        return result;
    }

}
