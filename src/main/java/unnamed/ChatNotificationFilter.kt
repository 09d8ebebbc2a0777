/*
 * Pairs an integer filter id with an availability check and a group-chat message-updated callback.
 * isAvailable returns true for id 1 and false for id 3. For id 2 it returns true when voice calls
 * are available or the calls policy is supported. Any other id, including UNSET (0) and OTHER (4),
 * refreshes CallSettings and returns false. The companion holds one shared instance per id. The
 * callback forwards incoming updates to the chat processor and dismisses the conversation's
 * notification once the message is displayed.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper
import sg.caltevia.tpg4gvoice.chats.ChatManager
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper

class ChatNotificationFilter(
    @JvmField val filterId: Int
) : GroupChatAPI.EventGroupChatMessageUpdatedCallback,
    CheckableAction {

    override fun isAvailable(): Boolean =
        when (filterId) {
            FILTER_ALWAYS -> true
            FILTER_CALLS_POLICY -> {
                // The || short-circuits, so the calls policy helper is only queried when voice
                // calls are not available.
                val result = CallSettings.isVoiceCallAvailable() ||
                    CallsPolicyHelper.getInstance().isSupported(
                        COMLibApp.getContext()
                    )
                result
            }
            FILTER_NEVER -> false
            else -> {
                // This branch has a side effect: every availability check for UNSET or OTHER
                // triggers a refresh before returning false.
                CallSettings.refresh()
                false
            }
        }

    override fun onEventGroupChatMessageUpdated(uri: URI, message: GroupChatMessage) {
        UiLog.debug(
            "ChatManager", "subscribeNotifications.subscribeEventGroupChatMessageUpdated",
            "handleOnEventGroupChatMessageUpdated. uri=$uri | ${ToStringUtils.describeGroupChatMessage(message)}"
        )
        val handler = ChatManager.chatMessageProcessor
        // Outgoing message updates are logged but not forwarded to the incoming handler.
        if (message.incoming) {
            handler.incomingHandler.onMessageUpdated(message)
        }
        // The notification id is the hash of uri.toString(1), so every displayed incoming message
        // in one conversation targets the same notification.
        if (message.incoming && message.displayed) {
            NotificationHelper.getController()
                .dismissNotification(5, uri.toString(1).hashCode(), MessageValidator(message))
        }
    }

    /**
     * The raw ids are private, so callers choose a filter through the shared instances below.
     */
    companion object {
        private const val FILTER_UNSET: Int = 0
        private const val FILTER_ALWAYS: Int = 1
        private const val FILTER_CALLS_POLICY: Int = 2
        private const val FILTER_NEVER: Int = 3
        private const val FILTER_OTHER: Int = 4

        @JvmField
        val UNSET: ChatNotificationFilter = ChatNotificationFilter(FILTER_UNSET)
        @JvmField
        val ALWAYS: ChatNotificationFilter = ChatNotificationFilter(FILTER_ALWAYS)
        @JvmField
        val CALLS_POLICY: ChatNotificationFilter = ChatNotificationFilter(FILTER_CALLS_POLICY)
        @JvmField
        val NEVER: ChatNotificationFilter = ChatNotificationFilter(FILTER_NEVER)
        @JvmField
        val OTHER: ChatNotificationFilter = ChatNotificationFilter(FILTER_OTHER)
    }
}
