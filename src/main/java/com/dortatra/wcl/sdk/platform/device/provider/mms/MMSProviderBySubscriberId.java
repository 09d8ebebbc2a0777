/*
 * MMS provider whose configured column holds the subscriber IMSI. The constructor picks the column
 * from the first usable subscriber-id config entry, and both conversions go by IMSI through the
 * telephony manager.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MMSProviderBySubscriberId
        extends MMSProviderBase {
    private final DeviceController mDeviceController;
    private final String mSubscriberIdColumn;

    public MMSProviderBySubscriberId(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> mmsDBColumnNames) throws Exception {
        super("MMSProviderBySubscriberId", deviceController, mmsDBColumnNames);

        // findValidConfigEntry throws instead of returning null, so configEntry is set once this
        // call returns.
        DeviceConfigEntry configEntry = findValidConfigEntry(deviceConfig.get("/telephony/mms-provider/dual-sim/db/subscriber-id"), mmsDBColumnNames);
        mSubscriberIdColumn = configEntry.get("column");

        mDeviceController = deviceController;
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return mSubscriberIdColumn;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // -1 means no slot holds a SIM with this IMSI and is returned as null.
        int slotId = mDeviceController.getTelephonyManager().getSlotIdByIMSI(value);
        if (slotId == -1) {
            return null;
        }

        return slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        // The IMSI is passed back as given, with no -1 or null mapping here.
        return mDeviceController.getTelephonyManager().getIMSI(slotId);
    }
}
