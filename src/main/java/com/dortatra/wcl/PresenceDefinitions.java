package com.dortatra.wcl;

/**
 * The outcomes of PresenceAPI's operations.
 */
public class PresenceDefinitions {
    private PresenceDefinitions() {
    }

    /**
     * How an update of the own presence data ended.
     */
    public enum PresenceDataResult {
        RESULT_SUCCESS,
        RESULT_FAILURE
    }
}
