/*
 * Toggle for sharing the user's location with chatbots, stored as the "chatbot_share_my_location"
 * user preference. Reading it gives false whenever neither fine nor coarse location permission is
 * held; otherwise it gives the stored value, with the SettingsManager value as the default.
 * Turning it on without either permission first requests both, with request code 56, through
 * LocationPermissionCallback, which then calls dispatchResult again with whether one was granted.
 */
package unnamed

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.settings.SettingsValues

/**
 * Chatbot share location toggle setting.
 */
class ShareLocationSetting : ForwardingToggleSetting.ToggleActionBase() {
    override fun onSelected(value: Any) {
        val valueBoolean = try {
            SettingsValues.getBooleanValueOrThrow(value)
        } catch (ex: IllegalArgumentException) {
            UiLog.logAssertException(IllegalArgumentException("setValueFromSync setting_chatbot_share_my_location", ex))
            return
        }
        val manager = PreferencesManager.getUserInstance(false)
        manager.putBoolean("chatbot_share_my_location", valueBoolean)
    }

    override fun getValue(): Boolean {
        val hasLocationPermission = PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) ||
                PermissionUtils.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!hasLocationPermission) {
            return false
        }
        val manager = PreferencesManager.getUserInstance(false)
        val keyValue = (SettingsManager.getInstance() as SettingsManagerImpl).getSettingValue(SettingKey.CHATBOT_SHARE_MY_LOCATION)
        return manager.getPreferences().getBoolean("chatbot_share_my_location", keyValue)
    }


    override fun updateState(fragment: BaseFragment, adapter: RecyclerView.Adapter<*>, value: Boolean) {
        PreferencesManager.getUserInstance(false).putBoolean("chatbot_share_my_location", value)
    }

    override fun dispatchResult(fragment: BaseFragment, adapter: RecyclerView.Adapter<*>, baseSetting: ForwardingToggleSetting, value: Boolean) {
        // Only turning the toggle on needs permission; turning it off, or on with permission
        // already held, stores the value at once.
        if (value && !PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) &&
                !PermissionUtils.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionUtils.requestPermissionsWithCallback(56, fragment.activity,
                    LocationPermissionCallback(this, fragment,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                            adapter, baseSetting),
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            // When called back after a denial, value is false, so the toggle is stored as off.
            updateState(fragment, adapter, value)
            baseSetting.notifyListeners(fragment)
            // After the listeners are told, a toggle that is no longer visible is removed.
            if (!baseSetting.isVisible) {
                removeSetting(baseSetting)
            }
        }
    }

    override fun getPayload(): Any? {
        return getValue()
    }

}
