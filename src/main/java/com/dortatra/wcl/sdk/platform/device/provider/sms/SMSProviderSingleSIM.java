/*
 * Adapter for an SMS table with no per-slot column: every slot mapping method returns null. The
 * provider factory builds it when single-SIM handling is forced, or as its last fallback.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.Set;

public class SMSProviderSingleSIM extends SMSProviderBase {

    public SMSProviderSingleSIM(DeviceController deviceController, @NonNull Set<String> columns) {
        // Unlike SMSProviderLG it takes no device config, so building it cannot fail for lack of a
        // config entry.
        super("SMSProviderSingleSIM", deviceController, columns);
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return null;
    }

    @Override
    public String convertSlotIdToDBValue(int slot_id) {
        return null;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String db_value) {
        return null;
    }
}
