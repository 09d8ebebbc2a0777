/*
 * Reads, writes and removes strings in a private SharedPreferences file with its own name, kept
 * apart from the application's default preferences. Each call looks the file up again from the
 * given context, and writes use apply(), so they return before the change reaches disk.
 */
package com.dortatra.wcl.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences, apart from the application's.
 */
public final class COMLibPreferences {
    private static final String NAME = "comlib_preferences";

    private COMLibPreferences() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
