package com.dortatra.wcl.util;

import android.content.Context;
import android.provider.Telephony;

public final class KitKatHelper {
    private KitKatHelper() {
    }

    /**
     * Whether the app is the default SMS app of the device.
     */
    public static boolean isDefaultSmsApp(Context context) {
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }
}
