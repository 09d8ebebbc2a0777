package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * Receives a location fix on the thread DispatchRunnable9 (kind 27) is posted to, together with
 * the name of the provider that produced it.
 */
public interface LocationHolder {
    void onLocationUpdated(@NonNull String provider, @NonNull Location location);
}
