package com.dortatra.wcl.sdk.platform.device;

/**
 * How the device's call log stores the SIM slot of a call.
 */
public interface ICallProvider {
    /**
     * @return the slot of the stored value, or null when there is none
     */
    Integer convertSlotIdFromDBValue(String value);

    /**
     * @return the value to store for the slot, or null when there is none
     */
    String convertSlotIdToDBValue(int slotId);

    /**
     * @return the call log column of the number's presentation, or null when the call log has
     * none
     */
    String getNumberPresentationColumnName();

    /**
     * @return the call log column that holds the slot, or null when the call log has none
     */
    String getSlotIdDBColumnName();
}
