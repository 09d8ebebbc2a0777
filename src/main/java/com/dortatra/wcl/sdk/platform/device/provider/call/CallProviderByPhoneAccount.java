/*
 * Maps the configured call log column, which stores a phone account id, to a SIM slot through
 * TelecomManager. The constructor keeps the first phone-account config entry whose column exists
 * in the call log and throws otherwise. Both conversions fetch the call-capable accounts again on
 * every call. A read matches on the handle id, and a write matches on the slot that
 * PlatformService derives from each account.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.content.Context;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The configured call log column holds the id of the call's phone account; the slot is that of
 * the SIM behind the account.
 */
public class CallProviderByPhoneAccount extends CallProviderBase {
    private final String mPhoneAccountColumn;

    public CallProviderByPhoneAccount(HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> callDBColumnNames) throws Exception {
        super("CallProviderByPhoneAccount", callDBColumnNames);
        // Throws if the key has no entries, an entry lacks "column", or no listed column is in
        // callDBColumnNames; deviceConfig itself must be non-null here.
        HashMap<String, String> config = findValidConfigEntry(deviceConfig.get("/telephony/call-provider/dual-sim/db/phone-account"), callDBColumnNames);
        mPhoneAccountColumn = config.get("column");
    }

    @Override
    public final String getSlotIdDBColumnName() {
        return mPhoneAccountColumn;
    }

    /**
     * A SecurityException is treated as having no accounts, so both conversions then return null
     * instead of failing.
     */
    private List<PhoneAccountHandle> callAccounts() {
        TelecomManager telecomManager = (TelecomManager) COMLibApp.getContext().getSystemService(Context.TELECOM_SERVICE);
        try {
            return telecomManager.getCallCapablePhoneAccounts();
        } catch (SecurityException e) {
            return new ArrayList<PhoneAccountHandle>();
        }
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        TelecomManager telecomManager = (TelecomManager) COMLibApp.getContext().getSystemService(Context.TELECOM_SERVICE);
        // Only the first handle whose id equals the value counts; if its account is missing or has
        // no slot, the result is null and later handles are not tried.
        for (PhoneAccountHandle handle : callAccounts()) {
            if (value.equals(handle.getId())) {
                PhoneAccount account = telecomManager.getPhoneAccount(handle);
                int slotId = account == null ? -1 : PlatformService.getSlotIdFromPhoneAccount(COMLibApp.getContext(), account);
                return slotId == -1 ? null : slotId;
            }
        }
        return null;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId) {
        TelecomManager telecomManager = (TelecomManager) COMLibApp.getContext().getSystemService(Context.TELECOM_SERVICE);
        // The id of the first account on the slot is returned, so when two accounts map to the
        // same slot the earlier one in the list wins.
        for (PhoneAccountHandle handle : callAccounts()) {
            PhoneAccount account = telecomManager.getPhoneAccount(handle);
            if (account != null && PlatformService.getSlotIdFromPhoneAccount(COMLibApp.getContext(), account) == slotId) {
                return handle.getId();
            }
        }
        return null;
    }
}
