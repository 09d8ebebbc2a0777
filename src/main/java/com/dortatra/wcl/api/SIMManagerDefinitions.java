package com.dortatra.wcl.api;

/**
 * States of the engine's service on the active SIM, and the reasons it gives for them.
 */
public class SIMManagerDefinitions {
    private SIMManagerDefinitions() {
    }

    public enum State {
        NOT_CONFIGURED,
        CONFIGURING,
        CONFIGURED,
        ENABLED,
        DISABLED_CONFIG,
        DISABLED_MASTERSWITCH,
        NOT_WHITELISTED,
        NO_ACTIVE_SIM
    }

    public enum Reason {
        CANCELED,
        CONFIG_DISABLED_ERROR_NETWORK_TYPE_CONFIG_DISABLED,
        CONFIG_DISABLED_ERROR_NETWORK_TYPE_ROAMING,
        CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE,
        CONFIG_DISABLED_NETWORK,
        CONFIG_DISABLED_USER_ACTION,
        /** A state that needs no reason (its events give one always) */
        NONE
    }
}
