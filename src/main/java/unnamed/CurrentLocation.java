package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The device's current location with the address found for it, as the location screen shows it
 * (LocationViewModel.currentLocationLiveData).
 */
public class CurrentLocation {

    @NonNull
    public final Location location;

    /** The address found for the location, or "". */
    @NonNull
    public final String label;

    /** The map marker of this location; the view model sets it before posting the location. */
    @Nullable
    public MarkerInfo markerInfo;

    /** True when the location was picked in the favorites list; the map then focuses it once. */
    public boolean selectFromFavorites;

    public CurrentLocation(@NonNull Location location, @NonNull String label) {
        this.location = location;
        this.label = label;
    }
}
