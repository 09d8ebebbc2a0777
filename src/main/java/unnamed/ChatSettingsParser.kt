package unnamed

import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI
import com.google.gson.Gson

/**
 * Builds and reads the network values of the peer settings: the mute state of a chat
 * ([PeerMute]) and its junk flag ([JunkPeerSync]).
 */
object ChatSettingsParser {

    /**
     * The network mute value of a chat. A muted chat gives its current mute type, with the
     * expiration date of a timed mute; an unmuted one gives type "off".
     */
    @JvmStatic
    fun buildMuteSetting(uri: URI, muted: Boolean): PeerMute {
        val isGroupChat = GroupChatUtils.isGroupChatURI(uri)
        val isChatbot = ChatbotUtils.getChatbot(uri) != null
        if (!muted) {
            return PeerMute(isGroupChat, isChatbot, "off", false, null)
        }
        val muteManager = ChatMuteManager.getInstance()
        val value = muteManager.getChatMuteValue(uri, false)
        if (value.isOff) {
            return PeerMute(isGroupChat, isChatbot, "off", false, null)
        }
        if (value.isIndefinite) {
            return PeerMute(isGroupChat, isChatbot, value.type, true, null)
        }
        val expirationDate = MuteSettingsUtils.formatDate(muteManager.getChatMuteFinishTimestamp(uri))
        return PeerMute(isGroupChat, isChatbot, value.type, false, expirationDate)
    }

    /**
     * The network junk value of a chat.
     */
    @JvmStatic
    fun buildChatSettings(uri: URI, isJunk: Boolean): JunkPeerSync {
        return JunkPeerSync(ChatbotUtils.getChatbot(uri) != null, GroupChatUtils.isGroupChatURI(uri), isJunk)
    }

    /**
     * Reads the network object (a JSON map) of a peer setting into its value type; values of other
     * settings are returned as they are.
     */
    @JvmStatic
    fun parseSettingValue(id: String, value: Any?): Any? {
        val gson = Gson()
        return when (id) {
            "settingMute" -> gson.fromJson(gson.toJsonTree(value), PeerMute::class.java)
            "settingJunk" -> gson.fromJson(gson.toJsonTree(value), JunkPeerSync::class.java)
            else -> value
        }
    }
}
