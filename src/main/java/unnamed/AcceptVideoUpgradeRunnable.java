package unnamed;

import sg.caltevia.tpg4gvoice.calls.CallsManager;

/**
 * Accepts a peer's request to turn the call into a video call, once the camera permission that the
 * video call screen asked for is granted.
 */
public final class AcceptVideoUpgradeRunnable implements Runnable {
    public final Peer peer;

    public AcceptVideoUpgradeRunnable(Peer peer) {
        this.peer = peer;
    }

    @Override
    public void run() {
        CallsManager.getInstance().acceptModifyCallType(peer);
    }
}
