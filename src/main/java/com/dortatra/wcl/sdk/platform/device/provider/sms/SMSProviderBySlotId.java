/*
 * Stores the slot as an integer offset by the configured "min", with no system lookup in either
 * direction. The constructor takes the column and "min" from the first slot-id config entry whose
 * column is in the SMS store. It throws when the column set is empty, because an empty set
 * contains no configured column.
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
 * The configured SMS store column holds the slot index offset by the configured "min" (slot 0 is stored as "1" with min 1).
 */
public class SMSProviderBySlotId extends SMSProviderBase {
    private final DeviceController mDeviceController;
    private final String mColumn;
    private final int mMinValue;

    public SMSProviderBySlotId(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> columns) throws Exception {
        super("SMSProviderBySlotId", deviceController, columns);
        // deviceConfig must be non-null. findValidConfigEntry returns its attributes as Objects,
        // which is why the values are cast.
        HashMap<String, Object> config = findValidConfigEntry(deviceConfig.get("/telephony/sms-provider/dual-sim/db/slot-id"), columns);
        mColumn = (String) config.get("column");
        String minValue = (String) config.get("min");
        // A missing "min" means an offset of 0, and a non-numeric one throws from the constructor.
        mMinValue = minValue != null ? Integer.parseInt(minValue) : 0;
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
        try {
            // With min 1, "1" gives slot 0; values below min give negative slots, which are
            // returned as they are.
            return Integer.parseInt(value) - mMinValue;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        // A negative slot gives null; with min 1, slot 1 is written as "2".
        return slotId < 0 ? null : String.valueOf(slotId + mMinValue);
    }
}
