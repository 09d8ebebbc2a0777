/*
 * Translates between the call log's subscription id values and SIM slot indexes, in both
 * directions, by asking the DeviceController's subscription manager. The constructor also checks
 * whether this provider can be used: it throws unless the OS is at API 22 or later and the column
 * set contains the column, so a caller can catch the failure and try another provider.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Reads the call log's standard "subscription_id" column (API 22 and later) and maps it to a slot
 * through the subscription manager.
 */
public class CallProviderAPI22 extends CallProviderBase {
    private static final String COLUMN = "subscription_id";

    private final DeviceController mDeviceController;

    public CallProviderAPI22(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> callDBColumnNames) throws Exception {
        super("CallProviderAPI22", callDBColumnNames);
        // The OS level is checked before the column, so an older device fails with "not available"
        // even if a column of that name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            throw new Exception("not available");
        }
        if (!callDBColumnNames.contains(COLUMN)) {
            throw new Exception("column '" + COLUMN + "' not found");
        }
        mDeviceController = deviceController;
    }

    @Override
    public String getSlotIdDBColumnName() {
        return COLUMN;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        // A null or empty cell means no slot, and a non-numeric one such as "abc" also gives null
        // rather than an exception.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        int subscriptionId;
        try {
            subscriptionId = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
        // For example, "3" parses to subscription 3 and, if the manager reports slot 1, the result
        // is 1; a -1 answer becomes null.
        int slotId = mDeviceController.getSubscriptionManager().getSlotId(subscriptionId);
        return slotId == -1 ? null : slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        int subscriptionId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        return subscriptionId == -1 ? null : String.valueOf(subscriptionId);
    }
}
