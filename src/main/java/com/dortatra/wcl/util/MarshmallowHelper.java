/*
 * Tells whether the device runs API level 23 (Marshmallow) or later, by comparing
 * Build.VERSION.SDK_INT.
 */
package com.dortatra.wcl.util;

import android.os.Build;

public final class MarshmallowHelper {
    private MarshmallowHelper() {
    }

    public static boolean supportsMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
