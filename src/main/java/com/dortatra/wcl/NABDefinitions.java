package com.dortatra.wcl;

/**
 * Codes of the engine's network address book (NAB).
 */
public class NABDefinitions {
    private NABDefinitions() {
    }

    public enum NABError {
        ERROR_NONE,
        ERROR_INTERNAL
    }

    /**
     * The remote address book technologies.
     */
    public enum NABTech {
        TECH_OMACAB
    }

    public enum NABSyncState {
        STATE_IDLE,
        STATE_ONGOING,
        STATE_FAILED
    }

    public enum NABSyncStateReason {
        REASON_NONE,
        REASON_AUTH_FAILED,
        REASON_CONNECTION_FAILED,
        REASON_INTERNAL_ERROR,
        REASON_NOT_AVAILABLE
    }
}
