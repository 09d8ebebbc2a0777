package unnamed;

/**
 * The retry posted after the SIM manager reported the server as unavailable: the state is worked
 * out again from what the SIM manager reports by then.
 */
public final class ProvisioningRetryRunnable implements Runnable {

    public final ProvisioningManagerImpl manager;

    public ProvisioningRetryRunnable(ProvisioningManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.retryPending) {
            return;
        }
        manager.retryPending = false;
        manager.processNewState(manager.calculateState(), true);
    }
}
