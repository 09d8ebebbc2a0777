/*
 * Builds the Android notification actions and the click intent for one push chat message, held in
 * pushNotificationData; subclasses supply the notifications through getNotifications().
 * addNotificationActions adds, in this order, a reply action, then a mute action when a mute mode
 * exists, then a mark-as-read action. The quick-reply, mute, read and click intents target
 * NotificationBroadcastReceiver and carry the push source under extra_push_notification_info.
 */
package unnamed

import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager

abstract class PushNotificationHandler(
        @JvmField val pushNotificationData: PushMessage
) {

    var actionsProvider: Lazy<okhttp3.Call.Factory>? = null

    abstract fun getNotifications(): Observable3<out BaseChatNotification?>

    fun addNotificationActions(notification: BaseChatNotification) {
        // The system actions live in ChatNotification's field; BaseChatNotification's own
        // `actions` are its messages (NotificationContentBuilder).
        val systemActions = (notification as ChatNotification).actions
        // Reply is skipped only for group notifications whose bot forbids free text. Because &&
        // short-circuits, botInfo is asserted non-null only when isGroup is true.
        if (!(notification.isGroup && pushNotificationData.botInfo!!.notAllowFreeText)) {
            // Inline reply is used only on API 24+ while the privacy lock is off. The cast
            // requires the privacy manager to be an AppPrivacyManagerImpl.
            if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N) && !(AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).locked) {
                val botAction = getBotAction(pushNotificationData.botInfo, 1)
                systemActions.add(botAction)
            } else {
                // Add reply action
                val intent = Intent(notification.contentIntent)
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SHOW_KEYBOARD", true)
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_NOTIFICATION_IS_REPLY_ACTION", true)
                // The request code is the current time in milliseconds, truncated to Int, so each
                // call gets its own PendingIntent and FLAG_UPDATE_CURRENT does not overwrite
                // another's extras. Two calls in the same millisecond would share one.
                val replyPendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), System.currentTimeMillis().toInt(), intent, CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT))
                notification.addAction(AttributeManager.INSTANCE.getResourceId(2130970616), COMLibApp.getContext().getString(2131887587), replyPendingIntent)
            }
        }

        // Add mute action
        val mutes = ChatMuteManager.getInstance().muteModes
        // Only the first mute mode becomes an action; a null or empty list adds no mute action.
        if (mutes != null && mutes.isNotEmpty()) {
            val muteValue = mutes.get(0)
            val muteLabel = ChatUtils2.getMuteLabel(muteValue)
            val muteIntent = Intent(COMLibApp.getContext(), NotificationBroadcastReceiver::class.java)
            muteIntent.action = "push_notification_mute"
            muteIntent.putExtra("extra_push_notification_info", pushNotificationData.toSource())
            muteIntent.putExtra("notification_mute_value", muteValue)
            val mutePendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), System.currentTimeMillis().toInt(), muteIntent, CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT))
            val muteAction = NotificationCompat.Action.Builder(0, COMLibApp.getContext().getString(2131887583, muteLabel), mutePendingIntent)
                    .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MUTE)
                    .build()
            systemActions.add(muteAction)
        }

        // Add mark as read action
        val readIntent = Intent(COMLibApp.getContext(), NotificationBroadcastReceiver::class.java)
        readIntent.action = "push_notification_mark_as_read"
        readIntent.putExtra("extra_push_notification_info", pushNotificationData.toSource())
        val readPendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), System.currentTimeMillis().toInt(), readIntent, CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT))
        val readAction = NotificationCompat.Action.Builder(0, COMLibApp.getContext().getString(2131887581), readPendingIntent)
                .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ)
                .build()
        systemActions.add(readAction)
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun getBotAction(botInfo: PushBotInfo?, semanticAction: Int): NotificationCompat.Action {
        val choices: ArrayList<CharSequence>
        if (botInfo != null && botInfo.suggestions != null) {
            val suggestions = botInfo.suggestions
            choices = ArrayList()
            if (suggestions.isNotEmpty()) {
                for (suggestion in ChatbotFactory.parseSuggestions(suggestions).items) {
                    if (suggestion.priority == 0) {
                        // Requires every priority-0 suggestion to be a StringPairParcelable; any
                        // other type throws ClassCastException.
                        choices.add((suggestion as StringPairParcelable).key)
                    }
                }
            }
        } else {
            choices = ArrayList()
        }
        val intent = Intent(COMLibApp.getContext(), NotificationBroadcastReceiver::class.java)
        intent.action = "push_notification_quick_reply"
        intent.putExtra("extra_push_notification_info", pushNotificationData.toSource())
        // Only this PendingIntent uses applyFlags(..., true) instead of withDefaultFlags. Its
        // flags must keep it mutable, as Android 12+ requires for RemoteInput replies.
        val pendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), System.currentTimeMillis().toInt(), intent, CompatUtils.applyFlags(PendingIntent.FLAG_UPDATE_CURRENT, true))
        return NotificationCompat.Action.Builder(AttributeManager.INSTANCE.getResourceId(2130970616), COMLibApp.getContext().getString(2131887587), pendingIntent)
                .addRemoteInput(
                        RemoteInput.Builder("sg.caltevia.tpg4gvoice.intent.result.RESULT_KEY_QUICK_REPLY")
                                .setLabel(COMLibApp.getContext().getString(2131887587))
                                .setChoices(choices.toTypedArray())
                                .build()
                ).setAllowGeneratedReplies(true)
                .setSemanticAction(semanticAction)
                .build()
    }

    /**
     * Returns a plain Intent, not a PendingIntent. It carries the push source and a PushMessageId
     * built from the notification's sync id and type.
     */
    fun createClickIntent(pushNotification: BaseChatNotification): Intent {
        val pushNotificationSource = pushNotificationData.toSource()
        val pushNotificationMessageId = PushMessageId(pushNotification.syncId, pushNotification.getNotificationType())
        val intent = Intent(COMLibApp.getContext(), NotificationBroadcastReceiver::class.java)
        intent.action = "push_notification_click"
        intent.putExtra("extra_push_notification_info", pushNotificationSource)
        intent.putExtra("extra_push_notification_message_id", pushNotificationMessageId)
        return intent
    }

}
