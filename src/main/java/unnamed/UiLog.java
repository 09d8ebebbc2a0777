package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;

import java.io.PrintWriter;
import java.io.StringWriter;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Every tag is prefixed with "UiAndroid." so that UI log lines share one namespace.
 */
public final class UiLog {

    /**
     * Tag used for assert reports from logAssertError and logAssertException.
     */
    public static final String TAG = "UiAndroid.".concat("Lucy");

    /**
     * Logs a verbose message
     *
     * @param clazz  the class name which calls the method
     * @param method the method name
     * @param msg    the message to log
     */
    public static void trace(@NonNull String clazz,
                             @NonNull String method,
                             @NonNull String msg) {
        ReportManagerAPI.trace("UiAndroid.".concat(clazz), method + " | " + msg);
    }

    /**
     * Logs a debug message
     *
     * @param clazz  the class name which calls the method
     * @param method the method name
     * @param msg    the message to log
     */
    public static void debug(@NonNull String clazz,
                             @NonNull String method,
                             @NonNull String msg) {
        ReportManagerAPI.debug("UiAndroid.".concat(clazz), method + " | " + msg);
    }

    /**
     * Logs an informative message
     *
     * @param clazz  the class name which calls the method
     * @param method the method name
     * @param msg    the message to log
     */
    public static void info(@NonNull String clazz,
                            @NonNull String method,
                            @NonNull String msg) {
        ReportManagerAPI.info("UiAndroid.".concat(clazz), method + " | " + msg);
    }

    /**
     * Logs a warning message
     *
     * @param clazz  the class name which calls the method
     * @param method the method name
     * @param msg    the message to log
     */
    public static void warn(@NonNull String clazz,
                            @NonNull String method,
                            @NonNull String msg) {
        ReportManagerAPI.warn("UiAndroid.".concat(clazz), method + " | " + msg);
    }

    /**
     * Logs an error message
     *
     * @param clazz  the class name which calls the method
     * @param method the method name
     * @param msg    the message to log
     */
    public static void error(@NonNull String clazz,
                             @NonNull String method,
                             @NonNull String msg) {
        ReportManagerAPI.error("UiAndroid.".concat(clazz), method + " | " + msg);
    }

    /**
     * Logs the error's full stack trace at error level without rethrowing, so the caller
     * continues.
     */
    public static void logAssertError(@NonNull Error e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        String stackTrace = out.toString();
        String errMsg = getAssertMessage(stackTrace);
        ReportManagerAPI.error(TAG, errMsg);
    }

    /**
     * Same as logAssertError for runtime exceptions; the exception is only logged, never thrown.
     */
    public static void logAssertException(@NonNull RuntimeException t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        String stackTrace = out.toString();
        String errMsg = getAssertMessage(stackTrace);
        ReportManagerAPI.error(TAG, errMsg);
    }

    // The same calls under the other names that callers use.
    public static void t(@NonNull String clazz, @NonNull String method, @NonNull String msg) { trace(clazz, method, msg); }
    public static void v(@NonNull String clazz, @NonNull String method, @NonNull String msg) { trace(clazz, method, msg); }
    public static void verbose(@NonNull String clazz, @NonNull String method, @NonNull String msg) { trace(clazz, method, msg); }
    public static void d(@NonNull String clazz, @NonNull String method, @NonNull String msg) { debug(clazz, method, msg); }
    public static void logDebug(@NonNull String clazz, @NonNull String method, @NonNull String msg) { debug(clazz, method, msg); }
    public static void i(@NonNull String clazz, @NonNull String method, @NonNull String msg) { info(clazz, method, msg); }
    public static void logInfo(@NonNull String clazz, @NonNull String method, @NonNull String msg) { info(clazz, method, msg); }
    public static void w(@NonNull String clazz, @NonNull String method, @NonNull String msg) { warn(clazz, method, msg); }
    public static void e(@NonNull String clazz, @NonNull String method, @NonNull String msg) { error(clazz, method, msg); }
    public static void logError(@NonNull String clazz, @NonNull String method, @NonNull String msg) { error(clazz, method, msg); }
    public static void l(@NonNull RuntimeException t) { logAssertException(t); }
    public static void logException(@NonNull RuntimeException t) { logAssertException(t); }
    public static void reportException(@NonNull RuntimeException t) { logAssertException(t); }
    public static void exception(@NonNull RuntimeException t) { logAssertException(t); }
    public static void assertException(@NonNull RuntimeException t) { logAssertException(t); }
    public static void report(@NonNull RuntimeException t) { logAssertException(t); }
    public static void assertFail(@NonNull RuntimeException t) { logAssertException(t); }
    public static void reportError(@NonNull Error e) { logAssertError(e); }

    /**
     * Prefixes the stack trace with the app version from the about title and a fixed build ID.
     */
    private static String getAssertMessage(String addThisToMessage) {
        return "Assert failed! version=" + AppUtils.getAboutTitle()
                + "; Build ID=3a902ddc011636f613ee9d347b2d6f25" + "; exception:\n" + addThisToMessage;
    }
}
