/*
 * Runnable that renders one group chat message as a UIChatMessage with spannable text and hands it
 * to the owner's host callbacks. Mode 0 reports it through onMediaLoaded and any other mode
 * through onMediaSent. Nothing is delivered when the host is null, though the text is still built.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatMessage;

import java.util.Objects;

public final class GroupChatMessageTask implements Runnable
{

    public final GroupChatConversation owner;
    public final GroupChatMessage message;
    public final int mode;

    public GroupChatMessageTask(GroupChatConversation groupChatConversation, GroupChatMessage groupChatMessage, int i) {
        super();
        mode = i;
        owner = groupChatConversation;
        message = groupChatMessage;
    }

    @Override
    public final void run() {
        // default comes first but case 0 still matches exactly 0, so every nonzero mode, e.g. 1 or
        // -1, takes the onMediaSent branch.
        switch (mode) {
            default:
                ConversationPresenter chatBubblePoolHelper = owner;
                GroupChatMessage groupChatMessage = message;
                // A null owner throws NullPointerException here, before the message text is built.
                Objects.requireNonNull(chatBubblePoolHelper);
                CharSequence stringBuilder = ChatUtils2.buildMessageSpannable(COMLibApp.getContext(), groupChatMessage);
                UIChatMessage chatViewCallbacks = new UIChatMessage(groupChatMessage, stringBuilder);
                ChatViewCallbacks2 hostCallbacks = chatBubblePoolHelper.host;
                // host is read at run time, so a host cleared before the task runs silently drops
                // the message.
                if (hostCallbacks != null) {
                    hostCallbacks.onMediaSent(chatViewCallbacks);
                }
                return;
            case 0:
                ConversationPresenter chatBubblePoolHelper2 = owner;
                GroupChatMessage groupChatMessage2 = message;
                Objects.requireNonNull(chatBubblePoolHelper2);
                CharSequence stringBuilder2 = ChatUtils2.buildMessageSpannable(COMLibApp.getContext(), groupChatMessage2);
                UIChatMessage chatViewCallbacks2 = new UIChatMessage(groupChatMessage2, stringBuilder2);
                ChatViewCallbacks2 hostCallbacks2 = chatBubblePoolHelper2.host;
                if (hostCallbacks2 != null) {
                    hostCallbacks2.onMediaLoaded(chatViewCallbacks2);
                }
        }
    }
}
