/*
 * Turns a NetworkSettingId into a NetworkSettingValue. IDs without a URI read the payload of the
 * global setting with that key. IDs with a URI are read from the store each one belongs to: chat
 * mute, the per-conversation mention preference, the block list or the junk state.
 */
package unnamed

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager

class PeerSettingsResolver(@JvmField val settingsManager : SettingsManagerImpl,
                           @JvmField val peerSettingsHandler: NetworkPeerSettingsHandler) {

    fun resolveSetting(networkSettingId: NetworkSettingId): NetworkSettingValue {
        val id = networkSettingId.id
        // Without a URI, an unknown key or a missing behavior gives a value holding null.
        if (networkSettingId.hasNoUri) {
            val setting = settingsManager.getSettingByKey(id)
            return NetworkSettingValue(setting?.behavior?.getPayload())
        }

        val uri = networkSettingId.uri!!
        var setting: Any? = null
        when (networkSettingId.id) {
            "settingMute" -> {
                val shouldMuteSetting =
                    ChatMuteManager.getInstance().getChatMuteValue(uri, false).isOff
                setting = ChatSettingsParser.buildMuteSetting(uri, !shouldMuteSetting)
            }

            "settingMuteAllowMentions" -> {
                // The global notify-if-mentioned value is passed as the default for the
                // conversation's own preference.
                val shouldMentionsMuteSetting: Boolean =
                    peerSettingsHandler.settingsManager.getSettingValue(SettingKey.NOTIFY_IF_MENTIONED)
                setting = PeerSettingsManager.getInstance().getBoolean(
                    UriConversationUtils.toConversationId(uri)!!,
                    "PREFERENCE_NOTIFY_IF_MENTIONED",
                    shouldMentionsMuteSetting
                )!!
            }

            "settingBlocked" -> {
                setting = BlackListManager.getInstance().isBlocked(uri)
            }

            "settingJunk" -> {
                val isJunk = JunkMessagesManager.isJunkConversation(uri)
                setting = ChatSettingsParser.buildChatSettings(uri, isJunk)
            }

            else -> {
                // An unknown ID is reported, and setting stays null.
                UiLog.logAssertException(RuntimeException("Unknown peer setting id = $id"))
            }
        }

        if (setting != null && SettingsValidator.isValidSetting(id, setting)) {
            setting = null
        }

        return NetworkSettingValue(setting)
    }
}
