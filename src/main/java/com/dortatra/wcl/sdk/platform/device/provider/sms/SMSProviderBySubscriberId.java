/*
 * Converts between the configured SMS store column, which holds a subscriber id, and a slot
 * through the DeviceController's telephony manager. The constructor throws unless a subscriber-id
 * config entry names a column present in the store, so an empty column set always rejects it.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * The configured SMS store column holds the subscriber id (IMSI) of the message's SIM.
 */
public class SMSProviderBySubscriberId extends SMSProviderBase {
    private final DeviceController mDeviceController;
    private final String mColumn;

    public SMSProviderBySubscriberId(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> columns) throws Exception {
        super("SMSProviderBySubscriberId", deviceController, columns);
        mColumn = (String) findValidConfigEntry(deviceConfig.get("/telephony/sms-provider/dual-sim/db/subscriber-id"), columns).get("column");
        mDeviceController = deviceController;
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return mColumn;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Null or empty values skip the lookup, and an unknown id reported as -1 becomes null.
        int slotId = mDeviceController.getTelephonyManager().getSlotIdByIMSI(value);
        return slotId == -1 ? null : slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        // Passed through unchecked, with no equivalent of the read side's -1 test.
        return mDeviceController.getTelephonyManager().getIMSI(slotId);
    }
}
