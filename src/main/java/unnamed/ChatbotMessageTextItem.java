package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;

/**
 * Chatbot message whose content is a text message: the incoming text item of a chatbot
 * conversation, with the bot's avatar and name in place of the sender.
 */
public final class ChatbotMessageTextItem extends IncomingTextMessageItem implements ChatbotStateCallback, ConversationAPI.EventMessageUpdatedCallback {

    public static final int VIEW_TYPE = 0;

    /**
     * Created on the first bind, then released and cleared in unbind, so a later bind subscribes
     * again.
     */
    public EventSubscription messageSubscription;

    public ChatbotMessageTextItem(@NonNull Context context,
                                  @NonNull BaseChatFragment fragment,
                                  @NonNull HistoryEntry entry) {
        super(context, fragment, entry);
        logTag = "ChatbotChatMessageText";
    }

    @NonNull
    @Override
    public ChatMessage getChatMessage() {
        // The chatbot entry wraps the message; its content entry holds the ChatMessage.
        return (ChatMessage) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(historyEntry)).getData();
    }

    @Override
    public void bindMessage(@NonNull ChatMessageTextIncomingBinding binding, int position) {
        super.bindMessage(binding, position);
        // The sender views show the bot.
        bindBotMessage(binding.avatar, binding.senderName);
        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addChatbotStateListener(this);
        // The null check keeps repeated binds from stacking subscriptions.
        if (messageSubscription == null) {
            messageSubscription = COMLibApp.comLibInstance().apis().conversation()
                    .subscribeFilteredEventMessageUpdated(this, chatContext.chatUri);
        }
    }

    @Override
    public void unbind(boolean attached) {
        super.unbind(attached);
        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeChatbotStateListener(this);
        SubscriptionCleaner.unsubscribeConversation(messageSubscription);
        messageSubscription = null;
    }

    // - ConversationAPI.EventMessageUpdatedCallback interface

    @Override
    public void onEventMessageUpdated(ChatMessage message) {
        // Only updates of this item's message refresh it.
        if (message.getId() == getChatMessage().getId()) {
            chatContext.runOnUiThread(new DispatchRunnable10(this, message));
        }
    }

    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        // The service id comes from the message's bot URI and must match the chatbot that changed.
        ChatbotMessage message = (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
        String serviceId = ChatbotsConverter.INSTANCE.uriToServiceId(message.getBotUri());
        if (!chatbot.getServiceId().equals(serviceId)) {
            UiLog.debug(logTag, "onChatbotChanged", "Not the same serviceId, discard event.");
            return;
        }

        chatContext.runOnUiThread(new DispatchRunnable10(this, chatbot));
    }

    /**
     * Status changes are ignored; refreshes come only from onResult and message updates.
     */
    @Override
    public void onStatusChanged(@NonNull String serviceUri, int statusChange, boolean isCached) {
    }
}
