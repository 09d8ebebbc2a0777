/*
 * Finds the device's location for a LocationCallbacks caller. startLocationSearch checks the
 * permission, builds a GoogleApiClient once and connects it. onConnected then asks for the last
 * known location and checks the location settings before updates are requested. The fields client,
 * provider and callbacks carry state between these steps. clear drops callbacks, so the update
 * callback, onLocationFound and the error paths that check for it ignore anything that still
 * arrives.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;

import java.lang.ref.WeakReference;

/**
 * Finds the current location with the fused location provider: once connected, the last known
 * location is reported at once (ObjectCallbackHandler), then updates are requested when the
 * location settings allow it (DispatchCallback). Without the location permission the search stops.
 */
public class CurrentLocationFinder implements LocationFinder, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Interval of the high-accuracy updates requested in onConnected: one update every 5000 ms,
     * that is every five seconds.
     */
    private static final long UPDATE_INTERVAL_MS = 5000L;

    /**
     * The application context, so a finder kept beyond a screen does not hold on to that screen's
     * context.
     */
    private final Context context;

    @Nullable
    private LocationCallbacks callbacks;

    @Nullable
    private GoogleApiClient client;

    @Nullable
    private FusedLocationProviderClient provider;

    /** Receives the requested updates (DispatchCallback kind 5 registers it). */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult result) {
            Location location = result.getLastLocation();
            if (location != null) {
                onLocationFound(location);
            }
        }
    };

    public CurrentLocationFinder(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void startLocationSearch(@NonNull LocationCallbacks callbacks) {
        this.callbacks = callbacks;
        // Either fine or coarse permission is enough; only when both are denied does the search
        // stop, with onStopped and no onStarted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            UiLog.debug("CurrentLocationFinder", "startLocationSearch", "No location permission");
            callbacks.onStopped();
            return;
        }
        // Client and provider are made once per finder and reused by later searches;
        // stopLocationSearch disconnects the client but keeps both objects.
        if (client == null) {
            provider = LocationServices.getFusedLocationProviderClient(context);
            client = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        callbacks.onStarted();
        // An already connected client gets no new onConnected callback, so it is called here
        // directly; a client that is still connecting will call it on its own, so connect is not
        // called a second time.
        if (client.isConnected()) {
            onConnected(null);
        } else if (!client.isConnecting()) {
            client.connect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The fields are read once into locals, so the null check and the references made below
        // use the same objects.
        GoogleApiClient apiClient = client;
        FusedLocationProviderClient locationProvider = provider;
        if (callbacks == null || apiClient == null || locationProvider == null) {
            return;
        }
        // getLastLocation throws SecurityException when the permission was revoked after
        // startLocationSearch checked it; the search then stops before the settings check.
        try {
            locationProvider.getLastLocation().addOnCompleteListener(new ObjectCallbackHandler(this));
        } catch (SecurityException e) {
            UiLog.warn("CurrentLocationFinder", "onConnected", "Location permission revoked: " + e);
            callbacks.onStopped();
            return;
        }
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MS).build();
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(request).build();
        // Held weakly, so the pending settings check does not keep the client and provider alive.
        DispatchCallback onSettingsReady = new DispatchCallback(this, new WeakReference<>(apiClient),
                new WeakReference<>(locationProvider), request);
        LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(onSettingsReady::onSuccess)
                .addOnFailureListener(e -> {
                    UiLog.warn("CurrentLocationFinder", "onConnected.addOnFailureListener", "Location settings not satisfied: " + e);
                    if (callbacks != null) {
                        callbacks.onError();
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        UiLog.debug("CurrentLocationFinder", "onConnectionSuspended", "cause=" + cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        UiLog.warn("CurrentLocationFinder", "onConnectionFailed", "result=" + result);
        if (callbacks != null) {
            callbacks.onError();
        }
    }

    /** A location was found (the last known one or an update). */
    public void onLocationFound(@NonNull Location location) {
        if (callbacks != null) {
            callbacks.onLocationChanged(location);
        }
    }

    @Override
    public void stopLocationSearch() {
        if (provider != null) {
            provider.removeLocationUpdates(locationCallback);
        }
        // Disconnects only when a connection exists or is underway; a client that never connected
        // is left as it is.
        if (client != null && (client.isConnected() || client.isConnecting())) {
            client.disconnect();
        }
    }

    @Override
    public void clear() {
        stopLocationSearch();
        // Stopping first and then dropping callbacks makes the null checks above ignore any result
        // that arrives later.
        callbacks = null;
    }
}
