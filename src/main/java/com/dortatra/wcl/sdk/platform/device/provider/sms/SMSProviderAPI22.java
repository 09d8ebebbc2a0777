/*
 * Translates between the SMS store's sub_id values and slot indexes through the DeviceController's
 * subscription manager, in both directions. The constructor throws below API 22, or when a
 * non-empty column set lacks sub_id. The column set is passed to the base, which sets
 * isNativeSyncReady from it.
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
 * Reads the SMS store's standard "sub_id" column (API 22 and later) as a subscription id and maps it to a slot through the subscription manager.
 */
public class SMSProviderAPI22 extends SMSProviderBase {
    private final DeviceController mDeviceController;
    private final String mColumn;

    public SMSProviderAPI22(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> columns) throws Exception {
        super("SMSProviderAPI22", deviceController, columns);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            throw new Exception("not available");
        }
        // An empty column set is accepted, so this provider can still be made when the store's
        // columns are unknown; only a known column set without sub_id rejects it.
        if (!columns.isEmpty() && !columns.contains("sub_id")) {
            throw new Exception("column 'sub_id' not found");
        }
        mColumn = "sub_id";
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
        int subscriptionId;
        try {
            subscriptionId = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
        // For example, "2" parses to subscription 2 and the result is that subscription's slot; -1
        // from the manager becomes null.
        int slotId = mDeviceController.getSubscriptionManager().getSlotId(subscriptionId);
        return slotId == -1 ? null : slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        // Null when the manager reports no subscription for the slot.
        int subscriptionId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        return subscriptionId == -1 ? null : String.valueOf(subscriptionId);
    }
}
