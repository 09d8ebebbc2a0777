// Stand-in for HTC's telephony manager of its dual-SIM devices (a device's class, not this app's).
package com.htc.service;

/**
 * Only what the SDK's SMS manager calls. Without the device, there is no main phone to switch:
 * sends go out through the default SmsManager.
 */
public class HtcTelephonyManager {
    private static final HtcTelephonyManager sDefault = new HtcTelephonyManager();

    public static HtcTelephonyManager getDefault() {
        return sDefault;
    }

    public static void setMainPhoneType(int phoneType) {
        // The device's phone switch; nothing to switch here.
    }
}
