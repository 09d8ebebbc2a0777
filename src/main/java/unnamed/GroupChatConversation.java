/*
 * Drives a group chat screen for one URI. release() subscribes this presenter to filtered message
 * add and update events, typing state, chat info and photo changes for this.uri, and refresh()
 * removes each of those registrations. Incoming messages become named background tasks, while
 * info, alias, photo and typing events are passed to host when one is set. A text send pauses for
 * a user dialog if GSM conversion changes the text; otherwise it goes through a SIM slot before
 * the group chat API sends it.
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

import sg.caltevia.tpg4gvoice.chats.ChatManager;

/**
 * Presenter for the group chat at this.uri. While focused it receives message add/update events,
 * typing state, chat info and photo changes for that URI.
 */
public class GroupChatConversation extends ConversationPresenter implements GroupChatAPI.EventGroupChatMessageAddedCallback,
        GroupChatAPI.EventGroupChatMessageUpdatedCallback, UriStateListener,
        GroupChatDataCallback, ChatPhotoListener {


    public GroupChatConversation(ChatViewCallbacks2 viewCallback, URI uri) {
        super(viewCallback, uri);
    }

    @Override
    public void release(URI uri) {
        // The draft is overwritten with an empty string. The result of leaving the chat comes back
        // through a CallbackDispatcher2 that wraps this presenter.
        ChatUtils2.saveDraftText(uri, "");
        COMLibApp.comLibInstance().apis().groupChat().leaveGroupChat(new CallbackDispatcher2(this), uri);
    }

    @Override
    public void onFocus() {
        // Chat info arrives asynchronously through a GroupInfoCallback that holds this presenter.
        GroupChatInfoCache.getInstance().getGroupChatInfo2(this.uri, new GroupInfoCallback(this));
    }

    @Override
    public void onDataChanged(@NonNull GroupChatInfoWrapper data) {
        UiLog.debug(logTag, "onGroupChatInfoChanged", "gcInfo=" + data);
        // Each forwarding method drops its event when no host is attached.
        if (this.host != null) {
            this.host.onChatMessageReceived(data);
        }
    }

    @Override
    public void onUriReceived(@NonNull URI uri) {
        URI uri2 = uri;
        UriLogger.log("onGroupChatInfoChanged. gcUri=", uri2, logTag, "onGroupChatPhotoChanged");
        if (this.host != null) {
            this.host.onUriSaved(uri2);
        }
    }

    @Override
    @WorkerThread
    public void onDataLoaded(@NonNull WmcGroupChatParticipant data) {
        WmcGroupChatParticipant participant = data;
        UiLog.debug(logTag, "onGroupChatParticipantAliasChanged", "participant=" + participant);
        if (this.host != null) {
            this.host.onFileTransferUpdated(participant);
        }
    }

    @Override
    public void sendMessageInternal(@Nullable URI context, @Nullable String message, boolean isUnicode, @Nullable MediaType mediaType, int simSlotId, @NonNull List<URI> participants, @Nullable MessageSendCallback callback) {
        // An empty message or a null context is logged and dropped without calling callback.
        if (!TextUtils.isEmpty(message) && context != null) {
            String convertedString = ChatUtils2.convertToGsmIfNeeded(message, isUnicode);

            UiLog.debug(logTag, "prepareTextMessageAndSend", "sendTextMessage. Normalizing the data. convertedString=" + convertedString + "; message=" + message);
            // If conversion changed the text, every argument is stored in a PendingSendTask and
            // the user decides through a dialog; nothing is sent here.
            if (!convertedString.equals(message)) {
                UiLog.debug(logTag, "prepareTextMessageAndSend", "sendTextMessage. There are some unsupported chars. Asking the user what to do.");

                PendingSendTask action = new PendingSendTask(this, context, message, isUnicode, mediaType, simSlotId, participants, callback);
                ChatUtils2.showUnsupportedCharsDialog(action);
                return;
            }
            // The chat URI used for sending comes from the transfer callback, not from context.
            ChatUtils2.sendWithSimSlot(context, isUnicode, simSlotId, new TransferCallback() {
                @Override
                public void onTransferUpdate(URI groupChatUri, int progress) {
                    UiLog.debug(logTag, "sendMessage", "uri=" + groupChatUri + "; type=" + mediaType + "; participants tagged = " + participants);
                    // The unconverted message is sent as bytes in the platform default charset. At
                    // this point it equals the converted text, because a differing conversion
                    // already returned above.
                    COMLibApp.comLibInstance().apis().groupChat().sendMessage(null, groupChatUri, message.getBytes(), mediaType, 0, "", false, participants);
                    if (callback != null) {
                        callback.onMessageSent(message, 0);
                    }
                }

                @Override
                public void onFinished() {
                    // onFinished reports cancellation to callback, not success.
                    if (callback != null) {
                        callback.onMessageCanceled();
                    }
                }
            });
        } else {
            UiLog.warn(logTag, "prepareTextMessageAndSend", "sendTextMessage. Empty message. Discarding.");
        }
    }

    @Override
    public void release() {
        UiLog.debug(logTag, "resume", "resumeGroup. this.uri=" + this.uri);
        // Both subscriptions filter on this.uri as it is at this moment. refresh() removes them by
        // listener, so removal still works after onVisibilityChanged has normalized the URI.
        COMLibApp.comLibInstance().apis().groupChat().subscribeFilteredEventGroupChatMessageAdded(this, this.uri);
        COMLibApp.comLibInstance().apis().groupChat().subscribeFilteredEventGroupChatMessageUpdated(this, this.uri);
        ((ChatManagerImpl) ChatManager.getInstance()).typingListenerUris.put(this, this.uri);
        GroupChatInfoCache.getInstance().registerListener(this.uri, this);
        ((ChatManagerImpl) ChatManager.getInstance()).addPhotoListener(this, this.uri);
        lastTypingSentMillis = 0L;
    }

    @Override
    public void refresh() {
        UiLog.debug(logTag, "pause", "pauseGroup. this.uri=" + this.uri);

        // Each registration made in release() has its matching removal here, so the two calls must
        // be made in pairs.
        COMLibApp.comLibInstance().apis().groupChat().unsubscribeFilteredEventGroupChatMessageAdded(this);
        COMLibApp.comLibInstance().apis().groupChat().unsubscribeFilteredEventGroupChatMessageUpdated(this);
        ((ChatManagerImpl) ChatManager.getInstance()).typingListenerUris.remove(this);
        GroupChatInfoCache.getInstance().unregisterListener(this);
        ((ChatManagerImpl) ChatManager.getInstance()).removePhotoListener(this);
    }

    @Override
    public void onVisibilityChanged(boolean typing) {
        String logTag = this.logTag;
        // When sendTypingNotification returns false, nothing is sent and the URI is left
        // unchanged.
        if (!sendTypingNotification(typing)) {
            return;
        }
        if (UriUtils3.isMessagingUri(this.uri)) {
            // this.uri itself is replaced by its normalized form, so the change persists for every
            // later call on this presenter.
            this.uri = UriUtils3.normalizeUri(this.uri);
        }
        UiLog.debug(logTag, "sendIsTyping", "> sendGroupIsTyping: " + typing);
        COMLibApp.comLibInstance().apis().groupChat().sendIsTyping(this.uri, typing);
    }

    @Override
    public void onEventGroupChatMessageAdded(URI gcUri, GroupChatMessage message) {
        String action = "onEventGroupChatMessageAdded";
        UiLog.debug(logTag, action, "uri=" + gcUri + " | " + ToStringUtils.describeGroupChatMessage(message));

        // Muted chats drop added messages here; the update handler below has no mute check.
        if (ChatMuteManager.getInstance().isChatMuted(gcUri)) {
            return;
        }
        // The task name joins logTag, the action and the message id, for example
        // Tag.onEventGroupChatMessageAdded.42. Adds pass 0 to GroupChatMessageTask.
        WmcTask.Builder builder = new WmcTask.Builder(logTag + '.' + action + '.' + message.getId());
        builder.setRunnable(new GroupChatMessageTask(this, message, 0));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void onEventGroupChatMessageUpdated(URI gcUri, GroupChatMessage message) {
        String action = "onEventGroupChatMessageUpdated";
        UiLog.debug(logTag, action, "uri=" + gcUri + " | " + ToStringUtils.describeGroupChatMessage(message));
        WmcTask.Builder builder = new WmcTask.Builder(logTag + '.' + action + '.' + message.getId());
        // Updates pass 1 to GroupChatMessageTask.
        builder.setRunnable(new GroupChatMessageTask(this, message, 1));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public int getChatType() {
        return 3;
    }

    @Override
    public void onUriStateChanged(URI uri, boolean isTyping) {
        boolean isTyping2 = isTyping;
        DebugLog.debugWithFlag(StringBuilderUtils.builderOf("onEventParticipantIsTyping chatUri=").append(this.uri).append("; contact=").append(uri).append("; typing="), isTyping2, logTag, "onParticipantIsTyping");
        // A contact who starts typing goes to host.onUriShared and one who stops goes to
        // host.onUriOpened; both need a host.
        if (isTyping2) {
            if (this.host != null) {
                this.host.onUriShared(uri);
            }
        } else if (this.host != null) {
            this.host.onUriOpened(uri);
        }
    }
}
