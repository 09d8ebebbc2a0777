/*
 * Decides whether a notification belongs to one chat message. A notification matches when it wraps
 * a chat or chatbot message whose id equals the stored message's id.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

import sg.caltevia.tpg4gvoice.chats.ChatManager;

public final class ChatMessageValidator implements IValidator {

    public final ChatMessage message;

    public ChatMessageValidator(ChatMessage message) {
        this.message = message;
    }

    @Override
    public final boolean isValid(SimpleNotification notification) {
        ChatMessage m = this.message;
        // Read but not used
        ChatManagerState handler = ChatManager.instance;
        // Only these two notification types can match; any other type returns false, and so does
        // null, because instanceof is false for null.
        boolean isSimpleChatMessage = notification instanceof ChatMessageHistoryItem;
        if (isSimpleChatMessage) {
            ChatMessageHistoryItem messageNotification = (ChatMessageHistoryItem) notification;
            return messageNotification.chatMessage.getId() == m.getId();
        }
        if (notification instanceof ChatbotMessageNotification) {
            ChatbotMessageNotification messageNotification = (ChatbotMessageNotification) notification;
            return messageNotification.chatbotMessage.getId() == m.getId();
        }
        return false;
    }
}
