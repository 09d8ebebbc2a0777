package com.dortatra.wcl.sdk.platform;

import android.os.Build;

/**
 * Fixed facts about the device.
 */
public final class DeviceInfo {
    /**
     * Manufacturer and model, as Build gives them, for example "samsung SM-G991B".
     */
    public static final String DEVICE_NAME = Build.MANUFACTURER + " " + Build.MODEL;

    private DeviceInfo() {
    }
}
