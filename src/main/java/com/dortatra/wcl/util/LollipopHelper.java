/*
 * Compares the device's API level with the Lollipop and Lollipop MR1 version codes; each check
 * holds at that level or later.
 */
package com.dortatra.wcl.util;

import android.os.Build;

public final class LollipopHelper {
    private LollipopHelper() {
    }

    public static boolean supportsLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean supportsLollipopMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
