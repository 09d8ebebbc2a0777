/*
 * Runnable that starts a call to a stored URI and call type on an OngoingCallActionsFragment.
 * Because it is a Runnable, the start can be handed to a thread or handler instead of running
 * inline.
 */
package unnamed;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

public final class CallStartTask implements Runnable {
    public final int operation;
    public final OngoingCallActionsFragment owner;
    public final URI uri;
    public final CallDefinitions.CallType callType;

    public CallStartTask(OngoingCallActionsFragment ongoingCallActionsFragment, URI uri, CallDefinitions.CallType callType, int operation) {
        this.operation = operation;
        this.owner = ongoingCallActionsFragment;
        this.uri = uri;
        this.callType = callType;
    }

    @Override
    public final void run() {
        // Every operation value, 0 or any other, leads to the same startCallToUri call with the
        // literal arguments 1 and false.
        switch (this.operation) {
            case 0:
                this.owner.startCallToUri(this.uri, this.callType, 1, false);
                return;
            default:
                this.owner.startCallToUri(this.uri, this.callType, 1, false);
                return;
        }
    }
}
