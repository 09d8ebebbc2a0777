/*
 * Chooses the adapter that maps SIM slots to rows of the SMS database for this device. It first
 * reads the column names of the SMS table. It then either builds the single-SIM adapter directly,
 * or walks the SMSProvider constants in declaration order and keeps the first adapter whose
 * constructor succeeds. Constructors that throw are logged at debug level and skipped. On both
 * paths the chosen adapter gets the same column set and has setup called once before it is
 * returned.
 */
package com.dortatra.wcl.sdk.platform.device.provider.sms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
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

public class SMSProviderFactory {

    private static final String TAG = "COMLib." + SMSProviderFactory.class.getSimpleName();

    /**
     * Static factory only; the private constructor keeps it from being instantiated.
     */
    private SMSProviderFactory() {

    }

    /**
     * Returns the SMS table's column names. The set is empty when READ_SMS is not granted, when
     * the query throws, or when the resolver returns a null cursor. Try-with-resources closes the
     * cursor on every path.
     */
    @NonNull
    private static Set<String> getSmsDBColumns(@NonNull Context context) {
        HashSet<String> columns = new HashSet<>();
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_SMS") != PackageManager.PERMISSION_GRANTED) {
            ReportManagerAPI.warn(TAG, "getSmsDBColumns | permission not found=android.permission.READ_SMS");
            return columns;
        }
        // Query that matches no rows, only used to read the column names
        try (Cursor cursor = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, null,"0 <> 0", null, null)) {
            if (cursor != null) {
                Collections.addAll(columns, cursor.getColumnNames());
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Failed to get DB column names", e);
        }
        return columns;
    }

    /**
     * When useSingleSIMProvider is false, the single-SIM adapter is returned at once and nothing
     * is probed. Otherwise each SMSProvider constant is tried in order, and deviceConfig and
     * columns are passed to each constructor that takes them. SINGLE_SIM is both the last constant
     * and the default branch, so it is the final fallback.
     */
    public static SMSProviderBase newSMSProvider(Context context, DeviceController deviceController, HashMap<String, ArrayList<DeviceConfigEntry>> deviceConfig, boolean useSingleSIMProvider) {
        SMSProviderBase lt_mgr = null;
        SMSProvider[] providers;
        Set<String> columns = getSmsDBColumns(context);
        if (!useSingleSIMProvider) {
            lt_mgr = new SMSProviderSingleSIM(deviceController, columns);
            lt_mgr.setup(context, deviceConfig, columns);
            ReportManagerAPI.info(TAG, "loaded " + SMSProvider.SINGLE_SIM);
            return lt_mgr;
        }
        providers = SMSProvider.values();
        for (SMSProvider provider : providers) {
            try {
                switch (provider) {
                    case API_22:
                        // Below API level 22 lt_mgr stays null, and the null check below moves on
                        // to the next constant.
                        if (Build.VERSION.SDK_INT >= 22) {
                            lt_mgr = new SMSProviderAPI22(deviceController, deviceConfig, columns);
                            break;
                        } else {
                            break;
                        }

                    case BY_SLOT_ID:
                        lt_mgr = new SMSProviderBySlotId(deviceController, deviceConfig, columns);
                        break;
                    case BY_SUBSCRIPTION_ID:
                        lt_mgr = new SMSProviderBySubscriptionId(deviceController, deviceConfig, columns);
                        break;
                    case BY_SUBSCRIBER_ID:
                        lt_mgr = new SMSProviderBySubscriberId(deviceController, deviceConfig, columns);
                        break;
                    case LG:
                        lt_mgr = new SMSProviderLG(deviceController, deviceConfig, columns);
                        break;
                    case SINGLE_SIM:
                    default:
                        lt_mgr = new SMSProviderSingleSIM(deviceController, columns);
                }
                // lt_mgr can only be non-null here from an assignment in this pass. A constructor
                // that throws never reaches its assignment, and an earlier success would already
                // have left the loop.
                if (lt_mgr == null) {
                    continue;
                }
            } catch (Throwable e) {
                ReportManagerAPI.debug(TAG, "failed to load " + provider + ": " + e.getMessage());
                continue;
            }
            ReportManagerAPI.info(TAG, "loaded " + provider);
            // The first adapter that constructs wins; later constants are never tried.
            break;
        }
        // setup runs only after construction, so an adapter's constructor cannot rely on anything
        // setup prepares.
        lt_mgr.setup(context, deviceConfig, columns);
        return lt_mgr;
    }

    /**
     * Declaration order is the probing order in newSMSProvider, so reordering these constants
     * changes which adapter a device gets.
     */
    public enum SMSProvider {
        API_22, BY_SLOT_ID, BY_SUBSCRIPTION_ID, BY_SUBSCRIBER_ID, LG, SINGLE_SIM
    }
}
