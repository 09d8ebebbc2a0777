/*
 * Builds an MMS connectivity handler that maps a SIM slot to a subscription id through the
 * DeviceController's subscription manager. It passes that id, as a decimal string, to the
 * reflective ForSubscription start and stop methods of ConnectivityManager, together with
 * TYPE_MOBILE and enableMMS. The constructor requires the subscription key in the device config
 * table and lets lookup exceptions propagate. Both calls return -1 without touching the platform
 * when the slot's lookup gives -1.
 */
package com.dortatra.wcl.sdk.platform.device.mms;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.ArrayList;
import java.util.HashMap;

/** MMS manager that invokes connectivity by subscription id. */
public class MMSManagerBySubscription extends MMSManagerBase {
    public static final String TAG = "COMLib.MMSManagerBySubscription";

    private final ConnectivityManager mConnManager;
    /**
     * Queried on every start and end call rather than caching the id, so each call resolves the
     * slot again.
     */
    private final DeviceController mDeviceController;
    public final ReflectionMethod<ConnectivityManager, Integer> mStartConnectivity;
    public final ReflectionMethod<ConnectivityManager, Integer> mStopConnectivity;

    /**
     * @param context the android context.
     * @param deviceController the device controller to get subscription information.
     * @param deviceConfigTable the device table to read configuration details.
     * @throws Exception thrown if there is a problem with the device table entries.
     */
    public MMSManagerBySubscription(Context context, DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfigTable) throws Exception {
        super(TAG);
        // The key only needs to be present; its entries are not read.
        if (deviceConfigTable.get("/telephony/mms-manager/dual-sim/subscription") == null) {
            throw new Exception("not supported");
        }

        mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mDeviceController = deviceController;

        mStartConnectivity = ReflectionMethod.loadInstanceMethod(mConnManager, "startUsingNetworkFeatureForSubscription", int.class, int.class, String.class, String.class);
        mStopConnectivity = ReflectionMethod.loadInstanceMethod(mConnManager, "stopUsingNetworkFeatureForSubscription", int.class, int.class, String.class, String.class);
    }

    @Override
    public int endConnectivity(int slotId) {
        // A lookup result of -1 is treated as no subscription, and -1 is returned before any
        // platform call.
        int subId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        if (subId == -1) {
            return -1;
        }

        // The id is sent as text, for example subId 3 becomes "3", matching the String parameter
        // of the loaded method.
        int result = mStopConnectivity.invoke(ConnectivityManager.TYPE_MOBILE, "enableMMS", Integer.toString(subId));
        ReportManagerAPI.debug(TAG, "endConnectivity | slotId=" + slotId + ", subId=" + subId + ", result=" + result);
        return result;
    }

    @Override
    public int startConnectivity(int slotId) {
        int subId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        if (subId == -1) {
            return -1;
        }

        // The start call mirrors the stop call, so the same slot resolves to the same id string in
        // both, provided the subscription has not changed in between.
        int result = mStartConnectivity.invoke(ConnectivityManager.TYPE_MOBILE, "enableMMS", Integer.toString(subId));
        ReportManagerAPI.debug(TAG, "startConnectivity | slotId=" + slotId + ", subId=" + subId + ", result=" + result);
        return result;
    }
}
