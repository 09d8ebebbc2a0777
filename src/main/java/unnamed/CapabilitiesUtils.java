package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;

/**
 * Reads the capabilities cached for a peer.
 */
public final class CapabilitiesUtils {

    private CapabilitiesUtils() {
    }

    /**
     * @return whether the capabilities cached for uri allow a chat (IM), as CallUtils reads them;
     * false for a null uri or a peer with nothing cached
     */
    public static boolean checkUri(@Nullable URI uri) {
        if (uri == null) {
            return false;
        }
        TransferInfo capabilities = CapabilitiesManager.getInstance().getEntry(uri);
        CapabilityMimeType mimeType = Capability.IM.getMimeType(true);
        return capabilities != null && mimeType != null && capabilities.hasFlag(mimeType.mimeType);
    }
}
