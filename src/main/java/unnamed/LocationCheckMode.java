/*
 * Four shared constants differ only in the mode their isAvailable check switches on. Mode 1 asks
 * whether call settings are supported; mode 2 refreshes call settings only when the configuration
 * cache holds the full config and always answers false; every other mode, 0 and 3 included,
 * answers whether call settings are enabled. The location callback does nothing.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

// shared implementation whose check is selected by the mode
public final class LocationCheckMode implements ConversationAPI.LocationCallback, CheckableAction {

    public static final LocationCheckMode CHECK_DEFAULT = new LocationCheckMode(0);
    public static final LocationCheckMode CHECK_ONE = new LocationCheckMode(1);
    public static final LocationCheckMode CHECK_TWO = new LocationCheckMode(2);
    /**
     * Mode 3 has no case of its own and falls to the default branch, like mode 0.
     */
    public static final LocationCheckMode CHECK_THREE = new LocationCheckMode(3);

    public final int mode;

    public LocationCheckMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isAvailable() {
        switch (this.mode) {
            case 1:
                return CallSettings.isSupported();
            case 2:
                if (ConfigurationCache.INSTANCE.hasFullConfig) {
                    CallSettings.refresh();
                }
                // Reached whether or not the refresh ran.
                return false;
            default:
                return CallSettings.isEnabled();
        }
    }

    @Override
    public void onLocation(Location location) {

    }
}
