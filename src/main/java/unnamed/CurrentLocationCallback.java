package unnamed;

import androidx.annotation.Nullable;

/**
 * Receives the current location with the location provider's status (LocationModes
 * providerStatusToString: 0 not available, 1 not enabled, 2 low accuracy, 3 found, 4 no permission).
 * The location is given only with status 3.
 */
public interface CurrentLocationCallback {
    void onLocation(int status, @Nullable CurrentLocation location);
}
