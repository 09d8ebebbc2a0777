package com.dortatra.wcl.sdk.platform.device;

/**
 * Slot IDs and subscription IDs are separate numberings, and both use -1 for "invalid".
 * USER_PROMPTED_SLOT_ID is -2 so that a "prompt the user" choice is never read as a missing slot.
 * SIMSlotInfo uses the same values.
 */
public interface ISubscriptionManager {

    int INVALID_SLOT_ID         = -1;
    int INVALID_SUBSCRIPTION_ID = -1;
    int USER_PROMPTED_SLOT_ID   = -2;

    /**
     * Get the slot ID for the given subscription ID.
     *
     * @param subscriptionId subscription ID to look up the slot for.
     * @return the slot ID the subscription is assigned to, or {@link #INVALID_SLOT_ID}
     */
    int getSlotId(int subscriptionId);

    /**
     * Gets the subscription ID associated with a specific SIM slot.
     *
     * @param slotId SIM slot index for which the subscription ID is to be returned.
     * @return Subscription ID for the subscription in the specified slot, or {@link #INVALID_SUBSCRIPTION_ID}.
     */
    int getSubscriptionId(int slotId);

    /**
     * Checks if voice prompting is enabled.
     *
     * @return {@code true} if voice prompting is enabled, {@code false} otherwise.
     */
    boolean isVoicePromptEnabled();

    /**
     * The default slot for outgoing voice calls.
     *
     * @return the default voice slot ID.
     */
    int getDefaultVoiceSlotId();

    /**
     * The user's default setting for data subscription.
     *
     * @return the default data ID.
     */
    int getDefaultDataId();

}
