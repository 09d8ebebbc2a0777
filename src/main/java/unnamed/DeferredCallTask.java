package unnamed;

/**
 * actionType 0 runs handlePickupAcceptedOnSelf. Every other value calls accountConfigurationFlags.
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
                this.target.accountConfigurationFlags();
                return;
        }
    }
}
