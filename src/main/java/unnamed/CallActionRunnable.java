/*
 * Runnable that starts a call of a stored call type on an enriched call fragment when it runs.
 */
package unnamed;

import com.dortatra.wcl.CallDefinitions;

/**
 * Runnable that asks the enriched call screen to start a call of the given type.
 */
public final class CallActionRunnable implements Runnable {

    /**
     * Fragment whose startCall receives the stored call type.
     */
    public final sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment callListener;
    public final CallDefinitions.CallType callType;
    public final int type;

    public CallActionRunnable(sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment callFragment,
                              CallDefinitions.CallType callType, int type) {
        this.type = type;
        callListener = callFragment;
        this.callType = callType;
    }

    @Override
    public final void run() {
        // For type 0 and for any other value, the call starts with false as the second argument.
        switch (this.type) {
            case 0:
                callListener.startCall(callType, false);
                return;
            default:
                callListener.startCall(callType, false);
                return;
        }
    }
}
