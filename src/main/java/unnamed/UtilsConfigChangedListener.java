/*
 * Handles SIM manager utils configuration changes by wrapping each new configuration in a
 * ConfigureUtilsAction and launching it as a task named "UriHelperProvider.onConfigChanged".
 */
package unnamed;

import com.dortatra.wcl.UtilsConfiguration;
import com.dortatra.wcl.api.SIMManagerAPI;

public final class UtilsConfigChangedListener implements SIMManagerAPI.UtilsConfigChangedEventCallback {

    @Override
    public final void onUtilsConfigChanged(UtilsConfiguration utilsConfiguration) {
        PhoneHelperHolder provider = PhoneHelperHolder.INSTANCE;
        ConfigureUtilsAction action = new ConfigureUtilsAction(utilsConfiguration);
        TaskLauncherKt.launchTask("UriHelperProvider.onConfigChanged", action);
    }

    public UtilsConfigChangedListener(PhoneHelperHolder uriHelperProvider) {
    }
}
