/*
 * Shared base for MMS providers that find an MMS's SIM slot, either from intent extras or from a
 * database column the subclass names. setup fills a map from each extra kind to extra names taken
 * from the device config, and falls back to built-in names when the config gives none.
 * getSlotIdFromIntent then reads those extras and turns each one into a slot index. Subclass
 * constructors use findValidConfigEntry to pick an entry whose column exists, and native sync
 * counts as ready only when the column set is non-empty.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.IMMSProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Set;

import unnamed.StringBuilderUtils;
import unnamed.StringConcat5;

public abstract class MMSProviderBase
    implements IMMSProvider
{
    /**
     * Each kind of intent extra that can identify a SIM, with the device config key listing its
     * extra names.
     */
    public enum IntentExtra
    {
        SLOT_ID("/telephony/mms-provider/dual-sim/intent/slot-id"),
        SUBSCRIPTION_ID("/telephony/mms-provider/dual-sim/intent/subscription-id"),
        SIM_SERIAL_NUMBER("/telephony/mms-provider/dual-sim/intent/sim-serial-number");

        private final String mConfigKey;

        IntentExtra(String configKey)
        {
            mConfigKey = configKey;
        }

        public String getConfigKey()
        {
            return mConfigKey;
        }
    }

    /**
     * Filled by setup; until setup has run, getSlotIdFromIntent returns null for every intent.
     */
    private final EnumMap<IntentExtra, ArrayList<String>> mExtraMap;

    private final DeviceController mDeviceController;
    private final boolean mIsNativeSyncReady;
    public final String mTag;

    public MMSProviderBase(String tag, DeviceController deviceController, @NonNull Set<String> mmsDBColumnNames)
    {
        mExtraMap = new EnumMap<>(IntentExtra.class);
        mTag = StringConcat5.concat("COMLib.", tag);
        mDeviceController = deviceController;
        // An empty column set marks native sync as not ready.
        mIsNativeSyncReady = !mmsDBColumnNames.isEmpty();
    }

    @Override
    public boolean isNativeSyncReady()
    {
        return mIsNativeSyncReady;
    }

    /**
     * Entries are checked in list order and the first whose column is in the set is returned. An
     * entry without a column throws "not configured" even if a later one would match; a null list
     * throws "not supported", and an empty list or no match throws "not found".
     */
    public static DeviceConfigEntry findValidConfigEntry(ArrayList<DeviceConfigEntry> deviceConfigEntryList, Set<String> MMSColumnNames) throws Exception
    {
        if (deviceConfigEntryList == null) {
            throw new Exception("not supported");
        }

        for (DeviceConfigEntry configEntry : deviceConfigEntryList) {
            String column = configEntry.get("column");
            if (column == null) {
                throw new Exception("not configured");
            }

            if (MMSColumnNames.contains(column)) {
                return configEntry;
            }
        }

        throw new Exception("not found");
    }

    @Override
    public final Integer getSlotIdFromIntent(Intent intent)
    {
        // EnumMap iterates in declaration order, so slot-id extras come before subscription-id and
        // then SIM serial extras, each tried in configured order; the first that resolves to a
        // slot wins.
        for (IntentExtra intentExtra : mExtraMap.keySet()) {
            ArrayList<String> extras = mExtraMap.get(intentExtra);

            switch (intentExtra) {
                case SLOT_ID:
                    for (String extra : extras) {
                        int slotId = intent.getIntExtra(extra, -1);
                        if (slotId != -1) {
                            return slotId;
                        }
                    }
                    break;
                case SUBSCRIPTION_ID:
                    for (String extra : extras) {
                        int subscriptionId = intent.getIntExtra(extra, -1);
                        if (subscriptionId != -1) {
                            // Example: extra "subscription"=2 for a SIM in slot 1 returns 1; a
                            // subscription with no slot is skipped and the next name is tried.
                            int slotId = mDeviceController.getSubscriptionManager().getSlotId(subscriptionId);
                            if (slotId != -1) {
                                return slotId;
                            }
                        }
                    }
                    break;
                case SIM_SERIAL_NUMBER:
                    for (String extra : extras) {
                        String simSerialNumber = intent.getStringExtra(extra);
                        if (simSerialNumber != null) {
                            int slotId = mDeviceController.getTelephonyManager().getSlotIdBySIMSerialNumber(simSerialNumber);
                            if (slotId != -1) {
                                return slotId;
                            }
                        }
                    }
                    break;
            }
        }

        // The miss is traced only when the provider names a slot column; providers with none stay
        // silent.
        if (getSlotIdDBColumnName() != null){
            ReportManagerAPI.trace(mTag, StringBuilderUtils.builderOf("getSlotIdFromIntent | not found | extras=").append(intent.getExtras()).toString());
        }
        return null;
    }

    public final void setup(Context context, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig)
    {
        if (deviceConfig != null) {
            for (IntentExtra intentExtra : IntentExtra.values()) {
                // A key present in the config sets that kind's list, even when no entry has an
                // "extra" value and the list is empty.
                ArrayList<DeviceConfigEntry> allConfig = deviceConfig.get(intentExtra.getConfigKey());
                if (allConfig != null) {
                    ArrayList<String> extras = new ArrayList<>(allConfig.size());
                    for (DeviceConfigEntry entry : allConfig) {
                        String extra = entry.get("extra");
                        if (extra != null) {
                            extras.add(extra);
                        }
                    }
                    ReportManagerAPI.debug(mTag, StringBuilderUtils.builderOf("setup | loaded intent extras ").append(intentExtra.getConfigKey()).append("=").append(extras).toString());
                    mExtraMap.put(intentExtra, extras);
                }
            }
        }

        // Defaults apply only when no kind was configured at all; one configured kind suppresses
        // them for the others too.
        if (mExtraMap.isEmpty()) {
            // Add defaults
            ArrayList<String> slotIdExtras = new ArrayList<>();
            ArrayList<String> subIdExtras = new ArrayList<>();
            ArrayList<String> simSerialExtras = new ArrayList<>();

            slotIdExtras.add("slot");
            subIdExtras.add("subscription");
            simSerialExtras.add("simSerialNumber");

            mExtraMap.put(IntentExtra.SLOT_ID, slotIdExtras);
            mExtraMap.put(IntentExtra.SUBSCRIPTION_ID, subIdExtras);
            mExtraMap.put(IntentExtra.SIM_SERIAL_NUMBER, simSerialExtras);
        }
    }
}
