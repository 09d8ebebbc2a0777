/*
 * Builds an MMS connectivity handler from the single device-config entry under the dual-sim
 * feature key, turning its consecutive slot0, slot1 and later values into a per-slot list of
 * feature strings resolved against static fields of Phone. The constructor rejects a missing,
 * empty or multi-entry table and an entry without slot0, then looks up the start and stop
 * network-feature methods on ConnectivityManager by reflection. startConnectivity picks the
 * feature string by slot, while endConnectivity sends the fixed feature enableMMS. Both return -1
 * when a check fails or the reflective call yields nothing.
 */
package com.dortatra.wcl.sdk.platform.device.mms;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.internal.telephony.Phone;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionField;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ErrorReporter;

/** MMS manager that invokes connectivity by feature name. */
public class MMSManagerByFeature extends MMSManagerBase {
    public static final String TAG = "COMLib.MMSManagerByFeatureOnly";

    private final ConnectivityManager mConnManager;
    /**
     * One feature string per SIM slot, in slot order; index i holds the value resolved from the
     * entry's "slot" + i key, so its size equals the count of consecutive slot keys starting at
     * slot0.
     */
    private final ArrayList<String> mFeatureNames = new ArrayList<String>();

    /**
     * These stay null if the reflective lookup fails in the constructor, and both connectivity
     * calls then return -1 without invoking anything.
     */
    private ReflectionMethod<ConnectivityManager, Integer> mStartConnectivity;
    private ReflectionMethod<ConnectivityManager, Integer> mStopConnectivity;

    /**
     * @param context the android context.
     * @param deviceConfigTable the device table to read configuration details.
     * @throws Exception thrown if there is a problem with the device table entries.
     */
    public MMSManagerByFeature(Context context, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfigTable) throws Exception {
        super(TAG);
        ArrayList<DeviceConfigEntry> mmsManagerFeatureTable = deviceConfigTable.get("/telephony/mms-manager/dual-sim/feature");
        if (mmsManagerFeatureTable == null || mmsManagerFeatureTable.isEmpty()) {
            throw new Exception("not supported");
        } else if (mmsManagerFeatureTable.size() > 1) {
            throw new Exception("multiple entries found");
        }
        DeviceConfigEntry entry = mmsManagerFeatureTable.get(0);
        int slotId = 0;
        // Keys are probed in order and the scan stops at the first missing one, so a gap ends the
        // list: with slot0, slot1 and slot3 present, only two features are kept.
        String reflectionString = (String) entry.get("slot" + slotId);

        // An entry without slot0 counts as unsupported, so a constructed instance never has an
        // empty feature list.
        if (reflectionString == null) {
            throw new Exception("not supported");
        }
        while (reflectionString != null) {
            mFeatureNames.add(ReflectionField.loadStaticFieldValue(com.android.internal.telephony.Phone.class, reflectionString, String.class));
            slotId++;
            reflectionString = (String) entry.get("slot" + slotId);
        }

        mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A failed lookup here is logged but not rethrown, so construction still succeeds with
        // null method handles.
        try {
            mStartConnectivity = ReflectionMethod.loadInstanceMethod(mConnManager, "startUsingNetworkFeature", int.class, int.class, String.class);
            mStopConnectivity = ReflectionMethod.loadInstanceMethod(mConnManager, "stopUsingNetworkFeature", int.class, int.class, String.class);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "unable to load network methods", e);
        }
    }

    @Override
    public int endConnectivity(int slotId) {
        // -1 is returned for a rejected slot, a missing handle or a null reflective result.
        int result = -1;
        if (slotId < 0 || slotId > mFeatureNames.size()) {
            ErrorReporter.logError("unexpected slotId: ", slotId, TAG);
            return result;
        }

        if (mStopConnectivity == null) {
            return result;
        }
        // The slot only gates the call; the stop request always names enableMMS, whatever slot is
        // given.
        Object objResult = mStopConnectivity.invoke(ConnectivityManager.TYPE_MOBILE, "enableMMS");
        if (objResult == null) {
            return result;
        }
        result = (Integer) objResult;

        ReportManagerAPI.debug(TAG, "endConnectivity | feature=" + "enableMMS" + ", slotId=" + slotId + ", result=" + result);
        return result;
    }

    @Override
    public int startConnectivity(int slotId) {
        int result = -1;
        // Valid slots are 0 through size - 1; with two configured slots, slotId 2 is logged and
        // rejected here.
        if (slotId < 0 || slotId >= mFeatureNames.size()) {
            ErrorReporter.logError("unexpected slotId: ", slotId, TAG);
            return result;
        }

        if (mStartConnectivity == null) {
            return result;
        }
        // The slot selects the feature string; for example, slotId 1 sends the value resolved from
        // the slot1 key, together with TYPE_MOBILE.
        Object objResult = mStartConnectivity.invoke(ConnectivityManager.TYPE_MOBILE, mFeatureNames.get(slotId));
        // A null reflective result counts as failure, so the -1 default is kept.
        if (objResult == null) {
            return result;
        }
        result = (Integer) objResult;

        ReportManagerAPI.debug(TAG, "startConnectivity | feature=" + mFeatureNames.get(slotId) + ", slotId=" + slotId + ", result=" + result);
        return result;
    }
}
