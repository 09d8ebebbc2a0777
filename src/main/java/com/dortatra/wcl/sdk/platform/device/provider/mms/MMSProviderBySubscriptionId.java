/*
 * MMS provider whose configured column holds a subscription id, translated to and from slot
 * indexes through the subscription manager. The constructor throws when the config has no usable
 * subscription-id entry, so a caller can fall back to another provider. In both directions -1
 * stands for none.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MMSProviderBySubscriptionId
    extends MMSProviderBase
{
    private static final String TAG = "COMLib.MMSProviderBySubscriptionId";

    private final DeviceController mDeviceController;
    private final String mSubscriptionIdColumn;

    public MMSProviderBySubscriptionId(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> callDBColumnNames) throws Exception
    {
        super("MMSProviderBySubscriptionId", deviceController, callDBColumnNames);

        DeviceConfigEntry configEntry = findValidConfigEntry(deviceConfig.get("/telephony/mms-provider/dual-sim/db/subscription-id"), callDBColumnNames);
        mSubscriptionIdColumn = configEntry.get("column");
        if (mSubscriptionIdColumn == null) {
            throw new Exception("not supported");
        }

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

        int subscriptionId = -1;
        try {
            // A parse failure is logged and leaves subscriptionId at -1, so the next check turns
            // it into null.
            subscriptionId = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            ReportManagerAPI.error(TAG, "failed to convert slotId", nfe);
        }

        if (subscriptionId == -1) {
            return null;
        }

        // Example: stored "4" for the SIM in slot 1 returns 1; an id with no active slot returns
        // -1 and becomes null.
        int slotId = mDeviceController.getSubscriptionManager().getSlotId(subscriptionId);
        if (slotId == -1) {
            return null;
        }

        return slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId)
    {
        // A slot without a subscription gets -1 back, so it has no database value and null is
        // returned.
        int subscriptionId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        if (subscriptionId == -1) {
            return null;
        }

        return String.valueOf(subscriptionId);
    }
}
