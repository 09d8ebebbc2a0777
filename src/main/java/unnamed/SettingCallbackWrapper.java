/*
 * Wraps a settings callback so that the setting's key leaves the owner's pending set before the
 * result is passed on to the delegate.
 */
package unnamed;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

public final class SettingCallbackWrapper implements SettingsAPI.SetAsyncSettingCallback {
    public final SettingsAPI.SetAsyncSettingCallback delegate;
    public final String settingKey;
	public final SettingsCache owner;
	public final int mode;

    public SettingCallbackWrapper(SettingsCache owner, String settingKey, SettingsAPI.SetAsyncSettingCallback delegate, int mode) {
		this.owner = owner;
        this.settingKey = settingKey;
        this.delegate = delegate;
		this.mode = mode;
    }

    @Override
    public final void onAsyncSettingSet(Settings.SettingId settingId, AsyncSettingActionResponse result) {
		// Both branches do the same work, so the mode value does not change what happens.
		switch (mode) {
			case 0:
            final SettingsCache settingsCache = owner;
            final String str = settingKey;
            final SettingsAPI.SetAsyncSettingCallback setAsyncSettingCallback = delegate;
            // The key is removed first, so by the time the delegate runs it is already gone from
            // pendingKeys.
            settingsCache.pendingKeys.remove(str);
            setAsyncSettingCallback.onAsyncSettingSet(settingId, result);
            break;
		default:
	            final SettingsCache settingsCache2 = owner;

            final String settingKeyFinal = settingKey;

            final SettingsAPI.SetAsyncSettingCallback setAsyncSettingCallbackFinal = delegate;

            settingsCache2.pendingKeys.remove(settingKeyFinal);

            setAsyncSettingCallbackFinal.onAsyncSettingSet(settingId, result);
			break;
		}
    }
}
