package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;

/**
 * Represents the chat notification of a group chat: the group counterpart of
 * {@link SinglePeerChatNotification}. It is posted on the group conversation's channel, and its
 * display name is the group's, refreshed by ChatNotificationUtils.refreshGroupChatLabel.
 */
public abstract class BaseNotification extends BaseChatNotification2 {

    @NonNull
    public final GroupChatInfoWrapper groupInfo;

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
     * Applies a new display name of the group; a notification whose texts name the group
     * overrides it.
     */
    public void updateDisplayName(@NonNull String displayName) {
    }
}
