/*
 * Picks one subscription manager implementation for the running device by trying candidates in
 * enum order, from newest platform API to a single-SIM fallback. The first candidate that builds
 * without throwing is logged and returned; a version gate that does not match leaves nothing
 * built, and any Throwable during construction is logged at debug level so the next candidate is
 * tried.
 */
package com.dortatra.wcl.sdk.platform.device.subscription;

import android.content.Context;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

/**
 * Factory for subscription managers.
 */
public class SubscriptionManagerFactory {
    private static final String TAG = "COMLib.SubscriptionManagerFactory";

    private SubscriptionManagerFactory() {
    }

    /**
     * Example: on API level 23 the API_24 case builds nothing, API_23 builds, and it is returned.
     * If the API23 constructor threw, API_22 would be tried next. Null comes back only if every
     * candidate, SINGLE_SIM included, throws.
     */
    static public SubscriptionManagerBase newSubscriptionManager(Context context, DeviceController deviceController) {
        SubscriptionManagerBase subscriptionManagerBase = null;
        // Enum declaration order sets the priority, so reordering the constants changes which
        // manager a device gets.
        for (SubscriptionManager subscriptionManager : SubscriptionManager.values()) {
            try {
                switch (subscriptionManager) {
                    case API_24:
                        if (Build.VERSION.SDK_INT >= 24) {
                            subscriptionManagerBase = new SubscriptionManagerAPI24(context, deviceController);
                        }
                        break;
                    case API_23:
                        if (Build.VERSION.SDK_INT >= 23) {
                            subscriptionManagerBase = new SubscriptionManagerAPI23(context, deviceController);
                        }
                        break;
                    case API_22:
                        if (Build.VERSION.SDK_INT >= 22) {
                            subscriptionManagerBase = new SubscriptionManagerAPI22(context, deviceController);
                        }
                        break;
                    case API_21:
                        if (Build.VERSION.SDK_INT >= 21) {
                            subscriptionManagerBase = new SubscriptionManagerAPI21(deviceController);
                        }
                        break;
                    case MIUI:
                        // Loads each dependency class without initializing it; a missing class
                        // throws, which is caught below and moves on to SIM_INFO_DB.
                        final ClassLoader classLoader = ClassLoader.getSystemClassLoader();
                        for (String dependency : SubscriptionManagerMIUI.ClassLoader.DEPENDENCIES) {
                            Class.forName(dependency, false, classLoader);
                        }
                        subscriptionManagerBase = new SubscriptionManagerMIUI(context);
                        break;
                    case SIM_INFO_DB:
                        subscriptionManagerBase = new SubscriptionManagerSimInfoDB(context);
                        break;
                    case SINGLE_SIM:
                        subscriptionManagerBase = new SubscriptionManagerSingleSIM();
                        break;
                }
                // The variable is still null here only when a version gate skipped construction,
                // because a throwing constructor never assigns it.
                if (subscriptionManagerBase != null) {
                    ReportManagerAPI.info(TAG, "loaded " + subscriptionManager);
                    return subscriptionManagerBase;
                }
            } catch (Throwable e) {
                // Catching Throwable also covers linkage errors raised when a class uses APIs the
                // device does not have.
                ReportManagerAPI.debug(TAG, "failed to load " + subscriptionManager + ": " + e.getMessage());
            }
        }
        return subscriptionManagerBase;
    }


    public enum SubscriptionManager {
        API_24, API_23, API_22, API_21, MIUI, SIM_INFO_DB, SINGLE_SIM,
    }
}
