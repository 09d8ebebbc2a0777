/*
 * A RestoreProcessData chat callback that also serves as a checkable, dispatchable settings
 * action. It comes as four shared instances told apart only by id. onFinished passes each finished
 * restore message to every observer in BackupManager.restoreDataCallbacks. Availability depends
 * only on the call settings being enabled, whatever the id.
 */
package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.api.backup.RestoreProcessData
import com.dortatra.wcl.api.settings.Settings
import sg.caltevia.tpg4gvoice.backup.BackupManager

/**
 * The shared instances differ only by id. dispatch() clears alert_me_on_mark_as_read for id 2.
 * Every other id clears oir_override and announces the change.
 */
class FinishedActionCallback(private val id: Int) : RestoreProcessData.FinishedChatCallback, CheckableAction, ActionDispatcher {

    override fun onFinished(chatMessage: ChatMessage, success: Boolean) {
        val observers = BackupManager.restoreDataCallbacks
        // Observers are called in list order with the same message and success flag. None of them
        // can stop the rest.
        observers.forEach { it.onMessageChanged(chatMessage, success) }
    }

    override fun dispatch() {
        when (id) {
            2 -> PreferenceUtils.replacePreference(
                    PreferencesManager.getUserInstance(false),
                    "alert_me_on_mark_as_read",
                    "alert_me_on_mark_as_read",
                    null
            )
            else -> AppSettingsHelper.updateSetting(
                    PreferencesManager.getUserInstance(false),
                    "oir_override",
                    "oir_override",
                    null
            ).notifySettingChanged(Settings.APPSETTINGS_OIROVERRIDE, SettingsOverrides.getOirOverride())
        }
    }

    override fun isAvailable(): Boolean {
        return CallSettings.isEnabled()
    }

    companion object {
        /**
         * Ids 0, 1 and 3 all behave the same in dispatch(); only id 2 differs.
         */
        @JvmField
        val OIR_OVERRIDE = FinishedActionCallback(id = 0)
        @JvmField
        val OIR_OVERRIDE_COPY = FinishedActionCallback(id = 1)
        @JvmField
        val ALERT_ON_MARK_AS_READ = FinishedActionCallback(id = 2)
        @JvmField
        val OIR_OVERRIDE_EXTRA = FinishedActionCallback(id = 3)
    }
}
