/*
 * Converts between the configured SMS store column, which holds a subscription id, and a slot
 * through the DeviceController's subscription manager. The constructor throws unless a
 * subscription-id config entry names a column present in the store.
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
 * The configured SMS store column holds the subscription id of the message's SIM.
 */
public class SMSProviderBySubscriptionId extends SMSProviderBase {
    private final DeviceController mDeviceController;
    private final String mColumn;

    public SMSProviderBySubscriptionId(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> columns) throws Exception {
        super("SMSProviderBySubscriptionId", deviceController, columns);
        mColumn = (String) findValidConfigEntry(deviceConfig.get("/telephony/sms-provider/dual-sim/db/subscription-id"), columns).get("column");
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
        // A stored -1 is taken to mean no subscription and returns null before the manager is
        // asked.
        if (subscriptionId == -1) {
            return null;
        }
        // For example, "5" asks the manager for subscription 5's slot, and a -1 answer becomes
        // null.
        int slotId = mDeviceController.getSubscriptionManager().getSlotId(subscriptionId);
        return slotId == -1 ? null : slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        // Slot to subscription id as a decimal string, or null when the manager returns -1.
        int subscriptionId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        return subscriptionId == -1 ? null : String.valueOf(subscriptionId);
    }
}
