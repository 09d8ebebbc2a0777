package unnamed;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;

/**
 * Pushes one participant's message delivery state into the delivery info fragment, on the UI
 * thread (FileTransferTask does the same for file transfers and locations).
 */
public final class ParticipantStateTask implements Runnable {
    public final GroupChatDeliveryInfoFragment fragment;
    public final URI uri;
    public final GroupChatMessage.ParticipantState state;
    /** The event kind (0 message, 1 group chat message); both update the same row. */
    public final int mode;

    public ParticipantStateTask(GroupChatDeliveryInfoFragment fragment, URI uri, GroupChatMessage.ParticipantState state, int mode) {
        this.fragment = fragment;
        this.uri = uri;
        this.state = state;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The chat type is read when this runs, not when the task is built.
        fragment.updateChatMessageDeliveryInfo(uri, fragment.getChatType(), state);
        fragment.showEmptyState(false);
    }
}
