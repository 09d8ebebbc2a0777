package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ISMSProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Set;

/**
 * Shared SMS provider logic: the SIM slot of received SMS intents, the SMS store's delivery date
 * column, and whether the SMS store can be read for syncing. Like MMSProviderBase, the intent
 * extras and the delivery date column come from the device configuration, with defaults.
 */
public abstract class SMSProviderBase implements ISMSProvider {
    private static final String DELIVERY_DATE_CONFIG_KEY = "/telephony/sms-provider/db/delivery-date";

    /**
     * Each config key lists intent extra names that carry a slot index or a subscription id.
     */
    public enum IntentExtra {
        SLOT_ID("/telephony/sms-provider/dual-sim/intent/slot-id"),
        SUBSCRIPTION_ID("/telephony/sms-provider/dual-sim/intent/subscription-id");

        private final String mConfigKey;

        IntentExtra(String configKey) {
            mConfigKey = configKey;
        }

        public String getConfigKey() {
            return mConfigKey;
        }
    }

    public final String mTag;
    private final DeviceController mDeviceController;
    private final boolean mIsNativeSyncReady;
    private final EnumMap<IntentExtra, ArrayList<String>> mExtraMap = new EnumMap<>(IntentExtra.class);
    private String mDeliveryDateColumn;

    protected SMSProviderBase(String tag, DeviceController deviceController, @NonNull Set<String> columns) {
        mTag = "COMLib." + tag;
        mDeviceController = deviceController;
        mIsNativeSyncReady = !columns.isEmpty();
    }

    /**
     * @throws Exception when the device configuration has no entry for the key that fits the
     *                   columns
     */
    protected SMSProviderBase(String tag, DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig,
                              String configKey, @NonNull Set<String> columns) throws Exception {
        this(tag, deviceController, columns);
        findValidConfigEntry(deviceConfig == null ? null : deviceConfig.get(configKey), columns);
    }

    /**
     * @return the attributes of the first entry whose "column" is one of the columns
     * @throws Exception when there are no entries, an entry names no column, or none fits
     */
    public static HashMap<String, Object> findValidConfigEntry(ArrayList<DeviceConfigEntry> entries, Set<String> columns) throws Exception {
        if (entries == null) {
            throw new Exception("not supported");
        }
        for (DeviceConfigEntry entry : entries) {
            String column = entry.get("column");
            if (column == null) {
                throw new Exception("not configured");
            }
            if (columns.contains(column)) {
                return new HashMap<String, Object>(entry);
            }
        }
        throw new Exception("not found");
    }

    /**
     * Reads the intent extras and the delivery date column from the configuration; without
     * entries for the extras, "slot" and "subscription" are used.
     */
    public final void setup(Context context, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, @NonNull Set<String> columns) {
        if (deviceConfig != null) {
            for (IntentExtra intentExtra : IntentExtra.values()) {
                ArrayList<DeviceConfigEntry> entries = deviceConfig.get(intentExtra.getConfigKey());
                if (entries != null) {
                    ArrayList<String> extras = new ArrayList<>(entries.size());
                    for (DeviceConfigEntry entry : entries) {
                        String extra = entry.get("extra");
                        if (extra != null) {
                            extras.add(extra);
                        }
                    }
                    mExtraMap.put(intentExtra, extras);
                }
            }
            try {
                mDeliveryDateColumn = (String) findValidConfigEntry(deviceConfig.get(DELIVERY_DATE_CONFIG_KEY), columns).get("column");
            } catch (Exception e) {
                mDeliveryDateColumn = null;
            }
        }
        if (mExtraMap.isEmpty()) {
            ArrayList<String> slotIdExtras = new ArrayList<>();
            slotIdExtras.add("slot");
            ArrayList<String> subIdExtras = new ArrayList<>();
            subIdExtras.add("subscription");
            mExtraMap.put(IntentExtra.SLOT_ID, slotIdExtras);
            mExtraMap.put(IntentExtra.SUBSCRIPTION_ID, subIdExtras);
        }
        ReportManagerAPI.debug(mTag, "setup | extras=" + mExtraMap + " | deliveryDateColumn=" + mDeliveryDateColumn);
    }

    @Override
    public boolean isNativeSyncReady() {
        return mIsNativeSyncReady;
    }

    @Override
    public String getDeliveryDateDBColumnName() {
        return mDeliveryDateColumn;
    }

    @Override
    public Long convertDeliveryDateFromDBValue(String value) {
        if (mDeliveryDateColumn == null || TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            long date = Long.parseLong(value);
            return date > 0 ? date : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String convertDeliveryDateToDBValue(long date) {
        return mDeliveryDateColumn == null ? null : String.valueOf(date);
    }

    @Override
    public Integer getSlotIdFromIntent(Intent intent) {
        for (IntentExtra intentExtra : mExtraMap.keySet()) {
            for (String extra : mExtraMap.get(intentExtra)) {
                int value = intent.getIntExtra(extra, -1);
                if (value == -1) {
                    continue;
                }
                if (intentExtra == IntentExtra.SLOT_ID) {
                    return value;
                }
                int slotId = mDeviceController.getSubscriptionManager().getSlotId(value);
                if (slotId != -1) {
                    return slotId;
                }
            }
        }
        return null;
    }
}
