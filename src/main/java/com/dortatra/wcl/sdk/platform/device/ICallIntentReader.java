package com.dortatra.wcl.sdk.platform.device;

import android.content.Intent;

/**
 * Reads the SIM slot that a call intent is for.
 */
public interface ICallIntentReader {
    /**
     * @return the slot, or null when the intent does not name one
     */
    Integer getSlotIdFromIntent(Intent intent);
}
