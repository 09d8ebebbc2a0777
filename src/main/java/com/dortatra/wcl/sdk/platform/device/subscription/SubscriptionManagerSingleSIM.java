package com.dortatra.wcl.sdk.platform.device.subscription;

/**
 * Subscription manager of a device with one SIM and no subscriptions: slot 0 is subscription 0.
 */
public class SubscriptionManagerSingleSIM extends SubscriptionManagerBase {
    public SubscriptionManagerSingleSIM() {
        super("SubscriptionManagerSingleSIM");
    }

    @Override
    public int getSlotId(int subscriptionId) {
        return subscriptionId == 0 ? 0 : INVALID_SLOT_ID;
    }

    @Override
    public int getSubscriptionId(int slotId) {
        return slotId == 0 ? 0 : INVALID_SUBSCRIPTION_ID;
    }
}
