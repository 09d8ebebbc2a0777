/*
 * Presenter for one group chat that connects the chat library's group chat message events and the
 * group chat info cache to the host UI callbacks. release subscribes to those events and refresh
 * removes the subscriptions, so the two calls must be paired. While subscribed, added messages
 * (skipped if the chat is muted) and updated messages are wrapped in UIChatMessage and passed to
 * the host. Sending text goes through GSM conversion, an optional user prompt and a SIM slot step
 * that ends in sendFile.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;

import java.util.List;

public class GroupChatSendPresenter extends ConversationPresenter
        implements GroupChatAPI.EventGroupChatMessageAddedCallback,
        GroupChatAPI.EventGroupChatMessageUpdatedCallback, GroupChatDataCallback {

    /**
     * @param host The callback used to notify the UI of changes
     * @param uri  The GC URI
     */
    public GroupChatSendPresenter(final ChatViewCallbacks2 host, final URI uri) {
        super(host, uri);
    }

    /**
     * Subscribes to added and updated message events filtered to this uri, registers with the info
     * cache, and resets the typing timer so the next typing notice is not throttled by an old
     * timestamp.
     */
    @Override
    public void release() {
        UiLog.debug(logTag, "resume", "resumeGroup. mURI=" + uri);
        COMLibApp.comLibInstance().apis().groupChat().subscribeFilteredEventGroupChatMessageAdded
                (this, uri);
        COMLibApp.comLibInstance().apis().groupChat().subscribeFilteredEventGroupChatMessageUpdated
                (this, uri);
        GroupChatInfoCache.getInstance().registerListener(uri, this);

        // reset typing tracking
        lastTypingSentMillis = 0L;
    }

    /**
     * Undoes release by removing both event subscriptions and the cache listener.
     */
    @Override
    public void refresh() {
        UiLog.debug(logTag, "pause", "pauseGroup. mURI=" + uri);
        COMLibApp.comLibInstance().apis().groupChat().unsubscribeFilteredEventGroupChatMessageAdded(this);
        COMLibApp.comLibInstance().apis().groupChat().unsubscribeFilteredEventGroupChatMessageUpdated(this);
        GroupChatInfoCache.getInstance().unregisterListener(this);
    }

    @Override
    public int getChatType() {
        return 6;
    }

    // region Implement DataCallback
    @WorkerThread
    @Override
    public void onDataLoaded(@NonNull WmcGroupChatParticipant data) {
    }

    @Override
    public void onDataChanged(GroupChatInfoWrapper data) {
        UiLog.debug(logTag, "onGroupChatInfoChanged", "gcInfo=" + data);

        ChatViewCallbacks2 callbacks = this.host;

        // The host may be null, and then the info change is dropped.
        if (callbacks != null) {
            callbacks.onChatMessageReceived(data);
        }
    }

    @Override
    public void onEventGroupChatMessageAdded(final URI uri, final GroupChatMessage groupChatMessage) {
        UiLog.debug(logTag, "onEventGroupChatMessageAdded", "uri=" + uri + " | " + ToStringUtils.describeGroupChatMessage(groupChatMessage));

        // Muted chats produce no UI update for new messages, but updates to existing messages are
        // still forwarded.
        if (ChatMuteManager.getInstance().isChatMuted(uri)) {
            return;
        }

        final UIChatMessage item = new UIChatMessage(groupChatMessage, "");

        ChatViewCallbacks2 callbacks = this.host;
        if (callbacks != null) {
            // New messages go to onMediaLoaded and updated ones to onMediaSent, each wrapped with
            // an empty second argument.
            callbacks.onMediaLoaded(item);
        }
    }

    @Override
    public void onEventGroupChatMessageUpdated(final URI uri, final GroupChatMessage groupChatMessage) {
        UiLog.debug(logTag, "onEventGroupChatMessageUpdated", "uri=" + uri + " | " + ToStringUtils.describeGroupChatMessage(groupChatMessage));

        final UIChatMessage item = new UIChatMessage(groupChatMessage, "");

        ChatViewCallbacks2 callbacks = this.host;
        if (callbacks != null) {
            callbacks.onMediaSent(item);
        }
    }

    /**
     * Asks the cache for this chat's info, with a callback that wraps this presenter.
     */
    @Override
    public void onFocus() {
        // Load the group chat info
        GroupChatInfoCache.getInstance().getGroupChatInfo2(uri, new GroupChatInfoCallback3(this));
    }

    /**
     * Sends only when the text is non-empty and a participant URI is given. Otherwise it just logs
     * a warning and never invokes the callback.
     */
    @Override
    public void sendMessageInternal(@Nullable URI participantUri,
                                    @NonNull String message,
                                    boolean isSimCardOn,
                                    @Nullable MediaType mediaType,
                                    int simSlot,
                                    @NonNull List<URI> participants,
                                    @Nullable MessageSendCallback callback) {

        // There is a text
        if (!TextUtils.isEmpty(message) && participantUri != null) {
            getHostActivity();
            // If the text is converted, for example because it holds characters that GSM does not
            // support, the result differs from the input and the user is asked before anything is
            // sent.
            final String convertedString = ChatUtils2.convertToGsmIfNeeded(message, isSimCardOn);

            UiLog.debug(logTag, "prepareTextMessageAndSend", "sendTextMessage. Normalizing the data. convertedString=" + convertedString + "; message=" + message);

            // All the original arguments are captured in a PendingSendTask so the send can be
            // resumed after the prompt, and this call returns without sending.
            if (!convertedString.equals(message)) { // There are some unsupported chars. Ask the user what to do
                UiLog.debug(logTag, "prepareTextMessageAndSend", "sendTextMessage. There are some unsupported chars. Asking the user what to do.");
                ChatUtils2.askUserAboutUnsupportedChars(new PendingSendTask(this, participantUri, message, isSimCardOn, mediaType, simSlot, participants, callback));
                return;
            }

            // onFinished reports the send as cancelled to the caller. onTransferUpdate continues
            // the send through sendFile.
            ChatUtils2.sendWithSimSlot(participantUri, isSimCardOn, simSlot, new TransferCallback() {
                @Override
                public void onFinished() {
                    if (callback != null) {
                        callback.onMessageCanceled();
                    }
                }

                @Override
                public void onTransferUpdate(final URI uri, final int simSlot) {
                    UiLog.debug(logTag, "sendMessage", "uri=" + uri);
                    // The uri and simSlot used here are the callback's arguments, which shadow the
                    // method's own parameters.
                    GroupChatSendPresenter.this.sendFile(uri, message, callback, simSlot);
                }
            });
            // The message is empty.
        } else {
            // Reached for an empty message or a null participantUri.
            UiLog.warn(logTag, "prepareTextMessageAndSend", "sendTextMessage. Empty message. Discarding.");
        }
    }
}
