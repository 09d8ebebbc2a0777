/*
 * Chooses and builds the call-log provider that tells which SIM slot each call row belongs to.
 * newCallProvider first reads the call log's column names, then either returns the single-SIM
 * provider outright or, when matching by config, builds the provider named by a full-match config
 * key under the dual-SIM db prefix. If there is no such key, or its constructor throws, every
 * CallProvider type is tried in declaration order and the first constructor that does not throw
 * wins. Every candidate gets the same column set, so each can check its configured column against
 * it.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog.Calls;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.StringBuilderUtils;

public class CallProviderFactory
{
    private static final String TAG = "COMLib.CallProviderFactory";

    /**
     * Provider kinds in the order the fallback loop tries them; each text is the suffix of its
     * config key, e.g. "subscription-id".
     */
    public enum CallProvider
    {
        API_22("api-22"),
        BY_SLOT_ID("slot-id"),
        BY_PHONE_ACCOUNT("phone-account"),
        BY_SUBSCRIPTION_ID("subscription-id"),
        BY_SIM_SERIAL_NUMBER("sim-serial-number"),
        SINGLE_SIM("single-sim"),
        NONE("none");

        private final String callProviderStr;

        CallProvider(String providerName)
        {
            callProviderStr = providerName;
        }

        public String getText()
        {
            return this.callProviderStr;
        }

        /**
         * Only keys under the dual-SIM db prefix with a non-empty entry list count, and only the
         * first entry's full-match flag is checked. HashMap order is unspecified, so when several
         * keys qualify, which one is returned is not fixed.
         */
        public static CallProvider getCallProviderFullMatch(HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig)
        {
            if (deviceConfig == null) {
                return NONE;
            }

            for (String key : deviceConfig.keySet()) {
                if (key.startsWith("/telephony/call-provider/dual-sim/db/")) {

                    ArrayList<DeviceConfigEntry> entries = deviceConfig.get(key);
                    if (!entries.isEmpty()) {
                        CallProvider callProvider = keyEndsWith(key);
                        if (callProvider != NONE && entries.get(0).isFullMatch()){
                            return callProvider;
                        }
                    }
                }
            }

            return NONE;
        }

        /**
         * Maps a key suffix to a provider, e.g. ".../db/slot-id" gives BY_SLOT_ID. The
         * phone-account suffix yields NONE below API 23, and no key maps to API_22 or SINGLE_SIM,
         * so those come only from the fallback loop.
         */
        private static CallProvider keyEndsWith(String key){
            if (key.endsWith(BY_SLOT_ID.getText())) {
                return BY_SLOT_ID;
            } else if (key.endsWith(BY_PHONE_ACCOUNT.getText())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return BY_PHONE_ACCOUNT;
                }
            } else if (key.endsWith(BY_SUBSCRIPTION_ID.getText())) {
                return BY_SUBSCRIPTION_ID;
            } else if (key.endsWith(BY_SIM_SERIAL_NUMBER.getText())) {
                return BY_SIM_SERIAL_NUMBER;
            }
            return NONE;
        }
    }

    private CallProviderFactory()
    {
        // Prevents instantiation
    }

    /**
     * NONE and SINGLE_SIM both reach the default branch and build the single-SIM provider; the
     * other constructors throw when unusable, and callers catch that.
     */
    private static CallProviderBase createCallProvider(CallProvider type, DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, Set<String> callDBColumNames) throws Exception
    {
        switch(type){
            case API_22:
                return new CallProviderAPI22(deviceController, deviceConfig, callDBColumNames);
            case BY_SLOT_ID:
                return new CallProviderBySlotId(deviceController, deviceConfig, callDBColumNames);
            case BY_PHONE_ACCOUNT:
                return new CallProviderByPhoneAccount(deviceConfig, callDBColumNames);
            case BY_SUBSCRIPTION_ID:
                return new CallProviderBySubscriptionId(deviceController, deviceConfig, callDBColumNames);
            case BY_SIM_SERIAL_NUMBER:
                return new CallProviderBySIMSerialNumber(deviceController, deviceConfig, callDBColumNames);
            case SINGLE_SIM:
            default:
                return new CallProviderSingleSIM(callDBColumNames);
        }
    }

    @NonNull
    private static Set<String> getCallDBColumns(@NonNull Context context)
    {
        final Set<String> result = new HashSet<>();

        // Without READ_CALL_LOG the empty set is returned and becomes the providers' column names.
        if (ContextCompat.checkSelfPermission(context, permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            ReportManagerAPI.warn(TAG, "getCallDBColumns | permission not found=" + permission.READ_CALL_LOG);
            return result;
        }

        try {
            // The selection "0 <> 0" matches no rows, so the query yields only column names;
            // try-with-resources closes the cursor.
            try (final Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, null, "0 <> 0", null, null)) {
                if (cursor != null) {
                    Collections.addAll(result, cursor.getColumnNames());
                }
            }
        } catch (Exception e) {
            // Any failure is logged and whatever columns were gathered so far, possibly none, are
            // returned.
            ReportManagerAPI.error(TAG, "Failed to get DB column names", e);
        }

        return result;
    }

    public static CallProviderBase newCallProvider(Context context, DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, boolean matchByConfig)
    {
        Set<String> callDBColumnNames = getCallDBColumns(context);
        CallProviderBase callProvider;

        // With config matching off, the single-SIM provider is used whatever the device config
        // says.
        if (!matchByConfig){
            callProvider = new CallProviderSingleSIM(callDBColumnNames);
            ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("loaded ").append(CallProvider.SINGLE_SIM).toString());
        } else {
            // A full-match provider is returned at once; if its constructor throws, the failure is
            // logged at info and the general search below runs.
            CallProvider callProviderFullMatch = CallProvider.getCallProviderFullMatch(deviceConfig);
            if (callProviderFullMatch != CallProvider.NONE){
                try {
                    callProvider = createCallProvider(callProviderFullMatch, deviceController, deviceConfig, callDBColumnNames);
                    ReportManagerAPI.info(TAG, "loaded " + callProviderFullMatch);
                    return callProvider;
                } catch (Throwable tr) {
                    ReportManagerAPI.info(TAG, "failed to load " + callProviderFullMatch + ": "+ tr.getMessage());
                }
            }
            callProvider = null;
            // Order is API_22, slot id, phone account, subscription id, SIM serial number, single
            // SIM, then NONE, which also builds single SIM. Failures are logged only at debug; if
            // every constructor throws, null is returned.
            for (CallProvider callProviderType : CallProvider.values()) {
                try {
                    callProvider = createCallProvider(callProviderType, deviceController, deviceConfig, callDBColumnNames);
                    if (callProvider != null) {
                        ReportManagerAPI.info(TAG, "loaded " + callProviderType);
                        break;
                    }
                } catch (Throwable tr) {
                    ReportManagerAPI.debug(TAG, "failed to load " + callProviderType + ": "+ tr.getMessage());
                }
            }
        }

        return callProvider;
    }
}
