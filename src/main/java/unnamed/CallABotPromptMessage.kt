/*
 * Builds a group chat notification whose text joins the call-a-bot nickname prefix, an icon
 * character and the location address, and which reports notification type 16384. When the name is
 * updated, the ticker and the title are rebuilt from displayName.
 */
package unnamed

import com.dortatra.wcl.COMLibApp

class CallABotPromptMessage(
    messageType: Int,
    messageDirection: Int,
    senderPeer: PushPeer,
    read: Boolean,
    syncId: String,
    timestamp: Long,
    callABotNicknamePrefix: String,
    locationAddress: String,
) : GroupChatAvatarHost(
    messageType,
    messageDirection,
    senderPeer,
    read,
    syncId,
    timestamp
) {

    /** Returned by getNotificationType, as by the group location message (16384 = 1 shl 14). */
    private val maxLength: Int = 16384

    override fun getNotificationType(): Int = maxLength

    init {
        setText(StringUtils2.concat(callABotNicknamePrefix, " ", NotificationUtils.getIconCharacter(
            2130970609
        ), " ", locationAddress))
    }

    override fun onNameUpdated(): Boolean {
        val text = COMLibApp.getContext().getString(
            R.string.notify_callabot_prompt_ticker,
            displayName
        )
        setTicker(text)
        // The !! throws if displayName is still null at this point.
        setTitle(displayName!!)
        return true
    }
}
