package com.dortatra.wcl.sdk.platform.device;

/**
 * Brings up (and releases) the mobile data connection that MMS go over, on the SIM of a slot.
 */
public interface IMMSManager {
    /**
     * @return 0 when the connection is released
     */
    int endConnectivity(int slotId);

    /**
     * @return 0 when the connection is up or being brought up, another value when it cannot be
     */
    int startConnectivity(int slotId);
}
