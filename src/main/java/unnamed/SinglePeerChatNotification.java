/*
 * Keeps a notification for one peer in step with that peer's title, avatar and presence. The peer
 * may be a chatbot. onResume subscribes to presence for the peer and known persons, and sets the
 * title and avatar. onPause unsubscribes. Presence, capability, deletion and chatbot-state
 * callbacks refresh the title, avatar or persons, and call notifyNotificationChanged when
 * something visible changed. The chatbot field switches title and avatar from contact lookup to
 * chatbot data once onResult accepts a matching chatbot.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;

/**
 * Represents the chat notification associated with a single peer.
 */
public class SinglePeerChatNotification extends BaseChatNotification2 implements
        ConversationSource,
        ContactPresenceTracker.Callback,
        ChatbotStateCallback {

    // Define the TAG associated to this class
    public static String TAG = "SinglePeerNotification";
    // Peer
    public URI uri;
    /**
     * Last title applied, used by updateTitle to skip setTitle when nothing changed.
     */
    public String lastTitle;
    public Chatbot chatbot;
    /**
     * Service id derived from uri on the first onResult while no chatbot is known, then cached.
     */
    public String serviceId = "";
    public ContactPresenceTracker presenceTracker;

    public SinglePeerChatNotification(int notificationId, int previewId, URI uri) {
        super(notificationId, previewId, NotificationChannelUtils.getChannelIdForConversation
                (COMLibApp.getContext(), UriConversationUtils.toConversationId(uri), false));

        this.uri = uri;

        this.presenceTracker = new ContactPresenceTracker(this);
    }

    /**
     * Update the notification title with the right contact display name or the phone number if
     * there is no display name
     *
     * @return True if the title changed, false otherwise.
     */
    private boolean updateTitle() {
        String title;

        // A known chatbot supplies its name. Failing that, the display name of the URI derived
        // from its service id is used, then that URI's user part, or an empty title if no URI can
        // be derived.
        if (chatbot != null) {
            Chatbot finalBotRef = chatbot;

            if (!TextUtils.isEmpty(finalBotRef.getName())) {
                title = finalBotRef.getName();
            } else {
                URI uri = chatbot != null ? ChatbotsConverter.INSTANCE.serviceIdToUri(chatbot.getServiceId()) : null;
                if (uri == null) {
                    title = "";
                } else {
                    title = ChatUtils2.getDisplayName(uri);
                    if (title.isEmpty()) {
                        title = UriUtils3.getUserPart(uri);
                    }
                }
            }
        } else {
            ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
            params.peer = uri;
            title = ContactDisplayNameFormatter.formatDisplayName(params).toString();
        }

        // lastTitle starts null and every branch yields a non-null title, so the first call always
        // applies the title and returns true. Later calls with the same text return false.
        if (!TextUtils.equals(title, lastTitle)) {
            lastTitle = title;
            applyTitle(title);
            return true;
        } else {
            return false;
        }
    }

    public void applyTitle(String title) {
        setTitle(title);
    }

    /**
     * Update contact photo
     */
    private void updateAvatar() {
        // Chatbot avatars are set by a task on the main thread. Contacts get an image request for
        // the peer URI, cached and sized for notification icons, whose result arrives through
        // CallbackAdapter.
        Chatbot botRef = chatbot;
        if (botRef != null) {
            final String tag = TAG + ".setChatbotAvatar";
            Runnable task = new RunnableDispatcher(this, botRef);
            WmcTask.Builder builder = new WmcTask.Builder(tag);
            builder.onMainThread = true;
            builder.setRunnable(task);
            ThreadManager.execute2(builder.build());
            return;
        }

        ImageRequest.ImageRequestBuilder request = new ImageRequest.ImageRequestBuilder();
        request.callback = new CallbackAdapter(this);
        request.uris.add(uri);
        request.cacheEnabled = true;
        request.size = ChatNotification.iconSize;
        request.key = ImageKeys.forUri(uri);
        ImageLoader.load(new ImageRequest(request));
    }

    /**
     * Get the conversation URI
     */
    @Nullable
    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    /**
     * Method called when there is a change in the presence of one of the peers
     *
     * @param peerUri The peer URI
     */
    @Override
    public void onContactPresenceChanged(@NonNull final URI peerUri) {
        boolean isChatbotNameChanged = updateTitle();
        updateAvatar();

        // refreshPersons is evaluated first, so it always runs even when the title changed.
        if (refreshPersons(Collections.singletonList(peerUri), true)
                || isChatbotNameChanged) {
            notifyNotificationChanged();
        }
    }

    /**
     * Method called when there is a change in the capabilities of a peer.
     *
     * @param peers The list of completed URIs.
     */
    @Override
    public void onCapabilitiesChanged(@NonNull final List<URI> peers) {
        boolean isChatbotNameChanged = updateTitle();
        // shouldShowAvatar returns false here, so only a subclass override or a title or person
        // change can trigger a notification update.
        boolean flag = shouldShowAvatar(true) || isChatbotNameChanged;

        if (refreshPersons(peers, true) || flag) {
            notifyNotificationChanged();
        }
    }

    @Override
    public void onContactDeleted(@NonNull URI peerUri) {
        updateAvatar();
        // The refresh result is ignored, so a deletion alone does not call
        // notifyNotificationChanged.
        refreshPersons(Collections.singletonList(peerUri), true);
    }

    /**
     * Subclass code to determine if this notification avatar should be displayed or not
     */
    public boolean shouldShowAvatar(boolean shouldSetAvatarIcon) {
        return false;
    }

    @NonNull
    @Override
    public ConversationId getConversationId() {
        return UriConversationUtils.toConversationId(uri);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenceTracker.unsubscribe();

        if (chatbot != null) {
            // The state listener is removed only when a chatbot is known. The cast throws if the
            // manager is a different implementation.
            final ChatbotManager chatbotsRepository = ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository;
            chatbotsRepository.removeChatbotStateListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribe to the presence notifications
        Collection<URI> peers = new HashSet<>(getPersonUris());
        // The peer URI is always included, even when it is not among the person URIs.
        peers.add(uri);
        if (!peers.isEmpty()) {
            presenceTracker.subscribe(peers);
        }

        updateTitle();
        updateAvatar();

        refreshPersons(new ArrayList<>(getPersonUris()), false);
    }

    @Override
    public void onStatusChanged(@NonNull String fqsn, int code, boolean status) {
    }

    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        // With no chatbot yet, a result is accepted only if its service id equals the one derived
        // from uri. With a chatbot already held, a result is dropped if its service id differs or
        // it is equal to the current chatbot.
        if (this.chatbot == null) {
            if (this.serviceId.isEmpty()) {
                this.serviceId = ChatbotsConverter.INSTANCE.uriToServiceId(this.uri);
            }

            if (!this.serviceId.equals(chatbot.getServiceId())) {
                return;
            }

        } else {
            if (!chatbot.getServiceId().equals(this.chatbot.getServiceId())) {
                UiLog.debug(TAG, "onChatbotChanged", "Not the same serviceId, discard event.");
                return;
            }

            if (this.chatbot.equals(chatbot)) {
                UiLog.debug(TAG, "onChatbotChanged", "Chatbot has not changed, discard event.");
                return;
            }
        }

        Chatbot oldChatbot = this.chatbot;
        this.chatbot = chatbot;

        // The first accepted result counts as a change of both name and icon. For example, old
        // name A and new name B with the same icon updates the title only and refreshes persons
        // with false.
        boolean isChatbotNameChanged = oldChatbot == null || !TextUtils.equals(chatbot.getName(), oldChatbot.getName());
        if (isChatbotNameChanged) {
            updateTitle();
        }

        boolean iconChanged = oldChatbot == null || !TextUtils.equals(chatbot.getIcon(), oldChatbot.getIcon());
        if (iconChanged) {
            updateAvatar();
        }

        if (refreshPersons(Collections.singletonList(uri), iconChanged) || isChatbotNameChanged) {
            notifyNotificationChanged();
        }
    }
}
