package unnamed

import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl

/**
 * The settings part of a reset request (SettingsInitializerImpl.onResetSettingRequest), run once the
 * notification sound has been reset: every enabled toggle and list setting that keeps its value in a
 * user preference (the PreferenceToggle / PreferenceList behaviors the initializer gives) takes its
 * default value again. The settings are then rebuilt, so screens read the defaults.
 */
class ResetSettingsRunnable(private val settingsInitializer: SettingsInitializer) : Runnable {

    override fun run() {
        val manager = SettingsManager.getInstance() as SettingsManagerImpl
        val leaves = ArrayList<BaseSetting>()
        manager.flattenSettings(leaves, manager.rootSettings)
        var count = 0
        for (setting in leaves) {
            try {
                when (val behavior = setting.behavior) {
                    is PreferenceToggle -> {
                        val default: Boolean? = manager.getDefaultValue(SettingKey<Boolean>(setting.settingId), setting)
                        behavior.updateState(null, null, default ?: false)
                        count++
                    }
                    is PreferenceList<*> -> {
                        @Suppress("UNCHECKED_CAST")
                        val list = behavior as PreferenceList<Any>
                        val default: Any = manager.getDefaultValue(SettingKey<Any>(setting.settingId), setting) ?: continue
                        list.bindView(null, null, default)
                        count++
                    }
                }
            } catch (e: InvalidSettingException) {
                UiLog.warn(TAG, "run", "No default for setting=" + setting.settingId)
            }
        }
        UiLog.info(TAG, "run", "settings reset to default: $count")
        manager.refresh()
    }

    companion object {
        private const val TAG = "ResetSettingsRunnable"
    }
}
