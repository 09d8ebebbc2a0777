/*
 * Checks the location permission and provider state in requestLocation, then hands itself to the
 * finder as its LocationCallbacks listener and turns each finder event into a
 * CurrentLocationCallbacks call. The callbacks field is the shared state: requestLocation sets it,
 * stop clears it, and every finder event is dropped while it is null, so events that arrive after
 * stop reach no one.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Gets the current location once for {@link CurrentLocationCallbacks}: without a location
 * permission or an enabled provider it says so at once, otherwise it searches with
 * {@link CurrentLocationFinder} until {@link #stop()}. Hiding it as a loading indicator stops the
 * search.
 */
public class CurrentLocationGetter implements LocationCallbacks, LoadingIndicator {

    private final Context context;

    private final CurrentLocationFinder finder;

    @Nullable
    private CurrentLocationCallbacks callbacks;

    public CurrentLocationGetter(@NonNull Context context) {
        // The getter and its finder keep the application context rather than the caller's activity
        // or service context.
        this.context = context.getApplicationContext();
        this.finder = new CurrentLocationFinder(this.context);
    }

    public void requestLocation(@NonNull CurrentLocationCallbacks callbacks) {
        // Set before the checks, so a refused request also leaves these callbacks in place until
        // stop.
        this.callbacks = callbacks;
        if (!hasLocationPermission()) {
            UiLog.debug("CurrentLocationGetter", "requestLocation", "No location permission");
            callbacks.onPermissionRequired();
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null manager counts as no provider, and either GPS or network being enabled is enough
        // to start searching.
        if (manager == null || (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            UiLog.debug("CurrentLocationGetter", "requestLocation", "No location provider enabled");
            callbacks.onNoLocationProvider();
            return;
        }
        // Results come back through onLocationChanged, onTimeout, onError and onStopped below.
        finder.startLocationSearch(this);
    }

    public void stop() {
        // The finder is cleared first, and then the callbacks are dropped, so any event the finder
        // still delivers is ignored.
        finder.clear();
        callbacks = null;
    }

    @Override
    public void hide() {
        stop();
    }

    private boolean hasLocationPermission() {
        // Either the fine or the coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (callbacks != null) {
            callbacks.onCurrentLocationUpdated(location);
        }
    }

    @Override
    public void onStopped() {
        // The finder stops on its own only when the location permission is missing or revoked.
        if (callbacks != null) {
            callbacks.onPermissionRequired();
        }
    }

    @Override
    public void onStarted() {
        UiLog.debug("CurrentLocationGetter", "onStarted", "Location search started");
    }

    @Override
    public void onTimeout() {
        if (callbacks != null) {
            // A timeout only asks the caller to improve accuracy, and this method leaves the
            // finder running.
            callbacks.onImproveLocationAccuracy();
        }
    }

    @Override
    public void onError() {
        if (callbacks != null) {
            callbacks.onAcquireLocationFailed();
        }
    }
}
