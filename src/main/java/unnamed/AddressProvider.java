package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.location.db.LocationAddress;

/**
 * The location manager: addresses for coordinates, from its cache or looked up in the background.
 */
public interface AddressProvider {

    /**
     * The cached address of the coordinates, or null when none is known yet.
     */
    @Nullable
    LocationAddress getAddress(double latitude, double longitude);

    /**
     * Looks the address of the coordinates up in the background and reports it to the listener.
     */
    void loadAddress(double latitude, double longitude, @NonNull AddressListener listener);
}
