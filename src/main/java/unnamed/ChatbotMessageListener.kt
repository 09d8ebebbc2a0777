/*
 * Handles chatbot message events, but only those whose content entryType is 1. A message not yet
 * displayed goes to ChatbotsManager to raise a notification. An already displayed one is passed to
 * the junk controller, logged, and has its notification dismissed.
 */
package unnamed

import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.api.ConversationAPI
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper

/**
 * EventChatbotMessageCallback handler
 */
object ChatbotMessageListener : ConversationAPI.EventChatbotMessageCallback {
    override fun onEventChatbotMessage(chatbotMessage: ChatbotMessage) {
        val category = chatbotMessage.content.entryType
        if (category == 1) {
            if (!chatbotMessage.displayed) {
                ChatbotsManager.notifyChatbotMessage(chatbotMessage, null, true)
            } else {
                val junkController = ChatbotsManager.junkController
                junkController.processValue(chatbotMessage)

                UiLog.debug(
                        "ChatbotsManager",
                        "subscribeNotifications.subscribeChatbotMessageUpdatedEvent",
                        "chatbotMessage=" + ToStringUtils.describeChatbotMessage(chatbotMessage))
                // The dismissal targets notification type 5, keyed by the hash of the peer's URI,
                // with the message wrapped in a MessageValidator.
                NotificationHelper.getController().dismissNotification(5, NotificationUtils.getUriHash(chatbotMessage.peer), MessageValidator(chatbotMessage))
            }
        }
    }
}
