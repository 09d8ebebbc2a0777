/*
 * MMS provider for API 22 and later that reads the slot from the "sub_id" column, which holds a
 * subscription id. The constructor throws on older platforms, or when a non-empty column set lacks
 * "sub_id", so a caller can try another provider. The conversions go through the subscription
 * manager, with -1 meaning none.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import unnamed.ErrorMessageBuilder;

public class MMSProviderAPI22
        extends MMSProviderBase {
    private final DeviceController mDeviceController;

    public MMSProviderAPI22(DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> columnNames) throws Exception {
        super("MMSProviderAPI22", deviceController, columnNames);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            throw new Exception("not available");
        }

        // An empty column set skips the check, so the provider is still built when no column names
        // are known.
        if (!columnNames.isEmpty()) {
            if (!columnNames.contains("sub_id")) {
                throw new Exception("column 'sub_id' not found");
            }
        }

        mDeviceController = deviceController;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public String getSlotIdDBColumnName() {
        return "sub_id";
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        int subscriptionId;
        try {
            // Non-numeric values are logged with the offending text and yield null rather than
            // throwing.
            subscriptionId = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            ReportManagerAPI.warn(mTag, ErrorMessageBuilder.builderOf("unable to convert slot id value: ", value, " -- ").append(e.getMessage()).toString());
            return null;
        }
        if (subscriptionId == -1) {
            return null;
        }

        // Example: "5" for a subscription in slot 0 returns 0; an unmapped id comes back as -1 and
        // becomes null.
        int slotId = mDeviceController.getSubscriptionManager().getSlotId(subscriptionId);
        if (slotId == -1) {
            return null;
        }

        return slotId;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        int subscriptionId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
        if (subscriptionId == -1) {
            return null;
        }

        return Integer.toString(subscriptionId);
    }
}
