package com.dortatra.wcl;

import android.util.Log;

/**
 * The SDK's log. Every line goes to the platform log under the caller's tag, at the level of the
 * method that was called; trace is the verbose level and fatal the assert level. The optional
 * third argument is a throwable, whose stack trace follows the message, or a detail text.
 */
public final class ReportManagerAPI {
    private ReportManagerAPI() {
    }

    public static void trace(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * The detail is joined to the message with " | ", the separator the SDK's lines use.
     */
    public static void error(String tag, String message, String detail) {
        Log.e(tag, message + " | " + detail);
    }

    public static void fatal(String tag, String message) {
        Log.println(Log.ASSERT, tag, message);
    }
}
