/*
 * Stores the slot as a plain integer shifted by a configured offset, so neither direction consults
 * a system service. The constructor takes the column and the optional "min" from the first slot-id
 * config entry whose column exists in the call log.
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
 * The configured call log column holds the slot index offset by the configured "min" (slot 0 is
 * stored as "1" with min 1).
 */
public class CallProviderBySlotId extends CallProviderBase {
    private final String mSlotIdColumn;
    private final int mMinValue;

    public CallProviderBySlotId(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> callDBColumnNames) throws Exception {
        super("CallProviderBySlotId", callDBColumnNames);
        HashMap<String, String> config = findValidConfigEntry(deviceConfig.get("/telephony/call-provider/dual-sim/db/slot-id"), callDBColumnNames);
        mSlotIdColumn = config.get("column");
        String minValue = config.get("min");
        // A missing "min" means an offset of 0, and a non-numeric one throws NumberFormatException
        // out of the constructor.
        mMinValue = minValue != null ? Integer.parseInt(minValue) : 0;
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
        try {
            // With min 1, "2" gives slot 1; a value below min, such as "0", gives -1, which is
            // returned rather than turned into null.
            return Integer.parseInt(value) - mMinValue;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        // A negative slot gives null; with min 1, slot 0 is written as "1".
        return slotId < 0 ? null : String.valueOf(slotId + mMinValue);
    }
}
