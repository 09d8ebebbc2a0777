/*
 * Appends an exception's message to a caller-built prefix and logs the whole text as an error.
 */
package unnamed;

public final class ExceptionLogger {

    public static void logError(Exception exception, StringBuilder sb, String tag, String method) {
        sb.append(exception.getMessage());
        UiLog.error(tag, method, sb.toString());
    }
}
