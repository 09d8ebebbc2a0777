/*
 * Receives a location result with an int code and a possibly null Location.
 */
package unnamed;

import android.location.Location;

public interface LocationResultCallback {
    void onLocation(int i, @androidx.annotation.Nullable Location location);
}
