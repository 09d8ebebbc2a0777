/*
 * Sends every slot to a single MmsNetworkManager built for the default SMS subscription, so slotId
 * only shows up in the logs. The default subscription id is read once, at construction.
 */
package com.dortatra.wcl.sdk.platform.device.mms;

import android.content.Context;
import android.telephony.SubscriptionManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.mms.utils.MmsNetworkManager;

/**
 * MMS manager of a single-SIM device: the MMS network of the default SMS subscription, whatever
 * the slot asked for.
 */
public class MMSManagerSingleSIM extends MMSManagerBase {
    public static final String TAG = "COMLib.MMSManagerSingleSIM";

    private final MmsNetworkManager mNetworkManager;

    public MMSManagerSingleSIM(Context context) {
        super(TAG);
        mNetworkManager = new MmsNetworkManager(context, SubscriptionManager.getDefaultSmsSubscriptionId());
    }

    @Override
    public int endConnectivity(int slotId) {
        mNetworkManager.releaseNetwork();
        ReportManagerAPI.debug(TAG, "endConnectivity | slotId=" + slotId);
        return 0;
    }

    @Override
    public int startConnectivity(int slotId) {
        // A failed platform request becomes -1; acquireNetwork has already undone its user count,
        // so no release is owed.
        try {
            mNetworkManager.acquireNetwork();
        } catch (RuntimeException e) {
            ReportManagerAPI.error(TAG, "startConnectivity | unable to request the MMS network", e);
            return -1;
        }
        ReportManagerAPI.debug(TAG, "startConnectivity | slotId=" + slotId);
        return 0;
    }
}
