package com.dortatra.wcl.sdk.platform.device.data;

/**
 * States of the device's circuit-switched (cellular) calls.
 */
public class CellularData {
    private CellularData() {
    }

    public enum CellularCallState {
        IDLE,
        RINGING,
        OFFHOOK
    }

    /**
     * MULTIPLE: more than one call is up.
     */
    public enum CellularCallDirection {
        INCOMING,
        OUTGOING,
        MULTIPLE
    }
}
