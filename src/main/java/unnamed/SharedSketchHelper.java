package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;

/**
 * Shared sketch of enriched calling during a call.
 */
public final class SharedSketchHelper {

    private SharedSketchHelper() {
    }

    /**
     * True when the capabilities CapabilitiesManager holds for the call's peer include the shared
     * sketch; a peer with nothing stored does not qualify.
     */
    public static boolean isAvailable(@NonNull URI peer) {
        TransferInfo entry = CapabilitiesManager.getInstance().getEntry(peer);
        return entry instanceof CapabilitiesWrapper && ((CapabilitiesWrapper) entry).has(Capability.SHARED_SKETCH);
    }
}
