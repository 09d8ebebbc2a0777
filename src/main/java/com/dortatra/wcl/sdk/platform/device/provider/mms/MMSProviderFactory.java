/*
 * Builds the MMS provider by trying each strategy in turn and keeping the first whose constructor
 * succeeds, since constructors report an unsuitable strategy by throwing. The column set comes
 * from an empty query on the MMS store. The config map is made non-null before any constructor
 * sees it. The chosen provider then has setup called with the context and configuration, so
 * callers get it already set up.
 */
package com.dortatra.wcl.sdk.platform.device.provider.mms;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.Telephony;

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

/**
 * Picks the MMS provider: the first of MMSProvider's values, in declaration order, that can be made
 * for this device and its MMS store columns. A single-SIM device only tries API_22.
 */
public class MMSProviderFactory {
    private static final String TAG = "COMLib.MMSProviderFactory";

    public enum MMSProvider {
        API_22, BY_SLOT_ID, BY_SUBSCRIPTION_ID, BY_SUBSCRIBER_ID
    }

    private MMSProviderFactory() {
    }

    @NonNull
    private static Set<String> getMmsDBColumns(@NonNull Context context) {
        HashSet<String> columns = new HashSet<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ReportManagerAPI.warn(TAG, "getMmsDBColumns | permission not found=" + Manifest.permission.READ_SMS);
            return columns;
        }
        // The selection "0 <> 0" matches no rows, so the query yields only the column names and
        // reads no messages.
        try (Cursor cursor = context.getContentResolver().query(Telephony.Mms.CONTENT_URI, null, "0 <> 0", null, null)) {
            if (cursor != null) {
                Collections.addAll(columns, cursor.getColumnNames());
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Failed to get DB column names", e);
        }
        return columns;
    }

    /**
     * @return the provider, or null when none can be made
     */
    public static MMSProviderBase newMMSProvider(Context context, DeviceController deviceController,
                                                 HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, boolean isMultiSim) {
        Set<String> columns = getMmsDBColumns(context);
        HashMap<String, ArrayList<DeviceConfigEntry>> config = deviceConfig != null ? deviceConfig : new HashMap<String, ArrayList<DeviceConfigEntry>>();
        MMSProviderBase provider = null;
        for (MMSProvider type : MMSProvider.values()) {
            // On a single-SIM device only API_22 is attempted, and if it throws the method returns
            // null.
            if (!isMultiSim && type != MMSProvider.API_22) {
                continue;
            }
            try {
                switch (type) {
                    case API_22:
                        provider = new MMSProviderAPI22(deviceController, config, columns);
                        break;
                    case BY_SLOT_ID:
                        provider = new MMSProviderBySlotId(deviceController, config, columns);
                        break;
                    case BY_SUBSCRIPTION_ID:
                        provider = new MMSProviderBySubscriptionId(deviceController, config, columns);
                        break;
                    case BY_SUBSCRIBER_ID:
                        provider = new MMSProviderBySubscriberId(deviceController, config, columns);
                        break;
                }
            } catch (Throwable t) {
                ReportManagerAPI.debug(TAG, "failed to load " + type + ": " + t.getMessage());
                // The failed constructor never assigned provider, so it is still null when the
                // next type is tried.
                continue;
            }
            ReportManagerAPI.info(TAG, "loaded " + type);
            // The first success ends the search, so the declaration order of MMSProvider sets the
            // priority.
            break;
        }
        if (provider != null) {
            // setup runs once, and only on the chosen provider.
            provider.setup(context, config);
        }
        return provider;
    }
}
