/*
 * Refreshes a group chat delivery info fragment for one participant URI and its participant state,
 * then hides the fragment's empty state.
 */
package unnamed;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;

public final class DeliveryInfoRunnable implements Runnable {

    /**
     * Selects a branch in run(), but both branches do the same work, so any value gives the same
     * result.
     */
    public final int type;

    public final GroupChatDeliveryInfoFragment owner;

    public final URI uri;

    public final GroupChatMessage.ParticipantState participantState;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // The chat type is read from the fragment when the task runs, not when it is
                // built.
                owner.updateChatMessageDeliveryInfo(uri, owner.getChatType(), participantState);
                owner.showEmptyState(false);
                return;
            default:
                owner.updateChatMessageDeliveryInfo(uri, owner.getChatType(), participantState);
                owner.showEmptyState(false);
                return;
        }
    }

    public DeliveryInfoRunnable(final GroupChatDeliveryInfoFragment owner,
                                final URI uri,
                                final GroupChatMessage.ParticipantState participantState,
                                final int type) {
        this.type = type;
        this.owner = owner;
        this.uri = uri;
        this.participantState = participantState;
    }
}
