/*
 * Runs a connectivity update against a ProvisioningManagerImpl and logs both flags. Only when the
 * connection is down, the SIM state is DISABLED_CONFIG and the reason is
 * CONFIG_DISABLED_ERROR_NETWORK_TYPE_CONFIG_DISABLED does it change the reason to
 * CONFIG_DISABLED_NETWORK and feed the recalculated state back into processNewState. The
 * reconnecting flag is only logged.
 */
package unnamed;

import com.dortatra.wcl.api.SIMManagerDefinitions;

/**
 * Process connectivity update.
 */
public final class ConnectivityChangedTask implements Runnable
{
    public final ProvisioningManagerImpl manager;
    public final boolean connected;
    public final boolean reconnecting;

    public ConnectivityChangedTask(final ProvisioningManagerImpl owner,
                                   final boolean connected,
                                   final boolean reconnecting)
    {
        this.manager = owner;
        this.connected = connected;
        this.reconnecting = reconnecting;
    }

    @Override
    public final void run()
    {
        UiLog.debug("ProvisioningManagerImpl",
            "onConnectivityChanged.post", "connected=" + this.connected + " | " + "reconnecting=" + this.reconnecting);
        // Check if we should update the state
        if (!this.connected
            && this.manager.simState == SIMManagerDefinitions.State.DISABLED_CONFIG
            && this.manager.simStateReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_NETWORK_TYPE_CONFIG_DISABLED)
        {
            UiLog.debug(
                "ProvisioningManagerImpl",
                "onConnectivityChanged.post",
                "Changing reason to CONFIG_DISABLED_NETWORK");
            // The reason is changed before calculateState is called, and processNewState gets that
            // result with true as its second argument.
            this.manager.simStateReason = SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK;
            this.manager.processNewState(this.manager.calculateState(), true);
        }
    }
}
