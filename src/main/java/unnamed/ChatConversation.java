/*
 * Presents a one-to-one chat bound to a single conversation uri. release() attaches it: it
 * registers the conversation with the chat manager's typing map, subscribes to message-added,
 * message-updated and chatbot events filtered to that uri, and resets per-session state. refresh()
 * detaches it by undoing the registration and the subscriptions. Event callbacks log and then hand
 * the work to ThreadManager tasks. Outgoing text runs through an SMS segment-limit check before it
 * reaches the inherited ConversationPresenter send path, and message-updated events keep a set of
 * undelivered outgoing messages that switches off the pending warning once it empties.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

import sg.caltevia.tpg4gvoice.chats.ChatManager;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public class ChatConversation
        extends ConversationPresenter
        implements UriStateListener, ConversationAPI.EventMessageAddedCallback, ConversationAPI.EventMessageUpdatedCallback,
        ConversationAPI.EventChatbotMessageCallback {

    /**
     * Subscription handles are created in release() and passed to unsubscribe in refresh().
     * release() also unsubscribes any old handles before it subscribes again, so repeated calls do
     * not stack subscriptions.
     */
    public EventSubscription messageAddedSubscription;
    public EventSubscription messageUpdatedSubscription;

    public EventSubscription chatbotSubscription;

    // Outgoing one-to-one messages that are not yet delivered, displayed or failed
    public CopyOnWriteArraySet<ChatMessage> undeliveredMessages = new CopyOnWriteArraySet<>();

    /**
     * Maps an operation id to its send callback. getTextMessageSentCallback removes an entry when
     * it reads it, so each callback is handed out at most once.
     */
    public SparseArray<MessageSendCallback> textSentCallbacks = new SparseArray<>();

    public ChatConversation(ChatViewCallbacks2 host, URI uri) {
        super(host, uri);
    }

    /**
     * Undoes release(): it drops this conversation from the manager's typing map and unsubscribes
     * all three event subscriptions. It returns at once when uri is null.
     */
    @Override
    public void refresh() {

        if (uri == null) return;

        ChatManagerImpl impl = (ChatManagerImpl) ChatManager.getInstance();
        // The cast throws if the manager is not a ChatManagerImpl; this throws if there is no manager
        // at all.
        Objects.requireNonNull(impl);

        // The map is keyed by this conversation object, so only this presenter's entry is removed.
        impl.typingListenerUris.remove(this);

        ConversationAPI conversationApi = COMLibApp.comLibInstance().apis().conversation();
        conversationApi.unsubscribe(messageAddedSubscription);
        conversationApi.unsubscribe(messageUpdatedSubscription);
        conversationApi.unsubscribe(chatbotSubscription);
    }

    /**
     * Attaches this presenter to its uri. It registers in the typing map, replaces the three event
     * subscriptions, and zeroes the typing timestamp and the undelivered set. It does nothing when
     * uri is null.
     */
    @Override
    public void release() {

        if (uri == null) return;

        ChatManagerImpl impl = (ChatManagerImpl) ChatManager.getInstance();
        Objects.requireNonNull(impl);

        impl.typingListenerUris.put(this, uri);

        // Earlier subscriptions from a previous call are removed before new ones are created.
        ConversationAPI conversationApi = COMLibApp.comLibInstance().apis().conversation();
        if (messageAddedSubscription != null) conversationApi.unsubscribe(messageAddedSubscription);
        if (messageUpdatedSubscription != null) conversationApi.unsubscribe(messageUpdatedSubscription);
        if (chatbotSubscription != null) conversationApi.unsubscribe(chatbotSubscription);

        // Each subscription is filtered by uri, so this object gets events only for its own
        // conversation.
        messageAddedSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredEventMessageAdded(this, uri);
        messageUpdatedSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredEventMessageUpdated(this, uri);
        chatbotSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredIncomingChatbotMessageEvent(this, uri);

        // The inherited timestamp and the undelivered set are reset together, so state from an
        // earlier attachment does not carry into this one.
        lastTypingSentMillis = 0;

        undeliveredMessages.clear();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Visibility is sent as the typing state, but only when the inherited
        // sendTypingNotification check returns true. Otherwise nothing is sent and the uri is left
        // unchanged.
        if (!sendTypingNotification(visible)) return;

        // The normalized uri replaces the stored one
        if (UriUtils3.isMessagingUri(uri)) {
            // The normalized form overwrites the field, so later sends and subscriptions see the
            // normalized uri, not only this typing call.
            uri = UriUtils3.normalizeUri(uri);
        }

        UiLog.debug(logTag, "sendIsTyping", "> sendIsTyping: " + visible);
        COMLibApp.comLibInstance().apis().conversation().sendIsTyping(uri, visible);
    }

    @Override
    public int getChatType() {
        return 1;
    }

    /**
     * Null or empty text is logged and dropped, and no callback is called. With checkServiceLost
     * false the text goes straight to sendSingleChatTextMessage. Otherwise an SMS send asks the
     * control manager to refresh registration first, unless the host reports a non-zero layout
     * mode.
     */
    @Override
    public void sendMessageWithOptions(@Nullable String text, boolean sendAsSms, int simIndex, @Nullable MediaType format,
                                       int appendMessageOption, @NonNull List<URI> identities, boolean checkServiceLost, @Nullable MessageSendCallback sentCallback) {
        if (TextUtils.isEmpty(text)) {
            UiLog.warn(logTag, "sendTextMessageInternal", "Invalid message to send, discarding");
            return;
        }

        if (!checkServiceLost) {
            UiLog.debug(logTag, "sendTextMessageInternal", "check service lost=" + checkServiceLost);
            sendSingleChatTextMessage(text, sendAsSms, simIndex, format, appendMessageOption, identities, sentCallback);
            return;
        }

        // Used only for the registration decision below: SMS maps to 1 and anything else to 2.
        int protocol = sendAsSms ? 1 : 2;

        // A missing host counts as layout mode 0.
        boolean isWysiwygLayout = host != null && host.getLayoutMode() != 0;

        UiLog.debug(logTag, "sendTextMessageInternal", "is tech preferred=" + isWysiwygLayout);

        if (!isWysiwygLayout) {
            int[] cached = ChatUtils2.cachedIntArray;
            // Example: sendAsSms true and host null gives protocol 1 and isWysiwygLayout false, so
            // refreshRegistration runs before the send. The same call with a host in layout mode 2
            // skips the refresh.
            if (protocol == 1) {
                ((ControlManagerImpl) ControlManager.getInstance()).refreshRegistration();
            }
        }

        sendSingleChatTextMessage(text, sendAsSms, simIndex, format, appendMessageOption, identities, sentCallback);
    }

    @Override
    public void sendMessageInternal(@Nullable URI preferredUri, @NonNull String text, boolean sendAsSms,
                                    @Nullable MediaType format, int simIndex, @NonNull List<URI> nestedQuote, @Nullable MessageSendCallback sentCallback) {
        // The text is resolved through ChatUtils2.prepareTextMessage. When that finishes without
        // an item, onFinished reports a cancel to sentCallback.
        ChatUtils2.prepareTextMessage(preferredUri, text, sendAsSms, format, simIndex, new MediaTransferCallback() {
            @Override
            public void onFinished() {
                if (sentCallback != null) {
                    sentCallback.onMessageCanceled();
                }
            }

            @Override
            public void onItemAvailable(URI resolvedUri, String message, MediaType format, int simIndex) {

                ChatConversation.this.getHostActivity();
                int[] cached = ChatUtils2.cachedIntArray;
                UriUtils3.isMessagingSchema(URI.Schema.fromString(resolvedUri.getScheme()));
                // A resolved mailto uri is sent as a file on the given SIM index. Every other uri
                // goes to sendMessage, where the SMS flag becomes protocol 1 and its absence
                // protocol 0.
                if (UriUtils3.isMailtoUri(resolvedUri)) {
                    ChatConversation.this.sendFile(resolvedUri, message, sentCallback, simIndex);
                    return;
                }
                ChatConversation.this.sendMessage(resolvedUri, message, sendAsSms ? 1 : 0, format, sentCallback);
            }
        });
    }

    /**
     * Hands the text to ChatUtils2.sendTextMessage with no completion callback. It then calls
     * sentCallback.onMessageSent as soon as that call returns, passing back whatever protocol
     * number the caller supplied.
     */
    public void sendMessage(@NonNull URI uri, @NonNull String message, int protocol, @Nullable MediaType mediaType,
                            @Nullable MessageSendCallback sentCallback) {

        UriLogger.log("uri=", uri, logTag, "sendMessage");

        ChatUtils2.sendTextMessage(uri, message, mediaType, null);

        if (sentCallback != null) {
            sentCallback.onMessageSent(message, protocol);
        }
    }

    /**
     * When the format is plain text, the uri is not mailto and the SMS option is set, the text
     * must fit SmsSegments' limit. If it does not, a toast is shown and nothing is sent. If it
     * fits, it is sent as SMS. Any other combination is sent with the flag as given. Both paths
     * call the superclass method directly with checkServiceLost false, so the empty-text and
     * registration steps above are not repeated.
     */
    public final void sendSingleChatTextMessage(@Nullable String text, boolean showSendAsSmsOption, int simIndex, @Nullable MediaType format,
                                                int appendQuoteOption,
                                                @NonNull List<URI> nestedQuote,
                                                @Nullable MessageSendCallback sentCallback) {
        if (MediaTypes.isPlainTextType(format) && !UriUtils3.isMailtoUri(uri) && showSendAsSmsOption) {
            ChatUtils2.getConvertSmsToMmsSetting();
            if (!SmsSegments.fitsSmsSegmentLimit(text)) {
                UiLog.warn(logTag, "sendSingleChatTextMessage", " Sms messages are over the limit");
                ChatUtils2.showMessageExceedsLimitToast();
            } else {
                super.sendMessageWithOptions(text, true, simIndex, format, appendQuoteOption, nestedQuote, false, sentCallback);
            }
        } else {
            super.sendMessageWithOptions(text, showSendAsSmsOption, simIndex, format, appendQuoteOption, nestedQuote, false, sentCallback);
        }
    }

    @Override
    public void onUriStateChanged(URI uri, boolean isTyping) {
        final String logMethodName = "onParticipantIsTyping";
        UiLog.debug(logTag, logMethodName, UriFormatter.format("onEventUserIsTyping contact=", uri, ";isTyping=", isTyping));
        // A typing start is forwarded to host.onUriShared and a typing stop to host.onUriOpened.
        // With no host the event is only logged.
        if (isTyping) {
            if (host != null) host.onUriShared(uri);
        } else {
            if (host != null) host.onUriOpened(uri);
        }
    }

    @Override
    public void onMessageDelivered(int protocolType, @NonNull final BundleParcel dataBundle) {
        // Unpacks the pending send from the bundle. The SIM slot is unboxed from getSerializable,
        // so a missing value there throws NullPointerException.
        final Object pendingUri = dataBundle.getSerializable("sg.caltevia.tpg4gvoice.URI");
        String messageText = (String) dataBundle.getSerializable("sg.caltevia.tpg4gvoice.MESSAGE");
        int simIndex = (int) dataBundle.getSerializable("sg.caltevia.tpg4gvoice.SIM_SLOT_ID");
        String mimeString = (String) dataBundle.getSerializable("sg.caltevia.tpg4gvoice.MIME_TYPE");
        MediaType mediaType = new MediaType(mimeString);
        MessageSendCallback callback = null;
        // The operation id is optional. Without it the callback stays null, and with it the stored
        // callback is taken out of textSentCallbacks.
        if (dataBundle.containsKey("sg.caltevia.tpg4gvoice.CHAT_TEXT_SENT_OPERATION_ID")) {
            int callbackId = (int) dataBundle.getSerializable("sg.caltevia.tpg4gvoice.CHAT_TEXT_SENT_OPERATION_ID");
            callback = getTextMessageSentCallback(callbackId);
        }
        // protocolType becomes the messageProtocol of handleConvertMessage, which picks between a
        // file send, a rejected option and an SMS send.
        handleConvertMessage((URI) pendingUri, messageText, mediaType, simIndex, protocolType, callback);
    }

    @Override
    public void onMessageRead(int protocolType, @NonNull BundleParcel dataBundle) {
        String message = (String) dataBundle.getSerializable("sg.caltevia.tpg4gvoice.MESSAGE");
        boolean sendAsSms = (boolean) dataBundle.getSerializable("sg.caltevia.tpg4gvoice.SEND_AS_SMS");
        int subscriptionId = (int) dataBundle.getSerializable("sg.caltevia.tpg4gvoice.SIM_SLOT_ID");
        String mimeType = (String) dataBundle.getSerializable("sg.caltevia.tpg4gvoice.MIME_TYPE");
        MediaType mediaType = new MediaType(mimeType);
        // The stored convert option is passed on as the append option argument of
        // sendSingleChatTextMessage.
        int messageProtocol = (int) dataBundle.getSerializable("sg.caltevia.tpg4gvoice.CHAT_CONVERT_TO_MMS_OPTION");
        List<URI> nestedQuote = dataBundle.getSerializableList("sg.caltevia.tpg4gvoice.MENTIONS_PARTICIPANTS");
        MessageSendCallback callback = null;
        if (dataBundle.containsKey("sg.caltevia.tpg4gvoice.CHAT_TEXT_SENT_OPERATION_ID")) {
            int callbackId = (int) dataBundle.getSerializable("sg.caltevia.tpg4gvoice.CHAT_TEXT_SENT_OPERATION_ID");
            callback = getTextMessageSentCallback(callbackId);
        }
        // Type 1 resends with the stored SMS flag, and type 0 forces the flag to false. Any other
        // value is logged as an assertion and nothing is sent, even though the callback was
        // already removed above.
        switch (protocolType) {
            case 1:
                sendSingleChatTextMessage(message, sendAsSms, subscriptionId, mediaType, messageProtocol, nestedQuote, callback);
                break;

            case 0:
                sendSingleChatTextMessage(message, false, subscriptionId, mediaType, messageProtocol, nestedQuote, callback);
                break;

            default:
                UiLog.logAssertException(new RuntimeException("Invalid convert option selected=" + protocolType));
        }
    }

    /**
     * A lookup removes the entry, so a second call with the same id logs "Callback not found" and
     * returns null.
     */
    public final MessageSendCallback getTextMessageSentCallback(int callbackId) {
        MessageSendCallback message = textSentCallbacks.get(callbackId);
        if (message == null) {
            LogUtils.logWithPrefix(" Callback not found for operation=", callbackId, logTag, "getTextMessageSentCallback");
            return null;
        } else {
            LogUtils.logWithPrefix(" operation=", callbackId, logTag, "getTextMessageSentCallback");
            textSentCallbacks.remove(callbackId);
            return message;
        }
    }

    public final void handleConvertMessage(
                                      @NonNull URI recipientUri,
                                      @NonNull String message,
                                      @NonNull MediaType mediaType,
                                      int subscriptionId,
                                      int messageProtocol,
                                      @Nullable MessageSendCallback callback
                                    )
    {
        // Option 1 sends the text as a file on the given SIM. Option 2 is logged as invalid and
        // nothing is sent. Any other value is SMS-checked: text over the segment limit shows a
        // toast, and text within it goes to sendMessage with protocol 1. Example: option 0 with a
        // short text reaches sendMessage(uri, text, 1, type, callback).
        if (messageProtocol != 1) {
            if (messageProtocol != 2){
                getHostActivity();
                int[] cached = ChatUtils2.cachedIntArray;
                UriUtils3.isMessagingSchema(URI.Schema.fromString(recipientUri.getScheme()));
                if (!SmsSegments.fitsSmsSegmentLimit(message)) {
                    UiLog.warn(logTag, "sendMessageNotConverted", "Sms messages are over the limit");
                    ChatUtils2.showMessageExceedsLimitToast();
                } else {
                    int replyType = 1;
                    sendMessage(recipientUri, message, replyType,  mediaType, callback);
                }
            } else {
                UiLog.error(logTag, "handleConvertMessage", "invalid convert option selected");
            }
        } else {
            getHostActivity();
            int[] cached = ChatUtils2.cachedIntArray;
            sendFile(recipientUri, message, callback, subscriptionId);
        }
    }

    @Override
    public void onEventMessageAdded(ChatMessage message) {
        UiLog.debug(logTag, "onEventMessageAdded", ToStringUtils.describeChatMessage(message));

        // The task name carries the message id. Mode 0 tells ChatMessageRunnable this is an added
        // message, where the updated path uses 1.
        String name = logTag + ".onEventMessageAdded." + message.getId();
        WmcTask.Builder wmcTask = new WmcTask.Builder(name);
        wmcTask.setRunnable(new ChatMessageRunnable(this, message, 0));
        ThreadManager.execute2(new WmcTask(wmcTask));
    }

    @Override
    public void onEventMessageUpdated(ChatMessage message) {
        UiLog.debug(logTag, "onEventMessageUpdated", ToStringUtils.describeChatMessage(message));
        // Tracks an outgoing message with tech 1 that is not timeout-ignored and not yet
        // delivered, displayed or failed. Because the set compares with equals, repeated updates
        // for the same message do not add duplicates.
        if (message != null && message.getTech() == 1 && !message.getIncoming()
                && message.getTimeoutState() != ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE
                && message.getState() != ChatMessage.State.STATE_DELIVERED
                && message.getState() != ChatMessage.State.STATE_DISPLAYED
                && message.getState() != ChatMessage.State.STATE_FAILED) {
            UiLog.debug(logTag, "onEventMessageUpdated", "Undelivered message added: " + ToStringUtils.describeChatMessage(message));
            undeliveredMessages.add(message);
        } else if (undeliveredMessages.contains(message)) {
            UiLog.debug(logTag, "onEventMessageUpdated", "Undelivered message removed: " + ToStringUtils.describeChatMessage(message));
            undeliveredMessages.remove(message);

            // The warning for this uri is switched off only when the last tracked message leaves
            // the set. Example: with A and B pending, A delivered leaves {B} and nothing more
            // happens; B delivered then empties the set and ignoreWarning(uri) runs.
            if (undeliveredMessages.isEmpty()) {
                undeliveredMessages.clear();
                COMLibApp.comLibInstance().apis().conversation().ignoreWarning(uri);
                UiLog.debug(logTag, "disablePendingMessagesWarning",
                        "Disabled warning for current pending messages. " + "Undelivered messages count=" + undeliveredMessages.size());
            }
        }

        // The update is scheduled after the undelivered bookkeeping, whichever branch ran.
        WmcTask.Builder wmcTask = new WmcTask.Builder(logTag + ".onEventMessageUpdated." + message.getId());
        wmcTask.setRunnable(new ChatMessageRunnable(this, message, 1));
        ThreadManager.execute2(new WmcTask(wmcTask));
    }

    @Override
    public void onEventChatbotMessage(@NonNull ChatbotMessage message) {
        UiLog.debug(logTag, "onEventChatbotMessage", ToStringUtils.describeChatbotMessage(message));
        // Unlike the message handlers, the task name here holds no message id, so every chatbot
        // task gets the same name.
        String id = logTag.concat(".onEventChatbotMessage");
        WmcTask.Builder builder = new WmcTask.Builder(id);
        builder.setRunnable(new DispatchRunnable8(this, message));
        ThreadManager.execute2(builder.build());
    }
}
