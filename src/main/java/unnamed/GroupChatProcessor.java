package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

/**
 * Keeps the shown notification of a group chat in step with the group's info
 * (ChatManager.groupChatProcessor; ChatInfoUpdateListener runs it for each info update), as
 * ChatMessageProcessor does for the messages.
 */
public final class GroupChatProcessor {

    /**
     * The info of a group chat changed: the notification of that chat (type 5, keyed by the group
     * URI's hash) takes the group's current subject as its title. Nothing without info.
     */
    public void notifyChatInfo(@Nullable final GroupChatInfoWrapper info) {
        if (info == null || TextUtils.isEmpty(info.subject)) {
            return;
        }
        NotificationHelper.getController().getNotification(5, NotificationUtils.getUriHash(info.uri),
                notification -> {
                    if (notification != null && !TextUtils.equals(notification.getTitle(), info.subject)) {
                        notification.setTitle(info.subject);
                        notification.notifyNotificationChanged();
                    }
                });
    }
}
