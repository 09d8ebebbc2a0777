/*
 * Deferred call that, when run, converts the stored chat type into a group type number and calls
 * openChat on the stored fragment. Every other captured argument is passed through unchanged,
 * along with the wrapper itself.
 */
package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.URI;

import java.util.Objects;

/**
 * Captures every argument so that openChat can run later on whatever thread executes this
 * task.
 */
public final class SendTask implements Runnable {
    public final ChatListBaseFragment host;
    public final URI uri;
    public final GroupChatInfoWrapper messageType;
    public final int groupId;
    public final String messageId;
    public final boolean enabled;
    public final String text;
    public final Bundle extras;
    public final boolean silent;

    public SendTask(ChatListBaseFragment chatListBaseFragment, URI uri, GroupChatInfoWrapper groupChatInfoWrapper, int groupId, String messageId, boolean enabled, String text, Bundle extras, boolean silent) {
        this.host = chatListBaseFragment;
        this.uri = uri;
        this.messageType = groupChatInfoWrapper;
        this.groupId = groupId;
        this.messageId = messageId;
        this.enabled = enabled;
        this.text = text;
        this.extras = extras;
        this.silent = silent;
    }

    @Override
    public final void run() {
        int groupType;
        ChatListBaseFragment chatListBaseFragment = this.host;
        URI uri = this.uri;
        GroupChatInfoWrapper groupChatInfoWrapper = this.messageType;
        int groupId = this.groupId;
        String messageId = this.messageId;
        boolean enabled = this.enabled;
        String text = this.text;
        Bundle extras = this.extras;
        boolean silent = this.silent;
        // A null fragment fails here, before any mapping is done. A null wrapper or a null wrapper
        // type fails at the switch with a NullPointerException.
        Objects.requireNonNull(chatListBaseFragment);
        // Maps the chat type to the group type number that is passed on: RCS 3, broadcast 4, group
        // MMS 6, anything else 0. Changing these numbers changes what openChat receives.
        switch (groupChatInfoWrapper.type) {
            case GC_TYPE_RCS:
                groupType = 3;
                break;
            case GC_TYPE_BROADCAST:
                groupType = 4;
                break;
            case GC_TYPE_GROUPMMS:
                groupType = 6;
                break;
            default:
                groupType = 0;
                break;
        }
        // The wrapper is passed last and is also the source of groupType. For example, a
        // GC_TYPE_BROADCAST wrapper reaches openChat with group type 4.
        chatListBaseFragment.openChat(uri, groupType, groupId, messageId, enabled, text, extras, silent, groupChatInfoWrapper);
    }
}
