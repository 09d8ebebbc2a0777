/*
 * Maps call-log rows that store a subscription id to SIM slot indexes and back. The constructor
 * picks the column from the subscription-id device config and throws when there is no usable
 * entry, so the factory can try another provider. Both conversion methods translate through the
 * subscription manager, and -1 counts as "unknown" in each direction.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class CallProviderBySubscriptionId
    extends CallProviderBase
{
    private final DeviceController mDeviceController;
    private final String mSubscriptionIdColumn;

    public CallProviderBySubscriptionId(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> callDBColumnNames) throws Exception
    {
        super("CallProviderBySubscriptionId", callDBColumnNames);

        // The config key fixes which column this provider reads; a null result is treated as
        // unsupported.
        HashMap<String, String> config = findValidConfigEntry(deviceConfig.get("/telephony/call-provider/dual-sim/db/subscription-id"), callDBColumnNames);
        if (config == null) {
            throw new Exception("not supported");
        }
        mSubscriptionIdColumn = config.get("column");

        mDeviceController = deviceController;
    }

    @Override
    public final String getSlotIdDBColumnName()
    {
        return mSubscriptionIdColumn;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value)
    {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // A non-numeric value is not caught here, so parseInt's NumberFormatException reaches the
        // caller; -1 is taken as no subscription.
        int subscriptionId = Integer.parseInt(value);
        if (subscriptionId == -1) {
            return null;
        }

        // Example: value "3" for a subscription active in slot 1 returns 1; an id with no slot
        // maps to -1 and becomes null.
        int slotId = mDeviceController.getSubscriptionManager().getSlotId(subscriptionId);
        if (slotId == -1) {
            return null;
        }

        return slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId)
    {
        int subscriptionId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        if (subscriptionId == -1) {
            return null;
        }

        return String.valueOf(subscriptionId);
    }
}
