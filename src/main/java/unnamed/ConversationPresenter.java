/*
 * Base presenter for one conversation, holding a host callback object and a peer URI; the
 * conversation id is derived from that URI at construction. Subclasses supply refresh, release,
 * the chat type and sendMessageInternal. The public send helpers fill in defaults and all funnel
 * into sendMessageInternal with the stored uri, while sendFile goes through the file transfer
 * manager as a composed MMS file. sendTypingNotification keeps a timestamp that decides whether a
 * typing indication may go out.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public abstract class ConversationPresenter {

    public ChatViewCallbacks2 host;

    public URI uri;

    public ConversationId conversationId;

    /**
     * Uses the simple name of the runtime subclass, so each presenter logs under its own class
     * name.
     */
    public String logTag = getClass().getSimpleName();

    public long lastTypingSentMillis;

    public ConversationPresenter(ChatViewCallbacks2 host, URI uri) {
        this.host = host;
        this.uri = uri;
        // The conversation id is computed only here and is not recomputed if the public uri field
        // is reassigned later.
        conversationId = UriConversationUtils.toConversationId(uri);
    }

    public void onFocus() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public FragmentActivity getHostActivity() {
        // Returns null when no host is attached.
        return host == null ? null : host.getActivity();
    }

    public abstract void refresh();

    public void onUriReceived(URI newUri) {
    }

    /** Leaves the chat at uri; the group chat's presenter does (the details screen's leave action). */
    public void release(URI uri) {
    }

    public void onMessageRead(int messageId, @NonNull BundleParcel extras) {
    }

    public void onMessageDelivered(int messageId, @NonNull BundleParcel extras) {
    }

    public abstract void sendMessageInternal(
            @Nullable URI peer,
            @NonNull String message,
            boolean showManualForwarding,
            @Nullable MediaType mediaType,
            int subscriptionId,
            @NonNull List<URI> attachments,
            @Nullable MessageSendCallback callback);

    public void sendFile(
            @NonNull URI fileToSend, @NonNull String message, @Nullable MessageSendCallback callback, int subscriptionId) {
        // The callback is wrapped together with the message text, and that wrapper is wrapped with
        // this presenter into the transfer listener. The file travels in a one-element list with
        // the subclass's chat type.
        FileTransferService transferService = FileTransferManager.getInstance();
        PipInsetsCallback adapted = new PipInsetsCallback(callback, message);
        MmsFileTransferListener2 listener = new MmsFileTransferListener2(this, adapted);
        final int chatType = getChatType();
        final List<URI> files = CollectionUtils2.singletonArrayList(fileToSend);
        ((FileTransferManagerImpl) transferService)
                .sendComposedMmsFile(listener, chatType, files, null, message, null, subscriptionId);
    }

    public boolean sendTypingNotification(boolean typing) {
        // The global typing-notification setting is only the default; a per-conversation value
        // stored under is_typing_notifications_enabled takes precedence over it.
        Boolean enabledDefault = ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(
                SettingKey.SEND_TYPING_NOTIFICATION).booleanValue();
        if (!((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).getBoolean(conversationId,
                "is_typing_notifications_enabled", enabledDefault)) {
            return false;
        }

        // Keep sending typing indications at most 1 time every 5 seconds
        final long now = SystemClock.uptimeMillis();
        // Example: a typing event at uptime 12000 after one sent at 9000 is dropped, since 3000 is
        // less than 5000; an event at 14000 passes and becomes the new mark.
        if (typing && now - lastTypingSentMillis < 5000) {
            return false;
        }

        // A stop indication passes only if a typing indication went out since the last stop,
        // because each stop resets the mark to 0.
        if (!typing && lastTypingSentMillis == 0) {
            return false;
        }

        // Update last typing indication's time
        if (typing) {
            lastTypingSentMillis = now;
        } else {
            lastTypingSentMillis = 0;
        }

        // True only tells the caller that an indication should be sent; nothing is sent here.
        return true;
    }

    /**
     * Sends plain text with the current convert-SMS-to-MMS setting and an empty attachment list.
     */
    public void sendMessage2(String message, boolean showManualForwarding, int subscriptionId) {
        MediaType mediaType = ChatUtils2.createPlainTextMediaType();
        int convertSmsToMms = ChatUtils2.getConvertSmsToMmsSetting();
        sendMessageWithOptions(message, showManualForwarding, subscriptionId, mediaType, convertSmsToMms, new ArrayList<>(), true, null);
    }

    public void sendMessageWithType(String message, boolean showManualForwarding,
                                    MediaType mediaType, MessageSendCallback callback) {
        // Passes -1 as the subscription id, together with the caller's media type and callback.
        sendMessageWithOptions(message, showManualForwarding, -1,
                mediaType, ChatUtils2.getConvertSmsToMmsSetting(), new ArrayList<>(), true, callback);
    }

    public void sendMessageWithOptions(
            @NonNull String message,
            boolean showManualForwarding,
            int subscriptionId,
            @Nullable MediaType type,
            int convertSmsToMmsSetting,
            @NonNull List<URI> attachments,
            boolean applyGreetingMessage,
            @Nullable MessageSendCallback listener) {
        // The stored uri is always the peer, and only the message, forwarding flag, type,
        // subscription, attachments and listener are forwarded.
        sendMessageInternal(
                uri, message, showManualForwarding, type, subscriptionId, attachments, listener);
    }

    public abstract void release();

    public abstract int getChatType();
}
