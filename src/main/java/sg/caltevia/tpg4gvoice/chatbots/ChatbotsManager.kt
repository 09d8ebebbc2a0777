package sg.caltevia.tpg4gvoice.chatbots

import androidx.annotation.Keep
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import unnamed.ChatbotMessageHandler
import unnamed.ChatbotMessageNotificationsVerifier
import unnamed.ChatbotsManagerImpl
import unnamed.ConfigValue
import unnamed.IChatbotsManager
import unnamed.NotificationContext
import unnamed.NotificationInvoker

/**
 * Holder of the chatbots manager and of the chatbot message notifications.
 */
@Keep
class ChatbotsManager {
    companion object {
        @Volatile
        @JvmField
        var instance: IChatbotsManager? = null

        @JvmField
        val junkController = ChatbotMessageHandler()

        @JvmField
        val verifier = ChatbotMessageNotificationsVerifier(junkController)

        @Keep
        @JvmStatic
        fun getInstance(): IChatbotsManager {
            if (instance == null) {
                synchronized(ChatbotsManager::class.java) {
                    if (instance == null) {
                        instance = ChatbotsManagerImpl()
                    }
                }
            }
            return instance!!
        }

        /**
         * Shows the notification of a chatbot message once the verifier lets it through;
         * forceUpdate (or a FORCE_UPDATE result) updates a notification already shown.
         */
        @JvmStatic
        fun notifyChatbotMessage(message: ChatbotMessage, context: NotificationContext?, forceUpdate: Boolean) {
            val invoker = NotificationInvoker(forceUpdate, message, context)
            verifier.verify(ConfigValue(message, true, false, context, forceUpdate, null))
                .subscribe { invoker.invoke(it) }
        }

        /**
         * The history id of the media entry of a chatbot message; a text entry has none.
         */
        @JvmStatic
        fun findMediaHistoryId(message: ChatbotMessage, entry: HistoryEntry?): HistoryID? {
            if (entry == null || entry.historyId.entryType == 1) {
                return null
            }
            return entry.historyId
        }
    }
}
