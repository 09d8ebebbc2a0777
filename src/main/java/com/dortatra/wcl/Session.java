package com.dortatra.wcl;

/**
 * States of the account's registration session with the network.
 */
public class Session {
    private Session() {
    }

    public enum SessionState {
        REG_STATE_IDLE,
        REG_STATE_PENDING,
        REG_STATE_REGISTERING,
        REG_STATE_REGISTERED
    }

    /**
     * Why the last registration failed; REG_ERROR_NONE when it did not.
     */
    public enum SessionRegistrationError {
        REG_ERROR_NONE,
        REG_ERROR_CONFIGURATION,
        REG_ERROR_CREDENTIALS,
        REG_ERROR_SERVER
    }
}
