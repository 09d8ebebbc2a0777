package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;

/**
 * Represents the chat notification of a group chat: the group counterpart of
 * {@link SinglePeerChatNotification}. It is posted on the group conversation's channel, and its
 * display name is the group's, refreshed by ChatNotificationUtils.refreshGroupChatLabel.
 */
public abstract class BaseNotification extends BaseChatNotification2 implements ContactPresenceTracker.Callback {

    @NonNull
    public GroupChatInfoWrapper groupInfo;

    /**
     * The group conversation.
     */
    @NonNull
    public final URI conversationUri;

    /**
     * Null until the group's display name is first formatted.
     */
    @Nullable
    public String displayName;

    /**
     * The sender of the message shown, the notification's person.
     */
    @Nullable
    public URI uri;

    /**
     * The peers whose presence the notification follows: the group's participants, then its
     * pending participants (RunnableDispatcher kind 5 rebuilds them when the group changes).
     */
    @NonNull
    public List<URI> peers = new ArrayList<>();

    /** Set by the poster of a group chat's message notification (ChatNotificationUtils.updateNotificationForGroupChat). */
    public boolean isGroupChat;

    /** Follows the presence of the peers while the notification is resumed. */
    @NonNull
    public final ContactPresenceTracker presenceSubscriber = new ContactPresenceTracker(this);

    public BaseNotification(int notificationId, int previewId, @NonNull GroupChatInfoWrapper groupInfo) {
        super(notificationId, previewId, NotificationChannelUtils.getChannelIdForConversation
                (COMLibApp.getContext(), UriConversationUtils.toConversationId(groupInfo.uri), false));

        this.groupInfo = groupInfo;
        this.conversationUri = groupInfo.uri;
    }

    @Override
    @Nullable
    public URI getUri() {
        return uri;
    }

    /**
     * Whether the notified entry was sent by the user. Notifications are built for received
     * entries, so none is by default; subclasses answer for their entry.
     */
    public boolean isFromSelf() {
        return false;
    }

    /**
     * Sets the sender, {@link #uri}, for callers (Kotlin) that see only the uri property of
     * getUri.
     */
    public void setUri(@Nullable URI uri) {
        this.uri = uri;
    }

    /**
     * Applies a new display name of the group; a notification whose texts name the group
     * overrides it.
     */
    public void updateDisplayName(@NonNull String displayName) {
    }

    /**
     * Takes the group's new info (RunnableDispatcher kind 5, when the group chat info changes).
     *
     * @return true when it differs from the info held
     */
    public boolean updateGroupChatInfo(@NonNull GroupChatInfoWrapper info) {
        if (info.equals(groupInfo)) {
            return false;
        }
        groupInfo = info;
        return true;
    }

    /**
     * The persons the notification shows (the senders of its messages) that are not among the
     * group's participants yet.
     */
    @NonNull
    public List<URI> getPendingParticipants() {
        List<URI> pending = new ArrayList<>(getPersonUris());
        for (WmcGroupChatParticipant participant : groupInfo.participants) {
            pending.remove(participant.getUri());
        }
        return pending;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenceSubscriber.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presence of the peers is followed only while resumed.
        if (!peers.isEmpty()) {
            presenceSubscriber.subscribe(peers);
        }
    }

    @Override
    public void onContactPresenceChanged(@NonNull URI peerUri) {
        if (refreshPersons(Collections.singletonList(peerUri), true)) {
            notifyNotificationChanged();
        }
    }

    @Override
    public void onCapabilitiesChanged(@NonNull List<URI> changedPeers) {
        if (refreshPersons(changedPeers, true)) {
            notifyNotificationChanged();
        }
    }

    @Override
    public void onContactDeleted(@NonNull URI peerUri) {
        if (refreshPersons(Collections.singletonList(peerUri), true)) {
            notifyNotificationChanged();
        }
    }
}
