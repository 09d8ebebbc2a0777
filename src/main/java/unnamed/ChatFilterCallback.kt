/*
 * One class serves three roles: a chat filter used during restore, an option whose availability
 * depends on mode, and an action that resets a preference. The companion holds one shared instance
 * for each of the modes 0 to 3.
 */
package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.api.backup.RestoreProcessData
import sg.caltevia.tpg4gvoice.backup.BackupManager

class ChatFilterCallback(private val mode: Int) : RestoreProcessData.FilterChatCallback, CheckableAction, ActionDispatcher {
    /**
     * Only mode 1 follows the current CallSettings state. Modes 0, 2 and 3 report the default
     * value instead.
     */
    override fun isAvailable(): Boolean =
            when (mode) {
                1 -> {
                    CallSettings.isEnabled()
                }
                else -> {
                    CallSettings.getDefaultValue()
                }
            }

    /**
     * Ignores mode. Every instance replaces the same key with itself, passing null as the last
     * argument.
     */
    override fun dispatch() {
        PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "mms_roaming_auto_accept_millis", "mms_roaming_auto_accept_millis", null)
    }

    /**
     * Returns true at the first restore callback whose onBuildMessage accepts the message, and
     * false when none is registered. Each callback is cast to MessageTransferListener, so a
     * callback of any other type throws ClassCastException.
     */
    override fun onFilter(msg: ChatMessage.Builder, extra: String, labels: ArrayList<String>) =
            BackupManager.restoreDataCallbacks.any {
                (it as MessageTransferListener).onBuildMessage(msg, extra, labels)
            }

    companion object {
        val MODE_DEFAULT: ChatFilterCallback = ChatFilterCallback(0)
        val MODE_ALT: ChatFilterCallback = ChatFilterCallback(1)
        val MODE_THIRD: ChatFilterCallback = ChatFilterCallback(2)
        val MODE_FOURTH: ChatFilterCallback = ChatFilterCallback(3)
    }
}
