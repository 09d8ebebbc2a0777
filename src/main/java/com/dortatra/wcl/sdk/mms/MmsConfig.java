package com.dortatra.wcl.sdk.mms;

import android.os.Bundle;
import android.telephony.SmsManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsInterface;

/**
 * The MMS settings of the app: how MMS travel (config type: 1 = through the module's own HTTP
 * stack over any network, otherwise through the cellular MMS network) and the largest message.
 */
public final class MmsConfig {

    /** The size used before the app settings are known (300 KB, the usual carrier limit). */
    private static final int DEFAULT_MAX_MESSAGE_SIZE = 300 * 1024;

    private MmsConfig() {
    }

    public static int getMmsConfigType() {
        AppSettingsInterface settings = COMLibApp.getAppSettings();
        return settings == null ? 0 : settings.getMmsConfigType();
    }

    public static int getMaxMessageSize() {
        AppSettingsInterface settings = COMLibApp.getAppSettings();
        int size = settings == null ? 0 : settings.getMmsMaxSize();
        return size > 0 ? size : DEFAULT_MAX_MESSAGE_SIZE;
    }

    /**
     * The overrides handed to SmsManager.sendMultimediaMessage: the app's size limit.
     */
    public static Bundle getMMSConfigOverrides() {
        Bundle overrides = new Bundle();
        overrides.putInt(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE, getMaxMessageSize());
        return overrides;
    }

    /**
     * Whether the transaction id is appended to a content location that ends in "=". No carrier
     * setting of the app asks for it.
     */
    public static boolean getTransIdEnabled() {
        return false;
    }
}
