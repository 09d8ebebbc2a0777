/*
 * Answers slot and subscription lookups by calling MIUI's subscription manager through reflection.
 * The constructor resolves the class, its default instance and both lookup methods up front. It
 * throws if any of them is missing, so a built instance holds every Method it calls. Later call
 * failures are logged and mapped to the base class's invalid constants.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import android.content.Context;

import com.dortatra.wcl.ReportManagerAPI;

import java.lang.reflect.Method;

/**
 * Subscription manager of MIUI devices, through MIUI's own subscription manager (read by
 * reflection, as the class exists only there).
 */
public class SubscriptionManagerMIUI extends SubscriptionManagerBase {
    /**
     * The vendor classes the manager needs; the factory checks that they load first.
     */
    public static class ClassLoader {
        /**
         * The constructor loads the class named at index 0.
         */
        public static String[] DEPENDENCIES = new String[]{"miui.telephony.SubscriptionManager"};
    }

    private final Object mManager;
    private final Method mGetSlotIdForSubscription;
    private final Method mGetSubscriptionIdForSlot;

    public SubscriptionManagerMIUI(Context context) throws Exception {
        super("SubscriptionManagerMIUI");
        Class<?> managerClass = Class.forName(ClassLoader.DEPENDENCIES[0]);
        // getDefault is invoked with a null receiver as a static method, and the instance it
        // returns is kept for every later lookup.
        mManager = managerClass.getMethod("getDefault").invoke(null);
        mGetSlotIdForSubscription = managerClass.getMethod("getSlotIdForSubscription", int.class);
        mGetSubscriptionIdForSlot = managerClass.getMethod("getSubscriptionIdForSlot", int.class);
    }

    private int call(Method method, int value, int fallback) {
        try {
            Object result = method.invoke(mManager, value);
            // A null or non-Integer result gives the fallback, the same outcome as an exception.
            return result instanceof Integer ? (Integer) result : fallback;
        } catch (Exception e) {
            ReportManagerAPI.warn(mTag, "call | " + method.getName() + " failed", e);
            return fallback;
        }
    }

    @Override
    public int getSlotId(int subscriptionId) {
        // When the lookup fails, the fallback is INVALID_SLOT_ID.
        return call(mGetSlotIdForSubscription, subscriptionId, INVALID_SLOT_ID);
    }

    @Override
    public int getSubscriptionId(int slotId) {
        // When the lookup fails, the fallback is INVALID_SUBSCRIPTION_ID.
        return call(mGetSubscriptionIdForSlot, slotId, INVALID_SUBSCRIPTION_ID);
    }
}
