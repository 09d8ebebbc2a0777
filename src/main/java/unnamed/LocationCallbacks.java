/*
 * Callbacks for a location session on the UI thread: location updates, start, stop, timeout and
 * error.
 */
package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface LocationCallbacks {

    @UiThread
    void onLocationChanged(@NonNull Location location);

    @UiThread
    void onStopped();

    @UiThread
    void onStarted();

    @UiThread
    void onTimeout();

    @UiThread
    void onError();
}
