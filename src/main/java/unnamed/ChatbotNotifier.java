/*
 * Turns an incoming chatbot message into a notification once a label for the chatbot is known,
 * since both callback methods build a label and hand it to showNotification. showNotification
 * finds the media entry of the message and formats the title. When the peer is a group chat URI,
 * it passes the work to a NotificationDispatcher that waits for group chat info. Otherwise it
 * builds and shows a ChatbotMessageNotification2 directly. The message, notification context and
 * urgency flag are fixed at construction and reused by every path.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

/**
 * Receives the chatbot info and finally shows the notification
 */

public class ChatbotNotifier implements ChatbotCallback {
    public final ChatbotMessage message;
    public final NotificationContext handler;
    /**
     * Forwarded unchanged to NotificationHelper or to the NotificationDispatcher.
     */
    public final boolean urgent;

    public ChatbotNotifier(ChatbotMessage message, NotificationContext handler, boolean urgent) {
        this.message = message;
        this.handler = handler;
        this.urgent = urgent;
    }

    /**
     * @see ChatbotCallback
     */
    @Override
    public void onResult(@NonNull String chatbotUriOrEmpty, int reason) {
        // Builds the label from the chatbot URI alone, which may be empty, rather than from a
        // loaded Chatbot.
        showNotification(ChatbotUtils.getChatbotUsernameLabel(chatbotUriOrEmpty));
    }

    /**
     * @see ChatbotCallback
     */
    @Override
    public void onChatbotLoaded(@NonNull Chatbot chatbot) {
        showNotification(ChatbotUtils.getChatbotLabel(chatbot));
    }

    /**
     * Get chatbot message and show notification
     * @param chatbotLabel chatbot display name or username with @
     */
    public final void showNotification(String chatbotLabel) {
        boolean groupChat = GroupChatUtils.isGroupChatURI(message.getPeer());
        // Find media message entry
        HistoryEntry messageEntry = HistoryEntryUtils.loadChatbotMessageWithContent(message);
        // The media entry is looked up among the enriched entries of the loaded message by
        // matching the message content; its history id is then resolved for the notification.
        HistoryEntry mediaEntry = HistoryEntryUtils.findContentEntry(message.getContent(), messageEntry.getEnrichedEntries());
        String title = NotificationUtils.formatHistoryEntry(mediaEntry, chatbotLabel, "", groupChat);
        HistoryID mediaHistoryId = ChatbotsManager.findMediaHistoryId(message, mediaEntry);
        final boolean waitForGroupChatInfo = GroupChatUtils.isGroupChatURI(message.getPeer());
        // For group chats the dispatcher receives everything computed so far and is handed to the
        // group chat info cache, which calls it back.
        if (waitForGroupChatInfo) {
            final URI uri = message.getPeer();
            NotificationDispatcher dispatcher = new NotificationDispatcher(message, title,
                    chatbotLabel, mediaHistoryId, handler, urgent);
            GroupChatInfoCache.getInstance().getGroupChatInfo2(uri, dispatcher);
        } else {
            // When map previews are disabled, the formatted title is replaced by a fixed
            // explanation text.
            if (!NotificationUtils.isMapPreviewEnabled()) {
                title = COMLibApp.getContext().getString(R.string.map_preview_is_disabled_by_administrator);
            }

            Context context = COMLibApp.getContext();
            String subject = context.getString(R.string.chatbot_from, chatbotLabel);

            final Intent fileIntent = NotificationUtils.createChatIntent(message.getPeer(), 1, message.getId());

            final ChatbotMessageNotification2 notification = new ChatbotMessageNotification2(
                    5,
                    NotificationUtils.getUriHash(message.getPeer()),
                    message,
                    mediaHistoryId);
            notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.statusBarIcon));
            notification.setTicker(subject);
            notification.setText(title);
            notification.contentIntent = fileIntent;
            notification.soundMode = NotificationUtils.getSoundBehavior();
            notification.lines = ChatbotUtils.getChatbotTextReplies(message);
            notification.setDisplayDelay(0);
            ChatNotificationUtils.addNotificationActions(notification);

            // Silent settings are applied only when a notification context was given; a null
            // handler leaves the sound mode as set above.
            if (handler != null) {
                SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), notification, handler);
            }

            NotificationHelper.showNotification(notification, message.getBotUri(), this.urgent);
        }
    }
}
