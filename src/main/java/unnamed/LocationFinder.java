package unnamed;

import androidx.annotation.NonNull;

/**
 * Finds the device's current location and reports it, with the search's start, stop and errors,
 * to the given callbacks.
 */
public interface LocationFinder {

    void startLocationSearch(@NonNull LocationCallbacks callbacks);

    void stopLocationSearch();

    /** Stops the search and drops the callbacks. */
    void clear();
}
