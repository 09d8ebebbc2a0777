package unnamed

import sg.caltevia.tpg4gvoice.capabilities.Capability

object CapabilityUtils {

    /**
     * True when the feature set (a group chat's supported features) holds one of the tags the
     * capability is known by (CapabilitiesManagerBase sets them, e.g. "CALLBOT" for CALL_A_BOT).
     */
    @JvmStatic
    fun hasCapability(features: Set<String>?, capability: Capability): Boolean =
        features != null && capability.tags.any { it in features }
}
