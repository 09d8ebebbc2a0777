/*
 * Reacts to any presence update by having the stored preferences apply their configuration to the
 * stored fragment, ignoring the contents of the presence map.
 */
package unnamed;

import java.util.Map;

public final class ConfigUpdateCallback implements PresenceUpdateCallback {

    public final ConfigPreferences preferences;
    public final BaseFragment  callback;

    @Override
    public final void onPresenceUpdated(Map presenceObject) {
        preferences.applyConfig(callback);
    }

    public ConfigUpdateCallback(ConfigPreferences preferences, BaseFragment callback) {
        this.preferences = preferences;
        this.callback = callback;
    }
}
