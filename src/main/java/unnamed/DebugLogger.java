/*
 * Concatenates three parts into one message and logs it at debug level.
 */
package unnamed;

public final class DebugLogger {

    public static void logEvent(String first, String second, String third, String tag, String method) {

        String message = first + second + third;

        UiLog.debug(tag, method, message);
    }
}
