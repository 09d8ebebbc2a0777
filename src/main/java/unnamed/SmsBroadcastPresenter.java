/*
 * Presents a broadcast conversation and reports chat type 4. release subscribes to broadcast
 * message updates and group-info changes for the chat URI, and refresh undoes both, so the two
 * calls are meant to pair. Outgoing text goes through sendMessageInternal, which either asks about
 * unsupported characters or fetches group info and sends. Delivery events pass through
 * onMessageDelivered, which claims a pending callback by operation id and then hands off to
 * dispatchMessage and sendToParticipants. File and location resends go through resendTransfer and
 * resendToParticipants.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

import java.util.List;
import java.util.Set;

public class SmsBroadcastPresenter extends ConversationPresenter implements GroupChatDataCallback, BroadcastAPI.EventMessageUpdatedCallback {
    /**
     * Message-sent callbacks keyed by operation id; onMessageDelivered removes an entry once it
     * finds its id.
     */
    public SparseArray<MessageSendCallback> pendingCallbacks;
    /**
     * Set by release and handed to the unsubscribe call in refresh.
     */
    public EventSubscription eventSubscription;

    public SmsBroadcastPresenter(final ChatViewCallbacks2 chatViewCallbacks2, final URI uri) {
        super(chatViewCallbacks2, uri);
        this.pendingCallbacks = new SparseArray<>();
    }

    @Override
    public void onDataChanged(final GroupChatInfoWrapper o) {
        UiLog.debug(this.logTag, "onGroupChatInfoChanged", "gcInfo=" + o);
        // Changes that arrive while no host is attached are dropped.
        if (this.host != null) {
            this.host.onChatMessageReceived(o);
        }
    }

    @Override
    public int getChatType() {
        return 4;
    }

    @Override
    public void onMessageDelivered(final int n, @NonNull final BundleParcel bundleParcel) {
        // Each cast requires the bundle entry to hold the expected type; an entry of any other
        // type throws ClassCastException.
        final int intValue = (int)bundleParcel.getSerializable("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_TECH_AVAILABLE");
        final Set set = (Set)bundleParcel.getSerializable("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_PARTICIPANTS");
        final String s = (String)bundleParcel.getSerializable("sg.caltevia.tpg4gvoice.MESSAGE");
        final int intValue2 = (int)bundleParcel.getSerializable("sg.caltevia.tpg4gvoice.SIM_SLOT_ID");
        final MediaType mediaType = new MediaType((String)bundleParcel.getSerializable("sg.caltevia.tpg4gvoice.MIME_TYPE"));
        MessageSendCallback value = null;
        // The operation id is optional. Without it, or when no callback is registered for it,
        // dispatch continues with a null callback. A found callback is removed, so it is claimed
        // at most once.
        if (bundleParcel.containsKey("sg.caltevia.tpg4gvoice.CHAT_TEXT_SENT_OPERATION_ID")) {
            final int intValue3 = (int)bundleParcel.getSerializable("sg.caltevia.tpg4gvoice.CHAT_TEXT_SENT_OPERATION_ID");
            value = this.pendingCallbacks.get(intValue3);
            if (value != null) {
                LogUtils.logWithPrefix(" operation=", intValue3, this.logTag, "getTextMessageSentCallback");
                this.pendingCallbacks.remove(intValue3);
            }
            else {
                LogUtils.logWithPrefix("Callback not found for operation=", intValue3, this.logTag, "getTextMessageSentCallback");
            }
        }
        // The n passed in becomes the conversion option that selects the branch in
        // dispatchMessage.
        this.dispatchMessage(intValue, set, s, mediaType, intValue2, n, value);
    }

    @Override
    public void onFocus() {
        GroupChatInfoCache.getInstance().getGroupChatInfo2(this.uri, new GroupInfoCallback(this));
    }

    @Override
    @WorkerThread
    public void onDataLoaded(@NonNull final WmcGroupChatParticipant wmcGroupChatParticipant) {
    }

    @Override
    public void refresh() {
        UiLog.debug(this.logTag, "pause", "pauseSMSBroadcast. mURI=" + this.uri);
        // The log labels this as a pause; it reverses the subscription and listener registration
        // made in release.
        SubscriptionCleaner.unsubscribeBroadcast(this.eventSubscription);
        GroupChatInfoCache.getInstance().unregisterListener(this);
    }

    @Override
    public void sendMessageInternal(@Nullable final URI uri, @NonNull final String s, final boolean b, @Nullable final MediaType mediaType, final int n, @NonNull final List<URI> list, @Nullable final MessageSendCallback sentCallback) {
        // Empty text or a null target URI is discarded with a warning.
        if (!TextUtils.isEmpty(s) && uri != null) {
            this.getHostActivity();
            final String convertToGsmIfNeeded = ChatUtils2.convertToGsmIfNeeded(s, b);
            UiLog.debug(this.logTag, "prepareTextMessageAndSend", "sendTextMessage. Normalizing the data. convertedString=" + convertToGsmIfNeeded + "; message=" + s);
            // A difference after GSM conversion means the text has unsupported characters. In that
            // case PendingSendTask carries every argument to handleUnsupportedChars. Otherwise the
            // message is sent by GroupChatMessageSender once group info is fetched.
            if (!convertToGsmIfNeeded.equals(s)) {
                UiLog.debug(this.logTag, "prepareTextMessageAndSend", "sendTextMessage. There are some unsupported chars. Asking the user what to do.");
                ChatUtils2.handleUnsupportedChars(new PendingSendTask(this, uri, s, b, mediaType, n, list, sentCallback));
            }
            else {
                // The lookup uses the presenter's own uri field, not the uri argument.
                GroupChatInfoCache.getInstance().getGroupChatInfo2(this.uri, new GroupChatMessageSender(this, s, mediaType, n, sentCallback));
            }
            return;
        }
        UiLog.warn(this.logTag, "prepareTextMessageAndSend", "sendTextMessage. Empty message. Discarding.");
    }

    @Override
    public void release() {
        UiLog.debug(this.logTag, "resume", "resumeSMSBroadcast. mURI=" + this.uri);
        // The subscription is filtered to this chat's URI and kept so that refresh can cancel it.
        this.eventSubscription = COMLibApp.comLibInstance().apis().broadcast().subscribeFilteredEventMessageUpdated(this, this.uri);
        GroupChatInfoCache.getInstance().registerListener(this.uri, this);
    }

    @Override
    public void onEventMessageUpdated(final GroupChatMessage groupChatMessage) {
        UiLog.debug(this.logTag, "onEventMessageUpdated", "onEventBroadcastMessageUpdated | " + ToStringUtils.describeGroupChatMessage(groupChatMessage));
        // Each update is passed to the host as a sent media message, and it is dropped when no
        // host is attached.
        final UIChatMessage uiChatMessage = new UIChatMessage(groupChatMessage, "");
        if (this.host != null) {
            this.host.onMediaSent(uiChatMessage);
        }
    }

    /**
     * Option 1 sends with the technology flags unchanged, and option 2 logs an error and sends
     * nothing. Any other option first clears the bit worth 4, so flags 7 become 7 & 0xFFFFFFFB =
     * 3.
     */
    public final void dispatchMessage(final int n, @NonNull final Set<URI> set, @NonNull final String s, @NonNull final MediaType mediaType, final int n2, final int n3, @Nullable final MessageSendCallback sentCallback) {
        switch (n3) {
            case 1: {
                this.sendToParticipants(n, set, s, mediaType, n2, sentCallback);
                break;
            }
            case 2: {
                UiLog.error(this.logTag, "handleBroadcastConvertMessage", "invalid convert option selected");
                break;
            }
            default: {
                this.sendToParticipants(n & 0xFFFFFFFB, set, s, mediaType, n2, sentCallback);
                break;
            }
        }
    }

    public final void sendToParticipants(final int n, @NonNull final Set<URI> set, @NonNull final String s, @NonNull final MediaType mediaType, final int n2, @Nullable final MessageSendCallback sentCallback) {
        // prepareRecipients resolves the participants for the given flags and SIM slot, and the
        // anonymous callback then performs the send.
        BroadcastSender.prepareRecipients(set, n, n2, new BroadcastSender.ResultCallback() {
            @Override
            public void onUrisReceived(final Set<URI> set) {
                final URI chatUri = SmsBroadcastPresenter.this.uri;
                final String message = s;
                final MediaType type = mediaType;
                final MessageSendCallback callback = sentCallback;
                UiLog.debug(SmsBroadcastPresenter.this.logTag, "sendMessage", "uri=" + chatUri + "; participants=" + set + "; type=" + type);
                // getBytes() encodes the text with the platform default charset.
                COMLibApp.comLibInstance().apis().broadcast().sendMessage(null, chatUri, set, message.getBytes(), type);
                if (callback != null) {
                    // Highest messaging tech used: 0 none, 1 SMS, 2 MMS or mail.
                    int i = 0;
                    // The scan stops at the first MAILTO or MMS recipient because 2 is the top
                    // level. An SMS recipient plus a recipient with some other scheme yields 1,
                    // and an empty set yields 0.
                    for (final URI uri : set) {
                        int uriLevel = 1;
                        switch (URI.Schema.fromString(uri.getScheme())) {
                            case SCHEMA_SMSPLUGIN:
                            case SCHEMA_SMS: {
                                break;
                            }
                            case SCHEMA_MAILTO:
                            case SCHEMA_MMS: {
                                i = 2;
                                callback.onMessageSent(message, i);
                                return;
                            }
                            default: {
                                uriLevel = 0;
                                break;
                            }
                        }
                        if (uriLevel > i) {
                            i = uriLevel;
                        }
                    }
                    callback.onMessageSent(message, i);
                }
            }
        });
    }

    /**
     * When b is false, the resend goes straight to the broadcast API. Otherwise a ResendTask waits
     * for a SIM slot and resends after resolving the recipients.
     */
    public final void resendToParticipants(final Set<URI> set, final FileTransferInfo fileTransferInfo, final boolean b) {
        if (!b) {
            if (fileTransferInfo instanceof Location) {
                BroadcastApiProvider.getBroadcastApi().resendLocation(fileTransferInfo.getId(), set);
            }
            else {
                BroadcastApiProvider.getBroadcastApi().resendFile(fileTransferInfo.getId(), set);
            }
            return;
        }
        ChatUtils2.provideSimSlot(new ResendTask(this, fileTransferInfo, set));
    }

    public void resendTransfer(final FileTransferInfo fileTransferInfo, final boolean b) {
        // ResendTransferCallback receives this presenter, the transfer, the flag and the value 1
        // to act on the location request's result.
        ChatControllerUtils.requestLocation(fileTransferInfo.getId(), b, new ResendTransferCallback(this, fileTransferInfo, b, 1));
    }
}
