package unnamed;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Chatbot message whose content is an emoji text message: the emoji item of a chatbot conversation,
 * with the bot's avatar and name in place of the group sender.
 */
public final class ChatbotEmojiMessage extends ChatMessageActions implements ChatbotStateCallback, ConversationAPI.EventMessageUpdatedCallback {

    /**
     * Created on the first bind, then released and cleared in unbind, so a later bind subscribes
     * again.
     */
    public EventSubscription messageSubscription;

    public ChatbotEmojiMessage(@NonNull Context context,
                               @NonNull BaseChatFragment fragment,
                               @NonNull HistoryEntry historyEntry) {
        super(context, fragment, historyEntry);
        logTag = "ChatbotChatMessageEmojis";
    }

    @Override
    public ChatMessage getChatMessage() {
        // The chatbot entry wraps the message; its content entry holds the ChatMessage.
        return (ChatMessage) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(historyEntry)).getData();
    }

    @UiThread
    @Override
    public void bindGroupSender(@NonNull ChatMessageBalloonView balloon,
                                @NonNull ImageView avatarView,
                                @NonNull FontTextView nameView) {
        bindBotMessage(avatarView, nameView);
    }

    @Override
    public void bind(@NonNull ChatMessageItemBinding12 binding, int position) {
        super.bind(binding, position);
        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addChatbotStateListener(this);
        // The null check keeps repeated binds from stacking subscriptions.
        if (messageSubscription == null) {
            messageSubscription = COMLibApp.comLibInstance().apis().conversation()
                    .subscribeFilteredEventMessageUpdated(this, chatContext.chatUri);
        }
    }

    @Override
    public void unbind(boolean isChatFragment) {
        super.unbind(isChatFragment);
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
