package unnamed;

/**
 * actionType 0 runs handlePickupAcceptedOnSelf. Every other value answers the call: ClickHandler2
 * runs it once the video call permissions are granted, as it answers at once when they are held.
 */
public final class DeferredCallTask implements Runnable {
    public final int actionType;
    public final CallsIngoingControlFragment target;

    public DeferredCallTask(CallsIngoingControlFragment callsIngoingControlFragment, int actionType) {
        this.actionType = actionType;
        this.target = callsIngoingControlFragment;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0:
                this.target.handlePickupAcceptedOnSelf();
                return;
            default:
                this.target.answerCall();
                return;
        }
    }
}
