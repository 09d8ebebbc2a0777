/*
 * Provides MMS connectivity for dual-SIM devices along two paths, chosen at each call by
 * MarshmallowHelper.supportsMarshmallow(). On that path the slot is mapped to a subscription id,
 * and an MmsNetworkManager cached per subscription in a SparseArray acquires or releases the
 * network, so an end call releases something only after a start for the same subscription.
 * Otherwise the reflective startUsingNetworkFeature and stopUsingNetworkFeature are invoked with
 * TYPE_MOBILE and enableMMS, ignoring the slot. The constructor needs the dual-impl config key,
 * and a failed method lookup is only logged.
 */
package com.dortatra.wcl.sdk.platform.device.mms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.SparseArray;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.mms.utils.MmsNetworkManager;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;
import com.dortatra.wcl.util.MarshmallowHelper;

import java.util.ArrayList;
import java.util.HashMap;

/** MMS manager that requests a network per subscription on Marshmallow and later. Otherwise uses the feature name. */
public class MMSManagerDualSIM extends MMSManagerBase {
    private static final String TAG = "COMLib.MMSManagerDualSIM";

    private final DeviceController mDeviceController;
    /**
     * These may stay null when reflection fails; the non-Marshmallow paths then return -1.
     */
    private ReflectionMethod<ConnectivityManager, Integer> mStartConnectivity;
    private ReflectionMethod<ConnectivityManager, Integer> mStopConnectivity;
    private final Context mContext;
    private final ConnectivityManager mConnManager;
    /**
     * Keyed by subscription id, not slot, so two slots resolving to the same id share one manager;
     * entries are added only by startConnectivity and never removed.
     */
    private SparseArray<MmsNetworkManager> mMmsNetworkManagers = new SparseArray<>();

    /**
     * @param context the android context.
     * @param deviceController the device controller to get subscription information.
     * @param deviceConfigTable the device table to read configuration details.
     * @throws Exception thrown if there is a problem with the device table entries.
     */
    public MMSManagerDualSIM(Context context, DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfigTable) throws Exception {
        super(TAG);

        if (deviceConfigTable.get("/telephony/mms-manager/dual-sim/dual-impl") == null) {
            throw new Exception("not supported");
        }

        mContext = context;
        mDeviceController = deviceController;

        mConnManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Lookup failure is logged and swallowed, so the Marshmallow path stays usable even
        // without these methods.
        try {
            mStartConnectivity = ReflectionMethod.loadInstanceMethod(mConnManager, "startUsingNetworkFeature", int.class, int.class, String.class);
            mStopConnectivity = ReflectionMethod.loadInstanceMethod(mConnManager, "stopUsingNetworkFeature", int.class, int.class, String.class);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "unable to load network methods", e);
        }
    }

    @Override
    public int endConnectivity(int slotId) {
        int result = -1;

        // On this path the result is 0 even when nothing is released, including when no start was
        // made for this subscription.
        if (MarshmallowHelper.supportsMarshmallow()) {
            result = 0;
            int subId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
            ReportManagerAPI.debug(TAG, "endConnectivity | slotId=" + slotId + ", subId=" + subId);
            // Only subscriptions already seen by startConnectivity have a manager; any other is
            // skipped silently.
            if (mMmsNetworkManagers.indexOfKey(subId) >= 0) {
                mMmsNetworkManagers.get(subId).releaseNetwork();
            }
        } else {
            if (mStopConnectivity != null) {
                // The slot is unused on this path; a null reflective result leaves -1.
                Object objResult = mStopConnectivity.invoke(ConnectivityManager.TYPE_MOBILE, "enableMMS");
                if (objResult != null) {
                    result = (Integer) objResult;
                }
            }
        }

        ReportManagerAPI.debug(TAG, "endConnectivity | result=" + result);
        return result;
    }

    @Override
    public int startConnectivity(int slotId) {
        int result = -1;
        if (MarshmallowHelper.supportsMarshmallow()) {
            try {
                // Set first so that success yields 0; an exception from the id lookup, manager
                // construction or acquireNetwork resets it to -1.
                result = 0;
                int subId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
                ReportManagerAPI.debug(TAG, "startConnectivity | slotId=" + slotId + ", subId=" + subId);
                // A manager is created only for an unseen subscription id, so repeated starts
                // reuse the cached one.
                if (mMmsNetworkManagers.indexOfKey(subId) < 0) {
                    mMmsNetworkManagers.put(subId, new MmsNetworkManager(mContext, subId));
                }
                mMmsNetworkManagers.get(subId).acquireNetwork();
            } catch (Exception e) {
                result = -1;
            }
        } else {
            if (mStartConnectivity != null) {
                // As in the stop path, the slot is ignored and a null result leaves -1.
                Object objResult = mStartConnectivity.invoke(ConnectivityManager.TYPE_MOBILE, "enableMMS");
                if (objResult != null) {
                    result = (Integer) objResult;
                }
            }
        }

        ReportManagerAPI.debug(TAG, "startConnectivity | result=" + result);
        return result;
    }
}
