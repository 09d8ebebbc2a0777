/*
 * Appends the exception message to the caller's builder, then logs the whole builder text as an
 * error.
 */
package unnamed;

public final class InterruptionLogger {
    public static void logInterrupted(InterruptedException exception, StringBuilder stringBuilder, String tag, String method) {
        stringBuilder.append(exception.getMessage());
        UiLog.error(tag, method, stringBuilder.toString());
    }
}
