/*
 * Receives a prepared item for a group chat. It either sends the item through the group chat API
 * or, when the text is over the size limit, opens the group chat with that text and shows a
 * general notification.
 */
package unnamed;

import android.content.Context;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;

public class GroupChatNotifier implements MediaTransferCallback {
    public final Context appContext;
    public final GroupChatInfoWrapper chatGroup;

    public GroupChatNotifier(final Context context, final GroupChatInfoWrapper groupChatInfo) {
        this.appContext = context;
        this.chatGroup = groupChatInfo;
    }

    @Override
    public void onItemAvailable(final URI uri, final String message, final MediaType mediaType, final int i) {
        // On the oversized path nothing is sent from here. The return keeps the sendMessage call
        // below from running.
        if (ChatNotificationUtils.exceedsMessageSizeLimit(message, uri, false)) {
            UiLog.debug("ChatNotificationUtils", "handleGroupChatMessage.onTextMessageReady", "handleGroupChatMessage. message exceeds the max size allowed, opening group chat");
            ChatNotificationUtils.startChatActivity(appContext, this.chatGroup, message);
            ChatNotificationUtils.showGeneralNotification(message);
            return;
        }
        // getBytes() with no argument encodes the text in the platform default charset before it
        // is sent with the given media type.
        GroupChatApiHolder.groupChatApi().sendMessage(MessageSendPolicy.DEFAULT, uri, message.getBytes(), mediaType);
    }

    @Override
    public void onFinished() {
        UiLog.debug("ChatNotificationUtils", "handleGroupChatMessage.onTextMessageSetupCanceled", "Text message preparation canceled");
    }
}
