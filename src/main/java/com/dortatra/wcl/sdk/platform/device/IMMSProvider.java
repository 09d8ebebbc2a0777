package com.dortatra.wcl.sdk.platform.device;

import android.content.Intent;

/**
 * How the device's MMS store and MMS intents give the SIM slot of a message.
 */
public interface IMMSProvider {
    Integer convertSlotIdFromDBValue(String value);

    String convertSlotIdToDBValue(int slotId);

    /**
     * @return the MMS store column that holds the slot, or null when it has none
     */
    String getSlotIdDBColumnName();

    /**
     * @return the slot of a received MMS intent, or null when it names none
     */
    Integer getSlotIdFromIntent(Intent intent);

    /**
     * @return whether the MMS store can be read for syncing
     */
    boolean isNativeSyncReady();
}
