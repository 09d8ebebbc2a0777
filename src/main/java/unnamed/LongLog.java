package unnamed;

/**
 * Logs a debug message followed by a long value.
 */
public final class LongLog {

    /**
     * No separator is added, so "count=" and 5 log as "count=5".
     */
    public static void logLong(String message, long value, String logTag, String methodName) {
        UiLog.debug(logTag, methodName, message + value);
    }
}
