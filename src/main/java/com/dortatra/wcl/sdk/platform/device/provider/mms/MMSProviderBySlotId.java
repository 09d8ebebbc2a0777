/*
 * MMS provider that stores the SIM slot index directly in a configured column, shifted by an
 * optional minimum. The constructor takes the column and "min" from the first usable slot-id
 * config entry, and the conversions subtract or add that offset.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MMSProviderBySlotId
        extends MMSProviderBase {
    private final DeviceController mDeviceController;
    private final String mSlotIdColumn;
    private final int mMinValue;

    public MMSProviderBySlotId(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> mmsDBColumnNames) throws Exception {
        super("MMSProviderBySlotId", deviceController, mmsDBColumnNames);

        DeviceConfigEntry configEntry = findValidConfigEntry(deviceConfig.get("/telephony/mms-provider/dual-sim/db/slot-id"), mmsDBColumnNames);
        mSlotIdColumn = configEntry.get("column");

        // Without "min" the offset is 0; a non-numeric value makes parseInt throw out of the
        // constructor.
        String minValue = configEntry.get("min");
        if (minValue != null) {
            mMinValue = Integer.parseInt(minValue);
        } else {
            mMinValue = 0;
        }

        mDeviceController = deviceController;
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return mSlotIdColumn;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // Example: with min 1, stored "2" gives slot 1; a non-numeric value throws
        // NumberFormatException to the caller.
        return Integer.parseInt(value) - mMinValue;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        SIMSlotInfo simSlotInfo = mDeviceController.getTelephonyManager().getSIMSlotInfo(slotId);
        // Only hard-SIM slots get a database value; a missing slot or another SIM type gives null.
        // Example: slot 0 with min 1 gives "1".
        if (simSlotInfo != null && simSlotInfo.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM) {
            return String.valueOf(slotId + mMinValue);
        }

        return null;
    }
}
