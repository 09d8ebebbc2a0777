package com.dortatra.wcl;

/**
 * Codes of the engine's capability discovery.
 */
public class CapabilitiesDefinitions {
    private CapabilitiesDefinitions() {
    }

    /**
     * The ways capabilities are found: SIP OPTIONS, presence, and fast contact discovery.
     */
    public enum CapabilitiesTech {
        TECH_OPTIONS,
        TECH_PRESENCE,
        TECH_FCD
    }

    /**
     * Why the app asks for a peer's capabilities.
     */
    public enum CapabilitiesReason {
        CAPABILITIES_REASON_UNKNOWN,
        CAPABILITIES_REASON_ENRICHED_CALLING
    }
}
