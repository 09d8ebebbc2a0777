/*
 * Shared parent for the subscription managers, giving each one a log tag and fallback answers of
 * -1 for slots and false for the voice prompt. Subclasses override these defaults where they can
 * do better and supply the slot and subscription lookups from ISubscriptionManager.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.ISubscriptionManager;

/**
 * Subscription manager base class.
 */
public abstract class SubscriptionManagerBase implements ISubscriptionManager {
    public final String mTag;

    /**
     * Constructor.
     *
     * @param tag tag
     */
    public SubscriptionManagerBase(String tag) {
        // Prefixes the subclass name: "SubscriptionManagerAPI24" becomes
        // "COMLib.SubscriptionManagerAPI24".
        mTag = "COMLib." + tag;
    }

    @Override
    public int getDefaultDataId() {
        ReportManagerAPI.info(mTag, "getDefaultDataId | Returning default value");
        return -1;
    }

    @Override
    public int getDefaultVoiceSlotId() {
        ReportManagerAPI.info(mTag, "getVoiceSelectedSimSlot | Returning default value");
        return -1;
    }

    @Override
    public boolean isVoicePromptEnabled() {
        ReportManagerAPI.info(mTag, "isVoicePromptEnabled | Returning default value");
        return false;
    }
}
