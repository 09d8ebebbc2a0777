/*
 * Wraps an int mode as both a location callback and a checkable action. Four shared constants
 * cover modes 0 to 3, isAvailable derives availability from the mode, and location updates are
 * ignored.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.BroadcastAPI;

public final class LocationMode implements BroadcastAPI.LocationCallback, CheckableAction {

    public static final LocationMode MODE_DEFAULT =
            new LocationMode(0);

    public static final LocationMode MODE_OFF =
            new LocationMode(1);

    public static final LocationMode MODE_PAUSED =
            new LocationMode(2);

    public static final LocationMode MODE_FORCED =
            new LocationMode(3);

    public final int mode;

    /**
     * Any int is accepted, so values outside 0 to 3 fall into the default branch of isAvailable.
     */
    public LocationMode(final int newMode) {
        mode = newMode;
    }

    @Override
    public boolean isAvailable() {
        // Modes 1 and 2 are never available. Modes 0 and 3, and any other value, depend on
        // CallSettings.isEnabled().
        switch (mode) {
            case 1:
            case 2:
                return false;
            default:
                return CallSettings.isEnabled();
        }
    }

    /**
     * Deliberately empty, so location updates have no effect on this object.
     */
    @Override
    public void onLocation(final Location newLocation) {}

}
