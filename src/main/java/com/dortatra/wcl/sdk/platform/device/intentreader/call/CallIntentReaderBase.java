package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.content.Intent;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.ICallIntentReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the call intent readers, one per way a device marks the SIM of a call intent: they look
 * for the first of their extra keys that the intent carries.
 */
public abstract class CallIntentReaderBase implements ICallIntentReader {
    /**
     * @return the first of the keys that the intent has an extra for, or null
     */
    public static String findExtraKey(Intent intent, List<String> extraKeys) {
        if (intent == null || extraKeys == null) {
            return null;
        }
        for (String key : extraKeys) {
            if (intent.hasExtra(key)) {
                return key;
            }
        }
        return null;
    }

    /**
     * @return the values of the attribute in the entries that have it, or null when there are no
     * entries or none has it (the device does not support that reader)
     */
    public static List<String> genExtraKeyList(ArrayList<DeviceConfigEntry> entries, String attribute) {
        if (entries == null) {
            return null;
        }
        List<String> keys = new ArrayList<String>(entries.size());
        for (DeviceConfigEntry entry : entries) {
            String key = entry.get(attribute);
            if (key != null) {
                keys.add(key);
            }
        }
        return keys.isEmpty() ? null : keys;
    }
}
