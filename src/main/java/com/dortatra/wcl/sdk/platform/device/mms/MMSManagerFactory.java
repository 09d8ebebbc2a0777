/*
 * Chooses one MMS connectivity handler for the device. With multi-SIM disabled it tries the
 * always-on handler and falls back to the single-SIM one. Otherwise it walks the MMSManager enum
 * in declaration order, keeping the first candidate that constructs. This relies on constructors
 * that throw when unsupported, as the feature, slot-id, subscription and dual-SIM handlers do when
 * their device-config key is absent. Failures are logged at debug level and the next candidate is
 * tried.
 */
package com.dortatra.wcl.sdk.platform.device.mms;

import android.content.Context;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.mms.utils.MMSManagerConnectivityAlwaysOn;

import java.util.ArrayList;
import java.util.HashMap;

public class MMSManagerFactory {

    private static final String TAG = "COMLib.MMSManagerFactory";

    /** Supported MMS Manager classes defined in order that they're tested. */
    public static enum MMSManager {
        CONNECTIVITY_ALWAYS_ON,
        SAMSUNG,
        SLOT_ID,
        SUBSCRIPTION,
        FEATURE,
        DUAL_SIM,
        SINGLE_SIM
    }

    private MMSManagerFactory() {
    }

    /**
     * On the multi-SIM path this returns null only if every candidate, including the single-SIM
     * one, fails; on the other path the fallback has no catch, so its exception reaches the
     * caller.
     */
    public static MMSManagerBase newMMSManager(Context context, DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfigTable, boolean isMultiSimEnabled) {
        MMSManagerBase manager = null;
        if (!isMultiSimEnabled) {
            try {
                manager = new MMSManagerConnectivityAlwaysOn(deviceConfigTable);
                ReportManagerAPI.info(TAG, "loaded " + MMSManager.CONNECTIVITY_ALWAYS_ON);
            } catch (Throwable t) {
                ReportManagerAPI.debug(TAG, "failed to load " + MMSManager.CONNECTIVITY_ALWAYS_ON + ": " + t.getMessage());
                manager = new MMSManagerSingleSIM(context);
                ReportManagerAPI.info(TAG, "loaded " + MMSManager.SINGLE_SIM);
            }
            return manager;
        }

        // pre-loading classes for MMSManagers.
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        for (MMSManager impl : MMSManager.values()) {
            try {
                switch (impl) {
                    case CONNECTIVITY_ALWAYS_ON:
                        manager = new MMSManagerConnectivityAlwaysOn(deviceConfigTable);
                        break;
                    case SAMSUNG:
                        // Each dependency is loaded without initialization, so a missing class
                        // throws inside the try and the candidate is skipped before its
                        // constructor runs.
                        for (String dependency : MMSManagerSamsung.ClassLoader.DEPENDENCIES) {
                            Class.forName(dependency, false, classLoader);
                        }
                        manager = new MMSManagerSamsung(context, deviceConfigTable);
                        break;
                    case SLOT_ID:
                        manager = new MMSManagerBySlotId(context, deviceConfigTable);
                        break;
                    case SUBSCRIPTION:
                        // Below this API level the case leaves manager null, so the loop moves on
                        // instead of stopping.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            manager = new MMSManagerBySubscription(context, deviceController, deviceConfigTable);
                        }
                        break;
                    case FEATURE:
                        manager = new MMSManagerByFeature(context, deviceConfigTable);
                        break;
                    case DUAL_SIM:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            manager = new MMSManagerDualSIM(context, deviceController, deviceConfigTable);
                        }
                        break;
                    default:
                        manager = new MMSManagerSingleSIM(context);
                        break;
                }
            } catch (Throwable t) {
                ReportManagerAPI.debug(TAG, "failed to load " + impl + ": " + t.getMessage());
            }

            // For example, if the earlier candidates fail and only the feature key is configured,
            // slot-id and subscription throw, FEATURE builds, and the loop stops before DUAL_SIM.
            if (manager != null) {
                ReportManagerAPI.info(TAG, "loaded " + impl);
                break;
            }
        }
        return manager;
    }

}
