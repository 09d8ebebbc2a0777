/*
 * Wraps a settings callback. When the asynchronous get completes, it removes the key from the
 * owning cache's pending set and then passes the result on to the wrapped callback.
 */
package unnamed;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

/**
 * Callback for fetching a setting. On callback,
 * forwards the callback to the client and also
 * removes the setting from the pending set.
 */
public final class SettingRemovalCallback implements SettingsAPI.GetAsyncSettingCallback {
    public final int variant;
    public final SettingsCache owner;
    public final String settingKey;
    public final SettingsAPI.GetAsyncSettingCallback delegate;

    public SettingRemovalCallback(final SettingsCache that, String setting, SettingsAPI.GetAsyncSettingCallback callback, int variant) {
        this.variant = variant;

        owner = that;
        settingKey = setting;
        delegate = callback;
    }

    @Override
    public final void onAsyncSettingGet(Settings.SettingId id, AsyncSettingActionResponse response, Object args) {

        switch (variant) {
            case 0:
                // The key is removed before the delegate runs, so it is already gone from
                // pendingKeys when the delegate is called.
                owner.pendingKeys.remove(settingKey);
                delegate.onAsyncSettingGet(id, response, args);
                return;
            default:
                owner.pendingKeys.remove(settingKey);
                delegate.onAsyncSettingGet(id, response, args);
                return;
        }
    }
}
