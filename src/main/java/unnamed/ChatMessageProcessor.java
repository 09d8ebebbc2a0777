package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatMessage;

import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

/**
 * Keeps the shown notifications of chat messages in step with the updates of the messages
 * (ChatManager.getChatMessageProcessor; ActionRunnable10 runs it for each updated message).
 */
public final class ChatMessageProcessor {

    /** The side of the incoming messages. */
    @NonNull
    public final IncomingHandler incomingHandler = new IncomingHandler();

    public static final class IncomingHandler {

        /**
         * An incoming message changed: when the notification of its chat (type 5, keyed by the
         * peer's hash) shows this message, it takes the message's current text.
         */
        public void onMessageUpdated(@NonNull final ChatMessage message) {
            NotificationHelper.getController().getNotification(5, NotificationUtils.getUriHash(message.getPeer()),
                    notification -> {
                        if (notification instanceof ChatMessageHistoryItem
                                && ((ChatMessageHistoryItem) notification).chatMessage.getId() == message.getId()) {
                            notification.setText(message.getContent());
                            notification.notifyNotificationChanged();
                        }
                    });
        }
    }
}
