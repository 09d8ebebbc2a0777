package unnamed;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;

/**
 * What the enriched call display may offer for a call's peer.
 */
public final class CallDisplayHelper {

    private CallDisplayHelper() {
    }

    /**
     * True when the peer can take an urgent call: the capabilities CapabilitiesManager holds for
     * it include enriched calling (the call composer that carries the urgency); a peer with
     * nothing stored does not qualify.
     */
    public static boolean supportsUrgency(@NonNull Peer peer) {
        TransferInfo entry = CapabilitiesManager.getInstance().getEntry(PeerUtils.toUri(peer));
        return entry instanceof CapabilitiesWrapper && ((CapabilitiesWrapper) entry).has(Capability.ENRICHED_CALL);
    }
}
