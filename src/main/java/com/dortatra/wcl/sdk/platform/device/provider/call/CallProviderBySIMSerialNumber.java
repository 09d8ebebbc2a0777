/*
 * Converts between the configured call log column, which stores a SIM serial number, and a slot,
 * passing both directions to the DeviceController's telephony manager. The constructor throws when
 * no sim-serial-number config entry names an existing call log column.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * The configured call log column holds the serial number (ICCID) of the call's SIM.
 */
public class CallProviderBySIMSerialNumber extends CallProviderBase {
    private final DeviceController mDeviceController;
    private final String mSerialNumberColumn;

    public CallProviderBySIMSerialNumber(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> callDBColumnNames) throws Exception {
        super("CallProviderBySIMSerialNumber", callDBColumnNames);
        HashMap<String, String> config = findValidConfigEntry(deviceConfig.get("/telephony/call-provider/dual-sim/db/sim-serial-number"), callDBColumnNames);
        mSerialNumberColumn = config.get("column");
        mDeviceController = deviceController;
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return mSerialNumberColumn;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        // Null or empty values skip the telephony lookup, and an unknown serial reported as -1
        // also becomes null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        int slotId = mDeviceController.getTelephonyManager().getSlotIdBySIMSerialNumber(value);
        return slotId == -1 ? null : slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        // Returned unchecked: unlike the read side, no -1 or null test is made on the telephony
        // manager's answer.
        return mDeviceController.getTelephonyManager().getSIMSerialNumber(slotId);
    }
}
