/*
 * Represents five setting actions, identified by type and shared through the companion instances.
 * Each action decides whether a conversation is allowed and whether it is available, and writes a
 * preference when dispatched.
 */
package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.api.settings.Settings

class SettingAction(val type: Int) : CheckableAction, ConversationFilter3, ActionDispatcher {

    override fun isAllowed(conversationId: ConversationId): Boolean {
        // A conversation with no contact-id mapping is never allowed; otherwise only the first
        // mapped id is checked against the favorites, and an empty collection throws.
        val contactId = ThreadInfoMapper.contactIdsByConversation[conversationId] ?: return false
        return ThreadInfoMapper.favoriteContactIds.contains(contactId.iterator().next())
    }

    override fun dispatch() {
        when (type) {
            // type 2 is CALL_WAITING, every other type updates the SMS input mode
            2 -> AppSettingsHelper.updateSetting(
                PreferencesManager.getUserInstance(false),
                "calls_call_waiting_enable", "calls_call_waiting_enable", null
            )
                .notifySettingInvalidated(Settings.APPSETTINGS_CALLWAITINGENABLE)
            else -> PreferenceUtils.replacePreference(
                PreferencesManager.getUserInstance(false),
                "setting_sms_input_mode_auto",
                "setting_sms_input_mode_auto", null
            )
        }
    }

    /**
     * Every type returns the same CallSettings.isEnabled() value.
     */
    override fun isAvailable(): Boolean {
        return when (type) {
            1 -> CallSettings.isEnabled()
            else -> CallSettings.isEnabled()
        }
    }

    companion object {
        @JvmField
        val SMS_INPUT_MODE = SettingAction(0)
        @JvmField
        val CHAT_MODE = SettingAction(1)
        @JvmField
        val CALL_WAITING = SettingAction(2)
        @JvmField
        val NOTIFICATION_MODE = SettingAction(3)
        @JvmField
        val DEFAULT_MODE = SettingAction(4)
    }
}
