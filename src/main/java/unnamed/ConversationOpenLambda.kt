/*
 * Opens the conversation for a tapped push notification once its peer URI is known, choosing the
 * path from the conversation type. Types 1 and 3 start a single chat intent at once. Type 2 waits
 * for group chat info, and unknown types are logged as an assertion exception instead of being
 * thrown.
 */
package unnamed

import android.content.Intent
import com.dortatra.wcl.URI

class ConversationOpenLambda(val handler: PushNotificationInteractionHandler, val conversationInfo: PushConversationInfo, val messageId: PushMessageId) : Function1<URI, Unit> {
    override fun invoke(uri: URI) {
        val conversationType = conversationInfo.conversationType
        val entryType = messageId.entryType

        when (conversationType) {
            1 -> {
                val intent: Intent = NotificationUtils.createSingleChatIntent(uri, entryType, -1, false)
                handler.startIntentFromNotification(intent)
            }
            2 -> {
                // No intent is started here: the group chat info lookup may finish later, and
                // GroupChatIntentCallback receives the entry type, -1 and the handler to continue
                // from there.
                GroupChatInfoCache.getInstance().getGroupChatInfo2(uri, GroupChatIntentCallback(entryType, -1, handler));
            }
            3 -> {
                val intent: Intent = NotificationUtils.createSingleChatIntent(uri, entryType, -1, false);
                handler.startIntentFromNotification(intent)
            }
            else -> UiLog.logAssertException(UnsupportedOperationException("Unknown conversation type = $conversationType"))
        }
    }
}
