package com.dortatra.wcl.sdk.platform.device;

import android.content.Intent;

/**
 * How the device's SMS store and SMS intents give the SIM slot and the delivery date of a
 * message.
 */
public interface ISMSProvider {
    /**
     * @return the delivery date in milliseconds, or null when the value holds none
     */
    Long convertDeliveryDateFromDBValue(String value);

    /**
     * @return the value to store, or null when the store keeps no delivery date
     */
    String convertDeliveryDateToDBValue(long date);

    Integer convertSlotIdFromDBValue(String value);

    String convertSlotIdToDBValue(int slotId);

    /**
     * @return the SMS store column of the delivery date, or null when it has none
     */
    String getDeliveryDateDBColumnName();

    String getSlotIdDBColumnName();

    Integer getSlotIdFromIntent(Intent intent);

    boolean isNativeSyncReady();
}
