/*
 * Chooses and builds the telephony manager for the running device.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.content.Context;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

/**
 * Picks the telephony manager for the device's API level: TelephonyManagerAPI29 from API 29,
 * TelephonyManagerAPI24 below, or when the newer one cannot be made.
 */
public class TelephonyManagerFactory {
    private static final String TAG = "COMLib.TelephonyManagerFactory";

    /**
     * No instances; only the static method is used.
     */
    private TelephonyManagerFactory() {
    }

    public static TelephonyManagerBase newTelephonyManager(Context context, DeviceController deviceController) {
        // Build.VERSION_CODES.Q is API 29, so an API 30 device tries TelephonyManagerAPI29 first
        // and an API 28 device goes straight to TelephonyManagerAPI24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                TelephonyManagerBase manager = new TelephonyManagerAPI29(context, deviceController);
                ReportManagerAPI.info(TAG, "loaded TelephonyManagerAPI29");
                return manager;
            } catch (Exception e) {
                // Only an Exception from the constructor is caught. It is logged at debug level,
                // and control falls through to the API 24 manager.
                ReportManagerAPI.debug(TAG, "failed to load TelephonyManagerAPI29: " + e.getMessage());
            }
        }
        ReportManagerAPI.info(TAG, "loaded TelephonyManagerAPI24");
        return new TelephonyManagerAPI24(context, deviceController);
    }
}
