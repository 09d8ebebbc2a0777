/*
 * Gives each SIM slot the MMS network of the subscription now active in it, with one
 * MmsNetworkManager per subscription id, created on first use and kept in a map shared by all
 * calls. The constructor rejects devices whose configuration table has no Samsung dual-SIM MMS
 * entry. startConnectivity looks up the slot's manager and acquires its network, returning -1 when
 * the slot has no active subscription. endConnectivity releases that manager's network and returns
 * 0 whether or not a subscription was found.
 */
package com.dortatra.wcl.sdk.platform.device.mms;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.SparseArray;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.mms.utils.MmsNetworkManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * MMS manager of the Samsung dual-SIM devices that the configuration names: the MMS network of
 * the subscription of the slot.
 */
public class MMSManagerSamsung extends MMSManagerBase {
    public static final String TAG = "COMLib.MMSManagerSamsung";

    /**
     * The vendor classes the manager needs; the factory checks that they load first.
     */
    public static class ClassLoader {
        public static String[] DEPENDENCIES = new String[]{"com.samsung.android.telephony.MultiSimManager"};
    }

    private final Context mContext;
    /**
     * Keyed by subscription id rather than slot, so a slot whose SIM changes maps to a different
     * manager.
     */
    private final SparseArray<MmsNetworkManager> mNetworkManagers = new SparseArray<>();

    public MMSManagerSamsung(Context context, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfigTable) throws Exception {
        super(TAG);
        // Only the presence of the entry list is checked; none of its attributes are read.
        if (deviceConfigTable == null || deviceConfigTable.get("/telephony/mms-manager/dual-sim/samsung") == null) {
            throw new Exception("not supported");
        }
        mContext = context;
    }

    private MmsNetworkManager networkManager(int slotId) {
        SubscriptionManager subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo info;
        try {
            info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
        } catch (SecurityException e) {
            info = null;
        }
        if (info == null) {
            return null;
        }
        int subId = info.getSubscriptionId();
        // The lookup and insert run under one lock so two threads asking for the same subscription
        // get the same manager, and its user count stays in one place.
        synchronized (mNetworkManagers) {
            MmsNetworkManager manager = mNetworkManagers.get(subId);
            if (manager == null) {
                manager = new MmsNetworkManager(mContext, subId);
                mNetworkManagers.put(subId, manager);
            }
            return manager;
        }
    }

    @Override
    public int endConnectivity(int slotId) {
        // With no active subscription there is nothing to release, but the call still reports
        // success.
        MmsNetworkManager manager = networkManager(slotId);
        if (manager != null) {
            manager.releaseNetwork();
        }
        ReportManagerAPI.debug(TAG, "endConnectivity | slotId=" + slotId);
        return 0;
    }

    @Override
    public int startConnectivity(int slotId) {
        MmsNetworkManager manager = networkManager(slotId);
        if (manager == null) {
            ReportManagerAPI.warn(TAG, "startConnectivity | no subscription | slotId=" + slotId);
            return -1;
        }
        manager.acquireNetwork();
        ReportManagerAPI.debug(TAG, "startConnectivity | slotId=" + slotId);
        return 0;
    }
}
