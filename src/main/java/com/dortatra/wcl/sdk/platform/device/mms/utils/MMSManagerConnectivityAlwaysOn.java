package com.dortatra.wcl.sdk.platform.device.mms.utils;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.mms.MMSManagerBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * For devices whose configuration says that MMS go over the data connection that is always up:
 * there is nothing to start or end.
 */
public class MMSManagerConnectivityAlwaysOn extends MMSManagerBase {
    public static final String TAG = "COMLib.MMSManagerConnectivityAlwaysOn";

    public MMSManagerConnectivityAlwaysOn(HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfigTable) throws Exception {
        super(TAG);
        if (deviceConfigTable == null || deviceConfigTable.get("/telephony/mms-manager/connectivity-always-on") == null) {
            throw new Exception("not supported");
        }
    }

    @Override
    public int endConnectivity(int slotId) {
        ReportManagerAPI.debug(TAG, "endConnectivity | slotId=" + slotId);
        return 0;
    }

    @Override
    public int startConnectivity(int slotId) {
        ReportManagerAPI.debug(TAG, "startConnectivity | slotId=" + slotId);
        return 0;
    }
}
