package com.dortatra.wcl.sdk.platform.device.mms;

import com.dortatra.wcl.sdk.platform.device.IMMSManager;

/**
 * Base of the MMS managers, one per way a device brings up the MMS data connection of a SIM.
 */
public abstract class MMSManagerBase implements IMMSManager {
    public final String mTag;

    protected MMSManagerBase(String tag) {
        mTag = tag;
    }
}
