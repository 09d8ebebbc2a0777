package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.capabilities.Capability

object CapabilityUtils {

    /**
     * True when the feature set (a group chat's supported features) holds one of the tags the
     * capability is known by (CapabilitiesManagerBase sets them, e.g. "CALLBOT" for CALL_A_BOT).
     */
    @JvmStatic
    fun hasCapability(features: Set<String>?, capability: Capability): Boolean =
        features != null && capability.tags.any { it in features }

    /**
     * True when the capabilities known for the peer list the capability with this ordinal (its
     * "on" MIME type, as CallUtils checks an entry); a peer with no known capabilities has none.
     */
    @JvmStatic
    fun hasCapability(uri: URI?, capability: Int): Boolean {
        if (uri == null) {
            return false
        }
        val entry = CapabilitiesManager.getInstance().getEntry(uri) ?: return false
        val mimeType = Capability.values()[capability].getMimeType(true) ?: return false
        return entry.hasFlag(mimeType.mimeType)
    }
}
