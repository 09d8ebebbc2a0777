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

    override val maxLength: Int = 16384

    /**
     * The text is the prefix, a space, the icon character, a space, then the address.
     */
    init {
        setText(StringUtils3.concat(callABotNicknamePrefix, " ", NotificationUtils.getIconCharacter(
            2130970609
        ), " ", locationAddress))
    }

    /**
     * displayName must be set by now or the !! throws. Always reports that the notification was
     * updated.
     */
    override fun updateNotification(): Boolean {
        val text = COMLibApp.getContext().getString(
            R.string.notify_callabot_prompt_ticker,
            displayName
        )
        setTicker(text)
        setTitle(displayName!!)
        return true
    }
}
