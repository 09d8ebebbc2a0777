package com.dortatra.wcl.sdk.platform.device.provider.call;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.ICallProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Base of the call log providers, one per way a device stores the SIM slot of a call.
 */
public abstract class CallProviderBase implements ICallProvider {
    private static final String PRESENTATION_COLUMN = "presentation";

    public final String mTag;
    private final Set<String> mCallDBColumnNames;

    protected CallProviderBase(String tag, @NonNull Set<String> callDBColumnNames) {
        mTag = "COMLib." + tag;
        mCallDBColumnNames = callDBColumnNames;
    }

    /**
     * @return the attributes of the first entry whose "column" is a call log column
     * @throws Exception when there are no entries, an entry names no column, or none fits
     */
    public static HashMap<String, String> findValidConfigEntry(ArrayList<DeviceConfigEntry> entries, Set<String> callDBColumnNames) throws Exception {
        if (entries == null) {
            throw new Exception("not supported");
        }
        for (DeviceConfigEntry entry : entries) {
            String column = entry.get("column");
            if (column == null) {
                throw new Exception("not configured");
            }
            if (callDBColumnNames.contains(column)) {
                return entry;
            }
        }
        throw new Exception("not found");
    }

    @Override
    public String getNumberPresentationColumnName() {
        return mCallDBColumnNames.contains(PRESENTATION_COLUMN) ? PRESENTATION_COLUMN : null;
    }
}
