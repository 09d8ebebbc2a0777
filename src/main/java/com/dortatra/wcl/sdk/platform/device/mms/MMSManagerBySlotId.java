/*
 * Builds an MMS connectivity handler that passes the SIM slot straight to the reflective start and
 * stop network-feature methods of ConnectivityManager, always with TYPE_MOBILE and enableMMS. The
 * constructor only checks that the slot-id key exists and lets any exception from the method
 * lookup propagate, so construction fails rather than catching it.
 */
package com.dortatra.wcl.sdk.platform.device.mms;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.ArrayList;
import java.util.HashMap;

/** MMS manager that invokes connectivity by slot id. */
public class MMSManagerBySlotId extends MMSManagerBase {
    public static final String TAG = "COMLib.MMSManagerBySlotId";

    private final ConnectivityManager mConnManager;
    public final ReflectionMethod<ConnectivityManager, Integer> mStartConnectivity;
    public final ReflectionMethod<ConnectivityManager, Integer> mStopConnectivity;

    /**
     * @param context the android context.
     * @param deviceConfigTable the device table to read configuration details.
     * @throws Exception thrown if there is a problem with the device table entries.
     */
    public MMSManagerBySlotId(Context context, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfigTable) throws Exception {
        super(TAG);
        // Only the key's presence matters; its entries are never read, so even an empty list
        // passes.
        if (deviceConfigTable.get("/telephony/mms-manager/dual-sim/slot-id") == null) {
            throw new Exception("not supported");
        }

        mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // No try here, so a lookup failure makes the factory skip this handler.
        mStartConnectivity = ReflectionMethod.loadInstanceMethod(mConnManager, "startUsingNetworkFeature", int.class, int.class, String.class, int.class);
        mStopConnectivity = ReflectionMethod.loadInstanceMethod(mConnManager, "stopUsingNetworkFeature", int.class, int.class, String.class, int.class);
    }

    @Override
    public int endConnectivity(int slotId) {
        // The slot is not range-checked here; it goes unchanged to the platform call, whose
        // integer result is logged and returned as is.
        int result = mStopConnectivity.invoke(ConnectivityManager.TYPE_MOBILE, "enableMMS", slotId);
        ReportManagerAPI.debug(TAG, "endConnectivity | slotId=" + slotId + ", result=" + result);
        return result;
    }

    @Override
    public int startConnectivity(int slotId) {
        // Same shape as the stop call: TYPE_MOBILE, enableMMS and the raw slot.
        int result = mStartConnectivity.invoke(ConnectivityManager.TYPE_MOBILE, "enableMMS", slotId);
        ReportManagerAPI.debug(TAG, "startConnectivity | slotId=" + slotId + ", result=" + result);
        return result;
    }
}
