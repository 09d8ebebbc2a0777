/*
 * Shows a chatbot-sent location as an incoming location message. Each bind registers for chatbot
 * state changes when the sender is a bot and opens one location-state subscription for the chat
 * URI. Unbind removes both, so bind and unbind must come in pairs. Location events for other ids
 * and chatbot events for other service ids are dropped, and matching ones are posted to the UI
 * thread.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Chatbot message that shows a shared location.
 */
public final class ChatbotLocationMessage extends LocationIncomingMessage implements ChatbotStateCallback, ConversationAPI.EventLocationStateChangedCallback {

    /**
     * Set by a bind and cleared by the next unbind; bind skips subscribing while it is set, so a
     * rebind without an unbind does not subscribe twice.
     */
    public EventSubscription locationSubscription;

    public static final int DEFAULT_TYPE = 0;

    public ChatbotLocationMessage(@NonNull Context context,
                                  @NonNull BaseChatFragment fragment,
                                  @NonNull HistoryEntry historyEntry) {
        super(context, fragment, historyEntry);
        logTag = "ChatbotChatMessageLocation";
    }

    @NonNull
    @Override
    public String formatFileTransferTimestamp(@NonNull FileTransferInfo fileTransferInfo) {
        // Ignores fileTransferInfo and formats the timestamp from the ChatbotMessage held in the
        // history entry's data.
        return formatChatbotTimestamp((ChatbotMessage) ((HistoryEntryData)historyEntry).getData());
    }

    @UiThread
    @Override
    public void bindGroupSender(@NonNull ChatMessageBalloonView balloon,
                            @NonNull ImageView statusIcon,
                            @NonNull FontTextView statusText) {
        // Messages not from a bot hide both status views; bot messages fill them through
        // bindBotMessage.
        if (!isBotNotPeer()) {
            statusIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        } else {
            bindBotMessage(statusIcon, statusText);
        }
    }

    @Override
    public void unbind(boolean isChatFragment) {
        super.unbind(isChatFragment);

        // Uses the same isBotNotPeer() condition as the registration in bind.
        if (isBotNotPeer()) {
            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeChatbotStateListener(this);
        }
        SubscriptionCleaner.unsubscribeConversation(locationSubscription);
        // Cleared so the next bind opens a fresh subscription instead of keeping the one just
        // released.
        locationSubscription = null;
    }

    @Override
    public Location getLocation() {
        // Unlike formatFileTransferTimestamp, this reads the location from the chatbot content entry, not from
        // the history entry's own data.
        return (Location) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(historyEntry)).getData();
    }

    @Override
    public void bind(@NonNull ChatMessageLocationIncomingBinding viewBinding, int index) {
        super.bind(viewBinding, index);

        // The listener is registered on every bind and removed in unbind.
        if (isBotNotPeer()) {
            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addChatbotStateListener(this);
        }

        if (locationSubscription == null) {
            // Subscribes to location-state events for this chat's URI, which arrive in
            // onEventLocationStateChanged.
            locationSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeLocationStateChangedEventByURI(this,
                    3,
                    chatContext.chatUri);
        }
    }

    // - ConversationAPI.EventLocationStateChangedCallback interface

    @Override
    public void onEventLocationStateChanged(int state, Location location) {
        Location botLocation = getLocation();
        // The subscription covers the whole chat, so only an event whose location id matches this
        // message's location is acted on.
        if (location.getId() == botLocation.getId()) {
            // The update carrying the new location runs on the UI thread through the chat context.
            chatContext.runOnUiThread(new DispatchRunnable10(this, location));
        }
    }

    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        ChatbotMessage message = (ChatbotMessage)((HistoryEntryData)historyEntry).getData();
        // The bot URI is turned into a service id to compare with the changed chatbot's; a
        // mismatch means the event concerns another bot.
        String serviceId = ChatbotsConverter.INSTANCE.uriToServiceId(message.getBotUri());
        if (!chatbot.getServiceId().equals(serviceId)) {
            UiLog.debug(logTag, "onChatbotChanged", "Not the same serviceId, discard event.");
            return;
        }

        chatContext.runOnUiThread(new DispatchRunnable10(this, chatbot));
    }

    // - View type

    @Override
    public int getLayoutResId() {
        return 106;
    }

    @Override
    public void onStatusChanged(@NonNull String serviceUri, int statusChange, boolean isCached) {
    }
}
